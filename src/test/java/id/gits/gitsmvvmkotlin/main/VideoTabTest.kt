/*
 * Opens the video tab and waits until its category list, highlight pager and content list have
 * loaded from the test server. It then triggers a list item, a highlight and the search field, and
 * checks the video-premium-type each started intent carries. The expected counts come from the
 * server's own tables, so the test follows whatever rows they hold.
 */
package id.gits.gitsmvvmkotlin.main

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.ShellTestSupport
import id.gits.gitsmvvmkotlin.main.video.VideoPremiumV2Fm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ServerData

/** The video tab: categories with GRATIS and Semua first, the highlight pager, the content list, the detail, the search. */
@RunWith(RobolectricTestRunner::class)
class VideoTabTest : ShellTestSupport() {

    @Test
    fun categoriesHighlightsAndContentOpenTheVideoScreen() {
        repository.setfirstInstall()
        val main = startMain()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.nav_video
        val tab = main.supportFragmentManager.fragments.filterIsInstance<VideoPremiumV2Fm>().first()
        val categories = ServerData.table(server, "video_categories").size()
        waitUntil("the categories, highlights and videos") {
            (tab.videoCategoryAdapter?.itemCount ?: 0) == categories + 2
                && (main.findViewById<ViewPager>(R.id.vp_banner_video).adapter?.count ?: 0) > 0
                && (main.findViewById<RecyclerView>(R.id.recycler_vid_content).adapter?.itemCount ?: 0) > 0
        }
        assertEquals("GRATIS", tab.videoCategoryAdapter!!.mData[0].name)
        assertEquals("Semua", tab.videoCategoryAdapter!!.mData[1].name)
        assertEquals(true, tab.videoCategoryAdapter!!.mData[1].selected)
        // Only series whose highlight is 1 become banner pages.
        val highlights = ServerData.table(server, "video_series").count { it.asJsonObject.get("highlight").asInt == 1 }
        assertEquals(highlights, main.findViewById<ViewPager>(R.id.vp_banner_video).adapter!!.count)

        // a video of the list opens its detail (type 901)
        tab.onClick(0)
        idle()
        val opened = startedFrom(main)!!
        assertEquals("id.gits.video_premium.VideoPremiumV2Activity", opened.component?.className)
        assertEquals(901, opened.getIntExtra("video-premium-type", 0))
        // The detail carries the clicked item's id as video-id.
        assertEquals(tab.videoContentAdapter!!.mData[0].id, opened.getIntExtra("video-id", 0))

        // a highlight opens its detail too
        tab.onclick(0)
        idle()
        assertEquals(901, startedFrom(main)?.getIntExtra("video-premium-type", 0))

        // a tap on the search field opens the search screen, once
        main.findViewById<EditText>(R.id.edt_tab_video).requestFocus()
        idle()
        assertEquals(904, startedFrom(main)?.getIntExtra("video-premium-type", 0))
        // The next read returns null, so focusing started the search screen only once.
        assertEquals(null, startedFrom(main))
    }
}
