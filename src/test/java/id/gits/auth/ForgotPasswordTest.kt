package id.gits.auth

import android.widget.TextView
import id.gits.auth.forgot.ForgotActivity
import id.gits.auth.forgot.repassword.NewPasswordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Forgot password from the login screen: the code is sent, a wrong code is refused, the right one resets. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest : AuthTestSupport() {

    @Test
    fun sendsACodeAndResetsThePasswordWithIt() {
        val auth = open<AuthActivity>("id.gits.auth.AuthActivity")
        auth.click(R.id.tv_forgot)
        val forgot = follow<ForgotActivity>(auth)
        assertEquals("Lupa Kata Sandi", forgot.text(R.id.tv_title))

        forgot.type(R.id.edt_email, "siti@example.com")
        forgot.click(R.id.btn_next)
        waitFor("new password screen") { forgot.supportFragmentManager.findFragmentById(R.id.frame_container) is NewPasswordFragment }
        // The code is read only after NewPasswordFragment is showing, so the request that creates
        // it has finished; `!!` fails the test if the server holds no code for this e-mail.
        val code = server.resetCode("siti@example.com")!!

        // This picks a six-digit code that can never equal the real one: "000000" is typed unless
        // the real code is "000000", in which case "111111" is typed.
        forgot.type(R.id.edt_unique_code, "000000".takeIf { it != code } ?: "111111")
        forgot.type(R.id.edt_password, "sandibaru1")
        forgot.type(R.id.edt_repassword, "sandibaru1")
        forgot.click(R.id.btn_next)
        forgot.waitForText("Kode verifikasi tidak valid atau sudah kedaluwarsa")

        // Only the code field is retyped; the two password fields keep "sandibaru1" from the first
        // attempt.
        forgot.type(R.id.edt_unique_code, code)
        forgot.click(R.id.btn_next)
        waitFor("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's view ids come from id.gits.imsakiyah.R, not this module's R.
        assertEquals("Kata sandi berhasil diubah, silakan masuk kembali",
            dialog.findViewById<TextView>(id.gits.imsakiyah.R.id.tv_desc_showcase).text.toString())
        dialog.findViewById<TextView>(id.gits.imsakiyah.R.id.btn_ya).performClick()
        assertTrue(forgot.isFinishing)

        // signedIn throws with the failure code and message if the login is refused, so this
        // proves the password really changed.
        signedIn("siti@example.com", "sandibaru1")
    }
}
