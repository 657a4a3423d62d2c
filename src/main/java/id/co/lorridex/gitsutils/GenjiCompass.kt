/*
 * Feeds accelerometer and magnetometer readings through a low-pass filter and turns them into a
 * heading passed to the listener. start() registers both sensors and stop() unregisters them. The
 * listener fires only when getRotationMatrix succeeds, which it does not while the gravity array
 * is still near zero after creation.
 */
package id.co.lorridex.gitsutils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

// Compass heading (azimuth in degrees from north) from the accelerometer and the magnetic field sensor.
class GenjiCompass(context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val gravitySensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private val magneticSensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)
    private var listener: ((azimuth: Float) -> Unit)? = null

    fun setListener(listener: (azimuth: Float) -> Unit) {
        this.listener = listener
    }

    fun start() {
        // A sensor missing on the device is null; registerListener then returns false and that
        // sensor never delivers readings.
        sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME)
        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME)
    }

    fun stop() {
        // Unregisters both sensors in one call.
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // low-pass filter against jitter
        val alpha = 0.97f
        val target = if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) gravity else geomagnetic
        // Each reading moves the stored value 3% toward the new one: a stored 10 and a reading of
        // 20 give 10.3. Headings therefore settle slowly and lag quick turns.
        for (i in 0..2) target[i] = alpha * target[i] + (1 - alpha) * event.values[i]
        val r = FloatArray(9)
        // The inclination matrix is required by the call but discarded.
        if (SensorManager.getRotationMatrix(r, FloatArray(9), gravity, geomagnetic)) {
            val orientation = FloatArray(3)
            SensorManager.getOrientation(r, orientation)
            // getOrientation gives the azimuth in radians from -π to π. Adding 360 and taking the
            // remainder maps, for example, -90° to 270°.
            val azimuth = (Math.toDegrees(orientation[0].toDouble()).toFloat() + 360) % 360
            listener?.invoke(azimuth)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
