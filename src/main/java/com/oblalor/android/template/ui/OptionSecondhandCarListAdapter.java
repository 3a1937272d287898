/*
 * Adapter for car-option rows read from AbsAdapter's mContent. List type 3 is a plain list of
 * centred names with no header, arrow or divider handling. Other types show a spell header on the
 * first row of each section, found through MySectionIndexer, and set each row's divider line from
 * the item's isShowDividerLine. setShowExpandIcon(false) hides the arrow for every type.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.pinned.MySectionIndexer;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;

public class OptionSecondhandCarListAdapter extends AbsAdapter {

	/**
	 * When true, each position is raised by one before querying the indexer, because the list's
	 * header row takes index 0.
	 */
	private boolean mHasHeaderView = false;
	private boolean mShowExpandIcon = true;
	
	private MySectionIndexer mMySectionIndexer;
	/**
	 * Only the value 3 is tested. The one-argument constructor leaves it at 0.
	 */
	private int mListType;

	public OptionSecondhandCarListAdapter(final Context context) {
		super(context);
	}
	
	public OptionSecondhandCarListAdapter(final Context context, final int listType) {
		super(context);
		this.mListType = listType;
	}
	
	public void setMySectionIndexer(final MySectionIndexer mySectionIndexer) {
		this.mMySectionIndexer = mySectionIndexer;
	}
	
	public void setHasHeaderView(final boolean hasHeaderView) {
		this.mHasHeaderView = hasHeaderView;
	}
	
	public void setShowExpandIcon(final boolean showExpandIcon) {
		this.mShowExpandIcon = showExpandIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionDataSecondhandCarListItem mItem = null;
		if (mContent != null) {
			// Vector.elementAt throws for a position outside the content. A missing or foreign
			// element returns convertView unbound.
			Object object = mContent.elementAt(position);
			if (object != null && object instanceof OptionDataSecondhandCarListItem) {
				mItem = (OptionDataSecondhandCarListItem) object;
			}
		}
		if (mItem != null) {
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.ganjilife_secondhandcar_option_item_name, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.spellNameLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_option_spell_name);
				viewHolder.spellTextView = (TextView) convertView.findViewById(R.id.item_spell_name);
				viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.option_item_name);
				viewHolder.rightArrow = (ImageView) convertView.findViewById(R.id.option_item_right_arrow);
				viewHolder.lineImageView = (ImageView) convertView.findViewById(R.id.option_item_divider_line);
				convertView.setTag(viewHolder);
			}
			ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
			
			if (mListType != 3) {
				int mPosition = position;
				if (mHasHeaderView) {
					mPosition = position + 1;
				}
				// For every type but 3, setMySectionIndexer must have run first, since the indexer
				// is used without a null check.
				int section = mMySectionIndexer.getSectionForPosition(mPosition);
				// The header appears only on a section's first row. With a header view, position 0
				// becomes 1, and if that section starts at 1 the header is shown.
				if (mMySectionIndexer.getPositionForSection(section) == mPosition) {
					if (mItem.mSpell != null) {
						// The spell "Hot" shows the fixed hot-brands label instead, any other
						// spell is shown as it is, and a null spell hides the header.
						if (mItem.mSpell.equals("Hot")) {
							mViewHolder.spellTextView.setText("热门品牌");
						}
						else {
							mViewHolder.spellTextView.setText(mItem.mSpell);
						}
						mViewHolder.spellNameLinearLayout.setVisibility(View.VISIBLE);
					} else {
						// Every branch sets the header's visibility, so a recycled row never keeps
						// a header from its previous item.
						mViewHolder.spellNameLinearLayout.setVisibility(View.GONE);
					}
				} else {
					mViewHolder.spellNameLinearLayout.setVisibility(View.GONE);
				}
			} else {
				mViewHolder.spellNameLinearLayout.setVisibility(View.GONE);
			}
			mViewHolder.nameTextView.setText(mItem.mName);
			if (mListType == 3) {
				// Type 3 leaves the divider as inflated or as the row was last set.
				mViewHolder.rightArrow.setVisibility(View.GONE);
				mViewHolder.nameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			} else {
				if (!mItem.isShowDividerLine) {
					mViewHolder.lineImageView.setVisibility(View.GONE);
				} else {
					mViewHolder.lineImageView.setVisibility(View.VISIBLE);
				}
			}
			// Nothing here makes the arrow visible again, so a row that hid it stays that way when
			// recycled.
			if (!mShowExpandIcon) {
				mViewHolder.rightArrow.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	class ViewHolder {
		TextView spellTextView;
		TextView nameTextView;
		ImageView rightArrow;
		LinearLayout spellNameLinearLayout;
		ImageView lineImageView;
	}
}
