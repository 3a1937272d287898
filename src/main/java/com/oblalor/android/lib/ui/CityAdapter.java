/*
 * Fills city rows from CityEntity items and shows a letter title bar only on the first row of each
 * section, as reported by the section indexer. The indexer must be set through setMySectionIndexer
 * before any row is drawn. Row views are inflated once and reused, but their child views are
 * looked up again on every call and kept in fields that only the latest call uses.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.datamode.CityEntity;
import com.oblalor.android.pinned.MySectionIndexer;

public class CityAdapter extends AbsAdapter {
    private ImageView lineImageView;
    private LinearLayout titleAllLayout;
    private TextView titleLeftTextView;
    private TextView cityTextView;
    private MySectionIndexer mMySectionIndexer;

    public CityAdapter(Context context) {
        super(context);
    }

    public void setMySectionIndexer(MySectionIndexer mySectionIndexer) {
        mMySectionIndexer = mySectionIndexer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View reuseView = convertView;

        if (reuseView == null) {
            reuseView = mInflater.inflate(R.layout.activity_city_listview_item,
                    null);
        }

        if (mContent != null) {
            // elementAt does not clamp, so the position must lie inside the content; an item that
            // is not a CityEntity leaves the row unbound.
            Object object = mContent.elementAt(position);
            if (object != null && object instanceof CityEntity) {
                CityEntity cityInfo = (CityEntity) object;

                titleAllLayout = (LinearLayout) reuseView
                        .findViewById(R.id.city_all_title);
                titleLeftTextView = (TextView) reuseView
                        .findViewById(R.id.activity_city_title_letter);
                cityTextView = (TextView) reuseView
                        .findViewById(R.id.activity_city_listview_item_textview);
                lineImageView = (ImageView) reuseView.findViewById(R.id.city_divider_line);

                // The indexer is queried with the position plus one, and the bar shows when that
                // is the first position of its section. Example: if section 2 starts at 6 and
                // covers 7, row 5 shows the title and row 6 hides it.
                final int section = mMySectionIndexer
                        .getSectionForPosition(position + 1);
                if (mMySectionIndexer.getPositionForSection(section) == position + 1) {

                    if (cityInfo.cityTitle != null) {
                        titleLeftTextView.setText(cityInfo.cityTitle);
                    }
                    titleAllLayout.setVisibility(View.VISIBLE);
                } else {
                    titleAllLayout.setVisibility(View.GONE);
                }

                cityTextView.setText(cityInfo.cityName);

                // Both branches set visibility because a recycled row may carry the other setting.
                if(cityInfo.isShowLine) {
                    lineImageView.setVisibility(View.VISIBLE);
                }else {
                    lineImageView.setVisibility(View.GONE);
                }
            }
        }

        return reuseView;
    }
}
