/*
 * Binds CategoryEntry items from the inherited content vector to car-list rows that show only a
 * centered name. getView inflates a row only when no recycled view is passed in. It caches the
 * row's child views in a holder stored as the view's tag and rebinds the label on every call. The
 * section header and right arrow in the shared row layout are always hidden here.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.publish.model.CategoryEntry;

public class CarTypeListAdapter extends ContentAdapter {

    public CarTypeListAdapter(final Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
        View view = convertView;
        Object adapterInfo = null;
        CategoryEntry item = null;
        if (mContent != null) {
            adapterInfo = mContent.elementAt(position);
            // A null element, or one that is not a CategoryEntry, leaves item null, so convertView
            // is returned as passed, which may be null.
            if (adapterInfo != null && adapterInfo instanceof CategoryEntry) {
                item = (CategoryEntry) adapterInfo;
            }
        }

        if (item != null) {
            if (view == null) {
                view = mInflater.inflate(LayoutIds.carListItem, null);
                final CarTypeListAdapter$ViewHolder viewHolder = new CarTypeListAdapter$ViewHolder(
                        CarTypeListAdapter.this);
                viewHolder.spellNameLinearLayout = (LinearLayout) view
                        .findViewById(IdRes.spellNameLayout);
                // Hidden once when the row is inflated, and nothing shows it again, so recycled
                // rows keep it hidden.
                viewHolder.spellNameLinearLayout.setVisibility(View.GONE);
                viewHolder.spellTextView = (TextView) view
                        .findViewById(IdRes.spellText);
                viewHolder.nameTextView = (TextView) view
                        .findViewById(IdRes.nameText);
                viewHolder.rightArrow = (ImageView) view
                        .findViewById(IdRes.rightArrow);
                view.setTag(viewHolder);
            }

            // Reached for both new and recycled rows; the tag must be the holder set at inflation,
            // or the cast fails.
            final CarTypeListAdapter$ViewHolder viewHolder = (CarTypeListAdapter$ViewHolder) view
                    .getTag();
            viewHolder.nameTextView.setText(item.label);
            viewHolder.nameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            viewHolder.rightArrow.setVisibility(View.GONE);

        }
        return view;
    }
}
