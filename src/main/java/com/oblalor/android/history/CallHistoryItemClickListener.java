/*
 * Opens the post behind a tapped call history row. When GJApplication.flavorW is true, the post is
 * cached in AppDataCache and handed by action intent to an HTML5 jobs screen. Otherwise the click
 * is logged as event 207 and the fragment's postList is rebuilt from its entries. The post then
 * goes to the jobs detail screen for categories 2 and 3, or to PostDetailActivity for the rest.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;

import java.util.Iterator;
import java.util.Vector;

final class CallHistoryItemClickListener implements AdapterView.OnItemClickListener {
    CallHistoryItemClickListener(CallHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View arg1, int position, long id) {
        // The adapter item decides whether the click goes ahead and supplies the category. The
        // post actually sent is read from entries or postList at the same position, which lines up
        // because onResume fills the adapter from entries.
        HistoryEntry entry = (HistoryEntry) this.fragment.adapter.getItem(position);
        if (entry == null) {
            return;
        }
        if (GJApplication.flavorW) {
            Intent i = new Intent("com.oblalor.android.jobs.control.ACTION_JOBS_CONTENT_HTML5_ACTIVITY");
            HistoryEntry listEntry = (HistoryEntry) this.fragment.entries.get(position);
            if (listEntry != null) {
                GJMessagePost post = listEntry.post;
                if (post != null) {
                    String key = AppDataCache.creatKey();
                    AppDataCache.put(key, post);
                    i.putExtra("key", key);
                    this.fragment.startActivity(i);
                }
            }
            return;
        }
        ClientApplication.getEventManager().addEvent(207);

        if (this.fragment.entries != null) {
            this.fragment.entries.trimToSize();
            if (this.fragment.postList == null) {
                this.fragment.postList = new Vector(0);
            } else {
                this.fragment.postList.clear();
            }
            // postList is rebuilt in entries order on every click, so postList.get(position) below
            // matches the tapped row.
            for (Iterator iterator = this.fragment.entries.iterator(); iterator.hasNext();) {
                HistoryEntry historyEntry = (HistoryEntry) iterator.next();
                this.fragment.postList.add(historyEntry.post);
            }
        }
        Intent intent = null;
        if ((entry.post.getCategoryId() != 2) && (entry.post.getCategoryId() != 3)) {
            intent = new Intent(this.fragment.activity, PostDetailActivity.class);
            String key = AppDataCache.creatKey();
            Object selectedPost = this.fragment.postList.get(position);
            AppDataCache.put(key, selectedPost);
            intent.putExtra("extra_post", key);
            // This branch starts the screen for a result with request code 2, while the jobs
            // branch uses plain startActivity.
            this.fragment.startActivityForResult(intent, 2);
        } else {
            intent = new Intent(this.fragment.activity, JobsPostDetailActivity.class);
            String key = AppDataCache.creatKey();
            AppDataCache.put(key, entry.post);
            intent.putExtra("extra_post", key);
            this.fragment.startActivity(intent);
        }
    }

    final CallHistoryFragment fragment;
}
