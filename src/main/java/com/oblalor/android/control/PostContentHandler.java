/*
 * Dispatches messages for the post content screen by their what code, acting on shared
 * PostContentActivity fields. Code 3 shows or dismisses the loading dialog. Code 4 stores a page
 * type and schedules a hint, and code 7 stores and renders a fetched post. Code 8 starts a post
 * request, whose reply PostContentRssHttpListener sends back to activity.uiHandler as a 4, 7 or 8
 * message. The two large codes open comments or record call statistics.
 */
package com.oblalor.android.control;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.oblalor.android.GJApplication;
import com.oblalor.android.StringRes;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.rss.data.RssDataHelper;

import java.util.HashMap;

final class PostContentHandler extends Handler {

	final PostContentActivity activity ;

	PostContentHandler(PostContentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// Messages can still arrive after the activity starts finishing; returning here keeps them
		// away from its views and from opening a dialog on it.
		if (activity.isFinishing())
			return;

		switch (msg.what) {
		case 4:
			// arg1 is whatever the sender put there; PostContentRssHttpListener sends its nonzero
			// HTTP result code.
			activity.pageType = msg.arg1;

			activity. delayShowHint() ;

			break;

		case 3:

			// arg1 == 0 shows the dialog; any other value dismisses it.
			if (msg.arg1 == 0) {
				// The dialog is built only once and then reused; a cancel goes to
				// PostContentCancelListener.
				if (activity.progressDialog == null) {
					activity.progressDialog = ProgressDialog.show(activity, "", activity
							.getString(StringRes.loading),
							true);
					activity.progressDialog.setCancelable(true);
					activity.progressDialog
							.setOnCancelListener(new PostContentCancelListener(this));
				}

				activity.progressDialog.show();

			} else {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					// Clearing the field makes the next show build a fresh dialog.
					activity.progressDialog = null;
				}
			}

			break;

		case 7:
			if (msg.obj instanceof GJMessagePost) {
				activity.post = (GJMessagePost) msg.obj;
				// isDetail is set before updatePost is called, so that call sees it true. The post
				// is written to file only when updatePost returns non-null, but it is rendered
				// either way.
				activity.rssChannel.isDetail = true;

				if (RssDataHelper.updatePost(activity.mContext, activity.rssChannel) != null)
					activity.post.saveToFile(activity.mContext, "rss", activity.rssChannel.subscriber,
							activity.rssChannel.postID);

				activity.renderPost();
			}
			break;

		case 8:
			if (!activity.bannerShown) {
				activity.showState(2);

				ApiRequestSender.getInstance();
				HttpCompleteListener listener = new PostContentRssHttpListener(this);
				final String uuid = DeviceUtil.getUUID();

				// A non-negative majorCategoryID is sent as is; otherwise the post's own
				// subcategory is sent. The area id is cityScriptID * 100 + districtID, so city 12
				// and district "3" give 1203. With no rssItem, state 1 is shown and nothing is
				// requested.
				if (activity.rssItem != null
						&& activity.rssItem.majorCategoryID.intValue() >= 0) {
					ApiRequestSender.requestPost(activity.mContext, listener, activity.rssItem.cityScriptID
							.intValue()
							* 100 + Integer.parseInt(activity.rssItem.districtID),
							activity.rssItem.categoryID.intValue(),
							activity.rssItem.majorCategoryID.intValue(),
							activity.rssChannel.postID, null, uuid);
				} else if (activity.rssItem != null) {

					int subcategory = activity.post.getSubCategoryId() ;

					ApiRequestSender.requestPost(activity.mContext, listener, activity.rssItem.cityScriptID
							.intValue()
							* 100 + Integer.parseInt(activity.rssItem.districtID),
							activity.rssItem.categoryID.intValue(), subcategory ,
							activity.rssChannel.postID,
							null, uuid);
				} else {
					activity.showState(1);
				}
			} else {
				activity.showState(1);
			}

			break;

		case 33554431:
			activity.openCalledComments();
			break;

		case 33554433:
			int duration = msg.arg1;

			Logger.debug("ganji", "duration:" + duration);

			StringBuilder sb = new StringBuilder();
			HashMap<String, String> params = new HashMap<String, String>();

			// The string starts as "categoryId,subCategoryId," and is reused for both events.
			sb.append(activity.categoryId).append(",").append(activity.subCategoryId)
					.append(",");
			// 通话量
			if (duration > 0) {

				// When fromType is 38, the puid comes from the activity field rather than the
				// post.
				if (activity.fromType == 38) {
					sb.append("" + activity.puid);
				} else {
					sb.append("" + activity.post.getPuid());
				}

				GJApplication.getInstance().trackEvent(876, sb.toString());

				params.put("大类ID", "" + activity.categoryId);
				params.put("小类ID", "" + activity.subCategoryId);

				DensityUtil2.onEvent(activity,
						"bn_classify_details_tel_jt",
						params);
			}
			// 通话时长
			sb.delete(sb.lastIndexOf(",") + 1, sb.length());
			// The delete above drops everything after the last comma, so the duration replaces the
			// puid. With category 7, subcategory 1, puid "abc" and duration 30, event 876 gets
			// "7,1,abc" and event 877 gets "7,1,30". With duration 0 nothing is appended first,
			// and the result is "7,1,0".
			sb.append(duration);

			GJApplication.getInstance().trackEvent(877, sb.toString());// 通话时长

			// The same map is reused, so these puts overwrite the category keys and add the
			// duration.
			params.put("大类ID", "" + activity.categoryId);
			params.put("小类ID", "" + activity.subCategoryId);
			params.put("通话时长", "" + duration);

			DensityUtil2.onEvent(activity,
					"bn_classify_details_tel_time",
					params);
			break;
		}
	}
}
