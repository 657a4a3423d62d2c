/*
 * After openVideo(904), checks that the search list holds 4 videos, narrows to one title for
 * "sira", and shows an empty view naming the query for "zakat".
 */
package search_video

import android.view.View
import android.widget.EditText
import android.widget.TextView
import id.gits.video_premium.R
import id.gits.video_premium.VideoTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Searching the videos from the video tab's search field; the query waits for the typing to stop. */
@RunWith(RobolectricTestRunner::class)
class SearchVideoTest : VideoTestSupport() {

    @Test
    fun theListFollowsTheQueryOnceTypingStops() {
        val search = openVideo(904)
        assertTrue(current(search) is SearchVideoFm)
        assertEquals(4, titles(search, R.id.recycler_vid_content, 4).size)

        val field = search.findViewById<EditText>(R.id.edt_search_video)
        "sira".forEach { field.append(it.toString()) }
        // The count is still 4 right after typing, so the list is not filtered on each keystroke.
        assertEquals(4, list(search, R.id.recycler_vid_content).adapter?.itemCount)
        assertEquals(listOf("Sirah Nabawiyah: Periode Makkah"), titles(search, R.id.recycler_vid_content, 1))

        field.setText("zakat")
        waitUntil("the empty result") { search.findViewById<View>(R.id.lin_empty_search).visibility == View.VISIBLE }
        // The empty message quotes the query as it was typed.
        assertEquals("Video \"zakat\" tidak ditemukan", search.findViewById<TextView>(R.id.tv_empty_search).text.toString())
    }
}
