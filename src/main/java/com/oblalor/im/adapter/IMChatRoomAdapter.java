/*
 * Backs the chat room's list of messages. Each grouped ExIMMsg is flattened into one flat list of
 * IMMessage entries. Each row is drawn in one of three ways: a notice line, a right-side own
 * message with a resend marker when sending failed, or a left-side incoming message. The add
 * methods also set the owning activity's block flag while scanning, and that flag decides whether
 * a failed message may be resent. Long-press dialogs delete entries by list position, first from
 * memory and then from the database.
 */
package com.oblalor.im.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.exwebim.IMDataHelper;
import com.oblalor.android.exwebim.data.database.IMSQLHelper;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMMessage;
import com.oblalor.im.data.IMNoticeMsg;
import com.oblalor.im.data.IMPictureMsg;
import com.oblalor.im.data.IMTextMsg;
import com.oblalor.im.data.IMVoiceMsg;
import com.oblalor.im.util.CopyPastContent;
import com.oblalor.im.util.UpLoadSound;
import com.oblalor.im.widget.OperateDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/***
 * 这里需要做一下说明，本聊天适配器中对消息布局进行显示时，复用了IMMessage和这个对应的子类对象，
 * 这样更方便操作
 */
public class IMChatRoomAdapter extends AbsAdapter {
    /**
     * Gap compared against differences between answerTime values. When a message is further than
     * this from the current anchor time, it gets its own time header.
     */
    private static final int FIVE_MINUTE_SECOND = 300;

    /**
     * Owning screen, obtained by casting the constructor's context. It supplies the block flag,
     * toast, confirm dialog, peer name and resend call.
     */
    private IMChatRoomActivity mActivity;

    /**
     * Flat list backing every row. It stays null until the first add, and getCount reports 0 until
     * then.
     */
    private ArrayList<IMMessage> allMsgs;

    private OnClickListener onFailClickListener;

    private String talkId;

    /**
     * The context is cast to IMChatRoomActivity, so passing any other Activity throws
     * ClassCastException here.
     */
    public IMChatRoomAdapter(Activity context,
                             OnClickListener onFailClickListener, String talkId) {
        super(context);
        this.mActivity = (IMChatRoomActivity) context;
        this.onFailClickListener = onFailClickListener;
        this.talkId = talkId;
    }

    /**
     * Appends the non-null parts of exMsg to the end, in order, and refreshes the list once after
     * the loop. The block flag ends up reflecting the last relevant part. A notice of type "block"
     * sets it to 1, and any incoming non-notice part resets it to 0. For example, a block notice
     * followed by an incoming text leaves block at 0. Notices of other types and own messages
     * leave the flag untouched. A null exMsg does nothing.
     */
    public void addMsgToListHasNotify(ExIMMsg exMsg) {
        if (exMsg != null) {
            if (allMsgs == null) {
                allMsgs = new ArrayList<IMMessage>();
            }

            int len = exMsg.getContentsSize();
            for (int i = 0; i < len; i++) {
                IMMessage detailMsg = exMsg.getDetailMsg(i);
                if (detailMsg != null) {
                    if (detailMsg instanceof IMNoticeMsg) {
                        IMNoticeMsg imNoticeMsg = (IMNoticeMsg) detailMsg;
                        if (imNoticeMsg.type != null
                                && imNoticeMsg.type.equals("block")) {
                            mActivity.block = 1;
                        }
                    } else if (detailMsg.isMyMsg == false) {
                        mActivity.block = 0;
                    }

                    allMsgs.add(detailMsg);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts each entry at index 0 in turn, which reverses the input at the front of the list.
     * Adding [a, b, c] to [x] gives [c, b, a, x]. Unlike the ExIMMsg variants, this path never
     * touches the block flag.
     */
    public void addMsgToList(List<IMMessage> imMsgs) {
        if (imMsgs != null) {
            if (allMsgs == null) {
                allMsgs = new ArrayList<IMMessage>();
            }
            int len = imMsgs.size();
            for (int i = 0; i < len; i++) {
                IMMessage detailMsg = imMsgs.get(i);
                if (detailMsg != null) {
                    allMsgs.add(0, detailMsg);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Same appending and block-flag rules as addMsgToListHasNotify.
     */
    public void addMsgToList(ExIMMsg exMsg) {
        if (exMsg != null) {
            if (allMsgs == null) {
                allMsgs = new ArrayList<IMMessage>();
            }

            int len = exMsg.getContentsSize();
            for (int i = 0; i < len; i++) {
                IMMessage detailMsg = exMsg.getDetailMsg(i);
                if (detailMsg != null) {
                    if (detailMsg instanceof IMNoticeMsg) {
                        IMNoticeMsg imNoticeMsg = (IMNoticeMsg) detailMsg;
                        if (imNoticeMsg.type != null
                                && imNoticeMsg.type.equals("block")) {
                            mActivity.block = 1;
                        }
                    } else if (detailMsg.isMyMsg == false) {
                        mActivity.block = 0;
                    }

                    allMsgs.add(detailMsg);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole list, but only when the vector holds at least one element. A null or
     * empty vector keeps the current entries and triggers no refresh. The block flag is recomputed
     * across every part of every group, in order.
     */
    public void addAllMsgToList(Vector<ExIMMsg> allExIMMsgs) {
        if (allExIMMsgs != null) {

            int size = allExIMMsgs.size();
            if (size > 0) {
                allMsgs = new ArrayList<IMMessage>();
                for (int i = 0; i < size; i++) {
                    ExIMMsg exMsg = allExIMMsgs.elementAt(i);
                    if (exMsg != null) {
                        int len = exMsg.getContentsSize();
                        for (int j = 0; j < len; j++) {
                            IMMessage detailMsg = exMsg.getDetailMsg(j);
                            if (detailMsg != null) {
                                if (detailMsg instanceof IMNoticeMsg) {
                                    IMNoticeMsg imNoticeMsg = (IMNoticeMsg) detailMsg;
                                    if (imNoticeMsg.type != null
                                            && imNoticeMsg.type
                                            .equals("block")) {
                                        mActivity.block = 1;
                                    }
                                } else if (detailMsg.isMyMsg == false) {
                                    mActivity.block = 0;
                                }
                                allMsgs.add(detailMsg);
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }

        }
    }

    /**
     * Collects groups into the inherited mContent vector rather than allMsgs. getCount and getView
     * read only allMsgs, so this does not change the rows drawn here.
     */
    public void addContentToList(Vector<ExIMMsg> msgData) {
        if (msgData != null && !msgData.isEmpty()) {
            if (mContent == null) {
                mContent = new Vector<ExIMMsg>();
            }
            for (ExIMMsg msg : msgData) {
                mContent.add(msg);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return allMsgs != null ? allMsgs.size() : 0;
    }

    /**
     * An empty or unset list yields null. On a non-empty list, a position out of range still
     * throws from ArrayList.get.
     */
    @Override
    public Object getItem(int position) {
        return allMsgs != null && allMsgs.size() > 0 ? allMsgs.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses or inflates the shared row layout, then fills its time header and picks notice, right
     * or left presentation. If the entry is not an IMMessage, view stays null and null is
     * returned.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        final Object object = allMsgs.get(position);
        if (object != null && object instanceof IMMessage) {
            final IMMessage imMsg = (IMMessage) object;
            // The holder is built only when a row is first inflated and is kept in the row's tag,
            // so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.adapter_talk_detail_item, null);
                MsgViewHolder viewHolder = new MsgViewHolder();
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.leftItem = (ViewGroup) convertView
                        .findViewById(R.id.left_item);
                viewHolder.rightItem = (ViewGroup) convertView
                        .findViewById(R.id.right_item);
                viewHolder.rightFailed = (ImageView) convertView
                        .findViewById(R.id.right_failed_send);
                convertView.setTag(viewHolder);
            }

            MsgViewHolder viewHolder = (MsgViewHolder) convertView.getTag();
            // A header appears when isNeed2ShowTime finds this message far enough from the
            // previous anchor time.
            if (isNeed2ShowTime(position)) {
                String postDate = IMDataHelper.getTimeByLong(imMsg.answerTime);

                viewHolder.time.setText(postDate);
                viewHolder.time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.time.setVisibility(View.GONE);
            }
            // A notice hides both message containers and reuses the time TextView to show its
            // text, which replaces any timestamp set just above.
            if (imMsg instanceof IMNoticeMsg) {
                viewHolder.leftItem.setVisibility(View.GONE);
                viewHolder.rightItem.setVisibility(View.GONE);
                viewHolder.rightFailed.setVisibility(View.GONE);

                IMNoticeMsg imNoticeMsg = (IMNoticeMsg) imMsg;
                viewHolder.time.setText(imNoticeMsg.text);
                viewHolder.time.setVisibility(View.VISIBLE);
            } else if (imMsg.isMyMsg) {
                viewHolder.leftItem.setVisibility(View.GONE);
                viewHolder.rightItem.setVisibility(View.VISIBLE);
                // The container's first child is passed in as the view the message may reuse. The
                // returned view receives the long-press handlers before it is added to the
                // container.
                View newView = imMsg.createViewByMsg(mInflater,
                        viewHolder.rightItem.getChildAt(0), viewHolder.rightItem, position, this,mActivity);

                if (newView != null) {
                    setLongClick(imMsg.mType, newView, position);
                    viewHolder.rightItem.addView(newView);
                    // A failed send shows the marker. Tapping it gives a toast while the activity
                    // is blocked, otherwise a resend confirmation. The listener is set again on
                    // every bind, so it always refers to the message bound last.
                    if (imMsg.isSendFailed) {
                        viewHolder.rightFailed.setVisibility(View.VISIBLE);

                        viewHolder.rightFailed
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (mActivity.block == 1) {
                                            mActivity
                                                    .toast(mActivity.brokerBlockText);
                                        } else {
                                            mActivity
                                                    .showConfirmDialog(
                                                            "操作",
                                                            "是否重新发送?",
                                                            new DialogInterface.OnClickListener() {

                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int which) {

                                                                    // Voice (type 2) and picture (type 4) messages first
                                                                    // upload their local file, and resend only after the
                                                                    // upload sets the remote path. Every other type is
                                                                    // resent directly.
                                                                    if (imMsg.mType == 2) {
                                                                        IMVoiceMsg voiceMsg = (IMVoiceMsg) imMsg;
                                                                        uploadVoice(voiceMsg);
                                                                    } else if (imMsg.mType == 4) {
                                                                        IMPictureMsg voiceMsg = (IMPictureMsg) imMsg;
                                                                        uploadPicture(voiceMsg);
                                                                    } else {
                                                                        mActivity
                                                                                .sendFailedMsg(imMsg);
                                                                    }
                                                                }

                                                            },
                                                            new DialogInterface.OnClickListener() {

                                                                // The negative button takes no action of its own.
                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int which) {

                                                                }

                                                            });
                                        }

                                    }

                                });
                    } else {
                        viewHolder.rightFailed.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.rightItem.setVisibility(View.GONE);
                }

            } else {
                // An incoming message shows only the left container and never shows the failed
                // marker.
                viewHolder.leftItem.setVisibility(View.VISIBLE);
                viewHolder.rightItem.setVisibility(View.GONE);
                viewHolder.rightFailed.setVisibility(View.GONE);
                View newView = imMsg.createViewByMsg(mInflater,
                        viewHolder.leftItem.getChildAt(0), viewHolder.leftItem,
                        position, this,mActivity);
                setLongClick(imMsg.mType, newView, position);
                viewHolder.leftItem.addView(newView);
            }

            view = convertView;
        }
        return view;
    }

    /**
     * Type 1 long-presses open the delete-and-copy dialog, and all other types open delete only.
     * Picture rows (type 4) also attach a delete handler to the picImage from the view's tag,
     * which must be an IMPictureMsg.ViewHolder. The position is captured at bind time. Returning
     * false reports the long click as not consumed.
     */
    private void setLongClick(final int type, View newView, final int position) {
        if (type == 4) {
            IMPictureMsg.ViewHolder vh = (IMPictureMsg.ViewHolder) newView
                    .getTag();
            vh.picImage.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(position);
                    return false;
                }
            });
        }
        newView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (type == 1) {
                    showDeleteCopyDialog(position);
                } else {
                    showDeleteDialog(position);
                }
                return false;
            }
        });

    }

    /**
     * Uploads the local picture as image/jpeg. On completion it stores the returned path and
     * resends on the UI thread. Progress values are stored on the message, and the list is
     * refreshed on the UI thread so the row can redraw. A failed upload leaves the message as it
     * was.
     */
    private void uploadPicture(final IMPictureMsg msg) {
        UpLoadSound.uploadFile(msg.mPicFilePath,
                new UpLoadSound.UpLoadListener() {

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onComplete(String destFilePath) {
                        msg.mPicNetSrc = destFilePath;
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mActivity.sendFailedMsg(msg);
                            }
                        });
                    }

                    @Override
                    public void uploadProgress(final int progress) {
                        msg.progress = progress;
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }

                }, "image/jpeg");
    }

    /**
     * Uploads the local voice file as audio/amr. On completion it stores the returned path in mSrc
     * and resends on the UI thread. A failed upload leaves the message unchanged, and progress is
     * not reported.
     */
    private void uploadVoice(final IMVoiceMsg msg) {
        UpLoadSound.uploadFile(msg.mVoiceFilePath,
                new UpLoadSound.UpLoadListener() {

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onComplete(String destFilePath) {
                        msg.mSrc = destFilePath;
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mActivity.sendFailedMsg(msg);
                            }
                        });
                    }

                    @Override
                    public void uploadProgress(int progress) {
                        // don't implement progress bar
                    }
                }, "audio/amr");
    }

    /**
     * 弹出删除复制对话框
     *
     * @param position 消息位置，在集合中
     */
    private void showDeleteCopyDialog(final int position) {
        OperateDialog dialog = new OperateDialog(mContext);
        OnClickListener delete = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // delete this msg and update the UI
                deleteMsg(position);
            }
        };

        OnClickListener copy = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This dialog is opened only for type 1 entries, and the cast assumes those are
                // IMTextMsg. The position is the one captured when the row was bound.
                IMTextMsg textMsg = (IMTextMsg) allMsgs.get(position);
                // copy the text msg content
                CopyPastContent.copy(textMsg.mMsgContent, mContext);
            }
        };
        dialog.createDeleteCopyDialog(mActivity.getPairName(), delete, copy);
        dialog.show();
    }

    /**
     * Removes the entry from memory and refreshes before asking the database helper to delete it
     * by imChatTableId. The refresh rebinds rows, so their captured positions match the shortened
     * list again.
     */
    private void deleteMsg(int position) {
        IMMessage msg = allMsgs.remove(position);
        notifyDataSetChanged();
        IMSQLHelper.getInstance().deleteTalkMsg(msg.imChatTableId, msg,
                mActivity);
    }

    /**
     * 弹出删除对话框
     *
     * @param position 消息位置，在集合中
     */
    private void showDeleteDialog(final int position) {
        OperateDialog dialog = new OperateDialog(mContext);
        OnClickListener delete = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // delete this msg and update the UI
                deleteMsg(position);
            }
        };

        // The dialog title is the peer name supplied by the activity.
        dialog.createDeleteDialog(mActivity.getPairName(), delete);
        dialog.show();
    }

    /**
     * Replays the header decisions of all earlier rows to find the anchor time, then compares this
     * message against it. In the loop, the anchor moves to a message's time only when that time is
     * positive and more than 300 away. Example with times 1000, 1100, 1400, 1450: row 0 compares
     * against 0 and shows a header. Row 1 is 100 from 1000, so no header. Row 2 is 400 from 1000,
     * so it shows one. Row 3 is 50 from the new anchor 1400, so no header. The cost grows with
     * position, and an out-of-range position returns false.
     */
    private boolean isNeed2ShowTime(int position) {
        boolean result = false;
        long lastTime = 0;
        if (allMsgs != null && allMsgs.size() > 0 && position < allMsgs.size()) {
            for (int i = 0; i < position; i++) {
                Object obj = allMsgs.get(i);
                if (obj instanceof IMMessage && obj != null) {
                    IMMessage msg = (IMMessage) obj;
                    long time = msg.answerTime;
                    if (time > 0
                            && Math.abs(time - lastTime) > FIVE_MINUTE_SECOND) {
                        lastTime = time;
                    }
                }
            }

            // The current row skips the positive-time check, so a first message with answerTime 0
            // differs by 0 from the anchor and gets no header.
            Object obj = allMsgs.get(position);
            if (obj instanceof IMMessage) {
                IMMessage msg = (IMMessage) obj;
                long time = msg.answerTime;
                if (Math.abs(time - lastTime) > FIVE_MINUTE_SECOND) {
                    result = true;
                }
            }

        }
        return result;
    }

    /**
     * Row views looked up once at inflation and kept in the row's tag.
     */
    class MsgViewHolder {
        TextView time;
        ViewGroup leftItem;
        ViewGroup rightItem;
        TextView msgTextView;
        ImageView rightFailed;
        TextView timeTextView;
        RelativeLayout failMsgLayout;
    }
}
