/*
 * Binder that carries a reference to the OpenSocketService that created it.
 */
package com.oblalor.android.exwebim;

import android.os.Binder;

public final class SocketBinder extends Binder {

    final OpenSocketService service;

    public SocketBinder(OpenSocketService service) {
        this.service = service;
    }
}
