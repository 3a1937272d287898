package com.oblalor.android.data.paging;

import java.util.Vector;

/**
 * One page of items; loadState stays -1 until a page is assigned.
 */
public final class PagedResult {
	/**
	 * 项目集合
	 */
	public Vector items;

	/**
	 * 0 while more pages can load, 3 once the last page is in
	 */
	public int loadState = -1;

	/**
	 * Result code of the page request: -1 no results, -2 and -3 network errors
	 */
	public int resultCode = 0;

	/**
	 * 是否表示刷新
	 */
	public boolean refreshing = false;

	public int moreViewState = 1; // “更多”视图的显示状态
	
	public boolean firstPage = false; // 是否为第一页
}
