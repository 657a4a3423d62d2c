/*
 * Drives the giving screens through the payment option sheet and PaymentFragment, using the
 * activity helpers and server from ShellTestSupport. PaymentPages reads the sheet's rows and
 * performs the WebView's page loads. openSheetFromKurban fills the kurban form of InfaqActivity
 * until the sheet lists the server's methods. page places a PaymentFragment of a given type
 * straight into a ZakatActivity. finish reports a URL to the fragment's WebViewClient. The tests
 * check which status URLs keep the page open, which ones end the screen with a result, and that
 * wallet links are sent out as VIEW intents.
 */
package id.co.lorridex.gitsutils.mvvm.payment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.gson.Gson
import id.co.lorridex.gitsutils.R
import id.co.lorridex.gitsutils.data.model.param.PaymentModel
import id.gits.feature_zakat.ZakatActivity
import id.gits.feature_zakat.qurban.InfaqActivity
import id.gits.gitsmvvmkotlin.ShellTestSupport
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The payment option sheet and the payment page (PaymentFragment) of the giving screens. */
@RunWith(RobolectricTestRunner::class)
class PaymentTest : ShellTestSupport() {

    /**
     * Type id 3 opens the kurban form. Spinner position 2 shows up as id_kurban_type=2 in the
     * payment URL.
     */
    private fun openSheetFromKurban(): InfaqActivity {
        val infaq = start(InfaqActivity::class.java, Intent(app, InfaqActivity::class.java).putExtra("EXTRA-INFAQ-TYPE-ID", 3))
        // The kurban types arrive from the server, so the spinner has no entries until four are
        // loaded.
        waitUntil("the kurban types") { infaq.findViewById<Spinner>(id.gits.feature_zakat.R.id.spinner_type).adapter?.count == 4 }
        infaq.findViewById<Spinner>(id.gits.feature_zakat.R.id.spinner_type).setSelection(2)
        infaq.findViewById<EditText>(id.gits.feature_zakat.R.id.edt_fname).setText("Siti Aminah")
        // idle lets the form take in the typed name before the next button is pressed.
        idle()
        infaq.findViewById<TextView>(id.gits.feature_zakat.R.id.btn_next).performClick()
        // The sheet fills from a server request after it opens, so the test waits for all five
        // rows.
        waitUntil("the payment methods") { PaymentPages.options(infaq).size == 5 }
        return infaq
    }

    @Test
    fun theOptionSheetListsTheServersMethodsWithTheirFees() {
        val guest = openSheetFromKurban()
        assertEquals(listOf("Virtual Account BCA", "Virtual Account Mandiri", "Virtual Account BNI Syariah", "GoPay", "ShopeePay"),
            PaymentPages.options(guest))
        // A guest sees the admin fee for a virtual account, but the login prompt for GoPay.
        assertEquals("Biaya admin Rp4.000", PaymentPages.feeOf(guest, "Virtual Account BCA"))
        assertEquals(app.getString(R.string.should_login_first), PaymentPages.feeOf(guest, "GoPay"))

        signIn()
        // The sheet is opened again after signIn, so its rows reflect the signed-in state, in
        // which GoPay has no extra line.
        val member = openSheetFromKurban()
        assertEquals("", PaymentPages.feeOf(member, "GoPay"))
        PaymentPages.choose(member, "GoPay")
        waitUntil("the payment page") { PaymentPages.fragment(member) != null }
        // The chosen method's id (13), the kurban type and the URL-encoded name are appended to
        // the page URL. The stored token goes along as a Bearer Authorization header.
        assertTrue(PaymentPages.loadedUrl(member).endsWith("&id_kurban_type=2&name[]=Siti%20Aminah&id_payment=13"))
        assertEquals("Bearer ${repository.getUserToken()}", shadowOf(PaymentPages.webView(member)).lastAdditionalHttpHeaders["Authorization"])
    }

    /** A zakat screen showing the payment page of [type] for [model]. */
    private fun page(type: Int, model: PaymentModel = PaymentModel(amount = 45000, zakatType = 1, wajibZakat = arrayListOf("Ahmad"))): ZakatActivity {
        // Signing in first gives the fragment a token to send. type selects which payment page it
        // loads, and the default model is a 45000 zakat for one payer.
        signIn()
        val zakat = start(ZakatActivity::class.java)
        zakat.supportFragmentManager.beginTransaction()
            .replace(id.gits.feature_zakat.R.id.frame_container, PaymentFragment.newInstance(Gson().toJson(model), type))
            .addToBackStack(null).commit()
        // The transaction commits asynchronously, so the test waits until the fragment has a view.
        waitUntil("the payment page") { PaymentPages.fragment(zakat) != null }
        return zakat
    }

    /**
     * Calls onPageFinished directly without loading anything, then idles so any work the fragment
     * posted in response runs before the assertions.
     */
    private fun finish(activity: Activity, url: String) {
        val webView = PaymentPages.webView(activity as ZakatActivity)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        idle()
    }

    @Test
    fun aPendingOrFailedStatusKeepsThePageAndASettledOneEndsIt() {
        val zakat = page(5, PaymentModel(amount = 45000, zakatType = 1, wajibZakat = arrayListOf("Ahmad"), paymentId = 10))
        // the stand-in's pending page: its "cek status" link (and refresh) reads as pending while the payment is unpaid
        val check = Regex("href=\"([^\"]*)\">Cek status").find(URL(PaymentPages.open(zakat)).readText())!!.groupValues[1]
        // The check link reads as pending while the payment is unpaid, so the page stays open.
        finish(zakat, check)
        assertFalse(zakat.isFinishing)
        // A pending status, a deny with status 3, and the gateway's error page all leave the
        // activity running.
        val base = "${server.url()}/api/v1/payment/response?order_id=1"
        finish(zakat, "$base&transaction_status=pending")
        assertFalse(zakat.isFinishing)
        finish(zakat, "$base&transaction_status=deny&status=3")
        assertFalse(zakat.isFinishing)
        finish(zakat, "https://auth2.e2pay.co.id/e2pay-controller/error")
        assertFalse(zakat.isFinishing)
        // Once the payment is marked paid, the same check link redirects to a settlement URL with
        // status 2. Reporting that URL lets the activity finish with RESULT_OK after idle.
        server.markPaid(server.latestPaymentId())
        assertTrue(PaymentPages.open(zakat, check).endsWith("&transaction_status=settlement&status=2"))
        idle()
        assertTrue(zakat.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(zakat).resultCode)
    }

    @Test
    fun theActivityLinkOfAVirtualAccountPageReturnsToTheActivityTab() {
        val zakat = page(5)
        // An "#activity" anchor, even on a pending URL, finishes the screen with
        // "result-payment-activity" set, so the caller can switch to its activity tab.
        finish(zakat, "${server.url()}/api/v1/payment/response?order_id=1&transaction_status=pending#activity")
        assertTrue(zakat.isFinishing)
        assertTrue(shadowOf(zakat).resultIntent.getBooleanExtra("result-payment-activity", false))
    }

    @Test
    fun aPaidEventInfaqReturnsTheEventAndAPaidDonationLeavesThePage() {
        // For type 7, a settled event infaq returns the model's eventId (2) as "extra-event-id".
        val event = page(7, PaymentModel(amount = 50000, eventId = 2, paymentId = 10))
        finish(event, "${server.url()}/api/v1/payment/response?order_id=1&transaction_status=settlement&status=2")
        assertEquals(2, shadowOf(event).resultIntent.getIntExtra("extra-event-id", 0))

        // For type 1, the URL is built from idHafidz, amount, anonim=0 and paymentId. On
        // settlement the fragment is removed, but the activity stays open.
        val hafiz = page(1, PaymentModel(idHafidz = 1, amount = 50000, paymentId = 10))
        assertTrue(PaymentPages.loadedUrl(hafiz).endsWith("/api/v1/payment/hafidz?id_hafidz=1&amount=50000&anonim=0&id_payment=10"))
        finish(hafiz, "${server.url()}/api/v1/payment/response?order_id=1&transaction_status=settlement&status=2")
        assertNull(PaymentPages.fragment(hafiz))
        assertFalse(hafiz.isFinishing)
    }

    @Test
    fun walletAppLinksOpenTheWalletApp() {
        val zakat = page(5)
        val webView = PaymentPages.webView(zakat)
        // shouldOverrideUrlLoading returns true for the gojek scheme and starts an ACTION_VIEW
        // intent for the same Uri, instead of loading it in the page.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "gojek://gopay/merchanttransfer?tref=1"))
        val opened = startedFrom(zakat)!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("gojek://gopay/merchanttransfer?tref=1"), opened.data)
    }
}
