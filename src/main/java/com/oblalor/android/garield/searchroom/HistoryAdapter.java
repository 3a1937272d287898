/*
 * Turns the history activity's list of requests into rows of the intent_history_item layout.
 * getView reuses a recycled row when one is passed in, and finds its child views through a
 * HistoryViewHolder kept as the row's tag. It then fills in the area, a type/price/house line, a
 * response line whose count is styled, the short time, and the subscription indicators. The items
 * list is shared by reference, and the click listeners reach it through activity.adapter. The
 * delete listener removes entries from it directly. The item-click listener changes an entry and
 * then calls notifyDataSetChanged.
 */
package com.oblalor.android.garield.searchroom;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.searchroom.model.ResponseRequest;

import java.util.List;

final class HistoryAdapter extends BaseAdapter {
    final IntentHistoryActivity activity;
    /**
     * Every entry is cast to ResponseRequest in getView and by the item-click listener, so the
     * list must hold only that type (or null).
     */
    List items;
    private LayoutInflater inflater;

    private Resources resources;

    public HistoryAdapter(IntentHistoryActivity activity,
                          List items) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.resources = activity.getResources();
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when an earlier row is removed.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        HistoryViewHolder holder;
        // Child views are looked up only when a new row is inflated; a recycled row reuses the
        // holder saved in its tag, which avoids repeated findViewById calls while scrolling.
        if (view == null) {
            view = inflater
                    .inflate(R.layout.intent_history_item, null);
            // The byte argument is ignored; it only selects the package-visible constructor.
            holder = new HistoryViewHolder(this, (byte) 0);
            holder.areaView = ((TextView) view
                    .findViewById(R.id.txt_request_area));
            holder.contentView = ((TextView) view
                    .findViewById(R.id.txt_requset_content));
            holder.timeView = ((TextView) view
                    .findViewById(R.id.txt_request_time));
            holder.responseView = ((TextView) view
                    .findViewById(R.id.txt_resonpse_content));
            holder.subscribeView = ((TextView) view
                    .findViewById(R.id.txt_subscribe));
            holder.newMsgView = ((ImageView) view
                    .findViewById(R.id.subscribe_new_msg));
            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder) view.getTag();
        }
        ResponseRequest item = (ResponseRequest) items.get(position);
        // For a null entry no view is touched, so a recycled row keeps whatever it showed before.
        if (item != null) {
            String typeLabel = item.getTypeLabel(resources);
            holder.areaView.setText(item.getLocationText());
            // With price "2000" and houseType "一室" this reads as the type label followed by ",
            // 2000的一室"; when getTypeLabel returns an empty string, the text starts with the comma.
            holder.contentView.setText(typeLabel + ",  "
                    + item.price + "的" + item.houseType);
            // A positive count shows the formatted count text with the responded icon; zero or a
            // negative count shows the no-response icon and string instead.
            if (item.responseCount > 0) {
                String numberStr = item.responseCount + "";
                String text = String.format(activity.getResources()
                                .getString(R.string.request_response_text),
                        numberStr);
                SpannableStringBuilder style = new SpannableStringBuilder(
                        text);
                TextAppearanceSpan stp = new TextAppearanceSpan(
                        activity,
                        R.style.request_response_number_style);
                // indexOf finds the first place the digits appear in the formatted text, and the
                // span covers exactly their length. For example, a count of 12 styles two
                // characters starting at the first "12".
                int start = text.indexOf(numberStr);
                style.setSpan(stp, start, start + numberStr.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.responseView.setCompoundDrawablesWithIntrinsicBounds(
                        activity.getResources().getDrawable(
                                R.drawable.ic_responsed), null, null, null);
                holder.responseView.setText(style);
            } else {
                holder.responseView.setCompoundDrawablesWithIntrinsicBounds(
                        activity.getResources().getDrawable(
                                R.drawable.ic_no_response), null, null,
                        null);
                holder.responseView.setText(R.string.no_broker_response);
            }
            String time = MsgUtils
                    .formatShortTime(item.timestamp);
            // A null result leaves the time view unchanged, so a recycled row keeps its earlier
            // time.
            if (time != null) {
                holder.timeView.setText(time);
            }
            // A positive infoId hides the subscribe label and shows the new-message dot whenever
            // subscribed is non-zero; without an infoId, the subscribe label is shown and the dot
            // is always hidden.
            if (item.infoId > 0) {
                holder.subscribeView.setVisibility(View.GONE);
                if (item.subscribed == 0) {
                    holder.newMsgView.setVisibility(View.GONE);
                } else {
                    holder.newMsgView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.subscribeView.setVisibility(View.VISIBLE);
                holder.newMsgView.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
