/*
 * Plays an owned series inline and in full screen, checking what the player was prepared with and
 * the watch rows the server stores. Watch time is posted at three points: when the inline screen
 * is left, when a module ends in the full-screen player, and when that player is left. A module's
 * end is simulated by firing the ended state straight into the player's listeners.
 */
package id.gits.video_premium.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.ListenerSet
import id.co.lorridex.gitsutils.mvvm.player.VideoPlayerActivity
import id.gits.video_premium.R
import id.gits.video_premium.VideoTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A series with its modules from the video tab, shared; an owned module plays inline, its watch time is posted, and full screen. */
@RunWith(RobolectricTestRunner::class)
class SeriesDetailTest : VideoTestSupport() {

    /** The player tells its listeners that the module played to its end (the stand-in's clips hold no playable video). */
    @Suppress("UNCHECKED_CAST")
    private fun playToEnd(activity: FragmentActivity) {
        // Reflection reaches the player behind the view through a private field named player, then
        // that object's private listeners ListenerSet. If the ExoPlayer internals rename either
        // field, getDeclaredField throws NoSuchFieldException.
        val player = activity.findViewById<StyledPlayerView>(R.id.video_view).player!!
        val impl = player.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(player)
        (impl.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(impl) as ListenerSet<Player.EventListener>)
            .sendEvent(Player.EVENT_PLAYBACK_STATE_CHANGED) { it.onPlaybackStateChanged(Player.STATE_ENDED) }
    }

    /**
     * Reads only the first watch row; the test expects that row's section to change each time a
     * new watch time is posted.
     */
    private fun watchedSection() = server.rows("watches")[0].asJsonObject["video_section_id"].asInt

    @Test
    fun anOwnedModulePlaysInlineItsWatchTimeIsPostedAndItOpensFullScreen() {
        signInWithProfile() // ahmad owns series 2
        val video = openSeries(2)
        val modules = rows(video, R.id.recycler_modul, 3)
        assertEquals(listOf("Syarat Sah Sholat", "Rukun Sholat", "Sujud Sahwi"), modules.map { text(it, R.id.tv_video_title) })
        assertEquals("Fiqih Sholat Lengkap", video.findViewById<TextView>(R.id.tv_series_title).text.toString())
        assertEquals(View.GONE, video.findViewById<View>(R.id.frame_buy_btn).visibility)
        assertTrue(modules.all { it.findViewById<View>(R.id.imgv_lock).visibility == View.GONE })

        // share: the server's share text goes to the share sheet
        video.findViewById<Toolbar>(R.id.detail_vid_toolbar).menu.performIdentifierAction(R.id.menu_share, 0)
        waitUntil("the share sheet") { shadowOf(video).peekNextStartedActivity() != null }
        // The share sheet is a chooser, and its EXTRA_INTENT holds the actual share intent
        // carrying the server's text.
        val share = shadowOf(video).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Yuk lihat \"Fiqih Sholat Lengkap\" di aplikasi Yuk Sholat! https://cms.example/video-premium/2",
            share.getStringExtra(Intent.EXTRA_TEXT))

        // Row index 1 is section 202 with clip 2.mp4, and row 0 is section 201 with 1.mp4.
        modules[1].findViewById<View>(R.id.rel_parent).performClick()
        waitUntil("the module in the player") { playerUri(video) == media("video/sholat/2.mp4") }

        // Leaving the screen posts the watch time of the module that is playing, which gives one
        // row for section 202.
        video.onBackPressed()
        waitUntil("the watch time") { server.rows("watches").size() == 1 }
        assertEquals(202, server.rows("watches")[0].asJsonObject["video_section_id"].asInt)

        val again = openSeries(2)
        rows(again, R.id.recycler_modul, 3)[0].findViewById<View>(R.id.rel_parent).performClick()
        waitUntil("the module in the player") { playerUri(again) == media("video/sholat/1.mp4") }
        again.findViewById<View>(R.id.imgv_fullscr).performClick()
        // Full screen is started for a result with the section id. Robolectric only records it, so
        // the player activity is built from that intent.
        val fullScreen = shadowOf(again).nextStartedActivityForResult
        assertEquals(3492, fullScreen.requestCode)
        assertEquals(201, fullScreen.intent.getIntExtra("args-section-id", 0))

        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, fullScreen.intent).setup().get()
        waitUntil("the full-screen player") { playerUri(player) == media("video/sholat/1.mp4") }
        // at the module's end its watch time is posted and the next module plays
        playToEnd(player)
        // At the module's end, the watch time for 201 is posted and the player moves on to the
        // next module, 2.mp4.
        waitUntil("the watch time at the end") { watchedSection() == 201 }
        waitUntil("the next module") { playerUri(player) == media("video/sholat/2.mp4") }
        assertEquals("Rukun Sholat", player.findViewById<TextView>(R.id.tv_title).text.toString())
        player.onBackPressed()
        // Leaving full screen returns RESULT_OK and posts the watch time for the module then
        // playing, 202.
        assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
        waitUntil("the full-screen watch time") { watchedSection() == 202 }
    }
}
