/*
 * Runs the camera preview on this surface only while the surface exists. surfaceCreated marks it
 * ready and calls startPreview; surfaceDestroyed clears the flag and calls stopPreview, which
 * releases the camera. startPreview opens the camera when none is held, but starts the preview
 * only once the surface is ready, so an early call just opens the camera. The orientation sensor
 * listener is registered and unregistered alongside the preview, and takePicture freezes its
 * readings for the shot.
 */
package com.oblalor.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.oblalor.android.lib.camera.CameraCallback;

/**
 * Camera preview surface of CameraPicker: opens the back camera while shown, follows the device
 * orientation and hands each picture to PictureSaver.
 */
public class CameraPreviewer extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * takePicture clones this array into pictureSensorValues, so later writes to it don't change
     * the values kept for that shot.
     */
    float[] sensorValues;
    float[] pictureSensorValues;
    int cameraId = 0;
    boolean landscape;
    CameraCallback pictureListener;
    private Camera camera;
    private boolean surfaceReady;
    private final SensorManager sensorManager;
    private final OrientationListener orientationListener = new OrientationListener(this);

    public CameraPreviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setCallback(CameraCallback callback) {
        pictureListener = callback;
    }

    public void startPreview() {
        if (sensorManager != null) {
            sensorManager.registerListener(orientationListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);
        }
        try {
            if (camera == null) {
                camera = Camera.open(cameraId);
            }
            if (surfaceReady && camera != null) {
                // A surface wider than it is tall keeps display orientation 0; otherwise the
                // preview is turned 90 degrees.
                landscape = getWidth() > getHeight();
                camera.setDisplayOrientation(landscape ? 0 : 90);
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
                if (pictureListener != null) {
                    pictureListener.onPreviewStateChanged(true);
                }
            }
        } catch (Exception e) {
            // A failure to open or start the camera goes to the listener instead of being thrown.
            if (pictureListener != null) {
                pictureListener.onError(e);
            }
        }
    }

    public void stopPreview() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(orientationListener);
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Clearing the field lets the next startPreview open the camera again.
            camera = null;
        }
    }

    public void takePicture() {
        if (camera != null) {
            pictureSensorValues = sensorValues == null ? null : sensorValues.clone();
            camera.takePicture(null, null, new PictureSaver(this));
        }
    }

    public void release() {
        stopPreview();
        pictureListener = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
    }
}
