/*
 * Holds one saved filter choice; FilterHistoryAdapter reads its city name, subcategory name and
 * the applied filters keyed by field name.
 */
package com.oblalor.android.history;

import com.oblalor.android.data.datamodel.FilterItem;

import java.util.HashMap;

public class FilterHistoryRecord {
	public String mCityId;
	public String mCityName;
	public int mCategoryId;
	public String mSubCategoryId;
	public String mSubCategoryName;
	public HashMap<String, FilterItem> mAppliedFilters;
}
