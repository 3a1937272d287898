/*
 * Runs one worker loop. It takes the head of the shared pending list, executes the request on its
 * own lazily built client, and retries or follows redirects as needed. A 200 response goes to a
 * new BodyReader thread and any other outcome to a new ResultDispatcher thread, so the loop never
 * waits for a body. Timing and the sequence id are kept in fields and passed to those threads when
 * they start.
 */
package com.oblalor.android.lib.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.Logger;

import java.io.IOException;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

final class RequestWorker extends Thread {
	private DefaultHttpClient client;
	final RequestQueue queue;
	private long sendTime;
	private long receiveTime;
	private HttpTask current;
	private String seqId;
	ThreadSafeClientConnManager connManager = null;

	RequestWorker(RequestQueue queue) {
		super();
		this.queue = queue;
	}

	@Override
	public final void run() {
		boolean retry = true;
		boolean success = false;
		int count = 0;
		// The wait below is bounded to 3 s, so running is checked again even without a notify.
		while (queue.running) {
			current = null;
			retry = true;
			count = 0;
			try {
				synchronized (queue) {
					if (queue.pending.size() > 0) {
						HttpTask head = (HttpTask) queue.pending.remove(0);
						current = head;
					} else {
						queue.wait(3 * 1000);
					}
				}
			} catch (Exception ex) {
			}
			if (current != null) {
				// Cancelled tasks are dropped here without a dispatch, so no listener is called
				// for them.
				if (!current.cancelled) {
					if (client == null) {
						client = RequestQueue.createHttpClient();
					}
					// Locations already followed for this task. A repeated location stops the
					// chain, and the 301 or 302 is then reported with result code 2.
					HashSet<String> redirectTargets = new HashSet<String>();
					while (retry) {
						retry = false;
						boolean shouldCloseConn = false;
						try {
							// A retry of the same request keeps its SeqID; a redirect builds a new
							// request, which gets a new id.
							if (GJApplication.profilingEnabled && (!current.checkContent || GJApplication.imageProfilingEnabled)
									&& !current.request.containsHeader("SeqID")) {
								seqId = DeviceUtil.getSeqId();
								current.request.addHeader("SeqID", seqId);
							}
							sendTime = SystemClock.uptimeMillis();
							current.response = client.execute(current.request);
							receiveTime = SystemClock.uptimeMillis();
							
							int statusCode = current.response.getStatusLine().getStatusCode();
							success = statusCode == HttpStatus.SC_OK;
							if (!success) {
								current.statusCode = statusCode;
								current.resultCode = 2;
								// A 304 means the cached copy is still valid. Idle connections are
								// closed and the client rebuilt after this attempt.
								if (statusCode == 304) {
									current.resultCode = 5;
									shouldCloseConn = true;
									GJApplication.getEventManager().sendEvent(614);
								} else if (current.followRedirects && (statusCode == 301 || statusCode == 302)) {
									Header locationHeader = current.response.getFirstHeader("Location");
									if (locationHeader != null && !TextUtils.isEmpty(locationHeader.getValue())
											&& redirectTargets.add(locationHeader.getValue())) {
										if (current.response.getEntity() != null) {
											current.response.getEntity().consumeContent();
										}
										retry = true;
										current.request = new HttpGet(locationHeader.getValue());
										current.resultCode = 0;
										// Offsets the ++count below, so a redirect does not use up
										// the single retry: count goes from 0 to -1 here and back
										// to 0.
										--count;
										Logger.debug("ServiceClient","resource redirect to "+locationHeader.getValue()+", refetch...");
									}
								}
								// mode 1 is never retried
								if (current.mode == 1) {
									retry = false;
									success = false;
								}
							}
						} catch (IOException e) {
							// Only I/O failures are retried; other exceptions are reported at
							// once.
							current.resultCode = 1;
							retry = true;
							success = false;
						} catch (Exception e) {
							current.resultCode = 1;
							success = false;
						}
						if (shouldCloseConn) {
							shouldCloseConn = false;
							if (client != null) {
								client.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
								client = RequestQueue.createHttpClient();
							}
						}
						if (current.cancelled) {
							try {
								if (current.response != null && current.response.getEntity() != null)
									current.response.getEntity().consumeContent();
							} catch (Exception e) {
							}
							break;
						}

						// The first retryable failure raises count from 0 to 1 and loops again; a
						// second one finds count at 1, dispatches and ends the loop. Two
						// IOExceptions in a row thus give one retry and then result code 1.
						if (!success) {
							if (retry == true) {
								if (count > 0) {
									retry = false;
									dispatch(current);
								} else {
									++count;
								}
								continue;
							}
							dispatch(current);
							continue;
						}
						// status code 200 is ok
						HttpTask task = current;
						{
							if (task.response == null) {
								task.resultCode = 1;
								dispatch(task);
								continue;
							}

							if (task.response.getStatusLine().getStatusCode() != 200) {
								if (task.response.getStatusLine().getStatusCode() == 304) {
									task.resultCode = 5;
								} else {
									task.resultCode = 2;
								}
								dispatch(task);
								continue;
							}
							task.resultCode = 0;
							// The BodyReader gets its own copies of the timing and seqId, because
							// this worker overwrites those fields for its next task.
							BodyReader runnable = new BodyReader(this, receiveTime, sendTime, task, seqId);
							runnable.start();
						}
					}
				}
			}
		}

		// Shuts down this worker's connections once the queue stops running.
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
		}
	}
	
	/**
	 * Each call starts a new ResultDispatcher thread with this worker's timing fields and seqId as
	 * they are at the moment of the call.
	 */
	final void dispatch(HttpTask task) {
		ResultDispatcher runnable = new ResultDispatcher(this, task, receiveTime, sendTime, seqId);
		runnable.start();
	}
	
	/**
	 * Returns available() of the POST entity when its content stream supports mark, -1 when the
	 * stream is missing or lacks mark support, and 0 for other requests or on an exception.
	 */
	final static int getBodyLength(HttpTask task) {
		int bodyLength = 0;
		if (task.request instanceof HttpPost) {
			HttpPost post = (HttpPost) task.request;
			try {
				bodyLength = (post.getEntity() != null) && 
						(post.getEntity().getContent() != null) &&
						(post.getEntity().getContent().markSupported()) ? 
								post.getEntity().getContent().available() : -1;
			} catch (Exception sql) {
				bodyLength = 0;
			}
		}
		return bodyLength;
	}

}
