/*
 * Base screen for a single post's detail page: it holds the post, its category ids and names, and
 * the parsed detail data, and supplies the actions that subclasses attach to their views.
 * Subclasses set post and source, call readIntent to settle category ids and names, then
 * loadDetail, and pass the server response to onDetailLoaded, which copies fields into the post's
 * name-values and tags. Contact actions run from callPhone or onSendSmsClick through a number list
 * or a confirm dialog to makeCall or sendSms. After dialing, onActivityResult with request 3 may
 * open the comment screen, using the call tracker that bindPhoneService sets up. Favorites go
 * through onCollectClick, which sends users who are not logged in to the login screen first;
 * onCreate registers shareReceiver and onDestroy unregisters it and unbinds the service.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.PhoneStateBinder;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.FavoritesMgr;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.paging.MapLauncher;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostBannerTag;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.data.post.PostShareInfo;
import com.oblalor.android.history.CallHistoryItem;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.sina.WeiboShareHelper;
import com.oblalor.android.ui.ShareHelper;
import com.oblalor.android.ui.TextListAdapter;
import com.oblalor.android.common.ArrayJoiner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses share one set of public fields here, so any of them can read the post, category data
 * and detail items after loading.
 */
public class BaseDetailActivity extends GJLifeActivity {

    /**
     * Created once by bindPhoneService and reused on later binds; onDestroy unbinds it and sets it
     * to null.
     */
    protected CommentServiceConnection phoneServiceConnection;
    /**
     * Tracks the outgoing call; onResume gives it this activity's handler, makeCall arms it, and
     * onActivityResult reads it for request 3; onDestroy clears it.
     */
    protected PhoneStateBinder callTracker;


    /**
     * Most actions return early while this is null, so it must be set before readIntent,
     * loadDetail or onDetailLoaded can do anything.
     */
    public GJMessagePost post;
    /**
     * Stays -1 unless a subclass sets it; value 1 enables extra category tracking in readIntent
     * and onCollectClick, and value 24 stops updateCollectButton from showing the button.
     */
    public int source = -1;
    /**
     * Holds the "data" object from the last successful parse; buildConditionList and joinArray
     * read it, so they can only run after onDetailLoaded has set it.
     */
    private JSONObject detailJson;
    /**
     * Label and value pairs for display, rebuilt by each buildConditionList call and also stored
     * as tag 6 on the post.
     */
    public ArrayList detailItems;
    public City city;

    /**
     * Holds the most recent non-null result of joinArray, so after buildConditionList it holds the
     * last array that was present.
     */
    public String joinedValue;
    /**
     * When non-empty, makeCall tracks this id instead of the post's puid; the lottery tracking
     * strings also include it.
     */
    public String puidOverride;
    /** Post id ("postid" extra) the post is fetched by, with puidOverride. */
    public String subCategoryTag;
    public String extraData;

    public String categoryName;
    public String cityName;

    /**
     * Static and shared by all instances, so changes here affect every detail screen; first is the
     * key in the detail JSON, second is the display label, and the list order sets the order of
     * detailItems.
     */
    static public ArrayList<KeyValuePair> filterLabels = new ArrayList<KeyValuePair>();

    static {
        filterLabels.add(new KeyValuePair("new_old", "新旧程度　"));
        filterLabels.add(new KeyValuePair("brand", "品　　牌　"));
        filterLabels.add(new KeyValuePair("buytime_condition", "购买时间　"));
        filterLabels.add(new KeyValuePair("waiguan_condition", "外　　观　"));
        filterLabels.add(new KeyValuePair("gongneng_condition", "功　　能　"));
        filterLabels.add(new KeyValuePair("weixiu_condition", "维  修  史　"));
        filterLabels.add(new KeyValuePair("trade_type", "交易方式　"));
        filterLabels.add(new KeyValuePair("match_age", "适用年龄　"));
        filterLabels.add(new KeyValuePair("meterial", "材　　质　"));
        filterLabels.add(new KeyValuePair("furniture_type", "类　　型　"));
        filterLabels.add(new KeyValuePair("capacitles", "可坐人数　"));
        filterLabels.add(new KeyValuePair("size", "尺　　寸　"));
        filterLabels.add(new KeyValuePair("waijing", "外　　径　"));
        // This key and "furniture_type" share the same label, so a post that has both shows two
        // rows with one label.
        filterLabels.add(new KeyValuePair("kind_id", "类　　型　"));
        filterLabels.add(new KeyValuePair("buy_time_year", "购车时间　"));
        filterLabels.add(new KeyValuePair("displacement", "排　　量　"));
        filterLabels.add(new KeyValuePair("mileage", "行驶里程　"));
        filterLabels.add(new KeyValuePair("valtage", "电池电压　"));
        filterLabels.add(new KeyValuePair("capacity", "电池容量　"));
        filterLabels.add(new KeyValuePair("power", "功　　率　"));
        filterLabels.add(new KeyValuePair("daijitime", "待机时间　"));
        filterLabels.add(new KeyValuePair("cpu_type", "CPU类型　"));
        filterLabels.add(new KeyValuePair("cpu", "C   P   U　"));
        filterLabels.add(new KeyValuePair("neicun", "内存容量　"));
        filterLabels.add(new KeyValuePair("yingpan", "硬盘容量　"));
        filterLabels.add(new KeyValuePair("pingmu", "屏幕尺寸　"));
        filterLabels.add(new KeyValuePair("xianka", "显　　卡　"));
        filterLabels.add(new KeyValuePair("shutter_condition", "快门次数　"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application was stopped unexpectedly, the rest of setup is skipped; the
        // receiver is then never registered, and receiverRegistered stays false so onDestroy does
        // not try to unregister it.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        // Captured once at creation; comment posts and tracking take their city name from here and
        // use the string "null" when no city is set.
        city = AppDataCache.getCurrentCity(GJApplication.getInstance());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ShareActivity_Msg");
        // Receives the "ShareActivity_Msg" broadcast; it must be unregistered in onDestroy, which
        // the receiverRegistered flag controls.
        registerReceiver(shareReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the tracker at this activity's handler again on every resume, since the tracker
        // can exist before the screen becomes visible.
        if (callTracker != null) {
            callTracker.setHandler(handler);
        }
    }

    public int categoryId;
    public int subCategoryId;

    /**
     * Intent extras give default ids, and the post's own ids replace them when positive; for
     * example, an extra category of 2 and a post category of 0 keep 2. Category names and tracking
     * depend on post, so post must be set first.
     */
    public final void readIntent(Intent intent) {
        if (intent != null) {
            categoryId = intent.getIntExtra("extra_category_id", 0);
            subCategoryId = intent.getIntExtra("extra_subcategory_id", 0);
        }
        if (post != null) {
            int cid = post.getCategoryId();
            if (cid > 0)
                categoryId = cid;

            cid = post.getSubCategoryId();
            if (cid > 0)
                subCategoryId = cid;

            // Looks the category up in the cached category tree; when it is missing, both names
            // fall back so that no name is left null.
            CategoryNode bigCategory = AppDataCache.findCategoryInList(AppDataCache.loadCategories(),
                    categoryId);
            bigCategoryName = bigCategory == null ? "" : bigCategory.getName();
            // For category 14, or when the main category is not found, the subcategory name comes
            // from the post's "minor_category_name" field instead of the tree.
            if (bigCategory != null && categoryId != 14) {
                CategoryNode smallCategory = bigCategory.findChildById(subCategoryId);
                smallCategoryName = smallCategory == null ? "" : smallCategory.getName();
            } else {
                smallCategoryName = post.getValueByName("minor_category_name");
            }

            // Only the source value 1 sends the display event and the named-category event.
            if (source == 1) {
                String params = ArrayJoiner.join(String.valueOf(categoryId), String.valueOf(subCategoryId), post.getPuid(), post.getValueByName("biz_post_type"), DataUtils.getUUID(this), NetworkUtils.getNetworkType());
                GJApplication.getEventManager().track(502, params);
                HashMap map = new HashMap();
                map.put("大类名称", bigCategoryName);
                map.put("小类名称", smallCategoryName);
                DensityUtil2.onEvent(this, "classify_details_show", map);
            }
        }

        // Read on every call; each is null when the extra is absent.
        categoryName = intent.getStringExtra("categoryName");
        cityName = intent.getStringExtra("cityName");
    }

    /**
     * Does nothing without a post; any failure while binding is swallowed, which leaves
     * callTracker null and makes makeCall dial without tracking.
     */
    public final void bindPhoneService() {
        if (post == null) {
            return;
        }
        try {
            Intent phoneService = new Intent(this, GJPhoneService.class);
            if (phoneServiceConnection == null) {
                phoneServiceConnection = new CommentServiceConnection(this);
            }
            bindService(phoneService, phoneServiceConnection,
                    BIND_AUTO_CREATE);
        } catch (Throwable t) {
        }
    }

    /**
     * Categories 2, 3, 4 and 5 always open the comment screen; category 7 does so only for
     * subcategories 1, 3 and 5; any other category needs ownerType 201, and a missing or
     * non-numeric ownerType parses to 0 and is skipped.
     */
    public final void tryShowComment() {
        if (post == null) {
            return;
        }
        if (categoryId == 2 || categoryId == 3) {
            openCalledComment();
        } else if (categoryId == 7) {
            if (subCategoryId == 1 || subCategoryId == 5 || subCategoryId == 3) {
                openCalledComment();
            }
        } else if (categoryId == 5
                || categoryId == 4) {
            openCalledComment();
        } else {
            int ownerType = StringUtils.parseInt(post.getValueByName("ownerType"), 0);
            if (ownerType == 201) {
                openCalledComment();
            }
        }
    }

    /**
     * Runs only when onDetailLoaded has built mCommentPost. The comment post gets the current
     * category and city fields and is handed over through an AppDataCache key rather than as an
     * intent extra.
     */
    private void openCalledComment() {
        if (post.mCommentPost != null) {
            GJApplication.getEventManager().track(739, bigCategoryName + "," + smallCategoryName + "," + (city == null ? "null" : city.cityName));
            HashMap map = new HashMap();
            map.put("大类名", bigCategoryName);
            map.put("小类名", smallCategoryName);
            map.put("地区名", city == null ? "null" : city.cityName);
            post.mCommentPost.categoryId = categoryId;
            post.mCommentPost.subCategoryId = subCategoryId;
            post.mCommentPost.categoryName = bigCategoryName;
            post.mCommentPost.subCategoryName = smallCategoryName;
            post.mCommentPost.cityName = city == null ? "null" : city.cityName;
            Intent commentPost = new Intent(this, CalledCommentActivity.class);
            String key = AppDataCache.creatKey();
            AppDataCache.putCommentPost(key, post.mCommentPost);
            commentPost.putExtra("key", key);
            startActivity(commentPost);
        }
    }

    /**
     * Despite its name, this only sends the page-view statistic, and only when the post has a
     * non-empty puid; the detail response itself arrives through onDetailLoaded.
     */
    public final void loadDetail() {
        if (post == null)
            return;
        String postId = post.getPuid();
        if (!TextUtils.isEmpty(postId)) {
            AppDataCache.postPvStat(this, postId, post.getCityId2(), post.getCategoryId(), post.getSubCategoryId(), new NoopHttpCompleteListener(this));
        }
    }

    /**
     * Returns true only when every step through buildConditionList succeeds. A null task or any
     * exception, such as a body that is not JSON or has no "data" object, returns false, but
     * changes already written to the post stay in place.
     */
    public final boolean onDetailLoaded(HttpTask task) {
        if (post == null) {
            return false;
        }

        boolean result = false;
        // The do-while(false) block lets the null-task check break straight to the return.
        do {
            if (task == null) {
                break;
            }
            try {
                InputStream is = (InputStream) task.body;
                String json = StreamUtils.readString(is);
                JSONObject root = new JSONObject(json);
                detailJson = root.getJSONObject("data");

                Iterator keys = detailJson.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        String value = detailJson.optString(key);
                        // Empty keys and values are skipped, so blank fields in the response never
                        // overwrite values the post already holds.
                        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                            continue;
                        }
                        post.getNameValues().put(key, value);
                    }
                    // Runs after all fields are copied, so the cache receives the updated post.
                    PostCache.getInstance().updatePost(post);
                }

                // optString returns an empty string when the key is missing, so this always writes
                // rent_date and can blank an earlier value; the comment fields below behave the
                // same way.
                String rentDate = detailJson.optString("rent_date");
                post.getNameValues().put("rent_date", rentDate);

                JSONObject comments = detailJson.optJSONObject("comments");
                if (comments != null) {
                    String percent = comments.optString("postivePercent");
                    post.getNameValues().put("postivePercent", percent);
                    JSONObject stat = comments.optJSONObject("statistic");// statistics
                    if (stat != null) {
                        String positive = stat.optString("positive_comment");
                        String moderate = stat.optString("moderate_comment");
                        String negative = stat.optString("negative_comment");

                        post.getNameValues().put("positive_comment", positive);
                        post.getNameValues().put("moderate_comment", moderate);
                        post.getNameValues().put("negative_comment", negative);
                    }

                    JSONObject last = comments.optJSONObject("lastComment");
                    if (last != null) {
                        String userName = last.optString("username");
                        String timeStr = last.optString("time");
                        String content = last.optString("comment_content");

                        post.getNameValues().put("username", userName);
                        post.getNameValues().put("time", timeStr);
                        post.getNameValues().put("comment_content",content);
                    }

                }

                JSONObject ownerComment = detailJson
                        .optJSONObject("commentOwnerInfo");
                // optInt defaults to 0, so a comment post is built only when the flag is exactly
                // 1; this is the only place mCommentPost is set, which gates openCalledComment and
                // openCommentDetail.
                if (ownerComment != null
                        && ownerComment.optInt(CommentPost.commentFlagKey) == 1) {
                    post.mCommentPost = CommentPost.fromJson(ownerComment);
                    post.mCommentPost.puid = post.getPuid();
                    post.mCommentPost.ownerPhones = post.getPhone();
                }

                JSONObject icons = detailJson.optJSONObject("icons");
                if (icons != null) {
                    // Missing icon flags become "0" through optInt's default.
                    String mHot = String.valueOf(icons.optInt("hot"));
                    String mDing = String.valueOf(icons.optInt("ding"));
                    String mBang = String.valueOf(icons.optInt("bang"));
                    post.getNameValues().put("mhot", mHot);
                    post.getNameValues().put("mding", mDing);
                    post.getNameValues().put("mbang", mBang);
                }

                JSONObject shareInfo = detailJson.optJSONObject("share_festival_info");
                if (shareInfo != null) {
                    PostShareInfo postShareInfo = new PostShareInfo();
                    postShareInfo.shareMode = shareInfo.optInt("shareMode");
                    postShareInfo.banner = shareInfo.optString("banner");
                    postShareInfo.introduce = shareInfo.optString("introduce");
                    postShareInfo.title = shareInfo.optString("title");
                    postShareInfo.needPhone = shareInfo.optInt("needPhone");
                    postShareInfo.shareLogo = shareInfo.optString("shareLogo");
                    postShareInfo.shareText = shareInfo.optString("shareText");
                    postShareInfo.shareUrl = shareInfo.optString("shareUrl");
                    // Tag slots used on the post: 4 for share info, 5 for the banner card, and 6
                    // for the condition list in buildConditionList.
                    post.setTag(4, postShareInfo);
                }

                JSONObject operateCard = detailJson.optJSONObject("operate_card");
                if (operateCard != null) {
                    PostBannerTag postBannerTag = new PostBannerTag();
                    postBannerTag.id = operateCard.optInt("id");
                    postBannerTag.bannerType = operateCard.optInt("banner_type");
                    postBannerTag.title = operateCard.optString("title");
                    postBannerTag.content = operateCard.optString("content");
                    postBannerTag.jumpUrl = operateCard.optString("jump_url");
                    postBannerTag.jumpData = operateCard.optString("jump_data");
                    postBannerTag.imgUrl = operateCard.optString("img_url");
                    postBannerTag.openMode = operateCard.optInt("open_mode");
                    postBannerTag.icon = operateCard.optString("icon");
                    post.setTag(5, postBannerTag);
                }


                // Runs last so that it reads the same detailJson; a failure here still makes the
                // whole parse return false.
                buildConditionList();
                result = true;
            } catch (Exception e) {
            }
        } while (false);

        return result;
    }

    /**
     * For example, detailJson {"brand":"X","size":"null"} gives one pair, the brand label with
     * "X", because the literal string "null" is skipped like empty values. The three array fields
     * are then appended after the filterLabels rows.
     */
    private void buildConditionList() {
        detailItems = new ArrayList();
        for (KeyValuePair kv : filterLabels) {
            String value = detailJson.optString(kv.first);
            if (value == null || value.equals("null") || value.length() <= 0) {
                continue;
            }
            KeyValuePair pair = new KeyValuePair(kv.second, value);
            detailItems.add(pair);
        }
        String val = joinArray("peijian_condition", 1);
        if (val != null && !val.equals("null") && val.length() > 0)
            detailItems.add(new KeyValuePair("配　　置　", val));
        val = joinArray("guzhang_condition", 1);
        if (val != null && !val.equals("null") && val.length() > 0)
            detailItems.add(new KeyValuePair("故障详情　", val));
        val = joinArray("sofa_combine", 2);
        if (val != null && !val.equals("null") && val.length() > 0)
            detailItems.add(new KeyValuePair("组合形式　", val));
        post.setTag(6, detailItems);
    }

    /**
     * Separator 1 joins with "-" and 2 with "+"; for example, ["a","b"] with 1 gives "a-b". It
     * returns null when the key is missing or the array is empty, and the last character is
     * trimmed to drop the trailing separator.
     */
    private String joinArray(String key, int separator) {
        String val = null;
        JSONArray array = detailJson.optJSONArray(key);
        StringBuffer sb = new StringBuffer();
        if (array == null || array.length() <= 0) {
            return val;
        }
        for (int i = 0; i < array.length(); i++) {
            if (separator == 1) {
                sb.append(array.optString(i)).append("-");
            }
            if (separator == 2) {
                sb.append(array.optString(i)).append("+");
            }
        }
        joinedValue = sb.substring(0, sb.length() - 1);
        return joinedValue;
    }

    public boolean receiverRegistered;

    @Override
    public void onDestroy() {
        // Unbinding also drops the tracker and connection so that later calls see null; errors
        // while unbinding are ignored so that the rest of the teardown still runs.
        try {
            if (phoneServiceConnection != null) {
                unbindService(phoneServiceConnection);
                callTracker = null;
                phoneServiceConnection = null;
            }

        } catch (Throwable t) {
        }
        // Clears the listener on the PostCache singleton, which would otherwise keep a reference
        // to this screen.
        PostCache.getInstance().setOnPageViewCountsChangedListener((PostCache.OnPageViewCountsChangedListener) null);
        // unregisterReceiver throws for a receiver that was never registered, so the flag guards
        // the call when onCreate returned early.
        if (receiverRegistered) {
            if (shareReceiver != null) {
                unregisterReceiver(shareReceiver);
                receiverRegistered = false;
            }
        }
        super.onDestroy();
    }

    public String smallCategoryName = "";
    public String bigCategoryName = "";

    public boolean collectFlag = false;

    public TextView collectButton;

    /**
     * Does nothing without a post or a button, or when source is 24; the label follows
     * FavoritesMgr's current state for this post.
     */
    public void updateCollectButton() {
        if (post == null
                || collectButton == null
                || source == 24) {
            return;
        }

        collectButton.setText(FavoritesMgr.isFavorite(post) ? "取消收藏" : "　收藏　");
        collectButton.setVisibility(View.VISIBLE);
    }

    /**
     * Tracking runs before the login check. Users who are not logged in go to login with request
     * code 1, and onActivityResult resumes requestFavorite when that returns RESULT_OK.
     */
    public void onCollectClick() {
        if (post == null) {
            return;
        }

        GJApplication.getEventManager().track(570, smallCategoryName);

        if (source == 1 &&
                bigCategoryName != null && !bigCategoryName.equals("") &&
                smallCategoryName != null && !smallCategoryName.equals("")) {
            HashMap map = new HashMap();
            map.put("大类名称", bigCategoryName);
            map.put("小类名称", smallCategoryName);
            DensityUtil2.onEvent(mContext, "bn_classify_details_collect", map);
        }
        DensityUtil2.onEvent("detail_bn_collect");
        if (!LoginManager.isLoggedIn(GJApplication.getInstance())) {
            Intent intent = new Intent(this, GJLifeLoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            requestFavorite();
        }
    }

    /**
     * Toggles the favorite: act "2" removes it by the stored favorite id, and act "1" adds it by
     * the post key. Each callback gets the post captured at request time, so a later change to
     * this.post does not affect it.
     */
    private void requestFavorite() {
        String params = ArrayJoiner.join(String.valueOf(categoryId), String.valueOf(subCategoryId), post.getPuid(), post.getValueByName("biz_post_type"), DataUtils.getUUID(this), NetworkUtils.getNetworkType());
        if (FavoritesMgr.isFavorite(post)) {
            GJApplication.getEventManager().track(857, params);
            String id = FavoritesMgr.getFavoriteId(post);
            final GJMessagePost post = this.post;
            ParamTask task = new ParamTask();
            task.apiPath = "ManageUserFavorite";
            task.putParam("act", "2");
            task.putParam("loginId", LoginManager.getLoginId());
            task.putParam("favoriteIds", id);
            task.listener = new FavoriteCancelCallback(this,post);
            RequestQueue.getInstance().enqueue(task);
        } else {
            GJApplication.getEventManager().track(86, params);
            final GJMessagePost post = this.post;
            ParamTask task = new ParamTask();
            task.apiPath = "ManageUserFavorite";
            task.putParam("act", "1");
            task.putParam("loginId", LoginManager.getLoginId());
            task.putParam("puid", FavoritesMgr.getPostKey(post));
            CollectResultListener collectResultListener = new CollectResultListener(this,post);
            task.listener = collectResultListener;
            RequestQueue.getInstance().enqueue(task);

        }
    }

    /**
     * The map address is "lat,lng"; for example, "39.9,116.4" gives lat 39.9 and lng 116.4. A
     * missing second part or a non-numeric value throws and falls through to the unavailable
     * toast.
     */
    public final void showMap() {
        if (post == null) {
            return;
        }

        String params = ArrayJoiner.join(new String[]{String.valueOf(categoryId), String.valueOf(subCategoryId), post.getPuid(), post.getValueByName("biz_post_type"), DataUtils.getUUID(this), CategoryPostListActivity.getFromName(source), NetworkUtils.getNetworkType()});
        ClientApplication.getInstance().track(12, params);
        String address = post.getMapAddress();
        if (address != null && address.length() > 0) {
            try {
                String strPoint[] = address.split(",");
                double lat = Double.valueOf(strPoint[0]);
                double lng = Double.valueOf(strPoint[1]);
                // The map opens only when AppDataCache.isUpdateNeeded returns true; otherwise the
                // same unavailable toast is shown and the method returns.
                if (AppDataCache.isUpdateNeeded()) {
                    MapLauncher.openMap(lat, lng,
                            post.getValueByName("CompanyNameText"),
                            post.getValueByName("CompanyAddress"), this);
                } else {
                    toast(getString(R.string.map_unavailable));
                }
                return;
            } catch (Exception e) {
            }
        }
        toast(getString(R.string.map_unavailable));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the tracking is sent even as the screen closes; this event uses the
        // post's store_puid rather than its puid.
        if(categoryId == 5 && post!=null){
            String params = ArrayJoiner.join(new String[]{String.valueOf(categoryId), String.valueOf(subCategoryId), post.getValueByName("store_puid"), post.getValueByName("biz_post_type"), DataUtils.getUUID(this), String.valueOf(source), NetworkUtils.getNetworkType()});
            GJApplication.getEventManager().track(4201, params);
        }
    }

    /**
     * Several numbers open the list dialog with mode 0. A single number is stripped of spaces and
     * confirmed, and a post with no numbers shows a toast.
     */
    @Override
    public void callPhone(final GJMessagePost post) {
        if (post == null) {
            return;
        }

        String params = ArrayJoiner.join(new String[]{DataUtils.getUUID(this), post.getPuid(), String.valueOf(categoryId), String.valueOf(subCategoryId), post.getValueByName("biz_post_type"),
                CategoryPostListActivity.getFromName(source), NetworkUtils.getNetworkType()});
        ClientApplication.getInstance().track(13, params);
        ClientApplication.getInstance().track(449, categoryId + "");
        DensityUtil2.onEvent("detail_bn_phone");

        String[] phoneNums = post.getPhone();
        if (phoneNums != null && phoneNums.length > 0) {
            final String message = getString(R.string.call_confirm_title);
            if (phoneNums.length > 1) {
                showPhoneListDialog(phoneNums, 0);
            } else {
                final String phoneNum = phoneNums[0].replaceAll(" ", "");
                showConfirmDialog(message, phoneNum, new BaseDetailDialogClickListener(this,phoneNum), null);
            }
        } else {
            toast("没有留电话号码");
        }
    }

    /**
     * Shows the same confirm dialog as a single-number callPhone, but with a
     * BaseDetailDialogListener for the given number.
     */
    public final void confirmCall(final String phone) {
        final String message = getString(R.string.call_confirm_title);
        BaseDetailDialogListener baseDetailDialogListener = new BaseDetailDialogListener(this,phone);
        showConfirmDialog(message, phone, baseDetailDialogListener, null);
    }

    // Tracks the call, records it in the history and starts dialing.
    void makeCall(String phone) {
        if (post == null) {
            return;
        }
        ClientApplication.getInstance().trackCount(89);
        String bizPostType = post.getValueByName("biz_post_type");
        // Tracks puidOverride when it is set, and the post's puid otherwise.
        String params = ArrayJoiner.join(new String[]{TextUtils.isEmpty(puidOverride) ? post.getPuid() : puidOverride, DataUtils.getUUID(mContext), String.valueOf(categoryId), String.valueOf(subCategoryId), bizPostType,
                CategoryPostListActivity.getFromName(source), NetworkUtils.getNetworkType()});
        ClientApplication.getInstance().track(13, params);
        if (categoryId == 5 || categoryId == 4) {
            GJApplication.getEventManager().trackCount(875);
        }
        HashMap map = new HashMap();
        map.put("大类名称", bigCategoryName);
        map.put("小类名称", smallCategoryName);
        DensityUtil2.onEvent(this, "bn_classify_details_tel", map);
        CallHistoryItem.saveCallHistory(mContext, post);
        // Numbers with the extension marker character get it replaced by the separator from
        // resources before dialing.
        if (phone.contains("转")) {
            phone = phone.replace("转", getString(R.string.phone_extension_separator));
        }
        try {
            // The tracker is reset and armed before dialing so that onActivityResult for request 3
            // can tell whether the call ended and when.
            if (callTracker != null) {
                callTracker.reset();
                callTracker.setPhoneNumber(phone);
                callTracker.setPendingPost(post);
            }
            Uri uri = Uri.parse("tel:" + phone);
            // Request code 3 returns to onActivityResult, which may then call tryShowComment; a
            // device with no dialer shows a toast, and other errors are ignored.
            startActivityForResult(new Intent("android.intent.action.CALL", uri), 3);
        } catch (ActivityNotFoundException e) {
            toast("抱歉，您的设备不支持拨打电话");
        } catch (Exception e) {
        }
    }

    public final void onSendSmsClick() {
        if (post == null)
            return;

        // More than one number opens the list dialog in mode 1; one number gets the SMS template
        // filled with the post title.
        if (post.getPhone().length > 1) {
            showPhoneListDialog(post.getPhone(), 1);
        } else if (post.getPhone().length == 1) {
            String message = String.format(getString(R.string.sms_template), post.getValueByName("title"));
            sendSms(post.getPhone()[0].replaceAll(" ", ""), message);
        } else {
            toast(getString(R.string.no_phone_for_sms));
        }
    }

    public final void sendSms(final String phone, String message) {
        if (phone != null) {
            // Accepts only 11-digit mobile numbers starting with 1, optionally prefixed by 86 or
            // +86; for example, "13812345678" and "+8613812345678" pass, while "01012345678" gets
            // the landline toast. A null phone does nothing.
            if (phone.matches("\\+?(86)?1\\d{10}")) {
                Uri uri = Uri.parse("smsto:" + phone);
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                sendIntent.putExtra("address", phone);
                sendIntent.putExtra("sms_body", message);

                // Tracking happens before the launch, so it is recorded even when no SMS app
                // handles the intent.
                String params = ArrayJoiner.join(new String[]{String.valueOf(categoryId), String.valueOf(subCategoryId), post.getPuid(), post.getValueByName("biz_post_type"), DataUtils.getUUID(this), CategoryPostListActivity.getFromName(source), NetworkUtils.getNetworkType()});
                ClientApplication.getInstance().track(90, params);

                try {
                    startActivity(sendIntent);
                } catch (Exception e) {
                    toast("抱歉，您的设备不支持发送短信");
                }
            } else {
                toast("不能给座机号发送短信。请选择手机号！");
            }
        }
    }

    /**
     * Strips spaces from the passed array in place. The mode from is 0 from callPhone and 1 from
     * onSendSmsClick and goes to the click listener along with the dialog.
     */
    private void showPhoneListDialog(String[] phoneNums, final int from) {
        if (post == null) {
            return;
        }
        for (int i = 0; i < phoneNums.length; i++) {
            phoneNums[i] = phoneNums[i].replaceAll(" ", "");
        }
        final Dialog dialog = getCustomListDialog(this);
        TextView tvContent = (TextView) dialog.findViewById(R.id.dialog_title);
        tvContent.setText(getString(R.string.phone_list_title));
        ListView lvPhoneList = (ListView) dialog.findViewById(R.id.dialog_list);
        TextListAdapter adapter = new TextListAdapter(this, Arrays.asList(phoneNums));
        lvPhoneList.setAdapter(adapter);
        OptionClickListener optionClickListener = new OptionClickListener(this,phoneNums,from,dialog);
        lvPhoneList.setOnItemClickListener(optionClickListener);
        dialog.show();
    }

    /**
     * Created with the activity and given to callTracker in onResume.
     */
    public Handler handler = new DetailCallHandler(this);
    /**
     * Registered for "ShareActivity_Msg" in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver shareReceiver = new ShareSuccessReceiver(this);

    // Hook for subclasses; empty here.
    public void onHookPoint() {

    }

    /**
     * Does nothing until onDetailLoaded has built a comment post. The comment post gets the
     * current category and city fields and goes through an AppDataCache key, while the post and
     * the ids go as extras.
     */
    public void openCommentDetail() {
        if (post == null || post.mCommentPost == null) {
            return;
        }
        post.mCommentPost.categoryId = categoryId;
        post.mCommentPost.subCategoryId = subCategoryId;
        post.mCommentPost.categoryName = bigCategoryName;
        post.mCommentPost.subCategoryName = smallCategoryName;
        post.mCommentPost.cityName = city == null ? "null" : city.cityName;
        GJApplication.getEventManager().track(739, post.mCommentPost.categoryName + "," + post.mCommentPost.subCategoryName + "," + post.mCommentPost.cityName);
        if(categoryId == 5 && post!=null){
            String params = ArrayJoiner.join(new String[]{String.valueOf(categoryId), String.valueOf(subCategoryId), post.getValueByName("store_puid"), post.getValueByName("biz_post_type"), DataUtils.getUUID(this), String.valueOf(source), NetworkUtils.getNetworkType()});
            GJApplication.getEventManager().track(4301, params);
        }

        HashMap value = new HashMap();
        value.put("大类名", post.mCommentPost.categoryName);
        value.put("小类名", post.mCommentPost.subCategoryName);
        value.put("地区名", post.mCommentPost.cityName);

        Intent commentDetail = new Intent(this, CommentDetailActivity.class);
        String key = AppDataCache.creatKey();
        AppDataCache.putCommentPost(key, post.mCommentPost);
        commentDetail.putExtra("key", key);
        commentDetail.putExtra("GJMessagePost", post);
        commentDetail.putExtra("mFrom", source);
        commentDetail.putExtra("mCategoryId", categoryId);
        commentDetail.putExtra("mSubCategoryId", subCategoryId);
        startActivity(commentDetail);
    }

    /**
     * Shown at most once, by the stored alert state. The state is saved before the isFinishing
     * check, so the first call marks it shown even when the toast never appears.
     */
    public final void showShareTip() {
        if (AppDataCache.getOnlineAlertState(this)) {
            return;
        }
        AppDataCache.setOnlineAlertState(this, true);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout msgLayout = (LinearLayout) inflater.inflate(R.layout.toast_with_icon, null);
        ImageView icon = (ImageView) msgLayout.findViewById(R.id.toast_icon);
        icon.setVisibility(View.VISIBLE);
        icon.setBackgroundResource(R.drawable.share_tip);
        if (isFinishing()) {
            return;
        }
        Toast toast = new Toast(this);
        toast.setView(msgLayout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 comes from onCollectClick's login; the favorite request runs only after a
        // successful login.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                requestFavorite();
            }
        } else if (requestCode == 3) {
            // Only after the call has ended: the seconds since the tracker's last activity are
            // compared with CommentPost.debugPageSize; for example, 45000 ms gives 45 s.
            if (callTracker != null && !callTracker.isCallActive()) {
                long time = System.currentTimeMillis() - callTracker.getLastActivityTime();
                time /= 1000;
                if (time >= CommentPost.debugPageSize) {
                    tryShowComment();
                }
            }
        } else if (requestCode == 765) {
            // When the share helper's static extraBundle is set, it is cleared first so that this
            // branch runs once, then the external component is launched and launch failures are
            // ignored; a cancel without the bundle registers the app again.
            if (com.oblalor.android.sina.WeiboShareHelper.extraBundle != null) {
                com.oblalor.android.sina.WeiboShareHelper.extraBundle = null;
                ComponentName component = new ComponentName("com.sina.weibo", "com.sina.weibo.MainTabActivity");
                try {
                    Intent intent = new Intent();
                    intent.setComponent(component);
                    startActivity(intent);
                } catch (Exception e) {
                }

            } else if (resultCode == RESULT_CANCELED) {
                WeiboShareHelper.registerApp(getApplicationContext());
            }
        } else if (requestCode == 6) {
            // Request 6 needs RESULT_OK and a logged-in user. A stored phone shorter than 11
            // characters prompts for binding; otherwise the share dialog opens.
            if (resultCode == RESULT_OK) {
                if (LoginManager.isLoggedIn(this)) {
                    String userphone = AppDataCache.getHasPhone(this);
                    if (userphone == null || userphone.length() < 11) {
                        showConfirmDialog("请绑定手机号", "没手机号，怎么领大奖？",
                                new CreditDialogListener(this),
                                new BindPhoneDialogListener(this));
                        setDialogLeftButtonText("取消");
                        setDialogRightButtonText("马上绑定");
                    } else {
                        ShareHelper shareHelper = new ShareHelper(this, post, categoryId, subCategoryId);
                        shareHelper.showShareDialog();
                    }
                }
            }
        } else if (requestCode == 7) {
            // Request 7 ignores resultCode and opens the share dialog only when a phone of at
            // least 11 characters is stored.
            String userphone = AppDataCache.getHasPhone(this);
            if (userphone == null || userphone.length() < 11) {
                return;
            }
            ShareHelper shareHelper = new ShareHelper(this, post, categoryId, subCategoryId);
            shareHelper.showShareDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back are reported as not handled and are not passed to super.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            setResult(RESULT_OK);

            Intent intent = getIntent();
            boolean isFromImChatRoom = intent.getBooleanExtra("extra_from_im_chatroom", false);
            // When opened from the IM chat room, the post's thumbnail, price and a room summary go
            // back to the caller. For example, street "A", xiaoqu "B", shi "2" and ting "1" give
            // "A-B-2室1厅"; digit-only parts get a unit appended, and non-digit parts are used as
            // they are.
            if (isFromImChatRoom && post != null) {
                String imgUrl = post.getRawValueByName("thumb_img");
                String price = post.getPrice();
                //租房小区名+户型拼接
                String roomName = post.getValueByName("street_name");
                String xiaoqu = post.getValueByName("xiaoqu");
                if (!TextUtils.isEmpty(xiaoqu)) {
                    roomName += "-" + xiaoqu;
                }


                String shi = post.getValueByName("huxing_shi");
                String ting = post.getValueByName("huxing_ting");
                if (!TextUtils.isEmpty(shi) && !TextUtils.isEmpty(ting)) {
                    if (TextUtils.isDigitsOnly(shi)) {
                        shi += "室";
                    }

                    if (TextUtils.isDigitsOnly(ting)) {
                        ting += "厅";
                    }
                    roomName += "-" + shi + ting;
                }

                Intent mIntent = new Intent();

                mIntent.putExtra("extra_thumb_url", imgUrl);
                mIntent.putExtra("extra_im_room_price", price);
                mIntent.putExtra("extra_im_room_AREA", roomName);

                // Replaces the earlier RESULT_OK with one that carries the room data.
                setResult(RESULT_OK, mIntent);
            }
            finish();
            return true;
        }
    }

    /**
     * Sends the phone and login id to CommonLotteryInfo; the reply goes to
     * BaseDetailCountCallback.
     */
    public final void requestLottery(String phone) {
        ParamTask task = new ParamTask();
        task.apiPath = "CommonLotteryInfo";
        task.putParam("phone", phone);
        task.putParam("loginId", LoginManager.getLoginId());
        task.listener = new BaseDetailCountCallback(this);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * Result 1 gets the first message and any other value gets the second. The tracked strings
     * differ only in their last field, "1" or "0"; a null puidOverride appears as "null", since
     * StringBuffer appends null that way.
     */
    public final void showLotteryDialog(int result) {
        String messageString;
        if (result == 1) {
            messageString = "不错哦！居然抢到10元话费~(话费将在活动结束时派发给您)";
            String params = new StringBuffer().append(post.getValueByName("biz_post_type")).append(",").append(puidOverride).append(",")
                    .append(categoryId).append(",").append(subCategoryId).append(",").append(DataUtils.getUUID(this)).append(",").append(AppDataCache.getHasPhone(this)).append(",").append("1").toString();
            GJApplication.getEventManager().track(8005,params);
        } else {
            messageString = "人品爆发！获得房租、电视抽奖资格~（活动后公布中奖结果）";
            String params = new StringBuffer().append(post.getValueByName("biz_post_type")).append(",").append(puidOverride).append(",")
                    .append(categoryId).append(",").append(subCategoryId).append(",").append(DataUtils.getUUID(this)).append(",").append(AppDataCache.getHasPhone(this)).append(",").append("0").toString();
            GJApplication.getEventManager().track(8005,params);
        }

        showAlertDialog("分享赢大奖", messageString, null);
        setDialogOneButtonText("知道了");
    }

}
