/*
 * Binds the views of a detail screen to DetailAsuhHafizViewModel and sends clicks on the donate
 * button to DetailAsuhUserActionListener. Each observable value in the view model owns one bit of
 * mDirtyFlags. onFieldChange sets that bit when the value changes, setVm and invalidateAll set
 * wide bits, and requestRebind schedules executeBindings. executeBindings takes and clears the
 * bits under the lock, re-reads only the marked observables and re-registers them so their next
 * change comes back through onFieldChange. It then writes the texts, the progress, the button
 * state and the spinner's visibility. The constructor must end with invalidateAll so that the
 * first pass fills every view.
 */
package id.gits.asuh_hafiz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import id.gits.asuh_hafiz.R;

public class DetailAsuhHafizFragmentBindingImpl extends DetailAsuhHafizFragmentBinding implements id.gits.asuh_hafiz.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no binding expressions. Their slots 11 to 14 come after the
        // bound views in slots 0 to 10 of the array that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgv_hafiz, 11);
        sViewsWithIds.put(R.id.recycler_needs, 12);
        sViewsWithIds.put(R.id.tv_sum_donation, 13);
        sViewsWithIds.put(R.id.recycler_donasi, 14);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.ProgressBar mboundView10;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.ProgressBar mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * One click listener for btnDonate, attached to the button only in a pass where bit 0x1000 is
     * set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public DetailAsuhHafizFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array: slots 0 to 10 hold tagged bound views and slots 11
        // to 14 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DetailAsuhHafizFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the count of observed local fields, matching localFieldId 0 to 9 in onFieldChange
        // and in the updateRegistration calls.
        super(bindingComponent, root, 10
            , (android.widget.Button) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        // Each view's tag is cleared once the view is found, since the tag only marked it for
        // mapBindings.
        this.btnDonate.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.ProgressBar) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ProgressBar) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        // Ties this binding to the root view so the binding can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback1 = new id.gits.asuh_hafiz.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags with 0x1000 and schedules the first
        // full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1000 is part of every mask that executeBindings tests (0x14xx and 0x1600).
                // On its own it makes every view update and the click listener be attached again,
                // so plain assignment is enough here.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x800 from setListener, even though that
            // bit changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8060930 and 8060929 are the ids that setVm and setListener announce through
        // notifyPropertyChanged. Any other id returns false, so the caller learns that the
        // variable is not part of this layout.
        switch (variableId) {
            case 8060930 :
                setVm((id.gits.asuh_hafiz.detail.DetailAsuhHafizViewModel) variable);
                break;
            case 8060929 :
                setListener((id.gits.asuh_hafiz.detail.DetailAsuhUserActionListener) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable id.gits.asuh_hafiz.detail.DetailAsuhHafizViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x400 is inside every per-value mask. A new view model therefore makes the next pass
            // re-read and re-register all ten observables, which drops the registrations held on
            // the old model's observables.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(8060930);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable id.gits.asuh_hafiz.detail.DetailAsuhUserActionListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // 0x800 is in none of the masks that executeBindings checks, so no view changes here.
            // The new listener still takes effect because the click handler reads mListener at the
            // moment of the click.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(8060929);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Slots 2 and 9 both watch
        // vm.isRequesting: one drives the button's enabled state and the other drives the progress
        // bar's visibility.
        switch (localFieldId) {
            case 0 :
                return onChangeVmBPanti((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmBProgress((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeVmIsRequesting((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeVmBHafizName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmBTotalJuz((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmBTotalInRupiah((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmBBirthDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeVmBProgressInPercent((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeVmBProgressInRupiah((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeVmIsRequesting1((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmBPanti(androidx.databinding.ObservableField<java.lang.String> VmBPanti, int fieldId) {
        // ObservableField, ObservableInt and ObservableBoolean report a new value with field id 0.
        // Returning true asks for a rebind; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBProgress(androidx.databinding.ObservableInt VmBProgress, int fieldId) {
        // Example: bProgress.set(40) arrives as (1, bProgress, 0) and sets 0x2. The next pass
        // enters only the 0x1402 block and moves mboundView7 to 40.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsRequesting(androidx.databinding.ObservableBoolean VmIsRequesting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBHafizName(androidx.databinding.ObservableField<java.lang.String> VmBHafizName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBTotalJuz(androidx.databinding.ObservableField<java.lang.String> VmBTotalJuz, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBTotalInRupiah(androidx.databinding.ObservableField<java.lang.String> VmBTotalInRupiah, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBBirthDate(androidx.databinding.ObservableField<java.lang.String> VmBBirthDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBProgressInPercent(androidx.databinding.ObservableField<java.lang.String> VmBProgressInPercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBProgressInRupiah(androidx.databinding.ObservableField<java.lang.String> VmBProgressInRupiah, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsRequesting1(androidx.databinding.ObservableBoolean VmIsRequesting, int fieldId) {
        // A single change of isRequesting reaches both this method (slot 9) and
        // onChangeVmIsRequesting (slot 2), setting 0x200 and 0x4 together, so the button and the
        // spinner update in the same pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot is taken and the shared bits are cleared in one locked step. A change that
        // arrives while views are being written sets fresh bits and schedules another pass, so it
        // is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when vm or an observable is null: the texts become null, the
        // progress 0, the button enabled (the inverse of false) and the progress bar GONE.
        java.lang.String vmBPantiGet = null;
        int vmBProgressGet = 0;
        java.lang.String vmBProgressInRupiahGet = null;
        java.lang.String vmBTotalInRupiahGet = null;
        boolean vmIsRequestingGet = false;
        java.lang.String vmBHafizNameGet = null;
        java.lang.String vmBProgressInPercentGet = null;
        java.lang.String vmBBirthDateGet = null;
        boolean vmIsRequestingGetInvert = false;
        java.lang.String vmBTotalJuzGet = null;
        id.gits.asuh_hafiz.detail.DetailAsuhHafizViewModel vm = mVm;
        id.gits.asuh_hafiz.detail.DetailAsuhUserActionListener listener = mListener;
        int vmIsRequestingViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableInt vmBProgress = null;
        androidx.databinding.ObservableField<java.lang.String> vmBTotalInRupiah = null;
        androidx.databinding.ObservableField<java.lang.String> vmBTotalJuz = null;
        androidx.databinding.ObservableBoolean vmIsRequesting1 = null;
        androidx.databinding.ObservableField<java.lang.String> vmBHafizName = null;
        androidx.databinding.ObservableBoolean vmIsRequesting = null;
        androidx.databinding.ObservableField<java.lang.String> vmBProgressInRupiah = null;
        androidx.databinding.ObservableField<java.lang.String> vmBBirthDate = null;
        androidx.databinding.ObservableField<java.lang.String> vmBProgressInPercent = null;
        androidx.databinding.ObservableField<java.lang.String> vmBPanti = null;
        boolean vmIsRequesting1Get = false;

        // 0x17ff covers bits 0 to 10 plus 0x1000. A pass started only by setListener (0x800) skips
        // every read.
        if ((dirtyFlags & 0x17ffL) != 0) {

            if((dirtyFlags & 0x1401L) != 0) {
                if(vm != null) {
                    // read vm.bPanti
                    vmBPanti = vm.getBPanti();
                }
                // This runs even when vmBPanti is null, so a missing value also drops the earlier
                // registration held in slot 0.
                updateRegistration(0, vmBPanti);
                if(vmBPanti != null) {
                    // read vm.bPanti.get()
                    vmBPantiGet = vmBPanti.get();
                }
            }
            if((dirtyFlags & 0x1402L) != 0) {
                if(vm != null) {
                    // read vm.bProgress
                    vmBProgress = vm.getBProgress();
                }
                updateRegistration(1, vmBProgress);
                if(vmBProgress != null) {
                    // read vm.bProgress.get()
                    vmBProgressGet = vmBProgress.get();
                }
            }
            // Slot 2 feeds btnDonate, whose enabled state is the inverse of isRequesting, so the
            // button is disabled while a request runs.
            if((dirtyFlags & 0x1404L) != 0) {
                if(vm != null) {
                    // read vm.isRequesting
                    vmIsRequesting = vm.isRequesting();
                }
                updateRegistration(2, vmIsRequesting);
                if(vmIsRequesting != null) {
                    // read vm.isRequesting.get()
                    vmIsRequestingGet = vmIsRequesting.get();
                }
                // read !vm.isRequesting.get()
                vmIsRequestingGetInvert = !vmIsRequestingGet;
            }
            if((dirtyFlags & 0x1408L) != 0) {
                if(vm != null) {
                    // read vm.bHafizName
                    vmBHafizName = vm.getBHafizName();
                }
                updateRegistration(3, vmBHafizName);
                if(vmBHafizName != null) {
                    // read vm.bHafizName.get()
                    vmBHafizNameGet = vmBHafizName.get();
                }
            }
            if((dirtyFlags & 0x1410L) != 0) {
                if(vm != null) {
                    // read vm.bTotalJuz
                    vmBTotalJuz = vm.getBTotalJuz();
                }
                updateRegistration(4, vmBTotalJuz);
                if(vmBTotalJuz != null) {
                    // read vm.bTotalJuz.get()
                    vmBTotalJuzGet = vmBTotalJuz.get();
                }
            }
            if((dirtyFlags & 0x1420L) != 0) {
                if(vm != null) {
                    // read vm.bTotalInRupiah
                    vmBTotalInRupiah = vm.getBTotalInRupiah();
                }
                updateRegistration(5, vmBTotalInRupiah);
                if(vmBTotalInRupiah != null) {
                    // read vm.bTotalInRupiah.get()
                    vmBTotalInRupiahGet = vmBTotalInRupiah.get();
                }
            }
            if((dirtyFlags & 0x1440L) != 0) {
                if(vm != null) {
                    // read vm.bBirthDate
                    vmBBirthDate = vm.getBBirthDate();
                }
                updateRegistration(6, vmBBirthDate);
                if(vmBBirthDate != null) {
                    // read vm.bBirthDate.get()
                    vmBBirthDateGet = vmBBirthDate.get();
                }
            }
            if((dirtyFlags & 0x1480L) != 0) {
                if(vm != null) {
                    // read vm.bProgressInPercent
                    vmBProgressInPercent = vm.getBProgressInPercent();
                }
                updateRegistration(7, vmBProgressInPercent);
                if(vmBProgressInPercent != null) {
                    // read vm.bProgressInPercent.get()
                    vmBProgressInPercentGet = vmBProgressInPercent.get();
                }
            }
            if((dirtyFlags & 0x1500L) != 0) {
                if(vm != null) {
                    // read vm.bProgressInRupiah
                    vmBProgressInRupiah = vm.getBProgressInRupiah();
                }
                updateRegistration(8, vmBProgressInRupiah);
                if(vmBProgressInRupiah != null) {
                    // read vm.bProgressInRupiah.get()
                    vmBProgressInRupiahGet = vmBProgressInRupiah.get();
                }
            }
            // Slot 9 feeds mboundView10's visibility: VISIBLE while requesting, GONE otherwise.
            if((dirtyFlags & 0x1600L) != 0) {
                if(vm != null) {
                    // read vm.isRequesting
                    vmIsRequesting1 = vm.isRequesting();
                }
                updateRegistration(9, vmIsRequesting1);
                if(vmIsRequesting1 != null) {
                    // read vm.isRequesting.get()
                    vmIsRequesting1Get = vmIsRequesting1.get();
                }
                if((dirtyFlags & 0x1600L) != 0) {
                    if(vmIsRequesting1Get) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                // read vm.isRequesting.get() ? View.VISIBLE : View.GONE
                vmIsRequestingViewVISIBLEViewGONE = ((vmIsRequesting1Get) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Each write below uses the same mask as the read that produced its value, so a view is
        // touched only when its own source changed, vm changed, or everything was invalidated.
        if ((dirtyFlags & 0x1404L) != 0) {
            this.btnDonate.setEnabled(vmIsRequestingGetInvert);
        }
        // Only bit 0x1000 attaches the listener again, so this happens on the first pass and after
        // each invalidateAll.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.btnDonate.setOnClickListener(mCallback1);
        }
        // Example: bHafizName changes and bit 0x8 is set. 0x1408 matches, so mboundView1 gets the
        // new name and the other views are left alone.
        if ((dirtyFlags & 0x1408L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, vmBHafizNameGet);
        }
        if ((dirtyFlags & 0x1600L) != 0) {
            this.mboundView10.setVisibility(vmIsRequestingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1440L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vmBBirthDateGet);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vmBPantiGet);
        }
        if ((dirtyFlags & 0x1410L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vmBTotalJuzGet);
        }
        if ((dirtyFlags & 0x1500L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, vmBProgressInRupiahGet);
        }
        if ((dirtyFlags & 0x1420L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, vmBTotalInRupiahGet);
        }
        if ((dirtyFlags & 0x1402L) != 0) {
            this.mboundView7.setProgress(vmBProgressGet);
        }
        if ((dirtyFlags & 0x1480L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, vmBProgressInPercentGet);
        }
    }



    /**
     * Receives btnDonate clicks through mCallback1, the only callback this class creates, so
     * sourceId is not checked. The listener is read at click time, and the click does nothing
     * while no listener is set.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener.showInputAmount()
        boolean listenerJavaLangObjectNull = false;
        // listener
        id.gits.asuh_hafiz.detail.DetailAsuhUserActionListener listener = mListener;
        // listener != null
        listenerJavaLangObjectNull = (listener) != (null);



        if (listenerJavaLangObjectNull) {



            listener.showInputAmount();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.bPanti
        flag 1 (0x2L): vm.bProgress
        flag 2 (0x4L): vm.isRequesting
        flag 3 (0x8L): vm.bHafizName
        flag 4 (0x10L): vm.bTotalJuz
        flag 5 (0x20L): vm.bTotalInRupiah
        flag 6 (0x40L): vm.bBirthDate
        flag 7 (0x80L): vm.bProgressInPercent
        flag 8 (0x100L): vm.bProgressInRupiah
        flag 9 (0x200L): vm.isRequesting
        flag 10 (0x400L): vm
        flag 11 (0x800L): listener
        flag 12 (0x1000L): null
        flag 13 (0x2000L): vm.isRequesting.get() ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): vm.isRequesting.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
