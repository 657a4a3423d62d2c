/*
 * Binds one news row. setItem, setListener and setPos store their value, set a bit in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits and writes only the
 * views they cover: title and date go to the two text views when the item bit or the full-rebind
 * bit is set, and the click listener on frameItem is installed only on a full rebind. A frame
 * click goes through the OnClickListener wrapper into _internalCallbackOnClick, which hands the
 * item's id and the stored position to the listener. The lock on this guards the flags between the
 * setters and the binding pass.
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

public class ItemNewsBindingImpl extends ItemNewsBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The view with id imgv_picture goes into slot 3 of the bindings array. The views without
        // ids take slots 0 to 2, which is why the constructor asks mapBindings for 4 slots.
        sViewsWithIds.put(R.id.imgv_picture, 3);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemNewsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemNewsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            );
        // mapBindings has already found these views, so their tags are cleared here.
        this.frameItem.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new id.gits.gitsmvvmkotlin.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit and requests a pass, so the first executeBindings installs the
        // click listener and writes both texts. The click wrapper carries source id 1, and the
        // handler never checks it because this binding has only one callback.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone is enough: each branch of
                // executeBindings tests 0x8 together with its own bit.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including the all-ones start value before invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // A variable of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        // 1 is the id of the item variable, 2 of listener, 3 of pos
        if (1 == variableId) {
            setItem((id.co.lorridex.gitsutils.data.model.ItemNews) variable);
        }
        else if (2 == variableId) {
            setListener((id.gits.gitsmvvmkotlin.main.home.NewsListAdapter.ItemNewsListener) variable);
        }
        else if (3 == variableId) {
            // A null here throws when it is unboxed to int.
            setPos((java.lang.Integer) variable);
        }
        else {
            // An unknown id returns false so the caller can tell that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable id.co.lorridex.gitsutils.data.model.ItemNews Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 makes the next pass read title and date again. notifyPropertyChanged(1)
            // tells registered property callbacks, and requestRebind schedules the pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable id.gits.gitsmvvmkotlin.main.home.NewsListAdapter.ItemNewsListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // The listener bit is set, but no branch of executeBindings tests 0x2, because the
            // click handler reads mListener at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPos(int Pos) {
        this.mPos = Pos;
        synchronized(this) {
            // Likewise, no branch tests 0x4, because the position is only read when a click
            // happens.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so field changes never cause a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter called during the pass
            // sets bits for the next pass instead of having them lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        id.co.lorridex.gitsutils.data.model.ItemNews item = mItem;
        java.lang.String itemTitle = null;
        java.lang.String itemDate = null;

        // 0x9 is the item bit (0x1) or the full-rebind bit (0x8). For example, after only setItem
        // the flags are 0x1, so the texts update but the click listener is not set again.
        if ((dirtyFlags & 0x9L) != 0) {



                // A null item leaves both strings null, and setText with null leaves the two text
                // views empty.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.date
                    itemDate = item.getDate();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.frameItem.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemDate);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        id.co.lorridex.gitsutils.data.model.ItemNews item = mItem;
        // pos
        int pos = mPos;
        // listener
        id.gits.gitsmvvmkotlin.main.home.NewsListAdapter.ItemNewsListener listener = mListener;
        // item.id
        java.lang.Integer itemId = null;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // item != null
        boolean itemJavaLangObjectNull = false;



        // With no listener a click does nothing, whatever the item is.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {



            // A null item leaves itemId null, and safeUnbox turns that into 0, so the listener
            // gets id 0 together with the position.
            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {


                itemId = item.getId();
            }

            listener.onItemClick(androidx.databinding.ViewDataBinding.safeUnbox(itemId), pos);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): pos
        flag 3 (0x8L): null
    flag mapping end*/
}
