/*
 * Typed data binding for the kiblat_activity layout, whose static methods either inflate
 * R.layout.kiblat_activity or attach to a view already inflated from it. Each overload without a
 * component passes DataBindingUtil.getDefaultComponent() to the deprecated overload that takes
 * one, which calls into ViewDataBinding.
 */
package id.jalsano.feature_kiblat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.jalsano.feature_kiblat.R;

public abstract class KiblatActivityBinding extends ViewDataBinding {

  /**
   * _localFieldCount is the number of observable fields the subclass watches;
   * KiblatActivityBindingImpl passes 0.
   */
  protected KiblatActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static KiblatActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static KiblatActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<KiblatActivityBinding>inflateInternal(inflater, R.layout.kiblat_activity, root, attachToRoot, component);
  }

  @NonNull
  public static KiblatActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static KiblatActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root and false give a detached tree that the caller adds itself.
    return ViewDataBinding.<KiblatActivityBinding>inflateInternal(inflater, R.layout.kiblat_activity, null, false, component);
  }

  public static KiblatActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static KiblatActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from kiblat_activity.
    return (KiblatActivityBinding)bind(component, view, R.layout.kiblat_activity);
  }
}
