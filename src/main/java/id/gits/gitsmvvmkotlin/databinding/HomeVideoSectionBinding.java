/*
 * Abstract binding for the home_video_section layout; it has no view fields and no variable
 * accessors, so it consists only of static factories. The short inflate and bind overloads fill in
 * DataBindingUtil's default component and forward to the deprecated overloads, which pass
 * R.layout.home_video_section to ViewDataBinding.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.gits.gitsmvvmkotlin.R;

public abstract class HomeVideoSectionBinding extends ViewDataBinding {
  /**
   * Only the subclass calls this; with no view fields there is nothing to store beyond what
   * ViewDataBinding keeps.
   */
  protected HomeVideoSectionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static HomeVideoSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeVideoSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeVideoSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeVideoSectionBinding>inflateInternal(inflater, R.layout.home_video_section, null, false, component);
  }

  @NonNull
  @Deprecated
  public static HomeVideoSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeVideoSectionBinding>inflateInternal(inflater, R.layout.home_video_section, root, attachToRoot, component);
  }

  @NonNull
  public static HomeVideoSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeVideoSectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class for the view before the result is cast.
    return (HomeVideoSectionBinding)bind(component, view, R.layout.home_video_section);
  }
}
