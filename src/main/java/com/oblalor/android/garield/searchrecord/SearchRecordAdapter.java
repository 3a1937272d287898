/*
 * Supplies saved room records to the search-record ListView. It keeps a raw list of CollectRecord
 * and binds each record into a recycled row through ViewHolder. For each row it attaches new
 * FavoriteCheckListener and FavoriteDeleteListener objects that reach back into items, context and
 * callback. The editing flag, switched by setEditing, decides whether delete icons appear.
 * callback is the fragment that is told when a deletion empties the list.
 */
package com.oblalor.android.garield.searchrecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.garield.R;
import com.oblalor.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class SearchRecordAdapter extends BaseAdapter {
    /**
     * Listeners remove and change entries by position, so this list must match what the ListView
     * shows.
     */
    List items;
    Context context;
    private Bitmap loadingBitmap;
    private Bitmap noImageBitmap;
    private Bitmap failedBitmap;
    private boolean editing;
    private LayoutInflater inflater;
    SearchRecordFragment callback;

    public SearchRecordAdapter(Context context) {
        this.items = new ArrayList();
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.loadingBitmap = BitmapFactory
                .decodeResource(this.context.getResources(), R.drawable.post_list_thumb_loading);
        this.noImageBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.post_list_noimg);
        this.failedBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.post_list_failed);

    }

    public final void setCallback(SearchRecordFragment callback) {
        this.callback = callback;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated. A recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_item_seeinghouse, parent, false);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.lv_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.post_title);
            holder.addressView = (TextView) convertView.findViewById(R.id.address);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.roomTypeView = (TextView) convertView.findViewById(R.id.huxing);
            holder.areaView = (TextView) convertView.findViewById(R.id.area);
            holder.remarksView = (TextView) convertView.findViewById(R.id.remarks);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.check);
            holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.check_lv);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete);
            holder.remarksLayout = (LinearLayout) convertView.findViewById(R.id.remarks_lv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CollectRecord item = (CollectRecord) this.items.get(position);
        if (item != null) {
            // 初始化
            if (item.roomPostTitle != null) {
                holder.titleView.setText(item.roomPostTitle);
            }
            if (item.address != null) {
                holder.addressView.setText(item.address);
            }
            if (item.price != null) {
                holder.priceView.setText(item.price);
            }
            // A non-empty room layout is shown with a trailing hyphen; for example 2/1 becomes
            // 2/1-. An empty value clears the text, so a recycled row shows nothing there.
            if (!TextUtils.isEmpty(item.roomHuxing)) {
                holder.roomTypeView.setText(item.roomHuxing+"-");
            } else {
                holder.roomTypeView.setText("");
            }
            if (item.area != null) {
                holder.areaView.setText(item.area);
            }
            // The remarks row is shown only when the remark is non-empty, and is hidden otherwise.
            if (!TextUtils.isEmpty(item.remarks)) {
                holder.remarksView.setText(item.remarks);
                holder.remarksLayout.setVisibility(View.VISIBLE);
            } else {
                holder.remarksLayout.setVisibility(View.GONE);
            }

            holder.checkLayout.setVisibility(View.GONE);

            // A new listener is attached on every bind with the current position, so a recycled
            // row acts on the item it now shows.
            holder.checkLayout.setOnClickListener(new FavoriteCheckListener(this, position));

            // A non-null image source is handed to ImageLoader along with the icon view. A null
            // source shows the no-image drawable instead.
            if (item.imageSrc != null) {
                ImageLoader.getInstance();
                ImageLoader.loadImage(item.imageSrc, holder.icon, 200, 200, 2, true, "garield_postimage");
            } else {
                holder.icon.setImageResource(R.drawable.post_list_noimg);
            }

            // While editing, the delete icon gets the item as its tag, which
            // FavoriteDeleteListener reads back. The check layout is hidden in both branches.
            if (this.editing) {
                holder.deleteIcon.setTag(item);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.deleteIcon.setOnClickListener(new FavoriteDeleteListener(this, position));
                holder.checkLayout.setVisibility(View.GONE);
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
                holder.checkLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Refreshing rebinds the visible rows, so delete icons appear or disappear at once.
     */
    public final void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they shift when an earlier row is deleted.
        return (long) position;
    }

    /**
     * Null or empty input is ignored and the current list is kept. A non-empty list replaces the
     * field, so the adapter then shares the caller's list object.
     */
    public final void setItems(List items) {
        if (items != null && items.size() > 0) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list in place without calling notifyDataSetChanged.
     */
    public final void clear() {
        if (this.items != null) {
            this.items.clear();
        }
    }
}
