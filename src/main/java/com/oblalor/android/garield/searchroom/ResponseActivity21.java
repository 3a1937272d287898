/*
 * Shows one saved house-search request: how many broker conversations it has in the local
 * database, and a paged list of recommended room posts with thumbnails, collect and chat buttons
 * and a footer for paging and push settings. onCreate takes the HistoryRequest from MsgUtils'
 * temporary store and then starts one of two loads: a direct HTTP request (loadRoomData, whose
 * reply reaches onListResponse and parseResponse) or SubscribeManager.subscribe through loadList.
 * Results are posted as handler codes 0, -1 and -2 and are shown through runAfterMinDelay, which
 * holds each transition until minDelayMs has passed since lastLoadTime. The static helpers take
 * the activity as their first argument so that the nested listener and runnable classes can reach
 * its private state. pageResult, pageNo and the boolean flags are the state these paths share.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostActionResult;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.RoomRecordHelper;
import com.oblalor.android.garield.database.RoomRecordTable;
import com.oblalor.android.garield.database.TalkRequestTable;
import com.oblalor.android.garield.goodhouse.GoodHouseActivity;
import com.oblalor.android.garield.request.LanrenSubscribeRequest;
import com.oblalor.android.garield.searchrecord.CollectRecord;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.common.ImageLoader;
import com.oblalor.im.activity.BaseActivity;
import com.oblalor.im.store.ChatDataManager;
import com.oblalor.im.store.StoreListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找房意向详情：经纪人响应数与经纪人推荐房源
 */
public class ResponseActivity21 extends BaseActivity implements View.OnClickListener, StoreListener {

    /**
     * Read from the "extra_from" extra. The value 1 selects the animated first-entry path: the
     * loading layout with its animations, the push-up transition into the list and the one-time
     * waiting hint. Any other value uses the plain progress view.
     */
    protected int fromType = 0;

    /**
     * Key under which the caller stored the HistoryRequest. onCreate passes it to
     * MsgUtils.takeTempObject with true.
     */
    private String requestKey;

    /**
     * Set once in onCreate, which finishes the activity when it is null. requestId drives the
     * database count, the HTTP request and the broker list. infoId picks the load path and the
     * footer text.
     */
    HistoryRequest request;

    /**
     * True when request.status > 0. showWaitingHint then shows the waiting-for-broker alert
     * instead of the no-broker one.
     */
    boolean hasBrokerRequest = false;

    /**
     * Stays true until the first broker count is shown. While it is true, showBrokerCount uses
     * SetCountRunnable. Once clearFirstCountPending resets it, only changed counts go through
     * AgentCountRunnable.
     */
    boolean firstCountPending = true;

    /**
     * Guard that lets showWaitingHint show its alert at most once per activity.
     */
    boolean hintShown = false;

    boolean brokerResponded = false;

    /**
     * Set at the end of the first showList, so the push-up transition from the loading layout runs
     * only once.
     */
    boolean listAnimated = false;

    /**
     * Becomes true only at the end of a completed onCreate. onActivityResult re-renders the list
     * only after that.
     */
    private boolean created = false;

    /**
     * Once set, checkListLayout returns false on API 14 and later.
     */
    boolean listLayoutChecked = false;

    /**
     * runAfterMinDelay pads the wait so that a result is shown no sooner than this many
     * milliseconds after lastLoadTime.
     */
    public final long minDelayMs = 3000L; // 动画与数据加载间隔最小毫秒数


    /**
     * Holds the post list. It and the other state layouts below are registered in loadingViews,
     * and exactly one of them is made visible at a time.
     */
    View scrollLayout;
    View loadingLayout;
    private ImageView loadingBg;
    private ImageView loadingPerson;
    private TextView centerText;

    private Animation loadingAnimation;
    private AnimationDrawable loadingDrawable;

    private View progressLayout;
    View emptyLayout;
    TextView emptyFirstLine;
    TextView emptySecondLine;
    private View retryLayout;
    View failLayout;


    ViewGroup dataContainer;
    ViewGroup postLayout;
    ViewGroup alertLayout;
    LinearLayout bottomContainer;

    View footerView;
    private View changeButton;
    TextView subscribeButton;
    private TextView subscribeInfoText;

    ImageView brokerImage;
    TextView brokerNumText;
    private View brokerCountLayout;

    TextView brokerNumUpText;
    private TextView alertText;
    private View alertClose;
    AnimationDrawable brokerAnimation;

    /**
     * The five mutually exclusive state views: loading animation, progress, failure, empty and
     * list. showOnlyView hides all of them and then shows one.
     */
    ArrayList<View> loadingViews = new ArrayList<View>();

    /**
     * Placeholder bitmaps, decoded once in onCreate and shared by every row's image loads.
     */
    protected Bitmap loadingBitmap;
    protected Bitmap failedBitmap;
    protected Bitmap defaultHeadBitmap;
    protected Bitmap defaultHeadBitmap2;
    protected Bitmap noImageBitmap;
    protected Drawable talkDrawable;
    protected Drawable collectDrawable;
    protected Drawable collectedDrawable;


    /**
     * Shown in a row when the post has no "person" value.
     */
    public final String defaultUserName = "示例用户";
    public final String emptyText = "";
    /**
     * The button texts also act as state: onSubscribeButtonClick compares the button's current
     * text against resendText and cancelPushText. updateFooterText must keep using these same
     * constants, or clicks stop working.
     */
    public final String resendText = "重新推送";
    public final String cancelPushText = "取消推送";
    public final String pushHint = "每日推送最新房源，好房子不再错过";
    public final String pushTooFrequentHint = "消息推送太频繁？不再接收此类信息";
    public final String cancelPushConfirm = "取消推送后将无法再接收到优质房源推荐。确定要取消吗？";
    public final String successText = "操作成功";
    public final String failText = "操作失败！请检查网络状况";
    public final String cancelPushSuccess = "取消推送成功";
    public final String failText2 = "操作失败！请检查网络状况";
    public final String favSuccess = "收藏成功，您可以在“看房记”中查看、备注房源哦";
    public final String favFail = "收藏失败！请检查网络状况";
    public final String cancelFavSuccess = "取消收藏成功";
    public final String cancelFavFail = "取消收藏失败！请检查网络状况";
    public final String noRoomFound = "暂未找到合适的房源";
    public final String waitBrokerHint = "请等待经纪人响应，或者先到好房子看看";
    public final String noBrokerMatched = "抱歉,未能匹配到合适的经纪人为您服务";
    public final String changeIntentHint = "建议您,修改找房意向或到\"好房子\"看看";

    //加载结果：成功、失败、无数据
    private final int resultOk = 0;
    /**
     * Same values as the message codes onListResponse sends to the handler: 0 for a non-empty
     * page, -1 for any failure, -2 for an empty list.
     */
    private final int resultError = -1;
    private final int resultEmpty = -2;

    /**
     * Request codes for screens started from here. onActivityResult switches on them, and
     * requestBrokerRespond is passed to RoomIntentBuilder.setRequestCode.
     */
    private final int requestBrokerRespond = 101;
    private final int requestChangeSubscribe = 102;
    private final int requestSubscribe = 103;

    /**
     * Receives the load result codes. runAfterMinDelay and togglePostCollect also post work
     * through it, so that work runs on the thread that created the activity.
     */
    Handler handler = new ResponseHandler(this);


    /**
     * Latest parsed page. loadRoomData sets it to null before each request, and it stays null when
     * parsing fails.
     */
    PostActionResult pageResult;

    // 翻到下一页，超过上限后回到第一页
    static void nextPage(ResponseActivity21 activity) {
        // Advances pageNo and wraps back past maxPage. For example, 3 becomes 4, while 5 gives 6 >
        // 5 and becomes 1. A pageNo of 0 or less starts at 1. The progress view is then shown and
        // the page is requested again.
        int page;
        if (activity.pageNo > 0) {
            page = activity.pageNo + 1;
            if (page > activity.maxPage) {
                page = 1;
            }
        } else {
            page = 1;
        }
        activity.pageNo = page;
        activity.showLoading();
        activity.loadRoomData();
    }

    static void onSubscribeButtonClick(ResponseActivity21 activity) {
        // The action depends on the text the button currently shows. The cancel text opens a
        // confirmation whose listener does the cancelling. The resend text subscribes again with
        // flipForward true. Any other text does nothing.
        if (activity.cancelPushText.equals(activity.subscribeButton.getText().toString())) {
            activity.showConfirmDialog(activity.cancelPushText, activity.cancelPushConfirm,
                    new CancelPushConfirmListener(activity), null);
        } else if (activity.resendText.equals(activity.subscribeButton.getText().toString())) {
            activity.loadList(true, null);
        }
    }

    static View clearFooterView(ResponseActivity21 activity, View view) {
        // Drops the cached footer, so the next getFooterView call inflates and wires a new one.
        activity.footerView = null;
        return null;
    }

    static void showList(ResponseActivity21 activity) {
        // Requires pageResult to be non-null. The scroll position is reset, and the third argument
        // is true only for the first animated entry. pageNo is then taken from the server's page
        // number.
        activity.renderList(activity.pageResult.posts, true, !activity.listAnimated && activity.fromType == 1);
        activity.pageNo = activity.pageResult.page;
        if (activity.fromType == 1 && !activity.listAnimated) {
            // 首次进入时，loading 页上推退出，列表上推进入
            TranslateAnimation outAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(activity,
                    R.anim.anim_push_up_out);
            // fillAfter keeps the loading layout at its end position after the 1200 ms slide-out.
            // PushUpOutListener receives the in-animation, so the list slides in after the loading
            // layout has left.
            outAnimation.setDuration(1200L);
            TranslateAnimation inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(activity,
                    R.anim.anim_push_up_in);
            outAnimation.setFillAfter(true);
            // Cancels any animation still attached to either layout before new ones are scheduled.
            activity.loadingLayout.clearAnimation();
            activity.scrollLayout.clearAnimation();
            outAnimation.setAnimationListener(new PushUpOutListener(activity, inAnimation));
            inAnimation.setAnimationListener(new PushUpInListener(activity));
            // The animation starts only after the minimum delay, so the loading screen stays at
            // least minDelayMs from lastLoadTime.
            activity.runAfterMinDelay(new ListAnimationRunnable(activity, outAnimation));
        } else {
            // Later pages, and entries other than fromType 1, show the list layout and render
            // after the same minimum delay, without the transition.
            RenderListRunnable renderRunnable = new RenderListRunnable(activity);
            activity.runAfterMinDelay(new ShowScrollLayoutRunnable(activity, renderRunnable));
        }
        // Set after scheduling, so any later showList call in this activity takes the plain
        // branch.
        activity.listAnimated = true;
    }

    static void switchToView(ResponseActivity21 activity, View toShow, ArrayList<View> container) {
        // Package-level way for the nested classes to reach the private showOnlyView.
        showOnlyView(toShow, container);
    }

    static void updateCollectIcon(ResponseActivity21 activity, TextView tv, boolean isCollected) {
        activity.setCollectIcon(tv, isCollected);
    }

    static void onListResponse(ResponseActivity21 activity, HttpTask task) {
        // Any failure maps to -1: a missing task, a non-zero resultCode, invalid JSON, or a reply
        // that parseResponse cannot read or that has no "list" array. A readable list maps to -2
        // when it is empty, or to 0 otherwise. The message codes are read by ResponseHandler.
        if (task != null && task.resultCode == 0) {
            String body = StreamUtils.readString((InputStream) task.body);
            try {
                activity.pageResult = parseResponse(new JSONObject(body));
                if (activity.pageResult != null && activity.pageResult.posts != null) {
                    if (activity.pageResult.posts.size() == 0) {
                        sendHandlerMessage(activity.handler, -2, null);
                    } else {
                        sendHandlerMessage(activity.handler, 0, null);
                    }
                } else {
                    sendHandlerMessage(activity.handler, -1, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sendHandlerMessage(activity.handler, -1, null);
            }
        } else {
            sendHandlerMessage(activity.handler, -1, null);
        }
    }

    static void showToast(ResponseActivity21 activity, String text) {
        if (!activity.mApplicationStopedUnexpectedly && !activity.isFinishing()) {
            activity.toast(text);
        }
    }

    // 仅在首次提示一次
    static void showWaitingHint(ResponseActivity21 activity, boolean noBroker) {
        // Only the animated entry (fromType 1) shows a hint. hintShown is set even when neither
        // condition applies, so a request with no broker and noBroker false never gets a hint
        // later.
        if (!activity.hintShown && activity.fromType == 1) {
            activity.hintShown = true;
            if (activity.hasBrokerRequest) {
                activity.showAlert("正在等待经纪人响应...",
                        R.color.g_transparent_dark, 5000L, false);
            } else if (noBroker) {
                activity.showAlert("暂未找到合适的经纪人，先看看这些房源吧",
                        R.color.g_transparent_dark, 5000L, false);
            }
        }
    }

    static void animateBrokerCount(ResponseActivity21 activity, int count) {
        // Clears earlier animations so that the two texts do not run overlapping slides.
        activity.brokerNumText.clearAnimation();
        activity.brokerNumUpText.clearAnimation();
        TranslateAnimation animation = (TranslateAnimation) AnimationUtils.loadAnimation(activity,
                R.anim.anim_translate_down);
        // The new count goes into the second text. Both texts then slide down with one shared
        // animation instance, and BrokerNumAnimationListener receives the count for when the slide
        // ends.
        activity.brokerNumUpText.setText("" + count);
        activity.brokerNumUpText.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new BrokerNumAnimationListener(activity, count));
        activity.brokerNumText.startAnimation(animation);
        activity.brokerNumUpText.startAnimation(animation);
    }

    static boolean clearFirstCountPending(ResponseActivity21 activity, boolean value) {
        // Resets the flag and returns the new value, false.
        activity.firstCountPending = false;
        return false;
    }

    static void updateBrokerCount(ResponseActivity21 activity, int count) {
        activity.showBrokerCount(count);
    }

    static boolean markBrokerResponded(ResponseActivity21 activity, boolean value) {
        // Sets the flag and returns the new value, true.
        activity.brokerResponded = true;
        return true;
    }

    static boolean checkListLayout(ResponseActivity21 activity) {
        boolean result = true;
        // canScrollVertically exists only from API 14. Older devices compare heights instead and
        // return false when the container fits inside the scroll view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (activity.dataContainer.getHeight() <= activity.scrollLayout.getHeight()) {
                result = false;
            }
        } else if (activity.pageResult == null || activity.listLayoutChecked
                || activity.scrollLayout.getVisibility() != View.VISIBLE
                || activity.scrollLayout.canScrollVertically(1) || activity.scrollLayout.canScrollVertically(-1)) {
            result = false;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before any setup when the app is flagged as stopped or the activity is already
        // finishing.
        if (mApplicationStopedUnexpectedly || isFinishing()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_response_21);

        boolean ok = true;

        Intent intent = getIntent();
        if (intent != null) {
            fromType = intent.getIntExtra("extra_from", 0);
            requestKey = intent.getStringExtra("request_key");
            // The request object is taken out of the temporary store under requestKey.
            request = (HistoryRequest) MsgUtils.takeTempObject(requestKey, true);
        }

        // Without a request the activity finishes and returns before any view lookup, so the code
        // below may treat request as non-null.
        if (request == null) {
            finish();
            ok = false;
        } else {
            hasBrokerRequest = request != null && request.status > 0;
        }

        if (!ok) return;

        // Both default head bitmaps decode the same resource. They are passed as the image
        // loader's separate fallback images.
        defaultHeadBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_default_headphoto_square);
        defaultHeadBitmap2 = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_default_headphoto_square);
        loadingBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.post_list_thumb_loading);
        failedBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.post_list_failed);
        noImageBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.post_list_noimg);

        centerText = (TextView) findViewById(R.id.center_text);
        dataContainer = (ViewGroup) findViewById(R.id.data_container_layout);

        brokerImage = (ImageView) findViewById(R.id.response_image_broker_num);
        brokerNumText = (TextView) findViewById(R.id.response_text_broker_num);
        brokerCountLayout = findViewById(R.id.response_broker_count_layout);
        brokerNumUpText = (TextView) findViewById(R.id.response_text_broker_num_up);
        loadingLayout = findViewById(R.id.response_loading);
        loadingBg = (ImageView) findViewById(R.id.response_loading_bg);
        loadingPerson = (ImageView) findViewById(R.id.response_loading_person);

        progressLayout = findViewById(R.id.post_detail_progress_layout);
        emptyLayout = findViewById(R.id.response_load_empty);

        // These two lines live inside the empty-state layout, so they are looked up within it.
        emptyFirstLine = (TextView) emptyLayout.findViewById(R.id.txt_first_line);

        emptySecondLine = (TextView) emptyLayout.findViewById(R.id.txt_second_line);
        failLayout = findViewById(R.id.post_detail_load_fail);
        retryLayout = findViewById(R.id.post_detail_retry);


        scrollLayout = findViewById(R.id.room_post_scroll_layout);
        postLayout = (ViewGroup) findViewById(R.id.room_post_layout);

        alertLayout = (ViewGroup) findViewById(R.id.rl_alert_layout);
        // Hidden until showAlert slides it in.
        alertLayout.setVisibility(View.GONE);
        alertText = (TextView) findViewById(R.id.txt_alert);
        alertClose = findViewById(R.id.alert_close);

        bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);

        // Every state view must be in this list, or showOnlyView would leave it visible next to
        // the chosen one.
        loadingViews.add(loadingLayout);
        loadingViews.add(progressLayout);
        loadingViews.add(failLayout);
        loadingViews.add(emptyLayout);
        loadingViews.add(scrollLayout);

        centerText.setText(R.string.intent_detail);

        if (request != null) {
            // Subtitle: the location on one line, then "type label, price summary" on the other.
            TextView requestArea = (TextView) findViewById(R.id.request_area);
            TextView requestTypePrice = (TextView) findViewById(R.id.request_price_huxing);
            requestArea.setText(request.getLocation());
            String typePrice = request.getTypeLabel(getResources());
            typePrice += ", ";
            typePrice += request.getPriceSummary();
            requestTypePrice.setText(typePrice);
        }

        // Registers for stored chat data so onStored is called. onDestroy removes the listener
        // again.
        ChatDataManager.getInstance(this).addListener(this);

        findViewById(R.id.to_good_house).setOnClickListener(this);
        brokerCountLayout.setOnClickListener(this);
        alertClose.setOnClickListener(this);

        retryLayout.setOnClickListener(new ResponseRetryClickListener(this));



        if (fromType != 1) {
            showLoading();
        } else {
            // Animated entry: the background image uses a linear interpolator so it moves at
            // constant speed, and the person image's drawable must be an AnimationDrawable,
            // because it is cast to one.
            showOnlyView(loadingLayout, loadingViews);

            if (loadingAnimation == null) {
                loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_response_loading_bg);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
            }

            if (loadingDrawable == null) {
                loadingDrawable = (AnimationDrawable) loadingPerson.getDrawable();
            }

            loadingBg.startAnimation(loadingAnimation);
            loadingDrawable.start();
            loadingLayout.invalidate();

            // Starts the minimum-delay window from the moment the loading screen appears.
            lastLoadTime = System.currentTimeMillis();
        }

        // A plain entry with a non-zero infoId requests the page directly. Otherwise the request
        // goes through SubscribeManager, and RefreshRunnable is passed along.
        if (fromType != 1 && request.infoId != 0) {
            loadRoomData();
        } else {
            loadList(false, new RefreshRunnable(this));
        }


        if (firstCountPending) {
            // The first count comes from the local talk_request table. firstCountPending is still
            // true here, so it is shown through SetCountRunnable.
            showBrokerCount(countTalkRequests());
        }

        created = true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from the broker list stops the broker image animation.
            case requestBrokerRespond:
                stopBrokerAnimation();
                break;

            case requestChangeSubscribe:
            case requestSubscribe:
                // After subscription changes, the current page is rendered again without resetting
                // the scroll or replaying the entry animation, which refreshes the rows' collect
                // icons.
                if (pageResult != null && created) {
                    renderList(pageResult.posts, false, false);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatDataManager.getInstance(this).removeListener(this);
    }

    void showBrokerCount(final int count) {
        // Negative counts are ignored. runOnUiThread lets callers on any thread use this method.
        // After the first display, a count equal to lastBrokerCount, for example 3 followed by 3,
        // causes no update.
        if (count >= 0) {
            if (firstCountPending) {
                runOnUiThread(new SetCountRunnable(this, count));

            } else {
                if (lastBrokerCount != count) {
                    runOnUiThread(new AgentCountRunnable(this, count));
                }
            }
        }
    }

    /**
     * Last count that was shown; showBrokerCount compares against it. It starts at 0, so a count
     * of 0 after the first display is skipped.
     */
    int lastBrokerCount;

    /**
     * 从数据库中统计该找房意向对应的经纪人会话数量
     */
    final int countTalkRequests() {
        // Counts talk_request rows whose clause matches this request's requestId. Only the row
        // count is used. A null cursor counts as 0.
        String where = TalkRequestTable.requestIdClause(request.requestId).toString();
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
        Cursor cursor = dbHelper.queryOrdered(
                "talk_request", // table
                new String[]{"talkid"}, // columns
                where, // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                "id desc " // orderBy
        );
        return cursor != null ? cursor.getCount() : 0;
    }

    private void stopBrokerAnimation() {
        if (brokerAnimation != null) {
            brokerAnimation.stop();
        }
        // The image is hidden even when no animation was created.
        brokerImage.setVisibility(View.GONE);
    }

    /**
     * A value of 0 means no load has started yet. runAfterMinDelay then waits the full minDelayMs.
     */
    private long lastLoadTime; // 最后一次开始加载数据的时间

    public final void showSuccessHint(String success, int status) {
        // Success hints use a green background.
        showAlert(success, R.color.g_green, 5000L, false);
    }


    final void showAlert(final String msg, int bgResourceId, final long delay, boolean canClose) {
        // The close button is hidden for every alert. The text falls back to "" when msg is empty,
        // and the background colour is resolved from the resource id.
        alertClose.setVisibility(View.GONE);
        setTextOrDefault(alertText, msg, "");
        alertLayout.clearAnimation();
        final int bgColor = getResources().getColor(bgResourceId);
        alertLayout.setBackgroundColor(bgColor);

        // alert动画
        TranslateAnimation alertAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_translate_down_from_above);
        alertLayout.setVisibility(View.VISIBLE);
        // The alert slides down from above. AlertAnimationListener is given a fixed 5000 ms.
        alertAnim.setAnimationListener(new AlertAnimationListener(this, 5000L));
        alertLayout.startAnimation(alertAnim);
    }



    final void loadRoomData() {
        // Clears the old page and rows and hides the footer before the request, so nothing stale
        // stays visible while loading.
        pageResult = null;

        postLayout.removeAllViews();
        if (footerView != null) footerView.setVisibility(View.GONE);

        // With no requestId nothing is requested, and the screen keeps whatever state view was
        // already shown.
        if (request == null || StringUtils.isEmpty(request.requestId))
            return;

        LanrenSubscribeRequest req = new LanrenSubscribeRequest();
        // cityId is set to infoId as a string, userId to requestId, and page to the current
        // pageNo. ResponseHttpListener handles the reply.
        req.cityId = "" + request.infoId;
        req.userId = request.requestId;
        req.page = pageNo;

        req.listener = new ResponseHttpListener(this);

        RequestQueue.getInstance().enqueue(req);
    }

    // 解析推荐房源列表，缺少列表节点时返回 null
    private static PostActionResult parseResponse(JSONObject response) {
        PostActionResult ret = null;
        if (response != null) {
            PostActionResult parsed = new PostActionResult();
            JSONObject listNode = null;
            try {
                // The list sits under data.LanrenSubscribe.getSubscribeHouseList. If any level is
                // missing, getJSONObject throws, the exception is caught and null is returned.
                listNode = response.getJSONObject("data").getJSONObject("LanrenSubscribe").
                        getJSONObject("getSubscribeHouseList");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (listNode != null) {
                parsed.message = response.optString("msg");
                parsed.page = listNode.optInt("page");
                parsed.total = listNode.optInt("total");
                int pageSize = listNode.optInt("pageSize");

                // optInt gives 0 for missing keys. For example, total 25 with pageSize 10 sets
                // hasMore, while total 0 never does. The flag decides whether the footer's change
                // button is shown.
                parsed.hasMore = parsed.total > pageSize;

                // Without a "list" array, posts stays null, and onListResponse treats that as an
                // error.
                JSONArray array = listNode.optJSONArray("list");
                if (array != null) {
                    parsed.posts = new ArrayList<GJMessagePost>();
                    int n = array.length();
                    for (int i = 0; i < n; ++i) {
                        JSONObject node = array.optJSONObject(i);
                        if (node != null) {
                            GJMessagePost item = new GJMessagePost(node);
                            // A node is kept only if it has a title under either key, a company
                            // name, or an "errorStatus" key. Other nodes are dropped, so the list
                            // may be shorter than the server sent.
                            boolean hasContent = !TextUtils.isEmpty(item.getValueByName("title")) ||
                                    !TextUtils.isEmpty(item.getValueByName("Title")) ||
                                    !TextUtils.isEmpty(item.getValueByName("CompanyNameText")) ||
                                    item.getNameValues().containsKey("errorStatus");
                            if (hasContent) {
                                parsed.posts.add(item);
                            }
                        }
                    }
                }
                ret = parsed;
            }
        }
        return ret;
    }

    // 开始显示loading
    final void showLoading() {
        // Shows the progress view, restarts the minimum-delay window, and stops the first-entry
        // loading animations.
        showOnlyView(progressLayout, loadingViews);
        lastLoadTime = System.currentTimeMillis();
        hideLoading();
    }


    // 在最短加载间隔之后执行
    public final void runDelayed(final Runnable run) {
        // Schedules run, wrapped in DelayedTaskRunnable, after the minimum delay.
        runAfterMinDelay(new DelayedTaskRunnable(this, run));
    }

    public final void runDelayedShowingFail(final Runnable run) {
        // Same delay, but through ShowFailLayoutRunnable for the failure path.
        runAfterMinDelay(new ShowFailLayoutRunnable(this, run));
    }

    final void runAfterMinDelay(final Runnable run) {
        // A null runnable is ignored. Example with the 3000 ms minimum: a load that started 1000
        // ms ago waits 2000 ms, one that started 4000 ms ago runs at once, and an unset
        // lastLoadTime waits 3000 ms.
        if (run != null) {
            final long now = System.currentTimeMillis();
            long delay = 0L;
            if (lastLoadTime != 0L) delay = now - lastLoadTime < minDelayMs?
                    minDelayMs - (now - lastLoadTime) : 0L;
            else delay = minDelayMs;
            handler.postDelayed(new RunOnUiRunnable(this, run), delay);
        }
    }

    private static void showOnlyView(View toShow, ArrayList<View> container) {
        // Every listed view is hidden first, including toShow. toShow is then shown and does not
        // need to be in the list. A null toShow leaves all of them hidden.
        if (container != null && container.size() > 0) {
            for (View view : container) {
                if (view.getVisibility() != View.GONE) {
                    view.setVisibility(View.GONE);
                }
            }
        }
        if (toShow != null) {
            toShow.setVisibility(View.VISIBLE);
        }
    }

    // 结束loading动画
    final void hideLoading() {
        // loadingDrawable is null unless the animated entry set it up, hence the check.
        loadingBg.clearAnimation();
        if (loadingDrawable != null)
            loadingDrawable.stop();
    }

    protected final void refresh() {
        // Full reload of the current pageNo with the progress view.
        showLoading();
        loadRoomData();
    }



    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.to_good_house:
                intent = new Intent(this, GoodHouseActivity.class);
                // The request params go into the temporary store and are passed to the next screen
                // by key.
                intent.putExtra("extra_user_request_params", DataUtils.putTempData(request.params));
                startActivity(intent);
                break;


            case R.id.alert_close:
                alertLayout.setVisibility(View.GONE);
                break;
            case R.id.response_broker_count_layout:
                // Logs the click event and stops the broker animation. The broker list is then
                // opened with requestBrokerRespond, so its return is handled in onActivityResult.
                DensityUtil2.onEvent("subscribe_detail_respond_clk");
                stopBrokerAnimation();
                ((RoomIntentBuilder) new RoomIntentBuilder().setRequestCode(requestBrokerRespond)).
                        startBrokerList(this, request.requestId);
                break;
            default:
                break;
        }
    }

    /**
     * 1-based page number for the next request. nextPage and showList update it.
     */
    int pageNo = 1;

    /**
     * Pages past this number wrap back to 1 in nextPage.
     */
    public final int maxPage = 5; // 页码上限



    void loadList(final boolean flipForward, final Runnable refreshSection) {
        // ResultCallbackWrapper carries the refresh runnable and the flip flag to the subscription
        // result.
        SubscribeManager.subscribe(this, request, new ResultCallbackWrapper(this, refreshSection, flipForward));
    }

    private void renderList(final ArrayList<GJMessagePost> posts, final boolean resetScroll, final boolean showEmptyFlag) {
        // A new global layout listener is added on every render, before the rows are cleared.
        // FooterLayoutListener receives the empty flag.
        postLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FooterLayoutListener(this, showEmptyFlag));
        postLayout.removeAllViews();
        // Rows are built only for a non-empty list. With null or no posts, postLayout stays empty
        // and gets no footer.
        if (posts != null && posts.size() > 0) {

            ViewGroup viewGroup = postLayout;
            View firstTextView = null;
            firstTextView = new TextView(this);
            // The header row is a 37 dp TextView with 15 dp text, padded by the shared left and
            // right margins and vertically centred.
            firstTextView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, DensityUtil2.dipToPx(37.0F)));
            ((TextView) firstTextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F); // 15dp
            ((TextView) firstTextView).setTextColor(getResources().getColor(R.color.g_dark_grey));
            ((TextView) firstTextView).setText("经纪人推荐房源");
            firstTextView.setBackgroundColor(getResources().getColor(R.color.card_fake_white));
            firstTextView.setPadding((int) getResources().getDimension(R.dimen.all_view_margin_left),
                    0, (int) getResources().getDimension(R.dimen.all_view_margin_rigth), 0);
            ((TextView) firstTextView).setGravity(Gravity.CENTER_VERTICAL);
            viewGroup.addView(firstTextView);

            for (int i = 0; i < posts.size(); i++) {

                View post = createPostView(posts.get(i));
                if (post != null) {
                    // The last row's bottom divider is made transparent, so it does not show above
                    // the footer.
                    if (i == posts.size() - 1) {
                        View dividerBottom = post.findViewById(R.id.divider_bottom);
                        if (dividerBottom != null) {
                            dividerBottom.setBackgroundColor(getResources().getColor(R.color.transparent));
                        }
                    }
                    postLayout.addView(post);
                }
            }

            postLayout.addView(getFooterView());
        }
        if (resetScroll) {
            scrollLayout.scrollTo(0, 0);
        }
    }

    final View getFooterView() {
        if (footerView != null) {
            // A view can have only one parent, so the cached footer is detached before renderList
            // adds it again.
            if (footerView.getParent() != null) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            footerView.setVisibility(View.VISIBLE);
            return footerView;
        } else {
            // 这是第一次调用，初始化
            footerView = LayoutInflater.from(this).inflate(R.layout.response_list_footer, null);
            changeButton = footerView.findViewById(R.id.rl_response_change_button);
            changeButton.setClickable(true);
            subscribeInfoText = (TextView) footerView.findViewById(R.id.txt_response_subscribe_info);
            subscribeButton = (TextView) footerView.findViewById(R.id.txt_response_subscribe_button);
            subscribeButton.setClickable(true);
            footerView.setVisibility(View.VISIBLE);
            changeButton.setVisibility(pageResult != null && pageResult.hasMore ? View.VISIBLE : View.GONE);
            changeButton.setOnClickListener(new MoreClickListener(this));
            subscribeButton.setOnClickListener(new ActionClickListener(this));

            updateFooterText();
            return footerView;
        }
    }

    final void updateFooterText() {
        // A request with infoId > 0 counts as subscribed: its button offers to cancel the push,
        // with the too-frequent hint. Otherwise the button offers to resend, with the daily-push
        // hint. onSubscribeButtonClick reads this text back.
        boolean subscribing = request != null && request.infoId > 0;

        final String actionMsg = subscribing ? cancelPushText : resendText;
        final String infoMsg = subscribing ? pushTooFrequentHint : pushHint;
        setTextOrDefault(subscribeButton, actionMsg, "");
        setTextOrDefault(subscribeInfoText, infoMsg, "");
    }

    private View createPostView(final GJMessagePost post) {
        if (post == null) {
            return null;
        }
        final View view = getLayoutInflater().inflate(R.layout.adapter_house_post_item, null);
        final TextView nameView = (TextView) view.findViewById(R.id.person_name);
        final TextView companyView = (TextView) view.findViewById(R.id.company_name);
        final ImageView headView = (ImageView) view.findViewById(R.id.head);
        final ViewGroup imageContainer = (ViewGroup) view.findViewById(R.id.small_image_container);
        final TextView titleView = (TextView) view.findViewById(R.id.title);
        final TextView info1View = (TextView) view.findViewById(R.id.summary);
        final TextView priceView = (TextView) view.findViewById(R.id.price);
        final TextView favBtn = (TextView) view.findViewById(R.id.collect);
        final TextView chatBtn = (TextView) view.findViewById(R.id.talk);

        String photo = post.getValueByName("photo");
        String person = post.getValueByName("person");
        String companyName = post.getValueByName("companyName");
        String userId = post.getValueByName("userId");
        String puid = post.getValueByName("puid");
        String postId = post.getValueByName("postId");
        String imageCountStr = post.getValueByName("image_count");
        // A missing or non-numeric "image_count" leaves the count at 0.
        int imageCount = 0;
        try {
            imageCount = Integer.parseInt(imageCountStr);
        } catch (Exception ignored) {
        }

        // The head photo loads with the default head bitmaps as fallback images. A click on it
        // opens the broker through BrokerClickListener.
        ImageLoader.getInstance().loadWithBitmaps(headView, photo, true, defaultHeadBitmap, defaultHeadBitmap2, defaultHeadBitmap2);
        setTextOrDefault(nameView, person, defaultUserName);
        setTextOrDefault(companyView, companyName, "");

        headView.setOnClickListener(new BrokerClickListener(ResponseActivity21.this,
                userId, photo, companyName, postId));

        // 缩略图

        JSONArray imageArray = null;
        String imageStr = post.getValueByName("houseImages");
        // The value is parsed as a JSON array only when it is wrapped in brackets. A parse error
        // leaves the array null and the row without thumbnails.
        boolean validArrayStr = imageStr.startsWith("[") && imageStr.endsWith("]");
        if (validArrayStr) {
            try {
                imageArray = new JSONArray(imageStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        imageContainer.removeAllViews();
        if (imageArray != null && imageArray.length() > 0) {

            Vector<String> imageUrls = new Vector<String>(imageArray.length());

            for (int j = 0; j < imageArray.length(); j++) {
                String url = imageArray.optString(j);
                if (StringUtils.isEmpty(url)) {
                    url = "m.example";
                } else {
                    // 相对路径补全为完整地址
                    if (!url.startsWith("http://")) {
                        url = "http://img.example/" + url;
                    }
                }
                imageUrls.add(url);
            }

            for (int i = 0; i < imageUrls.size(); i++) {
                String url = imageUrls.get(i);
                if (url != null) {
                    Bitmap loading = loadingBitmap;
                    Bitmap failed = failedBitmap;
                    Bitmap noImage = noImageBitmap;

                    final ImageView img = new ImageView(this);
                    // Each thumbnail is 106 by 80 dp with a 5 dp right padding, and FIT_XY
                    // stretches the image to that box.
                    LinearLayout.LayoutParams params = new LinearLayout.
                            LayoutParams(DensityUtil2.dipToPx(106.0F),
                                    DensityUtil2.dipToPx(80.0F));
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    img.setLayoutParams(params);
                    img.setPadding(0, 0, DensityUtil2.dipToPx(1.0F) * 5, 0);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().loadWithBitmaps(img, url, false, loading, failed, noImage);
                    if (img != null) {
                        imageContainer.addView(img);
                        // The click listener gets the index, the declared image count and the full
                        // URL list, so the viewer can open at the tapped image.
                        img.setOnClickListener(new PicClickListener(ResponseActivity21.this, post, i, imageCount, imageUrls));
                    }
                }
            }
        }
        // 正文
        setTextOrDefault(titleView, post.getValueByName("title"), "");

        final String finalPuid = puid;
        // Tapping anywhere else on the row opens the post by its puid.
        view.setOnClickListener(new HouseClickListener(this, finalPuid));

        setTextOrDefault(info1View, post.getValueByName("houseAttribute"), "");
        setTextOrDefault(priceView, post.getValueByName("price"), "");
        // 收藏
        setCollectIcon(favBtn, isPostCollected(post));
        favBtn.setOnClickListener(new FavClickListener(this, favBtn, post));

        if (talkDrawable == null) {
            // setCompoundDrawables draws nothing without bounds, so the shared drawable gets 30 by
            // 30 px bounds once.
            talkDrawable = getResources().getDrawable(R.drawable.ic_response_talk);
            talkDrawable.setBounds(0, 0, 30, 30);
        }
        chatBtn.setCompoundDrawables(talkDrawable, null, null, null);
        chatBtn.setOnClickListener(new ChatClickListener(this, post));

        return view;
    }

    public final void togglePostCollect(final TextView collectV, final GJMessagePost post) {
        // A saved post is removed by deleting its room_record rows by puid, and CancelFavRunnable
        // is posted to update the button.
        boolean isCollected = isPostCollected(post);

        if (isCollected) {
            DatabaseHelper.getInstance(mContext).
                    delete("room_record",
                            RoomRecordTable.puidWhere(post.getPuid()).toString());
            handler.post(new CancelFavRunnable(this, collectV));

        } else if (post != null && !isPostCollected(post)) {
            // 收藏
            int rowCount = RoomRecordHelper.countRoomRecords(this);
            // No more than 50 records can be saved. For example, with 50 rows the user only sees a
            // toast and nothing is inserted.
            if (rowCount >= 50) {
                toast("收藏的房源数已经达到极限，请删除一些房源再进行收藏!");
            } else {
                CollectRecord collectPost = new CollectRecord();
                collectPost.isStick = 0;
                collectPost.imageSrc = post.getValueByName("thumb_img");
                collectPost.roomPostTitle = post.getValueByName("title");
                collectPost.address = post.getValueByName("xiaoqu_address");
                collectPost.area = post.getValueByName("area");
                collectPost.roomHuxing = post.getValueByName("huxing_shi");
                collectPost.price = post.getPrice();
                collectPost.remarks = null;
                collectPost.puid = post.getPuid();
                String parameters = MsgUtils.getUserId(this);
                // The record is stored with the current time and the user id, and
                // FavSuccessRunnable is posted afterwards.
                DatabaseHelper.getInstance(mContext).
                        insert("room_record",
                                RoomRecordTable.toContentValues(collectPost, new Date().getTime(), parameters));

                handler.post(new FavSuccessRunnable(this, collectV));
            }
        }
    }

    void setCollectIcon(final TextView tv, boolean isCollected) {
        if (tv != null) {
            if (isCollected) {

                // Both icons are created once with 30 by 30 px bounds and shared by all rows.
                if (collectedDrawable == null) {
                    collectedDrawable = getResources().getDrawable(R.drawable.ic_response_collected);
                    collectedDrawable.setBounds(0, 0, 30, 30);
                }

                tv.setCompoundDrawables(collectedDrawable, null, null, null);

            } else {
                if (collectDrawable == null) {
                    collectDrawable = getResources().getDrawable(R.drawable.ic_response_collect);
                    collectDrawable.setBounds(0, 0, 30, 30);
                }
                tv.setCompoundDrawables(collectDrawable, null, null, null);
            }
        }
    }

    private boolean isPostCollected(final GJMessagePost post) {
        // A null post counts as not collected. Otherwise the result comes from a local lookup by
        // puid.
        return post != null && RoomRecordHelper.hasRoomRecord(post.getPuid(), this);
    }

    @Override
    public final void onStored(final IMData data) {
        // Only data carrying a post with a postId is handled, and that handling runs on the UI
        // thread through ImMessageRunnable.
        if (data != null && data.post != null && data.post.postId != null) {
            runOnUiThread(new ImMessageRunnable(this, data));
        }
    }

    private static void sendHandlerMessage(final Handler handler, final int what, final Object object) {
        if (handler != null) {
            // Message.obtain takes a pooled message. Only what is filled in before sending.
            final Message msg = Message.obtain();
            msg.what = what;
            msg.obj = null;
            handler.sendMessage(msg);
        }
    }

    private static void setTextOrDefault(final TextView tv, final String text, final String defText) {
        if (tv != null) {
            // A null view is ignored. Empty text shows defText, or "" when defText is also null.
            if (StringUtils.isEmpty(text)) {
                final String s = defText != null ? defText : "";
                tv.setText(s);
            } else {
                tv.setText(text);
            }
        }
    }


}
