/*
 * Abstract data binding for the general_dialog layout that exposes two button-like TextViews and a
 * title and description TextView as final fields. A concrete subclass passes the already resolved
 * views to the protected constructor. Each non-deprecated factory fills in DataBindingUtil's
 * default component and forwards to its deprecated twin, which calls
 * ViewDataBinding.inflateInternal or bind with R.layout.general_dialog.
 */
package id.co.lorridex.gitsutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.co.lorridex.gitsutils.R;

public abstract class GeneralDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnTidak;

  @NonNull
  public final TextView btnYa;

  @NonNull
  public final TextView tvDescShowcase;

  @NonNull
  public final TextView tvTitleShowcase;

  /**
   * The four views arrive already looked up; _localFieldCount goes unchanged to ViewDataBinding as
   * the number of observable fields this binding tracks.
   */
  protected GeneralDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnTidak, TextView btnYa, TextView tvDescShowcase, TextView tvTitleShowcase) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTidak = btnTidak;
    this.btnYa = btnYa;
    this.tvDescShowcase = tvDescShowcase;
    this.tvTitleShowcase = tvTitleShowcase;
  }

  @NonNull
  public static GeneralDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static GeneralDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<GeneralDialogBinding>inflateInternal(inflater, R.layout.general_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static GeneralDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static GeneralDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and without parent layout parameters.
    return ViewDataBinding.<GeneralDialogBinding>inflateInternal(inflater, R.layout.general_dialog, null, false, component);
  }

  public static GeneralDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static GeneralDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the registered mapper returning a GeneralDialogBinding for
    // R.layout.general_dialog.
    return (GeneralDialogBinding)bind(component, view, R.layout.general_dialog);
  }
}
