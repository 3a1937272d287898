/*
 * Models a life-service search either as a request, whose search fields toPostJSONString
 * serialises, or as a parsed response tree. parser builds a root whose lifeInfos holds one entry
 * per category, and each category's own lifeInfos holds its companies. parserMoreInfo instead
 * builds one flat page of companies for a single category. Company entries carry contact data, a
 * list type copied from their category or from the caller, and an optional GJCommentPost linked
 * back to them by puid. Both parsers return null if any exception escapes while reading.
 */
package com.oblalor.android.lifeservice;

import android.text.TextUtils;

import com.oblalor.android.comment.GJCommentPost;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.StringUtil;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生活服务
 *
 */
public class GJLifeInfoPost implements Serializable {

    /**
     * The adapters compare listType against this value to choose the phone display and to build a
     * fresh comment post when a call is made.
     */
    public static final int LIST_TYPE_KUAIDI = 102;
    private static final long serialVersionUID = 4367861262998402857L;

    /**
     * Values for searchType: 0 for the first page, 1 for a later page.
     */
    public static final class SearchType {
        public static final int FIRST_PAGE_TYPE = 0;
        public static final int MORE_TYPE = 1;
    }

    public String columnName;// 大类
    public String categoryName;// 小类
    public String searchConditionIndex;// 请求更多查询参数
    /**
     * Copied onto every company entry of the same category, so each row carries its category's
     * total.
     */
    public int total;// 搜索结果总数
    public String title;// 名称
    public String person;// 联系人姓名
    public String phone;// 联系电话
    public String com_2;// 公司名称
    public String puid;// 主键
    public GJCommentPost commentPost;
    /**
     * Child entries: categories under the root from parser, companies under a category, or
     * companies directly under the result of parserMoreInfo. The field is null when the JSON had
     * no matching array.
     */
    public Vector<GJLifeInfoPost> lifeInfos;

    public int good;// 评论优
    public int secondary;// 评论中
    public int bad;// 评论差

    /**
     * 请求类型
     */
    public int searchType;
    /**
     * 当前城市的索引
     */
    public int cityScriptIndex;
    /**
     * 当前经纬度
     */
    public String latlng;

    /**
     * 当前数据页面索引
     */
    public int pageIndex;
    /**
     * 每页数据个数
     */
    public int pageSize;
    public int listType;
    public String cityName;
    public int ownerId;
    public int ownerType;
    public int phoneChecked;// 是否认证

    @Override
    public String toString() {
        return "GJLifeInfoPost [columnName=" + columnName + ", categoryName="
                + categoryName + ", searchConditionIndex="
                + searchConditionIndex + ", total=" + total + ", title="
                + title + ", person=" + person + ", phone=" + phone
                + ", commentPost=" + commentPost + ", searchType="
                + searchType + ", cityScriptIndex=" + cityScriptIndex
                + ", latlng=" + latlng + ", pageIndex=" + pageIndex
                + ", pageSize=" + pageSize + ", lifeInfos=" + lifeInfos + "]";
    }

    /**
     * 序列化
     */
    public String toPostJSONString() {
        // Builds the body by hand. searchConditionIndex is written without quotes, so its text
        // becomes the JSON value as it stands and null prints as null, while latlng falls back to
        // "0,0" when null. Example: searchType 0, cityScriptIndex 12, latlng null,
        // searchConditionIndex 3, pageIndex 1 and pageSize 10 give
        // {"searchType":0,"cityScriptIndex":12,"latlng":"0,0","searchConditionIndex":3,"pageIndex":1,"pageSize":10}.
        StringBuilder builder = new StringBuilder();
        builder.append("{\"searchType\":").append(searchType)
                .append(",\"cityScriptIndex\":").append(cityScriptIndex)
                .append(",\"latlng\":\"").append(latlng != null ? latlng : "0,0")
                .append("\",\"searchConditionIndex\":")
                .append(searchConditionIndex).append(",\"pageIndex\":")
                .append(pageIndex).append(",\"pageSize\":").append(pageSize)
                .append("}");
        return builder.toString();
    }

    /**
     * 解析器
     */
    public static GJLifeInfoPost parser(JSONObject json) {
        GJLifeInfoPost lifeInfoPost = new GJLifeInfoPost();
        try {
            lifeInfoPost.columnName = json.optString("columnName");
            // Without a lists array the root is returned with only columnName set and lifeInfos
            // left null.
            JSONArray lists = json.optJSONArray("lists");
            if (lists != null) {
                lifeInfoPost.lifeInfos = new Vector<GJLifeInfoPost>();
                for (int i = 0; i < lists.length(); i++) {
                    JSONObject item = lists.optJSONObject(i);
                    if (item != null) {
                        // Each category entry inherits the root's columnName and keeps its own
                        // listType and searchConditionIndex.
                        GJLifeInfoPost listPost = new GJLifeInfoPost();
                        listPost.columnName = lifeInfoPost.columnName;
                        listPost.categoryName = item.optString("categoryName");
                        listPost.listType = StringUtil.parseInt(item.optString("listType"), 0);
                        listPost.searchConditionIndex = item
                                .optString("searchConditionIndex");

                        JSONObject searchResult = item
                                .optJSONObject("searchResult");
                        if (searchResult != null) {

                            // Here total arrives as a string and is parsed with 0 passed as the
                            // fallback, whereas parserMoreInfo reads it with optInt.
                            int total = StringUtil.parseInt(searchResult.optString("total"), 0);
                            listPost.total = total;
                            JSONArray list = searchResult.optJSONArray("list");
                            if (list != null) {
                                listPost.lifeInfos = new Vector<GJLifeInfoPost>();
                                for (int j = 0; j < list.length(); j++) {
                                    JSONObject data = list.optJSONObject(j);
                                    if (data != null) {
                                        // Company entries take total, categoryName and listType
                                        // from their category, so a list row can show or dial one
                                        // without reaching its parent.
                                        GJLifeInfoPost lifeInfo = new GJLifeInfoPost();
                                        lifeInfo.total = total;
                                        lifeInfo.categoryName = listPost.categoryName;
                                        lifeInfo.puid = data.optString("puid");
                                        lifeInfo.title = data.optString("title");
                                        lifeInfo.person = data.optString("person");
                                        lifeInfo.phone = data.optString("phone");
                                        lifeInfo.phoneChecked = StringUtil.parseInt(data.optString("phoneChecked"), 0);
                                        lifeInfo.com_2 = data.optString("com");
                                        lifeInfo.listType = listPost.listType;

                                        JSONObject commentInfo = data
                                                .optJSONObject("commentInfo");
                                        if (commentInfo != null) {
                                            lifeInfo.commentPost = GJCommentPost
                                                    .parser(commentInfo);
                                            // The comment post is linked to the company by puid
                                            // and com_2 only when puid is non-empty; otherwise it
                                            // keeps what GJCommentPost.parser set.
                                            if (lifeInfo.commentPost != null && !TextUtils.isEmpty(lifeInfo.puid)) {
                                                lifeInfo.commentPost.puid = lifeInfo.puid;
                                                lifeInfo.commentPost.com_2 = lifeInfo.com_2;
                                            }
                                        }
                                        listPost.lifeInfos.add(lifeInfo);
                                    }
                                }
                            }
                        }

                        // The category is added even without a searchResult, and then it has total
                        // 0 and null lifeInfos.
                        lifeInfoPost.lifeInfos.add(listPost);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a null json argument, is logged and turns the
            // whole result into null, which discards the partly built tree.
            DLog.d("ganji", e.getMessage());
            lifeInfoPost = null;
        }
        return lifeInfoPost;
    }

    /**
     * Parses one further page for a single category, so the result's lifeInfos holds companies
     * directly. listType comes from the caller because this response has no category level, and
     * categoryName is left unset.
     */
    public static GJLifeInfoPost parserMoreInfo(JSONObject json, int listType) {
        GJLifeInfoPost lifeInfoPost = null;
        try {
            lifeInfoPost = new GJLifeInfoPost();
            int total = json.optInt("total", 0);
            lifeInfoPost.total = total;
            JSONArray list = json.optJSONArray("list");
            if (list != null) {
                lifeInfoPost.lifeInfos = new Vector<GJLifeInfoPost>();
                for (int j = 0; j < list.length(); j++) {
                    JSONObject data = list.optJSONObject(j);
                    if (data != null) {
                        GJLifeInfoPost lifeInfo = new GJLifeInfoPost();
                        lifeInfo.total = total;
                        lifeInfo.puid = data.optString("puid");
                        lifeInfo.title = data.optString("title");
                        lifeInfo.person = data.optString("person");
                        lifeInfo.phone = data.optString("phone");
                        lifeInfo.phoneChecked = StringUtil.parseInt(data.optString("phoneChecked"), 0);
                        lifeInfo.listType = listType;
                        lifeInfo.com_2 = data.optString("com");
                        JSONObject commentInfo = data.optJSONObject("commentInfo");
                        if (commentInfo != null) {
                            lifeInfo.commentPost = GJCommentPost
                                    .parser(commentInfo);
                            if (lifeInfo.commentPost != null && !TextUtils.isEmpty(lifeInfo.puid)) {
                                lifeInfo.commentPost.puid = lifeInfo.puid;
                                lifeInfo.commentPost.com_2 = lifeInfo.com_2;
                            }
                        }
                        lifeInfoPost.lifeInfos.add(lifeInfo);
                    }
                }
            }
        } catch (Exception e) {
            // As in parser, any failure yields null rather than a partial page.
            DLog.d("ganji", e.getMessage());
            lifeInfoPost = null;
        }
        return lifeInfoPost;
    }

}
