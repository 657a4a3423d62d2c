/*
 * Binds a detail view model to the news detail screen, showing the progress bar only while the
 * model's isRequesting flag is true. Changes arrive two ways: setVm replaces the model and sets
 * bit 0x2, and a change reported by the registered ObservableBoolean sets bit 0x1 through
 * onFieldChange. executeBindings reads the model's observable, registers it in local slot 0 so
 * later changes are observed, and maps its value to VISIBLE or GONE. The WebView and the root
 * layout are kept as references but are not bound to data.
 */
package id.gits.feature_news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import id.gits.feature_news.R;

public class NewsDetailFragmentBindingImpl extends NewsDetailFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the WebView is found by id, into slot 2; the root RelativeLayout and the
        // ProgressBar come from binding tags as slots 0 and 1.
        sViewsWithIds.put(R.id.webview_news, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;

    public NewsDetailFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NewsDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one observed local field, slot 0, which executeBindings fills with
        // vm.isRequesting.
        super(bindingComponent, root, 1
            , (android.webkit.WebView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside the 0x7 mask, so a full invalidate recomputes the progress
                // bar's visibility.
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
        if (7864322 == variableId) {
            setVm((id.gits.feature_news.newsdetail.NewsDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable id.gits.feature_news.newsdetail.NewsDetailViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7864322);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field, so only isRequesting changes are routed
                // onward.
                return onChangeVmIsRequesting((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsRequesting(ObservableBoolean VmIsRequesting, int fieldId) {
        // fieldId 0 is the id for a change to the whole object, which ObservableBoolean uses when
        // its value is set; other ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask under the lock keeps bits set by a concurrent setter or
            // observable for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        id.gits.feature_news.newsdetail.NewsDetailViewModel vm = mVm;
        ObservableBoolean vmIsRequesting = null;
        boolean vmIsRequestingGetValue = false;
        int vmIsRequestingViewVISIBLEViewGONE = 0;

        // Any of the three input bits may change the visibility, so it is recomputed for each of
        // them.
        if ((dirtyFlags & 0x7L) != 0) {


                if (vm != null) {
                    // read vm.isRequesting
                    vmIsRequesting = vm.isRequesting();
                }
                // Passing null when vm or its flag is null drops the earlier registration, so a
                // replaced model stops causing rebinds.
                updateRegistration(0, vmIsRequesting);


                // With no observable the value stays false, which hides the progress bar.
                if (vmIsRequesting != null) {
                    // read vm.isRequesting.get()
                    vmIsRequestingGetValue = vmIsRequesting.get();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(vmIsRequestingGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read vm.isRequesting.get() ? View.VISIBLE : View.GONE
                vmIsRequestingViewVISIBLEViewGONE = ((vmIsRequestingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: setting isRequesting to true sets bit 0x1, the next pass reads true and
            // makes the bar VISIBLE; setting it to false then applies GONE, which also frees the
            // bar's layout space.
            this.mboundView1.setVisibility(vmIsRequestingViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.isRequesting
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
        flag 3 (0x8L): vm.isRequesting.get() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): vm.isRequesting.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
