/*
 * Shows the full-time job category list as a pinned-header list with an alphabet index.
 * onCreateView builds the views and binds a SectionedListAdapter whose model has parent id 2.
 * Unless the isBack preference is set, it shows a loading layout and asks JobCategoryLoader for an
 * update, passing the stored version and dataCallback; applyLoadedCategory then saves the new
 * version and shows the data. With isBack set, the cached category is shown at once. showData
 * fills in the sections, the indexer, the list and the pinned header.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.jobs.JobCategoryLoader;
import com.oblalor.android.jobs.data.CategoryDirectory;
import com.oblalor.android.jobs.ui.SectionedListAdapter;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.ui.AlphabetIndexLayout;
import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.pinned.PinnedSectionIndexer;

import java.util.HashMap;

/**
 * 分类列表全职页
 */
public final class JobsListFragment extends BaseFragment {
	int currentIndex;

	GJActivity activity;

	AlphabetIndexLayout alphabetIndex;
	PinnedHeaderListView listView;
	SectionedListAdapter adapter;
	private View rootView;
	private LayoutInflater inflater;
	/**
	 * This is copied into the adapter when the view is created, so it must be set before
	 * onCreateView; a later change does not reach an existing adapter.
	 */
	public OnJobSelectedListener category;
	LinearLayout loadingLayout;
	RequestHandler dataCallback = new CategoryLoadCallback(this);

	// Called once the category data has been loaded: stores its version and shows it.
	static void applyLoadedCategory(final JobsListFragment fragment) {
		final CategoryDirectory dir = JobCategoryLoader
				.loadFullCategory(fragment.activity);
		// A null directory leaves the loading layout visible and the alphabet index hidden.
		if (dir != null) {
			final SharedPreferences.Editor editor = fragment.activity
					.getSharedPreferences("jobs_version", Context.MODE_PRIVATE).edit();
			editor.putString("jobs_version_id", dir.version);
			// commit writes synchronously, so the version is already stored when the data is
			// shown.
			editor.commit();
			fragment.showData(dir);
			fragment.loadingLayout.setVisibility(View.GONE);
			fragment.alphabetIndex.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (GJActivity) getActivity();
		inflater =  LayoutInflater.from(activity);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// This uses the inflater parameter, while showData uses the field set in onCreate.
		rootView = inflater.inflate(LayoutIds.fragment_jobs_list, null);
		loadingLayout = (LinearLayout) rootView.findViewById(com.oblalor.android.IdRes.loading_layout);
		loadingLayout.setVisibility(View.GONE);
		alphabetIndex = (AlphabetIndexLayout) rootView.findViewById(com.oblalor.android.IdRes.alphabet_index);
		final LinearLayout linearlayout = (LinearLayout) inflater.inflate(LayoutIds.pinned_list_layout, null);

		listView = (PinnedHeaderListView) linearlayout.findViewById(com.oblalor.android.IdRes.pinned_list);
		alphabetIndex.attach(activity, linearlayout, listView);
		alphabetIndex.setMode(1);
		adapter = new SectionedListAdapter(activity, activity);
		adapter.controller = category;
		alphabetIndex.bindAdapter(adapter);

        final CategoryNode fullTimeModel = new CategoryNode();
        fullTimeModel.setParentId(2);
        adapter.setModel(fullTimeModel);

		alphabetIndex.setOnItemClickListener(new FullTimeItemClickListener(this));
		
		final boolean isBack = activity.getSharedPreferences("isBack_jobs_all_category",
		                Context.MODE_PRIVATE).getBoolean("isBack", false);
		if (!isBack) {
			alphabetIndex.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			final String jobId = activity
					.getSharedPreferences(
			                "jobs_version", Context.MODE_PRIVATE)
					.getString("jobs_version_id", "");
			HashMap<String, String> map = null;
			// An empty or missing stored version leaves the map null; a stored "12", for example,
			// becomes {Version=12}.
			if (jobId != null && !jobId.equals("")) {
				map = new HashMap<String, String>();
				map.put("Version", jobId);
			}
			JobCategoryLoader.updateCategoryMap(activity,
			                dataCallback, map);
		} else {
			final CategoryDirectory dir = JobCategoryLoader
					.loadFullCategory(activity);
			if (dir != null) {
				showData(dir);
			}
		}
		return rootView;
	}

	private void showData(final CategoryDirectory childDir) {
		if (childDir != null) {
			alphabetIndex.setSections(childDir.groups);
			final PinnedSectionIndexer psi = new PinnedSectionIndexer(
			                childDir.groups);
			alphabetIndex.setSectionIndexer(psi);
			// Sections and indexer are set even when items is empty, but the adapter is refilled
			// only when there are items, so an empty result keeps the previous contents.
			if (childDir.items != null && !childDir.items.isEmpty()) {
				adapter.replaceContents(childDir.items);
				adapter.setSectionIndexer(psi);
			}
			final View head = inflater.inflate(LayoutIds.pinned_header,
			                listView, false);
			final TextView headerView = (TextView) head.findViewById(com.oblalor.android.IdRes.header_text);
			listView.setPinnedHeaderView(head, headerView);
			// Each call installs a new header view and scroll listener, replacing those from an
			// earlier call.
			listView.setOnScrollListener(new CategoryScrollListener(this));
		}
	}

	public final void setCurrentIndex(final int index) {
		currentIndex = index;
	}
	
}
