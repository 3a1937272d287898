/*
 * Process-wide registry that fans chat events out to every registered ImEventListener in order of
 * registration. Callers get the single instance with getInstance, register with addListener and
 * unregister with removeListener. Each dispatch method runs the listeners on the caller's thread.
 */
package com.oblalor.im.net;

import com.oblalor.android.exwebim.data.IMData;

import java.util.ArrayList;
import java.util.List;

public class ImEventDispatcher {

    private static ImEventDispatcher sManager = new ImEventDispatcher();

    private List<ImEventListener> mAllObservers;

    private ImEventDispatcher() {
        mAllObservers = new ArrayList<ImEventListener>();
    }

    public static ImEventDispatcher getInstance() {
        return sManager;
    }

    /**
     * Null is ignored; the same listener added twice is called twice, and one removeListener call
     * removes only one entry.
     */
    public void addListener(ImEventListener observer) {
        if (observer != null) {
            mAllObservers.add(observer);
        }
    }

    public void removeListener(ImEventListener observer) {
        mAllObservers.remove(observer);
    }

    public void dispatchTalkChanged(String talkID) {
        // The size is read once, so a listener added during a dispatch is not called in that pass.
        int len = mAllObservers.size();
        for (int i = 0; i < len; i++) {
            mAllObservers.get(i).onTalkChanged(talkID);
        }
    }

    public void dispatchAdded(IMData newPerson) {
        int len = mAllObservers.size();
        for (int i = 0; i < len; i++) {
            mAllObservers.get(i).onDataAdded(newPerson);
        }
    }

    public void dispatchUpdate(IMData data, Object featureToggleObj) {
        int len = mAllObservers.size();
        for (int i = 0; i < len; i++) {
            mAllObservers.get(i).onDataUpdate(data, featureToggleObj);
        }
    }

}
