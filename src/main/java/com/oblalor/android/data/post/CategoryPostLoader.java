/*
 * Loads a post search one page at a time and hands each page to the DataPreloader base. The
 * constructor registers this loader as the request's listener. onLoadData moves the request to the
 * next page and sends it through ServiceClient, and the reply arrives in onHttpComplete. There the
 * response becomes a PostPage, the loader works out whether more pages remain, stores the last
 * post's timestamp on the request, caches the posts and reports the page with onLoadComplete. Both
 * paths change the one shared request, so its page counter and timestamp carry from one load to
 * the next.
 */
package com.oblalor.android.data.post;

import com.oblalor.android.data.cache.DataPreloader;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lib.net.SimpleResponse;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.request.SearchPostsByJson2Request;

/**
 * 加载二手信息数据、招聘信息、出售信息
 */
public class CategoryPostLoader extends DataPreloader implements RequestListener {

	private SearchPostsByJson2Request mRequest;
	/**
	 * Starts true so the first load may run; invalidateData sets it back to true.
	 */
	private boolean mHasMoreData = true;

	public CategoryPostLoader(SearchPostsByJson2Request request) {
		mRequest = request;
		mRequest.setRequestListener(this);
	}

	public SearchPostsByJson2Request getRequest() {
		return mRequest;
	}

    @Override
	public void onHttpComplete(RequestEntry request) {
		// A canceled request yields no page and leaves the paging state unchanged.
		if (request.isCanceled) {
			return;
		}

		PostPage postPage = null;
		SearchPostsByJson2Request searchRequest = (SearchPostsByJson2Request) request;

		SimpleResponse response = new SimpleResponse();
		response.setRequestEntry(searchRequest);

		// 成功返回
		if (response.isHttpSuccess()) {
			String responseText = response.getPlainText();
			postPage = PostPage.parseFrom(responseText);
		}

		// 失败返回
		if (postPage == null) {
			postPage = new PostPage();
			postPage.isSuccess = false;
			postPage.errmsg = "请求失败";
		} else {
			postPage.isSuccess = response.isHttpSuccess();
			postPage.errmsg = response.getFriendlyErrMsg();
		}

		postPage.currentPage = searchRequest.currentPage;
		int pageCount = getPageCount(postPage.totalCount, searchRequest.pageSize);
		// 页码从0开始
		mHasMoreData = searchRequest.currentPage < (pageCount - 1 + 0);
		postPage.isFirstPage = (searchRequest.currentPage == 0);
		postPage.hasNextPage = mHasMoreData;
		postPage.loader = this;

		if (postPage.posts != null && postPage.posts.size() > 0) {
			// The last post's post_at_stamp minus one is stored on the shared request, so the next
			// page request carries it.
			String lastTimestamp = postPage.posts.get(postPage.posts.size() - 1).getValueByName("post_at_stamp");
			mRequest.timestampOfLastPost = StringUtil.parseInt(lastTimestamp, 0) - 1;

			PostCache.getInstance().cachePosts(getCacheKey(), postPage.posts);
		}

		onLoadComplete(postPage);
	}

	@Override
	protected void onLoadData() {
		// The counter is raised before sending, so to get page 0 first the request's currentPage
		// must start at -1.
		mRequest.currentPage++;
		ServiceClient.getInstance().issueRequestEntry(mRequest);
	}

	@Override
	public boolean hasMoreData() {
		return mHasMoreData;
	}

	@Override
	public void invalidateData() {
		super.invalidateData();
		mHasMoreData = true;
	}

	@Override
	public String getCacheKey() {
		return mRequest.getCacheKey();
	}

}
