/*
 * Checks the rules the clinic's flows rest on: which coupon codes the intro refuses and which
 * coupons mapCoupon accepts, the event return path, the two-minute limit on gallery videos, and
 * retrying and canceling an upload. Most tests drive the UI through KlinikTestSupport, while the
 * mapCoupon test calls a fresh IntroKlinikVm directly. recordingScreen opens a paid session
 * straight on the recording screen, and toUpload carries a short gallery video from there to the
 * upload screen, so the upload tests start from the same state.
 */
package id.gits.klinik_al_fatihah

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import id.co.lorridex.gitsutils.data.model.Coupon
import id.co.lorridex.gitsutils.data.model.MyCouponDao
import id.co.lorridex.gitsutils.data.model.TransactionType
import id.co.lorridex.gitsutils.mvvm.payment.PaymentPages
import id.gits.klinik_al_fatihah.intro.IntroKlinikVm
import id.gits.klinik_al_fatihah.preview.PreviewFragment
import id.gits.klinik_al_fatihah.record.RecordV2Fragment
import id.gits.klinik_al_fatihah.upload.UploadFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/** The rules the clinic's jobs rest on: which coupons are taken, how long a video may be, retrying and canceling an upload. */
@RunWith(RobolectricTestRunner::class)
class KlinikRulesTest : KlinikTestSupport() {

    /**
     * Each code must produce its own refusal text, and the idle after the wait lets pending work
     * settle before the free-coupon line is checked to still be hidden.
     */
    private fun tryCoupon(klinik: KlinikActivity, code: String, refusal: String) {
        view<EditText>(klinik, R.id.edt_voucher).setText(code)
        view<Button>(klinik, R.id.btn_use).performClick()
        waitUntil("the refusal of $code") { screenTexts(klinik).contains(refusal) }
        idle()
        assertEquals(View.GONE, view<TextView>(klinik, R.id.line_coupon_free).visibility)
    }

    @Test
    fun couponsThatDoNotFitTheClinicAreRefused() {
        signIn("budi@example.com")
        val klinik = openKlinik()
        waitUntil("the intro") { view<TextView>(klinik, R.id.tv_price).text.isNotEmpty() }
        tryCoupon(klinik, "SYAWAL10", "Kupon sudah kedaluwarsa")
        tryCoupon(klinik, "RAMADHAN50", "Kupon tidak berlaku untuk transaksi ini")
        tryCoupon(klinik, "TIDAKADA", "Kode kupon tidak ditemukan")
        // After all three refusals, the intro's view model holds no coupon.
        assertEquals(null, (shown(klinik) as id.gits.klinik_al_fatihah.intro.IntroKlinikFm).obtainVm().couponObj)
    }

    @Test
    fun aCouponCountsOnlyForItselfAfterAnEarlierOneFitted() {
        // Each mapCoupon call gets a one-element list, so each result depends on that coupon
        // alone. Only the non-voucher coupon whose event type path is klinik_alfatihah gives true,
        // and the false results after it show that an earlier match does not carry over.
        val vm = IntroKlinikVm(app)
        val forKlinik = listOf(TransactionType(path = "klinik_alfatihah"))
        val klinikCoupon = MyCouponDao(id = 1, coupon = Coupon(isVoucher = false, eventType = forKlinik))
        val voucher = MyCouponDao(id = 2, coupon = Coupon(isVoucher = true, eventType = forKlinik))
        val otherFeature = MyCouponDao(id = 3, coupon = Coupon(isVoucher = false, eventType = listOf(TransactionType(path = "video_premium"))))
        assertTrue(runBlocking { vm.mapCoupon(listOf(klinikCoupon)) })
        assertFalse(runBlocking { vm.mapCoupon(listOf(voucher)) })
        assertFalse(runBlocking { vm.mapCoupon(listOf(otherFeature)) })
    }

    @Test
    fun openedFromAnEventThePaidClinicJoinsTheEventAndReturnsToIt() {
        signIn()
        // With an event id, a paid clinic closes with RESULT_OK, hands the id back, and the server
        // records a participant row for that event.
        val klinik = openKlinik { putExtra("extra-event-id", 2) } // as the event's feature sheet opens it
        waitUntil("the intro") { view<TextView>(klinik, R.id.tv_price).text.isNotEmpty() }
        choosePaymentMethod(klinik, "Virtual Account BCA")
        view<Button>(klinik, R.id.btn_buy).performClick()
        idle()
        val pending = PaymentPages.open(klinik)
        server.markPaid(server.latestPaymentId())
        PaymentPages.open(klinik, pending)
        waitUntil("the clinic to close") { klinik.isFinishing }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(klinik).resultCode)
        assertEquals(2, shadowOf(klinik).resultIntent.getIntExtra("extra-event-id", 0))
        // The participant row is found by event 2 and user id 1, and it must carry the clinic's
        // transaction type and a success status.
        val ticket = server.rows("participants").map { it.asJsonObject }.first { it.get("festival_id").asInt == 2 && it.get("user_id").asInt == 1 }
        assertEquals("klinik_alfatihah", ticket.get("transaction_type").asString)
        assertEquals("success", ticket.get("transaction_status").asString)
    }

    /**
     * Pays a session, opens the clinic on it through the extras, and goes past the showcase to the
     * recording screen.
     */
    private fun recordingScreen(): KlinikActivity {
        val session = paidSession(signIn())
        val klinik = openKlinik { putExtra("klinik-page-type", 3); putExtra("id-klinik-fatihah-extra", session) }
        view<Button>(klinik, R.id.btn_upload).performClick()
        idle()
        skipShowcase(klinik)
        return klinik
    }

    @Test
    fun aGalleryVideoMayLastTwoMinutesAtMost() {
        val klinik = recordingScreen()
        // The limit includes its end: 120_001 ms is refused and leaves videoPath empty, while
        // exactly 120_000 ms reaches the preview.
        pickFromGallery(klinik, videoInGallery(8, 120_001))
        waitUntil("the refusal") { screenTexts(klinik).contains("Anda hanya dapat memilih video berdurasi maksimal 2 menit") }
        assertTrue(shown(klinik) is RecordV2Fragment)
        assertEquals("", klinik.obtainVm().videoPath)

        pickFromGallery(klinik, videoInGallery(9, 120_000))
        waitUntil("the preview") { shown(klinik) is PreviewFragment }
    }

    private fun toUpload(klinik: KlinikActivity) {
        pickFromGallery(klinik, videoInGallery(10, 30_000))
        waitUntil("the preview") { shown(klinik) is PreviewFragment }
        view<Button>(klinik, R.id.btn_lanjutkan).performClick()
        // Commits the pending fragment switch at once, so UploadFragment can be checked without
        // waiting on the looper.
        klinik.supportFragmentManager.executePendingTransactions()
        assertTrue(shown(klinik) is UploadFragment)
    }

    @Test
    fun aFailedUploadCanBeTriedAgain() {
        val klinik = recordingScreen()
        // The port is kept so the restarted server listens where the app already connects.
        val port = server.port()
        // With the server stopped before the upload starts, the upload fails and the button offers
        // a retry.
        server.stop() // the connection drops while uploading
        toUpload(klinik)
        waitUntil("the failure") { view<TextView>(klinik, R.id.tv_status).text.toString() == "Gagal Upload" }
        assertEquals("Coba Lagi", view<Button>(klinik, R.id.btn_done).text.toString())

        server = StandInServer.start(port) // back online
        // Signs in again against the restarted server before retrying.
        signIn()
        // The retry switches the status and button text to the uploading state as soon as it is
        // clicked, before the upload finishes.
        view<Button>(klinik, R.id.btn_done).performClick()
        assertEquals("Sedang Upload", view<TextView>(klinik, R.id.tv_status).text.toString())
        assertEquals("Batalkan Upload", view<Button>(klinik, R.id.btn_done).text.toString())
        waitUntil("the upload") { view<TextView>(klinik, R.id.tv_status).text.toString() == "Selamat, Video Anda telah Berhasil di Upload" }
    }

    @Test
    fun anUploadCanBeCanceledAndNothingIsSent() {
        val klinik = recordingScreen()
        // The session id is read before uploading so its server row can be checked after the
        // cancel.
        val session = klinik.obtainVm().klinikId
        toUpload(klinik)
        assertEquals("Sedang Upload", view<TextView>(klinik, R.id.tv_status).text.toString())
        view<Button>(klinik, R.id.btn_done).performClick()
        // Canceling first opens a confirmation dialog, and only the yes button goes through with
        // it.
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.isShowing)
        assertEquals("Anda yakin ingin membatalkan upload video?", confirm.findViewById<TextView>(R.id.tv_desc_showcase).text.toString())
        confirm.findViewById<TextView>(R.id.btn_ya).performClick()
        idle(1000)
        // A confirmed cancel returns to the recording screen without closing the clinic, and the
        // server row stays not_upload with an empty video.
        assertTrue(shown(klinik) is RecordV2Fragment)
        assertFalse(klinik.isFinishing)
        assertEquals("not_upload", klinikRow(session).get("status").asString)
        assertEquals("", klinikRow(session).get("video").asString)
    }
}
