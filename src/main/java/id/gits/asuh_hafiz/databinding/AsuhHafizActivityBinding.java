/*
 * Abstract data binding for the asuh_hafiz_activity layout, exposing its toolbar, the FrameLayout
 * container and a title TextView as final fields; it declares no bindable variables.
 * AsuhHafizActivityBindingImpl resolves the views and passes them to the protected constructor.
 * The non-deprecated inflate and bind overloads add DataBindingUtil's default component and
 * delegate to the deprecated Object-component overloads, which call into ViewDataBinding with
 * R.layout.asuh_hafiz_activity.
 */
package id.gits.asuh_hafiz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.gits.asuh_hafiz.R;

public abstract class AsuhHafizActivityBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar detailHafizToolbar;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView tvTitle;

  /**
   * The argument order toolbar, frame container, title must match the order in which
   * AsuhHafizActivityBindingImpl passes its cast slots.
   */
  protected AsuhHafizActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar detailHafizToolbar, FrameLayout frameContainer, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailHafizToolbar = detailHafizToolbar;
    this.frameContainer = frameContainer;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static AsuhHafizActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AsuhHafizActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and resolves it to a binding through the registered
    // mapper, which requires the root tag "layout/asuh_hafiz_activity_0".
    return ViewDataBinding.<AsuhHafizActivityBinding>inflateInternal(inflater, R.layout.asuh_hafiz_activity, root, attachToRoot, component);
  }

  @NonNull
  public static AsuhHafizActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AsuhHafizActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving the caller to add the root view.
    return ViewDataBinding.<AsuhHafizActivityBinding>inflateInternal(inflater, R.layout.asuh_hafiz_activity, null, false, component);
  }

  public static AsuhHafizActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AsuhHafizActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the view must still carry the layout tag, otherwise the
    // mapper throws.
    return (AsuhHafizActivityBinding)bind(component, view, R.layout.asuh_hafiz_activity);
  }
}
