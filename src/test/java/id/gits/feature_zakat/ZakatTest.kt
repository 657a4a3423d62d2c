/*
 * Walks the zakat corner end to end. openCorner signs in and waits for the three zakat types, pick
 * chooses one and taps next, nameField fills muzakki rows, and payWith taps next again, picks a
 * payment method by its label and waits for the payment page. The tests then read the URL that
 * page loaded and drive its status through PaymentPages.open and the server's markPaid. Finally
 * they check the activity's result and the rows the server stored. The report test pays first so
 * the report screen has a zakat activity id to open.
 */
package id.gits.feature_zakat

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.co.lorridex.gitsutils.mvvm.payment.PaymentPages
import id.gits.feature_zakat.detail.ZakatDetailFragment
import id.gits.feature_zakat.policy.ZakatPolicySheet
import id.gits.gitsmvvmkotlin.ShellTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Baznas corner opened from the home menu (ZakatActivity, no extras) and the zakat report from the activity tab. */
@RunWith(RobolectricTestRunner::class)
class ZakatTest : ShellTestSupport() {

    private fun openCorner(): ZakatActivity {
        signIn()
        val zakat = start(ZakatActivity::class.java)
        waitUntil("the zakat types") { zakat.findViewById<Spinner>(R.id.spin_zakat).adapter?.count == 3 }
        return zakat
    }

    private fun pick(zakat: ZakatActivity, position: Int) {
        zakat.findViewById<Spinner>(R.id.spin_zakat).setSelection(position)
        zakat.findViewById<Button>(R.id.btn_next).performClick()
        idle()
    }

    /**
     * getChildAt reaches only rows already laid out, so [index] must be a row the list currently
     * shows.
     */
    private fun nameField(zakat: ZakatActivity, index: Int): EditText =
        zakat.findViewById<RecyclerView>(R.id.recycler_fields).getChildAt(index).findViewById(R.id.edt_fname)

    /**
     * The method list and the payment fragment both load asynchronously, so each step waits;
     * choosing before the label appears would find no such option.
     */
    private fun payWith(zakat: ZakatActivity, method: String) {
        zakat.findViewById<Button>(R.id.btn_next).performClick()
        waitUntil("the payment methods") { PaymentPages.options(zakat).contains(method) }
        PaymentPages.choose(zakat, method)
        waitUntil("the payment page") { PaymentPages.fragment(zakat) != null }
    }

    @Test
    fun zakatFitrahForTwoMuzakkiIsPaidThroughThePaymentPage() {
        val zakat = openCorner()
        assertEquals("1. Zakat Fitrah", zakat.findViewById<Spinner>(R.id.spin_zakat).adapter.getItem(0))
        pick(zakat, 0)

        // One plus tap from the single default row gives two rows to name.
        zakat.findViewById<View>(R.id.imgv_plus).performClick()
        idle()
        nameField(zakat, 0).setText("Ahmad Fauzi")
        nameField(zakat, 1).setText("Siti Aminah")
        assertEquals("2", zakat.findViewById<TextView>(R.id.tv_count).text.toString())
        // Two muzakki at Rp45.000 each give Rp90.000.
        assertEquals("Rp90.000", zakat.findViewById<TextView>(R.id.tv_nominal).text.toString())

        payWith(zakat, "Virtual Account BCA")
        val page = PaymentPages.loadedUrl(zakat)
        // The URL carries the amount times 100 (Rp90.000 becomes 9000000), the type id, one name[]
        // per muzakki in row order with spaces percent-encoded, and the payment method's id.
        assertTrue(page, page.endsWith("/api/v1/payment/zakat?amount=9000000&id_type=1&name[]=Ahmad%20Fauzi&name[]=Siti%20Aminah&id_payment=10"))

        val status = PaymentPages.open(zakat)
        // Until the server marks the payment paid, the status stays pending and the screen stays
        // open.
        assertTrue(status, status.endsWith("transaction_status=pending"))
        assertFalse(zakat.isFinishing)

        server.markPaid(server.latestPaymentId())
        // After markPaid, reopening the status URL reports settlement, which closes the screen
        // with RESULT_OK.
        assertTrue(PaymentPages.open(zakat, status).endsWith("transaction_status=settlement&status=2"))
        assertTrue(zakat.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(zakat).resultCode)
        val paid = server.rows("zakat_activities").single().asJsonObject
        // The server stores one row for the whole payment, joining the names with a comma and
        // keeping the amount in rupiah rather than times 100.
        assertEquals("Ahmad Fauzi, Siti Aminah", paid.get("name").asString)
        assertEquals(90000L, paid.get("amount").asLong)
    }

    @Test
    fun zakatMalOpensThePaymentPageWithTheAmountAndTheName() {
        val zakat = openCorner()
        pick(zakat, 1)
        // Rp2.500.000 typed here is sent as amount=250000000, following the same times-100 rule as
        // fitrah.
        zakat.findViewById<EditText>(R.id.edt_zakat).setText("2500000")
        nameField(zakat, 0).setText("Ahmad Fauzi")

        payWith(zakat, "Virtual Account Mandiri")
        val page = PaymentPages.loadedUrl(zakat)
        assertTrue(page, page.endsWith("/api/v1/payment/zakat?amount=250000000&id_type=2&name[]=Ahmad%20Fauzi&id_payment=11"))
        // Opening the page without markPaid must leave the screen open and the payment row
        // pending.
        PaymentPages.open(zakat)
        assertFalse(zakat.isFinishing)
        assertEquals("pending", server.rows("payments").last().asJsonObject.get("status").asString)
    }

    @Test
    fun theZakatPolicyOfTheTypeIsShown() {
        val zakat = openCorner()
        pick(zakat, 0)
        zakat.findViewById<View>(R.id.tv_policy).performClick()
        idle()
        // The sheet is looked up by its fragment tag, and its text arrives after the sheet is
        // shown, hence the wait.
        val sheet = zakat.supportFragmentManager.findFragmentByTag("ZakatPolicySheet") as ZakatPolicySheet
        waitUntil("the policy") { sheet.view?.findViewById<TextView>(R.id.tv_tnc)?.text?.isNotEmpty() == true }
        assertTrue(sheet.requireView().findViewById<TextView>(R.id.tv_tnc).text.toString().startsWith("Zakat fitrah wajib bagi setiap muslim"))
    }

    @Test
    fun theZakatReportFromTheActivityTabShowsThePaidZakat() {
        val zakat = openCorner()
        pick(zakat, 0)
        nameField(zakat, 0).setText("Ahmad Fauzi")
        payWith(zakat, "Virtual Account BCA")
        PaymentPages.open(zakat)
        server.markPaid(server.latestPaymentId())
        // The id of the stored zakat activity is what the report screen takes as
        // EXTRA-ZAKAT-REPORT-ID.
        val id = server.rows("zakat_activities").single().asJsonObject.get("id").asInt

        // With the page type transact_report, ZakatActivity shows the report fragment for the
        // given id instead of the calculator.
        val report = start(ZakatActivity::class.java, Intent(app, ZakatActivity::class.java)
            .putExtra("EXTRA-ZAKAT-PAGE-TYPE", "transact_report").putExtra("EXTRA-ZAKAT-REPORT-ID", id))
        waitUntil("the report") { report.findViewById<TextView>(R.id.tv_atas_nama)?.text?.isNotEmpty() == true }
        val shown = report.supportFragmentManager.fragments.filterIsInstance<ZakatDetailFragment>().single().requireView()
        assertEquals("Zakat Fitrah", shown.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Ahmad Fauzi", shown.findViewById<TextView>(R.id.tv_atas_nama).text.toString())
        // Only one muzakki was paid for, so the report shows the single fitrah price, Rp45.000.
        assertEquals("Rp45.000", shown.findViewById<TextView>(R.id.tv_nominal).text.toString())
    }
}
