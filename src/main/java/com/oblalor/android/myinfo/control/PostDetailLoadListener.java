/*
 * Handles a post-detail load and reports to the activity's handler with one of three messages: 257
 * with the result code on a failed request, 258 with an error text when no post came back, or 259
 * carrying the first post. Before sending 259, it sets activity.categoryId from that post, copies
 * viewTimes into the post, and sets its jobs type.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.api.ApiResponseParser;

import java.io.InputStream;

final class PostDetailLoadListener
	implements HttpCompleteListener
{
	final MemberCenterPostContentActivity activity;

	PostDetailLoadListener(MemberCenterPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(HttpTask task)
	{
		if (this.activity.isFinishing())
			return;
		// Any nonzero result code stops here and the body is never parsed.
		if (task.resultCode != 0)
		{
			Message failedMessage = new Message();
			failedMessage.what = 257;
			failedMessage.arg1 = task.resultCode;
			this.activity.handler.sendMessage(failedMessage);
			return;
		}
		PostListResult localPostListResult = ApiResponseParser.parsePostFromStream((InputStream)task.body);
		if ((localPostListResult == null) || (localPostListResult.count == 0) || (localPostListResult.posts == null) || (localPostListResult.posts.isEmpty()))
		{
			Message errorMessage = new Message();
			errorMessage.what = 258;
			errorMessage.obj = "无法获得帖子详情";
			this.activity.handler.sendMessage(errorMessage);
			return;
		}
		GJMessagePost post = localPostListResult.posts.get(0);
		this.activity.categoryId = post.getCategoryId();
		// -1 means viewTimes is not set; any other value, 0 included, is stored as text, so 12
		// becomes "12".
		if (this.activity.viewTimes != -1)
			post.put("view_times", String.valueOf(this.activity.viewTimes));
        // Categories 8 and 11 set jobs type 2. A from of extra_from_agent then sets 3, and that
        // wins because its check runs second.
        if ((this.activity.categoryId == 8) || (this.activity.categoryId == 11))
            post.setJobsType(2);
		if ((this.activity.from != null) && (this.activity.from.equals("extra_from_agent")))
			post.setJobsType(3);
		Message loadedMessage = new Message();
		loadedMessage.what = 259;
		loadedMessage.obj = post;
		this.activity.handler.sendMessage(loadedMessage);
	}
}
