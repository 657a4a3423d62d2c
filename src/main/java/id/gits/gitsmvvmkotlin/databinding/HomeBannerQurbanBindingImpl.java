/*
 * Resolves a seven-slot view array for the home_banner_qurban tree in one mapBindings pass. It
 * hands the six id'd views to HomeBannerQurbanBinding and keeps the CardView root privately as
 * mboundView0. No variables or observables exist, so setVariable accepts every id and
 * onFieldChange never reports a change. executeBindings only clears the dirty flags that
 * invalidateAll set.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import id.gits.gitsmvvmkotlin.R;

public class HomeBannerQurbanBindingImpl extends HomeBannerQurbanBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers here decide where each view lands in bindings; the private constructor reorders
    // them, so slot 6 (btn_kurban) becomes the first superclass argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rel_qurban, 1);
    sViewsWithIds.put(R.id.imgv_qurban, 2);
    sViewsWithIds.put(R.id.pb_qurban, 3);
    sViewsWithIds.put(id.gits.imsakiyah.R.id.tv_event_title, 4);
    sViewsWithIds.put(R.id.tv_event_date, 5);
    sViewsWithIds.put(R.id.btn_kurban, 6);
  }
  // views
  @NonNull
  private final CardView mboundView0;

  public HomeBannerQurbanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 7 is the root slot 0 plus the six id'd slots 1–6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private HomeBannerQurbanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[6]
        , (ImageView) bindings[2]
        , (ProgressBar) bindings[3]
        , (LinearLayout) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        );
    this.mboundView0 = (CardView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, so executeBindings runs once after
    // construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Narrows the all-ones initial mDirtyFlags to 0x1; any nonzero value keeps
        // hasPendingBindings true.
        mDirtyFlags = 0x1L;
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
    // Reports success for any id even though nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change can mark the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
