/*
 * Carries one life service search request and its parsed results, acting both as the request and
 * as a node of the result tree. toRequestParams builds the JSON body from the search fields.
 * fromJsonColumns parses a column reply into a root whose lifeInfos are category nodes, each
 * holding its listing items in its own lifeInfos. fromJsonList parses a single flat result list.
 * Both parsers copy shared values such as total and listType down into each child, and return null
 * if parsing throws.
 */
package com.oblalor.android.lifeservice;

import android.text.TextUtils;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StringUtils;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LifeInfoPost implements Serializable {

    private static final long serialVersionUID = 4367861262998402857L;

    public String columnName;// 栏目名
    public String categoryName;// 分类名
    public String searchConditionIndex;// 搜索标签
    /**
     * The total comes from the server and is copied into each listing, so a single item knows the
     * size of its list.
     */
    public int total;// 搜索结果总数
    public String puid;// 列表详情id
    public String title;// 列表标题
    public String person;// 列表默认联系人
    public String phone;// 列表默认联系人电话
    /**
     * Parsed as an int, with 0 when the value is missing or not a number.
     */
    public int phoneChecked; //列表详情电话是否经过检验
    public CommentPost commentPost;// 评论信息
    public String communityInfo; //列表的小区信息
    public int listType; //列表样式类型
    
    /**
     * The shown code only ever sets 0, which LocationSearchRunnable pairs with latlng.
     */
    public int searchType;//搜索方式，0是按经纬度
    /**
     * LocationSearchRunnable fills this from the area's script index.
     */
    public int cityScriptIndex;//城市ID*100 + 区域序号
    public String latlng;//经纬度，格式为"经度,纬度"

    public int pageIndex;// 页码
    public int pageSize;// 每页条数

    /**
     * Children: in a column root these are category nodes, and in a category node or list result
     * they are listing items.
     */
    public Vector lifeInfos;
    
    @Override
    public final String toString() {
        // Debug text only; puid, phoneChecked, communityInfo and listType are left out.
        return "GJLifeInfoPost [columnName=" + columnName + ", categoryName="
                + categoryName + ", searchConditionIndex="
                + searchConditionIndex + ", total=" + total + ", title="
                + title + ", person=" + person + ", phone=" + phone
                + ", commentPost=" + commentPost + ", searchType=" + searchType
                + ", cityScriptIndex=" + cityScriptIndex + ", latlng=" + latlng
                + ", pageIndex=" + pageIndex + ", pageSize=" + pageSize
                + ", lifeInfos=" + lifeInfos + "]";
    }
    
    /**
     * 输出请求参数
     */
    public final String toRequestParams() {
        // JSON is built by hand, so searchConditionIndex goes in unquoted and must already be a
        // JSON value; a null value is written as null, and a null latlng is sent as "0,0". For
        // example, searchType 0, cityScriptIndex 1201, latlng "116.4,39.9", index "3", page 0 and
        // size 10 give
        // {"searchType":0,"cityScriptIndex":1201,"latlng":"116.4,39.9","searchConditionIndex":3,"pageIndex":0,"pageSize":10}.
        StringBuilder sb = new StringBuilder();
        sb.append("{\"searchType\":").append(searchType);
		sb.append(",").append("\"cityScriptIndex\":").append(cityScriptIndex);
		sb.append(",").append("\"latlng\":\"").append((latlng != null) ? latlng : "0,0").append("\"");
		sb.append(",").append("\"searchConditionIndex\":").append(searchConditionIndex);
		sb.append(",").append("\"pageIndex\":").append(pageIndex);
		sb.append(",").append("\"pageSize\":").append(pageSize);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Parses two levels: "lists" entries become category nodes, and each node's searchResult.list
     * entries become listings; entries that are not objects are skipped. A missing "lists" leaves
     * lifeInfos null rather than empty.
     */
    public static LifeInfoPost fromJsonColumns(JSONObject json) {
        LifeInfoPost info = null;
        try {
            info = new LifeInfoPost();
            info.columnName = json.optString("columnName");//栏目名
            JSONArray list = json.optJSONArray("lists");
            if (list != null) {
                LifeInfoPost tempInfo = null;
                info.lifeInfos = new Vector();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject node = list.optJSONObject(i);
                    if (node != null) {
                        tempInfo = new LifeInfoPost();
                        tempInfo.columnName = info.columnName;
                        tempInfo.categoryName = node.optString("categoryName");
                        // Numbers that arrive as strings are parsed with a default of 0, so "abc"
                        // or a missing key gives 0.
                        tempInfo.listType = StringUtils.parseInt(node.optString("listType"), 0);
                        tempInfo.searchConditionIndex = node.optString("searchConditionIndex");
                        JSONObject searchResult = node.optJSONObject("searchResult");//搜索结果
                        if (searchResult != null) {
                            // The total sits inside searchResult; a category without searchResult
                            // keeps total 0 and a null lifeInfos, but is still added.
                            tempInfo.total = StringUtils.parseInt(searchResult.optString("total"), 0);//搜索结果总数;
                            JSONArray lifeInfoJsons = searchResult.optJSONArray("list");
                            if (lifeInfoJsons != null) {
                                LifeInfoPost tInfo = null;
                                tempInfo.lifeInfos = new Vector();
                                for (int j = 0; j < lifeInfoJsons.length(); j++) {
                                    JSONObject lj = lifeInfoJsons.optJSONObject(j);
                                    if (lj != null) {
                                        tInfo = new LifeInfoPost();
                                        tInfo.total = tempInfo.total;
                                        tInfo.categoryName = tempInfo.categoryName;
                                        tInfo.puid = lj.optString("puid");
                                        tInfo.title = lj.optString("title");
                                        tInfo.person = lj.optString("person");
                                        tInfo.phone = lj.optString("phone");
                                        tInfo.phoneChecked = StringUtils.parseInt(lj.optString("phoneChecked"), 0);
                                        tInfo.communityInfo = lj.optString("com");
                                        tInfo.listType = tempInfo.listType;
                                        //评论信息
                                        JSONObject commentInfo = lj.optJSONObject("commentInfo");
                                        if (commentInfo != null) {
                                            tInfo.commentPost = CommentPost
                                                    .fromJson(commentInfo);
                                            // Comment info is tied to the listing's puid and
                                            // community text only when puid is non-empty.
                                            if (tInfo.commentPost != null && TextUtils.isEmpty(tInfo.puid) == false) {
                                            	tInfo.commentPost.puid = tInfo.puid;
                                            	tInfo.commentPost.statusText = tInfo.communityInfo;
                                            }
                                        }
                                        tempInfo.lifeInfos.add(tInfo);
                                    }
                                }// end for load lifeInfoJsons detail infos
                            }
                        }
                        info.lifeInfos.add(tempInfo);
                    }
                }// end for load infos
            }
        } catch (Exception e) {
             Logger.error("ganji", e.getMessage());
             return null;
        }
        return info;
    }

    /**
     * Parses one flat result page, reading "total" and "list" straight from json. Every listing
     * gets the caller's listType because this reply carries none per item; the other item fields
     * match fromJsonColumns.
     */
    public static LifeInfoPost fromJsonList(JSONObject json, int listType) {
        LifeInfoPost info = null;
        try {
        	info = new LifeInfoPost();
    		// total is read with optInt, defaulting to 0, instead of the string parse used in
    		// fromJsonColumns.
    		info.total = json.optInt("total", 0);//搜索结果总数;
    		JSONArray lifeInfoJsons = json.optJSONArray("list");
    		if (lifeInfoJsons != null) {
    			LifeInfoPost tInfo = null;
    			info.lifeInfos = new Vector();
    			for (int j = 0; j < lifeInfoJsons.length(); j++) {
    				JSONObject lj = lifeInfoJsons.optJSONObject(j);
    				if (lj != null) {
    					tInfo = new LifeInfoPost();
    					tInfo.total = info.total;
    					tInfo.puid = lj.optString("puid");
                        tInfo.title = lj.optString("title");
                        tInfo.person = lj.optString("person");
                        tInfo.phone = lj.optString("phone");
                        tInfo.phoneChecked = StringUtils.parseInt(lj.optString("phoneChecked"), 0);
                        tInfo.listType = listType;
                        tInfo.communityInfo = lj.optString("com");
                        //评论信息
                        JSONObject commentInfo = lj.optJSONObject("commentInfo");
                        if (commentInfo != null) {
                            tInfo.commentPost = CommentPost
                                    .fromJson(commentInfo);
                            if (tInfo.commentPost != null && TextUtils.isEmpty(tInfo.puid) == false) {
                            	tInfo.commentPost.puid = tInfo.puid;
                            	tInfo.commentPost.statusText = tInfo.communityInfo;
                            }
                        }
    					info.lifeInfos.add(tInfo);
                    }
    			}// end for load lifeInfoJsons detail infos
    		}
        } catch (Exception e) {
             Logger.error("ganji", e.getMessage());
             return null;
        }
        return info;
    }

}
