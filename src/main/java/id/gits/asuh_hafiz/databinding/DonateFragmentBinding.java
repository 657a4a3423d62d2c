/*
 * Declares the binding for the donate_fragment layout. It holds final references to the form's
 * inputs, labels, switch and button, and keeps the view model and action listener as bindable
 * fields. Its static inflate and bind helpers all end in ViewDataBinding.inflateInternal or bind
 * with R.layout.donate_fragment. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(). The setters for vm and listener are abstract, so the
 * concrete binding decides how they reach the views.
 */
package id.gits.asuh_hafiz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.co.lorridex.gitsutils.widget.AmountEditText;
import id.gits.asuh_hafiz.detail.donate.DonateUserActionListener;
import id.gits.asuh_hafiz.detail.donate.DonateViewModel;

public abstract class DonateFragmentBinding extends ViewDataBinding {

    @NonNull
    public final AmountEditText edtAmount;

    @NonNull
    public final EditText edtEmail;

    @NonNull
    public final EditText edtFname;

    @NonNull
    public final EditText edtHp;

    @NonNull
    public final LinearLayout linAmount;

    @NonNull
    public final Button linBtn;

    @NonNull
    public final Switch swithAnonym;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvHp;

    @NonNull
    public final TextView tvNama;

    @NonNull
    public final TextView tvNominal;

    @Bindable
    protected DonateViewModel mVm;

    @Bindable
    protected DonateUserActionListener mListener;

    /**
     * _localFieldCount is passed to ViewDataBinding to size its observed-field slots. The views
     * arrive already found in the inflated layout and are stored unchanged.
     */
    protected DonateFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AmountEditText edtAmount, EditText edtEmail, EditText edtFname, EditText edtHp,
        LinearLayout linAmount, Button linBtn, Switch swithAnonym, TextView tvEmail, TextView tvHp,
        TextView tvNama, TextView tvNominal) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edtAmount = edtAmount;
        this.edtEmail = edtEmail;
        this.edtFname = edtFname;
        this.edtHp = edtHp;
        this.linAmount = linAmount;
        this.linBtn = linBtn;
        this.swithAnonym = swithAnonym;
        this.tvEmail = tvEmail;
        this.tvHp = tvHp;
        this.tvNama = tvNama;
        this.tvNominal = tvNominal;
    }

    public abstract void setVm( @Nullable DonateViewModel vm);

    @Nullable
    public DonateViewModel getVm() {
        return mVm;
    }

    public abstract void setListener( @Nullable DonateUserActionListener listener);

    @Nullable
    public DonateUserActionListener getListener() {
        return mListener;
    }

    @NonNull
    public static DonateFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil, which can be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DonateFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the inflated view is
        // not added to it.
        return ViewDataBinding.<DonateFragmentBinding>inflateInternal(inflater,
            id.gits.asuh_hafiz.R.layout.donate_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static DonateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DonateFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given, so the inflated root view gets no layout parameters from a parent.
        return ViewDataBinding.<DonateFragmentBinding>inflateInternal(inflater,
            id.gits.asuh_hafiz.R.layout.donate_fragment, null, false, component);
    }

    public static DonateFragmentBinding bind(@NonNull View view) {
        // For a view that is already inflated. The cast below succeeds only when the view comes
        // from donate_fragment.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DonateFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (DonateFragmentBinding)bind(component, view, id.gits.asuh_hafiz.R.layout.donate_fragment);
    }
}
