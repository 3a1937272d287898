/*
 * Opens the post list filtered by the hot tag shown in the first tag image. A tap acts only once
 * the isBack flag in the isBack_jobs_all_category preferences is true; until then a toast asks the
 * user to retry later. The tag name becomes the subcategory name with subcategory id -2. Tags
 * valued 0 or -1 request search mode 1. Any other tag travels as a one-entry preset filter keyed
 * by its group key.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;
import java.util.Map;

final class HotTagFirstClickListener implements View.OnClickListener {

    final JobsCategoryFragment host;

    final FilterOption2 tagOption;

    HotTagFirstClickListener(final JobsCategoryFragment categoryIntro, final FilterOption2 tag) {

        host = categoryIntro;
        tagOption = tag;
    }

    @Override
    public void onClick(final View v) {

        SharedPreferences sp = host.activity.getSharedPreferences("isBack_jobs_all_category", Context.MODE_PRIVATE);
        // The flag is only read here and counts as false when it was never written.
        boolean isBackAllCategory = sp.getBoolean("isBack", false);
        if (isBackAllCategory) {
            GJApplication.getInstance().notifyEvent(438, tagOption.name);

            Map event = new HashMap();
            event.put("标签名称", tagOption.name);
            DensityUtil2.onEvent("FullTime_hotTag", event);

            Intent intent = new Intent(host.activity, CategoryPostListActivity.class);
            intent.putExtra("extra_from", 1);
            intent.putExtra("extra_category_id", host.categoryId);
            intent.putExtra("extra_subcategory_id", -2);
            intent.putExtra("extra_subcategory_name", tagOption.name);

            // equals is called on value, so the tag's value must be non-null.
            if (tagOption.value.equals("0") || tagOption.value.equals("-1")) {
                intent.putExtra("extra_preffered_search_mode", 1);
            } else {
                // 如果有预设筛选则传递
                HashMap<String, FilterOption2> currentFilter = new HashMap<String, FilterOption2>(1);
                currentFilter.put(tagOption.groupKey, tagOption);
                // The map goes through DataUtils.putTempData, and its return value is what the
                // intent carries.
                intent.putExtra("extra_preset_applied_filters", DataUtils.putTempData(currentFilter));
            }

            host.startActivity(intent);
        } else {
            host.activity.toast("正在加载全部类别，请稍后重试.....");
        }
    }
}
