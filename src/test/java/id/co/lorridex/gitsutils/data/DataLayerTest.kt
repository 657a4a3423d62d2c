package id.co.lorridex.gitsutils.data

import android.os.Looper
import androidx.preference.PreferenceManager
import com.sun.net.httpserver.HttpServer
import id.co.lorridex.gitsutils.Injection
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.EventHome
import id.co.lorridex.gitsutils.data.model.TicketDao
import id.co.lorridex.gitsutils.data.source.local.DataDbSource
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.data.source.remote.DataRemoteService
import java.net.InetSocketAddress
import java.time.Duration
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The data layer under Robolectric: Room through the repository, the stored token, the server setting. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    private val requests = mutableListOf<String>()
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        DataRepository.mRepository = null
        DataDbSource::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            requests.add("${ex.requestMethod} ${ex.requestURI} ${ex.requestHeaders.getFirst("Authorization")}")
            val body = when (ex.requestURI.path) {
                "/api/v1/festival" -> """{"content":{"data":[{"id":7,"title":"Kajian","is_online":true}],"next_page_url":null,"total":1},"code":200}"""
                "/api/v1/festival/7/register" -> """{"content":{"id":31,"festival_id":7},"message":"ok","code":200}"""
                else -> """{"message":"not found"}"""
            }.toByteArray()
            ex.sendResponseHeaders(if (body.size > 30) 200 else 404, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("yuksholat.server", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        System.clearProperty("yuksholat.server")
        server.stop(0)
    }

    private fun <T> await(value: () -> T?): T {
        repeat(500) {
            value()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        throw AssertionError("no result")
    }

    private class Result<T> : BaseDataSource.GitsResponseCallback<T> {
        var data: T? = null
        var failed: String? = null
        override fun onSuccess(data: T?, code: Int, message: String) { this.data = data }
        override fun onFailed(code: Int, errorMessage: String?) { failed = "$code $errorMessage" }
        override fun onFinish() {}
        override fun onProgressVisibilty(showProgress: Boolean) {}
    }

    @Test
    fun theServerSettingKeepsPathAndQuery() {
        assertEquals("http://127.0.0.1:${server.address.port}/api/v2/video-premium?page=2",
            DataRemoteService.withServerSetting("https://cms.example/api/v2/video-premium?page=2"))
        System.clearProperty("yuksholat.server")
        assertEquals("http://api.timezonedb.com/v2.1/", DataRemoteService.withServerSetting("http://api.timezonedb.com/v2.1/"))
    }

    @Test
    fun remoteCallsGoToTheSettingWithTheStoredToken() {
        val app = RuntimeEnvironment.getApplication()
        val repository = Injection.provideGitsRepository(app)
        repository.saveUserToken("tok-1")
        assertEquals("tok-1", PreferenceManager.getDefaultSharedPreferences(app).getString("pref-user-token", null))
        assertEquals("tok-1", repository.userToken)

        val events = object : DataSource.GetEventsCallback {
            var data: BasePaginationData<EventHome>? = null
            override fun onSuccess(data: BasePaginationData<EventHome>?, code: Int, message: String) { this.data = data }
            override fun onFailed(code: Int, errorMessage: String?) {}
            override fun onFinish() {}
            override fun onProgressVisibilty(showProgress: Boolean) {}
        }
        repository.getEvents(1, events)
        val page = await { events.data }
        assertEquals("Kajian", page.listData?.single()?.title)
        assertEquals(1, page.total)

        val ticket = object : DataSource.RegisterFreeEventCallback {
            var data: TicketDao? = null
            override fun onSuccess(data: TicketDao?, code: Int, message: String) { this.data = data }
            override fun onFailed(code: Int, errorMessage: String?) {}
            override fun onFinish() {}
            override fun onProgressVisibilty(showProgress: Boolean) {}
        }
        repository.registerFreeEvent("", 7, ticket)
        assertEquals(31, await { ticket.data }.id)
        assertEquals("POST /api/v1/festival/7/register Bearer tok-1", requests.last())

        val missing = Result<Any>()
        repository.getTnc(missing)
        assertEquals("404 not found", await { missing.failed })
    }

    @Test
    fun theScheduleIsReadByMonthAndTheNextEightRows() {
        val repository = Injection.provideGitsRepository(RuntimeEnvironment.getApplication())
        val today = LocalDate.now()
        val rows = (0L until 40L).map { JadwalModel(null, today.plusDays(it / 4).toString(), 1, "0${it % 4}:00", "Sholat ${it % 4}", 1) } +
            JadwalModel(null, today.plusMonths(2).withDayOfMonth(1).toString(), 1, "04:30", "Subuh", 1)
        var saved = false
        repository.saveAllJadwal(rows, object : BaseDataSource.GitsResponseLocalCallback {
            override fun onFinishProcess() { saved = true }
            override fun onFailedProcess(errorMessage: String) {}
        })
        await { saved.takeIf { it } }

        val byMonth = object : DataSource.JadwalLocalCallback {
            var data: List<JadwalModel>? = null
            override fun onSuccess(data: List<JadwalModel>?, code: Int, message: String) { this.data = data }
            override fun onFailed(code: Int, errorMessage: String?) {}
            override fun onFinish() {}
            override fun onProgressVisibilty(showProgress: Boolean) {}
        }
        repository.getLocalJadwalByMonth(today.plusMonths(2).toString(), byMonth)
        assertEquals(listOf("Subuh"), await { byMonth.data }.map { it.title })

        val next = object : DataSource.JadwalLocalCallback {
            var data: List<JadwalModel>? = null
            override fun onSuccess(data: List<JadwalModel>?, code: Int, message: String) { this.data = data }
            override fun onFailed(code: Int, errorMessage: String?) {}
            override fun onFinish() {}
            override fun onProgressVisibilty(showProgress: Boolean) {}
        }
        repository.getLast7Row(next)
        assertEquals(8, await { next.data }.size)
    }
}
