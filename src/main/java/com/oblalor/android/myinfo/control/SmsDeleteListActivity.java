/*
 * Lists the posts found for one phone number, requesting GetPostsByPhone 20 a page with the page
 * counter sent one higher. onCreate builds the list with a hidden not-found footer, wires item
 * click and scroll listeners, and issues the first request under a progress dialog. Replies go to
 * SmsDeleteListCallback, and pages are added through showPosts; loading, page and hasMore are
 * state for those listeners and the callback to read and update.
 */
package com.oblalor.android.myinfo.control;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.myinfo.ui.SmsDeleteListAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The posts published with one phone number ("extra_phone_kay"), 20 a page; a post opens for
 * deletion by SMS.
 */
public class SmsDeleteListActivity extends GJLifeActivity {
    SmsDeleteListAdapter adapter;
    final Handler handler = new SmsDeleteListHandler(this);
    boolean destroyed;
    boolean loading;
    /**
     * Zero-based: loadMore sends page + 1, so the first request asks for pageIndex 1.
     */
    int page;
    boolean hasMore;
    View footer;
    private String phone;

    /** Appends a loaded page. */
    static void showPosts(SmsDeleteListActivity activity, Vector posts) {
        // The not-found footer is hidden whenever a page is appended.
        activity.footer.setVisibility(View.GONE);
        activity.adapter.addContents(posts);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        phone = getIntent().getStringExtra("extra_phone_kay");
        ListView list = new ListView(this);
        TextView error = new TextView(this);
        BuiltLook.text(error).setText("没有找到帖子");
        footer = error;
        footer.setVisibility(View.GONE);
        LinearLayout footerBox = new LinearLayout(this);
        footerBox.addView(footer);
        // Added as a non-selectable footer, so clicks on it are not delivered as item selections.
        list.addFooterView(footerBox, null, false);
        adapter = new SmsDeleteListAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new SmsDeleteItemClickListener(this));
        list.setOnScrollListener(new SmsDeleteScrollListener(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        BuiltLook.addTitle(root, "我的帖子");
        // Height 0 with weight 1 makes the list fill the space left under the title.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // loading is set here before the first request, because loadMore itself never sets it.
        loading = true;
        showProgressDialog("加载中...");
        loadMore();
    }

    /** Asks for page number page (from 0, sent from 1) of the phone's posts. */
    final void loadMore() {
        Map params = new HashMap();
        params.put("phone", phone);
        params.put("pageIndex", String.valueOf(page + 1));
        params.put("pageSize", "20");
        HttpTask task = new HttpTask(0, RequestBuilder.createRequest(this, params, "bin", "GetPostsByPhone", true));
        task.setListener(new SmsDeleteListCallback(this));
        RequestQueue.getInstance().enqueue(task);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
