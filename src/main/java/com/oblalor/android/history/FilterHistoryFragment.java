/*
 * Shows the saved filter history as a list inside the history pager and lets the activity empty
 * it. onCreateView builds the view, onActivityCreated caches the activity, and onResume reloads
 * the records from HistoryDatabase on every resume, switching between the list and an empty-state
 * text. HistoryActivity reads hasContents to decide whether its clear button shows, and
 * clearRecords empties the store and the shown list together.
 */
package com.oblalor.android.history;

import android.app.Activity;
import android.content.Context;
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

public final class FilterHistoryFragment extends BaseFragment {
    /**
     * Null until the first resume with an attached activity, which keeps hasContents false.
     */
    private Vector contents;
    private View rootView;
    private TextView emptyView;
    private ListView listView;
    /**
     * Set in onActivityCreated; onResume skips loading while it is null or finishing, and
     * FilterItemClickListener uses it as the Intent's context.
     */
    Activity activity;
    /**
     * Read by FilterItemClickListener for the tapped row; null until a load returns rows.
     */
    HistoryAdapter adapter;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(ClientApplication.getInstance()).inflate(LayoutIds.fragment_filter_history, null);
        emptyView = (TextView) rootView.findViewById(IdRes.filter_empty_text);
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
        // Loads are skipped when no activity is cached or it is finishing, so rows already on
        // screen stay.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        HistoryDatabase database = HistoryDatabase.getInstance();
        Context context = ClientApplication.getInstance();
        contents = database.loadFilter();

        if (contents != null && contents.size() != 0) {
            emptyView.setVisibility(View.GONE);
            // Each non-empty resume builds a fresh adapter and click listener over the newly
            // loaded Vector.
            adapter = new HistoryAdapter(activity, contents);
            listView.setAdapter(adapter);
            listView.refreshDrawableState();
            listView.setOnItemClickListener(new FilterItemClickListener(this));
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    public final boolean hasContents() {
        return contents != null && contents.size() != 0;
    }

    /**
     * The store is cleared first; the list and contents are reset only when clearHistoryCache
     * returns true and an adapter exists, so a failed clear leaves the screen as it was.
     */
    public final void clearRecords() {
        if (HistoryDatabase.getInstance().clearHistoryCache(ClientApplication.getInstance())) {
            // One empty Vector is shared by the adapter and contents, so hasContents turns false
            // at the same moment the list empties.
            Vector vector = new Vector();
            if (adapter != null) {
                adapter.setContents(vector);
                adapter.notifyDataSetChanged();
                listView.refreshDrawableState();
                emptyView.setVisibility(View.VISIBLE);
                contents = vector;
            }
        }
    }

}
