/*
 * Signs in both the app and the wallet, opens the profile tab and checks that it shows the test
 * server's user. Each link must start its screen or external URL, and logout must clear only the
 * app's token. Views are looked up on the profile fragment's view, and after each click the test
 * reads the intent that click started from the main screen.
 */
package id.gits.gitsmvvmkotlin.main

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.ShellTestSupport
import id.gits.gitsmvvmkotlin.main.profile.ProfileFragment
import id.gits.gitsmvvmkotlin.main.walkthrough.WalkthroughFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The profile tab: the user, subscription, coupons, help, feedback, terms, edit and logout. */
@RunWith(RobolectricTestRunner::class)
class ProfileTabTest : ShellTestSupport() {

    @Test
    fun profileShowsTheUserItsLinksOpenTheirScreensAndLogoutClearsTheSession() {
        signIn()
        val wallet = walletSignedIn()
        repository.setfirstInstall()
        val main = startMain()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.nav_profile
        val profile = main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().first().requireView()
        waitUntil("the profile") { profile.findViewById<TextView>(R.id.tv_uname).text.toString() == "Ahmad Fauzi" }
        assertEquals("ahmad@example.com", profile.findViewById<TextView>(R.id.tv_email).text.toString())
        // The signed-in test user gets click_to_subscribe as the title of the subscription row.
        assertEquals(main.getString(R.string.click_to_subscribe), profile.findViewById<TextView>(R.id.tv_title).text.toString())

        // Pairs each view with the activity its click must start; the terms link and the edit
        // button both open the profile feature activity.
        val opens = mapOf(
            R.id.lin_coupon to "id.gits.feature_coupon.CouponActivity",
            R.id.rel_subs to "id.gits.video_premium.VideoPremiumV2Activity",
            R.id.lin_tnc to "id.gits.feature_profile.ProfileActivity",
            R.id.btn_edit to "id.gits.feature_profile.ProfileActivity"
        )
        // Each click is checked right away, so a click that starts nothing fails on its own entry.
        opens.forEach { (view, target) ->
            profile.findViewById<View>(view).performClick()
            assertEquals(target, startedFrom(main)?.component?.className)
        }
        // the admin's number comes from its own request, which may answer after the profile
        val tab = main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().first()
        // The wait ends once whatsappAdmin is non-empty, so the chat link's URL below can carry
        // the number.
        waitUntil("the admin's number") { tab.obtainVm().whatsappAdmin.isNotEmpty() }
        profile.findViewById<View>(R.id.lin_chat_help).performClick()
        // Only the prefix with the phone parameter is checked; anything the link appends after it
        // does not matter.
        assertTrue(startedFrom(main)!!.data.toString().startsWith("http://api.whatsapp.com/send?phone=6281100001111"))
        profile.findViewById<View>(R.id.lin_feedback).performClick()
        assertEquals("https://app.example/feedback", startedFrom(main)!!.data.toString())

        // logout: the dialog's "tidak" button signs out (as the code has it); the tab becomes the walkthrough
        profile.findViewById<View>(R.id.lin_logout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btn_tidak).performClick()
        idle()
        // After logout the app token is an empty string, while the wallet token from
        // walletSignedIn is left unchanged.
        assertEquals(listOf("", wallet), listOf(repository.getUserToken(), walletRepository.getUserToken())) // the wallet's stays
        // With the app session gone, the profile tab shows the walkthrough again.
        assertTrue(main.supportFragmentManager.fragments.any { it is WalkthroughFragment && it.isVisible })
    }
}
