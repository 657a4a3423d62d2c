/*
 * Typed holder for the toolbar_asuh_hafiz layout, which has no bound variables and only exposes
 * the search field edtSearch. The field is found once when the layout is inflated or bound. The
 * inflate and bind overloads reduce to inflateInternal or bind with R.layout.toolbar_asuh_hafiz,
 * and those without a component pass DataBindingUtil.getDefaultComponent().
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.gits.gitsmvvmkotlin.R;

public abstract class ToolbarAsuhHafizBinding extends ViewDataBinding {
  @NonNull
  public final EditText edtSearch;

  protected ToolbarAsuhHafizBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned once from slot 1 of the bindings array at construction.
    this.edtSearch = edtSearch;
  }

  @NonNull
  public static ToolbarAsuhHafizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToolbarAsuhHafizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarAsuhHafizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller adds the root view to a parent
    // itself.
    return ViewDataBinding.<ToolbarAsuhHafizBinding>inflateInternal(inflater, R.layout.toolbar_asuh_hafiz, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ToolbarAsuhHafizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToolbarAsuhHafizBinding>inflateInternal(inflater, R.layout.toolbar_asuh_hafiz, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarAsuhHafizBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarAsuhHafizBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated toolbar_asuh_hafiz layout.
    return (ToolbarAsuhHafizBinding)bind(component, view, R.layout.toolbar_asuh_hafiz);
  }
}
