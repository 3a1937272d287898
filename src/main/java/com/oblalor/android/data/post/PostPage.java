/*
 * Parses a page of posts from JSON into public fields; the text overload wraps the JSONObject
 * overload and turns any failure into null.
 */
package com.oblalor.android.data.post;

import android.text.TextUtils;

import com.oblalor.android.data.cache.DataPreloader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostPage {
    public int totalCount;
    public int currentPage;
    public boolean isFirstPage;
    public boolean isSuccess;
    public String errmsg;
    public boolean hasNextPage;
    public DataPreloader loader;
    public ArrayList<GJMessagePost> posts;

    public static PostPage parseFrom(String inputStream) {
        if (!TextUtils.isEmpty(inputStream)) {
            try {
                return PostPage.parseFrom(new JSONObject(inputStream));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Never returns null; a null object gives a page with every field at its default. Only
     * totalCount and posts are filled here, and the other fields stay at their defaults.
     */
    public static PostPage parseFrom(JSONObject jsonData) {
        PostPage postPage = new PostPage();
        if (jsonData != null) {
            // "total" wins over "count"; with neither key present, optInt yields 0.
            if (jsonData.has("total")) {
                postPage.totalCount = jsonData.optInt("total");
            } else {
                postPage.totalCount = jsonData.optInt("count");
            }

            JSONArray jsonArray = jsonData.optJSONArray("posts");

            // posts stays null when the array is missing, but is an empty list when the array
            // exists and no entry qualifies.
            if (jsonArray != null) {
                postPage.posts = new ArrayList<GJMessagePost>();
                int length = jsonArray.length();
                for (int index = 0; index < length; index++) {
                    JSONObject object = jsonArray.optJSONObject(index);
                    if (object != null) {
                        GJMessagePost post = new GJMessagePost(object);
                        // An entry is kept only if title, Title or CompanyNameText is non-empty,
                        // or if its name-value map has an errorStatus key; any other entry is
                        // dropped without notice.
                        if ((post != null && !TextUtils.isEmpty(post.getValueByName("title"))) ||
                                (post != null && !TextUtils.isEmpty(post.getValueByName("Title"))) ||
                                (post != null && !TextUtils.isEmpty(post.getValueByName("CompanyNameText"))) ||
                                post.getNameValues().containsKey("errorStatus")) {
                            postPage.posts.add(post);
                        }
                    }
                }
            }
        }
        return postPage;
    }
}
