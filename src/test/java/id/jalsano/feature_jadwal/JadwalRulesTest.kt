/*
 * Checks the schedule's rules one unit at a time: how JadwalViewModel maps served days into rows,
 * picks the next prayer and runs the countdown; how SchedulerService plans alarms; and how
 * JadwalService chooses between adzan, vibration and silence. Rows are built from fixed times and
 * saved straight into the database. Locations are stored with the device's own offset, so a row's
 * time read in deviceGmt is the same moment the app computes. The view model and services are
 * called directly, and their posted results are read after idling or waiting on the main looper.
 */
package id.jalsano.feature_jadwal

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import id.co.lorridex.gitsutils.data.model.Adzan
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.jadwal_alarm.JadwalService
import id.co.lorridex.gitsutils.jadwal_alarm.SchedulerService
import id.jalsano.JalsanoTestSupport
import id.jalsano.feature_jadwal.jadwal_solat_v3.JadwalViewModel
import java.time.Duration
import java.time.LocalDate
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** The rules the schedule, reminders and alarms rest on. */
@RunWith(RobolectricTestRunner::class)
class JadwalRulesTest : JalsanoTestSupport() {

    /**
     * titles and times pair up by index, for example index 4 is Dzuhur at 11:55.
     */
    private val titles = listOf("Imsakiyah", "Subuh", "Terbit", "Dhuha", "Dzuhur", "Ashar", "Maghrib", "Isya")
    private val times = listOf("04:20", "04:30", "05:45", "06:15", "11:55", "15:10", "17:55", "19:05")

    /** The device's own offset, so that stored times are device times. */
    private val deviceGmt: String
        get() {
            // Formats the device's offset in minutes as ±HH:MM, using the absolute value so that
            // the parts carry no sign of their own. For example, 420 minutes gives "+07:00" and
            // -210 gives "-03:30".
            val minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000
            return String.format("%s%02d:%02d", if (minutes < 0) "-" else "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)
        }

    /**
     * Builds eight rows for one date with null ids, so the database assigns the ids, and the same
     * reminder and delay on every row.
     */
    private fun rowsOf(date: String, reminderType: Int = 1, delayTime: Int = 1) =
        titles.indices.map { JadwalModel(null, date, reminderType, times[it], titles[it], delayTime) }

    private fun moment(date: String, time: String, gmt: String) = momentOf(JadwalModel(null, date, 1, time, "", 1), gmt)

    /**
     * Checks that mapJadwal gives eight rows per served day, in title order and with default
     * settings. Once last8Row is loaded, each new row must take the reminder and delay of the row
     * at the same position among the last eight.
     */
    @Test
    fun eachDayBecomesEightRowsThatKeepEachPrayersLastSettings() {
        val vm = JadwalViewModel(app)
        val day = Adzan(ashar = "15:10", dhuha = "06:15", dzuhur = "11:55", imsak = "04:20", isya = "19:05",
            maghrib = "17:55", subuh = "04:30", tanggal = "2025-03-10", terbit = "05:45")
        val fresh = runBlocking { vm.mapJadwal(listOf(day)) }
        assertEquals(titles, fresh.map { it.title })
        assertEquals(times, fresh.map { it.time })
        assertTrue(fresh.all { it.date == "2025-03-10" && it.id == null && it.reminderType == 1 && it.delayTime == 1 })

        // the next eight stored rows (a day's) carry each prayer's reminder to the new schedule
        saveRows((0L..1L).flatMap { d ->
            rowsOf(LocalDate.now().plusDays(d).toString()).mapIndexed { i, row -> row.copy(reminderType = 1 + i % 3, delayTime = 1 + i % 4) }
        })
        // Fills last8Row in the background, so the test waits until it holds eight rows.
        vm.getLast7Row(false)
        waitUntil("the last eight rows") { vm.last8Row.size == 8 }
        assertEquals(titles, vm.last8Row.map { it.title })
        val carried = runBlocking { vm.mapJadwal(listOf(day, day.copy(tanggal = "2025-03-11"))) }
        assertEquals(16, carried.size)
        // Row k sits at position k % 8 within its day. For example, k = 13 is position 5, which
        // gives type 1 + 5 % 3 = 3 and delay 1 + 5 % 4 = 2, so both served days copy the same
        // eight settings.
        assertEquals((0..15).map { 1 + it % 8 % 3 }, carried.map { it.reminderType })
        assertEquals((0..15).map { 1 + it % 8 % 4 }, carried.map { it.delayTime })
    }

    @Test
    fun theNextPrayerIsTheNearestComingOneAndAfterIsyaTomorrowsImsak() {
        storeLocation(-6.2, 106.8, "Jakarta", deviceGmt)
        val vm = JadwalViewModel(app)
        // todaysJadwal is filled directly, with ids 1 to 8, and never read from the database.
        vm.todaysJadwal.addAll(rowsOf("2025-03-10").mapIndexed { i, row -> row.copy(id = i + 1L) })
        // At 12:30 Dzuhur (11:55) has passed, so Ashar (15:10) comes next. At 04:25 only Imsakiyah
        // (04:20) has passed, so Subuh (04:30) comes next.
        vm.setHeaderJadwal(moment("2025-03-10", "12:30", deviceGmt))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ashar", vm.nextJadwal.value?.title)
        vm.setHeaderJadwal(moment("2025-03-10", "04:25", deviceGmt))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Subuh", vm.nextJadwal.value?.title)

        // after isya nothing is left today: tomorrow's rows are read and the first of them comes next
        val today = LocalDate.now()
        saveRows(rowsOf(today.toString()) + rowsOf(today.plusDays(1).toString()))
        vm.todaysJadwal.clear()
        vm.todaysJadwal.addAll(allRows().filter { it.date == today.toString() })
        // 23:59 is after Isya (19:05), so tomorrow's rows have to be read from the database. That
        // read finishes later, hence waitUntil instead of a single idle.
        vm.setHeaderJadwal(moment(today.toString(), "23:59", deviceGmt))
        waitUntil("tomorrow's imsak") { vm.nextJadwal.value?.date == today.plusDays(1).toString() }
        // Cancels the view model's timer once the answer has been read.
        vm.mTimer?.cancel()
        assertEquals("Imsakiyah", vm.nextJadwal.value?.title)
    }

    @Test
    fun theCountdownShowsHoursMinutesAndSecondsLeft() {
        val vm = JadwalViewModel(app)
        // 2 h 5 min 9 s is 7,509,000 ms. The text is expected with a leading space and the hour
        // unpadded.
        vm.createTimer(TimeUnit.HOURS.toMillis(2) + TimeUnit.MINUTES.toMillis(5) + TimeUnit.SECONDS.toMillis(9))
        vm.startCountdownTimer()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(" 2:05:09", vm.timerUpdate.value)
        // Ten seconds of looper time later, 7509 s minus 10 s leaves 7499 s, shown as 2:04:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(" 2:04:59", vm.timerUpdate.value)
        vm.countDownTimer?.cancel()
    }

    /**
     * Plans alarms for the current month's stored rows, then checks the trigger times, the refresh
     * broadcast, the refresh preference flag and that the service stops itself.
     */
    @Test
    fun alarmsArePlannedForEveryComingRowOfTheMonthWithTheChosenOffset() {
        // the month's rows, the first day's already past; delay 1..4 = on time, 5, 10 and 15 minutes early
        storeLocation(-6.2, 106.8, "Jakarta", deviceGmt)
        val today = LocalDate.now()
        // The delay cycles 1..4 by position within each day: Imsakiyah is on time, Subuh 5 minutes
        // early, Terbit 10 and Dhuha 15, then the cycle restarts at Dzuhur.
        val month = (1..today.lengthOfMonth()).flatMap { d ->
            rowsOf(today.withDayOfMonth(d).toString()).mapIndexed { i, row -> row.copy(delayTime = 1 + i % 4) }
        }
        // The first day of next month is also saved, and no alarm is expected for it.
        saveRows(month + rowsOf(today.plusMonths(1).withDayOfMonth(1).toString()))
        val service = Robolectric.buildService(SchedulerService::class.java).create().startCommand(0, 1).get()
        var refreshed = false
        LocalBroadcastManager.getInstance(app).registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) { refreshed = true }
        }, android.content.IntentFilter("intent-filter-refresh-jadwal"))

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // take(7) gives yyyy-MM, so only this month's rows that lie after now are counted.
        val coming = allRows().filter { it.date.startsWith(today.toString().take(7)) && momentOf(it, deviceGmt) > System.currentTimeMillis() }
        waitUntil("the month's alarms") { alarms.scheduledAlarms.size == coming.size }
        val planned = alarms.scheduledAlarms.associateBy { shadowOf(it.operation).savedIntent.getLongExtra("intent-jadwal-id", 0) }
        val early = listOf(0L, 5L, 10L, 15L)
        // For example, a delayTime 3 row at 05:45 must trigger at 05:35.
        coming.forEach { assertEquals(momentOf(it, deviceGmt) - TimeUnit.MINUTES.toMillis(early[it.delayTime - 1]), planned[it.id]!!.triggerAtMs) }
        waitUntil("the schedule screen told to refresh") { refreshed }
        assertTrue(app.getSharedPreferences("weltarex-pref", Context.MODE_PRIVATE).getBoolean("intent-jadwal-need-to-refresh", false))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    /**
     * Plays one reminder per reminder type and checks that the adzan plays only for type 2 on
     * time, that type 1 and an early type 2 vibrate, and that type 3 posts nothing.
     */
    @Test
    fun theReminderTypeDecidesBetweenAdzanVibrationAndSilence() {
        storeLocation(-6.2, 106.8, "Jakarta", deviceGmt)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        saveRows(listOf(
            JadwalModel(null, "2025-03-10", 2, "11:55", "Dzuhur", 1),  // adzan on time
            JadwalModel(null, "2025-03-10", 2, "15:10", "Ashar", 3),   // adzan chosen 10 minutes early: vibration
            JadwalModel(null, "2025-03-10", 1, "17:55", "Maghrib", 1), // vibration
            JadwalModel(null, "2025-03-10", 3, "19:05", "Isya", 1)     // silent
        ))
        // The ids are assigned by the database, so they are read back and keyed by title.
        val rows = allRows().associateBy { it.title }
        val notificationManager = app.getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(notificationManager)
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))

        // Clears the notifications so that text() sees only this reminder, starts the service for
        // the row's id, and waits until its player is prepared.
        fun remind(title: String): JadwalService {
            notificationManager.cancelAll()
            val intent = Intent(app, JadwalService::class.java).putExtra("intent-jadwal-id", rows.getValue(title).id)
            val service = Robolectric.buildService(JadwalService::class.java, intent).create().startCommand(0, 1).get()
            waitUntil("$title handled") { shadowOf(service.mediaPlayer!!).isPrepared }
            idle(100)
            return service
        }
        // Returns null when nothing is posted under 1111, as for the silent type.
        fun text() = notifications.getNotification(1111)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

        val dzuhur = remind("Dzuhur")
        assertTrue(dzuhur.mediaPlayer!!.isPlaying)
        assertEquals("Yuk, sholat dzuhur! Sudah masuk waktunya.", text())
        // Only the playing adzan is expected to offer a silence action.
        assertEquals("SENYAPKAN ADZAN", notifications.getNotification(1111).actions.single().title)

        val ashar = remind("Ashar")
        assertFalse(ashar.mediaPlayer!!.isPlaying)
        assertEquals("Yuk, sholat ashar! Sudah masuk waktunya.", text())
        // Ashar is type 2 but with delay 3, and it vibrates instead of playing.
        assertTrue(vibrator.isVibrating)

        val maghrib = remind("Maghrib")
        assertFalse(maghrib.mediaPlayer!!.isPlaying)
        assertEquals("Yuk, sholat maghrib! Sudah masuk waktunya.", text())
        assertTrue(notifications.getNotification(1111).actions.isNullOrEmpty())

        val isya = remind("Isya")
        assertFalse(isya.mediaPlayer!!.isPlaying)
        // Type 3 posts no notification at all.
        assertNull(text())
    }
}
