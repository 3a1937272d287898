package com.oblalor.android.lib.camera;

/**
 * Told by CameraWrapper when the shutter button is tapped or held down.
 */
public interface ShutterListener {
    void onShutterHeld();

    void onShutterPressed();
}
