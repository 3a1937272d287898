/*
 * Car brand filter control built on a tree-list filter. setParams restores the button text and
 * selectedOption from a "tag" or "minor_category" option. onClick opens a CarCatalogView over
 * this.group with this view as its listener. onFilterSelected stores the chosen tree node.
 * getSelectedItems turns the node, if there is one, into a minor_category/tag pair of
 * FilterOption2 values; otherwise it returns the restored selectedOption.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;

import com.oblalor.android.data.datamodel.CarCategory;
import com.oblalor.android.data.datamodel.CarModel;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.ui.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;

public class CarBrandFilterView extends TreeListFilterView {

	private TreeNode selectedItem;

	public CarBrandFilterView(Context context) {
		super(context);
	}

    @Override
	public final void setParams(HashMap parameters) {
		FilterOption2 tag = (FilterOption2) parameters.get("tag");
		// A value of "-1" means the option is unset. The tag is checked first, so a set tag wins
		// over a set minor_category.
		if (null != tag && !tag.value.equals("-1")) {
			button.setText(tag.name);
			selectedOption = tag;
		} else {
			FilterOption2 minorCategory = (FilterOption2) parameters.get("minor_category");
			if (null != minorCategory && !minorCategory.value.equals("-1")) {
				button.setText(minorCategory.name);
				selectedOption = minorCategory;
			} else {
				// When neither option is set, only the text changes, and selectedOption keeps
				// whatever value it already had.
				button.setText("全部");
			}
		}
	}

	@Override
	public void onClick(View v) {
		CarCatalogView view = new CarCatalogView(context);
		view.setFilterData(this.group);
		view.setOnFilterSelectedListener(this);
		view.show();
	}

    @Override
	public final void onFilterSelected(TreeNode selection) {

		selectedItem = selection;

		String name = selectedItem.getName();
		if (name.startsWith("全部")) {
			name = name.substring(2);
		}

		button.setText(selectedItem.getName());
	}

    @Override
    public final ArrayList getSelectedItems() {

        ArrayList items = new ArrayList();

        if (selectedItem != null) {
            // 小类、品牌均可为空
            CarModel brand = null;
            CarCategory category = null;

            // A CarModel whose name starts with "全部" stands for its whole category. For example,
            // such a node yields the pair [category name/id as minor_category, "不限"/"-1" as tag].
            if (selectedItem.getData() instanceof CarCategory) {
                category = (CarCategory) selectedItem.getData();
            } else if (selectedItem.getData() instanceof CarModel) {
                brand = (CarModel) selectedItem.getData();
                if (brand.name.startsWith("全部")) {
                    category = brand.category;
                    brand = null;
                }
            }

            // Each branch adds exactly two options, one per key, and the unused key gets the
            // "不限"/"-1" placeholder.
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
        } else {
            // Before any node is picked in this view, the list holds at most the option restored
            // by setParams and may be empty.
            if (selectedOption != null) {
                items.add(selectedOption);
            }
        }
        return items;
    }
}
