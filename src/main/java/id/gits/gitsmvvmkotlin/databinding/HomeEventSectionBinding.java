/*
 * Holds final references to the Button, ImageView, LinearLayout root, ProgressBar and two
 * TextViews of R.layout.home_event_section, with no bindable variables. Each inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or the component-taking bind for that layout.
 * Overloads that omit a component use DataBindingUtil.getDefaultComponent().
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

public abstract class HomeEventSectionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEvent;

  @NonNull
  public final ImageView imgEvent;

  /**
   * linEvent is the root of the tree; the subclass passes bindings[0] here.
   */
  @NonNull
  public final LinearLayout linEvent;

  @NonNull
  public final ProgressBar pbCardEvent;

  @NonNull
  public final TextView tvEventDate;

  @NonNull
  public final TextView tvEventTitle;

  /**
   * The six views are resolved by the caller and stored once in final fields.
   */
  protected HomeEventSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnEvent, ImageView imgEvent, LinearLayout linEvent, ProgressBar pbCardEvent,
      TextView tvEventDate, TextView tvEventTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEvent = btnEvent;
    this.imgEvent = imgEvent;
    this.linEvent = linEvent;
    this.pbCardEvent = pbCardEvent;
    this.tvEventDate = tvEventDate;
    this.tvEventTitle = tvEventTitle;
  }

  @NonNull
  public static HomeEventSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeEventSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root is declared NonNull here, while the deprecated
    // overload accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEventSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return an unattached root.
    return ViewDataBinding.<HomeEventSectionBinding>inflateInternal(inflater, R.layout.home_event_section, null, false, component);
  }

  @NonNull
  @Deprecated
  public static HomeEventSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeEventSectionBinding>inflateInternal(inflater, R.layout.home_event_section, root, attachToRoot, component);
  }

  @NonNull
  public static HomeEventSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEventSectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a home_event_section tree.
    return (HomeEventSectionBinding)bind(component, view, R.layout.home_event_section);
  }
}
