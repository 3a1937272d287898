/*
 * Keeps a long-lived HTTP receive stream open to the IM host. While the manager allows a
 * connection, it opens a socket, sends GET /recvmsg for the current user and calls
 * IMConnectionManager.readSocket repeatedly until the link looks dead. It shares lastReceiveTime
 * and receiving with the manager, and fetches offline messages only when receiving is still false,
 * which it then sets. Every pass ends with a 5-second sleep. After three failures with no
 * completed handshake between them, it disconnects the manager and exits.
 */
package com.oblalor.android.webim;

import android.os.SystemClock;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.lib.util.Logger;

import java.io.OutputStream;
import java.net.Socket;

final class ReceiveThread extends Thread {
	final IMConnectionManager network;
	private Socket socket;
	private OutputStream outputStream;
	/**
	 * Volatile because shutdown runs on another thread and must stop this loop.
	 */
	private volatile boolean running = true;

	public ReceiveThread(IMConnectionManager imConnectionManager) {
		super("ReceiveThread");
		this.network = imConnectionManager;
	}

	@Override
	public final void run() {
		int i = 0;
		while (this.running) {
			try {
				if (this.network.isConnectionAllowed()) {
					Logger.debug("IMNetwork", "openSocket: "
							+ GJApplication.appName);
					// Any socket left from the previous pass is closed before a new one is opened.
					closeStreams();
					// 建立socket连接
					this.socket = new Socket(ApiRequests.webimHost,
							ApiRequests.serverPort);
					this.socket.setSoTimeout(210000);
					this.outputStream = this.socket.getOutputStream();

					String userName = IMDataHelper.getUserID(GJApplication
							.getInstance());
					StringBuffer header = new StringBuffer();
					header.append("GET /recvmsg?userid=").append(userName)
							.append("&version=android_gjsh_")
							.append(GJApplication.versionName)
							.append("&phonyOnlineSec=86400 HTTP/1.1\r\n");
					header.append("User-Agent: Android/")
							.append(GJApplication.versionName).append("\r\n");
					header.append("Host: ").append(ApiRequests.webimHost)
							.append(":").append(ApiRequests.serverPort)
							.append("\r\n");
					header.append("Accept: */*\r\n");
					header.append("Connection: keep-alive\r\n");
					header.append("\r\n");
					this.outputStream.write(header.toString().getBytes());
					this.outputStream.flush();
					// A completed handshake resets the failure count, so only back-to-back
					// failures lead to exit.
					i = 0;
					this.network.lastReceiveTime = SystemClock
							.elapsedRealtime();
					if (Logger.enabled) {
						Logger.debug("IMNetwork", header.toString());
					}

					if (!this.network.receiving) {
						this.network.receiving = true;
						this.network.fetchOfflineMessages();
					}

					// Leaves the loop when shutdown is called, the socket is not connected, more
					// than 210000 ms have passed since lastReceiveTime, or urgent data can no
					// longer be sent. The outer loop then reconnects after the sleep.
					while ((this.running)
							&& (this.socket.isConnected())
							&& (SystemClock.elapsedRealtime()
									- this.network.lastReceiveTime <= 210000L)
							&& (!isSocketDead(this.socket).booleanValue())) {
						this.network.readSocket(this.socket);
					}

					Logger.warn("IMNetwork", "connection closed");
				}
			} catch (Exception localException) {
				Logger.error("IMNetwork", localException);

				i++;
				// For example, i goes 1, 2, 3, and on the third failure the manager is
				// disconnected. The finally block still sleeps 5 s before the return completes.
				if (i > 2) {
					this.network.disconnect();
					return;
				}
			} finally {
				try {
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private void closeStreams() {
		try {
			if (this.outputStream != null) {
				this.outputStream.close();
				this.outputStream = null;
			}
			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}
		} catch (Exception localException) {
			Logger.error("IMNetwork", localException);
		}
	}

	/**
	 * Sends one TCP urgent byte as a liveness probe; any exception marks the socket dead.
	 */
	private static Boolean isSocketDead(Socket socket) {
		try {
			socket.sendUrgentData(0);
		} catch (Exception localException) {
			return Boolean.valueOf(true);
		}
		return Boolean.valueOf(false);
	}

	/**
	 * Clearing the flag before closing means that a read blocked on the now-closed socket fails
	 * and the loop does not start again.
	 */
	public final void shutdown() {
		this.running = false;
		closeStreams();
	}
}
