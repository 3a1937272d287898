/*
 * Handles the extra-information reply for the post shown in PostContentActivity. onHttpComplete
 * parses the JSON body, stores the extra fields on the post, and for some category ids builds the
 * activity's commentInfo from commentOwnerInfo. It then replaces task.body with the post and
 * passes the task to the base class. onTaskResult treats a GJMessagePost body as success: it shows
 * the detail and then refreshes the contact buttons. Any other body counts as an error.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

final class PostContentInfoCallback extends RequestHandler {

	final String puid;
	final PostContentActivity activity ;

	PostContentInfoCallback(PostContentActivity activity, String puid) {
		super();
		this.activity = activity;
		this.puid = puid;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
		// The user may have moved to another post since the request, so a reply for a different
		// puid is dropped without calling the base class.
		if (activity.post.getPuid().equals(puid) == false) {
			return;
		}
		// On a nonzero code or a non-stream body, the task reaches the base class unchanged, and
		// onTaskResult would take its error branch unless the body already is a GJMessagePost.
		if (task.resultCode == 0 && task.body instanceof InputStream) {
			try {
				String moreInfoJson = "";
				String thumbPics = "";
				String userStatus = "";

				InputStream is = (InputStream) task.body;

				moreInfoJson = StreamUtils.readString(is);

				JSONObject jsonObject = new JSONObject(moreInfoJson);
				// If "data" is missing or any read below throws, the inner catch skips
				// saveExtraInfo but parsing goes on, and jsonObject stays the root object for the
				// commentOwnerInfo lookup.
				try {
					JSONObject moreInfoObject = jsonObject
							.getJSONObject("data");
					// the owner info below is read from the "data" object
					jsonObject = moreInfoObject;
					thumbPics = moreInfoObject.optString("ThumbImageUrls");
					userStatus = moreInfoObject.optString("UserStatus");
					String view_times = moreInfoObject.optString("view_times");
					String description = moreInfoObject
							.optString("description");
					String avgPrice = moreInfoObject.optString("avg_price");

					JSONArray relatedPostsObj = moreInfoObject
							.optJSONArray("relatedPosts");
					String others_in_same_community_size = "";

					JSONObject moreSimilarPosts = moreInfoObject
							.optJSONObject("moreSimilarPosts");

					if (moreInfoObject.has("xiaoqu_house_num")) {
						others_in_same_community_size = moreInfoObject
								.optString("xiaoqu_house_num");
					}
					// Stays -1 when nearby_recommend is absent; a non-integer value throws into
					// the inner catch.
					int nearby_pos = -1;
					if (moreInfoObject.has("nearby_recommend")) {
						nearby_pos = moreInfoObject.getInt("nearby_recommend");
					}

					// The unit is added only to a real value; an empty string or the literal
					// "null" passes through unchanged. For example, "5000" becomes "5000元/㎡".
					if (avgPrice != null && avgPrice.length() > 0
							&& !avgPrice.equals("null")) {
						avgPrice = avgPrice + "元/㎡";
					}
					activity.post.saveExtraInfo(thumbPics,
							userStatus, view_times, description, avgPrice,
							relatedPostsObj, moreSimilarPosts,
							others_in_same_community_size, nearby_pos);
				} catch (Exception e) {
					Logger.debug("ganji", e.getMessage());
				}
				// This is set even when the extra info failed to parse, so the post still counts
				// as loaded.
				task.body = activity.post;

				// commentInfo is built only for category 7 with subcategory 1, 3 or 5, for
				// category 5, and for categories 2 and 3. It also requires commentOwnerInfo to
				// carry flag value 1; otherwise the previous commentInfo is left in place.
				if (activity.categoryId == 7
						&& (activity.subCategoryId == 1
						|| activity.subCategoryId == 3 || activity.subCategoryId == 5)) {
					// 看看是否有鼓励通话的信息
					JSONObject commentOwnerInfo = jsonObject
							.optJSONObject("commentOwnerInfo");
					if (commentOwnerInfo != null
							&& commentOwnerInfo
									.optInt(CommentPost.commentFlagKey) == 1) {

						activity.commentInfo = CommentPost
								.fromJson(commentOwnerInfo);
						activity.commentInfo.puid = activity.post.getPuid();
						activity.commentInfo.ownerPhones = activity.post.getPhone();
					}
				} else if (activity.categoryId == 5) {
					JSONObject commentOwnerInfo = jsonObject
							.optJSONObject("commentOwnerInfo");
					if (commentOwnerInfo != null
							&& commentOwnerInfo
									.optInt(CommentPost.commentFlagKey) == 1) {

						activity.commentInfo = CommentPost
								.fromJson(commentOwnerInfo);
						activity.commentInfo.puid = activity.post.getPuid();
						activity.commentInfo.ownerPhones = activity.post.getPhone();
					}
				} else if (activity.categoryId == 2 || activity.categoryId == 3 ) {
					JSONObject commentOwnerInfo = jsonObject
							.optJSONObject("commentOwnerInfo");
					if (commentOwnerInfo != null
							&& commentOwnerInfo
									.optInt(CommentPost.commentFlagKey) == 1) {
						activity.commentInfo = CommentPost
								.fromJson(commentOwnerInfo);
						activity.commentInfo.puid = activity.post.getPuid();
						activity.commentInfo.ownerPhones = activity.post.getPhone();
						String creditStr = activity.post
								.getValueByName("credibility");
						// An empty or missing credibility becomes 0. A non-numeric one throws into
						// the outer catch, which leaves commentInfo built but without credibility.
						int credit = TextUtils.isEmpty(creditStr) ? 0
								: Integer.valueOf(creditStr);
						activity.commentInfo.credibility = credit;
					}

				}
			} catch (Exception e) {
				Logger.debug("ganji", e.getMessage());
			}
		}
		super.onHttpComplete(task);
	}

	@Override
	public final void onTaskResult(HttpTask task) {
		// After a successful read, onHttpComplete placed the post in task.body, so this type check
		// chooses between success and error.
		if (task.body instanceof GJMessagePost) {
			activity.showPostDetail();
			// runOnUiThread runs the refresh at once if this is the UI thread, and queues it
			// otherwise.
			activity.runOnUiThread(new PostContentRefreshTask(this));
		} else {
			activity.showLoadErrorDialog();
		}
	}

}
