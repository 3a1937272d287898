/*
 * Turns a post-list JSON reply into a result. The string form parses the text and passes it to the
 * JSONObject form. Both return null on any exception, including the error status that
 * PostListResult throws on.
 */
package com.oblalor.android.data.post;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Outcome of loading one page of posts: the posts, paging state and whether it worked.
 */
public class PostActionResult {
    /**
     * parse sets each pair of like fields to the same value.
     */
    public boolean success, succeeded;
    public ArrayList<GJMessagePost> posts = new ArrayList<GJMessagePost>();
    public ArrayList items;
    public boolean hasMore;
    public Object loader, request, owner, filters;
    public int pageIndex, index, page;
    public boolean isFirstPage, firstPage, refresh, isRefresh, refreshing;
    public int total, totalCount;
    public String message;

    /** 解析帖子列表回复，解析失败返回null */
    public static PostActionResult parse(String json) {
        try {
            return parse(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /** 解析帖子列表回复，json为null时返回null */
    public static PostActionResult parse(JSONObject json) {
        try {
            PostListResult list = new PostListResult(json);
            PostActionResult result = new PostActionResult();
            result.success = result.succeeded = true;
            result.posts = list.posts;
            result.items = list.posts;
            result.total = result.totalCount = list.total;
            // For example, 20 posts out of a total of 55 gives true. An empty page gives false
            // whatever total says.
            result.hasMore = list.posts.size() > 0 && list.total > list.posts.size();
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
