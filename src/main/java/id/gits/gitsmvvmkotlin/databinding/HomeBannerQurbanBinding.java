/*
 * Holds final references to the Button, ImageView, ProgressBar, LinearLayout and two TextViews of
 * R.layout.home_banner_qurban, with no bindable variables. Every static factory ends in
 * ViewDataBinding.inflateInternal or the component-taking bind for that layout. Overloads that
 * take no component supply DataBindingUtil.getDefaultComponent(), so callers normally use the
 * shorter forms.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.gits.gitsmvvmkotlin.R;

public abstract class HomeBannerQurbanBinding extends ViewDataBinding {
  @NonNull
  public final Button btnKurban;

  @NonNull
  public final ImageView imgvQurban;

  @NonNull
  public final ProgressBar pbQurban;

  @NonNull
  public final LinearLayout relQurban;

  @NonNull
  public final TextView tvEventDate;

  @NonNull
  public final TextView tvEventTitle;

  /**
   * The caller supplies all six views already resolved, and they are stored once and cannot change
   * afterwards.
   */
  protected HomeBannerQurbanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnKurban, ImageView imgvQurban, ProgressBar pbQurban, LinearLayout relQurban,
      TextView tvEventDate, TextView tvEventTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnKurban = btnKurban;
    this.imgvQurban = imgvQurban;
    this.pbQurban = pbQurban;
    this.relQurban = relQurban;
    this.tvEventDate = tvEventDate;
    this.tvEventTitle = tvEventTitle;
  }

  @NonNull
  public static HomeBannerQurbanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates with the default component; root is declared NonNull here, though the deprecated
   * overload accepts null.
   */
  @NonNull
  public static HomeBannerQurbanBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeBannerQurbanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return an unattached root whose layout params come from
    // no parent.
    return ViewDataBinding.<HomeBannerQurbanBinding>inflateInternal(inflater, R.layout.home_banner_qurban, null, false, component);
  }

  @NonNull
  @Deprecated
  public static HomeBannerQurbanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, inflation adds the tree to root; with false,
    // root only supplies layout params.
    return ViewDataBinding.<HomeBannerQurbanBinding>inflateInternal(inflater, R.layout.home_banner_qurban, root, attachToRoot, component);
  }

  @NonNull
  public static HomeBannerQurbanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeBannerQurbanBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view; the cast relies on that view being the root of a home_banner_qurban
    // tree.
    return (HomeBannerQurbanBinding)bind(component, view, R.layout.home_banner_qurban);
  }
}
