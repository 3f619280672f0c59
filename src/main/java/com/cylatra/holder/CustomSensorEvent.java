/*
 * Reads the accelerometer and reduces each reading to one of four orientation codes, depending on
 * which axis carries more than 5 of the reported acceleration. The code is kept in the static
 * DEGREE, and an event-bus message is posted only when it changes, so receivers read DEGREE rather
 * than a payload. startSensorEvent registers the listener and stopSensorEvent removes it. The
 * static helpers turn a code into a rotation angle, each with its own mapping.
 */
package com.cylatra.holder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;

import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.EventBusType;

public class CustomSensorEvent {
    private static final String TAG = "CustomSensorEventListener";
    public static final int ORIENTATION_POSITIVE_X = 1;
    public static final int ORIENTATION_NAGETIVE_X = 2;
    public static final int ORIENTATION_POSITIVE_Y = 3;
    public static final int ORIENTATION_NAGETIVE_Y = 4;
    private Context mContext;
    private SensorManager mManager;
    private Sensor mSensor;
    private AccelerometerSensorEvent mSensorEvent;
    /**
     * Static, so every instance and any reader share one value; it starts at 0, which matches no
     * orientation code, so the first reading always posts an event.
     */
    public static int DEGREE = 0;
    private Handler mHandler;
    /**
     * Holds the code computed from the latest reading before it is compared with DEGREE.
     */
    private int tempDegree = -1;

    public CustomSensorEvent(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//加速传感器
        mSensorEvent = new AccelerometerSensorEvent();
    }

    public void startSensorEvent() {
        // SENSOR_DELAY_UI sets how often readings arrive; the success result is only logged.
        boolean registerListener = mManager.registerListener(mSensorEvent, mSensor, SensorManager.SENSOR_DELAY_UI);
        log("registerListener : " + registerListener);
    }

    public void stopSensorEvent() {
        try {
            mManager.unregisterListener(mSensorEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class AccelerometerSensorEvent implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // The axes are tested in order, so x wins when two exceed the threshold, e.g. x=6, y=7
            // gives POSITIVE_X; z is read only for logging.
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];
            if (x > 5) {//postive_x
                tempDegree = ORIENTATION_POSITIVE_X;
            } else if (x < -5) {//nagetive_x
                tempDegree = ORIENTATION_NAGETIVE_X;
            } else if (y > 5) {//posive_y
                tempDegree = ORIENTATION_POSITIVE_Y;
            } else if (y < -5) {//nagetive_y
                tempDegree = ORIENTATION_NAGETIVE_Y;

            } else {//right angle
                // When neither x nor y exceeds 5 in magnitude, e.g. the device lying flat,
                // POSITIVE_Y is assumed.
                tempDegree = ORIENTATION_POSITIVE_Y;
            }

            // A device held steady posts nothing after its first change.
            if (tempDegree != DEGREE) {
                DEGREE = tempDegree;
                RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnSensorListener.TYPE_ON_SENSOR_EVENT, null, null);
            }
            log("AccelerometerSensorEvent x:" + x + "  y:" + y + "  z:" + z);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    private void log(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Maps Y codes to 90 and 270 and X codes to 0 and 180; any other value, including the initial
     * 0, gives 90.
     */
    public static int getDegree(int deg) {
        int rotate = 0;
        if (deg == ORIENTATION_POSITIVE_Y) {
            rotate = 90;
        } else if (deg == ORIENTATION_NAGETIVE_Y) {
            rotate = 270;
        } else if (deg == ORIENTATION_POSITIVE_X) {
            rotate = 0;
        } else if (deg == ORIENTATION_NAGETIVE_X) {
            rotate = 180;
        } else rotate = 90;
        Log.i(TAG, "getDegree rotate : " + rotate);
        return rotate;
    }

    /**
     * Same as getDegree except the two Y codes are swapped and the fallback is 270.
     */
    public static int getBackDegree(int deg) {
        int rotate = 0;
        if (deg == ORIENTATION_POSITIVE_Y) {
            rotate = 270;
        } else if (deg == ORIENTATION_NAGETIVE_Y) {
            rotate = 90;
        } else if (deg == ORIENTATION_POSITIVE_X) {
            rotate = 0;
        } else if (deg == ORIENTATION_NAGETIVE_X) {
            rotate = 180;
        } else rotate = 270;
        Log.i(TAG, "getDegree rotate : " + rotate);
        return rotate;
    }

    /**
     * Every code maps differently from getDegree, e.g. POSITIVE_X gives 180 here; the fallback is
     * 270.
     */
    public static int getLandFaceDegree(int deg) {
        int rotate = 0;
        if (deg == ORIENTATION_POSITIVE_Y) {
            rotate = 270;
        } else if (deg == ORIENTATION_NAGETIVE_Y) {
            rotate = 90;
        } else if (deg == ORIENTATION_POSITIVE_X) {
            rotate = 180;
        } else if (deg == ORIENTATION_NAGETIVE_X) {
            rotate = 0;
        } else rotate = 270;

        Log.i(TAG, "getDegree rotate : " + rotate);
        return rotate;
    }

}
