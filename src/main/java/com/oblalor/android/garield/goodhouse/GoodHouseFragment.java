/*
 * Shows a pull-to-refresh list of posts for category 7, with three tabs that pick a sub-category,
 * a search field with a suggestion popup, and quick filter views built from filter data. loadData
 * gets filter groups from FilterMgr and passes them through applyFilterData to showQuickFilters.
 * Tab clicks, filter changes and searches all call requestData, which starts a new PostLoader from
 * the current keyword, sub-category and the shared appliedFilters map. onPostsLoaded takes the
 * PostActionResult, drops results from any loader other than postLoader, and switches between the
 * list, loading and no-data views. onCreateView must run before onActivityCreated, which reads the
 * views it found and creates the adapter.
 */
package com.oblalor.android.garield.goodhouse;

import com.oblalor.android.garield.request.SendUserRequestParams;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.MoreFilterActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.FilterMgr;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.data.post.PostActionResult;
import com.oblalor.android.data.post.PostLoader;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.TabFragmentMarker;
import com.oblalor.android.garield.details.control.PostDetailActivity;
import com.oblalor.android.garield.request.SendUserRequestRequest;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.lib.util.DateFormatUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.HeaderListView;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshBase;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;
import com.oblalor.android.publishtask.SearchPostsRequest;
import com.oblalor.android.ui.DistrictQuickFilterView;
import com.oblalor.android.ui.FilterDataListener;
import com.oblalor.android.ui.FilterViewListener;
import com.oblalor.android.ui.PostAdapter;
import com.oblalor.android.ui.PostListAdapter;
import com.oblalor.android.ui.QuickFilterView;
import com.oblalor.android.ui.SearchSuggestPopup;
import com.oblalor.android.ui.SuggestPopupListener;
import com.oblalor.im.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The fragment itself handles clicks for every button it wires, receives filter selections through
 * onItemsChanged, and receives suggestion popup events through the SuggestPopupListener callbacks.
 */
public class GoodHouseFragment extends BaseFragment
		implements View.OnClickListener, TabFragmentMarker, FilterDataListener,
		SuggestPopupListener {
	/**
	 * Maps a category id to the hint shown while loading. The static initializer puts in a single
	 * entry, for 7, and requestData falls back to a default text for any id that has no entry.
	 */
	private static HashMap hintsByCategory;

	/**
	 * Filter data last given to applyFilterData. Its filters list can be edited in place there,
	 * and the "more" button reads it when opening MoreFilterActivity.
	 */
	private VersionedFilter filterData;

	private ViewGroup quickFilterContainer;

	private ViewGroup rootView;

	/**
	 * The same list object as filterData.filters when it is set from applyFilterData.
	 */
	private ArrayList filterList;

	private View rentTab;

	private View shareRentTab;

	private View secondHandTab;

	PullToRefreshListView listView;

	PostListAdapter adapter;

	View adapterContainer;

	private View loadingView;

	private TextView loadingText;

	private View noDataView;

	private TextView noDataText;

	private TextView noDataButtonText;

	private ImageView noDataIcon;

	private View noDataButton;

	private TextView noDataTipText;

	private View noDataBox;

	private View backButton;

	/**
	 * Set to 7 in the constructor. It selects the search popup category, the loading hint, the
	 * protected-listing toast check and the search history bucket.
	 */
	int categoryId;

	private String categoryName;

	/**
	 * Set by selectTab to 1, 3 or 5. It is sent as the request's majorScriptIndex and used as the
	 * FilterMgr lookup key.
	 */
	private int subCategoryId;

	private String cityCode;

	/**
	 * An empty string means no search term. Searches set it, and goBack resets it before
	 * reloading.
	 */
	private String keyword;

	/**
	 * When non-empty, applyFilterData swaps the district filter for distance ranges, using this
	 * string as the centre prefix.
	 */
	private String location;

	private String extraParam;

	private View tabContainer;

	private View searchContainer;

	EditText searchEdit;

	ImageView searchButton;

	SearchSuggestPopup searchBar;

	InputMethodManager inputMethodManager;

	boolean searchActive;

	/**
	 * Quick filter views made by showQuickFilters, at most three. onActivityResult pushes
	 * appliedFilters back into each of them.
	 */
	private ArrayList quickFilterViews;

	/**
	 * Filter group key to selected FilterOption2. The same map object is given to every request
	 * and every quick filter view. An entry can hold only a value until applyFilterData resolves
	 * it against the filter groups.
	 */
	private HashMap appliedFilters;

	/**
	 * Loader for the latest request. onPostsLoaded compares result.loader against it.
	 */
	PostLoader postLoader;

	/**
	 * Created in onActivityCreated. openPostDetail sets its position and cursor, and
	 * scrollToViewedPost reads position back.
	 */
	PostCursorNavigator fetcher;

	/**
	 * The platform short animation time, used as the delay before showSearchRunnable runs after
	 * the popup closes.
	 */
	private int animDuration;

	BaseActivity activity;

	private boolean hasRequested;
	Runnable showSearchRunnable;

	/**
	 * Initialises the collections used by the filter code and the runnable posted by
	 * onPostsDismissed, before any lifecycle callback runs.
	 */
	public GoodHouseFragment() {
		this.quickFilterViews = new ArrayList();
		this.appliedFilters = new HashMap();
		this.categoryId = 7;
		this.keyword = "";
		this.showSearchRunnable = new ShowSearchRunnable(this);
	}

	/**
	 * Handles a finished load in three branches: failure, a non-empty page, and an empty page. A
	 * failed refresh shows error state 1, while a failed load-more keeps the list visible. Both
	 * failures set load state 2 on the list. Every accepted result is then forwarded to the
	 * fetcher's selection listener, if one is set.
	 */
	static void onPostsLoaded(GoodHouseFragment fragment, Object data) {
		PostActionResult result = (PostActionResult) data;
		// Results are dropped when they come from a replaced loader, or when the activity is gone
		// or finishing, so a slow old request cannot overwrite newer data.
		if (result.loader == fragment.postLoader && fragment.activity != null
				&& !fragment.activity.isFinishing()) {
			// Hides loading, list and no-data views; each branch below then shows exactly the one
			// it needs.
			fragment.hideStatusViews();
			if (!result.success) {
				if (result.refresh) {
					fragment.showErrorState(1);
				} else {
					fragment.adapterContainer.setVisibility(View.VISIBLE);
				}
				((GJCustomListView) fragment.listView.getRefreshableView()).setLoadState(2);
			} else if (result.posts != null && result.posts.size() != 0) {
				if (result.posts != null && result.posts.size() > 0) {
					fragment.adapterContainer.setVisibility(View.VISIBLE);
					HeaderListView list = fragment.getListView();
					// A refresh points the adapter at the new loader's cache key, rebinds it and
					// jumps to the top. A load-more only makes the adapter re-read the data it
					// already points to.
					if (result.refresh) {
						fragment.adapter.changeQuery(((PostLoader) result.loader).getCacheKey());
						list.bindAdapter(fragment.adapter);
						list.selectPosition(0);
					} else {
						fragment.adapter.refresh();
					}
					PullToRefreshBase pullView = fragment.listView;
					GJCustomListView loadMoreList = (GJCustomListView) fragment.listView.getRefreshableView();
					pullView.onRefreshComplete();
					if (result.refresh) {
						pullView.setLastUpdatedLabel("上次更新：" + DateFormatUtils.formatNow("MM-dd HH:mm"));
					}
					// Load-more is switched off and turned back on only when hasMore is set, so
					// the last page leaves it off.
					loadMoreList.disableLoadMore();
					loadMoreList.setLoadState(0);
					if (result.hasMore) {
						loadMoreList.enableLoadMore();
					}
					// For category 7 only, the first time a page holds a post whose premier_status
					// is "102", a custom toast with the protected icon is shown.
					if (fragment.categoryId == 7) {
						ArrayList posts = result.posts;
						SharedPreferences preferences = fragment.activity.getSharedPreferences("life-generic", Context.MODE_PRIVATE);
						// the protected-listing hint is shown only once
						if (preferences.getBoolean("list_is_show_protected_toast", true)) {
							boolean hasProtected = false;
							Iterator iterator = posts.iterator();
							while (iterator.hasNext()) {
								if (((GJMessagePost) iterator.next()).getValueByName("premier_status")
										.equals("102")) {
									hasProtected = true;
									break;
								}
							}
							if (hasProtected) {
								Toast toast = new Toast(fragment.activity);
								LinearLayout layout = (LinearLayout) LayoutInflater.from(fragment.activity)
										.inflate(R.layout.custom_toast_view, null);
								ImageView iconView = (ImageView) layout.findViewById(R.id.toast_imageview);
								iconView.setVisibility(View.VISIBLE);
								TextView textView = (TextView) layout.findViewById(R.id.toast_textview);
								Bitmap bitmap = BitmapFactory.decodeResource(fragment.getResources(),
										R.drawable.ic_protected);
								// Scales the icon by 1.5 in each direction; for example, a 40x40
								// bitmap becomes 60x60.
								Matrix matrix = new Matrix();
								matrix.postScale(1.5F, 1.5F);
								Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
										bitmap.getHeight(), matrix, true);
								iconView.setBackgroundDrawable(new BitmapDrawable(fragment.getResources(), scaledBitmap));
								textView.setText("放心房，经纪人承诺房源真实有效");
								toast.setView(layout);
								toast.setDuration(Toast.LENGTH_LONG);
								toast.show();
								// The flag is cleared only after the toast has been shown, so
								// pages without such posts keep being checked. commit writes the
								// change synchronously.
								preferences.edit().putBoolean("list_is_show_protected_toast", false).commit();
							}
						}
					}
				}
			} else {
				// An empty refresh shows error state 2 (no matching results). An empty load-more
				// keeps the list and shows a no-more-data toast. In both cases load-more is
				// disabled.
				if (result.refresh) {
					fragment.showErrorState(2);
				} else {
					fragment.adapterContainer.setVisibility(View.VISIBLE);
					if (fragment.activity != null) {
						fragment.activity.toast("没有更多数据了");
					}
				}
				((GJCustomListView) fragment.listView.getRefreshableView()).disableLoadMore();
			}
			if (fragment.fetcher.getSelectionListener() != null) {
				fragment.fetcher.getSelectionListener().onResult(result);
			}
		}
	}

	/**
	 * Resets searchActive; the result is always false.
	 */
	static boolean clearSearchActive(GoodHouseFragment fragment, boolean value) {
		fragment.searchActive = false;
		return false;
	}

	/**
	 * Returns the list to the post last viewed in the detail screen. The adapter position is
	 * converted to a list position by adding the header count, and the list only jumps when that
	 * post is not strictly inside the visible range. Example: with 1 header and fetcher.position
	 * 10, the target is 11. If rows 5 to 12 are visible, 11 lies within 6 to 11, so nothing moves.
	 * If rows 5 to 11 are visible, 11 is greater than 10, so the list selects it.
	 */
	static void scrollToViewedPost(GoodHouseFragment fragment) {
		HeaderListView list = (GJCustomListView) fragment.listView.getRefreshableView();
		int position = fragment.fetcher.position + list.getHeaderCount();
		if (position < list.getFirstVisibleIndex() + 1 || position > list.getLastVisibleIndex() - 1) {
			list.selectPosition(position);
		}
	}

	/**
	 * Puts the load-more list into load state 1.
	 */
	static void showLoadMoreLoading(GoodHouseFragment fragment) {
		((GJCustomListView) fragment.listView.getRefreshableView()).setLoadState(1);
	}

	/**
	 * Runs after onCreateView, so rootView and searchEdit already exist. It creates the fetcher,
	 * the search popup anchored on the title bar and the adapter. The popup gets the same category
	 * and sub-category as the requests.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.activity = ((BaseActivity) this.getActivity());
		this.fetcher = new PostCursorNavigator(this);
		this.inputMethodManager = ((InputMethodManager) this.activity
				.getSystemService("input_method"));
		this.searchBar = new SearchSuggestPopup(this.rootView
				.findViewById(R.id.titlebar), this.searchEdit, 0);
		this.searchBar.setListener(this);
		this.searchBar.setCategoryId(this.categoryId);
		this.searchBar.sourceType = this.subCategoryId;
		this.animDuration = this.getResources().getInteger(
				android.R.integer.config_shortAnimTime);
		// The clear button may be absent from the layout. When present, it starts hidden, and the
		// text watcher receives it, possibly as null.
		View clearButton = this.rootView.findViewById(R.id.clear_btn);
		if (clearButton != null) {
			clearButton.setVisibility(View.GONE);
			clearButton.setOnClickListener(new ClearSearchClickListener(this));
		}

		this.searchEdit.addTextChangedListener(new SearchTextWatcher(this, clearButton));
		this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		// The adapter exists only from here on, which is why clearPrefetchCache and onResume check
		// it for null.
		this.adapter = new PostAdapter(this.activity);
	}

	/**
	 * Inflates the layout, keeps references to every view the fragment toggles, and registers this
	 * fragment as the click listener for the back, retry, search edit, search button and tab
	 * views. The quick filter bar stays hidden until filter data arrives.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_goodhouse,
				container, false);
		this.adapterContainer = this.rootView
				.findViewById(R.id.adapter_view_container);
		this.listView = ((PullToRefreshListView) this.rootView
				.findViewById(R.id.pull_list));
		this.listView.setShowIndicator(false);
		this.listView.setOnRefreshListener(new PullRefreshListener(this));
		GJCustomListView customListView = (GJCustomListView) this.listView.getRefreshableView();
		// 8 is View.GONE, so the list footer starts hidden.
		customListView.setFooterVisibility(8);
		customListView.setOnItemClickListener(new ItemClickListener(this));
		customListView.setLoadMoreListener(new LoadMoreListener(this, customListView));
		this.backButton = this.rootView.findViewById(R.id.back_btn);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(this);
		this.loadingView = this.rootView.findViewById(R.id.loading_container);
		this.loadingText = ((TextView) this.rootView
				.findViewById(R.id.loading_txt));
		this.noDataView = this.rootView.findViewById(R.id.nodata_container);
		this.noDataText = ((TextView) this.noDataView
				.findViewById(R.id.nodata_txt));
		this.noDataTipText = ((TextView) this.noDataView
				.findViewById(R.id.nodata_tip_txt));
		this.noDataBox = this.noDataView.findViewById(R.id.nodata_container);
		this.noDataButton = this.noDataView.findViewById(R.id.nodata_btn);
		this.noDataButton.setOnClickListener(this);
		this.noDataButtonText = ((TextView) this.noDataView
				.findViewById(R.id.nodata_btn_txt));
		this.noDataIcon = ((ImageView) this.noDataView
				.findViewById(R.id.nodata_btn_icon));
		this.quickFilterContainer = ((ViewGroup) this.rootView
				.findViewById(R.id.quick_filter_container));
		this.quickFilterContainer.setVisibility(View.GONE);
		this.tabContainer = this.rootView.findViewById(R.id.tab_container);
		this.searchContainer = this.rootView
				.findViewById(R.id.center_input_container);
		this.searchEdit = ((EditText) this.rootView
				.findViewById(R.id.center_edit));
		this.searchEdit.setOnClickListener(this);
		this.searchButton = ((ImageView) this.rootView
				.findViewById(R.id.right_image_btn));
		this.searchButton.setBackgroundResource(R.drawable.bg_search);
		this.searchButton.setImageResource(R.drawable.ic_search_bg);
		this.searchButton.setVisibility(View.VISIBLE);
		this.searchButton.setOnClickListener(this);
		this.rentTab = this.rootView.findViewById(R.id.tab_chuzu);
		this.rentTab.setOnClickListener(this);
		this.shareRentTab = this.rootView.findViewById(R.id.tab_hezu);
		this.shareRentTab.setOnClickListener(this);
		this.secondHandTab = this.rootView.findViewById(R.id.tab_ershou);
		this.secondHandTab.setOnClickListener(this);
		return this.rootView;
	}

	/**
	 * Hides the old quick filters first. With a cached filter it applies that filter at once and
	 * asks FilterMgr to prefetch a fresher copy. Otherwise it requests the filter and hands
	 * GoodHouseLoadListener the reply.
	 */
	protected final void loadData() {
		this.quickFilterContainer.setVisibility(View.GONE);
		VersionedFilter cachedFilter = FilterMgr.loadFilter(this.categoryId,
				this.subCategoryId, this.cityCode);
		if (cachedFilter == null) {
			FilterMgr.requestFilter(this.categoryId, this.subCategoryId,
					this.cityCode, new GoodHouseLoadListener(this));
		} else {
			this.applyFilterData(cachedFilter);
			FilterMgr.prefetchFilter(this.categoryId, this.subCategoryId,
					this.cityCode);
		}
	}

	/**
	 * Builds at most three quick filter views, each holding a one-element list with its own group
	 * plus the shared appliedFilters map. Groups keyed "district_id" get the district view. With 5
	 * groups, views are made for groups 0 to 2 with dividers between them, followed by a divider
	 * and the "more" button. With 3 groups, the loop breaks after the third view and returns
	 * without a "more" button. A null or empty list leaves the container untouched, and exceptions
	 * are only logged.
	 */
	private void showQuickFilters(final ArrayList filters) {
		this.filterList = filters;
		int addedCount = 0;
		try {
			if ((this.filterList == null) || (this.filterList.size() <= 0)) {
				return;
			}
			this.quickFilterContainer.setVisibility(View.VISIBLE);
			this.quickFilterContainer.removeAllViews();
			this.quickFilterViews.clear();
			int count = this.filterList.size();
			int index = 0;
			while (true) {
				if (index >= count) {
					return;
				}

				FilterGroup3 group = (FilterGroup3) this.filterList.get(index);
				FilterViewListener filterView = group.key.equals("district_id") ? ((FilterViewListener) new DistrictQuickFilterView(
						this.activity))
						: ((FilterViewListener) new QuickFilterView(
								this.activity, 1));
				ArrayList items = new ArrayList();
				items.add(group);
				filterView.setItems(items);
				filterView.setListener(this);
				filterView.setFilters(this.appliedFilters);
				this.quickFilterContainer.addView(((View) filterView));
				this.quickFilterViews.add(filterView);
				addedCount += 1;
				if (addedCount >= 3) {
					break;
				}

				this.quickFilterContainer.addView(this.createDivider());
				++index;
			}

			if (count <= 3) {
				return;
			}

			// remaining filters are reached through the "more" button (id -1)
			this.quickFilterContainer.addView(this.createDivider());
			ViewGroup container = this.quickFilterContainer;
			View moreButton = LayoutInflater.from(this.activity).inflate(
					R.layout.item_filter_button, this.quickFilterContainer,
					false);
			// Id -1 is what onClick matches to open MoreFilterActivity.
			moreButton.setId(-1);
			moreButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f));
			moreButton.findViewById(R.id.txt1).setVisibility(View.GONE);
			moreButton.findViewById(R.id.txt2).setVisibility(View.VISIBLE);
			moreButton.setOnClickListener(this);
			container.addView(moreButton);
		} catch (Exception e) {
			Logger.d("househunt", "inflateQuickFilters : "
					+ e.getMessage());
		}

	}

	/**
	 * When a location is set or a distance filter is already applied, the district group is
	 * removed and replaced at index 0 by a "latlng" group offering 500, 1000, 3000 and 5000 metre
	 * ranges. Applied entries that carry only a value are then matched to full options. Finally
	 * the quick filter bar is rebuilt.
	 */
	protected final void applyFilterData(final VersionedFilter data) {
		this.filterData = data;
		if (this.filterData != null) {
			if (!TextUtils.isEmpty(this.location)
					|| this.appliedFilters.containsKey("latlng")) {
				FilterGroup3 districtGroup = this.filterData
						.findFilter("district_id");
				if (districtGroup != null) {
					// replace the district filter with a distance range filter
					this.filterData.filters.remove(districtGroup);
					FilterOption2 currentRange = (FilterOption2) this.appliedFilters
							.get("latlng");
					// The centre is the applied value minus its last comma segment; for example,
					// "a,b,1000" gives "a,b". With no applied range, location is used.
					String center = currentRange != null ? currentRange.value.substring(0, currentRange.value
							.lastIndexOf(","))
							: this.location;
					ArrayList options = new ArrayList();
					options.add(new FilterOption2("附近500m", center + ",500", "latlng"));
					options.add(new FilterOption2("附近1km", center + ",1000", "latlng"));
					options.add(new FilterOption2("附近3km", center + ",3000", "latlng"));
					options.add(new FilterOption2("附近5km", center + ",5000", "latlng"));
					FilterGroup3 rangeGroup = new FilterGroup3();
					rangeGroup.name = "范围";
					rangeGroup.key = "latlng";
					rangeGroup.children = options;
					this.filterData.filters.add(0, rangeGroup);
					// With no range chosen yet, the 3 km option becomes the applied default.
					if (currentRange == null) {
						this.appliedFilters.put("latlng", rangeGroup.findItem(center
								+ ",3000"));
					}
				}
			}

			// resolve applied filters that only carry a value into full options
			Iterator entries = this.appliedFilters.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				// An empty name marks an entry holding only a value. Groups are searched from last
				// to first, and the search stops at the first group whose key matches, even when
				// none of its options match, which leaves that entry unchanged.
				if (TextUtils.isEmpty(((FilterOption2) entry.getValue()).name)) {
					int groupIndex = this.filterData.filters.size() - 1;
					while (groupIndex >= 0) {
						FilterGroup3 group = (FilterGroup3) this.filterData.filters
								.get(groupIndex);
						if (group.key.equals(entry.getKey())) {
							FilterOption2 option = group
									.findItem(((FilterOption2) entry.getValue()).value);
							if (option != null) {
								entry.setValue(option);
							}

							break;
						} else {
							--groupIndex;
						}
					}
				}
			}

			this.showQuickFilters(data.filters);
		}

	}

	final HeaderListView getListView() {
		return (GJCustomListView) this.listView.getRefreshableView();
	}

	/**
	 * Clears the search history, flags the popup so it reloads the history, empties the field and
	 * shows a success toast.
	 */
	@Override
	public final void onKeywordFilled() {
		HistoryDatabase.getInstance().clearSearch();
		this.searchBar.historyChanged = true;
		this.searchEdit.setText("");
		DataUtils.toast(GJApplication.getInstance(), this.getResources()
				.getString(R.string.clear_historydata_successed));
	}

	@Override
	public final void onPopupShown() {
	}

	/**
	 * Starts the search for the chosen suggestion, fills the field with it, places the cursor at
	 * its end, closes the popup and records the keyword in the history for this category.
	 */
	@Override
	public final void onKeywordSelected(final String selectedKeyword) {
		this.keyword = selectedKeyword;
		this.requestData(true);
		this.searchActive = true;
		this.searchEdit.setText(selectedKeyword);
		this.searchEdit.setSelection(selectedKeyword.length());
		this.searchBar.dismiss();
		HistoryDatabase.getInstance().saveSearch(this.categoryId, this.keyword);
	}

	/**
	 * Switches the title bar from tabs to the search field. The runnable waits one short animation
	 * time so the popup's exit animation can finish first.
	 */
	@Override
	public final void onPopupDismissed() {
		this.tabContainer.setVisibility(View.GONE);
		this.searchContainer.setVisibility(View.VISIBLE);
		this.searchButton.setVisibility(View.VISIBLE);
		this.searchEdit.postDelayed(this.showSearchRunnable, this.animDuration);
	}

	@Override
	public final void onClearHistoryRequested() {
	}

	/**
	 * A vertical divider 2 px wide, used between quick filter views.
	 */
	private View createDivider() {
		ImageView divider = new ImageView(this.activity);
		divider.setBackgroundResource(R.drawable.divider_vertical);
		divider.setLayoutParams(new ViewGroup.MarginLayoutParams(2, ViewGroup.LayoutParams.WRAP_CONTENT));
		return divider;
	}

	/**
	 * An option named "不限" or valued "-1" removes its group from appliedFilters; any other option
	 * replaces the group's entry. One request is made for the whole batch. A null or empty list
	 * changes nothing and makes no request.
	 */
	@Override
	public final void onItemsChanged(final ArrayList items) {
		if ((items != null) && (items.size() > 0)) {
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				FilterOption2 option = (FilterOption2) iterator.next();
				if ((option.name.equals("不限"))
						|| (option.value.equals("-1"))) {
					this.appliedFilters
							.remove(option.groupKey);
				} else {
					this.appliedFilters.put(option.groupKey,
							option);
				}
			}

			this.requestData(true);
		}
	}

	/**
	 * Builds a SearchPostsRequest from the current keyword, category, sub-category, the shared
	 * filter map and extraParam, then starts it. Cached posts of type "generic_" are deleted. When
	 * showLoading is false, the views currently shown stay as they are.
	 */
	protected final void requestData(final boolean showLoading) {
		if (!this.hasRequested) {
			this.hasRequested = true;
		}

		// Prefetched posts are cleared before the new loader replaces postLoader. Replacing it makes
		// onPostsLoaded ignore any late results from the old one.
		this.clearPrefetchCache();
		SearchPostsRequest request = new SearchPostsRequest();
		request.keyword = this.keyword;
		request.categoryId = this.categoryId;
		request.majorScriptIndex = this.subCategoryId;
		request.filters = this.appliedFilters;
		request.extraJson = this.extraParam;
		request.showType = 0;
		this.postLoader = new PostLoader(request);
		this.postLoader.setListener(new UiThreadCallback(this));
		this.postLoader.start();
		PostCache.getInstance().deletePostByType("generic_");
		if (showLoading) {
			this.hideStatusViews();
			this.loadingView.setVisibility(View.VISIBLE);
			// The hint is looked up by category id, for example 7, and the default text is used
			// when there is no entry.
			String hint = ((String) hintsByCategory.get(Integer
					.valueOf(this.categoryId)));
			if (TextUtils.isEmpty(hint)) {
				hint = "优选网，啥都有";
			}

			this.loadingText.setText(hint);
		}

	}

	private void clearPrefetchCache() {
		if (this.adapter != null) {
			this.adapter.clearPrefetchCache();
		}

	}

	final void hideStatusViews() {
		this.loadingView.setVisibility(View.GONE);
		this.adapterContainer.setVisibility(View.GONE);
		this.noDataView.setVisibility(View.GONE);
	}

	/**
	 * State 1 fills in all the retry texts and the refresh icon. State 2 sets only the main text,
	 * so the tip and button texts keep whatever they held before.
	 */
	private void showErrorState(final int state) {
		this.noDataView.setVisibility(View.VISIBLE);
		this.noDataBox.setVisibility(View.VISIBLE);
		switch (state) {
		case 1: {
			this.noDataText.setText("加载失败\n点击屏幕重新加载");
			this.noDataTipText.setText("可能当前的网络不好，\n点击重试，再加载一次试试！");
			this.noDataButtonText.setText("重试");
			this.noDataIcon.setImageResource(R.drawable.ic_refresh_pressed);
			break;
		}
		case 2: {
			this.noDataText.setText("没有相关筛选信息，请重新筛选吧");
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Dispatches on the view id. nodata_btn retries unless the no-results text is showing. Id -1
	 * opens MoreFilterActivity, passing the filters, applied filters and loader as temp data, with
	 * request code 101. The search button either runs the typed search or opens the popup. A tab
	 * that is not already selected clears the filters and is selected. back_btn goes back.
	 */
	@Override
	public void onClick(final View view) {
		Intent intent;
		int id = view.getId();
		if (id == R.id.nodata_btn) {
			if (this.noDataText != null) {
				// In the no-results state a retry would run the same filters again, so the tap is
				// ignored.
				if ("没有相关筛选信息，请重新筛选吧".equals(this.noDataText.getText()
						.toString())) {
					return;
				}
			}

			this.requestData(true);
		} else if (id == -1) {
			DensityUtil2.onEvent("house_bn_next");
			intent = new Intent(this.activity, MoreFilterActivity.class);
			intent.putExtra("extra_category_id", this.categoryId);
			intent.putExtra("extra_subcategory_id", this.subCategoryId);
			intent.putExtra("extra_category_name", this.categoryName);
			intent.putExtra("extra_filters", DataUtils.putTempData(this.filterData.filters));
			intent.putExtra("extra_applied_filters", DataUtils.putTempData(this.appliedFilters));
			intent.putExtra("extra_post_loader", DataUtils.putTempData(this.postLoader));
			this.startActivityForResult(intent, 101);
		} else if (id == R.id.right_image_btn) {
			DensityUtil2.onEvent("house_bn_search");
			if (this.searchContainer.getVisibility() == View.VISIBLE) {
				// Double quotes are removed and the text is trimmed; for example, ` "flat" `
				// becomes `flat`. Text made only of spaces or quotes counts as empty.
				String query = this.searchEdit.getText().toString().replaceAll("\"", "").trim();
				if (query.length() == 0) {
					Toast.makeText(this.activity, "搜索的内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					this.inputMethodManager.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
					this.keyword = query;
					this.requestData(true);
					this.searchBar.dismiss();
					HistoryDatabase.getInstance().saveSearch(this.categoryId, this.keyword);
					this.searchBar.historyChanged = true;
				}
			} else {
				this.searchBar.show();
				this.searchEdit.setText("");
				this.searchEdit.setAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.slide_in_right));
			}
		} else if (id == R.id.right_image_btn2) {
			this.searchBar.show();
			this.searchEdit.setText("");
			this.searchEdit.setAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.slide_in_right));
		} else if (id == R.id.center_edit) {
			this.searchBar.show();

		} else if (id != R.id.nodata_btn) {
			if ((id == R.id.tab_chuzu) || (id == R.id.tab_hezu)
					|| (id == R.id.tab_ershou)) {
				if (id == R.id.tab_chuzu) {
					DensityUtil2.onEvent("tab_rent");
				} else if (id == R.id.tab_hezu) {
					DensityUtil2.onEvent("tab_sharerent");
				} else if (id == R.id.tab_ershou) {
					DensityUtil2.onEvent("tab_sold");
				}

				// Reselecting the current tab neither clears the filters nor reloads.
				if (!view.isSelected()) {
					this.appliedFilters.clear();
					this.selectTab(view);
				}
			} else if (id == R.id.back_btn) {
				this.goBack();
			}
		}

	}

	/**
	 * With the tabs visible, back closes the activity. In search mode it closes the popup,
	 * restores the tabs, hides the keyboard and reloads without a keyword. The reload happens only
	 * if a request has already been made.
	 */
	private void goBack() {
		if (this.tabContainer.getVisibility() == View.VISIBLE) {
			this.activity.finish();
		} else {
			if (this.searchBar.isShowing()) {
				this.searchBar.dismiss();
			}

			this.searchContainer.setVisibility(View.GONE);
			this.searchButton.setVisibility(View.VISIBLE);
			this.searchButton.setBackgroundResource(R.drawable.bg_search);
			this.tabContainer.setVisibility(View.VISIBLE);
			this.inputMethodManager.hideSoftInputFromWindow(this.searchEdit
					.getWindowToken(), 0);
			if (this.postLoader != null) {
				this.keyword = "";
				this.requestData(true);
			}
		}

	}

	/**
	 * Only one tab is selected at a time. tab_chuzu maps to 1, tab_hezu to 3, and any other tab to
	 * 5. The reload is posted on the root view rather than run inline.
	 */
	private void selectTab(final View tab) {
		this.rentTab.setSelected(false);
		this.shareRentTab.setSelected(false);
		this.secondHandTab.setSelected(false);
		tab.setSelected(true);
		int subCategory;
		int id = tab.getId();
		if (id == R.id.tab_chuzu) {
			subCategory = 1;
		} else if (id == R.id.tab_hezu) {
			subCategory = 3;
		} else {
			subCategory = 5;
		}

		this.subCategoryId = subCategory;
		this.rootView.post(new RefreshRunnable(this));

	}

	/**
	 * Converts the list position to an adapter position by subtracting the header views; for
	 * example, row 3 with 1 header gives item 2. The fetcher is handed to PostDetailActivity with
	 * both position and cursor set, and the activity is started with request code 102. The event
	 * logged depends on major_category, parsed with -100 as the default, so a value that is
	 * missing or not numeric logs no detail event.
	 */
	public final void openPostDetail(final int listPosition) {

		int position = listPosition - ((ListView) this.getListView()).getHeaderViewsCount();
		Object item = this.adapter.getItem(position);
		if (item != null) {
			GJMessagePost post = (GJMessagePost) item;
			AppDataCache.markFlag(post.getPuid());
			Intent intent = new Intent(this.activity, PostDetailActivity.class);
			intent.putExtra("extra_post", AppDataCache.putTempData(post));
			this.fetcher.position = position;
			this.fetcher.cursor = position;
			intent.putExtra("extra_post_simple_fetcher", AppDataCache
					.putTempData(this.fetcher));
			PostDetailActivity.fromList = true;
			this.startActivityForResult(intent, 102);
			int majorCategory = StringUtils.parseInt(post
					.getValueByName("major_category"), -100);
			if (majorCategory == 5) {
				DensityUtil2.onEvent("house_rent_detail");
			} else if (majorCategory == 3) {
				DensityUtil2.onEvent("house_sold_detail");
			} else if (majorCategory == 1) {
				DensityUtil2.onEvent("house_rentshare_detail");
			}

			if (post != null) {
				if (!TextUtils.isEmpty(post.getPuid())) {
					AppDataCache.postPvStat(this.activity, post.getPuid(), post
							.getCityId2(), post.getCategoryId(), post
							.getSubCategoryId(), new EmptyHttpListener(this));
				}

				GJApplication.getEventManager().recordAction(19, post
						.getValueByName("UniqueId"));
			}

		}

	}

	/**
	 * Back is always consumed and routed to goBack. Other keys are reported as not handled.
	 */
	@Override
	public final boolean handleKeyEvent(final int keyCode, final KeyEvent event) {
		boolean handled = true;
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			handled = false;
		} else {
			this.goBack();
		}

		return handled;
	}

	/**
	 * Clears the filters, then selects the tab for params.majorCategory: 3 gives the hezu tab, 5
	 * the ershou tab, and anything else the chuzu tab. With null params it clicks the chuzu tab,
	 * which goes through onClick, so nothing reloads if that tab is already selected.
	 */
	public final void applyRequestParams(
			final SendUserRequestParams params) {
		this.appliedFilters.clear();
		if (params != null) {
			this.selectTab(params.majorCategory == 3 ? this.shareRentTab : params.majorCategory == 5 ? this.secondHandTab : this.rentTab);
		} else {
			this.rentTab.performClick();
		}

	}

	/**
	 * Redraws the list rows when the fragment returns to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onHiddenChanged(final boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * Deletes the "generic_" cached posts, stops the search popup and clears the adapter's
	 * prefetch cache before the base class teardown.
	 */
	@Override
	public void onDestroy() {
		PostCache.getInstance().deletePostByType("generic_");
		if (this.searchBar != null) {
			this.searchBar.stop();
		}

		this.clearPrefetchCache();
		super.onDestroy();
	}

	/**
	 * After the detail screen (102) returns OK, the selection listener is removed and
	 * GoodHouseReloadRunnable is posted 100 ms later. After the more-filter screen (101) returns
	 * OK, each quick filter view is given appliedFilters again.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		if ((requestCode == 102) && (resultCode == Activity.RESULT_OK)) {
			this.fetcher.setSelectionListener(null);
			this.adapterContainer.postDelayed(new GoodHouseReloadRunnable(this),
					100L);
		} else if ((requestCode == 101) && (resultCode == Activity.RESULT_OK)) {
			Iterator iterator = this.quickFilterViews.iterator();
			while (iterator.hasNext()) {
				((FilterViewListener) iterator.next()).setFilters(this.appliedFilters);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	static {
		// Holds a single hint, for category 7.
		hintsByCategory = new HashMap();
		hintsByCategory.put(Integer.valueOf(7), "买房、租房，来懒人找房，\n全国30万专业经纪人随时为您服务！");
	}
}
