/*
 * Singleton that owns the chat receive loop and the chat HTTP calls. getInstance builds it lazily
 * and the constructor starts ForegroundMonitor; openSocket, disconnect and reconnect swap the
 * single ReceiveThread under the instance lock. readSocket cuts a socket's stream into frames,
 * onFrame filters them and dispatch broadcasts each parsed ChatSession. The allowed flag gates
 * every openSocket and is cleared by a server force-off frame. sendMessage, deleteMessages and
 * fetchOfflineMessages only queue POST tasks on RequestQueue and report through listeners.
 */
package com.oblalor.android.webim;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.ApiKeys;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.constant.IActionLib;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.webim.chat.ChatSession;
import com.oblalor.android.webim.data.IMParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * The main app's chat connection: keeps the long-poll socket (ReceiveThread), reconnects when the app
 * comes to the foreground (ForegroundMonitor), hands received chats on as broadcasts, and sends and
 * deletes messages over HTTP.
 */
public final class IMConnectionManager {
    public static final String ACTION_IM_MESSAGE = ApiKeys.packageName + ".action.VIEW_IM_MESSAGE";
    /**
     * Holds the same string as ACTION_IM_MESSAGE, so receivers registered under either name get
     * the same intents.
     */
    public static final String actionSystemMessage = ACTION_IM_MESSAGE;
    public static final String ACTION_REFRESH_MESSAGES = ApiKeys.packageName + ".action.REFRESH_MESSAGES";
    public static final String actionPoll = ApiKeys.packageName + ".action.POLLING";

    /** An intent that arrived while the app was not started, to be replayed later. */
    public static Intent pendingIntent;

    private static IMConnectionManager instance;

    /**
     * Set by onFrame for every frame, heartbeats included, in SystemClock.elapsedRealtime
     * milliseconds.
     */
    long lastReceiveTime;
    boolean receiving;
    /**
     * Starts true; once a force-off frame clears it, openSocket, connect and reconnect do nothing
     * until setAllowed(true) is called.
     */
    private boolean allowed = true;
    private ReceiveThread receiveThread;

    private IMConnectionManager() {
        // Runs once per process because the constructor is only reached through getInstance.
        new ForegroundMonitor(this, (byte) 0).start();
    }

    public static synchronized IMConnectionManager getInstance() {
        // Synchronized so two threads cannot build two instances and start two monitors.
        return instance == null ? instance = new IMConnectionManager() : instance;
    }

    public synchronized boolean isConnected() {
        // True only means a receive thread object is held, not that its socket is open.
        return receiveThread != null;
    }

    public synchronized void openSocket() {
        if (isConnectionAllowed()) {
            // The old reader is shut down before it is replaced, so two readers do not run side by
            // side.
            if (receiveThread != null) {
                receiveThread.shutdown();
            }
            receiveThread = new ReceiveThread(this);
            receiveThread.start();
        }
    }

    public void connect() {
        openSocket();
    }

    public synchronized void disconnect() {
        // A no-op when no thread is held; otherwise the reference and the receiving flag are both
        // cleared.
        if (receiveThread != null) {
            receiveThread.shutdown();
            receiveThread = null;
            receiving = false;
        }
    }

    public void reconnect() {
        // When allowed is false this leaves the manager disconnected, since openSocket refuses to
        // start a new thread.
        disconnect();
        openSocket();
    }

    boolean isConnectionAllowed() {
        return allowed;
    }

    void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    /** Reads "</script>"-ended frames from the socket until it closes or times out. */
    void readSocket(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops line breaks, so a frame spread over several lines is joined without
            // them.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                int end;
                // Drains every complete frame in the buffer and keeps the rest for later lines,
                // e.g. "a</script>b</script>c" yields "a</script>" and "b</script>" and leaves
                // "c".
                while ((end = builder.indexOf("</script>")) >= 0) {
                    onFrame(builder.substring(0, end + "</script>".length()));
                    builder.delete(0, end + "</script>".length());
                }
            }
        } catch (Exception e) {
            Logger.error("IMNetwork", e);
        }
    }

    private void onFrame(String frame) {
        // Taken before the heartbeat check so heartbeats also count as received traffic.
        lastReceiveTime = SystemClock.elapsedRealtime();
        if (frame.indexOf("recvHeartbeatMsg();") >= 0) {
            return;
        }
        // Whitespace is stripped first so the command matches however the server spaces it;
        // allowed is cleared before disconnect so no later openSocket reconnects.
        if (frame.replaceAll("\\s+", "").indexOf("command({\"command\":\"FORCEOFF\"})") >= 0) {
            allowed = false;
            disconnect();
            return;
        }
        String content = IMParser.parseStringFromSocket(frame);
        // Frames with no content are dropped; a JSON or session parse failure is logged and only
        // that frame is lost.
        if (!TextUtils.isEmpty(content)) {
            try {
                dispatch(ChatSession.parse(GJApplication.getContext(), new JSONObject(content)));
            } catch (Exception e) {
                Logger.error("IMNetwork", e);
            }
        }
    }

    /** The open chat room gets its own talk's messages; everything else goes to the notification receiver. */
    static void dispatch(ChatSession session) {
        Context context = GJApplication.getContext();
        // getTalkId is used without a null check; a match with currentPostTalkId sends the session
        // to the chat room instead of the notification path.
        boolean open = session.getTalkId(context).equals(IMDataHelper.currentPostTalkId);
        Intent intent = new Intent(open ? IActionLib.ACTION_WEB_IM_MSG_TO_POST_CHAT_ROOM
                : IActionLib.ACTION_WEB_IM_MSG_TO_POST_NOTIFICATION);
        intent.putExtra("recv_webim_result", session);
        context.sendBroadcast(intent);
    }

    /** Fetches the messages sent while no socket was open. */
    void fetchOfflineMessages() {
        Context context = GJApplication.getContext();
        String url = ApiRequests.webimUrl + "?op=getnotrecvmsgs&userId=" + IMDataHelper.getUserID(context)
                + "&channel=0&mobileType=" + GJApplication.appName;
        HttpTask task = new HttpTask(0, new HttpPost(url));
        // The request is a POST with all parameters in the URL and no body; its result goes to
        // OfflineSessionListener.
        task.setListener(new OfflineSessionListener());
        RequestQueue.getInstance().enqueue(task);
    }

    boolean isAppOnForeground() {
        Context context = GJApplication.getContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null process list counts as background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a foreground process whose name equals the package name counts, so other
                // processes of the app are not matched.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Posts the session's JSON to the chat server; the task's tag carries the session. */
    public static void sendMessage(Context context, ChatSession session, String json, HttpCompleteListener listener) {
        String url = ApiRequests.webimUrl + "?op=sendmsg&userId=" + IMDataHelper.getUserID(context)
                + "&mobileType=" + GJApplication.appName + "&ganji_uuid=" + DataUtils.getUUID(context);
        HttpPost post = new HttpPost(url);
        try {
            StringEntity entity = new StringEntity(json, "UTF-8");
            entity.setContentType("application/xml");
            post.setEntity(entity);
        } catch (Exception e) {
        }
        HttpTask task = new HttpTask(0, post);
        // The tag lets the listener tell which session a completed send belongs to.
        task.tag = session;
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    public static void deleteMessages(Context context, String[] msgIds, HttpCompleteListener listener) {
        String url = ApiRequests.webimUrl + "?op=delmsgs&userId=" + IMDataHelper.getUserID(context)
                + "&msgIds=" + TextUtils.join(",", msgIds);
        HttpTask task = new HttpTask(0, new HttpPost(url));
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }
}
