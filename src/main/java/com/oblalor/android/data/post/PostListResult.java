package com.oblalor.android.data.post;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A server reply listing posts: "posts" array, "total" and "count" numbers; code is the count too.
 * A reply with an error status (a removed post's detail) is no list: the constructor throws.
 */
public class PostListResult {
    public ArrayList<GJMessagePost> posts = new ArrayList<GJMessagePost>();
    public int total;
    public int count;
    public int code;

    public PostListResult(JSONObject json) throws JSONException {
        if (json.optInt("status") != 0) {
            throw new JSONException(json.optString("errMessage"));
        }
        total = json.optInt("total");
        JSONArray array = json.optJSONArray("posts");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                posts.add(new GJMessagePost(o));
            }
        }
        count = code = json.optInt("count", posts.size());
    }
}
