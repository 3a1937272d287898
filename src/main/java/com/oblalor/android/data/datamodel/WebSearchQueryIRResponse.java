/*
 * Public-field holder, with no logic, for the result of the jump signal. webSearchCounts holds
 * GJCategorySummary entries for the per-subcategory counts, and the jump fields name a single
 * category and subcategory.
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

/**
 * 解析jump signal协议的产物
 * 
 * 形如：{"jump":false} 或者 {"jump":true,"categoryName":"房产租房","webSearchCounts":[{"count":
 * 15201,"subcategoryId":1},{"count":11797,"subcategoryId":3
 * },{"count":120980,"subcategoryId"
 * :5},{"count":12877,"subcategoryId":12},{"count":4099,"subcategoryId":2}],
 * "categoryId":1}]
 * 
 * */
public class WebSearchQueryIRResponse {

	public boolean jump;

	public int jumpSubcategoryId;

	public String jumpSubcategoryName;

	public int jumpCategoryId;

	public String jumpCategoryName;

	public Vector<GJCategorySummary> webSearchCounts;
}
