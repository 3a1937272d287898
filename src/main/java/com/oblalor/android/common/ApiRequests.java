/*
 * Builds Apache HttpClient requests for the app's backend services. The public builders pick a
 * base address and payload. createMapRequest flattens a parameter map into a query-style string.
 * Every path ends in createHttpRequest, which turns that string into a POST body or a GET query
 * and attaches the common client, user and interface headers. It reads the Context's resources, so
 * each call needs a valid Context.
 */
package com.oblalor.android.common;

import android.content.Context;
import java.nio.charset.UnsupportedCharsetException;

import com.oblalor.android.GJApplication;
import com.oblalor.android.StringRes;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.login.LoginManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class ApiRequests {

    /**
     * Base addresses used by the builders. They are public and non-final, so assigning one changes
     * the target of every request built from it afterwards.
     */
    public static String datashareUrl = "http://mobile-api.example/datashare/";

    public static String usersUrl = "http://mobile-api.example/users/";

    public static String clientLogUrl = "http://mobile-logs.example/ClientLog.ashx";

    public static String commercialLogUrl = "http://mobile-logs.example/clientcommerciallog.ashx";

    public static String pushUrl = "http://mobile-api.example/push";

    public static String webappUrl = "http://webapp.example";

    public static String attUrl = "http://static.example/src/att/mobile/webapp/";

    public static String dataSharingUrl = "http://mobile-api-alt.example/DataSharing.aspx";

    public static String analyticsUrl = "http://analytics.example/rta/?method=getSimpleCounts&puids=";

    public static String postsUrl = "http://mobile-api.example/posts/";

    public static String jiaoyouUrl = "http://backend.example/jiaoyou/";

    public static String backendUrl = "http://backend.example/";

    public static String webimUrl = "http://webim.example/index.php";

    public static String webimHost = "webim-get.example";

    public static String serverIp = "192.168.113.106";

    public static int serverPort = 80;

    public static int webimPort = 17811;

    public static int webimFallbackPort = 17811;

    /**
     * The five listed interface names go to postsUrl and any other name goes to datashareUrl; for
     * example, "CreateCompany" goes to postsUrl. The name must be non-null, because contentEquals
     * is called on it.
     */
    public static HttpUriRequest createApiRequest(Context context, Map map,
            String contentFormatEnum, String interfaceEnName, boolean isGet) {
        return (interfaceEnName.contentEquals("JudgeCompanyCommentAuthority")
                || interfaceEnName.contentEquals("CreateCompanyComment")
                || interfaceEnName.contentEquals("JudgePubWantedPostAuthority")
                || interfaceEnName.contentEquals("JudgePubServiceStoreAuthority") || interfaceEnName
                    .contentEquals("CreateCompany")) ? createMapRequest(context,
                postsUrl, map, contentFormatEnum, interfaceEnName, isGet)
                : createMapRequest(context, datashareUrl, map,
                        contentFormatEnum, interfaceEnName, isGet);
    }

    public static HttpUriRequest createUserRequest(Context context, Map map, String contentFormatEnum, String interfaceEnName, boolean isGet) {
        // Targets usersUrl and passes true as the POST flag, so the map is always sent as a form
        // body.
        HttpUriRequest httpUriRequest = createMapRequest(context, usersUrl, map, contentFormatEnum, interfaceEnName, true);

        return httpUriRequest;
    }

    public static HttpPost createJsonRequest(Context context, String json, String interfaceEnName) {

        // The JSON goes URL-encoded as the single form field jsonArgs, with contentformat json2.
        // The cast holds because a true flag makes createHttpRequest return an HttpPost.
        HttpPost httpPost = (HttpPost) createHttpRequest(context, backendUrl, "jsonArgs=" + encodeValue(json), "json2", interfaceEnName, true);

        httpPost.setHeader("Accept-Encoding", "gzip");

        return httpPost;
    }

    /**
     * Joins the map into key=value pairs separated by '&', in the map's key order, with keys and
     * values appended as they are. A null or empty map gives an empty string, so no body or query
     * is added.
     */
    public static HttpUriRequest createMapRequest(Context context, String host, Map map, String contentFormatEnum, String interfaceEnName, boolean isGet) {
        // The same five names override the host the caller passed, so a direct call and
        // createApiRequest agree on postsUrl for them.
        if (interfaceEnName != null && (interfaceEnName.contentEquals("JudgeCompanyCommentAuthority")
                || interfaceEnName.contentEquals("CreateCompanyComment")
                || interfaceEnName.contentEquals("JudgePubWantedPostAuthority")
                || interfaceEnName.contentEquals("JudgePubServiceStoreAuthority")
                || interfaceEnName.contentEquals("CreateCompany"))) {

            host = postsUrl;

        }

        StringBuilder sb = new StringBuilder();
        if (null != map && map.size() > 0) {
            Set keys = map.keySet();
            for (Object key : keys) {
                // Each value must be a String or the cast throws ClassCastException; for example,
                // {a=1, b=2} builds "a=1&b=2&".
                sb.append(key).append('=').append((String) map.get(key)).append('&');
            }

            // Removes the trailing '&', so "a=1&b=2&" becomes "a=1&b=2". The size check means this
            // never runs on an empty builder.
            sb.deleteCharAt(sb.length() - 1);
        }

        return createHttpRequest(context, host, sb.toString(), contentFormatEnum, interfaceEnName, isGet);
    }

    /**
     * A true intoRequest builds an HttpPost with param as its body, and false builds an HttpGet
     * with param in the URL. obj becomes the contentformat header and field the interface header,
     * each only when non-null.
     */
    public static HttpUriRequest createHttpRequest(Context context, String host,String param, String obj, String field, boolean intoRequest) {
        StringBuilder stringbuilder = new StringBuilder(host);
        HttpUriRequest request;

        if (intoRequest) {
            HttpPost httppost = new HttpPost(stringbuilder.toString());
            request = httppost;
            if (param != null && param.length() > 0) {
                try {
                    // The body is sent as UTF-8 form data. If the charset is rejected, the
                    // exception is caught and the POST carries no body.
                    StringEntity stringentity = new StringEntity(param.toString(), "UTF-8");
                    stringentity.setContentType("application/x-www-form-urlencoded");
                    httppost.setEntity(stringentity);
                } catch (UnsupportedCharsetException unsupportedencodingexception) {
                }
            }
        } else {
            if (param != null && param.length() > 0) {
                // Joins with '&' when the host already holds a query and with '?' otherwise; for
                // example, a host ending "?x=1" plus "y=2" ends "?x=1&y=2".
                int i = stringbuilder.indexOf("?");
                stringbuilder.append(i != -1 ? '&' : '?');
                stringbuilder.append(param);
            }
            request = new HttpGet(stringbuilder.toString());
        }
        // These four headers go on every request. Those below are added only when their value is
        // present, and for strings, non-empty.
        String clientAgent = GJApplication.getClientAgent();
        String model = context.getResources().getString(StringRes.model);
        String versionName = GJApplication.versionName;

        request.addHeader("customerId", GJApplication.appName);
        request.addHeader("clientAgent", clientAgent);
        request.addHeader("versionId", versionName);
        request.addHeader("model", model);

        if (obj != null) {
            request.addHeader("contentformat", obj);
        }
        String userId = DataUtils.getUUID(context);
        if (userId != null && userId.length() > 0) {
            request.addHeader("userId", userId);
        }

        String token = LoginManager.getToken(context);

        if (token != null && token.length() > 0) {
            request.addHeader("Token", token);
        }

        String agency = GJApplication.getAgencyID();
        if (agency != null && agency.length() > 0) {
            request.addHeader("agency", agency);
        }

        String clientTest = context.getResources().getString(StringRes.clientTest);
        if (null != clientTest && clientTest.length() > 0) {

            request.addHeader("clientTest", clientTest);
        }

        if (field != null) {
            request.addHeader("interface", field);
        }

        return request;
    }

    /**
     * Returns null for null input. For example, {"a":1} encodes to %7B%22a%22%3A1%7D, and spaces
     * become '+'.
     */
    private static String encodeValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
