/*
 * Wraps the proximity sensor: once started, each reading becomes one handler message,
 * TYPE_NEAR_SCREEN when the value truncates to 0 and TYPE_FAR_AWAY_SCREEN otherwise.
 * isSensorRunning reports whether start was called more recently than stop.
 */
package com.cylatra.holder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.cylatra.utils.LogUtils;

public class DistanceSensorManager {
    private static final String TAG = DistanceSensorManager.class.getSimpleName();
    /**
     * Message codes sent to the handler given to the constructor; receivers switch on them as
     * what.
     */
    public static final int TYPE_NEAR_SCREEN = 0x6001;
    public static final int TYPE_FAR_AWAY_SCREEN = 0x6002;
    private Context mContext;
    private SensorManager mManager;
    private Sensor mSensor;
    private DistanceSensorListener mSensorListener;

    private Handler mHandler;
    private boolean isDistanceSensorRunning = false;

    public DistanceSensorManager(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        mManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);//距离传感器
        mSensorListener = new DistanceSensorListener();
    }

    public void startSensorEvent() {
        boolean registerListener = mManager.registerListener(mSensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        // The flag follows the calls made, not the registration result, which is only logged.
        isDistanceSensorRunning = true;
        log("registerListener : " + registerListener);
    }

    public void stopSensorEvent() {
        try {
            mManager.unregisterListener(mSensorListener);
            isDistanceSensorRunning = false;
            log("stopSensorEvent ...");
        } catch (Exception e) {
            e.printStackTrace();
            // The flag is cleared whether or not unregistering throws.
            isDistanceSensorRunning = false;
        }
    }

    public boolean isSensorRunning() {
        return isDistanceSensorRunning;
    }

    private class DistanceSensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // The cast truncates toward zero, e.g. 0.5 becomes 0 and counts as near while 5.0
            // counts as far; the maximum range is only logged.
            int value = (int) sensorEvent.values[0];
            float maximumRange = mSensor.getMaximumRange();

            log("values[0] : " + value + "   getMaximumRange : " + maximumRange);
            if (value == 0.0) {
                // A message is sent on every reading, so repeated readings send repeated messages.
                mHandler.sendEmptyMessage(TYPE_NEAR_SCREEN);
            } else {
                mHandler.sendEmptyMessage(TYPE_FAR_AWAY_SCREEN);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    private void log(String msg) {
        LogUtils.i(TAG, msg);
    }
}
