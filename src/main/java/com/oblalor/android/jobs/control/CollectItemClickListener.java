package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.post.GJMessagePost;

/**
 * 职位收藏页列表Item点击事件监听器
 */
final class CollectItemClickListener implements AdapterView.OnItemClickListener {
    final JobsCollectActivity activity;
    CollectItemClickListener(final JobsCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView adapter, final View view, int position, final long id) {
        final GJMessagePost msg = (GJMessagePost) activity.listAdapter.getItem(position);
        Intent in = new Intent(activity, JobsPostDetailActivity.class);
        // The post travels through AppDataCache under a fresh key; only that key goes in the
        // Intent as "extra_post". The result returns with request code 1.
        String dataKey = AppDataCache.creatKey();
        AppDataCache.put(dataKey, msg);
        in.putExtra("extra_post", dataKey);
        activity.startActivityForResult(in, 1);
    }
}
