/*
 * Binds a layout made of a root LinearLayout, an included toolbar binding, a swipe-refresh
 * container and a RecyclerView, with one variable, vm. Views are looked up once in the constructor
 * from the tables built in the static block. Changes are tracked in the dirty-flag bits listed at
 * the end, which setVm, toolbar changes and invalidateAll set. executeBindings clears them and
 * rebinds only the toolbar, because no view here reads vm, so setting vm only marks the binding
 * dirty and schedules a rebind.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.gits.gitsmvvmkotlin.BR;
import id.gits.gitsmvvmkotlin.R;
import id.gits.gitsmvvmkotlin.main.asuh.AsuhHafizhViewModel;

public class AsuhHafizhFragmentBindingImpl extends AsuhHafizhFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Four slots: root 0, toolbar 1, swipe 2 and recycler 3. The include entry at slot 0 places
    // the toolbar_asuh_hafiz layout in slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0,
        new String[] {"toolbar_asuh_hafiz"},
        new int[] {1},
        new int[] {R.layout.toolbar_asuh_hafiz});
    // Maps each view id to its slot in the bindings array, so mapBindings can place the view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.swipe_asuh, 2);
    sViewsWithIds.put(R.id.recycler_asuh, 3);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public AsuhHafizhFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root view and returns an array of 4 entries, indexed by the slots
    // above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private AsuhHafizhFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 gives the base class one observed local field, the toolbar, at local id 0.
    super(bindingComponent, root, 1
        , (RecyclerView) bindings[3]
        , (SwipeRefreshLayout) bindings[2]
        , (ToolbarAsuhHafizBinding) bindings[1]
        );
    // Makes the toolbar a child binding, so its rebind requests go through this binding.
    setContainedBinding(this.toolbar);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's tag once the views are mapped.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so the first frame gets a full bind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only bit 0x4 and then invalidates the toolbar too, because the toolbar's state
        // lives in its own binding.
        mDirtyFlags = 0x4L;
    }
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Bindings are pending when any bit here is set or when the included toolbar has its own
      // pending work.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (toolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only vm is accepted; any other id returns false so the caller knows nothing was set.
    if (BR.vm == variableId) {
      setVm((AsuhHafizhViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable AsuhHafizhViewModel vm) {
    this.mVm = vm;
    synchronized(this) {
      // Bit 0x2 marks vm as changed.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passed on so the toolbar observes with the same lifecycle as this binding.
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the toolbar; any other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeToolbar((ToolbarAsuhHafizBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbar(ToolbarAsuhHafizBinding Toolbar, int fieldId) {
    // Only a change of the whole toolbar (BR._all) sets bit 0x1 and counts as handled.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clears every bit before binding. Nothing in this layout reads vm, so only the toolbar's
      // bindings run.
      mDirtyFlags = 0;
    }
    executeBindingsOn(toolbar);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): toolbar
      flag 1 (0x2L): vm
      flag 2 (0x4L): null
  flag mapping end*/
}
