/*
 * Exercises DataRepository as Injection assembles it, with remote calls aimed at a StandInServer
 * through the "yuksholat.server" system property and local calls going to Room. Before each test,
 * setUp clears the repository singleton and the DataDbSource INSTANCE field, so the next
 * repository() builds new objects that read the current property. tearDown removes the property
 * and stops the server. Answers are gathered by Capture, whose await keeps advancing the main
 * looper until a callback fires. The tests cover remote success, an API refusal and a network
 * failure, the token and profile lifecycle, and schedule reads by month and by next rows.
 */
package id.co.lorridex.gitsutils.data

import android.os.Looper
import id.co.lorridex.gitsutils.Injection
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.base.BaseDataSource.GitsResponseCallback
import id.co.lorridex.gitsutils.data.model.LoginResponse
import id.co.lorridex.gitsutils.data.model.TncResponse
import id.co.lorridex.gitsutils.data.model.User
import id.co.lorridex.gitsutils.data.model.param.LoginParam
import id.co.lorridex.gitsutils.data.source.local.DataDbSource
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import java.time.Duration
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** DataRepository as Injection builds it, against the server stand-in and Room. */
@RunWith(RobolectricTestRunner::class)
class DataRepositoryTest {

    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // Clearing the cached repository makes Injection build a new one, so the server URL set
        // below is the one it uses instead of a repository kept from an earlier test.
        DataRepository.mRepository = null
        // The Room source's singleton is reset by reflection, so the next access creates a new
        // instance for this test's application.
        DataDbSource::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // Port 0 lets the server take any free port; url() reports the one it chose.
        server = StandInServer.start(0)
        // This must be set before repository() is first called; the offline case below also clears
        // mRepository before it changes this property.
        System.setProperty("yuksholat.server", server.url())
    }

    @After
    fun tearDown() {
        System.clearProperty("yuksholat.server")
        server.stop()
    }

    private fun repository() = Injection.provideGitsRepository(RuntimeEnvironment.getApplication())

    /**
     * Turns a repository callback into a value the test can read: onSuccess keeps the data, and
     * onFailed keeps code and message as one "code message" string so one assertion checks both.
     * done is set either way. The tests use it by delegation inside anonymous objects that also
     * implement the specific DataSource callback interfaces.
     */
    private class Capture<T> : GitsResponseCallback<T> {
        var data: T? = null
        var failed: String? = null
        var done = false
        override fun onSuccess(data: T?, code: Int, message: String) { this.data = data; done = true }
        override fun onFailed(code: Int, errorMessage: String?) { failed = "$code $errorMessage"; done = true }
        override fun onFinish() {}
        override fun onProgressVisibilty(showProgress: Boolean) {}
    }

    /**
     * Each of the 500 rounds advances the paused main looper by 20 ms and then sleeps 20 ms of
     * real time for background work, so a call gets about 10 s (500 × 20 ms) before "no answer" is
     * thrown.
     */
    private fun <T> Capture<T>.await(): Capture<T> {
        repeat(500) {
            if (done) return this
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        throw AssertionError("no answer")
    }

    @Test
    fun remoteCallsReportSuccessApiErrorsAndNetworkFailure() {
        val tnc = Capture<List<TncResponse>>()
        repository().getTnc(tnc)
        assertTrue(tnc.await().data!!.isNotEmpty())

        val refused = Capture<LoginResponse>()
        // The object satisfies DataSource.LoginCallback while forwarding every
        // GitsResponseCallback method to refused, so the repository gets the type it asks for and
        // the test reads the capture.
        repository().login(LoginParam(email = "ahmad@example.com", password = "salah123", method = "email"),
            object : DataSource.LoginCallback, GitsResponseCallback<LoginResponse> by refused {})
        // A wrong password comes back through onFailed as status 401 with the server's message,
        // not as success.
        assertEquals("401 Email atau kata sandi salah", refused.await().failed)

        // The singleton is cleared again so the next repository() reads the new property. The
        // ".invalid" host never resolves, so the request cannot connect.
        DataRepository.mRepository = null
        System.setProperty("yuksholat.server", "http://server.invalid")
        val offline = Capture<List<TncResponse>>()
        repository().getTnc(offline)
        // A connection failure reaches onFailed as code 911 with a fixed message, so callers never
        // see the exception itself.
        assertEquals("911 Tidak dapat terkoneksi ke Weltarex", offline.await().failed)
    }

    @Test
    fun loginStoresTheTokenThatReadsTheProfileAndLogoutClearsIt() {
        val repository = repository()
        val login = Capture<LoginResponse>()
        repository.login(LoginParam(email = "ahmad@example.com", password = "rahasia123", method = "email"),
            object : DataSource.LoginCallback, GitsResponseCallback<LoginResponse> by login {})
        // The saved token is what lets the profile request below succeed even though
        // getUserProfile is passed an empty string.
        repository.saveUserToken(login.await().data!!.token!!)

        val profile = Capture<User>()
        repository.getUserProfile("", object : DataSource.GetUserProfileCallback, GitsResponseCallback<User> by profile {})
        repository.saveUserProfile(profile.await().data!!)
        assertEquals("ahmad@example.com", repository.loadUserProfile()?.email)

        // After logout(true), the token reads back as an empty string and the stored profile as
        // null.
        repository.logout(true)
        assertEquals("", repository.getUserToken())
        assertNull(repository.loadUserProfile())
    }

    @Test
    fun theScheduleIsReadByMonthAndTheNextEightRows() {
        val repository = repository()
        val today = LocalDate.now()
        // Builds 40 rows, four per day for ten days: it / 4 is the day offset and it % 4 picks the
        // hour and title. For example, it = 13 gives day 3, "01:00" and "Sholat 1". One "Subuh"
        // row is added on the first day of the month two months ahead.
        val rows = (0L until 40L).map { JadwalModel(null, today.plusDays(it / 4).toString(), 1, "0${it % 4}:00", "Sholat ${it % 4}", 1) } +
            JadwalModel(null, today.plusMonths(2).withDayOfMonth(1).toString(), 1, "04:30", "Subuh", 1)
        val saved = Capture<Unit>()
        // The save reports through a local callback, so onFinishProcess marks the capture done and
        // await waits for the write to finish.
        repository.saveAllJadwal(rows, object : BaseDataSource.GitsResponseLocalCallback {
            override fun onFinishProcess() { saved.done = true }
            override fun onFailedProcess(errorMessage: String) {}
        })
        saved.await()

        val byMonth = Capture<List<JadwalModel>>()
        // The query date is today plus two months, often not the first of the month, yet only the
        // Subuh row matches. So the lookup matches the month, not the exact day.
        repository.getLocalJadwalByMonth(today.plusMonths(2).toString(),
            object : DataSource.JadwalLocalCallback, GitsResponseCallback<List<JadwalModel>> by byMonth {})
        assertEquals(listOf("Subuh"), byMonth.await().data!!.map { it.title })

        val next = Capture<List<JadwalModel>>()
        // Out of the 41 saved rows, the test expects exactly eight back from getLast7Row.
        repository.getLast7Row(object : DataSource.JadwalLocalCallback, GitsResponseCallback<List<JadwalModel>> by next {})
        assertEquals(8, next.await().data!!.size)
    }
}
