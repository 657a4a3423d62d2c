/*
 * Fills a six-slot array for the home_event_section tree with one mapBindings pass, where the
 * LinearLayout root is slot 0 and five id'd views are slots 1–5. It passes them to
 * HomeEventSectionBinding in its parameter order. No variables or observables exist, so the only
 * state is mDirtyFlags: invalidateAll sets it and requests a rebind, and executeBindings clears
 * it.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import id.gits.gitsmvvmkotlin.R;

public class HomeEventSectionBindingImpl extends HomeEventSectionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers fix array positions; for example, slot 5 (btn_event) becomes the first
    // superclass argument, btnEvent.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.img_event, 1);
    sViewsWithIds.put(R.id.pb_card_event, 2);
    sViewsWithIds.put(id.gits.imsakiyah.R.id.tv_event_title, 3);
    sViewsWithIds.put(R.id.tv_event_date, 4);
    sViewsWithIds.put(R.id.btn_event, 5);
  }

  public HomeEventSectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 6 is the root slot 0 plus the five id'd slots 1–5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private HomeEventSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[5]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[0]
        , (ProgressBar) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        );
    // The root is reached through the superclass field linEvent, because the root here is one of
    // the public views.
    this.linEvent.setTag(null);
    setRootTag(root);
    // Leaves the flags nonzero, so hasPendingBindings reports true until the first
    // executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    boolean variableSet = true;
    // Returns true for any variableId without storing the value, since there is no variable field.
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
      // Only clears the flags; there are no variables to write into the views.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
