/*
 * Holds one comment record as a serializable bean, covering the reviewed owner, the category,
 * phones, rating counts, grade, content and paging. It moves data both ways: three methods
 * hand-build JSON request bodies from the fields, and three static parsers fill new instances from
 * JSON responses. The parsers differ on failure. parser and parserMyCommentList return null, while
 * parserCommentList passes the exception on. cloneSelf copies every field through the
 * all-arguments constructor, so the field list, that constructor and the clone call must stay in
 * step. The static initializer picks the popup window time from the DLog.isLog switch.
 */
package com.oblalor.android.comment;

import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.StringUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点评信息类
 * 
 */
public class GJCommentPost implements Serializable {
    public static final String KEY = "key";

    /**
     * Fixed so that serialized instances stay readable; changing it makes Java reject streams
     * written with the old value.
     */
    private static final long serialVersionUID = 4475011942782318210L;

    /**
     * Public and not final, so other code may reassign it at runtime. The static block below
     * overwrites this initial 30 before any use.
     */
    public static int POP_COMMENT_WINDOW_TIME = 30;

    static {
        // With logging on, the value becomes 0; otherwise it stays 30. The two branches are
        // evaluated once, when the class loads.
        if (DLog.isLog) {
            POP_COMMENT_WINDOW_TIME = 0;
        } else {
            POP_COMMENT_WINDOW_TIME = 30;
        }
    }

    /** 是否显示打电话后的comment_pop弹窗 */
    public static String NAME_COMMENT_FLAG = "commentFlag";

    /**
     * 被点评对象Id
     */
    public int ownerId = 0;

    /**
     * 被点评对象类型（0：普通帖/积分帖，1：经纪人，2：公司，3：门店，201：瓜子）
     */
    public int ownerType = 0;

    /**
     * 大类别Id
     */
    public int categoryId = -1;

    /**
     * 子类别Id
     */
    public int subCategoryId = -1;

    /**
     * 大类别名称
     */
    public String categoryName = "";

    /**
     * 子类别名称
     */
    public String subCategoryName = "";

    /**
     * 城市名称
     */
    public String cityName = "";

    /**
     * 帖子Id
     */
    public String puid = "0";

    /**
     * 被点评对象电话
     */
    public String[] ownerPhones;

    /**
     * 被点评对象电话
     */
    public String phone = "0";

    /**
     * 点评人电话
     */
    public String userPhone = "0";

    /**
     * 公司名
     */
    public String companyName;

    /**
     * 用户名
     */
    public String userName;

    /**
     * 用户简介
     */
    public String userDesc;

    /**
     * 好评率
     */
    public String praiseRate;

    /**
     * 信用评价（1-5颗星）
     */
    public int creditRate = 0;

    /**
     * 全部点评总计
     */
    public int total = 0;

    /**
     * 好评总计
     */
    public int good = 0;

    /**
     * 中评总计
     */
    public int secondary = 0;

    /**
     * 差评总计
     */
    public int bad = 0;

    /**
     * <p>
     * 点评单子级别
     * </p>
     * <p>
     * 0：全部类型，1：服务类点评（预约后），2：电话类点评（预约前）
     * </p>
     */
    public int commentType = 0;

    /**
     * 点评等级（0 全部 1 好评 2中评 3差评 4未接听）
     */
    public int commentGrade = -1;

    /** 点单文字 */
    public String commentTypeText;

    /**
     * 点评内容
     */
    public String content;

    /** 手机IMEI号 */
    public String imeiId = "0";

    /** 通话时长 */
    public int callDuration = 0;

    /** 用户身份 */
    public String authCode = "0";

    /** 登陆id */
    public String loginId = "0";

    /**
     * Filled as raw text from the "comment_at" key; no date parsing is done here.
     */
    public String commentAt;

    /**
     * Filled from "comment_time" in parserMyCommentList, and stays 0 when the key is missing or
     * unparsable there.
     */
    public long commentTime;

    /** 店铺标题 */
    public String title;

    /** 点评id */
    public int commentId;

    /**
     * The parser reads this from the JSON key "userHead", not "userHeadUrl".
     */
    public String userHeadUrl;

    /**
     * 是否可点评服务点评 0：不可点评服务点评 1：可点评服务点评
     */
    public int serveCommentFlag;

    /**
     * <p>
     * 列表的类型 1-联系过的 2-我的内容 3-发布后
     * </p>
     * <p>
     * 需要区分发布点评和打电话后点评的情况
     * </p>
     */
    public int listType;

    /**
     * 城市id
     */
    public String com_2;

    // 瓜子新加字段 begin

    /**
     * 缩略图
     */
    public String thumbImg;

    /**
     * 浏览量
     */
    public int viewTimes;

    /**
     * 公司logo
     */
    public String logo;

    /**
     * 公司网站
     */
    public String website;

    // 瓜子新加字段 end

    /**
     * 分页页数
     */
    public int pageIndex;

    /**
     * 分页每一页的显示条数
     */
    public int pageSize = 20;

    /**
     * 说明：针对被点评对象的类别
     */
    public static final class OwnerType {
        /**
         * These values match what the ownerType field holds and what the save request sends as
         * "ownerType".
         */
        public static final int TYPE_POSTS = 0;// 普通帖/积分帖
        public static final int TYPE_AGENT = 1;// 经纪人
        public static final int TYPE_COMPANY = 2;// 公司
        public static final int TYPE_STORE = 3;// 门店
        public static final int TYPE_GUAZI = 201;// 瓜子贴
    }

    /**
     * 说明：点评单子级别
     */
    public static final class CommentType {
        /**
         * Values for commentType, which the save and both list requests send as "commentType".
         */
        public static final int TYPE_ALL = 0;// 全部类型
        public static final int TYPE_SERVE = 1;// 服务类点评（预约后）
        public static final int TYPE_CALLED = 2;// 电话类点评（预约前）
    }

    /**
     * 说明：关于点评级别
     */
    public static final class CommentGrade {
        /**
         * Values for commentGrade. The field's own default of -1 matches none of them, while the
         * list parsers fall back to 1 (GRADE_GOOD) when the grade can't be read.
         */
        public static final int GRADE_ALL = 0;// 全部
        public static final int GRADE_GOOD = 1;// 1 好评
        public static final int GRADE_MEDIUM = 2;// 2 中评
        public static final int GRADE_BAD = 3;// 3 差评
        public static final int GRADE_NO_ONE_ANSWER = 4;// 4 未接听
    }

    /**
     * 
     * 方法描述: 无参构造方法
     *
     */
    public GJCommentPost() {
    }

    /**
     * 构造方法
     */
    public GJCommentPost(int ownerId, final int ownerType, final int categoryId, final int subCategoryId,
                         final String categoryName, final String subCategoryName, final String cityName, final String puid,
                         final String userName, final String userDesc, final String phone, final String userPhone, final String[] ownerPhones,
                         final String companyName, final String praiseRate, final int creditRate, final int total, final int good,
                         final int secondary, final int bad, final int commentType, final String commentTypeText,
                         final int commentGrade, final String content, final String imeiId, final int callDuration, final String authCode, final String loginId,
                         final int pageIndex, final int pageSize, final String commentAt, final long commentTime, final String title,
                         final int commentId, final int serveCommentFlag, final String userHeadUrl, final int listType, final String com_2,
                         final String thumbImg, final int viewTimes, final String logo, final String website) {
        // Assigns each argument to the field of the same name. The ownerPhones array is stored as
        // the same reference, not copied, so the caller and this object share its elements.
        super();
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
        this.commentAt = commentAt;
        this.commentTime = commentTime;
        this.title = title;
        this.commentId = commentId;
        this.serveCommentFlag = serveCommentFlag;
        this.userHeadUrl = userHeadUrl;
        this.listType = listType;
        this.com_2 = com_2;

        this.thumbImg = thumbImg;
        this.viewTimes = viewTimes;
        this.logo = logo;
        this.website = website;
    }

    /**
     * 
     * 方法描述: 克隆自己 并且返回
     * 
     * @return 返回一个新的克隆对象
     */
    public GJCommentPost cloneSelf() {
        // Arguments must follow the constructor's parameter order exactly. Many neighbouring
        // parameters share a type, so a swap would compile and silently move values between
        // fields. The ownerPhones array is shared with the clone, so writing an element through
        // one shows in the other.
        return new GJCommentPost(this.ownerId, this.ownerType, this.categoryId, this.subCategoryId, this.categoryName,
                this.subCategoryName, this.cityName, this.puid, this.userName, this.userDesc, this.phone,
                this.userPhone, this.ownerPhones, this.companyName, this.praiseRate, this.creditRate, this.total,
                this.good, this.secondary, this.bad, this.commentType,this.commentTypeText, this.commentGrade, this.content, this.imeiId,
                this.callDuration, this.authCode, this.loginId, this.pageIndex, this.pageSize, this.commentAt,
                this.commentTime, this.title, this.commentId, this.serveCommentFlag, this.userHeadUrl, this.listType,
                this.com_2, this.thumbImg, this.viewTimes, this.logo, this.website);
    }

    /**
     * 返回各字段的文字描述.<br />
     */
    @Override
    public String toString() {
        // listType, com_2, thumbImg, viewTimes, logo and website are not included in the output. A
        // null ownerPhones prints as "null" through Arrays.toString.
        final StringBuilder builder = new StringBuilder();
        builder.append("GJCommentPost [ownerId=").append(ownerId).append(", ownerType=").append(ownerType)
                .append(", categoryId=").append(categoryId).append(", subCategoryId=").append(subCategoryId)
                .append(", categoryName=").append(categoryName).append(", subCategoryName=").append(subCategoryName)
                .append(", cityName=").append(cityName).append(", puid=").append(puid).append(", userName=")
                .append(userName).append(", userDesc=").append(userDesc).append(", phone=").append(phone)
                .append(", userPhone=").append(userPhone).append(", ownerPhones=")
                .append(Arrays.toString(ownerPhones)).append(", companyName=").append(companyName)
                .append(", praiseRate=").append(praiseRate).append(", creditRate=").append(creditRate)
                .append(", total=").append(total).append(", good=").append(good).append(", secondary=")
                .append(secondary).append(", bad=").append(bad).append(", commentType=").append(commentType)
                .append(", commentTypeText=").append(commentTypeText)
                .append(", commentGrade=").append(commentGrade)
                .append(", content=").append(content).append(", imeiId=").append(imeiId).append(", callDuration=")
                .append(callDuration).append(", authCode=").append(authCode).append(", loginId=").append(loginId)
                .append(", pageIndex=").append(pageIndex).append(", pageSize=").append(pageSize).append(", commentAt=")
                .append(commentAt).append(", commentTime=").append(commentTime).append(", title=").append(title)
                .append(", commentId=").append(commentId).append(", serveCommentFlag=").append(serveCommentFlag)
                .append(", userHeadUrl=").append(userHeadUrl).append("]");
        return builder.toString();
    }

    /**
     * toSaveCommentPostJSONString. 为 生产点评列表（保存点评 ）请求构建 JSON 字符串.<br />
     *
     * @return 返回本地添加点评的提交接口的 JSONString 格式
     */
    public String toSaveCommentPostJSONString() {
        // Builds the JSON text by hand rather than with JSONObject, so each value's quoting is
        // chosen here. puid is written bare when it is an integer string and quoted otherwise. For
        // example, "123" gives "puid":123, "abc" gives "puid":"abc", and an empty puid gives
        // "puid":"". A null puid fails the null check and is appended as the bare literal null.
        // authCode and loginId are written unquoted, so they yield valid JSON only when they hold
        // numbers; null becomes 0.
        final StringBuilder postJson = new StringBuilder();
        postJson.append("{\"ownerId\":").append(this.ownerId).append(",\"ownerType\":").append(this.ownerType)
                .append(",\"puid\":")
                .append(this.puid != null && !this.puid.matches("-?\\d+") ? JSONObject.quote(this.puid) : this.puid)
                .append(",\"commentType\":").append(this.commentType)
                .append(",\"commentGrade\":").append(this.commentGrade).append(",\"content\":\"")
                .append(this.content != null ? this.content.replace("\\", "\\\\").replace("\"", "\\\"")
                        .replaceAll("\n", "\\\\n").replaceAll("\t", "\\\\t") : "null")
                .append("\",\"imeiId\":\"").append(this.imeiId != null ? this.imeiId : "0")
                .append("\",\"callDuration\":").append(this.callDuration).append(",\"phone\":\"")
                .append((this.userPhone != null ? this.userPhone : "0"))
                .append("\",\"authCode\":")
                .append((this.authCode != null ? this.authCode : "0"))
                .append(",\"loginId\":").append((this.loginId != null ? this.loginId : "0"))
                .append(",\"commentId\":").append(commentId).append("}");
        return postJson.toString();
    }

    /**
     * 
     * 方法描述: 为获得点评列表 构建 JSON 字符串.<br />
     * 
     * @return 返回点评列表 JSONString 格式
     */
    public String toGetCommentListPostJSONString() {
        // Every value here is an int, so no quoting or escaping is needed. With a fresh instance
        // the result is
        // {"ownerId":0,"ownerType":0,"commentType":0,"commentGrade":-1,"pageIndex":0,"pageSize":20}.
        // The caller sets pageIndex and the filters before calling.
        final StringBuilder postJson = new StringBuilder();
        postJson.append("{\"ownerId\":").append(ownerId).append(",\"ownerType\":").append(ownerType)
                .append(",\"commentType\":").append(commentType).append(",\"commentGrade\":")
                .append(commentGrade).append(",\"pageIndex\":").append(pageIndex).append(",\"pageSize\":")
                .append(pageSize).append("}");
        return postJson.toString();
    }

    /**
     * 
     * 方法描述: 为获得我的点评列表 构建 JSON 字符串.<br />
     * 
     * @return 返回我的点评列表 JSONString 格式
     */
    public String toMyCommentListPostJSONString() {
        final StringBuilder postJson = new StringBuilder();
        // loginId is appended unquoted, so it yields valid JSON only when it holds a number; a
        // null loginId is sent as 0.
        postJson.append("{\"loginId\":")
                .append((this.loginId != null ? this.loginId : "0"))
                .append(",\"commentType\":").append(this.commentType).append(",\"pageIndex\":")
                .append(this.pageIndex).append(",\"pageSize\":").append(this.pageSize)
                .append("}");
        return postJson.toString();
    }

    /**
     * parser. 点评相关信息.<br />
     * 
     * @param jsonObj json
     * @return 返回点评对象，解析失败时返回 null
     */
    public static GJCommentPost parser(final JSONObject jsonObj) {
        // cp starts as null so that the catch branch can reset it, and any exception inside the
        // try, such as a null jsonObj, makes the method return null.
        GJCommentPost cp = null;
        try {
            cp = new GJCommentPost();
            // optString yields an empty string for a missing key. The numeric fields are therefore
            // parsed from text with an explicit fallback: -1 for ownerId, 0 for ownerType, and 3
            // for creditRate.
            cp.ownerId = StringUtil.parseInt(jsonObj.optString("ownerId"), -1);
            // Unlike the default "0", a missing "puid" key leaves puid as an empty string.
            cp.puid = jsonObj.optString("puid");// 帖子id
            cp.ownerType = StringUtil.parseInt(jsonObj.optString("ownerType"), 0);
            cp.userName = jsonObj.optString("userName");// 用户名
            cp.userDesc = jsonObj.optString("userDesc");// 用户简介
            cp.userHeadUrl = jsonObj.optString("userHead");// 用户头像
            cp.phone = jsonObj.optString("phone");// 手机号
            cp.companyName = jsonObj.optString("companyName");
            cp.praiseRate = jsonObj.optString("praiseRate");// 好评率
            cp.creditRate = StringUtil.parseInt(jsonObj.optString("creditRate"), 3);// 信用等级
            // 瓜子新加字段--start--
            cp.logo = jsonObj.optString("logo");// 公司logo
            cp.website = jsonObj.optString("website");// 公司网站
            // --end--
            // 各种类型点评数量
            final JSONObject numJson = jsonObj.optJSONObject("commentNum");
            if (numJson != null) {
                cp.total = numJson.optInt("total");
                cp.good = numJson.optInt("good");
                cp.secondary = numJson.optInt("secondary");
                cp.bad = numJson.optInt("bad");
            }
        } catch (final Exception e) {
            // The failure is only logged under the "ganji" tag; callers see just the null result.
            DLog.d("ganji", e.getMessage());
            cp = null;
        }
        return cp;
    }

    /**
     * parserCommentList. 点评列表.<br />
     *
     * @param jsonArray json
     * @return 返回点评列表
     * @throws Exception 解析失败时抛出
     */
    public static Vector<GJCommentPost> parserCommentList(final JSONArray jsonArray) throws Exception {
        // The catch rethrows the same exception unchanged, so callers must handle it themselves. A
        // null jsonArray, for instance, reaches them as a NullPointerException, not as a null or
        // empty result.
        try {
            final Vector<GJCommentPost> commentList = new Vector<GJCommentPost>();
            JSONObject jsonObject = null;
            // Entries that are not JSON objects come back null from optJSONObject and are skipped,
            // so the result can be shorter than the array. An empty array gives an empty Vector.
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    final GJCommentPost commentPost = new GJCommentPost();
                    commentPost.userName = jsonObject.optString("user_nickname");// 用户名称
                    // Missing or unreadable type and grade both fall back to 1, which is
                    // TYPE_SERVE and GRADE_GOOD respectively. Only the list-display fields are
                    // filled, and the owner, paging and count fields keep their defaults.
                    commentPost.commentType = StringUtil.parseInt(jsonObject.optString("comment_type"), 1);// 评价类型
                    commentPost.commentTypeText = jsonObject.optString("comment_type_text");// 点单文字
                    commentPost.commentGrade = StringUtil.parseInt(jsonObject.optString("comment_grade"), 1);// 评价等级

                    commentPost.commentAt = jsonObject.optString("comment_at");// 点评创建时间
                    commentPost.content = jsonObject.optString("content");// 评论内容
                    commentList.add(commentPost);
                }
            }
            return commentList;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * parserMyCommentList. 我的点评列表.<br />
     *
     * @param jsonArray json
     * @return 返回我的点评列表，解析失败时返回 null
     */
    public static Vector<GJCommentPost> parserMyCommentList(final JSONArray jsonArray) {
        // Returns a possibly empty Vector on success. Any exception, including a null jsonArray,
        // discards the partly built list and returns null, so callers must check for null.
        Vector<GJCommentPost> commentList = null;
        try {
            commentList = new Vector<GJCommentPost>();
            JSONObject jsonObject = null;
            // As in parserCommentList, array entries that are not objects are skipped, not turned
            // into empty records.
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    final GJCommentPost commentPost = new GJCommentPost();
                    commentPost.companyName = jsonObject.optString("company_name");
                    commentPost.userName = jsonObject.optString("contact_name");
                    commentPost.puid = jsonObject.optString("puid");
                    commentPost.title = jsonObject.optString("title");// 店名

                    // commentId falls back to 0 and commentGrade to 1 when the text is missing or
                    // not a number.
                    commentPost.commentId = StringUtil.parseInt(jsonObject.optString("comment_id"), 0);
                    commentPost.commentGrade = StringUtil.parseInt(jsonObject.optString("comment_grade"), 1);
                    commentPost.commentAt = jsonObject.optString("comment_at");// 点评创建时间
                    commentPost.commentTime = StringUtil.parseLong(jsonObject.optString("comment_time"), 0L);// 点评联系时间

                    // ownerId falls back to -1 here, as in parser, which differs from the field's
                    // own default of 0.
                    commentPost.ownerId = StringUtil.parseInt(jsonObject.optString("owner_id"), -1);// 被点评对象Id
                    commentPost.ownerType = StringUtil.parseInt(jsonObject.optString("owner_type"), 0);// 被点评对象类型
                    // 是否可点评服务点评 0：不可点评服务点评 1：可点评服务点评
                    commentPost.serveCommentFlag = StringUtil.parseInt(jsonObject.optString("service_comment_flag"), 1);
                    commentList.add(commentPost);
                }
            }
        } catch (final Exception e) {
            // Logged under the same "ganji" tag as parser before the null return.
            DLog.d("ganji", e.getMessage());
            commentList = null;
        }
        return commentList;
    }
}
