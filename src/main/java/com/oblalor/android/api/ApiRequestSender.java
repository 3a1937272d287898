/*
 * Builds HTTP requests for the app's server interfaces and hands each one, wrapped in an HttpTask
 * with the caller's HttpCompleteListener, to the shared RequestQueue; results reach callers only
 * through that listener. Most senders fill a map of form fields and pass it to RequestBuilder, to
 * ApiRequests.createMapRequest or to the private buildRequest here, which picks the endpoint from
 * the interface name and attaches client and login headers. Many public methods are thin aliases
 * that forward to a shared sender, so several names produce the same request. When a task tag is
 * set, it carries context such as a CategoryMeta, a comment grade or a status back to the listener
 * so one listener can tell responses apart. Apart from the singleton accessors,
 * buildAuthorityRequest is the only public method that returns a request instead of queuing it.
 */
package com.oblalor.android.api;

import android.content.Context;
import java.nio.charset.UnsupportedCharsetException;
import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.StringRes;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamodel.CategoryMeta;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lifeservice.LifeInfoPost;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

/**
 * Holds no request state of its own: the singleton exists so the instance-method senders can be
 * called, while the static senders need no instance.
 */
public final class ApiRequestSender {

    /**
     * Created lazily by getInstance and never reset by this class; null until the first call.
     */
    private static ApiRequestSender sInstance = null;

    /**
     * Synchronized so two threads calling at once cannot both see null and create two instances.
     */
    public static synchronized ApiRequestSender getInstance() {
        if (sInstance == null) {
            sInstance = new ApiRequestSender();
        }
        return sInstance;
    }

    /** Same as getInstance(). */
    public static ApiRequestSender init() {
        return getInstance();
    }

    /**
     * Shared helper for senders that need a tag: wraps the request in an HttpTask created with 0
     * as its first argument, as every sender in this class does, stores the tag for the listener
     * to read back, then queues it; a null tag leaves the task untagged.
     */
    private static void enqueue(HttpUriRequest request, HttpCompleteListener listener, Object tag) {
        HttpTask task = new HttpTask(0, request);
        task.tag = tag;
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    /** Post detail by puid, as sendKeyedRequest. */
    public static void requestPostDetail(Context context, HttpCompleteListener listener, String puid) {
        sendKeyedRequest(context, listener, puid);
    }

    /**
     * Instance alias of requestPostDetail; the puid is handed on as the keyword of the query
     * request.
     */
    public final void fetchPostDetail(Context context, HttpCompleteListener listener, String puid) {
        sendKeyedRequest(context, listener, puid);
    }

    public final void processKeyedRequest(Context context, HttpCompleteListener listener, String puid) {
        sendKeyedRequest(context, listener, puid);
    }

    /** Extra fields of a post, as sendTextRequest. */
    public final void requestPostExtra(HttpCompleteListener listener, String puid, String dSign) {
        sendTextRequest(listener, puid, dSign);
    }

    /**
     * Forwards to sendTextRequest, whose parameters are a URL and post data, so puid fills the URL
     * slot and dSign becomes the request body.
     */
    public final void fetchPostExtras(HttpCompleteListener listener, String puid, String dSign) {
        sendTextRequest(listener, puid, dSign);
    }

    /** Post detail by city, categories and post id; the listener gets no tag. */
    public static void requestPost(Context context, HttpCompleteListener listener, int cityScriptIndex, int categoryId,
                                   int majorCategoryScriptIndex, String postId, String puid, String seqId) {
        enqueue(RequestBuilder.createPostRequest(context, cityScriptIndex, categoryId, majorCategoryScriptIndex,
                postId, puid, seqId), listener, null);
    }

    /** Deletes a post, as sendPrivilegeRequest. */
    public static void sendDeletePostRequest(Context context, HttpCompleteListener listener, CategoryMeta node,
                                             int cityScriptIndex, int categoryId, int majorCategoryScriptIndex,
                                             int postId, String seqId, int loginId, int anonymity) {
        // Arguments are forwarded by position: cityScriptIndex lands in act, categoryId in
        // post_id, majorCategoryScriptIndex in days, postId in refreshId, seqId in bltName,
        // loginId in priority and anonymity in time; node is the tag.
        sendPrivilegeRequest(context, listener, node, cityScriptIndex, categoryId, majorCategoryScriptIndex, postId,
                seqId, loginId, anonymity);
    }

    /** Refresh info of the housing posts, as sendHousingRefreshRequest. */
    public static void sendRequest(HttpCompleteListener listener, int action, String houseType, String houseId,
                                   int pageIndex, int cost) {
        sendHousingRefreshRequest(listener, action, houseType, houseId, pageIndex, cost);
    }

    /**
     * Instance alias of sendHousingRefreshRequest; pageIndex is sent there as the pi field and
     * action as op.
     */
    public final void sendPrecontractRequest(HttpCompleteListener listener, int action, String houseType,
                                             String houseId, int pageIndex, int cost) {
        sendHousingRefreshRequest(listener, action, houseType, houseId, pageIndex, cost);
    }

    public final void findPassword(Context context, HttpCompleteListener listener, String step, String method,
                                   String methodKey, String imageCode, String phoneCode, String password) {
        // Instance alias of sendGetBackPasswordRequest with the same argument order, so step,
        // method and methodKey must be non-null.
        sendGetBackPasswordRequest(context, listener, step, method, methodKey, imageCode, phoneCode, password);
    }

    /** Refreshes one of the user's posts: city (label), category, major category and puid (sort order). */
    public static void sendRefreshPostRequest(Context context, HttpCompleteListener listener, CategoryMeta post) {
        // Values come from CategoryMeta accessors whose names differ from the keys: the label is
        // sent as cityScriptIndex and the sort order as puid.
        Map params = new HashMap();
        params.put("cityScriptIndex", String.valueOf(post.getLabel()));
        params.put("categoryId", String.valueOf(post.getCategoryId()));
        params.put("majorCategoryScriptIndex", String.valueOf(post.getScriptIndex()));
        params.put("puid", String.valueOf(post.getSortOrder()));
        // URLEncoder.encode(String) uses the platform default charset, and String.valueOf turns a
        // null user id into the text "null" rather than failing.
        params.put("loginId", URLEncoder.encode(String.valueOf(LoginManager.getUserId())));
        // buildRequest routes RefreshPost to ApiRequests.dataSharingUrl; the post itself is the
        // tag so the listener knows which item the response belongs to.
        enqueue(buildRequest(context, params, "json2", "RefreshPost", true), listener, post);
    }

    /** Submits the refresh schedule, as sendRefreshTimesRequest. */
    public static void submitRefreshTimes(HttpCompleteListener listener, String minorCategoryId, String majorCategoryId,
                                          int action, int scheduleType, Vector timeList, int cost, int displayedIndex) {
        sendRefreshTimesRequest(listener, minorCategoryId, majorCategoryId, action, scheduleType, timeList, cost,
                displayedIndex);
    }

    /** Refresh info, as sendHousingRefreshRequest. */
    public static void queryRefreshTimes(HttpCompleteListener listener, int action, String houseType, String houseId,
                                         int pageIndex, int cost) {
        sendHousingRefreshRequest(listener, action, houseType, houseId, pageIndex, cost);
    }

    /** The user's broker info, as sendPrivilegeByUserRequest. */
    public static void loadBrokerInfo(int cityScriptIndex, String userId, HttpCompleteListener listener) {
        sendPrivilegeByUserRequest(cityScriptIndex, userId, listener);
    }

    /** Communities of a city, as sendBiotopeRequest. */
    public final void requestCommunityList(int cityScriptIndex, int districtId, boolean withDistrict, int streetId,
                                           boolean withStreet, int limit, String keyword, String pinyin,
                                           HttpCompleteListener listener) {
        // withDistrict and withStreet decide whether districtId and streetId are sent;
        // sendBiotopeRequest always sends -1 as the limit whatever value is passed here.
        sendBiotopeRequest(cityScriptIndex, districtId, withDistrict, streetId, withStreet, limit, keyword, pinyin,
                listener);
    }

    /** Reports a post (its puid) with the reporter's contact and text. */
    public static void sendReport(Context context, HttpCompleteListener listener, String puid, String contact,
                                  String content, String seqId) {
        // String.valueOf turns a null argument into the text "null" before encoding, so a missing
        // puid, contact or content is still sent instead of throwing.
        Map params = new HashMap();
        params.put("uniqueId", URLEncoder.encode(String.valueOf(puid)));
        params.put("phone", URLEncoder.encode(String.valueOf(contact)));
        params.put("description", URLEncoder.encode(String.valueOf(content)));
        // SeqID is added only when seqId is non-empty; TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(seqId)) {
            params.put("SeqID", URLEncoder.encode(seqId));
        }
        // Unlike most senders this asks for the bin content format of the VotePost interface, and
        // passes no tag.
        enqueue(RequestBuilder.createRequest(context, params, "bin", "VotePost", true), listener, null);
    }

    public final void submitFeedback(Context context, HttpCompleteListener listener, String puid, String contact,
                                     String content, String seqId) {
        // Instance alias of sendReport with identical arguments.
        sendReport(context, listener, puid, contact, content, seqId);
    }

    /** Post detail by puid, as sendKeyedRequest. */
    public final void sendRequest(Context context, HttpCompleteListener listener, String puid) {
        sendKeyedRequest(context, listener, puid);
    }

    /** One page of the comments on an owner, as sendCommentGetRequest. */
    public static void loadComments(HttpCompleteListener listener, CommentPost commentPost) {
        sendCommentGetRequest(listener, commentPost);
    }

    /** One page of the user's own comments, as sendCommentPostRequest. */
    public final void requestUserComments(HttpCompleteListener listener, CommentPost commentPost) {
        sendCommentPostRequest(listener, commentPost);
    }

    /**
     * Sends a ServiceStoreManage call to ApiRequests.datashareUrl carrying the non-null string
     * arguments and a city_id of zero or more.
     */
    public final void sendServiceStoreRequest(Context context, HttpCompleteListener httpcompletelistener, String act, String user_id,
                            String post_id, int city_id,
                            int start, int limit) {
        Map reqParams = new HashMap();
        // Each optional field is skipped when null, because URLEncoder.encode throws
        // NullPointerException on a null string.
        if (act != null) {
            reqParams.put("act", URLEncoder.encode(act));
        }
        if (user_id != null) {
            reqParams.put("user_id", URLEncoder.encode(user_id));
        }
        if (post_id != null) {
            reqParams.put("post_id", URLEncoder.encode(post_id));
        }
        // Any negative city_id, such as -1, leaves the field out entirely; 0 is still sent.
        if (city_id >= 0) {
            reqParams.put("city_id", URLEncoder.encode(String.valueOf(city_id)));
        }
        // The cast requires ApiRequests.createMapRequest to return an HttpPost; any other request
        // type raises ClassCastException here.
        org.apache.http.client.methods.HttpPost httppost = (org.apache.http.client.methods.HttpPost)ApiRequests.createMapRequest(context, ApiRequests.datashareUrl, reqParams, "json2", "ServiceStoreManage", true);
        // Advertises that a gzip-compressed response body is accepted.
        httppost.setHeader("Accept-Encoding", "gzip");

        HttpTask httptask = new HttpTask(0, httppost);
        httptask.setListener(httpcompletelistener);
        RequestQueue.getInstance().enqueue(httptask);
    }

    /**
     * step, method and methodKey are encoded unconditionally and so must be non-null, since
     * URLEncoder.encode throws on null; the three later fields are optional.
     */
    public final void sendGetBackPasswordRequest(Context context, HttpCompleteListener httpcompletelistener, String step, String method, String methodKey, String imageCode, String phoneCode, String password) {
        Map reqParams = new HashMap();
        reqParams.put("step", URLEncoder.encode(step));
        reqParams.put("method", URLEncoder.encode(method));
        reqParams.put("methodKey", URLEncoder.encode(methodKey));
        if (imageCode != null) {
            reqParams.put("imageCode", URLEncoder.encode(imageCode));
        }
        if (phoneCode != null) {
            reqParams.put("phoneCode", URLEncoder.encode(phoneCode));
        }
        if (password != null) {
            reqParams.put("password", URLEncoder.encode(password));
        }
        // Sent to ApiRequests.usersUrl as the GetBackPassword interface; the listener gets no tag.
        org.apache.http.client.methods.HttpPost httppost = (org.apache.http.client.methods.HttpPost)ApiRequests.createMapRequest(context, ApiRequests.usersUrl, reqParams, "json2", "GetBackPassword", true);
        httppost.setHeader("Accept-Encoding", "gzip");

        HttpTask httptask = new HttpTask(0, httppost);
        httptask.setListener(httpcompletelistener);
        RequestQueue.getInstance().enqueue(httptask);
    }
    
    /**
     * 用简历的过期或不过期状态
     * 
     * @param httpcompletelistener
     * @param puid
     * @param status
     */
    public final void sendSetResumeStatusRequest(Context context, HttpCompleteListener httpcompletelistener, String puid,
                                           int status) {
        String userId = LoginManager.getUserId();
        // status is written as a quoted string: user "u1", puid "p9" and status 1 give
        // {"user_id":"u1","puid":"p9","status":"1"}, and a null user id appears as the text null
        // inside quotes.
        StringBuffer jsonArgsBuf = new StringBuffer();
        jsonArgsBuf.append('{');
        jsonArgsBuf.append("\"user_id\":\"" + userId + "\",");
        jsonArgsBuf.append("\"puid\":\"" + puid + "\",");
        jsonArgsBuf.append("\"status\":\"" + status + "\"");
        jsonArgsBuf.append('}');

        Map reqParams = new HashMap();
        // The JSON text becomes the single jsonArgs form field and is URL-encoded once, so braces
        // and quotes travel as %7B and %22.
        reqParams.put("jsonArgs", URLEncoder.encode(jsonArgsBuf.toString()));
        // Sent to ApiRequests.postsUrl as the SetResumeStatus interface.
        org.apache.http.client.methods.HttpPost httppost = (org.apache.http.client.methods.HttpPost)ApiRequests.createMapRequest(context, ApiRequests.postsUrl, reqParams, "json2", "SetResumeStatus", true);
        httppost.setHeader("Accept-Encoding", "gzip");

        HttpTask httptask = new HttpTask(0, httppost);
        httptask.setListener(httpcompletelistener);
        RequestQueue.getInstance().enqueue(httptask);
    }

    /**
     * keywordPinyin is not sent with the request.
     */
    public static void sendBiotopeQueryRequest(Context context, HttpCompleteListener onReceiveListener, int city_script_index,
                                                 int district_id, int street_id,
                                                 String keyword, String keywordPinyin, String cachePeriod) {

        // district_id, street_id, keyword and cachePeriod go to
        // RequestBuilder.createBiotopeQueryRequest as given; the null fills the pinyin slot.
        HttpPost httpRequest = RequestBuilder.createBiotopeQueryRequest(context,
                city_script_index,
                district_id,
                street_id,
                keyword,
                null,
                cachePeriod);

        HttpTask task = new HttpTask(0, httpRequest);
        task.setListener(onReceiveListener);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * Target of the post-detail aliases above: the keyword is given to
     * RequestBuilder.createQueryRequest and the task carries no tag.
     */
    public static void sendKeyedRequest(Context context, HttpCompleteListener onReceiveListener, String keyword) {

        HttpPost httpRequest = RequestBuilder.createQueryRequest(context, keyword);
        HttpTask task = new HttpTask(0, httpRequest);
        task.setListener(onReceiveListener);
        RequestQueue.getInstance().enqueue(task);
    }


    public static void sendPostRequest(HttpCompleteListener onReceiveListener, String url, String params, final String agencyId) {
        // Only url and params reach RequestBuilder.createPostRequest; the two nulls fill its
        // remaining arguments.
        HttpPost httpRequest = RequestBuilder.createPostRequest(url, params, null, null);
        HttpTask task = new HttpTask(0, httpRequest);
        task.setListener(onReceiveListener);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * Target of requestPostExtra and fetchPostExtras; RequestBuilder.createTextRequest builds the
     * POST with postData as its body.
     */
    public static void sendTextRequest(HttpCompleteListener onReceiveListener, String url, String postData) {
        HttpPost httpRequest = RequestBuilder.createTextRequest(url, postData);
        HttpTask task = new HttpTask(0, httpRequest);
        task.setListener(onReceiveListener);
        RequestQueue.getInstance().enqueue(task);
    }

    public static void sendBiotopeRequest(int iCityScriptIndex,
                                          int iMainDistrictID, boolean bAutoSet,
                                          int iDistrictID, boolean isDistrictSet, int iLimit,
                                          String sKeyword, String sPinyin, HttpCompleteListener complete) {
        // Each optional id is sent only when its boolean is true, so 0 can still be sent as a real
        // id when its flag is set.
        Map params = new HashMap();
        params.put("cityScriptIndex", String.valueOf(iCityScriptIndex));
        if (bAutoSet)
            params.put("districtId", String.valueOf(iMainDistrictID));
        if (isDistrictSet)
            params.put("streetId", String.valueOf(iDistrictID));
        // The limit always goes as -1, whatever iLimit holds.
        params.put("limit", String.valueOf(-1));
        // keyword is sent only when a pinyin is given, and then a null or empty keyword goes as an
        // empty value: pinyin "bj" with keyword null sends keyword= with nothing after it. Without
        // a pinyin the keyword is dropped.
        if (!TextUtils.isEmpty(sPinyin)) {
            if (TextUtils.isEmpty(sKeyword))
                sKeyword = "";
            params.put("keyword", sKeyword);
        }
        // Uses the application context from GJApplication, so callers need not supply a Context.
        HttpPost httpPost = (HttpPost) RequestBuilder.createRequest(GJApplication
                .getInstance(), params, "json2",
                "GetBiotope", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        HttpTask task = new HttpTask(0, httpPost);
        // The pinyin becomes the tag, letting the listener match the response to the pinyin it was
        // sent with.
        task.tag = sPinyin;
        task.setListener(complete);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * 根据status状态获取所有数据
     *
     * @param complete
     * @param statusName
     * @param status     complete.tag = status
     */
    public static void sendStatusRequest(Context context, HttpCompleteListener complete,
                                         String statusName, int status) {
        // statusName is the query keyword; status is autoboxed to an Integer tag so one listener
        // can serve several status lists.
        HttpPost httpRequest = RequestBuilder.createQueryRequest(context, statusName);

        HttpTask task = new HttpTask(0, httpRequest);
        task.tag = status;
        task.setListener(complete);
        RequestQueue.getInstance().enqueue(task);
    }

    public static void sendPairRequest(Context context, HttpCompleteListener complete,
                                       String action, String pair) {
        HttpPost httpRequest = RequestBuilder.createPairRequest(context, action, pair);
        HttpTask task = new HttpTask(0, httpRequest);
        task.setListener(complete);
        RequestQueue.getInstance().enqueue(task);
    }

    public static void sendCommentRequest(HttpCompleteListener complete, CommentPost commentPost) {
        HttpPost httpPost = RequestBuilder.createCommentRequest(commentPost);
        HttpTask task = new HttpTask(0, httpPost);
        task.setListener(complete);
        RequestQueue.getInstance().enqueue(task);
    }

    public static void sendCommentGetRequest(HttpCompleteListener complete, CommentPost commentPost) {
        // The request from createCommentGetRequest is typed as HttpUriRequest rather than
        // HttpPost; commentGrade becomes the tag so the listener can tell which grade a page of
        // comments belongs to.
        HttpUriRequest httpGet = RequestBuilder.createCommentGetRequest(commentPost);
        HttpTask task = new HttpTask(0, httpGet);
        task.tag = commentPost.commentGrade;
        task.setListener(complete);
        RequestQueue.getInstance().enqueue(task);
    }

    public static void sendCommentPostRequest(HttpCompleteListener complete, CommentPost commentPost) {
        HttpPost httpPost = RequestBuilder.createCommentPostRequest(commentPost);
        HttpTask task = new HttpTask(0, httpPost);
        task.setListener(complete);
        RequestQueue.getInstance().enqueue(task);
    }

    public static void sendLifeServiceRequest(HttpCompleteListener complete, LifeInfoPost info, String tag) {
        HttpPost httpPost = RequestBuilder.createLifeServiceRequest(info);
        HttpTask task = new HttpTask(0, httpPost);
        // The caller chooses the tag string, which the listener reads back to identify this
        // response.
        task.tag = tag;
        task.setListener(complete);
        RequestQueue.getInstance().enqueue(task);
    }

    public static void sendRefreshTimesRequest(HttpCompleteListener complete, String minor_category_id,
                                               String major_category_id, int action,
                                               int schedule_type, Vector timeList, int cost, int displayedIndex) {
        // The current city must be set, because its fields are read below without a null check.
        City appCache = AppDataCache.getCurrentCity(GJApplication.getInstance());
        GJApplication.getInstance();
        String uc_user_id = LoginManager.getUserId();
        // The script index is groupIndex * 100 + subIndex, computed as an int before the "" turns
        // it into text: group 12 and sub 3 give "1203".
        String strScriptIndex = appCache.groupIndex * 100 + appCache.subIndex + "";
        // user_id holds the session id from LoginManager.getSessionId, and it fills
        // post_session_id in the URL.
        String user_id = LoginManager.getSessionId(GJApplication.getInstance());

        // With usersUrl U, user 55, index 1203, minor 8, session s and major 2, the URL is
        // U55/posts/1203/7/8/update?post_session_id=s&major_category_script_index=2; a null id is
        // formatted as the text null.
        String api = MessageFormat.format("{0}{1}/posts/{2}/7/{3}/update?post_session_id={4}&" +
                        "major_category_script_index={5}", ApiRequests.usersUrl, uc_user_id,
                strScriptIndex, String.valueOf(minor_category_id), user_id, String.valueOf(major_category_id));

        Map map = new HashMap();
        map.put("feeType", "1");
        map.put("pg", "2");

        // pi carries displayedIndex, operationType the action and repeat the schedule type;
        // feeType and pg are fixed values.
        map.put("pi", String.valueOf(displayedIndex));
        map.put("operationType", String.valueOf(action));
        map.put("repeat", String.valueOf(schedule_type));
        // bizScope is sent for any cost of zero or more, so only a negative cost omits it;
        // sendHousingRefreshRequest instead requires a cost above zero.
        if (cost >= 0)
            map.put("bizScope", String.valueOf(cost));
        // action 4 sends each time as times[1], times[2], ...
        if (action == 4) {
            // An empty list still sends times[1] with an empty value so the field is present; a
            // list of three times gives keys times[1], times[2] and times[3].
            if (timeList.size() == 0) {
                map.put("times[1]", "");
            } else {
                for (int i = 0; i < timeList.size(); i++) {
                    map.put("times[" + (i + 1) + "]", timeList.get(i));
                }
            }
        }
        // buildApiRequest receives the formatted URL and a null interface name, unlike the senders
        // that name an interface.
        HttpPost httpPost = (HttpPost) RequestBuilder.buildApiRequest(GJApplication.getInstance(), api,
                map, "json2", null, true);
        httpPost.setHeader("Accept-Encoding", "gzip");

        HttpTask task = new HttpTask(0, httpPost);
        task.setListener(complete);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * house_type and house_id are only sent when action is 1.
     *
     * @param complete
     */
    public static void sendHousingRefreshRequest(HttpCompleteListener complete, int action,
                                                 String house_type, String house_id, int scrollId, int cost) {
        Map params = new HashMap();
        GJApplication.getInstance();
        // The user id is put into the map as is, without URL encoding, unlike the encoded fields
        // of other senders.
        String ucuser_id = LoginManager.getUserId();
        params.put("ucUserId", ucuser_id);
        params.put("feeType", "1");
        params.put("pg", "2");
        params.put("pi", String.valueOf(scrollId));
        params.put("op", String.valueOf(action));
        if (action == 1) {
            params.put("houseType", house_type);
            params.put("houseId", house_id);
        }
        // A cost of 0 is omitted here; only positive values send bizScope, whereas
        // sendRefreshTimesRequest also sends 0.
        if (cost > 0)
            params.put("bizScope", String.valueOf(cost));
        // Sent to RequestBuilder.baseUrl as the HousingRefreshInfo interface; the listener gets no
        // tag.
        HttpPost httpPost = (HttpPost) RequestBuilder.buildApiRequest(GJApplication.getInstance(),
                RequestBuilder.baseUrl, params, "json2",
                "HousingRefreshInfo", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        HttpTask task = new HttpTask(0, httpPost);
        task.setListener(complete);
        RequestQueue.getInstance().enqueue(task);
    }

    public static void sendThirdpartDataRequest(HttpCompleteListener complete, int sourceType,
                                                String biotope) {
        Map params = new HashMap();
        // biotope is inserted without quotes, so it must already be valid JSON such as a number:
        // sourceType 2 and biotope "123" give {"sourceType":2,"puid":123}. Unlike the other
        // jsonArgs senders, this text is not URL-encoded.
        String argsString = "{\"sourceType\":" + sourceType + ",\"puid\":" + biotope + "}";
        params.put("jsonArgs", argsString);
        HttpPost httpPost = (HttpPost) RequestBuilder.buildApiRequest(GJApplication.getInstance(),
                RequestBuilder.baseUrl, params, "json2",
                "CommonGetThirdpartData", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        HttpTask task = new HttpTask(0, httpPost);
        task.setListener(complete);
        RequestQueue.getInstance().enqueue(task);
    }

    public static void sendPagedRequest(Context context, HttpCompleteListener listener, String url,
                                        int mode, int pi, int pg, int order) {

        // RequestBuilder.createPagedRequest receives the url, mode, pi and a fixed 20 in its last
        // slot, whatever pg holds.
        HttpPost request = RequestBuilder.createPagedRequest(context, url, mode, pi, 20);

        HttpTask task = new HttpTask(0, request);
        // order becomes the tag and mode is also copied onto the task, so the listener can read
        // both back.
        task.tag = order;
        task.mode = mode;
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);

    }

    public static void sendCategoryMetaRequest(Context context, HttpCompleteListener listener,
                                               CategoryMeta node) {

        // The current user id from LoginManager is added to the request, and node is the tag so
        // the listener knows which category the metadata belongs to.
        HttpPost request = RequestBuilder.createCategoryMetaRequest(context, node, LoginManager.getUserId());

        HttpTask task = new HttpTask(0, request);
        task.tag = node;
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    public static void sendFiveParamRequest(Context context, HttpCompleteListener listener,
                                            String act, String value1, String source, String user_id,
                                            String params1) {

        HttpPost httpRequest = RequestBuilder.createFiveParamRequest(context, act, value1, source, user_id, params1);
        HttpTask task = new HttpTask(0, httpRequest);
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * node is only used as the task tag.
     */
    public static void sendPrivilegeRequest(Context context, HttpCompleteListener listener,
                                                   CategoryMeta node, int act, int post_id, int days,
                                                   int refreshId, String bltName, int priority,
                                                   int time) {

        HttpPost httpRequest = RequestBuilder.createPrivilegeRequest(context, act, post_id, days, refreshId, bltName, priority, time);
        HttpTask task = new HttpTask(0, httpRequest);
        task.tag = node;
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);

    }

    /**
     * 特权用户列表
     *
     * @param city_script_index
     * @param user_id
     * @param complete
     */
    public static void sendPrivilegeByUserRequest(int city_script_index, String user_id,
                                                  HttpCompleteListener complete) {
        // The caller's city and user are sent with fixed values: categoryId 7, feeType 1, pg 2 and
        // pi 1.
        Map params = new HashMap();
        params.put("cityScriptIndex", String.valueOf(city_script_index));
        params.put("ucUserId", user_id);
        params.put("categoryId", String.valueOf(7));
        params.put("feeType", "1");
        params.put("pg", "2");
        params.put("pi", "1");

        // Built by RequestBuilder.createRequest with the application context, so no Context
        // parameter is needed.
        HttpPost httpPost = (HttpPost) RequestBuilder.createRequest(GJApplication.getInstance(), params, "json2",
                "GetUserPrivilegeByUserId", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        HttpTask httpTask = new HttpTask(0, httpPost);
        httpTask.setListener(complete);
        RequestQueue.getInstance().enqueue(httpTask);
    }

    /**
     * Builds the same update URL as sendRefreshTimesRequest, with categoryIndex in the minor
     * category slot and accountIndex as major_category_script_index, and sends only the operation
     * type, with pi fixed to 1.
     */
    public final void sendPostUpdateRequest(String accountIndex, String categoryIndex,
                                            int actionIndex, HttpCompleteListener complete) {
        // As in sendRefreshTimesRequest, the current city must be set because its fields are read
        // without a null check.
        City appCache = AppDataCache.getCurrentCity(GJApplication.getInstance());
        GJApplication.getInstance();
        String ucuser_id = LoginManager.getUserId();
        String strScriptIndex = appCache.groupIndex * 100 + appCache.subIndex + "";
        String user_id = LoginManager.getSessionId(GJApplication.getInstance());

        String url = MessageFormat.format("{0}{1}/posts/{2}/7/{3}/update?post_session_id={4}&" +
                        "major_category_script_index={5}", ApiRequests.usersUrl, ucuser_id,
                strScriptIndex, String.valueOf(categoryIndex), user_id, String.valueOf(accountIndex));
        Map<String, String> map = new HashMap<String, String>();
        map.put("feeType", "1");
        map.put("pg", "2");
        map.put("pi", String.valueOf(1));

        map.put("operationType", String.valueOf(actionIndex));
        HttpPost httpPost = (HttpPost) RequestBuilder.buildApiRequest(GJApplication.getInstance(), url, map,
                "json2", null, true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        HttpTask task = new HttpTask(0, httpPost);
        task.setListener(complete);
        RequestQueue.getInstance().enqueue(task);
    }

    public static void sendFourParamRequest(Context context, HttpCompleteListener listener,
                                            String act, String city_script_index, String biz_type,
                                            String biotope_script_index) {

        HttpPost request = RequestBuilder.createFourParamRequest(context, act, city_script_index, biz_type, biotope_script_index);

        HttpTask task = new HttpTask(0, request);
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    public final void sendAuthRequest(Context context, String act, String city_id,
                                       String mobile, String type, HttpCompleteListener complete) {
        // Passes null for phoneCheckCode and serviceUsername, leaving their handling to
        // RequestBuilder.createAuthRequest.
        buildAuthRequest(context, act, city_id, mobile, type, null, null, complete);
    }
    
    public static void buildAuthRequest(Context context, String act, String city_id,
            String mobile, String type, String phoneCheckCode, String serviceUsername, HttpCompleteListener complete) {

        // Typed as HttpUriRequest, so createAuthRequest may return a request other than a POST.
        HttpUriRequest httpRequest = RequestBuilder.createAuthRequest(context, act, city_id, mobile, type, phoneCheckCode, serviceUsername);
        HttpTask task = new HttpTask(0, httpRequest);
        task.setListener(complete);
        RequestQueue.getInstance().enqueue(task);
    }

    public final void sendUserJobListRequest(Context context, HttpCompleteListener listener) {
        City city = DataUtils.getCurrentCity(context);
        // Unlike the senders above, a missing city is tolerated: scriptIndex stays 0 and city_code
        // is sent as "0".
        int scriptIndex = 0;
        if (city != null) {
            scriptIndex = city.groupIndex * 100 + city.subIndex;
        }

        String userId = LoginManager.getUserId();
        String token = LoginManager.getToken(context);

        // With user 55, token t and city 1203 the object is
        // {"userid":"55","token":"t","city_code":"1203"}; a null user id or token is written as
        // the text null inside quotes.
        StringBuffer jsonArgsBuf = new StringBuffer();
        jsonArgsBuf.append('{');
        jsonArgsBuf.append("\"userid\":\"" + userId + "\",");
        jsonArgsBuf.append("\"token\":\"" + token + "\",");
        jsonArgsBuf.append("\"city_code\":\"" + scriptIndex + "\"");
        jsonArgsBuf.append('}');

        Map params = new HashMap();
        params.put("jsonArgs", URLEncoder.encode(jsonArgsBuf.toString()));

        // buildRequest sends GetUserJobList to ApiRequests.datashareUrl.
        HttpPost httpPost = (HttpPost) buildRequest(context, params, "json2", "GetUserJobList", true);
        httpPost.setHeader("Accept-Encoding", "gzip");

        HttpTask httpTask = new HttpTask(0, httpPost);
        httpTask.setListener(listener);
        RequestQueue.getInstance().enqueue(httpTask);
    }

    /**
     * Turns a map of values that are already URL-encoded into a form-urlencoded POST, adding
     * client, login and operation headers; contentFormat and interfaceName become the
     * contentformat and interface headers.
     */
    private static HttpUriRequest buildRequest(Context context, Map map,
                                               String contentFormat, String interfaceName, boolean enabled) {
        StringBuilder requestUrl = null;

        // contentEquals matches the exact text, so a name that differs only in case falls through
        // to the datashare URL.
        if (interfaceName.contentEquals("RefreshPost"))
            requestUrl = new StringBuilder(ApiRequests.dataSharingUrl);
        // company and authority interfaces go to the posts URL, everything else except RefreshPost to the datashare URL
        else if (interfaceName.contentEquals("JudgeCompanyCommentAuthority")
                || interfaceName.contentEquals("CreateCompanyComment")
                || interfaceName.contentEquals("JudgePubWantedPostAuthority")
                || interfaceName.contentEquals("JudgePubServiceStoreAuthority")
                || interfaceName.contentEquals("CreateCompany"))
            requestUrl = new StringBuilder(ApiRequests.postsUrl);
        else
            requestUrl = new StringBuilder(ApiRequests.datashareUrl);

        // Entries are joined as key=value pairs separated by &, in HashMap iteration order rather
        // than insertion order; nothing here encodes, so callers must pass values already
        // URL-encoded.
        StringBuilder builder = new StringBuilder();
        String sResult = "";
        if (map != null && map.size() > 0) {

            Iterator it = map.keySet().iterator();
            String key = null;

            while (it.hasNext()) {
                key = (String) it.next();
                builder.append(key).append('=').append((String) map.get(key))
                        .append('&');
            }
            // Removes the trailing & left by the loop; the size check above guarantees there is
            // one, so {a=1, b=2} yields a=1&b=2.
            builder.deleteCharAt(builder.length() - 1);
            sResult = builder.toString();
        }

        // A null or empty map produces a POST with no body, carrying only the headers.
        HttpPost httppost = new HttpPost(requestUrl.toString());
        if (sResult != null && sResult.length() > 0) {
            try {
                StringEntity entity = new StringEntity(sResult.toString(), "UTF-8");
                entity.setContentType("application/x-www-form-urlencoded");
                httppost.setEntity(entity);
            } catch (UnsupportedCharsetException e) {
            }
        }

        // Resource strings identify the build: the device model goes into the model header, while
        // the clientAgent header comes from GJApplication.getClientAgent.
        String customerId = context.getResources().getString(StringRes.customerId).toString();
        String debugMode = context.getResources().getString(StringRes.testFlag);
        String clientAgent = context.getResources().getString(StringRes.deviceModel);
        String clientVersion = GJApplication.versionName;
        httppost.addHeader("customerId", customerId);
        httppost.addHeader("clientAgent", GJApplication.getClientAgent());
        httppost.addHeader("versionId", clientVersion);
        httppost.addHeader("model", clientAgent);
        String ucUserId = AppDataCache.getUcUserId(context);
        // The userId, Token and agency headers are added only when their value is non-empty, so an
        // anonymous call carries none of them.
        if (ucUserId != null && ucUserId.length() > 0) {
            httppost.addHeader("userId", ucUserId);
        }
        String token = LoginManager.getToken(context);
        if (token != null && token.length() > 0) {
            httppost.addHeader("Token", token);
        }
        String agencyId = GJApplication.getAgencyID();
        if (agencyId != null && agencyId.length() > 0) {
            httppost.addHeader("agency", agencyId);
        }
        // Any non-empty testFlag resource marks the call with clientTest: true.
        if (debugMode != null && debugMode.length() > 0) {
            httppost.addHeader("clientTest", "true");
        }

        // These headers name the response format and the operation, because one URL is shared by
        // many interfaces.
        httppost.addHeader("contentformat", contentFormat);
        httppost.addHeader("interface", interfaceName);

        return httppost;
    }
    
    /**
     * Returns the request without queuing it, leaving sending to the caller; user_id must be
     * non-null for URLEncoder.encode, and buildRequest routes this interface to
     * ApiRequests.postsUrl.
     */
    public final HttpUriRequest buildAuthorityRequest(Context context, String user_id) {

        Map reqParams = new HashMap();
        reqParams.put("user_id", URLEncoder.encode(user_id));

        HttpPost httpPost = (HttpPost) buildRequest(context,
                reqParams,
                "json2",
                "JudgePubWantedPostAuthority",
                true);

        return httpPost;
    }
    
    public final void sendCreateCompanyRequest(Context context,
            HttpCompleteListener complete, HashMap companyList) {
        Map reqParams = new HashMap();
        // Each key of companyList maps to a LinkedHashMap, and the value sent is that inner map's
        // entry under the same key: key name with inner {name=x} sends name=x.
        Iterator iterator = companyList.keySet().iterator();
        // Loops until the iterator is exhausted; the break is the only exit.
        while (true) {
            // 值为空的项不提交
            if (!iterator.hasNext()) {
                break;
            }
            String key = (String) iterator.next();
            LinkedHashMap valueMap = (LinkedHashMap) companyList.get(key);

            // Skips entries whose inner map is null or whose value is null or empty; the cast to
            // CharSequence throws ClassCastException for a value that is not text.
            if (valueMap != null
                    && !TextUtils.isEmpty((CharSequence) valueMap.get(key))) {
                reqParams.put(key, URLEncoder.encode((String) valueMap.get(key)));
            }
        }

        String user_id = LoginManager.getUserId();
        // user_id is added last and unencoded, so it replaces any user_id key taken from
        // companyList.
        reqParams.put("user_id", user_id);

        // CreateCompany is routed to ApiRequests.postsUrl by buildRequest.
        HttpPost httpPost = (HttpPost) buildRequest(context,
                reqParams,
                "json2",
                "CreateCompany",
                true);

        HttpTask httpTask = new HttpTask(0, httpPost);
        httpTask.setListener(complete);
        RequestQueue.getInstance().enqueue(httpTask);
    }
    
    public final void sendMinorCategoryRequest(Context context, HttpCompleteListener complete, int category_script_index, int major_category_script_index) {
        // The act is fixed and the indexes are numbers, so nothing is URL-encoded; sent as
        // ServiceStoreManage to the datashare URL with no gzip header.
        Map para = new HashMap();
        para.put("act","minor_category_list");
        para.put("category_script_index", String.valueOf(category_script_index));
        para.put("major_category_script_index", String.valueOf(major_category_script_index));

        HttpPost httpPost = (HttpPost) buildRequest(context, para, "json2", "ServiceStoreManage", true);
        HttpTask task = new HttpTask(0, httpPost);
        task.setListener(complete);
        RequestQueue.getInstance().enqueue(task);
    }
    
    public final void sendToolboxRequest(Context context, HttpCompleteListener complete, int city_script_index) {
        Map para = new HashMap();
        // Sends a fixed toolType of 0 with the app's versionName; a null versionName would be
        // appended by buildRequest as the text null.
        para.put("toolType", String.valueOf(0));
        para.put("version", GJApplication.versionName);
        
        HttpPost httpPost = (HttpPost) buildRequest(context, para, "json2", "CommonToolbox", true);
        HttpTask task = new HttpTask(0, httpPost);
        task.setListener(complete);
        RequestQueue.getInstance().enqueue(task);
    }
    
    public final void sendSpecialSubjectRequest(Context context, HttpCompleteListener complete, int city_script_index)
    {
        Map para = new HashMap();
        // Sends a fixed subjectId of 1 with the app's versionName as the CommonSpecialSubject
        // interface.
        para.put("subjectId", String.valueOf(1));
        para.put("version", GJApplication.versionName);
        HttpPost httpPost = (HttpPost)buildRequest(context, para, "json2", "CommonSpecialSubject", true);
        HttpTask task = new HttpTask(0, httpPost);
        task.setListener(complete);
    	RequestQueue.getInstance().enqueue(task);
    }
}
