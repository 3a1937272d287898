/*
 * Grid adapter for tool entries laid out three per row, padding the count to a multiple of three.
 * Real positions show a tool's name, a new-badge and a logo requested from the image loader. Each
 * load gets its own AdapterImageCallback, which sets the bitmap on the UI thread. Padded positions
 * show an empty-styled placeholder cell. Cells keep their child views in a GridCellViewHolder
 * stored as the view tag.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.datamodel.TreasureChestToolConfig;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.Vector;

/**
 * 工具网格的Adapter，数量不足时补齐空白单元格
 */
public final class GridAdapter extends BaseAdapter {
    protected Context context;
    protected Vector items;
    /**
     * Columns per row; getCount pads the cell count to a multiple of this.
     */
    private int columnCount = 3;
    /**
     * Used by AdapterImageCallback to post bitmaps to the UI thread.
     */
    Activity activity;

    public GridAdapter(final Context c, Vector items, Activity activity) {
        this.context = c;
        this.items = items;
        this.activity = activity;
    }

    /**
     * 重写该方法，返回的值补齐为3的整倍数
     */
    @Override
    public final int getCount() {

        // Null or empty items give zero cells, so no placeholder row appears.
        if (items != null && items.size() > 0) {
            if (items.size() % columnCount > 0) {
                // Example: 7 items, 7 % 3 = 1, so 7 + 3 - 1 = 9 cells, two of them placeholders.
                return items.size() + columnCount - (items.size() % columnCount);
            } else {
                // Reached only when the size is a multiple of 3, where size % 3 is 0, so the count
                // equals the size.
                return items.size() + (items.size() % columnCount);
            }
        }
        return 0;
    }

    @Override
    public final Object getItem(final int position) {

        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {

        return 0;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

        View view = convertView;
        GridCellViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutIds.tool_grid_item, null);
            holder = new GridCellViewHolder(this);

            holder.titleView = (TextView) view.findViewById(IdRes.tool_name);
            holder.thumbView = (ImageView) view.findViewById(IdRes.tool_icon);
            holder.badgeView = (ImageView) view.findViewById(IdRes.tool_new_flag);
            holder.container = (LinearLayout) view.findViewById(IdRes.tool_item_layout);
            view.setTag(holder);
        } else {
            holder = (GridCellViewHolder) view.getTag();
        }
        // Positions past the last item are padding cells.
        if (position <= items.size() - 1) {
            holder.titleView.setText(((TreasureChestToolConfig) items.get(position)).getName());

            if (((TreasureChestToolConfig) items.get(position)).isVisibleNew()) {
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
            ImageView thumbView = holder.thumbView;
            ImageRequest request = new ImageRequest();
            request.width = DensityUtil2.dipToPx(80);
            request.height = DensityUtil2.dipToPx(80);
            request.url = ((TreasureChestToolConfig) items.get(position)).getLogoUrl();
            request.tag = "postImage";
            // A new callback on each bind ties the load to this cell's current ImageView.
            request.callback = new AdapterImageCallback(this, thumbView);
            ImageLoader.getInstance().load(request);
        } else {
            // Padding cells get the empty background, a grey placeholder label and no badge.
            holder.container.setBackgroundResource(ColorRes.tool_item_empty_bg);
            holder.titleView.setText("敬请期待");
            holder.titleView.setTextColor(Color.LTGRAY);
            holder.badgeView.setVisibility(View.GONE);
        }
        return view;
    }
}
