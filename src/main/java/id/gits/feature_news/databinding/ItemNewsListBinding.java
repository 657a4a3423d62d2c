/*
 * Gives typed access to the views of the item_news_list layout and holds its two bindable
 * variables: a news item and a click listener. Callers get an instance from the inflate or bind
 * factories, which pass the layout id to ViewDataBinding so the concrete subclass is built. They
 * then call setItem and setListener, which a subclass implements to store the value and schedule a
 * rebind. The getters read back the protected fields those setters fill.
 */
package id.gits.feature_news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.co.lorridex.gitsutils.data.model.ItemNews;
import id.gits.feature_news.R;
import id.gits.feature_news.newslist.ListNewsAdapter;

public abstract class ItemNewsListBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fmContainer;

  @NonNull
  public final ImageView imgvPicture;

  @NonNull
  public final LinearLayout linContainer;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the item last passed to setItem and stays null until then; the subclass reads it to fill
   * the title and date text.
   */
  @Bindable
  protected ItemNews mItem;

  /**
   * Holds the listener last passed to setListener; the subclass reads it when a row is clicked,
   * not when binding.
   */
  @Bindable
  protected ListNewsAdapter.NewsListener mListener;

  /**
   * Stores view references that the subclass has already resolved from the inflated layout;
   * _localFieldCount is handed to ViewDataBinding, which sizes its table of observed fields from
   * it.
   */
  protected ItemNewsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fmContainer, ImageView imgvPicture, LinearLayout linContainer, TextView tvDate,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fmContainer = fmContainer;
    this.imgvPicture = imgvPicture;
    this.linContainer = linContainer;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  public abstract void setItem(@Nullable ItemNews item);

  @Nullable
  public ItemNews getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable ListNewsAdapter.NewsListener listener);

  @Nullable
  public ListNewsAdapter.NewsListener getListener() {
    return mListener;
  }

  @NonNull
  public static ItemNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload taking an explicit component, using whatever default component
    // DataBindingUtil currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot arguments follow LayoutInflater: the parent supplies layout
    // params, and the row is added to it only when attachToRoot is true.
    return ViewDataBinding.<ItemNewsListBinding>inflateInternal(inflater, R.layout.item_news_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the row is inflated detached and without layout params from a container.
    return ViewDataBinding.<ItemNewsListBinding>inflateInternal(inflater, R.layout.item_news_list, null, false, component);
  }

  public static ItemNewsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNewsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must already be the root of an item_news_list layout; the result is cast to this
    // type.
    return (ItemNewsListBinding)bind(component, view, R.layout.item_news_list);
  }
}
