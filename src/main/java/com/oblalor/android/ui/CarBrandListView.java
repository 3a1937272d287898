/*
 * Alphabet-indexed list of car brands with pinned section headers. initViews inflates the layout
 * and takes the GroupedCategories from the DataUtils cache; if the cache has no entry, it parses
 * the "secondHandCarBrandListData" asset and caches the result. It then binds the adapter,
 * sections and indexer. In filter mode the parsed data is reshaped before caching: a leading
 * "热门品牌" section and its items are removed, and two one-item sections, "热门品牌" and "全部品牌", are put
 * at the front along with a hidden "全部" entry. The start positions of the later sections are
 * shifted to match.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.ui.AlphabetIndexLayout;
import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.pinned.PinnedSection;
import com.oblalor.android.pinned.PinnedSectionIndexer;
import com.oblalor.android.publish.model.CategoryEntry;
import com.oblalor.android.publish.model.GroupedCategories;
import com.oblalor.android.publish.ui.OptionSecondhandCarListAdapter;

import java.util.ArrayList;

public class CarBrandListView extends AlphabetIndexLayout implements
		View.OnClickListener {

	/**
	 * Separate keys keep the reshaped filter data and the unmodified publish data in different
	 * cache entries.
	 */
	private String cacheKey = "car_brand_data_for_publish";
	
	/**
	 * The same list type is given to the parser and to the adapter.
	 */
	private static int listType = 1;

	private GroupedCategories brandData;

    private ArrayList brandList;

	PinnedHeaderListView brandListView;

	private OptionSecondhandCarListAdapter brandListAdapter;

	private boolean forFilter = false;

	public CarBrandListView(Context context, boolean forFilter) {
		super(context);
		this.forFilter = forFilter;
		// This must be set before initViews, which reads both cacheKey and forFilter.
		if (forFilter) {
			cacheKey = "car_brand_data_for_filter";
		}
		initViews();
	}

	public CarBrandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LinearLayout brandListLayout = (LinearLayout) LayoutInflater.from(
				getContext()).inflate(LayoutIds.brandListLayout, null);
		brandListView = (PinnedHeaderListView) brandListLayout
				.findViewById(IdRes.brandListView);

		// A cache hit skips parsing. If the cached value is null, brandList stays null and no
		// sections or indexer are set up below.
		if (DataUtils.hasCache(cacheKey)) {
			brandData = (GroupedCategories) DataUtils.get(cacheKey, false);
			if (brandData != null) {
				brandList = brandData.groups;
			}
		} else {
			loadBrandData();
		}

		// The context must be an Activity, or this cast throws.
		attach((Activity) getContext(), brandListLayout, brandListView);

		brandListAdapter = new OptionSecondhandCarListAdapter(getContext(), listType);
		brandListAdapter.setShowExpandIcon(!forFilter);
		bindAdapter(brandListAdapter);

		// If loading failed, brandData is null, and the adapter is left without contents or a
		// section indexer.
		if (brandData != null) {
			if (brandData.items != null) {
				brandListAdapter.setContents(brandData.items);
			}

			setSections(brandList);
			PinnedSectionIndexer indexer = new PinnedSectionIndexer(brandList);
			setSectionIndexer(indexer);
			brandListAdapter.setMySectionIndexer(indexer);
		}

		View listHeaderView = LayoutInflater.from(getContext()).inflate(
				LayoutIds.brandHeaderLayout, brandListView, false);
		TextView headerTitle = (TextView) listHeaderView
				.findViewById(IdRes.headerTitle);
		brandListView.setPinnedHeaderView(listHeaderView, headerTitle);

		brandListView.setOnScrollListener(new CarBrandScrollListener(this));
	}

    @Override
	public void onClick(View v) {
		if (onItemClickListener != null) {
			// The list view and the clicked view are passed on, with position and id both 0.
			onItemClickListener.onItemClick(brandListView, v, 0, 0);
		}
	}

	private void loadBrandData() {

		try {
            // Any exception from opening, parsing or reshaping is swallowed by the empty catch.
            // brandData keeps whatever was assigned, and nothing is cached.
            brandData = ApiResponseParser.parseCategoryFromStream(
					getContext().getAssets().open("secondHandCarBrandListData"),
					listType);
            if (null != brandData) {
                brandList = brandData.groups;
    			if (forFilter) {
                    int offset = 0;
                    // The first section is dropped only if it is titled "热门品牌". Its items are the
                    // first itemCount entries, and they are removed from the highest index down so
                    // the indices still to be removed stay valid.
                    if (brandList != null && brandList.size() > 0 &&
                       ((PinnedSection) brandList.get(0)).title.equals("热门品牌")) {
                        PinnedSection headSection = (PinnedSection) brandList.remove(0);
                        for (int index = (headSection).itemCount - 1; index >= 0; index--) {
                            brandData.items.remove(index);
                        }
                        // Worked example: if the removed section held 10 items, offset is -10, and
                        // after the +2 below it is -8, so a later section starting at 10 moves to
                        // 2.
                        offset -= headSection.itemCount;
                    }
                    
                    PinnedSection hotsection = new PinnedSection();
                    hotsection.startPosition = 0;
                    hotsection.title = "热门品牌";
                    hotsection.shortTitle = "热门";
                    hotsection.indexLabel = "热门";
                    hotsection.itemCount = 1;

                    brandList.add(0, hotsection);
                    
                    PinnedSection fullmodelSection = new PinnedSection();
                    fullmodelSection.startPosition = 1;
                    fullmodelSection.title = "全部品牌";
                    fullmodelSection.shortTitle = "全部";
                    fullmodelSection.indexLabel = "全部";
                    fullmodelSection.itemCount = 1;
                    brandList.add(1, fullmodelSection);


                    // Hidden entry with id -1, placed at the front of the items.
                    CategoryEntry entry = new CategoryEntry(-1, "全部");
                    entry.category = "全部品牌";
                    entry.visible = false;
                    brandData.items.add(0, entry);
                    
                    offset += 2;

                    // offset is 0 only when the removed section held exactly 2 items. The loop
                    // starts at 2 to skip the two inserted sections.
                    if (0 != offset) {
            			for (int i = 2; i < brandList.size(); i++) {
            				PinnedSection section = (PinnedSection) brandList.get(i);
            				section.startPosition += offset;
            			}
            		}
    			}

                // Caching happens after reshaping, so a later filter-mode cache hit already holds
                // the reshaped data.
                DataUtils.putCache(cacheKey, brandData);
            }
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns null when neither the cache nor the asset produced data.
	 */
	public final GroupedCategories getBrandData() {
		return brandData;
	}
}
