/*
 * Shows a scrollable list of posts for one category or search. It offers a search bar with a
 * suggestion popup, filter groups loaded through FilterMgr, a floating menu that switches between
 * city-wide, nearby, map and high-quality modes, and dialing of a post's phone numbers.
 * readIntentExtras fills the category ids, source, keyword and selectedFilters. initViews binds
 * the views, and initTitleAndFetcher, which uses those views, then picks the starting mode and
 * first load. Each load goes through reloadData, which builds a new PostLoader from keyword,
 * category ids, selectedFilters, queryParams and displayStyle. filterMode, searchMode and
 * selectedFilters are shared state that switchMode, adjustFiltersForMode and the click handlers
 * change before reloading.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AnimConstants;
import com.oblalor.android.AppDataCache;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.PhoneStateBinder;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.FilterMgr;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.datamodel.CarOption;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostActionResult;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.data.post.PostLoader;
import com.oblalor.android.history.CallHistoryItem;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.history.HistoryFileCache;
import com.oblalor.android.history.HistoryItem;
import com.oblalor.android.lib.location.LocationHelper;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.MapManager;
import com.oblalor.android.lib.ui.LoadMoreController;
import com.oblalor.android.lib.ui.TreeNode;
import com.oblalor.android.lib.util.AppCache;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.publish.control.PubPublishLauncher;
import com.oblalor.android.publishtask.SearchPostsRequest;
import com.oblalor.android.ui.CarBrandQuickFilterView;
import com.oblalor.android.ui.DistrictQuickFilterView;
import com.oblalor.android.ui.FilterViewListener;
import com.oblalor.android.ui.PriceQuickFilterView;
import com.oblalor.android.ui.QuickFilterView;
import com.oblalor.android.ui.SearchSuggestPopup;
import com.oblalor.android.ui.SuggestPopupListener;
import com.oblalor.android.ui.TextListAdapter;
import com.oblalor.android.common.ArrayJoiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryPostListActivity extends PostListBaseActivity implements View.OnClickListener, SuggestPopupListener
{
    /**
     * Platform short animation duration, read in initTitleAndFetcher and 0 before that. It is used
     * as the delay for the focus, refresh and cursor runnables; the from==5 entry waits twice this
     * value.
     */
    private int shortAnimTime;

    /**
     * Set by reloadData. onResume starts the home-mode load only while this is false, and
     * onBackPressed dismisses the suggestion popup only once this is true.
     */
    protected boolean hasLoadedPosts;


    /**
     * True when the intent asked for a non-zero display style. In search state 0 the action icon
     * then acts as the grid/list toggle and the publish button stays hidden.
     */
    private boolean publishIconVisible;

    /**
     * Set when a keyword search starts from the intent or from a picked suggestion.
     */
    protected boolean keywordSearchActive;

    /**
     * Recomputed after each filter change as "selectedFilters is not empty"; onBackPressed caches
     * the filters to history only when this is true.
     */
    protected boolean hasAppliedFilters;
    /**
     * Decided in initTitleAndFetcher; setSearchBarState shows the publish button only when this is
     * true and the display toggle is not shown.
     */
    protected boolean canPublish;

    // 列表、地图容器
    protected View listContainer;
    /**
     * Shown only in filterMode 2, always the opposite of listContainer's visibility.
     */
    protected LinearLayout mapContainer;

    /**
     * Search bar, resized by setSearchBarState: 77 dp side margins in state 0 and 56 dp in state
     * 1.
     */
    protected View searchBar;
    /**
     * The text box that feeds keyword searches; the suggestion popup is bound to it.
     */
    protected EditText searchEditText;
    private View searchIconGroup;
    protected ImageView searchActionIcon;

    /**
     * Publish button, shown only in search state 0 when canPublish is true and publishIconVisible
     * is false.
     */
    protected TextView publishButton;

    //顶端定位相关
    private View locationBar;
    /**
     * Location bar widgets, updated only by updateLocationBar from filterMode and viewState.
     */
    private View locationProgress;
    private TextView locationText;
    private View locationRetryBtn;

    //右侧切换模式浮动button
    protected View floatPanel;
    /**
     * Moving indicator inside the float panel; switchMode posts PostListSlideRunnable on it with
     * the old mode and the newly selected button.
     */
    protected View floatMovable;
    protected View floatCityBtn;
    protected View floatLocalBtn;
    protected View floatMapBtn;
    protected View highQualityBtn;
    /**
     * 是否展示浮动按钮菜单
     */
    protected boolean hasFloatMenu;

    // 动画
    Animation slideOutAnim;
    /**
     * Both float-menu animations are loaded on first use in onScrollDirectionChanged and reused
     * afterwards, sharing animationListener.
     */
    Animation slideInAnim;


    /**
     * Used by onPopupDismissed to hide the soft keyboard.
     */
    InputMethodManager inputMethodManager;

    /**
     * Replaced by reloadData on each load when categoryId is positive, and null until then.
     * onActivityResult for request 101 reads its request keyword, so a load must have happened by
     * then.
     */
    public PostLoader postLoader;

    /**
     * Created on each publish click; onActivityResult offers every result to it before anything
     * else.
     */
    private PubPublishLauncher publishDialog;


    /**
     * -1 when the intent has no category extra; reloadData sends a request only for a positive id.
     */
    protected int categoryId;

    /**
     * -1000 when the intent has no extra, and reset to -1000 by resetSubCategory for the from==5
     * keyword search.
     */
    protected int subCategoryId;


    /**
     * Shown in the search hint, in statistics and in the history entry; may be null when the
     * intent lacks it.
     */
    public String subCategoryName;

    /**
     * Captured when the field is initialized; in nearby-source entry its city name is checked for
     * a substring before showing the map button.
     */
    protected City currentCity = AppDataCache.getCurrentCity(GJApplication.getInstance());

    /**
     * The filter set applied last. adjustFiltersForMode edits its filters list in place, and
     * onRetry serializes that list, so onRetry needs this to be non-null.
     */
    protected VersionedFilter filterData;
    /**
     * Intent value passed to FilterMgr together with the category ids when loading or prefetching
     * filters.
     */
    private String filterParams;
    /**
     * JSON from the intent. readIntentExtras copies its queryFilters into selectedFilters, and
     * reloadData also passes the whole string as the request's extraJson.
     */
    protected String queryParams;

    /**
     * Search suggestion popup bound to searchEditText; this activity is its listener for show,
     * dismiss, keyword and history events.
     */
    protected SearchSuggestPopup quickFilterView;

    /**
     * Posted by onPopupShown after shortAnimTime.
     */
    Runnable cursorRunnable = new PostListFocusRunnable(this);
    /**
     * Holds the value FilterMgr.requestFilter returned when no cached filter was found.
     */
    boolean isLoadingFilter;

    /**
     * 搜索栏状态:普通:0,搜索中:1
     */
    protected int searchMode = 0;

    /**
     * 列表模式:城市:0,附近:1,地图:2,高质量招聘:3
     */
    protected int filterMode = 0;

    /**
     * Bound in onCreate and unbound in onDestroy.
     */
    private ServiceConnection serviceConnection = new PostListServiceConnection(this);
    /**
     * Primed by dialPhone before each call and given messageHandler on each onResume; both steps
     * are skipped while it is null.
     */
    PhoneStateBinder phoneCallHelper;

    /**
     * Keyword sent with each request; readIntentExtras overwrites the initial empty string with
     * the intent extra, which may be null.
     */
    protected String keyword = "";
    protected boolean loadOnStart = true;

    /**
     * Created once by showMapFragment and kept for later switches back to map mode.
     */
    private XiaoquMapFragment mapFragment;

    /**
     * Handed to phoneCallHelper on each onResume.
     */
    public Handler messageHandler = new ListCallHandler(this);

    /**
     * Shared by the slide-in and slide-out float-menu animations.
     */
    private Animation.AnimationListener animationListener = new PostListAnimationListener(this);

    /**
     * 拨打帖子中的电话并记录统计
     */
    void dialPhone(String phone, GJMessagePost post)
    {
        // Does nothing while finishing, for an empty number or for a null post.
        if (!isFinishing() && !TextUtils.isEmpty(phone) && post != null) {
            int postCategoryId = post.getCategoryId();
            int postSubCategoryId = post.getSubCategoryId();
            String puid = post.getPuid();
            String cityId = DataUtils.getCityId(mContext);
            // The category names logged below come from the cached category tree. For category 14,
            // or when the parent is not found, the sub name is read from the post's
            // minor_category_name field instead.
            CategoryNode parent = AppDataCache.findCategoryInList(AppDataCache.loadCategories(), postCategoryId);
            String parentName;
            if (parent == null) {
                parentName = "";
            } else {
                parentName = parent.getName();
            }
            String childName;
            if (parent != null && postCategoryId != 14) {
                CategoryNode child = parent.findChildById(postSubCategoryId);
                if (child == null) {
                    childName = "";
                } else {
                    childName = child.getName();
                }
            } else {
                childName = post.getValueByName("minor_category_name");
            }
            // Event 878 parameters are comma-joined; for example city "12", puid "p1", category 7,
            // subcategory 5 and biz type "a" give "12,p1,7,5,a".
            String callParams = cityId + "," + puid + "," + postCategoryId + "," + postSubCategoryId + ","
                    + post.getValueByName("biz_post_type");
            GJApplication.getEventManager().logEvent(878, callParams);
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            // Null names are stored as empty strings so the statistics map has no null values.
            paramsMap.put("大类名称", parentName == null ? "" : parentName);
            paramsMap.put("小类名称", childName == null ? "" : childName);
            DensityUtil2.onEvent(GJApplication.getInstance(), "bn_classify_list_tel", paramsMap);
            // For posts of category 5 or 4 a second event 874 is logged. It uses this list's
            // categoryId and subCategoryId, not the post's, plus the source name, city id and
            // network type.
            if (postCategoryId == 5 || postCategoryId == 4) {
                String serviceParams = ArrayJoiner.join(new String[]{String.valueOf(categoryId),
                        String.valueOf(subCategoryId), puid, post.getValueByName("biz_post_type"),
                        DataUtils.getCityId(this), getFromName(from), NetworkUtils.getNetworkType()});
                GJApplication.getEventManager().logEvent(874, serviceParams);
            }
            // Call history is saved before dialing, so an entry exists even when no dialer can be
            // started.
            CallHistoryItem.saveCallHistory(mContext, post);
            // The extension marker character is replaced with the phone_extension string before
            // the number goes into the tel: URI.
            if (phone.contains("转")) {
                phone = phone.replace("转", getString(StringRes.phone_extension));
            }
            try {
                // The helper is reset and given the number and post before the call intent starts,
                // so it holds them for the call that follows.
                if (phoneCallHelper != null) {
                    phoneCallHelper.reset();
                    phoneCallHelper.setPhoneNumber(phone);
                    phoneCallHelper.setPendingPost(post);
                }
                Uri uri = Uri.parse("tel:" + phone);
                // Request code 3; the result comes back through onActivityResult, where
                // publishDialog gets the first look.
                startActivityForResult(new Intent("android.intent.action.CALL", uri), 3);
            } catch (ActivityNotFoundException e) {
                // ActivityNotFoundException means no installed app handles the CALL action.
                toast("抱歉，您的设备不支持拨打电话");
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Logged before super.onCreate runs, so it is logged even if the base class finishes the
        // activity.
        GJApplication.getEventManager().logEvent(556);
        // Assigned before super.onCreate runs.
        mDefaultOpenAnimationIn = AnimConstants.activity_open_in;
        super.onCreate(savedInstanceState);
        // The phone service is bound only if super.onCreate did not finish the activity;
        // BIND_AUTO_CREATE starts the service if needed, and any throwable from binding is
        // ignored.
        if (!isFinishing()) {
            try {
                Intent intent = new Intent(this, GJPhoneService.class);
                if (serviceConnection != null) {
                    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            } catch (Throwable e) {
                // 绑定失败时忽略
            }
        }
    }


    @Override
    protected boolean readIntentExtras()
    {
        // Gather data from intent
        if (!super.readIntentExtras()) {
            // Stops reading when the base class rejects the intent.
            return false;
        }
        Intent intent = getIntent();
        // Defaults: source 1, category -1 and subcategory -1000 when the extras are absent.
        this.from = intent.getIntExtra("extra_from", 1);
        this.categoryId = intent.getIntExtra("extra_category_id", -1);
        this.subCategoryId = intent.getIntExtra("extra_subcategory_id", -1000);
        this.subCategoryName = intent.getStringExtra("extra_subcategory_name");
        // Preset filters, when present, replace selectedFilters as a whole; entries from
        // queryParams below are then added on top.
        HashMap<String, FilterOption2> preApplied = (HashMap<String, FilterOption2>) DataUtils.get(intent.getStringExtra("extra_preset_applied_filters"), true);
        if (preApplied != null) {
            this.selectedFilters = preApplied;
        }
        this.filterParams = intent.getStringExtra("extra_filter_params");
        this.queryParams = intent.getStringExtra("extra_query_params");
        this.keyword = intent.getStringExtra("extra_keyword");
        // For example {"SearchPostsByJson2":{"queryFilters":[{"name":"price","value":"1000"}]}}
        // puts FilterOption2("", "1000", "price") under key "price". The empty name is resolved
        // later by applyFilterResult. A later entry with the same name overwrites an earlier one,
        // and an exception stops parsing but keeps the entries already added.
        if (!TextUtils.isEmpty(queryParams)) {
            try {
                JSONObject queryJson = new JSONObject(queryParams);
                JSONObject json = queryJson.optJSONObject("SearchPostsByJson2");
                if (json != null) {
                    JSONArray filters = json.optJSONArray("queryFilters");
                    if (filters != null) {
                        for (int i = 0; i < filters.length(); i++) {
                            JSONObject object = filters.getJSONObject(i);
                            String key = object.getString("name");
                            String value = object.getString("value");
                            FilterOption2 option = new FilterOption2("", value, key);
                            selectedFilters.put(key, option);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("CategoryPostListActivity", e);
            }
        }
        // Returning true lets the base class continue setup.
        return true;
    }

    @Override
    protected void initTitleAndFetcher()
    {
        // Base setup runs first; everything below uses views bound in initViews.
        super.initTitleAndFetcher();
        // 搜索列表
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // quickFilterView must exist before the from==5 branch below, which posts
        // PostListFocusRunnable and opens search mode.
        quickFilterView = new SearchSuggestPopup(findViewById(IdRes.search_suggest_panel), searchEditText, this.from);
        quickFilterView.setListener(this);
        // The popup gets the category, the subcategory as sourceType, and the source as
        // channelType.
        quickFilterView.setCategoryId(categoryId);
        quickFilterView.sourceType = subCategoryId;
        // For category 14 the popup's url is the selected base_tag value, or null if none is
        // selected.
        if (categoryId == 14) {
            quickFilterView.url = getBaseTagValue();
        }
        quickFilterView.channelType = from;
        // caculate animation rate
        shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // The clear button starts hidden; SearchTextWatcher receives it along with the text
        // changes.
        View clearBtn = findViewById(IdRes.search_clear_btn);
        if (clearBtn != null) {
            clearBtn.setVisibility(View.GONE);
            clearBtn.setOnClickListener(new SearchClearClickListener(this));
        }
        searchEditText.addTextChangedListener(new SearchTextWatcher(this, clearBtn));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        findViewById(IdRes.title_text).setVisibility(View.GONE);
        searchBar.setVisibility(View.VISIBLE);
        // Entry from source 5 starts in search state: view state 31, keyboard hidden, focus
        // runnable after twice shortAnimTime. setSearchBarState(1) must run before performClick,
        // because onClick runs the keyword search only in search mode 1; in mode 0 the click would
        // toggle the display style instead.
        if (from == 5) {
            setViewState(31);
            searchActionIcon.setImageResource(DrawableIds.ic_search);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            searchBar.postDelayed(new PostListFocusRunnable(this), shortAnimTime * 2);
            String keyword = getIntent().getStringExtra("extra_keyword");
            if (!TextUtils.isEmpty(keyword)) {
                searchActionIcon.setVisibility(View.VISIBLE);
                keywordSearchActive = true;
                searchEditText.setText(keyword);
                setSearchBarState(1);
                searchActionIcon.performClick();
                hasLoadedPosts = true;
            }
            // Search state is set again whether or not a keyword came in, and the list starts in
            // city mode.
            setSearchBarState(1);
            switchMode(0);
        } else if (from != 2) {
            // From category list
            CategoryNode parent = AppDataCache.findCategoryInList(AppDataCache.loadCategories(), categoryId);
            // Source 2 skips this whole block, so it gets no mode choice or first load here;
            // onResume starts its load instead. Every other source except 5 runs the category
            // setup below.
            CategoryNode cur = null;
            if (parent != null) {
                cur = AppDataCache.findCategoryInList(parent.getChildren(), subCategoryId);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            searchEditText.setHint("搜索" + subCategoryName);
            searchEditText.setSelected(false);
            searchEditText.setCursorVisible(false);
            // A requested non-zero display style turns the action icon into the grid/list toggle.
            if (requestedDisplayStyle != 0) {
                publishIconVisible = true;
            }
            // 判断是否显示在顶部导航栏显示发布按钮
            if ((cur != null && parent != null && parent.isPinned() && cur.isPinned()) || categoryId == 14 || categoryId == 2) {
                // Publishing is allowed when both the category and its subcategory are pinned in
                // the tree, and for categories 14 and 2 regardless of the tree.
                canPublish = true;
            }

            // The last known location is stored under KEY_POST_LIST_LOCATION, which
            // getCachedLocation reads for nearby mode, the map fragment and the location bar.
            LocationInfo currentLocation = LocationHelper.getInstance().getLastLocation();
            if (currentLocation != null) {
                AppCache.getInstance().put("KEY_POST_LIST_LOCATION", LocationHelper.getInstance().getLastLocation(), 180000L);
            }
            // 利用偏好设置切换模式
            int mode = getIntent().getIntExtra("extra_preffered_search_mode", 0);
            // Mode 0 loads the city-wide list. Mode 1 either requests a location or, with a known
            // location, sets the latlng filter and loads. Mode 2 switches only if the map fragment
            // could be shown, and no list is loaded. Any other value switches nothing and loads
            // nothing here.
            if (mode == 0) {
                switchMode(mode);
                reloadData(true);
            } else if (mode == 1) {
                switchMode(mode);
                if (currentLocation == null) {
                    requestLocation();
                } else {
                    updateLatLngFilter(currentLocation);
                    reloadData(true);
                }
            } else if (mode == 2) {
                //不同于上面二个,这里要判断是否切换成功
                if (showMapFragment()) {
                    switchMode(2);
                }
            }
            // Filters load after the mode is chosen, so adjustFiltersForMode inside
            // applyFilterResult builds the groups for that mode.
            loadFilters();
            setSearchBarState(0);

            // Logs the list-shown statistic with the parent name, empty if not found, and the
            // subcategory name.
            Map<String, String> paramsParent = new HashMap();
            String parentstr = "";
            if(parent == null) {
            	parentstr = "";
            } else {
            	parentstr = parent.getName();
            }
            
            paramsParent.put("大类名称", parentstr);
            paramsParent.put("小类名称", this.subCategoryName);
            DensityUtil2.onEvent(this, "classify_list_show", paramsParent);
        	GJApplication.getEventManager().logEvent(501,parentstr + ","+ this.subCategoryName);
        }

        // 初始化右侧浮动菜单按钮
        if (!getIntent().getBooleanExtra("extra_hide_float_button", false)) {
            // Buttons by source. Source 3 shows local, the map for category 7 subcategory 5 in a
            // matching city, and high quality for category 2. Source 1 shows city, local for
            // categories 7, 14, 5, 4, 2 and 3, the map for 7/5, and high quality for 2. Source 5
            // shows city, and high quality for 2. Other sources show none.
            boolean showCityBtn = false;
            boolean showLocalBtn = false;
            boolean showMapBtn = false;
            boolean showHighQualityBtn = false;
            if (from == 3) {
                showMapBtn = (categoryId == 7) && (subCategoryId == 5) && (currentCity.cityName.indexOf("北京") >= 0);
                showHighQualityBtn = categoryId == 2;
                showLocalBtn = true;
            } else if (from == 1) {
                showLocalBtn = (categoryId == 7) || (categoryId == 14) || (categoryId == 5) || (categoryId == 4) || (categoryId == 2) || (categoryId == 3);
                showMapBtn = (categoryId == 7) && (subCategoryId == 5);
                showHighQualityBtn = categoryId == 2;
                showCityBtn = true;
            } else if (from == 5) {
                showCityBtn = true;
                showHighQualityBtn = categoryId == 2;
            }
            int enableCount = showCityBtn ? 1 : 0;
            enableCount += showLocalBtn ? 1 : 0;
            enableCount += showMapBtn ? 1 : 0;
            enableCount += showHighQualityBtn ? 1 : 0;
            // The panel appears only with at least two buttons. For example source 5 with category
            // 2 gives city and high quality, a count of 2, so it is shown; source 5 with category
            // 7 gives 1, so it is hidden. hasFloatMenu then drives the scroll animation and the
            // district group in city mode.
            if (enableCount > 1) {
                hasFloatMenu = true;
                floatPanel.setVisibility(View.VISIBLE);
                floatCityBtn.setVisibility(showCityBtn ? View.VISIBLE : View.GONE);
                floatLocalBtn.setVisibility(showLocalBtn ? View.VISIBLE : View.GONE);
                floatMapBtn.setVisibility(showMapBtn ? View.VISIBLE : View.GONE);
                highQualityBtn.setVisibility((showHighQualityBtn) ? View.VISIBLE : View.GONE);
            } else {
                hasFloatMenu = false;
                floatPanel.setVisibility(View.GONE);
            }
        } else {
            // The intent can suppress the float panel entirely.
            hasFloatMenu = false;
            floatPanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews()
    {
        // Binds views and registers this activity as click listener; initTitleAndFetcher depends
        // on every field set here.
        super.initViews();
        searchBar = findViewById(IdRes.search_bar);
        searchEditText = (EditText) findViewById(IdRes.search_edit);
        searchEditText.setOnClickListener(this);

        searchIconGroup = searchBar.findViewById(IdRes.search_icon_group);
        searchActionIcon = (ImageView) findViewById(IdRes.search_action_icon);
        // The icon background is set here only when flavorX is false.
        if (!GJApplication.flavorX) {
            searchActionIcon.setBackgroundResource(DrawableIds.search_icon_bg);
        }
        searchActionIcon.setOnClickListener(this);

        publishButton = (TextView) findViewById(IdRes.publish_btn);
        publishButton.setOnClickListener(this);

        locationBar = findViewById(IdRes.location_bar);
        locationProgress = locationBar.findViewById(IdRes.location_bar_progress);
        locationText = (TextView) locationBar.findViewById(IdRes.location_bar_txt);
        locationRetryBtn = locationBar.findViewById(IdRes.location_bar_btn);
        locationRetryBtn.setOnClickListener(this);

        floatPanel = findViewById(IdRes.float_panel);
        floatMovable = floatPanel.findViewById(IdRes.float_movable);

        floatCityBtn = floatPanel.findViewById(IdRes.float_city_btn);
        floatCityBtn.setOnClickListener(this);
        floatLocalBtn = floatPanel.findViewById(IdRes.float_local_btn);
        floatLocalBtn.setOnClickListener(this);
        floatMapBtn = floatPanel.findViewById(IdRes.float_map_btn);
        floatMapBtn.setOnClickListener(this);
        highQualityBtn = floatPanel.findViewById(IdRes.float_job_high_quality_btn);
        highQualityBtn.setOnClickListener(this);

        // 地图模式XML布局加载
        mapContainer = (LinearLayout) findViewById(IdRes.map_container);
        listContainer = findViewById(IdRes.list_container);

    }

    /**
     * 加载筛选条件
     */
    @Override
    protected final void loadFilters()
    {
        // Nothing happens when the base class does not support filters. A cached filter set is
        // applied at once and a prefetch is started; otherwise an asynchronous request is made
        // with PostListLoadCallback. The local filterData hides the field of the same name.
        if (supportFilter) {
            filterBar.setVisibility(View.GONE);
            VersionedFilter filterData = FilterMgr.loadFilter(categoryId, subCategoryId, filterParams);
            if (filterData == null) {
                // load filter data
                isLoadingFilter = FilterMgr.requestFilter(categoryId, subCategoryId, filterParams, new PostListLoadCallback(this));
            } else {
                applyFilterResult(filterData);
                FilterMgr.prefetchFilter(categoryId, subCategoryId, filterParams);
            }
        }
    }

    /**
     * 获取baseTag值
     *
     * @return baseTag
     */
    private String getBaseTagValue()
    {
        // Returns null outside category 14, without a selection map, or when no base_tag is
        // selected.
        if (selectedFilters == null || categoryId != 14) {
            return null;
        }
        if (selectedFilters.containsKey("base_tag")) {
            FilterOption2 option = selectedFilters.get("base_tag");
            return option.value;
        }
        return null;
    }

    protected void applyFilterResult(VersionedFilter result)
    {
        // A null result clears filterData and leaves the displayed groups unchanged.
        this.filterData = result;
        if (this.filterData != null) {
            // Groups are adjusted for the current mode before names are resolved and before the
            // groups reach the base class.
            adjustFiltersForMode();

            //selected中的自定义项的name设置为具体项值
            for (Map.Entry<String, FilterOption2> option : selectedFilters.entrySet()) {
                if (TextUtils.isEmpty(option.getValue().name)) {
                    for (int i = this.filterData.filters.size() - 1; i >= 0; i--) {
                        FilterGroup3 filter = (FilterGroup3) this.filterData.filters.get(i);
                        if (filter.key.equals(option.getKey())) {
                            FilterOption2 real = filter.findItem(option.getValue().value);
                            if (real != null) {
                                option.setValue(real);
                            }
                            break;
                        }
                    }
                }
            }
            // Hands the adjusted group list to the base class for display.
            super.setFilterGroups(result.filters);
        }
    }

    @Override
    public final View createMoreView()
    {
        View moreView = super.createMoreView();
        // For category 6 subcategory 9 the global search button's text is replaced.
        if (categoryId == 6 && subCategoryId == 9) {
            TextView globalSearchBtn = (TextView) moreView.findViewById(IdRes.global_search_btn);
            globalSearchBtn.setText("路线");
        }
        return moreView;
    }

    @Override
    protected final FilterViewListener createFilterView(FilterGroup3 param)
    {
        // Checks run in order: a group whose first child is a CarOption gets the car brand view
        // before the key checks; base_tag applies only in category 14, and price only when the
        // group is default-selected.
        if ((param.children != null) && (param.children.size() > 0) && (param.children.get(0) instanceof CarOption)) {
            return new CarBrandQuickFilterView(this);
        } else if (categoryId == 14 && param.key.equals("base_tag")) {
            return new QuickFilterView(this, 2);
        } else if (param.key.equals("district_id")) {
            return new DistrictQuickFilterView(this);
        } else if (param.key.equals("price") && param.defaultSelected) {
            return new PriceQuickFilterView(this);
        }
        return super.createFilterView(param);
    }


    @Override
    public void onItemsChanged(ArrayList items)
    {
        // The raw list is treated as FilterOption2 items; only the first item feeds the statistics
        // below.
        ArrayList<FilterOption2> sel = items;
        super.onItemsChanged(sel);
        if (sel.size() > 0) {
            CategoryNode parent = AppDataCache.findCategoryInList(AppDataCache.loadCategories(), categoryId);
            if (from == 2) {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("大类名", parent == null ? "" : parent.getName());// 大分类名称

                paramsMap.put("所点的筛选条件", sel.get(0).groupKey);
                DensityUtil2.onEvent(this, "bn_search_filter", paramsMap);
            }
            //距离统计
            if (sel.get(0).groupKey.equals("latlng")) {
                Map<String, String> countDisMap = new HashMap<String, String>();
                countDisMap.put("大类名称", parent == null ? "" : parent.getName());// 大类名称
                countDisMap.put("小类名称", this.subCategoryName);// 小类名称
                countDisMap.put("距离值", sel.get(0).name);
                DensityUtil2.onEvent(this, "bn_nearby_distance", countDisMap);
            }
            if (from == 2) {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("大类名", parent == null ? "" : parent.getName());// 大分类名称

                paramsMap.put("所点的筛选条件", sel.get(0).groupKey);
                DensityUtil2.onEvent(this, "bn_search_filter", paramsMap);
            }

            FilterOption2 selected = sel.get(0);
            if (selected != null) {
                // When the first item's parent is a filter group, it logs the group name with the
                // option name. For categories 5 and 4 it logs 4101 for district, 4102 for
                // minor_category, 4103 for sort, and 4104 for any group.
                TreeNode parentNode = selected.getParent();
                if ((parentNode != null) && (parentNode instanceof FilterGroup3)) {
                    FilterGroup3 group = (FilterGroup3) parentNode;
                    HashMap<String, String> p = new HashMap<String, String>(1);
                    p.put(group.name, sel.get(0).name);
                    DensityUtil2.onEvent("list_bn_jobselect", p);
                    if (categoryId == 5 || categoryId == 4) {
                        String params = subCategoryId + "," + CategoryPostListActivity.getFromName(from) + "," + DataUtils.getCityId(this) + "," + NetworkUtils.getNetworkType();
                        if ("district_id".equals(group.key)) {
                            GJApplication.getEventManager().logEvent(4101, params);
                        } else if ("minor_category".equals(group.key)) {
                            GJApplication.getEventManager().logEvent(4102, params);
                        } else if ("sort".equals(group.key)) {
                            GJApplication.getEventManager().logEvent(4103, params);
                        }
                        GJApplication.getEventManager().logEvent(4104, params);
                    }
                }
            }
        }
        // Computed after super.onItemsChanged, so it reflects the map as that call leaves it.
        hasAppliedFilters = selectedFilters.keySet().size() > 0;
    }

    @Override
    protected final void onScrollDirectionChanged()
    {
    	
        // Only with a float menu: direction 1 slides the panel in, and any other direction slides
        // it out.
        if (hasFloatMenu) {
            if (scrollDirection == 1) {
                if (slideInAnim == null) {
                    slideInAnim = AnimationUtils.loadAnimation(CategoryPostListActivity.this, AnimConstants.float_menu_in);
                    slideInAnim.setAnimationListener(animationListener);
                }
                floatPanel.startAnimation(slideInAnim);
            } else {
                if (slideOutAnim == null) {
                    slideOutAnim = AnimationUtils.loadAnimation(CategoryPostListActivity.this, AnimConstants.float_menu_out);
                    slideOutAnim.setAnimationListener(animationListener);
                }
                floatPanel.startAnimation(slideOutAnim);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // The action icon has two roles chosen by searchMode: in state 0 it toggles the display
        // style, and in state 1 it runs the keyword search.
        if (id == IdRes.search_action_icon) {
            if (searchMode == 0) {
                // Toggles between 0 and requestedDisplayStyle; for example with requested style 1,
                // displayStyle 0 becomes 1 and shows the list icon, then 1 goes back to 0 and
                // shows the grid icon.
                switchDisplayStyle(displayStyle == 0 ? requestedDisplayStyle : 0);
                searchActionIcon.setImageResource(displayStyle == 0 ? DrawableIds.ic_switch_grid : DrawableIds.ic_switch_list);
                if (requestedDisplayStyle == 1) {
                    if (categoryId == 14) {
                        GJApplication.getEventManager().logEvent(808);
                        DensityUtil2.onEvent(this, "Used_Operation_Viewchange_Click");
                    }
                    if (categoryId == 1) {
                        GJApplication.getEventManager().logEvent(817, this.subCategoryName);
                        DensityUtil2.onEvent(this, "Puppy_ViewChange_Click");
                    }
                }
            } else {
                if (from == 2) {
                    GJApplication.getEventManager().logEvent(584);
                }
                trackPageEvent("bn_search_search");
                DensityUtil2.onEvent("list_bn_search");
                // Double quotes are removed and the text trimmed; input like "  \"  " ends up
                // empty, so a toast is shown and the method returns without reaching
                // super.onClick.
                String keyword = searchEditText.getText().toString().replaceAll("\"", "").trim();
                if (keyword.length() == 0) {
                    Toast.makeText(this, "搜索的内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The subcategory is reset before the keyword is stored and the list reloaded, so
                // a source-5 search covers the whole category. The popup is dismissed after the
                // reload, and the history is saved after the keyword is set.
                resetSubCategory();
                this.keyword = keyword;
                reloadData(true);
                quickFilterView.dismiss();
                saveSearchHistory();
                quickFilterView.historyChanged = true;
                CategoryNode tmp = AppDataCache.findCategoryInList(AppDataCache.loadCategories(), categoryId);
                String subCategoryName = this.subCategoryName != null ? this.subCategoryName : "";
                if (from == 1) {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("大类名称", tmp == null ? "" : tmp.getName());// 大类名称
                    paramsMap.put("小类名称", subCategoryName);// 小类名称
                    DensityUtil2.onEvent(this, "bn_classify_list_search", paramsMap);
                    GJApplication.getEventManager().logEvent(548, (tmp == null ? "" : tmp.getName()) + "," + subCategoryName);
                }
                if (from == 2) {
                    GJApplication.getEventManager().logEvent(524);// 全局搜索列表页确认搜索
                } else if (from == 1 || from == 3) {
                    String param = ArrayJoiner.join(String.valueOf(categoryId), String.valueOf(subCategoryId), CategoryPostListActivity.getFromName(from), DataUtils.getCityId(this), NetworkUtils.getNetworkType());
                    GJApplication.getEventManager().logEvent(531, param);
                }
            }
        } else if (id == IdRes.publish_btn) {
            // Event 550 is logged whenever the category is found, with an empty subcategory name
            // when the subcategory is not; with no category, an empty parameter map is still sent.
            CategoryNode category = AppDataCache.findCategoryInList(AppDataCache.loadCategories(), categoryId);
            CategoryNode subCategory = null;
            Map<String, String> paramsMap = new HashMap<String, String>();
            if (category != null) {
                subCategory = AppDataCache.findCategoryInList(category.getChildren(), subCategoryId);
            }
            String param = ArrayJoiner.join(String.valueOf(categoryId), String.valueOf(subCategoryId), CategoryPostListActivity.getFromName(from), DataUtils.getCityId(this), NetworkUtils.getNetworkType());
            if (category != null && subCategory == null) {
                GJApplication.getEventManager().logEvent(550, param);
                paramsMap.put("大类名称", category.getName());// 大分类名称
                paramsMap.put("小类名称", "");// 小分类名称
            }
            if (category != null && subCategory != null) {
                GJApplication.getEventManager().logEvent(550, param);
                paramsMap.put("大类名称", category.getName());// 大分类名称
                paramsMap.put("小类名称", subCategory.getName());// 小分类名称
            }

            DensityUtil2.onEvent(mContext, "bn_classify_list_publish", paramsMap);
            // Category 2 starts the publisher with -5 and -1 instead of the list's ids; other
            // categories pass their own ids.
            if (categoryId == 2) {
                publishDialog = new PubPublishLauncher(this, -5, -1, 3);
                publishDialog.startPublish();
            } else {
                publishDialog = new PubPublishLauncher(this, categoryId, subCategoryId, 3);
                publishDialog.startPublish();
            }
        } else if (id == IdRes.search_edit) {
            // Tapping the search box opens the suggestion popup.
            quickFilterView.show();
        } else if (id == IdRes.status_view) {
            // The status view retries location only in state 23, the state that updateLocationBar
            // shows as a failed location.
            if (viewState == 23) {
                requestLocation();
            }
        } else if (id == IdRes.location_bar_btn) {
            requestLocation();
        } else if (id == IdRes.float_city_btn) {
            // Order matters here. switchMode sets filterMode before adjustFiltersForMode rebuilds the
            // groups for it. After that, every location-bound filter is dropped so the city-wide
            // list is not narrowed.
            if (filterMode != 0) {
                if (GJApplication.flavorW) {
                    DensityUtil2.onEvent("list_bn_all");
                }
                switchMode(0);
                adjustFiltersForMode();
                selectedFilters.remove("district_id");
                selectedFilters.remove("street_id");
                selectedFilters.remove("latlng");
                selectedFilters.remove("high_quality");
                refreshFilterViews();
                reloadData(true);
            }

        } else if (id == IdRes.float_local_btn) {
            // Nearby mode drops district, street and high-quality filters. With a cached location
            // it selects the 3 km option and reloads; without one it requests a location and does
            // not reload here. For example latitude 39.9 and longitude 116.4 give
            // "39.9,116.4,3000".
            if (filterMode != 1) {
                if (GJApplication.flavorW) {
                    DensityUtil2.onEvent("list_bn_nearby");
                }
                switchMode(1);
                adjustFiltersForMode();
                selectedFilters.remove("district_id");
                selectedFilters.remove("street_id");
                selectedFilters.remove("high_quality");
                LocationInfo curLocation = getCachedLocation();
                if (curLocation == null) {
                    requestLocation();
                } else {
                    selectedFilters.put("latlng", new FilterOption2("附近3km", curLocation.getLatitude() + "," + curLocation.getLongitude() + "," + 3000, "latlng"));
                    reloadData(true);
                }
                refreshFilterViews();
            }

        } else if (id == IdRes.float_job_high_quality_btn) {
            // High-quality mode keeps the latlng filter when the list was opened from the nearby
            // source, and adds high_quality with value "1"; adjustFiltersForMode changes no groups
            // for mode 3.
            if (filterMode != 3) {
                switchMode(3);
                adjustFiltersForMode();
                selectedFilters.remove("district_id");
                selectedFilters.remove("street_id");
                if (from != 3) {
                    selectedFilters.remove("latlng");
                }
                selectedFilters.put("high_quality", new FilterOption2("放心企业", "1", "high_quality"));
                reloadData(true);
            }
        } else if (id == IdRes.float_map_btn) {
            // Map mode is selected only after the fragment exists or could be created.
            if (filterMode != 2) {
                if (showMapFragment()) {
                    switchMode(2);
                }
            }
        }
        // The base class handles the click after the branches above, for every id, unless the
        // empty-keyword branch returned early.
        super.onClick(v);
    }


    private boolean showMapFragment()
    {
        // The fragment is created and added once; later calls return true without adding it again.
        // If MapManager cannot initialize, it shows a toast and returns false, so the callers keep
        // the current mode. The fragment gets "lat,lng" without a radius, and only when a location
        // is cached.
        if (mapFragment == null) {
            if (!MapManager.getInstance().init()) {
                toast("地图初始化失败,稍后再试...");
                return false;
            }
            mapFragment = new XiaoquMapFragment();
            LocationInfo curLocation = getCachedLocation();
            if (curLocation != null) {
                String latLon = curLocation.getLatitude() + "," + curLocation.getLongitude();
                Bundle arguments = new Bundle();
                arguments.putString("extra_latlng", latLon);
                mapFragment.setArguments(arguments);
            }
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(IdRes.map_container, mapFragment);
            transaction.commit();
        }
        return true;
    }

    private void switchMode(int mode)
    {
        // The old mode is kept for the slide animation. The list and map containers are swapped,
        // the location bar is refreshed (shown only in mode 1), and exactly one float button is
        // selected; mode 3 or any other value selects highQualityBtn.
        int oldMode = filterMode;
        filterMode = mode;

        listContainer.setVisibility(filterMode == 2 ? View.GONE : View.VISIBLE);
        mapContainer.setVisibility(filterMode == 2 ? View.VISIBLE : View.GONE);

        updateLocationBar();

        floatCityBtn.setSelected(false);
        floatLocalBtn.setSelected(false);
        floatMapBtn.setSelected(false);
        highQualityBtn.setSelected(false);

        View target;
        if (mode == 0) {
            target = floatCityBtn;
        } else if (mode == 1) {
            target = floatLocalBtn;
        } else if (mode == 2) {
            target = floatMapBtn;
        } else {
            target = highQualityBtn;
        }
        target.setSelected(true);
        //记日志：分类详情、按钮点击、区域、网络
        String params = ArrayJoiner.join(String.valueOf(categoryId), String.valueOf(subCategoryId), DataUtils.getCityId(this), NetworkUtils.getNetworkType());
        // Logs 888 for city, 889 for nearby, and 890 for map, high quality and any other mode.
        GJApplication.getEventManager().logEvent(mode == 0 ? 888 : mode == 1 ? 889 : 890, params);
        // Posted rather than run directly, so the slide runs on a later pass of the UI message
        // queue, after the visibility changes above.
        floatMovable.post(new PostListSlideRunnable(CategoryPostListActivity.this, oldMode, target));
    }

    /**
     * 按列表模式调整区域、范围和排序筛选项
     */
    protected final void adjustFiltersForMode()
    {
        // Does nothing until a filter set is applied, and changes groups only for modes 0 and 1.
        // Existing latlng and district groups are removed before a new one is inserted at position
        // 0, so repeated calls do not stack groups.
        if (filterData != null) {
            FilterGroup3 group = null;
            switch (filterMode) {
                case 0:
                    // In city mode with a float menu, a district group with no children set here
                    // is put first, and the latlng range group is dropped.
                    if (hasFloatMenu) {
                        filterData.removeFilter("latlng");
                        filterData.removeFilter("district_id");
                        group = new FilterGroup3();
                        group.name = "区域";
                        group.key = "district_id";
                        filterData.filters.add(0, group);
                    }
                    // For categories 5 and 4, a selected nearest-first sort is dropped and that
                    // sort option hidden, because city mode has no location to sort by.
                    if (categoryId == 5 || categoryId == 4) {
                        FilterOption2 selected = selectedFilters.get("sort");
                        if (selected != null && selected.name.equals("离我最近")) {
                            selectedFilters.remove(selected.groupKey);
                        }
                        FilterGroup3 sortBy = filterData.findFilter("sort");
                        if (sortBy != null) {
                            sortBy.hide("离我最近");
                        }
                    }
                    break;
                case 1:
                    // Nearby mode removes both groups. With a cached location and a category other
                    // than 2 or 3, it inserts a range group of 500, 1000, 3000 and 5000 m; for
                    // example location 39.9,116.4 gives "39.9,116.4,500". Without a location,
                    // nothing is added back.
                    filterData.removeFilter("latlng");
                    filterData.removeFilter("district_id");
                    LocationInfo curLocation = getCachedLocation();
                    if (curLocation != null) {
                        if (categoryId != 2 && categoryId != 3) {
                            String locationStr = curLocation.getLatitude() + "," + curLocation.getLongitude();
                            ArrayList<FilterOption2> options = new ArrayList<FilterOption2>();
                            options.add(new FilterOption2("附近500m", locationStr + "," + 500, "latlng"));
                            options.add(new FilterOption2("附近1km", locationStr + "," + 1000, "latlng"));
                            options.add(new FilterOption2("附近3km", locationStr + "," + 3000, "latlng"));
                            options.add(new FilterOption2("附近5km", locationStr + "," + 5000, "latlng"));

                            group = new FilterGroup3();
                            group.name = "范围";
                            group.key = "latlng";
                            group.children = options;
                            filterData.filters.add(0, group);
                        }
                        // The nearest-first sort option is restored for categories 5 and 4 only
                        // when a location is cached.
                        if (categoryId == 5 || categoryId == 4) {
                            group = filterData.findFilter("sort");
                            if (group != null) {
                                group.restore("离我最近");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void reloadData(boolean resetCalled)
    {
        // The prefetch cache is cleared first. A category id of 0 or less skips the request but
        // still marks posts as loaded and can show the loading state.
        clearPrefetchCache();
        if (categoryId > 0) {
            SearchPostsRequest requestParams = new SearchPostsRequest();
            requestParams.keyword = keyword;
            requestParams.categoryId = categoryId;
            requestParams.majorScriptIndex = subCategoryId;
            // The request holds a reference to selectedFilters, not a copy, so later edits to the
            // map are seen by this request object.
            requestParams.filters = selectedFilters;
            requestParams.extraJson = queryParams;
            requestParams.showType = displayStyle;
            postLoader = new PostLoader(requestParams);
            setDataLoader(postLoader);
            postLoader.request();
            PostCache.getInstance().deletePostByType("generic_");
        }

        hasLoadedPosts = true;
        // On reset the loading view shows the category's tip, or the default text for ids that are
        // not in categoryDescriptions.
        if (resetCalled) {
            setViewState(11);
            String tip = categoryDescriptions.get(categoryId);
            if (TextUtils.isEmpty(tip)) {
                tip = "优选网，啥都有";
            }
            loadingTipText.setText(tip);
        }
    }

    private boolean isHomeMode()
    {
        // Sources 2 and 5 are the search-first entries; only they auto-load in onResume.
        return (from == 2 || from == 5);
    }

    @Override
    protected void onResume()
    {
        // In home mode before any load: if the suggestion popup is showing, ListRefreshRunnable
        // runs after shortAnimTime; otherwise ListLoadRunnable runs on the next UI pass.
        if(isHomeMode() && !hasLoadedPosts) {
             if(quickFilterView.isShowing()) {
                    searchBar.postDelayed(new ListRefreshRunnable(this), shortAnimTime);
                } else {
                    searchBar.post(new ListLoadRunnable(this));
                }
        	}
    	// The handler is given again on each resume, before the base class resumes.
    	if (phoneCallHelper != null) {
            phoneCallHelper.setHandler(messageHandler);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Drops cached generic posts and the car catalog, stops the popup, and unbinds the phone
        // service; phoneCallHelper is cleared only if unbinding does not throw.
        PostCache.getInstance().deletePostByType("generic_");
        AppCache.getInstance().remove("KEY_CAR_CATALOG");
        if (quickFilterView != null) {
            quickFilterView.stop();
        }
        try {
            if (serviceConnection != null) {
                unbindService(serviceConnection);
                phoneCallHelper = null;
            }
        } catch (Throwable th) {

        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back while the loading view is visible logs event 38 with 8 for sources 1 and 3, 9 for
        // source 2, and 0 otherwise, then goes on to the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && loadingView.isShown()) {
            int eventType = 0;
            switch (from) {
                case 1:
                case 3:
                    eventType = 8;
                    break;
                case 2:
                    eventType = 9;
                    break;
                default:
                    break;
            }
            GJApplication.getEventManager().logEvent(38, "" + eventType);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void onRetry()
    {
        // Opens the full filter screen with request 101, passing serialized filter groups, the
        // current selections and the post loader. Route-specific title and statistics apply to
        // category 6 subcategory 9.
        final Intent intent = new Intent(this, MoreFilterActivity.class);
        if (categoryId == 6 && subCategoryId == 9) {
            intent.putExtra("extra_title", "路线筛选");
            DensityUtil2.onEvent(this, "pinche_line_click", "用户当前城市", AppDataCache.getCurrentCity(this).cityName);
        }
        intent.putExtra("extra_from", from);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_subcategory_id", subCategoryId);
        intent.putExtra("extra_category_name", subCategoryName);
        intent.putExtra("extra_filters", DataUtils.putObject(filterData.filters));
        intent.putExtra("extra_applied_filters", DataUtils.putObject(selectedFilters));
        intent.putExtra("extra_post_loader", DataUtils.putObject(postLoader));
        startActivityForResult(intent, 101);
    }

    // 统计：全局搜索页、大类主页导航页、分类列表页、附近列表界面
    void trackPageEvent(String event)
    {
        // The local from hides the field. Sources other than 1, 2, 3 and 5 log nothing; source 2
        // logs an empty category name, and home mode logs an empty subcategory name.
        String from = null;
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        if (this.from == 2) {
            from = "分类首页";
        } else if (this.from == 5) {
            from = "大类首页";
        } else if (this.from == 1) {
            from = "分类的帖子列表页";
        } else if (this.from == 3) {
            from = "附近的帖子列表页";
        }
        if (from != null) {
            paramsMap.put("来源", from);
            CategoryNode tmp = null;
            if (this.from == 2) {
                tmp = null;
            } else {
                tmp = AppDataCache.findCategoryInList(AppDataCache.loadCategories(), categoryId);
            }
            paramsMap.put("大类名称", tmp == null ? "" : tmp.getName());
            paramsMap.put("小类名称(tag)", isHomeMode() ? "" : subCategoryName == null ? "" : subCategoryName);
            DensityUtil2.onEvent(this, event, paramsMap);
        }
    }

    @Override
    public void onBackPressed()
    {
        // With the popup open, a category list or a non-empty box closes only the popup, and only
        // once posts have loaded; if no posts have loaded, the back handling continues below.
        if (quickFilterView.isShowing()) {
            if ((from != 2 && from != 5) || searchEditText.getText().length() != 0) {
                if (hasLoadedPosts) {
                    quickFilterView.dismiss();
                    return;
                }
            } else {
                super.onBackPressed();
            }
        }

        // 分类列表筛选结果缓存
        if (hasAppliedFilters && from == 1 && filterMode == 0) {
            HistoryItem item = new HistoryItem();
            City city = DataUtils.getCurrentCity(getBaseContext());
            item.count = categoryId;           //分类 ID
            item.name = "" + subCategoryId;    //子分类 ID
            item.title = subCategoryName;
            item.key = city.cityId;            //城市 ID
            item.location = city.cityName;     //城市名称
            item.filters = selectedFilters;
            HistoryFileCache.cacheHistoryFiles(getBaseContext(), item, city.cityId);
        }
        super.onBackPressed();
    }

    /**
     * 搜索记录入库
     */
    private void saveSearchHistory()
    {
        // 只在城市模式下存储
        if (filterMode == 0) {
            // keyword is the field, which both callers set before calling here.
            HistoryDatabase.getInstance().saveSearch(categoryId, keyword);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // publishDialog gets the first chance at every result, and the base class sees a result
        // only when it was not handled.
        boolean handled = false;
        if (publishDialog != null) {
            handled = publishDialog.handleActivityResult(requestCode, resultCode, data);
        }
        if (!handled) {
            // Request 101 is the MoreFilterActivity opened by onRetry. publishDialog gets the
            // first chance at every result. On OK the keyword is read back from postLoader's
            // request after refreshFilterViews, and the box is synced to it.
            if (requestCode == 101) {
                if (resultCode == RESULT_OK) {
                    refreshFilterViews();
                    keyword = postLoader.getRequest().keyword;
                    searchEditText.setText(keyword);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void resetSubCategory()
    {
        // Called before each keyword reload; other sources keep their subcategory.
        if (from == 5) {
            subCategoryId = -1000;// 大类搜索不限小类
        }
    }

    @Override
    protected final void updateRefreshState(PostActionResult result)
    {
        // The two hint toasts are shown once each, gated by flags in the "life-generic"
        // preferences.
        super.updateRefreshState(result);
        final SharedPreferences pref = mContext.getSharedPreferences("life-generic", Context.MODE_PRIVATE);
        // 放心房源提示Toast
        if (categoryId == 7) {
            ArrayList<GJMessagePost> posts = result.posts;
            // For category 7, if any loaded post has premier_status "102", a long toast with the
            // icon scaled 1.5 times is shown and the flag is set false so it never shows again.
            // For example a 40x40 px icon becomes 60x60.
            if (pref.getBoolean("list_is_show_protected_toast", true)) {
                boolean isProtect = false;
                for (GJMessagePost tmpPost : posts) {
                    String premier_status = tmpPost.getValueByName("premier_status");
                    if (premier_status.equals("102")) {
                        isProtect = true;
                        break;
                    }
                }
                if (isProtect) {
                    Toast toast = new Toast(mContext);
                    final LayoutInflater factory = LayoutInflater.from(mContext);
                    LinearLayout toastLayout = (LinearLayout) factory.inflate(LayoutIds.toast_with_icon, null);
                    ImageView imageView = (ImageView) toastLayout.findViewById(IdRes.toast_icon);
                    imageView.setVisibility(View.VISIBLE);
                    TextView tv = (TextView) toastLayout.findViewById(IdRes.toast_text);
                    Bitmap bSrc = BitmapFactory.decodeResource(getResources(), DrawableIds.ic_protected_house);
                    Matrix mMatrix = new Matrix();
                    float sx = 1.5f;
                    float sy = 1.5f;
                    mMatrix.postScale(sx, sy);
                    Bitmap result1 = Bitmap.createBitmap(bSrc, 0, 0, bSrc.getWidth(), bSrc.getHeight(), mMatrix, true);
                    Drawable realImage = new BitmapDrawable(getResources(), result1);
                    imageView.setBackgroundDrawable(realImage);
                    tv.setText("放心房，经纪人承诺房源真实有效");
                    toast.setView(toastLayout);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                    pref.edit().putBoolean("list_is_show_protected_toast", false).commit();
                }
            }
        } else if (categoryId == 6 && subCategoryId == 9) {
            // For category 6 subcategory 9 the route-search toast is shown once and the flag is
            // stored before the toast appears.
            if (!pref.getBoolean("post_list_pinche_line_search_toasted", false)) {
                pref.edit().putBoolean("post_list_pinche_line_search_toasted", true).commit();
                toast("拼车可以搜路线啦！");
            }
        }
    }

    @Override
    protected final void onLoadMoreRequested(LoadMoreController controller, boolean needsReset)
    {
        // Footer state 0 triggers ListLoadTask after 1000 ms. It runs on a Timer thread, not the
        // UI thread.
        if (controller.getMoreViewDisplayType() == 0) {
            String cityId = DataUtils.getCityId(this);
            new Timer().schedule(new ListLoadTask(this, needsReset, cityId), 1 * 1000);
        }
    }


    @Override
    public final void onClearHistoryRequested()
    {
        // Clears stored searches, tells the popup its history changed, and empties the box.
        trackPageEvent("bn_search_clean");
        HistoryDatabase.getInstance().clearSearch();
        quickFilterView.historyChanged = true;
        searchEditText.setText("");
        DataUtils.toast(GJApplication.getInstance(), getResources().getString(StringRes.search_history_cleared));
    }

    @Override
    public final void onKeywordFilled()
    {
        // Statistics only; no load is started.
        trackPageEvent("bn_search_add");
    }

    @Override
    public final void onKeywordSelected(String keyword)
    {
        // Same path as a typed search, but the reload happens before the box is filled; the cursor
        // is then put at the end of the keyword.
        trackPageEvent("bn_search_associate");
        resetSubCategory();
        this.keyword = keyword;
        reloadData(true);
        this.keywordSearchActive = true;
        searchEditText.setText(keyword);
        searchEditText.setSelection(keyword.length());
        quickFilterView.dismiss();
        saveSearchHistory();

    }


    @Override
    public final void onPopupShown()
    {
        // Enters search state and shows the cursor after shortAnimTime. The popup's url is
        // refreshed on each show because the base_tag selection may have changed since the last
        // show.
        searchEditText.setSelected(true);
        searchEditText.setCursorVisible(true);
        searchEditText.postDelayed(cursorRunnable, shortAnimTime);
        setSearchBarState(1);
        if (categoryId == 14) {
            quickFilterView.url = getBaseTagValue();
        } else {
            quickFilterView.url = null;
        }

    }

    @Override
    public final void onPopupDismissed()
    {
        // Returns to normal state and hides the keyboard. If the box was emptied while the last
        // request had a keyword, it reloads with an empty keyword; for example after a search for
        // "sofa" and clearing the box, dismissing shows the unfiltered list again.
        searchEditText.setSelected(false);
        searchEditText.setCursorVisible(false);
        setSearchBarState(0);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        if (searchEditText.getText().length() == 0 && postLoader != null && !TextUtils.isEmpty(postLoader.getRequest().keyword)) {
            resetSubCategory();
            this.keyword = searchEditText.getText().toString();
            reloadData(true);
        }
    }


    @Override
    protected final void setViewState(int newState)
    {
        // Each view state change also refreshes the location bar, for example state 12 shows the
        // progress spinner.
        super.setViewState(newState);
        updateLocationBar();
    }

    /**
     * 请求定位
     */
    private void requestLocation()
    {
        // Enters state 12 before asking for a location, so the bar shows "locating" until the
        // listener reacts.
        setViewState(12);
        LocationHelper.getInstance().requestLocation(new PostListLocationListener(this));
    }

    /**
     * 更新附近模式的latlng筛选
     */
    void updateLatLngFilter(LocationInfo curLocation)
    {
        // Without a latlng selection the 3 km option is added. Otherwise the name and radius are
        // kept with the new coordinates: "39.9,116.4,1000" with new location 40.0,116.5 becomes
        // "40.0,116.5,1000". A value without three parts loses its radius, giving "40.0,116.5".
        if (!selectedFilters.containsKey("latlng")) {
            selectedFilters.put("latlng", new FilterOption2("附近3km", curLocation.getLatitude() + "," + curLocation.getLongitude() + "," + 3000, "latlng"));
        } else {
            String locationStr = curLocation.getLatitude() + "," + curLocation.getLongitude();
            FilterOption2 latlonOption = selectedFilters.get("latlng");
            if (!TextUtils.isEmpty(latlonOption.value)) {
                String[] units = latlonOption.value.split(",");
                if (units.length == 3) {
                    locationStr += "," + units[2];
                }
            }
            selectedFilters.put("latlng", new FilterOption2(latlonOption.name, locationStr, "latlng"));
        }
    }

    protected void setSearchBarState(int mode)
    {
        // Only states 0 and 1 change the layout; any other value just sets searchMode. If the bar
        // has no layout params, new MATCH_PARENT params are created.
        searchMode = mode;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        if (searchMode == 0) {
            // Normal state: 77 dp side margins, icon group visible, and 27 dp left text padding;
            // the action icon shows only as the display toggle.
            params.leftMargin = params.rightMargin = DensityUtil2.dipToPx(77.0F);
            searchBar.setLayoutParams(params);
            searchIconGroup.setVisibility(View.VISIBLE);
            searchEditText.setPadding(DensityUtil2.dipToPx(27.0F), searchEditText.getPaddingTop(), searchEditText.getPaddingRight(), searchEditText.getPaddingBottom());
            if (publishIconVisible) {
                searchActionIcon.setVisibility(View.VISIBLE);
                searchActionIcon.setImageResource(displayStyle == 0 ? DrawableIds.ic_switch_grid : DrawableIds.ic_switch_list);
                searchActionIcon.setBackgroundResource(DrawableIds.search_icon_bg);
            } else {
                searchActionIcon.setVisibility(View.GONE);
            }

            if (!publishIconVisible && canPublish) {
                publishButton.setVisibility(View.VISIBLE);
                publishButton.setText("发布");
            } else {
                publishButton.setVisibility(View.GONE);
            }
        } else if (searchMode == 1) {
            // Search state: 56 dp margins, icon group hidden, 10 dp left padding, the action icon
            // shown as search, and the publish button hidden.
            params.leftMargin = params.rightMargin = DensityUtil2.dipToPx(56.0F);
            searchBar.setLayoutParams(params);
            searchIconGroup.setVisibility(View.GONE);
            searchEditText.setPadding(DensityUtil2.dipToPx(10.0F), searchEditText.getPaddingTop(), searchEditText.getPaddingRight(), searchEditText.getPaddingBottom());
            searchActionIcon.setVisibility(View.VISIBLE);
            searchActionIcon.setImageResource(DrawableIds.ic_search);
            if (!GJApplication.flavorW) {
                searchActionIcon.setBackgroundResource(DrawableIds.search_btn_bg);
            }
            publishButton.setVisibility(View.GONE);
        }
    }

    private void updateLocationBar()
    {
        // The bar shows only in nearby mode. State 12 shows progress, state 23 shows the failure
        // text with retry, and any other state shows the cached address, or a fallback text when
        // none is cached, with retry visible.
        if (filterMode == 1) {
            locationBar.setVisibility(View.VISIBLE);
            switch (viewState) {
                case 12:
                    locationProgress.setVisibility(View.VISIBLE);
                    locationText.setText("正在定位...");
                    locationRetryBtn.setVisibility(View.GONE);
                    break;
                case 23:
                    locationProgress.setVisibility(View.GONE);
                    locationText.setText("无法定位当前城市，请点击重试");
                    locationRetryBtn.setVisibility(View.VISIBLE);
                    break;
                default:
                    locationProgress.setVisibility(View.GONE);
                    LocationInfo curLocation = getCachedLocation();
                    if (curLocation != null) {
                        locationText.setText("当前：" + curLocation.getAddress());
                    } else {
                        locationText.setText("无法确定当前位置，请点击重试");
                    }
                    locationRetryBtn.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            locationBar.setVisibility(View.GONE);
        }
    }

    private static LocationInfo getCachedLocation()
    {
        // Returns null when nothing is cached under KEY_POST_LIST_LOCATION.
        return (LocationInfo) AppCache.getInstance().get("KEY_POST_LIST_LOCATION");
    }

    public final int getCategoryId()
    {
        return categoryId;
    }

    public final int getFrom()
    {
        return from;
    }

    @Override
    public void callPhone(final GJMessagePost info)
    {
        // One number asks for confirmation first. Several numbers have their spaces stripped in
        // the returned array itself, then appear in a list dialog. A null array does nothing, and
        // an empty array takes the list branch and shows an empty list.
        if (isFinishing() || info == null) {
            return;
        }
        final String[] phones = info.getPhone();
        if (phones != null) {
            if (phones.length == 1) {
                showConfirmDialog(
                        getString(StringRes.call_confirm_title),
                        phones[0],
                        new PostListDialogClickListener(this, phones, info),
                        null
                );
            } else {
                if (isFinishing()) {
                    return;
                }

                for (int i = 0; i < phones.length; i++) {
                    phones[i] = phones[i].replaceAll(" ", "");
                }

                final Dialog dialog = getCustomListDialog(this);
                ((TextView) dialog.findViewById(IdRes.dialog_title)).setText(getString(StringRes.choose_phone_title));
                ListView lv = (ListView) dialog.findViewById(IdRes.dialog_list);
                lv.setAdapter(new TextListAdapter(this, Arrays.asList(phones)));
                lv.setOnItemClickListener(new PostListItemClickListener(this, phones, info, dialog));

                dialog.show();
            }
        }
    }

    /**
     * Maps sources 1, 2, 3 and 5 to the names used in statistics; any other value gives an empty
     * string.
     */
    public static String getFromName(int from)
    {
        String fromValue = "";
        switch (from) {
            case 1:
                fromValue = "分类";
                break;
            case 2:
                fromValue = "全局搜索";
                break;
            case 3:
                fromValue = "附近";
                break;
            case 5:
                fromValue = "大类搜索";
                break;
        }
        return fromValue;
    }

    /**
     * Loading tips keyed by category id; categories 2 and 3 share one text, and ids not listed
     * fall back to reloadData's default tip.
     */
    protected static HashMap<Integer, String> categoryDescriptions;

    static {
        categoryDescriptions = new HashMap<Integer, String>();
        categoryDescriptions.put(2, "本地最新最全的人才招聘信息平台。\n覆盖全国2000多个城区县市,千万企业。");
        categoryDescriptions.put(3, "本地最新最全的人才招聘信息平台。\n覆盖全国2000多个城区县市,千万企业。");
        categoryDescriptions.put(14, "本地最大的网上二手市场。\n海量数据,实时更新。");
        categoryDescriptions.put(7, "租房、二手房、商铺、写字楼…\n本地最大最全的房产交易平台。");
        categoryDescriptions.put(6, "本地最大的车辆买卖与服务平台。\n海量数据,实时更新。");
        categoryDescriptions.put(5, "本地最大的生活服务信息平台。\n海量数据,实时更新。");
        categoryDescriptions.put(4, "本地最大的商务服务信息平台。\n海量数据,实时更新。");
        categoryDescriptions.put(9, "本地最大的教育培训信息平台。\n海量数据,实时更新。");
        categoryDescriptions.put(10, "本地最大的票务信息平台。\n海量数据,实时更新。");
        categoryDescriptions.put(1, "本地最大的宠物-转让与求购信息平台。\n海量数据,实时更新。");
        categoryDescriptions.put(12, "本地最大的同城活动信息平台。\n海量数据,实时更新。");
    }
}
