/*
 * Covers the wallet's PIN login, the forgotten-PIN flow and the PIN change from the settings,
 * through the auth and main activities. loginScreen goes from the splash to the PIN screen for the
 * registered number. typeOtp fills the four OTP boxes once the code has been sent. logsIn checks a
 * PIN against the server through the repository, so the settings test can prove which PIN now
 * works without logging out.
 */
package id.weltarex.pay.mvvm.ppob

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.data.remote.model.RegisterResponse
import id.weltarex.pay.data.remote.model.UserExistanceResponse
import id.weltarex.pay.mvvm.PpobTestSupport
import id.weltarex.pay.mvvm.ppob.auth.ConfirmPinFm
import id.weltarex.pay.mvvm.ppob.auth.ConfirmPinVM
import id.weltarex.pay.mvvm.ppob.auth.InputOtpFm
import id.weltarex.pay.mvvm.ppob.auth.InputPinFm
import id.weltarex.pay.mvvm.ppob.auth.PpobAuthActivity
import id.weltarex.pay.mvvm.ppob.auth.PpobRegisterFm
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.ppob.main.PpobHomeFm
import id.weltarex.pay.mvvm.ppob.main.setting.ProfileSettingFm
import id.weltarex.pay.mvvm.splash.SplashScrActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Log in with the PIN, forget the PIN (OTP, new PIN), change the PIN from the settings (OTP). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class LoginTest : PpobTestSupport() {

    /**
     * These are the OTP boxes in input order; a code longer than four characters would run past
     * this list.
     */
    private val otpBoxes = listOf(R.id.edt_otp_1, R.id.edt_otp_2, R.id.edt_otp_3, R.id.edt_otp_4)

    private fun loginScreen(): Pair<PpobAuthActivity, ConfirmPinFm> {
        val splash = start(SplashScrActivity::class.java)
        // 600 ms of idle time pass on the splash before the next activity is followed.
        idle(600)
        val auth = follow(splash) as PpobAuthActivity
        val register = waitForScreen<PpobRegisterFm>(auth).requireView()
        register.type(R.id.edt_phone, phone)
        register.click(R.id.btn_submit)
        return auth to waitForScreen(auth)
    }

    private fun typeOtp(otp: InputOtpFm, code: String) {
        // A non-empty timer shows that the OTP request has been answered, so the boxes are ready
        // for input.
        waitFor("OTP sent") { otp.requireView().text(R.id.tv_timer).isNotEmpty() }
        code.forEachIndexed { i, d -> otp.requireView().type(otpBoxes[i], "$d") }
    }

    private fun logsIn(pin: String): Boolean {
        val uuid = call<UserExistanceResponse> { repo.checkUserExistance("", phone, it) }!!.uuid.orEmpty()
        var answer: Boolean? = null
        // The PIN is encrypted with ConfirmPinVM.encryptedPin and the uuid returned by the
        // existence check before the login call.
        repo.login("", phone, ConfirmPinVM(app, repo).encryptedPin(pin, uuid), object : BaseCallback<RegisterResponse> {
            override fun onSuccess(response: RegisterResponse?, code: Int, message: String) { answer = true }
            override fun onError(code: Int, message: String) { answer = false }
            override fun showProgress(show: Boolean) {}
        })
        // The callback arrives asynchronously. answer becomes true on success and false on any
        // error.
        waitFor("login answer") { answer != null }
        return answer!!
    }

    @Test
    fun aRegisteredNumberLogsInWithItsPin() {
        val appToken = appSignedIn() // signed in to Yuk Sholat: the wallet still asks for its own login
        val (auth, login) = loginScreen()
        assertEquals(app.getString(R.string.input_your_pin), login.requireView().text(R.id.tv_desc_title))
        pinPad(login, "123456")

        waitFor("logged in") { auth.isFinishing }
        assertTrue(follow(auth) is PpobActivity)
        assertTrue(repo.getUserToken().isNotEmpty())
        // Logging into the wallet leaves the app session from appSignedIn as it was.
        assertAppSession(appToken)
    }

    @Test
    fun aForgottenPinIsMadeAgainWithTheOtpAndThenLogsIn() {
        val (auth, login) = loginScreen()
        login.requireView().click(R.id.tv_forgot_pin)
        pinPad(waitForScreen<InputPinFm>(auth), "112233")
        pinPad(waitForScreen<ConfirmPinFm>(auth), "112233")
        typeOtp(waitForScreen(auth), "7890")

        okLatestDialog(app.getString(R.string.pin_changed))
        val again = waitForScreen<ConfirmPinFm>(auth)
        // After the PIN change, the flow returns to the PIN screen with flow type 4. There the new
        // PIN logs in.
        assertEquals(4, again.myVm.flowPinType)
        pinPad(again, "112233")
        waitFor("logged in with the new PIN") { auth.isFinishing }
        assertTrue(follow(auth) is PpobActivity)
    }

    @Test
    fun thePinIsChangedFromTheSettingsWithTheOtp() {
        loggedIn()
        val main = openPpob()
        waitForScreen<PpobHomeFm>(main).requireView().click(R.id.lin_profile)
        waitForScreen<ProfileSettingFm>(main).requireView().click(R.id.lin_forgot_pin)
        pinPad(waitForScreen<InputPinFm>(main), "654321")
        pinPad(waitForScreen<ConfirmPinFm>(main), "654321")
        val otp = waitForScreen<InputOtpFm>(main)
        // In this flow the phone number comes from the account rather than from typing, and the
        // OTP screen shows it.
        waitFor("phone from the account") { otp.requireView().text(R.id.tv_otp_phone).endsWith(phone) }
        typeOtp(otp, "7890")

        okLatestDialog(app.getString(R.string.pin_changed))
        waitForScreen<ProfileSettingFm>(main)
        // Afterwards the new PIN logs in and the old one is refused.
        assertTrue(logsIn("654321"))
        assertTrue(!logsIn("123456"))
    }
}
