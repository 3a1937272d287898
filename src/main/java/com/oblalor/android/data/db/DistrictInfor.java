/*
 * Holds one administrative district and presents it as a TreeNode, so a tree list can show a
 * city's districts and, below each district, its streets. getChildren builds the child list once
 * from streetList and caches it. Which synthetic first entry it puts ahead of the streets depends
 * on the DevConfig flags: a "全"+district-name entry, a "不限" placeholder, or none. On later calls
 * it rewrites the head of the cached list to match whichever flag is set at that moment. Two
 * districts are equal when their name, scriptIndex and city all match.
 */
package com.oblalor.android.data.db;

import com.oblalor.android.data.constant.DevConfig;
import com.oblalor.android.lib.ui.TreeListAdapter.SimpleNode;
import com.oblalor.android.lib.ui.TreeListAdapter.TreeNode;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 行政区的结构
 */
public class DistrictInfor implements TreeNode {

	public String districtId;

	public String districtName;

	/**
	 * Compared in equals; the "不限" placeholder streets built in getChildren use -1 here.
	 */
	public int scriptIndex;

	public int displayOrder;

	/**
	 * Returned as the tree parent; equals returns false while it is null.
	 */
	public Cityinfor cityinfo;

	/**
	 * May be null; in the isJianli and default modes getChildren replaces a null list with a
	 * one-element list holding the "不限" placeholder.
	 */
	public Vector<StreetInfor> streetList;

	/**
	 * Linear scan that returns the first street whose name equals the argument, or null when the
	 * list is null or nothing matches; every element's streetName must be non-null.
	 */
	public StreetInfor getStreetByName(String streetName) {
		if (streetList != null) {
			for (StreetInfor streetInfor : streetList) {
				if (streetInfor.streetName.equals(streetName)) {
					return streetInfor;
				}
			}
		}
		return null;
	}

	@Override
	public String getText() {
		return districtName;
	}

	@Override
	public TreeNode getParent() {
		return cityinfo;
	}

	/**
	 * Cache built on the first getChildren call; every later call returns this same list and edits
	 * it in place, so anyone holding the list sees those edits.
	 */
	private ArrayList<TreeNode> mChildren;

	@Override
	public ArrayList<TreeNode> getChildren() {
		// isAddFirstItem is checked first, so when both flags are set the isJianli branch is never
		// reached.
		if (DevConfig.isAddFirstItem) {
			if (mChildren == null) {
				mChildren = new ArrayList<TreeNode>();
				if (streetList != null) {
					// Synthetic entry, not a member of streetList; for a district named "朝阳" its
					// text is "全朝阳". When streetList is null the cache stays empty and gets no
					// such entry.
					SimpleNode tNode = new SimpleNode("全" + districtName, this,
							null, this);
					mChildren.add(tNode);
					mChildren.addAll(streetList);
				}
			} else if (mChildren.size() > 0) {
				// 防止第一次加载数据结构与刷新状态不一致的问题
				TreeNode node = mChildren.get(0);
				// Edits the list when the flag mode differs from the one that built it: a leftover
				// "不限" head is dropped, and a missing "全" entry is inserted at index 0.
				if (node.getText().equals("不限")) {
					mChildren.remove(0);
				} else if (!node.getText().equals("全" + districtName)) {
					mChildren.add(0, new SimpleNode("全" + districtName, this,
							null, this));
				}
			}
		} else if (DevConfig.isJianli) {
			if (mChildren == null) {
				mChildren = new ArrayList<TreeNode>();
				// Placeholder street meaning "no restriction"; scriptIndex -1 sets it apart from
				// real streets in equals.
				StreetInfor bx = new StreetInfor();
				bx.scriptIndex = -1;
				bx.streetName = "不限";
				bx.districtInfo = this;
				if (streetList != null) {
					// With real streets the placeholder goes first, wrapped in a SimpleNode;
					// otherwise streetList itself becomes the placeholder alone, so
					// getStreetByName("不限") then finds it.
					SimpleNode tNode = new SimpleNode("不限", this, null, bx);
					mChildren.add(tNode);
					mChildren.addAll(streetList);
				} else {
					streetList = new Vector<StreetInfor>();
					streetList.add(bx);
					mChildren.addAll(streetList);
				}
			} else {
				// 防止第一次加载数据结构与刷新状态不一致的问题
				StreetInfor bx = new StreetInfor();
				bx.scriptIndex = -1;
				bx.streetName = "不限";
				bx.districtInfo = this;
				// An empty cache gets the placeholder list first, so the head check below has an
				// element to inspect.
				if (mChildren.size() == 0) {
					streetList = new Vector<StreetInfor>();
					streetList.add(bx);
					mChildren.addAll(streetList);
				}
				if (mChildren.size() > 0) {
					TreeNode node = mChildren.get(0);
					// Drops a "全" head left by the isAddFirstItem mode, then puts a "不限" node
					// first if none is there.
					if (node.getText().equals("全" + districtName)) {
						mChildren.remove(0);
					}
					node = mChildren.get(0);
					if (!node.getText().equals("不限")) {
						SimpleNode tNode = new SimpleNode("不限", this, null, bx);
						mChildren.add(0, tNode);
					}
				}
			}
		} else {
			// Default mode adds no synthetic head; a district without streets still gets one "不限"
			// child, so the tree never shows it empty.
			if (mChildren == null) {
				mChildren = new ArrayList<TreeNode>();
				if (streetList != null) {
					mChildren.addAll(streetList);
				} else {
					streetList = new Vector<StreetInfor>();
					StreetInfor bx = new StreetInfor();
					bx.scriptIndex = -1;
					bx.streetName = "不限";
					bx.districtInfo = this;
					streetList.add(bx);
					mChildren.addAll(streetList);
				}
			} else {
				// 防止第一次加载数据结构与刷新状态不一致的问题
				if (mChildren.size() > 0) {
					TreeNode node = mChildren.get(0);
					// Strips a synthetic head added in either of the other modes; if nothing is
					// left, the cache falls back to the lone placeholder.
					if (node.getText().equals("全" + districtName)
							|| node.getText().equals("不限")) {
						mChildren.remove(0);
					}
				}

				if (mChildren.size() == 0) {
					streetList = new Vector<StreetInfor>();
					StreetInfor bx = new StreetInfor();
					bx.scriptIndex = -1;
					bx.streetName = "不限";
					bx.districtInfo = this;
					streetList.add(bx);
					mChildren.addAll(streetList);
				}
			}
		}
		return mChildren;
	}

	@Override
	public Object getData() {
		return this;
	}

	/**
	 * Returns false whenever this district's name or city is null, even when the other object's
	 * are null too.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof DistrictInfor) {
			DistrictInfor inforO = (DistrictInfor) o;
			if ((districtName != null && districtName
					.equals(inforO.districtName))
					&& (scriptIndex == inforO.scriptIndex)
					&& (cityinfo != null && cityinfo.equals(inforO.cityinfo))) {
				return true;
			}
		}
		return false;
	}

}
