/*
 * Drives EventActivity under Robolectric against a stub server whose tables the tests seed and
 * read through ServerData, covering the events list, one event's detail, free registration and the
 * sheet of paid features. Each test signs in first and then launches the activity through event(),
 * where the "event-page-type" extra picks the screen and "event-id-intent" picks the event.
 * Screens are checked through the toolbar title and the fragment held in frame_container. Server
 * rows are checked after each action, so every step waits for the previous one to settle before it
 * clicks again.
 */
package id.gits.feature_event

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import id.co.lorridex.gitsutils.data.model.User
import id.gits.feature_event.infaq_event.InfaqEventFm
import id.gits.feature_event.list.ListEventFragment
import id.gits.feature_event.list.sheet.FeatureOptionSheetFm
import id.gits.feature_event.ticket.TicketFragment
import id.gits.gitsmvvmkotlin.ShellTestSupport
import id.gits.gitsmvvmkotlin.main.asuh.AsuhHafizhFragment
import id.gits.gitsmvvmkotlin.main.asuh.CharityFragment
import id.gits.gitsmvvmkotlin.main.video.VideoPremiumV2Fm
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ServerData

/** Jobs 2 and 3: the events list (paging, pull to refresh), an event's detail, free registration and the feature sheet. */
@RunWith(RobolectricTestRunner::class)
class EventsTest : ShellTestSupport() {

    /**
     * Starts EventActivity with the page type and event id as extras; type defaults to 1, which
     * these tests use for a single event's page, while type 3 with id 0 opens the list.
     */
    private fun event(id: Int, type: Int = 1) = start(EventActivity::class.java,
        Intent(app, EventActivity::class.java).putExtra("event-page-type", type).putExtra("event-id-intent", id))

    /**
     * The toolbar title, which each step reads to tell which screen is showing after navigation.
     */
    private fun title(activity: EventActivity) = activity.findViewById<TextView>(R.id.tv_title).text.toString()

    /**
     * The fragment now in frame_container, or null if none; tests check its class to know which
     * screen replaced the previous one.
     */
    private fun current(activity: EventActivity) = activity.supportFragmentManager.findFragmentById(R.id.frame_container)

    /** Seven past events, so the list (ten a page) has a second page. */
    private fun addPastEvents() {
        // Rows are appended to the server's events table, so this must run before the activity
        // starts loading; their ids run from 101 to 107.
        for (n in 1..7) ServerData.table(server, "events").add(JsonObject().apply {
            // Each date lies 21 to 27 days back (n = 1 gives 20 + 1 = 21), so every added event is
            // already over, starting and ending on the same day.
            val day = LocalDate.now().minusDays(20L + n).toString()
            addProperty("id", 100 + n); addProperty("title", "Kajian pekan ke-$n"); addProperty("cover_image", "")
            addProperty("start_festival", day); addProperty("end_festival", day); addProperty("is_online", false)
        })
    }

    @Test
    fun theListPagesRefreshesAndOpensAnEvent() {
        signIn()
        addPastEvents()
        // Page type 3 with id 0 opens the list rather than a single event.
        val activity = event(0, type = 3)
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_events)
        // Ten rows make one full page; with the seven added events the total is eleven, so one row
        // is left for page two.
        waitUntil("the first page") { recycler.adapter?.itemCount == 10 }
        assertEquals("Acara", title(activity))
        assertEquals("Tabligh Akbar Peduli Hafiz Yatim", EventPages.rows(recycler, R.id.tv_title).first())

        // Scrolling to the last loaded row (index 9) is what asks for the next page, which brings
        // the count from 10 to 11.
        recycler.scrollToPosition(9)
        waitUntil("the second page") { recycler.adapter?.itemCount == 11 }

        // pull to refresh reloads the first page and stops the spinner
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_events)
        // SwipeRefreshLayout offers no public call that fires its listener, so the private
        // mListener field is read by reflection and onRefresh is invoked as a pull would;
        // getDeclaredField throws if the field is not found.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        // Back to 10 shows paging restarted at page one, and isRefreshing false shows the spinner
        // was stopped.
        waitUntil("the reloaded list") { recycler.adapter?.itemCount == 10 && !swipe.isRefreshing }

        // Brings the wanted row into view and lets layout finish, since a RecyclerView only has
        // views for laid-out positions.
        recycler.scrollToPosition(1)
        idle()
        // The join button inside the row, not the row itself, opens the detail.
        EventPages.row(recycler, R.id.tv_title, "Kajian Akbar Ramadhan").findViewById<Button>(R.id.btn_join).performClick()
        // tv_event_title is read with safe calls because it exists only once the detail fragment
        // is in place.
        waitUntil("the event detail") { activity.findViewById<TextView>(R.id.tv_event_title)?.text?.toString() == "Kajian Akbar Ramadhan" }
        assertEquals("Detail Acara", title(activity))
        assertEquals("Masjid Istiqlal, Jl. Taman Wijaya Kusuma, Jakarta Pusat", activity.findViewById<TextView>(R.id.tv_location).text.toString())
        assertEquals("08:00 - 11:30 WIB", activity.findViewById<TextView>(R.id.tv_time).text.toString())
        assertEquals("Daftar", activity.findViewById<Button>(R.id.btn_regist).text.toString())
        // Back inside the same activity must return to the list fragment, not close the activity.
        activity.onBackPressed()
        idle()
        assertTrue(current(activity) is ListEventFragment)
    }

    @Test
    fun registeringToAFreeEventShowsItsTicket() {
        signIn()
        // Event 1 with the default page type 1, opened before any registration exists.
        val activity = event(1)
        val button = activity.findViewById<Button>(R.id.btn_regist)
        // "Daftar" on a visible button marks an event the user has not registered for yet.
        waitUntil("the event") { button.visibility == View.VISIBLE && button.text.toString() == "Daftar" }
        button.performClick()
        waitUntil("the ticket") { current(activity) is TicketFragment && activity.findViewById<TextView>(R.id.tv_qr)?.text?.isNotEmpty() == true }
        // single() fails on zero or several rows, so this proves the click created exactly one
        // participant.
        val participant = ServerData.table(server, "participants").single().asJsonObject
        assertEquals(1, participant.get("festival_id").asInt)
        assertEquals("success", participant.get("transaction_status").asString)
        // The ticket's QR text must equal the code the server stored for that participant.
        assertEquals(participant.get("qrcode").asString, activity.findViewById<TextView>(R.id.tv_qr).text.toString())
        // The ticket fragment's own tv_title shows the event's name.
        assertEquals("Kajian Akbar Ramadhan", current(activity)!!.requireView().findViewById<TextView>(R.id.tv_title).text.toString())

        // the event now shows "see ticket"
        val again = event(1)
        waitUntil("the registered event") { again.findViewById<Button>(R.id.btn_regist).text.toString() == "Lihat Tiket" }
    }

    @Test
    fun anEventWithPaidFeaturesOffersThemAndEachOpensItsScreen() {
        signIn()
        // A profile with a gender is saved before any event screen opens.
        repository.saveUserProfile(User(gender = "male"))
        // The permissions are granted up front, so feature screens that check them find them
        // already granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)

        // Opens the feature sheet from the register button and taps the row whose tv_feature
        // equals feature; the wait on childCount covers features that arrive after the sheet is
        // shown.
        fun choose(activity: EventActivity, feature: String) {
            val button = activity.findViewById<Button>(R.id.btn_regist)
            waitUntil("the event") { button.visibility == View.VISIBLE && button.text.toString() == "Daftar" }
            button.performClick()
            idle()
            // The sheet is found by its fragment tag; the cast fails if another fragment holds
            // that tag.
            val sheet = fragmentTag(activity, "FeatureOptionSheetFm") as FeatureOptionSheetFm
            val features = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_features)
            waitUntil("the features") { features.childCount > 0 }
            EventPages.row(features, R.id.tv_feature, feature).findViewById<View>(R.id.lin_container).performClick()
            idle()
        }

        // Each feature gets a new activity because choosing one navigates away from the event;
        // event 2 offers Infaq, Video Premium and Klinik, event 3 offers Asuh Hafiz and Charity.
        val webinar = event(2)
        choose(webinar, "Infaq")
        assertTrue(current(webinar) is InfaqEventFm)
        assertEquals("Nominal Infaq", title(webinar))

        val video = event(2)
        choose(video, "Video Premium")
        assertTrue(current(video) is VideoPremiumV2Fm)
        assertEquals("Video", title(video))

        val klinik = event(2)
        choose(klinik, "Klinik Al-Fatihah")
        // Klinik starts another activity by class name instead of swapping a fragment, and hands
        // over the event id 2 as "extra-event-id".
        startedFrom(klinik)!!.let {
            assertEquals("id.gits.klinik_al_fatihah.KlinikActivity", it.component?.className)
            assertEquals(2, it.getIntExtra("extra-event-id", 0))
        }

        val hafiz = event(3)
        choose(hafiz, "Asuh Hafiz")
        assertTrue(current(hafiz) is AsuhHafizhFragment)
        assertEquals("Asuh Hafiz", title(hafiz))

        val charity = event(3)
        choose(charity, "Charity")
        assertTrue(current(charity) is CharityFragment)
        assertEquals("Penggalangan Dana", title(charity))
    }
}
