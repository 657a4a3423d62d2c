package id.jalsano

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import id.co.lorridex.gitsutils.Injection
import id.co.lorridex.gitsutils.data.DataRepository
import id.co.lorridex.gitsutils.data.model.Adzan
import id.co.lorridex.gitsutils.data.model.CurrentLocation
import id.co.lorridex.gitsutils.data.source.local.DataDbSource
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.server.StandInServer

/**
 * What the prayer schedule, qibla and location tests share: a fresh stand-in server (the app's URLs point at it),
 * a fresh repository and database, screens started by class name as navigatorImplicit starts them, the device's
 * location and geocoder, and waiting for the main looper.
 */
abstract class JalsanoTestSupport {

    lateinit var server: StandInServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    val repository: DataRepository get() = Injection.provideGitsRepository(app)
    val jadwalDao get() = DataDbSource.getInstance(app).jadwalDao()
    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun startServer() {
        DataRepository.mRepository = null
        DataDbSource::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // view models of this test's Application (the home screen's read its files)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        GeocoderStandIn.addresses = emptyList()
        server = StandInServer.start(0)
        System.setProperty("yuksholat.server", server.url())
        // this test's repository, before late callbacks of an earlier test can make one on their own context
        Injection.provideGitsRepository(app)
    }

    @After
    fun stopServer() {
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        DataRepository.mRepository = null
        System.clearProperty("yuksholat.server")
        server.stop()
    }

    /** Starts [type] by its class name, as navigatorImplicit does. */
    fun <A : Activity> start(type: Class<A>): A {
        val controller = Robolectric.buildActivity(type, Intent().setClassName(app, type.name)).setup()
        controllers.add(controller)
        return controller.get()
    }

    /** The user leaves [activity] for good. */
    fun close(activity: Activity) = controllers.first { it.get() === activity }.pause().stop().destroy()

    /** Runs the main looper (and the real background threads) until [condition] holds. */
    fun waitUntil(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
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

    fun storeLocation(latitude: Double, longitude: Double, address: String, gmt: String = "+07:00") {
        repository.setOutsider(false)
        repository.setCurrentLocation(CurrentLocation(latitude, longitude, address, gmt))
    }

    /** The month of prayer times the stand-in computes for these coordinates. */
    fun serverMonth(latitude: Double, longitude: Double): List<Adzan> {
        val connection = URL("${server.url()}/v1/jadwalShalat").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"latitude":"$latitude","longitude":"$longitude"}""".toByteArray()) }
        val data = JsonParser().parse(connection.inputStream.reader().readText()).asJsonObject.getAsJsonArray("data")
        return data.map { Gson().fromJson(it, Adzan::class.java) }
    }

    /** The moment of a schedule row whose time is given in the zone [gmt]. */
    fun momentOf(row: JadwalModel, gmt: String = "+07:00"): Long =
        SimpleDateFormat("yyyy-MM-dd HH:mm XXX", Locale.US).parse("${row.date} ${row.time} $gmt")!!.time

    /** A row's time as the schedule list shows it (in the device's zone). */
    fun shownTime(row: JadwalModel, gmt: String = "+07:00"): String =
        SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(momentOf(row, gmt))

    fun saveRows(rows: List<JadwalModel>) = jadwalDao.insertAllJadwal(rows)

    fun allRows(): List<JadwalModel> = jadwalDao.getAllJadwal().blockingGet()

    fun grantLocationPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** The device's GPS: switched on, with [location] as its last fix when given. */
    fun gpsOn(location: Location? = null) {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        location?.let { shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, it) }
    }

    fun location(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        time = System.currentTimeMillis()
        accuracy = 5f
    }

    /** What the device's geocoder answers for any position from now on. */
    fun geocodesTo(locality: String, countryCode: String = "ID") {
        GeocoderStandIn.addresses = listOf(Address(Locale("in", "ID")).apply {
            this.locality = locality
            this.countryCode = countryCode
            setAddressLine(0, "$locality, Indonesia")
        })
    }
}

/** The device's geocoder: every Geocoder answers with the addresses a test sets (Robolectric's answers nothing). */
@Implements(Geocoder::class)
class GeocoderStandIn {
    companion object {
        @JvmStatic
        var addresses: List<Address> = emptyList()
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = addresses.take(maxResults)
}
