/*
 * Drives the top-up and payment-detail screens through the UI and asserts on view state after each
 * input. Each test logs in, opens the PPOB activity and walks from the home screen to the screen
 * under test. Lists and balances arrive asynchronously, so each wait comes before the assertion
 * that needs it.
 */
package id.weltarex.pay.mvvm.ppob

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import id.weltarex.pay.R
import id.weltarex.pay.mvvm.PpobTestSupport
import id.weltarex.pay.mvvm.ppob.main.PaymentDetailFm
import id.weltarex.pay.mvvm.ppob.main.PpobHomeFm
import id.weltarex.pay.mvvm.ppob.main.pulsa_data.PulsaDataPackageFm
import id.weltarex.pay.mvvm.ppob.main.pulsa_data.PulsaDataProductFm
import id.weltarex.pay.mvvm.ppob.main.topup_balance.TopupBalanceFm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The amount rules: a top-up reaches the chosen bank's minimum; a voucher code has six characters; a balance too low leads to a top-up. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class AmountRulesTest : PpobTestSupport() {

    @Test
    fun aTopupMustReachTheMinimumOfTheChosenBank() {
        loggedIn()
        val main = openPpob()
        waitForScreen<PpobHomeFm>(main).requireView().click(R.id.lin_topup)
        val topup = waitForScreen<TopupBalanceFm>(main).requireView()
        val banks = topup.findViewById<RecyclerView>(R.id.rv_bank_opt)
        // Both bank rows must be bound first, because the second one is picked later to change the
        // minimum.
        waitFor("banks") { banks.adapter?.itemCount == 2 }
        val submit = topup.findViewById<View>(R.id.btn_submit)

        // Typed digits come back grouped with dots, so 1234567 reads 1.234.567. The asserts
        // compare the formatted text, not the raw input.
        topup.type(R.id.edt_nominal, "1234567")
        assertEquals("1.234.567", topup.text(R.id.edt_nominal))
        topup.type(R.id.edt_nominal, "9000")
        assertEquals("9.000", topup.text(R.id.edt_nominal))
        // 9.000 keeps submit off and 15.000 turns it on. That puts the first bank's minimum above
        // 9.000 and at most 15.000.
        assertFalse(submit.isEnabled)
        topup.type(R.id.edt_nominal, "15000")
        assertTrue(submit.isEnabled)

        banks.items()[1].click(R.id.lin_container)
        // Picking the second bank raises the minimum to 20.000. The 15.000 already typed no longer
        // qualifies, so submit turns off without any retyping.
        assertEquals("20.000", topup.text(R.id.tv_min_deposit))
        assertFalse(submit.isEnabled)
        topup.type(R.id.edt_nominal, "20000")
        assertTrue(submit.isEnabled)
        topup.type(R.id.edt_nominal, "")
        assertFalse(submit.isEnabled)
    }

    @Test
    fun aVoucherCodeHasSixCharactersAndALowBalanceLeadsToATopup() {
        loggedIn("654321", "085711112222") // seed account with a balance of 0
        val main = openPpob()
        menu(waitForScreen<PpobHomeFm>(main), "Pulsa").click(R.id.lin_container)
        val numbers = waitForScreen<PulsaDataPackageFm>(main).requireView()
        // Five digits are too short. The error is read from the TextInputLayout, not from the
        // EditText.
        numbers.type(R.id.edt_phone, "12345")
        numbers.click(R.id.btn_submit)
        assertEquals(app.getString(R.string.min_phone_num), numbers.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.til_phone).error)
        numbers.type(R.id.edt_phone, "085711112222")
        numbers.click(R.id.btn_submit)
        val products = waitForScreen<PulsaDataProductFm>(main)
        val list = products.pages[0].requireView().findViewById<RecyclerView>(R.id.recycler_product)
        waitFor("pulsa products") { list.adapter?.itemCount == 2 }
        list.items()[0].click(R.id.lin_container)

        val detail = waitForScreen<PaymentDetailFm>(main).requireView()
        val useVoucher = detail.findViewById<View>(R.id.btn_voucher)
        // HABIS has five characters and leaves the voucher button off. HABIS0 has six and turns it
        // on before the server has checked the code.
        detail.type(R.id.et_voucher, "HABIS")
        assertFalse(useVoucher.isEnabled)
        detail.type(R.id.et_voucher, "HABIS0")
        assertTrue(useVoucher.isEnabled)
        useVoucher.performClick()
        // The server still refuses the six-character code. The test matches the snackbar text,
        // then expects the voucher section to be gone.
        waitFor("refused voucher") { main.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == "Kuota voucher sudah habis" }
        assertEquals(View.GONE, detail.findViewById<View>(R.id.lin_voucher).visibility)

        // With a zero balance, the balance text gains the low-balance suffix. The main button then
        // becomes a top-up button that opens the top-up screen.
        waitFor("balance") { detail.text(R.id.tv_balance).isNotEmpty() }
        assertEquals("0 (saldo kurang)", detail.text(R.id.tv_balance))
        assertEquals(app.getString(R.string.topup_balance), detail.text(R.id.btn_submit))
        detail.click(R.id.btn_submit)
        waitForScreen<TopupBalanceFm>(main)
    }
}
