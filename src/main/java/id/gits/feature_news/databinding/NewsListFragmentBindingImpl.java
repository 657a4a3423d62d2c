/*
 * Binds the news list layout to a NewsListViewModel, driving two progress bars from its
 * isRequesting and bPage observables. Changes are kept as bits in mDirtyFlags: setVm and the
 * field-change callbacks set a bit and request a rebind. executeBindings takes and clears the bits
 * under the lock, registers both observables again from the current vm, and recomputes both
 * visibilities. The full-page bar shows while page 1 is requested and the load-more bar while any
 * other page is, so at most one is visible.
 */
package id.gits.feature_news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import id.gits.feature_news.R;

public class NewsListFragmentBindingImpl extends NewsListFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views reached by id with no binding expression are placed in slots 3 and 4 of the
        // bindings array. Slot 0 is the root and slots 1 and 2 are the progress bars.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_news_list, 3);
        sViewsWithIds.put(R.id.recycler_news_list, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public NewsListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots in all: the root, the two progress bars, and the two id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NewsListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable fields this binding listens to, matching local ids 0 and 1
        // in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progbarFload.setTag(null);
        this.progbarLoadMore.setTag(null);
        setRootTag(root);
        // Starts with a change pending, so the first executeBindings computes both visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 3 is set, but executeBindings tests all four bits together, so any one
                // bit forces a full recompute.
                mDirtyFlags = 0x8L;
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
        // Only the id that maps to setVm is accepted; any other returns false so the caller knows
        // nothing was set.
        if (7864322 == variableId) {
            setVm((id.gits.feature_news.newslist.NewsListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable id.gits.feature_news.newslist.NewsListViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Marks the vm as changed; the notify lets anything observing this binding react to
            // the new vm.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7864322);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the updateRegistration calls in executeBindings: 0 for isRequesting and
        // 1 for bPage.
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsRequesting((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmBPage((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsRequesting(ObservableBoolean VmIsRequesting, int fieldId) {
        // Only fieldId 0, a change to the observable's value, marks the binding dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBPage(ObservableInt VmBPage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and reset under the lock, so changes that arrive during the bind set
            // fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        id.gits.feature_news.newslist.NewsListViewModel vm = mVm;
        ObservableBoolean vmIsRequesting = null;
        ObservableInt vmBPage = null;
        boolean vmIsRequestingGetValue = false;
        int vmBPageGetValue = 0;
        int vmIsRequestingVmBPageInt1ViewVISIBLEViewGONE = 0;
        int vmIsRequestingVmBPageInt1ViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0xfL) != 0) {


                if (vm != null) {
                    // read vm.isRequesting
                    vmIsRequesting = vm.isRequesting();
                    // read vm.bPage
                    vmBPage = vm.getBPage();
                }
                // Registering again on each pass follows a swapped vm or observable. With no vm
                // both are null, so both values stay false and 0 and both bars end up GONE.
                updateRegistration(0, vmIsRequesting);
                updateRegistration(1, vmBPage);


                if (vmIsRequesting != null) {
                    // read vm.isRequesting.get()
                    vmIsRequestingGetValue = vmIsRequesting.get();
                }
                if (vmBPage != null) {
                    // read vm.bPage.get()
                    vmBPageGetValue = vmBPage.get();
                }


                // read vm.isRequesting.get() && vm.bPage.get() == 1 ? View.VISIBLE : View.GONE
                vmIsRequestingVmBPageInt1ViewVISIBLEViewGONE = ((vmIsRequestingGetValue && vmBPageGetValue == 1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read vm.isRequesting.get() && vm.bPage.get() != 1 ? View.VISIBLE : View.GONE
                vmIsRequestingVmBPageInt1ViewGONEViewVISIBLE = ((vmIsRequestingGetValue && vmBPageGetValue != 1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // For example, requesting with bPage 1 shows progbarFload and hides progbarLoadMore,
        // requesting with bPage 3 does the reverse, and not requesting hides both.
        if ((dirtyFlags & 0xfL) != 0) {

            this.progbarFload.setVisibility(vmIsRequestingVmBPageInt1ViewVISIBLEViewGONE);
            this.progbarLoadMore.setVisibility(vmIsRequestingVmBPageInt1ViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.isRequesting
        flag 1 (0x2L): vm.bPage
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
