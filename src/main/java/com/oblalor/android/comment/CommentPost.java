/*
 * Data holder for a service comment and its owner, used both as a request template and as a parsed
 * response row. Callers fill the fields and call toPostJson, toListJson or toLoginJson to get
 * hand-built JSON request bodies. fromJson reads an owner's profile and comment counts.
 * parseCommentList and parseCompanyList turn response arrays into Vectors of instances, filling
 * only the fields each list carries. copy builds a new instance from the current field values
 * through the private constructor.
 */
package com.oblalor.android.comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StringUtils;

/**
 * 服务评论的实体对象
 */
public final class CommentPost implements Serializable {
    private static final long serialVersionUID = 4475011942782318210L;
    // 评论 相关的实体类
    public static int debugPageSize;

    static {
        // Page size is 2 when Logger.DEBUG is set and 30 otherwise; this static value is separate
        // from the per-instance pageSize, which defaults to 20.
        if (Logger.DEBUG) {
            debugPageSize = 2;
        } else {
            debugPageSize = 30;
        }
    }

    public static String commentFlagKey = "commentFlag";

    public int ownerId = 0;
    public int ownerType = 0;
    /**
     * -1 marks a category or subcategory that has not been set.
     */
    public int categoryId = -1;
    public int subCategoryId = -1;
    public String categoryName = "";
    public String subCategoryName = "";
    public String cityName = "";

    /**
     * Ids such as puid default to the text "0" because toPostJson writes puid, authCode and
     * loginId without quotes; an unset instance therefore still yields a number in the body.
     */
    public String puid = "0";
    public String userName;
    public String userDesc;
    public String phone = "0";
    public String userPhone = "0";
    public String[] ownerPhones;
    public String companyName;
    public String praiseRate;
    /**
     * The constructor default is 0, but fromJson uses 3 when the creditRate key is missing or
     * unparsable.
     */
    public int creditRate = 0;
    public int credibility = -1;

    /**
     * Comment counts by kind. Only fromJson fills them, from the commentNum object, and they stay
     * 0 when that object is absent.
     */
    public int total = 0;
    public int good = 0;
    public int secondary = 0;
    public int bad = 0;

    public int commentType = 0;
    public String commentTypeText;

    /**
     * -1 means no grade has been chosen; the list parsers instead default a missing grade to 1.
     */
    public int commentGrade = -1;
    public String content;
    public String imeiId = "0";
    public int callDuration = 0;
    public String authCode = "0";
    public String loginId = "0";
    /**
     * Paging for list requests: RecordLoadMoreListener increments pageIndex for each further page,
     * while pageSize is set by the caller.
     */
    public int pageIndex = 0;
    public int pageSize = 20;

    // 历史评论信息
    public String commentAt; // 评论时间
    public int commentId; // commentId 评论ID
    public int serveCommentFlag; // 服务评论标志
    public String title; // 标题
    public String userHeadUrl; // 用户头像

    public int bizType;
    public String statusText;

    public String extraInfo;
    public int extraCode;
    public String logo;
    public String website;
    public String tieziCityId;
    public String quotationUrl;
    public int viewTimes;

    public long commentTime; // 评论时间

    /**
     * Raw List holding the auth array's elements as strings.
     */
    public List auths = new ArrayList();

    public CommentPost() {

    }

    /**
     * Called only by copy; each argument is assigned to the field of the same name, with extrainfo
     * going to extraInfo.
     */
    private CommentPost(int ownerId, int ownerType, int categoryId,
            int subCategoryId, String categoryName, String subCategoryName,
            String cityName, String puid, String userName, String userDesc,
            String phone, String userPhone, String[] ownerPhones,
            String companyName, String praiseRate, int creditRate,
            int credibility, int total, int good, int secondary, int bad,
            int commentType, String commentTypeText, int commentGrade,
            String content, String imeiId, int callDuration, String authCode,
            String loginId, int pageIndex, int pageSize, String commentAt,
            long commentTime, String title, int commentId,
            int serveCommentFlag, String userHeadUrl, int bizType,
            String statusText, String extrainfo, int extraCode, String logo,
            String website, List auths) {
        this.ownerId = ownerId;
        this.ownerType = ownerType;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.categoryName = categoryName;
        this.subCategoryName = subCategoryName;
        this.cityName = cityName;
        this.puid = puid;
        this.userName = userName;
        this.userDesc = userDesc;
        this.phone = phone;
        this.userPhone = userPhone;
        this.ownerPhones = ownerPhones;
        this.companyName = companyName;
        this.praiseRate = praiseRate;
        this.creditRate = creditRate;
        this.credibility = credibility;

        this.total = total;
        this.good = good;
        this.secondary = secondary;
        this.bad = bad;

        this.commentType = commentType;
        this.commentTypeText = commentTypeText;
        this.commentGrade = commentGrade;
        this.content = content;
        this.imeiId = imeiId;
        this.callDuration = callDuration;
        this.authCode = authCode;
        this.loginId = loginId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;

        // 历史评论信息
        this.commentAt = commentAt;
        this.commentTime = commentTime;
        this.title = title;
        this.commentId = commentId;
        this.serveCommentFlag = serveCommentFlag;
        this.userHeadUrl = userHeadUrl;

        this.bizType = bizType;
        this.statusText = statusText;

        this.extraInfo = extrainfo;
        this.extraCode = extraCode;
        this.logo = logo;
        this.website = website;

        this.auths = auths;
    }

    public CommentPost copy() {
        // ownerPhones and auths are passed by reference, so the copy and this instance share the
        // same array and the same list.
        return new CommentPost(this.ownerId, this.ownerType, this.categoryId,
                this.subCategoryId, this.categoryName, this.subCategoryName,
                this.cityName, this.puid, this.userName, this.userDesc,
                this.phone, this.userPhone, this.ownerPhones, this.companyName,
                this.praiseRate, this.creditRate, this.credibility, this.total,
                this.good, this.secondary, this.bad, this.commentType,
                this.commentTypeText, this.commentGrade, this.content,
                this.imeiId, this.callDuration, this.authCode, this.loginId,
                this.pageIndex, this.pageSize, this.commentAt, this.commentTime,
                this.title, this.commentId, this.serveCommentFlag,
                this.userHeadUrl, this.bizType, this.statusText,
                this.extraInfo, this.extraCode, this.logo, this.website,
                this.auths);
    }

    @Override
    public String toString() {
        // Text for logging; ownerPhones goes through Arrays.toString, so the phone numbers appear
        // rather than the array's identity text.
        return "GJCommentPost [ownerId=" + ownerId + ", ownerType="
                + ownerType + ", categoryId=" + categoryId
                + ", subCategoryId=" + subCategoryId + ", categoryName="
                + categoryName + ", subCategoryName=" + subCategoryName
                + ", cityName=" + cityName + ", puid=" + puid + ", userName="
                + userName + ", userDesc=" + userDesc + ", phone=" + phone
                + ", userPhone=" + userPhone + ", ownerPhones="
                + Arrays.toString(ownerPhones) + ", companyName=" + companyName
                + ", praiseRate=" + praiseRate + ", creditRate=" + creditRate
                + "credibility=" + credibility + ", total=" + total + ", good="
                + good + ", secondary=" + secondary + ", bad=" + bad
                + ", commentType=" + commentType + ", commentTypeText="
                + commentTypeText + ", commentGrade=" + commentGrade
                + ", content=" + content + ", imeiId=" + imeiId
                + ", callDuration=" + callDuration + ", authCode=" + authCode
                + ", loginId=" + loginId + ", pageIndex=" + pageIndex
                + ", pageSize=" + pageSize + ", commentAt=" + commentAt
                + ", commentTime=" + commentTime + ", title=" + title
                + ", commentId=" + commentId + ", serveCommentFlag="
                + serveCommentFlag + ", userHeadUrl=" + userHeadUrl
                + ", auths=" + auths + "]";
    }

    /**
     * Holds the full source object text for instances built by fromJson and stays null for all
     * others.
     */
    String rawJson = null;

    public String toPostJson() {
        // Builds the comment submission body by string concatenation. content is quoted after
        // escaping backslashes first, then double quotes, newlines and tabs, so a"b becomes a\"b
        // and a line break becomes a backslash followed by n. Escaping backslashes first keeps the
        // backslashes added for quotes from being doubled. puid, authCode and loginId go in
        // unquoted, so they must already be numeric text for valid JSON. imeiId and userPhone are
        // quoted, fall back to "0" when null, and userPhone is sent under the key "phone".
        return "{" + "\"ownerId\":" + this.ownerId + "," + "\"ownerType\":"
                + this.ownerType + "," + "\"puid\":" + this.puid + ","
                + "\"commentType\":" + this.commentType + ","
                + "\"commentGrade\":" + this.commentGrade + "," + "\"content\":"
                + "\""
                + (content != null ? content.replace("\\", "\\\\")
                        .replace("\"", "\\\"")
                        .replaceAll("\n", "\\\\n")
                        .replaceAll("\t", "\\\\t") : "null") + "\","
                + "\"imeiId\":" + "\"" + (imeiId != null ? imeiId : "0")
                + "\"," + "\"callDuration\":" + this.callDuration + ","
                + "\"phone\":" + "\"" + (userPhone != null ? userPhone : "0")
                + "\"," + "\"authCode\":" + (authCode != null ? authCode : "0")
                + "," + "\"loginId\":" + (loginId != null ? loginId : "0") + ","
                + "\"commentId\":" + this.commentId + "}";
    }

    // 拼接获取评论列表的json格式
    public String toListJson() {
        // Body for fetching an owner's comments; all six values are ints, so no quoting or
        // escaping is needed.
        return "{" + "\"ownerId\":" + this.ownerId + "," + "\"ownerType\":"
                + this.ownerType + "," + "\"commentType\":" + this.commentType
                + "," + "\"commentGrade\":" + this.commentGrade + ","
                + "\"pageIndex\":" + this.pageIndex + "," + "\"pageSize\":"
                + this.pageSize + "}";
    }

    public String toLoginJson() {
        // Body keyed by loginId instead of ownerId; loginId is written unquoted and becomes 0 when
        // null.
        return "{" + "\"loginId\":" + (loginId != null ? loginId : "0") + ","
                + "\"commentType\":" + this.commentType + "," + "\"pageIndex\":"
                + this.pageIndex + "," + "\"pageSize\":" + this.pageSize + "}";
    }

    public static CommentPost fromJson(JSONObject json) {
        // Values are read through optString and converted by StringUtils with an explicit
        // fallback: -1 for ownerId and credibility, 0 for ownerType and 3 for creditRate. Any
        // exception, including a null json, is logged and null is returned, so callers must handle
        // null.
        try {
            CommentPost commentPost = new CommentPost();

            commentPost.ownerId = StringUtils.parseInt(
                    json.optString("ownerId"), -1);
            // Missing text keys take optString's empty string, replacing field defaults such as
            // "0".
            commentPost.puid = json.optString("puid");
            commentPost.rawJson = json.toString();
            commentPost.ownerType = StringUtils.parseInt(
                    json.optString("ownerType"), 0);
            commentPost.userName = json.optString("userName");
            commentPost.userDesc = json.optString("userDesc");
            commentPost.userHeadUrl = json.optString("userHead");
            commentPost.phone = json.optString("phone");
            commentPost.companyName = json.optString("companyName");
            commentPost.praiseRate = json.optString("praiseRate");
            commentPost.creditRate = StringUtils.parseInt(
                    json.optString("creditRate"), 3);
            commentPost.credibility = StringUtils.parseInt(
                    json.optString("credibility"), -1);
            commentPost.logo = json.optString("logo");
            commentPost.website = json.optString("website");
            commentPost.tieziCityId = json.optString("tiezi_city_id");
            commentPost.quotationUrl = json.optString("quotationUrl");

            JSONArray authJSONArray = json.optJSONArray("auth");

            // A missing auth array leaves the list empty; each present element is stored through
            // optString as a string.
            if (authJSONArray != null) {
                for (int i = 0; i < authJSONArray.length(); i++) {
                    commentPost.auths.add(authJSONArray.optString(i));
                }
            }

            JSONObject commentNumObj = json.optJSONObject("commentNum");

            // Without a commentNum object all four counts stay 0; inside it, optInt gives 0 for
            // any missing count.
            if (commentNumObj != null) {
                commentPost.total = commentNumObj.optInt("total");
                commentPost.good = commentNumObj.optInt("good");
                commentPost.secondary = commentNumObj.optInt("secondary");
                commentPost.bad = commentNumObj.optInt("bad");
            }

            return commentPost;
        } catch (Exception e) {
            Logger.log("ganji", e.getMessage());

            return null;
        }
    }

    public static Vector parseCommentList(JSONArray json) {
        // Builds one instance per object element and skips entries that are not objects, so [obj,
        // 5, obj] yields two rows. Only nickname, type, type text, grade, time and content are
        // filled, and type and grade default to 1. Unlike the other parsers, any exception reaches
        // the caller.
        try {
            int size = json.length();
            Vector v = new Vector();

            for (int i = 0; i < size; i++) {
                JSONObject obj = json.optJSONObject(i);

                if (obj != null) {
                    CommentPost commentPost = new CommentPost();

                    commentPost.userName = obj.optString("user_nickname");
                    commentPost.commentType = StringUtils.parseInt(
                            obj.optString("comment_type"), 1);

                    commentPost.commentTypeText = obj.optString(
                            "comment_type_text");
                    commentPost.commentGrade = StringUtils.parseInt(
                            obj.optString("comment_grade"), 1);
                    commentPost.commentAt = obj.optString("comment_at");
                    commentPost.content = obj.optString("content");

                    v.add(commentPost);
                }
            }

            return v;
        } catch (Exception e) {
            throw e;
        }
    }

    // 解析公司列表的数据
    public static Vector parseCompanyList(JSONArray json) {
        // Maps each object row to an instance with company, contact, post and comment fields.
        // comment_time is parsed as a long with 0 as its fallback, owner_id falls back to -1 and
        // service_comment_flag to 1. Failures are logged and null is returned instead of a Vector.
        try {
            int size = json.length();
            Vector v = new Vector();

            for (int i = 0; i < size; i++) {
                JSONObject obj = json.optJSONObject(i);

                if (obj != null) {
                    CommentPost commentPost = new CommentPost();

                    commentPost.companyName = obj.optString("company_name");
                    commentPost.userName = obj.optString("contact_name");
                    commentPost.puid = obj.optString("puid");
                    commentPost.title = obj.optString("title");
                    commentPost.commentId = StringUtils.parseInt(
                            obj.optString("comment_id"), 0);

                    commentPost.commentGrade = StringUtils.parseInt(
                            obj.optString("comment_grade"), 1);
                    commentPost.commentAt = obj.optString("comment_at");
                    commentPost.commentTime = StringUtils.parseLong(
                            obj.optString("comment_time"), 0L);

                    commentPost.ownerId = StringUtils.parseInt(
                            obj.optString("owner_id"), -1);
                    commentPost.ownerType = StringUtils.parseInt(
                            obj.optString("owner_type"), 0);
                    commentPost.serveCommentFlag = StringUtils
                            .parseInt(obj
                                    .optString("service_comment_flag"),
                                    1);

                    v.add(commentPost);
                }
            }

            return v;
        } catch (Exception e) {
            Logger.log("ganji", e.getMessage());

            return null;
        }
    }

}
