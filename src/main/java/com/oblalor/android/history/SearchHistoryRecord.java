/*
 * Holds one search history row: category, keyword and insertion time.
 */
package com.oblalor.android.history;

public class SearchHistoryRecord {

	/** Search 最多保存的历史记录数 */
	public static int MAX_SEARCH_HISTORY = 50;

	public int mCategoryId;

	public String mKeyword;

	public long mAddTime;
}
