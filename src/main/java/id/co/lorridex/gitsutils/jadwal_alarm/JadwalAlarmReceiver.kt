/*
 * Handles the alarm broadcast set by JadwalScheduler. It first stops any running JadwalService,
 * then restarts it with the intent-jadwal-id extra when that id is positive. From Android 8 it
 * starts it as a foreground service, since background service starts are restricted there.
 */
package id.co.lorridex.gitsutils.jadwal_alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

class JadwalAlarmReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            it.stopService(Intent(it, JadwalService::class.java))
            intent?.let { data ->
                if(data.getLongExtra("intent-jadwal-id", 0L)>0L){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val serviceIntent = Intent(it, JadwalService::class.java)
                        serviceIntent.putExtra("intent-jadwal-id", data.getLongExtra("intent-jadwal-id", 0L))
                        it.startForegroundService(serviceIntent)
                    } else {
                        val serviceIntent = Intent(it, JadwalService::class.java)
                        serviceIntent.putExtra("intent-jadwal-id", data.getLongExtra("intent-jadwal-id", 0L))
                        it.startService(serviceIntent)
                    }
                }
            }
        }
    }
}
