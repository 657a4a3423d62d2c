/*
 * Robolectric tests for the core library's services, players, payment page and helpers. setUp
 * clears the repository singletons so each test builds them anew for its own Application. It also
 * sets the server property, so loaded URLs show that host in place of the original scheme and
 * host, with path and query kept; tearDown removes it. Work that finishes on other threads or in
 * posted messages is awaited with idleUntil, which advances the main looper in small steps. Each
 * test then asserts on Robolectric shadows: alarms, started services, loaded web URLs, activity
 * results and notification channels.
 */
package id.co.lorridex.gitsutils

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataRepository
import id.co.lorridex.gitsutils.data.model.CurrentLocation
import id.co.lorridex.gitsutils.data.source.local.DataDbSource
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeLong
import id.co.lorridex.gitsutils.firebase.YukSholatMessagingService
import id.co.lorridex.gitsutils.jadwal_alarm.JadwalAlarmReceiver
import id.co.lorridex.gitsutils.jadwal_alarm.JadwalService
import id.co.lorridex.gitsutils.jadwal_alarm.SchedulerService
import id.co.lorridex.gitsutils.mvvm.loader.LoaderDialogFm
import id.co.lorridex.gitsutils.mvvm.payment.PaymentFragment
import id.co.lorridex.gitsutils.mvvm.player.VideoPlayerActivity
import id.co.lorridex.gitsutils.widget.AmountEditText
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rest of the core: prayer alarms, push token, players, payment page, location stand-in and small helpers. */
@RunWith(RobolectricTestRunner::class)
class CoreRestTest {
    /**
     * Read on each use, so each test sees the Application Robolectric made for it.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        DataRepository.mRepository = null
        // DataDbSource keeps its singleton in a static INSTANCE field; nulling it by reflection
        // forces a new database source for this Application.
        DataDbSource::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        System.setProperty("yuksholat.server", "http://127.0.0.1:9")
        // made for this test's Application: view models get the Application of the first test that made one
        Injection.provideGitsRepository(app)
    }

    @After
    fun tearDown() {
        // Cleared so the server setting does not carry over into other test classes.
        System.clearProperty("yuksholat.server")
    }

    /**
     * Polls up to 250 times, each advancing the main looper 20 ms and sleeping 10 ms so background
     * threads can run: at most about 5 s of looper time. It returns quietly if done never turns
     * true, leaving the failure to the assertions.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(250) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    @Test
    fun schedulerPlansTheMonthsAlarmsAndAnAlarmStartsTheAdzanService() {
        val repository = Injection.provideGitsRepository(app)
        // the latest zone: today's 23:59 there is still to come wherever the test runs
        repository.setCurrentLocation(CurrentLocation(-6.2, 106.8, "Jakarta", "-12:00"))
        // Today's date in the device zone, used as the date of the one schedule saved below.
        val today = dateFormatFromTimeLong(System.currentTimeMillis(), "yyyy-MM-dd", true)
        var saved = false
        // One Isya entry at 23:59 today; saved flips once the local write calls back.
        repository.saveAllJadwal(listOf(JadwalModel(null, today, 2, "23:59", "Isya", 1)),
            object : BaseDataSource.GitsResponseLocalCallback {
                override fun onFinishProcess() { saved = true }
                override fun onFailedProcess(errorMessage: String) {}
            })
        idleUntil { saved }
        var refreshed = false
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { refreshed = true }
        }, IntentFilter("intent-filter-refresh-jadwal"))

        // Starts the command with flags 0 and start id 1; the refresh broadcast marks the end of
        // its work.
        Robolectric.buildService(SchedulerService::class.java).create().startCommand(0, 1)
        idleUntil { refreshed }

        assertTrue(refreshed)
        // The service also leaves the need-to-refresh flag set in the app's shared preferences.
        assertTrue(app.getSharedPreferences("weltarex-pref", Context.MODE_PRIVATE).getBoolean("intent-jadwal-need-to-refresh", false))
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // Exactly one alarm, for the single saved schedule; its PendingIntent's saved intent is
        // what the alarm would deliver.
        assertEquals(1, alarms.size)
        val fired = shadowOf(alarms[0].operation).savedIntent
        // A positive schedule id must travel with the alarm.
        assertTrue(fired.getLongExtra("intent-jadwal-id", 0) > 0)

        // Delivering that intent by hand must start JadwalService with the same id.
        JadwalAlarmReceiver().onReceive(app, fired)
        val started = shadowOf(app).nextStartedService
        assertEquals(JadwalService::class.java.name, started.component?.className)
        assertEquals(fired.getLongExtra("intent-jadwal-id", 0), started.getLongExtra("intent-jadwal-id", 0))
    }

    @Test
    fun aNewPushTokenIsStoredAsTheDeviceToken() {
        // The token handed to the messaging service must read back as the repository's device
        // token.
        Robolectric.buildService(YukSholatMessagingService::class.java).create().get().onNewToken("fcm-token-1")
        assertEquals("fcm-token-1", Injection.provideGitsRepository(app).getDeviceToken())
    }

    @Test
    fun aLiveStreamOpensInTheWebPlayerOnTheServer() {
        val intent = Intent(app, VideoPlayerActivity::class.java)
            .putExtra("args-video-url", "https://cms.example/api/v1/festival/livestream/3")
            .putExtra("args-is-stream", true)
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.webview_vid_player))
        // The stream URL keeps its path but loads from the server set in setUp.
        assertEquals("http://127.0.0.1:9/api/v1/festival/livestream/3", web.lastLoadedUrl)
        // Stream requests also send an Accept header of application/json.
        assertEquals("application/json", web.lastAdditionalHttpHeaders["Accept"])
    }

    @Test
    fun aVideoPlaysInTheNativePlayerAndBackReturnsTheLastPosition() {
        val intent = Intent(app, VideoPlayerActivity::class.java)
            .putExtra("args-video-url", "https://media-bucket.example/bab-1.mp4")
            .putExtra("args-section-title", "Bab 1")
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        assertEquals("Bab 1", controller.get().findViewById<TextView>(R.id.tv_title).text.toString())
        // Backing out without playback returns RESULT_OK with last-seek 0; the -1 default tells a
        // missing extra apart from position 0.
        controller.get().onBackPressed()
        assertEquals(AppCompatActivity.RESULT_OK, shadowOf(controller.get()).resultCode)
        assertEquals(0L, shadowOf(controller.get()).resultIntent.getLongExtra("last-seek", -1))
    }

    @Test
    fun aGuestHafizDonationOpensThePaymentPageOnTheServer() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A bare activity with a frame of id 4242 serves as the fragment's container.
        activity.setContentView(FrameLayout(activity).apply { id = 4242 })
        activity.supportFragmentManager.beginTransaction().add(4242, PaymentFragment.newInstance(
            """{"idHafidz":5,"amount":50000,"paymentId":3,"name":"Ani","email":"ani@mail.example","phoneNum":"0812"}""", 1)).commitNow()
        // Each JSON field becomes a query parameter (idHafidz as id_hafidz, phoneNum as
        // phone_number, paymentId as id_payment). anonim is 0, the @ of the e-mail is encoded as
        // %40, and the host is the server from setUp.
        assertEquals("http://127.0.0.1:9/api/v1/payment/hafidz?id_hafidz=5&amount=50000&anonim=0&name=Ani" +
                "&email=ani%40mail.example&phone_number=0812&id_payment=3",
            shadowOf(activity.findViewById<WebView>(R.id.webview_donate)).lastLoadedUrl)
    }

    @Test
    fun theLocationStandInReportsPlatformFixesAndAsksToTurnLocationOn() {
        // Both location permissions are granted before asking for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        var result: LocationResult? = null
        LocationServices.getFusedLocationProviderClient(app).requestLocationUpdates(LocationRequest(), object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) { result = locationResult }
        }, Looper.getMainLooper())
        // A fix simulated on the platform GPS provider must reach the fused client's callback.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = -6.9; longitude = 107.6 })
        idleUntil { result != null }
        assertEquals(-6.9, result!!.lastLocation.latitude, 1e-9)

        // With location switched off, the settings check must fail with a ResolvableApiException
        // whose resolution can ask the user to turn it on.
        shadowOf(manager).setLocationEnabled(false)
        val check = LocationServices.getSettingsClient(app)
            .checkLocationSettings(LocationSettingsRequest.Builder().addLocationRequest(LocationRequest()).build())
        assertNotNull((check.exception as ResolvableApiException).resolution)
    }

    @Test
    fun helpers() {
        assertEquals("1 Ramadhan 1445 H", HijriDateCalculator().convertDateToHijri("2024-03-11"))
        // The channel id is the first argument, and the channel is registered with high
        // importance.
        assertEquals("Weltarex", NotificationUtil(app).createNotification("Weltarex", "Mencari lokasi...").channelId)
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
            (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel("Weltarex").importance)
        GitsHelper.Preference.savePref(app, "qibla-degree", 295.2f)
        assertEquals(295.2f, GitsHelper.Preference.getPrefFloat(app, "qibla-degree"))
        GitsHelper.Preference.removePref(app, "qibla-degree")
        // After removal, the float read gives null rather than a default.
        assertNull(GitsHelper.Preference.getPrefFloat(app, "qibla-degree"))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        LoaderDialogFm.newInstance().show(activity.supportFragmentManager, "LoaderDialogFm")
        // Idling the main looper lets the show() commit run, so the tag can be found.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("LoaderDialogFm"))
        val amount = AmountEditText(activity, null)
        amount.setText("5")
        amount.append("0")
        // Typing 5 then 0 leaves the plain text 50.
        assertEquals("50", amount.text.toString())
    }
}
