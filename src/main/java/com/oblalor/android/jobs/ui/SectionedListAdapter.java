/*
 * Backs a category list sectioned by pinyin initials. Each PinyinCategory row shows a section
 * header only when it is the first row of its section, as computed by the PinnedSectionIndexer. A
 * row with entries also shows a nested grid of those entries driven by a new CategoryTextAdapter
 * and CategoryItemClickListener. setSectionIndexer must be called before any PinyinCategory row is
 * bound, since getView dereferences the indexer. Every returned view carries its position under
 * R.id.tag_position.
 */
package com.oblalor.android.jobs.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.jobs.control.OnJobSelectedListener;
import com.oblalor.android.jobs.data.PinyinCategory;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.lib.util.ListViewUtil;
import com.oblalor.android.pinned.PinnedSectionIndexer;

import java.util.Vector;

/**
 * 此类描述的是：职位视图的adapter
 */
public final class SectionedListAdapter extends ContentAdapter {

	public OnJobSelectedListener controller;

	CategoryNode model;

	/**
	 * 获取它所隶属的activity
	 */
	Activity activity;

	/**
	 * 用来计算位置的indexer
	 */
	private PinnedSectionIndexer sectionIndexer;

	public SectionedListAdapter(Context context, Activity activity) {
		super(context);
		this.activity = activity;
	}

	/**
	 * 设置pinned头所用到的给位置计算的indexer
	 */
	public final void setSectionIndexer(PinnedSectionIndexer sectionIndexer) {
		this.sectionIndexer = sectionIndexer;
	}

	/**
	 * A null or empty vector is ignored; otherwise the caller's vector becomes the content without
	 * copying.
	 */
	public final void replaceContents(Vector contents) {
		if (contents == null || contents.size() == 0)
			return;
		mContent = contents;
		notifyDataSetChanged();
	}

	public final void setModel(CategoryNode model) {
		this.model = model;
	}

	/**
	 * 获取该位置对应的view
	 */
	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		if ((mContent.elementAt(position) instanceof PinyinCategory)) {
			// Reuse depends on the root id, so only views inflated from the group layout are bound
			// here.
			if ((convertView == null)
					|| (convertView.getId() != R.id.category_item_layout)) {
				convertView = mInflater.inflate(R.layout.item_category_group, null);
				CategoryGridHolder holder = new CategoryGridHolder(this);
				holder.sectionTitle = (TextView) convertView.findViewById(R.id.section_title);
				holder.nameText = ((TextView) convertView.findViewById(R.id.category_name));
				holder.subGrid = ((GridView) convertView.findViewById(R.id.sub_category_grid));
				holder.sectionTopDivider = convertView.findViewById(R.id.section_top_divider);
				holder.sectionDivider = convertView.findViewById(R.id.section_divider);
				holder.subLayout = convertView.findViewById(R.id.sub_category_layout);
				holder.subDivider = convertView.findViewById(R.id.sub_category_divider);
				holder.bottomDivider = convertView.findViewById(R.id.category_bottom_divider);
				convertView.setTag(holder);
			}
			CategoryGridHolder holder = (CategoryGridHolder) convertView
					.getTag();
			Object obj = mContent.elementAt(position);
			if (obj != null && obj instanceof PinyinCategory) {
				PinyinCategory pinyinCategory = (PinyinCategory) obj;
				
				int section = sectionIndexer.getSectionForPosition(position);
				int positionForSection = sectionIndexer
						.getPositionForSection(section);
				// A row is a section start when the indexer's first position for its section
				// equals this row. For example, rows 7 and 8 both in a section starting at 7: row
				// 7 shows the header, row 8 hides it.
				if (positionForSection == position) {
					if (position == 0) {
						// The first row keeps the title's space with INVISIBLE but shows no
						// header, and its top divider is removed.
						holder.sectionTitle.setVisibility(View.INVISIBLE);
						holder.sectionTopDivider.setVisibility(View.GONE);
						holder.sectionDivider.setVisibility(View.INVISIBLE);
					} else {
						if (pinyinCategory.initial != null) {
							holder.sectionTitle.setText(pinyinCategory.initial);
						}
						holder.sectionTitle.setVisibility(View.VISIBLE);
						if (position != 0) {
							holder.sectionTopDivider.setVisibility(View.VISIBLE);
						}
						holder.sectionDivider.setVisibility(View.VISIBLE);
					}
				} else {
					holder.sectionTitle.setVisibility(View.GONE);
					holder.sectionTopDivider.setVisibility(View.GONE);
					holder.sectionDivider.setVisibility(View.GONE);
				}

				if (pinyinCategory.getName() != null)
					holder.nameText.setText(pinyinCategory.getName());
				if (pinyinCategory.last) {
					holder.bottomDivider.setVisibility(View.GONE);
				} else {
					holder.bottomDivider.setVisibility(View.VISIBLE);
				}
				// The normal colour is set first because views are recycled; without it, a row
				// without entries could keep the highlight from an earlier bind.
				holder.nameText.setTextColor(mContext.getResources().getColor(
						R.color.category_text_normal));
				if (pinyinCategory.entries != null) {
					holder.nameText.setTextColor(mContext.getResources().getColor(
							R.color.category_text_highlight));
					holder.subLayout.setVisibility(View.VISIBLE);
					holder.subDivider.setVisibility(View.VISIBLE);
					
					convertView.setEnabled(false);
					Vector subCategories = pinyinCategory.entries;
					// A new adapter and listener are built on every bind, so a recycled row never
					// shows another category's entries.
					CategoryTextAdapter adapter = new CategoryTextAdapter(
							mContext);
					adapter.setContents(subCategories);
					holder.subGrid.setAdapter(adapter);
			        holder.subGrid.setOnItemClickListener(new CategoryItemClickListener(this, adapter, pinyinCategory));
			        ListViewUtil.setGridViewHeight(holder.subGrid, 3);
			        holder.subGrid.setVisibility(View.VISIBLE);
				} else {
					convertView.setEnabled(true);
					holder.subGrid.setVisibility(View.GONE);
					holder.subLayout.setVisibility(View.GONE);
					holder.subDivider.setVisibility(View.GONE);
				}
			}
		}
		
		// Rows that are not PinyinCategory items return the recycled view unchanged, or an empty
		// View when there is none, so the result is never null.
		if (convertView == null) {
			convertView = new View(mContext);
		}
		// Stored under a separate key so it does not replace the holder in the plain tag.
		convertView.setTag(R.id.tag_position,
				Integer.valueOf(position));
		return convertView;
	}
}
