package id.gits.klinik_al_fatihah

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import id.gits.gitsmvvmkotlin.ShellTestSupport
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf

/**
 * What the clinic's tests share: opening KlinikActivity by class name as its callers do, the screen it shows, the
 * payment method sheet, and a clinic session paid through the payment pages (the payment page itself is driven by
 * PaymentPages).
 */
abstract class KlinikTestSupport : ShellTestSupport() {

    fun openKlinik(extras: Intent.() -> Unit = {}): KlinikActivity {
        // Granted up front so the recording and gallery screens can open without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Opened by class name, as its callers open it, with the test's extras applied on top.
        return start(KlinikActivity::class.java, Intent().setClassName(app, "id.gits.klinik_al_fatihah.KlinikActivity").apply(extras))
    }

    fun shown(activity: KlinikActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container_klinik)

    fun screenTexts(activity: Activity): List<String> = textsOf(activity.window.decorView)

    /**
     * Searches only the fragment in container_klinik, so views with the same id elsewhere are
     * never matched; it throws if no fragment is shown.
     */
    fun <T : View> view(activity: KlinikActivity, id: Int): T = shown(activity)!!.requireView().findViewById(id)

    /** Opens the payment method sheet from the intro and picks the method [name]. */
    fun choosePaymentMethod(activity: KlinikActivity, name: String) {
        view<View>(activity, R.id.rel_pay_method).performClick()
        // These lambdas are evaluated again on each poll, since the sheet appears only after the
        // tap.
        val sheet = { activity.supportFragmentManager.findFragmentByTag("PaymentOptionSheet") as DialogFragment? }
        val rows = { sheet()?.view?.findViewById<RecyclerView>(R.id.recycler_payment_options) }
        // Only rows already laid out are searched, so the wanted method must be among them; first
        // throws if it is absent.
        waitUntil("the payment methods") { (rows()?.childCount ?: 0) > 0 }
        val recycler = rows()!!
        (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_payment_method).text.toString() == name }
            .findViewById<View>(R.id.lin_container).performClick()
        idle()
    }

    /** Pays a clinic session through the payment pages (as the intro's payment would) and returns its id. */
    fun paidSession(token: String): Int {
        val page = URL("${server.url()}/api/v2/payment/klinik-alfatihah?amount=5000000&payment_id=10").openConnection() as HttpURLConnection
        // Without this the 302 would be followed and never seen.
        page.instanceFollowRedirects = false
        page.setRequestProperty("Authorization", "Bearer $token")
        check(page.responseCode == 302) { "the payment page answered ${page.responseCode}" }
        // The newest payment is the one the request above created.
        server.markPaid(server.latestPaymentId())
        // The newest clinic row is taken as the session this payment created.
        return klinikRows().last().get("id").asInt
    }

    fun klinikRows() = server.rows("klinik").map { it.asJsonObject }

    fun klinikRow(id: Int) = klinikRows().first { it.get("id").asInt == id }

    /** A video in the gallery: what the picker hands back, its bytes and the duration the media store knows. */
    fun videoInGallery(id: Int, durationMs: Long, bytes: ByteArray = ByteArray(64 * 1024) { (it % 251).toByte() }): Uri {
        val uri = Uri.parse("content://media/external/video/media/$id")
        // Each open gets a fresh stream, so the bytes can be read more than once.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { bytes.inputStream() }
        // The duration is filed under the data source built from this URI, which is where the
        // app's metadata lookup for the picked video reads it.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(
            org.robolectric.shadows.util.DataSource.toDataSource(app, uri),
            android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString()
        )
        return uri
    }

    /** Taps the gallery on the recording screen and picks [uri] in the picker it opened. */
    fun pickFromGallery(activity: KlinikActivity, uri: Uri) {
        view<View>(activity, R.id.imgv_gallery).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Fails unless the gallery tap started an activity for result with request code 456.
        check(picker != null && picker.requestCode == 456) { "the gallery picker was not opened" }
        // The picked video comes back as the data URI of a RESULT_OK result.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** Skips the showcase the recording screen opens with. */
    fun skipShowcase(activity: KlinikActivity) {
        // The showcase is looked up from the window's decor view, not from the shown fragment.
        activity.window.decorView.findViewById<View>(R.id.tv_guide_skip).performClick()
        idle()
    }

    fun json(text: String) = JsonParser().parse(text).asJsonObject
}
