/*
 * Checks the owned-series list and the last-watched list against the server. Owned series include
 * those that come with a subscription, not only purchases. The owned list filters by search text
 * and opens a series detail inside the same activity. Last-watched rows are created by posting
 * watch times directly, and one row is then removed through its option dialog.
 */
package id.gits.video_premium.myvideo

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import id.gits.video_premium.R
import id.gits.video_premium.VideoTestSupport
import id.gits.video_premium.detail.DetailVideoV2Fm
import id.gits.video_premium.last_watched.LastWatchedFm
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My videos from the video tab (searchable), and the last-watched list from home with remove. */
@RunWith(RobolectricTestRunner::class)
class MyVideosTest : VideoTestSupport() {

    /**
     * These list rows use ids from the id.gits.gitsmvvmkotlin R class, not this module's R.
     */
    private val title = id.gits.gitsmvvmkotlin.R.id.tv_title

    @Test
    fun myVideosListsTheBoughtSeriesAndOpensIt() {
        signInWithProfile("budi@example.com") // subscribed: the subscription series is his
        val mine = openVideo(814)
        // The subscribed account sees only the series that comes with its subscription.
        assertEquals(listOf("Tahsin Dasar: Makharijul Huruf"), rows(mine, R.id.recycler_video, 1).map { text(it, title) })

        signInWithProfile()
        val ahmad = openVideo(814)
        rows(ahmad, R.id.recycler_video, 1)
        ahmad.findViewById<EditText>(R.id.edt_search).setText("tahsin")
        // A search that matches nothing empties the list, and "fiqih" brings the one owned series
        // back.
        waitUntil("the search") { list(ahmad, R.id.recycler_video).adapter?.itemCount == 0 }
        ahmad.findViewById<EditText>(R.id.edt_search).setText("fiqih")
        val found = rows(ahmad, R.id.recycler_video, 1)
        found[0].findViewById<View>(id.gits.gitsmvvmkotlin.R.id.lin_container).performClick()
        idle()
        // Opening a row swaps the detail fragment into the same activity.
        assertTrue(current(ahmad) is DetailVideoV2Fm)
        assertEquals(3, rows(ahmad, R.id.recycler_modul, 3).size)
    }

    /**
     * Posts the last second watched for a section with the bearer token; any reply other than 200
     * fails the test.
     */
    private fun watch(token: String, section: Int, second: Int) {
        val connection = URL("${server.url()}/api/v2/video-premium/section/$section/time").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("last_second=$second".toByteArray()) }
        assertEquals(200, connection.responseCode)
    }

    @Test
    fun aLastWatchedVideoIsRemoved() {
        val token = signIn()
        watch(token, 201, 120)
        // Section 101 is posted last, so its series comes first in the list: the newest watch is
        // listed first.
        watch(token, 101, 60)
        val lastWatched = openVideo(906)
        assertTrue(current(lastWatched) is LastWatchedFm)
        val items = rows(lastWatched, R.id.recycler_video, 2)
        assertEquals(listOf("Tata Cara Wudhu yang Benar", "Fiqih Sholat Lengkap"), items.map { text(it, title) })

        items[0].findViewById<View>(id.gits.gitsmvvmkotlin.R.id.imgv_more).performClick()
        idle()
        // The option dialog is a child of the current fragment, so it is looked up in that
        // fragment's childFragmentManager.
        val option = current(lastWatched)!!.childFragmentManager.findFragmentByTag("LastwatchOptionDialog") as DialogFragment
        option.requireView().findViewById<View>(R.id.rel_remove).performClick()
        // Removing sets result code 13 on the activity and deletes that watch row on the server,
        // leaving one row.
        waitUntil("the removal") { shadowOf(lastWatched).resultCode == 13 }
        assertEquals(listOf("Fiqih Sholat Lengkap"), rows(lastWatched, R.id.recycler_video, 1).map { text(it, title) })
        assertEquals(1, server.rows("watches").size())
    }
}
