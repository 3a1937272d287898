/*
 * Keeps a long-lived socket to the IM server open on a background thread and reconnects until
 * shutdown is called. Each pass closes the previous socket and opens a new one. It sends a
 * hand-built HTTP GET for /recvmsg, stamps manager.lastHeartbeatTime, asks the manager for offline
 * messages, then calls manager.readSocket repeatedly while the link stays usable. Any exception or
 * lost connection falls through to a 5 second sleep before the next attempt. Host, port and
 * feature flags come from static fields on ImConnection and GJApplication.
 */
package com.oblalor.android.exwebim;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.NetworkUtils;

import java.io.OutputStream;
import java.net.Socket;

final class ImSocketThread extends Thread {
    /**
     * Socket保持接收信息的Socket
     */
    private Socket socket;
    /**
     * Socket保持接收信息的OutputStream
     */
    private OutputStream os;
    /**
     * 管理的连接
     */
    final ImConnection manager;

    /**
     * Cleared by shutdown; both loops in run check it, so the thread stops at the next loop test
     * after the current read or sleep ends.
     */
    private boolean running = true;

    public ImSocketThread(ImConnection manager) {
        super("SocketThread");
        this.manager = manager;
    }

    @Override
    public final void run() {
        while (running) {
            try {
                if (!NetworkUtils.isNetworkAvailable(GJApplication.getInstance())) {
                    // continue still runs the finally block, so with no network the thread
                    // re-checks every 5 seconds instead of spinning.
                    continue;
                }
                // Releases the socket from the previous pass before opening another, so only one
                // connection is held at a time.
                closeStreams();
                socket = new Socket(ImConnection.host, ImConnection.port);
                // 3 * 60 * 1000 = 180000 ms: a blocking read on this socket throws
                // SocketTimeoutException after three minutes without data, which ends the pass
                // through the catch block.
                socket.setSoTimeout(3 * 60 * 1000);
                os = socket.getOutputStream();

                StringBuffer header = new StringBuffer();
                String userId = MsgUtils.getUserId(GJApplication.getInstance());

                // Request line of the GET: the user id, app version and client type go in the
                // query string, so the server sees them on every reconnect.
                header.append("GET /recvmsg?userid=").append(userId)
                        .append("&version=android_gjsh_")
                        .append(GJApplication.versionName)
                        .append("&clientType=" + GJApplication.appName)
                        .append("&domain=lxf HTTP/1.1\r\n");
                header.append("User-Agent: Android/")
                        .append(GJApplication.versionName).append("\r\n");
                header.append("Host: ").append(ImConnection.host).append(":").append(ImConnection.port)
                        .append("\r\n");
                header.append("Accept: */*\r\n");
                header.append("Connection: keep-alive\r\n");
                // The empty line ends the HTTP request head; without it the server would keep
                // waiting for more headers.
                header.append("\r\n");
                os.write(header.toString().getBytes());
                os.flush();

                // Starts the 3-minute window that the inner loop checks; unless something updates
                // this field, the loop below ends 180000 ms after connecting.
                manager.lastHeartbeatTime = SystemClock.elapsedRealtime();
                if (Logger.DEBUG) {
                    Logger.debug("IMNetwork", "打开Socket连接: " + header.toString());
                }

                // With flavorZ set, offline messages are fetched only when
                // ImConnection.serviceEnabled is true, and a local broadcast with netRecoverAction
                // goes out on every successful connect; otherwise offline messages are fetched
                // unconditionally.
                if (GJApplication.flavorZ) {
                    if (ImConnection.serviceEnabled) {
                        manager.fetchOfflineMessages();
                    }
                    // 网路连接建立
                    Intent i = new Intent();
                    i.setAction(ImConnection.netRecoverAction);
                    LocalBroadcastManager.getInstance(GJApplication.getInstance()).sendBroadcast(i);
                } else {
                    manager.fetchOfflineMessages();
                }


                //  超过3分钟，认为连接超时，重新连接
                while (running && socket.isConnected()
                        && SystemClock.elapsedRealtime() - manager.lastHeartbeatTime <= 3 * 60 * 1000L
                        && !isConnectionLost(socket)) {
                    // The loop stays on this socket while running is set, the socket is connected,
                    // less than 180000 ms have passed since the last heartbeat, and
                    // isConnectionLost finds the link alive; a probe byte is sent on every pass.
                    manager.readSocket(socket);
                }

                if (Logger.DEBUG) {
                    Logger.debug("IMNetwork", "Socket连接已断开");
                }
            } catch (Exception e) {
                if (Logger.DEBUG) {
                    Logger.error("IMNetwork: ", "打开Socket连接异常：" + e);
                }
            } finally {
                if (Logger.DEBUG) {
                    Logger.error("IMNetwork: ", "睡眠5秒重新连接");
                }
                // Runs after every pass, whether it was a normal loop exit, an exception or the
                // no-network continue, so reconnect attempts are at least 5 seconds apart.
                try {
                    Thread.sleep(5000);
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Socket是否掉线了
     *
     * @param socket
     * @return
     */
    private static Boolean isConnectionLost(Socket socket) {
        boolean isLast = false;
        try {
            // Sends one byte of TCP urgent data; a write on a closed or reset connection throws,
            // which is reported as lost.
            socket.sendUrgentData(0);
        } catch (Exception e) {
            isLast = true;
        }
        return isLast;
    }

    public final void shutdown() {
        // Clearing the flag first stops run from reconnecting; closing the socket makes a read
        // blocked in the other thread fail, so that thread reaches the flag check.
        running = false;
        closeStreams();
    }


    /**
     * Closes the output stream and then the socket, nulling each; close errors are ignored so the
     * second resource is still closed and the caller carries on.
     */
    private void closeStreams() {

        try {
            if (os != null) {
                os.close();
                os = null;
            }
        } catch (Exception e) {
        }

        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
        }
    }
}
