/*
 * Binds a home section layout of ten views, rooted at the LinearLayout linKlinik, with one
 * variable, listener. The constructor maps the nine ids from the static table into their slots and
 * marks the binding dirty. setListener stores the listener and sets bit 0x1, and invalidateAll
 * sets 0x2. executeBindings only clears the bits, because no view expression reads the listener,
 * and with no observed fields onFieldChange returns false.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import id.gits.gitsmvvmkotlin.BR;
import id.gits.gitsmvvmkotlin.R;
import id.gits.gitsmvvmkotlin.main.home.HomeUserActionListener;

public class HomeKlinikSectionBindingImpl extends HomeKlinikSectionBinding {

  /**
   * The layout includes no other layouts, so no child bindings are built.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Gives slots 1 to 9 by id; slot 0 is the root, which is found without an id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rel_container2, 1);
    sViewsWithIds.put(R.id.frame_klinik, 2);
    sViewsWithIds.put(R.id.img_klinik, 3);
    sViewsWithIds.put(R.id.img_klinik_icon, 4);
    sViewsWithIds.put(R.id.tv_klinik_cost, 5);
    sViewsWithIds.put(R.id.imgv_enter, 6);
    sViewsWithIds.put(R.id.shimmer_ustadz, 7);
    sViewsWithIds.put(R.id.lin_dummy_ustadz, 8);
    sViewsWithIds.put(R.id.recycler_ustadz, 9);
  }

  public HomeKlinikSectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root plus the nine ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private HomeKlinikSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, so nothing here is watched for changes.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[2]
        , (ImageView) bindings[3]
        , (ImageView) bindings[4]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[0]
        , (RecyclerView) bindings[9]
        , (RelativeLayout) bindings[1]
        , (ShimmerFrameLayout) bindings[7]
        , (TextView) bindings[5]
        );
    // Clears the root's tag once the views are mapped.
    this.linKlinik.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single set bit is enough for hasPendingBindings to return true and for the next frame
        // to run executeBindings.
        mDirtyFlags = 0x2L;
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any id other than listener is refused with false.
    if (BR.listener == variableId) {
      setListener((HomeUserActionListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setListener(@Nullable HomeUserActionListener listener) {
    this.mListener = listener;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of this binding are told that the listener property changed before a rebind is
    // scheduled.
    notifyPropertyChanged(BR.listener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no change is ever handled.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the flags; the listener is stored but applied to no view.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): listener
      flag 1 (0x2L): null
  flag mapping end*/
}
