package id.jalsano.feature_jadwal

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.media.MediaPlayer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.co.lorridex.gitsutils.HijriDateCalculator
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeLong
import id.co.lorridex.gitsutils.jadwal_alarm.JadwalAlarmReceiver
import id.co.lorridex.gitsutils.jadwal_alarm.JadwalService
import id.co.lorridex.gitsutils.jadwal_alarm.SchedulerService
import id.co.lorridex.gitsutils.location_service.ForegroundOnlyLocationService
import id.gits.gitsmvvmkotlin.main.MainActivity
import id.gits.gitsmvvmkotlin.main.home.HomeFragment
import id.jalsano.GeocoderStandIn
import id.jalsano.JalsanoTestSupport
import id.jalsano.feature_jadwal.jadwal_solat_v3.JadwalFragment
import id.jalsano.feature_jadwal.jadwal_solat_v3.JadwalSolatV3Activity
import id.jalsano.feature_jadwal.jadwal_solat_v3.jadwal_config.JadwalConfigFm
import id.jalsano.feature_lokasi.LokasiActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/** The jobs of the prayer schedule, started as the app starts them (home's prayer card, the adzan notification). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocoderStandIn::class])
class JadwalJobsTest : JalsanoTestSupport() {

    /**
     * A day's rows are expected in this order: index 0 is Imsakiyah and index 7 is Isya.
     */
    private val titles = listOf("Imsakiyah", "Subuh", "Terbit", "Dhuha", "Dzuhur", "Ashar", "Maghrib", "Isya")

    /**
     * Gives the date offset days from today as yyyy-MM-dd, the form the rows' date field is
     * compared in: day(0) is today and day(-1) is yesterday. Adding to DAY_OF_YEAR rolls over the
     * month and year, so day(1) taken on the last day of a year is the first day of the next one.
     */
    private fun day(offset: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }
        .let { dateFormatFromTimeLong(it.timeInMillis, "yyyy-MM-dd", true) }

    /**
     * The cast throws ClassCastException if frame_container holds some other fragment.
     */
    private fun fragment(activity: JadwalSolatV3Activity) =
        activity.supportFragmentManager.findFragmentById(R.id.frame_container) as JadwalFragment

    /**
     * toList takes a copy, so a later change to the adapter's mData does not alter a list the test
     * has already read.
     */
    private fun shownRows(activity: JadwalSolatV3Activity) = fragment(activity).jadwalAdapter!!.mData.toList()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * RecyclerView only binds holders near the visible area. The list is therefore scrolled to
     * position and the looper idled for layout before the holder is looked up, and the !! fails
     * the test if the row still has no holder.
     */
    private fun row(activity: JadwalSolatV3Activity, position: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_jadwalSolat)
        list.scrollToPosition(position)
        idle(100)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Returns the recorded start intents aimed at the given class, in the order they were started.
     */
    private fun startedServices(type: Class<*>) = shadowOf(app).allStartedServices.filter { it.component?.className == type.name }

    /**
     * Returns once the adapter holds exactly eight rows, one day of prayers.
     */
    private fun openSchedule(): JadwalSolatV3Activity {
        val activity = start(JadwalSolatV3Activity::class.java)
        waitUntil("the day's schedule") { shownRows(activity).size == 8 }
        return activity
    }

    /**
     * Checks that the whole served month is stored, that today's rows match the served times in
     * title order, and that the header and the day arrows behave as the screen should.
     */
    @Test
    fun scheduleIsFetchedForTheStoredLocationStoredAndShownWithTheNextPrayer() {
        storeLocation(-6.2615, 106.8106, "Jakarta Selatan")
        val activity = openSchedule()

        val month = serverMonth(-6.2615, 106.8106)
        // The server's month is stored as eight rows per day, for example 30 days give 240 rows.
        assertEquals(month.size * 8, allRows().size)
        val today = shownRows(activity)
        val served = month.first { it.tanggal == day(0) }
        assertEquals(titles, today.map { it.title })
        // The expected times are listed in the same order as titles, so each served field must
        // land on the row with the matching title.
        assertEquals(listOf(served.imsak, served.subuh, served.terbit, served.dhuha, served.dzuhur, served.ashar,
            served.maghrib, served.isya), today.map { it.time })
        assertEquals("Imsakiyah", row(activity, 0).findViewById<TextView>(R.id.tv_title).text.toString())
        // tv_time holds the row's +07:00 time shown in the device's zone in 12-hour form, as
        // shownTime produces it.
        assertEquals(shownTime(today[0]), row(activity, 0).findViewById<TextView>(R.id.tv_time).text.toString())

        val dateFormat = SimpleDateFormat("EEEE, dd MMMM yyyy", Locale("in", "ID"))
        assertEquals(dateFormat.format(System.currentTimeMillis()), text(activity, R.id.txt_jadwalSolat_dateMasehi))
        assertEquals(HijriDateCalculator().convertDateToHijri(day(0)), text(activity, R.id.txt_jadwalSolat_dateHijr))

        // the header: the coming prayer (after isya, tomorrow's first), its time and the countdown to it
        val next = (today + allRows().filter { it.date == day(1) }).firstOrNull { momentOf(it) > System.currentTimeMillis() }
        // next is null only when every row of today and tomorrow lies in the past, for example
        // when tomorrow falls outside the served month. The header is then not checked.
        if (next != null) {
            waitUntil("the next prayer in the header") { text(activity, R.id.txt_jadwalSolat_headerName) == next.title }
            assertEquals(shownTime(next), text(activity, R.id.txt_jadwalSolat_headerTime))
            assertEquals("Jakarta Selatan", text(activity, R.id.txt_jadwalSolat_headerAddress))
            waitUntil("the countdown") { text(activity, R.id.txt_jadwalSolat_headerCountdown).isNotBlank() }
            // The countdown must have three colon-separated numbers; the destructuring fails with
            // fewer. For example, "1:02:03" is 3723 seconds.
            val (h, m, s) = text(activity, R.id.txt_jadwalSolat_headerCountdown).trim().split(":").map { it.toLong() }
            val left = (momentOf(next) - System.currentTimeMillis()) / 1000
            // The 10-second margin covers the time between the text's last update and the
            // computation of left.
            assertTrue("countdown ${h}h${m}m${s}s for $left s", Math.abs(h * 3600 + m * 60 + s - left) < 10)
        }

        // next and previous day
        activity.findViewById<View>(R.id.img_jadwalSolat_nextSchedule).performClick()
        // Tomorrow's yyyy-MM-dd is parsed and reformatted in the same Indonesian long form that
        // the header shows.
        waitUntil("tomorrow") { text(activity, R.id.txt_jadwalSolat_dateMasehi) == dateFormat.format(day(1).let { SimpleDateFormat("yyyy-MM-dd").parse(it) }) }
        // Equality is checked in order against the stored rows of that date, so the shown rows
        // must follow the stored order.
        waitUntil("tomorrow's rows") { shownRows(activity) == allRows().filter { it.date == day(1) } }
        activity.findViewById<View>(R.id.img_jadwalSolat_prevSchedule).performClick()
        waitUntil("today's rows") { shownRows(activity) == allRows().filter { it.date == day(0) } }
        activity.findViewById<View>(R.id.img_jadwalSolat_prevSchedule).performClick()
        waitUntil("yesterday's rows") { shownRows(activity) == allRows().filter { it.date == day(-1) } }
        assertEquals(HijriDateCalculator().convertDateToHijri(day(-1)), text(activity, R.id.txt_jadwalSolat_dateHijr))
    }

    /**
     * Changes Subuh's reminder through the config dialog, then checks that every Subuh row of the
     * month is updated, that the other rows stay unchanged, and that the alarms are planned again.
     */
    @Test
    fun reminderSettingsOfAPrayerUpdateEveryDayAndRescheduleTheAlarms() {
        storeLocation(-6.2615, 106.8106, "Jakarta Selatan")
        val activity = openSchedule()
        // Waits for the scheduler start caused by opening the screen, then clears the record so
        // that only the start caused by saving is seen later.
        waitUntil("the first alarm planning") { startedServices(SchedulerService::class.java).isNotEmpty() }
        shadowOf(app).clearStartedServices()

        // Row 1 is Subuh. Its fm_config opens JadwalConfigFm as a child fragment tagged with the
        // class's simple name.
        row(activity, 1).findViewById<View>(R.id.fm_config).performClick()
        idle(100)
        val config = fragment(activity).childFragmentManager.findFragmentByTag(JadwalConfigFm::class.java.simpleName) as JadwalConfigFm
        val dialog = config.requireView()
        assertEquals("Subuh", dialog.findViewById<TextView>(R.id.tv_jadwal_title).text.toString())
        // tv_adzan and tv_min_10 are the choices that the row checks below expect as reminderType
        // 2 and delayTime 3.
        dialog.findViewById<View>(R.id.tv_adzan).performClick()
        dialog.findViewById<View>(R.id.tv_min_10).performClick()
        dialog.findViewById<View>(R.id.fm_save).performClick()

        waitUntil("the dialog closed") { fragment(activity).childFragmentManager.findFragmentByTag(JadwalConfigFm::class.java.simpleName) == null }
        val rows = allRows()
        // A delayTime of 3 means ten minutes early, the same mapping of 1..4 to 0, 5, 10 and 15
        // minutes that JadwalRulesTest checks.
        assertTrue(rows.filter { it.title == "Subuh" }.all { it.reminderType == 2 && it.delayTime == 3 })
        assertTrue(rows.filter { it.title != "Subuh" }.all { it.reminderType == 1 && it.delayTime == 1 })
        waitUntil("the list updated") { shownRows(activity)[1].reminderType == 2 }
        // createdFromResId tells which drawable resource the icon was set from.
        val icon = row(activity, 1).findViewById<ImageView>(R.id.imgv_reminder_type).drawable
        assertEquals(R.drawable.ic_sound_on, shadowOf(icon).createdFromResId)

        // the alarms are planned again: subuh ten minutes early
        val started = startedServices(SchedulerService::class.java)
        assertTrue(started.isNotEmpty())
        // Only the last recorded start is run, because recorded starts are never executed on their
        // own.
        Robolectric.buildService(SchedulerService::class.java, started.last()).create().startCommand(0, 1)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // momentOf reads times as +07:00, the offset storeLocation stored, so coming holds exactly
        // the rows still in the future.
        val coming = rows.filter { momentOf(it) > System.currentTimeMillis() }
        // Rows already past get no alarm, so one alarm per coming row is the condition for being
        // done.
        waitUntil("the month's alarms") { alarms.scheduledAlarms.size == coming.size }
        // Keys each alarm by the jadwal id carried in its PendingIntent's intent; an alarm without
        // that extra maps to 0.
        val planned = alarms.scheduledAlarms.associateBy { shadowOf(it.operation).savedIntent.getLongExtra("intent-jadwal-id", 0) }
        coming.filter { it.title == "Subuh" }.forEach {
            assertEquals(momentOf(it) - TimeUnit.MINUTES.toMillis(10), planned[it.id]!!.triggerAtMs)
        }
    }

    /**
     * Sets the Dzuhur rows to adzan, plans the month again through the boot and time-change
     * receiver, fires a Dzuhur alarm, and checks that the adzan plays until the notification's
     * silence action stops it.
     */
    @Test
    fun alarmsArePlannedForTheMonthAndTheAdzanPlaysUntilSilenced() {
        storeLocation(-6.2615, 106.8106, "Jakarta Selatan")
        openSchedule()
        val dzuhur = allRows().filter { it.title == "Dzuhur" }
        // Only the first Dzuhur row is passed, but the wait below expects every Dzuhur row to
        // change, so the update is expected to apply by title.
        repository.updateJadwal(dzuhur.first().copy(reminderType = 2, delayTime = 1), object : BaseDataSource.GitsResponseLocalCallback {
            override fun onFinishProcess() {}
            override fun onFailedProcess(errorMessage: String) {}
        })
        waitUntil("dzuhur set to adzan") { allRows().filter { it.title == "Dzuhur" }.all { it.reminderType == 2 } }

        // the scheduler (started by the schedule screen, or by the receiver after a reboot or a time set) plans the month's exact alarms
        shadowOf(app).clearStartedServices()
        // Each broadcast should make the receiver start SchedulerService once, which gives the two
        // starts asserted below.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED).setPackage(app.packageName))
        idle(100)
        val scheduler = startedServices(SchedulerService::class.java).also { assertEquals(2, it.size) }.last()
        Robolectric.buildService(SchedulerService::class.java, scheduler).create().startCommand(0, 1)
        val coming = allRows().filter { momentOf(it) > System.currentTimeMillis() }
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        waitUntil("the month's alarms") { alarms.scheduledAlarms.size == coming.size }
        val planned = alarms.scheduledAlarms.associateBy { shadowOf(it.operation).savedIntent.getLongExtra("intent-jadwal-id", 0) }
        assertEquals(coming.map { it.id }.toSet(), planned.keys)
        coming.forEach { assertEquals(momentOf(it), planned[it.id]!!.triggerAtMs) }
        // RTC_WAKEUP with allow-while-idle means wall-clock trigger times that wake the device,
        // even in idle mode.
        assertTrue(alarms.scheduledAlarms.all { it.type == AlarmManager.RTC_WAKEUP && it.isAllowWhileIdle })

        // the dzuhur alarm fires: the receiver starts the adzan service
        val fired = dzuhur.firstOrNull { it.id in planned.keys }?.let { shadowOf(planned[it.id]!!.operation).savedIntent }
            ?: Intent(app, JadwalAlarmReceiver::class.java).putExtra("intent-jadwal-id", dzuhur.last().id)
        shadowOf(app).clearStartedServices()
        app.sendBroadcast(fired)
        idle(100)
        val adzan = startedServices(JadwalService::class.java).single()
        // ShadowMediaPlayer needs media info before it can prepare. Here every source is treated
        // as a 60-second clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val service = Robolectric.buildService(JadwalService::class.java, adzan).create().startCommand(0, 1).get()
        waitUntil("the adzan playing") { service.mediaPlayer?.isPlaying == true }
        val player: MediaPlayer = service.mediaPlayer!!

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The adzan notification is read under id 1111.
        val shown = notifications.getNotification(1111)
        assertEquals("Yuk, sholat dzuhur! Sudah masuk waktunya.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val silence = shown.actions.single { it.title == "SENYAPKAN ADZAN" }

        // Sending the action's PendingIntent must stop playback. The notification is then expected
        // again without any actions.
        silence.actionIntent.send()
        waitUntil("the adzan silenced") { shadowOf(player).state != ShadowMediaPlayer.State.STARTED }
        assertTrue(notifications.getNotification(1111).actions.isNullOrEmpty())
    }

    /**
     * Starts from the home screen, sets Maghrib to adzan, then picks Jawa Timur and Kota Surabaya
     * by hand. It checks that the schedule, the stored location and the home card move to Surabaya
     * while each prayer keeps its reminder setting.
     */
    @Test
    fun locationChosenByProvinceAndRegencyRefetchesTheScheduleAndTheHomeCard() {
        storeLocation(-6.2615, 106.8106, "Jakarta Selatan")
        repository.setfirstInstall()
        val main = start(MainActivity::class.java)
        val city = { main.findViewById<TextView>(id.gits.gitsmvvmkotlin.R.id.tv_city).text.toString() }
        waitUntil("the home's prayer card") { city() == "Jakarta Selatan" }
        // The home fragment opens the schedule for a result. Robolectric only records this, so the
        // schedule screen is then started separately.
        main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first().openJadwalSholatActivity(false)
        val opened = shadowOf(main).nextStartedActivityForResult
        assertEquals(JadwalSolatV3Activity::class.java.name, opened.intent.component?.className)
        val activity = openSchedule()
        // A row with a null id and an empty date but the title Maghrib. The wait expects every
        // Maghrib row to change, so the update is matched by title.
        repository.updateJadwal(JadwalModel(null, "", 2, "", "Maghrib", 1), object : BaseDataSource.GitsResponseLocalCallback {
            override fun onFinishProcess() {}
            override fun onFailedProcess(errorMessage: String) {}
        })
        waitUntil("maghrib set to adzan") { allRows().filter { it.title == "Maghrib" }.all { it.reminderType == 2 } }
        // From here on the geocoder answers Surabaya for any position, and the stored address is
        // checked against that name.
        geocodesTo("Surabaya")
        idle(100) // the interstitial loads

        shadowOf(activity).clickMenuItem(R.id.action_home_show_location)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_adzanLocation_usingManualLocation).performClick()
        // The manual-location button must start LokasiActivity for a result with request code 123.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LokasiActivity::class.java.name, request.intent.component!!.className)
        assertEquals(123, request.requestCode)

        val lokasi = Robolectric.buildActivity(LokasiActivity::class.java, request.intent).setup().get()
        val provinces = lokasi.findViewById<Spinner>(R.id.spinner_provinces)
        waitUntil("the provinces") { provinces.adapter != null }
        assertEquals("Pilih Provinsi...", provinces.adapter.getItem(0))
        provinces.setSelection((0 until provinces.adapter.count).first { provinces.adapter.getItem(it) == "Jawa Timur" })
        val regencies = lokasi.findViewById<Spinner>(R.id.spinner_regencys)
        // The regency spinner must reach exactly four entries for Jawa Timur before a regency can
        // be picked.
        waitUntil("the regencies of Jawa Timur") { regencies.adapter?.count == 4 }
        regencies.setSelection((0 until regencies.adapter.count).first { regencies.adapter.getItem(it) == "Kota Surabaya" })
        lokasi.findViewById<Button>(R.id.btn_lokasi_submit).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(lokasi).resultCode)
        val chosen = shadowOf(lokasi).resultIntent
        assertEquals(-7.2575, chosen.getDoubleExtra("LOKASI_LAT", 0.0), 1e-6)
        assertEquals(112.7521, chosen.getDoubleExtra("LOKASI_LONG", 0.0), 1e-6)

        // Hands LokasiActivity's result back to the schedule screen as the answer to its request.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, chosen)
        val served = serverMonth(-7.2575, 112.7521).first { it.tanggal == day(0) }
        // Waits for both changes: the first shown time equals Surabaya's served imsak, and the
        // stored address has become the geocoded name.
        waitUntil("Surabaya's schedule") { shownRows(activity).map { it.time }.firstOrNull() == served.imsak && repository.getCurrentLocation()?.address == "Surabaya" }
        assertEquals(listOf(served.imsak, served.subuh, served.terbit, served.dhuha, served.dzuhur, served.ashar,
            served.maghrib, served.isya), shownRows(activity).map { it.time })
        // The schedule sets result code 200 for its caller. Passing that code to the home screen
        // should make its card reload.
        assertEquals(200, shadowOf(activity).resultCode)
        shadowOf(main).receiveResult(opened.intent, 200, null)
        waitUntil("the new place on the home's card") { city() == "Surabaya" }
        val stored = repository.getCurrentLocation()!!
        assertEquals(-7.2575, stored.latitude, 1e-6)
        assertEquals("+07:00", stored.gmt)
        // each prayer keeps its reminder setting through the move
        assertTrue(allRows().filter { it.title == "Maghrib" }.all { it.reminderType == 2 })
        assertTrue(allRows().filter { it.title != "Maghrib" }.all { it.reminderType == 1 })
    }

    /**
     * With both location permissions granted, GPS on and the geocoder answering Denpasar, opening
     * the schedule with no stored location starts the location service. A simulated GPS fix must
     * then lead to Denpasar's schedule and a stored location at +08:00.
     */
    @Test
    fun locationByGpsOnTheFirstRunFetchesTheScheduleInItsTimeZone() {
        grantLocationPermission()
        gpsOn()
        geocodesTo("Denpasar")
        val activity = start(JadwalSolatV3Activity::class.java)

        waitUntil("the location service") { startedServices(ForegroundOnlyLocationService::class.java).isNotEmpty() }
        // The service is built from its recorded start and started, so that simulateLocation can
        // deliver the fix to it.
        Robolectric.buildService(ForegroundOnlyLocationService::class.java,
            startedServices(ForegroundOnlyLocationService::class.java).last()).create().startCommand(0, 1)
        idle(100)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location(-8.6705, 115.2126))

        val served = serverMonth(-8.6705, 115.2126).first { it.tanggal == day(0) }
        waitUntil("Denpasar's schedule") { shownRows(activity).size == 8 }
        assertEquals(listOf(served.imsak, served.subuh, served.terbit, served.dhuha, served.dzuhur, served.ashar,
            served.maghrib, served.isya), shownRows(activity).map { it.time })
        val stored = repository.getCurrentLocation()!!
        assertEquals(-8.6705, stored.latitude, 1e-6)
        assertEquals(115.2126, stored.longitude, 1e-6)
        assertEquals("Denpasar", stored.address)
        // Unlike storeLocation's default of +07:00, this offset is derived by the app from the GPS
        // position.
        assertEquals("+08:00", stored.gmt)
        assertEquals(false, repository.isOutsider())
    }
}
