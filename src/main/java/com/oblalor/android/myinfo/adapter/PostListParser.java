/*
 * Turns a JSON response body read from a stream into a PostList of MemberInfo entries. parse reads
 * the whole stream as a string, requires an integer total, then maps each object of the optional
 * posts array field by field onto a new MemberInfo. Any parsing failure is logged and yields null,
 * so callers must handle both a null result and a result whose posts list is null.
 */
package com.oblalor.android.myinfo.adapter;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PostListParser implements Serializable {
    private static final long serialVersionUID = -889098999052337706L;

    public PostList postList;

    /**
     * Returns null for an empty body or on any exception, and a parser whose posts stay null when
     * the posts field is absent or not an array.
     */
    public static PostListParser parse(InputStream inputStream) {
        String message = StreamUtils.readString(inputStream);

        if (Logger.enabled) {
            Logger.debug("Parser", "getMessage: " + message);
        }

        PostListParser postListParser = null;
        PostList postList = null;
        MemberInfo mHEListItem = null;

        if (message.length() > 0) {
            try {
                postListParser = new PostListParser();

                JSONObject result = new JSONObject(message);

                postList = new PostList();
                postListParser.postList = postList;
                // getInt throws when total is missing or not numeric, which discards the whole
                // result through the catch below.
                postList.total = result.getInt("total");

                // optJSONArray gives null instead of throwing, so a response without posts still
                // returns the total.
                JSONArray mArray = result.optJSONArray("posts");
                if (mArray == null) {
                    return postListParser;
                }

                postList.posts = new ArrayList<MemberInfo>();
                int len = mArray.length();
                int i = 0;
                while (i < len) {
                    JSONObject resultTemp = mArray.getJSONObject(i);
                    mHEListItem = new MemberInfo();
                    // Each MemberInfo field is read from a differently named JSON key; missing
                    // keys default to "0" for the ID-like fields, "-1" for the major category, an
                    // empty string for the other text fields, false for the flags and 0 for the
                    // ints.
                    mHEListItem.categoryId = resultTemp.optString("CityCompositeSI", "0");
                    mHEListItem.typeCode = resultTemp.optString("CategorySI", "0");
                    mHEListItem.actionCode = resultTemp.optString("MajorCategorySI", "-1");
                    mHEListItem.stateCode = resultTemp.optString("PostID", "0");
                    mHEListItem.deleteCode = resultTemp.optString("CityId", "0");
                    mHEListItem.auditCode = resultTemp.optString("UserID", "0");
                    mHEListItem.subtitle = resultTemp.optString("PostTime");
                    mHEListItem.title = resultTemp.optString("Title");
                    mHEListItem.deleteReason = resultTemp.optString("DeletedReason");
                    mHEListItem.status = resultTemp.optString("PostState");
                    mHEListItem.extra = resultTemp.optString("UniqueId");
                    mHEListItem.refreshable = resultTemp.optBoolean("IsRefresh");
                    mHEListItem.sortOrder = resultTemp.optInt("NeedPhoneAuth");
                    mHEListItem.privacy = resultTemp.optInt("status");
                    mHEListItem.timeStamp = resultTemp.optString("puid");
                    mHEListItem.renewable = resultTemp.optBoolean("payToRefresh");
                    // itemType is set only when view_times is present; otherwise it keeps the
                    // value MemberInfo starts with.
                    if (resultTemp.has("view_times")) {
                        mHEListItem.itemType = (resultTemp.optInt("view_times"));
                    }

                    postList.posts.add(mHEListItem);

                    i++;
                }
            } catch (Exception exp) {
                Logger.error("Parser", exp.getMessage(), exp);
                postListParser = null;
            }
        }

        return postListParser;
    }
}
