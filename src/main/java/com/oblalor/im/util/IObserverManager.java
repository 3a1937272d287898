package com.oblalor.im.util;

import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.im.data.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class IObserverManager {

    private static IObserverManager sManager = new IObserverManager();

    private List<IObserver> mAllObservers;

    private IObserverManager() {
        mAllObservers = new ArrayList<IObserver>();
    }

    public static IObserverManager getInstance() {
        return sManager;
    }

    public void addObserver(IObserver observer) {
        // Null is ignored, but duplicates are not, so an observer added twice is notified twice.
        if (observer != null) {
            mAllObservers.add(observer);
        }
    }

    public void removeObserver(IObserver observer) {
        mAllObservers.remove(observer);
    }

    /**
     * An overload with arguments, not Object.notifyAll(). It takes no lock.
     */
    public void notifyAll(IObserver sender, String talkID) {
        // Size is read once, so observers must not be added or removed while a notification is in
        // progress.
        int len = mAllObservers.size();
        for (int i = 0; i < len; i++) {
            mAllObservers.get(i).update(sender, talkID);
        }
    }

    public void notifyAllAddUser(IObserver sender, IMData newPerson) {
        int len = mAllObservers.size();
        for (int i = 0; i < len; i++) {
            mAllObservers.get(i).addUser(sender, newPerson);
        }
    }

    public void notifyAllDeleteMsg(IObserver sender, String talkID, IMMessage currentNewMsg) {
        int len = mAllObservers.size();
        for (int i = 0; i < len; i++) {
            mAllObservers.get(i).deleteMsg(sender, talkID, currentNewMsg);
        }
    }

    public void notifyAllDeleteTalk(IObserver sender, String talkID) {
        int len = mAllObservers.size();
        for (int i = 0; i < len; i++) {
            mAllObservers.get(i).deleteTalk(sender, talkID);
        }
    }

}
