/*
 * GridView counterpart of the load-more list: it registers itself as its own scroll listener,
 * tells a LoadMorerImpl whether the last cell is visible, forwards scroll events to the listener
 * set through setOnScrollListener and routes every touch through the helper. The helper reaches
 * the grid through the HeaderListView and LoadMoreController methods. Header and footer methods do
 * nothing here: adds are dropped, removes return false and the header count is 0.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 支持加载更多的GridView
 */
public class GridViewLoadMoreable extends GridView implements AbsListView.OnScrollListener, HeaderListView,LoadMoreController {

	// ListView的滚动监听器
	private AbsListView.OnScrollListener scrollListener;

	// 触摸事件
	private LoadMorerImpl loadMoreHelper;

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public GridViewLoadMoreable(Context context) {
		super(context);
		this.init();
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param attrs
	 */
	public GridViewLoadMoreable(Context context, AttributeSet attrs) {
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
	public GridViewLoadMoreable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	/**
	 * 初始化视图
	 */
	private void init() {

		loadMoreHelper = new LoadMorerImpl(this);
		// super is needed because the override below only stores the caller's listener.
		super.setOnScrollListener(this);
	}

	/**
	 * 配置ListView的滚动监听器
	 * 
	 * 若仅设置ListView的监听器时，加载更多仍可用
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// The caller's listener only receives what onScroll and onScrollStateChanged forward; null
		// stops forwarding.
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
		if(loadMoreHelper == null) loadMoreHelper = new LoadMorerImpl(this);
		// Same bottom test as the list: first visible cell plus visible count equals the total.
		// Example: first 12, 8 visible and 20 total is at the bottom; an empty grid also counts.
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

		// All touches go through the helper. Stock GridView touch handling is reached only via
		// superOnTouchEvent.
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
	}

	@Override
	public final boolean removeFooter(View v) {
		return false;
	}

	// GridView没有头视图
	@Override
	public final void addHeaderView(View v) {
	}

	@Override
	public final boolean removeHeaderView(View v) {
		return false;
	}

	/**
	 * Always 0, as addHeaderView never adds anything.
	 */
	@Override
	public final int getHeaderCount() {
		return 0;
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
		// Wraps the StateListener in a StateClickRelay for the helper; setOnLoadMoreListener is an
		// alias.
		loadMoreHelper.setOnMoreViewClickListener(new StateClickRelay(l));
	}

	public final void setOnLoadMoreListener(StateListener l) {
		setLoadMoreListener(l);
	}

	@Override
	public final boolean addMoreView() {
		return loadMoreHelper.addMoreView();
	}

	@Override
	public final void removeMoreView() {
		loadMoreHelper.removeMoreView();
	}

	@Override
	public final void setMoreViewDisplayType(int displayType) {
		loadMoreHelper.setMoreViewDisplayType(displayType);
	}

	@Override
	public final int getMoreViewDisplayType() {
		return loadMoreHelper.getMoreViewDisplayType();
	}
}
