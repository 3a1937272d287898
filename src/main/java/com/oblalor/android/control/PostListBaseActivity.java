/*
 * Shows a scrollable list of posts as a plain list, a waterfall or a grid, with pull-to-refresh,
 * load-more paging, a filter bar and loading and error panels. onCreate reads intent extras to
 * choose displayStyle, wires all three pull-to-refresh containers, creates the navigator and
 * builds an adapter that matches the style. A data loader attached through setDataLoader gets a
 * listener, and handleLoadResult applies each PostActionResult by switching the view state and
 * updating the active container's load-more controller. Filter changes update selectedFilters and
 * trigger a first-page reload, and opening a post hands the item and navigator to a detail
 * activity. Nearly every branch keys on displayStyle, so the visible container, the adapter and
 * getCurrentListView must all agree with it.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AnimConstants;
import com.oblalor.android.AppDataCache;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.InfoListDisplaySettings;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.data.paging.AbstractDataLoader;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostActionResult;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.lib.util.DateFormatUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.GridViewLoadMoreable;
import com.oblalor.android.lib.ui.HeaderListView;
import com.oblalor.android.lib.ui.LoadMoreController;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshBase;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;
import com.oblalor.android.lib.ui.waterfall.XListViewWrapper;
import com.oblalor.android.ui.CarPostItemRenderer;
import com.oblalor.android.ui.FilterViewListener;
import com.oblalor.android.ui.FilterDataListener;
import com.oblalor.android.ui.PostAdapter;
import com.oblalor.android.ui.PostListAdapter;
import com.oblalor.android.ui.QuickFilterView;
import com.oblalor.android.ui.ThumbnailItemBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Serves as the click listener, the scroll listener for the list and grid, and the filter
 * listener; the waterfall reports scrolls through its own listener instead.
 */
public class PostListBaseActivity
  extends GJLifeActivity
  implements View.OnClickListener, AbsListView.OnScrollListener, FilterDataListener
{
  protected int from;
  protected String title;
  protected PostListAdapter adapter;
  protected View mainView;
  protected PullToRefreshListView pullListView;
  protected PullToRefreshCustom pullWaterfallView;
  protected PullToRefreshCustom pullGridView;
  protected View loadingView;
  protected TextView loadingPrimaryText;
  protected TextView loadingSecondaryText;
  protected TextView loadingTipText;
  protected View loadingAnimView;
  protected AnimationDrawable loadingAnimation;
  protected TextView loadingMessageText;
  protected View errorView;
  protected ImageView errorImage;
  protected TextView errorTitleText;
  /**
   * Posts resolved from the extra_fixed_post intent extra; when non-null, onCreate adds them to
   * the adapter as extra items before any loader runs.
   */
  private Vector fixedPosts;
  protected TextView errorMessageText;
  protected View retryButton;
  protected ImageView retryIcon;
  protected TextView retryText;
  protected ViewGroup filterBar;
  /**
   * Changed only through setFilterGroups, which rebuilds the bar; null or empty hides the bar.
   */
  private ArrayList<FilterGroup3> filterGroups;
  /**
   * handleLoadResult drops any result whose loader is not this exact instance, so replacing the
   * loader discards late results from the old one.
   */
  AbstractDataLoader dataLoader;
  /**
   * Created in initTitleAndFetcher. Its position is set when a post is opened, and its selection
   * listener, when set, receives each accepted load result.
   */
  PostNavigatorImpl postNavigator;
  /**
   * The style asked for in the intent; displayStyle holds what readIntentExtras actually chose.
   */
  protected int requestedDisplayStyle = 0;
  // 0 = list, 1 = waterfall, 2 = grid
  protected int displayStyle = 0;
  protected boolean supportFilter;
  protected int contentLayoutId;
  protected ArrayList<FilterViewListener> filterViews;
  /**
   * Maps a group key to its chosen option; a group missing from the map has no active filter.
   * Every filter view is handed this same map.
   */
  protected HashMap<String, FilterOption2> selectedFilters;
  /**
   * Starts at 11 from the constructor without a call to setViewState, so the panels keep their
   * layout visibility until the first call.
   */
  protected int viewState;
  /**
   * Scroll-tracking state for onScroll: the first visible position and its first child's top
   * offset from the previous callback, and the pixels moved against the current direction.
   */
  private int lastFirstVisible = 0;
  private int lastTop = 0;
  private int scrollDistance = 0;
  // 1 = moving toward later items, 2 = moving toward earlier items
  protected int scrollDirection = 2;
  
  /**
   * Defaults that a subclass constructor can change before onCreate runs: the content layout,
   * filter support and the starting view state.
   */
  public PostListBaseActivity()
  {
    this.contentLayoutId = LayoutIds.activityPostList;
    this.supportFilter = true;
    this.filterViews = new ArrayList<>();
    this.selectedFilters = new HashMap<>();
    this.viewState = 11;
  }
  
  /**
   * Applies a finished page load. Results from any loader other than the current dataLoader, or
   * that arrive while finishing, are ignored. A failure on the first page shows the network-error
   * state, and any failure sets load-more state 2. A non-empty page updates the list and refresh
   * state. An empty page shows the no-results state on the first page, or a toast on later pages,
   * and turns load-more off.
   */
  static void handleLoadResult(PostListBaseActivity activity, Object data)
  {
    LoadMoreController controller = null;
    PostActionResult result = (PostActionResult) data;
    if (result.loader == activity.dataLoader && !activity.isFinishing())
    {
      if (!result.succeeded)
      {
        if (result.isFirstPage) {
          activity.setViewState(21);
        }
        if (activity.displayStyle == 0) {
          controller = (LoadMoreController) activity.pullListView.getRefreshableView();
        } else if (activity.displayStyle == 1) {
          controller = (LoadMoreController) activity.pullWaterfallView.getRefreshableView();
        } else if (activity.displayStyle == 2) {
          controller = (LoadMoreController) activity.pullGridView.getRefreshableView();
        }
        // Only a failed load sets state 2; successful pages reset it to 0 in updateRefreshState.
        controller.setLoadMoreState(2);
      }
      else if (result.posts != null && result.posts.size() != 0)
      {
        if (result.posts != null && result.posts.size() > 0)
        {
          HeaderListView listView = activity.getCurrentListView();
          if (result.isFirstPage)
          {
            activity.setViewState(1);
            // On a first page the adapter gets the loader's cache key and is reattached, replacing
            // whatever was shown before.
            activity.adapter.changeQuery(activity.dataLoader.getCacheKey());
            listView.setAdapter(activity.adapter);
            // A new first page always starts at the top, even if the user had scrolled far into
            // the previous results.
            listView.scrollToItem(0);
          }
          else
          {
            // Later pages only refresh the adapter that is already attached; the scroll position
            // is kept.
            activity.adapter.refresh();
          }
          activity.updateRefreshState(result);
        }
      }
      else
      {
        if (result.isFirstPage) {
          activity.setViewState(22);
        } else {
          activity.toast("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
        }
        if (activity.displayStyle == 0) {
          controller = (LoadMoreController) activity.pullListView.getRefreshableView();
        } else if (activity.displayStyle == 1) {
          controller = (LoadMoreController) activity.pullWaterfallView.getRefreshableView();
        } else if (activity.displayStyle == 2) {
          controller = (LoadMoreController) activity.pullGridView.getRefreshableView();
        }
        // After an empty page, load-more is turned off, so the footer requests no further page.
        controller.disableLoadMore();
      }
      // Runs for every accepted result, success or failure, after the views have been updated;
      // onActivityResult clears this listener before it reloads.
      if (activity.postNavigator.getSelectionListener() != null) {
        activity.postNavigator.getSelectionListener().onResult(result);
      }
    }
  }
  
  /**
   * Scrolls the active view to the navigator's post. The navigator holds an adapter position, so
   * header rows are added back. Example: position 5 with 1 header gives item 6; if visible items
   * run 3 to 10 nothing happens, since 6 lies within 4 to 9; if they run 6 to 12 it scrolls,
   * because the first and last visible rows count as partly hidden.
   */
  static void scrollToCurrentPost(PostListBaseActivity activity)
  {
    HeaderListView listView = null;
    if (activity.displayStyle == 0) {
      listView = (GJCustomListView) activity.pullListView.getRefreshableView();
    } else if (activity.displayStyle == 1) {
      listView = (XListViewWrapper) activity.pullWaterfallView.getRefreshableView();
    } else if (activity.displayStyle == 2) {
      listView = (GridViewLoadMoreable) activity.pullGridView.getRefreshableView();
    }
    int position = activity.postNavigator.position + listView.getHeaderCount();
    // only scroll when the post is not fully on screen
    if (position < listView.getFirstVisibleItem() + 1 || position > listView.getLastVisibleItem() - 1) {
      listView.scrollToItem(position);
    }
  }
  
  /**
   * Sets state 1 on the active container's load-more controller; elsewhere this class sets 0 after
   * a successful page and 2 after a failed one.
   */
  static void showLoadMoreLoading(PostListBaseActivity activity)
  {
    LoadMoreController controller = null;
    if (activity.displayStyle == 0) {
      controller = (LoadMoreController) activity.pullListView.getRefreshableView();
    } else if (activity.displayStyle == 1) {
      controller = (LoadMoreController) activity.pullWaterfallView.getRefreshableView();
    } else if (activity.displayStyle == 2) {
      controller = (LoadMoreController) activity.pullGridView.getRefreshableView();
    }
    controller.setLoadMoreState(1);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    this.mDefaultOpenAnimationIn = AnimConstants.listOpenIn;
    super.onCreate(savedInstanceState);
    // When mApplicationStopedUnexpectedly is set, setup is skipped entirely, so the views,
    // postNavigator and adapter stay null.
    if (!this.mApplicationStopedUnexpectedly)
    {
      // This version always returns true, so only an override can abort the screen here.
      if (!readIntentExtras())
      {
        finish();
      }
      else
      {
        // Order matters: initViews needs the displayStyle set by readIntentExtras to pick the
        // visible container, and initTitleAndFetcher needs the title it read.
        initViews();
        initTitleAndFetcher();
        // The adapter type depends on the displayStyle that readIntentExtras set. Fixed posts from the
        // intent are shown immediately, before any loader runs.
        this.adapter = createAdapter();
        if (this.fixedPosts != null)
        {
          this.adapter.addExtraItems(this.fixedPosts);
          // Only in this case is the adapter attached before any load; otherwise handleLoadResult
          // attaches it when the first page arrives.
          getCurrentListView().setAdapter(this.adapter);
        }
      }
    }
  }
  
  protected final void enableHardwareAcceleration()
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // The hardware-accelerated window flag only exists from API 11.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
  }
  
  /**
   * Resolves displayStyle from the requested style and the global display mode. Mode 0 keeps
   * waterfall or grid only on a fast network and falls back to list otherwise, and mode 1 forces
   * list. Example: a grid request in mode 0 on a slow network gives 0, while the same request in
   * mode 3 gives 2.
   */
  protected boolean readIntentExtras()
  {
    int style = 0;
    this.from = getIntent().getIntExtra("extra_from", 0);
    this.requestedDisplayStyle = getIntent().getIntExtra("extra_display_style", 0);
    int requested = this.requestedDisplayStyle;
    int mode = InfoListDisplaySettings.getDisplayModel();
    if (mode == 0)
    {
      // image-heavy styles are only used when the network allows it
      boolean fastNetwork = NetworkUtils.isFastNetwork();
      switch (requested)
      {
      case 0:
        break;
      case 1:
        if (fastNetwork) {
          style = 1;
        }
        break;
      case 2:
        if (fastNetwork) {
          style = 2;
        }
        break;
      // In mode 0, values other than 0, 1 and 2 are passed through unchanged.
      default:
        style = requested;
        break;
      }
    }
    else if (mode != 1)
    {
      // Any mode other than 0 and 1 follows the request as it is; mode 1 leaves style at 0.
      style = requested;
    }
    this.displayStyle = style;
    this.title = getIntent().getStringExtra("extra_title");
    // DataUtils.get resolves the extra's string to a stored object; onCreate adds fixed posts only
    // when the result is non-null.
    this.fixedPosts = (Vector) DataUtils.get(getIntent().getStringExtra("extra_fixed_post"), true);
    this.supportFilter = getIntent().getBooleanExtra("extra_support_filter", true);
    return true;
  }
  
  protected void initViews()
  {
    setContentView(this.contentLayoutId);
    this.mainView = findViewById(IdRes.contentContainer);
    this.pullListView = (PullToRefreshListView) findViewById(IdRes.pullListView);
    this.pullListView.setIndicatorEnabled(false);
    // Each container gets its own refresh, item-click and load-more listeners, and these are wired
    // for all three styles no matter which one is shown.
    this.pullListView.setOnRefreshListener(new ListRefreshListener(this));
    GJCustomListView listView = (GJCustomListView) this.pullListView.getRefreshableView();
    // 8 is the value of View.GONE, so the footer starts hidden; the waterfall's bottom area and
    // the grid footer below start the same way.
    listView.setFooterVisibility(8);
    listView.setOnItemClickListener(new ListItemClickListener(this));
    listView.setOnLoadMoreListener(new ListLoadMoreListener(this, listView));
    listView.setOnScrollListener(this);
    // All three containers are wired, but only the one matching displayStyle is visible.
    // The inner views are forced visible, so switching styles only toggles
    // the outer container.
    this.pullListView.setVisibility(this.displayStyle == 0 ? View.VISIBLE : View.GONE);
    ((ListView) this.pullListView.getRefreshableView()).setVisibility(View.VISIBLE);
    this.pullWaterfallView = (PullToRefreshCustom) findViewById(IdRes.pullWaterfallView);
    this.pullWaterfallView.setOnRefreshListener(new WaterfallRefreshListener(this));
    XListViewWrapper wrapper = (XListViewWrapper) this.pullWaterfallView.getRefreshableView();
    wrapper.setBottomVisibility(8);
    wrapper.setOnPostClickListener(new PostListWaterfallItemClickListener(this));
    wrapper.setOnLoadMoreListener(new WaterfallLoadMoreListener(this, wrapper));
    wrapper.setOnWaterfallScrollListener(new PostListWaterfallScrollListener(this));
    this.pullWaterfallView.setVisibility(this.displayStyle == 1 ? View.VISIBLE : View.GONE);
    this.pullWaterfallView.getRefreshableView().setVisibility(View.VISIBLE);
    this.pullGridView = (PullToRefreshCustom) findViewById(IdRes.pullGridView);
    this.pullGridView.setOnRefreshListener(new GridRefreshListener(this));
    GridViewLoadMoreable gridView = (GridViewLoadMoreable) this.pullGridView.getRefreshableView();
    gridView.setFooterVisibility(8);
    gridView.setOnItemClickListener(new GridItemClickListener(this));
    gridView.setOnLoadMoreListener(new GridLoadMoreListener(this, gridView));
    gridView.setOnScrollListener(this);
    this.pullGridView.setVisibility(this.displayStyle == 2 ? View.VISIBLE : View.GONE);
    this.pullGridView.getRefreshableView().setVisibility(View.VISIBLE);
    this.loadingView = findViewById(IdRes.loadingLayout);
    this.loadingPrimaryText = (TextView) this.loadingView.findViewById(IdRes.loadingPrimaryText);
    this.loadingSecondaryText = (TextView) this.loadingView.findViewById(IdRes.loadingSecondaryText);
    this.loadingTipText = (TextView) this.loadingView.findViewById(IdRes.loadingTipText);
    this.loadingAnimView = this.loadingView.findViewById(IdRes.loadingAnim);
    // The loading view's background must be an AnimationDrawable for this cast; the animation
    // starts at once, while the loading panel is set up.
    this.loadingAnimation = (AnimationDrawable) this.loadingAnimView.getBackground();
    this.loadingAnimation.start();
    this.loadingMessageText = (TextView) this.loadingView.findViewById(IdRes.loadingMessage);
    this.errorView = findViewById(IdRes.errorLayout);
    this.errorImage = (ImageView) this.errorView.findViewById(IdRes.errorImage);
    this.errorTitleText = (TextView) this.errorView.findViewById(IdRes.errorTitle);
    this.errorMessageText = (TextView) this.errorView.findViewById(IdRes.errorMessage);
    this.retryButton = this.errorView.findViewById(IdRes.retryButton);
    this.retryIcon = (ImageView) this.errorView.findViewById(IdRes.retryIcon);
    this.retryText = (TextView) this.errorView.findViewById(IdRes.retryText);
    // The retry button routes to onClick, which reloads from the first page.
    this.retryButton.setOnClickListener(this);
    this.filterBar = (ViewGroup) findViewById(IdRes.filterBar);
    // The bar stays hidden until buildFilterBar finds at least one group.
    this.filterBar.setVisibility(View.GONE);
  }
  
  protected void initTitleAndFetcher()
  {
    ((TextView) findViewById(IdRes.titleText)).setText(this.title);
    // handleLoadResult, openPost and onActivityResult all use postNavigator, so an override of
    // this method must still create it.
    this.postNavigator = new PostNavigatorImpl(this);
  }
  
  /**
   * When filter support is on, reads filter groups stored under the extra_filters extra and builds
   * the bar from them; a null lookup leaves the bar unchanged.
   */
  protected void loadFilters()
  {
    if (this.supportFilter)
    {
      ArrayList localArrayList = (ArrayList) DataUtils.get(getIntent().getStringExtra("extra_filters"), true);
      if (localArrayList != null) {
        setFilterGroups(localArrayList);
      }
    }
  }
  
  /**
   * Replaces the groups and rebuilds the whole bar, which drops the existing filter views;
   * selectedFilters is kept and handed to the new views.
   */
  protected final void setFilterGroups(ArrayList<FilterGroup3> groups)
  {
    this.filterGroups = groups;
    buildFilterBar();
  }
  
  /**
   * Hides all three containers, shows only the chosen one, builds a new adapter for it and reloads
   * from the first page. Scroll tracking is reset after the reload call, so the next onScroll
   * compares against position 0 and offset 0, with direction 2.
   */
  protected final void switchDisplayStyle(int style)
  {
    this.displayStyle = style;
    this.pullListView.setVisibility(View.GONE);
    this.pullWaterfallView.setVisibility(View.GONE);
    this.pullGridView.setVisibility(View.GONE);
    if (this.displayStyle == 0)
    {
      this.pullListView.setVisibility(View.VISIBLE);
      ((ListView) this.pullListView.getRefreshableView()).setVisibility(View.VISIBLE);
    }
    else if (this.displayStyle == 1)
    {
      this.pullWaterfallView.setVisibility(View.VISIBLE);
      this.pullWaterfallView.getRefreshableView().setVisibility(View.VISIBLE);
    }
    else if (this.displayStyle == 2)
    {
      this.pullGridView.setVisibility(View.VISIBLE);
      this.pullGridView.getRefreshableView().setVisibility(View.VISIBLE);
    }
    this.adapter = createAdapter();
    reloadData(true);
    this.lastFirstVisible = 0;
    this.lastTop = 0;
    this.scrollDistance = 0;
    this.scrollDirection = 2;
  }
  
  /**
   * Returns the active container's inner view as a HeaderListView, or null for a style outside 0
   * to 2.
   */
  protected final HeaderListView getCurrentListView()
  {
    if (this.displayStyle == 0) {
      return (GJCustomListView) this.pullListView.getRefreshableView();
    }
    if (this.displayStyle == 1) {
      return (XListViewWrapper) this.pullWaterfallView.getRefreshableView();
    }
    if (this.displayStyle == 2) {
      return (GridViewLoadMoreable) this.pullGridView.getRefreshableView();
    }
    return null;
  }
  
  /**
   * Each style has its own adapter type; switchDisplayStyle replaces the old adapter with a new
   * one built here.
   */
  private PostListAdapter createAdapter()
  {
    if (this.displayStyle == 0) {
      return new PostAdapter(this);
    }
    if (this.displayStyle == 1) {
      return new ThumbnailItemBinder(this);
    }
    if (this.displayStyle == 2) {
      return new CarPostItemRenderer(this);
    }
    return null;
  }
  
  /**
   * Stops the pull-to-refresh animation and, on a first page, labels it with the current time
   * formatted as MM-dd HH:mm. Load-more is then disabled, set to state 0 and enabled again only
   * when result.hasMore is true, so the last page leaves it off.
   */
  protected void updateRefreshState(PostActionResult result)
  {
    LoadMoreController controller = null;
    PullToRefreshBase localPullToRefreshBase;
    if (this.displayStyle == 0)
    {
      localPullToRefreshBase = this.pullListView;
      controller = (LoadMoreController) this.pullListView.getRefreshableView();
    }
    else if (this.displayStyle == 1)
    {
      localPullToRefreshBase = this.pullWaterfallView;
      controller = (LoadMoreController) this.pullWaterfallView.getRefreshableView();
    }
    else if (this.displayStyle == 2)
    {
      localPullToRefreshBase = this.pullGridView;
      controller = (LoadMoreController) this.pullGridView.getRefreshableView();
    }
    else
    {
      localPullToRefreshBase = null;
    }
    localPullToRefreshBase.onRefreshComplete();
    if (result.isFirstPage) {
      localPullToRefreshBase.setLastUpdatedLabel("\u4e0a\u6b21\u66f4\u65b0\uff1a" + DateFormatUtils.formatNow("MM-dd HH:mm"));
    }
    controller.disableLoadMore();
    controller.setLoadMoreState(0);
    if (result.hasMore) {
      controller.enableLoadMore();
    }
  }
  
  /**
   * Rebuilds the bar from scratch. Each group that gets a view from createFilterView is bound as a
   * one-element list, with this activity as listener and the shared selectedFilters, then followed
   * by a divider. added counts only views actually created, so skipped groups take none of the
   * three slots. Example: 5 groups give views for groups 0 to 2, a divider and the more view; 4
   * groups give all four views, each followed by a divider.
   */
  public final void buildFilterBar()
  {
    this.filterBar.removeAllViews();
    this.filterViews.clear();
    if ((this.filterGroups == null) || (this.filterGroups.size() == 0))
    {
      this.filterBar.setVisibility(View.GONE);
      return;
    }
    this.filterBar.setVisibility(View.VISIBLE);
    int size = this.filterGroups.size();
    int added = 0;
    for (int index = 0; index < size; index++)
    {
      FilterGroup3 group = this.filterGroups.get(index);
      FilterViewListener filterView = createFilterView(group);
      if (filterView != null)
      {
        ArrayList groupList = new ArrayList();
        groupList.add(group);
        filterView.setItems(groupList);
        filterView.setListener(this);
        filterView.setFilters(this.selectedFilters);
        this.filterBar.addView((View) filterView);
        this.filterViews.add(filterView);
        added++;
        // with many groups only three are shown, the rest go behind a "more" button
        if ((size > 4) && (added >= 3))
        {
          this.filterBar.addView(createDivider());
          this.filterBar.addView(createMoreView());
          return;
        }
        this.filterBar.addView(createDivider());
      }
    }
  }
  
  /**
   * An override can choose a view for each group, or return null to leave a group out; this
   * default builds a QuickFilterView with argument 1 for every group.
   */
  protected FilterViewListener createFilterView(FilterGroup3 group)
  {
    return new QuickFilterView(this, 1);
  }
  
  /**
   * The id -1 is how onClick recognises this view. Its zero weight and wrap-content width keep it
   * out of the leftover space, and only its more content is shown.
   */
  public View createMoreView()
  {
    View localView = LayoutInflater.from(this).inflate(LayoutIds.itemQuickFilterMore, this.filterBar, false);
    localView.setId(-1);
    localView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
    localView.findViewById(IdRes.filterItemContent).setVisibility(View.GONE);
    localView.findViewById(IdRes.filterMoreContent).setVisibility(View.VISIBLE);
    localView.setOnClickListener(this);
    return localView;
  }
  
  /**
   * A divider 1 pixel wide that spans the bar's full height.
   */
  private View createDivider()
  {
    ImageView localImageView = new ImageView(this);
    localImageView.setBackgroundResource(DrawableIds.filterDivider);
    localImageView.setLayoutParams(new ViewGroup.MarginLayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
    return localImageView;
  }
  
  /**
   * Hands the current selectedFilters to each built filter view so that each one shows the current
   * selection.
   */
  protected final void refreshFilterViews()
  {
    for (FilterViewListener filterView : this.filterViews) {
      filterView.setFilters(this.selectedFilters);
    }
  }
  
  /**
   * Merges the reported options into selectedFilters by group key. An option whose name equals the
   * fixed label string, or whose value is "-1", removes its group's entry; any other option
   * replaces it, so the last option wins when a batch repeats a group. Null or empty input changes
   * nothing and does not reload; otherwise a single first-page reload follows the whole batch.
   */
  @Override
  public void onItemsChanged(ArrayList items)
  {
    if (items != null && items.size() > 0)
    {
      for (Object item : items)
      {
        FilterOption2 option = (FilterOption2) item;
        if (!option.name.equals("\u4e0d\u9650") && !option.value.equals("-1"))
        {
          this.selectedFilters.put(option.groupKey, option);
          continue;
        }
        this.selectedFilters.remove(option.groupKey);
      }
      reloadData(true);
    }
  }
  
  /**
   * Empty hook, called with true by the retry button, by filter changes and by style switches.
   */
  protected void reloadData(boolean firstPage) {}
  
  /**
   * Each call adds a new PostListDataListener to the given loader; after a replacement,
   * handleLoadResult ignores the old loader because it no longer matches dataLoader.
   */
  protected final void setDataLoader(AbstractDataLoader loader)
  {
    this.dataLoader = loader;
    this.dataLoader.addListener(new PostListDataListener(this));
  }
  
  /**
   * Does nothing while no adapter exists.
   */
  protected final void clearPrefetchCache()
  {
    if (this.adapter != null) {
      this.adapter.clearPrefetchCache();
    }
  }
  
  // 1 = content, 11 = loading, 21 = network error, 22 = no results, 23 = no location, 31 = hide all
  protected void setViewState(int state)
  {
    // Every known state sets all three panels, so states can be entered in any order. States 21
    // and 23 share the error panel but show different parts of it, with 23's text depending on
    // GJApplication.canRelocate. Any other value only records viewState.
    this.viewState = state;
    switch (state)
    {
    case 1:
      this.loadingView.setVisibility(View.GONE);
      this.errorView.setVisibility(View.GONE);
      this.mainView.setVisibility(View.VISIBLE);
      break;
    case 11:
      this.mainView.setVisibility(View.GONE);
      this.errorView.setVisibility(View.GONE);
      this.loadingView.setVisibility(View.VISIBLE);
      break;
    case 21:
      this.mainView.setVisibility(View.GONE);
      this.loadingView.setVisibility(View.GONE);
      this.errorView.setVisibility(View.VISIBLE);
      this.errorImage.setVisibility(View.VISIBLE);
      this.errorTitleText.setVisibility(View.GONE);
      this.errorMessageText.setVisibility(View.VISIBLE);
      this.errorMessageText.setText("\u53ef\u80fd\u5f53\u524d\u7684\u7f51\u7edc\u4e0d\u597d\uff0c\n\u70b9\u51fb\u91cd\u8bd5\uff0c\u518d\u52a0\u8f7d\u4e00\u6b21\u8bd5\u8bd5\uff01");
      this.retryButton.setVisibility(View.VISIBLE);
      this.retryIcon.setImageResource(DrawableIds.iconRetry);
      this.retryText.setText("\u91cd\u8bd5");
      break;
    case 22:
      this.mainView.setVisibility(View.GONE);
      this.loadingView.setVisibility(View.GONE);
      this.errorView.setVisibility(View.VISIBLE);
      this.errorImage.setVisibility(View.VISIBLE);
      this.errorTitleText.setVisibility(View.VISIBLE);
      this.errorTitleText.setText("\u8bf6\u5440\uff01\u6ca1\u6709\u76f8\u5173\u4fe1\u606f\uff01");
      this.errorMessageText.setVisibility(View.GONE);
      this.retryButton.setVisibility(View.GONE);
      break;
    case 23:
      this.mainView.setVisibility(View.GONE);
      this.loadingView.setVisibility(View.GONE);
      this.errorView.setVisibility(View.VISIBLE);
      this.errorImage.setVisibility(View.GONE);
      this.errorTitleText.setVisibility(View.GONE);
      this.errorMessageText.setVisibility(View.VISIBLE);
      if (GJApplication.canRelocate) {
        this.errorMessageText.setText("\u62b1\u6b49\u65e0\u6cd5\u83b7\u53d6\u60a8\u7684\u4f4d\u7f6e\n\u5237\u65b0\u8bd5\u8bd5\uff01");
      } else {
        this.errorMessageText.setText("\u62b1\u6b49\u65e0\u6cd5\u83b7\u53d6\u60a8\u7684\u4f4d\u7f6e");
      }
      this.retryButton.setVisibility(View.VISIBLE);
      this.retryIcon.setImageResource(DrawableIds.iconRetry);
      this.retryText.setText("\u91cd\u8bd5");
      break;
    case 31:
      this.mainView.setVisibility(View.GONE);
      this.loadingView.setVisibility(View.GONE);
      this.errorView.setVisibility(View.GONE);
      break;
    default:
      break;
    }
  }
  
  /**
   * The retry button reloads the first page, while the more view, given id -1 in createMoreView,
   * calls onRetry; all other clicks are ignored.
   */
  @Override
  public void onClick(View view)
  {
    if (view.getId() == IdRes.retryButton) {
      reloadData(true);
    } else if (view.getId() == -1) {
      onRetry();
    }
  }
  
  /**
   * position arrives in view terms; header rows are subtracted for list and waterfall so it
   * indexes the adapter, while grid positions are used as they are. Example: a list with 2
   * headers, tapped at 5, opens adapter item 3.
   */
  public void openPost(int position)
  {
    if (this.displayStyle == 0) {
      position -= ((ListView) getCurrentListView()).getHeaderViewsCount();
    } else if (this.displayStyle == 1) {
      position -= ((XListViewWrapper) getCurrentListView()).getHeaderViewCount();
    }
    // Nothing happens when the adapter returns null for the position.
    Object item = this.adapter.getItem(position);
    if (item != null)
    {
      GJMessagePost post = (GJMessagePost) item;
      AppDataCache.markFlag(post.getPuid());
      int categoryId = post.getCategoryId();
      int subCategoryId = post.getSubCategoryId();
      // Categories 2 and 3 go to the jobs detail screen. All others go to PostDetailActivity, or
      // to GJApplication.cachedClass when that is set.
      if (categoryId != 2 && categoryId != 3)
      {
        Intent intent = new Intent(this, GJApplication.cachedClass == null ? PostDetailActivity.class : GJApplication.cachedClass);
        // House list screens pass only the puid. Other screens pass the post and the navigator
        // through AppDataCache, with the navigator's position set to the opened item.
        if (!(this instanceof HouseListActivity) && !(this instanceof MapXiaoquHouseListActivity))
        {
          intent.putExtra("extra_post", AppDataCache.putObject(post));
          this.postNavigator.position = position;
          intent.putExtra("extra_post_simple_fetcher", AppDataCache.putObject(this.postNavigator));
        }
        else
        {
          intent.putExtra("puid", post.getPuid());
        }
        intent.putExtra("extra_from", this.from);
        // onActivityResult checks request code 102 to reload when the detail screen returns
        // RESULT_OK.
        startActivityForResult(intent, 102);
        if ((this.from == 1 || this.from == 5 || this.from == 2) && categoryId == 7) {
          GJApplication.getEventManager().record(2006, subCategoryId + "," + post.getPuid());
        }
      }
      else
      {
        // list_type picks a label for the analytics events below; missing or unmatched values keep
        // the default label.
        String listType = "\u666e\u901a";
        String valueByName = post.getValueByName("list_type");
        if ("jing".equals(valueByName)) {
          listType = "\u7cbe";
        } else if ("bid".equals(valueByName)) {
          listType = "\u7ade";
        } else if ("zd".equals(valueByName)) {
          listType = "\u9876";
        } else if ("di".equals(valueByName)) {
          listType = "\u5b9a";
        } else if ("du".equals(valueByName)) {
          listType = "\u7aef\u53e3";
        }
        GJApplication.getEventManager().record(882, listType);
        DensityUtil2.onEvent(this, "bn_job_list_details", "\u5e16\u5b50\u7c7b\u578b", listType);
        Intent intent = new Intent(this, JobsPostDetailActivity.class);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_subcategory_id", subCategoryId);
        intent.putExtra("extra_subcategory_name", this.title);
        intent.putExtra("extra_from", this.from);
        intent.putExtra("extra_post", AppDataCache.putObject(post));
        // Started without a result, so returning from the jobs screen never triggers the reload in
        // onActivityResult.
        startActivity(intent);
      }
    }
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {}
  
  /**
   * Tracks scroll direction with a 10-pixel threshold. While the same item stays first, its
   * child's top decides, and a move against the current direction adds up pixels until the total
   * reaches 10. When the first item changes, direction follows at once. Example: direction 2, tops
   * 100, 96, 92, 89 add 4, then 8, then 11, so the switch to 1 happens on the third move.
   */
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    int previousDirection = this.scrollDirection;
    // Positions are read from the active container, not from the view argument.
    HeaderListView listView = getCurrentListView();
    // With no child laid out yet, the stored state is left untouched.
    View childAt = ((ViewGroup) listView).getChildAt(0);
    if (childAt != null)
    {
      int firstVisible = listView.getFirstVisibleItem();
      int top = childAt.getTop();
      if (firstVisible == this.lastFirstVisible)
      {
        int direction;
        if (top < this.lastTop) {
          direction = 1;
        } else if (top > this.lastTop) {
          direction = 2;
        } else {
          direction = this.scrollDirection;
        }
        // a direction change only counts after 10 pixels of movement
        if (direction != this.scrollDirection) {
          this.scrollDistance += Math.abs(top - this.lastTop);
        } else {
          this.scrollDistance = 0;
        }
        if (this.scrollDistance >= 10) {
          this.scrollDirection = direction;
        }
      }
      else
      {
        // An unchanged first item never reaches this branch, so this gives 1 when the first
        // visible position grew and 2 when it shrank.
        this.scrollDirection = firstVisible <= this.lastFirstVisible ? 2 : 1;
      }
      this.lastFirstVisible = firstVisible;
      this.lastTop = top;
    }
    // The hook fires once per actual change, and resetting the counter means a new reversal needs
    // another 10 pixels.
    if (previousDirection != this.scrollDirection)
    {
      this.scrollDistance = 0;
      onScrollDirectionChanged();
    }
  }
  
  /**
   * Called from onScroll each time scrollDirection changes, after the counter has been reset.
   */
  protected void onScrollDirectionChanged() {}
  
  /**
   * Called from onClick when the more view is tapped.
   */
  protected void onRetry() {}
  
  protected void onLoadMoreRequested(LoadMoreController controller, boolean loadMore) {}
  
  /**
   * While any filter view reports a selection, every key press is consumed, Back included, and
   * super.onKeyDown is not called.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    for (FilterViewListener filterView : this.filterViews) {
      if (filterView.hasSelection()) {
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    if (this.adapter != null) {
      // Runs on every resume, so visible rows are rebound, for example after returning from a
      // detail screen.
      this.adapter.notifyDataSetChanged();
    }
  }
  
  @Override
  protected void onDestroy()
  {
    // A real finish releases the adapter. A destruction by the system is only logged as an
    // analytics event, with the cursor's closed flag when a cursor exists. super.onDestroy runs
    // last in every case.
    if (isFinishing())
    {
      if (this.adapter != null) {
        this.adapter.release();
      }
    }
    else if ((this.adapter != null) && (this.adapter.getCursor() != null))
    {
      DensityUtil2.onEvent(this, "dev_postlistbase_killed_by_sys", "cursor_closed", String.valueOf(this.adapter.getCursor().isClosed()));
    }
    else
    {
      DensityUtil2.onEvent(this, "dev_postlistbase_killed_by_sys");
    }
    super.onDestroy();
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The navigator listener is detached before the reload, and the reload is
    // posted 100 ms later on mainView.
    if ((requestCode == 102) && (resultCode == Activity.RESULT_OK))
    {
      // With the listener cleared, handleLoadResult no longer forwards results to it, including
      // the results of this reload.
      this.postNavigator.setSelectionListener(null);
      this.mainView.postDelayed(new PostListLoadTask(this), 100L);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
