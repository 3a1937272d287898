package com.oblalor.android.camera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by CameraPicker (action <package>.camera.action.CameraService) for as long as the camera
 * screen lives, so the process keeps service priority while photos are being saved.
 */
public class CameraService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
