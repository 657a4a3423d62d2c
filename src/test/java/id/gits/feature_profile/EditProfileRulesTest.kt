/*
 * Checks the profile form's field rules and one refusal from the server through AuthTestSupport's
 * helpers. Each step fixes the field that failed before, and asserts that its error is now empty
 * while the next field reports its own error. A refused save leaves the activity open and the
 * server's user row unchanged.
 */
package id.gits.feature_profile

import id.gits.auth.AuthTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** EditProfileViewModel's field checks, the server's refusal, and the screen opened to complete a Google sign-up. */
@RunWith(RobolectricTestRunner::class)
class EditProfileRulesTest : AuthTestSupport() {

    /**
     * Signs in, opens the edit form by class name, and waits for the loaded first name before any
     * typing, so the load cannot replace typed values.
     */
    private fun editProfile(): ProfileActivity {
        signedIn("ahmad@example.com", "rahasia123")
        return open<ProfileActivity>("id.gits.feature_profile.ProfileActivity") { putExtra("is-from-socmed-extra", false) }
            .also { screen -> waitFor("profile loaded") { screen.text(R.id.edt_fname).isNotEmpty() } }
    }

    @Test
    fun checksNameEmailAndPhoneBeforeSaving() {
        val profile = editProfile()
        // An empty name must stop the save at the first check; the email field keeps no error.
        profile.type(R.id.edt_fname, "")
        profile.click(R.id.btn_save)
        assertEquals("Kolom ini wajib diisi", profile.error(R.id.til_fname))
        assertEquals("", profile.error(R.id.til_email))

        profile.type(R.id.edt_fname, "Ahmad")
        // An address without a dot after the domain counts as invalid format.
        profile.type(R.id.edt_email, "ahmad@example")
        profile.click(R.id.btn_save)
        assertEquals("Format email tidak valid", profile.error(R.id.til_email))
        assertEquals("", profile.error(R.id.til_fname))

        profile.type(R.id.edt_email, "ahmad@example.com")
        // "08123" has 5 digits, under the 9-digit minimum.
        profile.type(R.id.edt_phone, "08123")
        profile.click(R.id.btn_save)
        assertEquals("Nomor HP minimal 9 digit", profile.error(R.id.til_phone))
        assertEquals("", profile.error(R.id.til_email))

        // After a pause the activity is still open and the stored name is still the old one, so
        // none of the refused saves reached the server.
        idle(500)
        assertFalse(profile.isFinishing)
        assertEquals("Ahmad Fauzi", user("ahmad@example.com")!!.get("name").asString)
    }

    @Test
    fun theServerRefusesAnotherAccountsEmail() {
        val profile = editProfile()
        // This email belongs to the other signed-up account, so only the server can refuse it.
        profile.type(R.id.edt_email, "siti@example.com")
        profile.click(R.id.btn_save)

        profile.waitForText("Email sudah terdaftar")
        assertFalse(profile.isFinishing)
        // The refusal leaves the stored email as it was.
        assertEquals("ahmad@example.com", user("ahmad@example.com")!!.get("email").asString)
    }

    @Test
    fun opensAsCompleteProfileAfterASocialSignUp() {
        // Signs in as the account that the page-type and socmed extras below treat as a social
        // sign-up.
        signedIn("siti@example.com", "bismillah")
        val profile = open<ProfileActivity>("id.gits.feature_profile.ProfileActivity") {
            putExtra("page-type", 1)
            putExtra("intent-socmed", true)
        }
        // With these extras the screen is titled "Lengkapi Profil" instead of "Ubah Profil".
        assertEquals("Lengkapi Profil", profile.text(R.id.tv_title))
        waitFor("profile loaded") { profile.text(R.id.edt_fname) == "Siti Aminah" }
        assertEquals("Perempuan", profile.text(R.id.act_gender))
    }
}
