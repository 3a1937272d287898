package com.oblalor.im.store;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.database.ImDataManager;
import com.oblalor.android.garield.database.ImDataHandler;
import com.oblalor.im.data.ExIMMsg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Saves received chat data (messages and the talk row) and tells the registered StoreListeners.
 */
public final class ChatDataManager {
    private static ChatDataManager instance;

    public final List listeners = new CopyOnWriteArrayList();
    private final Context context;
    private final MessageStorer storer;

    private ChatDataManager(Context context) {
        this.context = context;
        this.storer = new ImDataHandler(context);
    }

    public static synchronized ChatDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatDataManager(context != null ? context.getApplicationContext() : GJApplication.getContext());
        }
        return instance;
    }

    public void addListener(StoreListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(StoreListener listener) {
        listeners.remove(listener);
    }

    /**
     * isSingleMsg is false for all but the last item of an offline batch; only the last one notifies.
     */
    public void store(IMData data, boolean isPoll, boolean isSingleMsg) {
        if (data == null || data.msgs == null || data.msgs.isEmpty()) {
            return;
        }
        String userId = MsgUtils.getUserId(context);
        String talkId = data.getTalkId(context);
        if (TextUtils.isEmpty(talkId)) {
            return;
        }
        storer.beforeStore(data);
        ImDataManager manager = ImDataManager.getInstance();
        for (Object msg : data.msgs) {
            manager.saveMsg(userId, talkId, (ExIMMsg) msg);
        }
        data.msg = (ExIMMsg) data.msgs.lastElement();
        // MsgUtils.emptyText holds the talk id of the chat room on screen: its messages are read at once
        boolean open = talkId.equals(MsgUtils.emptyText);
        data.msgNewCount = open ? 0 : data.msgs.size();
        manager.saveTalkDetail(context, userId, data);
        if (isSingleMsg && !open) {
            storer.doStore(data);
        }
        storer.afterStore(data);
        notifyChatRoom(data);
    }

    public void notifyChatRoom(IMData data) {
        for (Object listener : listeners) {
            ((StoreListener) listener).onStored(data);
        }
    }

    /** True when both talks are about the same post. */
    public static boolean isSamePost(IMData a, IMData b) {
        String p1 = a.post != null ? a.post.postId : null;
        String p2 = b.post != null ? b.post.postId : null;
        return TextUtils.equals(p1, p2);
    }
}
