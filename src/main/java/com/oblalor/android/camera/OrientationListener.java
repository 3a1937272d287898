/*
 * Stores each sensor reading in the shared CameraPreviewer's sensorValues field, so the previewer
 * always holds the latest values; accuracy changes are ignored.
 */
package com.oblalor.android.camera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class OrientationListener
        implements SensorEventListener {

    final CameraPreviewer cameraPreviewer;

    OrientationListener(CameraPreviewer cameraPreviewer) {
        this.cameraPreviewer = cameraPreviewer;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // The array reference itself is stored, not a copy.
        cameraPreviewer.sensorValues = event.values;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
