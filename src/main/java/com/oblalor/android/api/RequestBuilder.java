/*
 * Every builder collects its parameters in a raw Map and ends in one of three ApiRequests calls.
 * createApiRequest goes to the data URL by interface name, createMapRequest to an explicit URL,
 * and createHttpRequest takes a prepared parameter string. post wraps the common case, a json2
 * POST with gzip accepted, and json sends a whole JSON document as one encoded jsonArgs value.
 * putIf leaves out null or empty optional values, so the server sees the key as absent rather than
 * empty. Some builders URL-encode their values and others send them as they are, so changing the
 * encoding of one key changes what the server receives.
 */
package com.oblalor.android.api;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.datamodel.CategoryMeta;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lifeservice.LifeInfoPost;
import com.oblalor.android.myinfo.adapter.MemberInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Static factories for the API requests of the lib.http stack; ApiRequestSender and the screens
 * wrap them in an HttpTask. All go through ApiRequests, which adds the client headers.
 */
public final class RequestBuilder {

    /** Base URL of the data interfaces, read once when this class is first used. */
    public static String API_URL = ApiRequests.datashareUrl;

    /**
     * Holds the same value as API_URL, also copied once when the class is initialised. Reassigning
     * ApiRequests.datashareUrl later updates neither field.
     */
    public static String baseUrl = ApiRequests.datashareUrl;

    /**
     * Sends map parameters to the data URL under interfaceName. isPost is passed straight through,
     * and createAuthRequest passes false for its GET.
     */
    public static HttpUriRequest createRequest(Context context, Map map, String format, String interfaceName, boolean isPost) {
        return ApiRequests.createApiRequest(context, map, format, interfaceName, isPost);
    }

    /**
     * Takes the parameters as one ready string instead of a map, sent to the given url.
     */
    public static HttpUriRequest createRequest(Context context, String url, String params, String format, String interfaceName, boolean isPost) {
        return ApiRequests.createHttpRequest(context, url, params, format, interfaceName, isPost);
    }

    public static HttpUriRequest createPost(Context context, Map map, String format, String interfaceName, boolean isPost) {
        return createRequest(context, map, format, interfaceName, isPost);
    }

    public static HttpUriRequest buildRequest(Context context, Map map, String format, String interfaceName, boolean isPost) {
        return createRequest(context, map, format, interfaceName, isPost);
    }

    /**
     * Like createRequest, but to an explicit url. Callers here pass a null interfaceName when the
     * url itself names the resource.
     */
    public static HttpUriRequest buildApiRequest(Context context, String url, Map map, String format, String interfaceName, boolean isPost) {
        return ApiRequests.createMapRequest(context, url, map, format, interfaceName, isPost);
    }

    /** A gzip json2 POST of the given parameters to the data URL. */
    private static HttpPost post(Context context, Map map, String interfaceName) {
        // The cast relies on a POST object coming back when isPost is true. Any other request type
        // would throw ClassCastException here.
        HttpPost post = (HttpPost) createRequest(context, map, "json2", interfaceName, true);
        // setHeader replaces any Accept-Encoding header already on the request rather than adding
        // a second one.
        post.setHeader("Accept-Encoding", "gzip");
        return post;
    }

    private static HttpPost json(Context context, String jsonArgs, String interfaceName) {
        Map map = new HashMap();
        // The whole JSON text becomes one encoded value, for example {"a":1} is sent as
        // %7B%22a%22%3A1%7D.
        map.put("jsonArgs", URLEncoder.encode(jsonArgs));
        return post(context, map, interfaceName);
    }

    /**
     * Null or empty values are left out entirely. Others are URL-encoded, so "a b" is sent as a+b.
     */
    private static void putIf(Map map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, URLEncoder.encode(value));
        }
    }

    /** Post detail by puid. */
    public static HttpPost createQueryRequest(Context context, String puid) {
        Map map = new HashMap();
        // puid is put without encoding, unlike the optional keys added through putIf.
        map.put("puid", puid);
        return post(context, map, "GetPost");
    }

    public static HttpPost buildDetailRequest(Context context, String puid) {
        return createQueryRequest(context, puid);
    }

    /** Post detail by puid and post id. */
    public static HttpPost createPostRequest(String puid, String postId, String unused1, String unused2) {
        // Uses the application context, so the request can be built without an Activity at hand.
        Map map = new HashMap();
        map.put("puid", puid);
        putIf(map, "postID", postId);
        return post(GJApplication.getContext(), map, "GetPost");
    }

    /** Extra fields of a post (d_sign is sent when not null). */
    public static HttpPost createTextRequest(String puid, String dSign) {
        Map map = new HashMap();
        map.put("puid", puid);
        // d_sign is sent as given even when empty, whereas putIf would drop an empty value.
        if (dSign != null) {
            map.put("d_sign", dSign);
        }
        return post(GJApplication.getContext(), map, "GetPostByPuid");
    }

    public static HttpPost createPairRequest(Context context, String puid, String type) {
        Map map = new HashMap();
        map.put("puid", puid);
        putIf(map, "type", type);
        return post(context, map, "GetPost");
    }

    /** Post detail by city, categories and puid; the pinyin is not sent. */
    public static HttpPost createBiotopeQueryRequest(Context context, int cityScriptIndex, int categoryId,
            int majorCategoryScriptIndex, String puid, String pinyin, String seqId) {
        // postID is left out of the request because null is passed for postId.
        return createPostRequest(context, cityScriptIndex, categoryId, majorCategoryScriptIndex, null, puid, seqId);
    }

    /**
     * The three numeric ids are always sent as decimal strings. Only the three string values are
     * optional.
     */
    public static HttpPost createPostRequest(Context context, int cityScriptIndex, int categoryId,
            int majorCategoryScriptIndex, String postId, String puid, String seqId) {
        Map map = new HashMap();
        map.put("cityScriptIndex", String.valueOf(cityScriptIndex));
        map.put("categoryId", String.valueOf(categoryId));
        map.put("majorCategoryScriptIndex", String.valueOf(majorCategoryScriptIndex));
        putIf(map, "postID", postId);
        putIf(map, "puid", puid);
        putIf(map, "SeqID", seqId);
        return post(context, map, "GetPost");
    }

    public static HttpPost createCommentRequest(CommentPost commentPost) {
        // The JSON comes from CommentPost. The three comment builders differ only in which JSON
        // method they call and in the interface name.
        return json(GJApplication.getContext(), commentPost.toPostJson(), "SaveComment");
    }

    public static HttpUriRequest createCommentGetRequest(CommentPost commentPost) {
        return json(GJApplication.getContext(), commentPost.toListJson(), "GetCommentList");
    }

    public static HttpPost createCommentPostRequest(CommentPost commentPost) {
        return json(GJApplication.getContext(), commentPost.toLoginJson(), "GetMyCommentList");
    }

    /** Comments of a life-service post. */
    public static HttpPost buildCommentRequest(String puid, String extraParam) {
        Map map = new HashMap();
        map.put("puid", puid);
        putIf(map, "extraParam", extraParam);
        return post(GJApplication.getContext(), map, "GetCommentList");
    }

    public static HttpPost createLifeServiceRequest(LifeInfoPost info) {
        return json(GJApplication.getContext(), info.toRequestParams(), "SearchLifePostList");
    }

    /**
     * The url alone selects the endpoint because the interface name is null. The paging values go
     * as decimal strings, for example page 2 of 20 gives pageIndex "2" and pageSize "20".
     */
    public static HttpPost createPagedRequest(Context context, String url, int mode, int pageIndex, int pageSize) {
        Map map = new HashMap();
        map.put("mode", String.valueOf(mode));
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        return (HttpPost) buildApiRequest(context, url, map, "json2", null, true);
    }

    public static HttpPost createCategoryMetaRequest(Context context, CategoryMeta meta, String userId) {
        Map map = new HashMap();
        map.put("puid", String.valueOf(meta.getId()));
        putIf(map, "loginId", userId);
        return post(context, map, "GetPost");
    }

    /** Phone code / phone auth request of the users interface. */
    public static HttpPost createFiveParamRequest(Context context, String method, String codeType, String phone,
            String loginId, String code) {
        Map map = new HashMap();
        // method is required: URLEncoder.encode throws NullPointerException for a null method. The
        // other four keys are optional.
        map.put("method", URLEncoder.encode(method));
        putIf(map, "getCodeType", codeType);
        putIf(map, "phone", phone);
        putIf(map, "loginId", loginId);
        putIf(map, "code", code);
        return (HttpPost) buildApiRequest(context, ApiRequests.usersUrl, map, "json2", "UserPhoneAuth", true);
    }

    /** Deletes a post: users/{loginIdOrPostId}/posts/{city}/{category}/{postId}. */
    public static HttpPost createPrivilegeRequest(Context context, int cityScriptIndex, int categoryId,
            int majorCategoryScriptIndex, int postId, String seqId, int loginIdOrPostId, int anonymity) {
        Map map = new HashMap();
        // A fresh random UUID is created for each request, so two builds of the same delete carry
        // different post_session_id values.
        map.put("post_session_id", String.valueOf(UUID.randomUUID()));
        map.put("major_category_script_index", String.valueOf(majorCategoryScriptIndex));
        putIf(map, "SeqID", seqId);
        // With loginIdOrPostId 12, city 100, category 7 and postId 345, the text appended to
        // usersUrl is 12/posts/100/7/345.
        String url = ApiRequests.usersUrl + loginIdOrPostId + "/posts/" + cityScriptIndex + "/" + categoryId + "/" + postId;
        HttpPost post = (HttpPost) buildApiRequest(context, url, map, "json2", null, true);
        // The session id is read when the request is built, not when it is sent.
        post.addHeader("SessionId", LoginManager.getSessionId(context));
        // Only the value 1 adds the anonymity header; any other value sends none.
        if (anonymity == 1) {
            post.addHeader("anonymity", "1");
        }
        return post;
    }

    public static HttpPost createFourParamRequest(Context context, String act, String cityScriptIndex, String bizType,
            String biotopeScriptIndex) {
        Map map = new HashMap();
        map.put("act", URLEncoder.encode(act));
        putIf(map, "city_script_index", cityScriptIndex);
        putIf(map, "biz_type", bizType);
        putIf(map, "biotope_script_index", biotopeScriptIndex);
        return post(context, map, "ServiceStoreManage");
    }

    /** Feedback (act 1 submits, act 2 lists the types), sent as a GET. */
    public static HttpUriRequest createAuthRequest(Context context, String act, String type, String contents,
            String phone, String phoneCheckCode, String serviceUsername) {
        Map map = new HashMap();
        map.put("act", URLEncoder.encode(act));
        putIf(map, "type", type);
        putIf(map, "contents", contents);
        putIf(map, "phone", phone);
        putIf(map, "phoneCheckCode", phoneCheckCode);
        putIf(map, "serviceUsername", serviceUsername);
        // isPost is false here, so this is not passed through post(), which casts to HttpPost. The
        // gzip header is therefore set directly.
        HttpUriRequest request = createRequest(context, map, "json2", "YJJY", false);
        request.setHeader("Accept-Encoding", "gzip");
        return request;
    }

    /** Deletes delivered-resume records. */
    public static HttpPost buildPostRequest(Context context, String token, String puidInfo) {
        Map map = new HashMap();
        putIf(map, "token", token);
        // String.valueOf turns a null puidInfo into the text "null", so puid_info is always sent,
        // unlike token.
        map.put("puid_info", URLEncoder.encode(String.valueOf(puidInfo)));
        return post(context, map, "WantedDeleteUserDeliveryResumes");
    }

    /** An operation of the member centre on one of the user's posts. */
    public static HttpPost buildPostRequest(Context context, MemberInfo info, String token) {
        Map map = new HashMap();
        // The value sent as puid is the info's timeStamp field.
        putIf(map, "puid", info.timeStamp);
        putIf(map, "categoryId", info.categoryId);
        putIf(map, "type", info.typeCode);
        putIf(map, "act", info.actionCode);
        putIf(map, "token", token);
        return post(context, map, "ManageUserPost");
    }

    /** Average page views of sticky posts, for the publish recommendation. */
    public static HttpUriRequest buildRecommendRequest(Context context, int categoryId, int subCategoryId, String cityId) {
        // The JSON is built by concatenation with cityId unquoted, so cityId must already be valid
        // JSON. For example, city 12, category 7 and sub 3 give
        // {"city_id":12,"categoryId":7,"majorCategoryScriptIndex":3}.
        return json(context, "{\"city_id\":" + cityId + ",\"categoryId\":" + categoryId
                + ",\"majorCategoryScriptIndex\":" + subCategoryId + "}", "GetStickyPostAvgPv");
    }

    public static HttpUriRequest buildOrderDetailRequest(Context context, String orderId, String noticeUrl) {
        // orderId goes in unquoted and noticeUrl inside quotes, and neither is escaped. orderId
        // must therefore be a JSON number, and noticeUrl must contain no quote or backslash.
        return json(context, "{\"order_id\":" + orderId + ",\"notice_url\":\"" + noticeUrl + "\"}", "GetTradingStickyInfo");
    }

    /** Result count of a keyword search in the current city. */
    public static HttpPost buildSearchRequest(Context context, int categoryId, City city, String keyword, String seqId) {
        Map map = new HashMap();
        // The city index is groupIndex * 100 + subIndex, so group 3 with sub 5 gives 305. Distinct
        // cities get distinct indices only while subIndex stays below 100.
        map.put("cityScriptIndex", String.valueOf(city.groupIndex * 100 + city.subIndex));
        map.put("categoryId", String.valueOf(categoryId));
        // keyword is required, since URLEncoder.encode throws NullPointerException for null.
        map.put("keywords", URLEncoder.encode(keyword));
        putIf(map, "SeqID", seqId);
        return post(context, map, "GetWebSearchCount");
    }

    /** Category list of a city with the versions ("v") of the categories held here, which a check-only reply is merged into. */
    public static HttpPost createCategoryVersionRequest(Context context, City city, boolean checkOnly) {
        Map map = new HashMap();
        map.put("cityScriptIndex", String.valueOf(city.groupIndex * 100 + city.subIndex));
        Vector versions = AppDataCache.loadCategories();
        // Versions are sent only when categories are cached. Entries that are not CategoryNode are
        // skipped.
        if (versions != null && versions.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Object v : versions) {
                if (v instanceof CategoryNode) {
                    // Values are joined with commas, so 3, 5 and 8 give "3,5,8", which is sent as
                    // 3%2C5%2C8.
                    sb.append(sb.length() > 0 ? "," : "").append(((CategoryNode) v).value);
                }
            }
            map.put("versions", URLEncoder.encode(sb.toString()));
        }
        return post(context, map, "GetLastCategories");
    }
}
