/*
 * Starts SchedulerService after the device boots or the clock is changed, using
 * startForegroundService from Android 8.
 */
package id.co.lorridex.gitsutils.jadwal_alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

class JadwalBootReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The if has no braces, so it guards the whole context?.let block below; any other action
        // does nothing.
        if(intent?.action.equals(Intent.ACTION_TIME_CHANGED) || intent?.action.equals(Intent.ACTION_BOOT_COMPLETED))
        context?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.startForegroundService(Intent(it, SchedulerService::class.java))
            } else {
                it.startService(Intent(it, SchedulerService::class.java))
            }
        }
    }
}
