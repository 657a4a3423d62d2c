/*
 * Declares the typed view holder for the home_fragment layout. It holds one final field for each
 * view it exposes, six nested section bindings, and two bindable variables: the view model and the
 * user-action listener. The protected constructor is reached only through a concrete subclass,
 * which passes in views it has already looked up. Callers get an instance from the static inflate
 * overloads, which inflate R.layout.home_fragment, or from bind on an already inflated view.
 * Overloads without a component fall back to DataBindingUtil's default component.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import id.gits.gitsmvvmkotlin.R;
import id.gits.gitsmvvmkotlin.main.home.HomeUserActionListener;
import id.gits.gitsmvvmkotlin.main.home.HomeViewModel;

@SuppressWarnings("unchecked")
public abstract class HomeFragmentBinding extends ViewDataBinding {
  /**
   * Typed as an AppCompat Toolbar, so Toolbar methods apply to it without a cast.
   */
  @NonNull
  public final Toolbar cardJadwalSholat;

  @NonNull
  public final LinearLayout home;

  @NonNull
  public final ImageView imgAppsIco;

  @NonNull
  public final ImageView imgJadwal;

  @NonNull
  public final ImageView imgKlinikIcon;

  @NonNull
  public final ImageView imgvEnter;

  /**
   * A nested binding for an included layout rather than a raw view. Its variables are set through
   * it, or by this binding's setVm and setListener, which the implementation forwards to some
   * sections.
   */
  @NonNull
  public final HomeBannerSectionBinding layoutBannerSection;

  @NonNull
  public final HomeEventSectionBinding layoutEventSection;

  @NonNull
  public final HomeKlinikSectionBinding layoutKlinikSection;

  @NonNull
  public final HomeBannerQurbanBinding layoutKurbanBanner;

  @NonNull
  public final HomeMuslimlifepayBarBinding layoutMulimlifepayBar;

  /**
   * Together with the five section fields above, this makes six nested bindings, and each must be
   * non-null because the implementation calls methods on all of them without checks.
   */
  @NonNull
  public final HomeVoucherSectionBinding layoutVoucherSection;

  @NonNull
  public final LinearLayout linCharityDummy;

  @NonNull
  public final LinearLayout linHafizDummy;

  @NonNull
  public final LinearLayout linNewsDummy;

  /**
   * Typed as ProgressBar, so the caller shows or hides it directly; no bound expression drives it
   * in this binding.
   */
  @NonNull
  public final ProgressBar pbHeaderAdzan;

  @NonNull
  public final RecyclerView recyclerCharity;

  @NonNull
  public final RecyclerView recyclerDummyMenus;

  @NonNull
  public final RecyclerView recyclerEvent;

  @NonNull
  public final RecyclerView recyclerHafizh;

  @NonNull
  public final RecyclerView recyclerNavMenus;

  @NonNull
  public final RecyclerView recyclerNews;

  @NonNull
  public final RelativeLayout relBaznas;

  @NonNull
  public final RelativeLayout relEvents;

  @NonNull
  public final ShimmerFrameLayout shimmerCharity;

  @NonNull
  public final ShimmerFrameLayout shimmerHafiz;

  @NonNull
  public final ShimmerFrameLayout shimmerMenu;

  @NonNull
  public final ShimmerFrameLayout shimmerNews;

  @NonNull
  public final SwipeRefreshLayout swipeHome;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvEvents;

  @NonNull
  public final TextView tvJadwal;

  /**
   * Backing field read by getVm. Only the subclass setter writes it, so that each write also marks
   * the binding dirty and schedules a rebind.
   */
  @Bindable
  protected HomeViewModel mVm;

  /**
   * Backing field read by getListener. It stays null until setListener runs, and a null value
   * makes the home screen's click callbacks do nothing.
   */
  @Bindable
  protected HomeUserActionListener mListener;

  /**
   * _localFieldCount sizes the base class's table of observed fields. The implementation passes 6,
   * one for each nested section binding it watches.
   */
  protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar cardJadwalSholat, LinearLayout home, ImageView imgAppsIco, ImageView imgJadwal,
      ImageView imgKlinikIcon, ImageView imgvEnter, HomeBannerSectionBinding layoutBannerSection,
      HomeEventSectionBinding layoutEventSection, HomeKlinikSectionBinding layoutKlinikSection,
      HomeBannerQurbanBinding layoutKurbanBanner,
      HomeMuslimlifepayBarBinding layoutMulimlifepayBar,
      HomeVoucherSectionBinding layoutVoucherSection, LinearLayout linCharityDummy,
      LinearLayout linHafizDummy, LinearLayout linNewsDummy, ProgressBar pbHeaderAdzan,
      RecyclerView recyclerCharity, RecyclerView recyclerDummyMenus, RecyclerView recyclerEvent,
      RecyclerView recyclerHafizh, RecyclerView recyclerNavMenus, RecyclerView recyclerNews,
      RelativeLayout relBaznas, RelativeLayout relEvents, ShimmerFrameLayout shimmerCharity,
      ShimmerFrameLayout shimmerHafiz, ShimmerFrameLayout shimmerMenu,
      ShimmerFrameLayout shimmerNews, SwipeRefreshLayout swipeHome, TextView tvCity,
      TextView tvEvents, TextView tvJadwal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardJadwalSholat = cardJadwalSholat;
    this.home = home;
    this.imgAppsIco = imgAppsIco;
    this.imgJadwal = imgJadwal;
    this.imgKlinikIcon = imgKlinikIcon;
    this.imgvEnter = imgvEnter;
    this.layoutBannerSection = layoutBannerSection;
    this.layoutEventSection = layoutEventSection;
    this.layoutKlinikSection = layoutKlinikSection;
    this.layoutKurbanBanner = layoutKurbanBanner;
    this.layoutMulimlifepayBar = layoutMulimlifepayBar;
    this.layoutVoucherSection = layoutVoucherSection;
    this.linCharityDummy = linCharityDummy;
    this.linHafizDummy = linHafizDummy;
    this.linNewsDummy = linNewsDummy;
    this.pbHeaderAdzan = pbHeaderAdzan;
    this.recyclerCharity = recyclerCharity;
    this.recyclerDummyMenus = recyclerDummyMenus;
    this.recyclerEvent = recyclerEvent;
    this.recyclerHafizh = recyclerHafizh;
    this.recyclerNavMenus = recyclerNavMenus;
    this.recyclerNews = recyclerNews;
    this.relBaznas = relBaznas;
    this.relEvents = relEvents;
    this.shimmerCharity = shimmerCharity;
    this.shimmerHafiz = shimmerHafiz;
    this.shimmerMenu = shimmerMenu;
    this.shimmerNews = shimmerNews;
    this.swipeHome = swipeHome;
    this.tvCity = tvCity;
    this.tvEvents = tvEvents;
    this.tvJadwal = tvJadwal;
  }

  /**
   * Abstract so the implementation can store the value, set its dirty bit and request a rebind in
   * one call. Null is accepted.
   */
  public abstract void setVm(@Nullable HomeViewModel vm);

  /**
   * Returns only what was last stored, so it is null until setVm is called.
   */
  @Nullable
  public HomeViewModel getVm() {
    return mVm;
  }

  public abstract void setListener(@Nullable HomeUserActionListener listener);

  @Nullable
  public HomeUserActionListener getListener() {
    return mListener;
  }

  /**
   * With attachToRoot false, root supplies only layout parameters, and the caller must add the
   * returned root view to a parent itself.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends in one of these inflateInternal calls, which inflate
    // R.layout.home_fragment and return the binding created for that layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.home_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated root has no parent layout
    // parameters until the caller adds it somewhere.
    return ViewDataBinding.inflateInternal(inflater, R.layout.home_fragment, null, false, component);
  }

  /**
   * Used when the view was inflated elsewhere, for example by a fragment's own inflater. The
   * default component is used here as well.
   */
  public static HomeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static HomeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must have been inflated from home_fragment.
    return (HomeFragmentBinding)bind(component, view, R.layout.home_fragment);
  }
}
