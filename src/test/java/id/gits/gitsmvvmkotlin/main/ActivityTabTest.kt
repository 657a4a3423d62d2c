/*
 * Drives MainActivity's activity tab against seeded server data. userDidSomething adds a pending
 * payment and a reviewed clinic session for the signed-in user, then the test switches the bottom
 * navigation to the tab and waits for its list and badge. It taps the payment to check the
 * instruction PDF intent, switches to the clinic filter and taps the session. Finally it starts
 * ActivityDetailActivity with the captured intent to check the status, ustadz name and title it
 * shows.
 */
package id.gits.gitsmvvmkotlin.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.ShellTestSupport
import id.gits.gitsmvvmkotlin.main.activity.UserActivityFragment
import id.gits.gitsmvvmkotlin.main.activity.detail.ActivityDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The activity tab's five filters and badges; its items open the klinik or payment detail. */
@RunWith(RobolectricTestRunner::class)
class ActivityTabTest : ShellTestSupport() {

    @Test
    fun filtersBadgesAndDetails() {
        signIn()
        repository.setfirstInstall()
        userDidSomething()
        val main = startMain()
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        nav.selectedItemId = R.id.nav_activity
        val tab = main.supportFragmentManager.fragments.filterIsInstance<UserActivityFragment>().first()
        // A lambda, so the RecyclerView is looked up from the tab's current view each time.
        val list = { tab.requireView().findViewById<RecyclerView>(R.id.recycler_actv) }
        // The default filter lists one item, the pending payment; the badge appears on its own, so
        // both are waited for.
        waitUntil("my payments and the badges") { (list().adapter?.itemCount ?: 0) == 1 && nav.getBadge(R.id.nav_activity) != null }
        assertEquals(5, tab.requireView().findViewById<RecyclerView>(R.id.recycler_filter_act).adapter?.itemCount)
        // With the seeded data, the badge on the activity tab must read 2.
        assertEquals(2, nav.getBadge(R.id.nav_activity)?.number)

        // a pending payment opens its instruction
        list().measure(0, 0); list().layout(0, 0, 1000, 2000)
        // The measure and layout above create the view holders; without them
        // findViewHolderForAdapterPosition returns null.
        list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rel_container).performClick()
        idle()
        startedFrom(main)!!.let {
            assertEquals(ActivityDetailActivity::class.java.name, it.component?.className)
            // The instruction URL is built from the seeded payment id, 901.
            assertEquals("https://media-bucket.example/media/instruction/901.pdf", it.getStringExtra("pdf-url"))
        }

        // the clinic filter lists the session; it opens the clinic detail, which shows the review
        tab.selectFilter(1)
        // Both the view model's list and the adapter must reach one item before the tap, so the
        // row clicked is the session.
        waitUntil("the clinic sessions") { tab.obtainVm().activityList.size == 1 && (list().adapter?.itemCount ?: 0) == 1 }
        list().measure(0, 0); list().layout(0, 0, 1000, 2000)
        list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.lin_container).performClick()
        idle()
        // startedFrom takes the started intent off the queue, so it is read once and kept.
        val detailIntent = startedFrom(main)!!
        assertEquals(7, detailIntent.getIntExtra("klinik-id", 0))
        val detail = start(ActivityDetailActivity::class.java, detailIntent)
        waitUntil("the clinic detail") { detail.findViewById<TextView>(R.id.tv_status).text.isNotEmpty() }
        // The session seeded with status reviewed is shown as "Selesai".
        assertEquals("Selesai", detail.findViewById<TextView>(R.id.tv_status).text.toString())
        // The ustadz name is the one the server holds for ustadz_id 1 of the seeded session.
        assertEquals("Ustadz Hanan Attaki", detail.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(main.getString(R.string.activity_klinik), detail.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
