/*
 * Opens the post detail screen for a tapped resume row. It passes the row's category, subcategory
 * and puid, and starts the screen for a result.
 */
package com.oblalor.android.jobs.delivery;

import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.jobs.data.ResumeListItem;

final class ListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MyWantedJobFragment fragment;

    ListItemClickListener(MyWantedJobFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView parent, android.view.View view, int position, long id) {
        // Skip the header row and shift the position to the adapter's index
        if (fragment.listView.getHeaderViewsCount() > 0) {
            // Position 0 is the header itself. For example, with the one header the fragment adds,
            // a tap at position 3 becomes adapter index 2.
            if (position <= 0) {
                return;
            }
            position--;
        }

        ResumeListItem current = (ResumeListItem) fragment.adapter.getItem(position);
        if (current != null) {
            android.content.Intent intent = new android.content.Intent(fragment.activity, PostDetailActivity.class);
            intent.putExtra("extra_category_id", current.categoryId);
            intent.putExtra("extra_subcategory_id", current.subCategoryId);
            intent.putExtra("puid", current.puid);
            intent.putExtra("extra_from", 24);
            // 900 matches the fragment's requestCode field.
            fragment.startActivityForResult(intent, 900);
        }
    }

}
