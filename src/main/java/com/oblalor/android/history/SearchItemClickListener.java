/*
 * Reruns a saved search when its row is tapped. A record with a positive categoryId opens the
 * category post list for that keyword, and any other record opens the general search screen with
 * it, each marked with its own extra_from code.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.SearchActivity;

import java.util.Vector;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchHistoryFragment owner;

    SearchItemClickListener(final SearchHistoryFragment searchHistoryFragment) {
        owner = searchHistoryFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Rows come from the adapter; after clearRecords it holds an empty Vector, so the size
        // check turns a click into a no-op.
        Vector contents = owner.adapter.getContents();
        if (contents != null && contents.size() > 0) {
            SearchRecord searchRecord = (SearchRecord) contents.get(i);
            if (searchRecord != null) {
                // For example categoryId 3 goes to CategoryPostListActivity, while 0 or a negative
                // id falls back to SearchActivity.
                if (searchRecord.categoryId > 0) {
                    Intent intent = new Intent(owner.activity, CategoryPostListActivity.class);
                    intent.putExtra("extra_category_id", searchRecord.categoryId);
                    intent.putExtra("extra_keyword", searchRecord.keyword);
                    intent.putExtra("extra_from", 5);
                    intent.putExtra("extra_hide_float_button", true);
                    owner.startActivity(intent);
                } else {
                    Intent intent = new Intent(owner.activity, SearchActivity.class);
                    intent.putExtra("extra_keyword", searchRecord.keyword);
                    intent.putExtra("extra_from", 2);
                    owner.startActivity(intent);
                }
            }
        }
    }
}
