/*
 * Renders one title per row for the picker list, reading each row object as a District, Area or
 * CommunityItem according to the mode given at construction. Rows reuse inflated views through an
 * AreaViewHolder kept in the view tag.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.city.Area;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.datamodel.CommunityItem;
import com.oblalor.android.lib.ui.ContentAdapter;

import java.util.Vector;

public final class AreaListAdapter extends ContentAdapter {

    /**
     * Mode 0 shows districts, 1 shows areas, and 2 or -1000 shows communities; any other value
     * leaves a recycled row's title unchanged.
     */
    private int mode = 0;

    public AreaListAdapter(Context context, Vector contents,
                           int currentMode) {
        super(context, contents);
        mode = currentMode;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final AreaViewHolder holder;
        // On a row's first use, inflate it, look up its children once and cache them in the tag so
        // recycled rows skip findViewById.
        if (view == null) {
            // no recycle view
            view = mInflater.inflate(LayoutIds.areaListItem,
                    parent, false);
            holder = new AreaViewHolder();
            holder.container = (LinearLayout) view.findViewById(IdRes.itemContainer);
            holder.title = (TextView) view.findViewById(IdRes.itemTitle);
            holder.icon = (ImageView) view.findViewById(IdRes.itemIcon);
            // The container is hidden and the icon shown only at inflation; later binds leave them
            // as they are.
            holder.container.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {// recycle view
            holder = (AreaViewHolder) view.getTag();
        }
        // The cast below throws ClassCastException if the mode does not match the element type
        // stored in mContent.
        Object obj = mContent.elementAt(position);
        if (mode == 0) {
            District districtSelected = (District) obj;
            holder.title.setText(districtSelected.name);
        } else if (mode == 1) {
            Area areaSelected = (Area) obj;
            holder.title.setText(areaSelected.key);
        } else if (mode == 2
                || mode == -1000) {
            CommunityItem community = (CommunityItem) obj;
            holder.title.setText(community.name);
        }
        return view;
    }// end method getView
    

}
