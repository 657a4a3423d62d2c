/*
 * Typed view holder for the item_news layout. It keeps the clickable frame, the picture view and
 * the three bound values: item, listener and pos. Their setters are abstract and
 * ItemNewsBindingImpl carries them out. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_news, so the views are found once
 * when the layout is created rather than by later lookups. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take one.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.co.lorridex.gitsutils.data.model.ItemNews;
import id.gits.gitsmvvmkotlin.R;
import id.gits.gitsmvvmkotlin.main.home.NewsListAdapter;

public abstract class ItemNewsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameItem;

  @NonNull
  public final ImageView imgvPicture;

  /**
   * Read back by getItem and by the click handler in ItemNewsBindingImpl, which takes the item's
   * id from it when a click happens.
   */
  @Bindable
  protected ItemNews mItem;

  @Bindable
  protected NewsListAdapter.ItemNewsListener mListener;

  /**
   * Passed unchanged to the listener on a click. It is a primitive, so it reads 0 until setPos is
   * called.
   */
  @Bindable
  protected int mPos;

  protected ItemNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameItem, ImageView imgvPicture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameItem = frameItem;
    this.imgvPicture = imgvPicture;
  }

  public abstract void setItem(@Nullable ItemNews item);

  @Nullable
  public ItemNews getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable NewsListAdapter.ItemNewsListener listener);

  @Nullable
  public NewsListAdapter.ItemNewsListener getListener() {
    return mListener;
  }

  public abstract void setPos(int pos);

  public int getPos() {
    return mPos;
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller adds the returned root view to a
    // parent itself.
    return ViewDataBinding.<ItemNewsBinding>inflateInternal(inflater, R.layout.item_news, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNewsBinding>inflateInternal(inflater, R.layout.item_news, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated item_news layout, and the result is cast
    // to this type.
    return (ItemNewsBinding)bind(component, view, R.layout.item_news);
  }
}
