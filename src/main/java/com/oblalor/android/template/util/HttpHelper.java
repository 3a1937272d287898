/*
 * Assembles the pieces of HTTP requests that submit a post and upload its photos, and reads the
 * post id and name back from the JSON reply. The constants hold header names, fixed header values,
 * URL separators and the multipart boundary that the methods join together. buildHttpBasicURL
 * builds the submit URL from a PostData and, on the update path, from values stored in
 * GJDataHelper. createHttpHeader and createHttpConnection copy much the same per-user headers from
 * that PostData onto a form post or a multipart connection. createPhotoFiles and createPhotoFile
 * wrap content Uris as PhotoFile parts named by createImageNames, and buildUploadPictureParam
 * copies selected fields into the upload form. parserJSON writes the reply's PostId and PostName
 * back into the same PostData, so it runs only once a response body is in hand.
 */
package com.oblalor.android.template.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.datamode.IData;
import com.oblalor.android.data.datamodel.ReleaseInformation;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.serviceclient.ServiceProtocol;
import com.oblalor.android.template.data.PhotoFile;
import com.oblalor.android.template.data.PostData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：Http帮助类，为Http组装相关数据
 */
public final class HttpHelper {

    /**
     * Never instantiated; every member is reached statically.
     */
    private HttpHelper() {

    }

    public static final String NUMBER_GJDATAVERSION = "1.0";

    public static final String NUMBER_REFER_UUID = "20";

    public static final String NUMBER_UIID = "3";

    public static final String ATTR_VALUE_KEEP_ALIVE = "Keep-Alive";

    public static final String ATTR_VALUE_UTF_8 = "UTF-8";

    public static final String ATTR_VALUE_APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";

    public static final String ATTR_VALUE_BIN = "bin";

    public static final String ATTR_VALUE_VOGIN_LC6225 = "vogin/lc6225";

    /**
     * Multipart delimiter placed after "boundary=" in the Content-Type that createHttpConnection
     * sets; the body the caller writes must use this exact text between parts.
     */
    public static final String BOUNDARY = "---------------------------7da2137580612";

    public static final String BOUNDARY_TEXT = ";boundary=";

    /**
     * Closing delimiter of a multipart body, ending in "--" and CRLF; its text after the leading
     * dashes has to match BOUNDARY or the server cannot find the end of the body.
     */
    public static final String ENDLINE = "-----------------------------7da2137580612--\r\n";

    public static final String MULTIPART_FORM_DATA = "multipart/form-data";

    public static final String MIME_TYPE_IMAGE = "image/jpeg";

    public static final String PARAM_NAME_IMAGE = "images";

    /**
     * Used as a literal path segment ("/posts/") in buildHttpBasicURL, not as a form field.
     */
    public static final String PARAM_NAME_POST = "posts";

    /** 链接超时时间 */
    public static final int CONNECT_TIMEOUT = 5000;

    /**
     * http头_Name
     */
    public static final String ATTR_NAME_CONNECTION = "Connection";

    public static final String ATTR_NAME_CHARSET = "Charset";

    public static final String ATTR_NAME_GJDATA_VERSION = "GjData-Version";

    public static final String ATTR_NAME_REFERUIID = "ReferUIID";

    public static final String ATTR_NAME_UIID = "UIID";

    public static final String ATTR_NAME_LOGINNAME = "LoginName";

    public static final String ATTR_NAME_POSTID = "PostId";

    public static final String ATTR_NAME_POSTNAME = "PostName";

    public static final String ATTR_NAME_CONTENT_TYPE = "Content-Type";

    public static final String ATTR_NAME_CONTENTFORMAT = "contentformat";

    public static final String ATTR_NAME_CLIENTAGENT = "clientAgent";

    public static final String ATTR_NAME_CLIENTTEST = "clientTest";

    public static final String ATTR_NAME_AGENCY = "agency";

    public static final String ATTR_NAME_PUID = "puid";

    public static final String ATTR_NAME_MODE = "mode";

    public static final String ATTR_NAME_USERID = "UserId";

    public static final String ATTR_NAME_SESSIONID = "SessionId";

    public static final String ATTR_NAME_VERSIONID = "VersionId";

    public static final String ATTR_NAME_CODE = "Code";

    public static final String ATTR_NAME_TOKEN = "Token";

    public static final String ATTR_NAME_MESSAGE = "Message";

    public static final String ATTR_NAME_DETAIL = "Detail";

    public static final String ATTR_NAME_USER_ID = "user_id";

    public static final String ATTR_NAME_LICENSE_YEAR = "license_year";

    public static final String ATTR_NAME_LICENSE_MATH = "license_math";

    public static final String ATTR_NAME_CUSTOMERID = "customerId";

    public static final String ATTR_NAME_LOGINID = "login_id";

    public static final String ATTR_NAME_POSTSESSIONID = "post_session_id";

    public static final String ATTR_NAME_HUXING_SHI = "huxing_shi";

    public static final String ATTR_NAME_HUXING_TING = "huxing_ting";

    public static final String ATTR_NAME_HUXING_WEI = "huxing_wei";

    public static final String ATTR_NAME_XIAOQUID = "xiaoqu_id";

    public static final String ATTR_NAME_DISTRICTID = "district_id";

    public static final String ATTR_NAME_STREETID = "street_id";

    public static final String ATTR_NAME_MODEL = "model";

    public static final String ATTR_NAME_TYPEID = "car_id";

    public static final String ATTR_NAME_BRANDID = "minor_category";

    public static final String ATTR_NAME_SERIESID = "tag";

    /**
     * Query key for the position tag that buildHttpBasicURL appends for categories 11 and 2,
     * giving "&tag=" followed by ReleaseInformation.resume_position.
     */
    public static final String ATTR_NAME_TAGID = "tag";

    /**
     * The up, pg and pi keys are appended only for fromType 5 in buildHttpBasicURL, with the fixed
     * values 0, 2 and 1.
     */
    public static final String ATTR_NAME_UP = "up";

    public static final String ATTR_NAME_PG = "pg";

    public static final String ATTR_NAME_PI = "pi";

    public static final String ATTR_NAME_TAGS = "tags";

    public static final String ATTR_NAME_ISLOGIN = "isLogin";

    /** 判断登录名称的 key */
    public static final String ATTR_NAME_LOGINNAME2 = "loginName";

    /** 会话ID的 key */
    public static final String ATTR_NAME_SESSIONID2 = "sessionId";

    /** 客户端版本 http头参数 key */
    public static final String ATTR_NAME_VERSIONID2 = "versionId";

    /** 大类 url参数 key */
    public static final String ATTR_NAME_MAJORCATEGORYSCRIPTINDEX = "major_category_script_index";

    /** 更新 url参数 key */
    public static final String ATTR_NAME_UPDATE = "update";

    /** 新发布 url参数 key */
    public static final String ATTR_NAME_NEWPOST = "NewPost";

    public static final String MARK_LINESPACE = " - ";

    public static final String MARK_ASK = "?";

    public static final String MARK_EQUAL = "=";

    public static final String MARK_SEPARATE = "/";

    public static final String MARK_AND = "&";

    public static final String MARK_BIGTHAN = ">";

    public static final String HTTP_POST = "POST";

    public static final int TYPE_POST_DATA = 1;

    public static final int TYPE_POST_PHOTO = 2;

    /**
     * 根据信息类型，和初始的data，组合相应的http提交网址
     * 
     * @param initPostData
     * @param type
     * @param isResume
     * @param fromType
     * @return
     */
    public static String buildHttpBasicURL(IData initPostData, int type, boolean isResume, int fromType) {
        // Every URL starts from this base; with a null initPostData the instanceof test below
        // fails and only the base (after the backslash step) is returned.
        String url = ServiceProtocol.LOGIN_URL_NEW;
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        PostData postData = (PostData) initPostData;
        String postid = null;
        String userid = null;
        // fromType 1 is the update path: user id and post id come from GJDataHelper rather than
        // from the PostData, and the path ends in ".../{postid}/update" instead of "/NewPost".
        if (fromType == 1) {
            postid = (String) GJDataHelper.get("postid", false);
            userid = (String) GJDataHelper.get("userid", false);
        }
        // Example with fromType 0 and category_id 6: base + "/" + login_id + "/posts/" + city
        // index + "/6/NewPost?post_session_id=" + session + "&major_category_script_index=" +
        // index from PostData.
        if (initPostData instanceof PostData) {
            sb.append(HttpHelper.MARK_SEPARATE);
            if (fromType == 1) {
                sb.append(userid);
            } else {
                // Values are appended through StringBuilder.append(Object), so an absent key shows
                // up in the URL as the text "null" rather than failing.
                sb.append(postData.get(HttpHelper.ATTR_NAME_LOGINID));
            }
            sb.append(HttpHelper.MARK_SEPARATE);
            sb.append(HttpHelper.PARAM_NAME_POST);
            sb.append(HttpHelper.MARK_SEPARATE).append(postData.get("city_composite_script_index"));
            sb.append(HttpHelper.MARK_SEPARATE).append(postData.get("category_id"));
            sb.append(HttpHelper.MARK_SEPARATE);
            if (fromType == 1) {
                sb.append(postid);
                sb.append(HttpHelper.MARK_SEPARATE);
                sb.append(HttpHelper.ATTR_NAME_UPDATE);
            } else {
                sb.append(HttpHelper.ATTR_NAME_NEWPOST);
            }
            sb.append(HttpHelper.MARK_ASK);

            sb.append(HttpHelper.ATTR_NAME_POSTSESSIONID);
            // Query values are appended as they are, with no URL encoding, so any '&', '=' or
            // space inside them becomes part of the query syntax.
            sb.append(HttpHelper.MARK_EQUAL).append(postData.get(HttpHelper.ATTR_NAME_POSTSESSIONID));
            sb.append(HttpHelper.MARK_AND);
            sb.append(HttpHelper.ATTR_NAME_MAJORCATEGORYSCRIPTINDEX);
            sb.append(HttpHelper.MARK_EQUAL);
            // 发布信息中的大类传默认定值
            if (StringUtil.parseInt(String.valueOf(postData.get("category_id")), 0) != 8
             && StringUtil.parseInt(String.valueOf(postData.get("category_id")), 0) != 11
             && StringUtil.parseInt(String.valueOf(postData.get("category_id")), 0) != 2) {
                sb.append(postData.get(HttpHelper.ATTR_NAME_MAJORCATEGORYSCRIPTINDEX));
                // Paging parameters exist only in this branch, so fromType 5 with category 8, 11
                // or 2 gets no pg/pi/up.
                if (fromType == 5) {
                    sb.append(HttpHelper.MARK_AND);
                    sb.append(ATTR_NAME_PG);
                    sb.append(HttpHelper.MARK_EQUAL).append(2);
                    sb.append(HttpHelper.MARK_AND);
                    sb.append(ATTR_NAME_PI);
                    sb.append(HttpHelper.MARK_EQUAL).append(1);
                    sb.append(HttpHelper.MARK_AND);
                    sb.append(ATTR_NAME_UP);
                    sb.append(HttpHelper.MARK_EQUAL).append(0);
                }
            } else { // 招聘大类为动态数据，由接口获取
                // Category 8 appends just the index, while 11 and 2 also append the tag; for
                // category 11 the query ends "...&major_category_script_index=" + index + "&tag="
                // + resume_position.
                if (StringUtil.parseInt(String.valueOf(postData.get("category_id")), 0) == 8) {
                    sb.append(ReleaseInformation.major_category_script_index);
                }
                if (StringUtil.parseInt(String.valueOf(postData.get("category_id")), 0) == 11
                        || StringUtil.parseInt(String.valueOf(postData.get("category_id")), 0) == 2) {
                    sb.append(ReleaseInformation.major_category_script_index);
                    sb.append(HttpHelper.MARK_AND);
                    sb.append(ATTR_NAME_TAGID);
                    sb.append(HttpHelper.MARK_EQUAL).append(ReleaseInformation.resume_position);
                }
            }
        }
        String urlString = sb.toString();
        // Doubles every backslash in the finished string, e.g. "a\b" becomes "a\\b"; this runs
        // after all parts are joined, so it covers the base URL as well as the values.
        urlString = urlString.replace("\\", "\\\\");
        return urlString;
    }

    /**
     * 构造头
     * 
     * @param url
     * @param initPost
     * @return
     */
    public static HttpPost createHttpHeader(String url, PostData initPost) {
        // Builds a form-urlencoded POST whose per-user headers are read from initPost under the
        // same names used as the header names, so PostData must store them under keys such as
        // "UserId" and "SessionId".
        HttpPost httppost = new HttpPost(url);
        httppost.setHeader(HttpHelper.ATTR_NAME_CONNECTION, HttpHelper.ATTR_VALUE_KEEP_ALIVE);
        httppost.setHeader(HttpHelper.ATTR_NAME_CHARSET, HttpHelper.ATTR_VALUE_UTF_8);
        httppost.setHeader(HttpHelper.ATTR_NAME_CONTENT_TYPE, HttpHelper.ATTR_VALUE_APPLICATION_X_WWW_FORM_URLENCODED);
        // 以下为私有的，非HTTP协议的标准支持的
        httppost.setHeader(HttpHelper.ATTR_NAME_CONTENTFORMAT, HttpHelper.ATTR_VALUE_BIN);
        httppost.setHeader(HttpHelper.ATTR_NAME_MODE, HttpHelper.ATTR_VALUE_VOGIN_LC6225);
        // 私有自定义
        httppost.setHeader(HttpHelper.ATTR_NAME_GJDATA_VERSION, HttpHelper.NUMBER_GJDATAVERSION);
        httppost.setHeader(HttpHelper.ATTR_NAME_REFERUIID, HttpHelper.NUMBER_REFER_UUID); // 途经UUID
        httppost.setHeader(HttpHelper.ATTR_NAME_UIID, HttpHelper.NUMBER_UIID);
        // Each value is cast to String, so a non-String value stored under one of these keys
        // throws ClassCastException while the headers are built.
        httppost.setHeader(HttpHelper.ATTR_NAME_USERID, (String) initPost.get(HttpHelper.ATTR_NAME_USERID));
        httppost.setHeader(HttpHelper.ATTR_NAME_SESSIONID, (String) initPost.get(HttpHelper.ATTR_NAME_SESSIONID));
        httppost.setHeader(HttpHelper.ATTR_NAME_TOKEN, (String) initPost.get(HttpHelper.ATTR_NAME_TOKEN));
        httppost.setHeader(HttpHelper.ATTR_NAME_CUSTOMERID, (String) initPost.get(HttpHelper.ATTR_NAME_CUSTOMERID));
        httppost.setHeader(HttpHelper.ATTR_NAME_MODEL, (String) initPost.get(HttpHelper.ATTR_NAME_MODEL));
        httppost.setHeader(HttpHelper.ATTR_NAME_CLIENTAGENT, (String) initPost.get(HttpHelper.ATTR_NAME_CLIENTAGENT));
        httppost.setHeader(HttpHelper.ATTR_NAME_CLIENTTEST, (String) initPost.get(HttpHelper.ATTR_NAME_CLIENTTEST));
        httppost.setHeader(HttpHelper.ATTR_NAME_AGENCY, (String) initPost.get(HttpHelper.ATTR_NAME_AGENCY));
        httppost.setHeader(HttpHelper.ATTR_NAME_VERSIONID, (String) initPost.get(HttpHelper.ATTR_NAME_VERSIONID));
        return httppost;
    }

    /**
     * 创建数据连接
     * 
     * @param url 连接的url
     * @param initPost 连接所需要的数据，如头信息
     * @return
     * @throws IOException
     * @throws ProtocolException
     */
    public static HttpURLConnection createHttpConnection(URL url, PostData initPost) throws IOException,
            ProtocolException {
        // The connection comes from NetworkUtils.setupNetwork with the application context; only
        // the connect timeout (5000 ms) is set here, with no read timeout.
        HttpURLConnection con = NetworkUtils.setupNetwork(ClientApplication.getContext(), url);
        con.setConnectTimeout(CONNECT_TIMEOUT);
        con.setRequestMethod(HTTP_POST);
        // Output must be enabled for the caller to write the multipart body; caching is turned off
        // so every upload goes to the server.
        con.setDoOutput(true);
        con.setDoInput(true);
        con.setUseCaches(false);
        con.setRequestProperty(ATTR_NAME_CONNECTION, ATTR_VALUE_KEEP_ALIVE);
        con.setRequestProperty(ATTR_NAME_CHARSET, ATTR_VALUE_UTF_8);
        // Content-Type becomes "multipart/form-data;boundary=" + BOUNDARY, which ties the body
        // format to the BOUNDARY and ENDLINE constants.
        con.setRequestProperty(ATTR_NAME_CONTENT_TYPE, MULTIPART_FORM_DATA + BOUNDARY_TEXT + BOUNDARY);
        con.setRequestProperty(ATTR_NAME_USERID, (String) initPost.get(ATTR_NAME_USERID));
        String strSessionId = (String) initPost.get(ATTR_NAME_SESSIONID);
        // SessionId and Token are sent only when present, while UserId, customerId and the other
        // per-user values are set whatever they hold.
        if (strSessionId != null) {
            con.setRequestProperty(ATTR_NAME_SESSIONID, strSessionId);
        }
        String strToken = (String) initPost.get(ATTR_NAME_TOKEN);
        if (strToken != null) {
            con.setRequestProperty(ATTR_NAME_TOKEN, strToken);
        }
        con.setRequestProperty(ATTR_NAME_CUSTOMERID, (String) initPost.get(ATTR_NAME_CUSTOMERID));
        con.setRequestProperty(ATTR_NAME_CONTENTFORMAT, ATTR_VALUE_BIN);
        con.setRequestProperty(ATTR_NAME_MODEL, (String) initPost.get(ATTR_NAME_MODEL));
        con.setRequestProperty(ATTR_NAME_CLIENTAGENT, (String) initPost.get(ATTR_NAME_CLIENTAGENT));
        con.setRequestProperty(ATTR_NAME_MODE, ATTR_VALUE_VOGIN_LC6225);
        con.setRequestProperty(ATTR_NAME_CLIENTTEST, (String) initPost.get(ATTR_NAME_CLIENTTEST));
        con.setRequestProperty(ATTR_NAME_AGENCY, (String) initPost.get(ATTR_NAME_AGENCY));
        con.setRequestProperty(ATTR_NAME_VERSIONID, (String) initPost.get(ATTR_NAME_VERSIONID));
        con.setRequestProperty(ATTR_NAME_GJDATA_VERSION, HttpHelper.NUMBER_GJDATAVERSION);
        con.setRequestProperty(ATTR_NAME_REFERUIID, HttpHelper.NUMBER_REFER_UUID); // 途经UUID
        con.setRequestProperty(ATTR_NAME_UIID, HttpHelper.NUMBER_UIID);
        return con;
    }

    /**
     * 创建PhotoFiles | 把Uri转化为文件名
     * 
     * @param mUris
     */
    public static ArrayList<PhotoFile> createPhotoFiles(ArrayList<Uri> mUris) {
        // Builds one PhotoFile per Uri in list order, pairing the i-th Uri with the form name
        // "image[i]"; an empty list gives an empty result.
        Context context = GJApplication.getContext();
        ContentResolver resolver = context.getContentResolver();
        int pictureCount = mUris.size();
        ArrayList<PhotoFile> files = new ArrayList<PhotoFile>(pictureCount);
        // createImageNames fills names only for counts 1 to 8, so with 9 or more Uris the list is
        // empty and imageNames.get(0) throws IndexOutOfBoundsException.
        ArrayList<String> imageNames = createImageNames(pictureCount);
        String fileTail;
        for (int i = 0; i < pictureCount; i++) {
            String fileUri = mUris.get(i).getEncodedPath();
            // The file name is the last segment of the encoded path, e.g.
            // "/external/images/media/42" gives "42"; a path without '/' is kept whole because
            // lastIndexOf returns -1.
            fileTail = fileUri.substring(fileUri.lastIndexOf('/') + 1);
            PhotoFile photoFile = new PhotoFile(resolver, fileTail, imageNames.get(i), MIME_TYPE_IMAGE, mUris.get(i));
            files.add(photoFile);
        }
        ArrayList<PhotoFile> pFiles;
        pFiles = files;
        return pFiles;
    }

    /**
     * 获取单个格式的photo文件
     * 
     * @param mUris
     * @return
     */
    public static PhotoFile createPhotoFile(Uri mUris) {
        // Single-Uri form of createPhotoFiles; the part name is always "image[0]".
        Context context = GJApplication.getContext();
        ContentResolver resolver = context.getContentResolver();
        ArrayList<String> imageNames = createImageNames(1);
        String fileUri = mUris.getEncodedPath();
        String fileTail = fileUri.substring(fileUri.lastIndexOf('/') + 1);
        PhotoFile photoFile = new PhotoFile(resolver, fileTail, imageNames.get(0), MIME_TYPE_IMAGE, mUris);
        return photoFile;
    }

    /**
     * 创建图片名称
     * 
     * @param photoCount
     * @return
     */
    public static ArrayList<String> createImageNames(int photoCount) {
        // Returns "image[0]" up to "image[n-1]" for n from 1 to 8, e.g. 3 gives image[0],
        // image[1], image[2]; 0 or any count above 8 falls through the switch and yields an empty
        // list, and a negative count makes the ArrayList constructor throw
        // IllegalArgumentException.
        ArrayList<String> names = new ArrayList<String>(photoCount);
        switch (photoCount) {
        case 1:
            names.add("image[0]");
            break;
        case 2:
            names.add("image[0]");
            names.add("image[1]");
            break;
        case 3:
            names.add("image[0]");
            names.add("image[1]");
            names.add("image[2]");
            break;
        case 4:
            names.add("image[0]");
            names.add("image[1]");
            names.add("image[2]");
            names.add("image[3]");
            break;
        case 5:
            names.add("image[0]");
            names.add("image[1]");
            names.add("image[2]");
            names.add("image[3]");
            names.add("image[4]");
            break;
        case 6:
            names.add("image[0]");
            names.add("image[1]");
            names.add("image[2]");
            names.add("image[3]");
            names.add("image[4]");
            names.add("image[5]");
            break;
        case 7:
            names.add("image[0]");
            names.add("image[1]");
            names.add("image[2]");
            names.add("image[3]");
            names.add("image[4]");
            names.add("image[5]");
            names.add("image[6]");
            break;
        case 8:
            names.add("image[0]");
            names.add("image[1]");
            names.add("image[2]");
            names.add("image[3]");
            names.add("image[4]");
            names.add("image[5]");
            names.add("image[6]");
            names.add("image[7]");
            break;
        }
        return names;
    }

    /**
     * 获取图片参数
     * 
     * @return
     */
    public static HashMap<CharSequence, CharSequence> buildUploadPictureParam(PostData initPostData) {
        // 绑定参数
        HashMap<CharSequence, CharSequence> param = null;
        // Returns null when initPostData is null or its map is null or empty, so callers must
        // check before using the result.
        if (initPostData != null) {
            HashMap<CharSequence, CharSequence> initParam = initPostData.getPostData();
            if (initParam != null && initParam.size() > 0) {
                param = new HashMap<CharSequence, CharSequence>();
                param.put(HttpHelper.ATTR_NAME_USERID, initParam.get(HttpHelper.ATTR_NAME_USERID));
                param.put(HttpHelper.ATTR_NAME_SESSIONID, initParam.get(HttpHelper.ATTR_NAME_SESSIONID));
                param.put(HttpHelper.ATTR_NAME_LOGINID, initParam.get(HttpHelper.ATTR_NAME_LOGINID));
                param.put(HttpHelper.ATTR_NAME_LOGINNAME, initParam.get(HttpHelper.ATTR_NAME_LOGINID));
                param.put(HttpHelper.ATTR_NAME_TOKEN, initParam.get(HttpHelper.ATTR_NAME_LOGINID));
                param.put("city_composite_script_index", initParam
                        .get("city_composite_script_index"));
                param.put(HttpHelper.ATTR_NAME_POSTSESSIONID, initParam.get(HttpHelper.ATTR_NAME_POSTSESSIONID));

                // 发布信息中的大类传默认定值
                if (StringUtil.parseInt(String.valueOf(initParam.get("category_id")), 0) != 8
                        && StringUtil.parseInt(String.valueOf(initParam.get("category_id")), 0) != 11) {
                    param.put(HttpHelper.ATTR_NAME_MAJORCATEGORYSCRIPTINDEX, initParam
                            .get(HttpHelper.ATTR_NAME_MAJORCATEGORYSCRIPTINDEX));
                    param.put("major_cateogry", initParam.get("major_cateogry"));
                } else { // 招聘大类为动态数据，由接口获取
                    param.put(HttpHelper.ATTR_NAME_MAJORCATEGORYSCRIPTINDEX, String
                            .valueOf(ReleaseInformation.major_category_script_index));
                    param.put("major_cateogry", String.valueOf(ReleaseInformation.major_cateogry));
                }
                param.put("city", initParam.get("city"));
                param.put("category_id", initParam.get("category_id"));
                param.put(HttpHelper.ATTR_NAME_USER_ID, initParam.get(HttpHelper.ATTR_NAME_USER_ID));
                // district_id and street_id always come from the ReleaseInformation fields, never
                // from the PostData, and are turned into text with String.valueOf.
                param.put(HttpHelper.ATTR_NAME_DISTRICTID, String.valueOf(ReleaseInformation.district_id));
                param.put(HttpHelper.ATTR_NAME_STREETID, String.valueOf(ReleaseInformation.street_id));

            }
        }
        return param;
    }

    /**
     * 解析http返回数据
     */
    public static synchronized void parserJSON(byte[] data, String charset, IData initPostData)
            throws UnsupportedEncodingException, JSONException {
        // The bytes are decoded with the caller's charset before parsing; an unknown charset name
        // throws UnsupportedEncodingException and malformed JSON throws JSONException, in both
        // cases before anything is written to initPostData.
        JSONObject jsonObject = new JSONObject(new String(data, charset));
        // getString throws JSONException when PostId is missing; the id is parsed with 0 as the
        // fallback and stored back as text, so a reply of "123" is stored as "123".
        int post_id = StringUtil.parseInt(jsonObject.getString(ATTR_NAME_POSTID), 0);
        ((PostData) initPostData).put(ATTR_NAME_POSTID, String.valueOf(post_id));
        // PostName is read only after PostId has already been stored, so a reply without PostName
        // throws while the PostData keeps the new PostId; initPostData must be a PostData or the
        // cast throws ClassCastException.
        String postName = jsonObject.getString(ATTR_NAME_POSTNAME);
        ((PostData) initPostData).put(ATTR_NAME_POSTNAME, postName);
    }

}
