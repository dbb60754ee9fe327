package com.app.rtt.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer and reports when the device starts to move: a change of the
 * acceleration vector by more than THRESHOLD m/s² between two readings after at least STILL_MS
 * without such a change.
 */
public class AccelerometerManager {

    public interface MotionListener {
        void onMotionStart();
    }

    private static final float THRESHOLD = 1.5f;
    private static final long STILL_MS = 2 * 60 * 1000;

    // Set before a start in eco mode: the device then counts as still from the start, so its
    // first movement is reported. Otherwise it counts as moving until it has been still.
    private static boolean firstRun = false;

    private final SensorManager sensorManager;
    private final MotionListener listener;
    private float[] last;
    private long lastMotion;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            onReading(event.values, System.currentTimeMillis());
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static void configure_first_run(boolean first_run) {
        firstRun = first_run;
    }

    public AccelerometerManager(Context context, MotionListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    /**
     * Starts listening; false when the device has no accelerometer.
     */
    public boolean start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return false;
        }
        last = null;
        lastMotion = firstRun ? 0 : System.currentTimeMillis();
        firstRun = false;
        return sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        sensorManager.unregisterListener(sensorListener);
    }

    private void onReading(float[] values, long now) {
        float[] previous = last;
        last = new float[] {values[0], values[1], values[2]};
        // The first reading is the reference.
        if (previous == null) {
            return;
        }
        float dx = values[0] - previous[0];
        float dy = values[1] - previous[1];
        float dz = values[2] - previous[2];
        if (Math.sqrt(dx * dx + dy * dy + dz * dz) > THRESHOLD) {
            boolean wasStill = now - lastMotion >= STILL_MS;
            lastMotion = now;
            if (wasStill) {
                listener.onMotionStart();
            }
        }
    }
}
