/*
 * Lets the user pick a community (xiaoqu) in a city and district, optionally narrowed to a street,
 * all given as script indexes in the Intent. onCreate first tries a cached list in a private file
 * named after the three indexes. Without a usable cache it shows a loading view and sends a
 * community request, and the result goes to XiaoquHttpCallback. showXiaoquList builds a
 * pinned-header list with an alphabet index. The activity also serves as the ListItemCreator,
 * building rows and binding them with the section indexer that showXiaoquList creates, so rows can
 * be bound only after that call.
 */
package com.oblalor.android.publish.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.datamodel.CommunityItem;
import com.oblalor.android.data.datamodel.CommunityList;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.ui.AlphabetIndexLayout;
import com.oblalor.android.lib.ui.ListItemAdapter;
import com.oblalor.android.lib.ui.ListItemCreator;
import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.pinned.PinnedSectionIndexer;

import java.io.File;
import java.io.FileInputStream;

public class PickXiaoquActivity extends GJLifeActivity implements ListItemCreator {
    /**
     * Script indexes for city, district and street; -1 means the extra was absent.
     */
    private int mCityIndex;

    private int mDistrictIndex;

    private int mStreetIndex;

    View loadingView;

    View emptyView;

    PinnedHeaderListView listView;

    AlphabetIndexLayout indexLayout;

    ListItemAdapter listAdapter;

    File cacheFile;

    private CommunityList xiaoquData;

    private PinnedSectionIndexer sectionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mApplicationStopedUnexpectedly) {
            return;
        }

        Intent intent = getIntent();
        mCityIndex = intent.getIntExtra("extra_city_script_index", -1);
        mDistrictIndex = intent.getIntExtra("extra_district_script_index", -1);
        mStreetIndex = intent.getIntExtra("extra_street_script_index", -1);
        // City and district are required. The street index may be -1 and is still used in both the
        // request and the cache file name.
        boolean valid = (mCityIndex != -1) && (mDistrictIndex != -1);
        if (!valid) {
            finish();
            return;
        }

        // 小区数据的缓存文件
        File cacheDir = this.getDir("xiaoqu", Context.MODE_PRIVATE);
        // The cache name joins the indexes with hyphens, so city 12, district 3 and street -1 give
        // "12-3--1" inside the private "xiaoqu" directory.
        StringBuilder cacheStr = new StringBuilder();
        cacheStr.append(mCityIndex).append("-").append(mDistrictIndex).append("-").
                append(mStreetIndex);
        cacheFile = new File(cacheDir, cacheStr.toString());

        setContentView(LayoutIds.pick_xiaoqu);

        TextView titleText = (TextView) findViewById(IdRes.title_text);
        loadingView = findViewById(IdRes.xiaoqu_loading_view);
        emptyView = findViewById(IdRes.xiaoqu_empty_view);
        indexLayout = (AlphabetIndexLayout) findViewById(IdRes.alphabet_index_layout);
        titleText.setText("选择小区");

        // 显示小区列表
        // 如果未读到缓存的小区数据，则请求后再设置结果列表
        CommunityList xiaoquList = loadCachedXiaoqu();
        // A cached list is shown at once, and no network request is made.
        if (xiaoquList != null) {
            showXiaoquList(xiaoquList);
        } else {
            indexLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            ApiRequestSender.getInstance();
            // The XiaoquHttpCallback bound to this activity receives the response for the selected
            // area.
            ApiRequestSender.sendBiotopeRequest(mCityIndex, mDistrictIndex,
                    true, mStreetIndex, true, -1, null, null, new XiaoquHttpCallback(this));
        }
    }

    /**
     * An empty list shows the empty-hint view instead of a list. Otherwise the indexer, pinned
     * header, listeners and adapter are set up in that order, and the adapter is bound last
     * through the index layout.
     */
    final void showXiaoquList(CommunityList xiaoquList) {
        if (xiaoquList.items.size() == 0) {
            indexLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            TextView hintText = (TextView) emptyView.findViewById(IdRes.empty_hint_text);
            hintText.setText("您当前所选的区域还没有小区数据，请选择其他区域继续发帖");
        } else {
            xiaoquData = xiaoquList;
            View contentView = LayoutInflater.from(this).inflate(LayoutIds.xiaoqu_list, null);
            listView = (PinnedHeaderListView) contentView.findViewById(IdRes.pinned_list_view);
            indexLayout.attach(this, contentView, listView);
            indexLayout.setSections(xiaoquData.sections);
            // This must exist before any row is bound, because bindView queries it for every
            // position.
            sectionAdapter = new PinnedSectionIndexer(xiaoquData.sections);
            indexLayout.setSectionIndexer(sectionAdapter);

            // 设置置顶Section
            View headerView = getLayoutInflater().inflate(LayoutIds.pinned_header, listView, false);
            TextView sectionText = (TextView) headerView.findViewById(IdRes.pinned_header_text);
            listView.setPinnedHeaderView(headerView, sectionText);

            listView.setOnScrollListener(new XiaoquScrollListener(this));
            listView.setOnItemClickListener(new XiaoquItemClickListener(this));

            listAdapter = new ListItemAdapter(this, xiaoquData.items, this);

            indexLayout.bindAdapter(listAdapter);
        }
    }

    /**
     * Reads the whole cache file and parses it as a CommunityList. A missing or empty file, or any
     * read or parse exception, yields null, and the caller then falls back to the network.
     */
    final CommunityList loadCachedXiaoqu() {
        CommunityList xiaoquList = null;
        try {
            if (cacheFile.exists()) {
                String feedback = StreamUtils.readAll(new FileInputStream(cacheFile));
                if (!TextUtils.isEmpty(feedback)) {
                    xiaoquList = new CommunityList(feedback);
                }
            }
        } catch (Exception e) {
        }
        return xiaoquList;
    }

    // 创建View
    @Override
    public final View createView(ViewGroup parent, LayoutInflater inflater) {
        // In each row, rootView is the section header block and nameView its title; priceView
        // shows the community name and thumbView is the divider after a section.
        View convertView = inflater.inflate(LayoutIds.xiaoqu_list_item, parent, false);
        ListItemHolder holder = new ListItemHolder();
        holder.rootView = convertView.findViewById(IdRes.section_header_layout);
        holder.nameView = (TextView) convertView.findViewById(IdRes.section_title_text);
        holder.priceView = (TextView) convertView.findViewById(IdRes.xiaoqu_name_text);
        holder.thumbView = (ImageView) convertView.findViewById(IdRes.section_divider_image);
        convertView.setTag(holder);
        return convertView;
    }

    // 绑定View
    @Override
    public final void bindView(int position, Object item, View convertView) {
        ListItemHolder holder = (ListItemHolder) convertView.getTag();
        CommunityItem listItem = (CommunityItem) item;
        // A null item leaves the recycled row exactly as it was.
        if (item != null) {
            int section = sectionAdapter.getSectionForPosition(position);
            // A header appears only on the first row of its section. For a section covering
            // positions 4 to 9, position 4 shows the district title and positions 5 to 9 hide it.
            if (sectionAdapter.getPositionForSection(section) == position) {
                holder.nameView.setText(listItem.district);
                holder.rootView.setVisibility(View.VISIBLE);
            } else {
                holder.rootView.setVisibility(View.GONE);
            }
            holder.priceView.setText(listItem.name);
            // The divider is shown only under the last row of a section.
            holder.thumbView.setVisibility(listItem.isLastInSection ? View.VISIBLE : View.GONE);
        }
    }
}
