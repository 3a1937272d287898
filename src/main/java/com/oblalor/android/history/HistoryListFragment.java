/*
 * Shows the browse history list. onResume reloads the records into the static
 * HistoryActivity.browseRecords and, when any exist, binds them to a PostAdapter.
 * BrowseListItemClickListener and hasHistory read that same static list. clearHistory deletes the
 * browsehistory directory and empties both the list and the adapter. onActivityCreated must run
 * before onResume, because it sets activity.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.ColorRes;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.util.CacheUtil;
import com.oblalor.android.ui.PostAdapter;

import java.io.File;

public final class HistoryListFragment extends BaseFragment {
    GJLifeActivity activity;
    private PostAdapter adapter;
    private ListView listView;
    private TextView emptyView;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = LayoutInflater.from(ClientApplication.getInstance()).inflate(LayoutIds.browse_history_fragment, null);
        emptyView = (TextView) rootView.findViewById(IdRes.browse_empty_text);
        listView = (ListView) rootView.findViewById(IdRes.history_list);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (GJLifeActivity) getActivity();
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResume() {
        super.onResume();
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        // Reloaded on every resume, replacing whatever the static list held before.
        HistoryActivity.browseRecords = HistoryActivity.loadBrowseHistory();
        if ((HistoryActivity.browseRecords == null)
                || (HistoryActivity.browseRecords.size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setDivider(activity.getResources().getDrawable(ColorRes.list_divider));
            // A height of 0 hides the divider drawable set on the line above.
            listView.setDividerHeight(0);
            adapter = new PostAdapter(activity);
            adapter.addExtraItems(HistoryActivity.browseRecords);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new BrowseListItemClickListener(this));
        }
    }

    /**
     * Static because it reads only the shared browseRecords, which is null until a resume loads
     * it.
     */
    public static boolean hasHistory() {
        return (HistoryActivity.browseRecords != null)
                && (HistoryActivity.browseRecords.size() != 0);
    }

    public final void clearHistory() {
        String absolutePath = ClientApplication.getInstance().getDir("browsehistory", Context.MODE_PRIVATE).getAbsolutePath();
        File localFile = null;
        try {
            localFile = new File(absolutePath);
            if (localFile.exists()) {
                CacheUtil.deleteDir(localFile);
            }
        } catch (Exception e) {
            if (localFile != null && localFile.exists()) {
                CacheUtil.deleteDir(localFile);
            }
        }
        HistoryActivity.browseRecords = null;
        if (this.adapter != null) {
            this.adapter.clearExtraItems();
            this.adapter.notifyDataSetChanged();
            listView.refreshDrawableState();
            // browseRecords was set to null just above, so this always shows the empty view.
            if ((HistoryActivity.browseRecords == null)
                    || (HistoryActivity.browseRecords.size() == 0)) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }
}
