/*
 * Builds the home page of one major category from intent extras. Category groups are loaded
 * through CategoryCache.load with a HomePageDataCallback, and browsed history is read from
 * HistoryDatabase by the virtual id. Every row is a plain TextView whose tag carries what a click
 * needs: a CategoryItem for category rows and an Integer index into historyRecords for history
 * rows. Clicks end in openCategoryItem or in ActionLauncher.openCategoryPostList.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.comment.ActionLauncher;
import com.oblalor.android.data.datamodel.CategoryCache;
import com.oblalor.android.data.datamodel.CategoryGroup;
import com.oblalor.android.data.datamodel.CategoryItem;
import com.oblalor.android.history.BrowsedHistoryRecord;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.publish.control.PubPublishLauncher;

import java.util.Vector;

import org.json.JSONObject;

/** Home page of one major category: its category groups, recent history, publish and search. */
public class HomePageActivity extends GJLifeActivity {

    int categoryId;
    String virtualId;
    /**
     * Read by showCategories, so it must be set before that method runs.
     */
    CategoryCache categoryCache;
    PubPublishLauncher publishLauncher;
    Context context;
    private ViewGroup categoryContainer;
    private ViewGroup historyContainer;
    /**
     * Replaced in the same pass that rebuilds the history rows, so row tag i points at record i.
     */
    private Vector historyRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Without the extra, the major category defaults to 14.
        categoryId = getIntent().getIntExtra("extra_category_id", 14);
        virtualId = getIntent().getStringExtra("extra_virtual_id");
        setContentView(LayoutIds.activityHomePage);
        ((TextView) findViewById(IdRes.center_title)).setText(getIntent().getStringExtra("extra_title"));
        categoryContainer = (ViewGroup) findViewById(IdRes.list_container);
        historyContainer = (ViewGroup) findViewById(IdRes.history_texts_container);
        findViewById(IdRes.publish_btn).setOnClickListener(new PublishClickListener(this));
        findViewById(IdRes.search_button).setOnClickListener(new SearchClickListener(this));
        findViewById(IdRes.clear_btn).setOnClickListener(new HistoryClickListener(this));
        reload();
        refreshHistory();
    }

    final void reload() {
        CategoryCache.load(categoryId, virtualId, new HomePageDataCallback(this));
    }

    final void onLoadFailed() {
        categoryContainer.removeAllViews();
    }

    /** 显示分类组及其条目 */
    final void showCategories() {
        categoryContainer.removeAllViews();
        Vector groups = categoryCache.getCategories();
        for (int i = 0; groups != null && i < groups.size(); i++) {
            CategoryGroup group = (CategoryGroup) groups.get(i);
            // Group titles get a null tag and no listener, so only item rows react to clicks.
            addText(categoryContainer, group.getTitle(), null);
            Vector items = group.getItems();
            for (int j = 0; items != null && j < items.size(); j++) {
                CategoryItem item = (CategoryItem) items.get(j);
                addText(categoryContainer, item.getTitle(), item).setOnClickListener(new ClickListener(this));
            }
        }
    }

    /** 最近浏览记录 */
    final void refreshHistory() {
        historyContainer.removeAllViews();
        // String.valueOf turns a missing virtual id into the text "null" rather than throwing.
        Vector records = HistoryDatabase.getInstance().loadBrowsedByVirtureId(String.valueOf(virtualId));
        historyRecords = records;
        for (int i = 0; records != null && i < records.size(); i++) {
            addText(historyContainer, ((BrowsedHistoryRecord) records.get(i)).getSubCategoryName(), Integer.valueOf(i))
                    .setOnClickListener(new TagClickListener(this));
        }
    }

    private TextView addText(ViewGroup parent, String text, Object tag) {
        TextView view = BuiltLook.row(new TextView(this));
        view.setText(text);
        view.setTag(tag);
        parent.addView(view);
        return view;
    }

    final void onTagClick(Integer index) {
        // The index comes from the tag set in refreshHistory. It matches only while historyRecords
        // is still the vector those rows were built from.
        BrowsedHistoryRecord record = (BrowsedHistoryRecord) historyRecords.get(index.intValue());
        ActionLauncher.openCategoryPostList(this, record.getCategoryId(), record.getSubCategoryId(), record.getSubCategoryName(),
                record.getFilterParam(), record.getQueryParams(), record.getDisplayStyle());
    }

    final void onItemClick(View view) {
        // The instanceof check also rejects a null tag.
        if (view.getTag() instanceof CategoryItem) {
            openCategoryItem((CategoryItem) view.getTag(), categoryId, this);
        }
    }

    /** 打开一个分类条目：有 wap 地址的开网页，其余开帖子列表 */
    public static void openCategoryItem(CategoryItem item, int majorCategoryId, Activity activity) {
        // A non-empty wap url takes precedence and returns before any id parsing.
        if (!TextUtils.isEmpty(item.getWapUrl())) {
            ActionLauncher.openWebView(activity, item.getTitle(), item.getWapUrl(), -1, false);
            return;
        }
        // -1000 stays when the item id is not a number, for example id "abc".
        int subCategoryId = -1000;
        try {
            subCategoryId = Integer.parseInt(item.getId());
        } catch (NumberFormatException e) {
            // 非数字的 id 打开整个大类
        }
        try {
            // Example: id "32" with queryParams {"SearchPostsByJson2":{"categoryId":7}} opens
            // major category 7, sub category 32. Params that fail to parse or lack the key keep
            // the caller's major category.
            majorCategoryId = new JSONObject(item.getQueryParams()).getJSONObject("SearchPostsByJson2").getInt("categoryId");
        } catch (Exception e) {
            // 条目的查询没有指定大类时用调用方给的大类
        }
        ActionLauncher.openCategoryPostList(activity, majorCategoryId, subCategoryId, item.getTitle(),
                item.getFilterParams(), item.getQueryParams(), item.getShowType());
    }
}
