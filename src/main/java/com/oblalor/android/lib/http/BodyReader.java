/*
 * Reads the body of a 200 response on its own thread, so the worker that started it can go on to
 * its next task. The stream is unwrapped from gzip and, unless the task follows redirects, copied
 * through StreamUtils.copy. It is then either saved under the task's content key or placed in
 * task.body and optionally traced to the log. A read failure is passed to worker.dispatch, which
 * reports it through ResultDispatcher. On success the listener is called here, the entity is
 * consumed and a profiling record may be sent.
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

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

final class BodyReader extends Thread {
    final RequestWorker worker;
    /**
     * Uptime stamps the worker took around client.execute; their difference is the header time,
     * and sendTime is also where the body time starts.
     */
    final long receiveTime;
    final long sendTime;
    final HttpTask task;
    /**
     * Sequence id the worker sent in the SeqID header; it is the first field of the profiling
     * record.
     */
    final String seqId;

    BodyReader(RequestWorker worker, long receiveTime, long sendTime, HttpTask task, String seqId) {
        super();
        this.worker = worker;
        this.receiveTime = receiveTime;
        this.sendTime = sendTime;
        this.task = task;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        long headerTime = receiveTime - sendTime;
        long bodyTime = 0;
        long bodyLength = 0;
        try {
            InputStream inputStream = task.response.getEntity().getContent();

            // Only the first Content-Encoding header is checked, and only the exact value gzip
            // turns on decompression.
            Header[] headers = task.response.getHeaders("Content-Encoding");
            if (headers != null && headers.length > 0 &&
                    task.response.getHeaders("Content-Encoding")[0].getValue().equals("gzip") && inputStream != null) {
                inputStream = new GZIPInputStream(inputStream);
            }

            if (!task.followRedirects) {
                // read body if NOT a resource redirect
                InputStream copyStream = StreamUtils.copy(inputStream);
                // Closing the source once it is copied leaves the copy as the only stream read
                // from here on.
                inputStream.close();
                inputStream = copyStream;
                // bodyTime runs from sending to the end of the copy, so it includes the header
                // time: sent at 1000, headers at 1200 and copy done at 1500 give 200 and 500.
                // Tasks that follow redirects keep 0 for both bodyTime and bodyLength.
                bodyTime = SystemClock.uptimeMillis() - sendTime;
                bodyLength = copyStream.available();
            }

            // A saved body is not put in task.body. A false return from save becomes a
            // SocketException, so it takes the failure path below with result code 1.
            if (task.checkContent) {
                if (!StreamUtils.save(inputStream, task.contentKey)) {
                    throw new SocketException("inputstream unavailable!");
                }
            } else {
                // For tasks that follow redirects this is the entity stream itself, not a copy.
                task.body = inputStream;
                if (Logger.enabled && !task.followRedirects) {
                    try {
                        // Tracing needs mark support because the whole body is read into a string
                        // and reset() then rewinds the stream, so the listener still reads it from
                        // the start.
                        if (inputStream.markSupported()) {
                            String tag = "ServiceClientTracer[" + System.currentTimeMillis() + "]";

                            Logger.debug(tag, task.request.getRequestLine().toString());
                            if (task.request.getAllHeaders() != null) {
                                for (Header x : task.request.getAllHeaders()) {
                                    // With verbose off, only the interface header is logged;
                                    // verbose is a static flag in RequestQueue.
                                    if (RequestQueue.verbose) {
                                        Logger.debug(tag, x.getName() + ": " + x.getValue());
                                    } else if (x.getName().equals("interface")) {
                                        Logger.debug(tag, x.getName() + ": " + x.getValue());
                                    }
                                }
                            }
                            if (task.request instanceof HttpPost) {
                                HttpPost post = (HttpPost) task.request;
                                if ((post.getEntity() != null) && (post.getEntity().getContent() != null) && (post.getEntity().getContent().markSupported())) {
                                    String postBody = EntityUtils.toString(post.getEntity());

                                    Logger.debug(tag, "　");
                                    if (RequestQueue.verbose) {
                                        Logger.debug(tag, postBody);
                                    }
                                    Logger.debug(tag, "post body(formatted): " + URLDecoder.decode(postBody, "UTF-8"));

                                } else {
                                    Logger.debug(tag, "unknown postBody or inputstream isn't markSupported");
                                }
                            }

                            String resBody = StreamUtils.readString(inputStream);
                            Logger.debug(tag, task.response.getStatusLine().toString());
                            if (RequestQueue.verbose) {
                                if (task.response.getAllHeaders() != null) {
                                    for (Header x : task.response.getAllHeaders()) {
                                        Logger.debug(tag, x.getName() + ": " + x.getValue());
                                    }
                                }
                            }

                            Logger.debug(tag, "　");
                            if (RequestQueue.verbose) {
                                Logger.debug(tag, resBody);
                            }
                            Logger.debug(tag, "response body(formatted): " + StringUtils.ascii2Native(resBody));
                            Logger.debug(tag, "---------------------------------------------------------------------------------------");

                            inputStream.reset();
                        }
                    } catch (Exception sql) {
                        // A tracing error is only logged and does not fail the request.
                        Logger.error("ServiceClientTracer", sql);
                    }
                }
            }
        } catch (SocketTimeoutException e1) {
            // SocketTimeoutException is an IOException, so this catch must come first to give
            // result code 3 (server timeout) rather than 1.
            task.resultCode = 3;
            worker.dispatch(task);
            // Returning skips the listener call below; the ResultDispatcher started by dispatch
            // sets the message and calls the listener instead.
            return;
        } catch (IllegalStateException e) {
            task.resultCode = 1;
            worker.dispatch(task);
            return;
        } catch (IOException e) {
            task.resultCode = 1;
            worker.dispatch(task);
            return;
        } catch (Exception exception) {
            task.resultCode = 1;
            worker.dispatch(task);
            return;
        }
        // On success the listener runs on this background thread, before the entity is consumed
        // below.
        if (task.listener != null) {
            task.listener.onHttpComplete(task);
        }
        try {
            if (task != null && task.response != null) {
                // Consuming the entity hands the connection back to the worker's client; errors
                // here are ignored.
                task.response.getEntity().consumeContent();
            }
        } catch (Exception io) {
        }

        // For content-saving tasks a record is sent only if image profiling is also on.
        if (GJApplication.profilingEnabled && (!task.checkContent || GJApplication.imageProfilingEnabled)) {
            StringBuilder buffer = new StringBuilder();
            LocationInfo info = LocationHelper.getInstance().getLastLocation();
            // One comma-separated line: seqId, version, device id, network name, 1 for a .jpg URL
            // else 0, interface header, request length, response length, header time, body time,
            // city code or -1, network type, system id. Commas and pipes in the network name
            // become spaces so they cannot split fields.
            buffer.append(seqId).append(",")
                    .append(GJApplication.versionName).append(",")
                    .append(GJApplication.deviceId).append(",")
                    .append(NetworkUtils.getNetworkName(GJApplication.getInstance()).replace(",", " ").replace("|", " ")).append(",")
                    .append(task.request.getURI().toString().toLowerCase().endsWith(".jpg") ? 1 : 0).append(",")
                    .append(task.request.containsHeader("interface") ? task.request.getHeaders("interface")[0].getValue() : "").append(",")
                    .append(RequestWorker.getBodyLength(task)).append(",").append(bodyLength).append(",")
                    .append(headerTime).append(",")
                    .append(bodyTime).append(",")
                    .append(info == null ? -1 : info.cityCode).append(",")
                    .append(NetworkUtils.getNetworkType()).append(",")
                    .append(LocationHelper.getSystemId());
            GJApplication.getEventManager().sendEvent(999998, buffer.toString());
        }
    }
}
