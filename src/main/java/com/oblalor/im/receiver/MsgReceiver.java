/*
 * Turns new-message broadcasts into stored chat rows, listener callbacks and an optional
 * status-bar notification. It is a single shared instance, and `register` must be called before it
 * receives anything. `onReceive` sends both message actions to `update`, with a flag that picks
 * one message or a batch in `data.msgs`. `update` resolves the intent's key into an `IMData` and
 * writes it through the inner helper. It then calls every listener and may notify.
 * `IMDataHelper.currentPostTalkId` is shared state that the helper and `update` both read to tell
 * whether that talk is open on screen.
 */
package com.oblalor.im.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.datamode.GJNotificationSetting;
import com.oblalor.android.exwebim.IMDataHelper;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.database.IMSQLHelper;
import com.oblalor.android.exwebim.data.database.IMUserListTable;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MsgReceiver extends BroadcastReceiver {

    /**
     * Action for a broadcast that carries one message in `data.msg`, stored by `storeData`.
     */
    public static final String BROADCAST_RECEIVER_NEW_MSG = "com.oblalor.receiver.newmsg";


    /**
     * Action for a broadcast that carries a batch in `data.msgs`, stored by `storeNotReceiveData`.
     */
    public static final String BROADCAST_NOT_RECEIVER_NEW_MSG = "com.oblalor.receiver.not.receiver.newmsg";

    /**
     * Created lazily by `getInstance` and then reused for every later call.
     */
    private static MsgReceiver receiver;

    private IMDataBaseHelper helper = new IMDataBaseHelper();

    public List<MsgListener> mListeners = new ArrayList<MsgListener>();

    /**
     * One fixed id, so each new notification replaces the previous one and `cancelNotification`
     * can remove it.
     */
    private static final int NOTIFY_IM_ID = 0;

    private Context mContext;

    public interface MsgListener {

        void onReceiverDetailMsg(IMData data);

    }

    private MsgReceiver(Context context) {
        super();
        // Takes the application context from `GJApplication`, not the argument; the helper and
        // `showNotify` use it.
        mContext = GJApplication.getContext();
    }


    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static MsgReceiver getInstance(Context context) {
        if (receiver == null) {
            receiver = new MsgReceiver(context);
        }
        return receiver;
    }

    public void addListener(MsgListener listener) {
        // Inserts at the head, so adding A then B gives [B, A] and B is called back first.
        mListeners.add(0, listener);
    }

    public void removeListener(MsgListener listener) {
        mListeners.remove(listener);
    }


    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Null or empty actions are ignored, as is any action not matched below.
        if (action == null || action.length() == 0) {
            return;
        }
        // This action passes the filter set up in `register` but ends here with no effect.
        if (action.equals("com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE")) {
            return;
        }

        if (action.equals(BROADCAST_RECEIVER_NEW_MSG)) {
            update(intent, false);
        } else if (action.equals(BROADCAST_NOT_RECEIVER_NEW_MSG)) {
            update(intent, true);
        }
    }

    private void update(Intent intent, boolean isNotReceivedMsg) {
        // A null result means nothing is stored, no listener is called and no notification is
        // shown.
        IMData imData = parseIntent(intent);
        if (imData != null) {
            if (isNotReceivedMsg) {
                helper.storeNotReceiveData(imData);
            } else {
                helper.storeData(imData);
            }

            // Listeners run after the write, so `imUserListId` is already set whenever the
            // talk-details save returned a URI.
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onReceiverDetailMsg(imData);
            }

            if (GJApplication.isLazyHouseClient) {
                // Notifies only when no talk id is set, that is, when it is null or empty.
                if (TextUtils.isEmpty(IMDataHelper.currentPostTalkId)) {
                    showNotify(imData);
                }
            }
        }
    }

    private void showNotify(IMData data) {
        if (data != null) {
            Notification notification = new Notification();
            // Auto-cancel removes the notification when it is tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            notification.icon = R.drawable.icon;
            // The other user's name followed by a fixed suffix; it serves as both ticker and
            // title.
            String tickerText = data.getPairUserName(mContext) + "\u53d1\u6765\u65b0\u6d88\u606f";
            notification.tickerText = tickerText;
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.when = System.currentTimeMillis();

            String content = IMDataHelper.getTickerContent(data);

            Intent intent = new Intent("com.oblalor.garield.action.newmessage");
            // Request code 0 and flags 0 give an intent that opens the activity handling this
            // action.
            PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

            notification.setLatestEventInfo(mContext, tickerText, content, pIntent);

            NotificationManager nm = (android.app.NotificationManager) mContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            // The returned notification may be null, in which case nothing is posted.
            notification = Utils.applyNotificationSetting(1, notification, GJNotificationSetting
                    .getNotifactionSetting());
            if (null != notification) {
                nm.notify(NOTIFY_IM_ID, notification);
            }
        }
    }

    /**
     * Static, so callers can clear the notification posted under `NOTIFY_IM_ID` without an
     * instance.
     */
    public static void cancelNotification(Context context) {
        NotificationManager nm = (android.app.NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFY_IM_ID);
    }


    private IMData parseIntent(Intent intent) {
        // The extra holds a lookup key, not the data itself; `IMDataHelper.get` resolves it.
        String key = intent.getStringExtra("recv_webim_result");
        IMData data = null;
        if (!TextUtils.isEmpty(key)) {
            Object object = IMDataHelper.get(key, true);
            if (object != null && object instanceof IMData) {
                data = (IMData) object;
            }
        }

        return data;
    }

    /**
     * Subscribes for all three actions; the log line records the current listener count.
     */
    public void register(Context context) {
        Log.i("test", " msgreceiver--   register=" + mListeners.size());
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_RECEIVER_NEW_MSG);
        filter.addAction(BROADCAST_NOT_RECEIVER_NEW_MSG);
        filter.addAction("com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE");
        context.registerReceiver(this, filter);
    }

    public void unRegister(Context context) {
        // Android throws `IllegalArgumentException` if this receiver is not registered on that
        // context.
        context.unregisterReceiver(this);
    }

    /**
     * Inner class that uses the outer `mContext` for every database call.
     */
    private class IMDataBaseHelper {

        private List<String> allTalkIds;

        IMDataBaseHelper() {
            allTalkIds = new ArrayList<String>();
        }

        /**
         * Appends the talk id of each of the current user's talks; a null query result leaves the
         * list unchanged.
         */
        void init() {
            String userId = IMDataHelper.getUserID(mContext);
            Vector<IMData> detailedLists = IMUserListTable.queryAllTalks(mContext, userId);
            if (detailedLists != null) {
                for (int i = 0; i < detailedLists.size(); i++) {
                    IMData data = detailedLists.elementAt(i);
                    allTalkIds.add(data.getTalkId(mContext));
                }
            }
        }

        /**
         * Order: save the message, copy its row id onto the message's details, save the talk row,
         * then adjust the unread count.
         */
        void storeData(IMData data) {
            String userId = IMDataHelper.getUserID(mContext);
            String talkId = data.getTalkId(mContext);

            //聊天记录中插入新的消息
            Uri uri = IMSQLHelper.getInstance().saveMsg(mContext, userId, talkId, data.msg);
            setTableIdToMsg(data.msg, uri);


            //修改列表页面时间,未读数
            uri = IMSQLHelper.getInstance().saveTalkDetails(mContext, userId, data);
            if (uri != null) {
                // `parseId` reads the last path segment as a long, which is then narrowed to int.
                data.imUserListId = (int) ContentUris.parseId(uri);
            }

            // When this talk is open the count is set to -1; otherwise it goes up by one, so 3
            // becomes 4.
            if (talkId.equals(IMDataHelper.currentPostTalkId)) {//如果在当前聊天界面，将未读数设置为-1
                IMSQLHelper.getInstance().updateTalkDetailsMsgNewCount(mContext, userId, talkId, -1);
            } else {
                int count = IMSQLHelper.getInstance().getNewMsgCount(mContext, userId, talkId);
                IMSQLHelper.getInstance().updateTalkDetailsMsgNewCount(mContext, userId, talkId, count + 1);
            }

        }

        /**
         * Does nothing when the uri or the contents are null; each non-null detail gets the same
         * id, for example 57 for a uri ending /57.
         */
        private void setTableIdToMsg(ExIMMsg msg, Uri uri) {
            if (uri != null) {
                int id = (int) ContentUris.parseId(uri);
                if (msg.contents != null) {
                    for (int i = 0; i < msg.contents.size(); i++) {
                        IMMessage detail = msg.getDetailMsg(i);
                        if (detail != null) {
                            detail.imChatTableId = id;
                        }
                    }
                }
            }
        }

        /**
         * 存储已发送，且未接收的消息
         */
        void storeNotReceiveData(IMData data) {
            String userId = IMDataHelper.getUserID(mContext);
            String talkId = data.getTalkId(mContext);


            // Counts every entry of `data.msgs`, including null ones that are skipped below.
            int newMsgCount = 0;
            //聊天记录中插入新的消息
            if (data.msgs != null) {
                newMsgCount = data.msgs.size();
                for (int i = 0; i < newMsgCount; i++) {
                    ExIMMsg msg = (ExIMMsg) data.msgs.elementAt(i);
                    if (msg != null) {
                        // Each message gets its own row, so each message's details carry that
                        // message's row id.
                        Uri uri = IMSQLHelper.getInstance().saveMsg(mContext, userId, talkId, msg);
                        if (uri != null) {
                            setTableIdToMsg(msg, uri);
                        }
                    }
                }
            }


            //修改列表页面时间,未读数
            Uri uri = IMSQLHelper.getInstance().saveTalkDetails(mContext, userId, data);
            if (uri != null) {
                data.imUserListId = (int) ContentUris.parseId(uri);
            }


            // An open talk gets -1; otherwise 2 stored unread plus 3 messages gives 5. An empty or
            // null list leaves the count as it is.
            if (talkId.equals(IMDataHelper.currentPostTalkId)) {//如果在当前聊天界面，将未读数设置为-1
                IMSQLHelper.getInstance().updateTalkDetailsMsgNewCount(mContext, userId, talkId, -1);
            } else if (newMsgCount > 0) {
                int count = IMSQLHelper.getInstance().getNewMsgCount(mContext, userId, talkId);
                IMSQLHelper.getInstance().updateTalkDetailsMsgNewCount(mContext, userId, talkId, count + newMsgCount);
            }

        }


    }


}
