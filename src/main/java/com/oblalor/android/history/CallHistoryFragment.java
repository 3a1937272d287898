/*
 * Shows the call history list, rebuilt on each resume from serialized HistoryEntry files, one per
 * post, in the private call_history directory. onResume loads the entries, sorts them newest
 * first, keeps at most 50 and deletes the files of the rest. It then hands the entries to a
 * BrowsedListAdapter and starts a UserStatusSyncThread over their posts. StatusChangeListener,
 * held in statusListener, refreshes that adapter on the UI thread when the status arrives.
 * onActivityCreated must run before onResume, because it sets activity, which onResume and
 * deleteCacheFiles use.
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
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.status.OnGetUserStatusListener;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public final class CallHistoryFragment extends BaseFragment {
	GJLifeActivity activity;
	/**
	 * HistoryEntry items in display order, or null when the directory held none or the history was
	 * cleared.
	 */
	Vector entries;
	/**
	 * Posts copied from entries by CallHistoryItemClickListener on each click, so its indexes
	 * match list positions.
	 */
	Vector postList;
	BrowsedListAdapter adapter;
	public GJMessagePost currentPost;
	OnGetUserStatusListener statusListener = new StatusChangeListener(this);
	private View rootView;
	private ListView listView;
	private TextView emptyView;
	private View.OnClickListener clickListener = new PhoneClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(ClientApplication.getInstance()).inflate(LayoutIds.call_history_fragment, null);
		emptyView = (TextView) rootView.findViewById(IdRes.call_empty_text);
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
		File file = activity.getDir("call_history", Context.MODE_PRIVATE);
		Vector historyList = null;
		if (file.exists()) {
			String[] fileNames = file.list();
			if ((fileNames != null) && (fileNames.length > 0)) {
				historyList = new Vector(fileNames.length);
				// Names are read from last to first, but the sort below sets the final order
				// anyway.
				for (int i = fileNames.length - 1; i >= 0; i--) {
					HistoryEntry entry = HistoryEntry.loadEntry(fileNames[i]);
					if (entry != null) {
						historyList.add(entry);
					}
				}
				// compareTo orders by callTime descending, so the most recent call comes first.
				Collections.sort(historyList);
				// keep only the newest entries and delete the files of the rest
				int maxEntries = 50;
				if (historyList.size() > maxEntries) {
					// Removing from the tail keeps the earlier indexes valid. For example, 53
					// entries lose indexes 52, 51 and 50 and their files, which leaves 50.
					for (int i = -1 + historyList.size(); i >= maxEntries; i--) {
						HistoryEntry entry = (HistoryEntry) historyList.elementAt(i);
						historyList.remove(i);
						if (entry != null) {
							HistoryEntry.deleteEntry(ClientApplication.getInstance(), entry.post.getId());
						}
					}
				}
			}
		}
		this.entries = historyList;
		if (activity != null) {
			// A new adapter is built on every resume. With no entries the method returns here,
			// before the item click listener is set.
			adapter = new BrowsedListAdapter(activity, clickListener);
			if ((this.entries == null) || (this.entries.size() == 0)) {
				emptyView.setVisibility(View.VISIBLE);
				return;
			}
			emptyView.setVisibility(View.GONE);
			prefetchPosts();
			adapter.setRecords(this.entries);
			listView.setAdapter(adapter);
			listView.refreshDrawableState();
		}
		listView.setOnItemClickListener(new CallHistoryItemClickListener(this));
	}

	public final boolean hasEntries() {
		return (this.entries != null) && (this.entries.size() != 0);
	}

	public final void clearEntries() {
		deleteCacheFiles();
		this.entries = null;
		if (this.adapter != null) {
			this.adapter.setContents(null);
			this.adapter.notifyDataSetChanged();
			listView.refreshDrawableState();
			// entries was set to null just above, so this always shows the empty view.
			if ((this.entries == null) || (this.entries.size() == 0)) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	private void prefetchPosts() {
		Vector entries = this.entries;
		Vector posts = new Vector(0);
		HistoryEntry entry;
		if (entries != null) {
			for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
				entry = (HistoryEntry) iterator.next();
				if (entry != null) {
					posts.add(entry.post);
				}
			}
			new UserStatusSyncThread(this, posts).start();
		}
	}

	/**
	 * Deletes each file in call_history and returns true. Any exception inside the loop, including
	 * one from a null listing, is caught and reported as false.
	 */
	private boolean deleteCacheFiles() {
		File dir = activity.getDir("call_history", Context.MODE_PRIVATE);
		try {
			for (File file : dir.listFiles()) {
				if ((file != null) && (file.exists())) {
					file.delete();
				}
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}
}
