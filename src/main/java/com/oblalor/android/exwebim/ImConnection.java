/*
 * Keeps the instant-messaging connection state: the server address settings, the current socket
 * thread and the reconnect flag. startSocketService starts OpenSocketService only when
 * reconnecting is allowed and no socket thread exists; the service then calls startConnection,
 * which replaces any thread with a new ImSocketThread. readSocket turns a socket's text stream
 * into chunks for onSocketData, which routes each chunk as a heartbeat, a forced-off command or a
 * message. The static HTTP helpers build query URLs on the shared url and enqueue tasks on
 * RequestQueue to fetch offline messages, acknowledge receipt and send messages.
 */
package com.oblalor.android.exwebim;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.ApiKeys;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMParser;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public final class ImConnection {
    /**
     * The host, port and url statics are mutable, and the constructor overwrites them in the test
     * modes, so values read before the first getInstance may differ from those used later.
     */
    public static String host = ApiRequests.webimHost;
    public static final String defaultHost = ApiRequests.serverIp;
    public static int port = 80;
    public static String url = ApiRequests.webimUrl;

    public static final String viewMessageAction = ApiKeys.packageName + ".action.VIEW_MESSAGE";
    public static final String netRecoverAction = ApiKeys.packageName + ".action.NET_RECOVER";

    public static boolean serviceEnabled;
    public static Intent serviceIntent;
    /**
     * Set from elapsedRealtime on every chunk received, not only on heartbeats.
     */
    long lastHeartbeatTime;
    /**
     * Gates startSocketService: the forced-off command clears it, and the watchdog sets it again
     * when the app returns to the foreground.
     */
    boolean shouldReconnect = true;

    private static ImConnection instance;
    private ImSocketThread socketThread;
    /**
     * Untyped list that onSocketData reads as VisitorMsgListener entries, skipping any null slots.
     */
    private List visitorListeners = new ArrayList();

    /**
     * getInstance is the only caller, so one watchdog thread is started for the singleton.
     */
    private ImConnection() {
        //test code
        if (GJApplication.testMode) {
            ImConnection.host = "10.3.255.201";
            ImConnection.port = 17811;
            ImConnection.url = "http://192.168.2.230:17810/index.php";
        } else if (GJApplication.testWeb6) {
            ImConnection.host = ImConnection.defaultHost;
            ImConnection.port = 17811;
            ImConnection.url = "http://192.168.113.106:17810/index.php";
        }
        // 初始化看门狗
        ConnectionWatchdog cw = new ConnectionWatchdog(this);
        cw.start();
    }

    public static synchronized ImConnection getInstance() {
        // Lazy creation under the class lock, so concurrent first calls still build just one
        // instance.
        return instance == null ? instance = new ImConnection() : instance;
    }

    public final synchronized void startSocketService() {
        // A non-null socket thread counts as connected, whatever the socket's real state.
        if (shouldReconnect && !isConnected()) {
            Intent intent = new Intent(GJApplication.getInstance(), OpenSocketService.class);
            GJApplication.getInstance().startService(intent);
        }
    }

    public final synchronized void startConnection() {
        // Any previous thread is shut down and dropped before the new one is created and started.
        stopConnection();
        socketThread = new ImSocketThread(this);
        socketThread.start();
    }

    public final synchronized void stopConnection() {
        // Does nothing when no thread exists; otherwise it also stops OpenSocketService, so a
        // later startSocketService can start it again.
        if (socketThread != null) {
            socketThread.shutdown();
            socketThread = null;
            Intent intent = new Intent(GJApplication.getInstance(), OpenSocketService.class);
            GJApplication.getInstance().stopService(intent);
        }
    }

    private synchronized boolean isConnected() {
        return socketThread != null;
    }

    /**
     * 拉取未接收的离线消息。
     */
    final void fetchOfflineMessages() {
        GJApplication application = GJApplication.getInstance();
        OfflineMsgCallback callback = new OfflineMsgCallback(this);
        // Skipped when either the user id or the app name is empty; the result arrives in
        // OfflineMsgCallback.
        if (!TextUtils.isEmpty(MsgUtils.getUserId(application)) && !TextUtils.isEmpty(GJApplication.appName)) {
            StringBuilder builder = new StringBuilder(url).append("?op=getnotrecvmsgs")
                    .append("&userId=" + MsgUtils.getUserId(application)).append("&channel=0")
                    .append("&mobileType=" + GJApplication.appName);
            HttpPost post = new HttpPost(builder.toString());
            HttpTask task = new HttpTask(0, post);
            task.tag = 2;
            task.setListener(callback);
            RequestQueue.getInstance().enqueue(task);
        }
    }

    /**
     * 从socket按行读取数据，每段以</script>结尾的内容交给onSocketData处理。
     */
    final void readSocket(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            StringBuilder builder = new StringBuilder();
            while (true) {
                // readLine strips line breaks, so the lines are joined with no separator before
                // searching for the terminator.
                String line = reader.readLine();
                if (line == null) {
                    return;
                }
                builder.append(line);
                int indexOf = builder.indexOf("</script>");
                if (indexOf >= 0) {
                    do {
                        // The end index includes the nine-character terminator: with the buffer
                        // holding "a</script>b", indexOf is 1 and the chunk is "a</script>",
                        // leaving "b" to be prefixed to the next line.
                        String message = builder.substring(0, "</script>".length() + indexOf);
                        if (Logger.isDebug) {
                            Logger.verbose("IMNetwork", "received: " + message);
                        }
                        onSocketData(message);
                        builder.delete(0, indexOf + "</script>".length());
                        indexOf = builder.indexOf("</script>");
                    } while (indexOf >= 0);
                    if (builder.length() > 0) {
                        Logger.verbose("IMNetwork",
                                "remain characters[" + builder.length() + "]: " + builder.toString());
                    }
                    continue;
                }
                // A buffer over 20480 characters with no terminator drops the connection and asks
                // for a new service start instead of growing without bound.
                if (builder.length() > 20480) {
                    Logger.verbose("IMNetwork",
                            "</script> not found in 20k characters, close socket and reconnect...");
                    stopConnection();
                    startSocketService();
                    return;
                }
                Logger.verbose("IMNetwork", "partial message, continue to read data...");
            }
        } catch (Exception e) {
            // A read timeout ends the method quietly; other errors are logged in debug builds
            // only. In both cases the method returns.
            if (Logger.isDebug && !(e instanceof SocketTimeoutException)) {
                Logger.error("IMNetwork", e);
            }
        }
    }

    /**
     * ImSocketThread接收到数据的响应函数。
     */
    final void onSocketData(String data) {
        lastHeartbeatTime = SystemClock.elapsedRealtime();

        if (data.indexOf("window.parent.GJ.webim.cometMgr.recvHeartbeatMsg();") >= 0) {
            Logger.info("IMNetwork", "心跳------------------------------");
        } else if (data.replaceAll("\\s+", "").indexOf("<script>window.parent.GJ.webim.cometMgr.command({\"command\":\"FORCEOFF\"});</script>") >= 0) {
            // 处理服务端强制关闭链接消息
            Logger.info("IMNetwork", "服务端下发的关闭连接指令");
            // The command is matched after removing all whitespace. Clearing the flag keeps
            // startSocketService from reconnecting until the watchdog sets it again.
            shouldReconnect = false;
            stopConnection();
        } else {
            Logger.info("IMNetwork", "收到内容：" + data);
            // The payload extracted from the chunk is parsed into IMData and handed to
            // handleReceivedData as a single, non-poll message.
            String str = IMParser.parseStringFromSocket(data);
            if (!TextUtils.isEmpty(str)) {
                IMData imData = IMData.parseIMData(str);
                if (imData != null) {
                    Logger.debug("test", "----------------在线消息 获取-----imData=" + imData.toJSON());
                    MsgUtils.handleReceivedData(imData, false, true);
                }
            } else {
                if (data.indexOf("window.parent.GJ.webim.cometMgr.recvData(", 0) != -1) {
                    Logger.debug("Visitor", "get visitor msg");
                    for (int n = 0; n < visitorListeners.size(); n++) {
                        if (visitorListeners.get(n) != null) {
                            if (((VisitorMsgListener) visitorListeners.get(n)).isActive()) {
                                visitorListeners.get(n);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Message ids are joined with commas, so {"7","9"} becomes "7,9". A null or empty array sends
     * an empty value. Channel 1000 uses the parameter name msgId and every other channel uses
     * msgIds. The user id comes straight from LoginManager, without the UUID fallback that
     * MsgUtils.getUserId applies.
     */
    public static void ackReceivedMsgs(String talkId, String[] msgIds, int channel, HttpCompleteListener callback) {
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("?op=ackRecvMsg");
        urlBuilder.append("&talkId=" + talkId);

        StringBuilder msgIdsBuilder = new StringBuilder();
        if (msgIds != null && msgIds.length > 0) {
            for (int i = 0; i < msgIds.length; ++i) {
                if (i != msgIds.length - 1) {
                    msgIdsBuilder.append(msgIds[i] + ",");
                } else {
                    msgIdsBuilder.append(msgIds[i]);
                }
            }
        }

        if (channel == 1000) {
            urlBuilder.append("&msgId=" + msgIdsBuilder.toString());
        } else {
            urlBuilder.append("&msgIds=" + msgIdsBuilder.toString());
        }
        urlBuilder.append("&channel=" + channel);
        GJApplication.getInstance();
        urlBuilder.append("&userId=" + LoginManager.getUserId());

        HttpPost post = new HttpPost(urlBuilder.toString());
        post.setHeader("Accept-Encoding", "gzip");
        HttpTask task = new HttpTask(0, post);
        task.setListener(callback);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * The message travels as a UTF-8 application/xml body. If building the entity throws, the post
     * is sent with no body. The task tag carries imData, so the callback can reach it from the
     * task.
     */
    public static void sendMessage(Context context, IMData imData, String msg, HttpCompleteListener callback) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?op=sendmsg");
        sb.append("&userId=" + MsgUtils.getUserId(context));
        sb.append("&mobileType=" + GJApplication.appName);
        sb.append("&ganji_uuid=" + DataUtils.getUUID(context));
        sb.append("&domain=lxf");

        HttpPost post = new HttpPost(sb.toString());
        try {
            StringEntity entity = new StringEntity(msg, "UTF-8");
            entity.setContentType("application/xml");
            entity.setContentEncoding("UTF-8");
            post.setEntity(entity);
        } catch (Exception ignored) {
        }
        HttpTask task = new HttpTask(0, post);
        task.tag = imData;
        task.setListener(callback);
        RequestQueue.getInstance().enqueue(task);
    }
}
