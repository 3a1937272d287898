/*
 * Started service whose every start command rebuilds the socket connection through
 * ImConnection.startConnection; START_STICKY asks the system to recreate it after it is killed.
 */
package com.oblalor.android.exwebim;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OpenSocketService extends Service {
    private SocketBinder binder = new SocketBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ImConnection.getInstance().startConnection();
        return START_STICKY;
    }
}
