package id.gits.auth

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import id.co.lorridex.gitsutils.Injection
import id.co.lorridex.gitsutils.data.DataRepository
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.LoginResponse
import id.co.lorridex.gitsutils.data.model.param.LoginParam
import id.co.lorridex.gitsutils.data.source.local.DataDbSource
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * Sign-in and profile screens against the server stand-in: a fresh server and repository for each test, screens
 * started by class name with the extras their callers send, and helpers to type, click and read as a user does.
 */
abstract class AuthTestSupport {

    lateinit var server: StandInServer
    lateinit var app: Application

    @Before
    fun startServer() {
        // Clears singletons left by an earlier test in this JVM before anything runs, so this test
        // never depends on what ran before it.
        resetSingletons()
        // Port 0 lets the system pick a free port. The real address is read back through
        // server.url().
        server = StandInServer.start(0)
        // Set before any screen or repository is created in this test, and cleared again in
        // stopServer.
        System.setProperty("yuksholat.server", server.url())
        app = RuntimeEnvironment.getApplication()
        // what the manifest's FirebaseInitProvider does at start (Robolectric starts no providers); the login
        // screen asks FirebaseMessaging for the device token
        FirebaseApp.initializeApp(app)
    }

    @After
    fun stopServer() {
        System.clearProperty("yuksholat.server")
        server.stop()
        // Drops the Google account a test may have set, so the next test starts with no Google
        // sign-in.
        GoogleSignIn.setSignInAccount(null, null, null)
        FirebaseAuth.getInstance().signOut()
        // Cleared again so the next test cannot reach this test's Application, repository or
        // database.
        resetSingletons()
    }

    private fun resetSingletons() {
        // the view-model factory keeps the first test's Application, and with it that test's preferences
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // The next provideGitsRepository call builds a new repository on this test's Application.
        DataRepository.mRepository = null
        // The field is private, so it is reached by reflection. Nulling it makes the next use open
        // a new database source.
        DataDbSource::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    fun repository(): DataRepository = Injection.provideGitsRepository(app)

    /** Lets the main looper run (and its clock go on) until the condition holds. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // Ten seconds of wall-clock time; the looper's own clock is advanced separately below.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            // Each round moves the paused main looper 20 ms ahead, so delayed posts run. A 500 ms
            // delay passes after 25 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Gives background threads, such as network calls, real time to deliver their results
            // to the looper.
            Thread.sleep(5)
        }
        // The condition is checked once more, so one that became true right at the deadline still
        // passes.
        assertTrue("timed out waiting for $what", condition())
    }

    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Starts the activity the way navigatorImplicit does: by its class name, with the caller's extras. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(className: String, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(Class.forName(className) as Class<T>, Intent().setClassName(app, className).apply(extras))
            .setup().get()

    /** The activity the given one started last, started as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(from: Activity): T {
        // Reading nextStartedActivity consumes it, so a second call returns the activity started
        // before it.
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing was started from $from")
        // The intent must be explicit; an intent without a component fails here.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * performClick returns false when the view has no click listener, so clicking an inert view
     * fails the test.
     */
    fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /**
     * Returns an empty string when no error is shown.
     */
    fun Activity.error(id: Int): String = findViewById<TextInputLayout>(id).error?.toString() ?: ""

    /** Every text the window shows (snackbars included). */
    fun Activity.shownTexts(): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            // isShown also requires every ancestor to be visible, so texts inside hidden
            // containers are skipped.
            if (v is TextView && v.isShown) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(window.decorView)
        return texts
    }

    fun Activity.waitForText(text: String) = waitFor("\"$text\" on screen") { shownTexts().any { it.contains(text) } }

    /** The stand-in's user row with this e-mail, or null. */
    fun user(email: String): JsonObject? =
        server.rows("users").map { it.asJsonObject }.firstOrNull { it.get("email").asString == email }

    /** Logs in through the repository as the login screen does and keeps the session's token. */
    fun signedIn(email: String, password: String) {
        var token: String? = null
        var failed: String? = null
        repository().login(LoginParam(email, password), object : DataSource.LoginCallback {
            override fun onSuccess(data: LoginResponse?, code: Int, message: String) { token = data?.token }
            override fun onFailed(code: Int, errorMessage: String?) { failed = "$code $errorMessage" }
            override fun onFinish() {}
            override fun onProgressVisibilty(showProgress: Boolean) {}
        })
        // Waits for either callback. The flags are only read here, after the callbacks have run.
        waitFor("login") { token != null || failed != null }
        // A failed login throws with the server's code and message instead of saving a null token.
        repository().saveUserToken(token ?: throw AssertionError(failed))
    }
}
