/*
 * Abstract data binding for the detail_asuh_hafiz_fragment layout, exposing a donate button, an
 * image, two RecyclerViews and a donation-sum TextView. It also has two bindable variables, a
 * listener and a view model, whose ids are BR.listener and BR.vm. The setters are abstract and
 * left to a subclass, while the getters read the protected fields mListener and mVm, which stay
 * null until set. The static inflate and bind overloads follow the same default-component
 * delegation as the other bindings, targeting R.layout.detail_asuh_hafiz_fragment.
 */
package id.gits.asuh_hafiz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import id.gits.asuh_hafiz.R;
import id.gits.asuh_hafiz.detail.DetailAsuhHafizViewModel;
import id.gits.asuh_hafiz.detail.DetailAsuhUserActionListener;

public abstract class DetailAsuhHafizFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDonate;

  @NonNull
  public final ImageView imgvHafiz;

  @NonNull
  public final RecyclerView recyclerDonasi;

  @NonNull
  public final RecyclerView recyclerNeeds;

  @NonNull
  public final TextView tvSumDonation;

  /**
   * Protected so the subclass setter can store the value that getListener returns.
   */
  @Bindable
  protected DetailAsuhUserActionListener mListener;

  @Bindable
  protected DetailAsuhHafizViewModel mVm;

  protected DetailAsuhHafizFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnDonate, ImageView imgvHafiz, RecyclerView recyclerDonasi,
      RecyclerView recyclerNeeds, TextView tvSumDonation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDonate = btnDonate;
    this.imgvHafiz = imgvHafiz;
    this.recyclerDonasi = recyclerDonasi;
    this.recyclerNeeds = recyclerNeeds;
    this.tvSumDonation = tvSumDonation;
  }

  /**
   * Abstract so the subclass decides how a new listener is stored and propagated; getListener
   * reflects it only if mListener is written.
   */
  public abstract void setListener(@Nullable DetailAsuhUserActionListener listener);

  @Nullable
  public DetailAsuhUserActionListener getListener() {
    return mListener;
  }

  /**
   * Same contract as setListener, for mVm and getVm.
   */
  public abstract void setVm(@Nullable DetailAsuhHafizViewModel vm);

  @Nullable
  public DetailAsuhHafizViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static DetailAsuhHafizFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DetailAsuhHafizFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation resolves the binding through the mapper, which builds
    // DetailAsuhHafizFragmentBindingImpl only for the root tag
    // "layout/detail_asuh_hafiz_fragment_0".
    return ViewDataBinding.<DetailAsuhHafizFragmentBinding>inflateInternal(inflater, R.layout.detail_asuh_hafiz_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static DetailAsuhHafizFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DetailAsuhHafizFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: no parent is given and nothing is attached.
    return ViewDataBinding.<DetailAsuhHafizFragmentBinding>inflateInternal(inflater, R.layout.detail_asuh_hafiz_fragment, null, false, component);
  }

  public static DetailAsuhHafizFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DetailAsuhHafizFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // A freshly bound instance has both variables null until setListener and setVm are called.
    return (DetailAsuhHafizFragmentBinding)bind(component, view, R.layout.detail_asuh_hafiz_fragment);
  }
}
