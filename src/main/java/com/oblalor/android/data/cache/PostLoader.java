/*
 * Builds paged post-search requests and turns their responses into GJPostResult objects for
 * DataPreloader's prefetch chain. onLoadData picks one of three request kinds from companyId and
 * xiaoquId, and each takes a JSON argument string; building that string for page 0 also fixes
 * mCacheKey for the whole query. The listener advances the zero-based pageIndex only on HTTP
 * success, and derives a status code and mHasMoreData from the total count. It then writes each
 * page to PostCache, delaying the first page's write until after delivery.
 */
package com.oblalor.android.data.cache;

import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamodel.GJFilter;
import com.oblalor.android.data.datamodel.GJFilterItem;
import com.oblalor.android.data.datamodel.GJFilterVersion;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.post.GJPostResult;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载指定条件的Post，支持分页。
 */
@Deprecated
public class PostLoader extends DataPreloader {
	/**
	 * A negative value means the current city's index is computed instead.
	 */
	public int cityScriptIndex = -1;
	public int categoryId;
	public int subCategoryId;
	public int companyId;
	public int jobPostId;
	public GJFilterVersion filterVersion;
	public GJFilterVersion.Applied appliedCondition = new GJFilterVersion.Applied();
	public boolean secendhandSearchUseTag = true;
	public static final int PAGE_SIZE = 10;
	public int pageSize = PAGE_SIZE;
	/**
	 * Last page received, zero-based; -1 means nothing has been received yet, so the first request
	 * is for page 0.
	 */
	public int pageIndex = -1;
	// for fangyuan
	public int xiaoquId;// 小区ID
	public String latlngNorthWest;
	public String latlngSouthEast;
	public String priceValue;
	public String huxingshiValue;
	public String areaValue;
	protected int mRequestingPageIndex;
	protected boolean mHasMoreData = true;

	/**
	 * Set only while building arguments for page 0, so later pages of the same query reuse the
	 * first page's key.
	 */
	private String mCacheKey;

	/**
	 * Whether page 0 of the current query has been written to PostCache; it is read and written
	 * from response callbacks, hence volatile.
	 */
	private volatile boolean mFirstPageCached;

	private RequestListener mRequestListener = new RequestListener() {
		@Override
		public void onHttpComplete(RequestEntry requestEntry) {
			GJPostResult result;

			boolean cacheDelay = false;
			if (requestEntry.statusCode == 0) {
				PostLoader.this.pageIndex = mRequestingPageIndex;
				result = GJParser4Json.parseGJMessagePost((InputStream) requestEntry.userData);
				// An empty or unparsable response becomes status 1 and stops paging; nothing is
				// cached for it.
				if (result == null || result.datas == null || result.datas.isEmpty()) {
					result = new GJPostResult();
					result.status = 1;
					PostLoader.this.mHasMoreData = false;
				} else {
					// With count 25 and pageSize 10 there are 3 pages: pageIndex 0 and 1 give
					// status 3 with more data, and pageIndex 2 gives status 2 and stops paging.
					int pageCount = getPageCount(result.count, pageSize);
					result.status = PostLoader.this.pageIndex < pageCount - 1 ? 3 : 2;
					PostLoader.this.mHasMoreData = PostLoader.this.pageIndex < pageCount - 1;
					// A new page 0 starts a new query, so the earlier first-page write no longer
					// counts.
					if (PostLoader.this.pageIndex == 0) {
						PostLoader.this.mFirstPageCached = false;
					}
					// True for page 0 and for any later page that arrives before page 0 has been
					// written; such pages are cached only after onLoadComplete has delivered them.
					cacheDelay = !((PostLoader.this.pageIndex != 0) && (PostLoader.this.mFirstPageCached));
					if (!cacheDelay) {
						PostCache.getInstance().cachePosts(mCacheKey, result.datas);
					}
				}
			} else {
				result = new GJPostResult();
				// Status 5 for request status 2, otherwise 4; pageIndex stays as it is, so the
				// next load retries the same page.
				result.status = requestEntry.statusCode == 2 ? 5 : 4;
			}

			result.postLoader = PostLoader.this;
			result.pageIndex = mRequestingPageIndex;

			onLoadComplete(result);
			// onLoadComplete may already have started the next page's request, whose listener
			// checks mFirstPageCached to decide whether it must also wait.
			if (cacheDelay) {
				// Locks this listener object, not the loader, around the write and the flag.
				synchronized (this) {
					PostCache.getInstance().cachePosts(mCacheKey, result.datas);
					PostLoader.this.mFirstPageCached = true;
				}
			}
		}
	};

	@Override
	protected void onLoadData() {
		// Must be set before the argument builders run, because they put it in the request and set
		// mCacheKey when it is 0.
		mRequestingPageIndex = pageIndex + 1;
		// A company search takes precedence over a xiaoquId listing; when neither client flag is
		// set, this branch sends no request.
		if (companyId > 0) {
			if (GJApplication.isGanjiClient) {
				ServiceClientLife.getInstance().getCompanyOtherWantedRequest(
				        GJApplication.getContext(), mRequestListener, getSearchJsonArgs(), this);
			} else if (GJApplication.isJobsClient) {
				ServiceClientLife.getInstance().getCompanyOtherJobsRequest(
				        GJApplication.getContext(), mRequestListener, getSearchJsonArgs(), this);
			}
		} else if (xiaoquId > 0) {
			ServiceClientLife.getInstance().issueAjaxGetFangByXiaoquRequest(mRequestListener,
			        getXiaoquFangJsonArgs(), this);
		} else {
			ServiceClientLife.getInstance().issueUserSearchPostsByJsonRequest2(mRequestListener,
			        getSearchJsonArgs(), this);
		}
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
		return mCacheKey;
	}

	public String getSearchJsonArgs() {
		JSONObject jsonArgs = new JSONObject();
		Cityinfor currentCity = DataCore.getCurrentCityInfo(GJApplication.getContext());
		try {
			if (companyId > 0) {
				jsonArgs.put("id", jobPostId);
				jsonArgs.put("companyId", String.valueOf(companyId));
				jsonArgs.put("company_id", String.valueOf(companyId));
				// Uses the explicit index when it is set, otherwise province index × 100 + city
				// index; for example, 12 and 3 give 1203.
				jsonArgs.put(
				        "city",
				        cityScriptIndex >= 0 ? String.valueOf(cityScriptIndex)
				                : String.valueOf(currentCity.provinceScriptIndex * 100
				                        + currentCity.scriptIndex));
				jsonArgs.put("pageIndex", String.valueOf(mRequestingPageIndex));
				jsonArgs.put("pageSize", String.valueOf(pageSize));
				jsonArgs.put("schema", "1");
			} else {
				jsonArgs.put("customerId", GJApplication.CUSTOMER_ID);
				jsonArgs.put(
				        "cityScriptIndex",
				        cityScriptIndex >= 0 ? String.valueOf(cityScriptIndex)
				                : String.valueOf(currentCity.provinceScriptIndex * 100
				                        + currentCity.scriptIndex));
				jsonArgs.put("categoryId", String.valueOf(categoryId));
				jsonArgs.put("pageIndex", String.valueOf(mRequestingPageIndex));
				jsonArgs.put("pageSize", String.valueOf(pageSize));
				// For category 14 with tag search on, the selected majorScriptIndex filter value
				// is sent as base_tag. Without one, the filter version's second-hand tag is used,
				// or "-1" when there is no filter version.
				if (categoryId == 14 && secendhandSearchUseTag) {
					boolean b = false;
					if (filterVersion != null) {
						GJFilter gjFilter = GJFilterVersion.findFilter("majorScriptIndex",
						        filterVersion.getFilters());
						if (gjFilter != null && gjFilter.getCurValue() != null) {
							jsonArgs.put("base_tag", gjFilter.getCurValue().getValue());
							b = true;
						}
					}
					if (!b) {
						jsonArgs.put("base_tag",
						        filterVersion != null ? filterVersion.baseTagForSecondHand : "-1");
					}
				} else {
					// Other categories send the selected majorScriptIndex value, falling back to
					// subCategoryId.
					boolean b = false;
					if (filterVersion != null) {
						GJFilter gjFilter = GJFilterVersion.findFilter("majorScriptIndex",
						        filterVersion.getFilters());
						if (gjFilter != null && gjFilter.getCurValue() != null) {
							jsonArgs.put("majorCategoryScriptIndex", gjFilter.getCurValue()
							        .getValue());
							b = true;
						}
					}
					if (!b) {
						jsonArgs.put(
						        "majorCategoryScriptIndex",
						        String.valueOf(subCategoryId));
					}
				}

				// queryFilters
				JSONArray filterArray = new JSONArray();
				jsonArgs.put("queryFilters", filterArray);
				GJFilter filter;
				GJFilterItem kv, ksv;
				// Each remaining filter adds a name/=/value entry for its selected value and a
				// street_id entry for its sub-value; majorScriptIndex is skipped because it was
				// sent above.
				for (int i = 0, size = filterVersion.getFilters().size(); i < size; i++) {
					filter = filterVersion.getFilters().get(i);
					kv = filter.getCurValue();
					ksv = filter.getCurSubValue();
					if (filter.getFieldName().equals("majorScriptIndex"))
						continue;
					JSONObject json = new JSONObject();
					if (kv instanceof GJFilterItem && !TextUtils.isEmpty(kv.getValue())) {

						// For this display name, the item's own field name, when set, replaces the
						// filter's field name.
						if (filter.getDisplayName().equals("类别")) {
							if (kv.getField() != null && kv.getField().length() > 0) {
								json.put("name", kv.getField());
							} else {
								json.put("name", filter.getFieldName());
							}
						} else {
							json.put("name", filter.getFieldName());
						}

						json.put("operator", "=");
						json.put("value", kv.getValue());
						filterArray.put(json);
					}
					if (ksv != null && !TextUtils.isEmpty(ksv.getValue())) {
						json = new JSONObject();
						json.put("name", "street_id");
						json.put("operator", "=");
						json.put("value", ksv.getValue());
						filterArray.put(json);
					}
				}

				// andKeywords
				if (!TextUtils.isEmpty(filterVersion.keyword)) {
					JSONArray filterArray2 = new JSONArray();
					jsonArgs.put("andKeywords", filterArray2);
					JSONObject json = new JSONObject();
					json.put("name", "title");
					json.put("value", filterVersion.keyword);
					filterArray2.put(json);
				}

				// sortKeywords
				JSONArray filterArray2 = new JSONArray();
				// Results are always sorted by post_at, newest first.
				jsonArgs.put("sortKeywords", filterArray2);
				JSONObject json = new JSONObject();
				json.put("field", "post_at");
				json.put("sort", "desc");
				filterArray2.put(json);
			}
		} catch (Exception e) {
			// Any exception is only logged, and the partly filled arguments are still returned.
			DLog.e("common", e);
		}
		String params = jsonArgs.toString();
		if (mRequestingPageIndex == 0) {
			// The key hashes the full page-0 arguments, so queries that differ in any argument get
			// separate cache entries.
			mCacheKey = "generic_" + StringUtil.MD5(params);
		}
		return params;
	}

	private String getXiaoquFangJsonArgs() {
		JSONObject jsonArgs = new JSONObject();
		try {
			jsonArgs.put("cityScriptIndex", "0");
			jsonArgs.put("categoryId", 7);
			jsonArgs.put("majorCategoryScriptIndex", 5);
			jsonArgs.put("pageIndex", String.valueOf(mRequestingPageIndex));
			jsonArgs.put("pageSize", String.valueOf(pageSize));

			JSONArray jsArray = new JSONArray();
			jsonArgs.put("queryFilters", jsArray);

			// 小区中心点-》小区边框左上角、右下角坐标
			JSONObject json = new JSONObject();
			// The area's corner coordinates are sent exactly as stored in the fields.
			json.put("name", "northWest");
			json.put("operator", "=");
			json.put("value", latlngNorthWest);
			jsArray.put(json);

			json = new JSONObject();
			json.put("name", "southEast");
			json.put("operator", "=");
			json.put("value", latlngSouthEast);
			jsArray.put(json);

			// 小区ID

			json = new JSONObject();
			json.put("name", "locationId");
			json.put("operator", "=");
			json.put("value", String.valueOf(xiaoquId));
			jsArray.put(json);

			json = new JSONObject();
			json.put("name", "locationType");
			json.put("operator", "=");
			json.put("value", "4");
			jsArray.put(json);

			// 其他filter

			if (!TextUtils.isEmpty(priceValue)) {
				// Added only when priceValue is non-empty; huxing_shi and area below follow the
				// same rule.
				json = new JSONObject();
				json.put("name", "price");
				json.put("operator", "=");
				json.put("value", priceValue);
				jsArray.put(json);
			}

			if (!TextUtils.isEmpty(huxingshiValue)) {
				json = new JSONObject();
				json.put("name", "huxing_shi");
				json.put("operator", "=");
				json.put("value", huxingshiValue);
				jsArray.put(json);
			}

			if (!TextUtils.isEmpty(areaValue)) {
				json = new JSONObject();
				json.put("name", "area");
				json.put("operator", "=");
				json.put("value", areaValue);
				jsArray.put(json);
			}

		} catch (Exception e) {
			// With logging on, a JSON error is rethrown; otherwise it is ignored and the partial
			// arguments are returned.
			if (DLog.isLog)
				throw new RuntimeException(e);
		}
		String params = jsonArgs.toString();
		if (mRequestingPageIndex == 0) {
			mCacheKey = "generic_" + StringUtil.MD5(params);
		}

		return params;

	}
}
