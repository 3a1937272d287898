/*
 * Builds HTTP requests for the job backend and submits them: each public issue method calls a
 * private builder, wraps the result in a RequestEntry carrying the caller's RequestListener, and
 * hands it to the ServiceClient singleton. Most builders put the login id and token into a
 * hand-assembled JSON string, URL-encode it as the jsonArgs parameter, and pass it with an
 * interface name to getHttpRequestWithHeader. That builder picks the base URL from the name, adds
 * schema=1 when GJApplication.isJobsClient is set, and attaches the shared client headers. Resume
 * deletion builds its own path-style URL, and the watch-times call is a bare GET.
 */
package com.oblalor.android.jobs.data;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.ServiceProtocolBasic;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;

import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 用于执行招聘的请求
 */
public class JobsServersClient {
	/**
	 * Lazily created shared instance; getInstance is synchronized so concurrent first calls create
	 * it only once. The constructor stays public, and since the class keeps only constant strings,
	 * separately built instances behave the same.
	 */
	private static JobsServersClient instance = null;

	public static synchronized JobsServersClient getInstance() {
		if (instance == null) {
			instance = new JobsServersClient();
		}

		return instance;
	}

	public JobsServersClient() {
	}

	/**
	 * 获取简历被下载记录列表 issueGetResumeIsDownloadedListInfo
	 * 
	 * @param context
	 * @param downloadListener
	 * @param pageIndex
	 * @param pageSize
	 */
	public void issueGetResumeIsDownloadedListInfo(Context context,
			RequestListener downloadListener, int pageIndex, int pageSize) {
		HttpUriRequest request = GetResumeIsDownloadedListInfo(context,
				pageIndex, pageSize);

		// The listener is set on the entry before it is submitted; every issue method in this
		// class follows the same build, wrap, submit order.
		RequestEntry entry = new RequestEntry(0, request);
		entry.setRequestListener(downloadListener);

		ServiceClient.getInstance().issueRequestEntry(entry);

	}

	/**
	 * Sent as the interface header; because it is not one of the names getHttpRequestWithHeader
	 * checks, this request goes to BASE_URL_JOBS.
	 */
	private final String GET_RESUME_IS_DOWNLOADED_LIST = "GetResumeDownloadedRecords";

	/**
	 * 拼装简历被下载记录列表请求报文 GetResumeIsDownloadedListInfo
	 * 
	 * @param context
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	private HttpPost GetResumeIsDownloadedListInfo(Context context,
			int pageIndex, int pageSize) {
		String userId = LoginHelper.getLoginId(context);

		StringBuffer buffer = new StringBuffer();
		buffer.append('{');
		// Values are concatenated raw and each number is quoted as a string, e.g. pageSize 20 and
		// pageIndex 2 give "pageSize":"20","pageIndex":"2". A null login id becomes the text null
		// through string concatenation.
		buffer.append("\"user_id\":\"" + userId + "\",");
		buffer.append("\"pageSize\":\"" + pageSize + "\",");
		buffer.append("\"pageIndex\":\"" + pageIndex + "\"");
		buffer.append('}');

		Map<String, String> params = new HashMap<String, String>();
		// The JSON is URL-encoded once here because getHttpRequestWithHeader joins parameter
		// values into the form body without encoding them; for example the leading {" becomes
		// %7B%22. The one-argument encode uses the platform default charset.
		params.put("jsonArgs", URLEncoder.encode(buffer.toString()));
		HttpPost request = (HttpPost) getHttpRequestWithHeader(context, params,
				"json2", GET_RESUME_IS_DOWNLOADED_LIST, true);
		// setHeader replaces any header of the same name; the builder adds no Accept-Encoding, so
		// this simply asks for a gzip-compressed response.
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * 获取公司评论选项请求字段 issueRequestCommentReasons
	 * 
	 * @param context
	 * @param downloadListener
	 */
	public void issueRequestCommentReasons(Context context,
			RequestListener downloadListener) {
		HttpUriRequest request = GetCompanyCommentReasons(context);

		RequestEntry entry = new RequestEntry(0, request);
		entry.setRequestListener(downloadListener);

		ServiceClient.getInstance().issueRequestEntry(entry);
	}

	/**
	 * Takes the default BASE_URL_JOBS route, unlike the two company-comment interfaces below,
	 * which go to URL_COMPANY_COMMENT.
	 */
	private final String GET_COMPANY_COMMENT_REASONS = "GetCompanyCommentReasons";

	/**
	 * 拼装获取公司评论选项请求报文 GetCompanyCommentReasons
	 * 
	 * @param context
	 * @return
	 */
	private HttpPost GetCompanyCommentReasons(Context context) {
		// No parameters are passed: when isJobsClient is set the builder still creates a map and
		// the body becomes schema=1; otherwise the POST goes out with no entity.
		HttpPost request = (HttpPost) getHttpRequestWithHeader(context, null,
				"json2", GET_COMPANY_COMMENT_REASONS, true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;

	}

	/**
	 * 判断是否有评论权限/获取权限信息 issueRequestJudgeCompanyCommentAuthority
	 * 
	 * @param context
	 * @param companyId
	 * @param downloadListener
	 */
	public void issueRequestJudgeCompanyCommentAuthority(Context context,
			int companyId, RequestListener downloadListener) {
		HttpUriRequest request = JudgeCompanyCommentAuthority(context,
				companyId);

		RequestEntry entry = new RequestEntry(0, request);
		entry.setRequestListener(downloadListener);

		ServiceClient.getInstance().issueRequestEntry(entry);
	}

	/**
	 * One of the two names that getHttpRequestWithHeader routes to URL_COMPANY_COMMENT instead of
	 * BASE_URL_JOBS.
	 */
	private final String JUDGE_COMPANY_COMMENT_AUTHORITY = "JudgeCompanyCommentAuthority";

	/**
	 * 拼装判断公司评论权限请求报文 JudgeCompanyCommentAuthority
	 * 
	 * @param context
	 * @param companyId
	 * @return
	 */
	private HttpPost JudgeCompanyCommentAuthority(Context context, int companyId) {
		String userId = LoginHelper.getLoginId(context);
		String token = LoginHelper.getToken(context);

		StringBuffer buffer = new StringBuffer();
		buffer.append('{');
		buffer.append("\"user_id\":\"" + userId + "\",");
		// The token travels both inside jsonArgs and, when non-empty, as the Token header the
		// builder adds.
		buffer.append("\"token\":\"" + token + "\",");
		buffer.append("\"company_id\":\"" + companyId + "\"");
		buffer.append('}');

		Map<String, String> params = new HashMap<String, String>();
		params.put("jsonArgs", URLEncoder.encode(buffer.toString()));
		HttpPost request = (HttpPost) getHttpRequestWithHeader(context, params,
				"json2", JUDGE_COMPANY_COMMENT_AUTHORITY, true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * 创建公司评论 issueRequestCreateCompanyComment
	 * 
	 * @param context
	 * @param companyId
	 * @param cType
	 * @param optionArray
	 * @param inputContent
	 * @param downloadListener
	 */
	public void issueRequestCreateCompanyComment(Context context,
			int companyId, int cType, String optionArray, String inputContent,
			RequestListener downloadListener) {
		HttpUriRequest request = CreateCompanyComment(context, companyId,
				cType, optionArray, inputContent);
		RequestEntry entry = new RequestEntry(0, request);
		entry.setRequestListener(downloadListener);

		ServiceClient.getInstance().issueRequestEntry(entry);
	}

	/**
	 * Also routed to URL_COMPANY_COMMENT by getHttpRequestWithHeader.
	 */
	private final String CREATE_COMPANY_COMMENT = "CreateCompanyComment";

	/**
	 * 拼装创建公司评论请求报文 CreateCompanyComment
	 * 
	 * @param context
	 * @param companyId
	 * @param cType
	 * @param optionArray
	 * @param inputContent
	 * @return
	 */
	private HttpPost CreateCompanyComment(Context context, int companyId,
			int cType, String optionArray, String inputContent) {
		String userId = LoginHelper.getLoginId(context);
		String token = LoginHelper.getToken(context);
		String userName = LoginHelper.getLoginName(context);

		StringBuffer buffer = new StringBuffer();
		buffer.append('{');
		buffer.append("\"user_id\":\"" + userId + "\",");
		buffer.append("\"token\":\"" + token + "\",");
		buffer.append("\"username\":\"" + userName + "\",");
		buffer.append("\"ctype\":\"" + cType + "\",");
		buffer.append("\"comment_reasons\":\"" + optionArray + "\",");
		// 用户输入的评论内容需转义，避免破坏JSON结构
		buffer.append("\"comment_content\":" + JSONObject.quote(inputContent) + ",");
		buffer.append("\"company_id\":\"" + companyId + "\"");
		buffer.append('}');

		Map<String, String> params = new HashMap<String, String>();
		params.put("jsonArgs", URLEncoder.encode(buffer.toString()));
		HttpPost request = (HttpPost) getHttpRequestWithHeader(context, params,
				"json2", CREATE_COMPANY_COMMENT, true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * 生成发送招聘简历请求 issueRequestPostJobsResume
	 */
	public void issueRequestPostJobsResume(Context context, String resumeId,
			String applyType, int resumescripIndex, String wanted_id,
			int city_index, int marjoIndex, RequestListener downloadListener) {
		HttpUriRequest request = requestPostJobsResume(context, resumeId,
				applyType, resumescripIndex, wanted_id, city_index, marjoIndex);

		RequestEntry entry = new RequestEntry(0, request);
		entry.setRequestListener(downloadListener);

		ServiceClient.getInstance().issueRequestEntry(entry);
	}

	/**
	 * Public, so the request can also be obtained without being issued; it goes to BASE_URL_JOBS
	 * as SendResume and, unlike most builders here, sets no Accept-Encoding header.
	 */
	public HttpUriRequest requestPostJobsResume(Context context,
			String resumeId, String applyType, int resumescripIndex,
			String wanted_id, int city_index, int marjoIndex) {
		StringBuffer buffer = new StringBuffer();

		String userId = LoginHelper.getLoginId(context);
		String token = LoginHelper.getToken(context);

		buffer.append('{');
		buffer.append("\"findjob_user_id\":\"" + userId + "\",");
		buffer.append("\"token\":\"" + token + "\",");
		buffer.append("\"findjob_id\":\"" + resumeId + "\",");
		buffer.append("\"findjob_type\":\"" + applyType + "\",");
		// The three integer arguments map to differently named keys: resumescripIndex to
		// findjob_city, city_index to wanted_city and marjoIndex to wanted_category.
		buffer.append("\"findjob_city\":\"" + resumescripIndex + "\",");
		buffer.append("\"wanted_id\":\"" + wanted_id + "\",");
		buffer.append("\"wanted_city\":\"" + city_index + "\",");
		buffer.append("\"wanted_category\":\"" + marjoIndex + "\"");
		buffer.append('}');

		Map<String, String> params = new HashMap<String, String>();
		params.put("jsonArgs", URLEncoder.encode(buffer.toString()));
		HttpPost request = (HttpPost) getHttpRequestWithHeader(context, params,
				"json2", "SendResume", true);

		return request;
	}

	/**
	 * 获取招聘标签列表 issueGetWantedTagList
	 */
	public void issueGetWantedTagList(Context context,
			RequestListener downloadListener, Map<String, String> params) {
		HttpUriRequest request = getWantedTagList(context, params);

		RequestEntry entry = new RequestEntry(0, request);
		entry.setRequestListener(downloadListener);

		ServiceClient.getInstance().issueRequestEntry(entry);

	}

	/**
	 * Uses the four-argument overload, which always POSTs to BASE_URL_JOBS and places the
	 * parameters in the URL query rather than in the body. With isJobsClient set, schema=1 is put
	 * into the caller's own map.
	 */
	private HttpPost getWantedTagList(Context context,
			Map<String, String> params) {
		HttpPost request = (HttpPost) getHttpRequestWithHeader(context, params,
				"json2", "GetWantedTagList");
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * 获取一级类目数据的请求 issueGetWantedHotPv
	 */
	public void issueGetWantedHotPv(Context context,
			RequestListener downloadListener, boolean isPartJobsCategory) {
		HttpUriRequest request = getWantedHotPv(context, isPartJobsCategory);

		RequestEntry entry = new RequestEntry(0, request);
		entry.setRequestListener(downloadListener);

		ServiceClient.getInstance().issueRequestEntry(entry);
	}

	private HttpPost getWantedHotPv(Context context,
			boolean isPartJobsCategory) {
		// Without the flag no parameters are sent; with it the query carries pflag=1 and
		// noNearFlag=1, plus schema=1 when isJobsClient is set.
		Map<String, String> params = null;
		if (isPartJobsCategory) {
			params = new HashMap<String, String>();
			params.put("pflag", "1");
			params.put("noNearFlag", "1");
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader(context, params,
				"json2", "GetWantedHotPv");
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * 获取招聘帖的人气（浏览次数） issueGetResumeListWatchTimes
	 */
	public void issueGetResumeListWatchTimes(Context context,
			RequestListener downloadListener, String puidString) {
		HttpUriRequest request = GetResumeWatchTimes(context, puidString);

		RequestEntry entry = new RequestEntry(0, request);
		entry.setRequestListener(downloadListener);

		ServiceClient.getInstance().issueRequestEntry(entry);
	}

	private HttpUriRequest GetResumeWatchTimes(Context context,
			String puidString) {
		// A plain GET: puidString is appended to WATCH_TIMES_URL as given, so it must already be
		// valid URL text, and none of the client headers from the builders are added.
		StringBuilder buf = new StringBuilder(
				ServiceProtocolBasic.WATCH_TIMES_URL + puidString);
		HttpUriRequest request = new HttpGet(buf.toString());
		return request;
	}

	/**
	 * 获取当前投递信息 issueGetDeliverListInfo
	 * 
	 * @param context
	 * @param downloadListener
	 * @param iPageIndex
	 */
	public void issueGetDeliverListInfo(Context context,
			RequestListener downloadListener, int iPageIndex) {
		HttpUriRequest request = GetDeliverListInfo(context, iPageIndex);

		RequestEntry entry = new RequestEntry(0, request);
		entry.setRequestListener(downloadListener);

		ServiceClient.getInstance().issueRequestEntry(entry);
	}

	private final String GET_DELIVER_LIST = "GetUserFindJobList";

	/**
	 * 拼装当前投递信息请求 GetDeliverListInfo
	 * 
	 * @param context
	 * @param iPageIndex
	 * @return
	 */
	private HttpPost GetDeliverListInfo(Context context, int iPageIndex) {
		String userId = LoginHelper.getLoginId(context);
		String token = LoginHelper.getToken(context);

		StringBuffer buffer = new StringBuffer();
		buffer.append('{');
		buffer.append("\"userid\":\"" + userId + "\",");
		buffer.append("\"token\":\"" + token + "\",");
		buffer.append("\"page\":\"" + iPageIndex + "\",");
		// The page size is fixed at 10; callers can choose only the page number.
		buffer.append("\"pagesize\":\"" + "10" + "\"");
		buffer.append('}');

		Map<String, String> params = new HashMap<String, String>();
		params.put("jsonArgs", URLEncoder.encode(buffer.toString()));
		HttpPost request = (HttpPost) getHttpRequestWithHeader(context, params,
				"json2", GET_DELIVER_LIST, true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * Routed to BASE_URL_REFRESH by getHttpRequestWithHeader.
	 */
	private final String REFRESH_RESUME = "RefreshPost";

	/**
	 * 刷新招聘帖子 issueRefreshResumeRequest
	 */
	public void issueRefreshResumeRequest(Context context, String postId,
			String loginId, int cityScriptIndex, int categoryId,
			int majorCategoryScriptIndex, RequestListener downloadListener) {
		HttpUriRequest request = RefreshResumeRequest(context, postId, loginId,
				cityScriptIndex, categoryId, majorCategoryScriptIndex);

		RequestEntry entry = new RequestEntry(0, request);
		entry.setRequestListener(downloadListener);

		ServiceClient.getInstance().issueRequestEntry(entry);
	}

	private HttpUriRequest RefreshResumeRequest(Context context, String postId,
			String loginId, int cityScriptIndex, int categoryId,
			int majorCategoryScriptIndex) {
		// Here each value is its own form field instead of part of jsonArgs, so each is
		// URL-encoded separately before the builder joins them as given. String.valueOf turns a
		// null postId into the text null.
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityScriptIndex",
				URLEncoder.encode(String.valueOf(cityScriptIndex)));
		params.put("categoryId", URLEncoder.encode(String.valueOf(categoryId)));
		params.put("majorCategoryScriptIndex",
				URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));
		params.put("postId", URLEncoder.encode(String.valueOf(postId)));
		params.put("loginId", URLEncoder.encode(loginId));

		// The contentformat is json here, where the other builders pass json2, and no gzip header
		// is set.
		HttpPost request = (HttpPost) getHttpRequestWithHeader(context, params,
				"json", REFRESH_RESUME, true);
		return request;
	}

	/**
	 * 删除简历帖 issueDeleteResumeRequest
	 * 
	 * @param context
	 * @param downloadListener
	 * @param mCityScriptIndex
	 * @param categoryId
	 * @param majorCategoryScriptIndex
	 * @param postId
	 * @param seqId
	 * @param LoginId
	 */
	public void issueDeleteResumeRequest(Context context,
			RequestListener downloadListener, int mCityScriptIndex,
			int categoryId, int majorCategoryScriptIndex, String postId,
			String seqId, String LoginId) {
		HttpUriRequest request = getDeleteResumeRequest(context,
				mCityScriptIndex, categoryId, majorCategoryScriptIndex, postId,
				seqId, LoginId);

		RequestEntry entry = new RequestEntry(0, request);
		entry.setRequestListener(downloadListener);

		ServiceClient.getInstance().issueRequestEntry(entry);
	}

	/**
	 * Static and independent of the shared builder: the parameters go into the query string of a
	 * path-style URL, and the session and token headers are added afterwards.
	 */
	private static HttpPost getDeleteResumeRequest(Context context,
			int cityScriptIndex, int categoryId,
			int majorCategoryScriptIndex, String postId, String seqId,
			String LoginId) {
		Map<String, String> params = new HashMap<String, String>();
		// A new random UUID on every call, so each delete request carries a different
		// post_session_id.
		StringBuilder uuid = new StringBuilder(String.valueOf(UUID
				.randomUUID()));
		params.put("post_session_id", URLEncoder.encode(uuid.toString()));
		params.put("major_category_script_index",
				URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));

		// TextUtils.isEmpty is true for both null and empty, so SeqID is left out in either case.
		if (!TextUtils.isEmpty(seqId)) {
			params.put("SeqID", URLEncoder.encode(seqId));
		}

		HttpPost request = (HttpPost) getDeleteResumeRequestWithHeader(
				context, cityScriptIndex,
				categoryId, postId, params, true, LoginId);

		// These two headers are added here because getDeleteResumeRequestWithHeader sets no token
		// of its own.
		String sessionId = LoginHelper.getSessionId(context);
		String token = LoginHelper.getToken(context);
		request.addHeader("SessionId", sessionId);
		request.addHeader("Token", token);

		return request;
	}

	private static HttpUriRequest getDeleteResumeRequestWithHeader(
			Context context, int cityScriptIndex, int categoryId,
			String postId, Map<String, String> params, boolean isPost,
			String LoginId) {
		// Path layout is LOGIN_URL_NEW/LoginId/posts/city/category/postId; e.g. LoginId 42, city
		// 3, category 7 and postId 99 give .../42/posts/3/7/99. LoginId and postId are inserted
		// without encoding.
		StringBuilder buf = new StringBuilder(
				ServiceProtocolBasic.LOGIN_URL_NEW + "/" + LoginId + "/"
						+ "posts" + '/' + cityScriptIndex + '/' + categoryId
						+ '/' + postId);
		if (GJApplication.isJobsClient) {
			if (params == null) {
				params = new HashMap<String, String>();
			}
			params.put("schema", "1");
		}
		if (params != null) {
			// first is true while the URL has no '?', so the first pair gets '?' and the rest get
			// '&'; pair order follows HashMap iteration, which is unspecified.
			boolean first = (buf.toString().indexOf('?') == -1);
			Set<String> keys = params.keySet();
			for (String key : keys) {
				String value = params.get(key);

				if (first) {
					buf.append('?');
				} else {
					buf.append('&');
				}
				buf.append(key).append('=').append(value);
				first = false;
			}
		}

		// Header values come from string resources and GJApplication; userId, agency and
		// clientTest are added below only when non-empty.
		String customerId = context.getResources().getString(R.string.customerId);
		String clientAgent = GJApplication.getClientAgent();
		String clientTest = context.getResources().getString(R.string.clientTest);
		String model = context.getResources().getString(R.string.model);
		String versionId = context.getResources().getString(R.string.versionId);
		String agency = GJApplication.getAgencyID();
		
		HttpUriRequest request;
		if (isPost) {
			request = new HttpPost(buf.toString());
		} else {
			request = new HttpGet(buf.toString());
		}
		request.addHeader("customerId", customerId);
		request.addHeader("clientAgent", clientAgent);
		request.addHeader("versionId", versionId);
		request.addHeader("model", model);
		request.addHeader("GjData-Version", "1.0");

		String userId = DataCore.getUUID(context);
		if (userId != null && userId.length() > 0) {
			request.addHeader("userId", userId);
		}
		if (agency != null && agency.length() > 0) {
			request.addHeader("agency", agency);
		}
		if (clientTest != null && clientTest.length() > 0) {
			// This builder sends the clientTest resource value itself, while the other two
			// builders send the literal true.
			request.addHeader("clientTest", clientTest);
		}

		return request;
	}

	/**
	 * Shared builder for most calls: chooses the base URL from the interface name, joins params
	 * into key=value pairs, and for POST puts them in a UTF-8 form body; the interface and
	 * contentformat arguments become headers.
	 */
	private HttpUriRequest getHttpRequestWithHeader(Context context,
			Map<String, String> params, String contentformat, String interface_,
			boolean isPost) {
		StringBuilder buf = null;
		// Exact string comparison: RefreshPost goes to BASE_URL_REFRESH, the two company-comment
		// names go to URL_COMPANY_COMMENT, and every other name goes to BASE_URL_JOBS.
		if (interface_.contentEquals(REFRESH_RESUME)) {
			buf = new StringBuilder(ServiceProtocolBasic.BASE_URL_REFRESH);
		}
		else if (interface_.contentEquals(JUDGE_COMPANY_COMMENT_AUTHORITY)
				|| interface_.contentEquals(CREATE_COMPANY_COMMENT)) {
			buf = new StringBuilder(ServiceProtocolBasic.URL_COMPANY_COMMENT);
		} else {
			buf = new StringBuilder(ServiceProtocolBasic.BASE_URL_JOBS);
		}
		StringBuilder queryString = new StringBuilder();
		// When params is non-null this puts schema into the caller's map, so that map still holds
		// the entry after the call.
		if (GJApplication.isJobsClient) {
			if (params == null) {
				params = new HashMap<String, String>();
			}
			params.put("schema", "1");
		}
		if (params != null && params.size() > 0) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				// Values are appended as given, with callers doing any encoding; e.g. {jsonArgs=X,
				// schema=1} yields jsonArgs=X&schema=1& in HashMap order before the trailing '&'
				// is dropped. The size check keeps deleteCharAt from running on an empty builder.
				queryString.append(key).append('=').append(params.get(key))
						.append('&');
			}
			// 去掉最后的'&'字符
			queryString.deleteCharAt(queryString.length() - 1);
		}

		String temString = queryString.toString();
		HttpUriRequest request;
		if (isPost) {
			HttpPost httpPost = new HttpPost(buf.toString());

			// An empty query leaves the POST without an entity.
			if (temString != null && temString.length() > 0) {
				try {
					StringEntity entity = new StringEntity(
							temString.toString(), "UTF-8");

					entity.setContentType("application/x-www-form-urlencoded");
					httpPost.setEntity(entity);
				} catch (UnsupportedCharsetException e) {

				}
			}
			request = httpPost;
		} else {
			boolean first = (buf.indexOf("?") == -1);
			if (temString != null && temString.length() > 0) {
				if (first) {
					buf.append('?');
				} else {
					buf.append('&');
				}
				buf.append(params);
			}
			request = new HttpGet(buf.toString());
		}

		// Every request gets customerId, clientAgent, versionId and model; userId, Token and
		// agency are added only when non-empty, and clientTest is sent as true when its resource
		// is non-empty.
		request.addHeader(
				"customerId",
				context.getResources().getString(R.string.customerId)
						.toString());
		String clientAgent = GJApplication.getClientAgent();
		String clientTest = context.getResources().getString(R.string.clientTest);
		String model = context.getResources().getString(R.string.model);
		String versionId = context.getResources().getString(R.string.versionId);
		request.addHeader("clientAgent", clientAgent);
		request.addHeader("versionId", versionId);
		request.addHeader("model", model);
		String uuid = DataCore.getUUID(context);
		if (uuid != null && uuid.length() > 0) {
			request.addHeader("userId", uuid);
		}
		String token = LoginHelper.getToken(context);
		if (token != null && token.length() > 0) {
			request.addHeader("Token", token);
		}
		String agency = GJApplication.getAgencyID();
		if (agency != null && agency.length() > 0) {
			request.addHeader("agency", agency);
		}
		if (clientTest != null && clientTest.length() > 0) {
			request.addHeader("clientTest", "true");
		}
		// Both values come straight from the caller, e.g. json2 and GetResumeDownloadedRecords.
		request.addHeader("contentformat", contentformat);
		request.addHeader("interface", interface_);

		return request;
	}

	/**
	 * Four-argument overload: always a POST to BASE_URL_JOBS, with every parameter in the URL
	 * query, no body, and no routing by interface name.
	 */
	private HttpUriRequest getHttpRequestWithHeader(Context context,
			Map<String, String> params, String contentFormat, String interface_) {
		StringBuilder buf = new StringBuilder(ServiceProtocolBasic.BASE_URL_JOBS);

		if (GJApplication.isJobsClient) {
			if (params == null) {
				params = new HashMap<String, String>();
			}
			params.put("schema", "1");
		}

		if (params != null) {
			// Checks the base URL constant for '?', so the parameters start with '?' unless
			// BASE_URL_JOBS already carries a query.
			boolean first = (ServiceProtocolBasic.BASE_URL_JOBS.indexOf('?') == -1);
			Set<String> keys = params.keySet();
			for (String key : keys) {
				String value = params.get(key);

				if (first) {
					buf.append('?');
				} else {
					buf.append('&');
				}
				buf.append(key).append('=').append(value);
				first = false;
			}
		}

		HttpUriRequest request;
		request = new HttpPost(buf.toString());
		request.addHeader(
				"customerId",
				context.getResources().getString(R.string.customerId)
						.toString());
		String clientAgent = GJApplication.getClientAgent();
		String clientTest = context.getResources().getString(R.string.clientTest);
		String model = context.getResources().getString(R.string.model);
		String versionId = context.getResources().getString(R.string.versionId);
		request.addHeader("clientAgent", clientAgent);
		request.addHeader("versionId", versionId);
		request.addHeader("model", model);
		String uuid = DataCore.getUUID(context);
		if (uuid != null && uuid.length() > 0) {
			request.addHeader("userId", uuid);
		}
		String token = LoginHelper.getToken(context);
		if (token != null && token.length() > 0) {
			request.addHeader("Token", token);
		}
		String agency = GJApplication.getAgencyID();
		if (agency != null && agency.length() > 0) {
			request.addHeader("agency", agency);
		}
		if (clientTest != null && clientTest.length() > 0) {
			request.addHeader("clientTest", "true");
		}

		request.addHeader("contentformat", contentFormat);
		request.addHeader("interface", interface_);

		return request;
	}

}
