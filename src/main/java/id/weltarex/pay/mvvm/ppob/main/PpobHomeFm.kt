/*
 * A home screen fragment that shows the user's balance, a history badge and a menu list, and sends
 * each menu choice to a product screen. setupViews builds the dialogs and the menu adapter, wires
 * the click and refresh handlers, and runs any route passed in the arguments. obtainVm subscribes
 * to the view model's LiveData, which toggles progress bars, fills the balance and badge, replaces
 * the menu items, and picks between opening the top-up screen and asking for confirmation. The
 * observers use lateinit dialogs and an adapter that setupViews assigns, so if any of them fires
 * before that, it throws. route writes the slug and product id into the activity view model's
 * trxParam before it navigates.
 */
package id.weltarex.pay.mvvm.ppob.main

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.listener.PpobHomeMenuListener
import id.weltarex.pay.mvvm.ppob.main.pln.PlnFm
import id.weltarex.pay.mvvm.ppob.main.pulsa_data.PulsaDataPackageFm
import id.weltarex.pay.mvvm.ppob.main.setting.ProfileSettingFm
import id.weltarex.pay.mvvm.ppob.main.topup_balance.TopupBalanceFm
import id.weltarex.pay.mvvm.ppob.main.trx_history.TrxHistoryFm
import id.weltarex.pay.util.actionOnResume
import id.weltarex.pay.util.convertToRupiah
import id.weltarex.pay.util.createDialogLoader
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack
import id.weltarex.pay.util.showDialogOk
import id.weltarex.pay.util.withArgs

class PpobHomeFm: BaseFragment<PpobHomeVM>(), PpobHomeMenuListener {
    override fun resLayout(): Int {
        return R.layout.ppob_home_fm
    }

    override fun obtainVm(): PpobHomeVM {
        return obtainViewModel(PpobHomeVM::class.java).also { vm ->
            vm.isRequesting.observe(viewLifecycleOwner, Observer { state ->
                state?.let {
                    // The whole-page spinner follows isRequesting, and null values are ignored.
                    view!!.findViewById<ProgressBar>(R.id.pb_page).visibility = if (it) View.VISIBLE else View.GONE
                }
            })

            vm.statusTopupRequesting.observe(viewLifecycleOwner, Observer { state ->
                state?.let {
                    view!!.findViewById<ProgressBar>(R.id.pb_topup).visibility = if (it) View.VISIBLE else View.GONE
                    // INVISIBLE rather than GONE keeps the top-up button's space in the layout
                    // while its spinner shows.
                    view!!.findViewById<LinearLayout>(R.id.lin_topup).visibility = if (it) View.INVISIBLE else View.VISIBLE
                }
            })

            vm.cancelTopupReq.observe(viewLifecycleOwner, Observer { state ->
                state?.let {
                    // The loader is always dismissed first and then shown again only for true, so
                    // false hides it and repeated true values never stack.
                    loaderDialog.dismiss()
                    if (it) loaderDialog.show()
                }
            })

            vm.topupCancelDone.observe(viewLifecycleOwner, Observer {
                replaceFragmentInActivityWithBackStack(TopupBalanceFm.newInstance(), R.id.frame_container)
            })

            vm.topupStatus.observe(viewLifecycleOwner, Observer { res ->
                res?.let {
                    // A null ongoingTopup counts as 0. With 0 or less, the top-up screen opens
                    // directly. With 2, the confirmation dialog shows instead.
                    if ((it.ongoingTopup ?: 0) <= 0){
                        replaceFragmentInActivityWithBackStack(TopupBalanceFm.newInstance(), R.id.frame_container)
                    } else {
                        topupDialog.dismiss()
                        topupDialog.show()
                    }
                }
            })

            vm.userStatus.observe(viewLifecycleOwner, Observer { res ->
                res?.let {
                    view!!.findViewById<TextView>(R.id.tv_badge_counter).text = (it.historyBadges ?: 0).toString()
                    // A null historyBadges shows "0" with the badge hidden. A value of 3 shows "3"
                    // and makes the badge visible.
                    view!!.findViewById<TextView>(R.id.tv_badge_counter).visibility = if ((it.historyBadges ?: 0) > 0) View.VISIBLE else View.INVISIBLE
                    // A null balance is shown as 0.0.
                    view!!.findViewById<TextView>(R.id.tv_balance).text = convertToRupiah(it.balance ?: 0.0,false)
                }
            })

            vm.updateParentMenu.observe(viewLifecycleOwner, Observer { res ->
                res?.let {
                    ppobParentMenuAdapter.replaceAll(it)
                }
            })
        }
    }

    //load indicator
    lateinit var loaderDialog: AlertDialog

    //confirm topup
    lateinit var topupDialog: AlertDialog
    /**
     * Builds the dialog for an unfinished top-up. The leave button closes it and asks the view
     * model to cancel the ongoing top-up. The back button only closes it.
     */
    fun initiateConfirmTopupDialog(){
        topupDialog = AlertDialog.Builder(requireActivity()).create()
        val dialogView = View.inflate(requireActivity(), R.layout.dialog_confirm_topup, null)
        dialogView.findViewById<TextView>(R.id.btn_leave)?.setOnClickListener {
            topupDialog.dismiss()
            myVm.cancelOngoingTopup()
        }
        dialogView.findViewById<TextView>(R.id.btn_back)?.setOnClickListener {
            topupDialog.dismiss()
        }
        // With a transparent window, only the inflated layout's own background is visible.
        topupDialog.window?.setBackgroundDrawableResource(
            android.R.color.transparent
        )
        topupDialog.setView(dialogView)
    }

    //info alert dialog
    lateinit var infoDialog: Dialog
    /**
     * Keeps the first element of what showDialogOk returns as the dialog. route shows it for
     * inactive menu items.
     */
    fun initiateSuccessDialog(){
        infoDialog = requireContext().showDialogOk(
            getString(R.string.feature_not_available),
            View.OnClickListener {
                infoDialog.dismiss()
            }
        ).first()
    }

    /**
     * The dialogs and adapter are created before the argument routing at the end, because route
     * may show infoDialog.
     */
    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.title = getString(R.string.app_title)
        (requireActivity() as PpobActivity).setupToolbarStyle(true, true)

        loaderDialog = createDialogLoader()
        initiateSuccessDialog()
        initiateConfirmTopupDialog()
        ppobParentMenuAdapter = PpobParentMenuAdapter(ArrayList(), this)
        view!!.findViewById<RecyclerView>(R.id.rv_parent_menu).adapter = ppobParentMenuAdapter

        view!!.findViewById<LinearLayout>(R.id.lin_profile).setOnClickListener {
            replaceFragmentInActivityWithBackStack(ProfileSettingFm.newInstance(), R.id.frame_container)
        }

        view!!.findViewById<LinearLayout>(R.id.lin_history).setOnClickListener {
            moveToHistory()
        }

        view!!.findViewById<LinearLayout>(R.id.lin_topup).setOnClickListener {
            myVm.checkTopupStatus()
        }

        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_home).setOnRefreshListener {
            // The pull-to-refresh spinner is cleared at once. Loading progress is then shown by
            // the isRequesting observer.
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_home).isRefreshing = false
            myVm.start()
        }

        // Arguments from newInstance can jump straight to a product. An empty slug skips this.
        arguments?.getString("extra-prod-type")?.let {
            if (it.isNotEmpty()){
                // A missing id or active flag becomes 0, and an inactive flag of 0 ends in the
                // info dialog.
                route(it, arguments?.getInt("extra-prod-id") ?: 0, arguments?.getInt("extra-is-active") ?: 0)
                // The keys are removed after routing, so a later setupViews on the same arguments
                // does not route again.
                arguments?.remove("extra-prod-type")
                arguments?.remove("extra-prod-id")
                arguments?.remove("extra-is-active")
            }
        }
    }

    fun moveToHistory(){
        actionOnResume {
            replaceFragmentInActivityWithBackStack(TrxHistoryFm.newInstance(), R.id.frame_container)
        }
    }

    override fun menuClicked(obj: ItemMenu) {
        route(obj.route, obj.id, obj.isActive)
    }

    /**
     * A zero isActive shows the info dialog. Any other value stores the slug and id on the
     * activity view model, then picks a screen. For example, "paket-data" opens
     * PulsaDataPackageFm.newInstance(1). An unknown slug still stores the params but navigates
     * nowhere.
     */
    fun route(slug: String, prodId: Int, isActive: Int) {
        if (isActive != 0){
            (requireActivity() as PpobActivity).obtainVm()
                .trxParam.slug = slug

            (requireActivity() as PpobActivity).obtainVm()
                .trxParam.productId = prodId

            when(slug){
                "beli-pulsa" -> replaceFragmentInActivityWithBackStack(PulsaDataPackageFm.newInstance(), R.id.frame_container)
                "paket-data" -> replaceFragmentInActivityWithBackStack(PulsaDataPackageFm.newInstance(1), R.id.frame_container)
                "pln" -> replaceFragmentInActivityWithBackStack(PlnFm.newInstance(), R.id.frame_container)
                "pascabayar" -> replaceFragmentInActivityWithBackStack(PulsaDataPackageFm.newInstance(2), R.id.frame_container)
                else -> {}
            }
        } else {
            infoDialog.dismiss()
            infoDialog.show()
        }
    }

    /**
     * The adapter starts with an empty list that the updateParentMenu observer replaces.
     */
    lateinit var ppobParentMenuAdapter: PpobParentMenuAdapter

    companion object {
        /**
         * With the defaults, the slug is empty, so setupViews shows the plain home screen without
         * routing.
         */
        fun newInstance(slug: String = "", prodId: Int = 0, isActive: Int = 0) = PpobHomeFm().withArgs {
            putString("extra-prod-type", slug)
            putInt("extra-prod-id", prodId)
            putInt("extra-is-active", isActive)
        }
    }
}
