package id.weltarex.pay.mvvm

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import id.co.lorridex.gitsutils.data.DataRepository
import id.co.lorridex.gitsutils.data.DataSource
import id.gits.gitsmvvmkotlin.ShellTestSupport
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.local.DataDbSource
import id.weltarex.pay.data.local.LocalDataSource
import id.weltarex.pay.data.local.model.User
import id.weltarex.pay.data.remote.RemoteDataSource
import id.weltarex.pay.data.remote.model.RegisterResponse
import id.weltarex.pay.data.remote.model.UserExistanceResponse
import id.weltarex.pay.mvvm.ppob.auth.ConfirmPinFm
import id.weltarex.pay.mvvm.ppob.auth.ConfirmPinVM
import id.weltarex.pay.mvvm.ppob.auth.RegisterSuccessDialog
import id.weltarex.pay.mvvm.ppob.main.PaymentDetailFm
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.splash.SplashScrActivity
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import id.weltarex.pay.util.Injection
import id.weltarex.pay.util.ViewModelFactory
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The PPOB screens against the wallet stand-in: a fresh server, repository, view-model factory and database for
 * each test; helpers to wait on the main looper, follow started activities and use the pin pad as a user does.
 */
abstract class PpobTestSupport {

    val phone = "081234567890" // seed account: PIN 123456, balance Rp 250.000
    lateinit var server: StandInServer
    lateinit var app: Application
    lateinit var repo: Repository

    @Before
    fun startServer() {
        // Port 0 lets every test get its own free port.
        server = StandInServer.start(0)
        // Set before the reset and provideRepository, so what they build uses this test's server.
        System.setProperty("yuksholat.server", server.url())
        resetSingletons()
        app = RuntimeEnvironment.getApplication()
        repo = Injection.provideRepository(app)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("yuksholat.server")
        resetSingletons()
    }

    /**
     * Also drops the gitsutils DataRepository singleton, so Yuk Sholat's side starts anew too.
     */
    private fun resetSingletons() {
        resetWallet()
        DataRepository.mRepository = null
    }

    companion object {
        /** The wallet's data sources, repository, view-model factory and database, made anew by the next test. */
        fun resetWallet() {
            RemoteDataSource.clearInstance()
            LocalDataSource.clearInstance()
            Repository.destroyInstance()
            // These two classes have no clear method, so their static INSTANCE field is nulled by
            // reflection. A renamed field fails here with NoSuchFieldException.
            for (type in listOf(ViewModelFactory::class.java, DataDbSource::class.java)) {
                type.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
            }
        }
    }

    /** Lets the main looper run (and its clock go on) until the condition holds. */
    fun waitFor(what: String = "condition", seconds: Long = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertTrue("timed out waiting for $what", condition())
    }

    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * setup() takes the activity through create, start, resume and visible.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /** The activity the given one started last, started as Android would. */
    fun follow(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing was started from $from")
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    fun current(activity: Activity): Fragment =
        (activity as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.frame_container)!!

    /**
     * Reified so the fragment's class can be checked while waiting.
     */
    inline fun <reified T : Fragment> waitForScreen(activity: Activity): T {
        waitFor(T::class.java.simpleName) { (activity as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.frame_container) is T }
        return current(activity) as T
    }

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun View.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    /** The item views of a list, once laid out. */
    fun RecyclerView.items(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, measuredWidth, measuredHeight)
        return (0 until childCount).map { getChildAt(it) }
    }

    /** Types the digits on the pin pad of the screen (1-9 at positions 0-8, 0 at 10). */
    fun pinPad(screen: Fragment, digits: String) {
        val pad = screen.requireView().findViewById<RecyclerView>(R.id.recycler_pad)
        waitFor("pin pad") { pad.adapter?.itemCount == 12 }
        val cells = pad.items()
        for (d in digits) {
            val key = cells.single { it.findViewById<TextView>(R.id.tv_pad).text.toString() == d.toString() }
            assertTrue(key.findViewById<View>(R.id.imgv_pad).performClick())
        }
    }

    /** Logs the seed account in as the login screen does and saves its session (token, uuid, user row). */
    fun loggedIn(pin: String = "123456", account: String = phone): RegisterResponse {
        // Follows the same steps as the login screen, using ConfirmPinVM's own encryptedPin, so
        // the test tracks any change to the PIN format.
        val exists = call<UserExistanceResponse> { repo.checkUserExistance("", account, it) }!!
        val pinText = ConfirmPinVM(app, repo).encryptedPin(pin, exists.uuid.orEmpty())
        val account = call<RegisterResponse> { repo.login("", account, pinText, it) }!!
        // The token, the id and the user row are all saved, because the PPOB screens read the
        // session from these.
        repo.saveUserToken(account.accessToken.orEmpty())
        repo.saveUserId(account.uuid.orEmpty())
        call<Any> { repo.saveUserData(User(account.uuid.orEmpty(), account.email.orEmpty(), account.name.orEmpty(), account.phoneNumber.orEmpty()), it) }
        return account
    }

    /** Signs in to Yuk Sholat itself (its own server and session), as the shell's tests do; the app's token. */
    fun appSignedIn(): String = object : ShellTestSupport() {}.also { it.server = server }.signIn()

    /** Yuk Sholat's session is still the one [appSignedIn] opened: its token kept, and its server answers the profile. */
    fun assertAppSession(token: String) {
        val appRepo = id.co.lorridex.gitsutils.Injection.provideGitsRepository(app)
        assertEquals(token, appRepo.getUserToken())
        var email: String? = null
        // A failure is stored as "code message" so the assert below prints it.
        appRepo.getUserProfile("", object : DataSource.GetUserProfileCallback {
            override fun onSuccess(data: id.co.lorridex.gitsutils.data.model.User?, code: Int, message: String) { email = data?.email }
            override fun onFailed(code: Int, errorMessage: String?) { email = "$code $errorMessage" }
            override fun onFinish() {}
            override fun onProgressVisibilty(showProgress: Boolean) {}
        })
        waitFor("the app's profile") { email != null }
        assertEquals("ahmad@example.com", email)
    }

    /** A repository call, waited for; fails on an error answer. */
    fun <T> call(request: (BaseCallback<T>) -> Unit): T? {
        var done = false
        var result: T? = null
        var error: String? = null
        request(object : BaseCallback<T> {
            override fun onSuccess(response: T?, code: Int, message: String) { result = response; done = true }
            override fun onError(code: Int, message: String) { error = "$code $message"; done = true }
            override fun showProgress(show: Boolean) {}
        })
        waitFor("repository call") { done }
        if (error != null) throw AssertionError(error)
        return result
    }

    /** The PPOB home, opened as the main app does: SplashScrActivity routes by the saved token. */
    fun openPpob(): PpobActivity {
        val splash = start(SplashScrActivity::class.java)
        // 600 ms of looper time so the splash has started its next screen before follow looks for
        // it.
        idle(600)
        return follow(splash) as PpobActivity
    }

    /** Clicks the OK button of the latest message dialog (showDialogOk). */
    fun okLatestDialog(message: String) {
        // Waits for a showing AlertDialog whose message matches exactly. An older dialog with
        // other text does not count.
        waitFor("dialog \"$message\"") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message } == true }
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick())
    }

    /** Chooses a payment method on the sheet of the payment detail and types the PIN: the purchase is paid. */
    fun payWith(activity: Activity, method: String, pin: String = "123456"): ConfirmPinFm {
        val detail = waitForScreen<PaymentDetailFm>(activity)
        // Waits until the balance is shown before submitting.
        waitFor("balance") { detail.requireView().text(R.id.tv_balance).isNotEmpty() }
        detail.requireView().click(R.id.btn_submit)
        waitFor("payment methods") { detail.childFragmentManager.findFragmentByTag("PaymentOptionSheet")?.view != null }
        val sheet = detail.childFragmentManager.findFragmentByTag("PaymentOptionSheet")!!.requireView()
        val options = sheet.findViewById<RecyclerView>(R.id.recycler_payment_options)
        // the sheet shows the first commit's placeholder options (no id, one of them "Virtual Account") until the
        // server's list, which has the balance ("Saldo"), replaces them
        waitFor("server's payment methods") { options.items().map { it.text(R.id.tv_payment_method) }.let { "Saldo" in it && method in it } }
        options.items().first { it.text(R.id.tv_payment_method) == method }.click(R.id.lin_container)
        val confirm = waitForScreen<ConfirmPinFm>(activity)
        pinPad(confirm, pin)
        return confirm
    }

    /** The status dialog the PIN screen shows; its button is pressed. */
    fun closeStatusDialog(confirm: ConfirmPinFm): String {
        // The dialog is found by tag, which is the class's simple name.
        waitFor("status dialog") { confirm.childFragmentManager.findFragmentByTag(RegisterSuccessDialog::class.simpleName)?.view != null }
        val dialog = confirm.childFragmentManager.findFragmentByTag(RegisterSuccessDialog::class.simpleName)!!.requireView()
        // The title is read before the button is clicked.
        val title = dialog.text(R.id.tv_title)
        dialog.click(R.id.btn_submit)
        return title
    }

    /** The menu item of the PPOB home with this name. */
    fun menu(home: Fragment, name: String): View {
        val sections = home.requireView().findViewById<RecyclerView>(R.id.rv_parent_menu)
        // A missing adapter counts as zero items.
        waitFor("menus") { sections.adapter?.itemCount ?: 0 > 0 }
        // Searches the nested lists of every section, and first() throws if no item has that name.
        return sections.items().flatMap { it.findViewById<RecyclerView>(R.id.rv_menu).items() }.first { it.text(R.id.tv_title) == name }
    }

    /** A test's own call to the stand-in (e.g. marking a top-up paid). */
    fun post(path: String): Int {
        val c = URL(server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.close()
        return c.responseCode
    }
}
