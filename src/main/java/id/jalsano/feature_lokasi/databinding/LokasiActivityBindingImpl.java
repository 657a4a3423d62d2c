/*
 * Concrete binding for lokasi_activity that finds each view once, by id or by binding tag, and
 * hands them to the parent constructor. A dirty-flag field, guarded by synchronizing on the
 * binding, tracks whether a rebind is pending. invalidateAll sets that field and requests a
 * rebind, and executeBindings clears it. The view model is stored when it arrives through
 * setViewModel or setVariable, but no method writes view properties from it.
 */
package id.jalsano.feature_lokasi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import id.jalsano.feature_lokasi.BR;
import id.jalsano.feature_lokasi.LokasiVM;
import id.jalsano.feature_lokasi.R;

public class LokasiActivityBindingImpl extends LokasiActivityBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array; slot 0 is the root and slot 1 is a bound view
     * without an id, so entries start at 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout mboundView1;
    private final RelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.txt_lokasi_compassNotFound, 3);
        sViewsWithIds.put(R.id.img_lokasi_location, 4);
        sViewsWithIds.put(R.id.lin, 5);
        sViewsWithIds.put(R.id.lin_provinces_container, 6);
        sViewsWithIds.put(R.id.spinner_provinces, 7);
        sViewsWithIds.put(R.id.progressProvinces, 8);
        sViewsWithIds.put(R.id.lin_regencys_container, 9);
        sViewsWithIds.put(R.id.spinner_regencys, 10);
        sViewsWithIds.put(R.id.txt_lokasi_regencyPlaceholder, 11);
        sViewsWithIds.put(R.id.progressRegencys, 12);
        sViewsWithIds.put(R.id.btn_lokasi_submit, 13);
    }

    public LokasiActivityBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings walks the view tree once and fills a 14-slot array (indices 0 to 13) using
        // these id slots.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 14, sIncludes, sViewsWithIds));
    }

    private LokasiActivityBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The array indices must match the sViewsWithIds slots, for example btn_lokasi_submit is
        // slot 13 and becomes btnLokasiSubmit.
        super(dataBindingComponent, view, 0, (Button) bindings[13], (ImageView) bindings[4], (LinearLayout) bindings[5], (LinearLayout) bindings[6], (LinearLayout) bindings[9], (ProgressBar) bindings[8], (ProgressBar) bindings[12], (Spinner) bindings[7], (Spinner) bindings[10], (View) bindings[2], (TextView) bindings[3], (TextView) bindings[11]);
        // Starts with every bit set; invalidateAll below replaces this with its own flag value.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Removes the binding tags from the bound views once they have been found.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registers this binding on the root view so the framework can find it from the view
        // later.
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Flag value 2 marks everything stale, so hasPendingBindings reports true until
            // executeBindings runs.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock as the writers, so a flag set on another thread is seen
            // here.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void setViewModel(@Nullable LokasiVM lokasiVM) {
        // Only stores the model: no dirty flag is set and no rebind is requested.
        this.mViewModel = lokasiVM;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // Any other variable id returns false, so the caller learns that this layout does not
        // declare that variable.
        if (BR.viewModel == variableId) {
            setViewModel((LokasiVM) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // No expressions are evaluated; this only marks the pending work as done.
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False for every change, because the binding registers no observable fields
        // (localFieldCount is 0).
        return false;
    }
}
