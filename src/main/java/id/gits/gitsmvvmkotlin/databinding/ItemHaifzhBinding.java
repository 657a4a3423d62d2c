/*
 * Abstract binding for the item_haifzh layout, shaped like the grid item binding: a picture
 * ImageView field plus item and listener variables typed ItemHafizh and
 * AsuhHafizAdapter.AsuhHafizListener. Setters are left to the subclass; getters return the stored
 * values or null. Static inflate and bind overloads resolve R.layout.item_haifzh through
 * ViewDataBinding, filling in DataBindingUtil's default component when none is given.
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

public abstract class ItemHaifzhBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgvPicture;

  /**
   * Read by the subclass during a pass to fill the item views.
   */
  @Bindable
  protected ItemHafizh mItem;

  /**
   * Kept only for clicks; the subclass's setter writes it without scheduling a rebind.
   */
  @Bindable
  protected AsuhHafizAdapter.AsuhHafizListener mListener;

  protected ItemHaifzhBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static ItemHaifzhBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form: null parent, not attached, default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHaifzhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHaifzhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // R.layout.item_haifzh tells inflateInternal which layout to inflate and which binding to
    // return.
    return ViewDataBinding.<ItemHaifzhBinding>inflateInternal(inflater, R.layout.item_haifzh, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ItemHaifzhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHaifzhBinding>inflateInternal(inflater, R.layout.item_haifzh, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHaifzhBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHaifzhBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding that is built for view before the cast.
    return (ItemHaifzhBinding)bind(component, view, R.layout.item_haifzh);
  }
}
