/*
 * Typed holder for the item_vp_home layout. It exposes the picture and the progress bar plus the
 * bound item and listener, whose abstract setters ItemVpHomeBindingImpl carries out. The static
 * inflate and bind overloads funnel into inflateInternal or bind with R.layout.item_vp_home, and
 * those without a component pass DataBindingUtil.getDefaultComponent(). The listener has the news
 * adapter's ItemNewsListener type, so one listener can receive clicks from both this layout and
 * item_news.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.co.lorridex.gitsutils.data.model.ItemVpHome;
import id.gits.gitsmvvmkotlin.R;
import id.gits.gitsmvvmkotlin.main.home.NewsListAdapter;

public abstract class ItemVpHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgVp;

  /**
   * No bound value drives this view, so callers set its state directly.
   */
  @NonNull
  public final ProgressBar progbarVp;

  @Bindable
  protected ItemVpHome mItem;

  /**
   * A click on this layout reports the item's id with position 0, unlike item_news, which passes
   * its stored pos.
   */
  @Bindable
  protected NewsListAdapter.ItemNewsListener mListener;

  protected ItemVpHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVp, ProgressBar progbarVp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVp = imgVp;
    this.progbarVp = progbarVp;
  }

  public abstract void setItem(@Nullable ItemVpHome item);

  @Nullable
  public ItemVpHome getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable NewsListAdapter.ItemNewsListener listener);

  @Nullable
  public NewsListAdapter.ItemNewsListener getListener() {
    return mListener;
  }

  @NonNull
  public static ItemVpHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVpHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVpHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller adds the root view to a parent
    // itself.
    return ViewDataBinding.<ItemVpHomeBinding>inflateInternal(inflater, R.layout.item_vp_home, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ItemVpHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVpHomeBinding>inflateInternal(inflater, R.layout.item_vp_home, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVpHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVpHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated item_vp_home layout, and the result is
    // cast to this type.
    return (ItemVpHomeBinding)bind(component, view, R.layout.item_vp_home);
  }
}
