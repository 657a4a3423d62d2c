/*
 * Exposes the four TextViews of R.layout.dialog_logout as final fields and declares no bindable
 * variables. Each inflate and bind overload resolves to inflateInternal or the component-taking
 * bind with that layout. When no component is given, DataBindingUtil.getDefaultComponent() is
 * filled in, and the concrete subclass for the layout is returned.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.gits.gitsmvvmkotlin.R;

public abstract class DialogLogoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnTidak;

  @NonNull
  public final TextView btnYa;

  @NonNull
  public final TextView tvDescShowcase;

  @NonNull
  public final TextView tvTitleShowcase;

  /**
   * The fields are set once from views the subclass has already found, and no setter can replace
   * them later.
   */
  protected DialogLogoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnTidak, TextView btnYa, TextView tvDescShowcase, TextView tvTitleShowcase) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTidak = btnTidak;
    this.btnYa = btnYa;
    this.tvDescShowcase = tvDescShowcase;
    this.tvTitleShowcase = tvTitleShowcase;
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root is declared NonNull here, while the deprecated overload it delegates to accepts a null
   * root.
   */
  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the inflated tree is returned detached from any
    // parent.
    return ViewDataBinding.<DialogLogoutBinding>inflateInternal(inflater, R.layout.dialog_logout, null, false, component);
  }

  @NonNull
  @Deprecated
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the new tree is added to root; with false, root
    // only supplies layout params.
    return ViewDataBinding.<DialogLogoutBinding>inflateInternal(inflater, R.layout.dialog_logout, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLogoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLogoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a dialog_logout tree.
    return (DialogLogoutBinding)bind(component, view, R.layout.dialog_logout);
  }
}
