/*
 * Tests logging in on the auth screen, with e-mail and password and with Google. openLogin starts
 * AuthActivity with "is-login-first" true and asserts LoginFragment is shown first. Each test
 * waits for the activity to finish and checks RESULT_OK. It also checks the "intent-socmed" result
 * extra, which tells the caller which path was taken. The stored session is then read back through
 * a repository built by AuthTestSupport.
 */
package id.gits.auth

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import id.gits.auth.login.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 1 and 2: log in with e-mail and password, and with Google, from the auth screen the app opens by name. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : AuthTestSupport() {

    /**
     * Both tests depend on this check that login, not registration, is the first screen.
     */
    private fun openLogin(): AuthActivity = open<AuthActivity>("id.gits.auth.AuthActivity") {
        putExtra("is-login-first", true)
    }.also { assertTrue(it.supportFragmentManager.findFragmentById(R.id.container) is LoginFragment) }

    @Test
    fun logsInWithEmailAndPassword() {
        val auth = openLogin()
        assertEquals("Masuk", auth.text(R.id.tv_title))

        auth.type(R.id.edt_email, "ahmad@example.com")
        auth.type(R.id.edt_password, "rahasia123")
        auth.click(R.id.btn_login)

        waitFor("login finished") { auth.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        // The default passed is true, so a result without the extra fails; the password path must
        // set it to false explicitly.
        assertEquals(false, shadowOf(auth).resultIntent.getBooleanExtra("intent-socmed", true))
        val repo = repository()
        assertEquals(repo.userToken, server.rows("tokens").last().asJsonObject.get("token").asString)
        assertEquals("1", repo.getUserId())
        assertEquals("Ahmad Fauzi", repo.loadUserProfile()?.name)
        assertEquals("Kota Bandung", repo.loadUserProfile()?.address)
    }

    @Test
    fun logsInWithGoogleRegisteringAnUnknownEmailFirst() {
        // Sets the account the Google sign-in hands back; AuthTestSupport.stopServer clears it
        // after each test.
        GoogleSignIn.setSignInAccount("fatimah@example.com", "Fatimah Azzahra", "https://media-bucket.example/fatimah.jpg")
        val auth = openLogin()

        auth.click(R.id.btn_google_login)
        // The button must start the Google sign-in intent for a result with request code 2001.
        // That request is answered with RESULT_OK and an empty Intent. Because the Intent carries
        // no data, the account the screen ends up with is the one set at the top of the test.
        val signIn = shadowOf(auth).nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.action)
        assertEquals(2001, signIn.requestCode)
        shadowOf(auth).receiveResult(signIn.intent, Activity.RESULT_OK, android.content.Intent())

        waitFor("login finished") { auth.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        // a new Google account has no phone, gender, birthday or address yet: the caller opens the profile to complete
        assertEquals(true, shadowOf(auth).resultIntent.getBooleanExtra("intent-socmed", false))
        // `!!` fails if no row exists, proving an unknown Google e-mail is registered before the
        // login finishes.
        val registered = user("fatimah@example.com")!!
        assertEquals("Fatimah Azzahra", registered.get("name").asString)
        assertEquals("https://media-bucket.example/fatimah.jpg", registered.get("avatar").asString)
        val repo = repository()
        // The stored user id must be the new row's numeric id, compared as a string.
        assertEquals(registered.get("id").asInt.toString(), repo.getUserId())
        assertEquals("Fatimah Azzahra", repo.loadUserProfile()?.name)
        assertFalse(repo.userToken.isEmpty())
    }
}
