/*
 * Builds the SearchPostsByJson2 post-search request. getJsonArgs builds JSON from the public
 * fields, the current city, the applied filters, the keyword and a fixed newest-first sort, then
 * overlays the caller's queryParams. onCreateHttpUriRequest URL-encodes that JSON as jsonArgs and
 * adds displayStyle as showType. When the page index is 0, getJsonArgs also stores an MD5-based
 * cache key, so getCacheKey has a value only after such a call; it also replaces a null
 * appliedFilters with an empty map.
 */
package com.oblalor.android.request;

import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.lib.net.SimpleRequest;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.StringUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPostsByJson2Request extends SimpleRequest {

    public static final int FIRST_PAGE = 0;

    public static final int PAGE_SIZE = 10;

    /**
     * Any negative value, including the default -1, makes getJsonArgs derive the index from the
     * current city instead.
     */
    public int cityScriptIndex = -1;

    /**
     * 帖子列表展现类型，作为showType参数发送；
     *      为1时附加post_at条件
     */
    public int displayStyle = 0;
    
    /**
     * Sent as the pageSize string, defaulting to PAGE_SIZE.
     */
    public int pageSize = PAGE_SIZE;

    /**
     * 大类id
     */
    public int categoryId;

    /**
     * Sent as majorCategoryScriptIndex only when categoryId isn't 14 and no majorScriptIndex
     * filter is applied.
     */
    public int subCategoryId;

    /**
     * 分页参数
     */
    public int currentPage = FIRST_PAGE - 1;

    /**
     * 顶部请求用到此参数，需要在请求参数中加上以下参数：
     * post_at:[0,最后一条帖子的时间戳]
     */
    public int timestampOfLastPost;

    /**
     * 关键词，按标题匹配
     */
    public String keyword;

    /**
     * 筛选条件
     */
    public HashMap<String, FilterOption2> appliedFilters;
    
    /**
     * 外界自定义查询条件(JSON)，其中SearchPostsByJson2下除queryFilters外的字段会写入请求参数
     */
    public String queryParams;
    
    /**
     * Null until getJsonArgs runs with currentPage 0; later pages leave the last page-0 key in
     * place.
     */
    private String mCacheKey;

    public SearchPostsByJson2Request() {
        interfaceName = "SearchPostsByJson2";
    }

    @Override
    protected HttpUriRequest onCreateHttpUriRequest() {
        addParam("jsonArgs", URLEncoder.encode(getJsonArgs()));
        addParam("showType", String.valueOf(displayStyle));
        return super.onCreateHttpUriRequest();
    }

    public String getJsonArgs() {
        JSONObject jsonArgs = new JSONObject();
        // Read on every call, but used only when cityScriptIndex is negative.
        Cityinfor currentCity = GJDataHelper.getCurrentCityInfo(GJApplication.getContext());

        if (appliedFilters == null) {
            appliedFilters = new HashMap<String, FilterOption2>();
        }

        try {
            jsonArgs.put("customerId", GJApplication.CUSTOMER_ID);
            // With no explicit index the value is provinceScriptIndex * 100 + scriptIndex, so
            // province 12 and city 3 give "1203".
            jsonArgs.put("cityScriptIndex", cityScriptIndex >= 0 ? String
                    .valueOf(cityScriptIndex) : String.valueOf(currentCity.provinceScriptIndex * 100
                    + currentCity.scriptIndex));
            jsonArgs.put("categoryId", String.valueOf(categoryId));
            jsonArgs.put("pageIndex", String.valueOf(currentPage));
            jsonArgs.put("pageSize", String.valueOf(pageSize));

            // 使用筛选项中的小类id
            if (categoryId != 14) {
                // Runs only when categoryId isn't 14, so category 14 sends no
                // majorCategoryScriptIndex at all. A majorScriptIndex filter takes precedence over
                // subCategoryId.
                FilterOption2 subcatItem = appliedFilters.get("majorScriptIndex");
                if (subcatItem != null) {
                    jsonArgs.put("majorCategoryScriptIndex", subcatItem.value);
                } else {
                    jsonArgs.put("majorCategoryScriptIndex", String.valueOf(subCategoryId));
                }
            }

            JSONArray filterArray = new JSONArray();
            jsonArgs.put("queryFilters", filterArray);

            // Entries follow HashMap iteration order, not the order the filters were added.
            // majorScriptIndex is skipped because it was sent above, and "-1" values are dropped:
            // {price: 3, area: -1} yields only {name: price, operator: =, value: 3}.
            for (Map.Entry<String, FilterOption2> filterEntry : appliedFilters.entrySet()) {
                String key = filterEntry.getKey();
                FilterOption2 filterItem = filterEntry.getValue();

                //对于本地写死的"不限"筛选条件，不发送到服务器
                if (key.equals("majorScriptIndex") || filterItem.value.equals("-1")) {
                    continue;
                }

                JSONObject json = new JSONObject();
                json.put("name", key);
                json.put("operator", "=");
                json.put("value", filterItem.value);
                filterArray.put(json);
            }
            
            // Only display style 1 gets a post_at range; its upper bound is timestampOfLastPost
            // and its lower bound is 0.
            if (this.displayStyle == 1) {
                JSONArray postAtArray = new JSONArray();
                postAtArray.put(0);
                postAtArray.put(this.timestampOfLastPost);
                jsonArgs.put("post_at", postAtArray);
            }

            // A null or empty keyword adds no andKeywords key at all.
            if (!TextUtils.isEmpty(keyword)) {
                JSONArray keywordArray = new JSONArray();
                jsonArgs.put("andKeywords", keywordArray);

                JSONObject json = new JSONObject();
                json.put("name", "title");
                json.put("value", keyword);
                keywordArray.put(json);// keywords
            }

            // The descending post_at sort is added on every call, though queryParams below can
            // replace it.
            JSONArray sortwordArray = new JSONArray();
            jsonArgs.put("sortKeywords", sortwordArray);//sortKeywords

            JSONObject json = new JSONObject();
            json.put("field", "post_at");
            json.put("sort", "desc");
            sortwordArray.put(json);//sortKeywords-post_at
            
            // Applied last, so any key in the SearchPostsByJson2 object of queryParams overwrites
            // what was built above, such as pageSize or sortKeywords; queryFilters is the one key
            // never taken from it. Invalid JSON throws, gets logged by the catch, and leaves the
            // fields built before it.
            if ( !TextUtils.isEmpty(queryParams) ) {
                JSONObject queryParamsJson = new JSONObject(queryParams);
                JSONObject paramsObj = queryParamsJson.optJSONObject("SearchPostsByJson2");
                if ( paramsObj != null ) {
                    Iterator<String> keys = paramsObj.keys();
                    while ( keys.hasNext() ) {
                        String name = keys.next();
                        if ( !name.equals("queryFilters") ) {
                            jsonArgs.put(name, paramsObj.get(name));
                        }
                    }
                }
            }
        } catch (Exception e) {
            DLog.e("common", e);
        }

        String sJsonArgs = jsonArgs.toString();
        // The key hashes the whole serialized JSON, so a change in filters, city or keyword gives
        // a different key.
        if ( currentPage == 0 ) {
            mCacheKey = "generic_" + StringUtil.MD5(sJsonArgs);
        }
        return sJsonArgs;
    }
    
    /**
     * Returns the key from the latest getJsonArgs call made with currentPage 0, or null if there
     * was none.
     */
    public String getCacheKey() {
        return mCacheKey;
    }
}
