/*
 * Turns accelerometer readings into a steady-or-moving state. Each reading is compared with the
 * previous one on every axis, and its values are then stored in lastX, lastY and lastZ for the
 * next comparison. Registration with sensorManager is left to the caller.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer watcher shared by the camera previews: tracks whether the phone is held steady
 * (motionState 1) or moving (motionState 2; 0 = no reading yet). The preview registers it while
 * it tracks and unregisters it when it stops.
 */
public class ShakeDetector implements SensorEventListener {

    /** A change above this (m/s²) on any axis between two readings counts as movement. */
    private static final float MOVE_THRESHOLD = 1.5f;

    public static ShakeDetector instance;
    public int motionState;
    public boolean moveStarted;
    public float lastX;
    public float lastY;
    public float lastZ;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public OnShakeListener listener;

    /** Set by the preview while it tracks, cleared when it stops. */
    public interface OnShakeListener {
    }

    public ShakeDetector(Context context) {
        // getDefaultSensor returns null on a device without an accelerometer, so accelerometer
        // must be checked before it is registered.
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (this.motionState != 0) {
            // Example: last x 9.8 and new x 11.5 differ by 1.7, which exceeds 1.5, so motionState
            // becomes 2. A following x of 11.6 differs by only 0.1 and gives 1 again.
            boolean moving = Math.abs(x - this.lastX) > MOVE_THRESHOLD || Math.abs(y - this.lastY) > MOVE_THRESHOLD
                    || Math.abs(z - this.lastZ) > MOVE_THRESHOLD;
            // A move starts on the first large change and ends on the next steady reading.
            this.moveStarted = moving;
            this.motionState = moving ? 2 : 1;
        } else {
            // The first reading has nothing to compare with, so it only seeds the last values and
            // reports steady.
            this.motionState = 1;
        }
        this.lastX = x;
        this.lastY = y;
        this.lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
