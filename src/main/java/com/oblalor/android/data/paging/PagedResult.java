package com.oblalor.android.data.paging;

import java.util.Vector;

/**
 * One page of items; index stays -1 until a page is assigned.
 */
public final class PagedResult {
	/**
	 * 项目集合
	 */
	public Vector items;

	/**
	 * 分页索引
	 */
	public int index = -1;

	/**
	 * Result code of the page request: -1 no results, -2 and -3 network errors
	 */
	public int resultCode = 0;

	/**
	 * 是否表示刷新
	 */
	public boolean refreshing = false;

	public int mode = 1; // 加载模式
	
	public boolean firstPage = false; // 是否为第一页
}
