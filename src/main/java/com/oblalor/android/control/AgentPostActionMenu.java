/*
 * Keeps one inflated action menu and inserts it below whichever agent post row the user taps.
 * toggleMenu decides whether to hide the menu or move it. showMenu and hideMenu keep
 * selectedIndex, selectedView and selectedContainer in step. onClick reads the selected row's tag
 * as a GJMessagePost. Cancel-promote and refresh-now open the host activity's confirm dialog,
 * whose listeners read this menu's selection again when confirmed. Reserve-refresh starts
 * PrecontractRefreshActivity directly. selectedView is set only by showMenu, so an item click
 * relies on a row having been shown first.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.DensityUtil2;

/**
 * 浮动的菜单按钮。
 * 
 * 
 */
final class AgentPostActionMenu implements View.OnClickListener {
	// 预约刷新按钮
	private LinearLayout reserveRefreshItem;
	// 用户点击了哪一个位置。
	int selectedIndex;
	// 用户点击的那个view。
	View selectedView;
	/**
	 * Row container that currently holds menuView, or null while the menu is hidden; hideMenu
	 * checks it to know whether anything must be removed.
	 */
	LinearLayout selectedContainer;

	// 菜单实例。
	View menuView;

	// 宿主。
	final HouseAgentPostListActivity activity;

	private LinearLayout refreshNowItem;
	private LinearLayout cancelPromoteItem;

	/**
	 * The menu is inflated once with no parent, so the same view can be moved from row to row;
	 * selectedIndex -1 means no row is selected.
	 */
	AgentPostActionMenu(HouseAgentPostListActivity activity) {
		this.activity = activity;
		selectedIndex = -1;
		menuView = activity.getLayoutInflater()
				.inflate(LayoutIds.post_action_menu, null);

		// 取消推广。
		cancelPromoteItem = (LinearLayout) menuView.findViewById(IdRes.cancel_promote_layout);
		((TextView) cancelPromoteItem.findViewById(IdRes.cancel_promote_text))
				.setText("取消推广");

		// 立即刷新
		refreshNowItem = (LinearLayout) menuView.findViewById(IdRes.refresh_now_layout);
		((TextView) refreshNowItem.findViewById(IdRes.refresh_now_text)).setText("立即刷新");
		// The refresh_line view from the layout is always hidden here.
		LinearLayout refresh_line = (LinearLayout) menuView.findViewById(IdRes.refresh_line);
		refresh_line.setVisibility(View.GONE);

		// 预约刷新
		reserveRefreshItem = (LinearLayout) menuView.findViewById(IdRes.reserve_refresh_layout);
		reserveRefreshItem.setVisibility(View.VISIBLE);
		((TextView) reserveRefreshItem.findViewById(IdRes.reserve_refresh_text))
				.setText("预约刷新");

		// All three items share this instance as listener, and onClick tells them apart by view
		// id.
		cancelPromoteItem.setOnClickListener(this);
		refreshNowItem.setOnClickListener(this);
		reserveRefreshItem.setOnClickListener(this);
	}

	/**
	 * 切换菜单：再次点击同一位置时隐藏，否则在新位置显示。
	 */
	final void toggleMenu(LinearLayout container, View itemView, int index) {
		// Tapping the selected row again closes the menu, e.g. with selectedIndex 3, index 3 hides
		// it and resets selectedIndex to -1.
		if (index == selectedIndex) {
			hideMenu();
		} else {
			// When another row holds the menu, it is first removed from that row and the row's
			// background restored. For example, going from row 3 to row 5 hides at 3, then shows
			// at 5.
			if (selectedIndex != -1 && index != selectedIndex) {
				hideMenu();
			}
			showMenu(container, itemView, index);
		}
	}

	/**
	 * 显示菜单。
	 */
	final void showMenu(LinearLayout container, View itemView, int index) {
		// The selection is stored before the view is added, because onClick and the dialog
		// listeners later read the selected row's tag.
		selectedContainer = container;
		selectedView = itemView;
		selectedIndex = index;

		// 添加菜单。
		selectedContainer.addView(menuView);
		menuView.setVisibility(View.VISIBLE);

		// 设置颜色。
		selectedView.setBackgroundResource(DrawableIds.post_item_selected_bg);
	}

	/**
	 * 隐藏菜单。
	 */
	final void hideMenu() {
		// 隐藏菜单。
		if (selectedContainer != null) {
			// menuView is detached rather than only hidden, so it has no parent when showMenu adds
			// it to the next container; adding a view that still has a parent throws.
			selectedContainer.removeView(menuView);
			selectedView.setBackgroundResource(DrawableIds.post_item_bg);
		}
		// The state is cleared even when nothing was shown, so a second hideMenu call has no
		// further effect.
		selectedContainer = null;
		selectedIndex = -1;
		selectedView = null;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == IdRes.cancel_promote_layout) {// 取消推广。
			activity.showConfirmDialog("您要取消推广？",
					new CancelPremierClickListener(this));
			activity.setDialogRightButtonText("取消推广");
			activity.setDialogLeftButtonText("放弃");
		} else if (v.getId() == IdRes.refresh_now_layout) {// 立即刷新。
			DensityUtil2.onEvent("bn_refresh_now");
			activity.showConfirmDialog(activity
							.getResources().getString(StringRes.refresh_now_confirm_message),
					new RefreshConfirmClickListener(this));
			activity.setDialogRightButtonText(activity
					.getResources().getString(StringRes.refresh_now_confirm));
			activity.setDialogLeftButtonText(activity
					.getResources().getString(StringRes.refresh_now_cancel));

			ClientApplication.getEventManager().trackEvent(791);
		} else if (v.getId() == IdRes.reserve_refresh_layout) {// 预约刷新。
			DensityUtil2.onEvent("bn_refresh");
			final Intent intent = new Intent(activity, PrecontractRefreshActivity.class);
			// The row view's tag must be that row's GJMessagePost; its house_id and type identify
			// the post to the next screen.
			GJMessagePost postItem = (GJMessagePost) this.selectedView.getTag();
			intent.putExtra("postId", postItem.getValueByName("house_id"));
			intent.putExtra("subcategoryId", postItem.getValueByName("type"));
			// The list's own pi, which its loader holds as pageIndex and sends as it does.
			intent.putExtra("pi", activity.postLoader.pageIndex <= 0 ? 1 : activity.postLoader.pageIndex);
			// refreshableTotal is filled from the activity's own selectedIndex field, not from
			// this menu's.
			intent.putExtra("refreshableTotal",
					activity.selectedIndex);
			activity.startActivity(intent);
			ClientApplication.getEventManager().trackEvent(792);
		}
	}
}
