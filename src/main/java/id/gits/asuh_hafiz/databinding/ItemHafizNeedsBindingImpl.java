/*
 * Binds one ItemHafizNeeds object onto a four-view row: a LinearLayout root, two TextViews for the
 * item's name and cost, and a View whose visibility follows the header flag. setItem and
 * invalidateAll only set bits in mDirtyFlags and ask for a rebind. executeBindings later copies
 * and clears those bits under the lock, reads the item, and pushes text, colours and visibility
 * onto the views. A header item gets black text and hides the third view; a non-header item gets
 * grey text and shows it.
 */
package id.gits.asuh_hafiz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import id.gits.asuh_hafiz.R;

public class ItemHafizNeedsBindingImpl extends ItemHafizNeedsBinding  {

    /**
     * There are no included layouts and no id table, so mapBindings finds all four views without
     * id entries.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.view.View mboundView3;

    public ItemHafizNeedsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array, and the private constructor casts slots 0 to 3 to
        // the views below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemHafizNeedsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts as all ones, but this call overwrites it with 0x2 and schedules the
        // first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 asks for a full refresh; executeBindings tests the mask 0x3, so this bit
                // alone makes it re-read the item.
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
        // Only id 8060928 is accepted; any other id returns false so the caller knows it was not
        // handled.
        if (8060928 == variableId) {
            setItem((id.co.lorridex.gitsutils.data.model.ItemHafizNeeds) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable id.co.lorridex.gitsutils.data.model.ItemHafizNeeds Item) {
        this.mItem = Item;
        synchronized(this) {
            // After construction the flags hold 0x2, and this makes them 0x3, which the 0x3 mask
            // still handles in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8060928);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setItem that arrives during binding sets
            // fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemCost = null;
        java.lang.String itemName = null;
        boolean itemHeader = false;
        int itemHeaderCostTextColor = 0;
        int itemHeaderNameTextColor = 0;
        int ItemisHeaderViewGONEViewVISIBLE = 0;

        id.co.lorridex.gitsutils.data.model.ItemHafizNeeds item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the strings stay null and itemHeader stays false, so the row
                // takes the non-header look: grey text and the third view visible.
                if (item != null) {
                    // read item.cost
                    itemCost = item.getCost();
                    // read item.name
                    itemName = item.getName();
                    // read item.header
                    itemHeader = item.getHeader();
                }

            if((dirtyFlags & 0x3L) != 0) {
                if(itemHeader) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }

            // read item.header ? View.GONE : View.VISIBLE
            ItemisHeaderViewGONEViewVISIBLE = ((itemHeader) ? (View.GONE) : (View.VISIBLE));
                // read item.header ? @android:color/black : @color/greyInactiveNav
                itemHeaderCostTextColor = ((itemHeader) ? (getColorFromResource(mboundView2, android.R.color.black)) : ((getColorFromResource(mboundView2, R.color.greyInactiveNav))));
                // read item.header ? @android:color/black : @color/greyInactiveNav
                itemHeaderNameTextColor = ((itemHeader) ? (getColorFromResource(mboundView1, android.R.color.black)) : ((getColorFromResource(mboundView1, R.color.greyInactiveNav))));
        }
        // Views are written only when bit 0x1 or 0x2 was set, using the values computed above in
        // the same pass.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemName);
            this.mboundView1.setTextColor(itemHeaderNameTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemCost);
            this.mboundView2.setTextColor(itemHeaderCostTextColor);
            this.mboundView3.setVisibility(ItemisHeaderViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flags 2-7 (0x4L-0x80L): item.header branches for text colors and visibility
    flag mapping end*/
}
