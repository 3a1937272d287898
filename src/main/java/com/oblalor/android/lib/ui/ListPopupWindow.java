/*
 * Popup window whose content is a vertical layout: a header container holding a 104dp grid, hidden
 * at first, above a drop-down list. Both are exposed through getters for the caller to fill and
 * show. dismiss is ignored while dismissEnabled is false, and dismissNow closes the popup
 * regardless.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.oblalor.android.R;
import com.oblalor.android.jobs.ui.JobsListPopupWindow.DropDownListView;
import com.oblalor.android.lib.util.DensityUtil2;

/**
 * 顶部带网格、下方为列表的弹出窗口。
 */
public class ListPopupWindow extends PopupWindow {

	private DropDownListView listView;

	private HeaderGridView headerGrid;

	private LinearLayout headerContainer;

	private boolean dismissEnabled = true;

	private LinearLayout contentLayout;

	public ListPopupWindow(Context context, boolean isFilterTagEnabled) {
		super(context);

		// The window layout takes MATCH_PARENT in both directions, whatever size the popup itself
		// is given.
		this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// INPUT_METHOD_NEEDED lets a field inside the popup bring up the keyboard.
		this.setInputMethodMode(INPUT_METHOD_NEEDED);

		// Outside touches close the popup through dismiss, so they too are blocked while
		// dismissEnabled is false.
		this.setOutsideTouchable(true);

		this.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.popwin_bg));

		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		listView = new DropDownListView(context, true);
		listView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		headerContainer = new LinearLayout(context);
		headerContainer.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		headerGrid = new HeaderGridView(context, true);
		headerGrid.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dipToPx(104f)));
		int padding = DensityUtil2.dipToPx(4f);
		headerGrid.setPadding(padding, padding, padding, padding);
		// Stays hidden until a caller makes the grid from getHeaderGridView visible.
		headerGrid.setVisibility(View.GONE);

		headerContainer.addView(headerGrid);

		contentLayout.addView(headerContainer);
		contentLayout.addView(listView);
		setContentView(contentLayout);
	}

	public final void setDismissEnabled(boolean enabled) {
		dismissEnabled = enabled;
	}

	public final ListView getListView() {
		return listView;
	}

	public final GridView getHeaderGridView() {
		return headerGrid;
	}

	@Override
	public void dismiss() {
		// PopupWindow also routes outside touches and the back key through dismiss, so this flag
		// governs those as well.
		if (this.dismissEnabled) {
			super.dismiss();
		}
	}

	public final void dismissNow() {
		super.dismiss();
	}

}
