/*
 * Checks that deep links with the app's custom scheme resolve to DeeplinkActivity2, which finishes
 * at once and starts MainActivity, and that MainActivity then routes the link's type and query to
 * a screen or a tab. The private follow helper does the resolve-and-dispatch step and returns the
 * intent for MainActivity. Each test passes that intent to startMain, then checks what the main
 * screen starts or selects. All three tests call repository.setfirstInstall before starting the
 * main screen, so the first-install guide tour (shown when it is not called) stays out of the way;
 * the third also signs in, because the coupon route needs an account.
 */
package id.gits.gitsmvvmkotlin.main

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.ShellTestSupport
import id.gits.feature_coupon.CouponActivity
import id.co.lorridex.gitsutils.data.model.KlinikUserActivity
import id.gits.gitsmvvmkotlin.main.activity.UserActivityFragment
import id.gits.gitsmvvmkotlin.main.activity.detail.ActivityDetailActivity
import id.gits.gitsmvvmkotlin.util.deeplink.DeeplinkActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** weltarex://main.example/… links go through DeeplinkActivity2 and the DeepLinkDelegate to MainActivity's routes. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest : ShellTestSupport() {

    /**
     * Asserts first that the package manager resolves the link to DeeplinkActivity2 through its
     * intent filters, and only then pins the class explicitly, so a broken filter fails here
     * instead of being hidden by setClassName. The dispatcher must already be finishing after
     * start, and the helper returns the intent it started; the !! makes a link that starts nothing
     * throw, which is why the unknown-link case below builds its intent by hand.
     */
    private fun follow(link: String): Intent {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        assertEquals(DeeplinkActivity2::class.java.name, app.packageManager.resolveActivity(view, 0)?.activityInfo?.name)
        view.setClassName(app, DeeplinkActivity2::class.java.name)
        val dispatcher = start(DeeplinkActivity2::class.java, view)
        assertTrue(dispatcher.isFinishing)
        return startedFrom(dispatcher)!!
    }

    @Test
    fun aNewsLinkOpensTheNewsThroughTheMainScreen() {
        repository.setfirstInstall()
        val toMain = follow("weltarex://main.example/NEWS?id=3")
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        // The dispatcher flags the intent as a deep link and copies the query parameter as a
        // string extra; only later does MainActivity turn "3" into the int news-id 3.
        assertEquals(true, toMain.getBooleanExtra("is_deep_link_flag", false))
        assertEquals("3", toMain.getStringExtra("id"))

        // The main screen reacts to the delivered deep-link intent by starting the news screen
        // itself, so the news intent is read from the main screen, not from the dispatcher.
        val main = startMain(toMain)
        startedFrom(main)!!.let {
            assertEquals("id.gits.feature_news.NewsActivity", it.component?.className)
            assertEquals(3, it.getIntExtra("news-id", 0))
        }
    }

    @Test
    fun linksWithoutAnObjectOpenTheirTabAndUnknownLinksNothing() {
        repository.setfirstInstall()
        val main = startMain(follow("weltarex://main.example/CHARITY"))
        // A link with no id does not start a screen: the CHARITY route only selects the asuh
        // hafizh item of the bottom navigation.
        assertEquals(R.id.nav_asuh_hafizh, main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)

        // Built without follow because for an unknown type the dispatcher starts nothing, and
        // follow would throw on the null intent instead of letting this assertion check it.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("weltarex://main.example/UNKNOWN")).setClassName(app, DeeplinkActivity2::class.java.name)
        val dispatcher = start(DeeplinkActivity2::class.java, view)
        assertEquals(null, startedFrom(dispatcher))
    }

    @Test
    fun linksOpenASharedClinicResultRedeemACouponAndChooseTheActivityFilter() {
        signIn("budi@example.com")
        repository.setfirstInstall()
        // SHARE-KA hands its id on as the klinik-id extra of the activity detail screen: id=7
        // becomes klinik-id 7.
        startedFrom(startMain(follow("weltarex://main.example/SHARE-KA?id=7")))!!.let {
            assertEquals(ActivityDetailActivity::class.java.name, it.component?.className)
            assertEquals(7, it.getIntExtra("klinik-id", 0))
        }

        // the coupon screen redeems the link's code
        val coupons = start(CouponActivity::class.java, startedFrom(startMain(follow("weltarex://main.example/REDEEM-COUPON?code=LANGGANAN20")))!!)
        // The count is checked against the test server's user_coupons rows for user id 3 as well
        // as on screen, so the redemption must have been stored on the server and not only shown
        // in the list.
        waitUntil("the redeemed coupon") { coupons.findViewById<RecyclerView>(R.id.recycler_coupon).adapter?.itemCount == 2 }
        assertEquals(2, server.rows("user_coupons").count { it.asJsonObject.get("user_id").asInt == 3 })

        // on a cold start too, the activity tab opens on the link's filter and lists only its rows: the session, not the payment
        userDidSomething(3)
        val main = startMain(follow("weltarex://main.example/ACTIVITY?filter=1"))
        val tab = main.supportFragmentManager.fragments.filterIsInstance<UserActivityFragment>().first()
        // The view model's list fills asynchronously; the extra idle(600) then lets the tab
        // selection, the filter and the list adapter settle before the checks.
        waitUntil("the clinic session") { tab.obtainVm().activityList.isNotEmpty() }
        idle(600)
        assertEquals(R.id.nav_activity, main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)
        assertEquals(listOf(true), tab.obtainVm().activityList.map { it is KlinikUserActivity })
        assertEquals(1, tab.requireView().findViewById<RecyclerView>(R.id.recycler_actv).adapter?.itemCount)
        // filter=1 marks the second of the five filters as chosen, so the link's filter value is a
        // zero-based index into filterList.
        assertEquals(listOf(false, true, false, false, false), tab.obtainVm().filterList.map { it.chose })
    }
}
