/*
 * Lists the current user's favorites and lets them be opened or deleted in bulk. onCreate shows a
 * loading message through the empty view and queues the UserFavorites request. favoriteAdapter is
 * not assigned in onCreate, which is why updateEditMode checks it for null. updateEditMode and
 * updateEmptyState keep edit mode, selection and the empty view in step after each change, and
 * deletes go to the server as one comma-joined id list. Opening a post stores it in pendingPost,
 * so onResume can drop it if it was unfavorited in the detail screen.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.FavoritesMgr;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.ListItemCreator;
import com.oblalor.android.lib.util.DateFormatUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.ui.OnSelectionChangeListener;
import com.oblalor.android.ui.SelectableListAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class FavoriteActivity extends GJLifeActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ListItemCreator, OnSelectionChangeListener {

    /**
     * 编辑/完成按钮.
     */
    private TextView titleText;

    /**
     * 空视图.
     */
    View emptyView;

    /**
     * emptyView的内容区域.
     */
    View contentView;

    /**
     * 空视图的提示文本.
     */
    TextView emptyText;

    /**
     * 数据列表.
     */
    ListView listView;

    /**
     * "全选","删除"操作栏.
     */
    private View editBar;
    /**
     * Shows whether every item is selected. updateEditMode sets it, and onClick reads it to choose
     * between clearing and selecting all.
     */
    private CheckBox selectAllCheckBox;

    /**
     * listView适配器.
     */
    SelectableListAdapter favoriteAdapter;

    private GJMessagePost pendingPost; // 查看帖子原文之前点击的收藏信息

    /**
     * 类别信息缓存.
     */
    private HashMap categoryNameCache = new HashMap();

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Returns before any view setup, so in that case no layout is set and no request is made.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        // * 埋点
        GJApplication.getEventManager().trackEvent(514);

        setContentView(LayoutIds.favorite);

        titleText = (TextView) findViewById(IdRes.edit_button);
        emptyView = findViewById(IdRes.empty_view);
        contentView = emptyView.findViewById(IdRes.empty_content);
        emptyText = (TextView) emptyView.findViewById(IdRes.empty_text);
        listView = (ListView) findViewById(IdRes.list_view);

        editBar = findViewById(IdRes.edit_bar);
        selectAllCheckBox = (CheckBox) editBar.findViewById(IdRes.check_box);

        ((TextView) findViewById(IdRes.title_text)).setText("我的收藏");

        titleText.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        editBar.findViewById(IdRes.select_all).setOnClickListener(this);
        editBar.findViewById(IdRes.delete_button).setOnClickListener(this);

        // favoriteAdapter is still null here, so this hides the edit button and the edit bar.
        updateEditMode();

        // Loading state: the list is hidden and the empty view shows its content area with a
        // loading message.
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        emptyText.setText("正在加载...");

        // 获取收藏列表.
        ParamTask task = new ParamTask();
        task.apiPath = "UserFavorites";
        task.putParam("ucenterUserID", LoginManager.getUserId());
        // Asks for the first page of up to 50 favorites. No further pages are requested here.
        task.putParam("pageSize", "50");
        task.putParam("pageIndex", "1");
        task.listener = new FavoriteLoadCallback(this);

        RequestQueue.getInstance().enqueue(task);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by onItemClick when a detail screen was opened.
        if (pendingPost != null) {
            // 从帖子详情返回之后，需要处理取消收藏操作
            if (!FavoritesMgr.isFavorite(pendingPost)) {
                // Removed from both the items and the selection so the select-all check in
                // updateEditMode stays accurate.
                favoriteAdapter.getItems().remove(pendingPost);
                favoriteAdapter.getSelectedItems().remove(pendingPost);
                favoriteAdapter.notifyDataSetChanged();
                updateEmptyState();
            }
            // Cleared so a later resume does not repeat the check.
            pendingPost = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == titleText) {
            // The event is tracked only when entering edit mode.
            if (!favoriteAdapter.isEditMode()) {
                GJApplication.getEventManager().trackEvent(858);
            }
            favoriteAdapter.setEditMode(!favoriteAdapter.isEditMode());
            // The selection is cleared on every toggle, whether entering or leaving edit mode.
            favoriteAdapter.clearSelection();
            updateEditMode();
        } else if (view.getId() == IdRes.select_all) {
            // Uses the checkbox state from before the click. Checked means all were selected, so
            // the click clears; otherwise it selects all.
            if (selectAllCheckBox.isChecked()) {
                favoriteAdapter.clearSelection();
            } else {
                favoriteAdapter.selectAll();
            }
            updateEditMode();
        } else if (view.getId() == IdRes.delete_button) {
            HashMap selected = favoriteAdapter.getSelectedItems();
            // No selection only warns. A single item is deleted at once, and several need
            // confirmation first.
            if (selected.size() == 0) {
                toast("请选选择要删除的收藏");
            } else if (selected.size() == 1) {
                deleteSelectedFavorites();
            } else {
                showConfirmDialog("确定要删除这些收藏吗？", new FavoriteConfirmClickListener(this));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        GJMessagePost post = (GJMessagePost) favoriteAdapter.getItem(position);
        if (post != null) {
            // Status 1 marks an expired post, which cannot be opened.
            if (post.getFavoriteStatus() == 1) {
                toast("帖子已经过期，无法查看");
            } else {
                Intent intent;
                // Categories 2 and 3 open the jobs detail screen, and all others use the general
                // one.
                if (post.getCategoryId() == 2 || post.getCategoryId() == 3) {
                    intent = new Intent(this, JobsPostDetailActivity.class);
                } else {
                    intent = new Intent(this, PostDetailActivity.class);
                }
                intent.putExtra("extra_post", AppDataCache.savePost(post));
                intent.putExtra("extra_from", 22);
                startActivity(intent);
                // Remembered so onResume can check whether the post is still a favorite on return.
                pendingPost = post;

                // * 埋点
                ClientApplication.getEventManager().trackEvent(355);
            }
        }
    }

    @Override
    public final void onSelectionChanged() {
        updateEditMode();
    }

    /**
     * 服务器端删除选中的收藏.
     */
    final void deleteSelectedFavorites() {
        // The selection map is keyed by post; its values are not used here.
        HashMap selected = favoriteAdapter.getSelectedItems();

        StringBuilder ids = new StringBuilder();
        Set ent = selected.keySet();
        for (Iterator it = ent.iterator(); it.hasNext();) {
            GJMessagePost post = (GJMessagePost) it.next();
            ids.append(",").append(post.getFavoriteId());
        }
        // Posts with favorite ids 11 and 12 build ",11,12", which is trimmed to "11,12". The
        // selection must not be empty, or deleteCharAt(0) throws; onClick checks the count before
        // this is reached.
        ids.deleteCharAt(0);

        // 删除接口.
        ParamTask task = new ParamTask();
        task.apiPath = "ManageUserFavorite";
        task.putParam("act", "2");
        task.putParam("loginId", LoginManager.getUserId());
        task.putParam("favoriteIds", ids.toString());
        // The same selected map goes to the callback, so it should stay unchanged until the
        // response arrives.
        task.listener = new FavoriteDeleteCallback(this, selected);

        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * 空列表,则隐藏掉ListView显示空视图.
     */
    final void updateEmptyState() {
        // Only the empty case is handled. A non-empty list leaves the views as they are.
        if (favoriteAdapter.getCount() == 0) {
            favoriteAdapter.setEditMode(false);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Hides the content area, unlike the loading state in onCreate, which shows it.
            contentView.setVisibility(View.GONE);
            emptyText.setText("您还没有添加收藏哦！");
        }
        // 修改头部列表编辑模式的显示状态.
        updateEditMode();
    }

    /**
     * 刷新编辑按钮和操作栏的状态,列表为空时隐藏.
     */
    final void updateEditMode() {
        // With no adapter or no items, both the edit button and the bar are hidden.
        if (favoriteAdapter != null && favoriteAdapter.getCount() > 0) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(favoriteAdapter.isEditMode() ? "完成" : "编辑");
            editBar.setVisibility(favoriteAdapter.isEditMode() ? View.VISIBLE : View.GONE);

            // 是否已经全选。
            selectAllCheckBox.setChecked(favoriteAdapter.getSelectedItems().size() == favoriteAdapter.getItems().size());
        } else {
            titleText.setVisibility(View.GONE);
            editBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final View createView(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(LayoutIds.favorite_item, parent, false);
        ViewHolder holder = new ViewHolder((byte) 0);
        // The check_box view is kept as icon and serves as the selection mark in bindView.
        holder.icon = (ImageView) view.findViewById(IdRes.check_box);
        holder.title = (TextView) view.findViewById(IdRes.item_title);
        holder.subtitle = (TextView) view.findViewById(IdRes.item_subtitle);
        holder.detail = (TextView) view.findViewById(IdRes.item_detail);
        holder.extra = (TextView) view.findViewById(IdRes.item_extra);
        view.setTag(holder);
        return view;
    }

    @Override
    public final void bindView(int position, Object data, View view) {
        GJMessagePost post = (GJMessagePost) data;

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.title.setText((CharSequence) post.getNameValues().get("title"));
        // 父级名称-二级名称.
        holder.subtitle.setText(new StringBuilder().append(
                getCategoryName(post.getCategoryId(), post.getSubCategoryId())));

        if (post.getFavoriteStatus() == 1) {
            holder.extra.setText("帖子已经过期");
        } else {
            // added_time is in seconds and is scaled to milliseconds. An unparsable value becomes
            // 0, the epoch, which falls into the full-date branch.
            long time = StringUtils.parseLong((String) post.getNameValues().get("added_time"), 0L);
            time *= 1000;
            long now = System.currentTimeMillis() - time;
            // Buckets are by elapsed time, not by calendar day. 150000 ms gives 2分钟前, 7200000 ms
            // gives 2小时前, and 30 hours (108000000 ms) gives 昨天 with the post's HH:mm.
            if (now < 60000) {
                holder.extra.setText("1分钟前");
            } else if (now < 3600000) {
                holder.extra.setText((int)(now / 1000 / 60) + "分钟前");
            } else if (now < 86400000) {
                holder.extra.setText((int)(now / 1000 / 3600) + "小时前");
            } else if (now < 172800000) {
                holder.extra.setText("昨天 " + DateFormatUtils.format(time, "HH:mm"));
            } else if (now < 259200000) {
                holder.extra.setText("前天 " + DateFormatUtils.format(time, "HH:mm"));
            } else {
                holder.extra.setText(DateFormatUtils.format(time, "MM-dd HH:mm"));
            }
        }

        // The mark is shown only in edit mode and is selected when the post is a key in the
        // selection map.
        holder.icon.setVisibility(favoriteAdapter.isEditMode() ? View.VISIBLE : View.GONE);
        holder.icon.setSelected(favoriteAdapter.getSelectedItems().containsKey(data));
    }

    /**
     * 获得类别名称,找不到的类别名称为空.
     */
    private String getCategoryName(int categoryId, int subCategoryId) {
        // Parent nodes are cached under the category id as a string.
        CategoryNode node = (CategoryNode) categoryNameCache.get(String.valueOf(categoryId));
        String categoryName = "";
        if (node != null) {
            categoryName = node.getName();
        } else {
            // On a miss, the category list is loaded and searched, and a found node is cached.
            node = AppDataCache.findCategoryInList(AppDataCache.loadCategories(), categoryId);
            if (node != null) {
                categoryNameCache.put(String.valueOf(categoryId), node);
                categoryName = node.getName();
            }
        }

        String subCategoryName = "";
        // Reads the parent again from the cache, which the block above has just filled when the
        // node was found.
        node = (CategoryNode) categoryNameCache.get(String.valueOf(categoryId));
        if (node == null) {
            node = AppDataCache.findCategoryInList(AppDataCache.loadCategories(), categoryId);
            if (node != null) {
                // 缓存父级类别对象.
                categoryNameCache.put(String.valueOf(categoryId), node);
            }
        }
        if (node != null) {
            // The sub-category is searched among the parent's children. Without a parent, the sub
            // name stays empty.
            CategoryNode subCategory = AppDataCache.findCategoryInList(node.getChildren(), subCategoryId);
            if (subCategory != null) {
                categoryNameCache.put(String.valueOf(categoryId) + ',' + String.valueOf(subCategoryId), subCategory);
                subCategoryName = subCategory.getName();
            }
        }

        // Missing names give empty parts: "-" when neither is found, or "Parent-" when only the
        // parent is.
        return categoryName + '-' + subCategoryName;
    }
}
