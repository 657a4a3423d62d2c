/*
 * Binds the donation-history row: it maps five views from the layout, keeps one ItemHistoryDonasi,
 * and on each binding pass writes the donor name, a formatted amount and the date into three
 * TextViews. setItem and invalidateAll only set bits in mDirtyFlags and request a rebind.
 * executeBindings copies and clears those bits under the lock, reads the item, then updates the
 * views. The donor ImageView is mapped and exposed but gets no values here.
 */
package id.gits.asuh_hafiz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import id.gits.asuh_hafiz.R;

public class ItemHistoryDonasiBindingImpl extends ItemHistoryDonasiBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // imgv_donator is found by its id and stored at index 4; the other views have no entry in
        // this table.
        sViewsWithIds.put(R.id.imgv_donator, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemHistoryDonasiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemHistoryDonasiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // tvDate's tag is cleared like those of the other bound views, while imgvDonator's tag is
        // left unchanged.
        this.tvDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces a full pass, because executeBindings tests the mask 0x3.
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
        // Only id 8060928 is handled; other ids return false and leave the item unchanged.
        if (8060928 == variableId) {
            setItem((id.co.lorridex.gitsutils.data.model.ItemHistoryDonasi) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable id.co.lorridex.gitsutils.data.model.ItemHistoryDonasi Item) {
        this.mItem = Item;
        synchronized(this) {
            // After construction the flags hold 0x2, and this makes them 0x3, which is still
            // handled in one pass.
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
            // Reading and zeroing together means a setItem during binding leaves new bits for a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemAmount = null;
        java.lang.String itemDonatorName = null;
        java.lang.String stringOfItemDateDonasiRpItemAmount = null;
        java.lang.String itemDate = null;

        id.co.lorridex.gitsutils.data.model.ItemHistoryDonasi item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the name, amount and date strings null.
                if (item != null) {
                    // read item.amount
                    itemAmount = item.getAmount();
                    // read item.donatorName
                    itemDonatorName = item.getDonatorName();
                    // read item.date
                    itemDate = item.getDate();
                }


                // read @string/donasi_rp, item.amount
                stringOfItemDateDonasiRpItemAmount = mboundView2.getResources().getString(R.string.donasi_rp, itemAmount);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemDonatorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, stringOfItemDateDonasiRpItemAmount);
            // The date goes into tvDate, the public field set from index 3.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, itemDate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
