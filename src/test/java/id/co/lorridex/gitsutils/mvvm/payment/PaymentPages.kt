package id.co.lorridex.gitsutils.mvvm.payment

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import id.co.lorridex.gitsutils.R
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.robolectric.Shadows.shadowOf

/**
 * Drives the payment screens as a user and the app's WebView would: picks a row of the payment option sheet, and,
 * since the WebView loads nothing under Robolectric, fetches a payment page itself (with the headers the fragment
 * gave the WebView), follows the redirects and hands the final URL to the fragment's WebViewClient; fills the donation
 * page the hafiz and charity details open in the browser.
 */
object PaymentPages {

    /**
     * Null while the sheet is not shown.
     */
    fun sheet(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentByTag("PaymentOptionSheet") as DialogFragment?

    /** The rows of the payment option sheet: the method names (empty until the server answered). */
    fun options(activity: FragmentActivity): List<String> {
        // Returns an empty list until the sheet and its view exist, so it can be polled while
        // waiting.
        val recycler = sheet(activity)?.view?.findViewById<RecyclerView>(R.id.recycler_payment_options) ?: return emptyList()
        // Only rows the RecyclerView has laid out are counted as its children, so rows that are
        // not laid out are not listed.
        return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.tv_payment_method).text.toString() }
    }

    /** The fee (or "log in first") line shown under the method [name]. */
    fun feeOf(activity: FragmentActivity, name: String): String {
        // The sheet must already be shown. first throws if no row carries that method name.
        val recycler = sheet(activity)!!.requireView().findViewById<RecyclerView>(R.id.recycler_payment_options)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_payment_method).text.toString() == name }
            .findViewById<TextView>(R.id.tv_other).text.toString()
    }

    fun choose(activity: FragmentActivity, name: String) {
        val recycler = sheet(activity)!!.requireView().findViewById<RecyclerView>(R.id.recycler_payment_options)
        (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_payment_method).text.toString() == name }
            .findViewById<View>(R.id.lin_container).performClick()
    }

    /**
     * PaymentFragments without a view are skipped, so null means no payment page is currently
     * shown.
     */
    fun fragment(activity: FragmentActivity): PaymentFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<PaymentFragment>().firstOrNull { it.view != null }

    fun webView(activity: FragmentActivity): WebView = fragment(activity)!!.requireView().findViewById(R.id.webview_donate)

    /** The URL the payment screen asked its WebView to load. */
    fun loadedUrl(activity: FragmentActivity): String = shadowOf(webView(activity)).lastLoadedUrl

    /** Loads [url] as the WebView would and reports the page it ends on to the fragment; returns that URL. */
    fun open(activity: FragmentActivity, url: String = loadedUrl(activity)): String = open(webView(activity), url)

    /** Fills the donation page the browser shows at [url] (its hidden fields, the [amount], the method named [method]) and
     *  sends it as the browser would; returns the page it ends on. */
    fun donate(url: String, amount: Long, method: String): String {
        val html = URL(url).readText()
        // The action comes from an HTML attribute, so &amp; is turned back into & before the URL
        // is used.
        val action = Regex("<form method=\"post\" action=\"([^\"]*)\"").find(html)!!.groupValues[1].replace("&amp;", "&")
        // Takes the id from the input whose label is the method name. Regex.escape makes a name
        // with regex characters match literally.
        val methodId = Regex("value=\"(\\d+)\" required> ${Regex.escape(method)}<").find(html)!!.groupValues[1]
        // Keys match \w+ and are sent as they are. Only the values are URL-encoded.
        val fields = Regex("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\">").findAll(html)
            .map { it.groupValues[1] to it.groupValues[2] }.toList() + ("amount" to "$amount") + ("id_payment" to methodId)
        // The action may be relative; it is resolved against the page's URL.
        val connection = URL(URL(url), action).openConnection() as HttpURLConnection
        // doOutput turns the request into a POST with the form as its body.
        connection.doOutput = true
        connection.outputStream.use { out ->
            out.write(fields.joinToString("&") { (k, v) -> "$k=${URLEncoder.encode(v, "UTF-8")}" }.toByteArray())
        }
        // Reading the response sends the form and follows its redirects, so connection.url is then
        // the final page.
        connection.inputStream.close()
        return connection.url.toString()
    }

    /** Loads [url] with the headers the fragment gave [webView], follows the redirects and reports the last page to its client. */
    fun open(webView: WebView, url: String = shadowOf(webView).lastLoadedUrl): String {
        // These are the headers the fragment passed along with loadUrl, such as Authorization. The
        // map is empty when it passed none.
        val headers = shadowOf(webView).lastAdditionalHttpHeaders ?: emptyMap()
        var current = url
        // Up to ten hops; a longer chain fails the test.
        repeat(10) {
            val connection = URL(current).openConnection() as HttpURLConnection
            // Redirects are followed by hand, so every hop is sent with the same headers.
            connection.instanceFollowRedirects = false
            headers.forEach { (k, v) -> connection.setRequestProperty(k, v) }
            val code = connection.responseCode
            val location = connection.getHeaderField("Location")
            connection.disconnect()
            // A non-3xx answer, or a 3xx without Location, ends the chain. The client then sees
            // onPageStarted before onPageFinished, in the order a WebView calls them.
            if (code / 100 != 3 || location == null) {
                val client = shadowOf(webView).webViewClient
                client.onPageStarted(webView, current, null)
                client.onPageFinished(webView, current)
                return current
            }
            // Location may be relative, so it is resolved against the current URL.
            current = URL(URL(current), location).toString()
        }
        throw AssertionError("Too many redirects from $url")
    }
}
