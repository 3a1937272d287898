/*
 * Keeps a long-lived push connection to the chat server and issues the HTTP requests for sending,
 * acknowledging and querying messages. The singleton's constructor picks the test or alternate
 * hosts and starts a one-second foreground poller. openSocket starts a ReceiveThread that opens a
 * raw socket, writes a hand-built GET request and then reads <script>…</script> chunks until the
 * heartbeat lapses or the link drops, retrying every five seconds. Each complete chunk goes to
 * dealReceiveScript, which refreshes the heartbeat time, ignores heartbeats, blocks reconnection
 * on a force-off command, and otherwise parses the message and hands it to IMDataHelper. Offline
 * messages are fetched through fetchNotRecvMsg until a fetch succeeds on the current connection,
 * and the other request methods build JSON or query strings and queue them on ServiceClient with
 * the caller's listener.
 */
package com.oblalor.android.webim;

import android.app.ActivityManager;
import java.nio.charset.UnsupportedCharsetException;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ServiceProtocolBasic;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.webim.data.IMData;
import com.oblalor.android.webim.data.IMParser;
import com.oblalor.android.webim.data.IMPollData;
import com.oblalor.android.webim.data.database.IMProvider;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

/**
 * The JSON-based calls get their HTTP request from getWebIMRequest, which this class inherits
 * rather than defines.
 */
public class IMNetwork extends ServiceProtocolBasic {
    private static final String TAG = "IMNetwork";

    /**
     * Receive host, send URL and port are mutable statics because the private constructor replaces
     * them with the test or alternate values when the matching GJApplication flag is set; every
     * later reader sees the replaced values.
     */
    public static String   BASE_URL_WEBIM_SEND_MSG        = "http://webim.chat-host.example/index.php";
    public static String   BASE_URL_WEBIM_RECV_MSG        = "webimget.chat-host.example";
    public static final String   BASE_URL_WEBIM_SEND_MSG_TEST     = "http://10.3.255.201:17810/index.php";
    public static final String   BASE_URL_WEBIM_RECV_MSG_TEST     = "10.3.255.201";
    public static final String   BASE_URL_WEBIM_SEND_MSG_WEB6     = "http://192.168.113.106:17810/index.php";
    public static String   BASE_URL_WEBIM_RECV_MSG_WEB6     = "192.168.113.106";
    /**
     * Port for the push socket; the receive thread connects to BASE_URL_WEBIM_RECV_MSG on it and
     * repeats it in the Host header.
     */
    public static int PORT = 80;
    public static int PORT_TEST = 17811;
    public static int PORT_WEB6 = 17811;
    /**
     * The MSG_TYPE_SYSTEM_* constants below share numbers with these channel values, e.g. 2 is
     * both MSG_TYPE_PM and MSG_TYPE_SYSTEM_PUBLISH_SUCCESS.
     */
    public static final int MSG_TYPE_IM = 1;
    public static final int MSG_TYPE_SYSTEM = 3;
	public static final int MSG_TYPE_PM = 2;
	public static final int MSG_TYPE_RSS = 4;
    public static final int MSG_TYPE_SYSTEM_PUBLISH_SUCCESS = 2;
    public static final int MSG_TYPE_SYSTEM_PUBLISH_FAIL = 3;
    public static final int MSG_TYPE_SYSTEM_FEEDBACK_REPLY = 4;
    public static final int MSG_TYPE_SYSTEM_RESUME_VIEWED = 5;
    public static final int MSG_TYPE_SYSTEM_INTERVIEW_INVITE = 6;
    // pinned消息类型
    public static final int MSG_TYPE_SYSTEM_PINNED_NEW = 10;
    public static final int MSG_TYPE_SYSTEM_PINNED_MODIFY = 11;
    public static final int MSG_TYPE_SYSTEM_PINNED_NEW_FAILED = 12;
    public static final int MSG_TYPE_SYSTEM_PINNED_MODIFY_FAILED = 13;
    public static final int MSG_TYPE_SYSTEM_PINNED_SUCCESS = 14;
  //审核
    public static final int MSG_TYPE_SYSTEM_SNOOPY_REVIEW_REMINDER = 15;
    /** 系统默认的一条没有被分配到固定分组的类型 **/
    public static final int MSG_TYPE_SYSTEM_NORMAL = 1;
    
    /**
     * Stored in RequestEntry.tag by the matching issue* method; issueGetUserStatussRequest,
     * receivedCallbackServer and sendMessageRequest do not use these.
     */
    private static final int REQUEST_GET_NEW_MSG_COUNT = 1;
    private static final int REQUEST_GET_NOT_RECV_MSGS = 2;
    private static final int REQUEST_GET_TALKS         = 3;
    private static final int REQUEST_GET_TALK          = 4;
    private static final int REQUEST_DELETE_TALKS      = 5;
    
    /**
     * Slack added to the heartbeat interval: the socket read timeout and lostHeartBeat both use
     * 180000 + 30000 = 210000 ms.
     */
    private static final int READ_TIMEOUT = 30000;
    private static final int HEARTBEAT_INTERVAL = 3 * 60 * 1000;
    
    /**
     * Created lazily under the class lock in getInstance, so the foreground poller started by the
     * constructor runs once per process.
     */
    private static IMNetwork instance = null;
    /**
     * Current receiver, or null when closed; it is replaced or read only inside synchronized
     * methods, and its presence alone is what isConnected reports.
     */
    private ReceiveThread mReceiveThread;
    /**
     * Whether the offline-message fetch has succeeded on this connection; set by the fetch
     * listener on status 0 and cleared by closeSocket so the next connection fetches again.
     */
    private volatile boolean mNotRecvMsgFetched = false;
    /**
     * Elapsed-realtime of the last request write or last complete chunk received; lostHeartBeat
     * measures from it.
     */
    private long mLastHeartBeatRecvTime;
    /** 若检测到服务器下发强行断开命令，则不再尝试重连，直到重新登陆或者程序退出 */
    private volatile boolean mIsMostActive = true;
    
    /**
     * 获取IMNetwork类的实例。
     * @return IMNetwork类的实例
     */
    public static synchronized IMNetwork getInstance() {
        if (null == instance) {
            instance = new IMNetwork();
        }
        return instance;
    }
    
    /**
     * 初始化IMNetwork对象，请使用getInstance()。
     */
    private IMNetwork() {
    	// Test takes precedence when both flags are set; with neither, the production values
    	// declared above stay in place.
    	if(GJApplication.IS_TEST){
    		BASE_URL_WEBIM_RECV_MSG = BASE_URL_WEBIM_RECV_MSG_TEST;
    		PORT = PORT_TEST;
    		BASE_URL_WEBIM_SEND_MSG = BASE_URL_WEBIM_SEND_MSG_TEST;
    	} else if(GJApplication.IS_WEB6){
    		BASE_URL_WEBIM_RECV_MSG = BASE_URL_WEBIM_RECV_MSG_WEB6;
    		PORT = PORT_WEB6;
    		BASE_URL_WEBIM_SEND_MSG = BASE_URL_WEBIM_SEND_MSG_WEB6;
    	}
        // Started here rather than in openSocket, so the poller runs for the life of the singleton
        // whether or not a socket is open; nothing shown ever stops it.
        new ForgroundStateChecker().start();
    }
    
    /**
     * Does nothing when canConnect is false; otherwise an existing receiver is told to quit and
     * its socket closed before the new one starts, so only one ReceiveThread is held at a time.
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
    
    public synchronized boolean isConnected() {
    	// 只判断接收线程是否存在
    	return mReceiveThread != null;
    }
    
    /**
     * Stops the receiver and resets per-connection state; because mIsMostActive returns to true
     * here, code that wants to block reconnection must set it false after calling this, as
     * dealReceiveScript does.
     */
    public synchronized void closeSocket() {
        if (null != mReceiveThread) {
            mReceiveThread.quit();
            mReceiveThread = null;
            mNotRecvMsgFetched = false;
            mIsMostActive = true;
        }
    }
    
    /**
     * Not logged in: the stored preference decides, defaulting to false when absent. Logged in:
     * allowed unless a server force-off has cleared mIsMostActive.
     */
    private boolean canConnect() {
    	Context context = GJApplication.getContext();
    	
    	// 未登录时由配置项决定是否建立推送连接
    	if (!LoginHelper.isLogin(context)) {
			SharedPreferences preferences = context.getSharedPreferences("ganjilib-generic", Context.MODE_PRIVATE);
			return preferences.getBoolean("can_establish_push_connection", false);
		}
        return mIsMostActive;
    }
    
    /**
     * Returns true only when a process named like the app package reports foreground importance; a
     * null process list or an OutOfMemoryError counts as background.
     */
    private boolean isAppOnForeground() {
    	try{
            Context context = GJApplication.getContext();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
    	}catch(OutOfMemoryError e) {
    		return false;
    	}
    }
    
    /**
     * Reacts only to a background-to-foreground transition; mCurrentState starts true, so an app
     * already in the foreground at start does not trigger a reconnect on the first poll.
     */
    private class ForgroundStateChecker extends Thread {
        boolean mCurrentState = true;
        
        @Override
        public void run() {
            while (true) {
                try {
                    boolean currentState = isAppOnForeground();
                    if (currentState != mCurrentState) {
                        if (currentState) {
                            DLog.i(TAG, "App on foreground");
                            if (LoginHelper.isLogin(GJApplication
                                    .getContext())
                                    && !isConnected()) {
                                // Must be reset before openSocket, since canConnect returns
                                // mIsMostActive for logged-in users and would still refuse after a
                                // force-off.
                                mIsMostActive = true;
                                openSocket();
                            }
                        } else {
                            // App on background
                        }
                    }
                    mCurrentState = currentState;
                    // One-second poll; any exception in this body, including an interrupt during
                    // sleep, is caught below and the loop keeps running.
                    sleep(1000);
                } catch (Exception e) {
                }
            }
        }
    };
    
    /**
     * <p>
     * Title: ReceiveThread.java
     * </p>
     * <p>
     * Description: 用来接收聊天信息的线程
     * </p>
     */
    private class ReceiveThread extends Thread {
        /**
         * Connection objects owned by this thread; closeSocketIfOpened closes and nulls them
         * before each reconnect and from quit, which runs on another thread.
         */
        private Socket socket;
        private OutputStream outputStream;
        
        /**
         * Volatile because quit is called from other threads to end both loops in run.
         */
        private volatile boolean mRunning = true;
        
        /**
         * 构造器。
         */
        public ReceiveThread() {
            super("ReceiveThread");
        }
        
        @Override
        public void run() {
            // Each pass opens one connection and reads until it fails, then sleeps 5 s in finally;
            // a pass where canConnect is false also sleeps, so permission is rechecked every 5 s.
            while (mRunning) {
                try {
                    if (canConnect()) {
                        DLog.d(TAG, "openSocket: "
                                + GJApplication.CUSTOMER_ID);
                        // Drops any socket left from the previous pass before opening the next
                        // one.
                        closeSocketIfOpened();
                        socket = new Socket(BASE_URL_WEBIM_RECV_MSG, PORT);
                        // 读取超时为心跳间隔加上读取余量。
                        socket.setSoTimeout(HEARTBEAT_INTERVAL + READ_TIMEOUT);
                        outputStream = socket.getOutputStream();

                        String userid = IMDataHelper.getUserID(GJApplication
                                .getContext());
                        
                        // 构造发送的请求头。
                        StringBuffer buf = new StringBuffer();
                        // The request line and headers are written by hand over the raw socket;
                        // the final blank line ends the headers, after which the loop below reads
                        // script chunks from the same socket.
                        buf.append("GET /recvmsg?")
                                .append("userid=")
                                .append(userid)
                                .append("&version=")
                                .append("android_gjsh_")
                                .append(GJApplication.VERSION_NAME)
                                .append("&phonyOnlineSec=86400")
                                .append(" HTTP/1.1\r\n");
                        buf.append("User-Agent: Android/")
                                .append(GJApplication.VERSION_NAME)
                                .append("\r\n");
                        // Host repeats the same host and port the socket connected to.
                        buf.append("Host: ").append(BASE_URL_WEBIM_RECV_MSG)
                                .append(":").append(PORT).append("\r\n");
                        buf.append("Accept: */*\r\n");
                        buf.append("Connection: keep-alive\r\n");
                        buf.append("\r\n");
                        outputStream.write(buf.toString().getBytes());
                        outputStream.flush();
                        // Counting the request write as a heartbeat gives the server the full
                        // 210000 ms to send its first chunk before lostHeartBeat trips.
                        mLastHeartBeatRecvTime = SystemClock.elapsedRealtime();
                        
                        if (DLog.isLog) {
                            DLog.d(TAG, buf.toString());
                        }
                        
                        // Checked before every read: lostHeartBeat ends the connection once more
                        // than 210000 ms pass with no complete chunk, and isServerClose probes the
                        // link with urgent data.
                        while (mRunning && socket.isConnected()
                                && !lostHeartBeat()
                                && !isServerClose(socket)) {
                            // Repeated on each pass of this loop until a fetch succeeds, since
                            // only a status-0 response sets the flag.
                            if (!mNotRecvMsgFetched) {
                                fetchNotRecvMsg();
                            }
                            // Blocks reading until end of stream, an exception or the 210000 ms
                            // socket timeout, then returns so the checks above run again.
                            readScript(socket);
                        }
                        DLog.w(TAG, "connection closed");
                    }
                } catch (Exception e) {
                    DLog.e(TAG, e);
                } finally {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        
        /**
         * Closes the stream, then the socket, nulling each, so a second call finds nothing to
         * close; close errors are logged, not thrown.
         */
        private void closeSocketIfOpened() {
            try {
                if (null != outputStream) {
                    outputStream.close();
                    outputStream = null;
                }
                if (null != socket) {
                    socket.close();
                    socket = null;
                }
            } catch (Exception e) {
                DLog.e(TAG, e);
            }
        }
        
    	/**
    	 * Example: last chunk at t = 0 ms; at t = 210001 the difference exceeds 180000 + 30000 and
    	 * the connection is treated as dead.
    	 */
    	private boolean lostHeartBeat() {
			return SystemClock.elapsedRealtime() - mLastHeartBeatRecvTime > HEARTBEAT_INTERVAL + READ_TIMEOUT;
		}
        
        /**
         * sendUrgentData writes one out-of-band byte; any exception means the socket can no longer
         * send and is reported as closed.
         */
        private Boolean isServerClose(Socket socket) {
            try {
                socket.sendUrgentData(0);// 发送1个字节的紧急数据，检测连接是否已断开
                return false;
            } catch (Exception e) {
                return true;
            }
        }
        /**
         * Closing the socket from the calling thread makes a read blocked in run fail, so the
         * thread sees mRunning is false without waiting for the read timeout.
         */
        public void quit() {
            mRunning = false;
            closeSocketIfOpened();
        }
        
    }
    
    /**
     * Reads from the socket and cuts the text at each </script>, passing every complete chunk in
     * order to dealReceiveScript; text after the last marker stays in the buffer while reading
     * continues.
     */
    private void readScript(Socket socket) {
        try {
            char[] buf = new char[1024];
            // Decoding through a UTF-8 reader joins multi-byte characters that arrive split across
            // reads.
            Reader is = new InputStreamReader(socket.getInputStream(), "UTF-8");
            
            final String endMark = "</script>";
            StringBuilder data = new StringBuilder();
            int len;
            
            // 通信格式：<script>...</script>
            while ((len = is.read(buf)) > -1) {
                data.append(buf, 0, len);
                // Example: buffer "<script>A</script><scr" gives idx 9; the first 18 characters go
                // out as one chunk and "<scr" stays for the next read.
                int idx = data.indexOf(endMark);
                if (idx > -1) {
                    do {
                        String msg = data.substring(0, idx + endMark.length());
                        if (DLog.isLog) {
                            DLog.d(TAG, "received: " + msg);
                        }
                        dealReceiveScript(msg);
                        data.delete(0, idx + endMark.length());
                        idx = data.indexOf(endMark);
                    } while (idx > -1);
                    if (data.length() > 0) {
                        DLog.d(TAG, "remain characters["
                                + data.length() + "]: " + data.toString());
                    }
                } else if (data.length() > 20 * 1024) {
                    DLog.d(TAG,
                            "</script> not found in 20k characters, close socket and reconnect...");
                    // closeSocket quits the current receiver and openSocket starts a fresh one;
                    // break then leaves this read loop.
                    closeSocket();
                    openSocket();
                    break;
                } else {
                    DLog.d(TAG,
                            "partial message, continue to read data...");
                }
            }
        } catch (Exception e) {
            // Read timeouts end a read pass whenever the server is quiet, so only other exceptions
            // are logged.
            if (DLog.isLog && !(e instanceof SocketTimeoutException)) {
                DLog.e(TAG, e);
            }
        }
    }
    
    /**
     * Handles one complete chunk; the heartbeat time is refreshed first, so any chunk, not only
     * heartbeats, keeps the connection alive.
     */
    protected void dealReceiveScript(String script) {
        mLastHeartBeatRecvTime = SystemClock.elapsedRealtime();
        String heartBeat = "window.parent.GJ.webim.cometMgr.recvHeartbeatMsg();";
        if (script.indexOf(heartBeat) > -1) {
            return;
        }
        // Whitespace is stripped before matching, so the force-off command is recognised however
        // the server spaces it.
        if (script.replaceAll("\\s+", "").indexOf(
                "<script>window.parent.GJ.webim.cometMgr."
                        + "command({\"command\":\"FORCEOFF\"});</script>") > -1) {
            DLog.w(TAG,
                    "kickout by server! connection will be closed and not reconnect again.");
            // closeSocket sets mIsMostActive back to true, so false must be set after it;
            // canConnect then refuses reconnection for a logged-in user until the foreground
            // poller resets it.
            closeSocket();
            mIsMostActive = false;
            return;
        }
        
        // Chunks whose parsed content is empty or that IMData cannot parse are dropped; false
        // marks a pushed message, while the offline batch passes true.
        String content = IMParser.parseStringFromSocket(script);
        if (!TextUtils.isEmpty(content)) {
            IMData imData = IMData.parseIMData(content);
            if (imData != null) {
                IMDataHelper.onReceiveMessage(imData, false);
            }
        }
    }
    
    /**
     * 
     * <p>
     * Description:向服务器发送消息已经收到的确认
     * </p>
     * 
     * @param context
     * @param talkId
     * @param msgIds
     * @param channel
     * @param downloadListener
     */
    public void receivedCallbackServer(Context context,String talkId,
    		String[] msgIds,int channel,RequestListener downloadListener) {
        // Builds the ackRecvMsg call as a query-string POST; e.g. msgIds {"7","8"} are joined to
        // "7,8", and a null or empty array leaves the id value empty.
        StringBuilder buf = new StringBuilder(BASE_URL_WEBIM_SEND_MSG);
        StringBuffer sb = new StringBuffer();
        String mIds = "";
        if(msgIds != null && msgIds.length>0){
        	for(int i=0; i<msgIds.length-1; i++){
        	    sb.append(msgIds[i]+",");
        	}
    	    sb.append(msgIds[msgIds.length-1]);
    		mIds = sb.toString();
        }
        buf.append("?");
        buf.append("op=ackRecvMsg");
        buf.append("&");
        buf.append("talkId="+talkId);
        buf.append("&");
        // Channel 1000 sends the ids as msgId and channel 0 as msgIds; any other channel adds no
        // id parameter.
        if(channel==1000){
        	//gtalk
        	buf.append("msgId="+mIds);
        }else if(channel==0){
        	//webim
            buf.append("msgIds="+mIds);
        }
        buf.append("&");
        buf.append("channel="+channel);
        // 用户id
        buf.append("&userId=").append(LoginHelper.getLoginId(GJApplication.getContext()));
        // Sent with no body and gzip accepted; the entry gets the caller's listener but no tag.
        HttpPost request = new HttpPost(buf.toString());
        // 设置接受内容zip压缩
        request.setHeader("Accept-Encoding", "gzip");
        RequestEntry entry = new RequestEntry(0,
                request);
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }
    
    /**
     * <p>
     * Title: sendMessageRequest
     * </p>
     * <p>
     * Description: 发送消息
     * </p>
     * 
     * @param context
     *            上下文
     * @param imTalk
     *            要发送的消息数据
     * @param jsonArgs
     *            请求内容
     * @param requestListener
     *            监听器
     */
    public void sendMessageRequest(Context context, IMData imTalk,
            String jsonArgs, RequestListener requestListener) {
        // Ids travel in the query string and jsonArgs as a UTF-8 body; the IMData is attached as
        // the entry tag so the listener receives the message it belongs to.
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
        
        HttpPost httpPost = new HttpPost(buf.toString());
        try {
            StringEntity stringEntity = new StringEntity(jsonArgs, "UTF-8");
            stringEntity.setContentType("application/xml");
            stringEntity.setContentEncoding("UTF-8");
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
     * 
     * <p>
     * Title: issueGetNewMsgCountRequest
     * </p>
     * <p>
     * Description:获得新的回话并且获取回话得条数
     * </p>
     * 
     * @param context
     *            : 上下文
     * @param downloadListener
     *            : 监听器
     */
    public void issueGetNewMsgCountRequest(Context context,
            RequestListener downloadListener) {
        // Returns without issuing when the user id or customer id is empty, so the listener is
        // never called in that case; the other issue* methods with this guard behave the same.
        String userId = IMDataHelper.getUserID(context);
        String mobileType = GJApplication.CUSTOMER_ID;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(mobileType))
            return;
        // This call quotes both values as JSON strings, e.g. {"userid":"42","mobiletype":"7"},
        // whereas the other queries insert them unquoted.
        String getNewMsgCount_userId = "{\"userid\":\"" + userId + "\",";// 用户ID
        String getNewMsgCount_mobileType = "\"mobiletype\":\"" + mobileType
                + "\"";// 客户端ID
        String args = getNewMsgCount_userId + getNewMsgCount_mobileType + "}";
        HttpUriRequest request = getWebIMRequest(context, args,
                "GetNewMsgCount");
        RequestEntry entry = new RequestEntry(0,
                request);
        entry.tag = REQUEST_GET_NEW_MSG_COUNT;
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }
    
    /**
     * 
     * <p>
     * Title: issueGetNotRecvMsgsRequest
     * </p>
     * <p>
     * Description:离线消息
     * </p>
     * 
     * @param context
     *            ：上下文
     * @param downloadListener
     *            ：监听器
     */
    public void issueGetNotRecvMsgsRequest(Context context,
            RequestListener downloadListener) {
        String userId = IMDataHelper.getUserID(context);
        String mobileType = GJApplication.CUSTOMER_ID;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(mobileType))
            return;
        // Values are inserted unquoted, e.g. {"userid":42,"mobiletype":7}; fetchNotRecvMsg uses
        // this call.
        String getNotRecvMsgs_userId = "{\"userid\":" + userId + ",";// 用户ID
        String getNotRecvMsgs_mobileType = "\"mobiletype\":" + mobileType;// 客户端ID
        String args = getNotRecvMsgs_userId + getNotRecvMsgs_mobileType + "}";
        HttpUriRequest request = getWebIMRequest(context, args,
                "GetNotRecvMsgs");
        RequestEntry entry = new RequestEntry(0,
                request);
        entry.tag = REQUEST_GET_NOT_RECV_MSGS;
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }
    
    /**
     * 
     * <p>
     * Title: issueGetTalksRequest
     * </p>
     * <p>
     * Description:批量获取会话
     * </p>
     * 
     * @param context
     *            :上下文
     * @param pageIndex
     *            页码
     * @param pageSize
     *            每页会话数量
     * @param sinceTime
     *            信息里的User的刷新时间
     * @param topMsgCount
     *            每个回话带的消息，待确认
     * @param channel
     *            频道， 0为普通好友IM消息，1000为gtalk
     * @param downloadListener
     *            监听器
     */
    public void issueGetTalksRequest(Context context, int pageIndex,
            int pageSize, int sinceTime, int topMsgCount, int channel,
            RequestListener downloadListener) {
        String userId = IMDataHelper.getUserID(context);
        String mobileType = GJApplication.CUSTOMER_ID;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(mobileType))
            return;
        // Fields are concatenated in a fixed order; e.g. page 1, size 20, since 0, top 3, channel
        // 0 gives
        // {"userid":42,"mobiletype":7,"pageNo":1,"pageSize":20,"sinceTime":0,"topMsgCount":3,"channel":0}.
        String getTalk_userId = "{\"userid\":" + userId + ",";// 用户ID
        String getTalk_mobileType = "\"mobiletype\":" + mobileType + ",";// 客户端ID
        String getTalk_pageNo = "\"pageNo\":" + pageIndex + ",";// 页码
        String getTalk_pageSize = "\"pageSize\":" + pageSize + ",";// 每页会话数量
        String getTalk_sinceTime = "\"sinceTime\":" + sinceTime + ",";// 信息里的User的刷新时间
        String getTalk_topMsgCount = "\"topMsgCount\":" + topMsgCount + ",";// 每个回话
                                                                            // 带的消息
        String getTalk_channel = "\"channel\":" + channel;// 频道
        String args = getTalk_userId + getTalk_mobileType + getTalk_pageNo
                + getTalk_pageSize + getTalk_sinceTime + getTalk_topMsgCount
                + getTalk_channel + "}";
        HttpUriRequest request = getWebIMRequest(context, args, "GetTalks");
        RequestEntry entry = new RequestEntry(0,
                request);
        entry.tag = REQUEST_GET_TALKS;
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }
    
    /**
     * 
     * <p>
     * Title: issueGetTalkRequest
     * </p>
     * <p>
     * Description:获取单个会话
     * </p>
     * 
     * @param context
     *            :上下文
     * @param talkId
     *            ：会话ID
     * @param sinceId
     *            ：MsgId(客户端查询最近的消息id)，sinceId,sinceTime二者只能择其一，都不为-1时使用sinceId
     * @param sinceTime
     *            ：没做特殊要求
     * @param downloadListener
     *            ：监听器
     */
    public void issueGetTalkRequest(Context context, String talkId,
            int sinceId, int sinceTime, RequestListener downloadListener) {
        String mobileType = GJApplication.CUSTOMER_ID;
        if (TextUtils.isEmpty(talkId) || TextUtils.isEmpty(mobileType))
            return;
        StringBuilder sb = new StringBuilder();
        sb.append("{\"talkid\":" + talkId + ",");
        sb.append("\"mobiletype\":" + mobileType + ",");
        // sinceId wins when both are set; with both -1, deleteCharAt drops the trailing comma,
        // giving {"talkid":5,"mobiletype":7}.
        if (sinceId != -1) {
            sb.append("\"sinceId\":" + sinceId);// MsgId
        } else if (sinceTime != -1) {
            sb.append("\"sinceTime\":" + sinceTime);
        } else {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("}");
        String args = sb.toString();
        HttpUriRequest request = getWebIMRequest(context, args, "GetTalk");
        RequestEntry entry = new RequestEntry(0,
                request);
        entry.tag = REQUEST_GET_TALK;
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }

    
    /**
     * 
     * <p>
     * Title: issueDeleteTalksRequest
     * </p>
     * <p>
     * Description: 删除回话
     * </p>
     * 
     * @param context
     *            ：上下文
     * @param talkIds
     *            :talkid
     * @param downloadListener
     *            :监听器
     */
    public void issueDeleteTalksRequest(Context context, String[] talkIds,
            RequestListener downloadListener) {
        String mobileType = GJApplication.CUSTOMER_ID;
        String userId = IMDataHelper.getUserID(context);
        String TalkIds = "";
        // Ids are joined into one quoted string, e.g. {"a","b"} becomes "a,b"; there is no early
        // return here for empty ids or user id.
        if (talkIds != null && talkIds.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("\"");
            for (int i = 0; i < talkIds.length - 1; i++) {
                sb.append(talkIds[i] + ",");
            }
            sb.append(talkIds[talkIds.length - 1]);
            sb.append("\"");
            TalkIds = sb.toString();
        }
        String deleteTalk_mobileType = "{\"mobiletype\":" + mobileType + ",";// 客户端id
        String deleteTalk_userId = "\"userid\":" + userId + ",";// 用户id
        String deleteTalk_talkId = "\"talkids\":" + TalkIds;// 回话id
        String args = deleteTalk_mobileType + deleteTalk_userId
                + deleteTalk_talkId + "}";
        HttpUriRequest request = getWebIMRequest(context, args, "DeleteTalks");
        RequestEntry entry = new RequestEntry(0,
                request);
        entry.tag = REQUEST_DELETE_TALKS;
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }
    
    /**
     * 
     * <p>
     * Title: issueGetUserStatussRequest
     * </p>
     * <p>
     * Description:获取用户状态信息
     * </p>
     * 
     * @param context
     *            :上下文
     * @param userIds
     *            :UseId列表
     * @param downloadListener
     *            :监听器
     */
    public void issueGetUserStatussRequest(Context context, String[] userIds,
            RequestListener downloadListener) {
        String mobileType = GJApplication.CUSTOMER_ID;
        String UserIds = "";
        // Joined the same way as talk ids; a null or empty array leaves UserIds empty and the
        // request is skipped, and no tag is set on the entry.
        if (userIds != null && userIds.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("\"");
            for (int i = 0; i < userIds.length - 1; i++) {
                sb.append(userIds[i] + ",");
            }
            sb.append(userIds[userIds.length - 1]);
            sb.append("\"");
            UserIds = sb.toString();
        }
        if (TextUtils.isEmpty(UserIds))
            return;
        String getUserStatuss_mobileType = "{\"mobiletype\":" + mobileType
                + ",";// 客户端ID
        String getUserStatuss_UserIds = "\"userids\":" + UserIds;// 用户ID
        String args = getUserStatuss_mobileType + getUserStatuss_UserIds + "}";
        HttpUriRequest request = getWebIMRequest(context, args,
                "GetUserStatuss");
        RequestEntry entry = new RequestEntry(0,
                request);
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }
    
    /**
     * Requests offline messages and stores each through IMDataHelper as offline; on status 0 the
     * flag is set even when the batch is empty, while any other status leaves it false so the
     * receive loop asks again.
     */
    private void fetchNotRecvMsg() {
        Context context = GJApplication.getContext();
        RequestListener requestListener = new RequestListener() {
            
            @Override
            public void onHttpComplete(RequestEntry requestEntry) {
                if (requestEntry.statusCode == 0) {
                    InputStream is = (InputStream) requestEntry.userData;
                    IMPollData notRecvResult = IMParser.parseGetNotRecvMsgs(is);
                    if (notRecvResult != null
                            && notRecvResult.imDataVector != null
                            && notRecvResult.imDataVector.size() > 0) {
                        for (IMData imData : notRecvResult.imDataVector) {
                            IMDataHelper.onReceiveMessage(imData, true);
                        }
                        // The provider refresh is posted through runOnUiThread, and only when at
                        // least one message arrived.
                        GJApplication.getContext().runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                IMProvider.getInstance()
                                        .notifyDataSetChanged();
                            }
                        });
                    }
                    mNotRecvMsgFetched = true;
                }
            }
        };
        
        issueGetNotRecvMsgsRequest(context, requestListener);
    }
    
}
