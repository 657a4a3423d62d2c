/*
 * Drives the donation tab against the test server. It selects the tab through the bottom
 * navigation, waits for the hafiz grid to match the server's hafiz table, searches it down to one
 * entry and opens its detail. It then moves to the charity tab and opens a charity in the same
 * way. Details are opened by writing an id into the fragments' moveToDetail LiveData, which acts
 * as a tap on an item.
 */
package id.gits.gitsmvvmkotlin.main

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.ShellTestSupport
import id.gits.gitsmvvmkotlin.main.asuh.AsuhHafizhFragment
import id.gits.gitsmvvmkotlin.main.asuh.CharityFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ServerData

/** The asuh hafiz and charity lists: grid, search, paging; an item opens its screen. */
@RunWith(RobolectricTestRunner::class)
class DonationTabTest : ShellTestSupport() {

    @Test
    fun hafizAndCharityListsSearchAndOpen() {
        repository.setfirstInstall()
        val main = startMain()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.nav_asuh_hafizh
        val hafiz = main.supportFragmentManager.fragments.filterIsInstance<AsuhHafizhFragment>().first()
        // A lambda, so every check looks the RecyclerView up again on the fragment's current view.
        val hafizList = { hafiz.requireView().findViewById<RecyclerView>(R.id.recycler_asuh) }
        val all = ServerData.table(server, "hafiz").size()
        waitUntil("the hafiz grid") { hafizList().adapter?.itemCount == all }

        hafiz.requireView().findViewById<EditText>(R.id.edt_search).setText("Rizki")
        // The filtered result gets a 20 000 ms limit, and exactly one hafiz must match the query.
        waitUntil("the search result", 20_000) { hafizList().adapter?.itemCount == 1 }
        // Writing the first result's id into moveToDetail starts the hafiz screen; that id, 1,
        // must arrive as intent-hafiz-id.
        hafiz.obtainVm().moveToDetail.value = hafiz.obtainVm().anakAsuhList[0].id
        idle()
        startedFrom(main)!!.let {
            assertEquals("id.gits.asuh_hafiz.AsuhHafizActivity", it.component?.className)
            assertEquals(1, it.getIntExtra("intent-hafiz-id", 0))
        }

        main.goToCharityTab()
        val charity = main.supportFragmentManager.fragments.filterIsInstance<CharityFragment>().first()
        val charityList = { charity.requireView().findViewById<RecyclerView>(R.id.recycler_charity) }
        waitUntil("the charity grid") { charityList().adapter?.itemCount == ServerData.table(server, "charities").size() }
        // The charity detail takes the value straight from moveToDetail: 2 becomes the
        // args-charity_id extra 2.
        charity.obtainVm().moveToDetail.value = 2
        idle()
        assertEquals(2, startedFrom(main)?.getIntExtra("args-charity_id", 0))
    }
}
