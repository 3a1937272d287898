/*
 * Serves three kinds of house-list request through one loader, choosing behaviour by the runtime
 * type of requestObj. GetXiaoquHouseListRequest pages from 1 and is parsed by its own response
 * class. GetRelatedHouseListRequest is treated as a single page. GetMapXiaoquHouseListRequest
 * pages from 0 and is parsed from JSON with PostPage.parseFrom. onLoadData sends the request held
 * in requestObj, and onHttpComplete branches on the same type check to build the PostPage, cache
 * its posts and report it with onLoadComplete. Callers must set requestObj before the first load.
 */
package com.oblalor.android.data.post;

import com.oblalor.android.data.cache.DataPreloader;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lib.net.SimpleResponse;
import com.oblalor.android.request.GetMapXiaoquHouseListRequest;
import com.oblalor.android.request.GetRelatedHouseListRequest;
import com.oblalor.android.request.GetXiaoquHouseListRequest;
import com.oblalor.android.response.GetRelatedHouseListResponse;
import com.oblalor.android.response.GetXiaoquHouseListResponse;

/**
 * 加载小区房源、相关房源和地图小区房源列表数据
 */
public class HousePostLoader extends DataPreloader implements RequestListener {

	/**
	 * Set by callers; if null or of any other type, onLoadData sends nothing and hasMoreData
	 * returns false.
	 */
	public Object requestObj;
	private boolean mHasMoreData = true;

    @Override
	public void onHttpComplete(RequestEntry request) {
		if (request.isCanceled) {
			return;
		}
		PostPage postPage = null;
		// The branch is chosen from requestObj but the reply object is cast, so the two must be of
		// the same request type or the cast throws.
		if (requestObj instanceof GetXiaoquHouseListRequest) {
			postPage = new PostPage();
			GetXiaoquHouseListRequest xiaoquHouseListRequest = (GetXiaoquHouseListRequest) request;
			GetXiaoquHouseListResponse response = new GetXiaoquHouseListResponse();
			response.setRequestEntry(request);
			response.parse();

			// 页码从1开始
			postPage.currentPage = xiaoquHouseListRequest.currentPage;
			int pageCount = getPageCount(response.totalCount, xiaoquHouseListRequest.pageSize);
			// Pages count from 1: if getPageCount returns 3, pages 1 and 2 report more data and
			// page 3 is the last.
			mHasMoreData = postPage.currentPage < ((pageCount - 1 + 1));

			postPage.isSuccess = response.isHttpSuccess();
			postPage.errmsg = response.getFriendlyErrMsg();
			postPage.isFirstPage = (xiaoquHouseListRequest.currentPage == 1);
			postPage.hasNextPage = mHasMoreData;
			postPage.loader = this;
			postPage.totalCount = response.totalCount;
			postPage.posts = response.posts;

		} else if (requestObj instanceof GetRelatedHouseListRequest) {
			postPage = new PostPage();
			GetRelatedHouseListResponse response = new GetRelatedHouseListResponse();
			response.setRequestEntry(request);
			response.parse();

			postPage.isSuccess = response.isHttpSuccess();
			postPage.errmsg = response.getFriendlyErrMsg();
			// Related houses come as one fixed page: always first, never a next page, and the
			// total is simply the number of posts returned.
			postPage.currentPage = 0;
			postPage.isFirstPage = true;
			postPage.hasNextPage = false;
			postPage.loader = this;
			postPage.totalCount = response.posts == null ? 0 : response.posts.size();
			postPage.posts = response.posts;
			mHasMoreData = false;
		} else if (requestObj instanceof GetMapXiaoquHouseListRequest) {
			GetMapXiaoquHouseListRequest searchRequest = (GetMapXiaoquHouseListRequest) request;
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

			// 页码从0开始
			postPage.currentPage = searchRequest.currentPage;
			int pageCount = getPageCount(postPage.totalCount, searchRequest.pageSize);
			// Zero-based paging as in CategoryPostLoader: if getPageCount returns 3, page 2 is the
			// last.
			mHasMoreData = postPage.currentPage < (pageCount - 1 + 0);
			postPage.isFirstPage = (searchRequest.currentPage == 0);
			postPage.hasNextPage = mHasMoreData;
			postPage.loader = this;
		}

		// postPage stays null only when requestObj matches no branch; the reply is then ignored
		// and no page is reported.
		if (postPage != null) {
			if (postPage.posts != null && postPage.posts.size() > 0) {
				PostCache.getInstance().cachePosts(getCacheKey(), postPage.posts);
			}
			onLoadComplete(postPage);
		}

	}

	@Override
	protected void onLoadData() {
		if (requestObj instanceof GetXiaoquHouseListRequest) {
			GetXiaoquHouseListRequest xiaoquHouseListRequest = (GetXiaoquHouseListRequest) requestObj;
			// Both paged requests raise their counter before sending, so each must start one below
			// its first page: 0 for the xiaoqu list, -1 for the map list. The related request is
			// sent unchanged each time.
			xiaoquHouseListRequest.currentPage++;
			ServiceClient.getInstance().issueRequestEntry(xiaoquHouseListRequest);
		} else if (requestObj instanceof GetRelatedHouseListRequest) {
			GetRelatedHouseListRequest relatedHouseListRequest = (GetRelatedHouseListRequest) requestObj;
			ServiceClient.getInstance().issueRequestEntry(relatedHouseListRequest);
		} else if (requestObj instanceof GetMapXiaoquHouseListRequest) {
			GetMapXiaoquHouseListRequest searchRequest = (GetMapXiaoquHouseListRequest) requestObj;
			searchRequest.currentPage++;
			ServiceClient.getInstance().issueRequestEntry(searchRequest);
		}
	}

	@Override
	public boolean hasMoreData() {
		// All three request types return the shared flag; any other requestObj means no data.
		if (requestObj instanceof GetXiaoquHouseListRequest) {
			return mHasMoreData;
		}
		if (requestObj instanceof GetRelatedHouseListRequest) {
			return mHasMoreData;
		}
		if (requestObj instanceof GetMapXiaoquHouseListRequest) {
			return mHasMoreData;
		}
		return false;
	}

	@Override
	public void invalidateData() {
		super.invalidateData();
		mHasMoreData = true;
	}

	@Override
	public String getCacheKey() {
		// The key is built from this loader's toString(), and posts from all three request types
		// are cached under it.
		return "xiaoqu_post_" + toString();
	}

}
