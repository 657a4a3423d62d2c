/*
 * Base binding for the item_hafiz_needs layout, with one bindable variable: an ItemHafizNeeds kept
 * in mItem. The static inflate and bind overloads all end in ViewDataBinding.inflateInternal or
 * bind with that layout id. They use the default DataBindingUtil component when none is passed. A
 * subclass supplies setItem.
 */
package id.gits.asuh_hafiz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.co.lorridex.gitsutils.data.model.ItemHafizNeeds;
import id.gits.asuh_hafiz.R;

public abstract class ItemHafizNeedsBinding extends ViewDataBinding {
  @Bindable
  protected ItemHafizNeeds mItem;

  /**
   * _localFieldCount is the number of observable slots that the subclass may register.
   */
  protected ItemHafizNeedsBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable ItemHafizNeeds item);

  @Nullable
  public ItemHafizNeeds getItem() {
    // Returns mItem as the subclass stored it; the value is null until it is set.
    return mItem;
  }

  @NonNull
  public static ItemHafizNeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHafizNeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHafizNeedsBinding>inflateInternal(inflater, R.layout.item_hafiz_needs, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHafizNeedsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHafizNeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is inflated without being attached to any
    // parent.
    return ViewDataBinding.<ItemHafizNeedsBinding>inflateInternal(inflater, R.layout.item_hafiz_needs, null, false, component);
  }

  public static ItemHafizNeedsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHafizNeedsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_hafiz_needs.
    return (ItemHafizNeedsBinding)bind(component, view, R.layout.item_hafiz_needs);
  }
}
