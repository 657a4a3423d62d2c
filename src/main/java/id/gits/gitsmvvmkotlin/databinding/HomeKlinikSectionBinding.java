/*
 * Declares the typed view holder for the home_klinik_section layout, which the home screen embeds
 * as an included section. It holds final references to ten views and one bindable variable, the
 * user-action listener. The listener has an abstract setter so the concrete subclass can mark
 * itself dirty when it changes. Instances come from the inflate overloads, which inflate
 * R.layout.home_klinik_section, or from bind on an already inflated view. Overloads without a
 * component use DataBindingUtil's default component.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import id.gits.gitsmvvmkotlin.R;
import id.gits.gitsmvvmkotlin.main.home.HomeUserActionListener;

@SuppressWarnings("unchecked")
public abstract class HomeKlinikSectionBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameKlinik;

  @NonNull
  public final ImageView imgKlinik;

  @NonNull
  public final ImageView imgKlinikIcon;

  @NonNull
  public final ImageView imgvEnter;

  @NonNull
  public final LinearLayout linDummyUstadz;

  @NonNull
  public final LinearLayout linKlinik;

  @NonNull
  public final RecyclerView recyclerUstadz;

  @NonNull
  public final RelativeLayout relContainer2;

  @NonNull
  public final ShimmerFrameLayout shimmerUstadz;

  @NonNull
  public final TextView tvKlinikCost;

  /**
   * Written when the home binding's executeBindings forwards its listener. getListener returns
   * null until then.
   */
  @Bindable
  protected HomeUserActionListener mListener;

  /**
   * Views arrive already looked up and cast by the concrete subclass. _localFieldCount sizes the
   * base class's table of observed fields.
   */
  protected HomeKlinikSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameKlinik, ImageView imgKlinik, ImageView imgKlinikIcon, ImageView imgvEnter,
      LinearLayout linDummyUstadz, LinearLayout linKlinik, RecyclerView recyclerUstadz,
      RelativeLayout relContainer2, ShimmerFrameLayout shimmerUstadz, TextView tvKlinikCost) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameKlinik = frameKlinik;
    this.imgKlinik = imgKlinik;
    this.imgKlinikIcon = imgKlinikIcon;
    this.imgvEnter = imgvEnter;
    this.linDummyUstadz = linDummyUstadz;
    this.linKlinik = linKlinik;
    this.recyclerUstadz = recyclerUstadz;
    this.relContainer2 = relContainer2;
    this.shimmerUstadz = shimmerUstadz;
    this.tvKlinikCost = tvKlinikCost;
  }

  /**
   * Abstract so the implementation can store the listener and schedule a rebind together. Null is
   * accepted.
   */
  public abstract void setListener(@Nullable HomeUserActionListener listener);

  @Nullable
  public HomeUserActionListener getListener() {
    return mListener;
  }

  @NonNull
  public static HomeKlinikSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HomeKlinikSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends in one of these calls, which inflate
    // R.layout.home_klinik_section and return its binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.home_klinik_section, root, attachToRoot, component);
  }

  @NonNull
  public static HomeKlinikSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HomeKlinikSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false, so the caller must place the returned root view in a
    // parent itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.home_klinik_section, null, false, component);
  }

  public static HomeKlinikSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static HomeKlinikSectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must have been inflated from
    // home_klinik_section.
    return (HomeKlinikSectionBinding)bind(component, view, R.layout.home_klinik_section);
  }
}
