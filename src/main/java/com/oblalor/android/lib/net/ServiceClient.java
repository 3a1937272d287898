/*
 * Queues HTTP requests and sends them on twelve worker threads that share one pending list, kept
 * sorted after every insertion and guarded by the ServiceClient monitor. issueRequestEntry builds
 * SimpleRequest entries and queues them. Each ThreadSend takes the head of the list and runs it on
 * its own lazily created client, retrying once after an IOException. It then passes the entry to
 * onRequestFinished or onRequestFailed. Those read the body, trace, call the listener and record
 * profiling on a new thread, never on the worker. destory stops the workers, and getInstance then
 * builds a fresh client.
 */
package com.oblalor.android.lib.net;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocManager;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 与服务器通信的客户端。
 * 	由多个工作线程从待发送队列中取出请求并发送。
 */
public class ServiceClient {
	private static final String	TAG	= "ServiceClient";

	/**
	 * The constructor creates and starts exactly this many ThreadSend workers, all polling the
	 * same pending list.
	 */
	private static final int WORKER_THREAD_NUM = 12;
	
	// 是否输出详细的跟踪信息
    private static boolean  traceVerbose = true;

	// 工作线程是否继续运行
	private boolean mRunning = true;
	private ThreadSend[] mWorkerThreads = new ThreadSend[WORKER_THREAD_NUM];
	
	// 待发送的请求队列
	private ArrayList<RequestEntry> mPendingRequests = new ArrayList<RequestEntry>();

	/**
	 * Cleared by destory, so the next getInstance call starts a new client with new threads.
	 */
	private static ServiceClient sInstance;
	
	int mIndex = 1;
	
	/**
	 * Returns the shared client, creating one (and starting twelve more worker threads) when none
	 * exists or the current one has been stopped; synchronized on the class so concurrent callers
	 * get the same instance.
	 */
	public static synchronized ServiceClient getInstance(){
		if(sInstance == null || !sInstance.isRunning())
			sInstance = new ServiceClient();
		return sInstance;
	}
	
	/**
	 * @param url 图片地址
	 * @param imageLocalPath 保存到本地的地址
	 * @param downloadListener 下载图片的回调。
	 */
	public void issueUserloadImageRequest(String url, String imageLocalPath, RequestListener downloadListener){
		try {
			HttpUriRequest request = new HttpGet(url);
			
			// Image downloads are plain GETs built here, not SimpleRequests; isImage makes
			// onRequestFinished write the body to imageLocalPath instead of handing it to the
			// listener as userData.
			RequestEntry re = new RequestEntry(0, request, 100, null);
			re.isImage = true;
			re.imageLocalPath = imageLocalPath;
			re.priority = 500;
			
			re.setRequestListener(downloadListener);
			
			// Goes through getInstance rather than this, so the entry reaches the live client even
			// if this instance was destroyed.
			ServiceClient.getInstance().issueRequestEntry(re);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
    
	/**
	 * 创建http客户端，移动网络下使用更长的超时时间。
	 */
	private static DefaultHttpClient createHttpClient() {
		// Read once per client, so a client built on mobile keeps 30 s connect and 60 s read
		// timeouts (15 s and 30 s otherwise) until it is rebuilt.
		boolean isUsingMobile = NetworkUtils.isUsingMobileNetwork();

		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, isUsingMobile ? 30000 : 15000);
		HttpConnectionParams.setSoTimeout(params, isUsingMobile ? 60000 : 30000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		// Redirects are not followed, so a 3xx reaches the worker as a non-200 status and is
		// reported with statusCode 2.
		HttpClientParams.setRedirecting(params, false);
		
		// client连接参数
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		DefaultHttpClient httpClient = new DefaultHttpClient(manager, params);

		// 为client设置网络（代理）
		NetworkUtils.setupNetwork(GJApplication.getContext(), httpClient);
		
		return httpClient;
	}

	/**
	 * Workers start at once and idle in wait(3000) until a request is queued.
	 */
	public ServiceClient() {
		// 启动工作线程
		for (int i = 0; i < WORKER_THREAD_NUM; ++i) {
			mWorkerThreads[i] = new ThreadSend();
			mWorkerThreads[i].start();
		}
	}

	/**
	 * 加入一个请求
	 * 
	 * @param re
	 */
	public synchronized void issueRequestEntry(RequestEntry re) {
		// A SimpleRequest gets its HttpUriRequest only here, so addParam or addHeader calls made
		// after issuing have no effect.
		if (re instanceof SimpleRequest) {
			SimpleRequest sr = (SimpleRequest) re;
			sr.build();
		} 

		// Workers always take index 0, so the entry that sorts first under RequestEntry's ordering
		// is sent next; notifyAll wakes idle workers instead of leaving them to their 3 s poll.
		mPendingRequests.add(re);

		// 排列顺序。
		Collections.sort(mPendingRequests);
		notifyAll();
	}

	/**
	 * 停止工作线程
	 */
	public synchronized void destory() {
		// Workers read mRunning only between requests, so a request in progress still completes
		// before each worker shuts down its connection manager and exits.
		mRunning = false;
		sInstance = null;
	}

	public synchronized boolean isRunning() {
		return mRunning;
	}

	/**
	 * An OutOfMemoryError is logged, recorded with its time in the uncaught_exception preferences
	 * (commit writes synchronously before the kill), and the process is killed; any other
	 * throwable is rethrown wrapped in a RuntimeException on the UI thread.
	 */
	public void uncaughtException(Thread thread, final Throwable throwable) {
		Context context = GJApplication.getContext();
		if (throwable instanceof OutOfMemoryError) {
			Log.e("UncaughtException", throwable.getMessage(), throwable);
			// 记录内存溢出后结束进程
			context.getSharedPreferences("uncaught_exception", Context.MODE_PRIVATE).edit()
					.putBoolean("OutOfMemoryError", true)
					.putLong("ExceptionTime", System.currentTimeMillis()).commit();
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			// 在UI线程中重新抛出异常
			((GJApplication) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.e("UncaughtException", throwable.getMessage(), throwable);
					throw new RuntimeException(throwable);
				}
			});
		}
	}

	/**
	 * 与服务器通信的工作线程，用于发送请求，并接受反馈。
	 */
	class ThreadSend extends Thread {
		// 当前请求的SeqID
		private String mSeqid;

		/**
		 * Owned by this worker alone: created on the first request, replaced after an IOException
		 * or a 304, and shut down when the run loop ends.
		 */
		private DefaultHttpClient httpClient;
		private RequestEntry mRequestEntry;
		ThreadSafeClientConnManager ccm =  null;
		
		/**
		 * Set on every attempt and copied into locals before a callback thread starts, because the
		 * next request overwrites them.
		 */
		private long     mConnectionStartTime;
		private long     mResponseGotTime;

		@SuppressWarnings("deprecation")
		@Override
		public void run() {

			while (mRunning) {
				mRequestEntry = null;
				try {
					// 获得一个请求
					synchronized (ServiceClient.this) {
						// Takes the head under the monitor; on an empty list it waits up to 3 s
						// and loops back without sending, which lets a stopped worker notice
						// mRunning within about 3 s.
						if (mPendingRequests.size() > 0) {
							mRequestEntry = mPendingRequests.remove(0);
						} else {
							// 如果没有请求，等待
							ServiceClient.this.wait(3000);
						}
					}
				} catch (Exception e) {

				}

				// 发送
				if (mRequestEntry != null && !mRequestEntry.isCanceled) {
					// An entry canceled while queued is dropped here without any listener
					// callback.
					if (httpClient == null) {
						httpClient = createHttpClient();
					}

					// 重试次数，IO错误时最多重试一次。
					int sendRetry = 0;
					// doContinue turns true only after an IOException; with sendRetry allowing one
					// retry, a request is attempted at most twice.
					boolean doContinue = true;
					boolean shouldDestroyConnection = false;

					while (doContinue) {
						doContinue = false;

						boolean isSucceed = false;

						try {

							// The header check keeps a retried request on the SeqID it got on its
							// first attempt.
							if (GJApplication.ENABLE_PROFILING
									&& (!mRequestEntry.isImage || GJApplication.ENABLE_PROFILING_IMAGE_REQUEST)
									&& !mRequestEntry.request.containsHeader("SeqID")) {
								mSeqid = DeviceUtil.getUUID();
								mRequestEntry.request.addHeader("SeqID", mSeqid);
							}
							
							// 记录http发送和接受消息的耗时。
							mConnectionStartTime = SystemClock.uptimeMillis();
							
							mRequestEntry.response = httpClient.execute(mRequestEntry.request);
							
							mResponseGotTime = SystemClock.uptimeMillis();
							
							// A non-200 sets doContinue false, so it is reported at once without
							// retry: 304 gives statusCode 5 and a rebuilt client, any other code
							// gives statusCode 2.
							if (mRequestEntry.response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
								mRequestEntry.responseErrorCode = mRequestEntry.response.getStatusLine().getStatusCode();
								
								if(mRequestEntry.response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED){
									// 没有新数据
									mRequestEntry.statusCode = 5;
									// After a 304 the idle connections are closed and a new client
									// is built.
									shouldDestroyConnection = true;
								}else{
									// 服务器错误
									mRequestEntry.statusCode = 2;
								}
								isSucceed = false;

								if (mRequestEntry.type == 1)
									doContinue = false;
							} else {
								doContinue = false;
								isSucceed = true;
							}

						} catch (IOException e) {
							// 连接错误，重建连接后重试
							mRequestEntry.statusCode = 1;
							// Connection or read errors mark statusCode 1 and ask for a retry on a
							// fresh client.
							doContinue = true;
							shouldDestroyConnection = true;
							DLog.e("ServiceClient", mRequestEntry.toString(), e);
						} catch (Exception ee) {
							// Non-IO errors fail immediately on the existing client.
							mRequestEntry.statusCode = 1;
							doContinue = false;
							shouldDestroyConnection = false;
							DLog.e("ServiceClient", mRequestEntry.toString(),
									ee);
						}

						// 释放client的连接，重新创建
						if (shouldDestroyConnection) {
							shouldDestroyConnection = false;
							if (httpClient != null) {
								// Idle connections are closed and a new client replaces the old
								// one, so the next attempt opens a fresh connection.
								httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
								httpClient = createHttpClient();
							}
						}

						// 如果请求已取消，则中断后续操作
						if (mRequestEntry.isCanceled) {
							// A request canceled in flight has its entity drained and leaves the
							// attempt loop with no callback.
							try {
								if (mRequestEntry.response != null && mRequestEntry.response.getEntity() != null)
									mRequestEntry.response.getEntity().consumeContent();
							} catch (Exception e) {
							}
							break;
						}

						// Trace: first IOException takes sendRetry from 0 to 1 and loops; a second
						// finds sendRetry at 1, clears doContinue and reports statusCode 1, and
						// the continue then ends the loop.
						if (!isSucceed) {
							if (doContinue) {
								if (sendRetry >= 1) {
									doContinue = false;
									onRequestFailed(mRequestEntry);
									continue;
								}
								sendRetry++;
								continue;
							}
							onRequestFailed(mRequestEntry);
							continue;
						}

						// Reached only after a 200; doContinue is already false, so the loop ends
						// after this call.
						onRequestFinished(mRequestEntry);
					}
				}
			} // mRunning

			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
				httpClient = null;
			}
		}

		/**
		 * 请求网络失败的处理。 在另外的线程中回调
		 * 
		 * @param re
		 */
		private void onRequestFailed(final RequestEntry re) {
			
			// 拷贝当前的请求信息，供子线程使用
			final String seqid = mSeqid;
			// Copied into finals because this worker moves on to the next request, overwriting the
			// fields while the callback thread runs.
			final long responseGotTime     = mResponseGotTime    ;
			final long connectionStartTime = mConnectionStartTime;
			
			new Thread() {  
				public void run() {  
					long mReceiveBytesLen = -2;
					long mTransactionTime = -2;

					// Status 1 and 3 report -1 for both timing values, 2 and 5 report execute time
					// and total elapsed, anything else keeps -2; started 1000, response 1250, now
					// 1400 gives 250 and 400.
					if (re.statusCode == 1) {

						re.statusMessage = "网络连接失败，请稍后重试";
						
						mReceiveBytesLen = -1;
						mTransactionTime = -1;

					} else if (re.statusCode == 2) {

						re.statusMessage = "服务器暂时不可用，请稍后重试";
						mReceiveBytesLen = responseGotTime - connectionStartTime;
						mTransactionTime = SystemClock.uptimeMillis() - connectionStartTime;
						
					} else if (re.statusCode == 3) {

						re.statusMessage = "服务器暂时不可用，请稍后重试";
						mReceiveBytesLen = -1;
						mTransactionTime = -1;
					}else  if(re.statusCode == 5){
						re.statusMessage = "没有新数据";
						mReceiveBytesLen = responseGotTime - connectionStartTime;
						mTransactionTime = SystemClock.uptimeMillis() - connectionStartTime;
					}
					
					InputStream is = null;
					
					// 不论有没有response，都要回调给上层，
					// 在回调前，读取错误响应中的数据
					try{
						// The error body, unzipped when the first Content-Encoding is gzip, is
						// buffered into userData; exceptions here are swallowed so the listener is
						// still called.
						if(re!= null && re.response != null  
						&& re.response.getEntity() != null){
							is = re.response.getEntity().getContent();
							
							
							Header[] bb = re.response.getHeaders("Content-Encoding");
							if(bb != null && bb.length>0
								  && re.response.getHeaders("Content-Encoding")[0].getValue().equals("gzip") && is != null)
								{
								is = new GZIPInputStream(is);
							}
							
							// 读取流中的数据,并缓存为一个ByteArrayInputStream
							is = StreamUtil.flushInputStream(is);
							
							re.userData = is;
							
							re.response.getEntity().consumeContent();
						}
						
						// 输出请求和响应的跟踪信息
						if(DLog.isLog && is != null)
						{
							try {
								// 不支持重置的流不进行记录。
								if (is.markSupported()) {
									String TAG = "ServiceClientTracer["
											+ System.currentTimeMillis() + "]";
									// request line + header
									DLog.e(TAG, re.request.getRequestLine()
											.toString());
									if (re.request.getAllHeaders() != null)
										for (Header h : re.request
												.getAllHeaders()) {
											DLog.e(TAG, h.getName() + ": "
													+ h.getValue());
										}

									// post的entity
									if (re.request instanceof HttpPost) {
										HttpPost p = (HttpPost) re.request;

										// EntityUtils.toString consumes the POST entity, so it is
										// logged only when that content is markable.
										if (p.getEntity() != null
												&& p.getEntity().getContent() != null
												&& p.getEntity().getContent()
														.markSupported()) {
											String body = EntityUtils
													.toString(p.getEntity());
											
											DLog.e(TAG, "　");
											DLog.e(TAG, body);
											DLog.e(TAG, "post body(formatted): "+URLDecoder.decode(body));
										} else {
											DLog.e(TAG,
													"unknown postBody or inputstream isn't markSupported");
										}

									}

									// response line
									DLog.e(TAG, re.response
											.getStatusLine().toString());
									if (re.response.getAllHeaders() != null)
										for (Header h : re.response
												.getAllHeaders()) {
											DLog.e(TAG, h.getName() + ": "
													+ h.getValue());
										}

									String str_response = StreamUtil
											.getStringFromInputStream(is);

									DLog.e(TAG, "　");
									DLog.e(TAG, str_response);
									DLog.e(TAG, "response body(formatted): "+StringUtil.ascii2Native(str_response));
									
									DLog.e(TAG,
											"---------------------------------------------------------------------------------------");
									is.reset();
								}
							} catch (Exception e) {
								DLog.e("ServiceClientTracer", e);
							}
						}
					}catch (Exception ee) {
						
					}
					// The listener is called for every failure status, with or without a response.
					if (re.requestListener != null) {
						// 调用服务回调接口。
						re.requestListener.onHttpComplete(re);
					}

					// The record is comma-separated, so commas and pipes in the carrier name
					// become spaces; the fixed -1 stands in the field where a successful request
					// records its download length.
					if (GJApplication.ENABLE_PROFILING && NetworkUtils.isNetworkAvailable(GJApplication.getContext())
							&& (!re.isImage || GJApplication.ENABLE_PROFILING_IMAGE_REQUEST)) {
						LocationInfo loc = LocManager.getInstance().getLastKnownLocation();

						String userTraceInfo = seqid
								+ ","
								+ GJApplication.VERSION_NAME
								+ ","
								+ GJApplication.IMEI
								+ ","
								+ NetworkUtils.getNetworkCarrier(GJApplication.getContext()).replace(",", " ").replace("|", " ")
								+ ","
								+ (((re.request.getURI().toString())
										.toLowerCase().endsWith(".jpg")) ? 1
										: 0)
								+ ","
								+ (re.request.containsHeader("interface") ? re.request
										.getHeaders("interface")[0].getValue()
										: "")
								+ ","
								+ getUploadDataLength(re)
								+ ","
								+ "-1"
								+ ","
								+ mReceiveBytesLen
								+ ","
								+ mTransactionTime
								+ ","
								+ (loc == null ? -1 : loc.cityCode)
								+ ","
								+ NetworkUtils.getNetworkType2()
								+ ","
								+ LocManager.getMNC();

						GJApplication.getUserTracer().add(999998, userTraceInfo);
					}
			    }
			    }.start();
		}

		// 取得post请求上传数据的长度，无法获取时为-1
		private int getUploadDataLength(RequestEntry re){
			// Non-POST requests give 0, a POST with null or non-markable content gives -1, and an
			// exception while reading leaves 0.
			int datalen = 0;
			
			// 如果是PostRequest。
			if(re.request instanceof HttpPost)
			{
				HttpPost p = (HttpPost)re.request;
				
				try {
					if(p.getEntity() != null 
							&& p.getEntity().getContent() != null 
							&& p.getEntity().getContent().markSupported()){
						datalen = p.getEntity().getContent().available();
					}
					else{
						datalen = -1;
					}
				} catch (Exception e) {
				}
				
			}
			
			return datalen;
		}
		
		/**
		 * 请求网络成功处理
		 * 
		 *@param re
		 */
		private void onRequestFinished(RequestEntry re){
			// A missing response is reported as a connection failure with statusCode 1.
			if(re.response == null){
				re.statusCode = 1;
				
				onRequestFailed(re);
			}
			else {
			
				// 返回状态码
				if(re.response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
					if(re.response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED){
						re.statusCode = 5;
					}else{
						re.statusCode = 2;
					}
					
					onRequestFailed(re);
				} else {
					re.statusCode = 0;
		
					// Copied for the callback thread for the same reason as in onRequestFailed.
					final String seqid = mSeqid;
					final long responseGotTime     = mResponseGotTime    ;
					final long connectionStartTime = mConnectionStartTime;
					
					new Thread() {  
						public void run() {  
							long mResponseTime;
							long mTransactionTime;
							long mDownloadDataLen;
							
							try {
								long receiveStartTime = responseGotTime;
								
								mResponseTime = receiveStartTime - connectionStartTime;
								mTransactionTime = 0;
								mDownloadDataLen = 0;
								
								InputStream is = re.response.getEntity().getContent();
								
								Header[] bb = re.response.getHeaders("Content-Encoding");
								if(bb != null && bb.length>0
									  && re.response.getHeaders("Content-Encoding")[0].getValue().equals("gzip") && is != null)
									{
									is = new GZIPInputStream(is);
								}
								// Resource entries keep the raw network stream, so the download
								// length and transaction time stay 0 and no trace is written;
								// other entries are buffered so available() gives the full body
								// length.
								if (!re.isResource) {
									// 读取流中的数据,并缓存为一个ByteArrayInputStream
									is = StreamUtil.flushInputStream(is);

									mTransactionTime = SystemClock.uptimeMillis() - connectionStartTime;

									mDownloadDataLen = is.available();
								}
								
								// Image bodies go to imageLocalPath and userData stays unset.
								if(re.isImage){
									StreamUtil.saveStreamToFile(is, re.imageLocalPath);
								}
								else{
									re.userData = is;
									
									if(DLog.isLog && !re.isResource)
									{
									try {
										// 不支持重置的流不进行记录。
										if (is.markSupported()) {
											String TAG = "ServiceClientTracer["
													+ System.currentTimeMillis() + "]";
											// request line + header
											DLog.d(TAG, re.request.getRequestLine()
													.toString());
											if (re.request.getAllHeaders() != null)
												for (Header h : re.request
														.getAllHeaders()) {
													// With traceVerbose false only the interface header
													// is logged.
													if (traceVerbose) {
														DLog.d(TAG, h.getName() + ": "
																+ h.getValue());
													} else {
														if (h.getName().equals(
																"interface")) {
															DLog.d(TAG, h.getName() + ": "
																	+ h.getValue());
														} 
													}	
												}
		
											// post的entity
											if (re.request instanceof HttpPost) {
												HttpPost p = (HttpPost) re.request;
		
												if (p.getEntity() != null
														&& p.getEntity().getContent() != null
														&& p.getEntity().getContent()
																.markSupported()) {
													String body = EntityUtils
															.toString(p.getEntity());
													DLog.d(TAG, "　");
													if (traceVerbose) {
														DLog.d(TAG, body);
													}
													DLog.d(TAG, "post body(formatted): "+URLDecoder.decode(body));
												} else {
													DLog.d(TAG,
															"unknown postBody or inputstream isn't markSupported");
												}
		
											}
		
											// response line
											String str_response = StreamUtil.getStringFromInputStream(is);
											DLog.d(TAG, re.response.getStatusLine().toString());
											if(traceVerbose){
												if (re.response.getAllHeaders() != null)
													for (Header h : re.response.getAllHeaders()) {
														DLog.d(TAG, h.getName() + ": "
																+ h.getValue());
													}
											}
		
											DLog.d(TAG, "　");
											if(traceVerbose){
												DLog.d(TAG, str_response);
											}
											DLog.d(TAG, "response body(formatted): "+StringUtil.ascii2Native(str_response));
											
											DLog.d(TAG,
													"---------------------------------------------------------------------------------------");
											is.reset();
										}
									} catch (Exception e) {
										DLog.e("ServiceClientTracer", e);
									}	
								}
							}
							} catch (SocketTimeoutException e) {
								// 读取数据时socket超时。
								re.statusCode = 3;
								onRequestFailed(re);
								return;
							} catch (IllegalStateException | IOException e) {
								re.statusCode = 1;
								onRequestFailed(re);
								return;
							} catch (Exception e) {
								re.statusCode = 1;
								onRequestFailed(re);
								return;
							} 
		
							// The entity is drained only after the listener returns, so a listener
							// of a resource entry must read the raw stream within the callback.
							if(re.requestListener != null)
								re.requestListener.onHttpComplete(re);
		
							try {
								if (re!= null && re.response != null) 
									re.response.getEntity().consumeContent();
							} catch (Exception e) {
							}
							
		
							if (GJApplication.ENABLE_PROFILING
									&& (!re.isImage || GJApplication.ENABLE_PROFILING_IMAGE_REQUEST)) {
								LocationInfo loc = LocManager.getInstance()
										.getLastKnownLocation();
		
								// Same record layout as the failure path, but with the upload
								// length, download length, response time and transaction time
								// measured for this request.
								String userTraceInfo = seqid
										+ ","
										+ GJApplication.VERSION_NAME
										+ ","
										+ GJApplication.IMEI
										+ ","
										+ NetworkUtils.getNetworkCarrier(
												GJApplication.getContext()).replace(",", " ").replace("|", " ")
										+ ","
										+ (((re.request.getURI().toString())
												.toLowerCase().endsWith(".jpg")) ? 1
												: 0)
										+ ","
										+ (re.request.containsHeader("interface") ? re.request
												.getHeaders("interface")[0].getValue()
												: "")
										+ "," + getUploadDataLength(re) + ","
										+ mDownloadDataLen + ","
										+ mResponseTime + "," + mTransactionTime + ","
										+ (loc == null ? -1 : loc.cityCode) + ","
										+ NetworkUtils.getNetworkType2() + ","
										+ LocManager.getMNC();
		
		
								GJApplication.getUserTracer().add(999998, userTraceInfo);
							}
						}
					}.start();
			}
		}
	}
}
}
