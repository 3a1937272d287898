/*
 * Builds a vertical layout holding a three-column grid of major categories and, under it, a second
 * three-column grid for the sub categories of the category that was tapped. toggleSubCategories
 * refills that second grid and gives it a new click listener on each expansion, and
 * selectedCategory records which category is open. onCategorySelected handles a category that has
 * no sub categories: it either opens a post list or hands the category back to the calling
 * activity as its result. Both static methods take the grid as a parameter and work on its fields
 * directly.
 */
package com.oblalor.android.jobs.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.jobs.control.FulltimeActivity;
import com.oblalor.android.jobs.data.MajorCategory;
import com.oblalor.android.jobs.data.SubCategory;
import com.oblalor.android.lib.util.ListViewUtil;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧版全职首页中一个大分类的职位格子：点有子类的职位时在下方展开子类，再点收起。
 */
public final class FulltimeCustomGridView extends LinearLayout {
    final FulltimeActivity activity;
    /** Written by GridItemClickListener from the tapped cell: rows down and column -1..1. */
    int rowOffset;
    int columnOffset;
    /** 当前展开的职位，null 表示没有展开 */
    MajorCategory selectedCategory;
    private final GridView subGrid;
    private final SubLabelAdapter subAdapter;

    public FulltimeCustomGridView(FulltimeActivity activity, Vector majorCategories) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        GridLabelAdapter adapter = new GridLabelAdapter(activity);
        adapter.setContents(majorCategories);
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new GridItemClickListener(this));
        addView(grid);
        ListViewUtil.setGridViewHeight(grid, 3);
        subAdapter = new SubLabelAdapter(activity);
        subGrid = new GridView(activity);
        subGrid.setNumColumns(3);
        subGrid.setAdapter(subAdapter);
        // The sub grid starts hidden; only toggleSubCategories makes it visible.
        subGrid.setVisibility(View.GONE);
        addView(subGrid);
    }

    /**
     * Shows the sub categories of category under the grid, or hides them when collapse is set or
     * the same category is tapped again.
     */
    static void toggleSubCategories(FulltimeCustomGridView grid, MajorCategory category, boolean collapse) {
        // The check for the same category compares references, so it only collapses for the same
        // MajorCategory object. A collapse resets rowOffset to 0 but leaves columnOffset
        // unchanged.
        if (collapse || grid.selectedCategory == category) {
            grid.selectedCategory = null;
            grid.rowOffset = 0;
            grid.subGrid.setVisibility(View.GONE);
            return;
        }
        grid.selectedCategory = category;
        grid.subAdapter.setContents(category.subClasses);
        // A new listener is made on each expansion so that clicks resolve against the subClasses
        // of the category now shown.
        grid.subGrid.setOnItemClickListener(new CategoryClickListener(grid, category.subClasses));
        grid.subGrid.setVisibility(View.VISIBLE);
        ListViewUtil.setGridViewHeight(grid.subGrid, 3);
    }

    /**
     * A category without sub categories: in list mode its post list opens, otherwise it is
     * returned to the caller in the same form as a picked sub category.
     */
    static void onCategorySelected(FulltimeCustomGridView grid, MajorCategory category) {
        // Mode 2 opens the post list directly, passing the category's majorScriptIndex and name as
        // the sub category; any other mode returns a result instead.
        if (grid.activity.mode == 2) {
            Intent intent = new Intent(grid.activity, CategoryPostListActivity.class);
            intent.putExtra("extra_category_id", 2);
            intent.putExtra("extra_subcategory_id", category.majorScriptIndex);
            intent.putExtra("extra_subcategory_name", category.name);
            grid.activity.startActivity(intent);
            return;
        }
        try {
            // Only majorScriptIndex and name go into the JSON, so the result has the same shape as
            // a picked sub category, and groupName is set to the category's own name. If the JSON
            // cannot be built, no result is set and the activity stays open.
            SubCategory picked = new SubCategory(new JSONObject()
                    .put("majorScriptIndex", category.majorScriptIndex).put("name", category.name));
            picked.groupName = category.name;
            grid.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("fulltime_three_category", picked));
            grid.activity.finish();
        } catch (JSONException e) {
        }
    }
}
