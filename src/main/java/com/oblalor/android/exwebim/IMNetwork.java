/*
 * Keeps a long-lived push connection to the web IM server and issues the HTTP requests that send,
 * acknowledge and list messages. A single instance picks the server endpoints and starts a thread
 * that polls foreground state. openSocket and closeSocket start and stop a ReceiveThread. That
 * thread reconnects in a loop, sends a hand-built HTTP GET and reads the streamed reply as script
 * blocks, passing each one to dealReceiveScript. On each new connection it also fetches messages
 * missed while offline. The mIsMostActive and mNotRecvMsgFetched flags are shared between the
 * receive thread, request callbacks and the foreground checker.
 */
package com.oblalor.android.exwebim;

import android.app.ActivityManager;
import java.nio.charset.UnsupportedCharsetException;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ServiceProtocolBasic;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMParser;
import com.oblalor.android.exwebim.data.IMPollData;
import com.oblalor.android.exwebim.data.database.IMProvider;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lib.util.DLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

public class IMNetwork extends ServiceProtocolBasic {
    /**
     * Top-level message categories.
     */
    public static final int MSG_TYPE_IM = 1;
    public static final int MSG_TYPE_PM = 2;
    public static final int MSG_TYPE_SYSTEM = 3;
    public static final int MSG_TYPE_RSS = 4;

    /**
     * Subtypes for MSG_TYPE_SYSTEM messages.
     */
    public static final int MSG_TYPE_SYSTEM_NORMAL = 1;
    // 发布成功
    public static final int MSG_TYPE_SYSTEM_PUBLISH_SUCCESS = 2;
    // 发布失败
    public static final int MSG_TYPE_SYSTEM_PUBLISH_FAIL = 3;
    // 反馈回复
    public static final int MSG_TYPE_SYSTEM_FEEDBACK_REPLY = 4;
    // 关注简历已查看
    public static final int MSG_TYPE_SYSTEM_RESUME_VIEWED = 5;
    // 啪啪猫 新私信点评
    public static final int MSG_TYPE_SYSTEM_SNOOPY_REVIEW_REMINDER = 15;

    public static final int MSG_TYPE_SYSTEM_PINNED_NEW = 10;
    public static final int MSG_TYPE_SYSTEM_PINNED_MODIFY = 11;
    public static final int MSG_TYPE_SYSTEM_PINNED_NEW_FAILED = 12;
    public static final int MSG_TYPE_SYSTEM_PINNED_MODIFY_FAILED = 13;
    public static final int MSG_TYPE_SYSTEM_PINNED_SUCCESS = 14;

    /**
     * Heartbeat period in milliseconds. Both the socket read timeout and the heartbeat-loss test
     * use this value plus 30000, which is 210000 ms.
     */
    private static final int HEARTBEAT_INTERVAL = 180000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * These are left non-final because the constructor replaces them with the test or web6
     * endpoints.
     */
    public static String BASE_URL_WEBIM_SEND_MSG = "http://webim.example/index.php";
    public static String BASE_URL_WEBIM_RECV_MSG = "webimget.example";
    public static final String BASE_URL_WEBIM_SEND_MSG_TEST = "http://10.3.255.201:17810/index.php";
    public static final String BASE_URL_WEBIM_RECV_MSG_TEST = "10.3.255.201";

    public static final String BASE_URL_WEBIM_SEND_MSG_WEB6 = "http://192.168.113.106:17810/index.php";
    public static String BASE_URL_WEBIM_RECV_MSG_WEB6 = "192.168.113.106";

    /**
     * The constructor overwrites PORT with PORT_TEST or PORT_WEB6 when the matching build flag is
     * set.
     */
    public static int PORT = 80;
    public static int PORT_TEST = 17811;
    public static int PORT_WEB6 = 17811;
    private static IMNetwork instance = null;

    /**
     * Volatile because the receive thread reads it, while closeSocket and request callbacks
     * running on other threads write it.
     */
    private volatile boolean mNotRecvMsgFetched = false;
    /**
     * Cleared when the server sends FORCEOFF. closeSocket and the foreground checker set it back
     * to true. For logged-in users, canConnect returns it.
     */
    private volatile boolean mIsMostActive = true;

    private ReceiveThread mReceiveThread;

    /**
     * Set when a connection is opened and again on every received script block. lostHeartBeat
     * measures time since this value.
     */
    private long mLastHeartBeatRecvTime;

    /**
     * The endpoint statics are switched before any socket is opened. IS_TEST takes priority over
     * IS_WEB6. The foreground checker is started here, so it runs once for the life of the
     * singleton.
     */
    private IMNetwork() {
        if (GJApplication.IS_TEST) {
            BASE_URL_WEBIM_RECV_MSG = BASE_URL_WEBIM_RECV_MSG_TEST;
            PORT = PORT_TEST;
            BASE_URL_WEBIM_SEND_MSG = BASE_URL_WEBIM_SEND_MSG_TEST;
        } else if (GJApplication.IS_WEB6) {
            BASE_URL_WEBIM_RECV_MSG = BASE_URL_WEBIM_RECV_MSG_WEB6;
            PORT = PORT_WEB6;
            BASE_URL_WEBIM_SEND_MSG = BASE_URL_WEBIM_SEND_MSG_WEB6;
        }

        new ForgroundStateChecker().start();
    }

    /**
     * Lazily creates the singleton. Synchronization stops two callers from each starting a
     * foreground checker thread.
     */
    public static synchronized IMNetwork getInstance() {
        if (instance == null) {
            instance = new IMNetwork();
        }
        return instance;
    }

    /**
     * Does nothing when canConnect is false. Otherwise any running receive thread is told to quit
     * before a new one replaces it, so only one reconnect loop stays referenced.
     */
    public synchronized void openSocket() {
        if (canConnect()) {
            if (null != mReceiveThread) {
                mReceiveThread.quit();
            }
            mReceiveThread = new ReceiveThread();
            mReceiveThread.start();
        }
    }

    /**
     * Reports whether a receive thread exists, not whether its socket is currently open.
     */
    public synchronized boolean isConnected() {
        return null != mReceiveThread;
    }

    /**
     * Resets both flags so the next connection fetches offline messages again and is allowed to
     * connect.
     */
    public synchronized void closeSocket() {
        if (mReceiveThread != null) {
            mReceiveThread.quit();
            mReceiveThread = null;
            mNotRecvMsgFetched = false;
            mIsMostActive = true;
        }
    }

    // logged-in users connect unless kicked out by the server; others only if the stored preference allows it
    private boolean canConnect() {
        Context context = GJApplication.getContext();
        if (!LoginHelper.isLogin(context)) {
            SharedPreferences settings = context.getSharedPreferences(
                    "ganjilib-generic", Context.MODE_PRIVATE);
            return settings.getBoolean(
                    "can_establish_push_connection", false);
        }
        return mIsMostActive;
    }

    /**
     * Every second, checks whether the app has just moved to the foreground. For a logged-in user
     * with no receive thread, it forces mIsMostActive back to true so canConnect passes, then
     * reconnects. Exceptions are swallowed so the loop never ends.
     */
    private class ForgroundStateChecker extends Thread {
        boolean mCurrentState = true;

        @Override
        public void run() {
            while (true) {
                try {
                    boolean isOnForeground = isAppOnForeground();
                    // Reacts only to the background-to-foreground transition, not to staying in
                    // the foreground.
                    if (isOnForeground != mCurrentState && isOnForeground) {
                        DLog.i("IMNetwork", "App on foreground");
                        if (LoginHelper.isLogin(GJApplication.getContext())) {
                            if (!isConnected()) {
                                mIsMostActive = true;
                                openSocket();
                            }
                        }
                    }
                    mCurrentState = isOnForeground;
                    sleep(1000);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns true only if a running process is at foreground importance and its name equals the
     * package name. Null process lists and OutOfMemoryError both give false.
     */
    private boolean isAppOnForeground() {
        boolean result = false;
        try {
            Context context = GJApplication.getContext();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses != null) {
                String packageName = context.getPackageName();
                for (RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && appProcess.processName.equals(packageName)) {
                        return true;
                    }
                }
            }
        } catch (OutOfMemoryError e1) {
        }
        return result;
    }

    /**
     * Owns one socket at a time and reconnects until quit() clears mRunning.
     */
    private class ReceiveThread extends Thread {
        private Socket socket;
        private OutputStream outputStream;
        private volatile boolean mRunning = true;

        public ReceiveThread() {
            super("ReceiveThread");
        }

        @Override
        public void run() {
            // Each pass waits 5 seconds in the finally block, even after continue or an exception,
            // so retries are spaced out.
            while (mRunning) {
                try {
                    if (!canConnect()) {
                        continue;
                    }
                    DLog.d("IMNetwork", "openSocket: "
                            + GJApplication.CUSTOMER_ID);

                    // Closes any socket left from the previous pass before a new one is opened.
                    closeSocketIfOpened();

                    socket = new Socket(BASE_URL_WEBIM_RECV_MSG, PORT);
                    // A read that sees nothing for 210000 ms throws SocketTimeoutException.
                    // readScript swallows it, and the outer condition then re-checks the
                    // heartbeat.
                    socket.setSoTimeout(HEARTBEAT_INTERVAL + 30000);
                    outputStream = socket.getOutputStream();

                    String userid = IMDataHelper.getUserID(GJApplication
                            .getContext());
                    StringBuffer buf = new StringBuffer();
                    // Hand-written HTTP/1.1 request. With the headers below, a blank line ends it,
                    // and the server then streams script blocks on the same connection.
                    buf.append("GET /recvmsg?userid=")
                            .append(userid)
                            .append("&version=android_gjsh_")
                            .append(GJApplication.VERSION_NAME)
                            .append("&domain=lxf")
                            .append(" HTTP/1.1\r\n");
                    DLog.d("test", "openSocket:-----------" + buf);

                    buf.append("User-Agent: Android/")
                            .append(GJApplication.VERSION_NAME).append("\r\n");
                    buf.append("Host: ").append(BASE_URL_WEBIM_RECV_MSG)
                            .append(":").append(PORT).append("\r\n");
                    buf.append("Accept: */*\r\n");
                    buf.append("Connection: keep-alive\r\n");
                    buf.append("\r\n");

                    outputStream.write(buf.toString().getBytes());
                    outputStream.flush();

                    // Starting the clock here gives a new connection a full heartbeat window
                    // before lostHeartBeat can fire.
                    mLastHeartBeatRecvTime = SystemClock.elapsedRealtime();

                    if (DLog.isLog) {
                        DLog.d("IMNetwork", buf.toString());
                    }

                    // Cleared for every new connection so offline messages are fetched again after
                    // a reconnect.
                    mNotRecvMsgFetched = false;

                    // Stays on this connection while it is running, connected, heartbeats keep
                    // arriving and urgent data can still be sent. Any failed check drops out to
                    // reconnect.
                    while (mRunning && socket.isConnected() && !lostHeartBeat()
                            && !isServerClose(socket)) {
                        //如果在线读取离线消息
                        if (!mNotRecvMsgFetched) {
                            // The flag becomes true only in the response callback, so each pass
                            // before the response arrives issues another request.
                            fetchNotRecvMsg();
                        }
                        readScript(socket);
                    }
                    DLog.w("IMNetwork", "connection closed");
                } catch (Exception e) {
                    DLog.e("IMNetwork", e);
                } finally {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        /**
         * Errors on close are logged and ignored. A field is nulled only after its own close
         * succeeds.
         */
        private void closeSocketIfOpened() {
            try {
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            } catch (Exception e) {
                DLog.e("IMNetwork", e);
            }
        }

        /**
         * Example: if the last block arrived at 1000 ms, the heartbeat counts as lost once
         * elapsedRealtime passes 211000 ms.
         */
        private boolean lostHeartBeat() {
            return SystemClock.elapsedRealtime() - mLastHeartBeatRecvTime > (HEARTBEAT_INTERVAL + 30000);
        }

        /**
         * Sends one urgent byte as a probe. Any exception is read as a closed connection.
         */
        private Boolean isServerClose(Socket socket) {
            try {
                socket.sendUrgentData(0);
            } catch (Exception e) {
                return true;
            }
            return false;
        }

        /**
         * Closing the socket unblocks a pending read, so the loop sees mRunning false and ends
         * after its 5-second sleep.
         */
        public void quit() {
            mRunning = false;
            closeSocketIfOpened();
        }
    }

    /**
     * Reads the socket stream and dispatches every complete
     * &lt;script&gt;...&lt;/script&gt; block to {@link #dealReceiveScript(String)}.
     *
     * @param socket
     */
    private void readScript(Socket socket) {
        // Returns when the stream ends, on any exception including the read timeout, or after
        // forcing a reconnect. Text buffered but incomplete when it returns is dropped, because
        // the buffer is local.
        try {
            int bytesRead;
            char[] buf = new char[1024];
            // A new reader is made on each call over the same socket stream.
            Reader is = new InputStreamReader(socket.getInputStream(), "UTF-8");
            String endMark = "</script>";
            StringBuilder data = new StringBuilder();
            while ((bytesRead = is.read(buf)) > -1) {
                data.append(buf, 0, bytesRead);

                // One read may hold several blocks or only part of one. The loop below sends each
                // complete block and keeps the rest for later reads.
                int idx = data.indexOf(endMark);
                if (idx > -1) {
                    do {
                        // Example: for "<script>a</script><scr", idx is 9, so the first 18
                        // characters go out and "<scr" stays buffered.
                        String msg = data
                                .substring(0, endMark.length() + idx);

                        if (DLog.isLog) {
                            DLog.d("IMNetwork", "received: " + msg);
                        }
                        dealReceiveScript(msg);

                        data.delete(0, endMark.length() + idx);
                        idx = data.indexOf(endMark);
                    } while (idx > -1);

                    if (data.length() > 0) {
                        DLog.d("IMNetwork", "remain characters["
                                + data.length() + "]: " + data.toString());
                    }
                } else {
                    // Without a closing tag within 20480 characters, the connection is replaced.
                    // closeSocket stops the current receive thread and openSocket starts a new
                    // one.
                    if (data.length() > 20 * 1024) {
                        DLog.d("IMNetwork",
                                "</script> not found in 20k characters, close socket and reconnect...");
                        closeSocket();
                        openSocket();
                        break;
                    }
                    DLog.d("IMNetwork", "partial message, continue to read data...");
                }
            }
        } catch (Exception e) {
            if (DLog.isLog) {
                if (!(e instanceof SocketTimeoutException)) {
                    DLog.e("IMNetwork", e);
                }
            }
        }
    }

    /**
     * Any block, heartbeat or not, refreshes the heartbeat time.
     */
    protected void dealReceiveScript(String script) {
        mLastHeartBeatRecvTime = SystemClock.elapsedRealtime();
        if (script.indexOf("window.parent.GJ.webim.cometMgr.recvHeartbeatMsg();") > -1) {
            // receive heart beat message
        } else if (script.replaceAll("\\s+", "").indexOf(
                "<script>window.parent.GJ.webim.cometMgr"
                        + ".command({\"command\":\"FORCEOFF\"});</script>") > -1) {
            DLog.w("IMNetwork",
                    "kickout by server! connection will be closed and not reconnect again.");
            closeSocket();
            // Must come after closeSocket, which resets the flag to true. While it stays false,
            // canConnect refuses logged-in users until the foreground checker resets it.
            mIsMostActive = false;
        } else {
            // Other blocks are parsed into message data. An empty parse result or a null IMData is
            // ignored.
            String content = IMParser.parseStringFromSocket(script);
            if (!TextUtils.isEmpty(content)) {
                IMData imData = IMData.parseIMData(content);
                if (imData != null) {
                    IMDataHelper.onReceiveMessage(imData, false);
                }
            }
        }
    }

    /**
     * Acknowledges received messages with a POST whose arguments are all in the URL. The ids are
     * joined with commas, so {"a","b"} gives "a,b", and a null or empty array gives an empty
     * string.
     */
    public void receivedCallbackServer(Context context, String talkId,
            String[] msgIds, int channel, RequestListener downloadListener) {
        StringBuilder buf = new StringBuilder(BASE_URL_WEBIM_SEND_MSG);
        StringBuffer sb = new StringBuffer();
        String mIds = null;
        if (msgIds != null && msgIds.length > 0) {
            for (int i = 0; i < msgIds.length - 1; i++) {
                sb.append(msgIds[i] + ",");
            }
            sb.append(msgIds[msgIds.length - 1]);
        }

        mIds = sb.toString();

        buf.append("?");
        buf.append("op=ackRecvMsg");
        buf.append("&");
        buf.append("talkId=" + talkId);
        buf.append("&");
        // Channel 1000 uses the msgId parameter and channels 0 and 1009 use msgIds. Any other
        // channel adds no id parameter.
        if (channel == 1000) {
            buf.append("msgId=" + mIds);
        } else if (channel == 0) {
            buf.append("msgIds=" + mIds);
        } else if (channel == 1009) {
            buf.append("msgIds=" + mIds);
        }
        buf.append("&");
        buf.append("channel=" + channel);
        buf.append("&userId=").append(
                LoginHelper.getLoginId(GJApplication.getContext()));

        HttpPost request = new HttpPost(buf.toString());
        request.setHeader("Accept-Encoding", "gzip");
        RequestEntry entry = new RequestEntry(0,
                request);

        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);

    }

    /**
     * The URL carries the user, mobile type, uuid and domain, and jsonArgs is the body. The tag
     * holds imTalk so the listener can match the response to the message that was sent.
     */
    public void sendMessageRequest(Context context, IMData imTalk,
            String jsonArgs, RequestListener requestListener) {
        StringBuilder buf = new StringBuilder(BASE_URL_WEBIM_SEND_MSG);
        String userId = IMDataHelper.getUserID(context);
        String uuid = GJDataHelper.getUUID(context);
        String customerId = GJApplication.CUSTOMER_ID;
        buf.append("?");
        buf.append("op=sendmsg");
        buf.append("&");
        buf.append("userId=" + userId);
        buf.append("&");
        buf.append("mobileType=" + customerId);
        buf.append("&");
        buf.append("ganji_uuid=" + uuid);
        buf.append("&");
        buf.append("domain=lxf");

        HttpPost httpPost = new HttpPost(buf.toString());
        StringEntity stringEntity;
        try {
            stringEntity = new StringEntity(jsonArgs, HTTP.UTF_8);
            stringEntity.setContentType("application/xml");
            stringEntity.setContentEncoding(HTTP.UTF_8);
            httpPost.setEntity(stringEntity);
        } catch (UnsupportedCharsetException e) {
        }

        RequestEntry entry = new RequestEntry(0,
                httpPost);
        entry.tag = imTalk;
        entry.setRequestListener(requestListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }

    /**
     * Returns without sending when the user id or customer id is empty. Here both values are
     * quoted: userId 42 and type 7 give {"userid":"42","mobiletype":"7"}.
     */
    public void issueGetNewMsgCountRequest(Context context,
            RequestListener downloadListener) {
        String userId = IMDataHelper.getUserID(context);
        String mobileType = GJApplication.CUSTOMER_ID;

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(mobileType)) {
            return;
        }

        String userIdParam = "{\"userid\":\"" + userId + "\",";
        String mobileTypeParam = "\"mobiletype\":\"" + mobileType + "\"";
        String jsonBody = userIdParam + mobileTypeParam + "}";

        RequestEntry entry = new RequestEntry(0,
                getWebIMRequest(context, jsonBody, "GetNewMsgCount"));
        // Tags 1 to 5 on these entries tell one request kind from another in a listener they
        // share.
        entry.tag = 1;
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }

    /**
     * channel = 1009
     */
    public void issueGetNotRecvMsgsRequest(Context context,
            RequestListener downloadListener) {
        String userId = IMDataHelper.getUserID(context);
        String mobileTye = GJApplication.CUSTOMER_ID;

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(mobileTye)) {
            return;
        }

        // Unlike GetNewMsgCount, these values are left unquoted: userId 42 and type 7 give
        // {"userid":42,"mobiletype":7,"channel":1009}.
        String userIdParam = "{\"userid\":" + userId + ",";
        String mobileTypeParam = "\"mobiletype\":" + mobileTye + ",";
        String channelParam = "\"channel\":" + 1009;

        String jsonBody = userIdParam + mobileTypeParam + channelParam + "}";

        RequestEntry entry = new RequestEntry(0,
                getWebIMRequest(context, jsonBody, "GetNotRecvMsgs"));
        entry.tag = 2;
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }

    /**
     * Builds an unquoted JSON body from the paging, since-time, top-count and channel arguments.
     * It returns early when the user or customer id is empty.
     */
    public void issueGetTalksRequest(Context context, int pageNO, int pageSize,
            int sinceTime, int topMsgCount, int channel,
            RequestListener downloadListener) {
        String userId = IMDataHelper.getUserID(context);
        String mobileType = GJApplication.CUSTOMER_ID;

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(mobileType)) {
            return;
        }

        String userIdParam = "{\"userid\":" + userId + ",";
        String mobileTypeParam = "\"mobiletype\":" + mobileType + ",";
        String pageNoParam = "\"pageNo\":" + pageNO + ",";
        String pageSizeParam = "\"pageSize\":" + pageSize + ",";
        String sinceTimeParam = "\"sinceTime\":" + sinceTime + ",";
        String topMsgCountParam = "\"topMsgCount\":" + topMsgCount + ",";
        String channelParam = "\"channel\":" + channel;

        String jsonBody = userIdParam + mobileTypeParam + pageNoParam
                + pageSizeParam + sinceTimeParam + topMsgCountParam
                + channelParam + "}";

        RequestEntry entry = new RequestEntry(0,
                getWebIMRequest(context, jsonBody, "GetTalks"));
        entry.tag = 3;
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }

    public void issueGetTalkRequest(Context context, String talkId,
            int sinceId, int sinceTime, RequestListener downloadListener) {
        String mobileType = GJApplication.CUSTOMER_ID;
        if (TextUtils.isEmpty(talkId) || TextUtils.isEmpty(mobileType)) {
            return;
        }

        StringBuilder buf = new StringBuilder();
        buf.append("{\"talkid\":" + talkId + ",");
        buf.append("\"mobiletype\":" + mobileType + ",");
        // sinceId takes priority over sinceTime, and -1 means unset. When both are -1, the
        // trailing comma is deleted, giving {"talkid":5,"mobiletype":7}.
        if (sinceId != -1) {
            buf.append("\"sinceId\":" + sinceId);
        } else if (sinceTime != -1) {
            buf.append("\"sinceTime\":" + sinceTime);
        } else {
            buf.deleteCharAt(buf.length() - 1);
        }

        String jsonBody = buf.append("}").toString();
        RequestEntry entry = new RequestEntry(0,
                getWebIMRequest(context, jsonBody, "GetTalk"));
        entry.tag = 4;
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }

    /**
     * The talk ids go into one quoted, comma-joined string: {"1","2"} gives "1,2". With no ids the
     * talkids value is left empty. There is no empty user-id check here.
     */
    public void issueDeleteTalksRequest(Context context, String[] talkIds,
            RequestListener downloadListener) {
        String mobileType = GJApplication.CUSTOMER_ID;
        String userId = IMDataHelper.getUserID(context);
        String quotedTalkIds = "";
        if (talkIds != null && talkIds.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("\"");
            for (int i = 0; i < talkIds.length - 1; i++) {
                sb.append(talkIds[i] + ",");
            }
            sb.append(talkIds[talkIds.length - 1]);
            sb.append("\"");
            quotedTalkIds = sb.toString();
        }

        String mobileTypeParam = "{\"mobiletype\":" + mobileType + ",";
        String userIdParam = "\"userid\":" + userId + ",";
        String talkIdsParam = "\"talkids\":" + quotedTalkIds;
        String jsonBody = mobileTypeParam + userIdParam + talkIdsParam + "}";

        RequestEntry entry = new RequestEntry(0,
                getWebIMRequest(context, jsonBody, "DeleteTalks"));
        entry.tag = 5;
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }

    /**
     * Sends nothing when no user ids are given. Unlike the other request builders, this entry gets
     * no tag.
     */
    public void issueGetUserStatussRequest(Context context, String[] userIds,
            RequestListener downloadListener) {
        String mobileType = GJApplication.CUSTOMER_ID;
        String quotedUserIds = "";
        if (userIds != null && userIds.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("\"");
            for (int i = 0; i < userIds.length - 1; i++) {
                sb.append(userIds[i] + ",");
            }
            sb.append(userIds[userIds.length - 1]);
            sb.append("\"");
            quotedUserIds = sb.toString();
        }

        if (TextUtils.isEmpty(quotedUserIds)) {
            return;
        }

        String mobileTypeParam = "{\"mobiletype\":" + mobileType + ",";
        String ids = "\"userids\":" + quotedUserIds;

        String jsonBody = mobileTypeParam + ids + "}";
        RequestEntry entry = new RequestEntry(0,
                getWebIMRequest(context, jsonBody, "GetUserStatuss"));
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }

    /**
     * Asks for messages that arrived while offline, then marks them fetched as soon as any
     * response completes. This happens even on a failure status, so a failed fetch is not retried
     * on this connection.
     */
    private void fetchNotRecvMsg() {
        Context context = GJApplication.getContext();
        issueGetNotRecvMsgsRequest(context, new RequestListener() {

            @Override
            public void onHttpComplete(RequestEntry requestEntry) {
                mNotRecvMsgFetched = true;
                // A status code of 0 is treated as success. The body is then read as an
                // InputStream from userData.
                if (requestEntry.statusCode == 0) {
                    InputStream is = (InputStream) requestEntry.userData;
                    IMPollData notRecvResult = IMParser.parseGetNotRecvMsgs(is);
                    if (notRecvResult != null
                            && notRecvResult.imDataVector != null
                            && notRecvResult.imDataVector.size() > 0) {
                        for (Object imData : notRecvResult.imDataVector) {
                            // Each stored message is passed with true, unlike the live push path
                            // in dealReceiveScript, which passes false.
                            IMDataHelper.onReceiveMessage((IMData) imData, true);
                        }

                        // The provider is notified once, on the UI thread, after the whole batch
                        // is stored.
                        GJApplication.getContext().runOnUiThread(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        IMProvider.getInstance()
                                                .notifyDataSetChanged();
                                    }
                                });
                    }
                }
            }
        });
    }
}
