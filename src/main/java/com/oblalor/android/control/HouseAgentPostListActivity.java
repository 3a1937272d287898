/*
 * Shows housing posts for an agent account, either the promoted list or the not-yet-promoted list
 * chosen by the "extra_type" intent extra, with a house-type filter and a xiaoqu filter above the
 * list. onCreate wires the views, builds the house-type filter from an inline JSON literal, takes
 * the xiaoqu list from AppCache or requests it, and then calls refreshPosts. Filter choices arrive
 * through onSelect, which updates houseTypeId or xiaoquId and reloads through a fresh
 * HouseAgentLoader. Rows come from createView and bindView. Row buttons either open the
 * AgentPostActionMenu or submit a promote action, and the promote action is first checked against
 * broker quota data fetched on every onResume.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ColorRes;
import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.data.paging.DataListener;
import com.oblalor.android.data.paging.HouseAgentLoader;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.DefaultTreeNode;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.ListItemAdapter;
import com.oblalor.android.lib.ui.ListItemCreator;
import com.oblalor.android.lib.ui.TreeNode;
import com.oblalor.android.lib.util.AppCache;
import com.oblalor.android.lib.util.DateFormatUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.ui.FilterPopup;
import com.oblalor.android.ui.ItemSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONObject;

public class HouseAgentPostListActivity extends GJLifeActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ListItemCreator,
        ItemSelectListener {
    /**
     * Time base for the 500 ms guard in onClick: a filter popup opens only when more than 500 ms
     * of elapsed realtime have passed since this value.
     */
    long lastClickTime;
    FilterPopup filterPopup;
    /**
     * The filter trigger that opened the popup. onSelect stores the chosen node in its tag and
     * uses its id to decide which filter changed, so a popup must have been opened through onClick
     * before onSelect runs.
     */
    private View clickedView;
    private TextView houseTypeText;
    private TextView xiaoquNameText;
    ListItemAdapter adapter;
    private View biotopePanel;
    private View loadingView;
    TextView hintText;
    GJCustomListView listView;
    View errorView;
    /**
     * Parsed from the chosen option's value; 0 or below restores the default label. Starts at 0
     * and is copied into each new loader by refreshPosts.
     */
    private int houseTypeId;
    /**
     * Id of the chosen xiaoqu pair; 0 restores the default label. Starts at 0 and is copied into
     * each new loader by refreshPosts.
     */
    private int xiaoquId;
    /**
     * Comes from the intent and defaults to 1. A value of 2 picks the other title; 1 gives rows
     * the menu-opening button, and any other value gives them the promote button.
     */
    int listType; 
    HouseAgentLoader postLoader;
    View footerView;
    TextView headerText;
    /**
     * Static, so it is measured once per process from the first row created and then reused by
     * every later instance; -1 means not yet measured.
     */
    private static int scrollOffset = -1;
    AgentPostActionMenu expandHelper;
    int selectedIndex;
    private ArrayList biotopes;
    private FilterGroup3 houseTypeData;
    /**
     * Root node whose children wrap each IdNamePair. It stays null until showBiotopes runs, and
     * the xiaoqu panel stays hidden until then.
     */
    private TreeNode biotopeFilterGroup;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // When the base class flags an unexpected restart, all view setup is skipped.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        // Created before any row is bound, because bindView, onClick and onItemClick all read its
        // state.
        expandHelper = new AgentPostActionMenu(this);

        setContentView(LayoutIds.h);

        biotopePanel = findViewById(IdRes.fq);
        biotopePanel.setVisibility(View.GONE);
        loadingView = findViewById(IdRes.fY);
        listView = (GJCustomListView) findViewById(IdRes.nD);
        listView.setFooterVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        listView.setLoadMoreListener(new RefreshListener(this));

        errorView = findViewById(IdRes.pf);

        headerText = (TextView) findViewById(IdRes.un);
        houseTypeText = (TextView) findViewById(IdRes.ji);
        xiaoquNameText = (TextView) findViewById(IdRes.jG);
        hintText = (TextView) findViewById(IdRes.bg);

        findViewById(IdRes.iv).setOnClickListener(this);
        findViewById(IdRes.xD).setOnClickListener(this);

        // A plain spacer view, sized from a dimension resource and filled with a light colour, is
        // appended below the rows.
        footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                        .getDimensionPixelSize(Dimen.v)));
        footerView.setBackgroundColor(0xFFFAFAFA);
        listView.addFooterView(footerView);

        // A missing extra gives 1; only the value 2 selects the first title.
        listType = getIntent().getIntExtra("extra_type", 1);
        TextView titleText = (TextView) findViewById(IdRes.jC);
        titleText.setText(listType == 2 ? "未推广的房源" : "推广中的房源");

        // If the inline JSON fails to parse there is no house-type filter to offer, so the screen
        // closes before anything is requested.
        if (!loadHouseTypeData()) {
            finish();
            return;
        }

        filterPopup = new FilterPopup(this);
        filterPopup.setItemListener(this);
        filterPopup.setOnDismissListener(new PopupDismissListener(this));

        // The cache key includes listType, so each list keeps its own xiaoqu set. Any failure
        // while reading or casting the cached value is swallowed and handled like a cache miss.
        ArrayList districts = null;
        try {
            districts = (ArrayList) AppCache.getInstance().get("house_agent_xiaoqu" + listType);
        } catch (Exception ignored) {
        }

        if (districts != null) {
            showBiotopes(districts);
        } else {
            // Not cached yet: request the xiaoqu list for this list type
            XiaoquListHttpHandler handler = new XiaoquListHttpHandler(this);
            // On a miss, a gzip-accepting POST built through RequestBuilder is queued, and
            // XiaoquListHttpHandler receives its result on this activity.
            Map map = new HashMap();
            map.put("ucUserId", LoginManager.getUserId());
            map.put("categoryId", String.valueOf(7));
            map.put("feeType", "1");
            map.put("pg", "2");
            map.put("listType", String.valueOf(listType));
            HttpPost post = (HttpPost) RequestBuilder.createPost(GJApplication.getAppContext(), map,
                    "json2", "GetRelatedBiotope", true);
            post.setHeader("Accept-Encoding", "gzip");
            HttpTask task = new HttpTask(0, post);
            task.setListener(handler);
            RequestQueue.getInstance().enqueue(task);
        }

        // Posts load right away with no filters, alongside the xiaoqu request.
        refreshPosts();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is showing, any key press, not only back, closes it and is consumed.
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Broker quota data is fetched again on every resume, so the promote checks in onClick
        // work on recent counts.
        loadAuthority();
    }

    private boolean loadHouseTypeData() {
        try {
            // The literal yields four options with values -1, 1, 3 and 5. Because onSelect treats
            // houseTypeId <= 0 as no choice, picking -1 restores the default label.
            JSONObject object = new JSONObject(
                    "{\"n\":\"房源类型\",\"f\":\"majorScriptIndex\",\"v\":\"0\",\"t\":\"normal\",\"s\":\"true\",\"vs\":[{\"n\":\"不限\",\"v\":\"-1\"},{\"n\":\"整租房\",\"v\":\"1\"},{\"n\":\"合租房\",\"v\":\"3\"},{\"n\":\"二手房\",\"v\":\"5\"}]}");
            houseTypeData = FilterGroup3.fromJson(object, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    final void loadAuthority() {
        BrokerInfo.fetchFromServer(null, new AuthorityCallback(this));
    }

    final void hideContentViews() {
        // Hides all three content states. Callers then show exactly one of them, as refreshPosts
        // does with the loading view.
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View pView) {
        if (pView.getId() == IdRes.iv) {
            if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
                filterPopup.showFilterItems(houseTypeData, 1);
                // The current node is read back from the trigger's tag, which onSelect set on the
                // previous choice. It is null before the first choice.
                TreeNode node = (TreeNode) pView.getTag();
                filterPopup.setCurrentFilter(node);
                filterPopup.showAsDropDown(pView);
                clickedView = pView;
            }
        } else if (pView.getId() == IdRes.xD) {
            if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
                filterPopup.showFilterItems(biotopeFilterGroup, 1);
                TreeNode node = (TreeNode) pView.getTag();
                filterPopup.setCurrentFilter(node);
                filterPopup.showAsDropDown(pView);
                clickedView = pView;
            }
        } else if (pView.getId() == IdRes.sm) {
            // Row menu button: the menu container and the row position come from the keyed tags
            // set in bindView.
            GJApplication.getEventManager().logEvent(773);
            LinearLayout menuContainer = (LinearLayout) pView
                    .getTag(LayoutIds.dc);
            int index = (Integer) pView.getTag(IdRes.qx);

            expandHelper.showMenu(menuContainer, pView, index);

            // When a menu is now open on the row just above the last visible position, the list
            // scrolls so that row's top sits scrollOffset pixels from the top. For example, a 1000
            // px list with 150 px rows gives 700 px, leaving 300 px, twice the row height, below
            // the row's top.
            if (expandHelper.selectedIndex != -1
                    && index == listView.getLastVisiblePosition() - 1) {
                listView.setSelectionFromTop(index, scrollOffset);
            }
        } else if (pView.getId() == IdRes.qx) {
            // Promote button: reads the cached broker info and compares both today's promoted
            // count and the live count with maxCount. The action is sent only when both are below
            // it; for example, maxCount 5 with 5 promoted today shows the daily-limit dialog.
            GJApplication.getEventManager().logEvent(774);
            DensityUtil2.onEvent("bn_start_premier");
            BrokerInfo bi = (BrokerInfo) AppDataCache.get(
                    "house_agent_authority", false);
            if (bi.premierPrivilege.premieredCount >= bi.premierPrivilege.maxCount) {
                showAlertDialog("每日最多累计推广" + bi.premierPrivilege.maxCount + "套房源，您已不能再推广了！");
                setDialogRightButtonText("知道了");
            } else if (bi.premierPrivilege.liveCount >= bi.premierPrivilege.maxCount) {
                showAlertDialog("您已占满" + bi.premierPrivilege.liveCount + "个推广位！");
                setDialogRightButtonText("知道了");
            } else {
                submitPostAction(1, (GJMessagePost) pView.getTag());
            }
        }
    }

    void submitPostAction(int pActionCode, GJMessagePost pPost) {
        // Nothing is sent for the -1 code or a missing post, and no progress dialog appears.
        if (pActionCode == -1 || pPost == null)
            return;

        showProgressDialog("正在提交操作...");
        // The post's type and house_id values identify it in the request, and
        // DeletePostHttpHandler gets the post itself to handle the reply.
        ApiRequestSender.getInstance().sendPostUpdateRequest(
                pPost.getValueByName("type"),
                pPost.getValueByName("house_id"), pActionCode,
                new DeletePostHttpHandler(this, pPost));
    }

    @Override
    public void onItemClick(AdapterView pAdapterView, View pClickedView,
            int pPosition, long pId) {
        // A null item only closes an open menu. Otherwise the detail screen opens with category 7,
        // source 24, and the post's type parsed as the major category (-1 if it is not numeric).
        GJMessagePost item = (GJMessagePost) (adapter.getItem(pPosition));
        expandHelper.hideMenu();
        if (item != null) {
            Intent intent = new Intent(this, PostDetailActivity.class);
            intent.putExtra("cityId",
                    AppDataCache.getCurrentCity(this).cityId);
            intent.putExtra("categoryId", 7);
            intent.putExtra("majorCategoryId", StringUtils
                    .parseInt(item.getValueByName("type"), -1));
            intent.putExtra("postId",
                    item.getValueByName("house_id"));
            intent.putExtra("puid",
                    item.getValueByName("puid"));
            intent.putExtra("extra_from", 24);
            startActivity(intent);
        }
    }

    @Override
    public final void onSelect(TreeNode pNode) {
        // The popup is closed for every selection. A null node leaves the filters and the list
        // unchanged.
        filterPopup.dismiss();
        if (pNode != null) {
            expandHelper.hideMenu();
            // Stored on the trigger so the next onClick passes this node to the popup as the
            // current filter.
            clickedView.setTag(pNode);
            if (clickedView.getId() == IdRes.iv) {
                FilterOption2 node1 = (FilterOption2) pNode.getData();
                houseTypeId = StringUtils.parseInt(node1.value, 0);
                houseTypeText.setText(houseTypeId <= 0 ? "房源类型" : node1.name);
            } else if (clickedView.getId() == IdRes.xD) {
                IdNamePair node = (IdNamePair) pNode.getData();
                xiaoquId = node.id;
                xiaoquNameText.setText(node.id == 0 ? "小区名称" : node.name);
            }

            // Any filter change rebuilds the loader with both current ids.
            refreshPosts();
        }
    }

    void showBiotopes(ArrayList biotopes) {
        // Each pair becomes a tree node named after the pair and carrying the pair as data, which
        // onSelect reads back as an IdNamePair.
        this.biotopes = biotopes;

        ArrayList group = new ArrayList();

        IdNamePair inst;
        for (int i = 0, size = this.biotopes.size(); i < size; i++) {
            inst = (IdNamePair) this.biotopes.get(i);
            group.add(new DefaultTreeNode(inst.name, null, null, inst));
        }

        biotopeFilterGroup = new DefaultTreeNode(null, null, group, null);

        // The panel becomes visible only once a list has arrived, even an empty one.
        biotopePanel.setVisibility(View.VISIBLE);
    }

    // ListItemCreator
    @Override
    public final View createView(ViewGroup pParent, LayoutInflater pInflater) {
        View view = pInflater.inflate(LayoutIds.dc, pParent, false);

        // Measured once: offset that keeps an expanded item near the list bottom visible
        if (scrollOffset == -1) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The inflated row is measured with no parent width constraint. An explicit positive
            // height is used exactly; otherwise the height is unconstrained.
            int widthSpec = ViewGroup.getChildMeasureSpec(0, 0,
                    layoutParams.width);
            int lpHeight = layoutParams.height;
            int heightSpec;
            if (lpHeight > 0) {
                heightSpec = View.MeasureSpec
                        .makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
            }

            view.measure(widthSpec, heightSpec);

            // List height minus two row heights. This depends on the list already having a
            // measured height when the first row is created.
            scrollOffset = listView.getMeasuredHeight() - view.getMeasuredHeight() * 2;
        }

        AgentPostViewHolder holder = new AgentPostViewHolder(this);

        holder.titleView = (TextView) view.findViewById(IdRes.tV);
        holder.priceView = (TextView) view.findViewById(IdRes.tW);
        holder.areaView = (TextView) view.findViewById(IdRes.tZ);
        // Only list type 1 uses the menu-opening button; other types use the promote button, so
        // which onClick branch runs follows listType.
        if (listType == 1) {
            holder.actionButton = (Button) view.findViewById(IdRes.sm);
        } else {
            holder.actionButton = (Button) view.findViewById(IdRes.qx);
        }
        holder.actionButton.setOnClickListener(this);

        // The holder travels in the row's plain tag and is read back in bindView.
        view.setTag(holder);

        return view;
    }

    // ListItemCreator
    @Override
    public final void bindView(int pPosition, Object pData, View pView) {
        GJMessagePost post = (GJMessagePost) pData;
        LinearLayout menuContainer = null;
        if (post != null) {
            AgentPostViewHolder holder = (AgentPostViewHolder) pView.getTag();
            holder.titleView.setText(post.getValueByName("title"));
            // post_at is in seconds. A missing or non-numeric value falls back to the current
            // time, and the value is scaled to milliseconds before formatting.
            long date = StringUtils.parseLong(post.getValueByName("post_at"),
                    System.currentTimeMillis() / 1000);
            holder.priceView.setText((post.getValueByName("district_name")
                    + " " + post.getValueByName("street_name") + " - " + post
                    .getValueByName("price")));
            holder.areaView
                    .setText((DateFormatUtils.format(date * 1000, "MM月dd日")
                            + " 访问统计: " + post.getValueByName("yesterday_count")
                            + "/" + post.getValueByName("history_count")));

            // List type 1 keeps the layout's own button styling. Other types restyle the button as
            // the promote button every time the row binds.
            if (listType == 1) {
                holder.actionButton.setVisibility(View.VISIBLE);
            } else {
                holder.actionButton.setText("推广");
                holder.actionButton.setTextColor(getResources().getColor(
                        ColorRes.z));
                holder.actionButton.setBackgroundResource(DrawableIds.ag);
                holder.actionButton.setVisibility(View.VISIBLE);
            }
            // The post goes in the plain tag for the promote branch. The container and position go
            // in keyed tags that the menu branch reads.
            holder.actionButton.setTag(post);
            menuContainer = (LinearLayout) pView.findViewById(IdRes.bQ);
            holder.actionButton.setTag(LayoutIds.dc, menuContainer);
            holder.actionButton.setTag(IdRes.qx, pPosition);
        }

        // Rows are recycled, so the container that holds the open menu may now belong to another
        // position. The row bound at selectedIndex shows the menu, moving it into its own
        // container if needed; a recycled container that held the menu for another row hides it.
        if (expandHelper.selectedIndex != -1 && menuContainer != null) {
            if (expandHelper.selectedIndex == pPosition) {
                if (menuContainer == expandHelper.selectedContainer) {
                    expandHelper.menuView.setVisibility(View.VISIBLE);
                } else {
                    expandHelper.hideMenu();
                    expandHelper.showMenu(
                            menuContainer,
                            ((AgentPostViewHolder) pView.getTag()).actionButton,
                            pPosition);
                }
            } else {
                if (menuContainer == expandHelper.selectedContainer) {
                    expandHelper.menuView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each refresh builds a new loader that carries the current listType and both filter ids, and
     * loadCallback is attached before the request starts.
     */
    final void refreshPosts() {
        hideContentViews();
        loadingView.setVisibility(View.VISIBLE);

        postLoader = new HouseAgentLoader();
        postLoader.listType = listType;
        postLoader.houseType = houseTypeId;
        postLoader.biotopeId = xiaoquId;
        postLoader.addListener(loadCallback);
        postLoader.request();
    }

    /**
     * Initialised with the instance, before onCreate runs, so refreshPosts always has a listener
     * to register.
     */
    private DataListener loadCallback = new DataCallback(this);

    /**
     * Returns an empty list when "biotopes" is absent or empty. Returns null when any entry lacks
     * id or name, has a non-integer id, or fails to parse. For example, [{"id":3,"name":"A"}]
     * gives one pair with id 3.
     */
    static ArrayList parseBiotopes(JSONObject pJson) {
        ArrayList items;
        try {
            items = new ArrayList();
            JSONArray array = pJson.optJSONArray("biotopes");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    IdNamePair pair = new IdNamePair();
                    pair.id = item.getInt("id");
                    pair.name = item.getString("name");
                    items.add(pair);
                }
            }
        } catch (Exception e) {
            items = null;
        }
        return items;
    }
}
