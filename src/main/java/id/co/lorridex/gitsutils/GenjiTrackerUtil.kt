/*
 * Reads the device position at construction from each enabled platform provider and keeps the
 * newest fix in a field. The constructor registers this object for updates and takes any cached
 * fix. onLocationChanged replaces that fix once and then unregisters. Callers check canGetLocation
 * before reading coordinates, can call showSettingsAlert when it is false, and call stopUsingGPS
 * if no live fix arrived.
 */
package id.co.lorridex.gitsutils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog

// The device's position from the platform location providers (GPS or network), read when it is created.
class GenjiTrackerUtil(private val context: Context) : LocationListener {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Set as soon as any provider is enabled, even when no fix is known yet.
     */
    private var canGetLocation = false
    private var location: Location? = null

    init {
        readLocation()
    }

    @SuppressLint("MissingPermission")
    private fun readLocation() {
        try {
            // Network is read before GPS, so when both have a cached fix the GPS one is kept.
            for (provider in listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)) {
                if (locationManager.isProviderEnabled(provider)) {
                    canGetLocation = true
                    // ask for a fresh fix too, so the next reading has one
                    locationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper())
                    locationManager.getLastKnownLocation(provider)?.let { location = it }
                }
            }
        } catch (e: SecurityException) {
            // The flag may already be true when this is thrown, while the location is still unset.
            e.printStackTrace()
        }
    }

    fun canGetLocation(): Boolean = canGetLocation

    fun stopUsingGPS() = locationManager.removeUpdates(this)

    /**
     * Gives 0.0 when no fix is known (as getLongitude does), so 0,0 cannot be told apart from no
     * position.
     */
    fun getLatitude(): Double = location?.latitude ?: 0.0

    fun getLongitude(): Double = location?.longitude ?: 0.0

    fun showSettingsAlert() {
        AlertDialog.Builder(context)
            .setTitle("Pengaturan GPS")
            .setMessage("GPS belum aktif. Buka pengaturan lokasi?")
            .setPositiveButton("Pengaturan") { _, _ ->
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton("Batal") { dialog, _ -> dialog.cancel() }
            .show()
    }

    override fun onLocationChanged(location: Location) {
        this.location = location
        // Unregisters after the first live fix, so later readings stay on that fix.
        locationManager.removeUpdates(this)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}
}
