/*
 * Sends one HTTP request through an Apache DefaultHttpClient and reduces the outcome to a status
 * code. A GET is sent when there are no form values, otherwise a UTF-8 form POST. Both carry
 * client, device, customer, user and agency headers. Also offers a helper that gzips a string into
 * a byte array, and an entity wrapper that gzips a body as it is written.
 */
package com.oblalor.android.usertrace;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.lib.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class HttpRequest {
	/**
	 * Streams the wrapped entity through a GZIPOutputStream. finish() writes the gzip trailer but
	 * leaves the caller's stream open.
	 */
	static class GzipWrapper extends HttpEntityWrapper {
		public GzipWrapper(HttpEntity entity) {
			super(entity);
		}

		@Override
		public void writeTo(OutputStream outstream) throws IOException {
			GZIPOutputStream gzip = new GZIPOutputStream(outstream);
			super.writeTo(gzip);
			gzip.finish();
		}
	}

	/**
	 * Request http
	 * 
	 * @param context
	 * @param url
	 * @param postValues
	 * @return status code
	 */
	public static int httpRequest(Context context, String url,
			List<NameValuePair> postValues) {
		// The result stays -1 when any exception or error occurs, since both are swallowed below,
		// or when no response comes back.
		int status = -1;
		HttpClient httpClient = new DefaultHttpClient();
		NetworkUtils.setupNetwork(context, httpClient);
		// Only the connection timeout of 30000 ms is set here; the socket read timeout is not
		// changed by this method.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);

		try {
			HttpUriRequest request = null;
			// A null list selects GET. Any non-null list, even an empty one, selects POST with a
			// UTF-8 url-encoded body.
			if (postValues == null) {
				request = new HttpGet(url);
			} else {
				request = new HttpPost(url);
				HttpEntity entity = null;
				entity = new UrlEncodedFormEntity(postValues, HTTP.UTF_8);
				((HttpPost) request).setEntity(entity);
			}
			// 准备参数
			// 1.UA
			String clientAgent = GJApplication.getClientAgent();
			request.addHeader("clientAgent", clientAgent);
			// 2.手机型号
			String model = context.getResources().getString(R.string.model);
			request.addHeader("model", model);
			// 3.移动平台版本号
			String versionId = context.getResources().getString(
					R.string.versionId);
			request.addHeader("versionId", versionId);
			// 4.客户id
			String customerId = GJApplication.CUSTOMER_ID;
			request.addHeader("customerId", customerId);
			// 5.uuid
			String uuid = GJDataHelper.getUUID(context);
			// userId and agency are sent only when they are non-null and non-empty; the other
			// headers are always added.
			if (uuid != null && uuid.length() > 0) {
				request.addHeader("userId", uuid);
			}
			// 6.渠道
			String agency = GJApplication.getAgencyID();
			if (agency != null && agency.length() > 0) {
				request.addHeader("agency", agency);
			}
			HttpResponse response = httpClient.execute(request);
			if (response != null) {
				// get status code
				status = response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
		} catch (Throwable e) {
		}
		return status;
	}

	/**
	 * Closing the stream in finally writes the gzip trailer, so toByteArray returns a complete
	 * gzip stream. If write throws IOException, it returns whatever was written before the
	 * failure. A null string throws NullPointerException, which is not caught.
	 */
	public static byte[] gzip(String string) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		GZIPOutputStream gzos = null;
		try {
			gzos = new GZIPOutputStream(baos);
			gzos.write(string.getBytes(HTTP.UTF_8));
		} catch (IOException e) {
		} finally {
			if (gzos != null) {
				try {
					gzos.close();
				} catch (IOException e) {
				}
			}
		}

		return baos.toByteArray();
	}
}
