/*
 * Builds the part-time jobs screen: an optional search bar, up to three category icons and a
 * hot-job grid, inflated into the layout's content container. When a saved preference flag is set,
 * category and hot-job data are read from JobCategoryLoader's cache during onCreate; otherwise
 * loadData asks JobCategoryLoader to update categories and report to loadListener. A
 * PartTimeLoadThread is also started whenever the network is available. Tapping an icon reads the
 * name and filter map stored in its tags and opens CategoryPostListActivity with them, adding a
 * nearby filter or a history record depending on fromSource.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.Dimen;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.history.BrowsedHistoryRecord;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.jobs.JobCategoryLoader;
import com.oblalor.android.jobs.data.JobsTopCategory;
import com.oblalor.android.jobs.data.JobSearchInfo;
import com.oblalor.android.jobs.ui.JobsHotAdapter;
import com.oblalor.android.lib.util.ListViewUtil;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.http.HttpCompleteListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class JobsPartTimeActivity extends GJLifeActivity implements View.OnClickListener {
	JobsHotAdapter jobAdapter;
	Context appContext;
	private ImageView categoryIcon1;
	private ImageView categoryIcon2;
	private ImageView categoryIcon3;
	private LinearLayout emptyLayout;
	LinearLayout gridLayout;
	private TextView titleText;
	private LinearLayout categoryLayout;
	private GridView jobGridView;
	/**
	 * Set only when fromSource is 3; null otherwise.
	 */
	String latLng;
	int fromSource;
    HttpCompleteListener loadListener = new PartTimeCategoryCallback(this);
    Handler handler =  new PartTimeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		if (GJApplication.flavorW) {
		    mShowBackButtonInTitleBar = false;
		}
		setContentView(LayoutIds.activity_jobs_part_time);
		appContext = getApplicationContext();
		Intent intent = getIntent();
		// Defaults to 0 when absent; 3 keeps the normal title bar and reads extra_latlng, any
		// other value swaps in the search bar.
		fromSource = intent.getIntExtra("extra_from", 0);
		if (fromSource == 3) {
			latLng = intent.getStringExtra("extra_latlng");
		}
		titleText = (TextView)findViewById(IdRes.title_text);
		if (fromSource != 3) {
			findViewById(IdRes.title_bar_content).setVisibility(View.GONE);
			findViewById(IdRes.title_search_bar).setVisibility(View.VISIBLE);
			EditText searchKey = (EditText)findViewById(IdRes.search_edit);
			searchKey.setHint("搜索兼职工作");
			searchKey.setSelected(false);
			searchKey.setCursorVisible(false);
			// Unfocusable, so a tap only triggers PartTimeMoreClickListener.
			searchKey.setFocusable(false);
			searchKey.setFocusableInTouchMode(false);
			searchKey.setOnClickListener(new PartTimeMoreClickListener(this));
		}
		((LinearLayout)findViewById(IdRes.tab_bar)).setVisibility(View.GONE);

		LayoutInflater mInflater = getLayoutInflater();
		View mScrollLayout = mInflater.inflate(LayoutIds.jobs_part_time_content, null);
		((FrameLayout)findViewById(IdRes.content_container)).addView(mScrollLayout);
		emptyLayout = (LinearLayout)mScrollLayout.findViewById(IdRes.part_time_content_layout);
		gridLayout = (LinearLayout)mScrollLayout.findViewById(IdRes.part_time_loading_layout);
		categoryLayout = (LinearLayout)mScrollLayout.findViewById(IdRes.category_layout);
		categoryIcon1 = (ImageView)mScrollLayout.findViewById(IdRes.category_icon_1);
		categoryIcon1.setOnClickListener(this);
		categoryIcon2 = (ImageView)mScrollLayout.findViewById(IdRes.category_icon_2);
		categoryIcon2.setOnClickListener(this);
		categoryIcon3 = (ImageView)mScrollLayout.findViewById(IdRes.category_icon_3);
		categoryIcon3.setOnClickListener(this);
		jobGridView = (GridView)mScrollLayout.findViewById(IdRes.hot_job_grid);
		jobGridView.setOnItemClickListener(new PartTimeItemClickListener(this));
		jobAdapter = new JobsHotAdapter(appContext);
		jobGridView.setAdapter(jobAdapter);

		// Starts with the part_time_loading_layout view shown; loadCachedCategories switches to
		// the other view once cached data is bound.
		showGrid(true);
		loadCachedCategories();
		if (NetworkUtils.isNetworkAvailable(this)) {
			new PartTimeLoadThread(this).start();
		}
	}

	final void loadData() {
		JobCategoryLoader.updateCategory(appContext, loadListener, true);
	}

	/**
	 * true shows the view found as part_time_loading_layout and hides part_time_content_layout;
	 * false does the reverse.
	 */
	final void showGrid(boolean shouldShow) {
		if (shouldShow) {
			gridLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			gridLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 有缓存标记时读取缓存的兼职分类；否则请求新数据
	 */
	final void loadCachedCategories() {
		SharedPreferences sp = getSharedPreferences("isBack_part_jobs_main_category", Context.MODE_PRIVATE);
		// A missing key reads as false, which sends the method to loadData and binds nothing now.
		boolean isBack = sp.getBoolean("isBack", false);
		if (isBack) {
			JobSearchInfo partTimeCategory = JobCategoryLoader.loadPartHotCategory(appContext);
			// With no cached data the grid container is hidden and the method stops without
			// calling showGrid.
			if (partTimeCategory == null) {
				gridLayout.setVisibility(View.GONE);
				return;
			}
			FilterGroup3 category = partTimeCategory.getKeyword();
			if (category != null && category.children != null && category.children.size() > 0) {
				// Only children at index 0 and 1 are bound, to icons 1 and 2; null entries and
				// later children are passed over, so three children fill icons 1 and 2 only.
				for (int i = 0; i < category.children.size(); i++) {
					FilterOption2 option = (FilterOption2) category.children.get(i);
					if (option != null) {
						if (i == 0) {
							// Each icon keeps the option name under the category_icon_1 tag key
							// and a one-entry map from the option's groupKey to the option under
							// category_icon_2; onClick reads both back with the same keys.
							HashMap<String, FilterOption2> appliedFilter1 = new HashMap<String, FilterOption2>(1);
							appliedFilter1.put(option.groupKey, option);
							bindCategoryIcon(categoryIcon1, option);
							categoryIcon1.setTag(IdRes.category_icon_1, option.name);
							categoryIcon1.setTag(IdRes.category_icon_2, appliedFilter1);
							categoryIcon1.setVisibility(View.VISIBLE);
						} else if (i == 1) {
							HashMap<String, FilterOption2> appliedFilter2 = new HashMap<String, FilterOption2>(1);
							appliedFilter2.put(option.groupKey, option);
							bindCategoryIcon(categoryIcon2, option);
							categoryIcon2.setTag(IdRes.category_icon_1, option.name);
							categoryIcon2.setTag(IdRes.category_icon_2, appliedFilter2);
							categoryIcon2.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				// No keyword children hides the whole icon row.
				categoryLayout.setVisibility(View.GONE);
			}
			JobsTopCategory hotJob = partTimeCategory.getTop();
			// The grid is filled only when the top list is non-empty; otherwise the adapter keeps
			// whatever it had.
			if (hotJob != null && hotJob.getJobsTopCategoryItemList() != null && !hotJob.getJobsTopCategoryItemList().isEmpty()) {
				Vector jobs = hotJob.getJobsTopCategoryItemList();
				jobAdapter.setContents(jobs);
				ListViewUtil.setGridViewHeight(jobGridView, 3); // 设置GridView高度
			}
			// Reached after binding whatever cached parts exist, switching to the
			// part_time_content_layout view.
			showGrid(false);
        } else {
			loadData();
        }
	}

	/**
	 * 根据城市更新标题
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// When GJApplication.flavorW is set the title is the current city name plus a suffix,
		// otherwise a fixed title; recomputed on each resume, so it reflects the city at that
		// moment.
		if (GJApplication.flavorW) {
		    titleText.setText(DataUtils.getCurrentCity(this).name+"兼职");
		} else {
		    titleText.setText("兼职工作");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the three category icons are handled; clicks from other views are ignored.
		if ((v == categoryIcon1) || (v == categoryIcon2)
				|| (v == categoryIcon3)) {
			String subCategoryName = (String)v.getTag(IdRes.category_icon_1);
			@SuppressWarnings("unchecked")
			HashMap<String, FilterOption2> appliedFilter = (HashMap<String, FilterOption2>)v.getTag(IdRes.category_icon_2);
			// A copy is built so the nearby filter added below does not go into the map stored on
			// the icon.
			HashMap<String, FilterOption2> searchFilter = new HashMap<String, FilterOption2>();
			searchFilter.putAll(appliedFilter);
			Intent intent = new Intent(appContext, CategoryPostListActivity.class);
			intent.putExtra("extra_category_id", 3);
			intent.putExtra("extra_subcategory_id", -2);
			intent.putExtra("extra_subcategory_name", subCategoryName);
			// Only with fromSource 3 and a non-empty latLng: adds a latlng filter whose value is
			// latLng followed by ",3000" and sets preferred search mode 1.
			if (fromSource == 3 && latLng != null && latLng.length() > 0) {
				intent.putExtra("extra_from", 3);
				searchFilter.put("latlng", new FilterOption2("附近3km", latLng+",3000", "latlng"));
				intent.putExtra("extra_preffered_search_mode", 1);
			}
            // The filter map is handed to DataUtils.putTempData, and its return value is what goes
            // into the extra.
            intent.putExtra("extra_preset_applied_filters", DataUtils.putTempData(searchFilter));
			// History is saved only for fromSource 1, so the nearby entry is never present here
			// and the map holds just the icon's single option; its first key therefore yields that
			// option's name, value and groupKey.
			if (fromSource == 1) {
				BrowsedHistoryRecord history = new BrowsedHistoryRecord();
				history.setCategoryId(3);
				history.setSubCategoryId(-2);
				history.setSubCategoryName(subCategoryName);
				history.setFromActivity(fromSource);
				history.setClassName("CategoryPostListActivity");
				Iterator<String> keys = searchFilter.keySet().iterator();
				if (keys != null && keys.hasNext()) {
					String key = keys.next();
					history.setTagName(searchFilter.get(key).name);
					history.setTagId(searchFilter.get(key).value);
					history.setFieldName(searchFilter.get(key).groupKey);
				}
				HistoryDatabase.getInstance().saveBrowsed(appContext, history);
			}
			startActivity(intent);
			GJApplication.getEventManager().trackEvent(559, subCategoryName);
			HashMap<String, String> tags = new HashMap<String, String>();
            tags.put("标签名称", subCategoryName);
		}
	}
	/**
	 * Sets a background only for option values "6" and "7"; other values leave the current one.
	 * Height comes from the screen's short side: with short side 720 and padding 10, (720-40)/2 is
	 * 340, times 75 is 25500, and integer division by 228 gives 111 pixels.
	 */
	private void bindCategoryIcon(ImageView icon, FilterOption2 category) {
        if (category.value.equals("6")) {
        	icon.setBackgroundDrawable(getResources().getDrawable(DrawableIds.category_bg_6));
		} else if (category.value.equals("7")) {
			icon.setBackgroundDrawable(getResources().getDrawable(DrawableIds.category_bg_7));
		}
        ViewGroup.LayoutParams param = icon.getLayoutParams();
        if (param != null) {
            int padding = this.getResources().getDimensionPixelSize(Dimen.category_icon_margin);
            param.height = (GJApplication.getScreenShortSide()-4*padding)/2 * 75/228;
            icon.requestLayout();
        }
    }
}
