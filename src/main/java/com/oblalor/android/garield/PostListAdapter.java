/*
 * List adapter that places header views, then items, then footer views in one position space. Each
 * item is drawn by a PostItemRenderer from PostListHelper. GJMessagePost and PostRecord items are
 * adjusted in place before binding: a zero category becomes "7", and a positive post_at timestamp
 * becomes relative text. getItems returns the very list passed in, which AgentHousePostRunnable
 * clears and appends to.
 */
package com.oblalor.android.garield;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.rss.db.PostRecord;
import com.oblalor.android.ui.PostItemRenderer;
import com.oblalor.android.ui.PostListHelper;

import java.util.ArrayList;
import java.util.List;

public final class PostListAdapter extends BaseAdapter {
	protected ArrayList headerViews = new ArrayList();
	protected ArrayList footerViews = new ArrayList();
	protected GJLifeActivity activity;
	private List items;
	protected PostListListener listener;
	private LayoutInflater inflater;
	/**
	 * Always true from the constructor and copied into the helper's showThumbs.
	 */
	private boolean flag;
	private PostListHelper viewHelper;

	public PostListAdapter(final GJLifeActivity activity,
			final List items, final PostListListener listener) {
		this.activity = activity;
		this.items = items;
		this.listener = listener;
		this.inflater = ((LayoutInflater) this.activity
				.getSystemService("layout_inflater"));
		this.flag = true;
		this.viewHelper = new PostListHelper(this.activity);
		this.viewHelper.showThumbs = this.flag;
	}

	@Override
	public final void unregisterDataSetObserver(final DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public final int getCount() {
		return this.items.size() + this.headerViews.size()
				+ this.footerViews.size();
	}

	@Override
	public final Object getItem(final int position) {
		// Item positions span [headers, headers + items). With 2 headers and 10 items, position 5
		// returns items.get(3), while positions 0, 1 and 12 return null.
		if ((position >= this.headerViews.size())
				&& (position < this.headerViews.size() + this.items.size()))
			return this.items.get(position - this.headerViews.size());
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		// Item rows use their raw adapter position as id, not their index in items; header and
		// footer rows get -1.
		if ((position >= this.headerViews.size())
				&& (position < this.headerViews.size() + this.items.size()))
			return position;
		return -1L;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(final int position) {
		// Item rows report type 0; header and footer rows report -2, which AdapterView treats as
		// header or footer views that are not recycled.
		if ((position >= this.headerViews.size())
				&& (position < this.headerViews.size() + this.items.size()))
			return 0;
		return -2;
	}

	final List getContents() {
		return this.items;
	}

	public final void addItems(final List list) {
		this.items.addAll(list);
	}

	public final List getItems() {
		return this.items;
	}

	@Override
	public final View getView(final int position,
			View convertView,
			final ViewGroup parent) {
		Object resultView;

		// Header and footer rows return their stored views as they are and ignore convertView.
		if (position < this.headerViews.size()) {
			resultView = (View) this.headerViews.get(position);
		} else if (position >= this.headerViews.size() + this.items.size()) {
			// The footer index subtracts headers and items; with 2 headers and 10 items, position
			// 12 is footer 0.
			resultView = (View) this.footerViews.get(position
					- this.headerViews.size() - this.items.size());
		} else {
			Object item = getItem(position);
			if (item == null) {
				resultView = convertView;
			} else {
				GJMessagePost post = null;

				if ((item instanceof GJMessagePost)) {
					post = (GJMessagePost) item;
				} else if ((item instanceof PostRecord)) {
					post = ((PostRecord) item).getMessage();
				}
				// A category id of 0 is written as the string "7" into the post's name-value map
				// before rendering.
				if ((post != null)
						&& (post.getCategoryId() == 0)) {
					post.getNameValues().put("CategoryId", "7");
				}
				if (post != null)
					try {
						// post_at is parsed as a number and replaced in place by relative text.
						// After that the stored value is text, so later binds of the same post
						// fail to parse and reach the catch, which writes the value back
						// unchanged.
						long postAt = Long.parseLong(post
								.getValueByName("post_at"));

						if (postAt > 0L) {
							post.getNameValues().put("post_at", MsgUtils
									.formatRelativeTime(postAt));
						}
					} catch (Exception e) {
						post.getNameValues().put(
								"post_at",
								post.getValueByName("post_at"));
					}
				PostItemRenderer renderer = this.viewHelper
						.createRenderer(post);

				// The recycled view is kept only when the renderer accepts it; otherwise a new
				// view is created from the inflater.
				if (!renderer.canReuseView(
						post, convertView))
					convertView = renderer.createView(
							post, parent, this.inflater);

				renderer.bindView2(convertView, post);

				resultView = convertView;
			}
		}

		return (View) resultView;
	}
}
