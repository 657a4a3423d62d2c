/*
 * Binds one item_vp_home view. Its only bound behaviour is a click listener on the root frame,
 * installed on the first binding pass, which hands the item's id to the listener. setItem and
 * setListener store their values without setting flags or requesting a rebind, because no view
 * shows them and the click handler reads both fields at click time. The picture and progress bar
 * are found by id but given no bound values. After construction, mDirtyFlags, guarded by the lock
 * on this, only ever holds the full-rebind bit or 0.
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

public class ItemVpHomeBindingImpl extends ItemVpHomeBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The image takes slot 1 and the progress bar slot 2. Slot 0 is the root frame, which
        // makes 3 slots for mapBindings.
        sViewsWithIds.put(R.id.img_vp, 1);
        sViewsWithIds.put(R.id.progbar_vp, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemVpHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemVpHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new id.gits.gitsmvvmkotlin.generated.callback.OnClickListener(this, 1);
        // The click wrapper above carries source id 1, which the handler ignores. This request
        // queues the pass that sets the root's click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit, and it is the only bit executeBindings tests.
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
            setItem((id.co.lorridex.gitsutils.data.model.ItemVpHome) variable);
        }
        else if (2 == variableId) {
            setListener((id.gits.gitsmvvmkotlin.main.home.NewsListAdapter.ItemNewsListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable id.co.lorridex.gitsutils.data.model.ItemVpHome Item) {
        // Only the field is written: no dirty bit, no notifyPropertyChanged and no rebind. The
        // click handler reads the field when a click comes.
        this.mItem = Item;
    }
    @Override
    public void setListener(@Nullable id.gits.gitsmvvmkotlin.main.home.NewsListAdapter.ItemNewsListener Listener) {
        // Also stored only, and read at click time.
        this.mListener = Listener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Once cleared, the flags stay 0 until invalidateAll, because neither setter sets a
            // bit, so later passes do nothing.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        id.co.lorridex.gitsutils.data.model.ItemVpHome item = mItem;
        // listener
        id.gits.gitsmvvmkotlin.main.home.NewsListAdapter.ItemNewsListener listener = mListener;
        // item.id
        int itemId = 0;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // item != null
        boolean itemJavaLangObjectNull = false;



        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {



            // A null item leaves itemId at 0, and the listener is still called with id 0.
            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {


                itemId = item.getId();
            }

            // The position is always 0 for this layout.
            listener.onItemClick(itemId, 0);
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
