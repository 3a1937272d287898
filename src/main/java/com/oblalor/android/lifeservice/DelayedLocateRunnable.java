/*
 * Posted by startLocating with a one-second delay, it starts the real location request unless the
 * fragment has lost its target fragment or its activity is closing.
 */
package com.oblalor.android.lifeservice;

import com.oblalor.android.lib.location.LocationHelper;

/**
 * 延时启动定位
 */
final class DelayedLocateRunnable implements Runnable {
    final LifeServiceFragment owner;

    DelayedLocateRunnable(LifeServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Activity已结束时不再定位
        if (owner.lifeFragment == null || owner.activity == null
                || owner.activity.isFinishing())
            return;

        LocationHelper.getInstance().requestLocation(new LocationCallback(this));
    }
}
