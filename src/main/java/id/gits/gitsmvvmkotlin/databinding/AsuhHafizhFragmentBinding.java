/*
 * Holds typed references to the RecyclerView, SwipeRefreshLayout and included toolbar binding of
 * the R.layout.asuh_hafizh_fragment view tree, plus one bindable AsuhHafizhViewModel. Every static
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or the component-taking bind
 * with that layout. The overloads without a component pass DataBindingUtil.getDefaultComponent().
 * A concrete subclass is what actually gets built, and it implements setVm.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.gits.gitsmvvmkotlin.R;
import id.gits.gitsmvvmkotlin.main.asuh.AsuhHafizhViewModel;

public abstract class AsuhHafizhFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerAsuh;

  @NonNull
  public final SwipeRefreshLayout swipeAsuh;

  @NonNull
  public final ToolbarAsuhHafizBinding toolbar;

  /**
   * Written only by a subclass's setVm; getVm hands back whatever was last stored, or null before
   * any set.
   */
  @Bindable
  protected AsuhHafizhViewModel mVm;

  /**
   * The view arguments arrive already resolved, so the final fields are fixed for the binding's
   * lifetime.
   */
  protected AsuhHafizhFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerAsuh, SwipeRefreshLayout swipeAsuh, ToolbarAsuhHafizBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerAsuh = recyclerAsuh;
    this.swipeAsuh = swipeAsuh;
    this.toolbar = toolbar;
  }

  public abstract void setVm(@Nullable AsuhHafizhViewModel vm);

  @Nullable
  public AsuhHafizhViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static AsuhHafizhFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AsuhHafizhFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AsuhHafizhFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a root that has no parent, and parent layout
    // params are not applied to it.
    return ViewDataBinding.<AsuhHafizhFragmentBinding>inflateInternal(inflater, R.layout.asuh_hafizh_fragment, null, false, component);
  }

  @NonNull
  @Deprecated
  public static AsuhHafizhFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AsuhHafizhFragmentBinding>inflateInternal(inflater, R.layout.asuh_hafizh_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AsuhHafizhFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AsuhHafizhFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an R.layout.asuh_hafizh_fragment tree; a binding
    // of another type would fail the cast.
    return (AsuhHafizhFragmentBinding)bind(component, view, R.layout.asuh_hafizh_fragment);
  }
}
