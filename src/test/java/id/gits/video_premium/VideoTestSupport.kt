package id.gits.video_premium

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.StyledPlayerView
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.User
import id.co.lorridex.gitsutils.mvvm.payment.PaymentFragment
import id.co.lorridex.gitsutils.mvvm.payment.PaymentPages
import id.gits.gitsmvvmkotlin.ShellTestSupport
import id.gits.gitsmvvmkotlin.main.video.VideoContentAdapter
import org.robolectric.Shadows.shadowOf

/** What the video tests share: signing in with the stored profile, opening the video screens, their lists, the player and the payment pages. */
abstract class VideoTestSupport : ShellTestSupport() {

    /** Signs in and keeps the profile as the app's login does (buying checks the stored gender). */
    fun signInWithProfile(email: String = "ahmad@example.com") {
        // A signed-in session comes first, so the profile request below is made as that user.
        signIn(email)
        var user: User? = null
        repository.getUserProfile("", object : DataSource.GetUserProfileCallback {
            override fun onSuccess(data: User?, code: Int, message: String) { user = data }
            override fun onFailed(code: Int, errorMessage: String?) = throw AssertionError(errorMessage)
            override fun onFinish() {}
            override fun onProgressVisibilty(showProgress: Boolean) {}
        })
        // The callback sets user on its own schedule, so the wait polls for it; saving before it
        // arrives would fail on the !! below.
        waitUntil("the profile") { user != null }
        repository.saveUserProfile(user!!)
    }

    /** VideoPremiumV2Activity as the app's screens open it: [type] is the page, [extras] what the caller adds. */
    fun openVideo(type: Int, extras: Intent.() -> Unit = {}): VideoPremiumV2Activity =
        start(VideoPremiumV2Activity::class.java,
            Intent(app, VideoPremiumV2Activity::class.java).putExtra("video-premium-type", type).apply(extras))

    /** A series as the video tab opens it. */
    fun openSeries(id: Int): VideoPremiumV2Activity = openVideo(901) {
        // These three extras are what the video tab sends with type 901.
        putExtra("access-video-from-home", false)
        putExtra("video-id", id)
        putExtra("event-id-intent", 0)
    }

    fun current(activity: FragmentActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.frame_container)

    fun list(activity: FragmentActivity, id: Int): RecyclerView = activity.findViewById(id)

    /** The shown rows of the list [id], once it shows [count] of them. */
    fun rows(activity: FragmentActivity, id: Int, count: Int): List<View> {
        // Both counts are needed: the adapter reaches count before layout attaches the views, and
        // findViewHolderForAdapterPosition returns null for rows not laid out. A list with more
        // than count rows never matches, so the wait times out.
        waitUntil("$count rows") { activity.findViewById<RecyclerView?>(id)?.let { it.adapter?.itemCount == count && it.childCount == count } == true }
        return (0 until count).map { list(activity, id).findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The titles a video list ([id]) holds, once it holds [count]. */
    fun titles(activity: FragmentActivity, id: Int, count: Int): List<String> {
        waitUntil("$count videos") { list(activity, id).adapter?.itemCount == count }
        // Read from the adapter's data rather than the views, so titles of rows scrolled out of
        // sight are included.
        return (list(activity, id).adapter as VideoContentAdapter).mData.map { it.title }
    }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    /** What the inline or full-screen player was prepared with. */
    fun playerUri(activity: FragmentActivity): String? =
        activity.findViewById<StyledPlayerView>(R.id.video_view).player?.currentMediaItem?.playbackProperties?.uri?.toString()

    /**
     * The URL the server serves path under, in the form playerUri reports it.
     */
    fun media(path: String) = "${server.url()}/media/$path"

    // ---- payment option sheet and payment page (the WebView loads nothing under Robolectric)

    fun chooseMethod(activity: FragmentActivity, name: String) {
        // A lambda, so each use looks the sheet up again; it may not exist yet when the wait
        // starts.
        val recycler = { (activity.supportFragmentManager.findFragmentByTag("PaymentOptionSheet") as DialogFragment?)
            ?.view?.findViewById<RecyclerView>(id.co.lorridex.gitsutils.R.id.recycler_payment_options) }
        waitUntil("the payment methods") { (recycler()?.childCount ?: 0) > 0 }
        // first throws NoSuchElementException when no shown row carries name.
        val row = (0 until recycler()!!.childCount).map { recycler()!!.getChildAt(it) }
            .first { text(it, id.co.lorridex.gitsutils.R.id.tv_payment_method) == name }
        row.findViewById<View>(id.co.lorridex.gitsutils.R.id.lin_container).performClick()
        // The sheet hands the choice back to the screen; idle lets that finish before the caller
        // reads the result.
        idle()
    }

    fun paymentPage(activity: FragmentActivity): WebView {
        // A PaymentFragment can be in the manager before its view exists, so both checks are
        // needed here and in the lookup below.
        waitUntil("the payment page") { activity.supportFragmentManager.fragments.any { it is PaymentFragment && it.view != null } }
        return activity.supportFragmentManager.fragments.first { it is PaymentFragment && it.view != null }
            .requireView().findViewById(id.co.lorridex.gitsutils.R.id.webview_donate)
    }

    /** Loads [url] with the page's headers as the WebView would, follows the redirects and reports the last page to the fragment. */
    fun openPage(webView: WebView, url: String = shadowOf(webView).lastLoadedUrl): String = PaymentPages.open(webView, url).also { idle() }

    /** Pays the last payment (as the payment provider would) and lets the page see its status. */
    fun payAndReturn(webView: WebView, pendingUrl: String) {
        // The payment is marked paid before the pending URL is reopened, so the page reports the
        // paid status; the other order would report pending again.
        server.markPaid(server.latestPaymentId())
        openPage(webView, pendingUrl)
    }
}
