/*
 * Lets the user pick a district, and optionally one of its streets, from a City tree that
 * TreeListFilterView displays through getTreeRoot. onFilterSelected and setParams record the
 * chosen District and Area. refreshTitle shows the choice on the inherited button, and
 * getSelectedItems turns the pair into district_id and street_id options for the caller.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;

import com.oblalor.android.data.city.Area;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.ui.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;

public class DistrictFilterView extends TreeListFilterView implements View.OnClickListener {
	private City districtSource;
	private District selectedDistrict;
	private Area selectedStreet;

	public DistrictFilterView(Context context) {
		super(context);
		this.districtSource = City.create(true, true, false, false);
	}
	
	@Override
	protected final TreeNode getTreeRoot() {
		return this.districtSource;
	}

	@Override
	public final ArrayList getSelectedItems() {
		// Always returns exactly two options, district first, with name 不限 and value -1 for any
		// level left unset.
		ArrayList objs = new ArrayList();
		String key, val;
		if (this.selectedDistrict != null) {
			key = this.selectedDistrict.name;
			val = String.valueOf(this.selectedDistrict.districtId);
			objs.add(new FilterOption2(key, val, "district_id"));
			if (this.selectedStreet != null) {
				key = this.selectedStreet.key;
				val = String.valueOf(this.selectedStreet.areaId);
				objs.add(new FilterOption2(key, val, "street_id"));
			} else {
				objs.add(new FilterOption2("不限", "-1", "street_id"));
			}
		} else {
			objs.add(new FilterOption2("不限", "-1", "district_id"));
			objs.add(new FilterOption2("不限", "-1", "street_id"));
		}

		return objs;
	}

	@Override
	public final void setParams(HashMap params) {
		if (params != null) {
			// Both selections are reset first, and a missing district_id counts as -1, so a map
			// without a usable district leaves nothing selected.
			this.selectedDistrict = null;
			this.selectedStreet = null;
			
			FilterOption2 filterOption = (FilterOption2) params.get("district_id");
			String val = (filterOption != null) ? filterOption.value : "-1";
			if (!val.equals("-1")) {
				String districtName;
				District district;
				Area street;
				String streetKey;
				
				// The district is matched by its display name, not by the id in value, and a
				// street is looked up only when that name matches a district.
				districtName = ((FilterOption2) params.get("district_id")).name;
				district = this.districtSource.getDistrictByName(districtName);
				this.selectedDistrict = district;
				if (district != null) {
					if (params.containsKey("street_id")) {
						streetKey = ((FilterOption2) params.get("street_id")).name;
						street = this.selectedDistrict.findAreaByKey(streetKey);
						this.selectedStreet = street;
					}
				}
			}
			
			refreshTitle();
		}
	}

	@Override
	public final void onFilterSelected(TreeNode selectedFilter) {
		this.selectedDistrict = null;
		this.selectedStreet = null;

		if (selectedFilter.getData() instanceof District) {
			this.selectedDistrict = (District) selectedFilter.getData();
		} else if (selectedFilter.getData() instanceof Area) {
			this.selectedStreet = (Area) selectedFilter.getData();
			// Picking a street also selects its parent district, so getSelectedItems reports both;
			// a node holding neither type leaves both unset.
			this.selectedDistrict = (District) this.selectedStreet
					.getParent();
		}

		refreshTitle();
	}

	@Override
	protected final void refreshTitle() {
		String text;
		if (this.selectedDistrict != null) {
			if (this.selectedStreet != null) {
				text = this.selectedStreet.key;
			} else {
				text = this.selectedDistrict.name;
			}
		} else {
			// With no district chosen, the button shows the city's regionKey.
			text = this.districtSource.regionKey;
		}
		
		button.setText(text);
	}
}
