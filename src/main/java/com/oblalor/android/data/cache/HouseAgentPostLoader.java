/*
 * Pages a post list one-based through DataPreloader's prefetch. onLoadData asks for page pageIndex
 * + 1, and the response listener parses that page into a PostPage, sets its success and next-page
 * flags, and hands it to onLoadComplete. pageIndex moves forward only when the HTTP status is 0,
 * so a failed page is requested again on the next load.
 */
package com.oblalor.android.data.cache;

import com.oblalor.android.data.post.PostPage;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.serviceclient.ServiceClientLife;

import java.io.InputStream;

import org.json.JSONObject;

public class HouseAgentPostLoader extends DataPreloader {
	public static final int FIRST_PAGE = 1;
	public static final int PAGE_SIZE = 10;
	/**
	 * Last page received; it starts at 0, so the first request is for page 1.
	 */
	public int pageIndex;
	public int pageSize = PAGE_SIZE;
	public int listType;
	public int subcategoryId;
	public int xiaoquId;
	protected int mRequestingPageIndex = 0;
	protected boolean mHasMoreData = true;

	private RequestListener mRequestListener = new RequestListener() {
		@Override
		public void onHttpComplete(RequestEntry requestEntry) {
			PostPage page = null;
			// Any nonzero status builds an unsuccessful page below, without touching pageIndex or
			// mHasMoreData.
			if (requestEntry.statusCode == 0) {
				HouseAgentPostLoader.this.pageIndex = mRequestingPageIndex;
				try {
					String data = StreamUtil.getStringFromInputStream((InputStream) requestEntry.userData);
					JSONObject jsonObject = new JSONObject(data);
					int errCode = jsonObject.optInt("errCode", -1);
					if (errCode == 0) {
						page = PostPage.parseFrom(jsonObject.optJSONObject("page"));
					}
				} catch (Exception ignore) {
				}
				// Parse exceptions and a non-zero errCode both leave page null here, which marks
				// the page unsuccessful.
				if (page == null) {
					page = new PostPage();
					page.isSuccess = false;
				} else {
					page.isSuccess = true;
				}
				page.currentPage = mRequestingPageIndex;
				// An empty page ends paging even when the response reported success.
				if (page.posts == null || page.posts.size() == 0) {
					page.hasNextPage = false;
					HouseAgentPostLoader.this.mHasMoreData = false;
				} else {
					// With totalCount 25 and pageSize 10 there are 3 pages: on page 2, hasNextPage
					// and mHasMoreData are both true; on page 3, both are false.
					int pageCount = getPageCount(page.totalCount, HouseAgentPostLoader.this.pageSize);

					page.hasNextPage = hasMorePage(FIRST_PAGE, page.currentPage, pageCount);
					HouseAgentPostLoader.this.mHasMoreData = HouseAgentPostLoader.this.pageIndex < pageCount;
				}
			} else {
				page = new PostPage();
				page.currentPage = mRequestingPageIndex;
				page.isSuccess = false;
			}

			page.isFirstPage = mRequestingPageIndex == FIRST_PAGE;

			page.loader = HouseAgentPostLoader.this;
			onLoadComplete(page);
		}
	};

	@Override
	protected void onLoadData() {
		mRequestingPageIndex = pageIndex + 1;
		ServiceClientLife.getInstance().issueGetPostListRequest(listType, subcategoryId, xiaoquId,
		        mRequestingPageIndex, pageSize, mRequestListener);
	}

	@Override
	public String getCacheKey() {
		// Neither this class nor DataPreloader overrides toString, so the key differs for each
		// loader instance.
		return "house_agent_" + this.toString();
	}

	@Override
	public boolean hasMoreData() {
		return mHasMoreData;
	}

	@Override
	public void invalidateData() {
		super.invalidateData();
		// Lets loading resume after invalidation; pageIndex is kept, so the next request continues
		// after the last page received.
		mHasMoreData = true;
	}
}
