/*
 * Keeps the donation screen's views in step with a DonateViewModel and passes two clicks to a
 * DonateUserActionListener. Setters and observable callbacks OR bits into mDirtyFlags under a lock
 * and request a rebind. executeBindings later swaps those flags out and reads only the ViewModel
 * fields whose own bit, the vm bit or the invalidate-all bit is set. It re-subscribes to those
 * fields, then writes text, backgrounds and visibility to the views. Four inverse listeners carry
 * edits from the text fields back into the matching ObservableFields, which closes the two-way
 * loop.
 */
package id.gits.asuh_hafiz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import id.gits.asuh_hafiz.R;

/**
 * Implements the callback Listener interface so that the two OnClickListener objects built in the
 * constructor can hand clicks back through _internalCallbackOnClick, each with its own source id.
 */
public class DonateFragmentBindingImpl extends DonateFragmentBinding implements id.gits.asuh_hafiz.generated.callback.OnClickListener.Listener {

    /**
     * Left null because the layout pulls in no other binding layouts; it is passed to mapBindings
     * as is.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have an id but no binding expression; the values 12 and 13 are their
        // slots in the bindings array the constructor reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swith_anonym, 12);
        sViewsWithIds.put(R.id.lin_amount, 13);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * Container whose visibility follows vm.loggedIn: hidden while logged in, shown otherwise.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    /**
     * Clickable text whose clicks reach listener.login() through mCallback2.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Click handler with source id 2, attached to linBtn, which ends in listener.donate().
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener edtAmountandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when edtAmount's text changes and copies the current text into vm.bAmountField, so
        // the ViewModel sees what the user typed.
        @Override
        public void onChange() {
            // Inverse of vm.bAmountField.get()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtAmount);
            // localize variables for thread safety
            // vm
            id.gits.asuh_hafiz.detail.donate.DonateViewModel vm = mVm;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.bAmountField
            androidx.databinding.ObservableField<java.lang.String> vmBAmountField = null;
            // vm.bAmountField != null
            boolean vmBAmountFieldJavaLangObjectNull = false;



            // Because of these null checks, an edit made before setVm, or while the ViewModel
            // returns no field, is dropped rather than stored anywhere.
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmBAmountField = vm.getBAmountField();

                vmBAmountFieldJavaLangObjectNull = (vmBAmountField) != (null);
                if (vmBAmountFieldJavaLangObjectNull) {




                    // Setting the field notifies its observers, which sets bit 0x2 through
                    // onChangeVmBAmountField and schedules a rebind that passes the same text back
                    // to setText on edtAmount.
                    vmBAmountField.set(((java.lang.String)callbackArg_0));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener edtEmailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same pattern as the amount listener, from edtEmail into vm.bEmail; on the way back it
        // marks dirty bit 0x40.
        @Override
        public void onChange() {
            // Inverse of vm.bEmail.get()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtEmail);
            // localize variables for thread safety
            // vm
            id.gits.asuh_hafiz.detail.donate.DonateViewModel vm = mVm;
            // vm.bEmail
            androidx.databinding.ObservableField<java.lang.String> vmBEmail = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.bEmail != null
            boolean vmBEmailJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmBEmail = vm.getBEmail();

                vmBEmailJavaLangObjectNull = (vmBEmail) != (null);
                if (vmBEmailJavaLangObjectNull) {




                    vmBEmail.set(((java.lang.String)callbackArg_0));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener edtFnameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same pattern, from edtFname into vm.bDonator; on the way back it marks dirty bit 0x100.
        @Override
        public void onChange() {
            // Inverse of vm.bDonator.get()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtFname);
            // localize variables for thread safety
            // vm.bDonator
            androidx.databinding.ObservableField<java.lang.String> vmBDonator = null;
            // vm
            id.gits.asuh_hafiz.detail.donate.DonateViewModel vm = mVm;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.bDonator != null
            boolean vmBDonatorJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmBDonator = vm.getBDonator();

                vmBDonatorJavaLangObjectNull = (vmBDonator) != (null);
                if (vmBDonatorJavaLangObjectNull) {




                    vmBDonator.set(((java.lang.String)callbackArg_0));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener edtHpandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same pattern, from edtHp into vm.bPhone; on the way back it marks dirty bit 0x8.
        @Override
        public void onChange() {
            // Inverse of vm.bPhone.get()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtHp);
            // localize variables for thread safety
            // vm
            id.gits.asuh_hafiz.detail.donate.DonateViewModel vm = mVm;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.bPhone
            androidx.databinding.ObservableField<java.lang.String> vmBPhone = null;
            // vm.bPhone != null
            boolean vmBPhoneJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmBPhone = vm.getBPhone();

                vmBPhoneJavaLangObjectNull = (vmBPhone) != (null);
                if (vmBPhoneJavaLangObjectNull) {




                    vmBPhone.set(((java.lang.String)callbackArg_0));
                }
            }
        }
    };
    /**
     * Starting with all bits set makes hasPendingBindings report true from the start; the
     * constructor's invalidateAll then replaces this value with 0x800.
     */
    private long mDirtyFlags = -1L;
    public DonateFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 14-slot array: slots 0 to 11 come from
        // tagged views, and slots 12 and 13 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DonateFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observable slots (0 to 8) that updateRegistration may use; it
        // must match the cases handled in onFieldChange.
        super(bindingComponent, root, 9
            , (id.co.lorridex.gitsutils.widget.AmountEditText) bindings[1]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.Button) bindings[11]
            , (android.widget.Switch) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // The tags that marked these views for mapBindings are no longer needed once the array is
        // filled, so they are reset.
        this.edtAmount.setTag(null);
        this.edtEmail.setTag(null);
        this.edtFname.setTag(null);
        this.edtHp.setTag(null);
        this.linBtn.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvEmail.setTag(null);
        this.tvHp.setTag(null);
        this.tvNama.setTag(null);
        this.tvNominal.setTag(null);
        // Stores this binding on the root view so that the binding can be found again from the
        // view.
        setRootTag(root);
        // listeners
        mCallback2 = new id.gits.asuh_hafiz.generated.callback.OnClickListener(this, 1);
        // Source ids 1 and 2 are the cases switched on in _internalCallbackOnClick, so changing
        // one means changing both.
        mCallback3 = new id.gits.asuh_hafiz.generated.callback.OnClickListener(this, 2);
        // runs pending bindings in case of conditional statement has been canceled
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier bits are dropped; 0x800 alone is enough
                // because every write mask in executeBindings except the listener-free 0x800 block
                // also includes bit 11.
                mDirtyFlags = 0x800L;
        }
        // Only posts the rebind; the views change when executeBindings runs, not here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that guards every later write to mDirtyFlags.
        synchronized(this) {
            // Any set bit counts as pending, including the vm and listener bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Falls to false for an unknown id, so a caller can tell that the variable does not belong
        // to this layout.
        boolean variableSet = true;
        // 8060930: vm, 8060929: listener
        if (8060930 == variableId) {
            // The cast throws ClassCastException if a value of another type arrives under the vm
            // id.
            setVm((id.gits.asuh_hafiz.detail.donate.DonateViewModel) variable);
        }
        else if (8060929 == variableId) {
            setListener((id.gits.asuh_hafiz.detail.donate.DonateUserActionListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable id.gits.asuh_hafiz.detail.donate.DonateViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 9 makes every ViewModel-derived block in executeBindings read again, because
            // each of their masks includes 0x200.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(8060930);
        // Requests a rebind even when the same ViewModel is passed again.
        super.requestRebind();
    }
    public void setListener(@Nullable id.gits.asuh_hafiz.detail.donate.DonateUserActionListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 10 is in neither the 0xbff read mask nor any write mask, so this rebind updates
            // no view; the new listener still takes effect because clicks read mListener at click
            // time.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(8060929);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, so slot order
        // must match on both sides; for example, slot 2 is vm.loggedIn. A new registration needs a
        // case here and a higher count in the constructor.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTvNominalVisible((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmBAmountField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmLoggedIn((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeVmBPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmTvNameVisible((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmTvEmailVisible((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmBEmail((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeVmTvHpVisible((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeVmBDonator((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTvNominalVisible(androidx.databinding.ObservableField<java.lang.String> VmTvNominalVisible, int fieldId) {
        // fieldId 0 is the id these observables report when their whole value changes. Any other
        // id is ignored and returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0 feeds the tvNominal text; the rebind runs only the blocks whose mask
                    // includes this bit.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBAmountField(androidx.databinding.ObservableField<java.lang.String> VmBAmountField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLoggedIn(androidx.databinding.ObservableBoolean VmLoggedIn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 2 reaches the 0xa04 block, which switches mboundView3 between GONE and
                    // VISIBLE.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBPhone(androidx.databinding.ObservableField<java.lang.String> VmBPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTvNameVisible(androidx.databinding.ObservableField<java.lang.String> VmTvNameVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 4 refreshes both the tvNama text and the edtFname background, because
                    // both come from the same field.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTvEmailVisible(androidx.databinding.ObservableField<java.lang.String> VmTvEmailVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBEmail(androidx.databinding.ObservableField<java.lang.String> VmBEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTvHpVisible(androidx.databinding.ObservableField<java.lang.String> VmTvHpVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBDonator(androidx.databinding.ObservableField<java.lang.String> VmBDonator, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swapping the flags out under the lock means a change that arrives while this method runs
        // sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mVm is read once, so a single pass works on one ViewModel even if setVm runs at the same
        // time.
        id.gits.asuh_hafiz.detail.donate.DonateViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.String> vmTvNominalVisible = null;
        java.lang.String vmTvNominalVisibleGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmBAmountField = null;
        java.lang.String vmBAmountFieldGet = null;
        androidx.databinding.ObservableBoolean vmLoggedIn = null;
        boolean vmLoggedInGet = false;
        int vmLoggedInViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> vmBPhone = null;
        java.lang.String vmBPhoneGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmTvNameVisible = null;
        java.lang.String vmTvNameVisibleGet = null;
        boolean vmTvNameVisibleNotEmpty = false;
        android.graphics.drawable.Drawable edtFnameBackground = null;
        androidx.databinding.ObservableField<java.lang.String> vmTvEmailVisible = null;
        java.lang.String vmTvEmailVisibleGet = null;
        boolean vmTvEmailVisibleNotEmpty = false;
        android.graphics.drawable.Drawable edtEmailBackground = null;
        androidx.databinding.ObservableField<java.lang.String> vmBEmail = null;
        java.lang.String vmBEmailGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmTvHpVisible = null;
        java.lang.String vmTvHpVisibleGet = null;
        boolean vmTvHpVisibleNotEmpty = false;
        android.graphics.drawable.Drawable edtHpBackground = null;
        androidx.databinding.ObservableField<java.lang.String> vmBDonator = null;
        java.lang.String vmBDonatorGet = null;

        // 0xbff covers bits 0 to 9 and bit 11; when only the listener bit 0x400 is set, no
        // ViewModel field is read.
        if ((dirtyFlags & 0xbffL) != 0) {


            // Each mask is the field's own bit plus vm (0x200) and invalidate-all (0x800). For
            // example, after setVm only 0x200 is set, and 0x200 & 0xa01 is non-zero, so this field
            // is fetched again from the new ViewModel.
            if ((dirtyFlags & 0xa01L) != 0) {

                    if (vm != null) {
                        // read vm.tvNominalVisible
                        vmTvNominalVisible = vm.getTvNominalVisible();
                    }
                    // Subscribes slot 0 to the current observable in place of the previous one;
                    // with a null vm it registers null, so later changes to the old ViewModel's
                    // field no longer mark this binding dirty.
                    updateRegistration(0, vmTvNominalVisible);


                    // A missing field leaves the value null, and that null is what setText later
                    // receives for tvNominal.
                    if (vmTvNominalVisible != null) {
                        // read vm.tvNominalVisible.get()
                        vmTvNominalVisibleGet = vmTvNominalVisible.get();
                    }
            }
            // Worked example: the user types in edtAmount, the inverse listener sets bAmountField,
            // bit 0x2 is set, and only this read block and the matching 0xa02 write run.
            if ((dirtyFlags & 0xa02L) != 0) {

                    if (vm != null) {
                        // read vm.bAmountField
                        vmBAmountField = vm.getBAmountField();
                    }
                    updateRegistration(1, vmBAmountField);


                    if (vmBAmountField != null) {
                        // read vm.bAmountField.get()
                        vmBAmountFieldGet = vmBAmountField.get();
                    }
            }
            if ((dirtyFlags & 0xa04L) != 0) {

                    if (vm != null) {
                        // read vm.loggedIn
                        vmLoggedIn = vm.getLoggedIn();
                    }
                    updateRegistration(2, vmLoggedIn);


                    // When the field is null, vmLoggedInGet stays false, so the result below is
                    // VISIBLE; only a true value yields GONE.
                    if (vmLoggedIn != null) {
                        // read vm.loggedIn.get()
                        vmLoggedInGet = vmLoggedIn.get();
                    }
                // These branch bits go into the local copy only and record which side of the
                // condition this pass took.
                if((dirtyFlags & 0xa04L) != 0) {
                    if(vmLoggedInGet) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read vm.loggedIn.get() ? View.GONE : View.VISIBLE
                    vmLoggedInViewGONEViewVISIBLE = ((vmLoggedInGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0xa08L) != 0) {

                    if (vm != null) {
                        // read vm.bPhone
                        vmBPhone = vm.getBPhone();
                    }
                    updateRegistration(3, vmBPhone);


                    if (vmBPhone != null) {
                        // read vm.bPhone.get()
                        vmBPhoneGet = vmBPhone.get();
                    }
            }
            // One read of vm.tvNameVisible feeds two outputs: its text goes to tvNama, and the
            // comparison below picks bg_field_auth_error or bg_field_auth for edtFname.
            if ((dirtyFlags & 0xa10L) != 0) {

                    if (vm != null) {
                        // read vm.tvNameVisible
                        vmTvNameVisible = vm.getTvNameVisible();
                    }
                    updateRegistration(4, vmTvNameVisible);


                    if (vmTvNameVisible != null) {
                        // read vm.tvNameVisible.get()
                        vmTvNameVisibleGet = vmTvNameVisible.get();
                    }


                    // read vm.tvNameVisible.get() != ""
                    vmTvNameVisibleNotEmpty = (vmTvNameVisibleGet) != "";
                if((dirtyFlags & 0xa10L) != 0) {
                    if(vmTvNameVisibleNotEmpty) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read vm.tvNameVisible.get() != "" ? @drawable/bg_field_auth_error : @drawable/bg_field_auth
                    edtFnameBackground = ((vmTvNameVisibleNotEmpty) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.edtFname.getContext(), R.drawable.bg_field_auth_error)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.edtFname.getContext(), R.drawable.bg_field_auth)));
            }
            // Same two-output pattern, from vm.tvEmailVisible to the tvEmail text and the edtEmail
            // background.
            if ((dirtyFlags & 0xa20L) != 0) {

                    if (vm != null) {
                        // read vm.tvEmailVisible
                        vmTvEmailVisible = vm.getTvEmailVisible();
                    }
                    updateRegistration(5, vmTvEmailVisible);


                    if (vmTvEmailVisible != null) {
                        // read vm.tvEmailVisible.get()
                        vmTvEmailVisibleGet = vmTvEmailVisible.get();
                    }


                    // read vm.tvEmailVisible.get() != ""
                    vmTvEmailVisibleNotEmpty = (vmTvEmailVisibleGet) != "";
                if((dirtyFlags & 0xa20L) != 0) {
                    if(vmTvEmailVisibleNotEmpty) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read vm.tvEmailVisible.get() != "" ? @drawable/bg_field_auth_error : @drawable/bg_field_auth
                    edtEmailBackground = ((vmTvEmailVisibleNotEmpty) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.edtEmail.getContext(), R.drawable.bg_field_auth_error)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.edtEmail.getContext(), R.drawable.bg_field_auth)));
            }
            if ((dirtyFlags & 0xa40L) != 0) {

                    if (vm != null) {
                        // read vm.bEmail
                        vmBEmail = vm.getBEmail();
                    }
                    updateRegistration(6, vmBEmail);


                    if (vmBEmail != null) {
                        // read vm.bEmail.get()
                        vmBEmailGet = vmBEmail.get();
                    }
            }
            // Same pattern, from vm.tvHpVisible to tvHp and edtHp; here the drawable id is chosen
            // first and then loaded with a single getDrawable call.
            if ((dirtyFlags & 0xa80L) != 0) {

                    if (vm != null) {
                        // read vm.tvHpVisible
                        vmTvHpVisible = vm.getTvHpVisible();
                    }
                    updateRegistration(7, vmTvHpVisible);


                    if (vmTvHpVisible != null) {
                        // read vm.tvHpVisible.get()
                        vmTvHpVisibleGet = vmTvHpVisible.get();
                    }


                    // read vm.tvHpVisible.get() != ""
                    vmTvHpVisibleNotEmpty = (vmTvHpVisibleGet) != "";
                if((dirtyFlags & 0xa80L) != 0) {
                    if(vmTvHpVisibleNotEmpty) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read vm.tvHpVisible.get() != "" ? @drawable/bg_field_auth_error : @drawable/bg_field_auth
                    edtHpBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.edtHp.getContext(), ((vmTvHpVisibleNotEmpty) ? (R.drawable.bg_field_auth_error) : (R.drawable.bg_field_auth)));
            }
            // 0xb00 is bit 8 (0x100) plus vm (0x200) and invalidate-all (0x800).
            if ((dirtyFlags & 0xb00L) != 0) {

                    if (vm != null) {
                        // read vm.bDonator
                        vmBDonator = vm.getBDonator();
                    }
                    updateRegistration(8, vmBDonator);


                    if (vmBDonator != null) {
                        // read vm.bDonator.get()
                        vmBDonatorGet = vmBDonator.get();
                    }
            }
        // batch finished
        }
        // The write phase begins here; each view is set only when its mask matched above, so the
        // local values it uses were filled in during this same pass.
        if ((dirtyFlags & 0xa02L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtAmount, vmBAmountFieldGet);
        }
        // Bit 11 comes from invalidateAll, so the text watchers and click listeners are attached
        // after construction or after a later invalidateAll, not on ordinary field changes.
        if ((dirtyFlags & 0x800L) != 0) {

            // The last argument is the inverse listener, so each edit in the field runs it and
            // pushes the text into the ViewModel.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtAmount, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtAmountandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtEmailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtFname, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtFnameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtHp, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtHpandroidTextAttrChanged);
            // linBtn gets source id 2 (donate) and mboundView4 gets source id 1 (login).
            this.linBtn.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xa20L) != 0) {

            // edtEmail takes its background from the tvEmailVisible branch here and its text from
            // vm.bEmail below, under separate masks.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.edtEmail, edtEmailBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmail, vmTvEmailVisibleGet);
        }
        if ((dirtyFlags & 0xa40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtEmail, vmBEmailGet);
        }
        if ((dirtyFlags & 0xa10L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.edtFname, edtFnameBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNama, vmTvNameVisibleGet);
        }
        if ((dirtyFlags & 0xb00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtFname, vmBDonatorGet);
        }
        if ((dirtyFlags & 0xa80L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.edtHp, edtHpBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHp, vmTvHpVisibleGet);
        }
        if ((dirtyFlags & 0xa08L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtHp, vmBPhoneGet);
        }
        if ((dirtyFlags & 0xa04L) != 0) {

            // Worked example: loggedIn changes to true, so only 0x4 is set; among the writes only
            // this one runs, and mboundView3 becomes GONE.
            this.mboundView3.setVisibility(vmLoggedInViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNominal, vmTvNominalVisibleGet);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener
        id.gits.asuh_hafiz.detail.donate.DonateUserActionListener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // mListener is read at click time, so clicks made before setListener, or while the
        // listener is null, are ignored.
        switch(sourceId) {
            case 1: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {

                    // Source 1 comes from mCallback2 on mboundView4.
                    listener.login();
                }
                break;
            }
            case 2: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {

                    // Source 2 comes from mCallback3 on linBtn.
                    listener.donate();
                }
                break;
            }
        }
    }
}
// Flag mapping
//  0: vm.tvNominalVisible
//  1: vm.bAmountField
//  2: vm.loggedIn
//  3: vm.bPhone
//  4: vm.tvNameVisible
//  5: vm.tvEmailVisible
//  6: vm.bEmail
//  7: vm.tvHpVisible
//  8: vm.bDonator
//  9: vm
//  10: listener
//  11: invalidate all
//  12: vm.tvEmailVisible.get() != "" - false
//  13: vm.tvEmailVisible.get() != "" - true
//  14: vm.tvHpVisible.get() != "" - false
//  15: vm.tvHpVisible.get() != "" - true
//  16: vm.tvNameVisible.get() != "" - false
//  17: vm.tvNameVisible.get() != "" - true
//  18: vm.loggedIn.get() - false
//  19: vm.loggedIn.get() - true
// flag mapping end
