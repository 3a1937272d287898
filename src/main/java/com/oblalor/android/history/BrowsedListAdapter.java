/*
 * Binds browsing-history entries to list rows. setRecords replaces the backing Vector with
 * HistoryEntry items, and getView fills each row from the entry's post data, visit count and call
 * time. Each inflated row keeps a BrowsedHolder in its tag, so later binds skip the view lookups.
 * One click listener, given at construction, is shared by every row, and the row position stored
 * in the tapped layout's tag tells it which entry was hit. Toggling edit mode rebinds the visible
 * rows so the action icon switches between the editable and normal drawables.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.status.UserStatusHelper;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.lib.util.DateFormatUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

/**
 * 浏览历史列表适配器
 */
public final class BrowsedListAdapter extends ContentAdapter {

    private View.OnClickListener clickListener;

    public BrowsedListAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when its id equals the item layout id. Anything else is
        // replaced by a freshly inflated row with a new holder in its tag, which is the holder the
        // getTag cast below reads.
        if (convertView == null || convertView.getId() != LayoutIds.browsed_history_item) {
            convertView = mInflater.inflate(LayoutIds.browsed_history_item, parent, false);
            BrowsedHolder holder = new BrowsedHolder();
            // Slot order matters because the bind code addresses the views by index: 0 is the
            // title, 1 the visit count, 2 the price, 3 the detail, 4 the extra line and 5 the
            // date.
            holder.textViews[0] = (TextView)convertView.findViewById(IdRes.title);
            holder.textViews[1] = (TextView)convertView.findViewById(IdRes.visit_count);
            holder.textViews[2] = (TextView)convertView.findViewById(IdRes.price);
            holder.textViews[3] = (TextView)convertView.findViewById(IdRes.detail);
            holder.textViews[4] = (TextView)convertView.findViewById(IdRes.extra);
            holder.textViews[5] = (TextView)convertView.findViewById(IdRes.date);
            holder.clickLayout = (LinearLayout)convertView.findViewById(IdRes.item_layout);
            holder.actionIcon = (ImageView)convertView.findViewById(IdRes.action_icon);
            holder.chatIcon = (ImageView)convertView.findViewById(IdRes.chat_icon);
            convertView.setTag(holder);
        }

        BrowsedHolder holder = (BrowsedHolder)convertView.getTag();

        // Items that are not HistoryEntry are not bound, so such a row keeps whatever a recycled
        // view last showed.
        if (mContent.get(position) instanceof HistoryEntry) {
            HistoryEntry entry = (HistoryEntry)mContent.elementAt(position);
            if (entry != null) {
                // The post's display data is read by position: entries 4 and 0 joined form the
                // title, 1 is the price, 2 the detail and 3 the extra line. An exception at any
                // step in the try block stops binding the remaining fields of that row.
                Vector info = entry.post.getCallHistoryShowData();
                try {
                    holder.textViews[0].setText((String)info.get(4) + (String)info.get(0));
                    String price = (String)info.get(1);
                    // A null, empty or literal "null" price becomes "面谈", which does not start
                    // with "0" and stays visible. A price such as "0" or "0.00" is hidden,
                    // although its text is still set.
                    if (price == null || price.length() == 0 || price.trim().equals("null")) {
                        price = "面谈";
                    }
                    if (price != null && price.trim().startsWith("0")) {
                        holder.textViews[2].setVisibility(View.GONE);
                    } else {
                        holder.textViews[2].setVisibility(View.VISIBLE);
                    }
                    holder.textViews[2].setText(price);
                    holder.textViews[3].setText((CharSequence)info.get(2));
                    holder.textViews[4].setText((CharSequence)info.get(3));
                    // The extra line gets right padding equal to the count text width plus 5dp, so
                    // its text does not run under the count. Example: at density 2.0, 5*2+0.5
                    // truncates to 10 px, and with a count width of 24 px the padding is 34 px.
                    if (entry.visitCount > 0) {
                        String strVisitCount = entry.visitCount + "次";
                        int countWidth = (int)holder.textViews[1].getPaint().measureText(strVisitCount);
                        holder.textViews[1].setText(strVisitCount);

                        int deviceWidth = (int)(5 * ClientApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
                        holder.textViews[4].setPadding(0, 0, countWidth + deviceWidth, 0);
                    } else {
                        // With no visits the padding goes back to zero, clearing any value a
                        // recycled row still carries.
                        holder.textViews[4].setPadding(0, 0, 0, 0);
                        holder.textViews[1].setVisibility(View.GONE);
                    }
                    TextView renewDate = holder.textViews[5];
                    long callDate = entry.callTime;
                    // todayStart is local midnight of the current day, found by zeroing the hour,
                    // minute, second and millisecond of the current time.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long todayStart = calendar.getTimeInMillis();
                    long now = System.currentTimeMillis();
                    String historyDate = null;
                    if (callDate >= todayStart && callDate <= now) {
                        historyDate = DateFormatUtils.format(callDate, "yy-MM-dd");
                    } else {
                        historyDate = DateFormatUtils.format(callDate, "yy-MM-dd");
                    }
                    renewDate.setText(historyDate);

                    // The position tag is how the shared listener identifies the row. It is
                    // refreshed on every bind because a recycled layout moves between positions.
                    holder.clickLayout.setOnClickListener(clickListener);
                    holder.clickLayout.setTag(Integer.valueOf(position));
                    // 初始化聊天图标
                    if (entry.post.isSupportChat() && UserStatusHelper.isUserOnLine(entry.post.getUserId())) {
                        holder.chatIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.chatIcon.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                // This runs outside the try block, so the icon follows the current edit mode even
                // when binding the text fails.
                if (mIsEditable) {
                    holder.actionIcon.setImageResource(DrawableIds.icon_editable);
                } else {
                    holder.actionIcon.setImageResource(DrawableIds.icon_normal);
                }
            } else {
                holder.textViews[0].setText("");
            }
        }
        return convertView;
    }
    
    @Override
    public boolean isEditable() {
        return mIsEditable;
    }

    @Override
    public void setEditable(boolean editable) {
        // notifyDataSetChanged makes every visible row rebind and pick up the new action icon.
        mIsEditable = editable;
        notifyDataSetChanged();
    }
    
    public void setRecords(Vector records) {
        // Null or empty input returns early and leaves the current list and display unchanged.
        if (records == null || records.isEmpty()) {
            return;
        }

        if (mContent != null) {
            mContent.clear();
            mContent = null;
        }
        // Every element is cast to HistoryEntry. An element of any other type throws
        // ClassCastException before notifyDataSetChanged is reached.
        mContent = new Vector(0);
        for (Iterator it = records.iterator(); it.hasNext();) {
            HistoryEntry entry = (HistoryEntry)it.next();
            mContent.add(entry);
        }
        notifyDataSetChanged();
        
    }
    
}
