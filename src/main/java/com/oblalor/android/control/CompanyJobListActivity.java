/*
 * Screen that pages through other job posts of one company. onCreate builds a
 * CompanyOtherWantedRequest from the intent's post and company ids, wraps it in a
 * CompanyJobListCallback, and asks that loader for the first page. Each page reaches showData on
 * the UI thread, where each post is added to posts and its "title" value to the adapter, in the
 * same order. A tap opens PostDetailActivity with that post's puid. A tap on the last row while
 * hasMore is set also asks the loader for the next page.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.paging.DataListener;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostActionResult;
import com.oblalor.android.publishtask.CompanyOtherWantedRequest;

import java.util.ArrayList;

/** Other job posts of the same company, paged; a tap opens the post. */
public class CompanyJobListActivity extends GJLifeActivity implements DataListener, AdapterView.OnItemClickListener {

    /**
     * Kept index-aligned with the adapter rows, because onItemClick looks up the tapped post by
     * the row position.
     */
    private final ArrayList<GJMessagePost> posts = new ArrayList<GJMessagePost>();
    private ArrayAdapter<String> adapter;
    private CompanyJobListCallback loader;
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCompanyJobList);
        ((TextView) findViewById(IdRes.center_title)).setText(getIntent().getStringExtra("extra_title"));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(IdRes.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        CompanyOtherWantedRequest request = new CompanyOtherWantedRequest();
        // If an extra is absent, its id reads as 0.
        request.id = getIntent().getIntExtra("extra_job_post_id", 0);
        request.companyId = getIntent().getIntExtra("extra_company_id", 0);
        loader = new CompanyJobListCallback(this, request);
        request.setListener(loader);
        loader.addListener(this);
        loader.request();
    }

    @Override
    public void onData(Object data) {
        // The loader delivers on the request thread.
        runOnUiThread(new CompanyJobListDataTask(this, (PostActionResult) data));
    }

    final void showData(PostActionResult result) {
        if (!result.success) {
            toast(result.message);
            return;
        }
        // On failure this line is not reached, so hasMore keeps its earlier value and nothing is
        // appended.
        hasMore = result.hasMore;
        for (GJMessagePost post : result.posts) {
            posts.add(post);
            adapter.add(post.getValueByName("title"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PostDetailActivity.class);
        intent.putExtra("puid", posts.get(position).getPuid());
        startActivity(intent);
        // 点到最后一条时加载下一页
        if (hasMore && position == posts.size() - 1) {
            loader.request();
        }
    }
}
