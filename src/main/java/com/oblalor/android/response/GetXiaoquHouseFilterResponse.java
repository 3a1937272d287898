/*
 * Builds the filter menus for a housing list: a price filter and a room-layout filter always, plus
 * an area filter when the request's subcategory is 5. Each filter's options come from the keys and
 * values of a JSON object in the reply, with a leading "不限" option, sorted by numeric value.
 * isSuccess needs the "success" flag and a non-null filters list, which any parse exception
 * clears.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.datamodel.Filter;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.lib.net.SimpleResponse;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.request.GetXiaoquHouseFilterRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class GetXiaoquHouseFilterResponse extends SimpleResponse {
	public static final String FIELD_PRICE = "price";
    public static final String FIELD_HUXING = "huxing";
    public static final String FIELD_AREA = "area";

	public ArrayList<Filter> filters;
	/**
	 * Shared across instances and keyed "cityDomain-subcategoryId"; getCacheFilters only reads it.
	 */
	private static HashMap<String, ArrayList<Filter>> staticCache = new HashMap<String, ArrayList<Filter>>();
	
	@Override
	public void parse() {
		if (isHttpSuccess()) {
			String plainStr = getPlainText();
			try {
				JSONObject jsonObject = new JSONObject(plainStr);
				mApiSuccess = jsonObject.optInt("success", 0) == 1;
				if (mApiSuccess) {
					filters = new ArrayList<Filter>();
					// mRequestEntry must be a GetXiaoquHouseFilterRequest. Any other type throws
					// here, and the catch sets filters to null.
					GetXiaoquHouseFilterRequest request=(GetXiaoquHouseFilterRequest) mRequestEntry;
					JSONObject priceFilter = optJavascriptProperty(jsonObject, "data.HousingVars.getUrlPriceRange", (JSONObject) null);					
					Filter f1 = new Filter();
					f1.fieldName = FIELD_PRICE;
					// Subcategory 5 gets the "售价" label, and every other subcategory gets the "租金"
					// label.
					f1.label = request.subcategoryId == 5 ? "售价" : "租金";
					f1.filterItems = getFilterItemsFrom(priceFilter, f1);
					filters.add(f1);
					JSONObject huxingFilter = optJavascriptProperty(jsonObject, "data.HousingVars.HUXING_SHI_SEARCH", (JSONObject) null);
					f1 = new Filter();
					f1.fieldName = FIELD_HUXING;
					f1.label = "户型";
					f1.filterItems = getFilterItemsFrom(huxingFilter, f1);
					filters.add(f1);
					if (request.subcategoryId == 5) {
						JSONObject areaFilter = optJavascriptProperty(jsonObject, "data.HousingVars.AREA_TYPE_IN_URL", (JSONObject) null);
						f1 = new Filter();
						f1.fieldName = FIELD_AREA;
						f1.label = "面积";
						f1.filterItems = getFilterItemsFrom(areaFilter, f1);
						filters.add(f1);
					}
				}
			} catch (Exception e) {
				filters = null;
			}
		}
	}

	private boolean mApiSuccess;

	@Override
	public boolean isSuccess() {
		return isHttpSuccess() && mApiSuccess && filters != null;
	}

	/**
	 * 从filter子json中提取label和key，生成filter项列表
	 * 
	 * @param jsonObject
	 * @param filter
	 * @return
	 */
	private ArrayList<FilterItem> getFilterItemsFrom(JSONObject jsonObject, Filter filter) {
		ArrayList<FilterItem> filterItems = new ArrayList<FilterItem>();
		FilterItem unlimited = new FilterItem("不限", "-1", filter.fieldName);
		filterItems.add(unlimited);
		// A null object, meaning the section is absent from the reply, throws here, and parse
		// turns that into a null filters list.
		for (Iterator<String> it = jsonObject.keys(); it.hasNext();) {
			String key = it.next();
			// The JSON value is passed first and the key second, in the same order as "不限" and
			// "-1" above.
			FilterItem filterItem = new FilterItem(jsonObject.optString(key, ""), key, filter.fieldName);
			filterItems.add(filterItem);
		}
		Collections.sort(filterItems, new Comparator<FilterItem>() {
			@Override
			public int compare(FilterItem object1, FilterItem object2) {
				// Compares values as integers, with 0 as the fallback given to
				// StringUtil.parseInt. For example, values "3" and "10" order as 3 then 10,
				// whereas string order would put "10" first.
				return StringUtil.parseInt(object1.value, 0) - StringUtil.parseInt(object2.value, 0);
			}
		});
		return filterItems;
	}
	
	/**
	 * 获取缓存的filters
	 * 
	 * @param cityDomain 城市英文名
	 * @param subcategoryId
	 * @return 如有则返回缓存的filters, 否则返回null
	 */
	public static ArrayList<Filter> getCacheFilters(String cityDomain, int subcategoryId) {
	    // For cityDomain "x" and subcategory 5 the key is "x-5"; an absent key returns null.
	    String key = cityDomain + "-" + subcategoryId;
	    return staticCache.get(key);
	}
}
