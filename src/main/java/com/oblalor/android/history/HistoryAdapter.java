/*
 * Renders each saved filter search as a row of three texts. The first is the chosen filter names
 * joined by underscores, the second is the location extended by district and street, and the third
 * is the item's title. Rows are recycled through a ViewHolder kept in the view's tag. An item that
 * is not a HistoryItem leaves the row's earlier text in place.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.ui.ContentAdapter;

import java.util.Set;
import java.util.Vector;

public final class HistoryAdapter extends ContentAdapter {
    public HistoryAdapter(Context context, Vector records) {
        super(context, records);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its TextViews; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(LayoutIds.filter_history_item, parent, false);

            holder = new ViewHolder(this);
            holder.filterView = ((TextView) convertView.findViewById(IdRes.filter_text));
            holder.locationView = ((TextView) convertView.findViewById(IdRes.location_text));
            holder.dateView = ((TextView) convertView.findViewById(IdRes.date_text));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object item = getItem(position);
        if (item instanceof HistoryItem) {
            HistoryItem historyItem = (HistoryItem) item;
            String conditionText = "";
            if (historyItem.filters != null) {
                // HashMap key order is unspecified, so the order of names in the joined text can
                // vary. District and street are skipped here because they go into the location
                // text below.
                for (String key : (Set<String>) historyItem.filters.keySet()) {
                    if ((key == null) || (key.equals("district_id")) || (key.equals("street_id")))
                        continue;
                    FilterOption2 option = (FilterOption2) historyItem.filters.get(key);
                    // Options without a name, or with value -1, are left out. For example, price
                    // named 1000-2000 with value 3 plus rooms with value -1 gives 1000-2000, and
                    // two kept options named a and b give a_b.
                    if ((option == null) || (option.name == null) || (option.name.length() <= 0)
                            || (option.value == null) || (option.value.equals("-1")))
                        continue;
                    if ((conditionText == null) || (conditionText.length() <= 0)) {
                        conditionText = option.name;
                    } else {
                        conditionText = conditionText + "_" + option.name;
                    }
                }
            }
            if ((conditionText == null) || (conditionText.length() == 0)) {
                // With no usable option, the row shows a fixed placeholder label instead of blank
                // text.
                conditionText = "不限";
            }
            holder.filterView.setText(conditionText);

            String locationText = historyItem.location;
            if (historyItem.filters != null) {
                FilterOption2 option = (FilterOption2) historyItem.filters
                        .get("district_id");
                // Street is appended only after a set district. Location Beijing with district
                // Chaoyang and street Wangjing, neither with value -1, gives
                // Beijing-Chaoyang-Wangjing.
                if ((option != null) && (!option.value.equals("-1"))) {
                    locationText = locationText + "-" + option.name;
                    option = (FilterOption2) historyItem.filters.get("street_id");
                    if ((option != null) && (!option.value.equals("-1"))) {
                        locationText = locationText + "-" + option.name;
                    }
                }
            }
            holder.locationView.setText(locationText);
            holder.dateView.setText(historyItem.title);
        }
        return convertView;
    }
}
