package com.oblalor.im.chatlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.common.ImageLoader;
import com.oblalor.common.OfficialAccountHelper;
import com.oblalor.im.data.IMMessage;
import com.oblalor.im.data.LastTalkMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话 Adapter
 */
public final class LastTalkAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List messages;

    private boolean showTimeView;

    private Context context;

    /**
     * 构造函数
     * @param context
     * @param showTimeView
     */
    public LastTalkAdapter(Context context, boolean showTimeView) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.showTimeView = true;
    }

    /**
     * 添加消息
     * @param msg
     */
    public final void addMessage(LastTalkMessage msg) {
        if (msg == null) {
            return;
        }

        if (messages == null) {
            messages = new ArrayList();
        }

        LastTalkMessage oldLastTalkMsg = findTalk(msg.mImData, messages);

        if (oldLastTalkMsg == null) {
            addToTop(msg);
        }
    }

    private void addToTop(LastTalkMessage talkMessage) {
        if (talkMessage == null || talkMessage.mImData == null) {
            return;
        }
        messages.add(0, talkMessage);
    }

    /**
     * 更新最近会话列表
     * @param data
     * @param delOldTalk
     * @param reOrder
     * @return 被替换的会话原有的未读消息数。
     */
    public final int updateTalk(IMData data, boolean delOldTalk, boolean reOrder) {
        int newCount = 0;
        if (data == null) {
            return newCount;
        }

        if (messages == null) {
            messages = new ArrayList();
        }

        LastTalkMessage oldLastTalkMsg = findTalk(data, messages);
        if (oldLastTalkMsg != null) {
            if (oldLastTalkMsg.mImData != data) {
                newCount = oldLastTalkMsg.mImData.msgNewCount;
                oldLastTalkMsg.mImData = data;
            }
        }

        if (reOrder && oldLastTalkMsg != null) {
            messages.remove(oldLastTalkMsg);
            messages.add(0, oldLastTalkMsg);
        }

        return newCount;
    }

    public final LastTalkMessage removeAt(int id) {
        LastTalkMessage lastTalkMsg = null;

        if (messages != null) {
            lastTalkMsg = (LastTalkMessage) messages.remove(id);
            notifyDataSetChanged();
        }

        return lastTalkMsg;
    }

    /**
     * 获取未读消息条数
     * @return
     */
    public final int getTotalUnreadCount() {
        int totalUnreadCount = 0;

        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                LastTalkMessage talkMessage = (LastTalkMessage) messages.get(i);
                totalUnreadCount += talkMessage.mImData.msgNewCount;
            }
        }

        return totalUnreadCount;
    }

    /**
     * 更新本地会话列表，会话通过{@link IMData#equals(Object)}比较。
     * @param data 最新的IMData数据
     */
    public final void refreshTalk(IMData data) {
        if (data == null) {
            return;
        }

        if (messages == null) {
            messages = new ArrayList();
        }

        LastTalkMessage oldLastTalkMsg = findTalk(data, messages);
        if (oldLastTalkMsg != null) {
            oldLastTalkMsg.mImData.msg = data.msg;
            oldLastTalkMsg.mImData.msgNewCount += data.msgNewCount;
            oldLastTalkMsg.mImData.msgs = data.msgs;
            oldLastTalkMsg.mImData.post = data.post;
            oldLastTalkMsg.mImData.updateTime = data.updateTime;

            messages.remove(oldLastTalkMsg);
            messages.add(0, oldLastTalkMsg);

        } else {
            LastTalkMessage lastTalkMsg = LastTalkMessage.getLastTalkMsg(data, context);
            addToTop(lastTalkMsg);
        }

        notifyDataSetChanged();
    }

    /**
     * 从会话列表中删除此会话(内存)。
     * @param talkId IM服务的会话ID
     */
    public final void removeByTalkId(String talkId) {
        if (talkId == null || messages == null) {
            return;
        }
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            LastTalkMessage lastTalkMsg = (LastTalkMessage) messages.get(i);
            if (lastTalkMsg.mImData.getTalkId(context).equals(talkId)) {
                messages.remove(lastTalkMsg);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 根据IMData对象，找到对应的LastTalkMessage，
     * @param lastTalkData
     * @param messages
     * @return
     */
    public static LastTalkMessage findTalk(IMData lastTalkData, List messages) {
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                LastTalkMessage last = (LastTalkMessage) messages.get(i);
                if (last.mImData.equals(lastTalkData)) {
                    return last;
                }
            }
        }
        return null;
    }

    public final void setTalks(List newMessages) {
        messages = newMessages;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        if (messages == null || messages.size() <= position) {
            return null;
        }
        return messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LastTalkMessage last = (LastTalkMessage) getItem(position);

        ViewHolder viewHolder = null;
        if (convertView == null || convertView.getTag() == null
                || (last != null && OfficialAccountHelper.isOfficialUser(last.mImData, context))) {

            convertView = inflater.inflate(LayoutIds.item_last_talk, null);

            // 初始化显示
            viewHolder = new ViewHolder();

            viewHolder.timeView = (TextView) convertView.findViewById(IdRes.talk_time);
            viewHolder.avatarView = (ImageView) convertView.findViewById(IdRes.talk_avatar);
            viewHolder.nameView = (TextView) convertView.findViewById(IdRes.talk_name);
            viewHolder.unreadBadge = (TextView) convertView.findViewById(IdRes.talk_unread_count);
            viewHolder.companyView = (TextView) convertView.findViewById(IdRes.talk_company);
            viewHolder.detailView = (TextView) convertView.findViewById(IdRes.talk_detail);

            if (showTimeView) {
                viewHolder.timeLayout = convertView.findViewById(IdRes.talk_time_layout);
                viewHolder.timeLayout.setVisibility(View.VISIBLE);
                viewHolder.timeView = (TextView) convertView.findViewById(IdRes.talk_time);
            }
            else {
                viewHolder.timeLayout = convertView.findViewById(IdRes.talk_time_layout_alt);
                convertView.findViewById(IdRes.talk_alt_container).setVisibility(View.VISIBLE);
                viewHolder.timeLayout.setVisibility(View.VISIBLE);
                viewHolder.timeView = (TextView) convertView.findViewById(IdRes.talk_time_alt);
            }

            // 官方账号的条目不复用
            if ((last == null) || !OfficialAccountHelper.isOfficialUser(last.mImData, context)) {
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (last != null) {

            IMMessage imMsgLast = null;
            if (last.mImData != null && last.mImData.msg != null) {
                imMsgLast = last.mImData.msg.getLastDetailMsg();
            }

            if ((imMsgLast != null) && (imMsgLast.answerTime > 0)) {
                String time = MsgUtils.formatShortTime(imMsgLast.answerTime);
                viewHolder.timeLayout.setVisibility(View.VISIBLE);
                viewHolder.timeView.setText(time);
            } else {
                viewHolder.timeLayout.setVisibility(View.GONE);
            }

            if (last.mPersonMsg != null && last.mPersonMsg.mName != null) {
                viewHolder.nameView.setText(last.mPersonMsg.mName);
            } else {
                viewHolder.nameView.setText("");
            }

            if (last.mPersonMsg != null && !TextUtils.isEmpty(last.mPersonMsg.mCompanyName)
                    && !"null".equals(last.mPersonMsg.mCompanyName)) {

                viewHolder.companyView.setText(last.mPersonMsg.mCompanyName);

                if (!TextUtils.isEmpty(last.mPersonMsg.mArea)) {
                    viewHolder.companyView.append(" - " + last.mPersonMsg.mArea);
                }
            } else {
                viewHolder.companyView.setText("");
                if (last.mPersonMsg != null && !TextUtils.isEmpty(last.mPersonMsg.mArea)) {
                    viewHolder.companyView.append(last.mPersonMsg.mArea);
                }
            }

            if (last.mImData != null && last.mImData.msgNewCount > 0) {

                Logger.debug("test",
                        "-------聊天列表         消息数" + last.mImData.msgNewCount);

                viewHolder.unreadBadge.setVisibility(View.VISIBLE);
                if (last.mImData.msgNewCount > 99) {
                    viewHolder.unreadBadge.setText("99+");
                } else {
                    viewHolder.unreadBadge.setText("" + last.mImData.msgNewCount);
                }
                // 两位数以上使用大背景
                if (last.mImData.msgNewCount > 9) {
                    viewHolder.unreadBadge.setBackgroundResource(DrawableIds.unread_bg_large);
                } else {
                    viewHolder.unreadBadge.setBackgroundResource(DrawableIds.unread_bg_small);
                }

            } else {
                viewHolder.unreadBadge.setVisibility(View.GONE);
            }
            // 显示头像
            if (OfficialAccountHelper.isOfficialUser(last.mImData, context)) {
                viewHolder.avatarView.setImageDrawable(GJApplication.getInstance()
                        .getResources().getDrawable(
                                DrawableIds.official_avatar));
                viewHolder.avatarView.setTag(null);
            } else {
                if (last.mPersonMsg != null) {
                    viewHolder.avatarView.setTag(last.mPersonMsg.mHeadFilePath);
                    ImageLoader.getInstance().loadResIds(
                            viewHolder.avatarView, last.mPersonMsg.mHeadFilePath,
                            true, DrawableIds.avatar_loading, DrawableIds.avatar_default,
                            DrawableIds.avatar_default);
                } else {
                    viewHolder.avatarView.setImageDrawable(GJApplication
                            .getInstance().getResources().getDrawable(
                                    DrawableIds.avatar_default));
                    viewHolder.avatarView.setTag(null);
                }
            }

            if (imMsgLast != null) {
                imMsgLast.createListItemByMsg(context, viewHolder.detailView);
            } else {
                viewHolder.detailView.setText("");
            }
        }

        return convertView;
    }
}
