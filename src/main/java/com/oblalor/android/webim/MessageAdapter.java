/*
 * Shows the messages of a chat room in three row layouts: failed sends, messages sent by the
 * current user, and received messages. Messages are appended through addMessage or addMessages,
 * and each append refreshes the list. A failed row forwards taps to the listener given to the
 * constructor, with the message as the tapped view's tag. On other rows the time is shown only
 * when it is more than 300 away from the last time shown above it; isNeed2ShowTime works this out
 * again for each row.
 */
package com.oblalor.android.webim;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.webim.chat.ChatMessage;

import java.util.Iterator;
import java.util.Vector;

/**
 * Adapter for the messages of a chat room.
 */
public class MessageAdapter extends AbsAdapter {

    /**
     * Compared directly with differences of sendTime values, so it is in the same unit as
     * sendTime.
     */
    private static final int FIVE_MINUTE_SECOND = 300;

    /**
     * Set on each failed-send row; it gets the failed ChatMessage from the clicked view's tag.
     */
    private View.OnClickListener onFailClickListener;

    public MessageAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.onFailClickListener = listener;
    }

    public void addMessage(ChatMessage item) {
        if (item != null) {
            // The vector is created on the first append if the base adapter has none yet.
            if (mContent == null) {
                mContent = new Vector();
            }
            mContent.add(item);
            notifyDataSetChanged();
        }
    }

    public void addMessages(Vector<ChatMessage> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            if (mContent == null) {
                mContent = new Vector();
            }
            Iterator<ChatMessage> it = dataList.iterator();
            while (it.hasNext()) {
                mContent.add(it.next());
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChatMessage item = null;
        // The content vector may hold non-ChatMessage objects. Only ChatMessage entries are cast.
        Object obj = mContent.elementAt(position);
        if (obj != null && obj instanceof ChatMessage) {
            item = (ChatMessage) mContent.get(position);
        }
        // Items that are not ChatMessage get an empty placeholder view.
        if (item == null) {
            return new View(mContext);
        }
        ViewHolder holder;
        // Each of the three kinds checks the recycled root id against its own layout. A view from
        // another kind is inflated again, so the holder read below always matches the layout.
        if (item.isSendFailed) {
            if (convertView == null || convertView.getId() != R.id.item_repost_msg) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_repost_msg, parent, false);
                holder.timeTextView = (TextView) convertView.findViewById(R.id.msg_time_textview);
                holder.msgTextView = (TextView) convertView.findViewById(R.id.textview_postcontent);
                holder.failMsgLayout = (RelativeLayout) convertView.findViewById(R.id.containLayout);
                // Only the failed-send layout has failMsgLayout; in the other holders it stays
                // null and is used only on the failed path.
                holder.failMsgLayout.setOnClickListener(onFailClickListener);
                convertView.setTag(holder);
            }

        } else if (item.fromUserId.equals(IMDataHelper.getUserID(mContext))) {
            if (convertView == null || convertView.getId() != R.id.item_post_msg) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_post_msg, parent, false);
                holder.timeTextView = (TextView) convertView.findViewById(R.id.msg_time_textview);
                holder.msgTextView = (TextView) convertView.findViewById(R.id.textview_postcontent);
                convertView.setTag(holder);
            }

        } else {
            if (convertView == null || convertView.getId() != R.id.item_receivemsg) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_receivemsg, parent, false);
                holder.timeTextView = (TextView) convertView.findViewById(R.id.msg_time_textview);
                holder.msgTextView = (TextView) convertView.findViewById(R.id.textview_reveivecontent);
                convertView.setTag(holder);
            }

        }
        // Read back from the tag in both cases, whether the view was just inflated or recycled.
        holder = (ViewHolder) convertView.getTag();
        String postContent = item.content;
        if (item.isSendFailed) {
            holder.timeTextView.setVisibility(View.GONE);
            // Html.fromHtml followed by toString shows the content as plain text, with its markup
            // removed.
            holder.msgTextView.setText(Html.fromHtml(postContent).toString());
            // The message goes on the layout as its tag either way. When isReSended is set, the
            // layout is disabled so the fail listener gets no tap.
            if (item.isReSended) {
                holder.failMsgLayout.setTag(item);
                holder.failMsgLayout.setEnabled(false);
            } else {
                holder.failMsgLayout.setTag(item);
                holder.failMsgLayout.setEnabled(true);
            }
        } else {
            if (isNeed2ShowTime(position)) {
                String postDate = IMDataHelper.getTimeByLong(item.sendTime);
                holder.timeTextView.setText(postDate);
                holder.timeTextView.setVisibility(View.VISIBLE);
            } else {
                holder.timeTextView.setVisibility(View.GONE);
            }

            holder.msgTextView.setText(Html.fromHtml(postContent).toString());
        }
        return convertView;
    }

    /**
     * Walks rows 0 to position-1 and moves the anchor lastTime to each positive time that is more
     * than 300 away from the current anchor. The row is shown when its own time is more than 300
     * from that anchor. For example, with times 1000, 1100, 1400 and 1450, rows 0 and 2 show the
     * time, and rows 1 and 3 do not.
     */
    private boolean isNeed2ShowTime(int position) {
        long lastTime = 0;
        long currentTime = 0;
        boolean is2ShowTime = false;
        if (mContent != null && mContent.size() > 0) {
            if (position < mContent.size()) {
                for (int i = 0; i < position; i++) {
                    Object obj = mContent.get(i);
                    if (obj instanceof ChatMessage) {
                        ChatMessage tmpData = null;
                        if (obj != null) {
                            tmpData = (ChatMessage) obj;
                            currentTime = tmpData.sendTime;
                            // A non-positive sendTime never moves the anchor, though it is still
                            // compared for the row itself.
                            if (currentTime > 0 && (Math.abs(currentTime - lastTime) > FIVE_MINUTE_SECOND)) {
                                lastTime = currentTime;
                            }
                        }
                    }
                }

                Object obj = mContent.get(position);
                if (obj instanceof ChatMessage) {
                    ChatMessage tmpData = (ChatMessage) obj;
                    currentTime = tmpData.sendTime;
                    if (Math.abs(currentTime - lastTime) > FIVE_MINUTE_SECOND) {
                        is2ShowTime = true;
                    }
                }

            }
        }
        return is2ShowTime;
    }

    class ViewHolder {
        RelativeLayout failMsgLayout;

        TextView timeTextView;

        TextView msgTextView;
    }
}
