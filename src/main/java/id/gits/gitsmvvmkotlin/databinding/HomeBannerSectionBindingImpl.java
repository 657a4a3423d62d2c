/*
 * Builds the HomeBannerSectionBinding from a four-slot array filled by mapBindings, with the
 * ShimmerFrameLayout root in slot 0 and the three id'd views in slots 1–3. setVariable dispatches
 * by numeric id to setVm or setListener, which only store the value in the superclass fields.
 * executeBindings clears mDirtyFlags without reading either variable, so neither variable is
 * applied to any view here.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;

import id.gits.gitsmvvmkotlin.R;
import id.gits.gitsmvvmkotlin.main.home.HomeUserActionListener;
import id.gits.gitsmvvmkotlin.main.home.HomeViewModel;

public class HomeBannerSectionBindingImpl extends HomeBannerSectionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Assigns slots 1–3; the root needs no id because mapBindings always puts it in slot 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.viewpager_home, 1);
    sViewsWithIds.put(R.id.card_banner_dummy, 2);
    sViewsWithIds.put(id.gits.imsakiyah.R.id.lin_vp_indicator, 3);
  }

  public HomeBannerSectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 4 is the root plus three id'd views; a slot number of 4 or higher would not fit.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private HomeBannerSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, so bindings[2] (card_banner_dummy) comes
    // first and the root bindings[0] third.
    super(bindingComponent, root, 0
        , (CardView) bindings[2]
        , (LinearLayout) bindings[3]
        , (ShimmerFrameLayout) bindings[0]
        , (ViewPager) bindings[1]
        );
    this.shimmerBanner.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Uses 0x4 rather than 0x1; either value is nonzero, so hasPendingBindings stays true
        // until executeBindings clears it.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  // variable ids: 4 is vm, 2 is listener
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // For example, setVariable(4, vm) casts to HomeViewModel, stores it and returns true; a value
    // of another type for id 4 throws ClassCastException.
    if (4 == variableId) {
      setVm((HomeViewModel) variable);
    }
    else if (2 == variableId) {
      setListener((HomeUserActionListener) variable);
    }
    else {
      // Any id other than 4 or 2 returns false so the caller knows this binding has no such
      // variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setListener(@Nullable HomeUserActionListener listener) {
    // Stores the listener without changing mDirtyFlags or requesting a rebind.
    this.mListener = listener;
  }
  @Override
  public void setVm(@Nullable HomeViewModel vm) {
    // Stores the view model without changing mDirtyFlags or requesting a rebind.
    this.mVm = vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resets the flags without reading mVm or mListener.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
