/*
 * Renders a list of Subscriber entries as rows with title, filter and time text, a new-message
 * badge, a reminder-interval toggle and an expandable panel of edit and delete actions. getView
 * inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and writes
 * each row's position and holder back onto its Subscriber. The dropdown click handler uses that
 * holder and the shared mCurrrentOperateLayout field so that opening one panel collapses the one
 * opened before it. Edits, deletions and toasts go to the activity, while interval changes are
 * saved through RssDataHelper before the list is redrawn.
 */
package com.oblalor.android.rss.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.rss.control.RssMainActivity;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.Subscriber;

import java.util.Vector;

public class SubscriberListAdapter extends AbsAdapter {
    /**
     * Receives the toast, edit and delete requests raised by row clicks.
     */
    private RssMainActivity mRssMainActivity;
    /**
     * Optional; it is used only to scroll the list when the last row is expanded, and nothing
     * scrolls while it is null.
     */
    private ListView mListView;
    /**
     * Action panel of the row most recently expanded by a click, tagged with its Subscriber so the
     * next expansion can collapse it; null when no panel is tracked.
     */
    private LinearLayout mCurrrentOperateLayout;

    public SubscriberListAdapter(Context context, RssMainActivity rssMainActivity) {
        super(context);
        mRssMainActivity = rssMainActivity;
    }

    /**
     * A null or empty vector is ignored, so the previous content and display stay as they were.
     */
    public void setContent(final Vector<Subscriber> vector) {
        if (vector != null && !vector.isEmpty()) {
            mContent = vector;
            notifyDataSetChanged();
        }
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        Object object = mContent.get(position);

        // Entries that are null or not a Subscriber are returned as the recycled view, with
        // nothing bound to them.
        if (object == null || !(object instanceof Subscriber)) {
            return view;
        }

        // Child views are looked up once per inflated row and cached in the tag, so recycled rows
        // skip the findViewById calls.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_rss_title, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.intervalIcon = (ImageView) view.findViewById(R.id.interval_icon);
            holder.mAllLayout = (LinearLayout) view.findViewById(R.id.item_list_rss_title);
            holder.mTitleTextView = (TextView) view.findViewById(R.id.title_text);
            holder.mNewMessageTextView = (TextView) view.findViewById(R.id.new_message_text);
            holder.mFilterTextView = (TextView) view.findViewById(R.id.filter_text);
            holder.mTimeTextView = (TextView) view.findViewById(R.id.time_text);
            holder.mDropdownLayout = (LinearLayout) view.findViewById(R.id.dropdown_layout);
            holder.mDropdownImageView = (ImageView) view.findViewById(R.id.dropdown_image_view);
            holder.mOperateAllLayout = (LinearLayout) view.findViewById(R.id.operate_all_layout);
            holder.intervalLayout = (LinearLayout) view.findViewById(R.id.interval_layout);
            holder.mIntervalTextView = (TextView) view.findViewById(R.id.interval_text);
            holder.mEditLayout = (LinearLayout) view.findViewById(R.id.edit_layout);
            holder.mDeleteLayout = (LinearLayout) view.findViewById(R.id.delete_layout);
            view.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) view.getTag();
        final Subscriber mSubscriber = (Subscriber) object;

        // Index 0 fills the title, 1 the filter line and 2 the time line.
        String[] titlesArray = RssDataHelper.getTitlesString(mSubscriber);
        holder.mTitleTextView.setText(titlesArray[0]);
        holder.mFilterTextView.setText(titlesArray[1]);
        holder.mTimeTextView.setText(titlesArray[2]);

        // The badge is capped at two digits: 7 shows "7", 150 shows "99+", and zero or negative
        // hides it.
        int newMessageCount = mSubscriber.mNewCount;
        if (newMessageCount > 0) {
            holder.mNewMessageTextView.setBackgroundResource(R.drawable.bg_number);

            if (newMessageCount > 99) {
                holder.mNewMessageTextView.setText("99+");
            } else {
                holder.mNewMessageTextView.setText(newMessageCount + "");
            }
            // setPadding takes raw pixels, so this is 8px on each side whatever the screen
            // density.
            holder.mNewMessageTextView.setPadding(8, 0, 8, 0);
            holder.mNewMessageTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mNewMessageTextView.setVisibility(View.GONE);
        }

        // 86400000 ms = one day, otherwise hourly (real-time) reminders
        if (mSubscriber.updateTime.longValue() == 86400000L) {
            holder.intervalIcon.setImageResource(R.drawable.ic_sun);
            holder.mIntervalTextView.setText("每日提醒");
        } else {
            holder.intervalIcon.setImageResource(R.drawable.ic_clock);
            holder.mIntervalTextView.setText("实时提醒");
        }

        // Both branches set every expand-related property, because a recycled row may still show
        // the state of the item it held before.
        if (!mSubscriber.mDropdownShow) {
            holder.mDropdownImageView.setBackgroundResource(R.drawable.rss_edit_no_bg);
            holder.mOperateAllLayout.setVisibility(View.GONE);
            holder.mAllLayout.setEnabled(false);
            holder.mAllLayout.setFocusable(false);
        } else {
            holder.mDropdownImageView.setBackgroundResource(R.drawable.rss_edit_yes_bg);
            holder.mOperateAllLayout.setVisibility(View.VISIBLE);
            holder.mAllLayout.setEnabled(true);
            holder.mAllLayout.setFocusable(true);
        }

        // The position lets the click handler detect the last row, and the holder lets a later
        // click collapse this row's panel.
        mSubscriber.mPosition = position;
        mSubscriber.mViewHolder = holder;
        // The click reads the Subscriber from the tag rather than a captured variable, so it acts
        // on whatever item the row currently shows.
        holder.mDropdownLayout.setTag(mSubscriber);
        holder.mDropdownLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }

                Subscriber currentSubscriber = (Subscriber) v.getTag();

                if (!currentSubscriber.mDropdownShow) {
                    currentSubscriber.mDropdownShow = true;

                    // Collapse the item that is currently expanded
                    if (mCurrrentOperateLayout != null) {
                        Object o = mCurrrentOperateLayout.getTag();
                        if (o != null) {
                            Subscriber subscriber = (Subscriber) o;
                            subscriber.mDropdownShow = false;
                            subscriber.mViewHolder.mDropdownImageView.setBackgroundResource(R.drawable.rss_edit_no_bg);
                            subscriber.mViewHolder.mOperateAllLayout.setVisibility(View.GONE);
                            subscriber.mViewHolder.mAllLayout.setEnabled(false);
                            subscriber.mViewHolder.mAllLayout.setFocusable(false);
                        }
                    }

                    holder.mDropdownImageView.setBackgroundResource(R.drawable.rss_edit_yes_bg);
                    holder.mOperateAllLayout.setVisibility(View.VISIBLE);
                    // Tagging the panel with this Subscriber lets the next expansion find it and
                    // reset its flag and views.
                    mCurrrentOperateLayout = holder.mOperateAllLayout;
                    mCurrrentOperateLayout.setTag(currentSubscriber);

                    holder.mAllLayout.setEnabled(true);
                    holder.mAllLayout.setFocusable(true);

                    // Expanding the bottom row calls setSelection on it so that its newly shown
                    // panel is scrolled into view.
                    if (currentSubscriber.mPosition == mContent.size() - 1 && mListView != null) {
                        mListView.setSelection(currentSubscriber.mPosition);
                    }
                } else {
                    currentSubscriber.mDropdownShow = false;
                    // Clearing the tracked panel keeps the next expansion from collapsing this
                    // already closed row again.
                    mCurrrentOperateLayout = null;
                    holder.mDropdownImageView.setBackgroundResource(R.drawable.rss_edit_no_bg);
                    holder.mOperateAllLayout.setVisibility(View.GONE);
                    holder.mAllLayout.setEnabled(false);
                    holder.mAllLayout.setFocusable(false);
                }
            }
        });

        holder.intervalLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggle between daily and hourly reminders and store the new interval
                boolean isSetEveryDay = (mSubscriber.updateTime.longValue() == 86400000L) ? true : false;
                // The interval flips: 86400000 (one day) becomes 3600000 (one hour), and any other
                // value becomes one day.
                long updateTime = isSetEveryDay ? 3600000L
                        : 86400000L;
                // The in-memory Subscriber is updated along with storage, so the redraw below
                // reads the new value.
                mSubscriber.updateTime = updateTime;
                RssDataHelper.updateSubscriberIntervalTime(mSubscriber.identifier, updateTime);

                // The message follows the previous state: a subscriber that was daily is now
                // hourly and gets the hourly message.
                String message = (isSetEveryDay) ? "该订阅成功设置为每小时提醒一次" : "该订阅成功设置为每天提醒一次";
                mRssMainActivity.toast(message);
                // Redrawing rebinds the rows so the interval icon and text match the new value.
                notifyDataSetChanged();
            }

        });

        // Edit and delete do nothing while the activity reference is null.
        holder.mEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRssMainActivity != null) {
                    mRssMainActivity.editSubscriber(mSubscriber);
                }
            }
        });

        holder.mDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRssMainActivity != null) {
                    mRssMainActivity.showDeleteDialog(mSubscriber);
                }
            }
        });

        return view;
    }

    /**
     * Caches the child views of one inflated row; getView stores it in the row's tag and on the
     * Subscriber bound to that row.
     */
    public class ViewHolder {
        ImageView intervalIcon;
        LinearLayout mAllLayout;
        LinearLayout mDropdownLayout;
        LinearLayout mOperateAllLayout;
        LinearLayout intervalLayout;
        LinearLayout mEditLayout;
        LinearLayout mDeleteLayout;
        ImageView mDropdownImageView;
        TextView mTitleTextView;
        TextView mIntervalTextView;
        TextView mNewMessageTextView;
        TextView mFilterTextView;
        TextView mTimeTextView;
    }
}
