/*
 * Shows a filterable, paginated transaction history inside PpobActivity, and routes taps on
 * entries to the detail screen, the top-up flow or a repurchase. setupViews builds the filter and
 * history adapters. It then calls dataState, which selects a filter, resets the view model and
 * loads the first page. Scrolling to the end loads more pages while the view model reports more.
 * obtainVm wires LiveData observers that drive the progress bars, the loader, the list and
 * navigation to TopupBalanceFm. Results from the detail screen come back through resultLauncher
 * and choose between reloading, rechecking top-up status and repurchasing.
 */
package id.weltarex.pay.mvvm.ppob.main.trx_history

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.listener.FilterListener
import id.weltarex.pay.listener.TrxHistoryListener
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.ppob.main.PpobDetailActivity
import id.weltarex.pay.mvvm.ppob.main.PpobHomeFm
import id.weltarex.pay.mvvm.ppob.main.topup_balance.TopupBalanceFm
import id.weltarex.pay.util.actionOnResume
import id.weltarex.pay.util.createDialogLoader
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.openWhatsApp
import id.weltarex.pay.util.replaceFragmentInActivity
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack

/**
 * Receives filter taps through filterClick, and row and button taps through itemClicked and
 * btnClicked.
 */
class TrxHistoryFm : BaseFragment<TrxHistoryVM>(), TrxHistoryListener, FilterListener {
    override fun resLayout(): Int = R.layout.trx_history_fm
    lateinit var filterAdapter: FilterAdapter
    lateinit var trxHistoryAdapter: TrxHistoryAdapter
    lateinit var loaderDialog: AlertDialog
    lateinit var topupDialog: AlertDialog

    companion object {
        fun newInstance(): TrxHistoryFm = TrxHistoryFm()
    }

    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            title = getString(R.string.trx_history)
        }
        (requireActivity() as PpobActivity).setupToolbarStyle(false)
        // Both dialogs are lateinit and are used by the cancelTopupReq and topupStatus observers,
        // so they must be assigned before those observers fire.
        loaderDialog = createDialogLoader()
        initiateConfirmTopupDialog()
        // Each key is passed to the view model as currentFilter. Index 1 ("topup") is the entry
        // whose counter badgeCounter updates.
        filterAdapter = FilterAdapter(
            arrayListOf(
                ItemFilter(R.string.all_trx, "semua"),
                ItemFilter(R.string.top_up, "topup"),
                ItemFilter(R.string.buying, "pembelian")
            ),
            this
        )
        // Selects the saved filter, or the first one. Through filterClick this marks the filter
        // selected, resets the view model and requests the first page.
        dataState()
        trxHistoryAdapter = TrxHistoryAdapter(arrayListOf(), this)
        requireView().findViewById<RecyclerView>(R.id.rv_filter).apply {
            adapter = filterAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.rv_history).apply {
            adapter = trxHistoryAdapter
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_history).apply {
            setOnRefreshListener {
                // The swipe spinner is cleared at once, because loading progress is shown by the
                // progress bars driven by isRequesting.
                isRefreshing = false
                myVm.reset()
                myVm.loadHistory()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_history)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The cast requires rv_history to use a LinearLayoutManager.
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    // load the next page once the last history item is fully visible
                    if (myVm.isRequesting.value != true
                        && myVm.more
                        && manager.findLastCompletelyVisibleItemPosition() == trxHistoryAdapter.itemCount - 1
                    ) {
                        // The isRequesting check prevents duplicate page requests, and more going
                        // false stops requests after the last page. For example, with 20 rows,
                        // reaching index 19 fully triggers the next load.
                        myVm.loadHistory()
                    }
                }
            })
    }

    /**
     * Builds the confirmation dialog once. "Leave" cancels the ongoing top-up, and the outcome
     * arrives through cancelTopupReq and topupCancelDone. "Back" only closes the dialog.
     */
    fun initiateConfirmTopupDialog() {
        topupDialog = AlertDialog.Builder(requireActivity()).create()
        val convertView = View.inflate(requireActivity(), R.layout.dialog_confirm_topup, null)
        val leaveTv: TextView? = convertView.findViewById(R.id.btn_leave)
        val backTv: TextView? = convertView.findViewById(R.id.btn_back)
        leaveTv?.setOnClickListener {
            topupDialog.dismiss()
            myVm.cancelOngoingTopup()
        }
        backTv?.setOnClickListener {
            topupDialog.dismiss()
        }
        topupDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        topupDialog.setView(convertView)
    }

    override fun obtainVm(): TrxHistoryVM {
        return obtainViewModel(TrxHistoryVM::class.java).apply {
            isRequesting.observe(viewLifecycleOwner) { isRequesting ->
                isRequesting ?: return@observe
                // The first page uses the centre bar and later pages use the bottom bar. For
                // example, page 1 shows progbar_center and page 3 shows progbar_bottom.
                requireView().findViewById<ProgressBar>(R.id.progbar_bottom).isVisible =
                    isRequesting && page != 1
                requireView().findViewById<ProgressBar>(R.id.progbar_center).isVisible =
                    isRequesting && page == 1
            }
            cancelTopupReq.observe(viewLifecycleOwner) { isRequesting ->
                isRequesting ?: return@observe
                // Dismissing before showing keeps a repeated true from stacking dialogs, while
                // false just hides the loader.
                loaderDialog.dismiss()
                if (isRequesting) loaderDialog.show()
            }
            topupStatus.observe(viewLifecycleOwner) { response ->
                response ?: return@observe
                // A null ongoingTopup counts as 0. With no ongoing top-up, this fragment's
                // back-stack entry, named by its class simple name, is popped inclusively and
                // TopupBalanceFm is pushed. Otherwise the user is asked whether to cancel the
                // ongoing top-up.
                if ((response.ongoingTopup ?: 0) <= 0) {
                    (requireActivity() as AppCompatActivity).supportFragmentManager.popBackStack(
                        TrxHistoryFm::class.simpleName,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                    replaceFragmentInActivityWithBackStack(
                        TopupBalanceFm.newInstance(),
                        R.id.frame_container
                    )
                } else {
                    topupDialog.dismiss()
                    topupDialog.show()
                }
            }
            // There is no null check here, so every emission navigates to the top-up screen.
            topupCancelDone.observe(viewLifecycleOwner) {
                (requireActivity() as AppCompatActivity).supportFragmentManager.popBackStack(
                    TrxHistoryFm::class.simpleName,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                replaceFragmentInActivityWithBackStack(
                    TopupBalanceFm.newInstance(),
                    R.id.frame_container
                )
            }
            badgeCounter.observe(viewLifecycleOwner) {
                it ?: return@observe
                // Relies on the filter order set in setupViews, where position 1 is the top-up
                // filter.
                filterAdapter.mData[1].counter = it
                filterAdapter.notifyItemChanged(1)
            }
            updateTrxHistory.observe(viewLifecycleOwner) {
                it ?: return@observe
                // The flag is true only for page 1, the same flag used when the list is cleared
                // after a detail result.
                trxHistoryAdapter.paginationData(it, page == 1)
            }
        }
    }

    override fun filterClick(pos: Int) {
        // Out-of-range positions are ignored. The new filter is selected and reloaded first, and
        // the previous one is deselected afterwards. For example, with currentFilterPos 0, tapping
        // 2 selects item 2, loads "pembelian", deselects item 0 and stores 2. Tapping the current
        // filter again reloads but keeps it selected.
        if (pos >= filterAdapter.mData.size) return
        filterAdapter.mData[pos].selected = true
        myVm.currentFilter = filterAdapter.mData[pos].filter
        filterAdapter.notifyItemChanged(pos)
        myVm.reset()
        myVm.loadHistory()
        if (myVm.currentFilterPos > -1 && myVm.currentFilterPos < filterAdapter.mData.size && pos != myVm.currentFilterPos) {
            filterAdapter.mData[myVm.currentFilterPos].selected = false
            filterAdapter.notifyItemChanged(myVm.currentFilterPos)
        }
        myVm.currentFilterPos = pos
    }

    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * before the fragment is started.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                actionOnResume {
                    // a positive "extra-detail" asks for a follow-up action, anything else reloads the list
                    val detail = result.data?.getIntExtra("extra-detail", 0) ?: 0
                    // A detail of 0 or less, including a missing extra, clears the rows and
                    // reloads from page 1. A value equal to the R.string.retopup resource id
                    // rechecks top-up status. Any other positive value repurchases, with missing
                    // extras defaulting to an empty string or 0.
                    when {
                        detail <= 0 -> {
                            trxHistoryAdapter.paginationData(emptyList(), true)
                            myVm.reset()
                            myVm.loadHistory()
                        }
                        detail == R.string.retopup -> {
                            myVm.checkTopupStatus()
                        }
                        else -> {
                            (requireActivity() as AppCompatActivity).supportFragmentManager.popBackStack(
                                TrxHistoryFm::class.simpleName,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                            repurchase(
                                result.data?.getStringExtra("extra-prod-type").orEmpty(),
                                result.data?.getIntExtra("extra-prod-id", 0) ?: 0,
                                result.data?.getIntExtra("extra-is-active", 0) ?: 0
                            )
                        }
                    }
                }
            }
        }

    /**
     * Pending top-ups open the detail screen in mode 2; every other item uses mode 1.
     */
    override fun itemClicked(obj: ItemTrxHistory) {
        resultLauncher.launch(
            PpobDetailActivity.startThisActivity(
                requireActivity(),
                obj.refCode,
                if (obj.productType == "topup" && obj.status == "pending") 2 else 1
            )
        )
    }

    /**
     * Swaps PpobHomeFm into frame_container for the given product.
     */
    fun repurchase(slug: String, prodId: Int, isActive: Int) {
        (requireActivity() as AppCompatActivity).replaceFragmentInActivity(
            PpobHomeFm.newInstance(slug, prodId, isActive),
            R.id.frame_container
        )
    }

    /**
     * For top-ups, pending opens the detail screen in mode 2 and processing opens WhatsApp with
     * the view model's number and message. Any other status rechecks status, which is handled by
     * the topupStatus observer. Other products pop this fragment and repurchase.
     */
    override fun btnClicked(obj: ItemTrxHistory) {
        if (obj.productType == "topup") {
            if (obj.status == "pending") resultLauncher.launch(
                PpobDetailActivity.startThisActivity(
                    requireActivity(),
                    obj.refCode,
                    2
                )
            )
            else if (obj.status == "processing") openWhatsApp(
                requireActivity(),
                myVm.waPhone,
                myVm.waMessage
            )
            else myVm.checkTopupStatus()
        } else {
            (requireActivity() as AppCompatActivity).supportFragmentManager.popBackStack(
                TrxHistoryFm::class.simpleName,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            repurchase(obj.slug, obj.prodId, obj.isActive)
        }
    }

    fun dataState() {
        // A currentFilterPos of -1 means no filter has been chosen yet. Otherwise the view model's
        // saved position is reused, so a recreated view restores the earlier filter.
        filterClick(if (myVm.currentFilterPos > -1) myVm.currentFilterPos else 0)
    }
}
