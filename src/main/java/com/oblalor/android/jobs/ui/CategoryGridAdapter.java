/*
 * Binds CommentImageItem entries from the inherited content vector to grid cells. Each cell is an
 * icon, whose selected state follows the item's checked flag, and a text label. A cell is inflated
 * once, and its views are cached in a CategoryGridItemHolder kept as the view's tag.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.jobs.control.CommentImageItem;
import com.oblalor.android.lib.ui.ContentAdapter;

public final class CategoryGridAdapter extends ContentAdapter {
    public CategoryGridAdapter(Context context) {
        super(context);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentImageItem categoryItem = null;
        Object dataItem;
        // Entries that are missing or of another type leave categoryItem null. The method then
        // returns the given convertView untouched, and that view may itself be null.
        if ((mContent != null) && ((dataItem = mContent.elementAt(position)) != null)
                && ((dataItem instanceof CommentImageItem))) {
            categoryItem = (CommentImageItem) dataItem;
        }
        if ((categoryItem == null) || (categoryItem.label == null)) {
            return convertView;
        }
        CategoryGridItemHolder holder = null;
        // A recycled view is reused only when its own id matches gridItemIcon; any other view is
        // replaced by a newly inflated and tagged cell.
        if ((convertView == null) || (convertView.getId() != IdRes.gridItemIcon)) {
            convertView = mInflater.inflate(LayoutIds.categoryGridItem, null);
            holder = new CategoryGridItemHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(IdRes.gridItemIcon);
            holder.labelView = (TextView) convertView.findViewById(IdRes.gridItemLabel);
            convertView.setTag(holder);
        }
        holder = (CategoryGridItemHolder) convertView.getTag();
        // The icon is drawn selected when its reason is checked.
        holder.iconView.setSelected(categoryItem.checked);
        holder.labelView.setText(categoryItem.label);
        return convertView;
    }
}
