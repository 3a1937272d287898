/*
 * Checked exception that carries either a message or an underlying cause.
 */
package com.oblalor.android.lib.camera;

public class CameraHardwareException extends Exception {
    private static final long serialVersionUID = 9143559222080303120L;

    public CameraHardwareException(String msg) {
        super(msg);
    }

    public CameraHardwareException(Throwable t) {
        super(t);
    }
}
