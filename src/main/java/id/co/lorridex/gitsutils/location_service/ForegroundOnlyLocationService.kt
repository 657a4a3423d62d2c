/*
 * Runs as a foreground service that gets a single location fix, reports it through local
 * broadcasts and then stops. onCreate enters the foreground, builds a high-accuracy request and a
 * callback. onStartCommand calls subscribeToLocationUpdates, which stores the tracking preference
 * as true, checks the device location settings and requests updates. The first result is broadcast
 * under EXTRA_LOCATION and updates are removed, which stops the service. If location becomes
 * unavailable, the service falls back to the last known location or broadcasts the not-available
 * action and stops. onDestroy stores the tracking preference as false.
 */
package id.co.lorridex.gitsutils.location_service

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.Looper
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import id.co.lorridex.gitsutils.GitsHelper
import id.co.lorridex.gitsutils.NotificationUtil
import id.co.lorridex.gitsutils.R
import id.gits.gitsmvvmkotlin.base.BaseService
import timber.log.Timber

class ForegroundOnlyLocationService : BaseService() {

    val TAG = ForegroundOnlyLocationService::class.simpleName

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback
    /**
     * Holds the most recent fix from the callback; it is null until a result arrives.
     */
    private var currentLocation: Location? = null

    override fun onCreate() {
        super.onCreate()
        startForeground(
            NOTIFICATION_ID,
            NotificationUtil(applicationContext).createNotification("Weltarex", "Mencari lokasi...")
        )
        // Assigned here so that generateNotification, called later from
        // subscribeToLocationUpdates, can create the channel; the field itself is declared further
        // down.
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(this)

        // Asks for updates every 10 s and accepts them as often as every 300 ms, but only the
        // first result is used because the callback unsubscribes.
        locationRequest = LocationRequest()
        locationRequest.fastestInterval = 300L
        locationRequest.interval = 10000L
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                // lastLocation is null when the result is null, and the broadcast is still sent
                // with a null extra.
                currentLocation = locationResult?.lastLocation
                val intent = Intent(ACTION_FOREGROUND_ONLY_LOCATION_BROADCAST)
                intent.putExtra(EXTRA_LOCATION, currentLocation)
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)

                // Removing updates after the first result makes the request one-shot, and the
                // completion of that removal stops the service.
                unsubscribeToLocationUpdates()
            }

            override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
                super.onLocationAvailability(locationAvailability)

                // Only an explicit false triggers the fallback; a null availability is ignored and
                // the service keeps waiting for results.
                if (locationAvailability?.isLocationAvailable == false) {
                    // Reading the last location requires these permissions, so the fallback runs
                    // only when both fine and coarse are granted.
                    if (ActivityCompat.checkSelfPermission(applicationContext,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(applicationContext,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        fusedLocationProviderClient.lastLocation
                            .addOnCompleteListener {

                            }
                            .addOnSuccessListener {
                                // The success value can be null when no cached location exists,
                                // and it is broadcast as is.
                                val intent = Intent(ACTION_FOREGROUND_ONLY_LOCATION_BROADCAST)
                                intent.putExtra(EXTRA_LOCATION, it)
                                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                                unsubscribeToLocationUpdates()
                            }
                            .addOnFailureListener {
                                locationNotAvailable()
                            }
                            .addOnCanceledListener {
                                locationNotAvailable()
                            }
                    }
                }
            }
        }
    }

    /**
     * The broadcast carries no extras; receivers only learn that no fix was obtained.
     */
    fun locationNotAvailable() {
        val intent = Intent(ACTION_FOREGROUND_ONLY_LOCATION_BROADCAST_NOT_AVAILABLE)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        stopSelf()
    }

    /**
     * Builds the notification shown while searching; its tap action opens an activity class
     * resolved by name, and Class.forName throws if that class is not present. FLAG_ONE_SHOT lets
     * the PendingIntent be sent only once.
     */
    fun generateNotification(): Notification {
        val notificationIntent = Intent()
        val className = "id.gits.gitsmvvmkotlin.main.MainActivity"
        notificationIntent.setClass(applicationContext, Class.forName(className))
        var pendingIntent: PendingIntent? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent =  PendingIntent.getActivities(
                applicationContext, 12345678,
                arrayOf(notificationIntent),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
            )
        }else {
            pendingIntent = PendingIntent.getActivities(
                applicationContext, 12345678,
                arrayOf(notificationIntent),
                PendingIntent.FLAG_ONE_SHOT
            )
        }
        val builder = NotificationCompat.Builder(this, "Weltarex")
            .setSmallIcon(R.drawable.ic_notif_weltarex)
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            .setContentTitle("Weltarex")
            .setContentText("Mencari lokasi...")
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)


        // Notification channels exist from Android 8.0, so the channel is created and attached
        // there; on older versions the builder's priority applies instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "Weltarex", "Weltarex",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            builder.setChannelId("Weltarex")
            // If notificationManager is still null, the channel is not created.
            notificationManager?.createNotificationChannel(notificationChannel)
        }
        return builder.build()
    }

    var notificationManager: NotificationManager? = null

    fun subscribeToLocationUpdates() {
        GitsHelper.SharedPreferenceUtil.saveLocationTrackingPref(applicationContext, true)

        // Uses the same ID as the call in onCreate, so it replaces the existing foreground
        // notification instead of adding a second one.
        startForeground(
            NOTIFICATION_ID,
            generateNotification()
        )
        try {
            var builder = LocationSettingsRequest.Builder()
            builder.addLocationRequest(locationRequest)
            builder.setAlwaysShow(true)
            val locationSettingsRequest = builder.build()

            // The settings check completes asynchronously; the location request further below is
            // sent at once without waiting for it.
            LocationServices.getSettingsClient(applicationContext)
                .checkLocationSettings(locationSettingsRequest)
                .addOnCompleteListener { task ->
                    try {
                        // getResult throws ApiException when the settings do not meet the request;
                        // the response value itself is not used.
                        val response = task.getResult(ApiException::class.java)
                    } catch (exception: ApiException) {
                        when (exception.statusCode) {
                            LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                                try {

                                    // The resolution PendingIntent is sent to local receivers
                                    // under the action ending in ".turn.gps", the same string as
                                    // ACTION_FOREGROUND_ONLY_LOCATION_BROADCAST_TURN_GPS, so a
                                    // receiver can start it to ask the user to enable location.
                                    val resolvable = exception as ResolvableApiException

                                    val intent = Intent(
                                        ACTION_FOREGROUND_ONLY_LOCATION_BROADCAST + ".turn.gps"
                                    )
                                    intent.putExtra(EXTRA_PENDING_INTENT, resolvable.resolution)
                                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                                } catch (e: IntentSender.SendIntentException) {
                                } catch (e: ClassCastException) {
                                }

                            // When settings cannot be changed, this is only logged, and the
                            // service keeps waiting for updates.
                            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                                Log.d(TAG, "Settings Not Available")
                            } else -> {
                        }
                        }
                    }
                }

            // onStartCommand runs on the main thread, so Looper.myLooper() delivers callbacks on
            // the main looper.
            fusedLocationProviderClient
                .requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())

        } catch (unlikely:SecurityException) {
            stopSelf()
        }
    }

    /**
     * Every path stops the service: either after removing updates completes or when removing them
     * throws.
     */
    fun unsubscribeToLocationUpdates() {
        try {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback)
                .addOnCompleteListener {
                    stopSelf()
                }
        }catch (e:SecurityException) {
            stopSelf()
        }
    }

    /**
     * Each start command subscribes again, and START_NOT_STICKY keeps the system from recreating
     * the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        subscribeToLocationUpdates()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        GitsHelper.SharedPreferenceUtil.saveLocationTrackingPref(applicationContext, false)
        Timber.d("Service Destroyed")
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 12345678


        /**
         * The action strings that local receivers register for; the not-available action carries
         * no extras, while EXTRA_PENDING_INTENT carries the settings resolution sent with the
         * TURN_GPS action.
         */
        const val ACTION_FOREGROUND_ONLY_LOCATION_BROADCAST = "intent.action.FOREGROUND_ONLY_LOCATION_BROADCAST"
        const val ACTION_FOREGROUND_ONLY_LOCATION_BROADCAST_NOT_AVAILABLE = "location.not.available"
        const val ACTION_FOREGROUND_ONLY_LOCATION_BROADCAST_TURN_GPS = "intent.action.FOREGROUND_ONLY_LOCATION_BROADCAST.turn.gps"
        const val EXTRA_PENDING_INTENT = "intent.extra.pending"
        const val EXTRA_LOCATION = "intent.extra.LOCATION"
    }
}
