/*
 * Buys pulsa and a data package through the PPOB screens and checks the result in the UI and
 * through the repository. The first test makes an earlier purchase for another number so it
 * appears as a recent number, then applies a voucher and pays from the balance. The second opens
 * the data tab, pays by virtual account and marks the transfer paid through a test endpoint.
 */
package id.weltarex.pay.mvvm.ppob

import androidx.recyclerview.widget.RecyclerView
import id.weltarex.pay.R
import id.weltarex.pay.base.BasePaginationModel
import id.weltarex.pay.data.remote.model.DetailTrxHistoryResponse
import id.weltarex.pay.data.remote.model.HistoryResponse
import id.weltarex.pay.data.remote.model.UserStatusResponse
import id.weltarex.pay.mvvm.PpobTestSupport
import id.weltarex.pay.mvvm.ppob.main.PaymentDetailFm
import id.weltarex.pay.mvvm.ppob.main.PpobHomeFm
import id.weltarex.pay.mvvm.ppob.main.TrxParam
import id.weltarex.pay.mvvm.ppob.main.pulsa_data.PulsaDataPackageFm
import id.weltarex.pay.mvvm.ppob.main.pulsa_data.PulsaDataProductFm
import id.weltarex.pay.mvvm.ppob.main.trx_history.TrxHistoryFm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Pulsa for a recent number, with a voucher, paid from the balance; it shows in the history. A data package
 *  paid by virtual account waits for its transfer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class PulsaTest : PpobTestSupport() {

    @Test
    fun pulsaForARecentNumberIsPaidWithAVoucherAndShowsInTheHistory() {
        val appToken = appSignedIn()
        loggedIn()
        val friend = "081311112222"
        // This earlier 11.500 purchase fills the recent-number list and is also taken from the
        // balance.
        call<Any> { repo.payProduct("", TrxParam(slug = "beli-pulsa", amount = 11500, account = friend, payeeCode = "TSEL",
            productCode = "TSEL10", productTitle = "Telkomsel", productId = 1), it) }

        val main = openPpob()
        menu(waitForScreen<PpobHomeFm>(main), "Pulsa").click(R.id.lin_container)
        val numbers = waitForScreen<PulsaDataPackageFm>(main).requireView()
        val recent = numbers.findViewById<RecyclerView>(R.id.recycler_latest_trx)
        waitFor("recent numbers") { recent.adapter?.itemCount == 1 }
        // Tapping the recent row fills the phone field with that number.
        recent.items()[0].click(R.id.lin_parent)
        assertEquals(friend, numbers.text(R.id.edt_phone))
        numbers.click(R.id.btn_submit)

        val products = waitForScreen<PulsaDataProductFm>(main)
        val list = products.pages[0].requireView().findViewById<RecyclerView>(R.id.recycler_product)
        // Three pulsa products are listed, the first labelled 10 ribu.
        waitFor("pulsa products") { list.adapter?.itemCount == 3 }
        assertEquals("10 ribu", list.items()[0].text(R.id.tv_nominal))
        list.items()[0].click(R.id.lin_container)

        val detail = waitForScreen<PaymentDetailFm>(main).requireView()
        assertEquals(friend, detail.text(R.id.tv_prod_ket))
        assertEquals("11.500", detail.text(R.id.tv_total))
        detail.type(R.id.et_voucher, "HEMAT5")
        detail.click(R.id.btn_voucher)
        // HEMAT5 takes 5.000 off, so 11.500 becomes 6.500 and the voucher line reads (-) 5.000.
        waitFor("voucher applied") { detail.text(R.id.tv_total) == "6.500" }
        assertEquals("(-) 5.000", detail.text(R.id.tv_voucher))

        val confirm = payWith(main, "Saldo")
        assertEquals(app.getString(R.string.purchase_done), closeStatusDialog(confirm))

        val history = waitForScreen<TrxHistoryFm>(main)
        // The history has two rows, with the new purchase above the earlier one.
        waitFor("purchase in the history") { history.trxHistoryAdapter.mData.size == 2 }
        assertEquals(listOf("Telkomsel", friend, "6.500", "Berhasil"), history.trxHistoryAdapter.mData[0].let {
            listOf(it.prodName, it.prodDesc, history.requireView().findViewById<RecyclerView>(R.id.rv_history).items()[0].text(R.id.tv_price),
                history.requireView().findViewById<RecyclerView>(R.id.rv_history).items()[0].text(R.id.tv_status)) })
        // Both purchases come out of the 250.000 balance: 250.000 − 11.500 − 6.500 = 232.000.
        assertEquals(250000.0 - 11500 - 6500, call<UserStatusResponse> { repo.getUserStatus("", "balance", it) }?.balance)
        val last = call<BasePaginationModel<HistoryResponse>> { repo.getTrxHistory("pembelian", 1, "", it) }!!.data!![0]
        assertEquals("Saldo", call<DetailTrxHistoryResponse> { repo.getDetailTrxHistory("", last.referenceCode!!, it) }?.paymentMethod?.name)
        // Paying from the wallet leaves the app session from appSignedIn as it was.
        assertAppSession(appToken)
    }

    @Test
    fun aDataPackageIsBoughtFromTheDataTabByVirtualAccount() {
        loggedIn()
        val main = openPpob()
        menu(waitForScreen<PpobHomeFm>(main), "Paket Data").click(R.id.lin_container)
        val numbers = waitForScreen<PulsaDataPackageFm>(main).requireView()
        numbers.type(R.id.edt_phone, phone)
        numbers.click(R.id.btn_submit)

        val products = waitForScreen<PulsaDataProductFm>(main)
        val tabs = products.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp_pulsa_data)
        // Opening Paket Data lands on page 1 of the product pager, the data tab, without any tap.
        waitFor("data tab") { tabs.currentItem == 1 }
        val list = products.pages[1].requireView().findViewById<RecyclerView>(R.id.recycler_product)
        waitFor("data packages") { list.adapter?.itemCount == 2 }
        assertEquals(listOf("Telkomsel Data 2 GB", "Kuota 2 GB, 30 hari", "20.000"), list.items()[0].let {
            listOf(it.text(R.id.tv_name), it.text(R.id.tv_detail), it.text(R.id.tv_price)) })
        list.items()[0].click(R.id.lin_container)

        // The 20.000 package costs 21.000 in total, 1.000 above its price.
        assertEquals("21.000", waitForScreen<PaymentDetailFm>(main).requireView().text(R.id.tv_total))
        assertEquals(app.getString(R.string.purchase_done), closeStatusDialog(payWith(main, "Virtual Account")))
        val history = waitForScreen<TrxHistoryFm>(main)
        waitFor("purchase in the history") { history.trxHistoryAdapter.mData.size == 1 }
        // A virtual-account purchase stays pending in the history and takes nothing from the
        // balance.
        assertEquals("Tertunda", history.requireView().findViewById<RecyclerView>(R.id.rv_history).items()[0].text(R.id.tv_status))
        assertEquals(250000.0, call<UserStatusResponse> { repo.getUserStatus("", "balance", it) }?.balance)

        // the transfer arrives: the purchase succeeds, the balance stays
        val bought = call<BasePaginationModel<HistoryResponse>> { repo.getTrxHistory("pembelian", 1, "", it) }!!.data!![0]
        // The test endpoint marks this purchase's transfer as paid and answers HTTP 200.
        assertEquals(200, post("/api/v1/wallet/_test/purchases/${bought.id}/paid"))
        assertEquals("success", call<DetailTrxHistoryResponse> { repo.getDetailTrxHistory("", bought.referenceCode!!, it) }?.status)
        assertEquals(250000.0, call<UserStatusResponse> { repo.getUserStatus("", "balance", it) }?.balance)
    }
}
