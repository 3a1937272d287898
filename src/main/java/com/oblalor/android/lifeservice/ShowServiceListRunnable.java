/*
 * Carries the parsed columns to the UI thread and displays them with notify true, so they are also
 * saved for reuse.
 */
package com.oblalor.android.lifeservice;

import java.util.Vector;

final class ShowServiceListRunnable implements Runnable {
    final Vector items;
    final ServiceHttpListener owner;

    ShowServiceListRunnable(ServiceHttpListener serviceHttpListener, Vector serviceItems) {
        owner = serviceHttpListener;
        items = serviceItems;
    }

    public final void run() {
        owner.owner.showServiceList(items, true);
    }
}
