/*
 * Handles taps in the downloaded-resume company list. It takes the post at the tapped index from
 * the fragment's adapter and tags its name-value map with CategoryId "8". It then stores the post
 * in AppDataCache and passes the returned key as "extra_post" to the company detail screen.
 */
package com.oblalor.android.jobs.delivery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.control.CompanyIntroduceDetailActivity;

final class CompanyItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadedResumeFragment parent;

    CompanyItemClickListener(DownloadedResumeFragment parent) {
        this.parent = parent;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        Intent intent = new Intent(this.parent.activity, CompanyIntroduceDetailActivity.class);
        GJMessagePost post = (GJMessagePost) this.parent.adapter.getPosts().get(index);
        // A null post opens nothing, while a post without a name-value map still opens, just
        // without the CategoryId tag.
        if (post != null) {
            if (post.getNameValues() != null) {
                post.getNameValues().put("CategoryId", "8");
            }
            intent.putExtra("extra_post", AppDataCache.put(post));
            this.parent.startActivity(intent);
        }
    }
}
