/*
 * Exposes the ShimmerFrameLayout root, ViewPager, placeholder CardView and indicator LinearLayout
 * of R.layout.home_banner_section. It also declares two bindable variables, a HomeViewModel and a
 * HomeUserActionListener. Subclasses implement setVm and setListener to store these in the
 * protected fields, and the getters read them back. All static inflate and bind overloads route to
 * inflateInternal or the component-taking bind for this layout, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;

import id.gits.gitsmvvmkotlin.R;
import id.gits.gitsmvvmkotlin.main.home.HomeUserActionListener;
import id.gits.gitsmvvmkotlin.main.home.HomeViewModel;

public abstract class HomeBannerSectionBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardBannerDummy;

  @NonNull
  public final LinearLayout linVpIndicator;

  /**
   * shimmerBanner is the root view of the tree; the subclass passes bindings[0] here.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerBanner;

  @NonNull
  public final ViewPager viewpagerHome;

  /**
   * Null until setListener, or setVariable with the listener id, stores a value.
   */
  @Bindable
  protected HomeUserActionListener mListener;

  /**
   * Null until setVm stores a value; getVm returns it unchanged.
   */
  @Bindable
  protected HomeViewModel mVm;

  protected HomeBannerSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardBannerDummy, LinearLayout linVpIndicator, ShimmerFrameLayout shimmerBanner,
      ViewPager viewpagerHome) {
    // The view fields are assigned once, while the two variables stay settable for the binding's
    // lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardBannerDummy = cardBannerDummy;
    this.linVpIndicator = linVpIndicator;
    this.shimmerBanner = shimmerBanner;
    this.viewpagerHome = viewpagerHome;
  }

  /**
   * The subclass assigns mListener here, and setVariable with the listener id reaches the same
   * method.
   */
  public abstract void setListener(@Nullable HomeUserActionListener listener);

  @Nullable
  public HomeUserActionListener getListener() {
    return mListener;
  }

  /**
   * The subclass assigns mVm here, and setVariable with the vm id reaches the same method.
   */
  public abstract void setVm(@Nullable HomeViewModel vm);

  @Nullable
  public HomeViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HomeBannerSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeBannerSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeBannerSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return the tree detached from any parent.
    return ViewDataBinding.<HomeBannerSectionBinding>inflateInternal(inflater, R.layout.home_banner_section, null, false, component);
  }

  @NonNull
  @Deprecated
  public static HomeBannerSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeBannerSectionBinding>inflateInternal(inflater, R.layout.home_banner_section, root, attachToRoot, component);
  }

  @NonNull
  public static HomeBannerSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeBannerSectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a home_banner_section tree.
    return (HomeBannerSectionBinding)bind(component, view, R.layout.home_banner_section);
  }
}
