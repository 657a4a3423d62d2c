/*
 * Walks through the PPOB account settings as a user would: editing name and e-mail, expanding the
 * terms, the WhatsApp help link, logging out, and the logout forced by a rejected token. The tall
 * screen qualifier lets every list lay out all its rows at once. Both logout tests sign in to the
 * main app first, then check that its token and profile still work, so only the wallet session
 * ends.
 */
package id.weltarex.pay.mvvm.ppob

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.data.local.model.User
import id.weltarex.pay.data.remote.model.UserStatusResponse
import id.weltarex.pay.mvvm.PpobTestSupport
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.ppob.main.PpobHomeFm
import id.weltarex.pay.mvvm.ppob.main.setting.EditDataAccountFm
import id.weltarex.pay.mvvm.ppob.main.setting.ProfileSettingFm
import id.weltarex.pay.mvvm.ppob.main.setting.tnc.TncFm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The account settings: edit name and e-mail, T&C, WhatsApp help, logout, and the logout a 401 forces. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class AccountTest : PpobTestSupport() {

    /**
     * The wallet login has to come first, because openPpob's splash screen routes by the saved
     * token; the settings fragment type is inferred from the return type.
     */
    private fun settings(): Pair<PpobActivity, ProfileSettingFm> {
        loggedIn()
        val main = openPpob()
        waitForScreen<PpobHomeFm>(main).requireView().click(R.id.lin_profile)
        return main to waitForScreen(main)
    }

    @Test
    fun theAccountDataIsEdited() {
        val (main, settings) = settings()
        settings.requireView().click(R.id.lin_data_account)
        val edit = waitForScreen<EditDataAccountFm>(main).requireView()
        // The form is filled in after the screen opens, so the test waits for the seed account's
        // name.
        waitFor("account data") { edit.text(R.id.edt_name) == "Budi Santoso" }
        assertEquals(listOf(phone, "budi@example.com"), listOf(edit.text(R.id.edt_phone), edit.text(R.id.edt_email)))
        edit.type(R.id.edt_name, "Budi S. Santoso")
        edit.type(R.id.edt_email, "budi.santoso@example.com")
        edit.click(R.id.btn_submit)

        okLatestDialog(app.getString(R.string.edit_success))
        waitForScreen<ProfileSettingFm>(main)
        // Reads the user back from the repository to show the edit reached the stored data.
        val user = call<User> { repo.getUserData(it) }!!
        assertEquals(listOf("Budi S. Santoso", "budi.santoso@example.com"), listOf(user.name, user.email))
    }

    @Test
    fun theTermsAreListedAndOpenOneByOne() {
        val (main, settings) = settings()
        settings.requireView().click(R.id.lin_tnc)
        val list = waitForScreen<TncFm>(main).requireView().findViewById<RecyclerView>(R.id.expand_tnc)
        waitFor("terms") { list.adapter?.itemCount == 3 }
        assertEquals(listOf("Ketentuan Umum", "Saldo", "PIN"), list.items().map { it.text(R.id.tv_title) })
        // A collapsed row has a detail height of 0; after the click and an idle, the second row's
        // detail has a nonzero height and text.
        assertEquals(0, list.items()[1].findViewById<TextView>(R.id.tv_detail).layoutParams.height)
        list.items()[1].click(R.id.lin_parent)
        idle(100)
        assertTrue(list.items()[1].findViewById<TextView>(R.id.tv_detail).layoutParams.height != 0)
        assertTrue(list.items()[1].text(R.id.tv_detail).startsWith("Saldo hanya"))
    }

    @Test
    fun helpOpensWhatsAppWithTheServersNumberAndMessage() {
        val (main, settings) = settings()
        // The click is made only once the view model holds the help number, so the link carries
        // it.
        waitFor("help number") { settings.myVm.waPhone.isNotEmpty() }
        settings.requireView().click(R.id.lin_help)
        val chat = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        assertEquals("https://api.whatsapp.com/send?phone=6281100000000&text=Halo%20Weltarex%20Pay%2C%20saya%20butuh%20bantuan.", chat.data.toString())
    }

    @Test
    fun logoutEndsTheSessionOnTheServerAndOnThePhone() {
        val appToken = appSignedIn()
        val (main, settings) = settings()
        val token = repo.getUserToken()
        settings.requireView().click(R.id.lin_logout)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.sure_to_leave_account), dialog.findViewById<TextView>(R.id.tv_desc_showcase)!!.text.toString())
        dialog.findViewById<TextView>(R.id.btn_leave)!!.performClick()

        waitFor("PPOB closed") { main.isFinishing }
        assertEquals("", repo.getUserToken())
        assertAppSession(appToken) // Yuk Sholat's own session stays
        // Putting the old token back and getting 401 shows the server ended the session as well;
        // answer starts at 0, so any code ends the wait.
        repo.saveUserToken(token)
        var answer = 0
        repo.getUserStatus("", "", object : BaseCallback<UserStatusResponse> {
            override fun onSuccess(response: UserStatusResponse?, code: Int, message: String) { answer = code }
            override fun onError(code: Int, message: String) { answer = code }
            override fun showProgress(show: Boolean) {}
        })
        waitFor("server answer") { answer != 0 }
        assertEquals(401, answer) // the old token no longer opens the wallet
    }

    @Test
    fun anExpiredSessionLogsOut() {
        val appToken = appSignedIn()
        loggedIn()
        // A token the server rejects is saved after a real login, so opening PPOB must clear both
        // the token and the user id.
        repo.saveUserToken("expired-session")
        val main = openPpob()
        waitFor("PPOB closed") { main.isFinishing }
        assertEquals("", repo.getUserToken())
        assertEquals("", repo.getUserId())
        assertAppSession(appToken)
    }
}
