/*
 * Adapter that draws each OptionDataSecondhandCarListItem held in AbsAdapter's mContent as a
 * single row. Each row shows only the item name, centred, with the spell header and the right
 * arrow hidden. It reuses a ViewHolder stored as the row's tag.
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
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;

public class CarTypeListAdapter extends AbsAdapter {

	public CarTypeListAdapter(final Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionDataSecondhandCarListItem mItem = null;
		if (mContent != null) {
			// Vector.elementAt throws for a position outside the content, so the count must match
			// mContent.
			Object object = mContent.elementAt(position);
			if (object != null && object instanceof OptionDataSecondhandCarListItem) {
				mItem = (OptionDataSecondhandCarListItem) object;
			}
		}
		// If the element is missing or of another type, convertView is returned unbound, and it
		// may be null.
		if (mItem != null) {
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.ganjilife_secondhandcar_option_item_name, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.spellNameLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_option_spell_name);
				// The header is hidden only at inflation. Nothing here shows it again, so recycled
				// rows keep it hidden.
				viewHolder.spellNameLinearLayout.setVisibility(View.GONE);
				viewHolder.spellTextView = (TextView) convertView.findViewById(R.id.item_spell_name);
				viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.option_item_name);
				viewHolder.rightArrow = (ImageView) convertView.findViewById(R.id.option_item_right_arrow);
				convertView.setTag(viewHolder);
			}
			// A recycled row is assumed to carry the ViewHolder this adapter set as its tag.
			ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
			mViewHolder.nameTextView.setText(mItem.mName);
			mViewHolder.nameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			mViewHolder.rightArrow.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView spellTextView;
		TextView nameTextView;
		ImageView rightArrow;
		LinearLayout spellNameLinearLayout;
	}

}
