/*
 * Robolectric tests that walk the clinic end to end against a server started for each test. They
 * cover the intro's price, FAQ, ustadz and coupons; choosing an infaq amount; paying on the
 * payment page; the matched ustadz kept across recreation; recording or picking a video, then
 * preview, upload and send; and, from the activity tab, the review, the rating and the share.
 * KlinikTestSupport helpers open the activity, find views in the shown fragment and make paid
 * sessions. The local pay helper drives the payment page until the activity moves on to the
 * matched ustadz.
 */
package id.gits.klinik_al_fatihah

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.co.lorridex.gitsutils.mvvm.payment.PaymentFragment
import id.co.lorridex.gitsutils.mvvm.payment.PaymentPages
import id.co.lorridex.gitsutils.widget.AmountEditText
import id.gits.gitsmvvmkotlin.main.activity.UserActivityFragment
import id.gits.gitsmvvmkotlin.main.activity.detail.ActivityDetailActivity
import id.gits.gitsmvvmkotlin.main.activity.detail.feedback_klinik.FeedbackKlinikFm
import id.gits.gitsmvvmkotlin.main.home.KlinikFaqAdapter
import id.gits.klinik_al_fatihah.intro.IntroKlinikFm
import id.gits.klinik_al_fatihah.intro.klinik_nominal.KlinikNominalFm
import id.gits.klinik_al_fatihah.match_ustadz.MatchUstadzFm
import id.gits.klinik_al_fatihah.preview.PreviewFragment
import id.gits.klinik_al_fatihah.record.RecordV2Fragment
import id.gits.klinik_al_fatihah.upload.UploadFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** The clinic's jobs: the intro and its payment, the infaq and the matched ustadz, recording and sending. */
@RunWith(RobolectricTestRunner::class)
class KlinikJobsTest : KlinikTestSupport() {

    /**
     * The intro counts as loaded once its price text is non-empty.
     */
    private fun waitForIntro(klinik: KlinikActivity) =
        waitUntil("the intro") { view<TextView>(klinik, R.id.tv_price).text.isNotEmpty() }

    /** Pays on the payment page with the method [method]; the page's end hands the paid session to the intro. */
    private fun pay(klinik: KlinikActivity, method: String = "Virtual Account BCA") {
        // The chosen method is checked on the intro before buying, so a mismatch fails here and
        // not later on the server row.
        choosePaymentMethod(klinik, method)
        assertEquals(method, view<TextView>(klinik, R.id.tv_pay_method).text.toString())
        view<Button>(klinik, R.id.btn_buy).performClick()
        idle()
        assertTrue(shown(klinik) is PaymentFragment)
        // The first opening of the page leaves a pending transaction. Only after the server marks
        // it paid does reopening the same page reach the success status, which hands the paid
        // session back to the activity.
        val pending = PaymentPages.open(klinik)
        assertTrue(pending.contains("transaction_status=pending"))
        server.markPaid(server.latestPaymentId())
        assertTrue(PaymentPages.open(klinik, pending).contains("payment/status/success"))
        waitUntil("the matched ustadz") { shown(klinik) is MatchUstadzFm }
    }

    private fun lastPayment() = server.rows("payments").last().asJsonObject

    @Test
    fun job1_theIntroShowsTheClinicAndAFreeCouponGoesWithThePayment() {
        signIn()
        val klinik = openKlinik() // as the home screen opens it: no extras
        waitForIntro(klinik)
        assertEquals("Klinik Al-Fatihah", klinik.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(view<TextView>(klinik, R.id.tv_description).text.startsWith("Klinik Al-Fatihah membantu Anda"))
        assertEquals("Rp50.000", view<TextView>(klinik, R.id.tv_price).text.toString())
        val faq = view<RecyclerView>(klinik, R.id.recycler_faq)
        val ustadz = view<RecyclerView>(klinik, R.id.recycler_ustadz)
        // Both adapters load separately, so the wait checks the FAQ and the ustadz together.
        waitUntil("the FAQ and the ustadz") { faq.adapter!!.itemCount == 3 && ustadz.adapter!!.itemCount == 5 }
        assertEquals("Apakah bisa memilih ustadz?", (faq.adapter as KlinikFaqAdapter).mData[2].title)
        // Under Robolectric the list has no size until it is measured and laid out, and without
        // this findViewHolderForAdapterPosition returns null.
        ustadz.measure(0, 0); ustadz.layout(0, 0, 2000, 200)
        // The fifth ustadz cell shows a "+3" count instead of a single ustadz.
        assertEquals("+3", ustadz.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<TextView>(R.id.tv_count).text.toString())

        // an expired coupon is refused, the clinic's free coupon is taken
        view<EditText>(klinik, R.id.edt_voucher).setText("SYAWAL10")
        view<Button>(klinik, R.id.btn_use).performClick()
        // The refused code must leave the free-coupon line hidden.
        waitUntil("the refusal") { screenTexts(klinik).contains("Kupon sudah kedaluwarsa") }
        assertEquals(View.GONE, view<TextView>(klinik, R.id.line_coupon_free).visibility)
        view<EditText>(klinik, R.id.edt_voucher).setText("KLINIKGRATIS")
        view<Button>(klinik, R.id.btn_use).performClick()
        waitUntil("the coupon") { view<TextView>(klinik, R.id.line_coupon_free).visibility == View.VISIBLE }
        assertEquals("Anda memakai kupon Gratis Satu Sesi Klinik Al-Fatihah", view<TextView>(klinik, R.id.line_coupon_free).text.toString())

        pay(klinik)
        val payment = lastPayment()
        assertEquals("klinik-alfatihah", payment.get("kind").asString)
        assertEquals(0, payment.get("amount").asInt) // the free coupon takes the whole infaq: only the admin fee is left
        assertEquals(4000, payment.get("total").asInt)
        // 10 is the id the server records for the default method that pay uses.
        assertEquals(10, payment.get("payment_method_id").asInt)
        // The coupon row is found through the payment's user_coupon_id and must now be marked
        // used.
        val coupon = server.rows("user_coupons").map { it.asJsonObject }.first { it.get("id").asInt == payment.get("user_coupon_id").asInt }
        assertEquals("used", coupon.get("status").asString)
        // The view model holds the new session id, which KlinikActivity keeps when the screen is
        // recreated.
        assertEquals(payment.get("klinik_id").asInt, klinik.obtainVm().klinikId)
    }

    @Test
    fun job2_anInfaqFromTheNominalIsPaidAndTheMatchedUstadzIsShown() {
        signIn()
        val klinik = openKlinik()
        waitForIntro(klinik)
        view<LinearLayout>(klinik, R.id.lin_amount).performClick()
        idle()
        assertTrue(shown(klinik) is KlinikNominalFm)
        assertEquals("Masukkan Nominal", klinik.findViewById<TextView>(R.id.tv_title).text.toString())
        view<AmountEditText>(klinik, R.id.edt_amount).setText("40000")
        view<Button>(klinik, R.id.btn_next).performClick()
        idle()
        // 40000 is below the 50000 minimum, so the warning shows and the nominal screen stays.
        assertEquals("Minimum infaq Rp50.000", view<TextView>(klinik, R.id.tv_warn_nominal).text.toString())
        view<AmountEditText>(klinik, R.id.edt_amount).setText("75000")
        view<Button>(klinik, R.id.btn_next).performClick()
        idle()
        assertTrue(shown(klinik) is IntroKlinikFm)
        // Back on the intro, the price shows the chosen infaq in place of the default Rp50.000.
        assertEquals("Rp75.000", view<TextView>(klinik, R.id.tv_price).text.toString())

        pay(klinik, "Virtual Account Mandiri")
        assertEquals(75000, lastPayment().get("amount").asInt)
        val session = klinikRows().last()
        // KlinikActivity reads the session id from the intent only when the view model has none,
        // so the id set by payment survives. Because savedInstanceState is present, no new intro
        // fragment is added.
        val turned = recreate(klinik) // the phone turns: the screen keeps the paid session
        assertEquals(session.get("id").asInt, turned.obtainVm().klinikId)
        val match = shown(turned) as MatchUstadzFm
        waitUntil("the ustadz") { match.obtainVm().dataLoaded.value != null }
        // The ustadz shown is the one the server assigned to the session row.
        assertEquals(session.get("ustadz_id").asInt, match.obtainVm().dataLoaded.value!!.ustadz!!.id)
        assertEquals("male", match.obtainVm().dataLoaded.value!!.ustadz!!.gender)
        assertEquals("Ustadz Pemeriksa", turned.findViewById<TextView>(R.id.tv_title).text.toString())

        view<Button>(turned, R.id.btn_upload).performClick()
        idle()
        assertTrue(shown(turned) is RecordV2Fragment)
    }

    @Test
    fun job3_aRecordingIsSentFromTheActivityDetailThenReviewedAndRated() {
        val token = signIn()
        repository.setfirstInstall()
        val session = paidSession(token)

        // the activity tab lists the session; its detail offers the upload
        val main = startMain()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.nav_activity
        val tab = main.supportFragmentManager.fragments.filterIsInstance<UserActivityFragment>().first()
        // Waits for the single activity before choosing filter 1, which lists clinic sessions.
        waitUntil("my payments") { tab.obtainVm().activityList.size == 1 }
        tab.selectFilter(1)
        val list = { tab.requireView().findViewById<RecyclerView>(R.id.recycler_actv) }
        // The chosen filter id is checked as well, because a single row could match before filter
        // 1 is applied.
        waitUntil("the clinic session") { (list().adapter?.itemCount ?: 0) == 1 && tab.obtainVm().chosenFilterId == 1 }
        list().measure(0, 0); list().layout(0, 0, 1000, 2000)
        val row = list().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Belum Upload Video", row.findViewById<TextView>(R.id.tv_status).text.toString())
        row.findViewById<View>(R.id.lin_container).performClick()
        idle()
        // The intent is kept because startedFrom consumes it, and it is reused below to reopen the
        // detail after the review.
        val detailIntent = startedFrom(main)!!
        val detail = start(ActivityDetailActivity::class.java, detailIntent)
        waitUntil("the detail") { detail.findViewById<TextView>(R.id.tv_status).text.isNotEmpty() }
        assertEquals("Belum Upload Video", detail.findViewById<TextView>(R.id.tv_status).text.toString())
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        detail.findViewById<Button>(R.id.btn_upload).performClick()
        idle()
        // The detail starts the clinic for a result, so the clinic's RESULT_OK can be handed back
        // to it below.
        val started = shadowOf(detail).nextStartedActivityForResult
        assertEquals(KlinikActivity::class.java.name, started.intent.component!!.className)

        // the clinic opens on the session's ustadz; record (the camera stand-in), preview, upload, send
        val klinik = start(KlinikActivity::class.java, started.intent)
        assertTrue(shown(klinik) is MatchUstadzFm)
        view<Button>(klinik, R.id.btn_upload).performClick()
        idle()
        skipShowcase(klinik)
        // The counter starts at 2:00, the recording cap, and changes once recording begins.
        assertEquals("2:00", view<TextView>(klinik, R.id.tv_counter).text.toString())
        view<View>(klinik, R.id.btn_record).performClick()
        waitUntil("the recording") { view<TextView>(klinik, R.id.tv_counter).text.toString() != "2:00" }
        assertEquals("Durasi video maksimal 2 menit", view<TextView>(klinik, R.id.tv_warn).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2)) // the recording stops itself at two minutes
        waitUntil("the preview") { shown(klinik) is PreviewFragment }
        // The recorded file's path is kept on the shared view model for the preview and upload
        // screens.
        assertTrue(klinik.obtainVm().videoPath.endsWith("_.mp4"))
        assertEquals("Kirim ke Ustadz", view<Button>(klinik, R.id.btn_lanjutkan).text.toString())
        view<Button>(klinik, R.id.btn_lanjutkan).performClick()
        idle()
        assertTrue(shown(klinik) is UploadFragment)
        waitUntil("the upload") { view<TextView>(klinik, R.id.tv_status).text.toString() == "Selamat, Video Anda telah Berhasil di Upload" }
        assertEquals("100 %", view<TextView>(klinik, R.id.tv_percentage).text.toString())
        view<Button>(klinik, R.id.btn_done).performClick()
        waitUntil("the clinic to close") { klinik.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(klinik).resultCode)
        // Sending the upload moves the session row to waiting_review on the server.
        assertEquals("waiting_review", klinikRow(session).get("status").asString)

        // back on the detail: the session waits for review; once reviewed, it can be rated
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(klinik).resultIntent)
        waitUntil("the refreshed detail") { detail.findViewById<TextView>(R.id.tv_status).text.toString() == "Sedang Diperiksa" }
        server.markReviewed(session)
        // A new detail is started from the same intent so that it reads the reviewed status.
        val reopened = start(ActivityDetailActivity::class.java, detailIntent)
        waitUntil("the review") { reopened.findViewById<TextView>(R.id.tv_status).text.toString() == "Selesai" }
        val rate = reopened.findViewById<Button>(R.id.btn_review)
        assertEquals(View.VISIBLE, rate.visibility)
        rate.performClick()
        idle()
        // The rating sheet is a child of the detail's first fragment and is found by its class
        // name as tag.
        val sheet = reopened.supportFragmentManager.fragments.first().childFragmentManager
            .findFragmentByTag(FeedbackKlinikFm::class.simpleName) as FeedbackKlinikFm
        sheet.requireView().findViewById<RatingBar>(R.id.rating_review).rating = 5f
        sheet.requireView().findViewById<EditText>(R.id.edt_review).setText("Jazakallah, koreksinya jelas")
        sheet.requireView().findViewById<Button>(R.id.btn_review).performClick()
        waitUntil("the thanks") { sheet.requireView().findViewById<LinearLayout>(R.id.lin_success_feedback).visibility == View.VISIBLE }
        // Both the rating and the comment are stored on the session row.
        assertEquals(5, klinikRow(session).get("rating").asInt)
        assertEquals("Jazakallah, koreksinya jelas", klinikRow(session).get("comment").asString)
        // The rate button is disabled only after the rating has been accepted.
        waitUntil("the rating sent") { !rate.isEnabled }

        // the result is shared with the app's link to it (the screens started before are set aside)
        while (startedFrom(reopened) != null) continue
        reopened.onOptionsItemSelected(RoboMenuItem(R.id.menu_share))
        waitUntil("the share sheet") { shadowOf(reopened).peekNextStartedActivity() != null }
        // The shared text ends with the app link, which carries the session id as its id
        // parameter.
        assertEquals("Yuk lihat \"Bacaan Al-Fatihah Ahmad Fauzi\" di aplikasi Yuk Sholat! weltarex://main.example/SHARE-KA?id=$session",
            startedFrom(reopened)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun job3_aVideoPickedFromTheGalleryIsUploadedWithItsProgressAndSent() {
        val token = signIn()
        val session = paidSession(token)
        val klinik = openKlinik { putExtra("klinik-page-type", 3); putExtra("id-klinik-fatihah-extra", session) } // the FATIHAH deep link
        assertTrue(shown(klinik) is MatchUstadzFm)
        view<Button>(klinik, R.id.btn_upload).performClick()
        idle()
        skipShowcase(klinik)
        // 200 KiB of bytes repeating 0 to 12, so any reordering or truncation on upload changes
        // the content compared at the end.
        val clip = ByteArray(200 * 1024) { (it % 13).toByte() }
        // The picker's result reaches the recording screen through
        // KlinikActivity.onActivityResult, which forwards it to the fragment shown.
        pickFromGallery(klinik, videoInGallery(7, 95_000, clip))
        waitUntil("the preview") { shown(klinik) is PreviewFragment }
        view<Button>(klinik, R.id.btn_lanjutkan).performClick()
        idle()
        // Read through a lambda so it gives the bar's value after the upload, not before.
        val progress = { view<ProgressBar>(klinik, R.id.pb_upload).progress }
        waitUntil("the upload") { view<TextView>(klinik, R.id.tv_status).text.toString() == "Selamat, Video Anda telah Berhasil di Upload" }
        assertEquals(100, progress())
        assertEquals("Selanjutnya", view<Button>(klinik, R.id.btn_done).text.toString())
        view<Button>(klinik, R.id.btn_done).performClick()
        waitUntil("the clinic to close") { klinik.isFinishing }
        val video = klinikRow(session).get("video").asString
        assertTrue(video.startsWith("https://media-bucket.example/media/klinik/"))
        // The stored URL points at the media host. Stripping that host and fetching the path from
        // the test server returns the bytes that were uploaded.
        val stored = java.net.URL(server.url() + video.removePrefix("https://media-bucket.example")).readBytes()
        assertTrue(clip.contentEquals(stored))
    }
}
