package id.gits.gitsmvvmkotlin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import id.co.lorridex.gitsutils.Injection
import id.co.lorridex.gitsutils.data.DataRepository
import id.co.lorridex.gitsutils.data.source.local.DataDbSource
import id.gits.gitsmvvmkotlin.main.MainActivity
import id.weltarex.pay.mvvm.PpobTestSupport
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.ServerData
import stubs.server.StandInServer

/**
 * What the shell's tests share: a fresh stand-in server per test (the app's URLs point at it), a fresh repository,
 * signing in as a seed user, starting MainActivity as the splash does, and waiting for the main looper.
 */
abstract class ShellTestSupport {

    lateinit var server: StandInServer
    val app get() = RuntimeEnvironment.getApplication()
    val repository: DataRepository get() = Injection.provideGitsRepository(app)
    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun startServer() {
        server = StandInServer.start(0)
        System.setProperty("yuksholat.server", server.url())
        resetSingletons()
        // made now for this test's Application, before any work left over from an earlier test can make them
        DataDbSource.getInstance(app)
        repository
    }

    /** The repositories, the database, LocalBroadcastManager and the view-model factory keep the first test's
     *  Application (its main looper, its files): each test starts without them. */
    private fun resetSingletons() {
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        DataRepository.mRepository = null
        DataDbSource::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        PpobTestSupport.resetWallet()
    }

    @After
    fun stopServer() {
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        resetSingletons()
        System.clearProperty("yuksholat.server")
        server.stop()
    }

    /** Signs in as a seed user through the server's login and keeps the token as the app does. */
    fun signIn(email: String = "ahmad@example.com", password: String = "rahasia123"): String {
        val connection = URL("${server.url()}/api/v1/login").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use {
            it.write("email=${URLEncoder.encode(email, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}".toByteArray())
        }
        val body = JsonParser().parse(connection.inputStream.reader().readText()).asJsonObject
        val data = body.getAsJsonObject("content")
        repository.saveUserToken(data.get("token").asString)
        repository.saveUserId(data.get("id").asString)
        return data.get("token").asString
    }

    /** The user [userId] has a pending payment (901) and a reviewed clinic session (7), as the activity tab lists them. */
    fun userDidSomething(userId: Int = 1) {
        ServerData.table(server, "payments").add(JsonObject().apply {
            addProperty("id", 901); addProperty("user_id", userId); addProperty("title", "Donasi Asuh Hafiz")
            addProperty("category", "asuh_hafidz"); addProperty("created_at", "2026-12-01 10:00:00")
            addProperty("status", "pending"); addProperty("amount", 250000); addProperty("payment_method", "Virtual Account BCA")
        })
        ServerData.table(server, "klinik").add(JsonObject().apply {
            addProperty("id", 7); addProperty("user_id", userId); addProperty("ustadz_id", 1); addProperty("status", "reviewed")
            addProperty("created_at", "2026-12-02 09:00:00"); addProperty("video", "https://media-bucket.example/media/klinik/7.mp4")
            addProperty("video_review", "https://media-bucket.example/media/klinik/review-7.mp4")
        })
    }

    /** Logs in to the PPOB wallet (its own server and session) as its PIN screen does, with the wallet tests' helper. */
    fun walletSignedIn(): String = object : PpobTestSupport() {}.also { it.app = app; it.repo = walletRepository }
        .run { loggedIn(); repo.getUserToken() }

    val walletRepository get() = id.weltarex.pay.util.Injection.provideRepository(app)

    fun <A : Activity> start(type: Class<A>, intent: Intent? = null): A {
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        return controller.get()
    }

    /** The user leaves the screen for another and comes back to it. */
    fun leaveAndReturn(activity: Activity) {
        controllers.first { it.get() === activity }.pause().resume()
    }

    /** The screen is made again, as when the phone turns. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> recreate(activity: A): A = controllers.first { it.get() === activity }.recreate().get() as A

    fun startMain(intent: Intent? = null): MainActivity = start(MainActivity::class.java, intent)

    /** Runs the main looper (and the real background threads) until [condition] holds. */
    fun waitUntil(what: String = "the condition", timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    fun idle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /** The class name of the activity [activity] started last (and forgets it). */
    fun startedFrom(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Every text shown on the screen (visible views only). */
    fun textsOf(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { textsOf(group.getChildAt(it)) } } ?: emptyList()
        return listOfNotNull(own) + children
    }

    fun fragmentTag(activity: FragmentActivity, tag: String) = activity.supportFragmentManager.findFragmentByTag(tag)
}
