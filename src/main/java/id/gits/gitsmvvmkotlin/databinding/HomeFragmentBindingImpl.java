/*
 * Concrete binding for home_fragment that passes the home screen's view model and action listener
 * into its included sections and wires three clickable text views. mapBindings fills an
 * index-addressed array of 37 view slots from two static tables. sIncludes places six included
 * sections at slots 5 to 10 under the container at slot 1, and sViewsWithIds maps view ids to
 * slots 11 to 36. Setters and section changes set bits in mDirtyFlags under the object lock.
 * executeBindings takes and clears those bits, pushes only the affected values, then runs pending
 * bindings on every section. Clicks return through _internalCallbackOnClick with the source id
 * given to each callback.
 */
package id.gits.gitsmvvmkotlin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements the callback Listener so the three OnClickListener objects built in the constructor
 * can route clicks back here with their source ids.
 */
public class HomeFragmentBindingImpl extends HomeFragmentBinding implements id.gits.gitsmvvmkotlin.generated.callback.OnClickListener.Listener {

    /**
     * Static, so the include table and the id table are built once per class load and shared by
     * every instance.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 37 is the total number of slots, indices 0 to 36, and is the same count passed to
        // mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(37);
        // The three arrays are parallel: each include name is paired with its slot index and its
        // layout resource, for example home_klinik_section with slot 10. These indices must match
        // the casts in the private constructor.
        sIncludes.setIncludes(1, 
            new String[] {"home_banner_section", "home_muslimlifepay_bar", "home_banner_qurban", "home_voucher_section", "home_event_section", "home_klinik_section"},
            new int[] {5, 6, 7, 8, 9, 10},
            new int[] {id.gits.gitsmvvmkotlin.R.layout.home_banner_section, id.gits.gitsmvvmkotlin.R.layout.home_muslimlifepay_bar, id.gits.gitsmvvmkotlin.R.layout.home_banner_qurban, id.gits.gitsmvvmkotlin.R.layout.home_voucher_section, id.gits.gitsmvvmkotlin.R.layout.home_event_section, id.gits.gitsmvvmkotlin.R.layout.home_klinik_section});
        // Views that are reached only by id get slots from 11 upward. Those below are taken by the
        // root (0), the container (1), the three bound text views (2 to 4) and the six includes (5
        // to 10).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.home, 11);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.card_jadwal_sholat, 12);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.img_apps_ico, 13);
        sViewsWithIds.put(id.gits.imsakiyah.R.id.tv_jadwal, 14);
        sViewsWithIds.put(id.gits.imsakiyah.R.id.tv_city, 15);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.img_jadwal, 16);
        sViewsWithIds.put(id.gits.imsakiyah.R.id.pb_header_adzan, 17);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.swipe_home, 18);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.shimmer_menu, 19);
        sViewsWithIds.put(id.gits.imsakiyah.R.id.recycler_nav_menus, 20);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.recycler_dummy_menus, 21);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.rel_baznas, 22);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.img_klinik_icon, 23);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.imgv_enter, 24);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.rel_events, 25);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.tv_events, 26);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.recycler_event, 27);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.shimmer_charity, 28);
        sViewsWithIds.put(id.gits.imsakiyah.R.id.recycler_charity, 29);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.lin_charity_dummy, 30);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.shimmer_hafiz, 31);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.recycler_hafizh, 32);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.lin_hafiz_dummy, 33);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.shimmer_news, 34);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.recycler_news, 35);
        sViewsWithIds.put(id.gits.gitsmvvmkotlin.R.id.lin_news_dummy, 36);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Slot 1, the container holding the six included sections. It is kept only so its tag can be
     * cleared in the constructor.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Slot 2. executeBindings gives it mCallback1, whose click calls seeAllCharity.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Slot 3. It gets mCallback2, whose click calls seeAllHafiz.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Slot 4. It gets mCallback3, whose click calls seeAllNews.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each callback is created once in the constructor. Its source id (1, 2 or 3) selects the
     * branch in _internalCallbackOnClick, so the number and the listener method must stay paired.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings walks the inflated tree from root and returns an array whose slot indices follow
     * the two static tables. The private constructor then casts each slot to its concrete type.
     */
    public HomeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 6 observed local fields, matching cases 0 to 5 in onFieldChange.
     */
    private HomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (id.gits.gitsmvvmkotlin.databinding.HomeBannerSectionBinding) bindings[5]
            , (id.gits.gitsmvvmkotlin.databinding.HomeEventSectionBinding) bindings[9]
            , (id.gits.gitsmvvmkotlin.databinding.HomeKlinikSectionBinding) bindings[10]
            , (id.gits.gitsmvvmkotlin.databinding.HomeBannerQurbanBinding) bindings[7]
            , (id.gits.gitsmvvmkotlin.databinding.HomeMuslimlifepayBarBinding) bindings[6]
            , (id.gits.gitsmvvmkotlin.databinding.HomeVoucherSectionBinding) bindings[8]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.ProgressBar) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[32]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[25]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[28]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[31]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[19]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[34]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[14]
            );
        // Links each section binding to this one as its container before any rebind is requested.
        setContainedBinding(this.layoutBannerSection);
        setContainedBinding(this.layoutEventSection);
        setContainedBinding(this.layoutKlinikSection);
        setContainedBinding(this.layoutKurbanBanner);
        setContainedBinding(this.layoutMulimlifepayBar);
        setContainedBinding(this.layoutVoucherSection);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Bound views carry a tag that lets mapBindings find them, and it is cleared once the view
        // is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new id.gits.gitsmvvmkotlin.generated.callback.OnClickListener(this, 2);
        mCallback3 = new id.gits.gitsmvvmkotlin.generated.callback.OnClickListener(this, 3);
        mCallback1 = new id.gits.gitsmvvmkotlin.generated.callback.OnClickListener(this, 1);
        // Must come after the callbacks are created, because the first executeBindings attaches
        // them to the text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x100 is included in every mask executeBindings tests (0x180, 0x140 and 0x100). Setting
        // only this bit therefore forces all three steps: pushing the listener, pushing the view
        // model and attaching the click listeners.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        // Each section is invalidated as well, so a full refresh also reaches the views owned by
        // the included layouts.
        layoutBannerSection.invalidateAll();
        layoutMulimlifepayBar.invalidateAll();
        layoutKurbanBanner.invalidateAll();
        layoutVoucherSection.invalidateAll();
        layoutEventSection.invalidateAll();
        layoutKlinikSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutBannerSection.hasPendingBindings()) {
            return true;
        }
        if (layoutMulimlifepayBar.hasPendingBindings()) {
            return true;
        }
        if (layoutKurbanBanner.hasPendingBindings()) {
            return true;
        }
        if (layoutVoucherSection.hasPendingBindings()) {
            return true;
        }
        if (layoutEventSection.hasPendingBindings()) {
            return true;
        }
        if (layoutKlinikSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for unknown ids, so generic callers can tell this layout has no such variable.
     * An object of the wrong type makes the cast throw ClassCastException, while null passes.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the id of the vm variable, 2 the id of the listener variable
        if (4 == variableId) {
            setVm((id.gits.gitsmvvmkotlin.main.home.HomeViewModel) variable);
        }
        else if (2 == variableId) {
            setListener((id.gits.gitsmvvmkotlin.main.home.HomeUserActionListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value, sets flag 6 under the lock, notifies observers of property 4 and schedules
     * a rebind. The value reaches the banner and voucher sections only in the next
     * executeBindings, not here.
     */
    public void setVm(@Nullable id.gits.gitsmvvmkotlin.main.home.HomeViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Same sequence with flag 7 and property 2. The listener is forwarded to the banner and klinik
     * sections at the next rebind.
     */
    public void setListener(@Nullable id.gits.gitsmvvmkotlin.main.home.HomeUserActionListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Forwards the owner to every section, so the LiveData each one observes follows the same
     * lifecycle as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutBannerSection.setLifecycleOwner(lifecycleOwner);
        layoutMulimlifepayBar.setLifecycleOwner(lifecycleOwner);
        layoutKurbanBanner.setLifecycleOwner(lifecycleOwner);
        layoutVoucherSection.setLifecycleOwner(lifecycleOwner);
        layoutEventSection.setLifecycleOwner(lifecycleOwner);
        layoutKlinikSection.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot of a watched section. Its bit in mDirtyFlags uses the same order,
     * for example slot 3, the voucher section, maps to 0x8. Unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutEventSection((id.gits.gitsmvvmkotlin.databinding.HomeEventSectionBinding) object, fieldId);
            case 1 :
                return onChangeLayoutBannerSection((id.gits.gitsmvvmkotlin.databinding.HomeBannerSectionBinding) object, fieldId);
            case 2 :
                return onChangeLayoutKlinikSection((id.gits.gitsmvvmkotlin.databinding.HomeKlinikSectionBinding) object, fieldId);
            case 3 :
                return onChangeLayoutVoucherSection((id.gits.gitsmvvmkotlin.databinding.HomeVoucherSectionBinding) object, fieldId);
            case 4 :
                return onChangeLayoutKurbanBanner((id.gits.gitsmvvmkotlin.databinding.HomeBannerQurbanBinding) object, fieldId);
            case 5 :
                return onChangeLayoutMulimlifepayBar((id.gits.gitsmvvmkotlin.databinding.HomeMuslimlifepayBarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change reported for the whole object, sets bit 0x1. Any other field id is
     * ignored and returns false.
     */
    private boolean onChangeLayoutEventSection(id.gits.gitsmvvmkotlin.databinding.HomeEventSectionBinding LayoutEventSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * As above, fieldId 0 sets 0x2. Any nonzero flag makes hasPendingBindings return true.
     */
    private boolean onChangeLayoutBannerSection(id.gits.gitsmvvmkotlin.databinding.HomeBannerSectionBinding LayoutBannerSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * fieldId 0 sets 0x4 for the klinik section.
     */
    private boolean onChangeLayoutKlinikSection(id.gits.gitsmvvmkotlin.databinding.HomeKlinikSectionBinding LayoutKlinikSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * fieldId 0 sets 0x8 for the voucher section.
     */
    private boolean onChangeLayoutVoucherSection(id.gits.gitsmvvmkotlin.databinding.HomeVoucherSectionBinding LayoutVoucherSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * fieldId 0 sets 0x10 for the qurban banner.
     */
    private boolean onChangeLayoutKurbanBanner(id.gits.gitsmvvmkotlin.databinding.HomeBannerQurbanBinding LayoutKurbanBanner, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * fieldId 0 sets 0x20 for the payment bar section.
     */
    private boolean onChangeLayoutMulimlifepayBar(id.gits.gitsmvvmkotlin.databinding.HomeMuslimlifepayBarBinding LayoutMulimlifepayBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes the flags in one locked step. A setter that runs during binding then sets
     * fresh bits for the next pass instead of having them wiped.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads both fields into locals once, so the two checks below use the same values.
        id.gits.gitsmvvmkotlin.main.home.HomeViewModel vm = mVm;
        id.gits.gitsmvvmkotlin.main.home.HomeUserActionListener listener = mListener;
        // 0x180 means listener (0x80) or full refresh (0x100). For example, after setListener
        // alone the flags are 0x80: this block runs, but the vm block, which tests 0x140, does
        // not.
        if ((dirtyFlags & 0x180L) != 0) {
            this.layoutBannerSection.setListener(listener);
            this.layoutKlinikSection.setListener(listener);
        }
        // 0x140 means vm (0x40) or full refresh. Only the banner and voucher sections receive the
        // view model.
        if ((dirtyFlags & 0x140L) != 0) {
            this.layoutBannerSection.setVm(vm);
            this.layoutVoucherSection.setVm(vm);
        }
        // Runs only on a full refresh. The callbacks are final and never replaced, so attaching
        // them once is enough.
        if ((dirtyFlags & 0x100L) != 0) {
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
            this.mboundView4.setOnClickListener(mCallback3);
        }
        // Sections execute their own pending bindings after their variables were set above, so
        // they see the new values in this same pass.
        executeBindingsOn(layoutBannerSection);
        executeBindingsOn(layoutMulimlifepayBar);
        executeBindingsOn(layoutKurbanBanner);
        executeBindingsOn(layoutVoucherSection);
        executeBindingsOn(layoutEventSection);
        executeBindingsOn(layoutKlinikSection);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // listener
                id.gits.gitsmvvmkotlin.main.home.HomeUserActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                // With no listener set, for example before setListener, the click is dropped
                // silently.
                if (listenerJavaLangObjectNull) {
                    listener.seeAllCharity();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // listener
                id.gits.gitsmvvmkotlin.main.home.HomeUserActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                // Same null guard; a set listener receives seeAllHafiz.
                if (listenerJavaLangObjectNull) {
                    listener.seeAllHafiz();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // listener
                id.gits.gitsmvvmkotlin.main.home.HomeUserActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                // Same null guard; a set listener receives seeAllNews.
                if (listenerJavaLangObjectNull) {
                    listener.seeAllNews();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutEventSection
        flag 1 (0x2L): layoutBannerSection
        flag 2 (0x4L): layoutKlinikSection
        flag 3 (0x8L): layoutVoucherSection
        flag 4 (0x10L): layoutKurbanBanner
        flag 5 (0x20L): layoutMulimlifepayBar
        flag 6 (0x40L): vm
        flag 7 (0x80L): listener
        flag 8 (0x100L): null
    flag mapping end*/
}
