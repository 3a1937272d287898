/*
 * Result handler for a post-detail request made before editing. It clears loading state with
 * message 260 and the progress dialog, then parses the response and keeps its first post as
 * smsPost. It then starts the publish flow for that post's category and subcategory, passing 5 and
 * request code 102.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.data.datamodel.CategoryMeta;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.publish.control.PubPublishLauncher;

import java.io.InputStream;

final class PostDetailCallback extends RequestHandler
{
	final MemberCenterPostContentActivity activity;
	final CategoryMeta post;

	PostDetailCallback(MemberCenterPostContentActivity activity, CategoryMeta post)
	{
		this.activity = activity;
		this.post = post;
	}

	@Override
	public final void onTaskResult(HttpTask task)
	{
		if (this.activity.isFinishing())
			return;
		this.activity.handler.sendEmptyMessage(260);
		this.activity.dismissProgressDialog();
		if (task.resultCode != 0)
			this.activity.toast("下载数据失败，请检查网络！");
		else
		{
			PostListResult result = ApiResponseParser.parsePostFromStream((InputStream)task.body);
			// A null result, a zero count, a null post list and an empty post list all end in the
			// same toast.
			if ((result == null) || (result.count == 0) || (result.posts == null) || (result.posts.isEmpty()))
				this.activity.toast("无法获得帖子详情");
			else
			{
				this.activity.smsPost = result.posts.get(0);
				if (this.activity.smsPost != null)
				{
					int rank = this.post.getRank();
					// The flag comes from the rank of the post given to the constructor, not of
					// the freshly loaded smsPost: rank 5, 6 or 8 gives false, and rank 3 gives
					// true.
					boolean flag = (rank != 5) && (rank != 6) && (rank != 8);
					PubPublishLauncher launcher = new PubPublishLauncher(this.activity, this.activity.smsPost.getCategoryId(), this.activity.smsPost.getSubCategoryId(), 5, this.activity.smsPost, flag);
					// Set before startPublish so that launch carries code 102.
					launcher.setRequestCode(102);
					launcher.startPublish();
				}
				else
					this.activity.toast("无法获得帖子详情");
			}
		}
	}
}
