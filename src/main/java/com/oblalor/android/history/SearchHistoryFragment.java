/*
 * Shows saved search keywords as a list in the history pager, reloaded from
 * HistoryDatabase.loadSearch each time the fragment resumes, with an empty-state text when there
 * are none. The activity is cached in onActivityCreated for onResume and SearchItemClickListener.
 * hasContents feeds HistoryActivity's clear-button check, and clearRecords empties the store and
 * the list together.
 */
package com.oblalor.android.history;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.common.BaseFragment;

import java.util.Vector;

public final class SearchHistoryFragment extends BaseFragment {
    /**
     * Null until the first resume with an attached activity, which keeps hasContents false.
     */
    private Vector contents;
    private View rootView;
    private TextView emptyView;
    private ListView listView;
    /**
     * Read by SearchItemClickListener; stays null until a load returns rows.
     */
    HistoryListAdapter adapter;
    Activity activity;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(ClientApplication.getInstance()).inflate(LayoutIds.fragment_search_history, null);
        emptyView = (TextView) rootView.findViewById(IdRes.search_empty_text);
        listView = (ListView) rootView.findViewById(IdRes.list_view);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Loads are skipped when no activity is cached or it is finishing, so rows already shown
        // remain.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        HistoryDatabase database = HistoryDatabase.getInstance();
        contents = database.loadSearch();

        if (contents != null && contents.size() != 0) {
            emptyView.setVisibility(View.GONE);
            adapter = new HistoryListAdapter(activity, contents);
            listView.setAdapter(adapter);
            listView.refreshDrawableState();
            listView.setOnItemClickListener(new SearchItemClickListener(this));
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    public final boolean hasContents() {
        return contents != null && contents.size() != 0;
    }

    public final void clearRecords() {
        // adapter is checked first, so clearSearch runs only after the list has been shown with
        // rows; with no adapter the store is left untouched.
        if (adapter != null && HistoryDatabase.getInstance().clearSearch()) {
            // The same empty Vector goes to the adapter and to contents, so hasContents turns
            // false as the list empties.
            Vector vector = new Vector(0);
            adapter.setContents(vector);
            adapter.notifyDataSetChanged();
            listView.refreshDrawableState();
            emptyView.setVisibility(View.VISIBLE);
            contents = vector;
        }
    }

}
