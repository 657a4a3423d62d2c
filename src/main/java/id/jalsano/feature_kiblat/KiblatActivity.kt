/*
 * Shows a qibla compass: it checks that the device reports a compass feature, asks for both
 * location permissions, computes the bearing from the GPS fix to a fixed coordinate, stores it
 * under QIBLA_DEGREE, and rotates the arrow and dial images on every GenjiCompass reading.
 * onStartWork removes the stored bearing before start runs, so the chain start, setupCompass,
 * getBearing and fetchGPS begins without a previous value. The compass callbacks re-read that
 * preference on each update and share currentAzimuth as the start angle of their animations. The
 * refresh menu item is null until onCreateOptionsMenu runs, so icon changes before then do
 * nothing.
 */
package id.jalsano.feature_kiblat

import android.content.DialogInterface
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.animation.Animation
import android.view.animation.RotateAnimation

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.ads.AdRequest

import id.ac.unpad.profolio.util.DialogUtil
import id.ac.unpad.profolio.util.ext.expand
import id.ac.unpad.profolio.util.ext.gone
import id.ac.unpad.profolio.util.ext.showToast
import id.ac.unpad.profolio.util.ext.visible
import id.co.lorridex.gitsutils.GenjiCompass
import id.co.lorridex.gitsutils.GenjiTrackerUtil
import id.co.lorridex.gitsutils.GitsHelper
import id.co.lorridex.gitsutils.base.BaseViewModelFactory
import id.gits.gitsmvvmkotlin.GitsApplication
import id.gits.gitsmvvmkotlin.main.MainActivity
import id.gits.gitsmvvmkotlin.main.base.BaseActivity
import id.gits.gitsmvvmkotlin.util.GpsStateMonitor
import id.gits.gitsmvvmkotlin.util.OfflineModeDialogListener
import id.jalsano.feature_kiblat.databinding.KiblatActivityBinding

import kotlinx.android.synthetic.main.kiblat_activity.*

import java.io.IOException
import java.util.Locale

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class KiblatActivity : BaseActivity<KiblatActivityBinding, KiblatVM>(), DialogUtil.AlertCallbackDialog, GpsStateMonitor.GpsStateCallback, SensorEventListener, OfflineModeDialogListener {

    /**
     * Registered in onStart and unregistered in onStop, so it receives provider-change broadcasts
     * only while the activity is started.
     */
    private val gpsStatusReceiver = GpsStateMonitor()

    private var mSensorManager: SensorManager? = null
    /**
     * Magnetic field sensor, used only for its accuracy reports; its readings are ignored.
     */
    private var msensor: Sensor? = null
    /**
     * Last azimuth handled, used as the start angle of the next rotation animation.
     */
    private var currentAzimuth = 0f
    /**
     * Refresh action, null until the menu is inflated; fetchGPS and getBearing tint its icon red
     * or green.
     */
    private var item: MenuItem? = null

    /**
     * Replaced on every setupCompass call; the previous instance is stopped first so two compasses
     * never feed the views.
     */
    private var compass: GenjiCompass? = null

    /**
     * Set only by fetchGPS, so each use checks isInitialized first.
     */
    private lateinit var genjiTrackerUtil: GenjiTrackerUtil

    override fun bindLayoutRes() = R.layout.kiblat_activity

    /**
     * Direction comes from the GenjiCompass listener; this listener exists only for accuracy
     * changes.
     */
    override fun onSensorChanged(event: SensorEvent?) {}

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Only LOW accuracy on the magnetic sensor shows the calibration panel, which onStartTimer
        // hides after 3 seconds; other levels leave it as it is.
        if (sensor?.type == Sensor.TYPE_MAGNETIC_FIELD) when (accuracy) {
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> {
                rel_kiblat_kalibrasi.visible()
                onStartTimer()
            }
        }
    }

    override fun setMeesageType(): Int {
        return 1
    }

    override fun onOke() {
        MainActivity.restartApp(this, 1)
    }

    override fun onSetViewModel(): KiblatVM = ViewModelProviders.of(
        this,
        BaseViewModelFactory { KiblatVM(GitsApplication.instance) }
    ).get(KiblatVM::class.java)

    override fun clearObserver(viewModel: KiblatVM) {
    }

    override fun onCreateObserver(viewModel: KiblatVM) {

    }

    /**
     * Any GPS change, on or off, reruns start, which rebuilds the compass and may ask for
     * permissions again.
     */
    override fun onGpsStateCallback(state: Boolean) {
        start()
    }

    override fun onStartWork() {

        setupToolbar()

        img_kiblat_kabahDirection.gone()

        // Removing the stored bearing makes getBearing fetch a fresh fix instead of reusing an old
        // one.
        GitsHelper.Preference.removePref(this, QIBLA_DEGREE)

        start()

        mSensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        msensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

        showAds()
    }

    override fun onPositiveDialogClicked(dialogInterface: DialogInterface?, which: Int) {
        dialogInterface?.dismiss()
    }

    override fun onNegativeDialogClicked(dialogInterface: DialogInterface?, which: Int) {
        dialogInterface?.dismiss()
    }

    override fun onStart() {
        super.onStart()

        registerReceiver(gpsStatusReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    override fun onResume() {
        super.onResume()

        // SENSOR_DELAY_GAME asks for frequent updates; the listener is removed again in onPause.
        mSensorManager?.registerListener(this, msensor, SensorManager.SENSOR_DELAY_GAME)

        // Covers compasses created before resume; setupCompass starts one itself when the activity
        // is already resumed.
        compass?.start()
    }

    override fun onStop() {
        unregisterReceiver(gpsStatusReceiver)
        compass?.stop()
        super.onStop()
    }

    override fun onPause() {
        mSensorManager?.unregisterListener(this)
        compass?.stop()
        super.onPause()
    }

    override fun onDestroy() {
        if (::genjiTrackerUtil.isInitialized) genjiTrackerUtil.stopUsingGPS()
        super.onDestroy()
    }

    private fun start() {
        // Without FEATURE_SENSOR_COMPASS only the not-found text is shown and no location work
        // starts.
        if (!checkCompassSupport()) {
            txt_kiblat_compassNotFound.expand()
        } else {
            setupCompass()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty result, as from an interrupted request, is ignored; 123 is the code used in
        // setupCompass.
        if (grantResults.isNotEmpty()) when (requestCode) {
            123 -> {
                // One denial counts as a rejection, even if the other permission was granted.
                val anyPermissionRejected = grantResults.any {
                    it != PackageManager.PERMISSION_GRANTED
                }

                if (anyPermissionRejected) {
                    // The first permission that warrants a rationale opens one dialog and returns;
                    // the toast shows only when none does. Both dialog buttons just dismiss it.
                    permissions.iterator().forEach {
                        if (shouldShowRequestPermissionRationale(it)) {
                            val dialogUtil = DialogUtil(this@KiblatActivity)
                            dialogUtil.openAlertDialog(
                                getString(id.gits.imsakiyah.R.string.app_name),
                                getString(id.gits.imsakiyah.R.string.app_name),
                                false,
                                "Ya",
                                "Tutup",
                                this
                            ).show()
                            return
                        }
                    }
                    showToast(this, "Location permission denied")
                } else {
                    // Both permissions granted, so the bearing can be loaded or computed.
                    getBearing()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_refresh -> {
                // Refresh always takes a new fix, whatever bearing is stored.
                fetchGPS()
            }
            else -> {
                // Returning false lets other handlers process unknown items.
                return false
            }
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.kiblat_menu, menu)
        item = menu?.findItem(R.id.action_refresh)
        // Starts hidden; later calls only change its icon colour.
        item?.isVisible = false
        return true

    }

    private fun setupCompass() {
        // Both coarse and fine location must be granted before the bearing is read.
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            getBearing()
        } else {
            // Below API 23 no request is made, so the bearing is not loaded here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                    ),
                    123
                )
            }
        }

        // The compass is built whether or not permission was granted, so the dial still turns
        // without a bearing.
        compass?.stop()
        compass = GenjiCompass(this)
        compass?.setListener {
            run {
                // Each reading drives the qibla arrow first, then the dial.
                adjustArrowQiblat(it)
                adjustGambarDial(it)
            }
        }
        // When this runs after onResume, as from the GPS callback, onResume will not start the new
        // compass, so it starts here.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            compass?.start()
        }

    }


    private fun setupToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(id.gits.imsakiyah.R.drawable.ic_backpress)
        txt_toolbar_title.text = "Cek Kiblat"
    }

    private fun getAddressByLatLng(lat: Double, lng: Double) {
        try {
            var addresses: List<Address>? = emptyList()

            val geocoder = Geocoder(this, Locale.getDefault())

            try {
                // Asks for at most one address; a failure shows a toast and leaves the list empty.
                addresses = geocoder.getFromLocation(lat, lng, 1)
            } catch (ioException: IOException) {
                showToast(this, "Service not available")
            } catch (illegalArgumentException: IllegalArgumentException) {
                showToast(this, "Invalid lat long used")
            }

            if (addresses!!.isNotEmpty()) {
                val address = addresses[0]
                val addressFragments = (0..address.maxAddressLineIndex).map { address.getAddressLine(it) }
                txt_kiblat_addressDetail.text = addressFragments.joinToString(separator = "\n")
            }
        } catch (e: Exception) {
            // Any other exception is only logged, leaving the address text unchanged.
            e.printStackTrace()
        }
    }

    private fun checkCompassSupport(): Boolean {
        return packageManager
            .hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)
    }

    private fun fetchGPS() {
        // The previous tracker is stopped before a new one replaces it.
        if (::genjiTrackerUtil.isInitialized) genjiTrackerUtil.stopUsingGPS()
        genjiTrackerUtil = GenjiTrackerUtil(this@KiblatActivity)

        if (genjiTrackerUtil.canGetLocation()){
            val latitude = genjiTrackerUtil.getLatitude()
            val longitude = genjiTrackerUtil.getLongitude()

            // A fix within 0.001 degrees of 0,0, such as 0.0005, -0.0002, is treated as no fix:
            // the arrow is hidden, the icon turns red and nothing is saved.
            if (abs(latitude) < 0.001 && abs(longitude) < 0.001){
                img_kiblat_kabahDirection.gone()
                item?.icon = ContextCompat.getDrawable(applicationContext, R.drawable.ic_refresh_red)
            } else {
                item?.icon = ContextCompat.getDrawable(applicationContext, R.drawable.ic_refresh_green)
                getAddressByLatLng(latitude, longitude)

                // Initial great-circle bearing from the user's position to the Kaaba
                val kaabaLat = Math.toRadians(21.422487)
                val userLat = Math.toRadians(latitude)
                // Positive when the target lies east of the user. Example: latitude 0 and
                // longitude 39.826206 give deltaLong 0, so atan2(0, sin(kaabaLat)) is 0, due
                // north.
                val deltaLong = Math.toRadians(39.826206 - longitude)

                val kiblatSudut = Math.toDegrees(
                    atan2(
                        sin(deltaLong) * cos(kaabaLat),
                        cos(userLat) * sin(kaabaLat) - sin(userLat) * cos(kaabaLat) * cos(deltaLong)
                    )
                )

                // atan2 returns -180 to 180 degrees; adding 360 and taking the remainder maps -90
                // to 270 and leaves 45 as 45.
                val finalKiblatSudut = (kiblatSudut + 360) % 360
                // getBearing and adjustArrowQiblat read this value; a result of exactly 0 is
                // treated by both like no stored value.
                GitsHelper.Preference.savePref(this, QIBLA_DEGREE, finalKiblatSudut.toFloat())

                img_kiblat_kabahDirection.visible()

            }
        } else {
            // With location unavailable the settings prompt is shown and the icon turns red,
            // though the arrow is made visible.
            genjiTrackerUtil.showSettingsAlert()
            img_kiblat_kabahDirection.visible()
            showToast(this, "Please enable your GPS phone")
            item?.icon = ContextCompat.getDrawable(applicationContext, R.drawable.ic_refresh_red)
        }
    }

    override fun bindToolbarId(): Int {
       return R.id.toolbar
    }

    private fun getBearing() {
        // A value at or below 0.0001 counts as missing and triggers a GPS fetch; otherwise the
        // stored bearing is reused and labelled as the last location.
        val qiblaDegree = GitsHelper.Preference.getPrefFloat(this, QIBLA_DEGREE) ?: 0f
        if (qiblaDegree <= 0.0001){
            fetchGPS()
        } else {
            txt_kiblat_addressDetail.text = getString(R.string.lokasi_terakhir_digunakan)
            item?.icon = ContextCompat.getDrawable(applicationContext, R.drawable.ic_refresh_red)

            img_kiblat_kabahDirection.visible()
        }

    }

    private fun adjustArrowQiblat(azimuth: Float) {
        // Shows the rounded device azimuth, not the qibla bearing.
        txt_kiblat_kabahDegree.text = "${Math.round(azimuth)}°"

        val qiblaDegree = GitsHelper.Preference.getPrefFloat(this, QIBLA_DEGREE) ?: 0f

        // Rotating by qibla minus azimuth keeps the arrow on the qibla as the phone turns; for
        // qibla 295 and azimuth 10 the arrow ends at 285. Both pivots are the view centre.
        val rotation = RotateAnimation(-currentAzimuth + qiblaDegree, -azimuth + qiblaDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        currentAzimuth = azimuth

        rotation.duration = 500
        rotation.repeatCount = 0
        // fillAfter holds the final angle, so the next animation continues from where this one
        // stopped.
        rotation.fillAfter = true

        img_kiblat_kabahDirection.startAnimation(rotation)
        // The calibration image gets the same rotation as the arrow.
        img_kiblat_kalibrasi.startAnimation(rotation)

        // Visibility is recomputed on every reading from the stored bearing.
        if (qiblaDegree > 0f) {
            img_kiblat_kabahDirection.visible()
            img_kiblat_kalibrasi.visible()
        } else {
            img_kiblat_kabahDirection.gone()
            img_kiblat_kalibrasi.gone()
        }

    }

    private fun adjustGambarDial(azimuth: Float) {
        // Rotating by the negative azimuth turns the dial opposite to the phone, so its north mark
        // follows magnetic north.
        val rotation = RotateAnimation(-currentAzimuth, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        currentAzimuth = azimuth

        rotation.duration = 500
        rotation.repeatCount = 0
        rotation.fillAfter = true

        img_kiblat_normalDirection.startAnimation(rotation)
    }

    private fun onStartTimer() {
        // Each low-accuracy report posts another hide after 3000 ms on the calling thread's
        // looper.
        Handler().postDelayed({
            rel_kiblat_kalibrasi.gone()
        }, 3000)
    }

    private fun showAds() {
        val adRequest = AdRequest.Builder().build()
        // One ad request is made when the screen starts work.
        adView.loadAd(adRequest)
    }

    companion object {
        /**
         * Preference key shared by fetchGPS, getBearing, adjustArrowQiblat and onStartWork.
         */
        private const val QIBLA_DEGREE = "QIBLA_DEGREE"
    }
}
