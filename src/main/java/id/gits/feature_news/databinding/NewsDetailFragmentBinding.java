/*
 * Exposes the WebView of the news_detail_fragment layout and holds a detail view model as its
 * single bindable variable. The inflate and bind factories hand the layout id to ViewDataBinding,
 * which builds the concrete subclass. The subclass implements setVm to store the model and
 * schedule a rebind, and getVm returns the stored field.
 */
package id.gits.feature_news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.gits.feature_news.R;
import id.gits.feature_news.newsdetail.NewsDetailViewModel;

public abstract class NewsDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final WebView webviewNews;

  /**
   * Holds the model last given to setVm and stays null until one is set.
   */
  @Bindable
  protected NewsDetailViewModel mVm;

  /**
   * Receives the WebView already resolved from the inflated layout; no other view of the layout is
   * exposed here.
   */
  protected NewsDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webviewNews) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webviewNews = webviewNews;
  }

  public abstract void setVm(@Nullable NewsDetailViewModel vm);

  @Nullable
  public NewsDetailViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static NewsDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; the overload with an explicit component is
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewsDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NewsDetailFragmentBinding>inflateInternal(inflater, R.layout.news_detail_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static NewsDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewsDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the fragment root is neither attached nor given layout params
    // here.
    return ViewDataBinding.<NewsDetailFragmentBinding>inflateInternal(inflater, R.layout.news_detail_fragment, null, false, component);
  }

  public static NewsDetailFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewsDetailFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a news_detail_fragment layout; the result is cast to this type.
    return (NewsDetailFragmentBinding)bind(component, view, R.layout.news_detail_fragment);
  }
}
