/*
 * Abstract binding for home_voucher_section, exposing its button and a HomeViewModel variable
 * named vm. The concrete subclass implements setVm, which stores the model in mVm and schedules a
 * rebind. getVm returns whatever was last set, possibly null. The inflate and bind overloads
 * without a component use DataBindingUtil's default one and delegate to the deprecated overloads,
 * which pass the layout id.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.gits.gitsmvvmkotlin.R;
import id.gits.gitsmvvmkotlin.main.home.HomeViewModel;

public abstract class HomeVoucherSectionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnVoucher;

  @Bindable
  protected HomeViewModel mVm;

  protected HomeVoucherSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnVoucher) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnVoucher = btnVoucher;
  }

  public abstract void setVm(@Nullable HomeViewModel vm);

  @Nullable
  public HomeViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HomeVoucherSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent returns a detached tree whose root the caller must attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeVoucherSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeVoucherSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeVoucherSectionBinding>inflateInternal(inflater, R.layout.home_voucher_section, null, false, component);
  }

  @NonNull
  @Deprecated
  public static HomeVoucherSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeVoucherSectionBinding>inflateInternal(inflater, R.layout.home_voucher_section, root, attachToRoot, component);
  }

  @NonNull
  public static HomeVoucherSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeVoucherSectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so that ViewDataBinding.bind builds the matching binding for view, then
    // casts the result.
    return (HomeVoucherSectionBinding)bind(component, view, R.layout.home_voucher_section);
  }
}
