/*
 * Opens EventActivity on page type 2 with a participant id to show one ticket, after setting up
 * the registration through direct server requests rather than the UI. The offline test saves the
 * ticket as a PNG and checks that the view intent points at the saved file through the app's file
 * provider. The online test moves event 2's start two minutes ahead and pays for it, then advances
 * the main looper's clock past the start. That clock jump turns the countdown into an enabled
 * button that opens the live stream.
 */
package id.gits.feature_event

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.widget.Button
import android.widget.TextView
import com.google.gson.JsonObject
import id.co.lorridex.gitsutils.mvvm.player.VideoPlayerActivity
import id.gits.gitsmvvmkotlin.ShellTestSupport
import java.io.File
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ServerData

/** A ticket from the user's activity list: offline events save it as an image, online ones count down to the stream. */
@RunWith(RobolectricTestRunner::class)
class TicketTest : ShellTestSupport() {

    /**
     * Page type 2 with only a participant id, no event id, opens that participant's ticket.
     */
    private fun ticket(participantId: Int) = start(EventActivity::class.java,
        Intent(app, EventActivity::class.java).putExtra("event-page-type", 2).putExtra("extra-participant-id", participantId))

    @Test
    fun anOfflineTicketIsSavedAsAnImageAndOpened() {
        // The token from signing in is used for the direct server requests below.
        val token = signIn()
        // Saving the ticket writes a file, so storage permissions are granted before the download
        // click.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Registers through the server rather than the screen and returns the participant id the
        // ticket is opened with.
        val participant = EventPages.registerFree(server.url(), token, 1)
        val activity = ticket(participant)
        val qr = activity.findViewById<TextView>(R.id.tv_qr)
        waitUntil("the ticket") { qr.text.isNotEmpty() }
        // The QR text is a fixed prefix and the participant id padded to five digits; participant
        // 7 would read YS-001-00007.
        assertEquals(String.format("YS-001-%05d", participant), qr.text.toString())
        assertEquals("Lokasi", activity.findViewById<TextView>(R.id.tv_ket).text.toString())

        activity.findViewById<Button>(R.id.btn_download).performClick()
        // The save ends by starting a viewer, so the wait is for any started activity.
        waitUntil("the saved ticket opened") { shadowOf(activity).peekNextStartedActivity() != null }
        val view = startedFrom(activity)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("image/png", view.type)
        // single() requires exactly one file in the downloads folder's weltarex directory, and
        // listFiles() is null if that directory was never created.
        val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "weltarex").listFiles()!!.single()
        assertTrue(saved.name.startsWith("ticket_") && saved.length() > 0)
        // The content URI's authority and last segment tie the opened image to the file just
        // saved.
        assertEquals("id.gits.imsakiyah.provider", view.data!!.authority)
        assertEquals(saved.name, view.data!!.lastPathSegment)
    }

    @Test
    fun anOnlineTicketCountsDownThenOpensTheLiveStream() {
        val token = signIn()
        // the webinar starts two minutes from now and lasts an hour
        val start = LocalDateTime.now(ZoneId.of("Asia/Jakarta")).plusMinutes(2).withNano(0)
        val clock = DateTimeFormatter.ofPattern("HH:mm:ss") // with the seconds even at :00, as the ticket reads them
        // Rewrites event 2's row in the server table in place; first() throws if no row has that
        // id.
        ServerData.table(server, "events").map { it as JsonObject }.first { it.get("id").asInt == 2 }.apply {
            addProperty("start_festival", start.toLocalDate().toString()); addProperty("start_time", start.format(clock))
            addProperty("end_festival", start.plusHours(1).toLocalDate().toString()); addProperty("end_time", start.plusHours(1).format(clock))
        }
        // Requesting the payment page directly records the pending infaq payment that the next
        // line settles.
        EventPages.request("GET", "${server.url()}/api/v1/payment/festival?festival_id=2&amount=5000000&payment_id=10&transaction_type=infaq", token)
        server.markPaid(server.latestPaymentId())
        // Settling created exactly one participant, whose id opens the ticket.
        val participant = ServerData.table(server, "participants").single().asJsonObject.get("id").asInt

        val activity = ticket(participant)
        // The fragment is captured once; its view is read again after the clock moves.
        val title = activity.supportFragmentManager.findFragmentById(R.id.frame_container)!!
        val button = activity.findViewById<Button>(R.id.btn_download)
        // The countdown begins with zero days and zero hours because the start is only two minutes
        // away.
        waitUntil("the countdown") { title.view?.findViewById<TextView>(R.id.tv_title)?.text?.toString()?.startsWith("0Hari 0Jam ") == true }
        assertEquals("Masuk Ruangan", button.text.toString())
        // Before the start the enter button shows its label but stays disabled.
        assertTrue(!button.isEnabled)

        // Advances the main looper's clock by two minutes, running the countdown's scheduled
        // updates up to the start without real waiting.
        shadowOf(activity.mainLooper).idleFor(Duration.ofMinutes(2))
        idle()
        assertEquals("Silakan masuk ruangan di bawah ini", title.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(button.isEnabled)
        button.performClick()
        startedFrom(activity)!!.let {
            assertEquals(VideoPlayerActivity::class.java.name, it.component?.className)
            // The player receives the event's livestream URL and the stream flag.
            assertEquals("https://cms.example/api/v1/festival/livestream/2", it.getStringExtra("args-video-url"))
            assertTrue(it.getBooleanExtra("args-is-stream", false))
        }
        // the stream page is open to the registered user
        assertTrue(EventPages.request("GET", "${server.url()}/api/v1/festival/livestream/2", token).contains("<video"))
    }
}
