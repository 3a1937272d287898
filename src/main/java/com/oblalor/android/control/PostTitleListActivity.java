package com.oblalor.android.control;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.action.ActionEntity;
import com.oblalor.android.action.ActionHelper;
import com.oblalor.android.action.ActionResponse;
import com.oblalor.android.action.ActionView;
import com.oblalor.android.action.OnActionClickListener;
import com.oblalor.android.action.OnActionDataListener;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.GetSecondHandTagWorker;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.LazyWoker;
import com.oblalor.android.data.PostDisplaySettings;
import com.oblalor.android.data.cache.DataPreloader;
import com.oblalor.android.data.cache.PostLoader;
import com.oblalor.android.data.constant.DevConfig;
import com.oblalor.android.data.datamodel.GJCategorySummary;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.datamodel.GJFilter;
import com.oblalor.android.data.datamodel.GJFilterItem;
import com.oblalor.android.data.datamodel.GJFilterVersion;
import com.oblalor.android.data.datamodel.WebSearchQueryIRResponse;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.db.DistrictInfor;
import com.oblalor.android.data.db.StreetInfor;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.GJMessageTools;
import com.oblalor.android.data.post.GJPostResult;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.data.post.PostActionResult;
import com.oblalor.android.history.HistoryHelper;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.SpinnerListAdapterNormal;
import com.oblalor.android.lib.ui.TreeListAdapter;
import com.oblalor.android.lib.ui.pullrefresh.PullMode;
import com.oblalor.android.lib.ui.pullrefresh.RefreshListener;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.TimeUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.request.CheckPubServiceStoreAuthorityRequest;
import com.oblalor.android.response.CheckPubServiceStoreAuthorityResponse;
import com.oblalor.android.rss.control.RssMainActivity;
import com.oblalor.android.rss.control.RssReceiver;
import com.oblalor.android.rss.data.Post;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.Subscriber;
import com.oblalor.android.rss.data.SubscriberTable;
import com.oblalor.android.secondhand.data.SecondhandFirstTag;
import com.oblalor.android.secondhand.data.SecondhandTagResult;
import com.oblalor.android.secondhand.data.SecondhandTagVersion;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.ui.ColumnListPopupWindow;
import com.oblalor.android.ui.PostListCursorAdapter;
import com.oblalor.android.ui.SuggestionPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 查看帖子列表。
 */
@Deprecated
public class PostTitleListActivity extends GJLifeActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public static final String RSS_LIST_CACHE_KEY = "rss_list_cache_key";
    /**
     * Intent extra holding one of the FROM_ values below; onCreate defaults it to FROM_CATALOG and
     * branches on it to choose the title, the right-hand buttons and the first request.
     */
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_CATEGORY_ID = "extra_category_id";
    public static final String EXTRA_SUBCATEGORY_ID = "extra_subcategory_id";
    public static final String EXTRA_SUBCATEGORY_NAME = "extra_subcategory_name";
    /**
     * Search word handed in by the search entries; when it is not empty, onCreate puts it into the
     * search box and runs the search at once.
     */
    public static final String EXTRA_KEYWORD = "extra_keyword";
    /**
     * This extra and EXTRA_FILTERVERSION and EXTRA_ACTION_DATA hold DataCore keys, not the
     * objects; onCreate fetches each object with DataCore.get, and a missing key leaves the
     * matching field null.
     */
    public static final String EXTRA_TAG = "extra_tag";
    /**
     * Location string; for the nearby and map entries getFilterVersion appends ",3000" to it to
     * form the latlng filter value, and a non-null value makes the adapter show post locations.
     */
    public static final String EXTRA_LATLNG = "extra_latlng";
    public static final String EXTRA_FILTERVERSION = "extra_filterversion";
    /**
     * The two corner strings are read only by searchPost for FROM_MAPVIEW_XIAOQU, where they
     * replace the category and filter inputs of the loader.
     */
    public static final String EXTRA_LATLNG_NORTHWEST = "extra_latlng_northwest";
    public static final String EXTRA_LATLNG_SOUTHEAST = "extra_latlng_southeast";
    public static final String EXTRA_XIAOQU_ID = "extra_xiaoqu_id";
    public static final String EXTRA_HUXINGSHI = "extra_huxingshi";
    public static final String EXTRA_PRICE = "extra_price";
    public static final String EXTRA_AREA = "extra_area";
    public static final String EXTRA_ACTION_DATA = "extra_action_data";

    /** 公司Id */
    public static final String EXTRA_COMPANY_ID = "extra_company_id";

    /** 兼职跳转，职位Id */
    public static final String EXTRA_JOB_POST_ID = "extra_job_post_id";

    public static final int EXTRA_FROM_MEMBERCENTER = 35;// 会员中心

    /**
     * Entry values for EXTRA_FROM. They are compared directly in onCreate, resetSearch, the
     * analytics helpers and several click handlers, so each must stay distinct from the others.
     */
    public static final int FROM_CATALOG = 1;
    public static final int FROM_HOME_SEARCH = 2;
    public static final int FROM_NEARBY = 3;
    public static final int FROM_SECENDHAND = 4;
    public static final int FROM_FILTER_HISTORY = 5;
    public static final int FROM_RSS = 6;
    public static final int FROM_CATALOG_SEARCH = 7;
    public static final int FROM_SECONDHAND_SEARCH = 8;
    public static final int FROM_WEIXIN_SHARE = 9;
    public static final int FROM_PUBLISH = 10;
    public static final int FROM_ACTION = 11;
    public static final int FROM_NEARBY_SEARCH = 12;
    public static final int FROM_FANG5_MAPVIEW = 13;
    public static final int FROM_MAPVIEW_XIAOQU = 14; // 小区列表mapview
    public static final int FROM_DETAIL_XIAOQU_HOUSES_ENTRY = 15; // 详情页小区出租房入口
    public static final int FROM_DETAIL_RELATED_HOUSES_ENTRY = 16; // 详情页小区出租房入口
    public static final int FROM_COMPANY_JOBS = 31; // 公司搜索全部职位
    public static final int FROM_NEAR_PART_TIME =30; //附近兼职

    public static final int EXTRA_XIAOQU_INFO = 33; // 小区详情到小区列表
    public static final int EXTRA_XIAOQU_INFO_TO_LIST = 34; // 小区详情到小区列表
    public static final int FROM_GUAZI_WAIMAI = 32;

    public static final int FROM_POST_IM = 20;
    public static final int FROM_POST_FAVORITE = 21;
    public static final int FROM_POST_HISTORY = 22;
    public static final int FROM_POST_MAPVIEW = 23;
    public static final int FROM_POST_PUBLISH = 24;

    // 绿小二跳转
    public static final int FROM_LVXIAOER = 36;
    public static final int PAGE_SIZE = 20;

    /**
     * Id under which the embedded map activity is started in, and looked up from,
     * mLocalActivityManager.
     */
    private static final String MAP_ACTIVITY_ID = "MapActivity";
    /**
     * Loading panel texts picked by updateLoadingState: a locating message or the per-category
     * tip.
     */
    private static final int LOADING_STATE_POST = 1;
    private static final int LOADING_STATE_LOCATING = 2;
    /**
     * No-data panel modes set by updateNodataViewState and read back when the no-data button is
     * tapped: retry reloads page 0, the subscription mode creates a subscription, and the third
     * mode hides the button.
     */
    private static final int NODATA_STATE_NOPOST_RETRY = 1;
    private static final int NODATA_STATE_NOPOST_ADDRSS = 2;
    private static final int NODATA_STATE_NOPOST_NORETRY_NORSS = 3;
    /**
     * Request codes matched in onActivityResult; the login screen uses the literal codes 5
     * (publish) and 8738 (banner).
     */
    private static final int REQUEST_CODE_SUMMARY = 100;
    private static final int REQUEST_CODE_FILTER = 101;
    private static final int REQUEST_CODE_VIEW_DETAIL = 102;
    private static final int REQUEST_CODE_RSS = 105;

    /** 当前请求的大类id */
    private int mCategoryId;
    /** 各大类加载中的提示语 */
    private static HashMap<Integer, String> tips = new HashMap<Integer, String>();
    /** 当前请求的大类名称 */
    private String mCategoryName;
    /** 当前请求的小类ID */
    private int mSubCategoryId;
    /** 当前请求的小类名称 */
    private String mSubCategoryName;
    /** 进入本页的来源 */
    private int mFrom;

    /**
     * Cursor over the cached posts for the current loader's cache key; searchPost creates it only
     * while it is null, onDataReady swaps it after a filter change or requeries it otherwise, and
     * onDestroy closes it.
     */
    private Cursor mCursor;
    /** 查询结果list相关view */
    private GJCustomListView mPostListView;
    /** 可以下拉刷新的PostListView */
    private PullToRefreshListView mPullToRefresh;
    /** 嵌套于内容view中的地图view */
    private LinearLayout mMapViewContainer;
    /** 筛选菜单 */
    private ColumnListPopupWindow mFilterPopup;
    /** 存放筛选区域中的容器控件 */
    private ViewGroup mQuickFilterContainer;
    /** 存储帖子列表Adapter */
    private PostListCursorAdapter mPostListAdapter;
    /** 当前选中的城市info对象 */
    private Cityinfor mCurrentCity = DataCore.getCurrentCityInfo(GJApplication
            .getContext());
    /** 存储帖子列表的筛选条件数据对象 */
    private GJFilterVersion mFilterVersion;
    /**
     * Secondhand tag passed in through EXTRA_TAG; for category 14 its id becomes
     * baseTagForSecondHand, and it seeds the root of the tag popup and the subcategory name used
     * in analytics.
     */
    private SecondhandTagVersion mSecondhandTag;

    /** 用于加载分类下帖子的PostLoader */
    private PostLoader mPostLoader;
    /**
     * Single navigator handed to the post detail screen through DataCore; its position is set on
     * each item click and it receives a copy of every page result.
     */
    private MyPostSimpleFetcher mPostSimpleFetcher;

    /** 快速筛选区域的按钮 */
    private TextView mGeographyPickButton;
    /**
     * Text of the secondhand tag quick button, kept so a tag pick can rename it directly.
     */
    private TextView mSecondHandTagPickButton;
    /** 筛选按钮对应的帮助类对象的集合 */
    private ArrayList<FilterPopupHandler> mFilterPopupHandlers = new ArrayList<FilterPopupHandler>();
    private ImageView mTitleBarRightButton1;// 右上角第一个按钮
    private ImageView mTitleBarRightButton2;// 右上角第二个按钮
    /** 右上角搜索按钮 */
    private ImageView mTitleBarSearchButton;
    /** 右上角"类别"按钮 */
    private TextView mTitleBarCategoryButton;

    // 记录上次切换标签页指示器所在的x坐标
    private int mIndicatorLastX = -1;

    private ImageView mNodataBtnIcon;
    private TextView mNodataBtnTextView;
    /** 通用加载View */
    private View mLoadingContainer;
    private TextView mLoadingTextView;
    /** 无数据View */
    private View mNodataContainer;
    private TextView mNodataTextView;
    /**
     * The no-data button and its panel; the panel is hidden in RSS mode and for the no-retry mode,
     * so the button then cannot be reached.
     */
    private View mNodataButton;
    private View mNodataButtonPanel;

    /**
     * Title search box. Its text is not the query itself: mSearchWord changes only when a search
     * is submitted, a suggestion is picked or the filter screen returns.
     */
    private EditText mSearchBox;

    /**
     * Shown in turn with mTitleSearchContainer; the suggestion window callbacks toggle the two so
     * that only one is visible.
     */
    private View mTitleTextContainer;
    private TextView mTitleTextView;

    /**
     * Hosts the embedded map activity; onResume, onPause, onStop and onDestroy forward each
     * lifecycle step to it.
     */
    private LocalActivityManager mLocalActivityManager;

    /**
     * Created the first time the map tab is tapped and then kept, so later taps only toggle
     * visibility.
     */
    private GJMapActivity mMapActivity;

    /**
     * Centre point for nearby searches; when it is empty the nearby entries add no latlng filter.
     */
    private String mLatlng;

    private String mLatlngNorthWest;

    private String mLatlngSouthEast;
    /**
     * Community id for FROM_MAPVIEW_XIAOQU, 0 when the extra is absent.
     */
    private int mXiaoquId;

    /**
     * Banner entity passed in by FROM_ACTION; onItemClick forwards it to the post detail screen.
     */
    private ActionEntity mActionEntity;

    /** 进入页面时城市已选中的区域和街道，退出时恢复 */
    private int mCurrentSelectedDistrictId;
    /**
     * The district and street indexes the city had on entry; onCreate saves them and clears the
     * city selection, and onDestroy writes them back and saves the city.
     */
    private int mCurrentSelectedStreetId;

    /**
     * Suggestion and history popup anchored to the title bar; its open and close callbacks drive
     * the title bar layout.
     */
    private SuggestionPopupWindow mSuggetionWindow;

    private InputMethodManager mInputMethodManager;

    /**
     * System short animation time, used as the delay before showing the keyboard and, doubled,
     * before the filter request of the catalog search entries.
     */
    private int mSuggestionAnimationTime;

    /**
     * Categories from the last summary that have at least one post; the category picker receives
     * it through DataCore.
     */
    private Vector<GJCategorySummary> mSearchSummaryList;

    /**
     * Keyword last submitted; an empty string means no keyword, and getFilterVersion copies it
     * into the filter set on each search.
     */
    private String mSearchWord = "";

    private boolean mSelectedFilter = false;

    /**
     * True between onPause and onResume; showAction passes its inverse to the banner view.
     */
    private boolean mActivityPaused;

    /**
     * Set when a summary search chose the category; onWindowDismiss shows the category button
     * instead of the search button only while it is true.
     */
    private boolean mSearchGotSummary;

    /**
     * Holder of the map and list tab buttons; its screen position is the origin for the tab
     * indicator offset.
     */
    private View mTitleButtonContainer;

    private ActionView mBottomActionView;
    private LinearLayout mBottomActionContainer;

    /**
     * Static so a later instance for the same category and subcategory can reuse the banner
     * without a new request; actionCategoryId and actionMajorCategoryId record which ids it was
     * loaded for.
     */
    private static ActionResponse actionResponse;
    /**
     * Start at -2 so the first catalog list never matches a cached banner and always loads one.
     */
    private static int actionCategoryId = -2;
    private static int actionMajorCategoryId = -2;
    /**
     * Set when the user taps a banner; the next onResume reloads the banner and loadAction clears
     * the flag.
     */
    private static boolean isClickAction = false;
    /**
     * Counts "more" taps and resumes on catalog lists; once it passes 3 the banner is reloaded and
     * loadAction resets it to 0.
     */
    private static int showActionCount = 0;

    static {
        // Fills the loading tips for category ids 1, 2, 3, 4, 5, 6, 7, 9, 10, 12 and 14, where ids
        // 2 and 3 share one text; any other id gets the default text in updateLoadingState.
        tips.put(2,
                "\u672c\u5730\u6700\u65b0\u6700\u5168\u7684\u4eba\u624d\u62db\u8058\u4fe1\u606f\u5e73\u53f0\u3002\n\u8986\u76d6\u5168\u56fd2000\u591a\u4e2a\u57ce\u533a\u53bf\u5e02,\u5343\u4e07\u4f01\u4e1a\u3002");
        tips.put(3,
                "\u672c\u5730\u6700\u65b0\u6700\u5168\u7684\u4eba\u624d\u62db\u8058\u4fe1\u606f\u5e73\u53f0\u3002\n\u8986\u76d6\u5168\u56fd2000\u591a\u4e2a\u57ce\u533a\u53bf\u5e02,\u5343\u4e07\u4f01\u4e1a\u3002");
        tips.put(14,
                "\u672c\u5730\u6700\u5927\u7684\u7f51\u4e0a\u4e8c\u624b\u5e02\u573a\u3002\n\u6d77\u91cf\u6570\u636e,\u5b9e\u65f6\u66f4\u65b0\u3002");
        tips.put(7,
                "\u79df\u623f\u3001\u4e8c\u624b\u623f\u3001\u5546\u94fa\u3001\u5199\u5b57\u697c\u2026\n\u672c\u5730\u6700\u5927\u6700\u5168\u7684\u623f\u4ea7\u4ea4\u6613\u5e73\u53f0\u3002");
        tips.put(6,
                "\u672c\u5730\u6700\u5927\u7684\u8f66\u8f86\u4e70\u5356\u4e0e\u670d\u52a1\u5e73\u53f0\u3002\n\u6d77\u91cf\u6570\u636e,\u5b9e\u65f6\u66f4\u65b0\u3002");
        tips.put(5,
                "\u672c\u5730\u6700\u5927\u7684\u751f\u6d3b\u670d\u52a1\u4fe1\u606f\u5e73\u53f0\u3002\n\u6d77\u91cf\u6570\u636e,\u5b9e\u65f6\u66f4\u65b0\u3002");
        tips.put(4,
                "\u672c\u5730\u6700\u5927\u7684\u5546\u52a1\u670d\u52a1\u4fe1\u606f\u5e73\u53f0\u3002\n\u6d77\u91cf\u6570\u636e,\u5b9e\u65f6\u66f4\u65b0\u3002");
        tips.put(9,
                "\u672c\u5730\u6700\u5927\u7684\u6559\u80b2\u57f9\u8bad\u4fe1\u606f\u5e73\u53f0\u3002\n\u6d77\u91cf\u6570\u636e,\u5b9e\u65f6\u66f4\u65b0\u3002");
        tips.put(10,
                "\u672c\u5730\u6700\u5927\u7684\u7968\u52a1\u4fe1\u606f\u5e73\u53f0\u3002\n\u6d77\u91cf\u6570\u636e,\u5b9e\u65f6\u66f4\u65b0\u3002");
        tips.put(1,
                "\u672c\u5730\u6700\u5927\u7684\u5ba0\u7269-\u8f6c\u8ba9\u4e0e\u6c42\u8d2d\u4fe1\u606f\u5e73\u53f0\u3002\n\u6d77\u91cf\u6570\u636e,\u5b9e\u65f6\u66f4\u65b0\u3002");
        tips.put(12,
                "\u672c\u5730\u6700\u5927\u7684\u540c\u57ce\u6d3b\u52a8\u4fe1\u606f\u5e73\u53f0\u3002\n\u6d77\u91cf\u6570\u636e,\u5b9e\u65f6\u66f4\u65b0\u3002");
    }

    // 发布帖子
    private boolean mShowPublishBtn;
    /**
     * Company whose jobs are listed; -1 means none, and searchPost passes it to the loader only
     * when it is above -1.
     */
    private int mCompanyId = -1;
    private int mJobPostId;

    /**
     * Reads the extras, builds the views and starts the first request for the entry path.
     * setupViews and prepareSuggestionWindow must run after the extras are read, because they use
     * mFrom and the category ids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // With DLog.isLog on, the activity refuses to start by throwing.
        if (DLog.isLog) {
            throw new RuntimeException("PostTitleListActivity is deprecated!");
        }
        mDefaultOpenAnimationIn = R.anim.activity_slide_in_right;
        super.onCreate(savedInstanceState);
        // When the base class flags an unexpected stop, nothing else is set up.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        GJApplication.getUserTracer().add(556);
        // Saves the city's district and street selection, then clears both to -1 so the list
        // starts with no region; getFilterVersion adds a district filter only when
        // currentDistrictIndex is above -1.
        mCurrentSelectedDistrictId = mCurrentCity.currentDistrictIndex;
        mCurrentSelectedStreetId = mCurrentCity.currentStreetIndex;
        mCurrentCity.currentDistrictIndex = mCurrentCity.currentStreetIndex = -1;
        // Single-mode manager for the embedded map; dispatchCreate must run before startActivity
        // can host the map.
        mLocalActivityManager = new LocalActivityManager(this, true);
        // 分发视图创建事件
        mLocalActivityManager.dispatchCreate(null);
        Intent intent = getIntent();
        // Defaults: catalog entry, category -1 and subcategory -1000. The value -1000 stands for
        // no subcategory throughout, for example in requestFilter and resetSearch.
        mFrom = intent.getIntExtra(EXTRA_FROM, FROM_CATALOG);
        mFromActivty = intent.getIntExtra("from_activity", -1);
        mCategoryId = intent.getIntExtra(EXTRA_CATEGORY_ID, -1);
        mSubCategoryId = intent.getIntExtra(EXTRA_SUBCATEGORY_ID, -1000);
        mSubCategoryName = intent.getStringExtra(EXTRA_SUBCATEGORY_NAME);
        String key = intent.getStringExtra(EXTRA_TAG);
        mSecondhandTag = key == null ? null : (SecondhandTagVersion) DataCore
                .get(key, true);
        mLatlng = intent.getStringExtra(EXTRA_LATLNG);
        key = intent.getStringExtra(EXTRA_FILTERVERSION);
        mFilterVersion = key == null ? null : (GJFilterVersion) DataCore.get(
                key, true);
        key = intent.getStringExtra(EXTRA_ACTION_DATA);
        mActionEntity = key == null ? null : (ActionEntity) DataCore.get(key,
                true);
        mLatlngNorthWest = intent.getStringExtra(EXTRA_LATLNG_NORTHWEST);
        mLatlngSouthEast = intent.getStringExtra(EXTRA_LATLNG_SOUTHEAST);
        mXiaoquId = intent.getIntExtra(EXTRA_XIAOQU_ID, 0);
        // 租房筛选条件
        mPriceValue = intent.getStringExtra(EXTRA_PRICE);
        mHuxingshiValue = intent.getStringExtra(EXTRA_HUXINGSHI);
        mAreaValue = intent.getStringExtra(EXTRA_AREA);
        mCompanyId = intent.getIntExtra(EXTRA_COMPANY_ID, -1);
        mJobPostId = intent.getIntExtra(EXTRA_JOB_POST_ID, 0);
        // Views must exist before setupViews looks them up, and the popup windows need mSearchBox
        // and the title bar.
        setContentView(R.layout.activity_post_title_list);
        setupViews();
        prepareSuggestionWindow();
        prepareFilterPopupWindow();

        mPostSimpleFetcher = new MyPostSimpleFetcher();
        // Home search starts with category -1, so the simulated click below ends in searchPost,
        // which takes the searchForJump path. mBlockGetSuggetion skips the suggestion request that
        // setText would trigger, and mSearchStarted stops onResume from opening the suggestion
        // window.
        if (mFrom == FROM_HOME_SEARCH) {
            hide3Container();
            mTitleBarSearchButton
                    .setImageResource(R.drawable.item_title_search);
            // 启动时隐藏软键盘，由联想窗口负责弹出
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            String searchWord = intent.getStringExtra(EXTRA_KEYWORD);
            if (!TextUtils.isEmpty(searchWord)) {
                mTitleSearchContainer.setVisibility(View.VISIBLE);
                mTitleTextContainer.setVisibility(View.GONE);
                mTitleBarCategoryButton.setVisibility(View.GONE);
                mTitleBarSearchButton.setVisibility(View.VISIBLE);
                mBlockGetSuggetion = true;
                mSearchBox.setText(searchWord);
                mSearchStarted = true;
                // The click runs the submit branch of onClick, because mTitleSearchContainer was
                // made visible just above.
                mTitleBarSearchButton.performClick();
            }
        } else if (mFrom == PostTitleListActivity.FROM_CATALOG_SEARCH
                || mFrom == PostTitleListActivity.FROM_SECONDHAND_SEARCH
                || mFrom == FROM_NEARBY_SEARCH) {
            hide3Container();
            mTitleBarSearchButton
                    .setImageResource(R.drawable.item_title_search);
            // 启动时隐藏软键盘，由联想窗口负责弹出
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // 延后请求筛选条件
            mPostListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestFilter();
                }
            }, mSuggestionAnimationTime * 2);
            String searchWord = intent.getStringExtra(EXTRA_KEYWORD);
            if (!TextUtils.isEmpty(searchWord)) {
                mTitleSearchContainer.setVisibility(View.VISIBLE);
                mTitleTextContainer.setVisibility(View.GONE);
                mTitleBarCategoryButton.setVisibility(View.GONE);
                mTitleBarSearchButton.setVisibility(View.VISIBLE);
                mBlockGetSuggetion = true;
                mSearchBox.setText(searchWord);
                mSearchStarted = true;
                mTitleBarSearchButton.performClick();
            }
        } else if (mFrom == FROM_FILTER_HISTORY || mFrom == FROM_ACTION) {
            if (mFilterVersion == null) {
                // 要显示帖子列表，就必须过滤条件
                finish();
                return;
            }
            mCategoryId = mFilterVersion.categoryId;
            mSubCategoryId = mFilterVersion.subCategoryId;
            // 本类：旧版二手物品没有小类ID
            if (mSubCategoryName.equals("")) {
                mTitleTextView.setText("二手物品");
            } else {
                mTitleTextView.setText(mSubCategoryName);
            }
            if (mFrom == FROM_ACTION) {
                requestFilter();
            }
            searchPost(true);

        } else if (mFrom == FROM_RSS) {
            mTitleTextView.setText("我的订阅");
            mNodataButtonPanel.setVisibility(View.GONE);
            String subscriberKey = intent.getStringExtra("subscriber");
            if (subscriberKey != null) {
                mSubscriber = (Subscriber) DataCore.get(subscriberKey, true);
                showRssDataToList();
                RssDataHelper.updatePosts(mContext, mSubscriber.identifier,
                        false);
            }
        } else if (mFrom == FROM_COMPANY_JOBS) {
            if(GJApplication.isGanjiClient) {
                mTitleTextView.setText("公司其他职位");
            } else {
                mTitleTextView.setText("公司所有职位");
            }
            if (mQuickFilterContainer != null) {
                mQuickFilterContainer.setVisibility(View.GONE);
            }
            searchPost(true);
        } else {
            GJCategroyVersion cat = DataCore.findCategory(
                    DataCore.getLastCategoriesVersion(), mCategoryId);
            GJCategroyVersion subcat = null;
            if (cat != null) {
                subcat = DataCore.findCategory(cat.getSubCatagroyVector(),
                        mSubCategoryId);
            }
            mCategoryName = cat == null ? "" : cat.getCatagroyName();
            mTitleTextView.setText(mSubCategoryName);
            mTitleBarSearchButton
                    .setImageResource(R.drawable.item_title_search);

            // Publish and search buttons replace the single search button when both category and
            // subcategory allow posting, or for category 14 whatever its subcategory; for example
            // category 14 with subcategory -1000 still shows publish.
            if (((subcat != null) && cat.isEnablePost() && subcat
                    .isEnablePost()) || (mCategoryId == 14)) {
                // 可发布时显示发布和搜索两个按钮
                mTitleBarSearchButton.setVisibility(View.GONE);
                mTitleBarRightButton1.setVisibility(View.VISIBLE);
                mTitleBarRightButton2.setVisibility(View.VISIBLE);
                mTitleBarRightButton1
                        .setImageResource(R.drawable.ic_publish);
                mTitleBarRightButton2
                        .setImageResource(R.drawable.item_title_search);

                mShowPublishBtn = true;
            } else {
                mTitleBarSearchButton.setVisibility(View.VISIBLE);
                mTitleBarSearchButton
                        .setImageResource(R.drawable.item_title_search);
            }
            // The map-first entry opens the map tab without searching; the list search starts only
            // when the list tab is first tapped.
            if (mFrom == FROM_FANG5_MAPVIEW) {
                mTitleTextContainer.setVisibility(View.GONE);
                mTitleButtonContainer.setVisibility(View.VISIBLE);
                mTitleTabIndicator.setVisibility(View.INVISIBLE);
                // Posted so the click runs after the first layout, when the button and indicator
                // positions used by playTabIndicatorAnimation are known.
                mTitleButtonContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        mTitleCenterButton1.performClick();
                    }
                });
            } else {
                searchPost(true);
                // The community map list gets no filter request and hides both right-hand buttons.
                if (mFrom != FROM_MAPVIEW_XIAOQU) {
                    requestFilter();
                } else {
                    mTitleBarRightButton1.setVisibility(View.GONE);
                    mTitleBarRightButton2.setVisibility(View.GONE);

                }
            }

            // Records an analytics event and a tracer entry with the category and subcategory
            // names, using an empty name when the category is not found.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("大类名称", cat == null ? "" : cat.getCatagroyName());
            params.put("小类名称", mSubCategoryName);
            Utils.addUmengEventForGanji(this, "classify_list_show", params);
            GJApplication.getUserTracer().add(
                    501,
                    (cat == null ? "" : cat.getCatagroyName()) + ","
                            + mSubCategoryName);
        }
        // 尝试显示帖子订阅
        if (mFrom == FROM_CATALOG || mFrom == FROM_SECENDHAND) {
            mRssBtnShowable = RssDataHelper
                    .canRSS(mCategoryId, mSubCategoryId);
        }
        // Run last, once the right-hand buttons have their final visibility.
        adjustSearchBoxWidth();
    }

    /**
     * 订阅中展示数据到列表
     */
    @SuppressWarnings("unchecked")
    private void showRssDataToList() {
        // Fills the list from the subscription's stored posts instead of a PostLoader, so the
        // adapter holds Post objects and onItemClick casts rows to Post in this mode.
        List<Post> mRssPostList = RssDataHelper.getPosts(mContext, mSubscriber.identifier,
                1);
        if (mRssPostList != null && !mRssPostList.isEmpty()) {
            hide3Container();
            mPostListView.setVisibility(View.VISIBLE);
            // 获取数据
            int iLength = mRssPostList.size();
            ArrayList<Post> rssPost = new ArrayList<Post>();
            // Keeps each post whose stored message has a non-empty puid; any other post is deleted
            // from the subscription store, so the list never shows posts without a message.
            for (int i = 0; i < iLength; i++) {
                Post post = mRssPostList.get(i);
                GJMessagePost gjmp = GJMessageTools.readByPostId(mContext,
                        "rss", mSubscriber.identifier, post.postID);
                if (gjmp != null && !TextUtils.isEmpty(gjmp.getPuid())) {
                    post.setGJMessagePost(gjmp);
                    rssPost.add(post);
                } else {
                    // 该条订阅的帖子已经不存在.则删除
                    RssDataHelper.deletePost(mContext, post.identifier);
                }
            }
            mPostListAdapter = new PostListCursorAdapter(this);
            mPostListAdapter.addBufferedPosts(rssPost);
            mPostListView.setAdapter(mPostListAdapter);
            // 设置默认选中(使下拉到顶部)
            mPostListView.setSelection(0);
            // No paging or pull refresh in subscription mode: the list shows only the stored
            // posts.
            mPostListView.removeMoreView();
            mPullToRefresh.setMode(PullMode.DISABLED);
        } else {
            hide3Container();
            mNodataContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the title bar, loading, no-data, list and banner views and routes their clicks to
     * onClick. It also shows the loading state and, for catalog lists, decides whether to reuse or
     * reload the static banner.
     */
    private void setupViews() {
        mTitleTextContainer = findViewById(R.id.center_text_container);
        mTitleButtonContainer = findViewById(R.id.center_2btn_container);
        mTitleSearchContainer = findViewById(R.id.center_input_container);
        mTitleTextView = (TextView) findViewById(R.id.center_text);
        mSearchBox = (EditText) findViewById(R.id.center_edit);
        mSearchBox.setOnClickListener(this);
        mTitleBarSearchButton = (ImageView) findViewById(R.id.right_image_btn);
        mTitleBarSearchButton.setBackgroundResource(R.drawable.g_green_btn);
        mTitleBarSearchButton.setOnClickListener(this);
        // mTitleBarCategoryButton
        mTitleBarCategoryButton = (TextView) findViewById(R.id.right_text_btn);
        mTitleBarCategoryButton.setText("类别");
        mTitleBarCategoryButton.setOnClickListener(this);
        // seg1 map view button
        mTitleCenterButton1 = (TextView) findViewById(R.id.center_btn1);
        mTitleCenterButton1.setText("地图");
        mTitleCenterButton1.setOnClickListener(this);
        // seg2
        mTitleCenterButton2 = (TextView) findViewById(R.id.center_btn2);
        mTitleCenterButton2.setText("列表");
        mTitleCenterButton2.setOnClickListener(this);
        // 右侧第一个按钮，发布按钮
        mTitleBarRightButton1 = (ImageView) findViewById(R.id.right_image_btn1);
        mTitleBarRightButton1.setOnClickListener(this);

        // 右侧第二个按钮，搜索按钮
        mTitleBarRightButton2 = (ImageView) findViewById(R.id.right_image_btn2);
        mTitleBarRightButton2.setOnClickListener(this);

        // 加载中区域
        mLoadingContainer = findViewById(R.id.loading_container);
        mLoadingTextView = (TextView) findViewById(R.id.loading_txt);
        // 快速筛选条件区控件
        mQuickFilterContainer = (ViewGroup) findViewById(R.id.quick_filter_container);
        // Hidden until inflateQuickFilters has buttons to show.
        mQuickFilterContainer.setVisibility(View.GONE);
        // 无数据区域 由多个控件组成
        mNodataContainer = findViewById(R.id.nodata_container);
        // 没有查到帖子 提示语
        mNodataTextView = (TextView) mNodataContainer
                .findViewById(R.id.nodata_txt);
        mNodataTipTextView = (TextView) mNodataContainer
                .findViewById(R.id.nodata_tip_txt);
        mNodataButtonPanel = mNodataContainer
                .findViewById(R.id.no_data_btn_panel);
        mNodataButton = mNodataContainer.findViewById(R.id.nodata_btn);
        mNodataButton.setOnClickListener(this);
        mNodataBtnTextView = (TextView) mNodataContainer
                .findViewById(R.id.nodata_btn_txt);
        mNodataBtnIcon = (ImageView) mNodataContainer
                .findViewById(R.id.nodata_btn_icon);

        // 底部浮动条
        mLocationResultBottomFloat = findViewById(R.id.float_bottom_banner);
        // 嵌套于内容view中的地图view
        mMapViewContainer = (LinearLayout) findViewById(R.id.mapview_container);
        // Button游标
        mTitleTabIndicator = findViewById(R.id.tab_indicator);
        // 查询结果list相关view
        mPullToRefresh = (PullToRefreshListView) findViewById(R.id.listView);
        mPullToRefresh.setShowIndicator(false);
        // Pull refresh reloads page 0 without the loading panel, so the list stays on screen while
        // it refreshes.
        mPullToRefresh.setOnRefreshListener(new RefreshListener() {

            @Override
            public void onRefresh() {
                searchPost(false);
                GJApplication.getUserTracer().add(549);
            }
        });

        mPostListView = (GJCustomListView) mPullToRefresh.getRefreshableView();
        mPostListView.setOnItemClickListener(this);
        // The "more" row loads the next page. The tracer entries are sent one second later on a
        // timer thread and only when the row was idle (type 0) at the time of the tap.
        mPostListView
                .setOnMoreViewClickListener(new GJCustomListView.OnMoreViewClickListener() {

                    @Override
                    public void onClick(final View v, final boolean isScrolled) {
                        if (mPostListView.getMoreViewDisplayType() == 0) {
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {

                                public void run() {

                                    if (isScrolled) {
                                        ClientApplication.getUserTracer().add(
                                                278);
                                    } else {
                                        ClientApplication.getUserTracer()
                                                .add(20);
                                        if (mFrom == FROM_CATALOG
                                                || mFrom == FROM_SECENDHAND) {
                                            Utils.addUmengEventForGanji(
                                                    PostTitleListActivity.this,
                                                    "bn_classify_list_more");
                                        }
                                    }
                                }
                            }, 1000);

                        }
                        // 1：加载中
                        mPostListView.setMoreViewDisplayType(1);
                        // Each tap also counts toward the banner reload: after the fourth tap,
                        // showActionCount exceeds 3 and loadAction fetches a new banner and resets
                        // the count.
                        mPostLoader.loadData();
                        showActionCount++;
                        // 显示广告，点击加载更多按钮4次以上，若无缓存直接取
                        if (showActionCount > 3) {
                            loadAction();
                        }

                        ClientApplication.getUserTracer().add("03010", 3, -1,
                                -1, "", "", "");
                    }
                });
        // Uses mCategoryId, already read from the intent, to pick the loading tip.
        updateLoadingState(LOADING_STATE_POST);
        mBottomActionContainer = (LinearLayout) findViewById(R.id.bottom_action_layout);
        mBottomActionView = (ActionView) findViewById(R.id.bottom_action_view);
        mBottomActionView.setOnActionClickListener(onActionClickListener,
                "03210", "03200", 3, -1, -1, "bottom");
        // 有广告和限时的，则显示广告
        if (mFrom == FROM_CATALOG) {
            if (actionResponse == null) {
                loadAction();
            } else {
                if ((actionCategoryId == mCategoryId)
                        && (actionMajorCategoryId == mSubCategoryId)) {
                    if (!ActionHelper.isActionBitmap(actionResponse.bottomEntities)) {
                        loadAction();
                    } else if (showActionCount > 3 ) {
                            // 每点击更多4次后，重新取广告
                            loadAction();
                    } else {
                        showAction();
                    }
                } else {
                    loadAction();
                }
            }
        }
    }

    /**
     * Handles every title bar, tab and no-data button tap, telling them apart by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The search button submits when the search box is showing; otherwise it opens the
        // suggestion window with an empty box.
        if (id == R.id.right_image_btn) {// 搜索按钮
            if (mTitleSearchContainer.getVisibility() == View.VISIBLE) {

                if (mFrom == PostTitleListActivity.FROM_HOME_SEARCH) {
                    GJApplication.getUserTracer().add(584);
                }

                addUmengSearchLog("bn_search_search");

                // Double quotes are stripped and the text is trimmed. An empty result shows a
                // short toast and starts no search.
                String searchWord = mSearchBox.getText().toString()
                        .replaceAll("\"", "").trim();
                if (searchWord.length() == 0) {
                    Toast.makeText(PostTitleListActivity.this, "搜索的内容不能为空", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // resetSearch runs before the word is stored because, for home search, it sets
                // mCategoryId to -1, so the following searchPost goes through searchForJump with
                // the new word.
                resetSearch();
                mSearchWord = searchWord;
                searchPost(true);
                mSuggetionWindow.dismissNow();
                // History is saved under the current category id, which is -1 after a home search
                // reset.
                HistoryHelper.getInstance().saveSearchHistoryRecord(
                        mCategoryId, mSearchWord);
                // Tells the suggestion window that its history list must be reloaded.
                mSuggetionWindow.searchHistoryChanged = true;
                GJCategroyVersion cat = DataCore.findCategory(
                        DataCore.getLastCategoriesVersion(), mCategoryId);
                // Picks the subcategory name for analytics: the intent name, else the secondhand
                // tag name, else an empty string.
                String subCategoryName = "";
                if (mSubCategoryName != null) {
                    subCategoryName = mSubCategoryName;
                } else if (mSecondhandTag != null) {
                    subCategoryName = mSecondhandTag.getName();
                }

                if (mFrom == PostTitleListActivity.FROM_CATALOG
                        || mFrom == PostTitleListActivity.FROM_SECENDHAND) {
                    HashMap<String, String> params = new HashMap<String, String>();

                    params.put("大类名称", cat == null ? "" : cat.getCatagroyName());
                    params.put("\u5c0f\u7c7b\u540d\u79f0", subCategoryName);
                    Utils.addUmengEventForGanji(this,
                            "bn_classify_list_search", params);
                    GJApplication.getUserTracer().add(
                            548,
                            (cat == null ? "" : cat.getCatagroyName()) + ","
                                    + subCategoryName);
                }
            } else {
                mSuggetionWindow.show();
                mSearchBox.setText("");
                mSearchBox.setAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.slide_in_right));
            }

            /** 点击搜索框时记录一次 */
            /** 帖子列表页面 点击 搜索图标 筛选条件区域 搜索按钮 */
            if (mFrom == FROM_HOME_SEARCH) {
                GJApplication.getUserTracer().add(524);
            } else if (mFrom == FROM_CATALOG || mFrom == FROM_SECENDHAND
                    || mFrom == FROM_NEARBY || mFrom == FROM_FANG5_MAPVIEW) {
                GJApplication.getUserTracer().add(
                        531,
                        (mCategoryId + "," + mSubCategoryId));
            }

        } else if (id == R.id.right_image_btn2) {// 搜索按钮
            // 隐藏发布
            mTitleBarRightButton1.setVisibility(View.GONE);
            // 隐藏搜索
            mTitleBarRightButton2.setVisibility(View.GONE);
            adjustSearchBoxWidth();
            mSuggetionWindow.show();
            mSearchBox.setText("");
            mSearchBox.setAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.slide_in_right));
        } else if (id == R.id.right_text_btn) { // "类别"按钮
            Intent intent = new Intent(this, SearchCategroyActivity.class);
            String resultKey = DataCore.creatKey();
            DataCore.put(resultKey, mSearchSummaryList);
            intent.putExtra("extra_result", resultKey);
            intent.putExtra("extra_selected_category_id",
                    mCategoryId == 4 ? 5 : mCategoryId);
            startActivityForResult(intent, REQUEST_CODE_SUMMARY);
            GJApplication.getUserTracer().add(529);

            Utils.addUmengEventForGanji(this, "bn_search_sort");
        } else if (id == R.id.right_image_btn1) { // 第一个按钮
            GJCategroyVersion cat = DataCore.findCategory(
                    DataCore.getLastCategoriesVersion(), mCategoryId);
            GJCategroyVersion subcat = null;
            HashMap<String, String> purchase = new HashMap<String, String>();
            if (cat != null) {
                subcat = DataCore.findCategory(cat.getSubCatagroyVector(),
                        mSubCategoryId);
            }
            if ((cat != null) && (subcat == null)) {
                ClientApplication.getUserTracer().add(550,
                        cat.getCatagroyName());
                purchase.put("大类名称", cat.getCatagroyName());
                purchase.put("小类名称", "");
            }
            if ((cat != null) && (subcat != null)) {

                ClientApplication.getUserTracer().add(
                        550,
                        cat.getCatagroyName() + "," + subcat.getCatagroyName());
                purchase.put("大类名称", cat.getCatagroyName());
                purchase.put("小类名称", subcat.getCatagroyName());
            }
            Utils.addUmengEventForGanji(mContext, "bn_classify_list_publish",
                    purchase);

            if (LoginHelper.isLogin(mContext)) {
                if (!DevConfig.isfirst) {
                    getTemplate(cat, subcat);
                }
            } else {
                Intent intent = new Intent(mContext, GJLifeLoginActivity.class);
                startActivityForResult(intent, 5);
            }
        } else if (id == R.id.center_edit) {
            mSuggetionWindow.show();
        } else if (id == R.id.center_btn1) {
            GJApplication.getUserTracer().add(573);
            mTitleCenterButton1.setTextColor(0xFFffffff);
            mTitleCenterButton2.setTextColor(0xFFc8e5b5);
            mMapViewContainer.setVisibility(View.VISIBLE);
            mTitleBarRightButton1.setVisibility(View.GONE);
            mTitleBarRightButton2.setVisibility(View.GONE);
            findViewById(R.id.normal_list_container)
                    .setVisibility(View.GONE);
            playTabIndicatorAnimation(v);
            if (mMapActivity == null) {
                View view = mLocalActivityManager
                        .startActivity(MAP_ACTIVITY_ID,
                                new Intent(this, GJMapActivity.class))
                        .getDecorView();
                mMapViewContainer.addView(view);
                mMapActivity = (GJMapActivity) mLocalActivityManager
                        .getActivity(MAP_ACTIVITY_ID);
                mMapActivity.setHostActivity(this);
                mMapActivity.myLocation(mLatlng);

            }
        } else if (id == R.id.center_btn2) {
            GJApplication.getUserTracer().add(574);
            mTitleCenterButton1.setTextColor(0xFFc8e5b5);
            mTitleCenterButton2.setTextColor(0xFFffffff);
            mMapViewContainer.setVisibility(View.GONE);
            mTitleBarRightButton1.setVisibility(View.VISIBLE);
            mTitleBarRightButton2.setVisibility(View.VISIBLE);
            findViewById(R.id.normal_list_container)
                    .setVisibility(View.VISIBLE);
            playTabIndicatorAnimation(v);
            // 尚未搜索过时，切到列表才开始搜索
            if (!mSearchStarted) {
                resetSearch();
                searchPost(true);
                requestFilter();
            }
        } else if (id == R.id.nodata_btn) {
            if (mCurrentNodataState == NODATA_STATE_NOPOST_ADDRSS) {
                Vector<Subscriber> listsss = SubscriberTable.getSubscribers(
                        getApplicationContext(), null);
                if (listsss != null && listsss.size() >= RssReceiver.ACTIONS_RSS.length) {
                    DataCore.toast(getApplicationContext(),
                            "订阅已满，您最多能添加" + RssReceiver.ACTIONS_RSS.length + "条订阅!");
                } else {
                    createSubscriber();
                    addRssComplete();
                    // 注:RSS订阅：订阅成功；
                    ClientApplication.getUserTracer().add(211);
                }
            } else if (mCurrentNodataState == NODATA_STATE_NOPOST_RETRY) {
                hide3Container();
                updateLoadingState(LOADING_STATE_POST);
                searchPost(true);
            }
        }
    }
    /**
     * Builds mSubscriber from the current filters and city. Without applied filters it returns
     * early, leaving mSubscriber as it was.
     */
    private void createSubscriber() {
        if (mFilterVersion == null || mFilterVersion.appliedFilterVersion == null) {
            return;
        }
        mSubscriber = new Subscriber();
        // m添加 查询中filter的数据
        mSubscriber.model = Utils.serialize(mFilterVersion);
        // Copies the city file named "<city id>_cityInfor_data" from the private "cityInfor"
        // folder into selectDistrict; any exception while reading leaves selectDistrict unset.
        try {
            String fileName = mCurrentCity.id + "_cityInfor_data";
            String path = getDir("cityInfor", MODE_PRIVATE).getAbsolutePath()
                    + File.separator + fileName;
            InputStream inputString = StreamUtil.loadStreamFromFile(path);
            ByteArrayOutputStream cityArray = new ByteArrayOutputStream();
            StreamUtil.copyStream(inputString, cityArray);
            mSubscriber.selectDistrict = cityArray.toByteArray();
        } catch (Exception e) {
        }
        mSubscriber.categoryID = mCategoryId;
        mSubscriber.majorCategoryID = mSubCategoryId;
        mSubscriber.majorCategoryName = mSubCategoryName;
        // m添加 查询中filter的数据
        mSubscriber.content = Utils
                .serialize(RssDataHelper.getAppliedFilters(mFilterVersion.appliedFilterVersion));
        // 有关city的相关数据来自cityInfor类
        mSubscriber.provinceID = mCurrentCity.provinceId;
        mSubscriber.provinceScriptID = mCurrentCity.provinceScriptIndex;
        mSubscriber.provinceName = "";
        mSubscriber.cityID = "" + mCurrentCity.id;
        mSubscriber.cityScriptID = mCurrentCity.scriptIndex;
        mSubscriber.cityName = mCurrentCity.cityName;
        // m筛选条件中District及SubDistrict数据
        GJFilter districtFilter = GJFilterVersion.findFilter("district_id",
                mFilterVersion.appliedFilterVersion.getFilters());
        if (districtFilter != null && districtFilter.getCurValue() != null) {
            // m筛选存储district相关数据
            String districtID = districtFilter.getCurValue().getValue();
            if (districtID != null) {
                mSubscriber.districtID = districtID;
                String districtSearchID = mCurrentCity.id + "-" + districtID;
                mSubscriber.districtName = mCurrentCity.getDistrictInfor(
                        districtSearchID).districtName;
                GJFilterItem subDistrictFI = districtFilter.getCurSubValue();
                String subDistrictID = null;
                if (subDistrictFI != null) {
                    subDistrictID = subDistrictFI.getValue();
                }
                if (subDistrictID != null) {
                    mSubscriber.streetID = subDistrictID;
                    mSubscriber.streetName = mCurrentCity.getStreetInfor(
                            districtSearchID, subDistrictID).streetName;
                }
            }
        }
    }

    /**
     * Stores mSubscriber under a new identifier taken from the current time in milliseconds, then
     * announces it by broadcast and opens the subscription screen. Does nothing when no subscriber
     * was built.
     */
    public void addRssComplete() {
        if (mSubscriber == null) {
            return;
        }
        mSubscriber.identifier = "" + System.currentTimeMillis();
        Uri uri = RssDataHelper.insertOrUpdateSubscriber(getBaseContext(),
                mSubscriber);

        // 增加或修改后，发送广播
        if (uri != null) {
            Subscriber subscriber = SubscriberTable.getSubscriber(
                    getBaseContext(), uri);
            // The broadcast uses the stored subscriber's own action and its Uri with the
            // subscriber item type; RssFiterType 0 goes along as an extra.
            Intent intent = new Intent(subscriber.broadcastAction);
            intent.setDataAndType(subscriber.getUri(),
                    "vnd.android.cursor.item/subscriber");
            intent.putExtra("RssFiterType", 0);
            this.sendBroadcast(intent);
            DataCore.toast(getApplicationContext(), "订阅完成");
            Intent mainIntent = new Intent(this, RssMainActivity.class);
            this.startActivity(mainIntent);
            // 注:RSS订阅：订阅成功；
            ClientApplication.getUserTracer().add(109);
        } else {
            GJDataHelper.toast(this, "不能重复添加或修改相同的订阅");
        }

    }

    /**
     * Opens the publishing template for the category. Category 14 needs only the category to allow
     * posting; other categories need both levels enabled; categories 4 and 5 first pass a server
     * authority check; other paths set DevConfig.isfirst after opening.
     */
    private void getTemplate(GJCategroyVersion category,
            GJCategroyVersion subcategory) {
        if (!DevConfig.isfirst) {
            if (category != null && category.isEnablePost()
                    && category.getCatagroyId() == 14) {
                Intent intent = new Intent(mContext, TemplateActivity.class);
                intent.putExtra("categoryid", 14);
                startActivity(intent);
            } else if ((category != null) && (subcategory != null)
                    && category.isEnablePost() && subcategory.isEnablePost()) {
                if ((category.getCatagroyId() == 4)
                        || category.getCatagroyId() == 5) {
                    checkPubServiceStoreAuthority(category, subcategory);
                } else {
                    Intent intent = new Intent(mContext,
                            TemplateActivity.class);
                    intent.putExtra("categoryid", category.getCatagroyId());
                    intent.putExtra("subcategoryid",
                            subcategory.getCatagroyId());
                    intent.putExtra("fromType", 3);
                    startActivity(intent);
                    DevConfig.isfirst = true;
                }

            }
        }

    }

    /**
     * Asks the server whether the logged-in user may publish in this service category, with a
     * progress dialog shown until the reply arrives; success opens the template and sets
     * DevConfig.isfirst, failure shows the server's detail text.
     */
    private void checkPubServiceStoreAuthority(final GJCategroyVersion category,
            final GJCategroyVersion subcategory) {
        String user_id = LoginHelper.getLoginId(mContext);

        Cityinfor cityinfo = DataCore.getCurrentCityInfo(mContext);
        int cityScriptIndex = 0;

        if (null != cityinfo) {
            // The city index packs province and city as province * 100 + city, so province index
            // 11 and city index 2 give 1102; it stays 0 when no city is stored.
            cityScriptIndex = cityinfo.provinceScriptIndex * 100
                    + cityinfo.scriptIndex;
        }
        if (this != null) {
            showProgressDialog("正在加载");
        }
        CheckPubServiceStoreAuthorityRequest request = new CheckPubServiceStoreAuthorityRequest();
        request.user_id = user_id;
        request.category_id = String.valueOf(category.getCatagroyId());
        request.major_category_script_index = String.valueOf(subcategory
                .getCatagroyId());
        request.city_script_index = String.valueOf(cityScriptIndex);
        request.requestListener = new RequestHandler<CheckPubServiceStoreAuthorityResponse>(
                CheckPubServiceStoreAuthorityResponse.class) {
            @Override
            public void onComplete2(CheckPubServiceStoreAuthorityResponse response) {
                // Dismissing is wrapped so a failure there does not stop the reply from being
                // handled.
                try {
                    dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.isSuccess()) {
                    Intent intent = new Intent(mContext, TemplateActivity.class);
                    intent.putExtra("categoryid", category.getCatagroyId());
                    intent.putExtra("subcategoryid", subcategory.getCatagroyId());
                    intent.putExtra("fromType", 3);

                    startActivity(intent);
                    DevConfig.isfirst = true;

                } else {
                    showAlertDialog(response.detail);
                }
            }
        };
        ServiceClient.getInstance().issueRequestEntry(request);
    }

    /**
     * True after searchPost or a filter-screen result; tells onDataReady to clear the adapter
     * cache and switch to the new loader's cursor instead of requerying, and onDataReady resets
     * it.
     */
    private boolean mFilterChanged;

    private TextView mTitleCenterButton1;

    private TextView mTitleCenterButton2;

    private View mTitleTabIndicator;
    /**
     * Receives every page result, switches to the UI thread and updates the list, the "more" row,
     * the no-data panel and the detail navigator. onActivityResult also calls it directly with the
     * result the filter screen already loaded.
     */
    private DataPreloader.OnDataReadyListener mOnDataReadyListener = new DataPreloader.OnDataReadyListener() {

        @Override
        public void onDataReady(final Object data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GJPostResult postResult = (GJPostResult) data;
                    PostLoader postLoader = (PostLoader) postResult.postLoader;
                    // When a new search has replaced mPostLoader, a late reply from the previous
                    // loader is dropped here, before any view changes.
                    if (postLoader != mPostLoader) {
                        // 结果已不属于当前的请求
                        return;
                    }

                    if (isFinishing()) {
                        return;
                    }
                    // Pull refresh is ended for every result, success or failure.
                    mPullToRefresh.onRefreshComplete();
                    hide3Container();

                    // 4、5：请求失败
                    if (postResult.status == 4
                            || postResult.status == 5) {
                        // Page index 0 is the first page: a failure there shows the retry panel; a
                        // later page keeps the list and marks the "more" row as failed.
                        if (postResult.pageIndex == 0) {
                            updateNodataViewState(NODATA_STATE_NOPOST_RETRY);
                        } else {
                            mPostListView.setVisibility(View.VISIBLE);
                            // 2：加载失败
                            mPostListView.setMoreViewDisplayType(2);
                        }
                    } else if(postResult.status == 1) {
                        // 1：没有数据
                        if (postResult.pageIndex == 0) {
                            // An empty first page offers a subscription when mRssBtnShowable is
                            // set; an empty later page removes the "more" row and shows a toast.
                            updateNodataViewState(mRssBtnShowable ? NODATA_STATE_NOPOST_ADDRSS
                                    : NODATA_STATE_NOPOST_NORETRY_NORSS);
                        } else {
                            mPostListView.setVisibility(View.VISIBLE);
                            mPostListView.removeMoreView();
                            toast("没有更多数据了");
                        }
                    } else {
                        mPostListView.setVisibility(View.VISIBLE);
                        // With a null data vector the list is shown unchanged.
                        if (postResult.datas != null) {
                            mPostListView.removeMoreView();
                            // 3：还有更多数据
                            if (postResult.status == 3) {
                                mPostListView.addMoreView();
                            }
                            // The blank footer is removed before the first page may add it again,
                            // so it never appears twice.
                            removeBlankFooter();
                            // 接数据显示帖子列表
                            if (postResult.pageIndex == 0) {
                                mPostListView.setAdapter(mPostListAdapter);
                                // 设置默认选中(使下拉到顶部)
                                mPostListView.setSelection(0);
                                mPullToRefresh
                                        .setLastUpdatedLabel("上次更新："
                                                + TimeUtil
                                                        .getCurrentTime("MM-dd HH:mm"));
                                if (postResult.status == 3) {

                                    // The footer test needs an applied latlng filter: for example
                                    // a catalog list whose region was replaced by a distance
                                    // filter gets the blank footer on a first page with more
                                    // pages, while the nearby and map entries never do.
                                    int hasLatlng = (mFilterVersion != null && mFilterVersion.appliedFilterVersion != null && GJFilterVersion.findFilter(
                                            "latlng",
                                            mFilterVersion.appliedFilterVersion
                                                    .getFilters()) != null) ? 1
                                            : 0;

                                    if (mFrom == FROM_NEARBY
                                            || mFrom == FROM_NEARBY_SEARCH
                                            || mFrom == FROM_FANG5_MAPVIEW
                                            || hasLatlng == 0) {
                                        // 不处理
                                    } else {
                                        addBlankFooter();
                                    }
                                }
                            }

                            // 缓存
                            mPostListAdapter.clearBuffer();
                            // After a filter change the adapter's cache is cleared, the new posts
                            // are buffered and the cursor is replaced by one for the new loader's
                            // cache key; otherwise the current cursor is requeried to show the new
                            // page.
                            if (mFilterChanged) {
                                mFilterChanged = false;
                                mPostListAdapter.cleanCache();
                                mPostListAdapter
                                        .addBufferedPosts(postResult.datas);
                                mCursor = PostCache.getInstance()
                                        .getPostsByCacheKey(
                                                postLoader.getCacheKey());
                                mPostListAdapter.changeCursor(mCursor);
                            } else {
                                mCursor.requery();
                            }
                            // Type 0 is the idle "more" row, which the more-row listener treats as
                            // ready for a tap.
                            mPostListView.setMoreViewDisplayType(0);

                            Vector<GJMessagePost> posts = postResult.datas;
                            // Shows the protected-listing toast once: the first post whose
                            // premier_status is "102" triggers it, the icon is scaled 1.5 times,
                            // and the preference is set to false so it never shows again.
                            SharedPreferences prefs = mContext
                                    .getSharedPreferences("life-generic", Context.MODE_PRIVATE);
                            boolean isShow = prefs.getBoolean(
                                    "list_is_show_protected_toast", true);
                            if (isShow) {
                                for (GJMessagePost post : posts) {
                                    String premier_status = post
                                            .getValueByName("premier_status");
                                    if (premier_status.equals("102")) {
                                        Toast toast = new Toast(mContext);
                                        LinearLayout layoutview = (LinearLayout) LayoutInflater
                                                .from(mContext).inflate(
                                                        R.layout.custom_toast_view,
                                                        null);
                                        ImageView img = (ImageView) layoutview
                                                .findViewById(R.id.toast_imageview);
                                        img.setVisibility(View.VISIBLE);
                                        TextView tv = (TextView) layoutview
                                                .findViewById(R.id.toast_textview);
                                        Bitmap bmp = BitmapFactory
                                                .decodeResource(getResources(),
                                                        R.drawable.ic_protected);
                                        Matrix matrix = new Matrix();
                                        matrix.postScale(1.5f, 1.5f);
                                        Bitmap newbm = Bitmap.createBitmap(bmp,
                                                0, 0, bmp.getWidth(),
                                                bmp.getHeight(), matrix, true);
                                        BitmapDrawable bd = new BitmapDrawable(
                                                getResources(), newbm);
                                        img.setBackgroundDrawable(bd);
                                        tv.setText("放心房，经纪人承诺房源真实有效");
                                        toast.setView(layoutview);
                                        toast.setDuration(Toast.LENGTH_LONG);
                                        toast.show();
                                        prefs.edit()
                                                .putBoolean(
                                                        "list_is_show_protected_toast",
                                                        false).commit();
                                        break;
                                    }
                                }
                            }

                        }
                    }
                    // The detail page pages through this list via mPostSimpleFetcher. It gets a
                    // PostActionResult copy of every result, with isSuccess false only for status 4 or 5
                    // and an empty post list when datas is null.
                    if (mPostSimpleFetcher.getOnPostFetchCompleteListener() != null) {
                        final PostActionResult p = new PostActionResult();
                        p.pageIndex = postResult.pageIndex;
                        p.items = p.posts = new ArrayList<GJMessagePost>();
                        if (postResult.datas != null) {
                            p.posts.addAll(postResult.datas);
                        }
                        p.success = postResult.status != 4
                                && postResult.status != 5;
                        mPostSimpleFetcher.getOnPostFetchCompleteListener()
                                .onResult(p);
                    }
                }
            });

        }
    };

    /**
     * Set by searchPost. While false, onResume opens the suggestion window for the search entries;
     * once true, back closes the window instead of leaving.
     */
    private boolean mSearchStarted;

    private TextView mNodataTipTextView;

    /**
     * Source value passed on to the suggestion window.
     */
    private int mFromActivty;

    /**
     * Whether an empty first page offers "add subscription"; set in onCreate from canRSS and
     * recomputed after the filter screen returns.
     */
    private boolean mRssBtnShowable;

    /** 订阅源 */
    private Subscriber mSubscriber;

    List<Post> mRssPostList;

    /**
     * Opens the detail for the tapped row; header rows are subtracted first so pos counts list
     * items from 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        int pos = position - mPostListView.getHeaderViewsCount();
        // Subscription mode rows are Post objects; the post, its message and the subscription go
        // by DataCore keys, and the returned position scrolls the list in onActivityResult.
        if (mFrom == FROM_RSS) {
            Intent intent = new Intent(this, PostContentActivity.class);
            intent.putExtra(EXTRA_FROM,
                    PostTitleListActivity.FROM_RSS);
            Post mPost = (Post) mPostListAdapter.getItem(pos);
            GJMessagePost mGJMessagePost = mPost.getGJMessagePost();
            DataCore.addReadPostId(mGJMessagePost.getPuid());
            if (mPost != null) {
                String key2 = DataCore.creatKey();
                DataCore.put(key2, mPost);
                intent.putExtra("key2", key2);
            }
            if (mGJMessagePost != null) {
                String key1 = DataCore.creatKey();
                DataCore.put(key1, mGJMessagePost);
                intent.putExtra("extra_post", key1);
            }
            // 添加点击订阅列表实体去订阅结果列表
            String key3 = DataCore.creatKey();
            DataCore.put(key3, mSubscriber);
            intent.putExtra("key3", key3);
            startActivityForResult(intent, REQUEST_CODE_RSS);
        } else {
            Object item = mPostListAdapter.getItem(pos);
            if (item != null) {
                GJMessagePost post = (GJMessagePost) item;
                /** 用户浏览过的帖子puid存储下来 */
                DataCore.addReadPostId(post.getPuid());
                // Categories 2 and 3 use the jobs detail screen, which gets the post but no
                // navigator; listing a company's jobs adds the company_other_jobs flag.
                if (mCategoryId == 2 || mCategoryId == 3) {
                    Intent intent = new Intent(this,
                            JobsPostContentActivity.class);
                    intent.putExtra(EXTRA_CATEGORY_ID,
                            mCategoryId);
                    intent.putExtra(
                            EXTRA_SUBCATEGORY_ID,
                            mSubCategoryId);
                    intent.putExtra(
                            EXTRA_SUBCATEGORY_NAME,
                            mSubCategoryName);
                    if (mCompanyId != -1) {
                        intent.putExtra("company_other_jobs", true);
                    }
                    String key1 = DataCore.creatKey();
                    DataCore.put(key1, post);
                    intent.putExtra("extra_post", key1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PostContentActivity.class);
                    intent.putExtra(EXTRA_FROM, mFrom);
                    String key1 = DataCore.creatKey();
                    DataCore.put(key1, post);
                    intent.putExtra("extra_post", key1);
                    if (mActionEntity != null) {
                        String key2 = DataCore.creatKey();
                        DataCore.put(key2, mActionEntity);
                        intent.putExtra(EXTRA_ACTION_DATA,
                                key2);
                    }
                    // The navigator starts at the tapped row, so the detail screen can step to
                    // neighbours with next and previous and ask for more pages.
                    mPostSimpleFetcher.mPos = pos;
                    key1 = DataCore.creatKey();
                    DataCore.put(key1, mPostSimpleFetcher);
                    intent.putExtra("extra_post_simple_fetcher", key1);
                    startActivityForResult(intent, REQUEST_CODE_VIEW_DETAIL);
                }

                if (post != null) {
                    if (!TextUtils.isEmpty(post.getPuid())) {
                        // A page view is reported for posts with a puid, parsed as an int with 0
                        // on failure; the reply is ignored.
                        DataCore.postPvStat(this,
                                StringUtil.parseInt(post.getPuid(), 0),
                                post.getDistrictId(), post.getCategoryId(),
                                post.getSubCategoryId(), new RequestListener() {
                                    @Override
                                    public void onHttpComplete(
                                            RequestEntry requestEntry) {
                                    }
                                });
                    }
                    ClientApplication.getUserTracer().add(19,
                            post.getValueByName("UniqueId"));
                }
            }
        }
    }

    /**
     * Forwards resume to the map, refreshes banner state and list rows, and for search entries
     * that have not searched yet opens the suggestion window or, if it is already open, the
     * keyboard after the animation time. super.onResume runs last.
     */
    @Override
    protected void onResume() {
        mLocalActivityManager.dispatchResume();
        mActivityPaused = false;
        // On catalog lists a banner tap forces a reload on return; otherwise each resume counts
        // toward the reload after more than 3.
        if (mFrom == FROM_CATALOG) {
            if (isClickAction == true) {
                loadAction();
            } else {
                showActionCount++;
                // 计数超过3次后重新取广告
                if (showActionCount > 3) {
                    loadAction();
                }
            }

            ClientApplication.getUserTracer().add("03010", 3, -1, -1, "", "",
                    "");
            if (mBottomActionView != null) {
                mBottomActionView.startAddLog();
            }
        }
        if (mPostListAdapter != null) {
            mPostListAdapter.notifyDataSetChanged();
        }
        if ((mFrom == PostTitleListActivity.FROM_HOME_SEARCH
                || mFrom == PostTitleListActivity.FROM_CATALOG_SEARCH
                || mFrom == FROM_NEARBY_SEARCH
        || mFrom == PostTitleListActivity.FROM_SECONDHAND_SEARCH)
                && !mSearchStarted) {
            if (mSuggetionWindow.isShowing()) {
                mPostListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShowInputMethod.run();
                    }
                }, mSuggestionAnimationTime);
            } else {
                mPostListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mSuggetionWindow.show();
                    }
                });
            }
        }
        super.onResume();
    }

    /**
     * Forwards pause to the map with the finishing flag and stops banner logging; mActivityPaused
     * makes showAction pass false.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mLocalActivityManager.dispatchPause(isFinishing());
        mActivityPaused = true;
        if (mBottomActionView != null) {
            mBottomActionView.cancelAddLog();
        }
    }

    /**
     * Requests a banner for position 3 and the current ids, recording the ids in the static fields
     * that setupViews compares against; the reply arrives in onActionDataListener.
     */
    private void loadAction() {
        isClickAction = false;
        showActionCount = 0;
        actionCategoryId = mCategoryId;
        actionMajorCategoryId = mSubCategoryId;
        ActionHelper.loadAction(3,
                actionCategoryId, actionMajorCategoryId, onActionDataListener);
    }

    /**
     * Starts a search for page 0. With no positive category, except for the company jobs path, it
     * asks the server where the keyword belongs instead; otherwise it builds a new PostLoader
     * whose replies reach mOnDataReadyListener.
     */
    private void searchPost(boolean showProgress) {
        if (mCategoryId <= 0 && mFrom != FROM_COMPANY_JOBS) {
            // 未确定分类时，先查询跳转分类
            mSearchGotSummary = false;
            searchForJump();
            mQuickFilterContainer.setVisibility(View.GONE);
        } else {
            // Marks the next result as a new filter, so onDataReady switches to this loader's
            // cursor.
            mFilterChanged = true;
            // The community map list loader gets only the map bounds, community id and the house
            // values from the intent, not the category or filters.
            if (mFrom == FROM_MAPVIEW_XIAOQU) {
                mPostLoader = new PostLoader();
                mPostLoader.latlngNorthWest = mLatlngNorthWest;
                mPostLoader.latlngSouthEast = mLatlngSouthEast;
                mPostLoader.xiaoquId = mXiaoquId;
                mPostLoader.priceValue = mPriceValue;
                mPostLoader.huxingshiValue = mHuxingshiValue;
                mPostLoader.areaValue = mAreaValue;
            } else {
                mPostLoader = new PostLoader();
                mPostLoader.categoryId = mCategoryId;
                mPostLoader.subCategoryId = mSubCategoryId;
                mPostLoader.filterVersion = getFilterVersion();
                // Home search jumping into category 14 searches without the tag.
                if (isHomeSearchJump2Subcategory() && mCategoryId == 14) {
                    mPostLoader.secendhandSearchUseTag = false;
                }
                // 传递公司id给loader
                if (mFrom == FROM_COMPANY_JOBS && mCompanyId > -1) {
                    mPostLoader.jobPostId = mJobPostId;
                    mPostLoader.companyId = mCompanyId;
                }
            }
            mPostLoader.addOnDataReadyListener(mOnDataReadyListener);
            mPostLoader.loadData();
            // Adapter and cursor are created only on the first search; later searches rely on
            // onDataReady to switch the cursor to the new cache key.
            if (mCursor == null) {
                mPostListAdapter = new PostListCursorAdapter(this);
                mCursor = mPostListAdapter.updatePostCursor(mPostLoader
                        .getCacheKey());
                mPostListAdapter.setForm(mFrom);
                if (mLatlng != null) {
                    mPostListAdapter.setShowLocation(true);
                }
                mPostListView.setAdapter(mPostListAdapter);
            }
            // Clears posts cached under the "generic_" type on every search, as onDestroy does.
            PostCache.getInstance().deletePostByType("generic_");
        }
        mSearchStarted = true;

        // With the flag, the list and no-data views are hidden behind the loading panel; pull
        // refresh passes false to keep the list visible.
        if (showProgress) {
            hide3Container();
            mLoadingContainer.setVisibility(View.VISIBLE);
            updateLoadingState(LOADING_STATE_POST);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLocalActivityManager != null) {
            // 执行停止事件
            mLocalActivityManager.dispatchStop();
        }

    }

    /**
     * Restores the city's district and street saved in onCreate and stores the city, then releases
     * the banner, caches, cursor and suggestion window; the map activity is destroyed after
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        mCurrentCity.currentDistrictIndex = mCurrentSelectedDistrictId;
        mCurrentCity.currentStreetIndex = mCurrentSelectedStreetId;
        DataCore.saveCurrentCityInfo(getApplicationContext(), mCurrentCity);
        ActionHelper.releaseAction(mBottomActionView);
        PostCache.getInstance().deletePostByType("generic_");
        if (mCursor != null) {
            mCursor.close();
        }
        if (mSuggetionWindow != null) {
            mSuggetionWindow.destory();
        }
        // The image cache is kept when leaving the community map list.
        if (mFrom != FROM_MAPVIEW_XIAOQU) {
            ImageManager.getInstance().cleanLruCache();
        }
        super.onDestroy();
        if (mLocalActivityManager != null) {
            // 执行销毁事件
            mLocalActivityManager.dispatchDestroy(isFinishing());
        }
    }

    /**
     * Back while loading logs a code per entry (8 for catalog and nearby, 9 for home search, 0
     * otherwise), and back with the filter popup open only closes the popup.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLoadingContainer.isShown()) {
                int code = 0;
                switch (mFrom) {
                case FROM_CATALOG:
                    code = 8;
                    break;
                case FROM_HOME_SEARCH:
                    code = 9;
                    break;
                case FROM_NEARBY:
                    code = 8;
                    break;
                default:
                    code = 0;
                    break;
                }

                ClientApplication.getUserTracer().add(38, code + "");
            }
            // 当菜单显示时，返回键优先用于隐藏菜单
            if (mFilterPopup.isShowing()) {
                mFilterPopup.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes fv the current filter set while carrying over the keyword and applied filters of the
     * previous one, then rebuilds the quick filter buttons.
     */
    private void onFilterVersionReady(GJFilterVersion fv) {
        GJFilterVersion oldFilterVersion = mFilterVersion;
        mFilterVersion = fv;
        if (mFilterVersion != null) {
            boolean homeSearchJump2Subcategory = isHomeSearchJump2Subcategory();
            // 首页搜索进入时，显示分类筛选
            if (homeSearchJump2Subcategory) {
                GJFilterVersion.removeFilter("majorScriptIndex",
                        mFilterVersion.getFilters());
                GJFilter filter = new GJFilter();
                filter.setDisplayName(mJumpResponse == null
                        || TextUtils.isEmpty(mJumpResponse.jumpCategoryName) ? "类别"
                        : mJumpResponse.jumpCategoryName);
                filter.setFieldName("majorScriptIndex");
                if (mFilterVersion.getFilters() != null) {
                    mFilterVersion.getFilters().add(0, filter);
                }
            }
            mFilterVersion.fillinEmptyFilter(mSecondhandTag,
                    homeSearchJump2Subcategory);
            // Nearby paths with a location keep the keyword that fv already holds; other paths
            // take the old keyword, or mSearchWord when there was no previous set.
            if ((mFrom == FROM_NEARBY || mFrom == FROM_NEARBY_SEARCH || mFrom == FROM_FANG5_MAPVIEW)
                    && !TextUtils.isEmpty(mLatlng)) {
            } else if (oldFilterVersion != null) {
                mFilterVersion.keyword = oldFilterVersion.keyword;
            } else {
                mFilterVersion.keyword = mSearchWord;
            }
            // 沿用之前已应用的筛选条件
            if (oldFilterVersion != null) {
                mFilterVersion.appliedFilterVersion = oldFilterVersion.appliedFilterVersion;
            }
            // 把选中的数据重新填写到filterversion，不能只使用历史记录
            if (mFilterVersion.appliedFilterVersion == null) {
                mFilterVersion.appliedFilterVersion = getFilterVersion();
            }
            mFilterVersion.createSelectedIndexes();
            // 填充快速筛选区
            inflateQuickFilters();
            updateQuickFilterValues();
        }
    }

    /**
     * Opens the full filter screen with the current filter set, keyword and tag passed as DataCore
     * keys; its result comes back as REQUEST_CODE_FILTER.
     */
    private void openFilterActivity() {
        Intent intent = new Intent(PostTitleListActivity.this,
                FilterActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID, mCategoryId);
        intent.putExtra(EXTRA_SUBCATEGORY_ID, mSubCategoryId);
        intent.putExtra("extra_category_name", mSubCategoryName);
        if (mFilterVersion != null) {
            if (mCategoryId == 14 && mSecondhandTag != null) {
                mFilterVersion.appliedFilterVersion.baseTagForSecondHand = mSecondhandTag
                        .getId();
            }
            // 存储搜索的keyword到filterversion
            mFilterVersion.keyword = mSearchWord;
            String key = DataCore.creatKey();
            DataCore.put(key, mFilterVersion);
            intent.putExtra("extra_filter_version", key);
        }
        intent.putExtra(EXTRA_FROM, mFrom);

        if (mSecondhandTag != null) {
            String tagkey = DataCore.creatKey();
            DataCore.put(tagkey, mSecondhandTag);
            intent.putExtra(EXTRA_TAG, tagkey);
        }
        intent.putExtra("extra_open_anim_in",
                R.anim.activity_push_up_in);
        startActivityForResult(intent, REQUEST_CODE_FILTER);
    }

    /**
     * Uses the stored filter set when one exists and asks DataCore for one background update check
     * per category pair per process; otherwise fetches it from the server, and the reply goes
     * through mRequestFilterHandler to onFilterVersionReady.
     */
    private void requestFilter() {
        GJFilterVersion fv = GJFilterVersion.read(this, mCategoryId,
                mSubCategoryId);
        if (fv != null) {
            onFilterVersionReady(fv);
            // Check key is category * 1000 plus the subcategory, with -1000 counted as 0: category
            // 7 with subcategory 3 gives 7003, and category 14 with no subcategory gives 14000.
            int cat = mCategoryId * 1000 + (mSubCategoryId == -1000 ? 0 : mSubCategoryId);
            if(!filterChecked.contains(cat)) {
                DataCore.startCheckGJFilterVersion(this, mCategoryId,
                        mSubCategoryId, mFilterVersion, mCurrentCity);
                filterChecked.add(cat);
            }
        } else {
            // Without a subcategory only the fast common filters of the category are requested.
            if (mSubCategoryId == -1000) {
                ServiceClientLife.getInstance()
                        .issueGetFastCommonFilterRequest(mCategoryId, null,
                                mRequestFilterHandler);
            } else {
                ServiceClientLife.getInstance()
                        .issueUserMajorCategoryFilterRequest(this,
                                mRequestFilterHandler, mCategoryId,
                                mSubCategoryId, mCurrentCity);
            }
        }
    }

    /**
     * Parses the filter reply and stores it to file for the next requestFilter, replacing userData
     * with the parsed set or null; onComplete then applies it unless the activity is finishing.
     */
    private RequestHandler mRequestFilterHandler = new RequestHandler() {

        @Override
        public void onHttpComplete(RequestEntry requestEntry) {
            if (requestEntry.statusCode == 0 && requestEntry.userData != null) {
                InputStream is = (InputStream) requestEntry.userData;
                GJFilterVersion fv = GJParser4Json.parseGJFilterVersion(is);
                if (fv != null) {
                    fv.saveToFile(PostTitleListActivity.this, mCategoryId,
                            mSubCategoryId);
                }
                requestEntry.userData = fv;
            }
            super.onHttpComplete(requestEntry);
        }

        @Override
        public void onComplete(RequestEntry requestEntry) {
            if (isFinishing()) {
                return;
            }
            Object object = requestEntry.userData;
            if (object instanceof GJFilterVersion) {
                onFilterVersionReady((GJFilterVersion) object);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:
            ClientApplication.getUserTracer().add(327);
            searchPost(true);
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the applied filter set the loader should use; it is the stored object itself, so the
     * keyword and latlng changes below are made on mFilterVersion's applied set when one exists.
     */
    private GJFilterVersion getFilterVersion() {
        GJFilterVersion fv;
        if (mFrom == FROM_FILTER_HISTORY || mFrom == FROM_ACTION) {
            fv = mFilterVersion.appliedFilterVersion;
        } else {
            if (mFilterVersion == null
                    || mFilterVersion.appliedFilterVersion == null) {
                // Without applied filters a new set is built holding only the city's selected
                // district, and its street when one is selected.
                fv = new GJFilterVersion();
                if (mCurrentCity.currentDistrictIndex > -1) {
                    GJFilter filter = new GJFilter();
                    filter.setFieldName("district_id");
                    DistrictInfor districtInfo = mCurrentCity.districtList
                            .get(mCurrentCity.currentDistrictIndex);
                    StreetInfor streetInfor = null;
                    if (mCurrentCity.currentStreetIndex > -1) {
                        streetInfor = districtInfo.streetList
                                .get(mCurrentCity.currentStreetIndex);
                    }
                    filter = GJFilter.createSelectedDistrictFilter(filter,
                            districtInfo, streetInfor);
                    fv.addFilter(filter);
                }

            } else {
                fv = mFilterVersion.appliedFilterVersion;
            }
            if (mCategoryId == 14 && mSecondhandTag != null) {
                fv.baseTagForSecondHand = mSecondhandTag.getId();
            }
            fv.keyword = mSearchWord;
            // Nearby paths with a location add a latlng filter once; for example mLatlng "A" gives
            // the value "A,3000".
            if ((mFrom == FROM_NEARBY || mFrom == FROM_NEARBY_SEARCH || mFrom == FROM_FANG5_MAPVIEW)
                    && !TextUtils.isEmpty(mLatlng)) {
                // Latlng&distance参数过滤
                if (GJFilterVersion.findFilter("latlng", fv.getFilters()) == null) {
                    GJFilterItem item = new GJFilterItem();
                    item.setValue(mLatlng + ",3000");
                    GJFilter filter = new GJFilter();
                    filter.setFieldName("latlng");
                    filter.setDisplayName("坐标");
                    filter.setCurValue(item);
                    fv.addFilter(filter);
                }

            }
        }
        return fv;
    }

    /**
     * Shows the static banner unless the activity is finishing; the last argument is true only
     * while the activity is not paused.
     */
    private void showAction() {
        if (!isFinishing() && actionResponse != null) {
            if (!mActivityPaused) {
                mBottomActionView.setContent(mBottomActionContainer,
                        actionResponse.bottomEntities, true);
            } else {
                mBottomActionView.setContent(mBottomActionContainer,
                        actionResponse.bottomEntities, false);
            }
        }

    }

    /**
     * Stores the reply in the static field so later lists can reuse it, and shows it 500 ms later
     * through the list's message queue.
     */
    private OnActionDataListener onActionDataListener = new OnActionDataListener() {
        @Override
        public void onDataLoadCompleted(ActionResponse entity) {
            actionResponse = entity;
            mPostListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAction();
                }
            }, 500);
        }
    };
    /**
     * Banners that need login open the login screen first; other taps mark the click so onResume
     * reloads the banner, then open the banner's target.
     */
    private OnActionClickListener onActionClickListener = new OnActionClickListener() {
        @Override
        public void onClick(ActionEntity actionEntity) {
            if (actionEntity == null) {
                return;
            }
            if ((actionEntity.login == 1)
                    && LoginHelper.isLogin(ClientApplication.getContext()) == false) {
                Intent intent = new Intent(PostTitleListActivity.this,
                        GJLifeLoginActivity.class);
                startActivityForResult(intent, 8738);
            } else {
                isClickAction = true;
                ActionHelper.gotoAction(PostTitleListActivity.this,
                        actionEntity);
            }

        }
    };

    /**
     * Rebuilds the quick filter bar: up to three buttons for filters whose value type is not 3,
     * each followed by a 2 px divider, then a trailing button that opens the full filter screen.
     * mBlockSearchPosts stays true until 200 ms after, so selections made while building do not
     * start searches.
     */
    private void inflateQuickFilters() {

        mBlockSearchPosts = true;
        Vector<GJFilter> vFilters = mFilterVersion.getFilters();
        if (vFilters != null && vFilters.size() > 0) {
            mQuickFilterContainer.setVisibility(View.VISIBLE);
            mQuickFilterContainer.removeAllViews();
            mFilterPopupHandlers.clear();

            // Ensures an applied set exists, since the handlers write choices into it.
            if (mFilterVersion.appliedFilterVersion == null) {
                mFilterVersion.appliedFilterVersion = new GJFilterVersion();
                mFilterVersion.appliedFilterVersion
                        .setFilters(new Vector<GJFilter>());
            }
            // 最多显示3个快捷筛选按钮
            int inFlatOneCount = 0;
            GJFilter lantLng = mFilterVersion.getLatlngFilter(mLatlng);

            int size = vFilters.size();
            for (int i = 0; i < size && inFlatOneCount < 3; i++) {

                // 附近进入时，用距离筛选替换区域筛选
                if (((mFrom == FROM_NEARBY || mFrom == FROM_FANG5_MAPVIEW)
                        && vFilters.get(i).getFieldName()
                                .equals("district_id"))) {
                    vFilters.remove(i);
                    vFilters.insertElementAt(lantLng, i);
                }
                GJFilter filter = vFilters.get(i);
                if (filter.getValueType() == 3) {
                    continue;
                } else {
                    ++inFlatOneCount;
                }

                // 当前按钮是否由下拉类似的简单列表切换出来的分类查询，可扩展
                boolean homeSearchJump2Subcategory = isHomeSearchJump2Subcategory();

                // Region button: its popup shows the current city's districts and streets two
                // levels deep.
                if (filter.getFieldName().equals("district_id")) {

                    final View view = LayoutInflater.from(this)
                            .inflate(R.layout.item_filter_button,
                                    mQuickFilterContainer, false);
                    TextView btn = (TextView) view.findViewById(R.id.txt1);
                    btn.setText(filter.getDisplayName());
                    view.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    mGeographyPickButton = (TextView) view
                            .findViewById(R.id.txt1);
                    final FilterPopupHandler listener = new FilterPopupHandler(
                            btn, filter);
                    btn.setTag(listener);

                    // 选择根元素
                    listener.setRootData(mCurrentCity);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 适当的拦截
                            long nowTime = SystemClock.elapsedRealtime();
                            // A tap on the button whose popup closed less than 500 ms ago is
                            // ignored, so the touch that closed the popup does not reopen it; taps
                            // on other buttons always go through.
                            if (view != mFilterPopup.getAnchor()) {

                            } else if (nowTime
                                    - mFilterPopup.getLastDismissTime() > 500) {

                            } else {
                                return;
                            }
                            mFilterPopup.setOnNodeSelectedListener(listener);
                            mFilterPopup.setData(listener.getRootData(), 2);
                            mFilterPopup.setSelectedNode(listener
                                    .getLastSelected());
                            mFilterPopup.showBelow(view);
                        }
                    });
                    view.setTag(filter);
                    mFilterPopupHandlers.add(listener);
                    mQuickFilterContainer.addView(view);
                } else if (mCategoryId == 14 && !homeSearchJump2Subcategory
                        && filter.getFieldName().equals("majorScriptIndex")) {
                    final View view = LayoutInflater.from(this)
                            .inflate(R.layout.item_filter_button,
                                    mQuickFilterContainer, false);
                    TextView btn = (TextView) view.findViewById(R.id.txt1);
                    btn.setText(filter.getDisplayName());
                    view.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    mSecondHandTagPickButton = (TextView) view
                            .findViewById(R.id.txt1);

                    final FilterPopupHandler listener = new FilterPopupHandler(
                            btn, filter);
                    btn.setTag(listener);
                    mFilterPopupHandlers.add(listener);

                    // 选择根元素
                    TreeListAdapter.TreeNode root = null;
                    if (mSecondhandTag instanceof TreeListAdapter.TreeNode) {
                        if (mSecondhandTag.getCurrentItem() == null) {
                            root = (TreeListAdapter.TreeNode) mSecondhandTag;
                        } else {
                            root = mSecondhandTag.getCurrentItem();
                        }
                    }
                    if (root == null) {
                        SecondhandTagResult tag = DataCore
                                .getSecondHandTagFromCacheOrFile();
                        if (tag != null) {
                            root = tag.getFirstTag();
                        } else {
                            GetSecondHandTagWorker.getWorker().startWork(
                                    new LazyWoker.OnCompleteWorkListener() {
                                        @Override
                                        public void onComplete(Object result) {
                                            SecondhandTagResult tag = (SecondhandTagResult) result;
                                            if (tag != null) {
                                                listener.setRootData(tag
                                                        .getFirstTag());
                                            }
                                        }
                                    });
                        }
                    }
                    // The root captured here is fixed at build time; when it was null, each tap
                    // tries the cache again and, failing that, shows the popup in a loading state
                    // while the tags load.
                    final TreeListAdapter.TreeNode rootNode = root;
                    listener.setRootData(root);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 适当的拦截
                            long nowTime = SystemClock.elapsedRealtime();
                            if (view != mFilterPopup.getAnchor()) {

                            } else if (nowTime
                                    - mFilterPopup.getLastDismissTime() > 500) {

                            } else {
                                return;
                            }
                            mFilterPopup.setOnNodeSelectedListener(listener);
                            if (rootNode == null) {
                                SecondhandTagResult tag = DataCore
                                        .getSecondHandTagFromCacheOrFile();
                                if (tag == null) {
                                    mFilterPopup.showBelow(view);
                                    mFilterPopup.showLoading();
                                    GetSecondHandTagWorker
                                            .getWorker()
                                            .startWork(
                                                    new LazyWoker.OnCompleteWorkListener() {
                                                        @Override
                                                        public void onComplete(
                                                                final Object result) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    SecondhandTagResult tag = (SecondhandTagResult) result;
                                                                    // A missing result or empty version closes the popup
                                                                    // with an error; otherwise the loaded tree fills the
                                                                    // open popup.
                                                                    if (tag == null
                                                                            || TextUtils.isEmpty(tag
                                                                                    .getVersion())) {
                                                                        mFilterPopup
                                                                                .dismiss();
                                                                        showAlertDialog("获取二手标签失败，请稍后再试");
                                                                    } else {
                                                                        listener.setRootData(tag
                                                                                .getFirstTag());
                                                                        mFilterPopup
                                                                                .setData(listener
                                                                                        .getRootData(),
                                                                                        2);
                                                                        mFilterPopup
                                                                                .setSelectedNode(listener
                                                                                        .getLastSelected());
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                } else {
                                    listener.setRootData(tag.getFirstTag());
                                    mFilterPopup.setData(listener.getRootData(),
                                            2);
                                    mFilterPopup.setSelectedNode(listener
                                            .getLastSelected());
                                    mFilterPopup.showBelow(view);
                                }
                            } else {

                                // A top-level tag, level "0", or no tag shows two levels; a deeper
                                // tag shows one.
                                int depth = 2;
                                if (mSecondhandTag == null) {

                                } else if (mSecondhandTag.getLevel().equals("0")) {
                                    depth = 2;
                                } else {
                                    depth = 1;
                                }

                                mFilterPopup.setData(listener.getRootData(),
                                        depth);
                                mFilterPopup.setSelectedNode(listener
                                        .getLastSelected());
                                mFilterPopup.showBelow(view);
                            }
                        }
                    });
                    view.setTag(filter);
                    mQuickFilterContainer.addView(view);
                } else {
                    // Other filters get a one-level popup whose children wrap each filter item.
                    final View view = LayoutInflater.from(this)
                            .inflate(R.layout.item_filter_button,
                                    mQuickFilterContainer, false);
                    TextView btn = (TextView) view.findViewById(R.id.txt1);
                    btn.setText(filter.getDisplayName());
                    view.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    ArrayList<TreeListAdapter.TreeNode> children = new ArrayList<TreeListAdapter.TreeNode>();
                    Vector<GJFilterItem> items = filter.getFilterItems();
                    if (items != null) {
                        for (GJFilterItem item : items) {
                            children.add(new TreeListAdapter.SimpleNode(item
                                    .getName(), null, null, item));
                        }
                    }
                    final TreeListAdapter.TreeNode root = new TreeListAdapter.SimpleNode(
                            null, null, children, null);
                    final FilterPopupHandler listener = new FilterPopupHandler(btn,
                            filter);

                    /* 初始化显示分类 */
                    if (filter.getFieldName().equals("majorScriptIndex")) {
                        GJFilterItem filterItem = filter
                                .findFilterItemByValue(String
                                        .valueOf(mSubCategoryId));
                        if (filterItem != null) {
                            String curValue = filterItem.getName();
                            for (int pos = 0; pos < children.size(); pos++) {
                                TreeListAdapter.TreeNode simple = children.get(pos);
                                if (simple.getText().equals(curValue)) {
                                    mBlockSearchPosts = true;
                                    listener.onNodeSelected(simple, pos);
                                    if (mFilterVersion != null && mFilterVersion.appliedFilterVersion != null) {
                                        mFilterVersion.appliedFilterVersion.currentSelectedIndexes
                                        .put(filter.getFieldName(),
                                                String.valueOf(pos));
                                    }
                                    mBlockSearchPosts = false;
                                    break;
                                }
                            }
                        }
                    }
                    listener.setRootData(root);
                    btn.setTag(listener);
                    mFilterPopupHandlers.add(listener);
                    final GJFilter clickedFilter = filter;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 适当的拦截
                            long nowTime = SystemClock.elapsedRealtime();
                            if (view != mFilterPopup.getAnchor()) {

                            } else if (nowTime
                                    - mFilterPopup.getLastDismissTime() > 500) {

                            } else {
                                return;
                            }

                            mFilterPopup.setOnNodeSelectedListener(listener);

                            // With no choice yet, the distance filter preselects its third item,
                            // index 2.
                            if (clickedFilter.getFieldName().equals("latlng")) {
                                if (listener.getLastSelected() == null) {
                                    listener.setLastSelected(root
                                            .getChildren().get(2));
                                }
                            }

                            mFilterPopup.setData(listener.getRootData(), 1);

                            mFilterPopup.setSelectedNode(listener
                                    .getLastSelected());
                            mFilterPopup.showBelow(view);
                        }
                    });
                    view.setTag(filter);

                    mQuickFilterContainer.addView(view);
                }

                ImageView line = new ImageView(this);
                line.setBackgroundResource(R.drawable.divider_vertical);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        2, ViewGroup.LayoutParams.WRAP_CONTENT);
                line.setLayoutParams(lp);
                mQuickFilterContainer.addView(line);
            }

            // Trailing button with weight 0 that shows its second text and opens the full filter
            // screen.
            View view = LayoutInflater.from(this).inflate(
                    R.layout.item_filter_button, mQuickFilterContainer, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0));
            view.findViewById(R.id.txt1).setVisibility(View.GONE);
            view.findViewById(R.id.txt2).setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFilterActivity();
                    if (mFrom == PostTitleListActivity.FROM_CATALOG
                            || mFrom == PostTitleListActivity.FROM_SECENDHAND) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        GJCategroyVersion cat = DataCore.findCategory(
                                DataCore.getLastCategoriesVersion(),
                                mCategoryId);
                        params.put("大类名称",
                                cat == null ? "" : cat.getCatagroyName());
                        params.put("\u5c0f\u7c7b\u540d\u79f0", mSubCategoryName);
                    }
                }
            });
            mQuickFilterContainer.addView(view);
        }
        mQuickFilterContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBlockSearchPosts = false;
            }
        }, 200);
    }

    private boolean mBlockSearchPosts;

    /**
     * Writes the current choices onto the quick buttons, blocking searches until 200 ms later
     * because a spinner selection can fire a filter change.
     */
    private void updateQuickFilterValues() {
        mBlockSearchPosts = true;

        for (int i = 0; i < mQuickFilterContainer.getChildCount(); i++) {
            View child = mQuickFilterContainer.getChildAt(i);
            if (!(child.getTag() instanceof GJFilter)) {
                continue;
            }
            int selecteIndex = 0;
            if (child instanceof LinearLayout) {
                GJFilter filter = (GJFilter) child.getTag();
                TextView btn = (TextView) child.findViewById(R.id.txt1);
                // Region text comes from the city's indexes: the street name, else the district
                // name, else the fixed label when the district index is -1.
                if (filter.getFieldName().equals("district_id")) {
                    if (mCurrentCity.currentDistrictIndex != -1) {
                        if (mCurrentCity.currentStreetIndex != -1) {
                            btn.setText(mCurrentCity.districtList
                                    .get(mCurrentCity.currentDistrictIndex).streetList
                                    .get(mCurrentCity.currentStreetIndex).streetName);
                        } else {
                            btn.setText(mCurrentCity.districtList
                                    .get(mCurrentCity.currentDistrictIndex).districtName);
                        }
                    } else {
                        btn.setText("区域");
                    }
                } else if (mCategoryId == 14
                        && filter.getFieldName().equals("majorScriptIndex")) {
                    GJFilter targetFilter = GJFilterVersion.findFilter(
                            "majorScriptIndex", mFilterVersion.appliedFilterVersion.getFilters());
                    if (targetFilter != null && targetFilter.getCurValue() != null && !TextUtils.isEmpty(targetFilter.getCurValue().getName())) {
                        btn.setText(targetFilter.getCurValue().getName());
                    } else if(mFrom == PostTitleListActivity.FROM_HOME_SEARCH) {
                        if (TextUtils.isEmpty(btn.getText().toString())) {
                            btn.setText(targetFilter != null ? targetFilter.getDisplayName() : "物品");
                        }
                    } else {
                        btn.setText(targetFilter != null ? targetFilter.getDisplayName() : "物品");
                    }
                } else {
                    // For other filters the stored index is parsed with 0 as fallback; for example
                    // "2" shows item 2's name, and a name equal to "不限" shows the filter's own
                    // name. Only -1 falls back to the filter name.
                    String selectedValue = GJFilterVersion.getSelectedIndex(
                            filter, mFilterVersion.appliedFilterVersion,
                            GJFilterVersion.TYPE_SPINEER_OTHER);
                    selecteIndex = StringUtil.parseInt(selectedValue, 0);
                    if (selecteIndex != -1) {
                        GJFilterItem filterItem = (GJFilterItem) filter.getFilterItems().get(
                                selecteIndex);
                        String curValue = filterItem.getName();
                        if (curValue.equals("不限")) {
                            curValue = filter.getDisplayName();
                        }
                        btn.setText(curValue);
                    } else {
                        // Under home search an empty category button gets the filter name, while
                        // text already there is kept.
                        if (filter.getFieldName().equals(
                                "majorScriptIndex") && mFrom == PostTitleListActivity.FROM_HOME_SEARCH) {
                            if (TextUtils.isEmpty(btn.getText().toString())) {
                                btn.setText(filter.getDisplayName());
                            }
                        } else {
                            btn.setText(filter.getDisplayName());
                        }
                    }
                }
            } else if (child instanceof Spinner) {
                Spinner spinner = (Spinner) child;
                GJFilter filter = (GJFilter) child.getTag();
                String selectedValue = GJFilterVersion.getSelectedIndex(filter,
                        mFilterVersion.appliedFilterVersion,
                        GJFilterVersion.TYPE_SPINEER_OTHER);
                selecteIndex = StringUtil.parseInt(selectedValue, 0);
                if (selecteIndex != -1) {
                    spinner.setSelection(selecteIndex);
                } else {
                    spinner.setSelection(filter.getFieldName().equals(
                            "latlng") ? 2 : 0);
                }

            }
        }
        mQuickFilterContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBlockSearchPosts = false;
            }
        }, 200);
    }

    /**
     * 按筛选页返回的选中对象，恢复快速筛选按钮的选中项
     */
    private void updateFilterSelectedItem(
            HashMap<String, Object> selectedObjectMap) {
        // Restores each popup's last selection from the map returned by the filter screen: a
        // String value is matched against the root's children by text, and a tree node value is
        // taken as it is.
        for (int i = 0; i < mQuickFilterContainer.getChildCount(); i++) {
            View child = mQuickFilterContainer.getChildAt(i);
            if (!(child.getTag() instanceof GJFilter)) {
                continue;
            }
            GJFilter filter = (GJFilter) child.getTag();

            if (child instanceof LinearLayout) {
                TextView btn = (TextView) child.findViewById(R.id.txt1);
                FilterPopupHandler handler = (FilterPopupHandler) btn.getTag();
                TreeListAdapter.TreeNode root = handler.getRootData();
                Object fieldValue = selectedObjectMap.get(filter.getFieldName());
                if (fieldValue == null || root == null
                        || root.getChildren() == null) {
                } else if (fieldValue instanceof String) {
                    Iterator<TreeListAdapter.TreeNode> iterator = root.getChildren().iterator();
                    while (iterator.hasNext()) {
                        TreeListAdapter.TreeNode node = iterator.next();
                        if (node.getText().equals(fieldValue)) {
                            handler.setLastSelected(node);
                            break;
                        }
                    }

                } else if (fieldValue instanceof TreeListAdapter.TreeNode) {
                    handler.setLastSelected((TreeListAdapter.TreeNode) fieldValue);
                }
            }
        }
    }

    /**
     * Copies the chosen item into the applied filter of the same field, creating that filter when
     * missing, records the index and searches unless blocked. An item value of "-1" clears the
     * filter.
     */
    private void onFilterChanged(GJFilter filter, int selectedIndex,
            String selectedItemName) {
        GJFilter targetFilter = GJFilterVersion.findFilter(
                filter.getFieldName(), mFilterVersion.appliedFilterVersion.getFilters());
        if (targetFilter == null) {
            targetFilter = new GJFilter();
            targetFilter.setDisplayName(filter.getDisplayName());
            targetFilter.setFieldName(filter.getFieldName());
            targetFilter.setValueType(filter.getValueType());
            mFilterVersion.appliedFilterVersion.getFilters()
                    .add(targetFilter);
        }
        GJFilterItem selectedItem = filter
                .findFilterItemByName(selectedItemName);
        if (!selectedItem.getValue().equals("-1")) {
            targetFilter.setCurValue(selectedItem);
        } else {
            targetFilter.setCurValue(null);
        }

        // The index recorded here is what updateQuickFilterValues reads back later.
        mFilterVersion.appliedFilterVersion.currentSelectedIndexes.put(
                filter.getFieldName(), String.valueOf(selectedIndex));

        if (!mBlockSearchPosts) {
            searchPost(true);
        }

        GJCategroyVersion cat = DataCore.findCategory(
                DataCore.getLastCategoriesVersion(), mCategoryId);
        if (mFrom == FROM_HOME_SEARCH) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("大类名", cat == null ? "" : cat.getCatagroyName());
            params.put("所点的筛选条件", filter.getDisplayName());
            Utils.addUmengEventForGanji(this, "bn_search_filter", params);
        }
        if ((mFrom == FROM_NEARBY || mFrom == FROM_FANG5_MAPVIEW)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("大类名称", cat == null ? "" : cat.getCatagroyName());
            params.put("\u5c0f\u7c7b\u540d\u79f0", mSubCategoryName);
            params.put("距离值", selectedItemName);
            Utils.addUmengEventForGanji(this, "bn_nearby_distance", params);
        }
        addUmengFilterChangedLog(filter.getDisplayName());
    }

    /**
     * Same update as the other overload, used by the tag button, but it records no selected index.
     */
    private void onFilterChanged(GJFilter filter, GJFilterItem selectedItem) {
        GJFilter targetFilter = GJFilterVersion.findFilter(
                filter.getFieldName(), mFilterVersion.appliedFilterVersion.getFilters());
        if (targetFilter == null) {
            targetFilter = new GJFilter();
            targetFilter.setDisplayName(filter.getDisplayName());
            targetFilter.setFieldName(filter.getFieldName());
            targetFilter.setValueType(filter.getValueType());
            mFilterVersion.appliedFilterVersion.getFilters().add(targetFilter);
        }
        if (!selectedItem.getValue().equals("-1")) {
            targetFilter.setCurValue(selectedItem);
        } else {
            targetFilter.setCurValue(null);
        }
        if (!mBlockSearchPosts) {
            searchPost(true);
        }
        if (mFrom == PostTitleListActivity.FROM_HOME_SEARCH) {
            HashMap<String, String> params = new HashMap<String, String>();
            GJCategroyVersion cat = DataCore.findCategory(
                    DataCore.getLastCategoriesVersion(), mCategoryId);
            params.put("大类名", cat == null ? "" : cat.getCatagroyName());
            params.put("所点的筛选条件", filter.getDisplayName());
            Utils.addUmengEventForGanji(this, "bn_search_filter", params);
        }
        addUmengFilterChangedLog(filter.getDisplayName());
    }

    /**
     * Maps the display mode to a yes or no for thumbnails: 1 is text only, 2 always shows images,
     * 0 asks NetworkUtils whether the connection is fast, and any other mode gives false.
     */
    private boolean canShowImageThumb() {
        boolean canShowImage = false;
        int mode = PostDisplaySettings.getDisplayMode();
        switch (mode) {
        case 1: // 仅文字
            canShowImage = false;
            break;
        case 0: { // 按网络情况自动
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            int mobNetType = manager.getNetworkType();
            NetworkUtils.NetworkConnectType netType = NetworkUtils
                    .getNetworkConnectType(getApplicationContext());
            canShowImage = NetworkUtils.isConnectionFast(
                    getApplicationContext(), netType, mobNetType);
            break;
        }
        case 2: // 显示图片
            canShowImage = true;
            break;
        }
        return canShowImage;
    }

    /**
     * True only for the home search entry, where the category is chosen by a filter button.
     */
    private boolean isHomeSearchJump2Subcategory() {
        return mFrom == PostTitleListActivity.FROM_HOME_SEARCH;
    }

    /**
     * Last jump reply; onFilterVersionReady names the home search category filter after it.
     */
    private WebSearchQueryIRResponse mJumpResponse;

    /**
     * Asks the server where the keyword belongs. A confirmed jump sets the ids and starts the
     * search and filter request; otherwise the reply's counts, or a separate summary request, pick
     * the category.
     */
    private void searchForJump() {
        mJumpResponse = null;
        ServiceClientLife.getInstance().issueGetWebSearchQueryIRRequest(
                mSearchWord, new RequestHandler() {
                    @Override
                    public void onComplete(RequestEntry requestEntry) {
                        hide3Container();
                        if (requestEntry.statusCode == 0
                                && requestEntry.userData != null) {
                            InputStream inputString = (InputStream) requestEntry.userData;
                            String source = StreamUtil
                                    .getStringFromInputStream(inputString);
                            WebSearchQueryIRResponse rsp = GJParser4Json
                                    .parseWebSearchQueryIRResponse(source);
                            mJumpResponse = rsp;
                            if (rsp != null) {
                                boolean jumped = false;
                                // IR建议跳转
                                if (rsp.jump) {
                                    // A subcategory jump needs that subcategory to exist, and only
                                    // then is the keyword cleared; otherwise the top category is
                                    // used with subcategory -1000 when it can be listed, and the
                                    // keyword is kept.
                                    if (rsp.jumpCategoryId > 0) {
                                        GJCategroyVersion cat = null;
                                        if (rsp.jumpSubcategoryId > 0) {
                                            if (DataCore
                                                    .categoryExist(
                                                            rsp.jumpCategoryId,
                                                            rsp.jumpSubcategoryId,
                                                            true)) {
                                                jumped = true;
                                                mSearchWord = "";
                                                // resetSearch runs before the ids are assigned
                                                // because for home search it sets them back to -1
                                                // and -1000.
                                                resetSearch();
                                                mCategoryId = rsp.jumpCategoryId;
                                                mSubCategoryId = rsp.jumpSubcategoryId;
                                                searchPost(true);
                                                requestFilter();
                                            } else {
                                                cat = DataCore
                                                        .findCanListCategory(
                                                                DataCore.getLastCategoriesVersion(),
                                                                rsp.jumpCategoryId,
                                                                true);
                                                if (cat != null) {
                                                    jumped = true;
                                                    resetSearch();
                                                    mCategoryId = rsp.jumpCategoryId;
                                                    mSubCategoryId = -1000;
                                                    searchPost(true);
                                                    requestFilter();
                                                }
                                            }
                                        } else {
                                            cat = DataCore
                                                    .findCanListCategory(
                                                            DataCore.getLastCategoriesVersion(),
                                                            rsp.jumpCategoryId,
                                                            true);
                                            if (cat != null) {
                                                jumped = true;
                                                resetSearch();
                                                mCategoryId = rsp.jumpCategoryId;
                                                mSubCategoryId = -1000;
                                                searchPost(true);
                                                requestFilter();
                                            }
                                        }
                                    }
                                }
                                if (!jumped) {
                                    if (rsp.webSearchCounts != null) {
                                        onSummarySearchComplete(rsp.webSearchCounts);
                                    } else {
                                        mLoadingContainer
                                                .setVisibility(View.VISIBLE);
                                        updateLoadingState(LOADING_STATE_POST);
                                        searchForSummary();
                                    }
                                }
                            } else {
                                // A reply that cannot be parsed shows no-data without retry; a
                                // failed request shows retry.
                                updateNodataViewState(NODATA_STATE_NOPOST_NORETRY_NORSS);
                            }
                        } else {
                            updateNodataViewState(NODATA_STATE_NOPOST_RETRY);
                        }
                    }
                });
    }

    /**
     * One-shot flag: the next text change skips the suggestion request and clears the flag.
     */
    private boolean mBlockGetSuggetion;

    /**
     * Requests post counts per category for mSearchWord in the current city and passes them to
     * onSummarySearchComplete; a failed request shows the retry panel.
     */
    private void searchForSummary() {
        ServiceClientLife.getInstance().issueUserGetCategorySummaryRequest(
                this, new RequestHandler() {
                    @Override
                    public void onComplete(RequestEntry requestEntry) {
                        hide3Container();
                        if (requestEntry.statusCode == 0
                                && requestEntry.userData != null) {
                            InputStream inputString = (InputStream) requestEntry.userData;
                            String source = StreamUtil
                                    .getStringFromInputStream(inputString);
                            Vector<GJCategorySummary> summaryVector = GJParser4Json
                                    .parseGJCategorySummary(source);
                            onSummarySearchComplete(summaryVector);
                        } else {
                            updateNodataViewState(NODATA_STATE_NOPOST_RETRY);
                        }
                    }
                }, mCategoryId, mCurrentCity, mSearchWord, 0,
                DeviceUtil.getUUID());
    }

    /**
     * Keeps only categories with posts for the category picker, then searches in the first summary
     * entry, refined by pickSubcategory, and requests its filters. When no category has posts the
     * no-data view is shown without retry.
     */
    private void onSummarySearchComplete(
            Vector<GJCategorySummary> summaryVector) {
        // 展示summary view
        if (summaryVector != null && !summaryVector.isEmpty()) {
            mSearchSummaryList = new Vector<GJCategorySummary>();
            for (GJCategorySummary s : summaryVector) {
                //只显示结果不为空的大类
                if (s.getPostAmount() > 0) {
                    mSearchSummaryList.add(s);
                }
            }

            if (mSearchSummaryList.size() > 0) {
                resetSearch();
                GJCategorySummary summary = summaryVector.get(0);
                mCategoryId = summary.getCategoryId();
                mSubCategoryId = -1000;
                if (summary.subCountList != null
                        && summary.subCountList.size() > 0) {
                    GJCategorySummary.SubCategorySummary subSummary = pickSubcategory(summary.subCountList);
                    if (subSummary != null) {
                        mCategoryId = subSummary.categoryId;
                        mSubCategoryId = subSummary.subcategoryId;
                    }
                }
                searchPost(true);
                requestFilter();
                mSearchGotSummary = true;
                if (!mSuggetionWindow.isShowing()) {
                    mTitleBarSearchButton.setVisibility(View.GONE);
                    mTitleBarCategoryButton.setVisibility(View.VISIBLE);
                }
            } else {
                updateNodataViewState(NODATA_STATE_NOPOST_NORETRY_NORSS);
            }
        } else {
            updateNodataViewState(NODATA_STATE_NOPOST_NORETRY_NORSS);
        }
    }

    /**
     * Walks the list in order: the first subcategory with at least 50 posts that exists locally is
     * chosen, but any entry under 50 met first ends the walk with no choice. For counts 120 (not
     * found) then 80 (found) it picks the second; for counts 40 then 900 it picks none.
     */
    private GJCategorySummary.SubCategorySummary pickSubcategory(
            ArrayList<GJCategorySummary.SubCategorySummary> subCountList) {
        GJCategorySummary.SubCategorySummary ret = null;
        for (GJCategorySummary.SubCategorySummary s : subCountList) {
            // 帖子数不足50时不选小类
            if (s.count < 50) {
                ret = null;
                break;
            } else if (DataCore.categoryExist(s.categoryId, s.subcategoryId,
                    true)) {
                ret = s;
                break;
            }
        }
        return ret;
    }

    /**
     * Creates the suggestion window and wires the search box: text changes fetch suggestions and
     * toggle the clear button, and the keyboard search or enter key acts like the search button.
     */
    private void prepareSuggestionWindow() {
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mSuggetionWindow = new SuggestionPopupWindow(
                findViewById(R.id.titlebar), mSearchBox, mFromActivty);
        mSuggetionWindow.setSuggestionListener(mSuggestionListener);
        mSuggetionWindow.setCatagoryId(mCategoryId);
        mSuggetionWindow.subCategoryId = mSubCategoryId;
        mSuggetionWindow.from = mFrom;
        mSuggestionAnimationTime = getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        final View clearTextBtn = findViewById(R.id.clear_btn);
        if (clearTextBtn != null) {
            clearTextBtn.setVisibility(View.GONE);
            clearTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSuggetionWindow.show();
                    mSearchBox.setText("");
                    mShowInputMethod.run();
                }
            });
        }
        mSearchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text.
                clearTextBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (mBlockGetSuggetion) {
                    mBlockGetSuggetion = false;
                } else {
                    mSuggetionWindow.startGetSuggestion(s.toString());
                }
            }
        });
        mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // 键盘搜索键或回车
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // The search action or an enter key counts as a submit; the keyboard is hidden
                // only when the box holds text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    GJApplication.getUserTracer().add(528);
                    if(mFrom == PostTitleListActivity.FROM_HOME_SEARCH) {
                        GJApplication.getUserTracer().add(588);
                    }
                    addUmengSearchLog("bn_search_enter");
                    // 点击搜索按钮以后，寻找结果列表出来，而不是搜索列表
                    mTitleBarSearchButton.performClick();
                    if (mSearchBox.getText().length() != 0) {
                        mInputMethodManager.hideSoftInputFromWindow(
                                mSearchBox.getWindowToken(), 0);

                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Callbacks from the suggestion window that keep the title bar, keyword and history in step
     * with it.
     */
    private SuggestionPopupWindow.SuggestionListener mSuggestionListener = new SuggestionPopupWindow.SuggestionListener() {

        @Override
        public void onClearHistory() {
            addUmengSearchLog("bn_search_clean");
            HistoryHelper.getInstance().clearSearchHistoryRecord();
            mSuggetionWindow.searchHistoryChanged = true;
            mSearchBox.setText("");
            GJDataHelper.toast(GJApplication.getContext(), getResources()
                    .getString(R.string.clear_historydata_successed));
        }

        @Override
        public void onWindowDismiss() {
            // On close, the search box stays only when it holds text; the category button shows
            // after a summary search, and publish and search return when the title text is visible
            // and publishing is allowed.
            mTitleSearchContainer
                    .setVisibility(mSearchBox.getText().length() == 0 ? View.GONE
                            : View.VISIBLE);

            mTitleTextContainer
                    .setVisibility(mTitleSearchContainer.getVisibility() == View.VISIBLE ? View.GONE
                            : View.VISIBLE);

            mTitleBarCategoryButton.setVisibility(mSearchGotSummary ? View.VISIBLE : View.GONE);

            mTitleBarSearchButton
                    .setVisibility(mTitleBarCategoryButton.getVisibility() == View.VISIBLE ? View.GONE
                            : View.VISIBLE);
            mTitleBarSearchButton.setBackgroundResource(R.drawable.g_green_btn);
            if (mTitleTextContainer.getVisibility() == View.VISIBLE && mShowPublishBtn) {
                mTitleBarRightButton1.setVisibility(View.VISIBLE);
                mTitleBarRightButton2.setVisibility(View.VISIBLE);
                mTitleBarSearchButton.setVisibility(View.GONE);
                adjustSearchBoxWidth();
            }
            mInputMethodManager.hideSoftInputFromWindow(
                    mSearchBox.getWindowToken(), 0);

            // Closing with an empty box while the current loader still has a keyword drops the
            // keyword and reloads the full list.
            if (mSearchBox.getText().length() == 0 &&
                    mPostLoader != null && mPostLoader.filterVersion != null && !TextUtils.isEmpty(mPostLoader.filterVersion.keyword)) {
                // 清空关键词，然后全部列表取
                resetSearch();
                mSearchWord = mSearchBox.getText().toString();
                searchPost(true);
            }
        }

        @Override
        public void onWindowOpen() {
            mTitleSearchContainer.setVisibility(View.VISIBLE);
            mTitleTextContainer.setVisibility(View.GONE);
            mTitleBarCategoryButton.setVisibility(View.GONE);
            mTitleBarSearchButton.setVisibility(View.VISIBLE);
            mTitleBarSearchButton.setBackgroundResource(R.drawable.g_green_btn2);
            mSearchBox.postDelayed(mShowInputMethod, mSuggestionAnimationTime);
        }

        @Override
        public void onSuggestionSelected(String suggestion) {
            addUmengSearchLog("bn_search_associate");
            resetSearch();
            mSearchWord = suggestion;
            searchPost(true);
            // The flag stops setText from starting another suggestion request for the chosen text.
            mBlockGetSuggetion = true;
            mSearchBox.setText(suggestion);
            mSearchBox.setSelection(suggestion.length());
            mSuggetionWindow.dismissNow();
            HistoryHelper.getInstance().saveSearchHistoryRecord(mCategoryId,
                    mSearchWord);
        }

        @Override
        public void onPickSuggestionWord(String word) {
            // 点击联想词
            addUmengSearchLog("bn_search_add");
        }

    };

    /**
     * Focuses the box before asking for the keyboard, which is needed for showSoftInput to target
     * it.
     */
    private Runnable mShowInputMethod = new Runnable() {
        @Override
        public void run() {
            mSearchBox.requestFocus();
            mInputMethodManager.showSoftInput(mSearchBox,
                    InputMethodManager.SHOW_IMPLICIT);
        }
    };

    /**
     * One popup serves all quick buttons; each button sets its own listener and data before
     * showing it.
     */
    private void prepareFilterPopupWindow() {
        mFilterPopup = new ColumnListPopupWindow(this);
    }

    /**
     * Hides loading, list and no-data together so each caller can then show exactly one.
     */
    private void hide3Container() {
        mLoadingContainer.setVisibility(View.GONE);
        mPostListView.setVisibility(View.GONE);
        mNodataContainer.setVisibility(View.GONE);
    }

    /**
     * Always shows the loading panel; the post state uses the tip for mCategoryId, or the default
     * text when the category has none.
     */
    private void updateLoadingState(int state) {
        mLoadingContainer.setVisibility(View.VISIBLE);
        switch (state) {
        case LOADING_STATE_LOCATING:
            mLoadingTextView.setText("定位中...");
            break;
        case LOADING_STATE_POST:
            String loadingTip = tips.get(mCategoryId);
            if (TextUtils.isEmpty(loadingTip)) {
                loadingTip = "赶集网，啥都有";
            }
            mLoadingTextView.setText(loadingTip);
            break;
        }
    }

    private int mCurrentNodataState;

    /**
     * The button panel is made visible on each call and hidden again only for the no-retry mode;
     * the mode is kept for the no-data button.
     */
    private void updateNodataViewState(int state) {
        mNodataContainer.setVisibility(View.VISIBLE);
        mNodataButtonPanel.setVisibility(View.VISIBLE);
        mCurrentNodataState = state;
        switch (state) {
        case NODATA_STATE_NOPOST_ADDRSS:
            mNodataTextView.setText("诶呀！没有相关信息！");
            mNodataTipTextView.setText("调整搜索条件，\n或者生成该订阅，系统会在第一时间通知您！");
            mNodataBtnTextView.setText("添加到订阅");
            mNodataBtnIcon.setImageResource(R.drawable.ic_rss2);
            break;
        case NODATA_STATE_NOPOST_RETRY:
            mNodataTextView.setText("诶呀！没有相关信息！");
            mNodataTipTextView.setText("可能当前的网络不好，\n点击重试，再加载一次试试！");
            mNodataBtnTextView.setText("重试");
            mNodataBtnIcon.setImageResource(R.drawable.ic_refresh_pressed);
            break;
        case NODATA_STATE_NOPOST_NORETRY_NORSS:
            mNodataTextView.setText("诶呀！没有相关信息！");
            mNodataButtonPanel.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Sends a search analytics event tagged with the entry's source; entries with no source send
     * nothing. Search entries report no subcategory, others report the tag name or subcategory
     * name, with null turned into an empty string.
     */
    private void addUmengSearchLog(String valueName) {
        HashMap<String, String> params = new HashMap<String, String>();
        String source = null;
        if (mFrom == FROM_HOME_SEARCH) {
            source = "分类首页";
        } else if (mFrom == FROM_CATALOG_SEARCH
                || mFrom == FROM_SECONDHAND_SEARCH) {
            source = "大类首页";
        } else if (mFrom == FROM_CATALOG) {
            source = "分类的帖子列表页";
        } else if (mFrom == FROM_FANG5_MAPVIEW || mFrom == FROM_NEARBY) {
            source = "附近的帖子列表页";
        }
        if (source != null) {
            params.put("来源", source);
            String majorCategoryName = "";
            if (mFrom != FROM_HOME_SEARCH) {
                GJCategroyVersion cat = DataCore.findCategory(
                        DataCore.getLastCategoriesVersion(), mCategoryId);
                majorCategoryName = cat == null ? "" : cat.getCatagroyName();
            }
            params.put("\u5927\u7c7b\u540d\u79f0", majorCategoryName);
            String subCategoryName = "";
            if (mFrom == FROM_HOME_SEARCH || mFrom == FROM_CATALOG_SEARCH
                    || mFrom == FROM_SECONDHAND_SEARCH) {
                subCategoryName = "";
            } else if (mSecondhandTag != null) {
                subCategoryName = mSecondhandTag.getName();
            } else {
                subCategoryName = mSubCategoryName;
            }
            if (subCategoryName == null) {
                subCategoryName = "";
            }
            params.put("\u5c0f\u7c7b\u540d\u79f0(tag)", subCategoryName);
            Utils.addUmengEventForGanji(this, valueName, params);
        }
    }

    private void addUmengFilterChangedLog(String valueName) {
        if (mFrom == PostTitleListActivity.FROM_CATALOG
                || mFrom == PostTitleListActivity.FROM_SECENDHAND) {
            GJCategroyVersion cat = DataCore.findCategory(
                    DataCore.getLastCategoriesVersion(), mCategoryId);
            String majorCategoryName = cat == null ? "" : cat.getCatagroyName();
            String subCategoryName = mSecondhandTag == null ? mSubCategoryName
                    : mSecondhandTag.getName();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("大类名称", majorCategoryName);
            params.put("\u5c0f\u7c7b\u540d\u79f0(tag)", subCategoryName);
            params.put("筛选条件", valueName);
        }
    }

    /**
     * Sets both hidden side views to 98 dp when publish and search are both visible, else 58 dp,
     * converted to pixels; for example 58 dp at density 2 gives 116 px.
     */
    private void adjustSearchBoxWidth() {
        int padding = mTitleBarRightButton1.getVisibility() == View.VISIBLE
                && mTitleBarRightButton2.getVisibility() == View.VISIBLE ? 98 : 58;// 每个发布搜索按钮占40dp
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                padding, getResources().getDisplayMetrics());
        View view = findViewById(R.id.left_hide);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        lp.width = padding;
        view = findViewById(R.id.right_hide);
        lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.width = padding;
    }

    /**
     * Back closes an open suggestion window instead of leaving once a search has started; on
     * search entries an empty box falls through to leaving.
     */
    @Override
    public void onBackPressed() {
        if (mSuggetionWindow.isShowing()) {
            if (mFrom == FROM_HOME_SEARCH || mFrom == FROM_SECONDHAND_SEARCH || mFrom == FROM_CATALOG_SEARCH || mFrom == FROM_NEARBY_SEARCH) {
                if (mSearchBox.getText().length() == 0) {
                    super.onBackPressed();
                } else if(mSearchStarted){
                    mSuggetionWindow.dismissNow();
                    return;
                }
            }else if(mSearchStarted){
                mSuggetionWindow.dismissNow();
                return;
                }
            }
        super.onBackPressed();
    }

    /**
     * Handles the results of the filter, category, subscription, login and detail screens.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            Intent intent) {
        // The filter screen returns its loader under key1, and the loader's first result under
        // key2; that result is fed straight into mOnDataReadyListener with mFilterChanged set, so
        // the list switches to the new cursor without a new request.
        if (requestCode == REQUEST_CODE_FILTER && resultCode == RESULT_OK) {
            String key = intent.getStringExtra("key1");
            if (key != null && DataCore.isContainsKey(key)) {
                mFilterVersion = (GJFilterVersion) DataCore.get(
                        intent.getStringExtra("extra_filter_version"),
                        true);
                // The subscription offer is recomputed: shown only when a subscriber came back
                // under key4 and canRSS allows the ids.
                mRssBtnShowable = false;
                if (mFilterVersion != null
                        && mFilterVersion.appliedFilterVersion != null) {
                    // m修改查询结果，改变订阅按钮状态
                    String subscriberKey = intent.getStringExtra("key4");
                    if (subscriberKey != null) {
                        mSubscriber = (Subscriber) DataCore.get(subscriberKey, true);
                        if (mSubscriber != null) {
                            if (RssDataHelper.canRSS(mCategoryId, mSubCategoryId)) {
                                mRssBtnShowable = true;
                            }
                        }
                    }

                    if (mFrom == FROM_NEARBY || mFrom == FROM_NEARBY_SEARCH || mFrom == FROM_FANG5_MAPVIEW) {
                        mPostListAdapter.setShowLocation(true);
                    }
                    mPostLoader = (PostLoader) DataCore.get(key, true);
                    mPostLoader.addOnDataReadyListener(mOnDataReadyListener);
                    mFilterChanged = true;
                    GJPostResult postResult = (GJPostResult) DataCore.get(
                            intent.getStringExtra("key2"), true);
                    mOnDataReadyListener.onDataReady(postResult);
                    mSearchBox.setText(mFilterVersion.keyword);
                    mSearchWord = mFilterVersion.keyword;
                    updateQuickFilterValues();
                    final HashMap<String, Object> map = (HashMap<String, Object>) DataCore
                            .get(
                                    intent
                                            .getStringExtra("extra_selected_object"),
                                    true);
                    // Selections are restored 50 ms later, after updateQuickFilterValues has
                    // refreshed the button texts.
                    mPullToRefresh.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            updateFilterSelectedItem(map);
                        }
                    }, 50);

                }

            }
        } else if (requestCode == REQUEST_CODE_SUMMARY && resultCode == RESULT_OK) {
            // Picking the category already shown does nothing; another pick runs the summary path
            // with only that category.
            int requestCategoryID = intent.getIntExtra(EXTRA_CATEGORY_ID, -1);
            if (requestCategoryID != mCategoryId) {
                // 选中的类别，不是当前的id，才会刷新帖子列表
                mQuickFilterContainer.setVisibility(View.GONE);
                String key = intent
                        .getStringExtra("extra_picked_summary");
                GJCategorySummary summary = key == null ? null
                        : (GJCategorySummary) DataCore.get(key, true);
                // 用选中的类别构造结果集
                if (summary != null) {
                    // onSummarySearchComplete replaces mSearchSummaryList with the one-item
                    // vector, so the full list is put back afterwards.
                    Vector<GJCategorySummary> summaryVector = mSearchSummaryList;
                    Vector<GJCategorySummary> subSummaryVector = new Vector<GJCategorySummary>();
                    subSummaryVector.add(summary);
                    onSummarySearchComplete(subSummaryVector);
                    // onSummarySearchComplete会修改此变量，用完后，还原此变量
                    mSearchSummaryList = summaryVector;
                }
            }
        } else if (requestCode == REQUEST_CODE_RSS && resultCode == RESULT_OK) {
            if (intent != null) {
                int positon = intent.getIntExtra("key", 0);
                mPostListView.setSelection(positon);
            }

        } else if (resultCode == RESULT_OK && requestCode == 5) {
            GJCategroyVersion cat = DataCore.findCategory(
                    DataCore.getLastCategoriesVersion(), mCategoryId);
            GJCategroyVersion subcat = null;
            if (cat != null) {
                subcat = DataCore.findCategory(cat.getSubCatagroyVector(),
                        mSubCategoryId);
            }
            getTemplate(cat, subcat);
        } else if (requestCode == REQUEST_CODE_VIEW_DETAIL
                && resultCode == RESULT_OK) {
            // After the detail screen, the navigator's listener is dropped and, 100 ms later, the
            // list scrolls to the last viewed post unless it lies strictly inside the visible
            // rows; for example mPos 30 with one header gives 31, and visible rows 20 to 28 give
            // the range 21 to 27, so it scrolls.
            mPostSimpleFetcher.setSelectionListener(null);
            mPostListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int pos = mPostSimpleFetcher.mPos
                            + mPostListView.getHeaderViewsCount();
                    int firstVisible = mPostListView.getFirstVisiblePosition() + 1;
                    int lastVisible = mPostListView.getLastVisiblePosition() - 1;
                    if (pos < firstVisible || pos > lastVisible) {
                        mPostListView.setSelection(pos);
                    }
                }
            }, 100);
        }
    }

    /**
     * Clears search state before a new query, except on catalog, nearby and secondhand entries,
     * which keep everything. Home search forgets the category and filter set; catalog and
     * secondhand search drop only the subcategory; other entries clear applied filters, indexes
     * and popup selections.
     */
    private void resetSearch() {
        if (mFrom != FROM_CATALOG && mFrom != FROM_NEARBY && mFrom != FROM_SECENDHAND) {
            mCurrentCity.currentDistrictIndex = -1;
            mCurrentCity.currentStreetIndex = -1;
            if (mFrom == FROM_HOME_SEARCH) {
                mCategoryId = -1;
                mSubCategoryId = -1000;
            } else if (mFrom == FROM_CATALOG_SEARCH
                    || mFrom == FROM_SECONDHAND_SEARCH) {
                mSubCategoryId = -1000;
            }

            if (mFrom == FROM_HOME_SEARCH) {
                mFilterVersion = null;
            } else if (mFilterVersion != null
                    && mFilterVersion.appliedFilterVersion != null) {
                mFilterVersion.appliedFilterVersion.getFilters().clear();
                mFilterVersion.appliedFilterVersion.currentSelectedIndexes
                        .clear();

                for (FilterPopupHandler fph : mFilterPopupHandlers) {
                    fph.setLastSelected(null);
                }

                updateQuickFilterValues();
            }
        }
    }

    /**
     * One per quick button: holds the button, its source filter, the popup's root and the last
     * chosen node, and turns a popup pick into a filter change.
     */
    private class FilterPopupHandler implements
            ColumnListPopupWindow.OnNodeSelectedListener {
        private TextView mTrigger;

        private GJFilter mFilter;

        private TreeListAdapter.TreeNode mLastSelected;

        private TreeListAdapter.TreeNode mRoot;

        public FilterPopupHandler(TextView trigger, GJFilter filter) {
            mTrigger = trigger;
            mFilter = filter;
        }

        public void setLastSelected(TreeListAdapter.TreeNode lastSelected) {
            mLastSelected = lastSelected;
        }

        public TreeListAdapter.TreeNode getLastSelected() {
            return mLastSelected;
        }

        public void setRootData(TreeListAdapter.TreeNode rootData) {
            mRoot = rootData;
        }

        public TreeListAdapter.TreeNode getRootData() {
            return mRoot;
        }

        /**
         * Closes the popup, then ignores null, the node already chosen, and a root or "不限" pick
         * while nothing was chosen yet; any other pick updates the applied filters, the button
         * text and mLastSelected.
         */
        @Override
        public void onNodeSelected(TreeListAdapter.TreeNode node, int position) {
            mFilterPopup.dismiss();
            if (node == null) {
                return;
            } else {
                mSelectedFilter = true;
            }
            if (mLastSelected == null
                    && (node.getData() instanceof Cityinfor
                            || (((node.getData() instanceof SecondhandTagVersion) || (node
                                    .getData() instanceof SecondhandFirstTag)) ? mRoot == node
                                    .getData() : (node instanceof TreeListAdapter.SimpleNode && node.getText().equals(
                                    "不限"))))) {
                // not select
            } else if (node.equals(mLastSelected)) {
                // not select
            } else {
                // 当前按钮是否由下拉类似的简单列表切换出来的分类查询，可扩展
                boolean homeSearchJump2Subcategory = isHomeSearchJump2Subcategory();
                // district special logic
                if (mFilter.getFieldName().equals("district_id")) {
                    // A street pick also selects its parent district; a node whose text starts
                    // with "全" selects its district, or the whole city when its data is not a
                    // district; any other node is ignored.
                    DistrictInfor jumpDistrictInfo = null;
                    StreetInfor jumpStreetInfor = null;
                    if ((node instanceof StreetInfor)) {
                        jumpStreetInfor = (StreetInfor) node;
                        jumpDistrictInfo = (DistrictInfor) jumpStreetInfor
                                .getParent();
                    } else if (node.getText().startsWith("全")) {
                        if ((node.getData() instanceof DistrictInfor)) {
                            jumpDistrictInfo = (DistrictInfor) (node.getData());
                        }
                    } else {
                        return;
                    }

                    // Choosing a region drops the distance filter, hides the bottom float and
                    // removes the blank footer.
                    GJFilterVersion.removeFilter("latlng",
                            mFilterVersion.appliedFilterVersion.getFilters());
                    mLocationResultBottomFloat.setVisibility(View.GONE);
                    removeBlankFooter();

                    GJFilter appliedFilter = GJFilterVersion.findFilter(
                            mFilter.getFieldName(),
                            mFilterVersion.appliedFilterVersion.getFilters());
                    if (appliedFilter == null) {
                        appliedFilter = new GJFilter();
                        appliedFilter.setDisplayName(mFilter.getDisplayName());
                        appliedFilter.setFieldName(mFilter.getFieldName());
                        appliedFilter.setValueType(mFilter.getValueType());
                        mFilterVersion.appliedFilterVersion.getFilters().add(
                                appliedFilter);
                    }
                    appliedFilter.setCurValue(null);
                    appliedFilter.setCurSubValue(null);
                    mCurrentCity.currentDistrictIndex = -1;
                    mCurrentCity.currentStreetIndex = -1;
                    if (jumpDistrictInfo != null) {
                        // District and street go into the filter as script indexes, while their
                        // list positions go into currentSelectedIndexes and the city, which
                        // onDestroy later restores.
                        GJFilterItem filterItem = new GJFilterItem();
                        filterItem
                                .setValue(String
                                        .valueOf(jumpDistrictInfo.scriptIndex));
                        appliedFilter.setCurValue(filterItem);
                        appliedFilter.setCurSubValue(null);
                        int districtIndex = mCurrentCity.districtList
                                .indexOf(jumpDistrictInfo);
                        mFilterVersion.appliedFilterVersion.currentSelectedIndexes
                                .put("district", String.valueOf(districtIndex));
                        mCurrentCity.currentDistrictIndex = districtIndex;
                    }

                    if (jumpStreetInfor != null) {
                        GJFilterItem filterItem = new GJFilterItem();
                        filterItem
                                .setValue(String
                                        .valueOf(jumpStreetInfor.scriptIndex));
                        appliedFilter.setCurSubValue(filterItem);
                        int streetIndex = jumpDistrictInfo.streetList
                                .indexOf(jumpStreetInfor);
                        mFilterVersion.appliedFilterVersion.currentSelectedIndexes
                                .put("street", String.valueOf(streetIndex));
                        mCurrentCity.currentStreetIndex = streetIndex;
                    }

                    // 设置搜索区域按钮文字
                    mGeographyPickButton
                            .setText(jumpStreetInfor != null ? jumpStreetInfor.streetName
                                    : jumpDistrictInfo != null ? jumpDistrictInfo.districtName
                                            : mCurrentCity.cityName);
                    searchPost(true);
                    DataCore.saveCurrentCityInfo(getApplicationContext(),
                            mCurrentCity);
                    addUmengFilterChangedLog(mFilter.getDisplayName());
                } else if (mCategoryId == 14
                        && !homeSearchJump2Subcategory
                        && mFilter.getFieldName().equals("majorScriptIndex")) {
                    // A tag pick applies its name and id; the top tag node applies "物品" with value
                    // "-1", which clears the tag filter in onFilterChanged.
                    if ((node.getData() instanceof SecondhandTagVersion)
                            || (node.getData() instanceof SecondhandFirstTag)) {
                        String curValue = "";
                        String value = "";
                        if ((node.getData() instanceof SecondhandTagVersion)) {
                            SecondhandTagVersion tag = (SecondhandTagVersion) node
                                    .getData();
                            curValue = tag.getName();
                            value = tag.getId();
                        } else if ((node.getData() instanceof SecondhandFirstTag)) {
                            curValue = "物品";
                            value = "-1";
                        }
                        GJFilterItem filterItem = new GJFilterItem();
                        filterItem.setName(curValue);
                        filterItem.setValue(value);
                        onFilterChanged(mFilter, filterItem);
                        mSecondHandTagPickButton.setText(curValue);
                    } else {
                        return;
                    }
                } else {
                    boolean restartReqeustFilter = false;
                    // The home search category button clears every applied filter and the region,
                    // then takes the new subcategory from the item's value, with -1 or an
                    // unparsable value becoming -1000.
                    if (isHomeSearchJump2Subcategory()
                            && mFilter
                                    .getFieldName()
                                    .equals("majorScriptIndex")) {
                        if ((node.getData() instanceof GJFilterItem)) {
                            if (mFilterVersion != null && mFilterVersion.appliedFilterVersion != null) {
                                mFilterVersion.appliedFilterVersion.getFilters()
                                        .clear();
                            }
                            // 地理位置清空
                            mCurrentCity.currentDistrictIndex = -1;
                            mCurrentCity.currentStreetIndex = -1;
                            GJFilterItem filterItem = (GJFilterItem) (node.getData());
                            mSubCategoryId = StringUtil.parseInt(
                                    filterItem.getValue(), -1000);
                            if (mSubCategoryId == -1) {
                                mSubCategoryId = -1000;
                            }
                            restartReqeustFilter = true;
                        }
                    }
                    onFilterChanged(mFilter, position, node.getText());
                    // After the search, the filter set of the new subcategory is requested unless
                    // searches are blocked.
                    if (restartReqeustFilter) {
                        if (!mBlockSearchPosts) {
                            requestFilter();
                        }
                    }
                }
                // Button text drops a leading "全部" or "全" and shows the filter's name for "不限";
                // for example "全部X" shows "X".
                String displayName = node.getText();
                if (displayName.startsWith("全部")) {
                    displayName = displayName.substring(2);
                } else if (displayName.startsWith("全")) {
                    displayName = displayName.substring(1);
                } else if (displayName.equals("不限")) {
                    displayName = mFilter.getDisplayName();
                }
                mTrigger.setText(displayName);
                mLastSelected = node;
            }
        }
    }

    /**
     * Adds a blank footer of postListFloatTextHeight at most once; the view is created on first
     * use and reused after.
     */
    private void addBlankFooter() {
        if (mBlankFooterAdded) {
            return;
        }
        if (mBlankFooter == null) {
            mBlankFooter = new View(this);
            mBlankFooter
                    .setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources()
                                    .getDimensionPixelSize(
                                            R.dimen.postListFloatTextHeight)));
            mBlankFooter.setBackgroundColor(0xFFFafafa);
        }
        mPostListView.addFooterView(mBlankFooter);
        mBlankFooterAdded = true;
    }

    private void removeBlankFooter() {
        if (!mBlankFooterAdded) {
            return;
        }
        mPostListView.removeFooterView(mBlankFooter);
        mBlankFooterAdded = false;
    }

    private View mLocationResultBottomFloat;

    private String mPriceValue;

    private String mHuxingshiValue;

    private String mAreaValue;

    /**
     * Slides the tab indicator under the tapped button: the target is the button's centre minus
     * half the indicator, relative to the button holder. For example a button at screen x 300 and
     * width 100, an indicator 40 wide and the holder at x 100 give 230; the first run starts from
     * the target itself.
     */
    private void playTabIndicatorAnimation(View anchor) {
        mTitleTabIndicator.setVisibility(View.VISIBLE);
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        loc[0] = loc[0] + anchor.getWidth() / 2 - mTitleTabIndicator.getWidth()
                / 2;
        int[] containerLoc = new int[2];
        mTitleButtonContainer.getLocationOnScreen(containerLoc);
        loc[0] = loc[0] - containerLoc[0];
        TranslateAnimation ta = new TranslateAnimation(
                mIndicatorLastX == -1 ? loc[0] : mIndicatorLastX, loc[0], 0, 0);
        ta.setFillEnabled(true);
        ta.setFillAfter(true);
        ta.setDuration(200);
        mTitleTabIndicator.startAnimation(ta);
        mIndicatorLastX = loc[0];
    }

    private boolean mBlankFooterAdded;

    private View mBlankFooter;

    private View mTitleSearchContainer;

    /**
     * Lets the detail screen step through the list: mPos counts items from 0 without headers, and
     * each lookup adds the adapter's header count back.
     */
    public class MyPostSimpleFetcher implements PostNavigator {

        private int mPos;

        private PostSelectionListener mListener;

        @Override
        public GJMessagePost next() {
            // Stops at the last cursor row or at a row not shown yet (the cursor may already hold
            // the page loaded ahead), so next returns null there and mPos is unchanged.
            if (mPostListAdapter != null
                    && mPos < mPostListAdapter.getCursor().getCount() - 1) {
                GJMessagePost post = (GJMessagePost) mPostListAdapter.getItem(mPostListAdapter
                        .getHeaderViewsCount() + mPos + 1);
                if (post != null) {
                    ++mPos;
                }
                return post;
            }
            return null;
        }

        /**
         * Moves back one row and returns it; at position 0 it returns null and keeps mPos.
         */
        @Override
        public GJMessagePost previous() {
            if (mPostListAdapter != null && mPos > 0) {
                --mPos;
                return (GJMessagePost) mPostListAdapter.getItem(mPostListAdapter
                        .getHeaderViewsCount() + mPos);
            }
            return null;
        }

        /**
         * Returns the row at mPos, or null when mPos lies outside the cursor.
         */
        public GJMessagePost current() {
            if (mPostListAdapter != null && mPos >= 0
                    && mPos < mPostListAdapter.getCursor().getCount()) {
                return (GJMessagePost) mPostListAdapter.getItem(mPostListAdapter
                        .getHeaderViewsCount() + mPos);
            }
            return null;
        }

        /**
         * Runs next and puts mPos back, so the detail screen can look ahead without moving.
         */
        @Override
        public GJMessagePost peekNext() {
            int pos = mPos;
            GJMessagePost p = next();
            mPos = pos;
            return p;
        }

        @Override
        public GJMessagePost peekPrevious() {
            int pos = mPos;
            GJMessagePost p = previous();
            mPos = pos;
            return p;
        }

        public int getPosition() {
            return mPos;
        }

        /**
         * With more pages on the server or one already preloaded, loads the next page, whose
         * result reaches the listener through mOnDataReadyListener.
         */
        @Override
        public void requestMore() {
            if (mPostLoader == null) {
                return;
            }
            // When no more pages exist and none is parked, the listener still gets an empty
            // successful page, 300 ms later, so the detail screen can stop waiting.
            if (mPostLoader.hasMoreData() || mPostLoader.hasPreloadedData()) {
                // 1：加载中
                mPostListView.setMoreViewDisplayType(1);
                mPostLoader.loadData();
            } else {
                final PostActionResult page = new PostActionResult();
                page.success = true;
                if (mListener != null) {
                    mPostListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mListener.onResult(page);
                        }
                    }, 300);

                }
            }
        }

        /**
         * onActivityResult clears the listener when the detail screen returns, so late pages are
         * no longer passed on.
         */
        @Override
        public void setSelectionListener(PostSelectionListener listener) {
            mListener = listener;
        }

        public PostSelectionListener getOnPostFetchCompleteListener() {
            return mListener;
        }

    }

    /**
     * Category keys from requestFilter; static, so each pair is checked once per process whatever
     * the number of instances.
     */
    private static ArrayList<Integer> filterChecked = new ArrayList<Integer>();

    /**
     * Spinner adapter drawn with the quick filter button layout, where a null or "不限" item shows
     * the given default text instead.
     */
    public static class ReadableSpinnerAdapter extends
            SpinnerListAdapterNormal {

        private String mDefaultText;

        public ReadableSpinnerAdapter(String defaultText, Context context,
                String[] stringArray) {
            super(context, stringArray, -1);
            mDefaultText = defaultText;
            setTextViewResource(R.layout.item_filter_button);
            setTextViewId(R.id.txt1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String item = (String) getItem(position);
            View ret = null;
            // The default text is written into a reused or newly inflated view; when the view is
            // not itself a TextView, the text view is found by the set id, and with id -1 no text
            // is set.
            if (item == null || item.equals("不限")) {
                // 未设置
                if (convertView == null) {
                    convertView = mInflater.inflate(getTextViewResource(),
                            parent, false);
                }
                TextView textView = null;
                if (convertView instanceof TextView) {
                    textView = (TextView) convertView;
                } else {
                    if (getTextViewId() != -1) {
                        textView = (TextView) convertView
                                .findViewById(getTextViewId());
                    }
                }
                if (textView != null) {
                    textView.setText(mDefaultText);
                }
                ret = convertView;
            } else {
                // 已设置
                ret = super.getView(position, convertView, parent);
            }
            return ret;
        }
    }

}
