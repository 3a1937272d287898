/*
 * Shows search results as CityEntity rows in which showIcon picks which of two icons, if either,
 * appears beside the city name. Child views are looked up once per inflated row and kept in a
 * ViewHolder set as its tag, so recycled rows skip findViewById.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.datamode.CityEntity;

public class SearchCityAdapter extends AbsAdapter {

    public SearchCityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View reuseView = convertView;
        if (reuseView == null) {
            reuseView = mInflater.inflate(
                    R.layout.activity_city_filter_listview_item, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.searchImageView = (ImageView) reuseView
                    .findViewById(R.id.activity_city_filter_search_image);
            viewHolder.cleanImageView = (ImageView) reuseView
                    .findViewById(R.id.activity_city_filter_clear_image);
            viewHolder.cityTextView = (TextView) reuseView
                    .findViewById(R.id.activity_city_filter_listview_item_textview);
            reuseView.setTag(viewHolder);
        }

        ViewHolder mViewHolder = (ViewHolder) reuseView.getTag();
        // Unlike AbsAdapter's getItem, elementAt does not clamp, so the content must be non-null
        // and the position inside it.
        Object object = mContent.elementAt(position);

        if (object != null && object instanceof CityEntity) {
            CityEntity cityEntity = (CityEntity) object;

            // Value 0 hides both icons, 1 shows only the search icon, 2 shows only the clear icon;
            // any other value leaves both as the recycled row had them.
            if (cityEntity.showIcon == 0) {
                mViewHolder.searchImageView.setVisibility(View.GONE);
                mViewHolder.cleanImageView.setVisibility(View.GONE);
            } else if (cityEntity.showIcon == 1) {
                mViewHolder.cleanImageView.setVisibility(View.GONE);
                mViewHolder.searchImageView.setVisibility(View.VISIBLE);
            } else if (cityEntity.showIcon == 2) {
                mViewHolder.searchImageView.setVisibility(View.GONE);
                mViewHolder.cleanImageView.setVisibility(View.VISIBLE);
            }

            mViewHolder.cityTextView.setText(cityEntity.cityName);
        }

        return reuseView;
    }

    /**
     * Child views of one row, attached with setTag when the row is inflated.
     */
    class ViewHolder {
        ImageView searchImageView;
        ImageView cleanImageView;
        TextView cityTextView;
    }
}
