/*
 * Binds one ItemHafizh to a grid cell: a pass copies getName, getPanti, getProgress,
 * getProgressString and getTotal into four text views and a progress bar, and a click on the root
 * reports the item's id to the listener. setItem sets flag 0x1 and schedules a pass.
 * executeBindings snapshots and clears the flags, refreshes the item views under mask 0x5, and
 * installs the click callback only under 0x4. The listener is read at click time, so changing it
 * needs no rebind.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import id.gits.gitsmvvmkotlin.R;
import id.gits.gitsmvvmkotlin.generated.callback.OnClickListener;

/**
 * Acting as OnClickListener.Listener lets mCallback1 route root clicks back into
 * _internalCallbackOnClick.
 */
public class ItemAsuhHafizGridBindingImpl extends ItemAsuhHafizGridBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // imgv_picture goes to slot 6. Slots 1 to 5 hold the expression-bound views cast in the
        // constructor, and slot 0 holds the root, so mapBindings is asked for 7 slots.
        sViewsWithIds.put(R.id.imgv_picture, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView1 to mboundView5 receive name, panti, progress, progressString and total, in that
     * order.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemAsuhHafizGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemAsuhHafizGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 becomes the parent's imgvPicture; the 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new id.gits.gitsmvvmkotlin.generated.callback.OnClickListener(this, 1);
        // Schedules the first pass with flag 0x4, the only flag that sets mCallback1 on the root;
        // mCallback1 is assigned just before this.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Discards the all-ones start value; a pass right after construction therefore
                // sees 0x4, which matches both masks and binds everything.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the item variable, 2 of listener
        if (1 == variableId) {
            // A non-null value of any other type throws ClassCastException; null is accepted and
            // clears the item.
            setItem((id.co.lorridex.gitsutils.data.model.ItemHafizh) variable);
        }
        else if (2 == variableId) {
            setListener((id.gits.gitsmvvmkotlin.main.asuh.AsuhHafizAdapter.AsuhHafizListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable id.co.lorridex.gitsutils.data.model.ItemHafizh Item) {
        this.mItem = Item;
        synchronized(this) {
            // Flag 0x1 is inside mask 0x5 but not 0x4, so a new item refreshes the five views
            // without re-setting the click listener.
            mDirtyFlags |= 0x1L;
        }
        // Announces property id 1, the id that setVariable treats as item.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable id.gits.gitsmvvmkotlin.main.asuh.AsuhHafizAdapter.AsuhHafizListener Listener) {
        // No dirty flag and no rebind: the click handler reads mListener at click time, so the new
        // listener applies from the next click.
        this.mListener = Listener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means that a setItem during the rest of the pass
        // sets flag 0x1 again instead of having it wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        id.co.lorridex.gitsutils.data.model.ItemHafizh item = mItem;
        java.lang.String itemName = null;
        java.lang.String itemPanti = null;
        int itemProgress = 0;
        java.lang.String itemProgressString = null;
        java.lang.String itemTotal = null;

        // Example: after construction the flags are 0x4, and 0x4 & 0x5 = 0x4; after setItem they
        // are 0x1, and 0x1 & 0x5 = 0x1. Both results are non-zero, so the getters run in either
        // case.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item the defaults stay, so the text views get null and the progress
                // bar gets 0.
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                    // read item.panti
                    itemPanti = item.getPanti();
                    // read item.progress
                    itemProgress = item.getProgress();
                    // read item.progressString
                    itemProgressString = item.getProgressString();
                    // read item.total
                    itemTotal = item.getTotal();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemPanti);
            this.mboundView3.setProgress(itemProgress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemProgressString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemTotal);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        id.co.lorridex.gitsutils.data.model.ItemHafizh item = mItem;
        // listener
        id.gits.gitsmvvmkotlin.main.asuh.AsuhHafizAdapter.AsuhHafizListener listener = mListener;
        // item.id
        int itemId = 0;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // item != null
        boolean itemJavaLangObjectNull = false;



        // mCallback1 is the only callback and was created with id 1, so sourceId is not checked;
        // with no listener the click does nothing.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {



            itemJavaLangObjectNull = (item) != (null);
            // A null item still reports the click, with itemId left at 0.
            if (itemJavaLangObjectNull) {


                itemId = item.getId();
            }

            listener.onItemClick(itemId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/
}
