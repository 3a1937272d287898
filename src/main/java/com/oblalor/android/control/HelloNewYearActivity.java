/*
 * Shows a page of floors, each a row of up to three tappable image items fetched from the server.
 * onCreate sizes the header images and calls loadData, which clears the drawable caches and sends
 * the request; parseData turns a JSON reply into data and drops type-1 items whose id is not 3, 6,
 * 8 or 9. Images then load one item at a time: preloadIcon and preloadSecondaryImage request the
 * normal and pressed icons, onItemImagesLoaded merges the cached pair into stateDrawables and
 * steps to the next item or floor, and after the last item showFloors builds the views. Empty data
 * posts message 1 to handler instead, and onItemClick routes taps by item type and id.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.AnimConstants;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.comment.ActionLauncher;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.datamodel.SpecialSubjectConfig;
import com.oblalor.android.data.datamodel.SpecialSubjectInfo;
import com.oblalor.android.data.datamodel.SpecialSubjectItem;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parsed data and three drawable caches keyed by each item's icon URL; the static
 * helpers take the activity as an argument and read its package-private fields directly.
 */
public class HelloNewYearActivity extends GJLifeActivity{
    // data
	SpecialSubjectInfo data;

	boolean loading;
	boolean finished;
	/**
	 * Set to this in onCreate; the static helpers use it to launch pages and log events.
	 */
	Context context;

	// view elements
    private LinearLayout floorContainer;
    /**
     * Both header images are sized from the banner drawable's aspect ratio in onCreate.
     */
    private ImageView bannerImage;
    private ImageView topImage;
    private Button topButton;
    // loading view
    LinearLayout loadingLayout;
    ProgressBar progressBar;
    TextView loadingText;
    private Button refreshButton;
    /**
     * Hidden by every loadData call.
     */
    LinearLayout emptyLayout;
    
    // floor element
    private View[] floorViews;
    /**
     * Each built floor gets a spacer view added to floorContainer ahead of it.
     */
    private View[] spacerViews;
    /**
     * After showFloors these point at the item views of the last floor built.
     */
    private ImageView firstItemImage;
    private ImageView secondItemImage;
    private ImageView thirdItemImage;
    
    /**
     * Keyed by icon URL, so items that share an icon URL share one entry; cleared on loadData and
     * when building a floor fails.
     */
    Map stateDrawables = new HashMap();
    /**
     * Read by onItemImagesLoaded with the item's icon URL as key; cleared on each loadData.
     */
    Map normalDrawables = new HashMap();
    /**
     * Keyed by the normal icon URL, not the icon_hit URL, so one key finds both images of an item.
     */
    Map pressedDrawables = new HashMap();

    /**
     * Passed as the category argument when a type-2 item opens a web view.
     */
    int categoryId = AnimConstants.page_enter;
    /**
     * Filter for type-1 items, tested as a substring match against the item id.
     */
    String allowedIds = "3,6,8,9";
    /**
     * Handed to the request sender in loadData.
     */
    private HttpCompleteListener dataListener =  new SpecialSubjectResponseListener(this);
    
    /**
     * Receives message 1 when data is empty and runs the delayed location jump for id-8 items.
     */
    Handler handler = new HelloNewYearHandler(this);

    // starts loading the normal icons from the first item; the indexes are not used
    static void startIconPreload(HelloNewYearActivity activity, int floorIndex, int itemIndex) {
        // Begins the chain at floor 0, item 0; onItemImagesLoaded walks on from there.
        activity.preloadIcon(0, 0);
    }

    // parses the server response into data; items of type 1 are kept only if their id is allowed
    static void parseData(HelloNewYearActivity activity, String json) {
        // Replaced before parsing, so a null or bad reply leaves a fresh object rather than the
        // previous data.
        activity.data = new SpecialSubjectInfo();
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                // getJSONObject throws when "data" is missing or not an object, which jumps to the
                // outer catch with no floors set.
                JSONObject dataObject = object.getJSONObject("data");
                if (dataObject != null) {
                    // getString throws if dataVersion is missing, so the whole floor list is
                    // skipped.
                    activity.data.setDataVersion(dataObject.getString("dataVersion"));
                    // optJSONArray returns null when the key is missing; the loop condition then
                    // treats it as zero floors, as the inner loop does for items.
                    JSONArray floorArray = dataObject.optJSONArray("dataConfig");
                    Vector floors = new Vector();
                    for (int i = 0; floorArray != null && i < floorArray.length(); i++) {
                        SpecialSubjectConfig floor = new SpecialSubjectConfig();
                        // optString yields "" and optInt yields 0 for missing keys, so a missing
                        // field never throws here.
                        floor.setFloorId(floorArray.getJSONObject(i).optString("floorId"));
                        floor.setFloorLogo(floorArray.getJSONObject(i).optString("floorLogo"));
                        JSONArray itemArray = floorArray.getJSONObject(i).optJSONArray("items");
                        Vector items = new Vector();
                        for (int j = 0; itemArray != null && j < itemArray.length(); j++) {
                            SpecialSubjectItem item = new SpecialSubjectItem();
                            item.setId(itemArray.getJSONObject(j).optInt("id"));
                            item.setIcon(itemArray.getJSONObject(j).optString("icon"));
                            item.setIconHit(itemArray.getJSONObject(j).optString("icon_hit"));
                            item.setName(itemArray.getJSONObject(j).optString("name"));
                            item.setType(itemArray.getJSONObject(j).optInt("type"));
                            item.setThirdPartUrl(itemArray.getJSONObject(j).optString("thirdPartUrl"));
                            // The inner try keeps the item when jumpInfo is not an object; only
                            // distance, url and extra info stay unset.
                            if (itemArray.getJSONObject(j).has("jumpInfo")) {
                                try {
                                    JSONObject jumpInfo = itemArray.getJSONObject(j).getJSONObject("jumpInfo");
                                    item.setDistance(jumpInfo.optInt("distance"));
                                    item.setUrl(jumpInfo.optString("url"));
                                    item.setExtraInfo(jumpInfo.optString("ext_info"));
                                } catch (JSONException e) {
                                    Log.v("ganji", e.getMessage());
                                }
                            }
                            // Only ids 3, 6, 8 and 9 pass, since every other substring of
                            // "3,6,8,9" holds a comma: id 6 gives "6" and is kept, id 36 or a
                            // missing id (0) is dropped.
                            if (item.getType() == 1) {
                                if (activity.allowedIds.contains("" + item.getId())) {
                                    items.add(item);
                                }
                            } else {
                                items.add(item);
                            }
                        }
                        floor.setSpecialSubjectItems(items);
                        floors.add(floor);
                    }
                    // Floors are stored before the status fields, so if errMessage or errDetail is
                    // missing the floors and status are kept while the message fields stay unset.
                    activity.data.setDataConfig(floors);
                    activity.data.setStatus(object.getInt("status"));
                    activity.data.setErrMessage(object.getString("errMessage"));
                    activity.data.setErrDetail(object.getString("errDetail"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.v("ganji", "parser jason error: " + e);
            }
        }
    }

    // starts loading the pressed icons from the first item; the indexes are not used
    static void startSecondaryPreload(HelloNewYearActivity activity, int floorIndex, int itemIndex) {
        activity.preloadSecondaryImage(0, 0);
    }

    // builds the state drawable of an item, then loads the next item or shows the floors after the last one
    static void onItemImagesLoaded(HelloNewYearActivity activity, int floorIndex, int itemIndex) {
        // Requires floorIndex and itemIndex to be in range; an empty floor list or empty floor
        // posts message 1 instead of building anything.
        if (activity.data.getDataConfig() != null && activity.data.getDataConfig().size() != 0
                && ((SpecialSubjectConfig) activity.data.getDataConfig().get(floorIndex)).getSpecialSubjectItems() != null
                && ((SpecialSubjectConfig) activity.data.getDataConfig().get(floorIndex)).getSpecialSubjectItems().size() != 0) {
            int size = ((SpecialSubjectConfig) activity.data.getDataConfig().get(floorIndex)).getSpecialSubjectItems().size();
            // The icon URL is the shared key for the normal, pressed and state caches.
            String key = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data.getDataConfig()
                    .get(floorIndex)).getSpecialSubjectItems().get(itemIndex)).getIcon();
            Map stateDrawables = activity.stateDrawables;
            Context context = activity.context;
            Drawable normal = (Drawable) activity.normalDrawables.get(key);
            Drawable pressed = (Drawable) activity.pressedDrawables.get(key);
            // StateListDrawable uses the first entry whose states all match, so the pressed and
            // focused entries must come before the plain enabled one, or an enabled pressed view
            // would show the normal image.
            StateListDrawable stateDrawable = new StateListDrawable();
            stateDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
            stateDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressed);
            stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normal);
            stateDrawable.addState(new int[]{android.R.attr.state_focused}, pressed);
            // Empty state set is the fallback, used when no earlier entry matches, such as a
            // disabled unfocused view.
            stateDrawable.addState(new int[0], normal);
            stateDrawables.put(key, stateDrawable);
            // Traversal example with floors of 2 and 1 items: (0,0) goes to (0,1), then to (1,0),
            // and after (1,0) the last branch calls showFloors.
            if (itemIndex < size - 1) {
                int nextItem = itemIndex + 1;
                activity.preloadIcon(floorIndex, nextItem);
                activity.preloadSecondaryImage(floorIndex, nextItem);
            } else if (floorIndex < activity.data.getDataConfig().size() - 1) {
                int nextFloor = floorIndex + 1;
                activity.preloadIcon(nextFloor, 0);
                activity.preloadSecondaryImage(nextFloor, 0);
            } else {
                // Reached only after the last item of the last floor has been merged.
                activity.showFloors();
            }
        } else {
            // Message 1 is the empty-data signal that preloadIcon and preloadSecondaryImage send
            // as well.
            activity.postMessage(1, 0, 0, null);
            Log.v("ganji", "hello new year data is null");
        }
    }

    // opens the page of a clicked item according to its type and id
    static void onItemClick(HelloNewYearActivity activity, int floorIndex, int itemIndex) {
        // Each field is fetched through a fresh lookup; indices out of range make get throw.
        int id = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data.getDataConfig().get(floorIndex)).getSpecialSubjectItems()
                .get(itemIndex)).getId();
        int type = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data.getDataConfig().get(floorIndex))
                .getSpecialSubjectItems().get(itemIndex)).getType();
        String name = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data.getDataConfig().get(floorIndex))
                .getSpecialSubjectItems().get(itemIndex)).getName();
        String thirdPartUrl = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data.getDataConfig().get(floorIndex))
                .getSpecialSubjectItems().get(itemIndex)).getThirdPartUrl();
        // Logs the tap together with the item's name before routing.
        DensityUtil2.onEvent(activity.context, "bn_xczt_tools", "板块名称", name);
        // Type 2 opens the item's thirdPartUrl in a web view with categoryId; type 1 branches on
        // the item id.
        if (type == 2) {
            ActionLauncher.openWebView(activity.context, name, thirdPartUrl, activity.categoryId, false);
        } else if (type == 1) {
            if (id == 9) {
                Context context = activity.context;
            } else if (id == 8) {
                int distance = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data.getDataConfig()
                        .get(floorIndex)).getSpecialSubjectItems().get(itemIndex)).getDistance();
                String jumpUrl = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data.getDataConfig()
                        .get(floorIndex)).getSpecialSubjectItems().get(itemIndex)).getUrl();
                // Shows a progress dialog, then after 1000 ms the handler runs
                // LocationJumpRunnable with the item's name, url and distance.
                activity.showProgressDialog("正在定位...");
                activity.handler.postDelayed(new LocationJumpRunnable(activity, name, jumpUrl, distance), 1000L);
            } else if (id == 6) {
                String extInfo = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data.getDataConfig()
                        .get(floorIndex)).getSpecialSubjectItems().get(itemIndex)).getExtraInfo();
                // Example: ext_info {"search_condition":"{\"categoryId\":7}","show_type":2} gives
                // request {"SearchPostsByJson2":{"categoryId":7}}, category 7, script index -1 and
                // show type 2. optString also turns a nested object into parsable text, while a
                // missing key yields "" and the JSONObject constructor throws, which is logged.
                if (extInfo != null) {
                    try {
                        JSONObject object = new JSONObject(extInfo);
                        String searchCondition = object.optString("search_condition");
                        JSONObject condition = new JSONObject(searchCondition);
                        JSONObject request = new JSONObject();
                        request.put("SearchPostsByJson2", condition);
                        String requestJson = request.toString();
                        String filterParam = object.optString("filter_param");
                        // Defaults apply when the condition has no such key: category 6, script
                        // index -1, show type -1.
                        int postCategoryId = condition.optInt("categoryId", 6);
                        int majorCategoryScriptIndex = condition.optInt("majorCategoryScriptIndex", -1);
                        int showType = object.optInt("show_type", -1);
                        ActionLauncher.openCategoryPostList(activity.context, postCategoryId, majorCategoryScriptIndex, name, filterParam, requestJson, showType);
                    } catch (JSONException e) {
                        Log.v("ganji", e.getMessage());
                    }
                }
            } else if (id == 3) {
                String extInfo = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data.getDataConfig()
                        .get(floorIndex)).getSpecialSubjectItems().get(itemIndex)).getExtraInfo();
                // Reads the "topic" field of ext_info; an empty or malformed ext_info throws here
                // and is only logged.
                if (extInfo != null) {
                    try {
                        ActionLauncher.openFromJson(activity, new JSONObject(extInfo).optString("topic"));
                    } catch (JSONException e) {
                        Log.v("ganji", e.getMessage());
                    }
                }
            }
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Layout must be set before the findViewById calls below.
        setContentView(LayoutIds.hello_newyear_activity);
		context = this;
        
		floorContainer = (LinearLayout) findViewById(IdRes.floor_container);
		
        // banner
        bannerImage = (ImageView) findViewById(IdRes.banner_image);
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
        // read the banner drawable's size without decoding it
        int[] size = new int[2];
        // inJustDecodeBounds fills outWidth and outHeight without allocating the bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), DrawableIds.hello_newyear_banner, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        layoutParams.width = GJApplication.getScreenShortSide();
        // Height keeps the banner's ratio at screen width: a 640x200 banner on a 720-pixel short
        // side scales by 1.125 to 225 pixels high.
        layoutParams.height = (int) (size[1] * ((float)GJApplication.getScreenShortSide() / size[0]));
        
        // top
        topImage = (ImageView) findViewById(IdRes.top_image);
        topImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams layoutParams1 = topImage.getLayoutParams();
        layoutParams1.width = GJApplication.getScreenShortSide();
        // The top image takes the banner's dimensions, not its own drawable's.
        layoutParams1.height = (int) (size[1] * ((float)GJApplication.getScreenShortSide() / size[0]));
        
        // back
        topButton = (Button) findViewById(IdRes.back_button);
        topButton.setOnClickListener(new FinishClickListener(this));
        
        // loading
        loadingLayout = (LinearLayout) findViewById(IdRes.loading_layout);
        progressBar = (ProgressBar) findViewById(IdRes.progress_bar);
        loadingText = (TextView) findViewById(IdRes.loading_text);
        
        refreshButton = (Button) findViewById(IdRes.refresh_button);
        emptyLayout = (LinearLayout) findViewById(IdRes.empty_layout);
        // The refresh button reruns the load.
        refreshButton.setOnClickListener(new RetryClickListener(this));
        
		// Starts the request; nothing is shown until the image chain reaches showFloors.
		loadData();
	}

    // show floor
    final void showFloors() {
        // Hides the loading views before floors are added.
        loadingLayout.setVisibility(View.GONE);
        int floorsCount = data.getDataConfig().size();
        for (int i = 0; i < floorsCount; i++) {
            floorViews = new View[floorsCount];
            spacerViews = new View[floorsCount];
            spacerViews[i] = new View(this);
            SpecialSubjectConfig floorData = (SpecialSubjectConfig) data.getDataConfig().get(i);
            try {
                if (floorData != null && floorData.getSpecialSubjectItems() != null 
                        && floorData.getSpecialSubjectItems().size() > 0) {
                    int count = floorData.getSpecialSubjectItems().size();
                    // Spacer is full width and 21 pixels high.
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
                    params.width = WindowManager.LayoutParams.FILL_PARENT;
                    params.height = 21;
                    spacerViews[i].setLayoutParams(params);
                    floorContainer.addView(spacerViews[i]);
                    
                    // Inflated with a null parent, so the root's layout attributes from XML are
                    // not applied when it is added.
                    floorViews[i] = LayoutInflater.from(this).inflate(LayoutIds.special_subject_floor, null);
                    
                    ImageView floorLogo = (ImageView) floorViews[i].findViewById(IdRes.floor_logo);
                    String floorTag = floorData.getFloorLogo();
                    ImageRequest floorRequest = new ImageRequest();
                    // The floor logo loads straight into its ImageView, outside the preload chain,
                    // under the same request tag.
                    floorRequest.url = floorTag;
                    floorRequest.tag = "specialSubjectImage";
                    floorRequest.callback = new ImageViewLoadCallback(this, floorLogo);
                    ImageLoader.getInstance().load(floorRequest);
                    
                    firstItemImage = (ImageView) floorViews[i].findViewById(IdRes.item_first);
                    secondItemImage = (ImageView) floorViews[i].findViewById(IdRes.item_second);
                    thirdItemImage = (ImageView) floorViews[i].findViewById(IdRes.item_third);
                    // Only counts of 1 to 3 set backgrounds; any other count hits default and
                    // leaves all three item views as inflated, with listeners still attached.
                    switch (count) {
                        case 1:
                            String singleIcon = ((SpecialSubjectItem) floorData.getSpecialSubjectItems().get(0)).getIcon();
                            floorViews[i].findViewById(IdRes.item_first).setBackgroundDrawable((Drawable) stateDrawables.get(singleIcon));
                            // One item hides both dividers and the other two items; two items hide
                            // only the second divider and the third item.
                            floorViews[i].findViewById(IdRes.divider_first).setVisibility(View.GONE);
                            floorViews[i].findViewById(IdRes.item_second).setVisibility(View.GONE);
                            floorViews[i].findViewById(IdRes.divider_second).setVisibility(View.GONE);
                            floorViews[i].findViewById(IdRes.item_third).setVisibility(View.GONE);
                            break;
                        case 2:
                            String firstIcon = ((SpecialSubjectItem) floorData.getSpecialSubjectItems().get(0)).getIcon();
                            floorViews[i].findViewById(IdRes.item_first).setBackgroundDrawable((Drawable) stateDrawables.get(firstIcon));
                            String secondIcon = ((SpecialSubjectItem) floorData.getSpecialSubjectItems().get(1)).getIcon();
                            floorViews[i].findViewById(IdRes.item_second).setBackgroundDrawable((Drawable) stateDrawables.get(secondIcon));
                            floorViews[i].findViewById(IdRes.divider_second).setVisibility(View.GONE);
                            floorViews[i].findViewById(IdRes.item_third).setVisibility(View.GONE);
                            break;
                        case 3:
                            floorViews[i].findViewById(IdRes.item_first).setBackgroundDrawable((Drawable) stateDrawables
                                    .get(((SpecialSubjectItem) floorData.getSpecialSubjectItems().get(0)).getIcon()));
                            floorViews[i].findViewById(IdRes.item_second).setBackgroundDrawable((Drawable) stateDrawables
                                    .get(((SpecialSubjectItem) floorData.getSpecialSubjectItems().get(1)).getIcon()));
                            floorViews[i].findViewById(IdRes.item_third).setBackgroundDrawable((Drawable) stateDrawables
                                    .get(((SpecialSubjectItem) floorData.getSpecialSubjectItems().get(2)).getIcon()));
                            break;
                        default:
                            break;
                    }
                    
                    // Each listener gets the floor index; which item it handles is fixed by the
                    // view it is attached to.
                    CategoryClickListener categoryClickListener = new CategoryClickListener(this, i);
                    firstItemImage.setOnClickListener(categoryClickListener);
                    SecondItemClickListener secondItemClickListener = new SecondItemClickListener(this, i);
                    secondItemImage.setOnClickListener(secondItemClickListener);
                    ThirdItemClickListener thirdItemClickListener = new ThirdItemClickListener(this, i);
                    thirdItemImage.setOnClickListener(thirdItemClickListener);
                    floorContainer.addView(floorViews[i]);
                }
            } catch (Exception e) {
                // Any exception while building a floor clears the state cache, logs, shows a
                // toast, and moves on to the next floor.
                stateDrawables.clear();
                Log.v("ganji", e.getMessage());
                toast("数据加载失败");
            }
        }
    }

    // load data
    final void loadData() {
        // Shows the loading views and hides the empty view at the start of every load, including
        // retries.
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        
		// Clears all three caches so a reload rebuilds every drawable from new requests.
		if (normalDrawables != null) {
			normalDrawables.clear();
		}
		if (pressedDrawables != null) {
			pressedDrawables.clear();
		}
		if (stateDrawables != null) {
			stateDrawables.clear();
		}
		// The reply goes to dataListener.
		ApiRequestSender.getInstance().sendSpecialSubjectRequest(context, dataListener, 1);
    }
    
    /**
     * obtainMessage takes a Message from the pool, and sendMessage queues it for the handler's
     * thread.
     */
    final void postMessage(int what, int arg1, int arg2, Object obj) {
        if (handler != null) {
            Message message = handler.obtainMessage(what, arg1, arg2, obj);
            handler.sendMessage(message);
        }
    }
    
    final void preloadIcon(int floorIndex, int itemIndex) {
        // Empty data ends the chain with message 1 rather than loading anything.
        if (data.getDataConfig() == null || data.getDataConfig().size() == 0) {
            Log.v("ganji", "hello new year data is null");
            postMessage(1, 0, 0, null);
            return;
        }
        if (((SpecialSubjectConfig) data.getDataConfig().get(floorIndex)).getSpecialSubjectItems() == null 
                || ((SpecialSubjectConfig) data.getDataConfig().get(floorIndex)).getSpecialSubjectItems().size() == 0) {
            Log.v("ganji", "hello new year data is null");
            postMessage(1, 0, 0, null);
            return;
        }
        // The icon URL is both the request URL and the cache key.
        String icon = ((SpecialSubjectItem) ((SpecialSubjectConfig) data.getDataConfig().get(floorIndex)).getSpecialSubjectItems().get(itemIndex)).getIcon();
        // preload images
        ImageRequest request = new ImageRequest();
        request.url = icon;
        request.tag = "specialSubjectImage";
        // The callback carries the icon URL and indices so the chain can continue from this item.
        request.callback = new HelloNewYearIconCallback(this, icon, floorIndex, itemIndex);
        ImageLoader.getInstance().load(request);
    }
    
    final void preloadSecondaryImage(int floorIndex, int itemIndex) {
        if (data.getDataConfig() == null || data.getDataConfig().size() == 0) {
            postMessage(1, 0, 0, null);
            Log.v("ganji", "hello new year data is null");
            return;
        }
        if (((SpecialSubjectConfig) data.getDataConfig().get(floorIndex)).getSpecialSubjectItems() == null 
                || ((SpecialSubjectConfig) data.getDataConfig().get(floorIndex)).getSpecialSubjectItems().size() == 0) {
            postMessage(1, 0, 0, null);
            Log.v("ganji", "hello new year data is null");
            return;
        }
        // Requests the icon_hit URL but hands the callback the normal icon URL as key, the same
        // key onItemImagesLoaded reads from pressedDrawables.
        String key = ((SpecialSubjectItem) ((SpecialSubjectConfig) data.getDataConfig().get(floorIndex)).getSpecialSubjectItems().get(itemIndex)).getIcon();
        // preload images
        String hitImageTag = ((SpecialSubjectItem) ((SpecialSubjectConfig) data.getDataConfig().get(floorIndex)).getSpecialSubjectItems().get(itemIndex)).getIconHit();
        ImageRequest request = new ImageRequest();
        request.url = hitImageTag;
        request.tag = "specialSubjectImage";
        request.callback = new HelloNewYearImageCallback(this, key, floorIndex, itemIndex);
        ImageLoader.getInstance().load(request);
    }
}
