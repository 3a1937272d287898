/*
 * Lists a broker's house posts for one sub-category, optionally narrowed by xiaoquId. onCreate
 * reads the user id and sub-category from the intent and builds the list, footer and filter popup.
 * It then reuses a cached xiaoqu list from AppCache or requests one over HTTP, and finally calls
 * requestPostList. Choices made in FilterPopup return through onSelect, which tags the clicked
 * button with the node, updates xiaoquId and requests the list again. Item taps fetch post detail,
 * and the promote button checks the broker's limits before sending an update request.
 */
package com.oblalor.android.garield;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.paging.DataListener;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.AppCache;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.ui.DefaultTreeNode;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.TreeNode;
import com.oblalor.android.ui.FilterPopup;
import com.oblalor.android.ui.ItemSelectListener;
import com.oblalor.im.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONObject;

public class AgentHousePostListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PostListListener, ItemSelectListener {

    /**
     * Sentinel for a missing sub-category extra; onCreate finishes the activity if the value is
     * still -1.
     */
    private static int DEFAULT_SUB_CATEGORY = -1;

    // Data
    private int subCategory;
    /**
     * Set to 1 in onCreate; it keys the xiaoqu cache and is sent with both the xiaoqu and post
     * list requests.
     */
    private int listType;
    /**
     * Stays 0 until a xiaoqu node is chosen, and is sent as biotopeId with each list request.
     */
    private int xiaoquId;

    private FilterGroup3 houseTypeFilter;
    private TreeNode xiaoquFilterRoot;
    private ArrayList xiaoquList;

    private String userId;

    // UI elements
    TextView noDataText;
    private TextView xiaoquFilterText;
    private View quickFilterContainer;
    private View progressView;

    private View clickedFilterView;
    private FilterPopup filterPopup;

    GJCustomListView listView;
    PostListAdapter postAdapter;
    View footerView;
    View noDataContainer;

    Dialog progressDialog;

    PostListRequest dataRequest;
    /**
     * One callback is attached to every PostListRequest, so all list responses arrive through the
     * same object.
     */
    private DataListener requestCallback = new AgentHousePostCallback(this);

    private Bitmap noImageBitmap;
    private Bitmap loadingBitmap;
    private Bitmap failedBitmap;

    /**
     * A filter button only opens the popup when more than 500 ms of elapsed realtime have passed
     * since this value.
     */
    long lastClickTime;

    // Helpers for the listener classes of this package
    static ArrayList readBiotopes(AgentHousePostListActivity activity, JSONObject object) {
        return parseBiotopes(object);
    }

    /**
     * Lets a listener in this package install a fetched xiaoqu list; this also builds the filter
     * tree and shows the quick filter bar.
     */
    static void applyXiaoquList(AgentHousePostListActivity activity, ArrayList list) {
        activity.setXiaoquList(list);
    }

    /**
     * Posts UiUpdateRunnable to the UI thread, so callers on other threads can trigger view
     * changes.
     */
    static void postUiUpdate(AgentHousePostListActivity activity) {
        activity.runOnUiThread(new UiUpdateRunnable(activity));
    }

    /**
     * Maps each biotopes entry to a PageInfo, with id going to pageIndex and name to pageTitle. A
     * missing or empty array gives an empty list. An entry without id or name makes getInt or
     * getString throw, so the whole result becomes null: two good entries and one without a name
     * return null.
     */
    private static ArrayList parseBiotopes(JSONObject jobj) {
        ArrayList<PageInfo> biotopes = null;
        try {
            biotopes = new ArrayList<PageInfo>();
            if (jobj.optJSONArray("biotopes") != null
                    && jobj.optJSONArray("biotopes").length() > 0) {
                JSONArray biotopsArray = jobj.optJSONArray("biotopes");
                JSONObject tmp;
                PageInfo pageInfo;
                for (int i = 0; i < biotopsArray.length(); i++) {
                    tmp = biotopsArray.getJSONObject(i);
                    pageInfo = new PageInfo();
                    pageInfo.pageIndex = tmp.getInt("id");
                    pageInfo.pageTitle = tmp.getString("name");
                    biotopes.add(pageInfo);
                }
            }
        } catch (Exception e) {
            biotopes = null;
        }
        return biotopes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.activity_house_agent);

        // load images
        noImageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.post_list_noimg);
        loadingBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.post_list_thumb_loading);
        failedBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.post_list_failed);

        // get parameters
        this.listType = 1;
        Intent intent = getIntent();
        this.userId = intent.getStringExtra("extra_userid");
        this.subCategory = intent.getIntExtra("extra_sub_categry",
                DEFAULT_SUB_CATEGORY);
        // Without a sub-category extra there is nothing to list, so the activity closes before any
        // views are set up.
        if (subCategory == DEFAULT_SUB_CATEGORY) {
            finish();
            return;
        }

        // init UI
        quickFilterContainer = findViewById(R.id.quick_filter_container);
        // The quick filter bar stays hidden until setXiaoquList has built the xiaoqu filter tree.
        quickFilterContainer.setVisibility(View.GONE);

        progressView = findViewById(R.id.item_progress_large);

        listView = (GJCustomListView) findViewById(R.id.listView);
        listView.setFooterVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        listView.setLoadMoreListener(new AgentHousePostRefreshListener(this));

        noDataContainer = findViewById(R.id.nodata_container);
        noDataText = (TextView) findViewById(R.id.nodata_txt);

        xiaoquFilterText = (TextView) findViewById(R.id.xiaoqu_filter_txt);
        findViewById(R.id.xiaoqu_filter_btn).setOnClickListener(this);

        // A blank footer, postListFloatTextHeight pixels tall, leaves an empty strip at the end of
        // the list.
        footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.postListFloatTextHeight)));
        footerView.setBackgroundColor(0xfffafafa);
        listView.addFooterView(footerView);

        // Only sub-categories 1, 5 and 3 get a title; any other value leaves the title empty.
        String title = "";
        if (subCategory == 1) {
            title = "租房";
        }
        else if (subCategory == 5) {
            title = "二手房";
        }
        else if (subCategory == 3) {
            title = "合租";
        }
        TextView titleTextView = (TextView) findViewById(R.id.center_text);
        titleTextView.setText(title);

        // The house type filter comes from an inline JSON definition; if parsing fails, the
        // activity closes.
        if (!loadHouseTypeFilter()) {
            finish();
            return;
        }

        // init filter popups list
        filterPopup = new FilterPopup(this);
        filterPopup.setItemListener(this);
        filterPopup.setDismissCallback(new PopupDismissListener(this));

        // load xiaoqu; quickfilter
        ArrayList xiaoqus = null;
        try {
            // The cache key ends with listType, e.g. listType 1 gives "house_agent_xiaoqu1". A
            // failed lookup or cast counts as a miss.
            xiaoqus = (ArrayList) AppCache.getInstance().get("house_agent_xiaoqu" + listType);
        } catch (Exception ex) {
            xiaoqus = null;
        }
        if (xiaoqus != null) {
            this.setXiaoquList(xiaoqus);
        } else {
            int tempListType = this.listType;
            // On a miss, the xiaoqu list is requested for this user and sub-category with gzip
            // accepted, and AgentHouseFilterHttpListener handles the reply.
            AgentHouseFilterHttpListener listener = new AgentHouseFilterHttpListener(this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("ucUserId", this.userId);
            params.put("categoryId", String.valueOf(7));
            params.put("majorCategoryScriptIndex", String.valueOf(subCategory));
            params.put("feeType", "1");
            params.put("pg", "2");
            params.put("pi", "3");
            params.put("listType", String.valueOf(tempListType));
            HttpPost request = (HttpPost) RequestBuilder.buildRequest(GJApplication
                    .getInstance(), params, "json2", "GetRelatedBiotope", true);
            request.setHeader("Accept-Encoding", "gzip");
            HttpTask task = new HttpTask(0, request);
            task.setListener(listener);
            RequestQueue.getInstance().enqueue(task);
        }

        // The post list is requested at once, without waiting for the xiaoqu list to arrive.
        requestPostList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when both the JSON parse and FilterGroup3.fromJson finish without
     * throwing; any exception is swallowed and reported as false.
     */
    private boolean loadHouseTypeFilter() {
        boolean filterLoaded = false;

        try {
            JSONObject jobj = new JSONObject(
                    "{\"n\":\"房源类型\",\"f\":\"majorScriptIndex\",\"v\":\"0\",\"t\":\"normal\",\"s\":\"true\",\"vs\":[{\"n\":\"不限\",\"v\":\"-1\"},{\"n\":\"出租房\",\"v\":\"1\"},{\"n\":\"合租房\",\"v\":\"3\"},{\"n\":\"二手房\",\"v\":\"5\"}]}");
            houseTypeFilter = FilterGroup3.fromJson(jobj, null);

            filterLoaded = true;
        } catch (Exception e) {

        }

        return filterLoaded;
    }

    final void hideListViews() {
        progressView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noDataContainer.setVisibility(View.GONE);
    }

    // UI response
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.house_type_filter_btn) {
            // The button's tag holds the node chosen last time. Storing the clicked button tells
            // onSelect which filter the new choice belongs to.
            if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
                filterPopup.showFilterItems(houseTypeFilter, 1);
                TreeNode checkedNode = (TreeNode) v.getTag();
                filterPopup.setCurrentFilter(checkedNode);
                filterPopup.showAt(v);
                clickedFilterView = v;
            }
        } else if (v.getId() == R.id.xiaoqu_filter_btn) {
            if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
                filterPopup.showFilterItems(xiaoquFilterRoot, 1);
                TreeNode checkedNode = (TreeNode) v.getTag();
                filterPopup.setCurrentFilter(checkedNode);
                filterPopup.showAt(v);
                clickedFilterView = v;
            }
        } else if (v.getId() == R.id.btn_cancel) {
            GJApplication.getEventManager().logEvent(773);
            v.getTag(R.layout.item_house_agent_post_list);
            int position = (Integer) v.getTag(R.id.btn);
        } else if (v.getId() == R.id.btn) {
            GJApplication.getEventManager().logEvent(774);
            // The broker's privileges come from AppDataCache. Promotion stops with an alert once a
            // count reaches its maximum, e.g. a premieredCount of 5 against a maxCount of 5.
            BrokerInfo borkerInfo = (BrokerInfo) AppDataCache.get("house_agent_authority", false);
            if (borkerInfo.premierPrivilege.premieredCount >= borkerInfo.premierPrivilege.maxCount) {// 当前经纪人推广套餐信息，已经用完
                String message = "每日最多累计推广" + borkerInfo.premierPrivilege.maxCount + "套房源，您已不能再推广了！";
                showAlertDialog(message);
                setDialogRightButtonText("知道了");
                return;
            }
            if (borkerInfo.premierPrivilege.liveCount >= borkerInfo.premierPrivilege.maxLiveCount) {
                String message = "您已占满" + borkerInfo.premierPrivilege.liveCount + "个推广位！";
                showAlertDialog(message);
                setDialogRightButtonText("知道了");
                return;
            }
            // The post comes from the button's tag; its type and house_id are sent with the value
            // 1, and HousePostDeleteHandler receives the outcome.
            GJMessagePost post = (GJMessagePost) v.getTag();
            if (post != null) {
                showProgressDialog("正在提交操作...");
                ApiRequestSender.getInstance().sendPostUpdateRequest(
                        post.getValueByName("type"), post.getValueByName("house_id"), 1,
                        new HousePostDeleteHandler(AgentHousePostListActivity.this, post));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView av, View v, int idx, long id) {
        // The clicked position indexes the adapter directly; a null item leads to no request.
        GJMessagePost post = (GJMessagePost) postAdapter.getItem(idx);
        if (post != null) {
            // The dialog is stored in a field so it stays reachable after this method returns.
            progressDialog = showProgressDialog("正在获取数据详情...", true);
            String puid = post.getPuid();
            ApiRequestSender.getInstance();
            PostDetailCallback detailCallback = new PostDetailCallback(this);
            ClientApplication.getEventManager().logEvent(171);
            // Detail is requested by the post's puid, and PostDetailCallback receives the
            // response.
            ApiRequestSender.requestPostDetail(getApplicationContext(), detailCallback, puid);
        }
    }

    // ItemSelectListener

    @Override
    public final void onSelect(TreeNode node) {
        // The popup closes first, so a null node only dismisses it.
        filterPopup.dismiss();
        if (node == null) {
            return;
        }
        // Tagging the button with the node lets the next popup open with this node marked as
        // current.
        clickedFilterView.setTag(node);
        if (clickedFilterView.getId() == R.id.xiaoqu_filter_btn) {
            PageInfo pageInfo = (PageInfo) node.getData();
            xiaoquId = pageInfo.pageIndex;
            // A pageIndex of 0 shows the placeholder label instead of the xiaoqu name.
            xiaoquFilterText.setText(pageInfo.pageIndex == 0 ? "小区名称" : pageInfo.pageTitle);
        }
        // Every non-null selection restarts the list request with the current filters.
        requestPostList();

    }

    /**
     * Wraps each PageInfo in a leaf DefaultTreeNode under an unlabeled root, which serves as the
     * xiaoqu popup's data, then shows the quick filter bar. The list must be non-null and hold
     * only PageInfo elements.
     */
    private void setXiaoquList(ArrayList xiaoqus) {
        xiaoquList = xiaoqus;
        ArrayList nodes = new ArrayList();
        for (PageInfo pageInfo : (ArrayList<PageInfo>) xiaoquList) {
            DefaultTreeNode node = new DefaultTreeNode(pageInfo.pageTitle, null, null,
                    pageInfo);
            nodes.add(node);
        }

        xiaoquFilterRoot = new DefaultTreeNode(null, null, nodes, null);
        quickFilterContainer.setVisibility(View.VISIBLE);
    }

    // post list request

    final void requestPostList() {
        // The list and the empty view are hidden and only the progress view is shown until the
        // callback reports back.
        hideListViews();
        progressView.setVisibility(View.VISIBLE);

        // Each call builds a new request object and replaces the previous dataRequest; nothing
        // here cancels the old one.
        dataRequest = new PostListRequest();
        dataRequest.listType = listType;
        dataRequest.houseType = subCategory;
        dataRequest.biotopeId = xiaoquId;
        dataRequest.ucUserId = userId;
        dataRequest.addListener(requestCallback);
        dataRequest.request();
    }
}
