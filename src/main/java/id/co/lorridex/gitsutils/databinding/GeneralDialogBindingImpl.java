/*
 * View binding for a dialog layout with a CardView root and four views found by id. The layout has
 * no variables or observed fields, so a binding pass only clears the dirty flags. invalidateAll
 * marks the binding as pending, hasPendingBindings reports it, and executeBindings clears it
 * again.
 */
package id.co.lorridex.gitsutils.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import id.co.lorridex.gitsutils.R;

public class GeneralDialogBindingImpl extends GeneralDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the array that mapBindings fills; slot 0 is taken by the
    // root CardView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_title_showcase, 1);
    sViewsWithIds.put(R.id.tv_desc_showcase, 2);
    sViewsWithIds.put(R.id.btn_tidak, 3);
    sViewsWithIds.put(R.id.btn_ya, 4);
  }
  // views
  @NonNull
  private final CardView mboundView0;

  public GeneralDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the size of that array: the root plus the four views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private GeneralDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observed fields. The base class receives slots 3, 4, 2 and 1 in that order:
    // btn_tidak, btn_ya, tv_desc_showcase, tv_title_showcase.
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (CardView) bindings[0];
    // Clears the tag that layout binding leaves on the root view, then marks the root as bound.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the dirty flag, so the first binding pass runs and clears it.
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
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so a change never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to bind; clearing the flags ends the pending state that hasPendingBindings
    // reports.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
