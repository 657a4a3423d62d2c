package id.gits.feature_event

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import id.co.lorridex.gitsutils.mvvm.payment.PaymentFragment
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf

/**
 * What the event tests share besides the shell's support: requests to the stand-in as a signed-in user, rows of a
 * list, and the payment page driven as the app's WebView would (it loads nothing under Robolectric): the page is
 * fetched with the fragment's headers, redirects followed, and the final URL handed to the fragment's WebViewClient.
 */
object EventPages {

    fun request(method: String, url: String, token: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.instanceFollowRedirects = false
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("Accept", "application/json")
        return (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).reader().readText()
    }

    /** Registers the user to a free event through the API; the participant (ticket) id. */
    fun registerFree(serverUrl: String, token: String, eventId: Int): Int =
        JsonParser().parse(request("POST", "$serverUrl/api/v1/festival/$eventId/register", token))
            .asJsonObject.getAsJsonObject("content").get("id").asInt

    fun rows(recycler: RecyclerView, textId: Int): List<String> =
        (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(textId).text.toString() }

    fun row(recycler: RecyclerView, textId: Int, text: String): View =
        (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { it.findViewById<TextView>(textId).text.toString() == text }

    fun webView(activity: FragmentActivity): WebView =
        activity.supportFragmentManager.fragments.filterIsInstance<PaymentFragment>().first()
            .requireView().findViewById(id.co.lorridex.gitsutils.R.id.webview_donate)

    /** Loads [url] as the WebView would and reports the page it ends on to the fragment; returns that URL. */
    fun open(activity: FragmentActivity, url: String = shadowOf(webView(activity)).lastLoadedUrl): String {
        val webView = webView(activity)
        val headers = shadowOf(webView).lastAdditionalHttpHeaders ?: emptyMap()
        var current = url
        repeat(10) {
            val connection = URL(current).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            headers.forEach { (k, v) -> connection.setRequestProperty(k, v) }
            val location = connection.getHeaderField("Location")
            if (connection.responseCode / 100 != 3 || location == null) {
                shadowOf(webView).webViewClient.onPageStarted(webView, current, null)
                shadowOf(webView).webViewClient.onPageFinished(webView, current)
                return current
            }
            current = URL(URL(current), location).toString()
        }
        throw AssertionError("Too many redirects from $url")
    }
}
