/*
 * Exercises the home tab against the test server. The first test waits until every section has
 * loaded, triggers each entry point through view-model LiveData or view clicks, and checks the
 * screen each one starts; it ends with the PPOB bar, whose wallet keeps a sign-in of its own. The
 * second test rewrites the server's versions table to force the update dialog. The third starts
 * without setfirstInstall, then walks through and skips the first-install guide. The home and
 * count helpers read the fragment and adapter sizes afresh on every call, since the views fill in
 * asynchronously.
 */
package id.gits.gitsmvvmkotlin.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.ShellTestSupport
import id.gits.gitsmvvmkotlin.main.home.HomeFragment
import id.gits.gitsmvvmkotlin.main.home.MenusSheet
import id.gits.gitsmvvmkotlin.main.home.NavMenusAdapter
import id.gits.gitsmvvmkotlin.util.GuideView
import id.weltarex.pay.mvvm.ppob.auth.PpobAuthActivity
import id.weltarex.pay.mvvm.splash.SplashScrActivity
import id.co.lorridex.gitsutils.mvvm.update.UpdateNotifDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ServerData

/** The home tab's sections loaded from the server, their taps (the PPOB bar with the wallet's own sign-in), the
 *  update prompt and the first-install tour. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest : ShellTestSupport() {

    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()

    /**
     * A missing adapter counts as zero items, so the wait condition can be polled before a list is
     * bound.
     */
    private fun count(main: MainActivity, id: Int) = main.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    @Test
    fun sectionsComeFromTheServerAndEachTapOpensItsTarget() {
        val token = signIn()
        repository.setfirstInstall()
        val main = startMain()
        // The sections load independently, so one combined wait covers all of them: exactly five
        // news items, five navigation menus, three ustadz and three banner pages, and at least one
        // item in each other list.
        waitUntil("the home sections") {
            count(main, R.id.recycler_news) == 5 && count(main, R.id.recycler_charity) > 0 && count(main, R.id.recycler_hafizh) > 0
                && count(main, R.id.recycler_nav_menus) == 5 && count(main, R.id.recycler_event) > 0 && count(main, R.id.recycler_ustadz) == 3
                && (main.findViewById<ViewPager>(R.id.viewpager_home).adapter?.count ?: 0) == 3
        }
        assertEquals(3, count(main, R.id.recycler_ustadz))
        val menus = (main.findViewById<RecyclerView>(R.id.recycler_nav_menus).adapter as NavMenusAdapter).mData
        // The last menu is all_menu, labelled Menu Lain; its path, not its label, is what
        // itemNavMenuClicked receives below.
        assertEquals(listOf("jadwal_sholat_menu", "arah_kiblat_menu", "klinik_alfatihah_menu", "asuh_hafidz_menu", "all_menu"), menus.map { it.path })
        assertEquals("Menu Lain", menus.last().name)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layout_kurban_banner).visibility)

        // "Menu Lain" opens the sheet of every menu
        home(main).viewModel.itemNavMenuClicked.value = "all_menu"
        idle()
        assertNotNull(home(main).childFragmentManager.findFragmentByTag(MenusSheet::class.simpleName))

        // a news item opens the news screen, the zakat card the Baznas corner, the voucher button the coupons
        home(main).viewModel.eventMoveToNewsDetail.value = arrayOf(2, "Berita", 0)
        idle()
        startedFrom(main)!!.let {
            assertEquals("id.gits.feature_news.NewsActivity", it.component?.className)
            assertEquals(2, it.getIntExtra("news-id", 0))
        }
        // These clicks start their screens directly, and the started intent is read without an
        // idle in between.
        main.findViewById<View>(R.id.rel_baznas).performClick()
        assertEquals("id.gits.feature_zakat.ZakatActivity", startedFrom(main)?.component?.className)
        main.findViewById<View>(R.id.btn_voucher).performClick()
        assertEquals("id.gits.feature_coupon.CouponActivity", startedFrom(main)?.component?.className)
        home(main).viewModel.itemCharityClick.value = 1
        idle()
        assertEquals(1, startedFrom(main)?.getIntExtra("args-charity_id", 0))

        // the PPOB bar: the wallet asks for its own sign-in and leaves the app's; once in, the bar shows its balance
        val bar = main.findViewById<View>(R.id.layout_mulimlifepay_bar)
        // Before the wallet has a session of its own, the bar's status reads click_to_register.
        waitUntil("the PPOB bar") { bar.findViewById<TextView>(R.id.tv_muslimlifepay_status).text.toString() == main.getString(R.string.click_to_register) }
        bar.findViewById<View>(R.id.tv_muslimlifepay_status).performClick()
        // The status click starts the wallet's splash, which after 600 ms moves on to the wallet's
        // own auth screen instead of the app's.
        val splash = start(SplashScrActivity::class.java, startedFrom(main))
        idle(600)
        assertEquals(PpobAuthActivity::class.java.name, startedFrom(splash)?.component?.className)
        // Once the wallet is signed in and the main screen is left and shown again, the bar
        // reloads: the balance reads Rp250.000 and the status switches to click_to_trx.
        val wallet = walletSignedIn()
        leaveAndReturn(main)
        waitUntil("the wallet's balance") { bar.findViewById<TextView>(R.id.tv_balance).text.toString() == "Rp250.000" }
        assertEquals(main.getString(R.string.click_to_trx), bar.findViewById<TextView>(R.id.tv_muslimlifepay_status).text.toString())
        // Both tokens are compared together, so the wallet's sign-in must not have replaced the
        // app's session.
        assertEquals(listOf(token, wallet), listOf(repository.getUserToken(), walletRepository.getUserToken()))
    }

    @Test
    fun aNewerVersionOnTheServerAsksForTheUpdate() {
        repository.setfirstInstall()
        // Every versions row is raised to 170 so the server reports a newer version; the main
        // screen answers with UpdateNotifDialogFragment under its class-name tag.
        ServerData.table(server, "versions").forEach { (it as JsonObject).addProperty("version", 170) }
        val main = startMain()
        waitUntil("the update prompt") { main.supportFragmentManager.findFragmentByTag("UpdateNotifDialogFragment") is UpdateNotifDialogFragment }
    }

    @Test
    fun theFirstStartShowsTheGuideTour() {
        // No setfirstInstall here, so the repository still treats this as the first start and the
        // tour is shown.
        val main = startMain()
        idle()
        // The guide is a GuideView added straight to the window's decor view; single() also
        // asserts that only one step is attached at a time.
        val guide = (main.window.decorView as android.view.ViewGroup).let { decor ->
            (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<GuideView>().single()
        }
        assertEquals(main.getString(R.string.showcase_jadwal_sholat), guide.findViewById<TextView>(R.id.tv_title_showcase).text.toString())
        // Next replaces the prayer-schedule step with a new GuideView for the donation step, which
        // is why the view is looked up again.
        guide.findViewById<View>(R.id.tv_guide_next).performClick()
        val next = (main.window.decorView as android.view.ViewGroup).let { decor ->
            (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<GuideView>().single()
        }
        assertEquals(main.getString(R.string.donasi_titik), next.findViewById<TextView>(R.id.tv_title_showcase).text.toString())
        // Skip removes the guide from the decor view and clears the first-install flag, as the
        // checks below show.
        next.findViewById<View>(R.id.tv_guide_skip).performClick()
        assertTrue((0 until (main.window.decorView as android.view.ViewGroup).childCount).none {
            (main.window.decorView as android.view.ViewGroup).getChildAt(it) is GuideView
        })
        // the next start shows no tour
        assertEquals(false, repository.getIsFirstInstall())
    }
}
