/*
 * Binds a vector of job category items to list rows, but builds and fills a row only for
 * second-level items (JobsSecondCategoryItem). Such a row shows a letter header when it is the
 * first row of its section, as reported by the injected MySectionIndexer. If the item has a
 * third-level group, the row also holds an embedded grid of those tags. Tapping a grid cell does
 * one of two things: it passes the picked pair to onPickCategoryListener when one is set, or else
 * it logs tracking events, opens CategoryPostListActivity with that tag preset as a filter, and
 * saves a history record. setMySectionIndexer must be called before second-level rows are bound,
 * and setCategoryVersion before grid taps do anything.
 */
package com.oblalor.android.jobs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.R;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.jobs.control.AllJobFragment;
import com.oblalor.android.jobs.data.JobsSecondCategoryItem;
import com.oblalor.android.jobs.data.JobsThreeCategoryItem;
import com.oblalor.android.jobs.data.JobsTopCategoryItem;
import com.oblalor.android.jobs.database.CategoryHistoryHelper;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.ListViewUtil;
import com.oblalor.android.lib.util.TimeUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.pinned.MySectionIndexer;

import java.util.HashMap;
import java.util.Vector;

public class JobsAllCategoryListViewAdapter extends AbsAdapter {
    /**
     * Only tested for null in the grid click handler: until it is set, every tap on a third-level
     * cell is ignored.
     */
    private GJCategroyVersion categoryVersion;

    /**
     * When non-null, grid taps only call this listener and skip tracking, navigation and history,
     * so the Activity is not needed on that path.
     */
    public AllJobFragment.OnPickCategoryListener onPickCategoryListener;
    /**
     * Dereferenced for every second-level row in getView, so it must be set before the list shows
     * such rows.
     */
    private MySectionIndexer mMySectionIndexer;
    /**
     * Set only by the two-argument constructor; the navigation branch of the grid click starts the
     * post list through it.
     */
    private Activity mActivity;

    public JobsAllCategoryListViewAdapter(Context context, Activity activity) {
        super(context);
        this.mActivity = activity;
    }

    /**
     * Leaves mActivity unset, which is only workable when onPickCategoryListener is set before the
     * user taps a grid cell.
     */
    public JobsAllCategoryListViewAdapter(Context context) {
        super(context);
    }

    public void setMySectionIndexer(MySectionIndexer mMySectionIndexer) {
        this.mMySectionIndexer = mMySectionIndexer;
    }

    /**
     * A null or empty vector returns early and keeps the previous content, so this cannot be used
     * to clear the list. The vector is stored by reference, so later changes by the caller show up
     * on the next bind.
     */
    public void setContent(Vector<JobsTopCategoryItem> vector) {
        if (vector == null || vector.size() == 0) {
            return;
        }
        mContent = vector;

        notifyDataSetChanged();
    }

    public void setCategoryVersion(GJCategroyVersion categoryVersion) {
        this.categoryVersion = categoryVersion;
    }

    /**
     * Cached in the row's default tag so that rebinding a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        LinearLayout titleAllLayout;
        TextView letterTextView;
        TextView nameTextView;
        TextView firstLetterTextView;
        TextView pinyinTextView;
        ImageView arrowImageView;
        ImageView lineImageView;
        LinearLayout scrollLayout;
        GridView mGridView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (mContent.elementAt(position) instanceof JobsSecondCategoryItem) {
            // A recycled view is reused only if its id matches the content layout's id. Any other
            // view, or none, gets a fresh inflate and a new holder.
            if (convertView == null || convertView.getId() != R.id.jobs_item_all_category_listview_content) {
                convertView = mInflater.inflate(R.layout.jobs_item_all_category_listview_content,
                        null);

                ViewHolder vh = new ViewHolder();
                vh.titleAllLayout = (LinearLayout) convertView.findViewById(R.id.jobs_all_title);
                vh.letterTextView = (TextView) convertView.findViewById(R.id.jobs_title_letter);
                vh.nameTextView = (TextView) convertView
                        .findViewById(R.id.jobs_all_category_content_textview);
                vh.firstLetterTextView = (TextView) convertView
                        .findViewById(R.id.jobs_all_category_content_first_letter);
                vh.pinyinTextView = (TextView) convertView
                        .findViewById(R.id.jobs_all_category_content_textview02);
                vh.arrowImageView = (ImageView) convertView
                        .findViewById(R.id.jobs_all_category_content_right_imageview);
                vh.lineImageView = (ImageView) convertView
                        .findViewById(R.id.jobs_item_line_imageview);
                vh.scrollLayout = (LinearLayout) convertView
                        .findViewById(R.id.jobs_all_category_scrollLayout);
                vh.mGridView = (GridView) convertView.findViewById(R.id.jobs_all_category_gridview);

                convertView.setTag(vh);
            }

            ViewHolder vh = (ViewHolder) convertView.getTag();

            final JobsSecondCategoryItem jobsSecondCategoryItem = (JobsSecondCategoryItem) mContent.elementAt(position);
            if (jobsSecondCategoryItem != null) {
                // The header appears only on the first row of a section. For example, if the
                // indexer reports that the section holding position 11 starts at 10, row 10 shows
                // the letter and row 11 hides the header.
                int section = mMySectionIndexer.getSectionForPosition(position);

                if (mMySectionIndexer.getPositionForSection(section) == position) {
                    // With a null firstLetter the text is not reset, so a recycled row keeps the
                    // letter it showed before.
                    if (jobsSecondCategoryItem.firstLetter != null) {
                        vh.letterTextView.setText(jobsSecondCategoryItem.firstLetter);
                    }
                    vh.titleAllLayout.setVisibility(View.VISIBLE);
                } else {
                    vh.titleAllLayout.setVisibility(View.GONE);
                }

                String name = null;
                // As with the letter, a null name leaves the recycled row's previous text in
                // place.
                if (jobsSecondCategoryItem.getName() != null) {
                    name = jobsSecondCategoryItem.getName();
                    vh.nameTextView.setText(name);
                }
                // The arrow is shown only for items without a third-level group, because grouped
                // items show their grid instead.
                if (jobsSecondCategoryItem.getmJobsThreeCategory() != null) {
                    vh.arrowImageView.setVisibility(View.GONE);
                } else {
                    vh.arrowImageView.setVisibility(View.VISIBLE);
                }

                // isFinal hides the separator line under this row.
                if (jobsSecondCategoryItem.isFinal()) {
                    vh.lineImageView.setVisibility(View.GONE);
                } else {
                    vh.lineImageView.setVisibility(View.VISIBLE);
                }

                if (jobsSecondCategoryItem.getmJobsThreeCategory() != null) {
                    // Disabling a row that has a grid makes taps land on the grid cells, not on
                    // the row itself.
                    convertView.setEnabled(false);

                    Vector<JobsThreeCategoryItem> vector = jobsSecondCategoryItem
                            .getmJobsThreeCategory().getJobsThreeCategoryVector();
                    // A new grid adapter is created on every bind, so the grid always reflects the
                    // item bound now, even in a recycled row.
                    final JobsHotCategoryGridViewAdapter listAdapter = new JobsHotCategoryGridViewAdapter(
                            mContext);
                    listAdapter.setContent(vector);
                    vh.mGridView.setAdapter(listAdapter);

                    // The listener captures this row's jobsSecondCategoryItem. Its position
                    // parameter shadows the outer row position and indexes the grid adapter.
                    vh.mGridView
                            .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view,
                                                        int position, long id) {
                                    JobsThreeCategoryItem threeCategoryItem = (JobsThreeCategoryItem) listAdapter
                                            .getItem(position);
                                    if (threeCategoryItem != null && categoryVersion != null) {
                                        String categoryName = null;
                                        if (onPickCategoryListener == null) {
                                            // The tracking label is the tag name, a comma, the
                                            // current timestamp, then the literal suffix.
                                            categoryName = threeCategoryItem.getTagName() + ","
                                                    + TimeUtil.getTimeStamp() + "全部职位";
                                            ClientApplication.getUserTracer().add(
                                                    439,
                                                    categoryName);

                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("小类名称", threeCategoryItem.getTagName());
                                            map.put("来源", "全部职位");
                                            Utils.addUmengEventForJobs(mContext, "FullTime_sort", map);

                                            // 打开该分类的帖子列表，并预设所选小类的筛选条件
                                            Intent intent = new Intent(mContext, CategoryPostListActivity.class);
                                            // The chosen tag becomes a single preset filter. It is
                                            // keyed by its field name and stored through
                                            // GJDataHelper.putTempData, and the value that call
                                            // returns is what travels in the intent.
                                            intent.putExtra("extra_category_id", 2);
                                            intent.putExtra("extra_subcategory_id", Integer.valueOf(jobsSecondCategoryItem.getScriptIndex()));
                                            intent.putExtra("extra_subcategory_name", jobsSecondCategoryItem.getName());
                                            FilterItem filterItem = new FilterItem(threeCategoryItem.getTagName(), threeCategoryItem.getTagId(), threeCategoryItem.getFiledName());
                                            HashMap<String, FilterItem> result = new HashMap<>();
                                            result.put(filterItem.fieldName, filterItem);
                                            intent.putExtra("extra_preset_applied_filters", GJDataHelper.putTempData(result));
                                            mActivity.startActivity(intent);

                                            // The subcategory id is copied onto the tag item
                                            // before the history save, so the stored record
                                            // carries it.
                                            threeCategoryItem.mSubcategoryId = Integer.valueOf(jobsSecondCategoryItem.getScriptIndex());
                                            if(threeCategoryItem.getTagName() != null) {
                                                String fullName = null;
                                                // The history label depends on the tag. "全部" uses
                                                // the parent name alone. "其他职位" or "其他语种" is
                                                // prefixed with the parent, for example parent X
                                                // gives "X-其他职位". Any other tag uses its own name.
                                                if(threeCategoryItem.getTagName().equals("全部")){
                                                    fullName = jobsSecondCategoryItem.getName();
                                                } else if(threeCategoryItem.getTagName().equals("其他职位") || threeCategoryItem.getTagName().equals("其他语种")){
                                                    fullName = jobsSecondCategoryItem.getName() + "-" + threeCategoryItem.getTagName();
                                                } else {
                                                    fullName = threeCategoryItem.getTagName();
                                                }
                                               CategoryHistoryHelper.getInstance().saveSearchHistoryRecord(fullName, threeCategoryItem);
                                            }
                                        } else {
                                            // Listener mode reports the parent's name and script
                                            // index plus the tag's name and id, and does nothing
                                            // else.
                                            onPickCategoryListener.onPickCategory(jobsSecondCategoryItem.getName(), jobsSecondCategoryItem.getScriptIndex(),
                                                    threeCategoryItem.getTagName(), threeCategoryItem.getTagId());
                                        }
                                    }
                                }
                            });
                    // The grid height is set through ListViewUtil before its container is made
                    // visible, so the grid lays out inside the row.
                    ListViewUtil.setGridViewHeight(vh.mGridView, 3, Utils.dipToPx(4));
                    vh.scrollLayout.setVisibility(View.VISIBLE);
                } else {
                    // Rows without a grid are re-enabled and hide the container, which matters
                    // when a recycled row last held a grid.
                    convertView.setEnabled(true);

                    vh.scrollLayout.setVisibility(View.GONE);
                }
            }
        }

        // The position tag is set whenever there is a view, including rows that are not
        // JobsSecondCategoryItem, which return convertView unchanged.
        if (convertView != null) {
            convertView.setTag(R.id.tag_first, position);
        }

        return convertView;
    }
}
