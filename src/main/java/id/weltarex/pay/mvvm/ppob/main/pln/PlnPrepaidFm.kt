/*
 * Shows PLN prepaid token products in a two-column grid and turns a tapped product into a
 * purchase. Products come from this fragment's own view model through tokenList. Transaction
 * fields go into the activity's shared trxParam. The bill inquiry runs through the parent
 * PlnProductFm and its view model, and its result opens PaymentDetailFm. The fragment must sit
 * inside a PlnProductFm within a PpobActivity, because both are cast without checks.
 */
package id.weltarex.pay.mvvm.ppob.main.pln

import android.view.View
import android.widget.ProgressBar

import com.google.gson.Gson

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.listener.PulsaProductListener
import id.weltarex.pay.mvvm.ppob.main.PaymentDetailFm
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.ppob.main.PpobMainGlobalVM
import id.weltarex.pay.mvvm.ppob.main.pulsa_data.ItemPulsaProduct
import id.weltarex.pay.mvvm.ppob.main.pulsa_data.PulsaProductAdapter
import id.weltarex.pay.mvvm.ppob.main.trx_history.PlnPrepaidDetail
import id.weltarex.pay.mvvm.ppob.main.trx_history.PurchaseDetail
import id.weltarex.pay.util.GridSpacesItemDecoration
import id.weltarex.pay.util.getPx
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PlnPrepaidFm : BaseFragment<PlnPrepaidVm>(), PulsaProductListener {

    lateinit var parentFmVm: PlnProductVm
    lateinit var parentVm: PpobMainGlobalVM

    lateinit var pulsaProductAdapter: PulsaProductAdapter

    /**
     * Looks up the parent and activity view models before building its own. The cast throws if the
     * parent fragment is not a PlnProductFm, and parentFmVm stays unset when there is no parent at
     * all.
     */
    override fun obtainVm(): PlnPrepaidVm {
        parentFragment?.apply{
            parentFmVm = (this as PlnProductFm).myVm
        }
        parentVm = (requireActivity() as PpobActivity).obtainVm()

        return obtainViewModel(this, PlnPrepaidVm::class.java).apply {
            isRequesting().observe(viewLifecycleOwner) {
                it?.apply {
                    requireView().findViewById<ProgressBar>(R.id.pb_page)
                        .visibility = if (this) View.VISIBLE else View.GONE
                }
            }
            // Each emission replaces the whole adapter list, so pulsaProductAdapter must already
            // have been created by setupViews.
            tokenList.observe(viewLifecycleOwner) {
                it?.apply {
                    pulsaProductAdapter.replaceAll(this)
                }
            }
        }
    }

    override fun resLayout(): Int = R.layout.pln_prepaid_fm

    /**
     * Fills the shared trxParam from the tapped product, attaches observers, and only then starts
     * the inquiry, so neither its progress nor its result is missed.
     */
    override fun itemClick(obj: ItemPulsaProduct) {
        (parentVm.trxParam).apply {
            account = parentVm.accountId
            payeeCode = obj.payeeCode
            productCode = obj.id
            productTitle = obj.prodName
        }
        // Observers from an earlier tap are removed first. Otherwise each tap would add another
        // inquireResult observer, and one result would open the payment screen several times.
        parentFmVm.inquireResult.removeObservers(viewLifecycleOwner)
        parentFmVm.isRequesting().removeObservers(viewLifecycleOwner)

        parentFmVm.isRequesting().observe(viewLifecycleOwner) {
            it?.apply {
                requireView().findViewById<ProgressBar>(R.id.pb_page)
                    .visibility = if (this) View.VISIBLE else View.GONE
            }
        }
        // A null result is skipped by it?.apply, so nothing opens.
        parentFmVm.inquireResult.observe(viewLifecycleOwner) {
            it?.apply {
                // Copies the inquiry references into trxParam for the later payment, using empty
                // strings where the reply leaves them null.
                parentVm.trxParam.apply {
                    plnBankRefNo = bankRefNo ?: ""
                    plnCustRefNo = custRefNo ?: ""
                    plnPriceCategory = pricesCategory ?: ""
                }
                parentFragment?.apply {
                    // Called on the parent fragment, so the payment screen replaces
                    // frame_container and adds a back-stack entry. The amount passed is price plus
                    // admin, so a price of 20000 with an admin of 2500 gives 22500.
                    replaceFragmentInActivityWithBackStack(
                        PaymentDetailFm.newInstance(
                            PurchaseDetail(
                                Gson().toJson(
                                    PlnPrepaidDetail(
                                        "Token listrik ${obj.nominal}",
                                        (requireActivity() as PpobActivity).obtainVm().accountId,
                                        custName ?: "",
                                        pricesCategory ?: "",
                                        obj.price,
                                        obj.admin
                                    )
                                ),
                                obj.price + obj.admin,
                                R.layout.payment_detail_pln_prepaid
                            )
                        ),
                        R.id.frame_container
                    )
                }
            }
        }
        // Started last, after both observers on parentFmVm are attached.
        parentFragment?.apply {
            (this as PlnProductFm).billInquiry(parentVm.trxParam)
        }
    }

    override fun setupViews() {
        pulsaProductAdapter = PulsaProductAdapter(R.string.pulsa_package, arrayListOf(), this)
        requireView().findViewById<RecyclerView>(R.id.recycler_product).apply {
            adapter = pulsaProductAdapter
            addItemDecoration(GridSpacesItemDecoration(8.getPx(), false))
            // Sets a two-column grid, with item spacing from GridSpacesItemDecoration and padding
            // around the list.
            layoutManager = GridLayoutManager(requireContext(), 2)
            setPadding(12.getPx(), 16.getPx(), 12.getPx(), 16.getPx())
        }
        // Called after the adapter exists, so the tokenList observer has a list to fill.
        myVm.loadToken()
    }

    companion object {
        fun newInstance() = PlnPrepaidFm()
    }
}
