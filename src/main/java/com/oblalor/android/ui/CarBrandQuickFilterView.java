/*
 * Quick brand filter over the car catalog kept in AppCache under "KEY_CAR_CATALOG". setFilters
 * maps a tag or minor_category option to a catalog node and a title; while the catalog is not
 * cached, it stores the options in pendingTags instead. onClick shows the popup. If the catalog is
 * missing, it clears the popup and registers a QuickFilterCallback with the shared
 * CarCatalogLoader worker; otherwise it calls applyCatalog. applyCatalog replays pending options
 * first, then fills the popup from the catalog root and marks currentFilter. buildFilterList
 * converts a picked node into the minor_category/tag pair.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.oblalor.android.data.SingletonWorker;
import com.oblalor.android.data.datamodel.CarCatalog;
import com.oblalor.android.data.datamodel.CarCatalogLoader;
import com.oblalor.android.data.datamodel.CarCategory;
import com.oblalor.android.data.datamodel.CarModel;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.util.AppCache;
import com.oblalor.android.lib.ui.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CarBrandQuickFilterView extends QuickFilterView {

	private HashMap pendingTags;

	public CarBrandQuickFilterView(Context context) {
		super(context, 2);
	}
	
    @Override
    protected final FilterPopup createPopup(Context context) {
        popup = new SuggestionAdapter(this.getContext());
        popup.setItemListener((ItemSelectListener) this);
        return popup;
    }

	@Override
	public final void setFilters(HashMap items) {

		CarCatalog catalog = (CarCatalog) AppCache.getInstance().get(
				"KEY_CAR_CATALOG");

		if (null == catalog) {
			// A later call made before the catalog arrives replaces pendingTags rather than
			// merging with it.
			pendingTags = items;
		} else {
			FilterOption2 tag = (FilterOption2) items.get("tag");
			if (null != tag && !tag.value.equals("-1")) {
				titleView.setText(tag.name);
				// If no model has this id, currentFilter becomes null while the title still shows
				// the tag name.
				currentFilter = findItemByTag(tag, false);
			} else {
				FilterOption2 minorCategory = (FilterOption2) items.get("minor_category");
				if (null != minorCategory && !minorCategory.value.equals("-1")) {
					titleView.setText(minorCategory.name);
					currentFilter = findItemByTag(minorCategory, true);
				} else {
					currentFilter = null;
					titleView.setText("品牌");
				}
			}
		}
	}

	/**
	 * Linear search over the catalog root's children, looking only at CarCategory nodes. For a tag
	 * it returns the first CarModel in any category's cars whose id matches. For a category it
	 * compares the category's own id. It returns null if nothing matches or the catalog is not
	 * cached.
	 */
	private static TreeNode findItemByTag(FilterOption2 tag, boolean isCategory) {
		String tagValue = tag.value;
		CarCatalog catalog = (CarCatalog) AppCache.getInstance().get(
				"KEY_CAR_CATALOG");
		if (catalog != null) {
			for (TreeNode node : (ArrayList<TreeNode>) catalog.root.getChildren()) {
				if (node.getData() instanceof CarCategory) {
					CarCategory category = (CarCategory) node.getData();
					if (!isCategory) {
						Iterator iter = category.cars.iterator();
						while (iter.hasNext()) {
							CarModel model = (CarModel) iter.next();
							if (model.id.equals(tagValue)) {
								return model;
							}
						}
						// Tag searches never compare category ids.
						continue;
					}
					if (category.id.equals(tagValue)) {
						return category;
					}
				}
			}
		}
		return null;
	}

    @Override
    protected final ArrayList buildFilterList(TreeNode selection) {

        ArrayList items = new ArrayList();

        CarModel brand = null; // 二级品牌可为空
        CarCategory category = null;
        if (selection.getData() instanceof CarCategory) {
            category = (CarCategory) selection.getData();
        } else if (selection.getData() instanceof CarModel) {
            brand = (CarModel) selection.getData();
            // A model named with the "全部" prefix stands for its whole category. For example, it
            // yields the category as minor_category and "不限"/"-1" as tag.
            if (brand.name.startsWith("全部")) {
                category = brand.category;
                brand = null;
            }
        }

        if (null != brand) {
            items.add(new FilterOption2("不限", "-1", "minor_category"));
            items.add(new FilterOption2(brand.name, brand.id, "tag"));
        } else if (null != category) {
            items.add(new FilterOption2(category.name, category.id, "minor_category"));
            items.add(new FilterOption2("不限", "-1", "tag"));
        } else {
            items.add(new FilterOption2("不限", "-1", "minor_category"));
            items.add(new FilterOption2("不限", "-1", "tag"));
        }

        return items;
    }

	@Override
    public void onClick(View v) {


        // Clicks within 500 ms of the popup's dismissal are ignored only when they hit the same
        // anchor. For example, a dismissal at 1000 and a click at 1400 gives 400, so that click is
        // dropped; a click on a different anchor always shows the popup.
        long clickTime = SystemClock.elapsedRealtime();
        // 同一个控件上，500ms的忽略
		if (itemView != popup.getAnchorView()
                    || (clickTime - popup.getDismissTime()) > 500) {
            popup.showAt(itemView);

			setSelectedState();

			final CarCatalog catalog = (CarCatalog) AppCache.getInstance()
					.get("KEY_CAR_CATALOG");
			if (catalog == null) {
				popup.clear();
				SingletonWorker.getInstance(CarCatalogLoader.class).addCallback(new QuickFilterCallback(this));
			} else {
				applyCatalog(catalog);
			}
        }
	}

	/**
	 * Pending options are applied before the popup is filled so that currentFilter is current when
	 * it is marked. setFilters reads the catalog from AppCache, not from this argument.
	 */
	void applyCatalog(CarCatalog catalog) {
		if (null != pendingTags) {
			setFilters(pendingTags);
			pendingTags = null;
		}
        popup.showFilterItems(catalog.root, depth);
        popup.setCurrentFilter(currentFilter); 
	}
}
