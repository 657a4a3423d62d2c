/*
 * Gives typed access to the news list screen's two progress bars, its RecyclerView and the
 * SwipeRefreshLayout, and holds a list view model as its one bindable variable. Instances come
 * from the inflate or bind factories, which pass R.layout.news_list_fragment to ViewDataBinding.
 * setVm is left for a subclass to implement, and getVm returns whatever is currently stored in
 * mVm.
 */
package id.gits.feature_news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.gits.feature_news.R;
import id.gits.feature_news.newslist.NewsListViewModel;

public abstract class NewsListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progbarFload;

  @NonNull
  public final ProgressBar progbarLoadMore;

  @NonNull
  public final RecyclerView recyclerNewsList;

  @NonNull
  public final SwipeRefreshLayout swipeNewsList;

  /**
   * Holds the list model last given to setVm and stays null until one is set.
   */
  @Bindable
  protected NewsListViewModel mVm;

  /**
   * Receives the four views already resolved from the inflated layout; _localFieldCount is handed
   * to ViewDataBinding for tracking observed fields.
   */
  protected NewsListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progbarFload, ProgressBar progbarLoadMore, RecyclerView recyclerNewsList,
      SwipeRefreshLayout swipeNewsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progbarFload = progbarFload;
    this.progbarLoadMore = progbarLoadMore;
    this.recyclerNewsList = recyclerNewsList;
    this.swipeNewsList = swipeNewsList;
  }

  public abstract void setVm(@Nullable NewsListViewModel vm);

  @Nullable
  public NewsListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static NewsListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; the overload with an explicit component is
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewsListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Follows LayoutInflater rules: the parent supplies layout params, and the view is added to it
    // only when attachToRoot is true.
    return ViewDataBinding.<NewsListFragmentBinding>inflateInternal(inflater, R.layout.news_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static NewsListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewsListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view is detached and gets no layout params from a container.
    return ViewDataBinding.<NewsListFragmentBinding>inflateInternal(inflater, R.layout.news_list_fragment, null, false, component);
  }

  public static NewsListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewsListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a news_list_fragment layout; the result is cast to this type.
    return (NewsListFragmentBinding)bind(component, view, R.layout.news_list_fragment);
  }
}
