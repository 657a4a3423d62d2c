/*
 * Tests the qibla screen under Robolectric. Each test fakes a GPS fix and compass sensors with
 * compassPhoneAt, starts KiblatActivity by class name, and reads the bearing the screen stores in
 * preferences. The first test also sends accelerometer and magnetic readings, then checks the
 * heading text, the arrow's rotation target, and that location listeners are added on refresh and
 * removed on close. The other tests check that the bearing waits for the permission result and
 * that it matches known cities.
 */
package id.jalsano.feature_kiblat

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import id.co.lorridex.gitsutils.GitsHelper
import id.jalsano.GeocoderStandIn
import id.jalsano.JalsanoTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.util.ReflectionHelpers

/** The qibla compass (home's menu and the schedule's menu open it) with Robolectric's location and sensors as the device. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocoderStandIn::class])
class KiblatActivityTest : JalsanoTestSupport() {

    private val sensors get() = app.getSystemService(SensorManager::class.java)

    /**
     * reading() looks up sensors with getDefaultSensor, so both sensor types must be added here
     * before any event is built.
     */
    private fun compassPhoneAt(latitude: Double, longitude: Double) {
        gpsOn(location(latitude, longitude))
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true)
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
    }

    /**
     * Nullable: the permission test expects null here while location permission has not yet been
     * granted.
     */
    private fun qibla() = GitsHelper.Preference.getPrefFloat(app, "QIBLA_DEGREE")

    private fun reading(type: Int, vararg values: Float) = SensorEventBuilder.newBuilder()
        .setSensor(sensors.getDefaultSensor(type)).setValues(values).setTimestamp(System.nanoTime()).build()

    @Test
    fun qiblaIsComputedFromTheLocationAndTheCompassFollowsTheSensors() {
        grantLocationPermission()
        compassPhoneAt(-6.2088, 106.8456)
        geocodesTo("Jakarta Pusat")
        val activity = start(KiblatActivity::class.java)

        // Central Jakarta's bearing to the Kaaba is about 295.15° from north, checked to within
        // 0.05°.
        assertEquals(295.15f, qibla()!!, 0.05f)
        assertEquals("Jakarta Pusat, Indonesia", activity.findViewById<TextView>(R.id.txt_kiblat_addressDetail).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.img_kiblat_kabahDirection).visibility)

        // the phone lies flat and points east: the compass reads 90°
        repeat(20) {
            // Gravity only on z means the phone lies flat. The field's horizontal part points
            // along −x, so north is to the phone's left and its top faces east, at azimuth 90°.
            // The negative z part is the field's downward dip.
            shadowOf(sensors).sendSensorEventToListeners(reading(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f))
            shadowOf(sensors).sendSensorEventToListeners(reading(Sensor.TYPE_MAGNETIC_FIELD, -20f, 0f, -40f))
        }
        // Lets the main looper run the text update and the arrow animation queued by the sensor
        // callbacks.
        idle(100)
        assertEquals("90°", activity.findViewById<TextView>(R.id.txt_kiblat_kabahDegree).text.toString())
        // the arrow turns with the phone and stays on the qibla: 295° from north is 205° from the heading
        val arrow = activity.findViewById<View>(R.id.img_kiblat_kabahDirection).animation
        // mToDegrees is read by reflection from the arrow's rotation. It should be 295.15 − 90 =
        // 205.15, with 1° of tolerance.
        assertEquals(205.15f, ReflectionHelpers.getField<Float>(arrow, "mToDegrees"), 1f)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.img_kiblat_kalibrasi).visibility)

        // a refresh asks for a fresh fix again; leaving the screen ends every request for one
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_refresh))
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        assertTrue(locations.locationUpdateListeners.isNotEmpty())
        close(activity)
        assertTrue(locations.locationUpdateListeners.isEmpty())
    }

    @Test
    fun qiblaIsComputedOnceTheLocationPermissionIsGranted() {
        compassPhoneAt(-6.2088, 106.8456)
        val activity = start(KiblatActivity::class.java)
        assertNull(qibla())
        val asked = shadowOf(activity).lastRequestedPermission
        // The result below must be sent back with this same request code.
        assertEquals(123, asked.requestCode)

        grantLocationPermission()
        // The shadow grants the permission first, so the permission check and the delivered result
        // agree.
        activity.onRequestPermissionsResult(123, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertEquals(295.15f, qibla()!!, 0.05f)
    }

    @Test
    fun qiblaBearingForKnownCoordinates() {
        grantLocationPermission()
        // compassPhoneAt replaces the last GPS fix for each city. Every started screen stays open
        // until @After closes it.
        mapOf(
            Pair(51.5074, -0.1278) to 118.99f,   // London
            Pair(40.7128, -74.0060) to 58.48f,   // New York
            Pair(-33.8688, 151.2093) to 277.50f, // Sydney
            Pair(3.5952, 98.6722) to 292.77f     // Medan
        ).forEach { (place, bearing) ->
            compassPhoneAt(place.first, place.second)
            start(KiblatActivity::class.java)
            assertEquals("qibla at $place", bearing, qibla()!!, 0.05f)
        }
    }
}

