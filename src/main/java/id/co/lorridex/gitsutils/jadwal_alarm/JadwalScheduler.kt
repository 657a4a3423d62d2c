/*
 * Turns a JadwalModel into an exact wake-up alarm. scheduleAlarm gathers the AlarmManager,
 * repository and a Calendar and passes them to setAlarmBasedOnJadwalModel. That method reads the
 * model's date and time in the current location's offset, subtracts the reminder lead and builds a
 * broadcast PendingIntent to JadwalAlarmReceiver carrying the model id. setAlarm then registers
 * it.
 */
package id.co.lorridex.gitsutils.jadwal_alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import id.co.lorridex.gitsutils.Injection
import id.co.lorridex.gitsutils.data.DataRepository
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.extensions.convertDateTolocalTimezone
import id.co.lorridex.gitsutils.extensions.dateFromTimeString
import java.util.Calendar
import java.util.concurrent.TimeUnit

object JadwalScheduler {
    fun scheduleAlarm(
        context: Context,
        requestCode: Int,
        jadwalModel: JadwalModel? = null,
    ) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val repository = Injection.provideGitsRepository(context)
        val calendar = Calendar.getInstance()
        // A null model schedules nothing.
        jadwalModel?.let {
            setAlarmBasedOnJadwalModel(it, requestCode, alarmManager, repository, context, calendar)
        }
    }

    fun setAlarmBasedOnJadwalModel(
        data : JadwalModel,
        requestCode: Int,
        alarmManager: AlarmManager,
        repo: DataRepository,
        context: Context,
        calendar: Calendar
    ) {
        // Fall back to UTC+7 when the current location has no offset
        val zoneId = repo.getCurrentLocation()?.gmt ?: "+07:00"
        // The X pattern letter, which matches offsets like +07:00, is only accepted by the
        // platform date formatters from API 24; older releases use Z.
        val tFormat = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            "yyyy-MM-dd HH:mm XXX"
        } else {
            "yyyy-MM-dd HH:mm Z"
        }
        val date = convertDateTolocalTimezone("${data.date} ${data.time} $zoneId", tFormat)
        val dateFromString = dateFromTimeString(date, tFormat, true)
        calendar.time = dateFromString
        // Only future events are scheduled, and the check uses the event time itself. For an event
        // 3 minutes away with a 15-minute lead, the trigger time is already past, and AlarmManager
        // fires such an alarm right away.
        if (dateFromString.time > System.currentTimeMillis()) {
            val nextTimeToReschedule: Long
            // delayTime: 1 = on time, 2 = 5 minutes early, 3 = 10 minutes early, otherwise 15 minutes early
            when (data.delayTime) {
                1 -> nextTimeToReschedule = calendar.timeInMillis
                2 -> nextTimeToReschedule =
                    calendar.timeInMillis - TimeUnit.MINUTES.toMillis(5)
                // Example: an event at 12:00 with delayTime 3 gives 12:00 minus 600,000 ms, so the
                // alarm rings at 11:50.
                3 -> nextTimeToReschedule =
                    calendar.timeInMillis - TimeUnit.MINUTES.toMillis(10)
                else -> nextTimeToReschedule = calendar.timeInMillis - TimeUnit.MINUTES.toMillis(15)
            }
            val resultIntent: PendingIntent
            // Both branches build the same intent; only the flags differ, since Android 12
            // requires a mutability flag. FLAG_UPDATE_CURRENT reuses the PendingIntent for the
            // same requestCode and swaps in the new id, and AlarmManager replaces the earlier
            // alarm for it. Each requestCode therefore holds at most one pending alarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val intent = Intent(context, JadwalAlarmReceiver::class.java)
                intent.putExtra("intent-jadwal-id", data.id)
                resultIntent = PendingIntent.getBroadcast(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                val intent = Intent(context, JadwalAlarmReceiver::class.java)
                intent.putExtra("intent-jadwal-id", data.id)
                resultIntent = PendingIntent.getBroadcast(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            setAlarm(nextTimeToReschedule, alarmManager, resultIntent, data.title)
        }
    }

    fun setAlarm(time: Long, alarmManager: AlarmManager, pi: PendingIntent, title: String) {
        // setExactAndAllowWhileIdle also fires during Doze, which exists from Android 6; before
        // that setExact is used. RTC_WAKEUP reads time as wall-clock epoch millis and wakes the
        // device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                time,
                pi
            )
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pi)
        }
    }
}
