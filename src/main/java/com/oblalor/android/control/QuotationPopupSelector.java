/*
 * Builds a one-level category tree from the activity's minorCategories and drives a
 * QuotationFilterPopup over it. The constructor reads minorCategories, so it must run after they
 * are set. Choosing a different category records it, retitles the activity and loads that
 * category's quotation detail. showPopup reopens the popup with the last choice passed as the
 * current filter, at the anchor view's width.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.IdRes;
import com.oblalor.android.lib.ui.DefaultTreeNode;
import com.oblalor.android.lib.ui.TreeNode;
import com.oblalor.android.response.MinorCategory;
import com.oblalor.android.ui.QuotationFilterPopup;
import com.oblalor.android.ui.ItemSelectListener;

import java.util.ArrayList;

final class QuotationPopupSelector implements ItemSelectListener
{
	final QuotationActivity activity;
	/**
	 * selectedItem stays null until the first accepted onSelect, so showPopup can pass null to
	 * setCurrentFilter.
	 */
	protected TreeNode selectedItem;

	private View anchorView;
	private View dropdownView;

	private TreeNode rootItem;

	private QuotationFilterPopup popupWindow;

	public QuotationPopupSelector(QuotationActivity c, View anchor, View dropdown)
	{
		activity=c;
		anchorView = anchor;
		dropdownView = dropdown;

		// 创建大分类
		ArrayList firstLevelItems = new ArrayList();
		for (MinorCategory minorCategory : (ArrayList<MinorCategory>) c.minorCategories)
		{
			firstLevelItems.add(new DefaultTreeNode(minorCategory.name, null, null,
					minorCategory));
		}
		// The root has no label and holds the category nodes as its children. Each child keeps its
		// MinorCategory as data, which onSelect casts back.
		rootItem = new DefaultTreeNode(null, null, firstLevelItems, null);

		// 创建弹出窗口
		popupWindow = new QuotationFilterPopup(c, c.findViewById(IdRes.popupAnchor));
		popupWindow.setItemListener(this);
		popupWindow.showFilterItems(rootItem, 1);
	}

	public QuotationFilterPopup getPopupWindow()
	{
		return popupWindow;
	}

	public void showPopup()
	{
		popupWindow.setCurrentFilter(selectedItem);
		popupWindow.showWithWidth(dropdownView, anchorView.getWidth());
	}

	@Override
	public void onSelect(TreeNode item)
	{
		popupWindow.dismiss();
		// The popup closes on every selection. A null item, or one equal to the current choice,
		// stops here, so re-picking the current category does not reload it.
		if (item == null || item.equals(selectedItem))
		{
			return;
		}

		// 选中了一个新的分类
		selectedItem = item;
		
		// 切换展示的分类
		MinorCategory minorCategory = (MinorCategory) item.getData();
		activity.setTitleText(minorCategory.name);
		QuotationActivity.loadQuotationDetail(activity, minorCategory);
	}
}
