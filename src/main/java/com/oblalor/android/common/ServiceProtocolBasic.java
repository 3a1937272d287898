/*
 * Builds Apache HttpClient GET or POST requests for the app's services and stamps each one with
 * client headers. The wrapper methods choose a base URL (company comment, data share, login or
 * WebIM) and pass a parameter map or string down. The map overload joins the map into a
 * key=value&key=value string. The string overload then puts that string into a form body or a
 * query string and adds headers taken from GJApplication, string resources, GJDataHelper and
 * LoginHelper. When GJApplication.isJobsClient is set, a schema=1 parameter is added, and this
 * changes the caller's map in place.
 */
package com.oblalor.android.common;

import android.content.Context;
import java.nio.charset.UnsupportedCharsetException;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

/**
 * 服务协议
 */
public class ServiceProtocolBasic {

	/**
	 * Value sent in the contentformat header by getWebIMRequest.
	 */
	public static final String DATA_JSON = "json2";
	/**
	 * None of these final constants is read by the methods below, which use the non-final fields
	 * instead.
	 */
	public static final String ACTION_LOG_URL_TEST = "http://ds-test.example/clientcommerciallog.ashx";
	public static final String LOG_URL_TEST = "http://ds-test.example/clientlog.ashx";
	public static final String HTML5_URL_TEST = "http://ds-test.example:7099";
	public static final String HTML5_URL_DOWN_TEST = "http://ds-test.example:7099/src/att/mobile/webapp/";
	public static final String BASE_URL_WEBIM_TEST = "http://backend-test.example/";
	public static final String NEW_BASE_URL_TEST = "http://ds-test.example/datashare/";
	public static final String LOGIN_URL_TEST = "http://ds-test.example/users/";
	public static final String PUSH_URL_TEST = "http://ds-test.example/push";
	public static final String LOGIN_URL_NEW_TEST = "http://ds-test.example/users";
	public static final String BASE_URL_REFRESH_TEST = "http://share-test.example/DataSharing.aspx";
	public static final String BASE_URL_JOBS_TEST = "http://ds-test.example/datashare/";
	public static final String BASE_URL_JOBS_WEB6 = "http://web6-test.example/datashare/";
	public static final String BASE_URL_FRIENDS_TEST = "http://backend-test.example/jiaoyou/";
	public static final String BASE_URL_UNITEMESSAGE_TEST = "http://backend-test.example/";
	public static final String WATCH_TIMES_URL_TEST = "http://analytics.example/rta/?method=getSimpleCounts&puids=";
	public static final String URL_COMPANY_COMMENT_TEST = "http://ds-test.example/posts/";
	public static final String POST_OPETATION_URL_TEST = "http://ds-test.example/posts/";
	public static final String NEW_BASE_URL_WEB6 = "http://web6-test.example/datashare/";
	public static final String LOGIN_URL_WEB6 = "http://web6-test.example/users/";
	public static final String LOGIN_URL_NEW_WEB6 = "http://web6-test.example/users";
	public static final String URL_COMPANY_COMMENT_WEB6 = "http://web6-test.example/posts/";
	public static final String PUSH_URL_WEB6 = "http://web6-test.example/push/";

	/**
	 * These are non-final statics read on every build, so reassigning one moves every later
	 * request built with it to the new address.
	 */
	public static String NEW_BASE_URL = "http://ds.example/datashare/";
	public static String LOGIN_URL = "http://ds.example/users/";
	public static String LOG_URL = "http://logs.example/ClientLog.ashx";
	public static String ACTION_LOG_URL = "http://logs.example/clientcommerciallog.ashx";

	public static String PUSH_URL = "http://ds.example/push";
	public static String HTML5_URL = "http://webapp.example";
	public static String HTML5_URL_DOWN = "http://static.example/src/att/mobile/webapp/";
	public static String BASE_URL_WEBIM = "http://backend.example/";
	public static String LOGIN_URL_NEW = "http://ds.example/users";

	public static String BASE_URL_REFRESH = "http://ds-legacy.example:80/DataSharing.aspx";
	public static String BASE_URL_JOBS = "http://ds.example/datashare/";
	public static String BASE_URL_FRIENDS = "http://backend.example/jiaoyou/";
	public static String BASE_URL_UNITEMESSAGE = "http://backend.example/";
	public static String WATCH_TIMES_URL = "http://analytics.example/rta/?method=getSimpleCounts&puids=";
	public static String URL_COMPANY_COMMENT = "http://ds.example/posts/";
	public static String POST_OPETATION_URL = "http://ds.example/posts/";

	/**
	 * Picks URL_COMPANY_COMMENT or NEW_BASE_URL from the interface name and delegates to the map
	 * overload. iMethod true means POST. method must not be null, because contentEquals is called
	 * on it.
	 */
	public static HttpUriRequest getHttpRequestWithHeader2(final Context iContext, Map<String, String> iParamMap,
			final String iMime, final String method, final boolean iMethod) {

		// A null map is replaced by a new one, while a non-null map gets schema=1 written into the
		// caller's own instance. The map overload puts the same entry again, which leaves the map
		// unchanged.
		if (GJApplication.isJobsClient) {
			if (iParamMap == null) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("schema", "1");
				iParamMap = params;
			} else {
				iParamMap.put("schema", "1");
			}
		}

		String newUrl;
		// Matching is exact and case-sensitive: "CreateCompany" goes to URL_COMPANY_COMMENT, while
		// "createCompany" or any other name falls through to NEW_BASE_URL.
		if (method.contentEquals("JudgeCompanyCommentAuthority") || method.contentEquals("CreateCompanyComment")
				|| method.contentEquals("JudgePubWantedPostAuthority")
				|| method.contentEquals("JudgePubServiceStoreAuthority") || method.contentEquals("CreateCompany")) {
			newUrl = URL_COMPANY_COMMENT;
		} else {
			newUrl = NEW_BASE_URL;
		}

		return getHttpRequestWithHeader(iContext, newUrl, iParamMap, iMime, method, iMethod);

	}

	/**
	 * 构造HTTP RequestWithHeader，用于登录
	 * 
	 * @param iMethod
	 *            HTTP请求方式，true==POST，false==GET
	 */
	public static HttpUriRequest getHttpRequestWithHeader3(final Context iContext, Map<String, String> iParamMap,
			final String iMime, final String method, final boolean iMethod) {

		// Every request from this method targets LOGIN_URL, and jobs clients get schema=1 as in
		// the other wrappers.
		if (GJApplication.isJobsClient) {
			if (iParamMap == null) {
				Map<String, String> params = new HashMap<String, String>();
				iParamMap = params;
			}
			iParamMap.put("schema", "1");
		}

		return getHttpRequestWithHeader(iContext, LOGIN_URL, iParamMap, iMime, method,
				iMethod);
	}

	/**
	 * 构造WebIM HTTP请求。
	 */
	public static HttpPost getWebIMRequest(final Context iContext, final String iParam, final String method) {
		// iParam is appended as-is, so iParam "{}" gives the body "jsonArgs={}".
		final String request = "jsonArgs=" + iParam;
		// The cast holds because passing true makes the string overload build an HttpPost.
		final HttpPost httpRequest = (HttpPost) getHttpRequestWithHeader(iContext, BASE_URL_WEBIM, request, DATA_JSON,
				method, true);
		// setHeader replaces any existing Accept-Encoding header instead of adding a second one.
		httpRequest.setHeader("Accept-Encoding", "gzip");
		return httpRequest;
	}

	/**
	 * 构造通用带Header的HttpRequest
	 */
	public static HttpUriRequest getHttpRequestWithHeader(final Context iContext, final String baseurl,
			Map<String, String> iParamMap, final String iMime, final String iInterface, final boolean iMethod) {
		StringBuilder serviceParam = new StringBuilder();

		if (GJApplication.isJobsClient) {
			if (iParamMap == null) {
				Map<String, String> params = new HashMap<String, String>();
				iParamMap = params;
			}
			iParamMap.put("schema", "1");
		}

		// For a map {a=1, b=2} the loop builds "a=1&b=2&", and deleteCharAt removes the trailing
		// '&'. Pair order follows the map's iteration order, keys and values are not encoded, and
		// a null value appears as "null". A null or empty map leaves the string empty, so the
		// request gets no body and no query.
		if (iParamMap != null && iParamMap.size() > 0) {
			for (String key : iParamMap.keySet()) {
				serviceParam.append(key).append('=').append(iParamMap.get(key)).append('&');
			}
			serviceParam.deleteCharAt(serviceParam.length() - 1);
		}
		return getHttpRequestWithHeader(iContext, baseurl, serviceParam.toString(), iMime, iInterface, iMethod);
	}

	/**
	 * 构造通用带Header的HttpRequest
	 * 
	 * @param iMethod
	 *            HTTP请求方式，true==POST，false==GET
	 */
	public static HttpUriRequest getHttpRequestWithHeader(final Context iContext, final String serviceurl,
			final String serviceParam, final String iMime, final String iInterface, final boolean iMethod) {
		HttpUriRequest result;
		final StringBuilder requestUrl = new StringBuilder(serviceurl);
		// For POST, the parameters become a UTF-8 form-urlencoded body. An empty string leaves the
		// request with no entity.
		if (iMethod) {
			HttpPost request = new HttpPost(requestUrl.toString());
			if (serviceParam != null && serviceParam.length() > 0) {
				try {
					final StringEntity requestEntity = new StringEntity(serviceParam.toString(), "UTF-8");
					requestEntity.setContentType("application/x-www-form-urlencoded");
					request.setEntity(requestEntity);
				} catch (UnsupportedCharsetException e) {
				}
			}
			result = request;
		} else {
			if (serviceParam != null && serviceParam.length() > 0) {
				// The separator is '?' unless the URL already has one. WATCH_TIMES_URL contains
				// '?', so its parameters are joined with '&'.
				final char paramSplitSign = requestUrl.indexOf("?") == -1 ? '?' : '&';
				requestUrl.append(paramSplitSign).append(serviceParam);
			}
			HttpGet request = new HttpGet(requestUrl.toString());
			result = request;
		}

		// customerId, clientAgent, versionId and model are added on every request. addHeader
		// appends, so it never overwrites a header of the same name.
		final String clientAgent = GJApplication.getClientAgent();
		final String model = iContext.getResources().getString(R.string.model);
		final String versionId = iContext.getResources().getString(R.string.versionId);
		result.addHeader("customerId", GJApplication.CUSTOMER_ID);
		result.addHeader("clientAgent", clientAgent);
		result.addHeader("versionId", versionId);
		result.addHeader("model", model);

		if (iMime != null) {
			result.addHeader("contentformat", iMime);
		}

		// userId and Token are each sent only when the stored value is non-null and non-empty, so
		// a request made before login carries neither.
		final String userId = GJDataHelper.getUUID(iContext);
		if (userId != null && userId.length() > 0) {
			result.addHeader("userId", userId);
		}

		final String token = LoginHelper.getToken(iContext);
		if (token != null && token.length() > 0) {
			result.addHeader("Token", token);
		}

		final String agency = GJApplication.getAgencyID();
		if (agency != null && agency.length() > 0) {
			result.addHeader("agency", agency);
		}
		// clientTest comes from a string resource and is omitted when that resource is empty.
		final String clientTest = iContext.getResources().getString(R.string.clientTest);
		if (clientTest != null && clientTest.length() > 0) {
			result.addHeader("clientTest", clientTest);
		}
		// Carries the interface name the wrapper passed in, for example the method argument of
		// getHttpRequestWithHeader2.
		if (iInterface != null) {
			result.addHeader("interface", iInterface);
		}
		return result;
	}
}
