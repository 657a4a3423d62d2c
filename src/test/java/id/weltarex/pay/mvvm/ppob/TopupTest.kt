/*
 * Drives the wallet's bank-transfer top-up twice: once from the home screen, and once resuming a
 * top-up made through the repository. The two helpers read the server's state directly: topups()
 * gives page 1 of the "topup" history and balance() gives the user's balance, and the assertions
 * hold the screen texts against those rows. The first test marks the top-up paid through a
 * test-only endpoint. The second returns from a detail activity with RESULT_OK and hands that
 * result to the main activity by hand, so the history reloads.
 */
package id.weltarex.pay.mvvm.ppob

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import id.weltarex.pay.R
import id.weltarex.pay.base.BasePaginationModel
import id.weltarex.pay.data.remote.model.HistoryResponse
import id.weltarex.pay.data.remote.model.TopupBalanceResponse
import id.weltarex.pay.data.remote.model.UserStatusResponse
import id.weltarex.pay.mvvm.PpobTestSupport
import id.weltarex.pay.mvvm.ppob.main.PpobDetailActivity
import id.weltarex.pay.mvvm.ppob.main.PpobHomeFm
import id.weltarex.pay.mvvm.ppob.main.topup_balance.PaymentDirectionFm
import id.weltarex.pay.mvvm.ppob.main.topup_balance.TopupBalanceFm
import id.weltarex.pay.mvvm.ppob.main.trx_history.TrxHistoryFm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A top-up by bank transfer (amount, bank, payment direction, "I have paid") and one continued from history. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class TopupTest : PpobTestSupport() {

    /**
     * Item 0 is treated as the latest top-up; a null response or null data fails the test here.
     */
    private fun topups() = call<BasePaginationModel<HistoryResponse>> { repo.getTrxHistory("topup", 1, "", it) }!!.data!!

    private fun balance() = call<UserStatusResponse> { repo.getUserStatus("", "balance", it) }!!.balance

    @Test
    fun aTopupShowsWhereToTransferAndStaysPendingUntilPaid() {
        loggedIn()
        val main = openPpob()
        waitForScreen<PpobHomeFm>(main).requireView().click(R.id.lin_topup)

        val topup = waitForScreen<TopupBalanceFm>(main).requireView()
        waitFor("banks") { topup.findViewById<RecyclerView>(R.id.rv_bank_opt).adapter?.itemCount == 2 }
        assertEquals("10.000", topup.text(R.id.tv_min_deposit))
        topup.type(R.id.edt_nominal, "50000")
        // The field regroups digits as they are typed, so 50000 shows as 50.000, with the same dot
        // grouping as the 10.000 minimum.
        assertEquals("50.000", topup.text(R.id.edt_nominal))
        topup.click(R.id.btn_submit)

        val direction = waitForScreen<PaymentDirectionFm>(main).requireView()
        val sent = topups()[0]
        assertEquals("pending", sent.status)
        assertEquals(listOf("1234567890", "PT Weltarex Pay Indonesia", sent.payAmount!!.toDouble().let { id.weltarex.pay.util.convertToRupiah(it, false) }),
            listOf(direction.text(R.id.tv_norek), direction.text(R.id.tv_account_name), direction.text(R.id.tv_amount)))
        // The unique code is what the server added to the nominal: for a payAmount of 50123, the
        // code text ends in 123.
        assertTrue(direction.text(R.id.tv_unique_code).endsWith((sent.payAmount!! - 50000).toString()))
        // the looper's clock runs ahead of the real one while the test waits: within the first hour of the 24
        waitFor("countdown") { direction.text(R.id.tv_payment_timer).matches(Regex("23:\\d\\d:\\d\\d")) }
        direction.click(R.id.tv_copy_norek)
        assertEquals("1234567890", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)

        direction.click(R.id.btn_submit)
        okLatestDialog(app.getString(R.string.wait_for_verif))
        waitForScreen<TrxHistoryFm>(main)
        assertEquals("processing", topups()[0].status)
        // The balance stays at 250000 while the top-up is only processing.
        assertEquals(250000.0, balance())

        assertEquals(200, post("/api/v1/wallet/_test/topups/${sent.id}/paid"))
        // Only after the paid call does the balance rise, and it rises by the whole payAmount,
        // unique code included.
        assertEquals(250000.0 + sent.payAmount!!, balance())
    }

    @Test
    fun aPendingTopupIsContinuedFromTheHistory() {
        loggedIn()
        val pending = call<TopupBalanceResponse> { repo.topupBalance("", "2", 30000, it) }!!
        val main = openPpob()
        waitForScreen<PpobHomeFm>(main).requireView().click(R.id.lin_history)
        val history = waitForScreen<TrxHistoryFm>(main)
        val rows = history.requireView().findViewById<RecyclerView>(R.id.rv_history)
        waitFor("history") { rows.adapter?.itemCount == 1 }
        assertEquals(listOf("Tertunda", app.getString(R.string.lib_continue_payment)), rows.items()[0].let { listOf(it.text(R.id.tv_status), it.text(R.id.btn_submit)) })
        rows.items()[0].click(R.id.btn_submit)

        // The started intent is peeked before follow() so that the same intent can be answered at
        // the end of the test.
        val started = shadowOf(main).peekNextStartedActivity()
        val detail = follow(main) as PpobDetailActivity
        val direction = waitForScreen<PaymentDirectionFm>(detail).requireView()
        waitFor("top-up detail") { direction.text(R.id.tv_norek) == "1370012345678" }
        direction.click(R.id.btn_submit)
        okLatestDialog(app.getString(R.string.wait_for_verif))
        assertTrue(detail.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        assertEquals("processing", topups()[0].status)
        // The same id shows that the UI continued the repository-made top-up rather than creating
        // a new one.
        assertEquals(pending.id, topups()[0].id)

        // Robolectric does not deliver the detail's result to the main activity by itself;
        // receiveResult does, and the history reload waited for below depends on it.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null)
        waitFor("history reloaded") { rows.items().firstOrNull()?.text(R.id.tv_status) == "Sedang Diproses" }
    }
}
