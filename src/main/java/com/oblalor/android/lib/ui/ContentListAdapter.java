package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.datamode.CityItem;

/**
 * The city search list: each CityItem shows its code as the name, with the search icon on a
 * history row (rank 1) and the clear icon on the clear row (rank 2).
 */
public class ContentListAdapter extends AbsAdapter {

    public ContentListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : mInflater.inflate(R.layout.activity_city_filter_listview_item, null);
        CityItem city = (CityItem) mContent.elementAt(position);
        view.findViewById(R.id.activity_city_filter_search_image).setVisibility(city.rank == 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.activity_city_filter_clear_image).setVisibility(city.rank == 2 ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.activity_city_filter_listview_item_textview)).setText(city.code);
        return view;
    }
}
