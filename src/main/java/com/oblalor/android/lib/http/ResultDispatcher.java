/*
 * Reports, on its own thread, a task that ended without a successful body read. It maps the result
 * code to a user-facing message and profiling times, and buffers any response body into task.body.
 * It then traces the request and response to the log and calls the listener. A profiling record
 * may follow, with the response length fixed at -1.
 */
package com.oblalor.android.lib.http;

import android.os.SystemClock;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.location.LocationHelper;
import com.oblalor.android.lib.location.LocationInfo;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

final class ResultDispatcher extends Thread {
	final HttpTask task;
	final RequestWorker worker;
	final long receiveTime;
	final long sendTime;
	final String seqId;

	ResultDispatcher(RequestWorker worker, HttpTask task, long receiveTime, long sendTime, String seqId) {
		super();
		this.worker = worker;
		this.task = task;
		this.receiveTime = receiveTime;
		this.sendTime = sendTime;
		this.seqId = seqId;
	}

	@Override
	public final void run() {
		// A value of -2 in the profiling record marks a result code other than 1, 2, 3 or 5.
		long headerTime = -2L;
		long bodyTime = -2L;
		// Connection failure (1) and timeout (3) have no usable timing and record -1. A server
		// error (2) or an unexpired cache (5) records the header time and the time elapsed since
		// sending.
		if (task.resultCode == 1) {
			task.message = "网络连接失败，请稍后重试";
			headerTime = -1L;
			bodyTime = -1L;
		} else if (task.resultCode == 2) {
			task.message = "服务器暂时不可用，请稍后重试";
			headerTime = (receiveTime - sendTime);
			bodyTime = (SystemClock.uptimeMillis() - sendTime);
		} else if (task.resultCode == 3) {
			task.message = "服务器暂时不可用，请稍后重试";
			headerTime = -1L;
			bodyTime = -1L;
		} else if (task.resultCode == 5) {
			task.message = "没有新数据";
			headerTime = (receiveTime - sendTime);
			bodyTime = (SystemClock.uptimeMillis() - sendTime);
		}
		try {
			InputStream inputStream = null;
			// The body is buffered even for error and 304 responses, so the listener can read it
			// from task.body; consuming the entity afterwards frees the connection.
			if (task != null && task.response != null && task.response.getEntity() != null) {
				inputStream = task.response.getEntity().getContent();

				Header[] headers = task.response.getHeaders("Content-Encoding");
				// Only the first Content-Encoding value is compared with gzip.
				if (headers != null && headers.length > 0 &&
						task.response.getHeaders("Content-Encoding")[0].getValue().equals("gzip") && inputStream != null) {
					inputStream = new GZIPInputStream(inputStream);
				}

				inputStream = StreamUtils.copy(inputStream);
				task.body = inputStream;
				task.response.getEntity().consumeContent();
			}
			// Content-saving tasks are not traced. Unlike BodyReader, this logs every request and
			// response header and both bodies, at info level.
			if (Logger.enabled && !task.checkContent && inputStream != null) {
				try {
					// The body is read into a string and then rewound with reset() for the
					// listener, so this runs only on a stream that supports mark.
					if (inputStream.markSupported()) {
						String tag = "ServiceClientTracer[" + System.currentTimeMillis() + "]";

						Logger.info(tag, task.request.getRequestLine().toString());
						if (task.request.getAllHeaders() != null) {
							for (Header x : task.request.getAllHeaders()) {
								Logger.info(tag, x.getName() + ": " + x.getValue());
							}
						}
						if (task.request instanceof HttpPost) {
							HttpPost post = (HttpPost) task.request;
							if ((post.getEntity() != null) && (post.getEntity().getContent() != null) && (post.getEntity().getContent().markSupported())) {
								String postBody = EntityUtils.toString(post.getEntity());

								Logger.info(tag, "　");
								Logger.info(tag, postBody);
								Logger.info(tag, "post body(formatted): " + URLDecoder.decode(postBody, "UTF-8"));

							} else {
								Logger.info(tag, "unknown postBody or inputstream isn't markSupported");
							}
						}

						Logger.info(tag, task.response.getStatusLine().toString());
						if (task.response.getAllHeaders() != null) {
							for (Header x : task.response.getAllHeaders()) {
								Logger.info(tag, x.getName() + ": " + x.getValue());
							}
						}
						String resBody = StreamUtils.readString(inputStream);

						Logger.info(tag, "　");
						Logger.info(tag, resBody);
						Logger.info(tag, "response body(formatted): " + StringUtils.ascii2Native(resBody));
						Logger.info(tag, "---------------------------------------------------------------------------------------");

						inputStream.reset();
					}
				} catch (Exception sql) {
					Logger.error("ServiceClientTracer", sql);
				}
			}
		} catch (Exception sql) {
		}

		// The listener is still called when reading the body failed, because that exception is
		// swallowed above.
		if (task.listener != null) {
			task.listener.onHttpComplete(task);
		}

		// Unlike BodyReader, this sends the record only while a network is available.
		if (GJApplication.profilingEnabled && NetworkUtils.isNetworkAvailable(GJApplication.getInstance()) && (!task.checkContent || GJApplication.imageProfilingEnabled)) {
			StringBuilder buffer = new StringBuilder();

			LocationInfo info = LocationHelper.getInstance().getLastLocation();
			// Same field layout as BodyReader's record, except that the response length is always
			// -1.
			buffer.append(seqId).append(",")
			.append(GJApplication.versionName).append(",")
			.append(GJApplication.deviceId).append(",")
			.append(NetworkUtils.getNetworkName(GJApplication.getInstance()).replace(",", " ").replace("|", " ")).append(",")
			.append(task.request.getURI().toString().toLowerCase().endsWith(".jpg") ? 1 : 0).append(",")
			.append(task.request.containsHeader("interface") ? task.request.getHeaders("interface")[0].getValue() : "").append(",")
			.append(RequestWorker.getBodyLength(task)).append(",-1").append(",")
			.append(headerTime).append(",")
			.append(bodyTime).append(",")
			.append(info == null ? -1 : info.cityCode).append(",")
			.append(NetworkUtils.getNetworkType()).append(",")
			.append(LocationHelper.getSystemId());
			GJApplication.getEventManager().sendEvent(999998, buffer.toString());
		}
	}
}
