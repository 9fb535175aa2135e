/*
 * Takes one proximity reading per start. startListenter registers a listener, and the first
 * proximity event reports onCover or onUnCover to the callback and then unregisters. A reading of
 * exactly 0 counts as covered and any other value as uncovered. On MIUI V5 a covered reading keeps
 * the listener for one more second by posting mDelayedUnregister to BackgroundThread's handler.
 */
package com.torsatec.ui.cover;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.watcher.BackgroundThread;

public class ProximityManager {
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private Callback mCallback;
    private final Runnable mDelayedUnregister = new Runnable() {
        @Override
        public void run() {
            unregisterListenerForce();
        }
    };

    private SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                if (event.values[0] == 0.0f) {
                    mCallback.onCover();
                    // On MIUI V5 the listener is unregistered one second later
                    if(PhoneModelUtils.isMiui()
                            && PhoneModelUtils.isMiuiV5()){
                        // Until the post runs, further readings still reach the callback, and each
                        // covered one posts another delayed unregister.
                        BackgroundThread.getHandler().postDelayed(mDelayedUnregister, 1000);
                    }else  {
                        unregisterListenerForce();
                    }
                } else {
                    mCallback.onUnCover();
                    unregisterListenerForce();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Do nothing
        }
    };

    public interface Callback {
        public void onCover();
        public void onUnCover();
    }

    public ProximityManager(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * A pending delayed unregister is cancelled first so it cannot remove the new registration. A
     * null callback only stops listening and keeps the previous callback.
     */
    public void startListenter(Callback callback) {
        BackgroundThread.getHandler().removeCallbacks(mDelayedUnregister);
        unregisterListenerForce();
        if (callback != null) {
            mCallback = callback;
            mSensorManager.registerListener(mSensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

   /**
    * Called from startListenter, from the listener and from the delayed runnable on
    * BackgroundThread's handler.
    */
   public synchronized void unregisterListenerForce() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorListener);
        }
    }
}
