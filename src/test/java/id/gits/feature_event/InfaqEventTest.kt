/*
 * Follows one infaq for event 2 from start to end: the feature sheet, the amount check against the
 * event's minimum, the sheet of payment methods, and the payment page served by the stub server.
 * The server keeps the payment pending until the test calls markPaid on the latest payment id, and
 * only then does the status page settle. While pending, the activity must stay open. Once settled,
 * it finishes with RESULT_OK and the event id, and the payments and participants tables confirm
 * each stage.
 */
package id.gits.feature_event

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import id.co.lorridex.gitsutils.mvvm.payment.PaymentPages
import id.co.lorridex.gitsutils.widget.AmountEditText
import id.gits.gitsmvvmkotlin.ShellTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ServerData

/** Infaq to an event: the amount, the payment method, the payment page; unpaid until the test marks it paid. */
@RunWith(RobolectricTestRunner::class)
class InfaqEventTest : ShellTestSupport() {

    @Test
    fun anInfaqIsPaidThroughThePaymentPageAndReturnsTheEvent() {
        signIn()
        // Page type 1 shows event 2, whose register button leads to the feature sheet.
        val activity = start(EventActivity::class.java,
            Intent(app, EventActivity::class.java).putExtra("event-page-type", 1).putExtra("event-id-intent", 2))
        val register = activity.findViewById<Button>(R.id.btn_regist)
        waitUntil("the event") { register.visibility == View.VISIBLE && register.text.toString() == "Daftar" }
        register.performClick()
        idle()
        val features = (fragmentTag(activity, "FeatureOptionSheetFm") as DialogFragment).requireView().findViewById<RecyclerView>(R.id.recycler_features)
        // Event 2's sheet holds exactly three features; the wait needs all of them attached before
        // a row is looked up.
        waitUntil("the features") { features.childCount == 3 }
        EventPages.row(features, R.id.tv_feature, "Infaq").findViewById<View>(R.id.lin_container).performClick()
        idle()

        // below the event's minimum the amount is refused; a valid one asks for the payment method
        val amount = activity.findViewById<AmountEditText>(R.id.edt_amount)
        // 10000 is below the event's minimum of 25,000, so "next" only sets the warning and opens
        // no payment sheet.
        amount.setText("10000")
        activity.findViewById<Button>(R.id.btn_next).performClick()
        idle()
        assertEquals("Minimum infaq Rp25.000", activity.findViewById<TextView>(R.id.tv_warn_nominal).text.toString())
        // 50000 passes the check, which clears the warning to an empty string and shows the
        // payment method sheet.
        amount.setText("50000")
        activity.findViewById<Button>(R.id.btn_next).performClick()
        idle()
        assertEquals("", activity.findViewById<TextView>(R.id.tv_warn_nominal).text.toString())
        val options = (fragmentTag(activity, "PaymentOptionSheet") as DialogFragment).requireView()
            .findViewById<RecyclerView>(id.co.lorridex.gitsutils.R.id.recycler_payment_options)
        waitUntil("the payment methods") { options.childCount > 0 }
        // The method row is matched by its tv_payment_method text and clicked through its
        // lin_container, as a user tap would.
        EventPages.row(options, id.co.lorridex.gitsutils.R.id.tv_payment_method, "Virtual Account BCA")
            .findViewById<View>(id.co.lorridex.gitsutils.R.id.lin_container).performClick()
        idle()

        // the payment page: recorded pending, the screen stays
        val page = PaymentPages.loadedUrl(activity)
        // The amount in the URL is 5000000 for the typed 50000, i.e. 100 times the entered value,
        // and payment_id=10 is the id that comes with the chosen method row.
        assertEquals("${server.url()}/api/v1/payment/festival?festival_id=2&amount=5000000&payment_id=10&transaction_type=infaq", page)
        // Opening the page while unpaid returns its body, which must report pending, and the
        // activity keeps running.
        val pending = PaymentPages.open(activity)
        assertTrue(pending.contains("transaction_status=pending"))
        assertFalse(activity.isFinishing)
        assertEquals("pending", ServerData.table(server, "payments").last().asJsonObject.get("status").asString)

        // paid: the status page settles and the event screen returns the event to its caller
        server.markPaid(server.latestPaymentId())
        // Reopening with the pending page now reports settlement, and idle() lets the activity act
        // on it.
        assertTrue(PaymentPages.open(activity, pending).contains("transaction_status=settlement"))
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result intent carries the event id back to whichever screen started this one.
        assertEquals(2, shadowOf(activity).resultIntent.getIntExtra("extra-event-id", 0))
        // Settlement also creates a successful participant row for festival 2, which is what later
        // makes the event registered.
        assertTrue(ServerData.table(server, "participants").any {
            it.asJsonObject.get("festival_id").asInt == 2 && it.asJsonObject.get("transaction_status").asString == "success" })
    }
}
