/*
 * Leaf node of the district tree: one street with its ids, name, ordering and category URL. Its
 * parent is its DistrictInfor and it has no children.
 */
package com.oblalor.android.data.db;

import com.oblalor.android.lib.ui.TreeListAdapter.TreeNode;

import java.util.ArrayList;

/**
 * 街道的结构
 */
public class StreetInfor implements TreeNode {

	public String streetId;

	public String streetName;

	public int scriptIndex;

	public int displayOrder;

	public String categoryUrl;

	public DistrictInfor districtInfo;

	@Override
	public String getText() {
		return streetName;
	}

	@Override
	public TreeNode getParent() {
		return districtInfo;
	}

	@Override
	public ArrayList<TreeNode> getChildren() {
		return null;
	}

	@Override
	public Object getData() {
		return this;
	}

	/**
	 * Equal only when name, scriptIndex and parent district all match; false whenever this
	 * street's name or district is null.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof StreetInfor) {
			StreetInfor inforO = (StreetInfor) o;
			if ((streetName != null && streetName.equals(inforO.streetName))
					&& (scriptIndex == inforO.scriptIndex)
					&& (districtInfo != null && districtInfo
							.equals(inforO.districtInfo))) {
				return true;
			}
		}
		return false;
	}

}
