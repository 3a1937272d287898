/*
 * Lists the second-level categories of one top-level category from AppDataCache.loadCategories,
 * filtered by how the screen was entered, and starts publishing for a chosen pair. With category
 * id -2, two tabs switch categoryId between 5 and 4 and slide a cursor under the active tab; any
 * other id is loaded directly. Item taps go to SubCategoryClickListener. A request-5 result with
 * OK starts PubPublishLauncher with selectedCategory and secondCategory, and a request-768 result
 * with OK closes the screen with OK. Any result is offered to the launcher first.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.publish.control.PubPublishLauncher;
import com.oblalor.android.ui.ListItemAdapter;

import java.util.Vector;

/**
 * 二级类别数据列表容器页
 */
public class SubCategoryListActivity extends GJLifeActivity implements View.OnClickListener {
    private View cursorView;

    private Vector rootCategories;

    /**
     * The cursor's x position relative to the tab bar after the last move. -1 means the cursor has
     * not moved yet, so the first animation starts where it ends.
     */
    private int indicatorX = -1;

    TextView leftTab;

    /**
     * The sub-category picked for publishing; startPublish pairs it with selectedCategory when
     * request 5 returns OK.
     */
    CategoryNode secondCategory;

    private GJCustomListView listView;

    private TextView rightTab;

    /**
     * The top-level category whose children are listed. -2 selects the two-tab mode, where the
     * tabs set it to 5 or 4.
     */
    int categoryId;

    boolean fromPublish;

    private LinearLayout listLayout;

    /**
     * Entry source: 1 shows the title list button, and 3 keeps only no-brand items and styles the
     * adapter.
     */
    int fromSource;

    CategoryNode selectedCategory;

    private LinearLayout tabLayout;

    private Vector subCategories;

    private String title;

    private LinearLayout progressLayout;

    private ListItemAdapter categoryAdapter;

    private View indicatorView;

    private PubPublishLauncher publishTask;

    boolean openServiceShop = false;

    /**
     * The filtered subset of subCategories that is actually given to the adapter.
     * loadSubCategories clears and refills it on every call.
     */
    private Vector visibleItems = new Vector();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(LayoutIds.sub_category_list_activity);
        progressLayout = (LinearLayout) findViewById(IdRes.loading_layout);
        tabLayout = (LinearLayout) findViewById(IdRes.tab_layout);
        listLayout = (LinearLayout) findViewById(IdRes.content_layout);

        // Clears any lists this instance already holds before the intent is read.
        if (rootCategories != null) {
            rootCategories.clear();
        }
        if (visibleItems != null) {
            visibleItems.clear();
        }
        if (subCategories != null) {
            subCategories.clear();
        }

        Intent intent = getIntent();
        if (intent == null) {
            showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
            return;
        }

        categoryId = intent.getIntExtra("extra_category_id", 0);
        fromSource = intent.getIntExtra("extra_from", 0);
        openServiceShop = intent.getBooleanExtra("open_service_shop", false);
        fromPublish = intent.getBooleanExtra("extra_from_publish", false);

        if (fromSource == 1) {
            ImageView imageView = (ImageView) findViewById(IdRes.title_right_button);
            imageView.setBackgroundResource(DrawableIds.title_button_background);
            imageView.setImageResource(DrawableIds.title_list_icon);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(this);
        }

        listView = (GJCustomListView) findViewById(IdRes.sub_category_list);
        listView.setDivider(null);
        listView.setOnItemClickListener(new SubCategoryClickListener(this));

        rootCategories = AppDataCache.loadCategories();
        // Each failure to get usable category data shows the same alert and stops, leaving the
        // list empty.
        if (rootCategories == null || rootCategories.size() <= 0) {
            showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
            return;
        }

        // The 180 dp tab bar becomes 360 px at density 2.0.
        if (categoryId == -2) {
            // In tab mode the normal header is hidden and the tab bar is shown.
            // SubCategoryAutoClickTask is queued on the left tab with post, so it runs on the UI
            // thread after onCreate returns.
            showListLayout();

            findViewById(IdRes.sub_category_header).setVisibility(View.GONE);
            indicatorView = findViewById(IdRes.tab_bar);
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.getLayoutParams().width =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180.0f, getResources().getDisplayMetrics());
            cursorView = findViewById(IdRes.tab_cursor);
            leftTab = (TextView) findViewById(IdRes.left_tab);
            rightTab = (TextView) findViewById(IdRes.right_tab);
            leftTab.setText("生活服务");
            rightTab.setText("商务服务");
            leftTab.setOnClickListener(this);
            rightTab.setOnClickListener(this);
            leftTab.post(new SubCategoryAutoClickTask(this));
        } else {
            showListLayout();
            loadSubCategories();
        }
    }

    /**
     * 加载并展示二级类别信息
     */
    private void loadSubCategories() {
        // An unknown category, or one without children, shows the alert and leaves the previous
        // list in place.
        selectedCategory = AppDataCache.findCategory(rootCategories, categoryId);
        if (selectedCategory == null) {
            showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
            return;
        }
        title = selectedCategory.getName();
        subCategories = selectedCategory.getChildren();
        if (subCategories == null || subCategories.size() <= 0) {
            showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
            return;
        }

        if (visibleItems != null) {
            visibleItems.clear();
        }

        // 按入口来源筛选可展示的二级类别
        for (int i = 0; i < subCategories.size(); ++i) {
            CategoryNode node = (CategoryNode) subCategories.get(i);
            if (fromPublish) {
                if (node != null && node.isPinned()) {
                    visibleItems.add(node);
                }
            } else if (fromSource == 3) {
                if (null != node && node.isNoBrand()) {
                    visibleItems.add(node);
                }
            } else if (null != node && node.isLocked()) {
                visibleItems.add(node);
            }
        }

        ((TextView) findViewById(IdRes.title_text)).setText(title);
        categoryAdapter = new ListItemAdapter(this);
        // The adapter gets the category id as its list mode, and gets the source style only for
        // source 3.
        categoryAdapter.listMode = categoryId;
        if (fromSource == 3) {
            categoryAdapter.setStyle(fromSource);
        }
        categoryAdapter.setContents(visibleItems);
        listView.setAdapter(categoryAdapter);
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        // A tab swaps the two text colours, reloads the list for its own category and then slides
        // the cursor under itself.
        if (viewId == IdRes.left_tab) {
            categoryId = 5;
            leftTab.setTextColor(-11420157);
            rightTab.setTextColor(-5846611);
            loadSubCategories();
            moveIndicator(view);
        } else if (viewId == IdRes.right_tab) {
            categoryId = 4;
            leftTab.setTextColor(-5846611);
            rightTab.setTextColor(-11420157);
            loadSubCategories();
            moveIndicator(view);
        } else if (viewId == IdRes.title_right_button) {
            Intent intent = new Intent(this, CategoryPostListActivity.class);
            // This button is shown only for source 1, so the post list always opens with
            // extra_from 5 and the current category.
            if (fromSource == 1) {
                intent.putExtra("extra_from", 5);
            }
            intent.putExtra("extra_category_id", categoryId);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The publish launcher gets the first chance at the result. When it handles the result,
        // neither branch below runs, and neither does the base handler.
        boolean handled = (publishTask != null) && publishTask.handleActivityResult(requestCode, resultCode, data);
        if (!handled) {
            if (resultCode == RESULT_OK && requestCode == 5) { // 发布分类信息
                startPublish(selectedCategory, secondCategory);
            } else if (resultCode == RESULT_OK && requestCode == 768) {
                setResult(RESULT_OK);
                finish();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    final void startPublish(CategoryNode mainCaregory, CategoryNode subCategory) {
        // Does nothing unless both categories are set. The launcher is kept so that
        // onActivityResult can forward later results to it.
        if (mainCaregory == null || subCategory == null) {
            return;
        }
        publishTask = new PubPublishLauncher(this, mainCaregory.getId(), subCategory.getId(), 2);
        publishTask.startPublish();
    }

    private void showListLayout() {
        progressLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    private void moveIndicator(View anchor) {
        cursorView.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres the cursor under the tab, measured relative to the tab bar. For example, a tab
        // at screen x 200 that is 180 wide, with a 60-wide cursor, gives 260; with the bar at
        // screen x 140 the result is 120.
        location[0] = location[0] + (anchor.getWidth() / 2) - (cursorView.getWidth() / 2);
        int[] containerLocation = new int[2];
        indicatorView.getLocationOnScreen(containerLocation);
        location[0] -= containerLocation[0];
        // The first move starts and ends at the target, and later moves slide from indicatorX.
        // Fill-after keeps the cursor at the end position, and the target is stored for the next
        // move.
        final TranslateAnimation animation =
                new TranslateAnimation(indicatorX == -1 ? (float) location[0] : (float) indicatorX, (float) location[0],
                        0.0f, 0.0f);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setDuration(200);
        cursorView.startAnimation(animation);
        indicatorX = location[0];
    }
}
