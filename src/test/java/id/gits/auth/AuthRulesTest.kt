/*
 * Checks the login, register and forgot-password forms through AuthTestSupport's open, type,
 * click, error and text helpers. Field messages are read after each click, and "" means no error.
 * Where a form must not send anything, the test idles and then checks that the server's tokens or
 * users rows are unchanged. Google sign-in is driven by answering the sign-in activity the screen
 * starts with a chosen result.
 */
package id.gits.auth

import android.app.Activity
import android.content.Intent
import com.google.android.material.button.MaterialButton
import id.gits.auth.forgot.ForgotActivity
import id.gits.auth.forgot.repassword.NewPasswordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.google.android.gms.auth.api.signin.GoogleSignIn

/** The rules the sign-in jobs rest on: LoginViewModel's and RegisterViewModel's field checks, the server's refusals. */
@RunWith(RobolectricTestRunner::class)
class AuthRulesTest : AuthTestSupport() {

    /**
     * This is the message every empty required field shows.
     */
    private val required = "Kolom ini wajib diisi"

    /**
     * "is-login-first" picks the form AuthActivity opens with; false opens registration.
     */
    private fun auth(loginFirst: Boolean = true) =
        open<AuthActivity>("id.gits.auth.AuthActivity") { putExtra("is-login-first", loginFirst) }

    @Test
    fun loginChecksEmptyFieldsEmailFormatAndPasswordLengthBeforeAsking() {
        val auth = auth()
        // Token rows are counted up front, so the end of the test can show that no login reached
        // the server.
        val tokens = server.rows("tokens").size()

        auth.click(R.id.btn_login)
        assertEquals(required, auth.error(R.id.til_email))
        assertEquals(required, auth.error(R.id.til_pwd))

        // Filling only the email clears its error, while the empty password is still flagged.
        auth.type(R.id.edt_email, "ahmad@example.com")
        auth.click(R.id.btn_login)
        assertEquals("", auth.error(R.id.til_email))
        assertEquals(required, auth.error(R.id.til_pwd))

        auth.type(R.id.edt_email, "ahmad.example.com")
        auth.type(R.id.edt_password, "rahasia123")
        auth.click(R.id.btn_login)
        assertEquals("Format email tidak valid", auth.error(R.id.til_email))
        assertEquals("", auth.error(R.id.til_pwd))

        auth.type(R.id.edt_email, "ahmad@example.com")
        // Five characters fall short of the six-character minimum, while the corrected email
        // passes.
        auth.type(R.id.edt_password, "rahas")
        auth.click(R.id.btn_login)
        assertEquals("", auth.error(R.id.til_email))
        assertEquals("Kata sandi minimal 6 karakter", auth.error(R.id.til_pwd))

        // After half a second there are still no new token rows and the screen is still open, so
        // no invalid form was sent.
        idle(500)
        assertEquals(tokens, server.rows("tokens").size())
        assertFalse(auth.isFinishing)
    }

    @Test
    fun theServerRefusesAWrongPassword() {
        val auth = auth()
        auth.type(R.id.edt_email, "ahmad@example.com")
        auth.type(R.id.edt_password, "salah12345")
        auth.click(R.id.btn_login)

        auth.waitForText("Email atau kata sandi salah")
        assertFalse(auth.isFinishing)
        // A refused login stores no token and enables the button again, so the user can retry.
        assertEquals("", repository().userToken)
        assertTrue(auth.findViewById<MaterialButton>(R.id.btn_login).isEnabled)
    }

    @Test
    fun aCancelledGoogleSignInAsksNothing() {
        val auth = auth()
        auth.click(R.id.btn_google_login)
        val signIn = shadowOf(auth).nextStartedActivityForResult
        // A cancelled result with no data must not call the server. The button gets its label back
        // and the tokens table stays empty.
        shadowOf(auth).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        idle(500)

        assertFalse(auth.isFinishing)
        assertTrue(auth.findViewById<MaterialButton>(R.id.btn_google_login).isEnabled)
        assertEquals("Masuk dengan Google", auth.text(R.id.btn_google_login))
        assertEquals(0, server.rows("tokens").size())
    }

    @Test
    fun registerChecksEachFieldEmailPhonePasswordAndItsRepeat() {
        val auth = auth(loginFirst = false)
        auth.click(R.id.btn_register)
        // Submitting an empty form flags all seven fields at once.
        for (til in listOf(R.id.til_fname, R.id.til_email, R.id.til_hp, R.id.til_gender, R.id.til_city, R.id.til_pwd, R.id.til_repwd)) {
            assertEquals(required, auth.error(til))
        }

        auth.type(R.id.edt_fname, "Umar Said")
        // Each round fixes one field to reach the next rule: "umar@" fails the email format,
        // "0812" (4 digits) the 9-digit phone minimum, "umar" (4 characters) the password minimum,
        // and "umar123" against "umar12" the repeat.
        auth.type(R.id.edt_email, "umar@")
        auth.type(R.id.edt_hp, "0812")
        auth.type(R.id.act_gender, "Laki-laki")
        auth.type(R.id.tv_city, "Kota Depok")
        auth.type(R.id.edt_password, "umar")
        auth.type(R.id.edt_repassword, "umar12")
        auth.click(R.id.btn_register)
        assertEquals("Format email tidak valid", auth.error(R.id.til_email))
        assertEquals("", auth.error(R.id.til_fname))

        auth.type(R.id.edt_email, "umar@example.com")
        auth.click(R.id.btn_register)
        assertEquals("Nomor HP minimal 9 digit", auth.error(R.id.til_hp))
        assertEquals("", auth.error(R.id.til_email))

        auth.type(R.id.edt_hp, "081355556666")
        auth.click(R.id.btn_register)
        assertEquals("Kata sandi minimal 6 karakter", auth.error(R.id.til_pwd))

        auth.type(R.id.edt_password, "umar123")
        auth.click(R.id.btn_register)
        assertEquals("Kata sandi tidak sama", auth.error(R.id.til_repwd))
        assertEquals("", auth.error(R.id.til_pwd))

        idle(500)
        // No user is created for an email whose form never passed its checks.
        assertEquals(null, user("umar@example.com"))
    }

    @Test
    fun theServerRefusesARegisteredEmail() {
        val auth = auth(loginFirst = false)
        auth.type(R.id.edt_fname, "Ahmad Lain")
        auth.type(R.id.edt_email, "ahmad@example.com")
        auth.type(R.id.edt_hp, "081355556666")
        auth.type(R.id.act_gender, "Laki-laki")
        auth.type(R.id.tv_city, "Kota Depok")
        auth.type(R.id.edt_password, "rahasia123")
        auth.type(R.id.edt_repassword, "rahasia123")
        auth.click(R.id.btn_register)

        auth.waitForText("Email sudah terdaftar")
        // The server keeps exactly one user with this email after refusing the second
        // registration.
        assertEquals(1, server.rows("users").count { it.asJsonObject.get("email").asString == "ahmad@example.com" })
    }

    @Test
    fun registeringWithGoogleAnAccountThatExistsLogsItIn() {
        // Sets the account the Google sign-in result will carry; budi is expected to exist already
        // on the server.
        GoogleSignIn.setSignInAccount("budi@example.com", "Budi Santoso", null)
        val auth = auth(loginFirst = false)
        auth.click(R.id.btn_regiser_google)
        val signIn = shadowOf(auth).nextStartedActivityForResult
        shadowOf(auth).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())

        waitFor("login finished") { auth.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        // Registering an existing Google account logs it in: the screen ends with RESULT_OK and
        // stores the server's id for that user.
        assertEquals(user("budi@example.com")!!.get("id").asInt.toString(), repository().getUserId())
    }

    @Test
    fun forgotPasswordRefusesAnUnknownEmailAndChecksTheNewPassword() {
        val forgot = open<ForgotActivity>("id.gits.auth.forgot.ForgotActivity")
        forgot.type(R.id.edt_email, "bukan-anggota@example.com")
        forgot.click(R.id.btn_next)
        // An unknown email is refused and the screen stays on this step.
        forgot.waitForText("Email tidak terdaftar")

        forgot.type(R.id.edt_email, "budi@example.com")
        forgot.click(R.id.btn_next)
        waitFor("new password screen") { forgot.supportFragmentManager.findFragmentById(R.id.frame_container) is NewPasswordFragment }
        // After one second the counter reads 4:5x, so the code countdown started at about five
        // minutes.
        idle(1000)
        assertTrue(forgot.text(R.id.tv_counter).matches(Regex("4:5\\d")))

        // A hyphen in the unique code is refused as punctuation. The next round fixes the code, so
        // only the mismatched repeat is reported.
        forgot.type(R.id.edt_unique_code, "12-34")
        forgot.type(R.id.edt_password, "baru123")
        forgot.type(R.id.edt_repassword, "baru123")
        forgot.click(R.id.btn_next)
        assertEquals("Kode unik tidak boleh berisi tanda baca", forgot.error(R.id.til_unique))

        forgot.type(R.id.edt_unique_code, "123456")
        forgot.type(R.id.edt_repassword, "baru124")
        forgot.click(R.id.btn_next)
        assertEquals("Kata sandi tidak sama", forgot.error(R.id.til_new_repwd))
        assertEquals("", forgot.error(R.id.til_unique))
    }
}
