/*
 * Gives typed access to the two text views of the home_muslimlifepay_bar layout, plus static ways
 * to obtain the binding. Callers either inflate the layout or attach to a view already inflated
 * from it. The short overloads fill in DataBindingUtil's default component and forward to the
 * deprecated overloads, which pass the layout id to ViewDataBinding. A concrete subclass supplies
 * the view references through the protected constructor.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.gits.gitsmvvmkotlin.R;

public abstract class HomeMuslimlifepayBarBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvMuslimlifepayStatus;

  /**
   * The subclass passes views it has already found in the tree; both fields are final, so they are
   * stored once.
   */
  protected HomeMuslimlifepayBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvBalance, TextView tvMuslimlifepayStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBalance = tvBalance;
    this.tvMuslimlifepayStatus = tvMuslimlifepayStatus;
  }

  @NonNull
  public static HomeMuslimlifepayBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, so the caller must add the returned root
    // view to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeMuslimlifepayBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeMuslimlifepayBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeMuslimlifepayBarBinding>inflateInternal(inflater, R.layout.home_muslimlifepay_bar, null, false, component);
  }

  @NonNull
  @Deprecated
  public static HomeMuslimlifepayBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeMuslimlifepayBarBinding>inflateInternal(inflater, R.layout.home_muslimlifepay_bar, root, attachToRoot, component);
  }

  @NonNull
  public static HomeMuslimlifepayBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeMuslimlifepayBarBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind uses the layout id to choose the binding class for the view; the result
    // is then cast to this type.
    return (HomeMuslimlifepayBarBinding)bind(component, view, R.layout.home_muslimlifepay_bar);
  }
}
