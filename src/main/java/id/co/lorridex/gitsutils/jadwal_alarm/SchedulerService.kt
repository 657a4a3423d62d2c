/*
 * Runs as a foreground service that reads the local schedule for a month and sets one alarm per
 * entry. onCreate gets the repository and enters the foreground before onStartCommand calls
 * setupAlarms. The repository callback then drives createAlarm, which clears request codes
 * 101–131, passes each entry to JadwalScheduler.scheduleAlarm with its own code, flags a refresh
 * in shared preferences, sends a local refresh broadcast and stops the service. If the query
 * fails, the service stops without scheduling.
 */
package id.co.lorridex.gitsutils.jadwal_alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import id.co.lorridex.gitsutils.Injection
import id.co.lorridex.gitsutils.NotificationUtil
import id.co.lorridex.gitsutils.data.DataRepository
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeLong
import id.gits.gitsmvvmkotlin.base.BaseService
import java.util.Calendar

class SchedulerService : BaseService() {
    var repository: DataRepository? = null
    val TAG = "SchedulerService"

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        setupAlarms(intent)
        // If the system kills and restarts the service, it may redeliver a null intent;
        // setupAlarms then takes today's date because the null-safe check is not true.
        return START_STICKY
    }

    fun setupAlarms(intent: Intent?) {
        val strDate =
            if (intent?.getBooleanExtra("is-schedule-next-month", false) == true) {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                dateFormatFromTimeLong(calendar.timeInMillis,"yyyy-MM-dd",true)
            } else {
                dateFormatFromTimeLong(System.currentTimeMillis(),"yyyy-MM-dd",true)
            }

        repository?.getLocalJadwalByMonth(strDate, object : DataSource.JadwalLocalCallback {
            override fun onProgressVisibilty(showProgress: Boolean) {

            }

            override fun onSuccess(datas: List<JadwalModel>?, statuscode: Int, message: String) {
                datas?.let { jadwal ->
                    createAlarm(jadwal)
                }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                stopSelf()
            }

            override fun onFinish() {

            }

        })
    }

    /**
     * Builds a broadcast PendingIntent for JadwalAlarmReceiver with the given request code and
     * cancels any alarm registered with an equal intent and code; FLAG_IMMUTABLE is added on
     * Android 12+, where a mutability flag must be given.
     */
    fun cancelingOldAlarm(requestCode: Int) {
        val alarmManager = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
        val intent = Intent(applicationContext, JadwalAlarmReceiver::class.java)
        var mAlarmSender: PendingIntent? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            mAlarmSender =
                PendingIntent.getBroadcast(applicationContext, requestCode, intent, flag)
        } else {
            val flag = PendingIntent.FLAG_UPDATE_CURRENT
            mAlarmSender =
                PendingIntent.getBroadcast(applicationContext, requestCode, intent, flag)
        }

        mAlarmSender?.let {
            alarmManager.cancel(it)
        }
    }


    fun createAlarm(jadwal: List<JadwalModel>) {
        var alarmId = 101
        //Cancel until 132 untuk memastikan alarm yang lama sudah clear
        for (i in alarmId..131) {
            cancelingOldAlarm(i)
        }

        // Codes are assigned in list order from 101, so entry k gets code 101 + k.
        jadwal.forEach {
            createAlarmByRequestCode(alarmId, it)
            alarmId++
        }


        // The preference flag and the local broadcast tell other parts of the app to reload the
        // schedule.
        applicationContext.getSharedPreferences(
            "weltarex-pref",
            Context.MODE_PRIVATE
        ).edit().putBoolean("intent-jadwal-need-to-refresh", true)
            .apply()
        LocalBroadcastManager.getInstance(applicationContext)
            .sendBroadcast(Intent("intent-filter-refresh-jadwal"))


        stopSelf()
    }

    fun createAlarmByRequestCode(requestCode: Int, jadwalModel: JadwalModel) {
        JadwalScheduler.scheduleAlarm(applicationContext, requestCode, jadwalModel)
    }

    /**
     * Runs before onStartCommand, so repository is set before setupAlarms uses it.
     */
    override fun onCreate() {
        super.onCreate()
        repository = Injection.provideGitsRepository(applicationContext)
        startForeground(
            1112,
            NotificationUtil(applicationContext).createNotification("Weltarex", "Sedang mengatur pengingat sholat...")
        )
    }
}
