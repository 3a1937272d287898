/*
 * ListView that registers itself as its own scroll listener and hands every touch to a
 * LoadMorerImpl, which manages the footer that loads more rows. Each scroll callback first tells
 * the helper whether the last row is on screen, then goes to any listener set through
 * setOnScrollListener. The helper calls back through the HeaderListView and LoadMoreController
 * methods, which expose plain ListView operations, including the stock touch handling through
 * superOnTouchEvent. The remaining public methods pass through to the helper, several under more
 * than one name.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 支持加载更多的ListView
 */
public class GJCustomListView extends ListView implements AbsListView.OnScrollListener, HeaderListView,LoadMoreController {

	// ListView的滚动监听器
	private AbsListView.OnScrollListener scrollListener;

	// 触摸事件
	private LoadMorerImpl loadMoreHelper;

	/**
	 * 构造器
	 *
	 * @param context
	 */
	public GJCustomListView(Context context) {
		super(context);
		this.init();
	}

	/**
	 * 构造器
	 *
	 * @param context
	 * @param attrs
	 */
	public GJCustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	/**
	 * 构造器
	 *
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public GJCustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * 初始化视图
	 */
	private void init() {

		loadMoreHelper = new LoadMorerImpl(this);
		// Must go through super: the overridden setOnScrollListener only stores a client listener
		// and would never register this view.
		super.setOnScrollListener(this);
		// No fading edge, and a cache colour hint of 0, the transparent value, so the rows' own
		// background shows while scrolling.
		this.setFadingEdgeLength(0);
		this.setCacheColorHint(0);

	}

	/**
	 * 配置ListView的滚动监听器
	 * <p>
	 * 若仅设置ListView的监听器时，加载更多仍可用
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Stored, not installed: this view stays the registered listener, so the helper keeps
		// getting bottom checks whatever the caller sets. Null just stops forwarding.
		scrollListener = l;
	}

	/**
	 * 滚动中事件
	 *
	 * @param view
	 *            滚动的视图
	 * @param firstVisibleItem
	 *            当前屏第一个可见item索引
	 * @param visibleItemCount
	 *            当前屏中可见item的个数
	 * @param totalItemCount
	 *            ListView中item总数目
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Guards against a callback arriving while the helper is still unset.
		if(loadMoreHelper == null) loadMoreHelper = new LoadMorerImpl(this);
		// At the bottom when the visible rows reach the last one. Example: first 10, 5 visible and
		// 15 total gives true; an empty list, 0 + 0 == 0, also counts. Header and footer rows are
		// included in these counts.
		boolean currStatus = (firstVisibleItem + visibleItemCount == totalItemCount);
		loadMoreHelper.setIsScrollToBottom(currStatus);

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 滚动状态改变事件
	 *
	 * @param view
	 * @param scrollState
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState);

	}

	/**
	 * 触摸处理函数
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {

		// Every touch goes through the helper. The stock ListView handling is reachable only
		// through superOnTouchEvent.
		return loadMoreHelper.onTouchEvent(e);
	}

	@Override
	public final void bindAdapter(Adapter adapter) {
		// Throws ClassCastException for an Adapter that is not a ListAdapter.
		super.setAdapter((ListAdapter) adapter);
	}

	@Override
	public final void scrollToItem(int position) {
		super.setSelection(position);
	}

	@Override
	public final Adapter getBoundAdapter() {
		return super.getAdapter();
	}

	@Override
	public final void addFooter(View footer) {
		// A footer carrying another LayoutParams type gets AbsListView.LayoutParams with the same
		// width and height, the type ListView uses for its rows; a footer without params is added
		// as is.
		ViewGroup.LayoutParams currViewLayoutParams = footer.getLayoutParams();
		if (currViewLayoutParams != null
				&& !(currViewLayoutParams instanceof AbsListView.LayoutParams)) {
			footer.setLayoutParams(new AbsListView.LayoutParams(
					currViewLayoutParams));
		}

		super.addFooterView(footer);
	}

	@Override
	public final boolean removeFooter(View v) {
		return super.removeFooterView(v);
	}

	@Override
	public final int getHeaderCount() {
		return super.getHeaderViewsCount();
	}

	@Override
	public final boolean superOnTouchEvent(MotionEvent e) {
		return super.onTouchEvent(e);
	}

	@Override
	public final int getFirstVisible() {
		return super.getFirstVisiblePosition();
	}

	@Override
	public final int getLastVisible() {
		return super.getLastVisiblePosition();
	}

	public final void setFooterVisibility(int visibility) {
		loadMoreHelper.setMoreViewDividerVisibility(visibility);
	}

	public final void setLoadMoreListener(StateListener l) {
		// StateClickRelay adapts the StateListener to the click listener type the helper takes.
		loadMoreHelper.setOnMoreViewClickListener(new StateClickRelay(l));
	}

	public final void setOnLoadMoreListener(StateListener l) {
		setLoadMoreListener(l);
	}

	public final void setLoadMoreEnabled(boolean enabled) {
		loadMoreHelper.setAddBlankView(false);
	}

	public final void setFooterTexts(String defaultText, String moreText, String errorText, String noMoreText) {
		loadMoreHelper.setMoreViewStrings(defaultText, moreText, errorText, noMoreText);
	}

	/** 点击或上拉“更多”时的回调，pulled 为上拉触发 */
	public interface OnMoreViewClickListener {
		void onClick(View v, boolean pulled);
	}

	/** 由适配器自己管理头尾视图 */
	public interface HeaderFooterSupport {
		void addHeaderView(View v);

		boolean removeHeaderView(View v);

		void addFooterView(View v);

		boolean removeFooterView(View v);
	}

	public final void setOnMoreViewClickListener(OnMoreViewClickListener l) {
		loadMoreHelper.setOnMoreViewClickListener(l);
	}

	public final void setMoreViewDividerVisibility(int visibility) {
		loadMoreHelper.setMoreViewDividerVisibility(visibility);
	}

	public final void setMoreViewStrings(String notInit, String loading, String error, String noMore) {
		loadMoreHelper.setMoreViewStrings(notInit, loading, error, noMore);
	}

	// 添加“更多”视图
	public final boolean addMoreView() {
		return loadMoreHelper.addMoreView();
	}

	/**
	 * enableLoadMore and resetLoadMore are both plain aliases of addMoreView, and removeFooter()
	 * of removeMoreView.
	 */
	public final void enableLoadMore() {
		addMoreView();
	}

	public final void resetLoadMore() {
		addMoreView();
	}

	// 移除“更多”视图
	public final void removeMoreView() {
		loadMoreHelper.removeMoreView();
	}

	public final void removeFooter() {
		removeMoreView();
	}

	// “更多”视图的显示状态：0 默认、1 加载中、2 出错、3 没有更多
	public final void setMoreViewDisplayType(int type) {
		loadMoreHelper.setMoreViewDisplayType(type);
	}

	/**
	 * setLoadState, setLoadingState and setState are all aliases of setMoreViewDisplayType.
	 */
	public final void setLoadState(int type) {
		setMoreViewDisplayType(type);
	}

	public final void setLoadingState(int type) {
		setMoreViewDisplayType(type);
	}

	public final void setState(int type) {
		setMoreViewDisplayType(type);
	}

	public final int getMoreViewDisplayType() {
		return loadMoreHelper.getMoreViewDisplayType();
	}
}
