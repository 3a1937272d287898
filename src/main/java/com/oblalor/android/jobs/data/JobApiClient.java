/*
 * Builds and queues the job-related HTTP POST calls. Most request methods assemble a hand-built
 * JSON string that is URL-encoded into a single jsonArgs form field, then pass it with an
 * interface name to buildRequest. buildRequest picks the endpoint URL, writes the form body and
 * adds client and login headers. The request is then wrapped in an HttpTask and enqueued on the
 * shared RequestQueue with the caller's listener. The three static search requests use the
 * inherited createApiRequest instead, and results arrive only through the listener, since nothing
 * here waits for or parses the response.
 */
package com.oblalor.android.jobs.data;

import android.content.Context;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.StringRes;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;

import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 招聘相关接口
 */
public final class JobApiClient extends ApiRequests {
    /**
     * Lazily created by getInstance; the request methods keep no per-call state on it.
     */
    private static JobApiClient instance;

    /**
     * 收到的简历
     */
    private final String userFindJobListMethod = "GetUserFindJobList";

    /**
     * 刷新简历
     */
    private final String refreshPostMethod = "RefreshPost";
    /**
     * 评论原因列表
     */
    private final String commentReasonsMethod = "GetCompanyCommentReasons";
    /**
     * 判断评论权限
     */
    private final String judgeCommentAuthorityMethod = "JudgeCompanyCommentAuthority";
    /**
     * 发表评论
     */
    private final String createCommentMethod = "CreateCompanyComment";
    /**
     * 下载的简历列表
     */
    private final String resumeDownloadedRecordsMethod = "GetResumeDownloadedRecords";

    /**
     * Synchronized so two threads calling it at once cannot create two instances.
     */
    public static synchronized JobApiClient getInstance() {
        if (instance == null) {
            instance = new JobApiClient();
        }
        return instance;
    }

    /**
     * POST 获取搜索信息
     * @param context 上下文
     * @param listener 回调
     **/
    public static void requestWantedHotPv(Context context,
            HttpCompleteListener listener, boolean sendDeviceInfo) {
        // When sendDeviceInfo is false, paras stays null and createApiRequest is passed no
        // parameter map; when true, it carries the two flags pflag and noNearFlag, each set to
        // "1".
        HttpPost post = null;
        HashMap paras = null;
        if (sendDeviceInfo) {
            paras = new HashMap();
            paras.put("pflag", "1");
            paras.put("noNearFlag", "1");
        }

        // The cast assumes createApiRequest returns an HttpPost; any other request type would
        // throw ClassCastException here.
        post = (HttpPost) createApiRequest(context, paras, "json2",
                "GetWantedHotPv", true);
        // Asks for a gzip-compressed response; every method here sets this header except
        // requestSendResume and requestRefreshPost.
        post.setHeader("Accept-Encoding", "gzip");
        HttpTask task = new HttpTask(0, post);
        task.setListener(listener);
        // The listener is attached before the task is enqueued, so it is already set if the queue
        // runs the task at once.
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * POST 热门关键字部分
     */
    public static void requestWantedTagList(Context context,
            HttpCompleteListener listener, HashMap paras) {
        HttpUriRequest request = createApiRequest(context, paras, "json2",
                "GetWantedTagList", true);
        request.setHeader("Accept-Encoding", "gzip");

        HttpTask task = new HttpTask(0, request);
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * POST 热词， 热搜职位列表
     */
    public static void requestWantedTagListAlt(Context context,
            HttpCompleteListener listener, HashMap paras) {
        // Sends exactly the same request as requestWantedTagList: same interface, format, header
        // and queue.
        HttpUriRequest request = createApiRequest(context, paras, "json2",
                "GetWantedTagList", true);
        request.setHeader("Accept-Encoding", "gzip");
        HttpTask task = new HttpTask(0, request);
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    // 获取下载简历列表
    public final void requestResumeDownloadedRecords(Context context,
            HttpCompleteListener listener, int pageIndex, int pageSize) {
        // Only the user id from LoginManager goes into this payload; no token is added to the
        // JSON, though buildRequest still sends one as a header when present.
        String user_id = LoginManager.getUserId();

        StringBuffer sb = new StringBuffer();
        sb.append('{');
        // Every value, including the two integers, is written as a quoted JSON string: pageIndex 2
        // with pageSize 20 yields {"user_id":"…","pageSize":"20","pageIndex":"2"}.
        sb.append("\"user_id\":\"" + user_id + "\",");
        sb.append("\"pageSize\":\"" + pageSize + "\",");
        sb.append("\"pageIndex\":\"" + pageIndex + "\"");
        sb.append('}');

        Map paras = new HashMap();
        // The JSON text is URL-encoded here because buildRequest joins key=value pairs without
        // encoding them itself.
        paras.put("jsonArgs", URLEncoder.encode(sb.toString()));
        HttpPost post = (HttpPost) buildRequest(context, paras, "json2",
                resumeDownloadedRecordsMethod, true);
        post.setHeader("Accept-Encoding", "gzip");
        HttpTask task = new HttpTask(0, post);
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * POST 获取公司评论选项
     */
    public final void requestCommentReasons(Context context, HttpCompleteListener listener) {
        // With no parameters, buildRequest sends this request with headers only and no body.
        HttpPost post = (HttpPost) buildRequest(context, null, "json2",
                commentReasonsMethod, true);
        post.setHeader("Accept-Encoding", "gzip");
        HttpTask task = new HttpTask(0, post);
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * POST 判断用户对公司是否可评论
     */
    public final void requestJudgeCompanyCommentAuthority(Context context,
            int companyId, HttpCompleteListener listener) {
        // Both user id and token travel inside jsonArgs, separately from the Token header that
        // buildRequest adds.
        String user_id = LoginManager.getUserId();
        String token = LoginManager.getToken(context);

        StringBuffer sb = new StringBuffer();
        sb.append('{');
        sb.append("\"user_id\":\"" + user_id + "\",");
        sb.append("\"token\":\"" + token + "\",");
        sb.append("\"company_id\":\"" + companyId + "\"");
        sb.append('}');

        Map paras = new HashMap();
        paras.put("jsonArgs", URLEncoder.encode(sb.toString()));
        // judgeCommentAuthorityMethod must stay equal to the name buildRequest checks, or this
        // call would go to datashareUrl instead of postsUrl.
        HttpPost post = (HttpPost) buildRequest(context, paras, "json2",
                judgeCommentAuthorityMethod, true);
        post.setHeader("Accept-Encoding", "gzip");
        HttpTask task = new HttpTask(0, post);
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * POST 发表评论
     */
    public final void requestCreateCompanyComment(Context context,
            int companyId, int commentType, String reasons, String content,
            HttpCompleteListener listener) {

        String user_id = LoginManager.getUserId();
        String token = LoginManager.getToken(context);
        String usrname = LoginManager.getUsername(context);

        StringBuffer sb = new StringBuffer();
        sb.append('{');
        sb.append("\"user_id\":\"" + user_id + "\",");
        sb.append("\"token\":\"" + token + "\",");
        sb.append("\"username\":\"" + usrname + "\",");
        sb.append("\"ctype\":\"" + commentType + "\",");
        // 用户输入的文本需要转义后再拼入JSON
        sb.append("\"comment_reasons\":" + JSONObject.quote(reasons) + ",");
        sb.append("\"comment_content\":" + JSONObject.quote(content) + ",");
        // company_id is written last and without a trailing comma so the hand-built object stays
        // valid JSON.
        sb.append("\"company_id\":\"" + companyId + "\"");
        sb.append('}');

        Map paras = new HashMap();
        paras.put("jsonArgs", URLEncoder.encode(sb.toString()));
        // createCommentMethod is routed by buildRequest to postsUrl, the same URL as the authority
        // check.
        HttpPost post = (HttpPost) buildRequest(context, paras, "json2",
                createCommentMethod, true);
        post.setHeader("Accept-Encoding", "gzip");
        HttpTask task = new HttpTask(0, post);
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * POST 发送简历
     * @param findJobCity
     *            求职端发送简历所处城市编码
     * @param findJobId
     *            求职端发简历的招聘ID
     * @param findJobType
     *            发送简历类型
     */
    public final void requestSendResume(Context context, String findJobId,
            String findJobType, int findJobCity, String wantedUserId,
            int wantedCity, int wantedCategory, HttpCompleteListener listener) {
        // The payload holds the logged-in user id and token, three findjob_* values and three
        // wanted_* values, all eight written as quoted strings.
        StringBuffer sb = new StringBuffer();

        String findjob_user_id = LoginManager.getUserId();

        String token = LoginManager.getToken(context);

        sb.append('{');
        sb.append("\"findjob_user_id\":\"" + findjob_user_id + "\",");
        sb.append("\"token\":\"" + token + "\",");
        sb.append("\"findjob_id\":\"" + findJobId + "\",");
        sb.append("\"findjob_type\":\"" + findJobType + "\",");
        sb.append("\"findjob_city\":\"" + findJobCity + "\",");
        sb.append("\"wanted_id\":\"" + wantedUserId + "\",");
        sb.append("\"wanted_city\":\"" + wantedCity + "\",");
        sb.append("\"wanted_category\":\"" + wantedCategory + "\"");
        sb.append('}');
        Map paras = new HashMap();
        paras.put("jsonArgs", URLEncoder.encode(sb.toString()));
        // The interface name is passed as a literal here, and buildRequest routes it to
        // datashareUrl.
        HttpPost post = (HttpPost) buildRequest(context, paras, "json2",
                "SendResume", true);
        HttpTask task = new HttpTask(0, post);
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * POST 收到的简历
     * @param page
     *            页码
     */
    public final void requestUserFindJobList(Context context,
            HttpCompleteListener listener, int page) {
        String userid = LoginManager.getUserId();
        String token = LoginManager.getToken(context);

        StringBuffer sb = new StringBuffer();
        sb.append('{');
        sb.append("\"userid\":\"" + userid + "\",");
        sb.append("\"token\":\"" + token + "\",");
        sb.append("\"page\":\"" + page + "\",");
        // Page size is fixed at 10 per request; the caller chooses only the page number.
        sb.append("\"pagesize\":\"10\"");
        sb.append('}');

        Map paras = new HashMap();
        paras.put("jsonArgs", URLEncoder.encode(sb.toString()));
        HttpPost post = (HttpPost) buildRequest(context, paras, "json2",
                userFindJobListMethod, true);
        post.setHeader("Accept-Encoding", "gzip");
        HttpTask task = new HttpTask(0, post);
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * POST 刷新简历
     */
    public final void requestRefreshPost(Context context,
            String postId, String loginId, int cityScriptIndex,
            int categoryId, int majorCategoryScriptIndex,
            HttpCompleteListener listener) {

        // Unlike the other calls, the fields go straight into the form as separate encoded
        // parameters rather than being wrapped in jsonArgs, and the contentformat header is "json"
        // instead of "json2".
        Map paras = new HashMap();

        paras.put("cityScriptIndex",
                URLEncoder.encode(String.valueOf(cityScriptIndex)));
        paras.put("categoryId",
                URLEncoder.encode(String.valueOf(categoryId)));
        paras.put("majorCategoryScriptIndex",
                URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));
        // String.valueOf on a null postId gives the text "null", which is then sent as the value.
        paras.put("postId", URLEncoder.encode(String.valueOf(postId)));
        paras.put("loginId", URLEncoder.encode(loginId));
        HttpPost post = (HttpPost) buildRequest(context, paras, "json",
                refreshPostMethod, true);
        HttpTask task = new HttpTask(0, post);
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * Assembles a form-encoded POST for one interface. It chooses the base URL from interfaceName
     * and joins params into the body. It then adds client identification headers, plus device,
     * login, agency and test headers when those values are available, and sends the interface name
     * and content format as headers too.
     */
    private static HttpUriRequest buildRequest(Context context, Map params,
            String contentformat, String interfaceName, boolean withHeader) {
        StringBuilder sbUrl = null;

        // RefreshPost posts to dataSharingUrl, the two comment interfaces post to postsUrl, and
        // every other interface posts to datashareUrl.
        if (interfaceName.contentEquals("RefreshPost")) {
            sbUrl = new StringBuilder(dataSharingUrl);
        } else if (interfaceName.contentEquals("JudgeCompanyCommentAuthority")
                || interfaceName.contentEquals("CreateCompanyComment")) {
            sbUrl = new StringBuilder(postsUrl);
        } else {
            sbUrl = new StringBuilder(datashareUrl);
        }
        // Client details come from app resources and GJApplication and are read fresh on every
        // call.
        String customerId = context.getResources()
                .getString(StringRes.customerId).toString();
        String agencyId = GJApplication.getAgencyID();
        String clientAgent = GJApplication.getClientAgent();
        String clientTest = context.getResources().getString(StringRes.clientTest);
        String model = context.getResources().getString(StringRes.model);
        String versionId = GJApplication.versionName;

        StringBuilder data = new StringBuilder();
        if (params != null && params.size() > 0) {
            Set keys = params.keySet();

            // Keys and values are joined as key=value& in the map's iteration order, which a
            // HashMap does not fix. Values must already be URL-encoded, since nothing here encodes
            // them. Example: {a=1, b=2} gives "a=1&b=2" once the trailing & is removed.
            for (Iterator i = keys.iterator(); i.hasNext();) {
                String key = (String) i.next();
                data.append(key).append('=').append((String) params.get(key));
                data.append('&');
            }
            // Removes the trailing & added after the last pair; this runs only when at least one
            // pair was appended.
            data.deleteCharAt(data.length() - 1);
        }
        String dataStr = data.toString();
        HttpPost request = new HttpPost(sbUrl.toString());
        // With no parameters the body is left unset, so the POST carries headers only.
        if (dataStr != null && dataStr.length() > 0) {
            StringEntity se = null;
            try {
                se = new StringEntity(dataStr.toString(), "UTF-8");
                se.setContentType("application/x-www-form-urlencoded");
                request.setEntity(se);
            } catch (UnsupportedCharsetException e) {
            }
        }
        request.addHeader("customerId", customerId);
        request.addHeader("clientAgent", clientAgent);
        request.addHeader("versionId", versionId);
        request.addHeader("model", model);

        // Each optional header below is added only when its value is non-null and non-empty.
        String userId = AppDataCache.getUUID(context);
        if (userId != null && userId.length() > 0) {
            request.addHeader("userId", userId);
        }
        String token = LoginManager.getToken(context);
        if (token != null && token.length() > 0) {
            request.addHeader("Token", token);
        }
        if (agencyId != null && agencyId.length() > 0) {
            request.addHeader("agency", agencyId);
        }
        if (clientTest != null && clientTest.length() > 0) {
            // The header is "true" whenever the clientTest resource has any text, whatever that
            // text is.
            request.addHeader("clientTest", "true");
        }
        request.addHeader("contentformat", contentformat);
        request.addHeader("interface", interfaceName);

        return request;
    }
}
