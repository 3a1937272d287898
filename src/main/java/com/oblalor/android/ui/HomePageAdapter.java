/*
 * Builds each row of a sectioned home-page list from GJCategorySection objects and picks a layout
 * by section mode. Modes 1 and 3 get a titled grid, mode 2 a four-column tag grid, mode 4 a single
 * line of inline links, and any other mode a bare separator bar. Built rows are cached by position
 * and tagged with their section, so later getView calls reuse them instead of rebuilding. A click
 * reads the GJCategorySectionItem stored in the clicked view's tag, records statistics by category
 * id and the item's parent mode, then opens a native screen, the post list or a web page according
 * to the item's data source. setCategoryId, setFrom and setLatlng take effect only for rows built
 * or clicked after they are called.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.GjOperateActivity;
import com.oblalor.android.data.datamodel.GJCategorySection;
import com.oblalor.android.data.datamodel.GJCategorySectionItem;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.ListViewUtil;
import com.oblalor.android.lib.util.Utils;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

public class HomePageAdapter extends AbsAdapter {
    /**
     * Values for setFrom; of these only FROM_NEARBY is tested here, and it changes the mode-2
     * layout.
     */
    public static final int FROM_CATALOG = 1;
    public static final int FROM_NEARBY = 2;
    private Activity mActivity;
    private int mFrom;
    /**
     * Location string handed to gotoPostListActivity on data-source-2 clicks; when it is non-empty
     * the list intent also carries extra_from 3 and this value.
     */
    private String mLatlng;
    /**
     * Category id given to each child grid adapter and used by addstatistics to choose events;
     * rows already cached keep the value they were built with.
     */
    private int mCategoryId;
    /**
     * Row views indexed by list position and padded with nulls up to the highest cached position;
     * each entry's tag is the section it was built for.
     */
    private ArrayList<View> mViewLists;

    public HomePageAdapter(Context context, Activity activity) {
        super(context);
        this.mActivity = activity;
        mViewLists = new ArrayList<View>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Elements that are not sections, and null sections, get no processing, and the incoming
        // convertView is returned as is, which may be null.
        if (mContent.elementAt(position) instanceof GJCategorySection) {
            GJCategorySection section = (GJCategorySection) mContent.get(position);
            if (section != null) {
                int mode = section.getMode();
                // Modes 1 and 3 share one layout of a title, a divider and a grid backed by
                // HomePageSectionItemAdapter; the mode then sets the columns and spacing.
                if (mode == 1 || mode == 3) {
                    // The cache is indexed by list position. A kept view is reused only while it
                    // was built for the same section object now at that position.
                    if (getCachedView(position, section) != null) {
                        convertView = mViewLists.get(position);
                    } else {
                        ViewHolder holder = new ViewHolder();
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_section_category, null);
                        holder.title = (TextView) convertView.findViewById(R.id.item_section_title);
                        holder.divider = (ImageView) convertView.findViewById(R.id.item_section_divider);
                        holder.gridview = (GridView) convertView.findViewById(R.id.item_section_gridview);
                        convertView.setEnabled(false);
                        // With no title, the title and divider are hidden and the grid gets a 2dp
                        // top and 10dp bottom margin so the row keeps some spacing.
                        if (TextUtils.isEmpty(section.getTitle())) {
                            holder.title.setVisibility(View.GONE);
                            holder.divider.setVisibility(View.GONE);
                            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParam.setMargins(0, Utils.dipToPx(2), 0, Utils.dipToPx(10));
                            holder.gridview.setLayoutParams(layoutParam);
                        }else{
							if (mode == 3) {
								// mode=3时需要调整虚线和flashview、gridview的距离
								LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT,
										Utils.dipToPx(1));
								layoutParam.setMargins(0, 0, 0,
										Utils.dipToPx(6));
								holder.divider.setLayoutParams(layoutParam);

							} else {
								LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT,
										Utils.dipToPx(1));
								layoutParam.setMargins(0, 0, 0,0);
								holder.divider.setLayoutParams(layoutParam);
							}

							// Only the section equal to the list's first element gives its title a
							// 10dp top margin; titles of later sections get no top margin.
							if (section.equals(mContent.elementAt(0))) {
								LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								layoutParam.setMargins(Utils.dipToPx(5),
										Utils.dipToPx(10), 0,
										Utils.dipToPx(10));
								holder.title.setLayoutParams(layoutParam);
							} else {
								LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								layoutParam.setMargins(Utils.dipToPx(5), 0,  0,
										Utils.dipToPx(10));
								holder.title.setLayoutParams(layoutParam);
							}

							holder.title.setText(section.getTitle());
						}
                        HomePageSectionItemAdapter adapter = new HomePageSectionItemAdapter(mActivity, section.getItems());
                        // setCategoryId must come before setMode, because setMode decodes the
                        // placeholder bitmap chosen by the category id (5 versus any other).
                        adapter.setCategoryId(this.mCategoryId);
                        adapter.setMode(mode);
                        holder.gridview.setAdapter(adapter);
                        // Mode 1 uses two columns with 8dp spacing and mode 3 three columns with
                        // 4dp; the same column count goes to setGridViewHeight so the height
                        // matches the column layout.
                        if (mode== 1) {
                        	holder.gridview.setNumColumns(2);
                        	holder.gridview.setHorizontalSpacing(Utils.dipToPx(8));
                            ListViewUtil.setGridViewHeight(holder.gridview, 2);
                        }else if(mode== 3){
                        	holder.gridview.setNumColumns(3);
                        	holder.gridview.setHorizontalSpacing(Utils.dipToPx(4));
                        	ListViewUtil.setGridViewHeight(holder.gridview, 3);
                        }
                        // Each cell's tag is the GJCategorySectionItem set by
                        // HomePageSectionItemAdapter, which NextActivity reads.
                        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                NextActivity(view);
                            }
                        });
                        // Tagging with the section rather than an item lets getCachedView tell
                        // whether the kept view still matches the data at this position.
                        cacheView(position, section, convertView);
                    }
                } else if (mode == 2) {
                    if (getCachedView(position, section) != null) {
                        convertView = mViewLists.get(position);
                    } else {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_section_second_tag, null);
                        ViewHolder holder = new ViewHolder();
                        holder.secondGridview = (GridView) convertView.findViewById(R.id.item_section_second_tag_gridview);
                        holder.secondDivider = (ImageView) convertView.findViewById(R.id.item_section_second_tag_divider);
                        convertView.setEnabled(false);
                        // Rows built for the nearby screen hide the divider and give the grid a
                        // 10dp top margin instead.
                        if (mFrom == FROM_NEARBY) {
                            holder.secondDivider.setVisibility(View.GONE);
                            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParam.setMargins(0, Utils.dipToPx(10), 0, 0);
                            holder.secondGridview.setLayoutParams(layoutParam);
                        }
                        SecondhandHomePageCatalogAdapter adapter = new SecondhandHomePageCatalogAdapter(mActivity,
                                section.getItems());
                        holder.secondGridview.setAdapter(adapter);
                        holder.secondGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                NextActivity(view);
                            }
                        });
                        holder.secondGridview.setNumColumns(4);
                        holder.secondGridview.setHorizontalSpacing(Utils.dipToPx(8));
                        holder.secondGridview.setVerticalSpacing(Utils.dipToPx(8));
                        // The 8dp vertical spacing set above is passed along with the column count
                        // so the computed height includes it.
                        ListViewUtil.setGridViewHeight(holder.secondGridview, 4, Utils.dipToPx(8));
                        cacheView(position, section, convertView);
                    }
                } else if (mode == 4) {
                    if (getCachedView(position, section) != null) {
                        convertView = mViewLists.get(position);
                        convertView.setEnabled(false);
                    } else {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_section_hot, null);
                        convertView.setEnabled(false);
                        // sum counts horizontal pixels used, starting at 20dp and adding each
                        // text's measured width plus 13dp. For example, if dipToPx doubles values,
                        // sum starts at 40; a title of 100 px and items of 150 px each add 126,
                        // 176 and 176, reaching 518, so on a 480 px screen the second item breaks
                        // the loop.
                        float sum = 0.0f;
                        sum += Utils.dipToPx(20);
                        Vector<GJCategorySectionItem> items = section.getItems();
                        // The loop also stops once every item has a child. Later children keep
                        // the layout's visibility.
                        for (int i = 0; i < ((LinearLayout) convertView).getChildCount() && (i == 0 || i <= items.size()); i++) {
                            LinearLayout child = (LinearLayout) ((LinearLayout) convertView).getChildAt(i);
                            TextView tv = null;
                            if (i == 0) {
                                tv = (TextView) child.getChildAt(0);
                                tv.setText(section.getTitle() + ":");
                            } else {
                                tv = (TextView) child.getChildAt(1);
                                tv.setText(items.get(i - 1).getTitle());
                                tv.setTag(items.get(i - 1));
                            }
                            TextPaint paint = tv.getPaint();
                            float oneWidth = paint.measureText(tv.getText().toString());
                            sum += oneWidth;
                            sum += Utils.dipToPx(13);
                            // Breaking before setVisibility leaves the overflowing child and all
                            // later ones as the layout declares them, although the overflowing
                            // text view already has its text and tag.
                            if (Utils.getScreenWidth(mContext) < sum) {
                                break;
                            }
                            if (i != 0) {
                                // only entries that fit on screen become clickable
								tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NextActivity(v);
                                    }
                                });
                            }
                            child.setVisibility(View.VISIBLE);
                        }
                        cacheView(position, section, convertView);
                    }
                } else {
                    // Any other mode renders a separator bar from ui_component_boundarybar with
                    // its icon hidden and its padding removed.
                    if (getCachedView(position, section) != null) {
                        convertView = mViewLists.get(position);
                    } else {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_component_boundarybar, null);
                        convertView.setPadding(0, 0, 0, 0);
                        ImageView img = (ImageView) convertView.findViewById(R.id.ui_component_icon);
                        img.setVisibility(View.GONE);
                        cacheView(position, section, convertView);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Returns the kept view only if its tag is this exact section object (reference equality), so
     * a new object at the same position forces a rebuild even when its content is equal. Positions
     * past the list's end give null.
     */
    private View getCachedView(int position, GJCategorySection section) {
        if (mViewLists.size() > position) {
            View view = mViewLists.get(position);
            if (view != null && view.getTag() == section) {
                return view;
            }
        }
        return null;
    }

    /**
     * Grows the list with nulls until the index exists; for example, caching position 3 in an
     * empty list adds four nulls and then sets index 3.
     */
    private void cacheView(int position, GJCategorySection section, View view) {
        view.setTag(section);
        while (mViewLists.size() <= position) {
            mViewLists.add(null);
        }
        mViewLists.set(position, view);
    }

    /**
     * A view without a tag does nothing. Statistics are recorded first; then data source 1 opens
     * GjOperateActivity, 2 opens the post list and 3 opens WebViewActivity, while any other value
     * records statistics only.
     */
    private void NextActivity(View view) {
        GJCategorySectionItem item = (GJCategorySectionItem) view.getTag();
        if (item != null) {
            int dataSource = item.getDataSource();
            addstatistics(item, dataSource);
            if (dataSource == 1) {
                Intent mobileIntent = new Intent();
                mobileIntent.setClass(mContext, GjOperateActivity.class);
                // The item is stored in DataCore under a fresh key and only the key travels in the
                // intent as "obj", so the receiving screen must look it up there.
                String key = DataCore.creatKey();
                DataCore.put(key, item);
                mobileIntent.putExtra("obj", key);
                mActivity.startActivity(mobileIntent);
            } else if (dataSource == 2) {
                gotoPostListActivity(item, mLatlng, mActivity);
            } else if (dataSource == 3) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("URL", item.getWapUrl());
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Used only while a row is being built; it is not attached to the view, and reuse goes through
     * mViewLists instead.
     */
    private final class ViewHolder {
        TextView title;
        ImageView divider;
        GridView gridview;
        GridView secondGridview;
        ImageView secondDivider;
    }

    /**
     * Chooses events from the item's parent mode, which HomePageSectionItemAdapter stamps on each
     * item it renders, and from mCategoryId; combinations not listed record nothing. Each event
     * goes both to the user tracer with a numeric code and to the analytics helper with the item
     * title.
     */
    private void addstatistics(GJCategorySectionItem item, int dataSource) {
        if (item.getmParentMode() == 1) {
            switch (mCategoryId) {
                case 6:
                    ClientApplication.getUserTracer().add(810, item.getTitle());
                    Utils.addUmengEventForGanji(mActivity, "Car_Operation_Click",
                            "\u4e13\u533a\u540d\u79f0", item.getTitle());
                    break;
                case 5:
                    ClientApplication.getUserTracer().add(812, item.getTitle());
                    Utils.addUmengEventForGanji(mActivity, "Service_Operation_Click",
                            "\u4e13\u533a\u540d\u79f0", item.getTitle());
                    break;
                case 14:
                    // In category 14, data-source-2 items record an extra pair of events before
                    // the pair that every item there records.
                    if (dataSource == 2) {
                        ClientApplication.getUserTracer().add(806, item.getTitle());
                        Utils.addUmengEventForGanji(mActivity, "Operation_Category_Click",
                                "\u4e13\u533a\u540d\u79f0", item.getTitle());
                    }
                    ClientApplication.getUserTracer().add(533, item.getTitle());
                    Utils.addUmengEventForGanji(mActivity, "Used_Operation_Click",
                            "\u4e13\u533a\u540d\u79f0", item.getTitle());
                    break;
            }
        } else if (item.getmParentMode() == 3) {
            switch (mCategoryId) {
                case 6:
                    ClientApplication.getUserTracer().add(811, item.getTitle());
                    Utils.addUmengEventForGanji(mActivity, "Car_Category_Click",
                            "\u7c7b\u522b\u540d\u79f0", item.getTitle());
                    break;
                case 5:
                    ClientApplication.getUserTracer().add(813, item.getTitle());
                    Utils.addUmengEventForGanji(mActivity, "Service_Operation_Click",
                            "\u5c0f\u7c7b\u540d\u79f0", item.getTitle());
                    break;
            }
        }
    }

    public void setLatlng(String mLatlng) {
        this.mLatlng = mLatlng;
    }

    public void setCategoryId(int catagroyId) {
        this.mCategoryId = catagroyId;
    }

    public void setFrom(int mFrom) {
        this.mFrom = mFrom;
    }

    /**
     * Opens CategoryPostListActivity from the item's query params, which must be a JSON object
     * holding a "SearchPostsByJson2" object with a "categoryId". For example
     * {"SearchPostsByJson2":{"categoryId":14}} opens category 14 with subcategory id -1, the
     * default when "majorCategoryScriptIndex" is absent. A missing categoryId or a missing inner
     * object opens nothing.
     */
    public static void gotoPostListActivity(GJCategorySectionItem entry, String latlng, Activity activity) {
        try {
            DLog.d("APPLACK", "entry: " + entry.rawDataForDebug.toString());
            JSONObject values = new JSONObject(entry.getQueryParams());
            if (values != null) {
                String params = "SearchPostsByJson2";
                JSONObject job = values.optJSONObject(params);
                if (job != null) {
                    int categroyId = job.optInt("categoryId", -1);
                    int subcategoryId = job.optInt("majorCategoryScriptIndex", -1);
                    if (categroyId != -1) {
                        // The full filter and query params travel with the ids, so the list screen
                        // can rebuild the same search.
                        Intent catalogIntent = new Intent(activity, CategoryPostListActivity.class);
                        catalogIntent.putExtra("extra_category_id", categroyId);
                        catalogIntent.putExtra("extra_subcategory_id", subcategoryId);
                        catalogIntent.putExtra("extra_subcategory_name", entry.getTitle());
                        catalogIntent.putExtra("extra_filter_params", entry.getFilterParams());
                        catalogIntent.putExtra("extra_query_params", entry.getQueryParams());
                        catalogIntent.putExtra("extra_display_style", entry.getShowType());
                        catalogIntent.putExtra("extra_support_filter", entry.getSupportFilter() == 1);
                        if (!TextUtils.isEmpty(latlng)) {
                            catalogIntent.putExtra("extra_from", 3);
                            catalogIntent.putExtra("extra_latlng", latlng);
                        }
                        activity.startActivity(catalogIntent);
                    }
                }
            }
        } catch (Exception e) {
            // malformed query params: nothing to open
        }
    }
}
