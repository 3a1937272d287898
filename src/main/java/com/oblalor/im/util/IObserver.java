package com.oblalor.im.util;

import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.im.data.IMMessage;

/**
 * sender identifies the observer that raised the event, so receivers can tell their own events
 * apart.
 */
public interface IObserver {
    public void update(IObserver sender, String talkID);

    public void addUser(IObserver sender, IMData user);

    public void deleteMsg(IObserver sender, String talkID, IMMessage currentNewMsg);

    public void deleteTalk(IObserver sender, String talkID);
}
