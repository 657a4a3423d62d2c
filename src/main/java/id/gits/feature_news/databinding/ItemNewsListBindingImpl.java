/*
 * Implements the news row binding: it maps the inflated views into fields, tracks changed inputs
 * in the bit mask mDirtyFlags, and writes the item's title and date into the text views on the
 * next rebind. Setters and invalidateAll set bits under the object lock and request a rebind.
 * executeBindings then takes and clears the mask and updates only the views that depend on the
 * bits that were set. One click callback, attached to linContainer on a full invalidate, forwards
 * clicks to the current listener together with the current item, reading both at click time.
 */
package id.gits.feature_news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import id.gits.feature_news.R;
import id.gits.feature_news.generated.callback.OnClickListener;

public class ItemNewsListBindingImpl extends ItemNewsListBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only imgv_picture is looked up by id, into slot 4; the other four views are reached
        // through their binding tags and fill slots 0 to 3.
        sViewsWithIds.put(R.id.imgv_picture, 4);
    }
    @NonNull
    private final android.view.View.OnClickListener mCallback1;

    public ItemNewsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a five-slot array, enough for the highest index 4 that is read
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemNewsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags removes the binding markers from the mapped views once they have been
        // resolved.
        this.fmContainer.setTag(null);
        this.linContainer.setTag(null);
        this.tvDate.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new id.gits.feature_news.generated.callback.OnClickListener(this, 1);
        // Schedules the first binding pass, so the click listener and both texts are applied
        // before the row is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 replaces any pending bits, but executeBindings tests both 0x4 and
                // 0x5, and 0x4 & 0x5 is non-zero, so a full invalidate also refreshes the texts.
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
        // Any other id returns false, which tells a generic caller that the variable is not part
        // of this layout.
        if (7864320 == variableId) {
            setItem((id.co.lorridex.gitsutils.data.model.ItemNews) variable);
        }
        else if (7864321 == variableId) {
            setListener((id.gits.feature_news.newslist.ListNewsAdapter.NewsListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable id.co.lorridex.gitsutils.data.model.ItemNews Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 marks the item as changed; it is OR-ed in so that bits already pending
            // survive until the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7864320);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable id.gits.feature_news.newslist.ListNewsAdapter.NewsListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 affects no view, because the click callback reads mListener only when a
            // click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7864321);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0 and nothing is registered, so there is no observed field
        // change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // its bit for a later pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        id.co.lorridex.gitsutils.data.model.ItemNews item = mItem;
        id.gits.feature_news.newslist.ListNewsAdapter.NewsListener listener = mListener;
        java.lang.String itemTitle = null;
        java.lang.String itemDate = null;

        // 0x5 matches a new item or a full invalidate; with a null item both strings stay null and
        // the text views receive null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.date
                    itemDate = item.getDate();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // mCallback1 never changes, so it is attached only on a full invalidate and not when
            // setListener runs.
            this.linContainer.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, itemDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        id.co.lorridex.gitsutils.data.model.ItemNews item = mItem;
        // listener
        id.gits.feature_news.newslist.ListNewsAdapter.NewsListener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // With a null listener a click does nothing; item is passed as it is, which may be null.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {




            listener.onItemClick(item);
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
