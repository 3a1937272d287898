package com.oblalor.im.net;

import com.oblalor.android.exwebim.data.IMData;

/**
 * Receives the chat events that ImEventDispatcher hands on: a talk added, a talk updated, a talk changed.
 */
public interface ImEventListener {
    public void onTalkChanged(String talkID);

    public void onDataAdded(IMData user);

    public void onDataUpdate(IMData data, Object featureToggleObj);
}
