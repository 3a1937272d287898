/*
 * Shows the full-time jobs category screen: up to three hot tag images, a grid of hot jobs and a
 * row of up to ten recently browsed categories. When its activity is created it builds the history
 * row and wires listeners that read its package-private fields. It binds any hot data
 * JobCategoryLoader already returns and asks the loader for fresh data through
 * HotCategoryCallback. The history row is reloaded from HistoryDatabase on each resume while the
 * view exists. setCategoryId must run before onCreateView, since a categoryId of 0 leaves the
 * fragment with no view.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.history.BrowsedHistoryRecord;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.jobs.JobCategoryLoader;
import com.oblalor.android.jobs.data.JobsTopCategory;
import com.oblalor.android.jobs.data.JobSearchInfo;
import com.oblalor.android.jobs.ui.JobsHotAdapter;
import com.oblalor.android.lib.util.ListViewUtil;

import java.util.ArrayList;
import java.util.Vector;

public final class JobsCategoryFragment extends BaseFragment {

    /**
     * Set only by setCategoryId, and then always to 2; while it is 0 no view is inflated and
     * onActivityCreated does nothing.
     */
    int categoryId;

    /**
     * Cast from getActivity in onActivityCreated, so the hosting activity must be a
     * JobsMainActivity; the listeners reach it through this field.
     */
    JobsMainActivity activity;

    private ScrollView scrollView;

    LinearLayout contentLayout;

    LinearLayout loadingLayout;

    private LinearLayout tagsLayout;

    private ImageView tagImageFirst;

    private ImageView tagImageSecond;

    private ImageView tagImageThird;

    /**
     * Ten TextViews built in onActivityCreated, where text i carries the tag i that
     * HistoryItemClickListener uses to index historyItems.
     */
    private ArrayList historyTextViews = new ArrayList();

    /**
     * Nine dividers, where divider i sits between text i and text i + 1.
     */
    private ArrayList historyDividers = new ArrayList();

    private ImageView historyMoreView;

    private GridView hotJobsGrid;

    JobsHotAdapter hotJobsAdapter;

    /**
     * Static and shared by every instance, so the refresh over cached data is requested at most
     * once while the class stays loaded.
     */
    private static boolean hotDataRequested = false;

    /**
     * Replaced on each refreshHistory call by loadRecentBrowsed(2); element i is the record shown
     * in history text i.
     */
    Vector historyItems = new Vector();

    /**
     * True from onActivityCreated until onDestroyView, and guards the methods that touch views.
     */
    private boolean viewCreated = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    public void setCategoryId(final int argCategoryId) {

        // The argument is ignored; the category is fixed.
        categoryId = 2;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The layout is inflated with a null parent, so its root gets no layout params from a
        // container.
        return categoryId != 0 ? inflater.inflate(LayoutIds.jobs_category_fragment, null) : null;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        activity = (JobsMainActivity) getActivity();

        // No view work is done once the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (categoryId != 0) {
            viewCreated = true;
            scrollView = (ScrollView) getView().findViewById(IdRes.scroll_view);
            contentLayout = (LinearLayout) getView().findViewById(IdRes.content_layout);

            loadingLayout = (LinearLayout) getView().findViewById(IdRes.loading_layout);

            tagsLayout = (LinearLayout) getView().findViewById(IdRes.tags_layout);

            tagImageFirst = (ImageView) getView().findViewById(IdRes.tag_image_first);

            tagImageSecond = (ImageView) getView().findViewById(IdRes.tag_image_second);

            tagImageThird = (ImageView) getView().findViewById(IdRes.tag_image_third);

            View historyInfo = getView();
            LayoutInflater inf = LayoutInflater.from(getActivity());
            ViewGroup historyTextsContainer = (ViewGroup) historyInfo.findViewById(IdRes.history_texts_container);
            // Cleared first because the view can be created again after onDestroyView while this
            // instance and its lists remain.
            historyTextViews.clear();
            historyDividers.clear();

            // Adds text 0, divider 0, text 1 and so on up to divider 8 and text 9, so no divider
            // follows the last text.
            for (int i = 0; i < 10; i++) {
                TextView historyText = (TextView) inf.inflate(LayoutIds.history_text_item, historyTextsContainer, false);
                historyText.setTag(Integer.valueOf(i));
                historyText.setOnClickListener(new HistoryItemClickListener(this));
                historyTextViews.add(historyText);
                historyTextsContainer.addView(historyText);

                if (i < 9) {
                    View divider_v = inf.inflate(LayoutIds.history_divider_item, historyTextsContainer, false);
                    historyDividers.add(divider_v);
                    historyTextsContainer.addView(divider_v);
                }
            }
            // Tapping this view clears the history through HistoryClearClickListener.
            historyMoreView = (ImageView) historyInfo.findViewById(IdRes.history_more);
            if (historyMoreView != null) {
                historyMoreView.setOnClickListener(new HistoryClearClickListener(this));
            }

            hotJobsGrid = (GridView) getView().findViewById(IdRes.hot_jobs_grid);
            hotJobsAdapter = new JobsHotAdapter(activity);
            hotJobsGrid.setAdapter(hotJobsAdapter);
            hotJobsGrid.setOnItemClickListener(new HotJobItemClickListener(this));

            // Data the loader already returns shows the content at once, without waiting for the
            // network.
            JobSearchInfo hotCategory = JobCategoryLoader.loadHotCategory(activity);
            if (hotCategory != null) {
                bindHotData(hotCategory);
                loadingLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                // Cached data still gets one refresh, and its callback's retry flag is true, so a
                // failure shows no dialog.
                if (!hotDataRequested) {
                    hotDataRequested = true;
                    JobCategoryLoader.updateCategory(activity, new HotCategoryCallback(this, true), false);
                }

            } else {
                // With nothing cached the loading view stays until HotCategoryCallback binds data
                // or offers a retry.
                contentLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);

                JobCategoryLoader.updateCategory(activity, new HotCategoryCallback(this, false), false);
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Resume can come before the view exists or after it is destroyed; the flag keeps
        // refreshHistory away from views that are not there.
        if (viewCreated) {
            refreshHistory();
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        viewCreated = false;
    }

    public void focusHotArea() {

        if (viewCreated) {
            tagsLayout.requestFocus();
        }
    }

    /**
     * Called from onActivityCreated and HotCategoryCallback, and needs the views looked up in
     * onActivityCreated.
     */
    void bindHotData(final JobSearchInfo hotCategory) {

        tagsLayout.setFocusable(true);
        tagsLayout.requestFocus();
        tagsLayout.setFocusableInTouchMode(true);

        FilterGroup3 hotTop = hotCategory.getKeyword();
        if (hotTop != null && hotTop.children != null && hotTop.children.size() > 0) {
            for (int i = 0; i < hotTop.children.size(); i++) {
                FilterOption2 tagOption = (FilterOption2) hotTop.children.get(i);
                if (tagOption != null) {
                    // Only the first three children get an image; later children are skipped, and
                    // a null child leaves its image untouched.
                    if (i == 0) {
                        tagImageFirst.setVisibility(View.VISIBLE);
                        bindTagImage(tagImageFirst, tagOption);
                        tagImageFirst.setOnClickListener(new HotTagFirstClickListener(this, tagOption));

                    } else if (i == 1) {
                        tagImageSecond.setVisibility(View.VISIBLE);
                        bindTagImage(tagImageSecond, tagOption);
                        tagImageSecond.setOnClickListener(new HotTagSecondClickListener(this, tagOption));

                    } else if (i == 2) {
                        tagImageThird.setVisibility(View.VISIBLE);
                        bindTagImage(tagImageThird, tagOption);
                        tagImageThird.setOnClickListener(new HotTagThirdClickListener(this, tagOption));
                    }
                }
            }
        }

        JobsTopCategory hotTopJob = hotCategory.getTop();
        if (hotTopJob != null && hotTopJob.getJobsTopCategoryItemList() != null) {
            Vector hotJobs = hotTopJob.getJobsTopCategoryItemList();
            hotJobsAdapter.setContents(hotJobs);

            // The grid's height is set through ListViewUtil after its contents change.
            ListViewUtil.setGridViewHeight(hotJobsGrid, 3);
        }
    }

    /**
     * Sets the background from the tag's value: -1 and 0 share hot_tag_bg_0, and any value not
     * listed gets hot_tag_bg_default. It then sets the image height from the screen's short side.
     */
    private void bindTagImage(final ImageView imageView, final FilterOption2 tagOption) {

        if (tagOption.value.equals("-10")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_bg_minus_10);

        } else if (tagOption.value.equals("2")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_bg_2);

        } else if (tagOption.value.equals("4")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_bg_4);

        } else if (tagOption.value.equals("-1")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_bg_0);

        } else if (tagOption.value.equals("3")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_bg_3);

        } else if (tagOption.value.equals("1")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_bg_1);

        } else if (tagOption.value.equals("5")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_bg_5);
        }else if (tagOption.value.equals("0")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_bg_0);
        }else {
            imageView.setBackgroundResource(DrawableIds.hot_tag_bg_default);
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null) {
            int padding = this.getResources().getDimensionPixelSize(Dimen.hot_tag_padding);
            // With a short side of 1080 and a padding of 30: (1080 - 120) / 3 = 320, then 320 * 72
            // / 144 = 160. Integer division truncates at each step.
            int
            calcHeight = (GJApplication.getScreenShortSide() - 4 * padding) / 3 * 72 / 144;
            lp.height = calcHeight;

            imageView.requestLayout();
        }
    }

    public void refreshHistory() {

        final HistoryDatabase bdb = HistoryDatabase.getInstance();
        getActivity();

        // Uses the same argument, 2, that HistoryClearClickListener passes to clearBrowsed.
        historyItems = bdb.loadRecentBrowsed(2);

        // Every text is hidden and recoloured first, so entries left over from a longer earlier
        // list do not stay visible.
        if (historyTextViews != null && historyTextViews.size() > 0) {
            for (TextView historyView : (ArrayList<TextView>) historyTextViews) {
                historyView.setVisibility(View.GONE);
                historyView.setTextColor(getResources().getColor(ColorRes.history_text));
            }

            for (View divider : (ArrayList<View>) historyDividers) {
                divider.setVisibility(View.GONE);
            }

            int count = historyItems.size();
            // With no history, text 0 shows as a disabled hint in the hint colour, and being
            // disabled it fires no click; the more view is hidden.
            if (count == 0) {
                ((TextView) historyTextViews.get(0)).setVisibility(View.VISIBLE);
                ((TextView) historyTextViews.get(0)).setText("您浏览过的类别将显示在这里喔~");
                ((TextView) historyTextViews.get(0)).setTextColor(getResources().getColor(ColorRes.history_hint_text));
                historyMoreView.setVisibility(View.GONE);
                ((TextView) historyTextViews.get(0)).setEnabled(false);

            } else {
                // Record i fills text i, so loadRecentBrowsed must return at most ten records.
                for (int i = 0; i < count; i++) {
                    ((TextView) historyTextViews.get(i)).setEnabled(true);
                    ((TextView) historyTextViews.get(i)).setVisibility(View.VISIBLE);
                    ((TextView) historyTextViews.get(i)).setText(((BrowsedHistoryRecord) historyItems.get(i)).getSubCategoryName());

                    // With 3 records, texts 0 to 2 and dividers 0 and 1 show, with none after the
                    // last text.
                    if (i < count - 1) {
                        ((View) historyDividers.get(i)).setVisibility(View.VISIBLE);
                    }
                }
                historyMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set by JobsMainPagerAdapter from the activity's fromSource; saveHistory writes only when it
     * is 1.
     */
    private int sourceType;

    public void setSourceType(final int sourceType2) {

        sourceType = sourceType2;
    }

    /**
     * Builds a BrowsedHistoryRecord from every argument and passes it to
     * HistoryDatabase.saveBrowsed. The categoryId parameter shadows the field, so the caller's
     * value is the one recorded.
     */
    final void saveHistory(final Context context, final int categoryId, final int subCategoryId,
            final String subCategoryName, final String virtualId, final String configId, final int fromActivity, final String className,
            final int displayStyle, final String tagName, final String tagId, final String fieldName) {

        // Any other source type makes the call do nothing.
        if (sourceType == 1) {
            // 保存进入记录
            BrowsedHistoryRecord record = new BrowsedHistoryRecord();
            record.setCategoryId(categoryId);
            record.setSubCategoryId(subCategoryId);
            record.setVirtualId(virtualId);
            record.setConfigId(configId);
            record.setSubCategoryName(subCategoryName);
            record.setFromActivity(fromActivity);
            record.setClassName(className);
            record.setDisplayStyle(displayStyle);
            record.setTagName(tagName);
            record.setTagId(tagId);
            record.setFieldName(fieldName);

            HistoryDatabase db = HistoryDatabase.getInstance();
            db.saveBrowsed(context, record);
        }
    }

}
