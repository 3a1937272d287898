/*
 * Applies a parsed post detail on the UI thread. It makes the first post the activity's post, then
 * reads commentOwnerInfo from the raw reply to fill the activity's commentInfo for some
 * categories. It finally calls initPostFetcher.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.comment.CommentPost;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PostContentDetailParseRunnable
    implements Runnable
{

    PostContentDetailParseRunnable(PostContentDetailHttpListener postcontentdetailhttplistener, PostListResult postlistresult, String s)
    {
        this.parent = postcontentdetailhttplistener;
        this.result = postlistresult;
        responseStr = s;
    }

    @Override
    public final void run()
    {
        // A null result, a code of 0 or no posts shows state 1 and returns before initPostFetcher.
        if(result == null || 0 == result.code || result.posts == null || result.posts.isEmpty()) {
            this.parent.activity.showState(1);
            return;
        }
        this.parent.activity.post = result.posts.get(0);
        this.parent.activity.post.extraFieldUpdated = true;
        try {
        	JSONObject jsonarray, jsonobj1;
            jsonarray = new JSONObject(responseStr);
        	JSONArray jsPosts,jsComments;
        	// Replies with a "posts" key read commentOwnerInfo from its first element, and other
        	// replies use the first element of "interviewData"; jsonobj1 stays null when the array
        	// is missing or empty.
        	if (jsonarray.has("posts")) {
        		jsPosts = jsonarray.optJSONArray("posts");
        		jsonobj1 = null;
                if ((jsPosts != null) && (jsPosts.length() > 0)){
                	jsonobj1 = jsPosts.optJSONObject(0).optJSONObject("commentOwnerInfo");
                }
        	} else {
        		jsComments = jsonarray.optJSONArray("interviewData");
        		jsonobj1 = null;
                if ((jsComments != null) && (jsComments.length() > 0)){
                	jsonobj1 = jsComments.optJSONObject(0).optJSONObject("commentOwnerInfo");
                }
        	}
        	
            // Category 7 with subcategory 1, 3 or 5 uses jsonobj1 directly, while categories 5, 2
            // and 3 read a further commentOwnerInfo nested inside it. commentInfo is replaced only
            // when the chosen object has CommentPost.commentFlagKey equal to 1.
            if(parent.activity.categoryId == 7 && (parent.activity.subCategoryId == 1 || parent.activity.subCategoryId == 3 || parent.activity.subCategoryId == 5)) {
            	if(jsonobj1 != null && jsonobj1.optInt(CommentPost.commentFlagKey) == 1) {
                    parent.activity.commentInfo = CommentPost.fromJson(jsonobj1);
                    // puid and owner phones come from the post, not from the comment JSON.
                    parent.activity.commentInfo.puid = parent.activity.post.getPuid();
                    parent.activity.commentInfo.ownerPhones = parent.activity.post.getPhone();
                }
            } else if(parent.activity.categoryId == 5) {
            	JSONObject jsonobj2 = jsonobj1 != null ? jsonobj1.optJSONObject("commentOwnerInfo") : null;
                if(jsonobj2 != null && jsonobj2.optInt(CommentPost.commentFlagKey) == 1) {
                    parent.activity.commentInfo = CommentPost.fromJson(jsonobj2);
                    parent.activity.commentInfo.puid = parent.activity.post.getPuid();
                    parent.activity.commentInfo.ownerPhones = parent.activity.post.getPhone();
                }
            } else if(parent.activity.categoryId == 2 || parent.activity.categoryId == 3) {
            	JSONObject jsonobj2 = jsonobj1 != null ? jsonobj1.optJSONObject("commentOwnerInfo") : null;
                if(jsonobj2 != null && jsonobj2.optInt(CommentPost.commentFlagKey) == 1) {
                    parent.activity.commentInfo = CommentPost.fromJson(jsonobj2);
                    parent.activity.commentInfo.puid = parent.activity.post.getPuid();
                    parent.activity.commentInfo.ownerPhones = parent.activity.post.getPhone();
                    String s = parent.activity.post.getValueByName("credibility");
                    // Example: a credibility of "85" gives creditRate 85 and an empty value gives
                    // 0; a non-numeric value throws NumberFormatException after commentInfo is
                    // set, leaving creditRate as fromJson left it.
                    parent.activity.commentInfo.creditRate = TextUtils.isEmpty(s) ? 0 : Integer.valueOf(s).intValue();
                }
            }
        } catch(JSONException jsonexception) {
        	jsonexception.printStackTrace();
        } catch(NumberFormatException numberformatexception) {
        	numberformatexception.printStackTrace();
        }
        this.parent.activity.initPostFetcher();
    }

    final PostContentDetailHttpListener parent;
    final PostListResult result;
    final String responseStr;
}
