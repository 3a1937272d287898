/*
 * Backs the chat room list. It flattens each ExIMMsg into its IMMessage parts and keeps them in
 * one ArrayList, which the list rows and the click listeners in this package read and change by
 * position. Each row holds a time header, a tip bar, and either a notice line, a right-hand bubble
 * for the user's own messages or a left-hand bubble for the other side's. Bubbles get long-click
 * listeners that open delete or copy dialogs, and a failed own message gets a resend icon. Each
 * change to messages made here is followed by notifyDataSetChanged so the list redraws.
 */
package com.oblalor.im.chatlist;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMMessage;
import com.oblalor.im.data.IMNoticeMsg;
import com.oblalor.im.data.IMPictureMsg;
import com.oblalor.im.data.IMTextMsg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

public final class ChatMessageAdapter extends ContentAdapter {

    /**
     * The hosting chat room. The constructor casts the passed activity to this type, so the
     * adapter can only be built from an IMChatRoomActivity.
     */
    IMChatRoomActivity chatActivity;
    /**
     * 当前的消息列表
     */
    ArrayList messages;

    private View.OnClickListener clickListener;
    /**
     * 会话字符串
     */
    private String chatSessionKey;

    /**
     * 构造函数
     */
    public ChatMessageAdapter(Activity activity, View.OnClickListener listener, String chatKey) {
        super(activity);
        chatActivity = (IMChatRoomActivity) activity;
        clickListener = listener;
        chatSessionKey = chatKey;
    }

    /**
     * 添加单条聊天消息
     */
    public final void appendMessage(ExIMMsg newMessage) {
        // A null message is ignored. Otherwise the list is created lazily and each non-null part
        // is appended with the parent's tips copied onto it, so an ExIMMsg with three parts adds
        // three rows that share one tip.
        if (newMessage != null) {
            if (messages == null) {
                messages = new ArrayList();
            }

            int size = newMessage.getContentsSize();
            // 拆解后的消息

            for (int index = 0; index < size; index++) {
                IMMessage detail = newMessage.getDetailMsg(index);
                if (detail != null) {
                    detail.msgTips = newMessage.tips;
                    messages.add(detail);
                }
            }
            // Ids are assigned before the refresh so the rows added here already carry a msgId.
            assignMessageIds();
            notifyDataSetChanged();
        }
    }

    /**
     * 为每条消息分配 msgId
     */
    private void assignMessageIds() {
        // A message with msgId 0 takes its current list index as its id; for example, new parts at
        // indexes 5 and 6 get ids 5 and 6. Messages that already hold a nonzero id keep it, even
        // after deletions shift their index.
        for (int i = 0; i < messages.size(); i++) {
            IMMessage message = (IMMessage) messages.get(i);
            if (message.msgId == 0) {
                message.msgId = i;
            }
        }
    }

    /**
     * 设置新的消息列表
     */
    public final void setMessages(Vector newMessages) {
        // Replaces the list only when the vector has at least one entry. A null or empty vector
        // leaves the current messages untouched and triggers no refresh.
        if (newMessages != null) {
            final int messageSize = newMessages.size();
            if (messageSize > 0) {
                // 拆解后的消息

                messages = new ArrayList();
                for (int i = 0; i < messageSize; i++) {
                    ExIMMsg item = (ExIMMsg) newMessages.elementAt(i);
                    if (item != null) {

                        int size = item.getContentsSize();
                        for (int index = 0; index < size; index++) {
                            IMMessage detail = item.getDetailMsg(index);
                            if (detail != null) {
                                detail.msgTips = item.tips;
                                messages.add(detail);
                            }
                        }
                    }
                }
                assignMessageIds();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取消息列表的消息数量
     */
    @Override
    public final int getCount() {
        if (messages != null) {
            return messages.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取索引对应的消息
     *
     * @param aIndex 消息索引
     */
    @Override
    public final Object getItem(final int aIndex) {
        if (messages != null && messages.size() > 0) {
            return messages.get(aIndex);
        } else {
            return null;
        }

    }

    /**
     * 获取索引对应的消息 id
     *
     * @param position 消息索引
     */
    @Override
    public final long getItemId(int position) {
        // The row position doubles as the item id; it is not the message's msgId.
        return position;
    }

    /**
     * 通过消息 msgId 查找消息
     */
    public final IMMessage findMessageById(long msgId) {
        // Linear scan that returns the first part whose msgId matches, or null if none does.
        for (Iterator iter = messages.iterator(); iter.hasNext();) {
            IMMessage msg = (IMMessage) iter.next();
            if (msg.msgId == msgId) {
                return msg;
            }
        }
        return null;
    }

    /**
     * 通过消息 tableId 查找消息
     */
    public final IMMessage findMessageByTableId(int imChatTableId) {
        for (Iterator iter = messages.iterator(); iter.hasNext();) {
            IMMessage msg = (IMMessage) iter.next();
            if (msg.imChatTableId == imChatTableId) {
                return msg;
            }
        }
        return null;
    }

    /**
     * 获取指定位置的消息视图
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Object element = null;
        element = messages.get(position);

        if (element != null && element instanceof IMMessage) {
            IMMessage message = (IMMessage) element;
            // A fresh row is inflated only when no recycled view is offered. Its sub-views are
            // looked up once and cached in a ChatViewHolder tag, which every later call reads
            // back.
            if (convertView == null) {
                convertView = mInflater.inflate(LayoutIds.chatMessageItem, null);

                ChatViewHolder holder = new ChatViewHolder(this);
                holder.contentText = (TextView) convertView.findViewById(IdRes.contentText);
                holder.statusLayout = (LinearLayout) convertView.findViewById(IdRes.statusLayout);
                holder.tipText = (TextView) convertView.findViewById(IdRes.tipText);
                holder.leftContainer = (ViewGroup) convertView.findViewById(IdRes.leftContainer);
                holder.rightContainer = (ViewGroup) convertView.findViewById(IdRes.rightContainer);
                holder.failedImage = (ImageView) convertView.findViewById(IdRes.failedImage);

                convertView.setTag(holder);
            }
            ChatViewHolder holder = (ChatViewHolder) convertView.getTag();
            // The time header appears when this message is more than 3600 seconds away from the
            // last earlier message that itself started a new gap, and earlier messages with
            // answerTime 0 are skipped. For answer times 10000, 11000 and 15000, the first row
            // shows its time because the anchor starts at 0. The loop then anchors at 10000, so
            // the second row, 1000 away, shows no time. The third row shows its time because it is
            // 5000 away.
            boolean isShowTime = false;
            long beforeTime = 0;
            if (messages != null && messages.size() > 0 && position < messages.size()) {
                for (int i = 0; i < position; i++) {
                    Object beforeElement = messages.get(i);
                    if (beforeElement instanceof IMMessage) {
                        IMMessage msg = (IMMessage) beforeElement;
                        if (msg != null && msg.answerTime > 0) {
                            if ((Math.abs(msg.answerTime - beforeTime) > 3600)) {
                                beforeTime = msg.answerTime;
                            }
                        }
                    }
                }
                Object curElement = messages.get(position);
                if (curElement instanceof IMMessage) {
                    IMMessage cur = (IMMessage) curElement;
                    isShowTime = Math.abs(cur.answerTime - beforeTime) > 3600;
                }

            }
            if (isShowTime) {// 显示时间
                // A shown message that has no time is stamped with the current time in seconds.
                // This changes the message itself, so later rows measure against the stamped
                // value.
                if (message.answerTime == 0) {
                    long timestamp0 = Calendar.getInstance().getTimeInMillis();
                    message.answerTime = timestamp0 / 1000l;
                }
                String msgTime = MsgUtils.formatMessageTime(message.answerTime);
                holder.contentText.setText(msgTime);
                holder.contentText.setVisibility(View.VISIBLE);
            } else {
                holder.contentText.setVisibility(View.GONE);
            }

            // The tip bar is shown only for text messages with a non-empty tip. Every other case
            // hides it, so a recycled row does not keep an old tip.
            if (((IMMessage) messages.get(position)).msgTips != null
                    && !TextUtils.isEmpty(((IMMessage) messages.get(position)).msgTips)
                    && message instanceof IMTextMsg) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.tipText.setText(((IMMessage) messages.get(position)).msgTips);
            } else {
                holder.statusLayout.setVisibility(View.GONE);
            }

            // Notices hide both bubbles and the failure icon and reuse contentText, so the notice
            // text replaces any time header set above.
            if (message instanceof IMNoticeMsg) {

                holder.leftContainer.setVisibility(View.GONE);
                holder.rightContainer.setVisibility(View.GONE);
                holder.failedImage.setVisibility(View.GONE);

                IMNoticeMsg noticeMsg = (IMNoticeMsg) message;
                holder.contentText.setText(noticeMsg.text);
                holder.contentText.setVisibility(View.VISIBLE);
            } else {
                if (message.isMyMsg) {
                    holder.leftContainer.setVisibility(View.GONE);
                    holder.rightContainer.setVisibility(View.VISIBLE);

                    // The container's current first child, or null when the container is empty, is
                    // passed to createViewByMsg along with the container. A non-null result is
                    // wired for long clicks and added to the right container.
                    View createdView = message.createViewByMsg(mInflater, holder.rightContainer.getChildAt(0),
                            holder.rightContainer, position, this, chatActivity);
                    if (createdView != null) {
                        bindLongClickListeners(message.mType, createdView, position);
                        holder.rightContainer.addView(createdView);
                        // A failed own message shows the failure icon, and clicking the icon opens
                        // the resend confirmation for this message.
                        if (message.isSendFailed) {
                            holder.failedImage.setVisibility(View.VISIBLE);
                            holder.failedImage.setOnClickListener(new ResendClickListener(this, message));

                        } else {
                            holder.failedImage.setVisibility(View.GONE);
                        }
                    } else {
                        holder.rightContainer.setVisibility(View.GONE);
                    }

                } else {
                    holder.leftContainer.setVisibility(View.VISIBLE);
                    holder.rightContainer.setVisibility(View.GONE);
                    holder.failedImage.setVisibility(View.GONE);
                    View createdView = message.createViewByMsg(mInflater, holder.leftContainer.getChildAt(0),
                            holder.leftContainer, position, this, chatActivity);
                    // bindLongClickListeners ignores a null view, so a message that builds no
                    // bubble simply gets no listeners.
                    bindLongClickListeners(message.mType, createdView, position);
                    if (createdView != null) {
                        holder.leftContainer.addView(createdView);
                    }

                }
            }

        } else {
            convertView = null;
        }
        return convertView;

    }

    // type 4 is a picture message: its image gets its own long-click handler
    private void bindLongClickListeners(int mType, View view, int position) {
        // The picture view's tag must hold an IMPictureMsg.ViewHolder. Its image gets the
        // delete-only handler, and the whole bubble below still gets the general handler. Both
        // listeners capture the row position at bind time.
        if (mType == 4 && view != null) {
            ((IMPictureMsg.ViewHolder) view.getTag()).picImage.setOnLongClickListener(new ImageLongClickListener(this, position));
        }
        if (view != null) {
            view.setOnLongClickListener(new MessageLongClickListener(this, mType, position));
        }
    }
}
