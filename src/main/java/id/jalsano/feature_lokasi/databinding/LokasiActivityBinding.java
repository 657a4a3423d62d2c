/*
 * Typed view holder for the lokasi_activity layout, exposing its spinners, progress bars,
 * containers and buttons as public final fields, plus a LokasiVM variable. The static inflate and
 * bind methods are the entry points. Each inflate variant resolves the binding component,
 * defaulting to DataBindingUtil's, and then calls ViewDataBinding.inflateInternal with
 * R.layout.lokasi_activity. bind runs an existing view through the same tag-checked lookup. The
 * concrete subclass supplies the views to the constructor and implements setViewModel; this class
 * only stores the references and the variable.
 */
package id.jalsano.feature_lokasi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.jalsano.feature_lokasi.LokasiVM;
import id.jalsano.feature_lokasi.R;

/**
 * Abstract so that the generated implementation decides how the view model reaches the views,
 * while callers depend only on the field names declared here.
 */
public abstract class LokasiActivityBinding extends ViewDataBinding {
    @NonNull
    public final Button btnLokasiSubmit;
    @NonNull
    public final ImageView imgLokasiLocation;
    @NonNull
    public final LinearLayout lin;
    @NonNull
    public final LinearLayout linProvincesContainer;
    @NonNull
    public final LinearLayout linRegencysContainer;
    @NonNull
    public final ProgressBar progressProvinces;
    @NonNull
    public final ProgressBar progressRegencys;
    @NonNull
    public final Spinner spinnerProvinces;
    @NonNull
    public final Spinner spinnerRegencys;
    @NonNull
    public final View toolbar;
    @NonNull
    public final TextView txtLokasiCompassNotFound;
    @NonNull
    public final TextView txtLokasiRegencyPlaceholder;
    /**
     * Holds the variable set through setViewModel and returned by getViewModel; it is null until a
     * model is set.
     */
    @Bindable
    protected LokasiVM mViewModel;

    /**
     * The implementation also receives this variable through setVariable when the id equals
     * BR.viewModel.
     */
    public abstract void setViewModel(@Nullable LokasiVM lokasiVM);

    /**
     * Every view reference is fixed at construction; localFieldCount is the number of observable
     * fields the subclass watches, and it passes 0.
     */
    protected LokasiActivityBinding(Object bindingComponent, View root, int localFieldCount, Button btnLokasiSubmit, ImageView imgLokasiLocation, LinearLayout lin, LinearLayout linProvincesContainer, LinearLayout linRegencysContainer, ProgressBar progressProvinces, ProgressBar progressRegencys, Spinner spinnerProvinces, Spinner spinnerRegencys, View toolbar, TextView txtLokasiCompassNotFound, TextView txtLokasiRegencyPlaceholder) {
        super(bindingComponent, root, localFieldCount);
        this.btnLokasiSubmit = btnLokasiSubmit;
        this.imgLokasiLocation = imgLokasiLocation;
        this.lin = lin;
        this.linProvincesContainer = linProvincesContainer;
        this.linRegencysContainer = linRegencysContainer;
        this.progressProvinces = progressProvinces;
        this.progressRegencys = progressRegencys;
        this.spinnerProvinces = spinnerProvinces;
        this.spinnerRegencys = spinnerRegencys;
        this.toolbar = toolbar;
        this.txtLokasiCompassNotFound = txtLokasiCompassNotFound;
        this.txtLokasiRegencyPlaceholder = txtLokasiRegencyPlaceholder;
    }

    @Nullable
    public LokasiVM getViewModel() {
        return this.mViewModel;
    }

    @NonNull
    public static LokasiActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Uses the default component, so callers without a custom DataBindingComponent can use
        // this overload.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LokasiActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        // The framework inflates the layout and builds the binding through the mapper, and the
        // cast relies on that mapper returning this type for lokasi_activity.
        return (LokasiActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.lokasi_activity, viewGroup, attachToParent, component);
    }

    @NonNull
    public static LokasiActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Same as the three-argument form, but with no parent and no attach.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LokasiActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // A null parent with attachToParent false returns a detached root that the caller must add
        // to a hierarchy itself.
        return (LokasiActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.lokasi_activity, null, false, component);
    }

    public static LokasiActivityBinding bind(@NonNull View view) {
        // Binds an already inflated view, for example one set through setContentView, instead of
        // inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LokasiActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // The view's root tag decides which binding is created, so a view from another layout
        // fails in the mapper's tag check.
        return (LokasiActivityBinding) bind(component, view, R.layout.lokasi_activity);
    }
}
