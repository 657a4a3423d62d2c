/*
 * Pays for PLN electricity through the UI, first a prepaid token and then a postpaid bill, both
 * found by customer id. It then checks the balance and the stored purchase through the repository.
 * plnProducts logs in, enters the id on the PLN screen and returns the product screen, whose pager
 * has tokens on page 0 and the bill inquiry on page 1. lastPurchase takes the newest purchase from
 * history page one and loads its detail by reference code.
 */
package id.weltarex.pay.mvvm.ppob

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import id.weltarex.pay.R
import id.weltarex.pay.base.BasePaginationModel
import id.weltarex.pay.data.remote.model.DetailTrxHistoryResponse
import id.weltarex.pay.data.remote.model.HistoryResponse
import id.weltarex.pay.data.remote.model.UserStatusResponse
import id.weltarex.pay.mvvm.PpobTestSupport
import id.weltarex.pay.mvvm.ppob.main.PaymentDetailFm
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.ppob.main.PpobHomeFm
import id.weltarex.pay.mvvm.ppob.main.pln.PlnFm
import id.weltarex.pay.mvvm.ppob.main.pln.PlnProductFm
import id.weltarex.pay.mvvm.ppob.main.trx_history.TrxHistoryFm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A PLN prepaid token and a PLN postpaid bill, each found by the customer id and paid. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class PlnTest : PpobTestSupport() {

    private val customer = "12345678901" // seed: BUDI SANTOSO, R1/1300VA, a bill of Rp 152.000

    private fun plnProducts(customerId: String): Pair<PpobActivity, PlnProductFm> {
        loggedIn()
        val main = openPpob()
        menu(waitForScreen<PpobHomeFm>(main), "PLN").click(R.id.lin_container)
        val pln = waitForScreen<PlnFm>(main).requireView()
        pln.type(R.id.edt_cust_id, customerId)
        pln.click(R.id.btn_submit)
        return main to waitForScreen(main)
    }

    private fun lastPurchase(): DetailTrxHistoryResponse {
        val last = call<BasePaginationModel<HistoryResponse>> { repo.getTrxHistory("pembelian", 1, "", it) }!!.data!![0]
        return call { repo.getDetailTrxHistory("", last.referenceCode!!, it) }!!
    }

    @Test
    fun aPrepaidTokenIsBoughtForTheCustomerId() {
        val (main, products) = plnProducts(customer)
        val tokens = products.pages[0].requireView().findViewById<RecyclerView>(R.id.recycler_product)
        // The token list holds three items, the first labelled 20 ribu.
        waitFor("tokens") { tokens.adapter?.itemCount == 3 }
        assertEquals("20 ribu", tokens.items()[0].text(R.id.tv_nominal))
        tokens.items()[0].click(R.id.lin_container)

        val detail = waitForScreen<PaymentDetailFm>(main).requireView()
        assertEquals(listOf("Token listrik 20", customer, "BUDI SANTOSO", "R1/1300VA", "22.500"),
            listOf(detail.text(R.id.tv_product_name), detail.text(R.id.tv_cust_id), detail.text(R.id.tv_cust_name),
                detail.text(R.id.tv_power), detail.text(R.id.tv_total)))
        assertEquals(app.getString(R.string.purchase_done), closeStatusDialog(payWith(main, "Saldo")))

        waitForScreen<TrxHistoryFm>(main)
        // The balance starts at 250.000, so the token leaves 250.000 − 22.500 = 227.500.
        assertEquals(227500.0, call<UserStatusResponse> { repo.getUserStatus("", "balance", it) }?.balance)
        val token = lastPurchase().billerResponse?.token.orEmpty()
        // The token stored with the purchase is twenty digits.
        assertTrue(token.matches(Regex("\\d{20}")))
    }

    @Test
    fun aPostpaidBillIsFoundAndPaid() {
        val (main, products) = plnProducts(customer)
        // The bill inquiry is on page 1; its title changes once the inquiry answer arrives.
        products.requireView().findViewById<ViewPager2>(R.id.vp_pln).currentItem = 1
        val bill = products.pages[1].requireView()
        waitFor("bill inquiry") { bill.text(R.id.tv_title) == app.getString(R.string.pln_bill_warn_title) }
        bill.click(R.id.btn_submit)

        val detail = waitForScreen<PaymentDetailFm>(main).requireView()
        // The total is the 152.000 bill plus 2.500, which gives 154.500.
        assertEquals(listOf("BUDI SANTOSO", "152.000", "154.500"),
            listOf(detail.text(R.id.tv_cust_name), detail.text(R.id.tv_bill_amount), detail.text(R.id.tv_total)))
        assertEquals(app.getString(R.string.purchase_done), closeStatusDialog(payWith(main, "Saldo")))

        waitForScreen<TrxHistoryFm>(main)
        // The balance is 250.000 − 154.500 = 95.500, and the stored product type is postpaid.
        assertEquals(95500.0, call<UserStatusResponse> { repo.getUserStatus("", "balance", it) }?.balance)
        assertEquals("postpaid", lastPurchase().billerProduct?.billerProductType)
    }

    @Test
    fun aCustomerWithoutABillIsToldSo() {
        val (_, products) = plnProducts("53210987654")
        products.requireView().findViewById<ViewPager2>(R.id.vp_pln).currentItem = 1
        val bill = products.pages[1].requireView()
        // A customer id with no bill gets the not-found title, and the submit button stays off.
        waitFor("bill inquiry") { bill.text(R.id.tv_title) == app.getString(R.string.bill_not_found_title) }
        assertEquals(false, bill.findViewById<android.view.View>(R.id.btn_submit).isEnabled)
    }
}
