/*
 * Builds the full-time jobs screen in code: a progress bar, a top area and a category-group area,
 * all inside a ScrollView. onCreate first shows any category index cached by JobCategoryLoader and
 * then asks JobApiClient for a fresh one. FulltimeCategoryLoadCallback gets the answer and is told
 * whether a cached index was shown. showCategories hides the progress bar and rebuilds the groups
 * from a CategoryIndex, so it can run once for the cache and again for the update. The mode read
 * from extra_from decides whether the top buttons and the hot-category grid exist at all.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.JobCategoryLoader;
import com.oblalor.android.jobs.data.CategoryGroup;
import com.oblalor.android.jobs.data.CategoryIndex;
import com.oblalor.android.jobs.data.JobApiClient;
import com.oblalor.android.jobs.ui.FulltimeCustomGridView;
import com.oblalor.android.jobs.ui.IconGridAdapter;
import com.oblalor.android.lib.util.ListViewUtil;

import java.util.HashMap;
import java.util.Vector;

/**
 * 旧版全职首页：热门职位、附近工作和全部职位分类。extra_from 为 2（默认）时点分类打开帖子列表，
 * 其他值时选中的职位类别作为结果返回（发布招聘、写简历时选职位）。
 */
public class FulltimeActivity extends GJLifeActivity {
    /**
     * Read from extra_from with 2 as the default. Only mode 2 builds the top buttons and topGrid,
     * so topGrid stays null in any other mode.
     */
    public int mode;
    /** "纬度,经度"，来自 extra_latlng */
    public String latLng;
    /**
     * latLng with ",3000" appended, so "a,b" becomes "a,b,3000". It stays null when latLng is
     * empty, and then the 附近工作 button is not added.
     */
    String locationValue;
    View loadingView;
    /**
     * Holds one FulltimeCustomGridView per category group, in display order. Each showCategories
     * call clears it and fills it again.
     */
    public Vector gridViews = new Vector();
    private LinearLayout topLayout;
    private GridView topGrid;
    private LinearLayout groupsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        mode = getIntent().getIntExtra("extra_from", 2);
        latLng = getIntent().getStringExtra("extra_latlng");
        if (!TextUtils.isEmpty(latLng)) {
            locationValue = latLng + ",3000";
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The progress bar is added first, so it sits above both content areas until
        // showCategories hides it.
        loadingView = new ProgressBar(this);
        root.addView(loadingView);
        topLayout = new LinearLayout(this);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(topLayout);
        groupsLayout = new LinearLayout(this);
        groupsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(groupsLayout);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
        BuiltLook.addTitle(this, "全职");
        if (mode == 2) {
            addButton("全部职位", new FulltimePostClickListener(this));
            if (locationValue != null) {
                addButton("附近工作", new NearbyJobsClickListener(this));
            }
            topGrid = new GridView(this);
            topGrid.setNumColumns(3);
            topLayout.addView(topGrid);
        }

        // A cached index is shown at once, so the screen is filled before the network answer
        // arrives.
        CategoryIndex cached = JobCategoryLoader.loadFullTimeCategory(this);
        if (cached != null) {
            showCategories(cached);
        }
        // 带上已缓存的版本号请求更新；有缓存时失败不再提示重试
        String version = getSharedPreferences("jobs_version", Context.MODE_PRIVATE)
                .getString("full_time_version", "");
        HashMap params = new HashMap();
        // Version is sent only when there is both a cache and a stored version. Otherwise params
        // stays empty.
        if (cached != null && !TextUtils.isEmpty(version)) {
            params.put("Version", version);
        }
        // The same params map is handed to the callback and to the request.
        JobApiClient.requestWantedTagListAlt(mContext,
                new FulltimeCategoryLoadCallback(this, cached != null, params), params);
    }

    /**
     * Each button is appended to topLayout in call order, so 全部职位 comes before 附近工作 and both come
     * before topGrid.
     */
    private void addButton(String text, View.OnClickListener listener) {
        Button button = BuiltLook.button(new Button(this));
        button.setText(text);
        button.setOnClickListener(listener);
        topLayout.addView(button);
    }

    /**
     * Shows the hot categories (list mode only) and one expandable grid per category group,
     * replacing what was shown before.
     */
    final void showCategories(CategoryIndex index) {
        loadingView.setVisibility(View.GONE);
        // topGrid is null outside mode 2, so the hot grid is filled only in list mode and only
        // when the index has top categories.
        if (topGrid != null && index.topCategories != null) {
            IconGridAdapter adapter = new IconGridAdapter(this);
            adapter.setContents(index.topCategories);
            topGrid.setAdapter(adapter);
            topGrid.setOnItemClickListener(new FulltimeCategoryItemClickListener(this, adapter));
            // The 3 matches the column count set on topGrid in onCreate.
            ListViewUtil.setGridViewHeight(topGrid, 3);
        }
        // Clearing both the views and gridViews first keeps a second call, after the cached index
        // was shown, from duplicating the groups.
        groupsLayout.removeAllViews();
        gridViews.clear();
        if (index.allCategories != null) {
            // Each entry is cast to CategoryGroup, so an entry of any other type throws
            // ClassCastException.
            for (Object item : index.allCategories) {
                CategoryGroup group = (CategoryGroup) item;
                TextView title = BuiltLook.text(new TextView(this));
                title.setText(group.name);
                groupsLayout.addView(title);
                FulltimeCustomGridView grid = new FulltimeCustomGridView(this, group.subClasses);
                groupsLayout.addView(grid);
                gridViews.add(grid);
            }
        }
    }
}
