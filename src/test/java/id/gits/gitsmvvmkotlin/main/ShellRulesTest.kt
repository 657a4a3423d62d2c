/*
 * Checks MainActivity's routing rules directly, without going through deep links. The profile
 * tab's fragment follows the session once the screen comes back to the foreground. destination
 * maps each type to a screen, a tab or the home tab, and for a signed-out user starts nothing for
 * the types that need an account. onActivityResult switches tabs or starts screens according to
 * the result code and extras sent back. Every test calls setfirstInstall before startMain.
 */
package id.gits.gitsmvvmkotlin.main

import android.app.Activity
import android.content.Intent
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.ShellTestSupport
import id.gits.gitsmvvmkotlin.main.profile.ProfileFragment
import id.gits.gitsmvvmkotlin.main.walkthrough.WalkthroughFragment
import id.gits.gitsmvvmkotlin.util.SubscriptionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules the shell rests on: tab routing by sign-in, destination routing, the results other screens send back. */
@RunWith(RobolectricTestRunner::class)
class ShellRulesTest : ShellTestSupport() {

    private fun nav(main: MainActivity) = main.findViewById<BottomNavigationView>(R.id.nav_view)

    @Test
    fun theProfileTabFollowsTheSignIn() {
        repository.setfirstInstall()
        val main = startMain()
        nav(main).selectedItemId = R.id.nav_profile
        assertTrue(main.supportFragmentManager.fragments.any { it is WalkthroughFragment && it.isVisible })

        // signing in elsewhere: back on the main screen the profile tab is the user's profile
        signIn()
        // The new session is checked only after the main screen is left and shown again.
        leaveAndReturn(main)
        assertTrue(main.supportFragmentManager.fragments.any { it is ProfileFragment && it.isVisible })
        assertTrue(main.supportFragmentManager.fragments.none { it is WalkthroughFragment })
    }

    @Test
    fun destinationsOpenTheirScreens() {
        signIn()
        repository.setfirstInstall()
        val main = startMain()
        // Each triple holds a type, an id and the class name of the activity its destination call
        // must start; all of them get the same coupon code.
        val routes = listOf(
            Triple("NEWS", 5, "id.gits.feature_news.NewsActivity"),
            Triple("HAFIZ", 2, "id.gits.asuh_hafiz.AsuhHafizActivity"),
            Triple("REDEEM-COUPON", 0, "id.gits.feature_coupon.CouponActivity"),
            Triple("FATIHAH", 7, "id.gits.klinik_al_fatihah.KlinikActivity"),
            Triple("VIDEO", 3, "id.gits.video_premium.VideoPremiumV2Activity"),
            Triple("CHARITY", 1, "id.gits.feature_charity_corner.CharityActivity"),
            Triple("EVENT", 1, "id.gits.feature_event.EventActivity"),
            Triple("ZAKAT", 0, "id.gits.feature_zakat.ZakatActivity"),
            Triple("KURBAN", 3, "id.gits.feature_zakat.qurban.InfaqActivity")
        )
        routes.forEach { (type, id, target) ->
            main.destination(type, id, "RAMADHAN50", null, 0)
            val opened = startedFrom(main)
            // The type is the assertion message, so a failure names the route.
            assertEquals(type, target, opened?.component?.className)
        }
        // With isFromPromo the video route adds access-video-from-promo true and opens the detail
        // type 901.
        main.destination("VIDEO", 3, "", null, 0, isFromPromo = true)
        startedFrom(main)!!.let {
            assertEquals(901, it.getIntExtra("video-premium-type", 0))
            assertEquals(true, it.getBooleanExtra("access-video-from-promo", false))
        }
        // The coupon code reaches CouponActivity as the code-from-deeplink extra.
        main.destination("REDEEM-COUPON", 0, "RAMADHAN50", null, 0)
        assertEquals("RAMADHAN50", startedFrom(main)?.getStringExtra("code-from-deeplink"))

        // ACTIVITY and PROFILE select tabs instead of starting screens; PROFILE needs an idle
        // before its selection shows.
        main.destination("ACTIVITY", 0, "", null, 0)
        assertEquals(R.id.nav_activity, nav(main).selectedItemId)
        main.destination("PROFILE", 0, "", null, 0)
        idle()
        assertEquals(R.id.nav_profile, nav(main).selectedItemId)
        // An empty type falls back to the home tab.
        main.destination("", 0, "", null, 0)
        assertEquals(R.id.nav_home, nav(main).selectedItemId)
    }

    @Test
    fun signedOutDestinationsThatNeedAnAccountOnlyAskToSignIn() {
        repository.setfirstInstall()
        val main = startMain()
        // For these four types a signed-out user gets no started screen; each type is the message
        // of its assertion.
        listOf("REDEEM-COUPON", "FATIHAH", "ZAKAT", "KURBAN").forEach {
            main.destination(it, 1, "", null, 0)
            assertEquals(it, null, startedFrom(main))
        }
    }

    @Test
    fun resultsFromOtherScreens() {
        signIn()
        repository.setfirstInstall()
        val main = startMain()

        // 2281: sign in or complete the profile first
        shadowOf(main).callOnActivityResult(715, 2281, null)
        idle()
        assertEquals(R.id.nav_profile, nav(main).selectedItemId)

        // 5: subscribed from the profile
        nav(main).selectedItemId = R.id.nav_home
        // Result 5 with is-extend-extra true selects the profile tab and shows a
        // SubscriptionDialog, titled masa_berlaku_extended, in the profile fragment's child
        // manager.
        shadowOf(main).callOnActivityResult(715, 5, Intent().putExtra("is-extend-extra", true))
        idle()
        assertEquals(R.id.nav_profile, nav(main).selectedItemId)
        val profile = main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().first()
        val dialog = profile.childFragmentManager.findFragmentByTag("SubscriptionDialog") as SubscriptionDialog
        assertEquals(main.getString(R.string.masa_berlaku_extended),
            dialog.requireView().findViewById<android.widget.TextView>(R.id.tv_title).text.toString())

        // a payment to finish: my payments
        shadowOf(main).callOnActivityResult(715, Activity.RESULT_OK, Intent().putExtra("result-payment-activity", true))
        assertEquals(R.id.nav_activity, nav(main).selectedItemId)

        // a donation made for an event: back to the event
        shadowOf(main).callOnActivityResult(715, Activity.RESULT_OK, Intent().putExtra("extra-event-id", 4))
        assertEquals(4, startedFrom(main)?.getIntExtra("event-id-intent", 0))
    }
}
