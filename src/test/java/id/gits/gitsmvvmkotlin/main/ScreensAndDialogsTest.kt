/*
 * Covers screens and dialogs the shell reaches outside its tabs. The umrah test opens
 * UmrahActivity for a result from the home menu. It follows links parsed from the page the test
 * server serves, then feeds the result back to MainActivity. The walkthrough test checks the pager
 * and the sign-in button, then opens the maintenance screen for a named feature. The dialogs test
 * goes through the location permission message, the promo popup and the offline dialog, each found
 * in the main screen's fragment manager by its tag.
 */
package id.gits.gitsmvvmkotlin.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.co.lorridex.gitsutils.mvvm.payment.PaymentPages
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.ShellTestSupport
import id.gits.gitsmvvmkotlin.main.activity.UserActivityFragment
import id.gits.gitsmvvmkotlin.main.home.HomeFragment
import id.gits.gitsmvvmkotlin.main.maintenance.MaintenanceActivity
import id.gits.gitsmvvmkotlin.main.umrah.UmrahActivity
import id.gits.gitsmvvmkotlin.util.OfflineModeDialog
import id.gits.gitsmvvmkotlin.util.PermissionMessageDialog
import id.gits.gitsmvvmkotlin.util.promo.DialogPromoFragment
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The umrah page, the walkthrough, the maintenance screen and the dialogs the shell shows. */
@RunWith(RobolectricTestRunner::class)
class ScreensAndDialogsTest : ShellTestSupport() {

    @Test
    fun umrahPageCarriesTheTokenAndItsPaymentLeadsToMyPayments() {
        val token = signIn()
        repository.setfirstInstall()
        val main = startMain()
        // pergiumroh_menu starts the umrah screen for a result, so the request is read with
        // nextStartedActivityForResult; its code must be 28384.
        main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first().viewModel.itemNavMenuClicked.value = "pergiumroh_menu"
        idle()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(UmrahActivity::class.java.name, request.intent.component?.className)
        assertEquals(28384, request.requestCode)

        // The umrah screen is built from the very intent the main screen sent.
        val umrah = start(UmrahActivity::class.java, request.intent)
        val web = umrah.findViewById<WebView>(R.id.webview_umrah)
        val page = shadowOf(web).lastLoadedUrl
        // The web view loads the test server's umroh page with the app token as its token query
        // parameter.
        assertEquals("${server.url()}/umroh?token=$token", page)
        // the page greets the signed-in user; its link to the user's activity ends the screen with the payments
        val html = URL(page).readText()
        assertTrue(html.contains("Assalamu'alaikum, Ahmad Fauzi."))
        // Each href is unescaped from &amp; and resolved against the page URL, giving absolute
        // links that can be picked by suffix or query.
        val links = Regex("href=\"([^\"]+)\"").findAll(html).map { URL(URL(page), it.groupValues[1].replace("&amp;", "&")).toString() }.toList()
        // Opening the link that ends in #activity finishes the umrah screen with RESULT_OK.
        PaymentPages.open(web, links.first { it.endsWith("#activity") })
        assertTrue(umrah.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(umrah).resultCode)

        // Handing that result back to the main screen selects the activity tab, with filter 0
        // chosen.
        shadowOf(main).receiveResult(request.intent, shadowOf(umrah).resultCode, shadowOf(umrah).resultIntent)
        idle()
        assertEquals(R.id.nav_activity, main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)
        assertEquals(0, main.supportFragmentManager.fragments.filterIsInstance<UserActivityFragment>().first().obtainVm().chosenFilterId)

        // its close link closes the screen
        val again = start(UmrahActivity::class.java, request.intent)
        val againWeb = again.findViewById<WebView>(R.id.webview_umrah)
        // doUpdateVisitedHistory is called on the web view's client with the close link, and that
        // alone finishes the second umrah screen.
        shadowOf(againWeb).webViewClient.doUpdateVisitedHistory(againWeb, links.first { it.contains("action=close") }, false)
        assertTrue(again.isFinishing)
    }

    @Test
    fun walkthroughAndMaintenance() {
        repository.setfirstInstall()
        val main = startMain()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.nav_profile
        idle()
        // The walkthrough has three pages and one indicator child per page.
        assertEquals(3, main.findViewById<ViewPager>(R.id.viewpager_walkthrough).adapter?.count)
        assertEquals(3, main.findViewById<android.widget.LinearLayout>(R.id.lin_vp_indicator).childCount)
        // The sign-in button starts the auth screen with is-login-first set to true.
        main.findViewById<View>(R.id.btn_masuk).performClick()
        startedFrom(main)!!.let {
            assertEquals("id.gits.auth.AuthActivity", it.component?.className)
            assertEquals(true, it.getBooleanExtra("is-login-first", false))
        }

        // The feature name passed in shows up inside the maintenance title, and OK finishes the
        // screen with RESULT_OK.
        MaintenanceActivity.startActivity(main, "Zakat")
        val maintenance = start(MaintenanceActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent)
        assertEquals("Fitur Zakat sedang dalam perbaikan", maintenance.findViewById<TextView>(R.id.tv_title).text.toString())
        maintenance.findViewById<View>(R.id.btn_ok).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(maintenance).resultCode)
    }

    @Test
    fun permissionPromoAndOfflineDialogs() {
        repository.setfirstInstall()
        val main = startMain()
        // no location yet and no permission: the permission message first, then the system request
        waitUntil("the permission message") { main.supportFragmentManager.findFragmentByTag("PermissionMessageDialog") is PermissionMessageDialog }
        val permission = main.supportFragmentManager.findFragmentByTag("PermissionMessageDialog") as PermissionMessageDialog
        permission.requireView().findViewById<View>(R.id.btn_turnon).performClick()
        // The check only needs fine location among the requested permissions; others may be asked
        // for too.
        assertTrue(shadowOf(main).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        // the promo of popup/show: its picture opens what it promotes (event 1)
        waitUntil("the promo") { main.supportFragmentManager.findFragmentByTag("DialogPromoFragment") is DialogPromoFragment }
        (main.supportFragmentManager.findFragmentByTag("DialogPromoFragment") as DialogPromoFragment)
            .requireView().findViewById<ImageView>(R.id.imgv_promo).performClick()
        // The promo's picture opens event 1, which arrives as event-id-intent 1.
        startedFrom(main)!!.let {
            assertEquals("id.gits.feature_event.EventActivity", it.component?.className)
            assertEquals(1, it.getIntExtra("event-id-intent", 0))
        }

        // the connection is lost: the offline dialog; OK opens the downloaded videos in offline mode
        val connectivity = main.getSystemService(ConnectivityManager::class.java)
        // Clearing the active network and then sending the connectivity broadcast makes the main
        // screen see the connection as lost.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        main.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        val offline = main.supportFragmentManager.findFragmentByTag("OfflineModeDialog") as OfflineModeDialog
        assertEquals(main.getString(R.string.no_inet), offline.requireView().findViewById<TextView>(R.id.tv_desc_showcase).text.toString())
        // OK starts the video screen, and afterwards the repository's online flag reads 0.
        offline.requireView().findViewById<View>(R.id.tv_ok).performClick()
        assertEquals("id.gits.video_premium.VideoPremiumV2Activity", startedFrom(main)?.component?.className)
        assertEquals(0, repository.isOnline())
    }
}
