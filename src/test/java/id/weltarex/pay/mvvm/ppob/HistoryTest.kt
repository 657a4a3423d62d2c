/*
 * Checks the transaction history and its detail screen against purchases and top-ups made directly
 * through the repository before the UI opens. History rows are paged, so loadAll keeps scrolling
 * and re-checking the adapter count. openDetail follows a row into PpobDetailActivity and keeps
 * the launching intent, so a result can later be fed back to the PPOB activity.
 */
package id.weltarex.pay.mvvm.ppob

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import id.gits.gitsmvvmkotlin.util.deeplink.DeeplinkActivity2
import id.weltarex.pay.R
import id.weltarex.pay.data.remote.model.TopupBalanceResponse
import id.weltarex.pay.mvvm.PpobTestSupport
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.ppob.main.PpobDetailActivity
import id.weltarex.pay.mvvm.ppob.main.PpobHomeFm
import id.weltarex.pay.mvvm.ppob.main.TrxParam
import id.weltarex.pay.mvvm.ppob.main.pln.PlnFm
import id.weltarex.pay.mvvm.ppob.main.trx_history.DetailTrxHistoryFm
import id.weltarex.pay.mvvm.ppob.main.trx_history.TrxHistoryFm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The history pages, filters and refreshes; a detail copies the PLN token, buys again, or opens WhatsApp help. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class HistoryTest : PpobTestSupport() {

    /**
     * Each purchase gets an account number from its index with two digits. For example, n = 3
     * gives 081200000003, so eleven purchases make eleven distinct rows.
     */
    private fun buyPulsa(times: Int) = repeat(times) { n ->
        call<Any> { repo.payProduct("", TrxParam(slug = "beli-pulsa", amount = 11500, account = "0812000000%02d".format(n),
            payeeCode = "TSEL", productCode = "TSEL10", productTitle = "Telkomsel", productId = 1), it) }
    }

    /** Scrolls down the history until it holds this many rows (the next page loads at the end of the list). */
    private fun TrxHistoryFm.loadAll(rows: Int) = waitFor("$rows rows") {
        // Each poll scrolls down by 2000 pixels to reach the end of the list and load the next
        // page. The check passes once the adapter holds exactly rows items.
        requireView().findViewById<RecyclerView>(R.id.rv_history).scrollBy(0, 2000)
        trxHistoryAdapter.itemCount == rows
    }

    private fun history(main: PpobActivity): TrxHistoryFm {
        waitForScreen<PpobHomeFm>(main).requireView().click(R.id.lin_history)
        return waitForScreen(main)
    }

    private fun openDetail(main: PpobActivity, history: TrxHistoryFm, row: Int): Pair<Intent, DetailTrxHistoryFm> {
        val rows = history.requireView().findViewById<RecyclerView>(R.id.rv_history)
        // A missing adapter counts as zero rows, so this waits until the requested row index
        // exists.
        waitFor("history") { rows.adapter?.itemCount ?: 0 > row }
        rows.items()[row].click(R.id.lin_container)
        // peekNextStartedActivity leaves the intent in place for follow. It is also returned as
        // the request that receiveResult needs later.
        val request = shadowOf(main).peekNextStartedActivity()
        val detail = follow(main) as PpobDetailActivity
        val screen = waitForScreen<DetailTrxHistoryFm>(detail)
        waitFor("detail") { screen.requireView().text(R.id.tv_ref_code).isNotEmpty() }
        return request to screen
    }

    @Test
    fun theHistoryPagesFiltersAndRefreshes() {
        loggedIn()
        // Eleven purchases plus one top-up make twelve rows. The top-up, made last, is expected at
        // the head of the list.
        buyPulsa(11)
        call<TopupBalanceResponse> { repo.topupBalance("", "1", 20000, it) }
        val history = history(openPpob())
        history.loadAll(12)
        assertEquals("Top Up Saldo via BCA", history.trxHistoryAdapter.mData[0].prodName)

        val filters = history.requireView().findViewById<RecyclerView>(R.id.rv_filter).items()
        assertEquals(listOf("Semua", "Top Up", "Pembelian"), filters.map { it.text(R.id.tv_filter) })
        // The Top Up filter's badge shows 1 for the single top-up and is visible.
        assertEquals("1", filters[1].text(R.id.tv_badge_counter))
        assertEquals(View.VISIBLE, filters[1].findViewById<View>(R.id.tv_badge_counter).visibility)
        filters[1].click(R.id.lin_container)
        // After selecting Top Up, the list reloads until its only row has the topup type.
        waitFor("top-ups only") { history.trxHistoryAdapter.mData.map { it.productType } == listOf("topup") }

        filters[2].click(R.id.lin_container)
        history.loadAll(11)
        buyPulsa(1)
        val swipe = history.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_history)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        history.loadAll(12)
    }

    @Test
    fun aPlnTokenIsCopiedFromTheDetailAndBoughtAgain() {
        loggedIn()
        call<Any> { repo.payProduct("", TrxParam(slug = "pln", amount = 22500, account = "12345678901", payeeCode = "PLNPRE",
            productCode = "PLN20", productTitle = "Token PLN 20.000", productId = 6), it) }
        val main = openPpob()
        val (request, detail) = openDetail(main, history(main), 0)
        val view = detail.requireView()
        assertEquals(listOf("Berhasil", "12345678901", "BUDI SANTOSO"), listOf(view.text(R.id.tv_status), view.text(R.id.tv_cust_id), view.text(R.id.tv_cust_name)))
        val token = view.text(R.id.tv_token)
        assertTrue(token.matches(Regex("\\d{20}")))
        view.click(R.id.tv_copy_token)
        // The copy button puts the twenty-digit token into the first item of the system
        // clipboard's primary clip.
        assertEquals(token, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)

        assertEquals(app.getString(R.string.lib_repurchase), view.text(R.id.btn_submit))
        view.click(R.id.btn_submit)
        // Buying again finishes the detail activity with a result, which Robolectric does not
        // route back by itself. The result is handed to the PPOB activity with the original
        // request, and that activity then opens the PLN screen.
        assertTrue(detail.requireActivity().isFinishing)
        val result = shadowOf(detail.requireActivity())
        shadowOf(main).receiveResult(request, result.resultCode, result.resultIntent)
        waitForScreen<PlnFm>(main)
    }

    @Test
    fun aTopupBeingVerifiedOffersWhatsAppHelp() {
        loggedIn()
        val topup = call<TopupBalanceResponse> { repo.topupBalance("", "1", 20000, it) }!!
        // Confirming the payment moves the top-up to the state shown as Sedang Diproses. There the
        // button offers help chat instead of buying again.
        call<Any> { repo.confirmPayment("", topup.id!!, it) }
        val main = openPpob()
        val (_, detail) = openDetail(main, history(main), 0)
        val view = detail.requireView()
        assertEquals(listOf("Sedang Diproses", app.getString(R.string.lib_help_chat)), listOf(view.text(R.id.tv_status), view.text(R.id.btn_submit)))
        // The click waits for the view model's help number, which the asserted link must carry.
        waitFor("help number") { detail.myVm.waPhone.isNotEmpty() }
        view.click(R.id.btn_submit)
        val chat = shadowOf(detail.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        assertTrue(chat.data.toString().startsWith("https://api.whatsapp.com/send?phone=6281100000000"))
    }

    @Test
    fun theDeepLinkOpensTheHistory() {
        loggedIn()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("tamiangpay://pay.example/-"))
        // A link with the /- path resolves to DeeplinkActivity2, while the bare host resolves to
        // no activity.
        assertEquals(DeeplinkActivity2::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
        assertNull(app.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tamiangpay://pay.example")), 0)) // no registry routes the bare host
        // Setting the class name starts the activity explicitly with the link's data. follow then
        // moves on to the activity it launches.
        val main = follow(start(DeeplinkActivity2::class.java, link.setClassName(app, DeeplinkActivity2::class.java.name)))
        assertTrue(main is PpobActivity)
        waitForScreen<PpobHomeFm>(main)
        // The home screen comes up first and the history only after a delay, so 400 ms of idle
        // time pass before waiting for it.
        idle(400)
        waitForScreen<TrxHistoryFm>(main)
    }
}
