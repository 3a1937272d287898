/*
 * Shows the search category picker. It reads the summary list that SearchActivity stored in
 * AppDataCache under the "extra_result" key and gives it to a CategoryListAdapter. The adapter
 * receives the id from "extra_selected_category_id", and item taps go to CategoryPickListener. The
 * title close button replaces the back button, finishes the screen and records event 530.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ui.CategoryListAdapter;

import java.util.Vector;

public class SearchCategroyActivity extends GJLifeActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any layout is set when the base class has flagged an unexpected stop.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        GJApplication.getEventManager().recordEvent(605);
        setContentView(LayoutIds.search_category_activity);
        final TextView textView = (TextView) findViewById(IdRes.title_text);
        textView.setText("类别");
        mShowBackButtonInTitleBar = false;
        ImageView backBtn = (ImageView) findViewById(IdRes.title_close_button);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setImageResource(DrawableIds.title_close_icon);
        backBtn.setBackgroundResource(DrawableIds.title_button_background);
        backBtn.setOnClickListener(this);
        ListView listView = (ListView) findViewById(IdRes.category_list);
        final CategoryListAdapter adapter = new CategoryListAdapter(getApplicationContext(), 5);
        adapter.selectedCategoryId = getIntent().getIntExtra("extra_selected_category_id", -1);
        listView.setOnItemClickListener(new CategoryPickListener(this, adapter));
        // The list is attached to the view only after the selected id, the click listener and the
        // contents are all set on the adapter.
        adapter.setContents((Vector) AppDataCache.get(getIntent().getStringExtra("extra_result"), false));
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == IdRes.title_close_button) {
            finish();
            GJApplication.getEventManager().recordEvent(530);
        }
    }
}
