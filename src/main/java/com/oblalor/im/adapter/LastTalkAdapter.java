package com.oblalor.im.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.exwebim.IMDataHelper;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.im.data.IMMessage;
import com.oblalor.im.data.LastTalkMessage;
import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.util.LoadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per conversation, newest first. New conversations go to the top, or to index 1 when the
 * first row passes isGanjiUserid, which keeps that row pinned.
 */
public class LastTalkAdapter extends BaseAdapter {

    private List<LastTalkMessage> lastMsgs;

    private LayoutInflater mInflater;

    private boolean isFromComm;
    
    private Context mContext;

    public LastTalkAdapter(Context context, boolean isFromComm) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        this.isFromComm = isFromComm;
    }

    /**
     * Keeps the caller's list itself, so later adds and removes here change that list too. Null
     * shows an empty list.
     */
    public void setLastMsg(List<LastTalkMessage> lastMsgs) {
        this.lastMsgs = lastMsgs;
        notifyDataSetChanged();
    }

    /**
     * A known conversation, matched by IMData.equals, only gets its last content replaced and
     * keeps its place and unread count. Otherwise the entry is inserted as a new row.
     */
    public void addLastMsg(LastTalkMessage lastMsg) {
        if (lastMsg != null) {
            if (lastMsgs == null) {
                lastMsgs = new ArrayList<LastTalkMessage>();
            }
            LastTalkMessage temp = isContainMsg(lastMsg);
            if (temp != null) {
                temp.mLastContent = lastMsg.mImData.msg.getLastDetailMsg();
            } else {
                addLastTalkMsg(lastMsg);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Entries without IMData always go to index 0, even above a pinned row.
     */
    private void addLastTalkMsg(LastTalkMessage lastMsg) {
        if (lastMsg != null) {

            if (lastMsg.mImData != null) {

                if (isContainGanjiUserid()) {
                    lastMsgs.add(1, lastMsg);
                } else {
                    lastMsgs.add(0, lastMsg);
                }
            } else {
                lastMsgs.add(0, lastMsg);
            }

        }
    }

    /**
     * Only row 0 is checked for the pinned entry.
     */
    private boolean isContainGanjiUserid() {
        if (lastMsgs.size() > 0) {
            LastTalkMessage msg = lastMsgs.get(0);
            if (msg != null && msg.mImData != null) {
                return LastTalkMessage.isGanjiUserid(msg.mImData,
                        mContext);
            }
        }
        return false;
    }

    /**
     * A null list returns null; an index out of range throws.
     */
    public LastTalkMessage remove(int position) {
        LastTalkMessage result = null;
        if (lastMsgs != null) {
            result = lastMsgs.remove(position);
            notifyDataSetChanged();
        }
        return result;

    }

    /**
     * Counts unread messages. A batch in data.msgs adds its size and takes its last element as the
     * last content; otherwise a single data.msg adds 1. For example, a known conversation at 3
     * unread that receives a batch of 4 goes to 7. A known conversation keeps its row; a new one
     * is placed as addLastTalkMsg decides.
     */
    public void addImData(IMData data) {
        if (data != null) {
            if (lastMsgs == null) {
                lastMsgs = new ArrayList<LastTalkMessage>();
            }
            int size = 0;
            if (data.msgs != null && data.msgs.size() > 0) {
                size = data.msgs.size();
            }

            LastTalkMessage temp = isContainImData(data);
            if (temp != null) {// 已经有聊天列表，只需更新消息内容
                if (size > 0) {
                    temp.mLastContent = data.msgs.elementAt(size - 1)
                            .getLastDetailMsg();

                    temp.mImData.msgNewCount += size;
                } else if (data.msg != null && data.msg.contents != null) {
                    temp.mLastContent = data.msg.getLastDetailMsg();
                    temp.mImData.msgNewCount += 1;
                }
            } else {
                LastTalkMessage lastMsg = LastTalkMessage.getLastTalkMsg(data, mContext);

                if (size > 0) {
                    // The batch size is added to whatever count getLastTalkMsg set. The
                    // single-message and empty cases overwrite it with 1 or 0 instead.
                    lastMsg.mImData.msgNewCount += size;
                } else if (data.msg != null && data.msg.contents != null) {
                    lastMsg.mImData.msgNewCount = 1;
                } else {
                    lastMsg.mImData.msgNewCount = 0;
                }

                addLastTalkMsg(lastMsg);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Updates only the first row with this talkId and clears its unread count. Every row must have
     * IMData, or the lookup throws.
     */
    public void addNewMsg(String talkId, IMMessage newMsg) {
        if (talkId != null && lastMsgs != null) {
            int len = lastMsgs.size();
            for (int i = 0; i < len; i++) {
                LastTalkMessage temp = lastMsgs.get(i);
                if (temp.mImData.getTalkId(mContext).equals(
                        talkId)) {
                    // last content update
                    temp.mLastContent = newMsg;
                    temp.mImData.msgNewCount = 0;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void removeLastTalk(String talkId) {
        if (talkId != null && lastMsgs != null) {
            int len = lastMsgs.size();
            for (int i = 0; i < len; i++) {
                LastTalkMessage temp = lastMsgs.get(i);
                if (temp.mImData.getTalkId(mContext).equals(
                        talkId)) {
                    // Removing inside the loop works only because the loop stops right after; keep
                    // the break.
                    lastMsgs.remove(temp);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private LastTalkMessage isContainImData(IMData data) {
        if (lastMsgs != null) {
            int len = lastMsgs.size();
            for (int i = 0; i < len; i++) {
                LastTalkMessage temp = lastMsgs.get(i);
                if (temp.mImData.equals(data)) {
                    return temp;
                }
            }
        }
        return null;
    }

    private LastTalkMessage isContainMsg(LastTalkMessage lastMsg) {
        if (lastMsgs != null) {
            int len = lastMsgs.size();
            for (int i = 0; i < len; i++) {
                LastTalkMessage temp = lastMsgs.get(i);
                if (temp.mImData.equals(lastMsg.mImData)) {
                    return temp;
                }
            }
        }
        return null;
    }

    public void addLastMsgs(List<LastTalkMessage> lastMsgs) {
        this.lastMsgs = lastMsgs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (lastMsgs != null) {
            count = lastMsgs.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object result = null;
        // Negative positions are not checked and throw.
        if (lastMsgs != null && lastMsgs.size() > position) {
            result = lastMsgs.get(position);
        }
        return result;
    }

    /**
     * Sets, rather than adds to, the unread count of the first matching row.
     */
    public void setNewMsgCount(String talkId, int count) {
        if (talkId != null && lastMsgs != null) {
            int len = lastMsgs.size();
            for (int i = 0; i < len; i++) {
                LastTalkMessage temp = lastMsgs.get(i);
                if (temp.mImData.getTalkId(mContext).equals(
                        talkId)) {
                    temp.mImData.msgNewCount = count;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private Object parse(Cursor c) {
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_talk_item, null);
            holder = new ViewHolder();
            holder.answerTimeTv = (TextView) convertView
                    .findViewById(R.id.answer_time);
            holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name);
            holder.newMsgCountTv = (TextView) convertView
                    .findViewById(R.id.new_msg_count);
            holder.companyTv = (TextView) convertView
                    .findViewById(R.id.company_name);
            holder.talkContentLayout = (LinearLayout) convertView
                    .findViewById(R.id.talk_content);

            // isFromComm picks which time layout and TextView a row uses; the other branch also
            // shows the answer_text label. The choice is made once per inflated view, which holds
            // because isFromComm is fixed in the constructor.
            if (isFromComm) {
                holder.timeLayout = convertView
                        .findViewById(R.id.answer_time_lv);
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.answerTimeTv = (TextView) convertView
                        .findViewById(R.id.answer_time);
            } else {
                holder.timeLayout = convertView
                        .findViewById(R.id.response_answer_time_lv);
                convertView.findViewById(R.id.answer_text).setVisibility(
                        View.VISIBLE);
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.answerTimeTv = (TextView) convertView
                        .findViewById(R.id.res_answer_time);
            }
            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();
        LastTalkMessage msg = (LastTalkMessage) getItem(position);
        if (msg != null) {

            // The time is hidden when there is no last content or its time is not positive.
            if (msg.mLastContent != null && msg.mLastContent.answerTime > 0) {
                String postDate = IMDataHelper
                        .formatSentTime(msg.mLastContent.answerTime);
                holder.answerTimeTv.setText(postDate);
                holder.timeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.timeLayout.setVisibility(View.GONE);
            }
            if (msg.mPersonMsg.mName != null) {
                holder.nameTv.setText(msg.mPersonMsg.mName);
            }

            // Shows "Company - Area", with the area added only when a company name is present.
            if (!TextUtils.isEmpty(msg.mPersonMsg.mCompanyName)) {
            	holder.companyTv.setText(msg.mPersonMsg.mCompanyName);
                if(!TextUtils.isEmpty(msg.mPersonMsg.mArea)){
                	holder.companyTv.append(" - "+ msg.mPersonMsg.mArea);
                }
            }              

            if (msg.mImData != null && msg.mImData.msgNewCount > 0) {
                holder.newMsgCountTv.setVisibility(View.VISIBLE);
                // Badge text: 5 shows "5", 42 shows "42" and 150 shows "99+".
                if (msg.mImData.msgNewCount > 99) {
                    holder.newMsgCountTv.setText("99+");
                } else {
                    holder.newMsgCountTv.setText("" + msg.mImData.msgNewCount);
                }

                // Counts of two or more digits take the ic_im_hint1 background.
                if (msg.mImData.msgNewCount > 9) {
                    holder.newMsgCountTv
                            .setBackgroundResource(R.drawable.ic_im_hint1);
                } else {
                    holder.newMsgCountTv
                            .setBackgroundResource(R.drawable.ic_im_hint);
                }
            } else {
                holder.newMsgCountTv.setVisibility(View.GONE);
            }

            // set thumb view
            if (msg.mPersonMsg.mHeadFilePath != null) {
                LoadImage.getInstance().loadImage(msg.mPersonMsg.mHeadFilePath,
                        holder.thumb, -1, -1, 1, FileUtil.PERSONAL_PIC_DIR);
            }

            // add talk main content
            if (msg.mLastContent != null) {
                // The first child is passed as the view to reuse.
                holder.talkContentLayout.addView(msg.mLastContent
                        .createListItemByMsg(mContext,
                                holder.talkContentLayout.getChildAt(0),
                                holder.talkContentLayout));
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView answerTimeTv;

        TextView nameTv;

        TextView newMsgCountTv;

        TextView companyTv;

        LinearLayout talkContentLayout;

        ImageView thumb;

        View timeLayout;
    }
}
