/*
 * Declares the binding for the item_history_donasi layout: it exposes the donor image and date
 * views, holds the bound ItemHistoryDonasi, and leaves setItem to a concrete subclass. The static
 * inflate and bind helpers either inflate that layout or attach to an existing view. Each short
 * form passes DataBindingUtil's default component to its longer form.
 */
package id.gits.asuh_hafiz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.co.lorridex.gitsutils.data.model.ItemHistoryDonasi;
import id.gits.asuh_hafiz.R;

public abstract class ItemHistoryDonasiBinding extends ViewDataBinding {
  // variables
  @Nullable
  @Bindable
  protected ItemHistoryDonasi mItem;
  @NonNull
  public final ImageView imgvDonator;
  @NonNull
  public final TextView tvDate;

  /**
   * The two views arrive already resolved from the subclass's mapped array, and _localFieldCount
   * is handed on to ViewDataBinding.
   */
  protected ItemHistoryDonasiBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgvDonator, TextView tvDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvDonator = imgvDonator;
    this.tvDate = tvDate;
  }
  // getters
  @Nullable
  public ItemHistoryDonasi getItem() {
    return mItem;
  }
  // Methods
  public abstract void setItem(@Nullable ItemHistoryDonasi item);
  @NonNull
  public static ItemHistoryDonasiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The flag attachToRoot decides whether the inflated row is added to root or only uses it for
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemHistoryDonasiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemHistoryDonasiBinding>inflateInternal(inflater, R.layout.item_history_donasi, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemHistoryDonasiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemHistoryDonasiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given and nothing is attached, so the caller must place the returned root view
    // itself.
    return ViewDataBinding.<ItemHistoryDonasiBinding>inflateInternal(inflater, R.layout.item_history_donasi, null, false, bindingComponent);
  }
  @NonNull
  public static ItemHistoryDonasiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemHistoryDonasiBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The result is cast, so the view must have been inflated from item_history_donasi.
    return (ItemHistoryDonasiBinding)bind(bindingComponent, view, R.layout.item_history_donasi);
  }
}
