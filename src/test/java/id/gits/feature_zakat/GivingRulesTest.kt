/*
 * Checks the input rules that must hold before any payment sheet opens, using the real screens and
 * one view model. Names are filtered to letters and spaces, every zakat fitrah muzakki needs a
 * name of at least two letters, zakat mal needs an amount, kurban needs a type, and a donation has
 * bounds plus guest contact fields. Each screen test signs in, starts its activity against the
 * per-test server, waits for the spinner data to arrive, then taps next and reads the warnings.
 * PaymentPages.sheet returning null shows that validation stopped the flow.
 */
package id.gits.feature_zakat

import android.content.Intent
import android.text.SpannedString
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import id.co.lorridex.gitsutils.mvvm.payment.PaymentPages
import id.gits.feature_charity_corner.detail.donating.DonatingViewModel
import id.gits.feature_zakat.qurban.InfaqActivity
import id.gits.gitsmvvmkotlin.ShellTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The amount and name rules of the giving screens. */
@RunWith(RobolectricTestRunner::class)
class GivingRulesTest : ShellTestSupport() {

    /**
     * Opens the zakat corner and moves to the calculator of the type at [position]. The spinner is
     * filled from the server, so selection waits until all three types have arrived; otherwise
     * setSelection would act on an empty adapter.
     */
    private fun calculator(position: Int): ZakatActivity {
        signIn()
        val zakat = start(ZakatActivity::class.java)
        waitUntil("the zakat types") { zakat.findViewById<Spinner>(R.id.spin_zakat).adapter?.count == 3 }
        zakat.findViewById<Spinner>(R.id.spin_zakat).setSelection(position)
        zakat.findViewById<Button>(R.id.btn_next).performClick()
        idle()
        return zakat
    }

    /**
     * Muzakki rows are children of the RecyclerView, so [index] only reaches rows already laid
     * out.
     */
    private fun row(zakat: ZakatActivity, index: Int) = zakat.findViewById<RecyclerView>(R.id.recycler_fields).getChildAt(index)

    @Test
    fun muzakkiNamesTakeLettersAndSpacesOnly() {
        val zakat = calculator(0)
        val name = row(zakat, 0).findViewById<EditText>(R.id.edt_fname)
        name.setText("Ahmad 2 Fauzi!")
        // The digit and the exclamation mark are dropped while the spaces on both sides of the
        // digit stay, which leaves two spaces between the words.
        assertEquals("Ahmad  Fauzi", name.text.toString())
        // a filter is given the changed part of the source: only source[start, end) counts
        assertEquals("c", name.filters[0].filter("ab1c", 2, 4, SpannedString(""), 0, 0).toString())
        // When every character of the changed range already passes, the filter returns null, which
        // for an Android InputFilter means the source is kept unchanged.
        assertNull(name.filters[0].filter("xyAb", 2, 4, SpannedString(""), 0, 0))
    }

    @Test
    fun fitrahNeedsANameOfTwoLettersForEveryMuzakkiAndCostsThePricePerPerson() {
        val zakat = calculator(0)
        // Two taps on plus and one on minus leave two muzakki, so the total is twice the
        // per-person price: 2 × Rp45.000 = Rp90.000.
        repeat(2) { zakat.findViewById<View>(R.id.imgv_plus).performClick() }
        zakat.findViewById<View>(R.id.imgv_minus).performClick()
        idle()
        assertEquals("Rp90.000", zakat.findViewById<TextView>(R.id.tv_nominal).text.toString())

        // One letter is too short and the second row stays empty, so both rows must show the same
        // warning.
        row(zakat, 0).findViewById<EditText>(R.id.edt_fname).setText("A")
        zakat.findViewById<Button>(R.id.btn_next).performClick()
        idle()
        val warn = app.getString(R.string.couldnt_empty)
        assertEquals(warn, row(zakat, 0).findViewById<TextView>(R.id.tv_warn).text.toString())
        assertEquals(warn, row(zakat, 1).findViewById<TextView>(R.id.tv_warn).text.toString())
        assertNull(PaymentPages.sheet(zakat))

        row(zakat, 0).findViewById<EditText>(R.id.edt_fname).setText("Ahmad")
        row(zakat, 1).findViewById<EditText>(R.id.edt_fname).setText("Siti")
        zakat.findViewById<Button>(R.id.btn_next).performClick()
        idle()
        // The warning is cleared to an empty text once validation passes, and only then does the
        // sheet open.
        assertEquals("", row(zakat, 0).findViewById<TextView>(R.id.tv_warn).text.toString())
        assertTrue(PaymentPages.sheet(zakat) != null)
    }

    @Test
    fun zakatMalNeedsAnAmountAndAName() {
        val zakat = calculator(1)
        zakat.findViewById<Button>(R.id.btn_next).performClick()
        idle()
        // With no amount typed, the minimum-amount error lands on the TextInputLayout and the
        // empty name row is flagged too, so one tap runs both checks.
        assertEquals(app.getString(R.string.amount_minimum_0), zakat.findViewById<TextInputLayout>(R.id.til_zakat).error.toString())
        assertEquals(app.getString(R.string.couldnt_empty), row(zakat, 0).findViewById<TextView>(R.id.tv_warn).text.toString())
        assertNull(PaymentPages.sheet(zakat))

        zakat.findViewById<EditText>(R.id.edt_zakat).setText("1000000")
        row(zakat, 0).findViewById<EditText>(R.id.edt_fname).setText("Ahmad")
        zakat.findViewById<Button>(R.id.btn_next).performClick()
        idle()
        // A valid amount clears the layout error to null rather than to an empty text.
        assertNull(zakat.findViewById<TextInputLayout>(R.id.til_zakat).error)
        assertTrue(PaymentPages.sheet(zakat) != null)
    }

    @Test
    fun kurbanNeedsATypeAndAName() {
        signIn()
        // Type id 3 in the extra opens the infaq screen for kurban, which is usable only once its
        // spinner holds four entries.
        val infaq = start(InfaqActivity::class.java, Intent(app, InfaqActivity::class.java).putExtra("EXTRA-INFAQ-TYPE-ID", 3))
        waitUntil("the kurban types") { infaq.findViewById<Spinner>(R.id.spinner_type).adapter?.count == 4 }
        // A name is given but no kurban type is picked, so the tap must end in the message and no
        // sheet.
        infaq.findViewById<EditText>(R.id.edt_fname).setText("Ahmad")
        infaq.findViewById<TextView>(R.id.btn_next).performClick()
        waitUntil("the message") { textsOf(infaq.window.decorView).contains("Mohon isi semua field") }
        assertNull(PaymentPages.sheet(infaq))
    }

    @Test
    fun aDonationIsBetweenTenThousandAndTenMillionAndAGuestGivesNameEmailAndPhone() {
        // The view model is made straight from the factory with no screen attached, and each
        // validateFields call sets its warning LiveData.
        val vm = ViewModelProvider.AndroidViewModelFactory.getInstance(app).create(DonatingViewModel::class.java)
        // Arguments are nominal, name, email and phone; only the nominal is wrong here, so only
        // the nominal warning is checked.
        assertFalse(vm.validateFields("0", "Ahmad", "ahmad@example.com", "0812"))
        assertEquals(app.getString(R.string.nominal_not_empty), vm.tvNominalWarn.value)
        assertFalse(vm.validateFields("5000", "Ahmad", "ahmad@example.com", "0812"))
        assertEquals("Minimum donasi Rp10,000", vm.tvNominalWarn.value)
        assertFalse(vm.validateFields("10000001", "Ahmad", "ahmad@example.com", "0812"))
        assertEquals("Maksimum transfer Rp10,000,000", vm.tvNominalWarn.value)
        // One call with three bad contact fields sets all three warnings, so the checks do not
        // stop at the first failure.
        assertFalse(vm.validateFields("50000", "", "ahmad@", ""))
        assertEquals(app.getString(R.string.nama_not_empty), vm.tvNameWarn.value)
        assertEquals("Mohon isi email dengan format yang benar", vm.tvEmailWarn.value)
        assertEquals(app.getString(R.string.nohp_not_empty), vm.tvHpWarn.value)
        assertTrue(vm.validateFields("50000", "Ahmad", "ahmad@example.com", "0812"))

        // The same view model then accepts an empty name, email and phone, so the signed-in state
        // is read at each call, not when the view model is made.
        signIn()
        assertTrue(vm.validateFields("50000", "", "", ""))
    }
}
