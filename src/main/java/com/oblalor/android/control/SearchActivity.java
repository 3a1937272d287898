/*
 * Runs keyword searches on top of the category post list. A search opened with from == 2 and no
 * category (-1) first asks the server for per-category result counts through SearchResultCallback.
 * applyCategories keeps the categories that have results, picks one, and then reloads posts and
 * filters for it. The category button passes the kept summaries to SearchCategroyActivity through
 * AppDataCache, and onActivityResult applies the summary picked there. applyFilterResult puts a
 * "majorScriptIndex" category group first among the filters, and onItemsChanged turns a choice in
 * that group into subCategoryId.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.data.datamodel.CategorySummary;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.data.datamodel.KeywordHolder;
import com.oblalor.android.data.datamodel.MajorCategoryCount;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.client.methods.HttpPost;

/**
 * 通过关键字查询相关信息
 */
public class SearchActivity extends CategoryPostListActivity {
    /**
     * False while category counts are being fetched and true once applyCategories has picked a
     * category. In search mode 0 it decides whether the category button is shown.
     */
    private boolean hasCategoryResult;

    /**
     * Categories with at least one result, kept for the picker. onActivityResult puts this list
     * back after applyCategories replaces it.
     */
    private Vector categorySummaries;

    /**
     * When set with a keyword, that keyword names the inserted category filter group.
     */
    private KeywordHolder selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
    }

    @Override
    protected final void initTitleAndFetcher() {
        super.initTitleAndFetcher();
        setViewState(31);
        // The keyboard stays closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A keyword in the intent fills the search box and clicks the search icon so results load
        // at once. hasLoadedPosts records that a load has already started.
        final String keyword = getIntent().getStringExtra("extra_keyword");
        if (!TextUtils.isEmpty(keyword)) {
            searchBar.setVisibility(View.VISIBLE);
            keywordSearchActive = true;
            searchEditText.setText(keyword);
            searchActionIcon.performClick();
            hasLoadedPosts = true;
        }

        floatCityBtn.setSelected(true);
        publishButton.setText("类别");
        setSearchBarState(1);
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == IdRes.search_category_button) {
            final Intent intent = new Intent(this, SearchCategroyActivity.class);
            final String key = AppDataCache.creatKey();
            AppDataCache.putData(key, this.categorySummaries);
            intent.putExtra("extra_result", key);
            // Category 4 is sent to the picker as 5. Request code 100 is the one onActivityResult
            // checks for.
            intent.putExtra("extra_selected_category_id", categoryId == 4 ? 5 : categoryId);
            startActivityForResult(intent, 100);
            GJApplication.getEventManager().recordEvent(529);
            DensityUtil2.onEvent(this, "bn_search_sort");
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected final void applyFilterResult(VersionedFilter filterResult) {
        // Category 14 keeps its filters as they are. For every other category, the first existing
        // majorScriptIndex group is removed before a new one is inserted at index 0. Repeated
        // calls therefore still leave exactly one such group, shown first.
        if (filterResult != null && filterResult.categoryId != 14) {
            final int groupCount = filterResult.filters.size();
            for (int i = 0; i < groupCount; i++) {
                final FilterGroup3 group = (FilterGroup3) filterResult.filters.get(i);
                if (group.key.equals("majorScriptIndex")) {
                    filterResult.filters.remove(i);
                    break;
                }
            }

            final FilterGroup3 group = new FilterGroup3();
            group.name = selectedCategory != null && !TextUtils.isEmpty(selectedCategory.keyword) ? selectedCategory.keyword : "类别";
            group.key = "majorScriptIndex";
            group.children = VersionedFilter.buildDistrictOptions(filterResult.categoryId);
            filterResult.filters.add(0, group);
        }
        super.applyFilterResult(filterResult);
    }

    @Override
    public final void onItemsChanged(ArrayList filterGroups) {
        if (filterGroups.size() == 1 && ((FilterOption2) filterGroups.get(0)).groupKey.equals("majorScriptIndex")) {
            selectedFilters.clear();
            // An unparsable value becomes -1000, and -1 is also mapped to -1000, meaning no
            // sub-category and no stored filter. For example, the value "7" sets subCategoryId to
            // 7 and stores a majorScriptIndex filter with value "7".
            subCategoryId = StringUtils.parseInt(((FilterOption2) filterGroups.get(0)).value, -1000);
            if (subCategoryId == -1) {
                subCategoryId = -1000;
            } else {
                selectedFilters.put("majorScriptIndex", new FilterOption2("", String.valueOf(this.subCategoryId), "majorScriptIndex"));
            }

            searchBar.post(new SearchRunner(this));
            reloadData(true);
        } else {
            super.onItemsChanged(filterGroups);
        }
    }

    @Override
    protected final void reloadData(boolean firstPage) {
        // Only the no-category search from == 2 asks the server for per-category counts first;
        // every other case loads posts through the base class.
        if (from != 2 || categoryId != -1) {
            super.reloadData(firstPage);
            return;
        }

        // Reset so the category button stays hidden until a new category list arrives.
        hasCategoryResult = false;
        ApiRequestSender.getInstance();
        SearchResultCallback callback = new SearchResultCallback(this);
        final HttpPost request = RequestBuilder.buildSearchRequest(this, categoryId, currentCity, keyword,
                DeviceUtil.getDeviceId());
        final HttpTask task = new HttpTask(0, request);
        // The request goes onto the shared RequestQueue with tag 0, and its result goes to
        // SearchResultCallback.
        task.tag = 0;
        task.setListener(callback);
        RequestQueue.getInstance().enqueue(task);

        filterBar.setVisibility(View.GONE);
        hasLoadedPosts = true;
        if (firstPage) {
            setViewState(11);
            // The loading tip shows the category's description, or the default text when the
            // description is empty.
            String categoryDescription = categoryDescriptions.get(categoryId);
            if (!TextUtils.isEmpty(categoryDescription)) {
            } else {
                categoryDescription = "乐享网，啥都有";
            }
            loadingTipText.setText(categoryDescription);
        }
    }

    @Override
    protected final void resetSubCategory() {
        // Setting the category back to -1 sends the next reloadData into the category-count
        // request when from is 2.
        categoryId = -1;
        subCategoryId = -1000;
        filterData = null;
        selectedFilters.clear();
    }

    void applyCategories(Vector<CategorySummary> result) {
        // Null or empty input, or input where no category has a size above 0, shows view state 22
        // and loads nothing.
        if ((result == null) || (result.isEmpty())) {
            setViewState(22);
            return;
        }

        // 过滤掉没有内容的类别信息，以免选择后导致空列表
        categorySummaries = new Vector<CategorySummary>();
        for (CategorySummary summary : result) {
            if (summary.getSize() > 0) {
                categorySummaries.add(summary);
            }
        }

        // 如果没有可用的类别显示空提示
        if (categorySummaries.size() > 0) {
            // The first remaining category is chosen, and a qualifying entry from
            // pickValidCategory replaces both ids. categoryId is set before reloadData, so unless
            // it is still -1 the reload goes through the base class instead of repeating the count
            // request.
            final CategorySummary summary = (CategorySummary) categorySummaries.get(0);
            categoryId = summary.getCategoryId();
            subCategoryId = -1000;
            selectedFilters.clear();
            if (summary.subCategories != null && summary.subCategories.size() > 0) {
                MajorCategoryCount majorCount = pickValidCategory(summary.subCategories);
                if (majorCount != null) {
                    categoryId = majorCount.categoryId;
                    subCategoryId = majorCount.scriptIndex;
                }
            }
            reloadData(true);
            loadFilters();
            hasCategoryResult = true;
            // hasCategoryResult is set before the bar state is applied, so mode 0 now shows the
            // category button.
            setSearchBarState(searchMode); // 要根据搜索列表状态设置搜索条件可见
        } else {
            setViewState(22);
        }
    }

    private static MajorCategoryCount pickValidCategory(ArrayList<MajorCategoryCount> majorCategoryCounts) {
        // 遇到消息数小于50的类别即不再选择，否则返回第一个可用的类别
        for (int i = 0; i < majorCategoryCounts.size(); i++) {
            // Entries are scanned in list order. For example, with sizes 120, 80 and 30, the first
            // of 120 or 80 that AppDataCache reports as enabled is returned. If both are disabled,
            // the result is null, because 30 is below 50 and stops the scan.
            MajorCategoryCount majorCount = majorCategoryCounts.get(i);
            if (majorCount.size < 50) {
                return null;
            }

            if (AppDataCache.isCategoryEnabled(majorCount.categoryId, majorCount.scriptIndex)) {
                return majorCount;
            }
        }
        return null; // 所有类别都是过滤出来的
    }

    @Override
    protected final void setSearchBarState(int searchMode) {
        super.setSearchBarState(searchMode);

        // Other mode values leave both views as they are.
        if (this.searchMode == 0) {
            searchActionIcon.setVisibility(View.GONE);
            publishButton.setVisibility(!hasCategoryResult ? View.GONE : View.VISIBLE);
        } else if (this.searchMode == 1) {
            searchActionIcon.setVisibility(View.VISIBLE);
            publishButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 关键词检索的大类别选择器数据直接返回，不带二级类别
        if ((requestCode == 100)
                && (resultCode == RESULT_OK)
                && (data.getIntExtra("extra_category_id", -1) != categoryId)) {
            // Runs only when the picker returned OK with a category different from the current
            // one.
            filterBar.setVisibility(View.GONE);
            final String summaryJson = data.getStringExtra("extra_picked_summary");
            final CategorySummary summary = (CategorySummary) ((summaryJson == null) ? null : AppDataCache.get(summaryJson, true));
            if (summary != null) {
                // applyCategories replaces categorySummaries with the one-element list, so the
                // full list is saved here and put back for the next time the picker opens. A
                // picked category of size 0 ends in view state 22.
                final Vector temp = this.categorySummaries;
                final Vector summaries = new Vector();
                summaries.add(summary);
                applyCategories(summaries);
                this.categorySummaries = temp;
            }
        }

        // The base handler runs for every result, including this one.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
