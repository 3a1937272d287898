/*
 * One list tab of the member center, showing the user's posts of a given mode fetched 20 a page
 * from the GetUserPosts service. load and onActivityCreated start a fresh list, loadData builds
 * the request and hands the reply to a MemberPostsCallback, and a tap on a null row asks for the
 * next page. The loading flag blocks a second page request until the callback clears it, and
 * pendingLoad holds a load that arrived before the list view existed.
 */
package com.oblalor.android.myinfo.control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.myinfo.adapter.MemberCenterAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * One tab of "my posts": the user's posts of one kind (mode 0 published, 1 deleted, 2 under
 * audit), 20 a page; the trailing empty row loads the next page.
 */
public class MemberPostsFragment extends Fragment implements AdapterView.OnItemClickListener {
    static final int PAGE_SIZE = 20;
    MemberCenterActivity activity;
    MemberCenterAdapter adapter;
    final int mode;
    boolean ready;
    boolean active;
    boolean hasData;
    boolean loaded;
    boolean loading;
    boolean hasMore;
    int loadMode;
    /**
     * Page numbers start at 1; loadData treats 1 or below as a new list.
     */
    int page = 1;
    private boolean pendingLoad;
    private ListView listView;

    MemberPostsFragment(int mode) {
        this.mode = mode;
    }

    public void init(MemberCenterActivity activity) {
        this.activity = activity;
    }

    public void setPageIndex(int page) {
        this.page = page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ready = active = hasData = true;
        // The tab selected before its page existed loads now.
        if (pendingLoad || !loaded && MemberCenterActivity.mType == mode) {
            pendingLoad = false;
            loaded = true;
            loadData();
        } else if (adapter != null) {
            // Otherwise an adapter kept from an earlier view is attached to the newly created list
            // view.
            listView.setAdapter(adapter);
        }
    }

    /** Loads the list again from its first page. */
    public void load() {
        page = 1;
        loaded = true;
        // Before onCreateView the list view is null, so the load is deferred to onActivityCreated
        // through pendingLoad.
        if (listView == null) {
            pendingLoad = true;
            return;
        }
        loading = true;
        loadData();
    }

    /** Scrolls up so that the row at position, just expanded, shows its action panel. */
    public void load(int position) {
        // Only a position at or past the last visible row is selected, which scrolls it into view;
        // rows already above it are left where they are.
        if (listView != null && position >= listView.getLastVisiblePosition()) {
            listView.setSelection(position);
        }
    }

    /** Asks for page number page; page 1 starts a new list. */
    public void loadData() {
        if (page <= 1) {
            // A new adapter drops earlier pages; later pages are appended to the existing adapter
            // by the callback.
            adapter = new MemberCenterAdapter(activity, mode);
            listView.setAdapter(adapter);
        }
        Map params = new HashMap();
        params.put("userId", LoginManager.getUserId());
        params.put("token", LoginManager.getLoginToken());
        params.put("type", String.valueOf(mode));
        params.put("pageIndex", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpTask task = new HttpTask(0, RequestBuilder.createRequest(activity, params, "bin", "GetUserPosts", true));
        task.setListener(new MemberPostsCallback(this));
        RequestQueue.getInstance().enqueue(task);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trailing row's item is null; it pages only when hasMore is set and no request is in
        // flight. Example: page 1 loaded with a total of 30, so a tap asks for page 2.
        if (parent.getItemAtPosition(position) == null && hasMore && !loading) {
            page++;
            loading = true;
            loadData();
        }
    }
}
