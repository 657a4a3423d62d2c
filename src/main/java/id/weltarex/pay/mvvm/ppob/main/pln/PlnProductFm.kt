/*
 * This fragment shows prepaid token and postpaid bill pages as tabs over a ViewPager. Its view
 * model is linked to the hosting activity's global view model, whose account id fills the customer
 * id field. billInquiry passes a transaction parameter on to the view model's inquiry.
 */
package id.weltarex.pay.mvvm.ppob.main.pln

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayoutMediator
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.ppob.main.PpobMainGlobalVM
import id.weltarex.pay.mvvm.ppob.main.TrxParam
import id.weltarex.pay.util.TabAdapter
import id.weltarex.pay.util.obtainViewModel
import kotlinx.android.synthetic.main.pln_product_fm.*

class PlnProductFm : BaseFragment<PlnProductVm>() {

    override fun obtainVm(): PlnProductVm {
        return obtainViewModel(PlnProductVm::class.java).apply {
            // The cast only succeeds when the fragment is hosted by PpobActivity; any other host
            // throws at this point.
            parentVM = (requireActivity() as PpobActivity).obtainVm()
            custId = parentVM.accountId
        }
    }

    override fun resLayout(): Int {
        return R.layout.pln_product_fm
    }

    lateinit var parentVM: PpobMainGlobalVM

    lateinit var tabAdapter: TabAdapter

    // Both pages are created with the fragment, and their order must match pagesTitle index by
    // index.
    val pages = listOf(PlnPrepaidFm.newInstance(), PlnPostpaidFm.newInstance())

    val pagesTitle =
        listOf(R.string.token_electric, R.string.bill_electric)

    fun billInquiry(trxParam: TrxParam) {
        myVm.inquiry(trxParam)
    }

    override fun setupViews() {
        ((requireActivity() as AppCompatActivity).supportActionBar)?.title =
            getString(R.string.electricity)
        (requireActivity() as PpobActivity).setupToolbarStyle(false)
        tabAdapter = TabAdapter(pages, this)
        edt_cust_id.setText(myVm.custId)
        vp_pln.adapter = tabAdapter
        // A limit of 2 keeps both pages alive when switching tabs, so their state is kept.
        vp_pln.offscreenPageLimit = 2
        // Each tab takes its title from the string resource at the same position as its page.
        TabLayoutMediator(tab_pln, vp_pln) { tab, position ->
            tab.text = getString(pagesTitle.get(position))
        }.attach()
    }

    companion object {
        fun newInstance() =
            PlnProductFm().apply {

            }
    }
}
