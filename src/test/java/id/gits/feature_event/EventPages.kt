package id.gits.feature_event

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL

/**
 * What the event tests share besides the shell's support: requests to the stand-in as a signed-in user and rows of a
 * list (the payment page is driven by PaymentPages).
 */
object EventPages {

    fun request(method: String, url: String, token: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        // Without this, a redirect would be followed and the first answer's status and body would
        // be lost.
        connection.instanceFollowRedirects = false
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("Accept", "application/json")
        // For codes of 400 and up, inputStream throws, so the body is read from errorStream.
        return (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).reader().readText()
    }

    /** Registers the user to a free event through the API; the participant (ticket) id. */
    fun registerFree(serverUrl: String, token: String, eventId: Int): Int =
        JsonParser().parse(request("POST", "$serverUrl/api/v1/festival/$eventId/register", token))
            .asJsonObject.getAsJsonObject("content").get("id").asInt

    /**
     * Only rows currently laid out are read.
     */
    fun rows(recycler: RecyclerView, textId: Int): List<String> =
        (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(textId).text.toString() }

    /**
     * The first row whose text matches; throws NoSuchElementException when none does.
     */
    fun row(recycler: RecyclerView, textId: Int, text: String): View =
        (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { it.findViewById<TextView>(textId).text.toString() == text }
}
