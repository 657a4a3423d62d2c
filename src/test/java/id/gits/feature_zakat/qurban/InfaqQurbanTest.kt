/*
 * Pays a kurban through InfaqActivity opened with type id 3. The test waits for four kurban types
 * and the terms text from the server, then picks a type, which fills the type and amount fields.
 * It enters a name and goes through the payment methods to the payment page. After the server
 * marks the payment paid, reopening the status URL finishes the screen with RESULT_OK. The stored
 * zakat activity then carries a note built from the kurban type and the name.
 */
package id.gits.feature_zakat.qurban

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import id.co.lorridex.gitsutils.mvvm.payment.PaymentPages
import id.gits.feature_zakat.R
import id.gits.gitsmvvmkotlin.ShellTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Kurban infaq as the home kurban banner opens it: InfaqActivity with EXTRA-INFAQ-TYPE-ID (the kurban zakat type). */
@RunWith(RobolectricTestRunner::class)
class InfaqQurbanTest : ShellTestSupport() {

    @Test
    fun aKurbanTypeAndANameArePaidThroughThePaymentPage() {
        signIn()
        val infaq = start(InfaqActivity::class.java, Intent(app, InfaqActivity::class.java).putExtra("EXTRA-INFAQ-TYPE-ID", 3))
        val spinner = infaq.findViewById<Spinner>(R.id.spinner_type)
        waitUntil("the kurban types") { spinner.adapter?.count == 4 }
        // The terms load separately from the types, so both are waited for before anything is
        // picked.
        waitUntil("the kurban terms") { infaq.findViewById<TextView>(R.id.tv_tnc).text.isNotEmpty() }

        // Spinner position 1 is the type later sent as id_kurban_type=1, and it costs Rp2.800.000.
        spinner.setSelection(1)
        idle()
        assertEquals("Kambing", infaq.findViewById<EditText>(R.id.edt_type).text.toString())
        assertEquals("Rp2.800.000", infaq.findViewById<EditText>(R.id.edt_amount).text.toString())

        infaq.findViewById<EditText>(R.id.edt_fname).setText("Ahmad Fauzi")
        infaq.findViewById<TextView>(R.id.btn_next).performClick()
        waitUntil("the payment methods") { PaymentPages.options(infaq).isNotEmpty() }
        PaymentPages.choose(infaq, "Virtual Account BCA")
        waitUntil("the payment page") { PaymentPages.fragment(infaq) != null }
        // The amount is sent times 100, so Rp2.800.000 becomes 280000000, followed by the zakat
        // type, the kurban type and one name[] per person.
        assertTrue(PaymentPages.loadedUrl(infaq).endsWith(
            "/api/v1/payment/kurban?amount=280000000&id_type=3&id_kurban_type=1&name[]=Ahmad%20Fauzi&id_payment=10"))

        val status = PaymentPages.open(infaq)
        server.markPaid(server.latestPaymentId())
        // Passing the earlier status URL reopens it after markPaid, which reports the payment as
        // settled and closes the screen.
        PaymentPages.open(infaq, status)
        assertTrue(infaq.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(infaq).resultCode)
        val paid = server.rows("zakat_activities").single().asJsonObject
        // The note names the kurban type, the number of people and their names, and is compared
        // exactly.
        assertEquals("Kurban Kambing untuk 1 orang: Ahmad Fauzi", paid.get("notes").asString)
    }
}
