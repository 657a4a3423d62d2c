/*
 * Drives NewsActivity against the stub server. The first test opens the list with no extras and
 * walks through its paging, pull to refresh and toolbar search, then a news page shown in a
 * WebView, sharing it and going back. The second test opens one news item directly through the
 * "origin-act" and "news-id" extras, and there back closes the activity instead of returning to a
 * list. titles() reads only the rows currently attached, while loaded() reads the adapter's full
 * count.
 */
package id.gits.feature_news

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import id.gits.feature_news.newsdetail.NewsDetailFragment
import id.gits.gitsmvvmkotlin.ShellTestSupport
import java.net.URL
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import stubs.server.ServerData

/** The news list from home's "see all" (search, paging, pull to refresh), a news page and sharing it. */
@RunWith(RobolectricTestRunner::class)
class NewsTest : ShellTestSupport() {

    /**
     * Only attached children are read, so the result covers the rows laid out, not every loaded
     * item.
     */
    private fun titles(activity: NewsActivity): List<String> {
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_news_list)
        return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }
    }

    /**
     * Gives 0 while the adapter is not yet set, so waits on a count never fail on null.
     */
    private fun loaded(activity: NewsActivity) = activity.findViewById<RecyclerView>(R.id.recycler_news_list).adapter?.itemCount ?: 0

    /** Eight older news, so the list has a second page (the server pages by ten). */
    private fun addOlderNews() {
        val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        for (n in 1..8) {
            // Timestamps fall 21 to 28 days back in Asia/Jakarta time, older than the server's own
            // news.
            val at = LocalDateTime.now(ZoneId.of("Asia/Jakarta")).minusDays(20L + n).format(stamp)
            ServerData.table(server, "news").add(JsonObject().apply {
                addProperty("id", 100 + n); addProperty("title", "Arsip kajian pekan ke-$n"); addProperty("content", "<p>Arsip.</p>")
                addProperty("cover_image", ""); addProperty("event_id", 0); addProperty("created_at", at); addProperty("updated_at", at)
            })
        }
    }

    @Test
    fun listSearchesPagesRefreshesAndOpensAndSharesANews() {
        // Seeding must come before the activity starts, since its first load already pages through
        // the table.
        addOlderNews()
        val news = start(NewsActivity::class.java, Intent(app, NewsActivity::class.java))
        waitUntil("the first page") { loaded(news) == 10 }
        assertEquals("Kemenag Tetapkan Awal Ramadhan Melalui Sidang Isbat", titles(news).first())
        // The search bar lives in the shell's layout and is shown while the list is on screen.
        assertEquals(View.VISIBLE, news.findViewById<View>(id.gits.imsakiyah.R.id.layout_search).visibility)

        // scrolling to the end loads the next page
        val recycler = news.findViewById<RecyclerView>(R.id.recycler_news_list)
        recycler.scrollToPosition(9)
        // 13 items after the second page means 10 plus 3 more, so the server's own news and the
        // eight added total 13.
        waitUntil("the second page") { loaded(news) == 13 }

        // pull to refresh starts again from the first page
        val swipe = news.findViewById<SwipeRefreshLayout>(R.id.swipe_news_list)
        // Fires the private refresh listener by reflection, as in the events list, since there is
        // no public call for it.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        waitUntil("the refreshed list") { loaded(news) == 10 && !swipe.isRefreshing }

        // search from the toolbar
        val search = news.findViewById<EditText>(id.gits.imsakiyah.R.id.edt_search)
        search.setText("puasa")
        // The IME search action, not the text change alone, starts the query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("the search result") { loaded(news) == 1 }
        // Lets the single result row be laid out before titles() reads attached children.
        idle()
        assertEquals(listOf("Tips Menjaga Kesehatan Selama Berpuasa"), titles(news))

        // a row opens the news page, titled with the news
        recycler.getChildAt(0).findViewById<View>(R.id.lin_container).performClick()
        idle()
        // The detail replaces the list in R.id.container inside the same activity.
        val detail = news.supportFragmentManager.findFragmentById(R.id.container) as NewsDetailFragment
        assertEquals("Tips Menjaga Kesehatan Selama Berpuasa", news.findViewById<TextView>(id.gits.imsakiyah.R.id.tv_title).text.toString())
        assertEquals(View.GONE, news.findViewById<View>(id.gits.imsakiyah.R.id.layout_search).visibility)
        // Robolectric's WebView shadow renders nothing, so the URL it was asked to load is read
        // instead.
        val page = shadowOf(detail.requireView().findViewById<WebView>(R.id.webview_news)).lastLoadedUrl
        assertEquals("${server.url()}/news/2", page)
        // Fetches that URL from the stub server to check the news page content the WebView would
        // show.
        URL(page).readText().let { // the page the WebView shows: the news's title and body
            assertTrue(it.contains("<h1>Tips Menjaga Kesehatan Selama Berpuasa</h1>"))
            assertTrue(it.contains("Perbanyak minum air putih saat sahur dan berbuka"))
        }

        // share: the server's share text goes to the share sheet
        news.onOptionsItemSelected(RoboMenuItem(id.gits.imsakiyah.R.id.menu_share))
        waitUntil("the share sheet") { shadowOf(news).peekNextStartedActivity() != null }
        val chooser = startedFrom(news)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Yuk lihat \"Tips Menjaga Kesehatan Selama Berpuasa\" di aplikasi Yuk Sholat! https://cms.example/news/2",
            share.getStringExtra(Intent.EXTRA_TEXT))

        // back returns to the list with its search
        news.onBackPressed()
        idle()
        assertEquals(View.VISIBLE, news.findViewById<View>(id.gits.imsakiyah.R.id.layout_search).visibility)
        assertFalse(news.isFinishing)
    }

    @Test
    fun aNewsFromHomeOpensItsPageDirectly() {
        // origin-act set to true with a news id and title skips the list and shows the detail at
        // once.
        val news = start(NewsActivity::class.java, Intent(app, NewsActivity::class.java)
            .putExtra("origin-act", true).putExtra("news-id", 3).putExtra("news-title", "Kajian Akbar Ramadhan Hadirkan Ulama Nasional"))
        idle()
        val detail = news.supportFragmentManager.findFragmentById(R.id.container) as NewsDetailFragment
        assertEquals("${server.url()}/news/3", shadowOf(detail.requireView().findViewById<WebView>(R.id.webview_news)).lastLoadedUrl)
        // The title reaches the view model's bTitle after loading, so it is awaited, while the URL
        // is already set.
        waitUntil("the news detail") { detail.obtainVm().bTitle.get() == "Kajian Akbar Ramadhan Hadirkan Ulama Nasional" }
        news.onBackPressed()
        assert(news.isFinishing)
    }
}
