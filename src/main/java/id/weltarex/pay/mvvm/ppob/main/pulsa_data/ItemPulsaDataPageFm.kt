/*
 * Shows one page of pulsa or data products and turns a tapped product into a payment-detail
 * screen. The page type arrives as a string resource id in the fragment arguments, and it picks
 * both the grid or list layout and the transaction slug and product id. onViewCreated creates the
 * adapter that replaceData later fills, so replaceData must not run before the view exists.
 * itemClick writes the choice into the activity view model's trxParam and opens PaymentDetailFm
 * with a JSON summary.
 */
package id.weltarex.pay.mvvm.ppob.main.pulsa_data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import id.weltarex.pay.R
import id.weltarex.pay.listener.PulsaProductListener
import id.weltarex.pay.mvvm.ppob.main.PaymentDetailFm
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.ppob.main.trx_history.PulsaPurchaseDetail
import id.weltarex.pay.mvvm.ppob.main.trx_history.PurchaseDetail
import id.weltarex.pay.util.GridSpacesItemDecoration
import id.weltarex.pay.util.getPx
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack
import id.weltarex.pay.util.withArgs

class ItemPulsaDataPageFm : Fragment(), PulsaProductListener {
    companion object {
        const val ARGS_PULSA_TYPE = "args-pulsa-type"

        fun newInstance(pulsaType: Int): ItemPulsaDataPageFm {
            return withArgs(ItemPulsaDataPageFm()) {
                putInt(ARGS_PULSA_TYPE, pulsaType)
            }
        }
    }

    lateinit var pulsaProductAdapter: PulsaProductAdapter
    /**
     * Holds a string resource id that is compared with R.string.pulsa_package; it is 0 when no
     * argument was set.
     */
    var pulsaType: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        pulsaType = arguments?.getInt(ARGS_PULSA_TYPE) ?: 0
        return inflater.inflate(R.layout.item_pulsa_data_page_fm, container, false)
    }

    fun replaceData(newData: List<ItemPulsaProduct>) {
        pulsaProductAdapter.replaceAll(newData)
    }

    /**
     * Pulsa package taps use slug "beli-pulsa" and product id 1; any other type uses "paket-data"
     * and 2.
     */
    override fun itemClick(obj: ItemPulsaProduct) {
        (requireActivity() as PpobActivity).obtainVm().trxParam.slug = if (pulsaType == R.string.pulsa_package) "beli-pulsa" else "paket-data"
        (requireActivity() as PpobActivity).obtainVm().trxParam.productId = if (pulsaType == R.string.pulsa_package) 1 else 2
        val trxParam = (requireActivity() as PpobActivity).obtainVm().trxParam
        trxParam.payeeCode = obj.payeeCode
        trxParam.productCode = obj.id
        trxParam.productTitle = obj.prodName
        // Navigation runs only when this page has a parent fragment; otherwise trxParam is still
        // updated but no screen opens.
        parentFragment?.apply {
            val purchaseDetail = Gson().toJson(PulsaPurchaseDetail(
                productName = "${obj.name} ${obj.nominal} ${if (pulsaType == R.string.pulsa_package) "ribu" else ""}",
                descrProd = (this@ItemPulsaDataPageFm.requireActivity() as PpobActivity).obtainVm().accountId,
                prodProvider = obj.providerIco,
                price = obj.price,
                admin = obj.admin))
            // The total passed on is price plus admin, e.g. 10000 + 1500 gives 11500; the product
            // name adds "ribu" only for pulsa packages.
            replaceFragmentInActivityWithBackStack(PaymentDetailFm.newInstance(PurchaseDetail(purchaseDetail, obj.price + obj.admin, R.layout.payment_detail_pulsa)), R.id.frame_container)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pulsaProductAdapter = PulsaProductAdapter(pulsaType, arrayListOf(), this)
        requireView().findViewById<RecyclerView>(R.id.recycler_product).adapter = pulsaProductAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_product).addItemDecoration(GridSpacesItemDecoration(getPx(8), false))
        // Pulsa packages show in a two-column grid with side padding; other types use a
        // single-column list with vertical padding only.
        if (pulsaType == R.string.pulsa_package) {
            requireView().findViewById<RecyclerView>(R.id.recycler_product).run {
                layoutManager = GridLayoutManager(requireContext(), 2)
                setPadding(getPx(12), getPx(16), getPx(12), getPx(16))
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_product).run {
                setPadding(getPx(0), getPx(12), getPx(0), getPx(12))
                layoutManager = LinearLayoutManager(requireContext())
            }
        }
    }
}
