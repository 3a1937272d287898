/*
 * Turns a GetPostList response into a PostActionResult for HouseAgentLoader. It advances the
 * loader's paging state and hands the result to setData, which may trigger the next page load. A
 * transport failure leaves loadedPage unchanged, so the next load asks for the same page again.
 */
package com.oblalor.android.data.paging;

import com.oblalor.android.data.post.PostActionResult;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class HouseAgentHttpListener implements HttpCompleteListener {
	final HouseAgentLoader owner;

	HouseAgentHttpListener(HouseAgentLoader houseAgentPostsLoader) {
		owner = houseAgentPostsLoader;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
		PostActionResult result;
		if (task.resultCode == 0) {
			// Set on any transport success, even if parsing fails below.
			owner.loadedPage = owner.requestPage;
			result = null;
			try {
				String jsonString = StreamUtils.readString((InputStream) task.body);
				JSONObject root = new JSONObject(jsonString);
				result = null;
				// Only errCode 0 yields parsed items. A missing code counts as -1, and that
				// response becomes a failure result.
				if (root.optInt("errCode", -1) == 0)
					result = PostActionResult.parse(root.optJSONObject("page"));
			} catch (Exception e) {
				result = null;
			}
			if (result == null) {
				result = new PostActionResult();
				result.success = false;
			} else {
				result.success = true;
			}
			result.index = owner.requestPage; 
			
			if (result.items == null || result.items.size() == 0){
				result.hasMore = false;
				
				// api返回空
				owner.hasMore = false;
			} else {
				// E.g. total 25 and pageSize 10 give 3 pages: after page 2 hasMore stays true, and
				// after page 3 it turns false.
				int pageCount = AbstractDataLoader.pageCount(result.total, owner.pageSize);	
				result.hasMore = result.index < pageCount;
				
				// 是否需要继续请求，页面从1开始
				owner.hasMore = owner.loadedPage < pageCount;
			}
		} else {
			result = new PostActionResult();
			result.index = owner.requestPage;
			result.success = false;
		}
		// Only page 1 counts as a refresh. The duplicated flags are filled so every field a
		// consumer might read agrees.
		result.refreshing = owner.requestPage == 1;
		result.owner = result.loader = owner;
		result.succeeded = result.success;
		result.refresh = result.isRefresh = result.isFirstPage = result.refreshing;
		owner.setData(result);
	}
}
