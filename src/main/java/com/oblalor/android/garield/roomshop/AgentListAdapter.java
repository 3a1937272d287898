/*
 * Binds a list of agent entities to list rows. Each row is inflated once, and its child views are
 * cached in a ViewHolder kept in the row's tag for reuse. Each bind fills in the name, online
 * status, contact count, rating and head image. It also attaches new chat and detail click
 * listeners that hold this adapter and the position. Those listeners read the package-visible
 * context and items fields when clicked.
 */
package com.oblalor.android.garield.roomshop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.garield.R;
import com.oblalor.common.ImageLoader;

import java.util.List;

public final class AgentListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    /**
     * This is a raw list, and every read casts its element to AgentEntity, so an element of any
     * other type throws ClassCastException.
     */
    List items;

    public AgentListAdapter(final Context context, final List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    /**
     * The list is stored by reference, not copied, and observers are notified so the list view
     * rebinds; later changes to the same list appear on the next bind.
     */
    public final void setItems(final List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int p) {
        return items.get(p);
    }

    @Override
    public final long getItemId(final int p) {
        // The position doubles as the id, so an id names a slot, not a particular agent.
        return p;
    }

    @Override
    public final View getView(final int p, final View v, final ViewGroup g) {
        ViewHolder holder;
        View convertView = v;
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are cached; otherwise the cached holder is taken back from the tag.
        if (v == null) {
            convertView = View.inflate(context, R.layout.adapter_agentlist_item, null);
            holder = new ViewHolder();
            holder.headImage = ((ImageView) convertView.findViewById(R.id.iv_head));
            holder.nameView = ((TextView) convertView.findViewById(R.id.agent_lv_name));
            holder.statusView = ((TextView) convertView.findViewById(R.id.agent_lv_status));
            holder.contentView = ((TextView) convertView.findViewById(R.id.agent_lv_text));
            holder.ratingBar = ((RatingBar) convertView.findViewById(R.id.ratingbar2));
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.lay_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(((AgentEntity) items.get(p)).getName());
        // Only the exact string "1" counts as online; any other value, including an empty one,
        // shows the offline label and colour.
        if (((AgentEntity) items.get(p)).getOnline().equals("1")) {
            holder.statusView.setText("[在线]");
            holder.statusView.setTextColor(Color.parseColor("#53bc2c"));
        } else {
            holder.statusView.setText("[离线]");
            holder.statusView.setTextColor(Color.parseColor("#FFBFBFBF"));
        }
        holder.contentView.setText(((AgentEntity) items.get(p)).getLinkNum() + "人联系过");
        holder.contentView.setTextColor(Color.parseColor("#FF808080"));
        // An empty credit score shows no rating. Any other value must parse as a float, or
        // NumberFormatException is thrown.
        String creditScore = ((AgentEntity) items.get(p)).getCreditScore();
        holder.ratingBar.setRating(creditScore.isEmpty() ? 0f : Float.parseFloat(creditScore));
        // A null image shows the default head photo at once; otherwise the loader fetches the
        // image with that same drawable passed for all three fallback slots.
        if (((AgentEntity) items.get(p)).getImage() != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.loadResIds(holder.headImage, ((AgentEntity) items.get(p)).getImage(), true,
                    R.drawable.ic_default_headphoto_square,
                    R.drawable.ic_default_headphoto_square,
                    R.drawable.ic_default_headphoto_square);
        } else {
            holder.headImage.setImageResource(R.drawable.ic_default_headphoto_square);
        }
        View chatView = convertView.findViewById(R.id.iv_communicate);
        // New listeners are set on every bind, so a recycled row acts on the position it now shows
        // and not on the one it was inflated for.
        chatView.setOnClickListener(new ChatClickListener(this, p));
        chatView.setFocusable(false);
        holder.itemLayout
                .setOnClickListener(new AgentDetailClickListener(this, p));
        return convertView;
    }
}
