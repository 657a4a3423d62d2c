/*
 * On each broadcast, reads whether the GPS provider is enabled and passes that flag to the context
 * last stored by setupContext.
 */
package id.gits.gitsmvvmkotlin.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

/**
 * A Receiver class for the state of the Gps (on / off)
 */
class GpsStateMonitor() : BroadcastReceiver() {

    companion object Factory {
        /**
         * Held statically across receiver instances; it must be set, and must implement
         * GpsStateCallback, before a broadcast arrives.
         */
        var contexts: Context? = null

        fun setupContext(context: Context) {
            if (contexts !== context) {
                contexts = context
            }

        }
    }

    interface GpsStateCallback {
        fun onGpsStateCallback(state: Boolean)
    }

    /**
     * Any exception, such as a null context or a stored context that is not a GpsStateCallback, is
     * caught and dropped, and no callback is made.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            val manager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            val statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)

            (contexts as GpsStateCallback).onGpsStateCallback(statusOfGPS)

        } catch (ex: Exception) {
        }

    }
}
