/*
 * Abstract binding for a grid item layout, exposing its picture ImageView and two variables: an
 * ItemHafizh item and an AsuhHafizAdapter.AsuhHafizListener listener. The subclass implements
 * setItem and setListener, and the getters return the last stored values, which may be null.
 * Inflate and bind overloads without a component use DataBindingUtil's default one and forward to
 * the deprecated overloads, which pass R.layout.item_asuh_hafiz_grid to ViewDataBinding.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.co.lorridex.gitsutils.data.model.ItemHafizh;
import id.gits.gitsmvvmkotlin.R;
import id.gits.gitsmvvmkotlin.main.asuh.AsuhHafizAdapter;

public abstract class ItemAsuhHafizGridBinding extends ViewDataBinding {
  /**
   * The only view handed up as a field; no binding expression in the subclass writes to it.
   */
  @NonNull
  public final ImageView imgvPicture;

  @Bindable
  protected ItemHafizh mItem;

  /**
   * Held for click handling; the subclass reads it only when a click arrives.
   */
  @Bindable
  protected AsuhHafizAdapter.AsuhHafizListener mListener;

  /**
   * The subclass passes 0 for _localFieldCount, so no observable fields are tracked.
   */
  protected ItemAsuhHafizGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgvPicture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvPicture = imgvPicture;
  }

  public abstract void setItem(@Nullable ItemHafizh item);

  @Nullable
  public ItemHafizh getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable AsuhHafizAdapter.AsuhHafizListener listener);

  @Nullable
  public AsuhHafizAdapter.AsuhHafizListener getListener() {
    return mListener;
  }

  @NonNull
  public static ItemAsuhHafizGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAsuhHafizGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, the parent only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAsuhHafizGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAsuhHafizGridBinding>inflateInternal(inflater, R.layout.item_asuh_hafiz_grid, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ItemAsuhHafizGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAsuhHafizGridBinding>inflateInternal(inflater, R.layout.item_asuh_hafiz_grid, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAsuhHafizGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAsuhHafizGridBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, so the cast matches views inflated from
    // item_asuh_hafiz_grid.
    return (ItemAsuhHafizGridBinding)bind(component, view, R.layout.item_asuh_hafiz_grid);
  }
}
