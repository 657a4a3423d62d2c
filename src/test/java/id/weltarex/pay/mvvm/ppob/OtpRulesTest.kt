/*
 * Registers an unknown number to reach the OTP screen, then advances the clock to test the resend
 * lock. It also types a wrong code, resends, and enters the code that leads on to the account-data
 * screen.
 */
package id.weltarex.pay.mvvm.ppob

import android.widget.TextView
import id.weltarex.pay.R
import id.weltarex.pay.mvvm.PpobTestSupport
import id.weltarex.pay.mvvm.ppob.auth.InputDataAccountFm
import id.weltarex.pay.mvvm.ppob.auth.InputOtpFm
import id.weltarex.pay.mvvm.ppob.auth.PpobAuthActivity
import id.weltarex.pay.mvvm.ppob.auth.PpobRegisterFm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The OTP rules: the code can be sent again only after five minutes; a wrong code is refused and cleared. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class OtpRulesTest : PpobTestSupport() {

    private val boxes = listOf(R.id.edt_otp_1, R.id.edt_otp_2, R.id.edt_otp_3, R.id.edt_otp_4)

    @Test
    fun theCodeIsResentAfterFiveMinutesAndAWrongCodeIsRefused() {
        val auth = start(PpobAuthActivity::class.java)
        val register = waitForScreen<PpobRegisterFm>(auth).requireView()
        register.type(R.id.edt_phone, "085799998888")
        register.click(R.id.btn_submit)
        val otp = waitForScreen<InputOtpFm>(auth)
        val view = otp.requireView()
        val resend = view.findViewById<TextView>(R.id.tv_resend)

        // The countdown starts at 04:59 and reads 03:59 after one idle minute. Resend turns on
        // only after the remaining four minutes, five in all.
        waitFor("countdown") { view.text(R.id.tv_timer) == "04:59" }
        assertFalse(resend.isEnabled)
        idle(60_000)
        assertEquals("03:59", view.text(R.id.tv_timer))
        assertFalse(resend.isEnabled)
        idle(4 * 60_000)
        assertTrue(resend.isEnabled)

        "1234".forEachIndexed { i, d -> view.type(boxes[i], "$d") }
        // A wrong code empties every box, shows the snackbar and keeps the OTP screen.
        waitFor("wrong code refused") { boxes.all { view.text(it).isEmpty() } }
        val snackbar = auth.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("Kode OTP salah", snackbar.text.toString())
        assertTrue(current(auth) is InputOtpFm)

        resend.performClick()
        // Resending turns the link off again and restarts the countdown in its fourth minute.
        waitFor("sent again") { !resend.isEnabled && view.text(R.id.tv_timer).startsWith("04:") }
        "8888".forEachIndexed { i, d -> view.type(boxes[i], "$d") }
        waitForScreen<InputDataAccountFm>(auth)
    }
}
