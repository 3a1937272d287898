/*
 * Builds Apache HttpClient request objects for the app's server calls and sends nothing itself.
 * Most public methods put URL-encoded parameters into a fresh HashMap and hand it to the inherited
 * getHttpRequestWithHeader2, together with a format string such as "json2" and an interface name,
 * then cast the result and often set Accept-Encoding to gzip. Phone-code, one-click login and post
 * deletion instead go through private builders in this class. Those builders assemble a URL on
 * LOGIN_URL or LOGIN_URL_NEW and attach the shared client headers, which come from string
 * resources, GJApplication, DataCore and LoginHelper. The class declares no fields, so every call
 * returns a new, independent request.
 */
package com.oblalor.android.serviceclient;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.comment.GJCommentPost;
import com.oblalor.android.common.ServiceProtocolBasic;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.datamodel.GJFilterVersion;
import com.oblalor.android.data.datamodel.GJHistoryPostsInfo;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lifeservice.GJLifeInfoPost;
import com.oblalor.android.myinfo.ui.MemberCenterListContentResponse;
import com.oblalor.android.webim.IMDataHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Façade类，负责生成向业务层提供的请求
 */
public class ServiceProtocol extends ServiceProtocolBasic {
	//获取手机验证码
	private static HttpUriRequest getMobilephoneRequestWithHeaderAuthCode(Context core, Map<String, String> dataMap, boolean post) {
		// The URL starts as bare LOGIN_URL, and the phone-code path is appended only when a map is
		// present.
		StringBuilder buf = new StringBuilder(LOGIN_URL);
		// For the jobs client the map is created when the caller passed null and gets schema=1.
		// The caller's own map is changed in place, and a null map still leads to the path being
		// appended. Only "phone" is read from the map here.
		if (GJApplication.isJobsClient) {
			if (dataMap == null) {
				dataMap = new HashMap<String ,String>();
			}
			dataMap.put("schema", "1");
		}
		if (dataMap != null) {
			String phoneNum = dataMap.get("phone");
			String sessionid = LoginHelper.getSessionId(core);
			// Values go into the URL exactly as stored, so callers must encode them first.
			// Example: phone "123" and session "abc" give
			// LOGIN_URL/GetPhoneCode/123?session_id=abc.
			buf.append("/GetPhoneCode/"+phoneNum+"?session_id="+sessionid);
		}
		// Header values are read before the request object exists. clientTest and agency may come
		// back empty, and the checks below then leave those headers out.
		String customerId = core.getResources().getString(R.string.customerId);
		String clientAgent = GJApplication.getClientAgent();
		String clientTest = core.getResources().getString(R.string.clientTest);
		String model = core.getResources().getString(R.string.model);
		String versionId = core.getResources().getString(R.string.versionId);
		String agencyid = GJApplication.getAgencyID();
		HttpUriRequest request;
		// The flag only picks HttpPost or HttpGet over the same URL. No body is set, so every
		// parameter travels in the URL.
		if (post) {
			request = new HttpPost(buf.toString());
		} else {
			request = new HttpGet(buf.toString());
		}

		// These five headers are added on every call, and GjData-Version is fixed at 1.0.
		request.addHeader("customerId", customerId);
		request.addHeader("clientAgent", clientAgent);
		request.addHeader("versionId", versionId);
		request.addHeader("model", model);
		request.addHeader("GjData-Version", "1.0");
		// userId, Token, agency and clientTest are each added only when non-null and non-empty, so
		// a device with no stored UUID or token sends no such header.
		String uuid = DataCore.getUUID(core);
		if (uuid != null && uuid.length() > 0) {
			request.addHeader("userId", uuid);
		}
		String token = LoginHelper.getToken(core);
		if (token != null && token.length() > 0) {
			request.addHeader("Token", token);
		}

		if (agencyid != null && agencyid.length() > 0) {
			request.addHeader("agency", agencyid);
		}
		if (clientTest != null && clientTest.length() > 0) {
			request.addHeader("clientTest", clientTest);
		}

		return request;
	}

	//一键登录验证
	private static HttpUriRequest getMobilephoneRequestWithHeaderAuthCodeOk(Context core, Map<String, String> dataMap, boolean post) {
		// Same shape as the phone-code builder above, but the query string is built from map
		// values mixed with values from LoginHelper.
		StringBuilder buf = new StringBuilder(LOGIN_URL);
		if (GJApplication.isJobsClient) {
			if (dataMap == null) {
				dataMap = new HashMap<String ,String>();
			}
			dataMap.put("schema", "1");
		}
		if (dataMap != null) {
			String phoneNum = dataMap.get("phone");
			String validateNum =  dataMap.get("code");
			String xinuserid = LoginHelper.getLoginId(core);
			String sessionid = LoginHelper.getSessionId(core);
			// loginId and session_id come from LoginHelper, not from the map. Example: phone 123,
			// code 456, loginId 7, session abc give
			// LOGIN_URL/AuthName?phone=123&loginId=7&code=456&session_id=abc.
			buf.append("/AuthName?phone="+phoneNum+"&loginId="+xinuserid+"&code="+validateNum+"&session_id="+sessionid);
		}
		String customerId = core.getResources().getString(R.string.customerId);
		String clientAgent = GJApplication.getClientAgent();
		String clientTest = core.getResources().getString(R.string.clientTest);
		String model = core.getResources().getString(R.string.model);
		String versionId = core.getResources().getString(R.string.versionId);
		String agencyid = GJApplication.getAgencyID();
		HttpUriRequest request;
		if (post) {
			request = new HttpPost(buf.toString());
		} else {
			request = new HttpGet(buf.toString());
		}
		request.addHeader("customerId", customerId);
		request.addHeader("clientAgent", clientAgent);
		request.addHeader("versionId", versionId);
		request.addHeader("model", model);
		request.addHeader("GjData-Version", "1.0");
		// Token is added before userId here, the reverse of the other builder, but the set of
		// headers and the non-empty rules are the same.
		String token = LoginHelper.getToken(core);
		if (token != null && token.length() > 0) {
			request.addHeader("Token", token);
		}
		String uuid = DataCore.getUUID(core);
		if (uuid != null && uuid.length() > 0) {
			request.addHeader("userId", uuid);
		}
		if (agencyid != null && agencyid.length() > 0) {
			request.addHeader("agency", agencyid);
		}
		if (clientTest != null && clientTest.length() > 0) {
			request.addHeader("clientTest", clientTest);
		}

		return request;
	}

    /** 获得二手车车型信息数据的request */
    public static HttpGet getCarSeriesOptionListDataRequset(Context core, int minorcategoryId) {
        // This method and getCarTypeOptionListDataRequset call the same interface,
        // GetErshoucheTagOrCar, and differ only in sending minorcategoryId instead of tagId.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("minorcategoryId", URLEncoder.encode(String.valueOf(minorcategoryId)));
        // The false flag asks for a GET, which is why the result is cast to HttpGet. setHeader
        // replaces any Accept-Encoding value already on the request.
        HttpGet httpGet = (HttpGet) getHttpRequestWithHeader2(core, dataMap, "json2", "GetErshoucheTagOrCar", false);
        httpGet.setHeader("Accept-Encoding", "gzip");
        return httpGet;
    }

    /** 获得二手车品牌信息数据的request */
    public static HttpGet getCarTypeOptionListDataRequset(Context core, int tagId) {
        // The tagId key replaces minorcategoryId; everything else matches the method above.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("tagId", URLEncoder.encode(String.valueOf(tagId)));
        HttpGet httpGet = (HttpGet) getHttpRequestWithHeader2(core, dataMap, "json2", "GetErshoucheTagOrCar", false);
        httpGet.setHeader("Accept-Encoding", "gzip");
        return httpGet;
    }

    /** 删除帖子request的构建 */
	private static HttpUriRequest getDeletePostRequestWithHeader(Context core, int city_script_index,
			int category_script_index, int post_id, Map<String, String> dataMap, boolean post, int LoginIDorPostID) {
		// The path carries the id, city, category and post. Example: id 5, city 12, category 3,
		// post 99 give LOGIN_URL_NEW/5/posts/12/3/99.
		StringBuilder buf = new StringBuilder(LOGIN_URL_NEW + "/" + LoginIDorPostID +"/posts/" + city_script_index + "/"
				+ category_script_index + "/" + post_id);
		if (GJApplication.isJobsClient) {
			if (dataMap == null) {
				dataMap = new HashMap<String ,String>();
			}
			dataMap.put("schema", "1");
		}
		if (dataMap != null) {
			// notCheck stays true until the first key is written, so the first pair gets '?' and
			// later pairs get '&', as in ?a=1&b=2. Keys come out in HashMap iteration order, not
			// insertion order.
			boolean notCheck = buf.toString().indexOf('?') == -1;
			for (String key : dataMap.keySet()) {
				String val = dataMap.get(key);
				if (notCheck) {
					buf.append('?');
				} else {
					buf.append('&');
				}
				notCheck = false;
				buf.append(key).append('=').append(val);
			}
		}
		// Unlike the login builders, this one adds no Token header. The public delete methods add
		// SessionId and Token after it returns.
		String customerId = core.getResources().getString(R.string.customerId);
		String clientAgent = GJApplication.getClientAgent();
		String clientTest = core.getResources().getString(R.string.clientTest);
		String model = core.getResources().getString(R.string.model);
		String versionId = core.getResources().getString(R.string.versionId);
		String agencyid = GJApplication.getAgencyID();
		HttpUriRequest request;
		if (post) {
			request = new HttpPost(buf.toString());
		} else {
			request = new HttpGet(buf.toString());
		}

		request.addHeader("customerId", customerId);
		request.addHeader("clientAgent", clientAgent);
		request.addHeader("versionId", versionId);
		request.addHeader("model", model);
		request.addHeader("GjData-Version", "1.0");
		String uuid = DataCore.getUUID(core);
		if (uuid != null && uuid.length() > 0) {
			request.addHeader("userId", uuid);
		}
		if (agencyid != null && agencyid.length() > 0) {
			request.addHeader("agency", agencyid);
		}
		if (clientTest != null && clientTest.length() > 0) {
			request.addHeader("clientTest", clientTest);
		}
		return request;
	}

	// 获取搜索结果数量
	public static HttpPost getGetCategorySummaryRequest(Context core, int minorCategoryScriptIndex,
			Cityinfor cityinfo, String key, String seqId) {
		Map<String, String> dataMap = new HashMap<String, String>();
		// The composite city index is provinceScriptIndex * 100 + scriptIndex, so province 12 and
		// script 3 give 1203. getGetWebSearchQueryIRRequest, getLastCategoriesRequest and
		// getMajorCategoryFilterRequest use the same formula.
		dataMap.put("cityScriptIndex",
				URLEncoder.encode(String.valueOf(cityinfo.provinceScriptIndex * 100 + cityinfo.scriptIndex)));
		dataMap.put("categoryId", URLEncoder.encode(String.valueOf(minorCategoryScriptIndex)));
		dataMap.put("keywords", URLEncoder.encode(key));
		// TextUtils.isEmpty is true for both null and "", so SeqID is sent only for a real
		// sequence id.
		if (!TextUtils.isEmpty(seqId)) {
			dataMap.put("SeqID", URLEncoder.encode(seqId));
		}
		// The cast relies on the helper returning an HttpPost when the last argument is true, as
		// the private builders in this class do.
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetWebSearchCount", true);
		return request;
	}

	public static HttpPost getGetWebSearchQueryIRRequest(String key) {
		Map<String, String> dataMap = new HashMap<String, String>();
		// The context and city come from the application rather than from parameters, and cityinfo
		// is dereferenced directly, so a current city must already be set.
		Context core = GJApplication.getContext();
		Cityinfor cityinfo = DataCore.getCurrentCityInfo(core);
		dataMap.put("cityScriptIndex",
				URLEncoder.encode(String.valueOf(cityinfo.provinceScriptIndex * 100 + cityinfo.scriptIndex)));
		dataMap.put("keywords", URLEncoder.encode(key));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetWebSearchQueryIR", true);
		return request;
	}

	// 获取分类更新
	public static HttpPost getLastCategoriesRequest(Context core, Cityinfor cityinfor, boolean update) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("cityScriptIndex",
				URLEncoder.encode(String.valueOf(cityinfor.provinceScriptIndex * 100 + cityinfor.scriptIndex)));
		String versions = null;
		// The versions parameter is sent only when update is true and at least one version is
		// known. Otherwise the server receives just the city.
		if (update) {
			// Example: stored versions "3", null, "7" join to "3,7". Null entries are skipped, and
			// a comma is written only after the first kept entry. If every entry is null, versions
			// stays null and the parameter is omitted.
			Vector<GJCategroyVersion> vecCategoryVersion = DataCore.getLastCategoriesVersion();
			if (vecCategoryVersion != null && vecCategoryVersion.size() > 0) {
				int length = vecCategoryVersion.size();
				for (int i = 0; i < length; i++) {
					GJCategroyVersion gjVersion = vecCategoryVersion.get(i);
					if (gjVersion != null) {
						if (null == versions) {
							versions = gjVersion.versionId;
						} else {
							versions += "," + gjVersion.versionId;
						}
					}
				}
			}
			if (versions != null) {
				dataMap.put("versions", URLEncoder.encode(versions));
			}
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetLastCategories", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	// 获取收藏夹数据
	public static HttpPost getUserFavoritesRequest(Context core, String loginid, int pageIndex) {
		Map<String, String> dataMap = new HashMap<String, String>();
		// URLEncoder.encode throws on null, so loginid must be non-null.
		dataMap.put("ucenterUserID", URLEncoder.encode(loginid));
		// Concatenating with "" turns the int into text, so 2 becomes "2".
		dataMap.put("page", URLEncoder.encode("" + pageIndex));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "UserFavorites", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	// 获取发帖模板
	public static HttpPost getLastPostTemplatesRequest(Context core, int cityId, int minorCategoryId,
			int majorCategoryId, String version, int type) {
		Map<String, String> dataMap = new HashMap<String, String>();
		// cityId is taken as an already composite index and is not recomputed from a Cityinfor.
		dataMap.put("cityScriptIndex", URLEncoder.encode(String.valueOf(cityId)));
		dataMap.put("categoryId", URLEncoder.encode(String.valueOf(minorCategoryId)));
		dataMap.put("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(majorCategoryId)));
		// type is sent only when it equals 1; any other value leaves the key out.
		if (type == 1) {
			dataMap.put("type", URLEncoder.encode(String.valueOf(type)));
		}
		// The versions key is omitted for a null or empty version, so the server receives only
		// city and category ids.
		if (version != null && version.length() > 0) {
			dataMap.put("versions", URLEncoder.encode(version));
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetLastPostTemplates", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * Builds a plain GET on the given URL with none of the client headers the other methods
	 * attach.
	 */
	public static HttpGet getLoadImageRequest(Context core, String imgUrl) {
		HttpGet request = new HttpGet(imgUrl);
		return request;
	}

	// 获取发帖分类筛选属性
	public static HttpPost getMajorCategoryFilterRequest(Context core, int minorCategoryScriptIndex,
			int majorCategoryScriptIndex, Cityinfor cityinfo, GJFilterVersion gjFilterVersion) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("cityScriptIndex",
				URLEncoder.encode(String.valueOf(cityinfo.provinceScriptIndex * 100 + cityinfo.scriptIndex)));
		dataMap.put("categoryId", URLEncoder.encode(String.valueOf(minorCategoryScriptIndex)));
		dataMap.put("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));
		// The version id is put in as stored, without URLEncoder, and only when both the filter
		// version and its id are non-null.
		if (gjFilterVersion != null && gjFilterVersion.versionId != null) {
			dataMap.put("version", gjFilterVersion.versionId);
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetMajorCategoryFilter", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	// 获取帖子详情
	public static HttpPost getPostRequest(Context core, int cityId, int minorCategoryScriptIndex,
			int majorCategoryScriptIndex, String postId, String seqId) {
		// This is the first of three GetPost overloads; this one sends its postId argument under
		// the key "puid", as given.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("cityScriptIndex", URLEncoder.encode(String.valueOf(cityId)));
		dataMap.put("categoryId", URLEncoder.encode(String.valueOf(minorCategoryScriptIndex)));
		dataMap.put("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));
		dataMap.put("puid", postId);
		if (!TextUtils.isEmpty(seqId)) {
			dataMap.put("SeqID", URLEncoder.encode(seqId));
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetPost", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * Sends both postID and puid keys, with the same city and category ids and optional SeqID as
	 * the overload above.
	 */
	public static HttpPost getPostRequest(Context core, int cityId, int minorCategoryScriptIndex,
			int majorCategoryScriptIndex, String postID, String puid, String seqId) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("cityScriptIndex", URLEncoder.encode(String.valueOf(cityId)));
		dataMap.put("categoryId", URLEncoder.encode(String.valueOf(minorCategoryScriptIndex)));
		dataMap.put("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));
		dataMap.put("postID", postID);
		dataMap.put("puid", puid);
		if (!TextUtils.isEmpty(seqId)) {
			dataMap.put("SeqID", URLEncoder.encode(seqId));
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetPost", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * Uses the application context and the GetPostByPuid interface. d_sign is added only when
	 * non-null, and an empty string is still sent.
	 */
	public static HttpPost getPostByPuidRequest(String puid, String d_sign) {
		Context core = GJApplication.getContext();
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("puid", puid);
		if (d_sign != null) {
			dataMap.put("d_sign", d_sign);
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetPostByPuid", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * The smallest GetPost variant sends only puid, with no city or category ids.
	 */
	public static HttpPost getPostRequest(Context core, String puid) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("puid", puid);
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetPost", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	// 评论列表
	public static HttpUriRequest getCreditMessageList(Context mContext, int ownerId, int ownerType, int commentType, int commentGrade, int pageIndex,
			int pageSize) {
		// Builds the JSON by hand, with every number quoted as a string. Example: ownerId 5 and
		// pageSize 20 give {"ownerId":"5",...,"pageSize":"20"}. Only the last field has no
		// trailing comma.
		StringBuffer buffer = new StringBuffer();
		buffer.append('{');
		buffer.append("\"ownerId\":\"" + ownerId + "\",");
		buffer.append("\"ownerType\":\"" + ownerType + "\",");
		buffer.append("\"commentType\":\"" + commentType + "\",");
		buffer.append("\"commentGrade\":\"" + commentGrade + "\",");
		buffer.append("\"pageIndex\":\"" + pageIndex + "\",");
		buffer.append("\"pageSize\":\"" + pageSize + "\"");
		buffer.append('}');

		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("jsonArgs", URLEncoder.encode(buffer.toString()));
		// The request is built with GJApplication.getContext() and goes to the same GetCommentList
		// interface as getGetCommentListRequest.
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(GJApplication.getContext(), dataMap, "json2", "GetCommentList", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	// 提交评论
	public static HttpPost getSaveCommentRequest(GJCommentPost commentPost) {
		Context core = GJApplication.getContext();
		Map<String, String> dataMap = new HashMap<String, String>();
		// GJCommentPost produces the JSON. This method only URL-encodes it into jsonArgs and
		// targets SaveComment.
		dataMap.put("jsonArgs", URLEncoder.encode(commentPost.toSaveCommentPostJSONString()));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "SaveComment", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	// 获取评论加应答列表
	public static HttpUriRequest getGetCommentListRequest(GJCommentPost commentPost) {
		Context core = GJApplication.getContext();
		Map<String, String> dataMap = new HashMap<String, String>();
		// Uses the same comment object with a different serializer for the comment-plus-reply
		// list.
		dataMap.put("jsonArgs", URLEncoder.encode(commentPost.toGetCommentListPostJSONString()));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetCommentList", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	// 获取我的评论列表
	public static HttpPost getGetMyCommentListRequest(GJCommentPost commentPost) {
		Context core = GJApplication.getContext();
		Map<String, String> dataMap = new HashMap<String, String>();
		// A third serializer on GJCommentPost feeds GetMyCommentList.
		dataMap.put("jsonArgs", URLEncoder.encode(commentPost.toMyCommentListPostJSONString()));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetMyCommentList", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	// 获取周边服务列表
	public static HttpPost getSearchLifePostListRequest(GJLifeInfoPost infoPost) {
		Context core = GJApplication.getContext();
		Map<String, String> dataMap = new HashMap<String, String>();
		// The GJLifeInfoPost object supplies the whole JSON argument for SearchLifePostList.
		dataMap.put("jsonArgs", URLEncoder.encode(infoPost.toPostJSONString()));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "SearchLifePostList", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	// 按puid获取帖子详情
	public static HttpPost getPostPuidRequest(Context core, int cityId, int minorCategoryScriptIndex,
			int majorCategoryScriptIndex, String postId, String seqId) {
		// Same parameters and interface as the first getPostRequest, but without the gzip
		// Accept-Encoding header.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("cityScriptIndex", URLEncoder.encode(String.valueOf(cityId)));
		dataMap.put("categoryId", URLEncoder.encode(String.valueOf(minorCategoryScriptIndex)));
		dataMap.put("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));
		dataMap.put("puid", postId);
		if (!TextUtils.isEmpty(seqId)) {
			dataMap.put("SeqID", URLEncoder.encode(seqId));
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetPost", true);
		return request;
	}

	// 获取用户发布的帖子
	public static HttpPost getPostsByAppIDRequest(Context core, String ucenterUserID, int isDeleted, int pageIndex,
			int pageSize) {
		Map<String, String> dataMap = new HashMap<String, String>();
		// ucenterUserID is added only when non-empty, while isDeleted, pageIndex and pageSize are
		// always sent.
		if(ucenterUserID != null && ucenterUserID.length() > 0)
			dataMap.put("ucenterUserID", URLEncoder.encode(ucenterUserID));
		dataMap.put("isDeleted", URLEncoder.encode(String.valueOf(isDeleted)));
		dataMap.put("pageIndex", URLEncoder.encode(String.valueOf(pageIndex)));
		dataMap.put("pageSize", URLEncoder.encode(String.valueOf(pageSize)));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetPostsByAppId", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	// 刷新信息
	public static HttpPost getRefreshPostRequest(Context core, GJHistoryPostsInfo postInfo, String ucenterUserID) {
		Map<String, String> dataMap = new HashMap<String, String>();
		// Ids come from the history record's getters, and the user id goes under loginId, which
		// must be non-null for URLEncoder.
		dataMap.put("cityScriptIndex", URLEncoder.encode(String.valueOf(postInfo.getCityId())));
		dataMap.put("categoryId", URLEncoder.encode(String.valueOf(postInfo.getCategoryId())));
		dataMap.put("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(postInfo.getMajorCategoryId())));
		dataMap.put("postId", URLEncoder.encode(String.valueOf(postInfo.getPostId())));
		dataMap.put("loginId", URLEncoder.encode(ucenterUserID));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "RefreshPost", true);
		return request;
	}

	/**
	 * Same RefreshPost keys as the overload above, filled from a member-centre response. Its
	 * CityCompositeSI field feeds cityScriptIndex.
	 */
	public static HttpPost getRefreshPostRequest(Context core, MemberCenterListContentResponse info, String ucenterUserID) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("cityScriptIndex", URLEncoder.encode(String.valueOf(info.CityCompositeSI)));
		dataMap.put("categoryId", URLEncoder.encode(String.valueOf(info.CategorySI)));
		dataMap.put("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(info.MajorCategorySI)));
		dataMap.put("postId", URLEncoder.encode(String.valueOf(info.PostID)));
		dataMap.put("loginId", URLEncoder.encode(ucenterUserID));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "RefreshPost", true);
		return request;
	}

	/**
	 * categoryId and cityScriptIndex are fixed to -1 on every call. The phone must be non-null,
	 * since it passes through URLEncoder.
	 */
	public static HttpPost getPostsByPhoneRequest(Context core, String phone, int index, int size, String seqId) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("phone", URLEncoder.encode(phone));
		dataMap.put("pageIndex", URLEncoder.encode(String.valueOf(index)));
		dataMap.put("pageSize", URLEncoder.encode(String.valueOf(size)));
		dataMap.put("categoryId", URLEncoder.encode("-1"));
		dataMap.put("cityScriptIndex", URLEncoder.encode("-1"));
		if (!TextUtils.isEmpty(seqId)) {
			dataMap.put("SeqID", URLEncoder.encode(seqId));
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetPostsByPhone", true);
		return request;
	}

	/**
	 * act carries the operator number unchanged. puid and favoriteIds are each optional and may
	 * both be sent in one request.
	 */
	public static HttpPost getManageUserFavoriteRequest(Context core, int operator, String ucenterUserID,
			String puid, String postIds) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("act", URLEncoder.encode(String.valueOf(operator)));
		dataMap.put("loginId", URLEncoder.encode(ucenterUserID));
		if (puid != null) {
			dataMap.put("puid", URLEncoder.encode(puid));
		}
		if (postIds != null) {
			dataMap.put("favoriteIds", URLEncoder.encode(postIds));
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "ManageUserFavorite", true);
		return request;
	}

	/**
	 * Sends city, versions and category to GetNewCategories with gzip accepted.
	 */
	public static HttpPost getResumePositionConfigurationRequest2(Context core, int cityId, String Versions, int categoryid) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("cityScriptIndex", String.valueOf(cityId));
		dataMap.put("versions", Versions);
		dataMap.put("categoryId", String.valueOf(categoryid));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetNewCategories", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	// 搜索wap页的信息列表
	public static HttpPost getSearchPostsByJsonRequest2(String jsonArgs, String seqId) {
		// The caller supplies the complete JSON search argument; SeqID is optional as elsewhere.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("jsonArgs", URLEncoder.encode(jsonArgs));
		if (!TextUtils.isEmpty(seqId)) {
			dataMap.put("SeqID", URLEncoder.encode(seqId));
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(GJApplication.getContext(), dataMap, "json2", "SearchPostsByJson2", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/** 求职详情页 查看该企业其他职位 */
	public static HttpPost getCompanyOtherWantedRequest(Context context, String jsonArgs, String seqId) {
		// Same shape as getCompanyOtherJobsRequest below, differing only in the interface name
		// GetCompanyOtherWanted.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("jsonArgs", URLEncoder.encode(jsonArgs));
		if (!TextUtils.isEmpty(seqId)) {
			dataMap.put("SeqID", URLEncoder.encode(seqId));
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(context, dataMap, "json2", "GetCompanyOtherWanted", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * 招聘信息详情页查看该企业下的职位信息
	 */
	public static HttpPost getCompanyOtherJobsRequest(Context context, String jsonArgs, String seqId) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("jsonArgs", URLEncoder.encode(jsonArgs));
		if (!TextUtils.isEmpty(seqId)) {
			dataMap.put("SeqID", URLEncoder.encode(seqId));
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(context, dataMap, "json2", "GetCompanyOtherJobs", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * Uses PUSH_URL and the helper overload that takes the JSON string itself instead of a
	 * parameter map.
	 */
	public static HttpPost getPushSettingSyncRequest(Context core, String jsonArgs) {
		HttpPost request = (HttpPost) getHttpRequestWithHeader(core, PUSH_URL, jsonArgs, "json2", "PushSettingSync", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * schema=1 is put on every call, regardless of GJApplication.isJobsClient. subscribeTime is
	 * sent as the caller's text.
	 */
	public static HttpPost getSubscriblePost(Context core, String jsonRSS, String time, String seqId) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("jsonArgs", URLEncoder.encode(jsonRSS));
		dataMap.put("subscribeTime", URLEncoder.encode(time));
		dataMap.put("schema", URLEncoder.encode("1"));
		if (!TextUtils.isEmpty(seqId)) {
			dataMap.put("SeqID", URLEncoder.encode(seqId));
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "SubscribePosts", true);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * 获取验证码
	 *
	 * @param method      验证码类型
	 * @param teleno      手机号
	 * @param loginId     登录号
	 * @param validateNum 验证码
	 */
	public static HttpPost getMobilephoneRequestAuthCode(Context core, String method, String getCodeType, String teleno, String loginId, String validateNum) {
		// method is always sent and must be non-null. phone, loginId, code and getCodeType are
		// added only when non-null. The request goes through getHttpRequestWithHeader3 to
		// UserPhoneAuth.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("method", URLEncoder.encode(method));
		if (teleno != null) {
			dataMap.put("phone", URLEncoder.encode(teleno));
		}
		if (loginId != null) {
			dataMap.put("loginId", URLEncoder.encode(loginId));
		}
		if (validateNum != null) {
			dataMap.put("code", URLEncoder.encode(validateNum));
		}
		if (getCodeType != null) {
			dataMap.put("getCodeType", getCodeType);
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader3(core, dataMap, "json2", "UserPhoneAuth", true);
		return request;
	}

	/**
	 * Phone and code are encoded here because the private AuthName builder appends map values
	 * verbatim. The false flag yields a GET, hence the cast.
	 */
	public static HttpGet getMobilephoneRequestAuthCodeOk(Context core, String mobilePhone, String authCode) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("phone", URLEncoder.encode(mobilePhone));
		dataMap.put("code", URLEncoder.encode(authCode));
		HttpGet request = (HttpGet) getMobilephoneRequestWithHeaderAuthCodeOk(core, dataMap, false);
		return request;
	}

	public static HttpPost getUserDeletePostRequest(Activity core, int cityId, int minorCategoryScriptIndex,
			int majorCategoryScriptIndex, int postID, int noLoginPostID) {
		Map<String, String> dataMap = new HashMap<String, String>();
		// A new random UUID is generated as post_session_id on each call.
		dataMap.put("post_session_id", URLEncoder.encode(String.valueOf(UUID.randomUUID())));
		dataMap.put("major_category_script_index", URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));

		// With true the private builder creates an HttpPost, which matches the cast. noLoginPostID
		// fills the first path segment after LOGIN_URL_NEW.
		HttpPost request = (HttpPost) getDeletePostRequestWithHeader(core, cityId, minorCategoryScriptIndex,
				postID, dataMap, true, noLoginPostID);
		// 设值sessionID
		String sessionID = LoginHelper.getSessionId(core);
		String token = LoginHelper.getToken(core);
		// The delete builder adds neither SessionId nor Token, so both are attached here after it
		// returns.
		request.addHeader("SessionId", sessionID);
		request.addHeader("Token", token);
		return request;
	}

	public static HttpPost getUserDeletePostRequest(Context core, int cityId, int minorCategoryScriptIndex,
			int majorCategoryScriptIndex, int postID, String seqId, int LoginIDorPostID, int anon) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("post_session_id", URLEncoder.encode(String.valueOf(UUID.randomUUID())));
		dataMap.put("major_category_script_index", URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));
		if (!TextUtils.isEmpty(seqId)) {
			dataMap.put("SeqID", URLEncoder.encode(seqId));
		}
		// LoginIDorPostID fills the same path segment that noLoginPostID fills in the Activity
		// overload.
		HttpPost request = (HttpPost) getDeletePostRequestWithHeader(core, cityId, minorCategoryScriptIndex,
				postID, dataMap, true, LoginIDorPostID);
		// 设值sessionID
		String sessionID = LoginHelper.getSessionId(core);
		String token = LoginHelper.getToken(core);
		request.addHeader("SessionId", sessionID);
		request.addHeader("Token", token);
		// The anonymity header is sent only for anon == 1, with value "1"; any other value leaves
		// it off.
		if (anon == 1) {
			request.addHeader("anonymity", String.valueOf(anon));
		}
		return request;
	}

	public static HttpUriRequest getUserLoginRequest(Context core, String loginName, String password) {
		// Both fields are URL-encoded before the map reaches the helper.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("login_name", URLEncoder.encode(loginName));
		dataMap.put("password", URLEncoder.encode(password));
		// Login is sent as a POST straight to LOGIN_URL with no format or interface name, so the
		// password travels in the body, not the URL.
		// GjData-Version is added here because that helper is called without it.
		HttpUriRequest request = getHttpRequestWithHeader(core, LOGIN_URL, dataMap, null, null, true);
		request.addHeader("GjData-Version", "1.0");
		return request;
	}

	/**
	 * Uses the "bin" format instead of "json2". puid is sent as uniqueId and urlFlag as
	 * description.
	 */
	public static HttpPost getVotePostRequest(Context core, String puid, String phone, String urlFlag, String seqId) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("uniqueId", URLEncoder.encode(puid));
		dataMap.put("phone", URLEncoder.encode(phone));
		dataMap.put("description", URLEncoder.encode(urlFlag));
		if (!TextUtils.isEmpty(seqId)) {
			dataMap.put("SeqID", URLEncoder.encode(seqId));
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "bin",
				"VotePost", true);
		return request;
	}

	// 获取平台化广告位
	public static HttpPost getActionRequest(Context core, String jsonArgs, boolean header) {
		// Here the interface name travels as a map parameter, and the helper receives format
		// "json" with a null interface on NEW_BASE_URL. header true selects GetAdver; false
		// selects GetAdverByCategory.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("jsonArgs", URLEncoder.encode(jsonArgs));
		if (header) {
			dataMap.put("interface", URLEncoder.encode("GetAdver"));
		} else {
			dataMap.put("interface", URLEncoder.encode("GetAdverByCategory"));
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader(core, NEW_BASE_URL, dataMap, "json", null, true);
		return request;
	}

	// 获取二手车车型、品牌数据
	public static HttpPost getSecondhandTagRequest(Context core, int minorCategoryScriptIndex, int currentCityId,
			String version) {
		// The versions key is sent to GetLastTags only for a non-empty version, and gzip is not
		// requested here.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("cityScriptIndex", URLEncoder.encode(String.valueOf(currentCityId)));
		dataMap.put("categoryId", URLEncoder.encode(String.valueOf(minorCategoryScriptIndex)));
		if (version != null && version.length() > 0) {
			dataMap.put("versions", URLEncoder.encode(version));
		}
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetLastTags", true);
		return request;
	}

	// 反馈意见
	public static HttpUriRequest getFeedbackOpinionRequest(Context core, String act, String type, String message,
			String phoneNum) {
		// act is always sent. type, contents and phone are added only when non-empty. loginId is
		// always the IM user id read from the application context.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("act", URLEncoder.encode(act));
		if (type != null && type.length() > 0) {
			dataMap.put("type", URLEncoder.encode(type));
		}
		if (message != null && message.length() > 0) {
			dataMap.put("contents", URLEncoder.encode(message));
		}
		if (phoneNum != null && phoneNum.length() > 0) {
			dataMap.put("phone", URLEncoder.encode(phoneNum));
		}
		String imid = IMDataHelper.getUserID(GJApplication.getContext());
		dataMap.put("loginId", imid);
		// The false flag makes this a GET. The result is kept as HttpUriRequest, so no cast is
		// needed before setHeader.
		HttpUriRequest request = getHttpRequestWithHeader2(core, dataMap, "json2", "YJJY",
				false);
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	public static HttpUriRequest getTopConditionRequest(Context core, String post_id, String city_id, int cate_id,
			int majorcate_id) {
		Map<String, String> dataMap = new HashMap<String, String>();
		// post_id and city_id are inserted without quotes, so they must already be valid JSON
		// values. Example: "99", "12", 3, 1 give
		// {"post_id":99,"city_id":12,"categoryId":3,"majorCategoryScriptIndex":1}.
		dataMap.put("jsonArgs", URLEncoder.encode("{\"post_id\":" + post_id + ",\"city_id\":" + city_id
				+ ",\"categoryId\":" + cate_id + ",\"majorCategoryScriptIndex\":" + majorcate_id + "}"));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetTradingStickyOption",
				true);
		return request;
	}

	public static HttpUriRequest getCreateStickyOrderRequest(Context core, HashMap maps) {
		Map<String, String> dataMap = new HashMap<String, String>();
		StringBuilder builder = new StringBuilder();
		// Each entry with a non-null key and value becomes "key":"value", with the value quoted
		// via string concatenation. Example: {a=1, b=null} gives {"a":"1"}. When maps is null the
		// builder stays empty and jsonArgs carries an empty value.
		if(maps!=null){
		    Set<String> set  =  maps.keySet();
            builder.append("{");
            for(String key:set){
                if(key!=null&&maps.containsKey(key)&&maps.get(key)!=null){
                    builder.append("\""+key+"\":");
                    builder.append("\""+maps.get(key)+"\"");
                    builder.append(",");
                }
            }
            // The trailing comma is removed only when at least one entry was written. With no
            // usable entries the builder holds just "{", so the result is "{}".
            if(builder.length()>1){
                builder.deleteCharAt(builder.length()-1);//delete the last ","
            }
            builder.append("}");
		}
		dataMap.put("jsonArgs",URLEncoder.encode(builder.toString()));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "CreateStickyOrder",true);
		return request;
	}

	public static HttpUriRequest getTradingStickyInfoRequest(Context core, String order_id, String notice_url) {
		Map<String, String> dataMap = new HashMap<String, String>();
		// order_id goes in unquoted and notice_url quoted. Example: order "42" and URL "u" give
		// {"order_id":42,"notice_url":"u"}.
		dataMap.put("jsonArgs",
				URLEncoder.encode("{\"order_id\":" + order_id + ",\"notice_url\":\"" + notice_url + "\"}"));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetTradingStickyInfo",
				true);
		return request;
	}

	/**
	 * This overload shares the name but targets GetStickyPostAvgPv, and cityId is inserted
	 * unquoted like the numeric ids.
	 */
	public static HttpUriRequest getTradingStickyInfoRequest(Context core, int categoryid,int subcategoryid, String cityId) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("jsonArgs",
				URLEncoder.encode("{\"city_id\":" + cityId + ",\"categoryId\":" + categoryid + ",\"majorCategoryScriptIndex\":" + subcategoryid + "}"));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "GetStickyPostAvgPv",
				true);
		return request;
	}

	public static HttpPost getJobDeliverRecordRequest(Context core, int user_id, String puid_info) {
		Map<String, String> dataMap = new HashMap<String, String>();
		// user_id and puid_info go to WantedDeleteUserDeliveryResumes without URLEncoder.
		dataMap.put("user_id", String.valueOf(user_id));
		dataMap.put("puid_info", String.valueOf(puid_info));
		HttpPost request = (HttpPost) getHttpRequestWithHeader2(core, dataMap, "json2", "WantedDeleteUserDeliveryResumes", true);
		return request;
	}

}
