/*
 * Shows JobsTopCategoryItem entries as cells, each with an icon looked up from a drawable resource
 * id, a name label and a divider. Views are inflated once per cell and cached in a
 * JobsHotViewHolder stored as the tag.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.jobs.data.JobsTopCategoryItem;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.lib.util.Logger;

/**
 * Adapter for JobsTopCategoryItem entries, each shown as an icon and a label.
 */
public final class JobsHotAdapter extends ContentAdapter {
    private Context context;

    public JobsHotAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Any non-null convertView is reused without checking its id, so every cell is expected to
        // come from the jobsHotItem layout.
        if (convertView == null) {
            convertView = mInflater.inflate(LayoutIds.jobsHotItem, null);
            JobsHotViewHolder holder = new JobsHotViewHolder(this);
            holder.iconView  = ((ImageView) convertView.findViewById(IdRes.hotJobIcon));
            holder.labelView = ((TextView) convertView.findViewById(IdRes.hotJobLabel));
            holder.dividerView = convertView.findViewById(IdRes.hotJobDivider);
            convertView.setTag(holder);
        }
        // Entries of another type leave the cell unbound, so it shows whatever a recycled view
        // held.
        if ((this.mContent.elementAt(position) instanceof JobsTopCategoryItem)) {
            JobsHotViewHolder holder = (JobsHotViewHolder) convertView.getTag();
            JobsTopCategoryItem hotItem = (JobsTopCategoryItem) this.mContent.elementAt(position);
            if (hotItem != null) {
                Drawable icon = null;
                try {
                    // A missing resource is logged, and the icon keeps its previous drawable.
                    icon = this.context.getResources().getDrawable(hotItem.getResImage());
                } catch (Resources.NotFoundException e) {
                    Logger.error("JobsHotAdapter", e.getMessage());
                }
                if (icon != null) {
                    holder.iconView.setImageDrawable(icon);
                }
                holder.labelView.setText(hotItem.getName());
                // Every third cell (positions 2, 5, 8, …) hides its divider and the others show
                // it, so recycled cells are reset either way.
                if (position % 3 == 2) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }
}
