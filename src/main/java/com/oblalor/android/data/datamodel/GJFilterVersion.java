/*
 * Holds one category's list of search filters, built from a JSON object or read from a binary
 * stream, and saved or loaded as a file under a per-city directory. Callers get derived lists from
 * it: the stored filters with a free-text keyword filter added, optionally after a "latlng"
 * distance filter. appliedFilterVersion holds the previous selection. getLatlngFilter reads that
 * selection back, and createSelectedIndexes turns it into item positions stored in its
 * currentSelectedIndexes map, which getSelectedIndex then reads. fillinEmptyFilter fills an empty
 * "majorScriptIndex" filter from cached tag data or the latest category list, or removes it when
 * nothing is found.
 */
package com.oblalor.android.data.datamodel;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.datamode.Serialized;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.secondhand.data.SecondhandFirstTagItem;
import com.oblalor.android.secondhand.data.SecondhandSecondTagItem;
import com.oblalor.android.secondhand.data.SecondhandSecondTagSubItem;
import com.oblalor.android.secondhand.data.SecondhandTagResult;
import com.oblalor.android.secondhand.data.SecondhandTagVersion;
import com.oblalor.android.secondhand.data.SecondhandThirdTagItem;
import com.oblalor.android.secondhand.data.SecondhandThirdTagSubItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GJFilterVersion implements Serialized, Serializable {
	private static final long serialVersionUID = -2770698747415218213L;

	/**
	 * Type codes for getSelectedIndex. TYPE_DISTRICT and TYPE_STREET are consulted only for the
	 * "district_id" field, and TYPE_EDIT_TEXT returns the stored text as is instead of a parsed
	 * index.
	 */
	public static final int TYPE_DISTRICT = 0;
	public static final int TYPE_STREET = 1;
	public static final int TYPE_SPINEER_OTHER = 2;
	public static final int TYPE_EDIT_TEXT = 3;
	

	/**
	 * -1 means unset. The JSON constructor sets this through optInt without a fallback, so a
	 * missing "cid" gives 0, while subCategoryId passes -1 as the fallback for "msi".
	 */
	public int categoryId = -1;
	public int subCategoryId = -1;
	public String baseTagForSecondHand="-1";
	/**
	 * Set only from a non-empty "v" value. When "v" is absent, the JSON constructor stops early,
	 * leaving both ids at -1 and no filters.
	 */
	public String versionId;
	public String keyword;
	
	
	/**
	 * The previously applied selection. getLatlngFilter reads only its first filter, and
	 * createSelectedIndexes writes item positions into its currentSelectedIndexes.
	 */
	public GJFilterVersion appliedFilterVersion;

	/**
	 * setFilters can replace this with any vector, including null. The methods here check for
	 * null, and addFilter recreates it.
	 */
	private Vector<GJFilter> filters = new Vector<GJFilter>();
	/**
	 * Keys are field names, except that "district_id" uses the keys "district" and "street".
	 * Values are item indexes stored as strings, or raw text for edit-text fields.
	 */
	public HashMap<String, String> currentSelectedIndexes = new HashMap<String, String>();
	public boolean isAddRssSecondCategory;
	
	/**
	 * Names come back in getFilterItems order, so array position equals item index. For example,
	 * items A, B, C give {A, B, C}, and an empty item list gives an empty array.
	 */
	public static String[] getFilterItemStrList(GJFilter gjFilter) {
		String[] ss = null;
		Vector<GJFilterItem> filterItemList = gjFilter.getFilterItems();
		ss = new String[filterItemList.size()];
		int i = 0;
		for (GJFilterItem gjFilterItem : filterItemList) {
			ss[i] = gjFilterItem.getName();
			++i;
		}
		return ss;
	}

	/**
	 * Linear search that returns the first filter whose field name equals fieldName. Returns null
	 * for a null list or when nothing matches.
	 */
	public static GJFilter findFilter(String fieldName,
			Vector<GJFilter> filterList) {
		GJFilter gjFilter = null;
		if (filterList!=null) {
			for (GJFilter filter : filterList) {
				if (filter.getFieldName().equals(fieldName)) {
					gjFilter = filter;
					break;
				}
			}
		}
		return gjFilter;
	}
	
	/**
	 * Removes only the first match. The break right after remove also keeps the loop from reading
	 * past the shortened list with the old size.
	 */
	public static void removeFilter(String fieldName,
			Vector<GJFilter> filterList) {
		if (filterList!=null) {
			int size = filterList.size();
			for (int i = 0; i < size; i++) {
				GJFilter filter = filterList.get(i);
				if (filter.getFieldName().equals(fieldName)) {
					filterList.remove(i);
					break;
				}
			}
		}
	}

	public GJFilterVersion() {
	}

	/**
	 * Each object in the "fs" array becomes a GJFilter, added in array order. Entries that are not
	 * objects are skipped.
	 */
	public GJFilterVersion(JSONObject gjFilterJson) {
		if (gjFilterJson != null) {
			String v = gjFilterJson.optString("v");
			if (!TextUtils.isEmpty(v)) {
				versionId = v;
			} else {
				return;
			}

			categoryId = gjFilterJson.optInt("cid");
			subCategoryId = gjFilterJson.optInt("msi", -1);
			
			JSONArray filterArray = gjFilterJson.optJSONArray("fs");
			if (filterArray != null && filterArray.length() > 0) {
				int count = filterArray.length();
				for (int i = 0; i < count; i++) {
					GJFilter filter = null;

					JSONObject fitlerJson = filterArray.optJSONObject(i);
					if (fitlerJson != null) {
						filter = new GJFilter(fitlerJson);
					}

					if (filter != null) {
						addFilter(filter);
					}
				}
			}
		}
	}

	/**
	 * Appends at the end, so filter order follows the order of the calls.
	 */
	public void addFilter(GJFilter obj) {
		if (filters == null) {
			filters = new Vector<GJFilter>();
		}
		filters.addElement(obj);
	}

	public Vector<GJFilter> getFilters() {
		return filters;
	}

	/**
	 * Returns a new list: a shallow copy of the stored filters followed by a "searchKeyWord"
	 * filter labelled 搜索 (search) with value type 3. The stored vector is not changed.
	 */
	public Vector<GJFilter> getfiltersWithAndSearchKeyWord() {
		Vector<GJFilter> newFilterList = new Vector<GJFilter>();
		if (filters != null) {
			for (GJFilter obj : filters) {
				newFilterList.add(obj);
			}
		}
		GJFilter filter = new GJFilter();
		filter.setFieldName("searchKeyWord");
		filter.setDisplayName("搜索");
		filter.setValueType((byte) 3);
		newFilterList.add(filter);
		return newFilterList;
	}
	
	/**
	 * The four radius items take values of the coordinate plus a metre radius. For example,
	 * coordinate "a,b" gives "a,b,500", "a,b,1000", "a,b,3000" and "a,b,5000". Index 2 (3 km) is
	 * the default.
	 */
	public GJFilter getLatlngFilter(String coordinate) {
		GJFilter gjFilter;
		Vector<GJFilterItem> filterItems = new Vector<GJFilterItem>();

		GJFilterItem filterItem = new GJFilterItem();
		filterItem.setValue(coordinate + ",500");
		filterItem.setName("附近500m");
		filterItems.add(filterItem);

		GJFilterItem filterItem2 = new GJFilterItem();
		filterItem2.setValue(coordinate + ",1000");
		filterItem2.setName("附近1km");
		filterItems.add(filterItem2);

		GJFilterItem filterItem3 = new GJFilterItem();
		filterItem3.setValue(coordinate + ",3000");
		filterItem3.setName("附近3km");
		filterItems.add(filterItem3);

		GJFilterItem filterItem4 = new GJFilterItem();
		filterItem4.setValue(coordinate + ",5000");
		filterItem4.setName("附近5km");
		filterItems.add(filterItem4);

		gjFilter = new GJFilter();
		gjFilter.setFieldName("latlng");
		gjFilter.setDisplayName("范围");
		gjFilter.setFilterItems(filterItems);
		// 对 latlng 范围 currentIndex 赋初值，默认值为 附近3km
		gjFilter.setCurrentIndex(2);

		// 应用上次选中的距离
		if (appliedFilterVersion != null
				&& appliedFilterVersion.getFilters() != null
				&& appliedFilterVersion.getFilters().size() > 0) {
			GJFilter filterFilterVersion = appliedFilterVersion.getFilters()
					.get(0);
			// The previous index is reused only when the applied version's first filter is latlng,
			// which is where getFiltersWithNearDistanceVector puts it.
			if (filterFilterVersion.getFieldName().equals("latlng")) {
				gjFilter.setCurrentIndex(filterFilterVersion.getCurrentIndex());
			}
		}
		return gjFilter;
	}

	/**
	 * Order of the returned list: latlng filter first, then a shallow copy of the stored filters,
	 * then the searchKeyWord filter.
	 */
	public Vector<GJFilter> getFiltersWithNearDistanceVector(String coordinate) {
		Vector<GJFilter> newFilterList = new Vector<GJFilter>();

		// 附近 xxxm|km 的外部排序
		GJFilter gjFilter = getLatlngFilter(coordinate);
		newFilterList.add(gjFilter);

		if (filters != null) {
			for (GJFilter obj : filters) {
				newFilterList.add(obj);
			}
		}

		// 搜索关键字
		GJFilter filter = new GJFilter();
		filter.setFieldName("searchKeyWord");
		filter.setDisplayName("搜索");
		filter.setValueType((byte) 3);
		newFilterList.add(filter);

		return newFilterList;
	}

	/**
	 * Stores the given vector itself, so later changes made through either reference are shared.
	 */
	public void setFilters(Vector filterVector) {
		this.filters = filterVector;
	}

	/**
	 * Rules by case. With no version: "" for edit text, "-1" for everything else. With a version
	 * whose map is empty, non-edit types get the filter's default item index. Otherwise the map is
	 * read. For example, with map {"district":"3"}, a district_id filter and TYPE_STREET look up
	 * "street", find nothing, and give "-1" after StringUtil.parseInt with its -1 fallback
	 * argument.
	 */
	public static String getSelectedIndex(GJFilter gjFilter,
			GJFilterVersion gjFilterVersion, int type) {
		String selectedIndex = "-1";
		if (gjFilterVersion == null) {
			if (type == TYPE_EDIT_TEXT) {
				selectedIndex = "";
			} else {
				selectedIndex = String.valueOf(-1);
			}
		} else {
			// An edit-text field with an empty map is sent to the lookup below, which then returns
			// "".
			if (gjFilterVersion.currentSelectedIndexes.isEmpty()
					&& type != TYPE_EDIT_TEXT) {
				selectedIndex = String.valueOf(gjFilter
						.getDefaultFilterItemIndex());
			} else {
				// A district_id filter with any type other than TYPE_DISTRICT or TYPE_STREET keeps
				// the initial "-1".
				if (gjFilter.getFieldName().equals("district_id")) {
					if (type == TYPE_DISTRICT) {
						selectedIndex = gjFilterVersion.currentSelectedIndexes
								.get("district");
						selectedIndex = String.valueOf(StringUtil.parseInt(
								selectedIndex, -1));
					} else if (type == TYPE_STREET) {
						selectedIndex = gjFilterVersion.currentSelectedIndexes
								.get("street");
						selectedIndex = String.valueOf(StringUtil.parseInt(
								selectedIndex, -1));
					}
				} else if (type == TYPE_SPINEER_OTHER) {
					selectedIndex = gjFilterVersion.currentSelectedIndexes
							.get(gjFilter.getFieldName());
					selectedIndex = String.valueOf(StringUtil.parseInt(
							selectedIndex, -1));
				} else if (type == TYPE_EDIT_TEXT) {
					selectedIndex = gjFilterVersion.currentSelectedIndexes
							.get(gjFilter.getFieldName());
					if (selectedIndex == null) {
						selectedIndex = "";
					}
				}
			}
		}
		return selectedIndex;
	}

	/**
	 * The stream must match this order: an ignored int, categoryId, subCategoryId, another ignored
	 * int, keyword as UTF, a filter count followed by that many GJFilter records, then a count of
	 * UTF key/value pairs. versionId is not read.
	 */
	@Override
	public void readObject(DataInputStream is) throws IOException {
		is.readInt();
		this.categoryId = is.readInt();
		this.subCategoryId = is.readInt();
		is.readInt();
		this.keyword = is.readUTF();

		int filterCount = is.readInt();
		// Read filters are appended to any the object already holds.
		for (int i = 0; i < filterCount; i++) {
			GJFilter gf = new GJFilter();
			gf.readObject(is);
			addFilter(gf);
		}

		int selectedIndexCount = is.readInt();
		// Unlike filters, the selected-index map is replaced, not merged.
		if (!currentSelectedIndexes.isEmpty()) {
			currentSelectedIndexes.clear();
		}
		for (int i = 0; i < selectedIndexCount; i++) {
			String key = is.readUTF();
			String value = is.readUTF();
			currentSelectedIndexes.put(key, value);
		}
	}

	@Override
	public void writeObject(DataOutputStream os) throws IOException {
	}

	/**
	 * Target path is the app's private "filterVersion" directory, then the current city id, then
	 * the file category_subcategory. The city directory is created first when missing.
	 */
	public void saveToFile(Context context, int mCatagroyId, int mSubCategoryId) {
		String filtersDic = context
				.getDir("filterVersion", context.MODE_PRIVATE)
				.getAbsolutePath();

		filtersDic = filtersDic + File.separator
				+ DataCore.getCurrentCityInfo(context).id;
		File fileDir = new File(filtersDic);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		//未指定分类ID时，使用自身的分类ID
		if (mCatagroyId==-1 && mSubCategoryId==-1) {
			mCatagroyId = categoryId;
			mSubCategoryId = subCategoryId;
		}
		File file = new File(filtersDic + File.separator
				+ mCatagroyId + "_"
				+ mSubCategoryId);
		Utils.saveObject(this, file.getAbsolutePath());
	}

	/**
	 * Builds the same path as saveToFile, so matching city and ids find the saved file. Returns
	 * the result of Utils.deserializeObject cast to GJFilterVersion.
	 */
	public static GJFilterVersion read(Context context, int catagroyId,
			int subCategoryId) {
		// path:filterVersion/[city]/catagroyId_subCategoryId
		String filtersDic = context
				.getDir("filterVersion", context.MODE_PRIVATE)
				.getAbsolutePath();

		filtersDic = filtersDic + File.separator
				+ DataCore.getCurrentCityInfo(context).id;
		File fileDir = new File(filtersDic);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		File file = new File(filtersDic + File.separator + catagroyId + "_"
				+ subCategoryId);
		return (GJFilterVersion) Utils.deserializeObject(file
				.getAbsolutePath());
	}

	/**
	 * For each applied filter, finds the same field here and records the position of the applied
	 * current value's name among this filter's items. Missing fields, null current values and
	 * negative positions are skipped, so their existing entries are left unchanged.
	 */
	public void createSelectedIndexes(){
		if(filters!=null&&appliedFilterVersion!=null&&appliedFilterVersion.filters!=null){
			for(GJFilter ft:appliedFilterVersion.filters){
				GJFilter filter = findFilter(ft.getFieldName(),filters);
				if(filter!=null&&ft.getCurValue()!=null){
					int index = filter.indexOf(ft.getCurValue().getName());
					if(index>=0){
						appliedFilterVersion.currentSelectedIndexes.put(ft.getFieldName(), String.valueOf(index));						
					}
				}
			}
		}
	}
	
	/**
	 * Acts only on a "majorScriptIndex" filter that has no items. When categoryId is 14 and
	 * secondhandIsSubcategory is false, options come from the cached "secondhand_tags" result.
	 * Otherwise they come from the sub-categories of the latest category entry whose id equals
	 * categoryId. Each filled list starts with a 不限 (any) item valued "-1".
	 */
	public void fillinEmptyFilter(SecondhandTagVersion parentCatagroy, boolean secondhandIsSubcategory) {
		if (filters == null) {
			return;
		}
		//处理：市场多级分类属性外部没有分类，但是返回空的筛选值。所以，如果选项为空，就把这个删除掉
		for (int i = 0; i < filters.size(); i++) {
			GJFilter tmpFilter = filters.get(i);
			if (tmpFilter.getFieldName().equals("majorScriptIndex")) {
				if (tmpFilter.getFilterItems() == null || tmpFilter.getFilterItems().size() == 0) {
					//处理市场的多级分类
					Vector<GJFilterItem> filterItems = new Vector<GJFilterItem>();
					// The size check at the end reads this same vector, so it counts only items
					// that addFilterItem places in it.
					tmpFilter.setFilterItems(filterItems);
					if (categoryId ==14 && !secondhandIsSubcategory) {
						SecondhandTagResult secondhandTagResult = (SecondhandTagResult)DataCore.get("secondhand_tags",false);
						if (secondhandTagResult != null) {
							// With no parent tag, the options are the first-level tags.
							if (parentCatagroy == null) {
								if (secondhandTagResult.getFirstTag() != null && secondhandTagResult.getFirstTag().getFirstTagItems()!=null) {
									Vector<SecondhandFirstTagItem> firstTagItems=secondhandTagResult.getFirstTag().getFirstTagItems();
									GJFilterItem filterItem = new GJFilterItem();
									filterItem.setName("不限");
									filterItem.setValue("-1");
									tmpFilter.addFilterItem(filterItem);
									for (int j = 0, jLen = firstTagItems.size(); j < jLen; j++) {
										SecondhandFirstTagItem firstTagItem = firstTagItems.get(j);
										GJFilterItem filterItem1 = new GJFilterItem();
										filterItem1.setName(firstTagItem.getName());
										filterItem1.setValue(String.valueOf(firstTagItem.getId()));
										tmpFilter.addFilterItem(filterItem1);
									}
								}
							}else {
								//当前为一级标签时，列出其下的二级标签
								if (parentCatagroy.getLevel().equals("0")) {
									SecondhandSecondTagItem secondTagItemn = null;
									if (secondhandTagResult.getSecondTag() != null && secondhandTagResult.getSecondTag().getSecondTagItems() != null) {
										Vector<SecondhandSecondTagItem> secondTagItems = secondhandTagResult.getSecondTag().getSecondTagItems();
										for (SecondhandSecondTagItem secondTagItem : secondTagItems) {
											if (secondTagItem.getParentId().equals(parentCatagroy.getId())) {
												secondTagItemn = secondTagItem;
												break;
											}
										}

										if (secondTagItemn != null && secondTagItemn.getSecondTagSubItems() != null) {
											Vector<SecondhandSecondTagSubItem> secondSubTagItems = secondTagItemn.getSecondTagSubItems();
											GJFilterItem filterItem = new GJFilterItem();
											filterItem.setName("不限");
											filterItem.setValue("-1");
											tmpFilter.addFilterItem(filterItem);
											for (int j = 0, jLen = secondSubTagItems.size(); j < jLen; j++) {
												SecondhandSecondTagSubItem secondSubItem = secondSubTagItems.get(j);
												GJFilterItem filterItem1 = new GJFilterItem();
												filterItem1.setName(secondSubItem.getName());
												filterItem1.setValue(String.valueOf(secondSubItem.getId()));
												tmpFilter.addFilterItem(filterItem1);
											}
										}
									}
								}else if (parentCatagroy.getLevel().equals("1")) {
									if (secondhandTagResult.getThirdTag() != null && secondhandTagResult.getThirdTag().getItems() != null) {
										SecondhandThirdTagItem secondhandThirdTagItemn = null;
										Vector<SecondhandThirdTagItem> thirdTagItems = secondhandTagResult.getThirdTag().getItems();
										for (SecondhandThirdTagItem secondhandThirdTagItem : thirdTagItems) {
											if (secondhandThirdTagItem.getParentId().equals(parentCatagroy.getId())) {
												secondhandThirdTagItemn = secondhandThirdTagItem;
												break;
											}
										}
										if (secondhandThirdTagItemn != null && secondhandThirdTagItemn.getThirdTagSubItems() != null) {
											Vector<SecondhandThirdTagSubItem> thirdSubTagItems = secondhandThirdTagItemn.getThirdTagSubItems();
											GJFilterItem filterItem = new GJFilterItem();
											filterItem.setName("不限");
											filterItem.setValue("-1");
											tmpFilter.addFilterItem(filterItem);
											for (int j = 0, jLen = thirdSubTagItems.size(); j < jLen; j++) {
												SecondhandThirdTagSubItem thirdSubTagItem = thirdSubTagItems.get(j);
												GJFilterItem filterItem1 = new GJFilterItem();
												filterItem1.setName(thirdSubTagItem.getName());
												filterItem1.setValue(String.valueOf(thirdSubTagItem.getId()));
												tmpFilter.addFilterItem(filterItem1);
											}
										}
									}
								}
							}
						}
					}else {
						//用最新分类版本中的子分类生成选项
						Vector<GJCategroyVersion> upCatagroylist = DataCore.getLastCategoriesVersion();
						if (upCatagroylist != null) {
							GJCategroyVersion parentCatagroyn = null;
							Vector<GJCategroyVersion> subList = null;
							int uplen = upCatagroylist.size();
							for (int j = 0; j < uplen; j++) {
								GJCategroyVersion tmpCata = upCatagroylist.get(j);
								// Only the first category with a matching id is used. The break
								// ends the search once its sub-categories have been added.
								if (tmpCata.getCatagroyId() == categoryId) {
									parentCatagroyn = tmpCata;
									subList = parentCatagroyn.getSubCatagroyVector();
									GJFilterItem filterItem = new GJFilterItem();
									filterItem.setName("不限");
									filterItem.setValue("-1");
									tmpFilter.addFilterItem(filterItem);
									int subLen = subList.size();
									for (int k = 0; k < subLen; k++) {
										GJCategroyVersion subCata = subList.get(k);
										GJFilterItem filterItem1 = new GJFilterItem();
										filterItem1.setName(subCata.getCatagroyName());
										filterItem1.setValue(String.valueOf(subCata.getCatagroyId()));
										tmpFilter.addFilterItem(filterItem1);
									}
									break;
								}
							}
						}
					}
					// Reached with an empty list when, for example, the tag cache is absent, no
					// group matches, or no category id matches. The majorScriptIndex filter is
					// then dropped.
					if (filterItems.size() == 0) {
						//没有筛选数据，删除分类筛选属性
						removeFilter(tmpFilter.getFieldName(), filters);
					}
				}
			}
		}
	}
	
	/**
	 * Holder for a keyword, filters and selected indexes. clear empties both collections in place
	 * instead of replacing them, so anyone holding them sees the reset.
	 */
	public static class Applied{
		public String keyword;
		
		public Vector<GJFilter> filters = new Vector<GJFilter>();
		
		public HashMap<String, String> currentSelectedIndexes = new HashMap<String, String>();

		public void clear() {
			keyword = null;
			filters.clear();
			currentSelectedIndexes.clear();
		}
	}
	
	public Applied applied;
}
