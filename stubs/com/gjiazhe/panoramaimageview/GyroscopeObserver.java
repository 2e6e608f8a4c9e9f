package com.gjiazhe.panoramaimageview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** Stand-in for PanoramaImageView's gyroscope observer (com.gjiazhe:PanoramaImageView, not served; a device sensor): it reads no sensor and moves no view. */
public class GyroscopeObserver implements SensorEventListener {

    public void setMaxRotateRadian(double maxRotateRadian) {
    }

    public void register(Context context) {
    }

    public void unregister() {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
