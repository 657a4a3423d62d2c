/*
 * Walks a new phone number through sign-up under Robolectric: the splash, then the auth activity's
 * fragments, then the wallet home. Each step fills in the fragment on screen and waits for the
 * next one, so a submit that does not move the flow on stops the test at the following wait. The
 * stored user is then read back through the repository, and the token from appSignedIn is checked
 * again at the end.
 */
package id.weltarex.pay.mvvm.ppob

import id.weltarex.pay.R
import id.weltarex.pay.data.local.model.User
import id.weltarex.pay.data.remote.model.UserExistanceResponse
import id.weltarex.pay.mvvm.PpobTestSupport
import id.weltarex.pay.mvvm.ppob.auth.ConfirmPinFm
import id.weltarex.pay.mvvm.ppob.auth.InputDataAccountFm
import id.weltarex.pay.mvvm.ppob.auth.InputOtpFm
import id.weltarex.pay.mvvm.ppob.auth.InputPinFm
import id.weltarex.pay.mvvm.ppob.auth.PpobAuthActivity
import id.weltarex.pay.mvvm.ppob.auth.PpobRegisterFm
import id.weltarex.pay.mvvm.ppob.auth.RegisterSuccessDialog
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.splash.SplashScrActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A new phone number registers (user check, OTP, name and e-mail, PIN twice) and lands logged in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class RegisterTest : PpobTestSupport() {

    @Test
    fun aNewNumberRegistersAndLandsOnThePpobHome() {
        // The OTP entered one digit per field further down is 6666, the last four digits of this
        // number.
        val newPhone = "081377776666"
        val appToken = appSignedIn() // signed in to Yuk Sholat: the wallet still asks for its own account
        val splash = start(SplashScrActivity::class.java)
        idle(600)
        // The splash has to be finishing before follow() is asked for the activity it started; any
        // other target fails the cast on the next line.
        assertTrue(splash.isFinishing)
        val auth = follow(splash) as PpobAuthActivity

        val register = waitForScreen<PpobRegisterFm>(auth).requireView()
        register.type(R.id.edt_phone, newPhone)
        register.click(R.id.btn_submit)

        val otp = waitForScreen<InputOtpFm>(auth)
        waitFor("OTP countdown") { otp.requireView().text(R.id.tv_timer).startsWith("0") }
        // The phone label on the OTP screen must end with the number typed on the first screen.
        assertTrue(otp.requireView().text(R.id.tv_otp_phone).endsWith(newPhone))
        "6666".forEachIndexed { i, d -> otp.requireView().type(listOf(R.id.edt_otp_1, R.id.edt_otp_2, R.id.edt_otp_3, R.id.edt_otp_4)[i], "$d") }

        val data = waitForScreen<InputDataAccountFm>(auth).requireView()
        assertEquals(newPhone, data.text(R.id.edt_phone))
        data.type(R.id.edt_name, "Ani Lestari")
        data.type(R.id.edt_email, "ani@example.com")
        data.click(R.id.btn_submit)

        pinPad(waitForScreen<InputPinFm>(auth), "246810")
        val confirm = waitForScreen<ConfirmPinFm>(auth)
        // The confirm screen gets the same six digits as the first PIN screen, and the success
        // dialog is then looked up among this fragment's children.
        pinPad(confirm, "246810")

        // The dialog is found by a tag equal to its class's simple name.
        waitFor("success dialog") { confirm.childFragmentManager.findFragmentByTag(RegisterSuccessDialog::class.simpleName) != null }
        val dialog = confirm.childFragmentManager.findFragmentByTag(RegisterSuccessDialog::class.simpleName) as RegisterSuccessDialog
        assertEquals(app.getString(R.string.register_done), dialog.requireView().text(R.id.tv_title))
        dialog.requireView().click(R.id.btn_submit)

        assertTrue(auth.isFinishing)
        assertTrue(follow(auth) is PpobActivity)
        assertTrue(repo.getUserToken().isNotEmpty())
        val user = call<User> { repo.getUserData(it) }!!
        assertEquals(listOf(newPhone, "Ani Lestari", "ani@example.com"), listOf(user.phone, user.name, user.email))
        assertEquals("registered", call<UserExistanceResponse> { repo.checkUserExistance("", newPhone, it) }?.status)
        assertAppSession(appToken)
    }
}
