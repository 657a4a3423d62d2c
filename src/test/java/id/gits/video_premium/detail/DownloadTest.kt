/*
 * Checks module downloads on the series screen. The first test taps download, takes the service
 * intent Robolectric recorded, and runs VideoDownloadService by hand with it. It then marks the
 * app offline, plays the saved file and finds the series in the owned list. The second test does
 * the service's part itself: it sends the local broadcasts the screen listens to and watches the
 * second module's row change.
 */
package id.gits.video_premium.detail

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import id.co.lorridex.gitsutils.video_download.VideoDownloadService
import id.gits.video_premium.R
import id.gits.video_premium.VideoTestSupport
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Download a module for offline, play it offline and find the series in My videos; then the download states. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest : VideoTestSupport() {

    @Test
    fun aDownloadedModulePlaysOfflineAndTheSeriesIsInMyVideos() {
        signInWithProfile()
        val video = openSeries(2)
        rows(video, R.id.recycler_modul, 3)[0].findViewById<View>(R.id.frame_action).performClick()
        // Robolectric records started services instead of running them; the recorded intent
        // carries the module as JSON.
        waitUntil("the download service") { shadowOf(app).peekNextStartedService() != null }
        val start = shadowOf(app).nextStartedService
        assertEquals(VideoDownloadService::class.java.name, start.component?.className)
        assertTrue(start.getStringExtra("intent-video-module")!!.contains("\"title\":\"Syarat Sah Sholat\""))

        // Builds and runs the service with that same intent, calling create and startCommand as
        // the system would, so the download actually happens.
        Robolectric.buildService(VideoDownloadService::class.java, start).create().startCommand(0, 1)
        val file = File(app.filesDir, "videos/syarat_sah_sholat.mp4")
        // A finished download means the row has no visible progress bar and the file holds 256 ×
        // 1024 = 262,144 bytes under filesDir/videos.
        waitUntil("the downloaded module") { rows(video, R.id.recycler_modul, 3)[0].let { row ->
            row.findViewById<View>(R.id.pb_progress).visibility != View.VISIBLE && file.length() == 256 * 1024L } }

        // With the app marked offline, a newly opened series screen plays the module from its
        // local file URI instead of the media URL.
        repository.setIsOnline(0)
        val offline = openSeries(2)
        val modules = rows(offline, R.id.recycler_modul, 3)
        modules[0].findViewById<View>(R.id.rel_parent).performClick()
        waitUntil("the file in the player") { playerUri(offline) == android.net.Uri.fromFile(file).toString() }

        val mine = openVideo(814)
        assertEquals(listOf("Fiqih Sholat Lengkap"), rows(mine, R.id.recycler_video, 1).map { text(it, id.gits.gitsmvvmkotlin.R.id.tv_title) })
    }

    /**
     * Sends a local broadcast as the download service does, tagged with the series id (2 unless
     * given) and the module's section number.
     */
    private fun send(action: String, section: Int, video: Int = 2, extras: Intent.() -> Unit) =
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(action).putExtra("video-id", video)
            .putExtra("intent-video-section-number", section).apply(extras))

    @Test
    fun theModuleFollowsTheDownloadStatesAndASecondTapCancels() {
        signInWithProfile()
        val video = openSeries(2)
        // Row and progress are lambdas, so each read finds the currently bound view after the list
        // rebinds.
        val row = { rows(video, R.id.recycler_modul, 3)[1] }
        val progress = { row().findViewById<android.widget.ProgressBar>(R.id.pb_progress) }
        row() // the service reports on modules the screen shows

        // Section number 2 is the module at row index 1.
        send("intent-action-download-status", 2) { putExtra("intent-download-video-status", "DOWNLOAD-ON-PROG") }
        send("intent-action-download-progress", 2) { putExtra("intent-download-video-progress", 40) }
        idle()
        assertEquals(View.VISIBLE, progress().visibility)
        assertEquals(40, progress().progress)
        // Progress for another series (id 4) with the same section number leaves this row at 40.
        send("intent-action-download-progress", 2, video = 4) { putExtra("intent-download-video-progress", 90) }
        idle()
        assertEquals(40, progress().progress)

        // Catches the cancel broadcast the screen sends when a module that is already downloading
        // is tapped again.
        var cancelled = false
        LocalBroadcastManager.getInstance(app).registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(c: android.content.Context, i: Intent) { cancelled = true }
        }, android.content.IntentFilter("intent-action-cancel-download"))
        row().findViewById<View>(R.id.frame_action).performClick()
        idle()
        assertTrue(cancelled)
        // The row resets only when the cancel-page broadcast arrives: the progress bar is hidden
        // and the download icon shows again.
        send("intent-action-cancel-download-page", 2) {}
        idle()
        assertEquals(View.INVISIBLE, progress().visibility)
        assertEquals(View.VISIBLE, row().findViewById<View>(R.id.imgv_download).visibility)

        send("intent-action-download-status", 2) { putExtra("intent-download-video-status", "DOWNLOAD-ON-PROG") }
        // A failed status that follows an in-progress one also hides the progress bar.
        send("intent-action-download-status", 2) { putExtra("intent-download-video-status", "DOWNLOAD-FAILED") }
        idle()
        assertEquals(View.INVISIBLE, progress().visibility)
    }
}
