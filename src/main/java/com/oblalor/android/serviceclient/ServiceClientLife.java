/*
 * Builds HTTP requests for many server interfaces (posts, comments, housing agents, resumes,
 * companies, search, statistics) and hands each one to the shared ServiceClient queue. Nearly
 * every public issue method follows one path: get an HttpUriRequest from a local builder or from
 * ServiceProtocol/ServiceProtocolBasic, wrap it in a RequestEntry with id 0, sometimes store a tag
 * or type on the entry so the listener can tell replies apart, attach the listener, and call
 * issueRequestEntry. The two private getHttpRequestWithHeader overloads add a common set of client
 * headers; the Map overload also picks a base URL from the interface name and adds a Token header.
 * Login id, session id, token and current city are read from LoginHelper, DataCore or GJDataHelper
 * at call time rather than kept here. The class keeps no per-instance state; one lazily created
 * instance is shared through getInstance.
 */
package com.oblalor.android.serviceclient;

import android.app.Activity;
import java.nio.charset.UnsupportedCharsetException;
import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.comment.GJCommentPost;
import com.oblalor.android.common.ServiceProtocolBasic;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.cache.PostLoader;
import com.oblalor.android.data.datamodel.GJFilterVersion;
import com.oblalor.android.data.datamodel.GJHistoryPostsInfo;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lifeservice.GJLifeInfoPost;
import com.oblalor.android.myinfo.ui.MemberCenterListContentResponse;
import com.oblalor.android.rss.control.GetDataService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 生活服务接口
 * 
 */
public class ServiceClientLife {

    /**
     * Shared instance, null until the first getInstance call and again after setInstanceNull.
     */
    private static ServiceClientLife instance;

    /**
     * Synchronized, so two threads that both see null cannot each create an instance; every call
     * returns the same object until setInstanceNull clears it.
     */
    public static synchronized ServiceClientLife getInstance() {
        if (instance == null) {
            instance = new ServiceClientLife();
        }
        return instance;
    }

    /**
     * Instances carry no fields of their own, so after this the next getInstance just builds an
     * equivalent new object.
     */
    public static synchronized void setInstanceNull() {
        instance = null;
    }

    /**
     * Thin wrapper: serviceShopManage builds the POST and this method only queues it with the
     * listener attached.
     */
    public void issueServiceShopManage(Context context, RequestListener downloadListener, String act, String userId, String shopId,
            int cityId, int catId, int majorCatId) {
        HttpUriRequest request = serviceShopManage(context, act, userId, shopId, cityId, catId, majorCatId);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * Each optional argument is sent only when present: null strings and negative ints are left
     * out, so -1 means "omit". For example, cityId 0 is sent as city_id=0, while cityId -1 sends
     * no city_id key. shopId is sent under the key post_id.
     */
    private HttpPost serviceShopManage(Context context, String act, String userId, String shopId, int cityId, int catId, int majorCatId) {
        Map<String, String> params = new HashMap<String, String>();
        if (null != act) {
            // The one-argument URLEncoder.encode uses the platform default encoding; values are
            // encoded here because the map is passed on as ready-to-send text.
            params.put("act", URLEncoder.encode(act));
        }

        if (null != userId) {
            params.put("user_id", URLEncoder.encode(userId));
        }

        if (null != shopId) {
            params.put("post_id", URLEncoder.encode(shopId));
        }

        if (cityId > -1) {
            params.put("city_id", URLEncoder.encode(String.valueOf(cityId)));
        }

        if (catId > -1) {
            params.put("category_script_index", URLEncoder.encode(String.valueOf(catId)));
        }

        if (majorCatId > -1) {
            params.put("major_category_script_index", URLEncoder.encode(String.valueOf(majorCatId)));
        }

        // The cast throws ClassCastException if the helper returns anything other than an
        // HttpPost.
        HttpPost request = (HttpPost) ServiceProtocolBasic.getHttpRequestWithHeader(context, ServiceProtocolBasic.NEW_BASE_URL, params,
                "json2", "ServiceStoreManage", true);

        // setHeader rather than addHeader, so any Accept-Encoding already on the request is
        // replaced instead of duplicated.
        request.setHeader("Accept-Encoding", "gzip");
        return request;
    }

    /**
     * 找回密码
     * 
     * @param context
     * @param downloadListener
     * @param step 1：第一步（输入用户名、手机找回时：获取手机验证码） 2:下一步（进入第二步：找回密码第二步页面） 3：最后一步（获取手机验证码之后提交密码时传输:md5
     *            加密后的手机端设
     *            置的密码/邮箱找回时：获取邮箱验证码）4:用邮箱验证时提交新密码link页面提交新密码）
     * @param method 1：手机 2：邮箱
     * @param methodKey step=1时：用户名/step！=1时：手机号码或者email
     * @param imageCode step=1时，用户返回的验证码
     * @param phoneCode step= 3时，用户输入的手机验证码，step=4时，用户邮箱验证码
     * @param password step=3时，md5加密后的手机端设置的密码
     */
    public void issueGetBackPassword(Context context, RequestListener downloadListener, String step, String method, String methodKey,
            String imageCode, String phoneCode, String password) {
        // step, method and methodKey must be non-null, because getBackPassword encodes them
        // unconditionally and URLEncoder.encode throws NullPointerException on null.
        HttpUriRequest request = getBackPassword(context, step, method, methodKey, imageCode, phoneCode, password);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * The three required keys are always put. imageCode, phoneCode and password are each added
     * only when non-null, so a step-1 call can pass null for the last two. The request goes to
     * LOGIN_URL_NEW, not NEW_BASE_URL.
     */
    private HttpPost getBackPassword(Context context, String step, String method, String methodKey, String imageCode, String phoneCode,
            String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("step", URLEncoder.encode(step));
        params.put("method", URLEncoder.encode(method));
        params.put("methodKey", URLEncoder.encode(methodKey));

        if (null != imageCode) {
            params.put("imageCode", URLEncoder.encode(imageCode));
        }

        if (null != phoneCode) {
            params.put("phoneCode", URLEncoder.encode(phoneCode));
        }

        if (null != password) {
            params.put("password", URLEncoder.encode(password));
        }

        HttpPost request = (HttpPost) ServiceProtocolBasic.getHttpRequestWithHeader(context, ServiceProtocolBasic.LOGIN_URL_NEW, params,
                "json2", "GetBackPassword", true);

        request.setHeader("Accept-Encoding", "gzip");
        return request;
    }

    /**
     * 设置简历投递状态（是否已处理）
     * @param context
     * @param downloadListener
     * @param puid
     * @param status=1(已处理)
     */
    public void issueSetResumeStatus(Context context, RequestListener downloadListener, String puid, int status) {
        // Wrapper that queues the POST built by SetResumeStatus.
        HttpUriRequest request = SetResumeStatus(context, puid, status);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * The user id is read from the current login, not passed in. If it is null, concatenation
     * writes the text null into the JSON.
     */
    private HttpPost SetResumeStatus(Context context, String puid, int status) {
        String user_id = LoginHelper.getLoginId(context);
        // The JSON is assembled by hand with every value quoted. For example, puid "88" with
        // status 1 gives {"user_id":"<login id>","puid":"88","status":"1"}, so status reaches the
        // server as a string.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append('{');
        sBuffer.append("\"user_id\":\"" + user_id + "\",");
        sBuffer.append("\"puid\":\"" + puid + "\",");
        sBuffer.append("\"status\":\"" + status + "\"");

        sBuffer.append('}');
        Map<String, String> params = new HashMap<String, String>();
        // The whole JSON text is URL-encoded into a single jsonArgs form value.
        params.put("jsonArgs", URLEncoder.encode(sBuffer.toString()));
        HttpPost request = (HttpPost) ServiceProtocolBasic.getHttpRequestWithHeader(context, ServiceProtocolBasic.POST_OPETATION_URL,
                params, "json2", "SetResumeStatus", true);
        request.setHeader("Accept-Encoding", "gzip");
        return request;
    }

    /**
     * 统计
     */
    public void issuePostPvStat(Context context, int puid, int cityId, int category_id, int major_category_id,
            RequestListener downloadListener) {
        // The JSON keys differ from the parameter names: category_id is sent as categoryId and
        // major_category_id as majorCategoryScriptIndex. For example, puid 5 and cityId 12 start
        // the object as {"puid":"5","cityId":"12",...}, with every number quoted.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append('{');
        sBuffer.append("\"puid\":\"" + puid + "\",");
        sBuffer.append("\"cityId\":\"" + cityId + "\",");
        sBuffer.append("\"categoryId\":\"" + category_id + "\",");
        sBuffer.append("\"majorCategoryScriptIndex\":\"" + major_category_id + "\"");
        sBuffer.append('}');

        Map<String, String> params = new HashMap<String, String>();
        params.put("jsonArgs", URLEncoder.encode(sBuffer.toString()));
        // No URL is passed here; getHttpRequestWithHeader2 decides the endpoint itself.
        HttpUriRequest request = ServiceProtocolBasic.getHttpRequestWithHeader2(context, params,
                "json2", "PostPvStat", true);
        request.setHeader("Accept-Encoding", "gzip");
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * @param listType 0：代金券 1：支付宝
     * @param amount 大于0
     */
    public void getPayUrlForCharge(Context context, String listType, String amount, RequestListener downloadListener) {
        // Login id, amount and type go into the map unencoded. The builder is called with false as
        // its last argument, unlike most calls here, and its result is not cast to HttpPost, so
        // any request type it returns is accepted.
        String userId = LoginHelper.getLoginId(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginId", userId);
        params.put("amount", amount);
        params.put("type", listType);

        HttpUriRequest request = ServiceProtocolBasic.getHttpRequestWithHeader2(context, params,
                "json2", "GetThridpartPayUrl", false);
        request.setHeader("Accept-Encoding", "gzip");
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取车型-车系
     * 
     * @param context
     * @param downloadListener
     */
    public void issueGetCarSeriesOptionListDataRequset(Context context, RequestListener downloadListener, int categoryId) {
        // Delegates building to ServiceProtocol and only queues the result.
        HttpUriRequest request = ServiceProtocol.getCarSeriesOptionListDataRequset(context, categoryId);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    public void issueGetCarTypeOptionListDataRequset(Context context, RequestListener downloadListener, int fid) {
        // fid is passed straight through; this method adds nothing beyond queueing.
        HttpUriRequest request = ServiceProtocol.getCarTypeOptionListDataRequset(context, fid);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取主要分类信息
     * 
     * @param context
     * @param downloadListener
     * @param city
     * @param replayCache
     */
    public void issueGetLastCategoriesRequest(Context context, RequestListener downloadListener, Cityinfor city, boolean replayCache) {
        // replayCache is forwarded to the builder unchanged; this method does not act on it
        // itself.
        HttpUriRequest request = ServiceProtocol.getLastCategoriesRequest(context, city, replayCache);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取post 详情
     * 
     * @param context
     * @param downloadListener
     * @param scriptIndex
     * @param categoryId
     * @param majorCategoryScriptIndex
     * @param postId
     */
    public void issueGetPostRequest(Context context, RequestListener downloadListener, int scriptIndex, int categoryId,
            int majorCategoryScriptIndex, String postId, String isOwner) {
        // One of several issueGetPostRequest overloads. This one takes a plain Context and an
        // isOwner string.
        HttpUriRequest request = ServiceProtocol.getPostRequest(context, scriptIndex, categoryId, majorCategoryScriptIndex, postId,
                isOwner);
        RequestEntry re = new RequestEntry(0, request);

        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    public void issueGetPostRequest(Context context, RequestListener downloadListener, int scriptIndex, int categoryId,
            int majorCategoryScriptIndex, String postId, String puid, String isOwner) {
        // Same as the previous overload, with puid passed to the builder alongside postId.
        HttpUriRequest request = ServiceProtocol.getPostRequest(context, scriptIndex, categoryId, majorCategoryScriptIndex, postId,
                puid, isOwner);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    public void issueGetPostRequest(Context context, RequestListener downloadListener, String puid) {
        // Looks the post up by puid alone; the listener gets no tag to match replies.
        HttpUriRequest request = ServiceProtocol.getPostRequest(context, puid);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    public void issueGetPostByPuidRequest(RequestListener downloadListener, String puid, String d_sign) {
        // Unlike the other post lookups, this builder takes no Context, only puid and d_sign.
        HttpUriRequest request = ServiceProtocol.getPostByPuidRequest(puid, d_sign);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);

    }

    /**
     * 
     * @param downloadListener
     * @param cityScriptIndex
     * @param districtId
     * @param isHasDistrictId
     * @param streetId
     * @param isHasStreetId
     * @param limit
     * @param keyword
     * @param isHasKeyword
     */
    public void issueGetBiotopeRequest(int cityScriptIndex, int districtId, boolean isHasDistrictId, int streetId, 
    		boolean isHasStreetId, int limit, String keyword, boolean isHasKeyword, RequestListener downloadListener) {
    	// The three booleans decide whether districtId, streetId and keyword are sent, so a value
    	// of 0 can be sent on purpose. When isHasKeyword is true, a null or empty keyword is sent
    	// as an empty string rather than omitted.
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("cityScriptIndex", String.valueOf(cityScriptIndex));			// 城市站点编号
    	if(isHasDistrictId) {
    		params.put("districtId", String.valueOf(districtId));	
    	}
    	if(isHasStreetId) {
    		params.put("streetId", String.valueOf(streetId));
    	}
    	// limit is always sent. None of these values is URL-encoded here, and the application
    	// context is used because no Context parameter exists.
    	params.put("limit", String.valueOf(limit));
    	if(isHasKeyword) {
    		params.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
    	}
        HttpPost request = (HttpPost) ServiceProtocol.getHttpRequestWithHeader2(GJApplication.getContext(), params,
                "json2", "GetBiotope", true);
        request.setHeader("Accept-Encoding", "gzip");
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }
    
    public void issueGetPostRequest(Context context, RequestListener downloadListener,
            String puid, int local) {
        // Builds the same request as the puid-only overload; the only difference is the tag below.
        HttpUriRequest request = ServiceProtocol.getPostRequest(context, puid);
        RequestEntry re = new RequestEntry(0, request);
        // local is boxed into the tag so the listener can tell which caller's lookup came back.
        re.tag = local;
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 保存评论信息
     * 
     * @param downloadListener
     * @param gjCommentPost
     */
    public void issueSaveCommentRequest(RequestListener downloadListener, GJCommentPost gjCommentPost) {
        // The comment object is handed to the builder as is; this method only queues it.
        HttpUriRequest request = ServiceProtocol.getSaveCommentRequest(gjCommentPost);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取帖子评论
     * 
     * @param mRequestListener
     * @param gjCommentPost
     */
    public void issueGetCommentListRequest(RequestListener mRequestListener, GJCommentPost gjCommentPost) {
        // gjCommentPost must be non-null, since its commentGrade is read right after the request
        // is built.
        HttpUriRequest request = ServiceProtocol.getGetCommentListRequest(gjCommentPost);
        RequestEntry re = new RequestEntry(0, request);
        // Storing the grade as tag lets one listener handle several list requests for different
        // grades and route each reply.
        re.tag = gjCommentPost.commentGrade;
        re.setRequestListener(mRequestListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取用户发布的评论
     * 
     * @param downloadListener
     * @param gjCommentPost
     */
    public void issueGetMyCommentListRequest(RequestListener downloadListener, GJCommentPost gjCommentPost) {
        // Queues the current user's comment list; unlike the post comment list, no tag is set.
        HttpUriRequest request = ServiceProtocol.getGetMyCommentListRequest(gjCommentPost);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 搜索生活周边POST所有列表数据
     * 
     * @param downloadListener
     * @param gjLifeInfoPost
     */
    public void issueSearchLifePostListRequest(RequestListener downloadListener, GJLifeInfoPost gjLifeInfoPost) {
        // The search criteria come from the GJLifeInfoPost object; this method only queues the
        // request.
        HttpUriRequest request = ServiceProtocol.getSearchLifePostListRequest(gjLifeInfoPost);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 下架、重新上架模块
     * 
     * @param downloadListener
     * @param postsId
     * @param categoryId
     * @param refreshType
     * @param repeatSign
     * @param refreshTime
     */
    public void issueUpdateHouseAgentPostRequest(RequestListener downloadListener, String postsId, String categoryId,
            int refreshType, int repeatSign, Vector<String> refreshTime) {
        // The city is dereferenced without a null check, so a missing current city throws
        // NullPointerException. The city code is provinceScriptIndex * 100 + scriptIndex; for
        // example, province 12 and scriptIndex 3 give 1203.
        Cityinfor city = DataCore.getCurrentCityInfo(GJApplication.getContext());
        // All numeric values are passed to MessageFormat as strings, because MessageFormat would
        // format an Integer with grouping separators (1203 as "1,203" in many locales) and corrupt
        // the path. The categoryId argument ends up in the major_category_script_index query
        // parameter, and post_session_id carries the session id.
        String url = MessageFormat.format("{0}/{1}/posts/{2}/7/{3}/update?post_session_id={4}&major_category_script_index={5}",
                ServiceProtocolBasic.LOGIN_URL_NEW, LoginHelper.getLoginId(GJApplication.getContext()), String.valueOf(city.provinceScriptIndex * 100
                        + city.scriptIndex), String.valueOf(postsId), LoginHelper.getSessionId(GJApplication.getContext()), String.valueOf(categoryId));

        Map<String, String> params = new HashMap<String, String>();
        params.put("feeType", "1");
        params.put("pg", "2");
        params.put("pi", "1");
        params.put("operationType", String.valueOf(refreshType));
        params.put("repeat", String.valueOf(repeatSign));
        // refreshTime is read only when refreshType is 4, so it may be null for other types.
        // Entries become 1-based keys: ["08:00","12:00"] gives times[1]=08:00 and times[2]=12:00.
        // An empty vector still sends times[1] with an empty value, so the key is always present
        // for type 4.
        if (4 == refreshType) {
            if (refreshTime.size() == 0) {
                params.put("times[1]", "");
            } else {
                for (int i = 0; i < refreshTime.size(); i++) {
                    params.put("times[" + (i + 1) + "]", refreshTime.get(i));
                }
            }
        }
        
        // No interface name is given here; the target is fully set by the URL built above.
        HttpPost request = (HttpPost) ServiceProtocol.getHttpRequestWithHeader(GJApplication.getContext(), url, params,
                "json2", null, true);
        request.setHeader("Accept-Encoding", "gzip");
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 刷新，到顶，自动刷新
     * 
     * @param downloadListener
     * @param refreshType
     * @param issueType
     * @param issueId
     */
    public void issueHousingRefreshInfoRequest(RequestListener downloadListener, int refreshType, String issueType, String issueId) {
        // Login id is taken from the current session. feeType, pg and pi are fixed values, and op
        // carries refreshType.
        Map<String, String> params = new HashMap<String, String>();
        params.put("ucUserId", LoginHelper.getLoginId(GJApplication.getContext()));
        params.put("feeType", "1");
        params.put("pg", "2");
        params.put("pi", "1");
        params.put("op", String.valueOf(refreshType));
        // houseType and houseId are sent only for refreshType 1; for every other type, issueType
        // and issueId are ignored.
        if (1 == refreshType) {
            params.put("houseType", issueType);
            params.put("houseId", issueId);
        }
        
        HttpPost request = (HttpPost)ServiceProtocol.getHttpRequestWithHeader(GJApplication.getContext(),
        		ServiceProtocol.NEW_BASE_URL, params, "json2",
        		"HousingRefreshInfo", true);
        request.setHeader("Accept-Encoding", "gzip");
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 首页搜索热词
     * 
     * @param downloadListener
     */
    public void issueCommonSearchHotWordRequest(RequestListener downloadListener) {
        // This overload takes the body as a string; passing "" means the request carries no
        // parameters besides its headers.
        HttpPost request = (HttpPost)ServiceProtocol.getHttpRequestWithHeader(GJApplication.getContext(),
        		ServiceProtocol.NEW_BASE_URL, "", "json2",
        		"CommonSearchHotWord", true);
        request.setHeader("Accept-Encoding", "gzip");
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 交友部分广告信息
     * 
     * @param downloadListener
     * @param sourceType
     *            广告ID
     * @param puid
     *            广告位置码（sleftbottom:左下角广告， sCenter2：消息列表中间广告， sCenter2:详情中间广告）
     */
    public void issueCommonGetThirdpartDataRequest(RequestListener downloadListener, int sourceType, String puid) {
        Map<String, String> params = new HashMap<String, String>();
        // The JSON is built by concatenation, and puid is inserted without quotes, so it must
        // already be a valid JSON value. For example, sourceType 2 and puid "123" give
        // {"sourceType":2,"puid":123}. This jsonArgs value is not URL-encoded, unlike the ones
        // built elsewhere in this class.
        params.put("jsonArgs", "{\"sourceType\":" + sourceType + ",\"puid\":" + puid + "}");
        
        HttpPost request = (HttpPost)ServiceProtocol.getHttpRequestWithHeader(GJApplication.getContext(),
        		ServiceProtocol.NEW_BASE_URL, params, "json2",
        		"CommonGetThirdpartData", true);
        request.setHeader("Accept-Encoding", "gzip");
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取房源小区信息
     * 
     * @param downloadListener
     * @param json
     */
    public void issueAjaxGetXiaoquRequest(RequestListener downloadListener, String json) {
    	// The body is passed as the finished form text "jsonArgs=<encoded json>". json must be
    	// non-null for URLEncoder.encode, and no gzip header is set on this request.
    	HttpUriRequest request = ServiceProtocolBasic.getHttpRequestWithHeader(GJApplication.getContext(),
                ServiceProtocolBasic.NEW_BASE_URL, "jsonArgs=" + URLEncoder.encode(json), "json2",
                "GetXiaoquInfo", true);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }
    
    /**
     * 
     * @param downloadListener
     * @param json
     * @param loader
     */
    public void issueAjaxGetFangByXiaoquRequest(RequestListener downloadListener, String json, PostLoader loader) {
    	/* 根据小区ID获取分类POST列表，加入房产的分类ID获取*/
    	HttpUriRequest request = ServiceProtocolBasic.getHttpRequestWithHeader(GJApplication.getContext(),
                ServiceProtocolBasic.NEW_BASE_URL, "jsonArgs=" + URLEncoder.encode(json), "json2",
                "GetMapHousingInfo", true);
        // The PostLoader is stored as tag so the listener can hand the map housing result back to
        // the loader that asked for it.
        RequestEntry re = new RequestEntry(0, request);
        re.tag = loader;
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);    
    }

    /**
     * 获取post 详情
     * 
     * @param context
     * @param downloadListener
     * @param cityScriptIndex
     * @param categoryId
     * @param majorCategoryScriptIndex
     * @param postId
     * @param t
     */
    public void issueGetPostRequest(Activity context, RequestListener downloadListener, int cityScriptIndex, int categoryId,
            int majorCategoryScriptIndex, String postId, String t) {
        // Activity is a subclass of Context, so a call whose first argument is statically an
        // Activity resolves to this overload. Any other Context resolves to the isOwner overload
        // with the same shape; both forward the final String in the same position to
        // getPostRequest.
        HttpUriRequest request = ServiceProtocol.getPostRequest(context, cityScriptIndex, categoryId, majorCategoryScriptIndex, postId, t);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取APPID的POST
     * 
     * @param context
     * @param listener
     * @param loginId
     * @param appId
     * @param pageIndex
     * @param pageSize
     * @param requestId
     */
    public void issueGetPostsByAppIDRequest(Context context, RequestListener listener, String loginId, int appId,
            int pageIndex, int pageSize, int requestId) {
        HttpUriRequest request;
        // pageIndex and pageSize go into the request; requestId does not.
        request = ServiceProtocol.getPostsByAppIDRequest(context, loginId, appId, pageIndex, pageSize);
        RequestEntry re = new RequestEntry(0, request);
        // Both tag and type are filled, so the listener can match a reply to its request id and to
        // its appId.
        re.tag = requestId;
        re.type = appId;
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 刷新帖子
     * 
     * @param context
     * @param listener
     * @param postInfo
     */
    public void issueRefreshPostRequest(Context context, RequestListener listener, GJHistoryPostsInfo postInfo) {
        // The login id is read at call time, and the GJHistoryPostsInfo goes both into the request
        // and into the tag, so the listener gets back the same object it refreshed.
        String userId = LoginHelper.getLoginId(context);
        HttpUriRequest request = ServiceProtocol.getRefreshPostRequest(context, postInfo, userId);
        RequestEntry re = new RequestEntry(0, request);
        re.tag = postInfo;
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 刷新帖子,用于处理后台 帖子
     * 
     * @param context
     * @param listener
     * @param postInfo
     */
    public void issueRefreshPostRequest(Context context, RequestListener listener, MemberCenterListContentResponse postInfo) {
        // Overload for member-center list items; the compile-time type of postInfo decides which
        // builder runs. The item is tagged the same way.
        String userId = LoginHelper.getLoginId(context);
        HttpUriRequest request = ServiceProtocol.getRefreshPostRequest(context, postInfo, userId);
        RequestEntry re = new RequestEntry(0, request);
        re.tag = postInfo;
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取帖子 按电话号码模糊查询
     * 
     * @param context
     * @param listener
     * @param pageIndex
     * @param pageSize
     * @param phoneNumber 电话号码
     * @param seekFor
     */
    public void issueGetPostsByPhoneRequest(Context context, RequestListener listener, int pageIndex, int pageSize, String phoneNumber,
            String seekFor) {
        HttpUriRequest request;

        // Callers count pages from 0 while the request uses 1-based pages, so pageIndex 0 asks for
        // page 1.
        request = ServiceProtocol.getPostsByPhoneRequest(context, phoneNumber, pageIndex + 1, pageSize, seekFor);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);

    }

    /**
     * 管理用户帖子
     * 
     * @param context
     * @param listener
     * @param operatorCode
     * @param userId
     * @param appId
     * @param favoriteIds
     */
    public void issueManageUserFavoriteRequest(Context context, RequestListener listener, int operatorCode, String userId, String appId,
            String favoriteIds) {
        // userId is passed in by the caller rather than read from the login session, unlike the
        // refresh requests above.
        HttpUriRequest request = ServiceProtocol.getManageUserFavoriteRequest(context, operatorCode, userId, appId, favoriteIds);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取 post puid 和扫描图片
     * 
     * @param context
     * @param listener
     * @param cityScriptIndex 城市id
     * @param categoryId 类型id
     * @param majorCategoryScriptIndex 二级分类id
     * @param postId post id
     * @param version
     */
    public void issueGetPostPuidRequest(Context context, RequestListener listener, int cityScriptIndex, int categoryId,
            int majorCategoryScriptIndex, String postId, String version) {
        HttpUriRequest request = ServiceProtocol.getPostPuidRequest(context, cityScriptIndex, categoryId, majorCategoryScriptIndex,
                postId, version);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取验证码
     * 
     * @param context
     * @param listener
     * @param type
     * @param codeType
     * @param phoneStr 手机号
     * @param loginId
     * @param password
     */
    public void issueMobilephoneRequestAuthCode(Context context, RequestListener listener, String type, String codeType, String phoneStr,
            String loginId, String password) {

        // All arguments go straight to the builder; type and codeType are forwarded without
        // checks.
        HttpUriRequest request = ServiceProtocol.getMobilephoneRequestAuthCode(context, type, codeType, phoneStr, loginId, password);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 验证手机
     * 
     * @param context
     * @param listener
     * @param phone
     * @param code
     */
    public void issueMobilephoneRequestAuthCodeOk(Context context, RequestListener listener, String phone, String code) {
        // Sends the phone number together with the code the user entered; no tag is set.
        HttpUriRequest request = ServiceProtocol.getMobilephoneRequestAuthCodeOk(context, phone, code);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 删除用户帖子信息
     * 
     * @param context
     * @param listener
     * @param info
     * @param cityScriptIndex
     * @param categoryId
     * @param majorCategoryScriptIndex
     * @param postId
     * @param isOwner
     * @param LoginIDOrPostID
     * @param anonymity
     */
    public void issueUserDeletePostRequest(Context context, RequestListener listener, GJHistoryPostsInfo info, int cityScriptIndex,
            int categoryId, int majorCategoryScriptIndex, int postId, String isOwner, int LoginIDOrPostID, int anonymity) {
        // info is not sent to the server; it only rides along as the tag so the listener knows
        // which history entry was deleted.
        HttpUriRequest request = ServiceProtocol.getUserDeletePostRequest(context, cityScriptIndex, categoryId,
                majorCategoryScriptIndex, postId, isOwner, LoginIDOrPostID, anonymity);
        RequestEntry re = new RequestEntry(0, request);
        re.tag = info;
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * --- 获取城市内部的 topicId，posts数目 和posts 列表
     */
    public void issueUserGetCategorySummaryRequest(Context context, RequestListener listener, int cityScriptIndex, Cityinfor city,
            String t, int pageIndex, String appuid) {
        // pageIndex is not part of the request; it is kept only as the tag so the listener knows
        // which page the summary belongs to.
        HttpUriRequest request = ServiceProtocol.getGetCategorySummaryRequest(context, cityScriptIndex, city, t, appuid);
        RequestEntry re = new RequestEntry(0, request);
        re.tag = pageIndex;
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    public void issueGetWebSearchQueryIRRequest(String query, RequestListener listener) {
        // Needs no Context; the query string is the only input.
        HttpUriRequest request = ServiceProtocol.getGetWebSearchQueryIRRequest(query);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取发帖所需模板的和主要分类接口
     * 
     * @param context 上下文
     * @param reqeustId
     * @param listener 监听器
     * @param city_id 城市Id
     * @param category 最大分类Id
     * @param subcategory 子分类Id
     * @param subcategorys
     * @param type
     */
    public void issueUserGetLastPostTemplatesRequest(Context context, int reqeustId, RequestListener listener,
            int city_id, int category, int subcategory, String subcategorys, int type) {
        // reqeustId only becomes the tag; the template request itself is built from the city and
        // category arguments.
        HttpUriRequest request = ServiceProtocol.getLastPostTemplatesRequest(context, city_id, category, subcategory,
                subcategorys, type);
        RequestEntry re = new RequestEntry(0, request);
        re.tag = reqeustId;
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * getStartAdver
     * @param context
     * @param downloadListener
     */
    public void issueGetStartAdver(Context context, RequestListener downloadListener) {
        // Sends an empty jsonArgs value, so the body is exactly "jsonArgs=".
        HttpUriRequest request = getFriendsRequest(context, "", "GetStartAdver");
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * jRss is appended to the form body without URL encoding, so callers must pass text that is
     * already safe in a form body. If the entity cannot be created, the exception is printed and
     * the request goes out with no body.
     */
    private HttpPost getFriendsRequest(Context context, String jRss, String interfaceName) {
        // This header-only overload always targets NEW_BASE_URL with POST, whatever the interface
        // name.
        HttpPost request = (HttpPost) getHttpRequestWithHeader(context, "json2", interfaceName);

        try {
            StringEntity reqEntity = new StringEntity("jsonArgs=" + jRss, "UTF-8");
            reqEntity.setContentType("application/x-www-form-urlencoded");
            request.setEntity(reqEntity);
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        request.setHeader("Accept-Encoding", "gzip");
        return request;
    }

    /**
     * Adds the common client headers to a new POST. Unlike the Map overload, it sends no Token
     * header, and it sends the clientTest resource text itself rather than the literal "true".
     */
    private HttpUriRequest getHttpRequestWithHeader(Context context, String format, String method) {
        StringBuilder buf = null;

        buf = new StringBuilder(ServiceProtocol.NEW_BASE_URL);

        HttpUriRequest request = new HttpPost(buf.toString());
        // customer_id
        request.addHeader("customerId", context.getResources().getString(R.string.customerId).toString());
        String clientAgent = GJApplication.getClientAgent();
        String clientTest = context.getResources().getString(R.string.clientTest);
        String model = context.getResources().getString(R.string.model);
        String versionId = context.getResources().getString(R.string.versionId);
        request.addHeader("clientAgent", clientAgent);
        request.addHeader("versionId", versionId);
        request.addHeader("model", model);

        // user id
        String userId = DataCore.getUUID(context);
        // Optional headers are added only when non-empty, so the server sees them missing rather
        // than blank.
        if (userId != null && userId.length() > 0) {
            request.addHeader("userId", userId);
        }

        // agency id
        String agency = GJApplication.getAgencyID();
        if (agency != null && agency.length() > 0) {
            request.addHeader("agency", agency);
        }

        // client test
        if (clientTest != null && clientTest.length() > 0) {
            request.addHeader("clientTest", clientTest);
        }
        // content format
        request.addHeader("contentformat", format);
        // interface called
        request.addHeader("interface", method);

        return request;
    }

    /**
     * 请求简历配置信息
     * @param context
     * @param listener
     * @param scriptIndex
     * @param Versions
     * @param appType
     */
    public void issueUserGetResumePositionConfigurationRequest2(Context context, RequestListener listener, int scriptIndex,
            String Versions, int appType) {
        // Versions and appType are forwarded unchanged; no tag is set.
        HttpUriRequest request = ServiceProtocol.getResumePositionConfigurationRequest2(context, scriptIndex, Versions, appType);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    public void issueUserLoginRequest(Context context, RequestListener listener, String loginName, String loginPassword, int firstRequest) {
        // firstRequest is kept as the tag so the listener can tell a first login attempt from
        // later ones.
        HttpUriRequest request = ServiceProtocol.getUserLoginRequest(context, loginName, loginPassword);
        RequestEntry re = new RequestEntry(0, request);
        re.tag = firstRequest;
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 加载所有的filter段信息
     * 
     * @param context
     * @param listener
     * @param cityScriptIndex
     */
    @Deprecated
    public void issueUserMajorCategoryFilterRequest(Context context, RequestListener listener, int cityScriptIndex,
            int category, Cityinfor city, GJFilterVersion pv) {
    	// The pv argument is ignored: the builder always gets null as its last argument.
    	HttpUriRequest request;
        request = ServiceProtocol.getMajorCategoryFilterRequest(context,
                cityScriptIndex, category, city, null);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    public void issueUserMajorCategoryFilterRequest(Context context, RequestListener listener, int cityScriptIndex,
            int category, Cityinfor city) {
    	// Passes null for pv, which the deprecated overload ignores anyway, so both overloads send
    	// the same request.
    	issueUserMajorCategoryFilterRequest(context, listener, cityScriptIndex, 
    			category, city, null);
    }

    /**
     * 搜索帖子的接口
     * 
     * @param listener
     * @param json
     * @param loader
     */
    public void issueUserSearchPostsByJsonRequest2(RequestListener listener, String json, PostLoader loader) {
        // The JSON is passed through with null as the second builder argument, and the PostLoader
        // becomes the tag for routing the result.
        HttpUriRequest request = ServiceProtocol.getSearchPostsByJsonRequest2(json, null);
        RequestEntry re = new RequestEntry(0, request);
        re.tag = loader;
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取用户权限
     * @param cityScriptIndex
     * @param ucUserId
     * @param requestCallback
     */
    public void issueGetUserPrivilegeByUserIdRequest(int cityScriptIndex, String ucUserId, RequestListener requestCallback) {
    	// categoryId, feeType, pg and pi are fixed values shared with the other housing-agent
    	// calls below. ucUserId comes from the caller here, not from the login session.
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("cityScriptIndex", String.valueOf(cityScriptIndex));
    	params.put("ucUserId", ucUserId);
    	params.put("categoryId", String.valueOf(7));
    	params.put("feeType", "1");
    	params.put("pg", "2");
    	params.put("pi", "1");
    	
    	HttpPost request = (HttpPost)ServiceProtocol.getHttpRequestWithHeader2(
    			GJApplication.getContext(), params, "json2",
    			"GetUserPrivilegeByUserId", true);
    	request.setHeader("Accept-Encoding", "gzip");
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(requestCallback);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取经纪人相关信息
     * @param listType
     * @param requestCallback
     */
    public void issueGetRelatedBiotopeRequest(int listType, RequestListener requestCallback) {
    	// Same fixed fields as the privilege request, but ucUserId is read from the current login
    	// and listType selects the list.
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("ucUserId", LoginHelper.getLoginId(GJApplication.getContext()));
    	params.put("categoryId", String.valueOf(7));
    	params.put("feeType", "1");
    	params.put("pg", "2");
    	params.put("pi", "1");
    	params.put("listType", String.valueOf(listType));
    	HttpPost request = (HttpPost)ServiceProtocol.getHttpRequestWithHeader2(
    			GJApplication.getContext(), params, "json2",
    			"GetRelatedBiotope", true);
    	request.setHeader("Accept-Encoding", "gzip");
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(requestCallback);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取帖子列表
     * @param listType 帖子列表类型, 0、普通帖子列表 1、审核帖子列表 2、没有审核通过的帖子列表 3、审核不通过的帖子列表 4、过期的帖子
     * @param subcategoryId 分类编号
     * @param biotopeId
     * @param page
     * @param pageSize
     * @param requestCallback
     */
    public void issueGetPostListRequest(int listType, int subcategoryId, int biotopeId, int page, int pageSize, RequestListener requestCallback) {
    	// subcategoryId and biotopeId are sent only when greater than 0, so 0 or a negative value
    	// leaves that filter out. page and pageSize are always sent.
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("ucUserId", LoginHelper.getLoginId(GJApplication.getContext()));
    	params.put("categoryId", String.valueOf(7));
    	if(subcategoryId > 0) {
    		params.put("majorCategoryScriptIndex", String.valueOf(subcategoryId));
    	}
    	params.put("feeType", "1");
    	params.put("pg", "2");
    	params.put("pi", "1");
    	params.put("listType", String.valueOf(listType));
    	if(biotopeId > 0) {
    		params.put("biotopeId", String.valueOf(biotopeId));
    	}
    	params.put("page", String.valueOf(page));
    	params.put("pageSize", String.valueOf(pageSize));
    	
    	HttpPost request = (HttpPost)ServiceProtocol.getHttpRequestWithHeader2(
    			GJApplication.getContext(), params, "json2",
    			"GetPostList", true);
    	request.setHeader("Accept-Encoding", "gzip");
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(requestCallback);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 下架、重新上架模块
     * 
     * @param subcategoryId 二级分类id
     * @param houseId 房业ID
     * @param refreshType 1、置顶；2、取消置顶；3、下架；4、重新上架；5、删除
     * @param requestCallback
     */
    public void issueUpdateHouseAgentPostRequest(String subcategoryId, String houseId, int refreshType, RequestListener requestCallback) {
        // Builds the same update URL as the five-argument issueUpdateHouseAgentPostRequest, but
        // sends no repeat flag and no times entries. String.valueOf on a null houseId or
        // subcategoryId inserts the text null into the URL.
        Cityinfor city = DataCore.getCurrentCityInfo(GJApplication.getContext());
        String url = MessageFormat.format("{0}/{1}/posts/{2}/7/{3}/update?post_session_id={4}&major_category_script_index={5}",
                ServiceProtocolBasic.LOGIN_URL_NEW, LoginHelper.getLoginId(GJApplication.getContext()), 
                String.valueOf(city.provinceScriptIndex * 100 + city.scriptIndex), String.valueOf(houseId), 
                LoginHelper.getSessionId(GJApplication.getContext()), String.valueOf(subcategoryId));

        Map<String, String> params = new HashMap<String, String>();
        params.put("feeType", "1");
        params.put("pg", "2");
        params.put("pi", "1");
        params.put("operationType", String.valueOf(refreshType));
        // The interface name is null because the endpoint is fully given by the URL.
        HttpPost request = (HttpPost)ServiceProtocol.getHttpRequestWithHeader(
        		GJApplication.getContext(), url, params, "json2", null, true);
        request.setHeader("Accept-Encoding", "gzip");
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(requestCallback);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取企业 其他相关的招聘信息
     * @param context
     * @param listener
     * @param json
     * @param loader
     */
    public void getCompanyOtherWantedRequest(Context context, 
    		RequestListener listener, String json, PostLoader loader) {
        // json is forwarded with null as the third builder argument, and the loader becomes the
        // tag.
        HttpUriRequest request = ServiceProtocol.getCompanyOtherWantedRequest(context, json, null);
        RequestEntry re = new RequestEntry(0, request);
        re.tag = loader;
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取获取企业 其他相关的职位职位
     * @param context
     * @param listener
     * @param json
     * @param loader
     */
    public void getCompanyOtherJobsRequest(Context context, 
    		RequestListener listener, String json, PostLoader loader) {
        // Same pattern as the other-wanted request, using the company job list builder.
        HttpUriRequest request = ServiceProtocol.getCompanyOtherJobsRequest(context, json, null);
        RequestEntry re = new RequestEntry(0, request);
        re.tag = loader;
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }
    
    /**
     * 订阅帖子
     * 
     * @param context
     * @param listener
     * @param rssIntentData
     * @param json
     * @param cacheVersion
     * @param seqId
     */
    public void issueUserSubscriblePost(Context context, RequestListener listener, 
    		GetDataService.RssIntentData rssIntentData, String json, String cacheVersion, String seqId) {
        // rssIntentData is not part of the request; it is stored only as the tag so the listener
        // can pair the reply with the subscription that asked for it.
        HttpUriRequest request = ServiceProtocol.getSubscriblePost(context, 
        		json, cacheVersion, seqId);
        RequestEntry re = new RequestEntry(0, request);
        re.tag = rssIntentData;
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 获取用户收藏夹信息
     * 
     * @param context
     * @param requestId
     * @param listener
     * @param userId
     * @param pageSize
     */
    public void issueUserFavorites(Context context, int requestId, RequestListener listener, String userId, int pageSize) {
        // userId and pageSize go into the request, and requestId becomes the tag.
        HttpUriRequest request = ServiceProtocol.getUserFavoritesRequest(context, userId, pageSize);
        RequestEntry re = new RequestEntry(0, request);
        re.tag = requestId;
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * @param context
     * @param listener
     * @param post_id
     * @param userName
     * @param userPhoneNumber
     * @param post_description
     */
    public void issueUserVotePostRequest(Context context, RequestListener listener, String post_id, String userName, String userPhoneNumber,
            String post_description) {
        // Forwards the post id and reporter details unchanged; no tag is set.
        HttpUriRequest request = ServiceProtocol.getVotePostRequest(context, post_id, userName, userPhoneNumber, post_description);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * Sends a plain GET to a fixed analytics endpoint, with none of the client headers the other
     * requests carry.
     */
    public void issueGetPostPVRequest(ArrayList<String> puidList, RequestListener listener) {
        
		StringBuilder urlBuilder = new StringBuilder(
				"http://analytics.service.example/rta/?method=getSimpleCounts&puids=");
		// puids are joined with commas without URL encoding; for example, ["1","2"] yields
		// puids=1,2, plus a trailing comma removed below.
		for (String puid : puidList) {
			urlBuilder.append(puid).append(",");
		}
		// 删除最后一个 ","
		if (!puidList.isEmpty()) {
			urlBuilder.deleteCharAt(urlBuilder.length() - 1);
		}
		
		HttpGet request = new HttpGet(urlBuilder.toString());
		RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);

    }

    /**
     * 获取二手分类标签
     * 
     * @param context
     * @param listener
     * @param category_id
     * @param city_id
     * @param secondhand_modify_time
     */
    public void issueSecondhandTagRequest(Context context, RequestListener listener, int category_id, int city_id,
            String secondhand_modify_time) {
        // secondhand_modify_time is forwarded as given; this method only queues the request.
        HttpUriRequest request = ServiceProtocol.getSecondhandTagRequest(context, category_id, city_id, secondhand_modify_time);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(listener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 二手首页ajax获取搜索关键字
     * @param keyword
     * @param categoryId
     * @param majorCategoryId
     * @param callback
     */    
    public void issueAjaxSuggestionRequest(String keyword, int categoryId, 
    		int majorCategoryId, RequestListener callback) {
    	// Every failure inside the try is swallowed, and the request is sent with whatever fields
    	// were put before the failure. A null current city leaves the JSON as {}, and a null
    	// keyword stops after cityScriptIndex.
    	Context context = GJApplication.getContext();
    	JSONObject jo = new JSONObject();
    	try {
    		Cityinfor city = DataCore.getCurrentCityInfo(context);
			jo.put("cityScriptIndex", String.valueOf(
					city.provinceScriptIndex * 100 + city.scriptIndex));
			// Only the keyword is URL-encoded, in UTF-8, and inside the JSON; the JSON text itself
			// is later appended after "jsonArgs=" without further encoding.
			jo.put("keyword", URLEncoder.encode(keyword, "utf-8"));
			// majorCategoryScriptIndex is considered only when categoryId is positive, so a
			// sub-category without a category is never sent.
			if(categoryId > 0) {
				jo.put("categoryId", String.valueOf(categoryId));
				if(majorCategoryId > 0) {
					jo.put("majorCategoryScriptIndex", String.valueOf(majorCategoryId));
				}
			}
		} catch (Exception e) {
		}

		
		HttpPost request = (HttpPost)ServiceProtocolBasic.getHttpRequestWithHeader(
                  context, 
                  ServiceProtocolBasic.NEW_BASE_URL, 
                  "jsonArgs=" + jo.toString(), 
                  "json2",
                  "ajaxSuggestion", 
                  true);
		RequestEntry re = new RequestEntry(0,
				request);
		re.setRequestListener(callback);
		ServiceClient.getInstance().issueRequestEntry(re);
    }
    
    /**
     * 
     * @param category
     * @param q
     * @param callback
     */
    @Deprecated
    public void issueGetFastCommonFilterRequest(int category, 
    		String q, RequestListener callback) {
    	// Follows the same swallow-and-send pattern as the suggestion request: a null city leaves
    	// the object empty.
    	Context context = GJApplication.getContext();
    	
    	JSONObject jo = new JSONObject();
    	try {
    		Cityinfor city = DataCore.getCurrentCityInfo(context);
            jo.put("cityScriptIndex", String.valueOf(
            		city.provinceScriptIndex * 100 
            		+ city.scriptIndex));
            jo.put("categoryId", String.valueOf(category));
            // The StringBuilder only turns a null q into ""; otherwise version is q unchanged.
            jo.put("version", new StringBuilder()
            		.append( q == null ? "" : q)
            		.toString());
		} catch (Exception e) {
		}
		
		HttpPost request = (HttpPost)ServiceProtocolBasic.getHttpRequestWithHeader(
                  context, 
                  ServiceProtocolBasic.NEW_BASE_URL, 
                  "jsonArgs=" + jo.toString(), 
                  "json2",
                  "getFastCommonFilter", 
                  true);
		RequestEntry re = new RequestEntry(
				0,
				request);
		re.setRequestListener(callback);
		ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 反馈意见
     * 
     * @param context
     * @param act
     * @param type
     * @param contents
     * @param phone
     * @param requestCallback
     */
    public void getFeedbackOpinionRequest(Context context, String act, String type, String contents, String phone, RequestListener requestCallback) {
        // act, type, contents and phone are forwarded unchanged; no tag is set.
        HttpUriRequest request = ServiceProtocol.getFeedbackOpinionRequest(context, act, type, contents, phone);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(requestCallback);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    public void issueGetResumeListInfo(Context context, RequestListener downloadListener) {
        // Queues the POST built by GetResumeListInfo.
        HttpUriRequest request = GetResumeListInfo(context);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    private HttpPost GetResumeListInfo(Context context) {
        // The city code falls back to 0 when GJDataHelper has no current city, so this request
        // survives a missing city, unlike the DataCore-based calls above. For example, province 12
        // and scriptIndex 3 give city_code "1203".
        int cityId = 0;
        Cityinfor city = GJDataHelper.getCurrentCityInfo(context);
        if (null != city) {
            cityId = city.provinceScriptIndex * 100 + city.scriptIndex;
        }

        String userId = LoginHelper.getLoginId(context);
        String token = LoginHelper.getToken(context);
        // Hand-built JSON with every value quoted; a null user id or token is written as the text
        // null.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append('{');
        sBuffer.append("\"userid\":\"" + userId + "\",");
        sBuffer.append("\"token\":\"" + token + "\",");
        sBuffer.append("\"city_code\":\"" + cityId + "\"");

        sBuffer.append('}');

        Map<String, String> params = new HashMap<String, String>();
        params.put("jsonArgs", URLEncoder.encode(sBuffer.toString()));
        // The jobs client gets resumeSchema=1 here and also schema=1 later, added by
        // getHttpRequestWithHeader.
        if (GJApplication.isJobsClient) {
            params.put("resumeSchema", URLEncoder.encode("1"));
        }
        
        // GetUserJobList is not one of the company interface names, so the Map overload sends it
        // to BASE_URL_JOBS.
        HttpPost request = (HttpPost) getHttpRequestWithHeader(context, params, "json2", "GetUserJobList", true);
        request.setHeader("Accept-Encoding", "gzip");

        return request;
    }
    
    /**
     * method must be non-null, because contentEquals is called on it. In this file,
     * JudgePubWantedPostAuthority and CreateCompany reach URL_COMPANY_COMMENT, while
     * GetUserJobList, ServiceStoreManage and CommonToolbox reach BASE_URL_JOBS.
     */
    private HttpUriRequest getHttpRequestWithHeader(Context context, Map<String, String> params, String format, String method, boolean isPost) {
    	String command = null;
    	StringBuilder buf = null;
    	if (method.contentEquals("RefreshPost")) {
    		command = ServiceProtocolBasic.BASE_URL_REFRESH;
    		buf = new StringBuilder(command);
    	}
    	// the base URL chosen below always replaces the one above
    	if (method.contentEquals("JudgeCompanyCommentAuthority")
    			|| method.contentEquals("CreateCompanyComment")
    			|| method.contentEquals("JudgePubWantedPostAuthority")
    			|| method.contentEquals("JudgePubServiceStoreAuthority")
    			|| method.contentEquals("CreateCompany")) {
    		command = ServiceProtocolBasic.URL_COMPANY_COMMENT;
    		buf = new StringBuilder(command);
    	} else {
    		command = ServiceProtocolBasic.BASE_URL_JOBS;
    		buf = new StringBuilder(command);
    	}

        StringBuilder temBuf = new StringBuilder();

        // The caller's map is changed in place: for the jobs client, schema=1 is added to it, and
        // a fresh map is made when none was given.
        if (GJApplication.isJobsClient) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put("schema", "1");
        }
        
        // Pairs are joined as key=value& in HashMap iteration order, and the last & is removed;
        // {a=1,b=2} becomes a=1&b=2, possibly in the other order. Values are not encoded here, so
        // callers that need encoding do it before calling.
        if (params != null && params.size() > 0) {
            Object[] keys = params.keySet().toArray();
            for (Object key : keys) {
                temBuf.append(key).append('=').append(params.get(key)).append('&');
            }

            temBuf.deleteCharAt(temBuf.length() - 1);
        }
        String temString = temBuf.toString();

        HttpUriRequest request;
        // Every call in this file passes isPost true, so the POST branch is the one these requests
        // take.
        if (!isPost) {
            if (temString != null && temString.length() > 0) {
                buf.append(buf.indexOf("?") == -1 ? '?' : '&');
                buf.append(params);
            }
            request = new HttpGet(buf.toString());
        } else {
            // The body is sent as UTF-8 form data; with no parameters the POST carries no entity
            // at all.
            request = new HttpPost(buf.toString());
            if (temString != null && temString.length() > 0) {
                StringEntity reqEntity;
                try {
                    reqEntity = new StringEntity(temBuf.toString(), "UTF-8");
                    reqEntity.setContentType("application/x-www-form-urlencoded");
                    ((HttpPost) request).setEntity(reqEntity);
                } catch (UnsupportedCharsetException e) {
                }
            }
        }
        // customer_id
        request.addHeader("customerId", context.getResources().getString(R.string.customerId).toString());
        String clientAgent = GJApplication.getClientAgent();
        String clientTest = context.getResources().getString(R.string.clientTest);
        String model = context.getResources().getString(R.string.model);
        String versionId = context.getResources().getString(R.string.versionId);
        request.addHeader("clientAgent", clientAgent);
        request.addHeader("versionId", versionId);
        request.addHeader("model", model);

        // user id
        String userId = DataCore.getUUID(context);
        if (userId != null && userId.length() > 0) {
            request.addHeader("userId", userId);
        }
        
        // 在此做Token验证
        String tokenKey = LoginHelper.getToken(context);
        // The login token is sent as a header only by this overload, and only when non-empty.
        if (tokenKey != null && tokenKey.length() > 0) {
            request.addHeader("Token", tokenKey);
        }

        // agency id
        String agency = GJApplication.getAgencyID();

        if (agency != null && agency.length() > 0) {
            request.addHeader("agency", agency);
        }

        // client test
        if (clientTest != null && clientTest.length() > 0) {
            // Any non-empty clientTest resource is reduced to the literal value "true" here.
            request.addHeader("clientTest", "true");
        }
        // content format
        request.addHeader("contentformat", format);
        // interface called
        request.addHeader("interface", method);

        return request;
    }
    
    public void issueTopConditionInfo(Context context, RequestListener downloadListener, String postId, String cityId, int categoryId, 
    		int majorCategoryId) {
    	// Arguments go straight to the builder; cityId is a string here, unlike most city
    	// parameters in this class.
    	HttpUriRequest request = ServiceProtocol.getTopConditionRequest(context, postId, cityId, categoryId, majorCategoryId);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    public void issueCreateStickyOrder(Context context, RequestListener downloadListener, HashMap maps) {
    	// The raw HashMap is passed to the builder unchanged, so its key and value types are not
    	// checked here.
    	HttpUriRequest request = ServiceProtocol.getCreateStickyOrderRequest(context, maps);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    public void getPushSettingSync(Context context, RequestListener downloadListener, String jsonArgs, int requsetIntent) {
        // requsetIntent is stored as the tag so the listener knows why the sync was requested;
        // setting it after the listener makes no difference, because the entry is queued only on
        // the next line.
        HttpUriRequest request = ServiceProtocol.getPushSettingSyncRequest(context, jsonArgs);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        re.tag = requsetIntent;
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    public void issueGetTradingStickyInfo(Context context, RequestListener downloadListener, String orderId, String noticeURL) {
    	// Uses the getTradingStickyInfoRequest overload that takes an order id and notice URL.
    	HttpUriRequest request = ServiceProtocol.getTradingStickyInfoRequest(context, orderId, noticeURL);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    public void issueGetStickyPostAvgPv(Context context, RequestListener downloadListener, int categoryId, int subCategoryId, String pubTime) {
    	// Calls another getTradingStickyInfoRequest overload, chosen by its int, int, String
    	// arguments, to fetch the average page views.
    	HttpUriRequest request = ServiceProtocol.getTradingStickyInfoRequest(context, categoryId, subCategoryId, pubTime);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    public void issueIfCreateCompany(Context context, RequestListener downloadListener, String userId) {
        // Queues the request built by the public getIfCreateCompanyRequest below.
        HttpUriRequest request = getIfCreateCompanyRequest(context, userId);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * userId is URL-encoded and must be non-null. The interface name sends this to
     * URL_COMPANY_COMMENT, and no gzip header is set.
     */
    public HttpUriRequest getIfCreateCompanyRequest(Context context, String userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", URLEncoder.encode(userId));

        HttpPost request = (HttpPost) getHttpRequestWithHeader(context, params, "json2",
                "JudgePubWantedPostAuthority", true);
        return request;
    }

    public void issuePostCreateCompany(Context context, RequestListener downloadListener, HashMap<CharSequence, CharSequence> companyStruct) {

        // Each key and value is copied through String.valueOf, so a null value becomes the text
        // null. Values are not URL-encoded before reaching the form body.
        Map<String, String> params = new HashMap<String, String>();
        Set<CharSequence> keys = companyStruct.keySet();
        for (CharSequence key : keys) {
            params.put(String.valueOf(key), String.valueOf(companyStruct.get(key)));
        }
        String user_id = LoginHelper.getLoginId(context);
        // Put after the copy loop, so the logged-in id always replaces any user_id entry in
        // companyStruct.
        params.put("user_id", user_id);

        HttpPost request = (HttpPost) getHttpRequestWithHeader(context, params, "json2", "CreateCompany", true);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    public void issuePostStoreCategory(Context context, RequestListener downloadListener, String userId, int categoryId, int subCategoryId) {

        // act is fixed to minor_category_list, and the ids are sent unencoded.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("act", "minor_category_list");
        params.put("category_script_index", String.valueOf(categoryId));
        params.put("major_category_script_index", String.valueOf(subCategoryId));

        // The same ServiceStoreManage interface name that serviceShopManage sends to NEW_BASE_URL
        // goes here through the Map overload, which means BASE_URL_JOBS and an added Token header.
        HttpPost request = (HttpPost) getHttpRequestWithHeader(context, params, "json2", "ServiceStoreManage", true);

        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

    /**
     * 删除 投递记录的全部或者多条记录，当传递给服务器为空字符串时，就是全部删除，根据json_puid_info 中的
     * [biz_type]:1 普通数据 2：家教投递数据 3:求助投递数据
     * 
     * @param downloadListener
     * @param user_id
     * @param json_puid_info [{"puid":"755002702366457","biz_type":1},{"puid":"755002702366456","biz_type":1}]
     */
    public void issueDeleteJobDeliverRecord(Context context, RequestListener downloadListener, int user_id, String json_puid_info) {
        // user_id is an int here, unlike the string ids elsewhere; the JSON list is forwarded
        // unchanged.
        HttpUriRequest request = ServiceProtocol.getJobDeliverRecordRequest(context, user_id, json_puid_info);
        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }
    
    /**
     * 获取分享有钱、赚钱、省钱“宝贝”
     * 
     * @param downloadListener
     * @param toolType
     */
    public void issuePostTreasureApps(Context context, RequestListener downloadListener, int toolType) {
        // Sends the tool type and the app's own VERSION_NAME; CommonToolbox goes to BASE_URL_JOBS
        // through the Map overload.
        Map<String, String> params = new HashMap<String, String>();
        params.put("toolType", String.valueOf(toolType));
        params.put("version", GJApplication.VERSION_NAME);

        HttpPost request = (HttpPost) getHttpRequestWithHeader(context, params, "json2", "CommonToolbox", true);

        RequestEntry re = new RequestEntry(0, request);
        re.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(re);
    }

}
