/*
 * Lists a user's local service shop posts and lets one row at a time open an action strip with
 * check-in, edit and delete buttons. getView binds each GJMessagePost to a recycled row and reads
 * its CanCard, CanEdit and CanDelete flags to decide which of those buttons work. Taps are not
 * handled here: each is turned into a Message on the Handler given to the constructor, with the
 * row position in its arguments. Expansion state is shared across rows through mIsExpand,
 * expandePosition and the three pre* fields, which remember the last opened row so that opening
 * another one can close it.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.StringUtil;

import java.util.Vector;

/**
 * 标题:ServiceShopListAdapter
 * <p/>
 * 类描述:本地服务号商铺数据适配器
 */
public class ServiceShopListAdapter extends AbsAdapter {

    /* 定义私有变量start */
    private LinearLayout preItemExpandBtn;
    /**
     * Action strip of the row opened last, hidden when a different row is opened; preItemExpandBtn
     * and preWholeItemLayout hold that row's toggle button and outer layout for the same reason.
     */
    private LinearLayout preLayout;
    private LinearLayout preWholeItemLayout;
    /**
     * Expansion mode read by the toggle click: 1 means a row is open, any other value means none
     * is, and it is flipped after each tap.
     */
    private int mIsExpand;
    /**
     * Receives every action from the rows, so its owner must handle message codes 257 to 260.
     */
    private Handler mServiceShopHandler;
    /* 定义私有变量end */

    public ServiceShopListAdapter(Context context, Handler iServiceShopHandler, int isExpand) {
        super(context);
        mIsExpand = isExpand;
        mServiceShopHandler = iServiceShopHandler;
    }

    /**
     * 设置适配器的内容
     *
     * @param content content为空，则不会渲染界面，一般需要放置一个item用于表示异常状态
     */
    public void setContent(Vector<?> content) {
        // A null or empty vector is ignored and the old content stays; otherwise the vector itself
        // is kept, not copied, so later changes by the caller show up in the list.
        if (content != null && content.size() > 0) {
            mContent = content;
            notifyDataSetChanged();
        }
    }

    /**
     * 获得当前邮帖子数据
     *
     * @return copy实例
     */
    public Vector<GJMessagePost> getMsgContent() {
        // Stays null when there is no content, so callers must handle a null result.
        Vector<GJMessagePost> vData = null;
        if (mContent != null && !mContent.isEmpty()) {
            // Null entries are skipped, which can leave the vector shorter than count; trimToSize
            // then drops the unused capacity.
            final int count = this.getCount();
            vData = new Vector<GJMessagePost>(count);
            for (int index = 0; index < count; index++) {
                Object obj = mContent.elementAt(index);
                if (obj != null) {
                    // The cast assumes every non-null element is a GJMessagePost and throws for
                    // any other type.
                    vData.add((GJMessagePost) obj);
                }
            }
            vData.trimToSize();
        }

        return vData;

    }

    /**
     * 添加数据
     *
     * @param content
     */
    public void addContent(Vector content) {
        if (content != null && content.size() > 0) {
            if (mContent == null) {
                mContent = new Vector();
            } else if (mContent.size() > 0) {
                // When the list holds a String at its head, such as the status item the setContent
                // doc mentions, it is cleared so the new posts replace it instead of following it.
                Object oldObject = mContent.get(0);
                if (oldObject instanceof String) {
                    mContent.removeAllElements();
                }
            }
            for (int i = 0; i < content.size(); i++) {
                mContent.add(content.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 删除数据
     *
     * @param position
     */
    public void removeItem(int position) {
        // Out-of-range positions are ignored and nothing is refreshed.
        if (position >= 0 && mContent.size() > 0 && position < mContent.size()) {
            mContent.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int curIndex = position;
        GJMessagePost curPostInfo = (GJMessagePost) mContent.elementAt(position);
        if (curPostInfo != null) {
            // A recycled view is reused only when its id equals R.id.post_title; any other view is
            // replaced by a freshly inflated row.
            if (convertView == null || convertView.getId() != R.id.post_title) {
                convertView = mInflater.inflate(R.layout.item_service_shop_post_list, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.post_title);
                viewHolder.operationRange = (TextView) convertView.findViewById(R.id.post_operate_range);
                viewHolder.operationStatus = (TextView) convertView.findViewById(R.id.post_operate_status);
                viewHolder.itemExpandBtnLayout = (LinearLayout) convertView.findViewById(R.id.item_expande_button_layout);
                viewHolder.itemExpandBtn = (LinearLayout) convertView.findViewById(R.id.item_expande_button);
                // A new row starts collapsed: toggle button in its off background and the action
                // strip gone.
                viewHolder.itemExpandBtn.setBackgroundResource(R.drawable.rss_edit_no_bg);
                viewHolder.wholeItemLayout = (LinearLayout) convertView.findViewById(R.id.item_service_shop_list);
                viewHolder.expandLayout = (LinearLayout) convertView.findViewById(R.id.service_shop_expande_layout);
                viewHolder.expandLayout.setVisibility(View.GONE);

                viewHolder.groupButtonLayout = (LinearLayout) convertView.findViewById(R.id.group_bt_layout);
                viewHolder.groupButtonLayout.setVisibility(View.VISIBLE);
                viewHolder.expandRefreshBtn = (LinearLayout) convertView.findViewById(R.id.expand_refresh_button);
                viewHolder.expandRefreshBtn.setVisibility(View.VISIBLE);
                viewHolder.refreshText = (TextView) convertView.findViewById(R.id.expand_refresh_textview);
                viewHolder.mExpandRefreshImageView = (ImageView) convertView.findViewById(R.id.expand_refresh_imageview);
                viewHolder.refreshText.setText("打卡");
                viewHolder.changeText = (TextView) convertView.findViewById(R.id.expand_change_textview);

                viewHolder.expandModifyBtn = (LinearLayout) convertView.findViewById(R.id.expand_change_button);
                viewHolder.expandModifyBtn.setVisibility(View.VISIBLE);
                viewHolder.mExpandeChangeImageView = (ImageView) convertView.findViewById(R.id.expand_change_imageview);
                viewHolder.deleteText = (TextView) convertView.findViewById(R.id.delete_button_text);
                viewHolder.expandDelBtn = (LinearLayout) convertView.findViewById(R.id.expand_delete_button);
                viewHolder.expandDelBtn.setVisibility(View.VISIBLE);
                viewHolder.mExpandeDeleteImageView = (ImageView) convertView.findViewById(R.id.expand_delete_imageview);
                convertView.setTag(viewHolder);
            }
            ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
            // Each flag enables its button only when it parses to exactly 1; a missing or
            // unparsable value defaults to 0 and leaves the button disabled.
            final int isCanCard = StringUtil.parseInt(curPostInfo.getValueByName("CanCard"), 0);
            final int isCanEdit = StringUtil.parseInt(curPostInfo.getValueByName("CanEdit"), 0);
            final int isCanDelete = StringUtil.parseInt(curPostInfo.getValueByName("CanDelete"), 0);
            String title = curPostInfo.getValueByName("Title");// 标题
            // Null, empty and the literal text "null" are skipped, so the view keeps whatever text
            // it already had.
            if (title != null && title.length() > 0 && !title.equals("null")) {
                mViewHolder.title.setText(title);
            }
            String range = curPostInfo.getValueByName("ScopeItems"); // 经营范围
            if (range != null && range.length() > 0 && !range.equals("null")) {
                mViewHolder.operationRange.setText(range);
            }
            String status = curPostInfo.getValueByName("PostState"); // 经营状态
            if (status != null && status.length() > 0 && !status.equals("null")) {
                mViewHolder.operationStatus.setText(status);
            }
            // The strip is disabled while shown and enabled while hidden; the click handler sets
            // the opposite on the outer layout when it opens or closes a row.
            if (mViewHolder.expandLayout.isShown()) {
                mViewHolder.expandLayout.setEnabled(false);
                mViewHolder.expandLayout.setFocusable(false);
            } else {
                mViewHolder.expandLayout.setEnabled(true);
                mViewHolder.expandLayout.setFocusable(true);
            }

            // Final copy so the click listeners below can reach this row's views after getView
            // returns.
            final ViewHolder holder = mViewHolder;
            mViewHolder.itemExpandBtnLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Trace from mIsExpand 0: tapping row A takes the default branch and opens it,
                    // then the update below makes the mode 1. Tapping A again takes case 1 and
                    // closes it, and the mode becomes 0. Tapping row B while A is open closes A
                    // through the pre* fields and opens B; the increment sets the mode to 2, then
                    // the update brings it back to 1.
                    switch (mIsExpand) {
                        case 1:
                            // 当点击同一位置时 收缩
                            if (expandePosition == position) {
                                // Closing leaves the pre* fields pointing at this row, so a later
                                // tap on another row hides it again, which has no visible effect.
                                holder.expandLayout.setVisibility(View.GONE);
                                holder.itemExpandBtn.setBackgroundResource(R.drawable.rss_edit_no_bg);
                                holder.wholeItemLayout.setFocusable(false);
                                holder.wholeItemLayout.setEnabled(false);
                                break;
                            }
                            // 当preLayout不为空时，收缩
                            if (preLayout != null) {
                                preLayout.setVisibility(View.GONE);
                            }
                            if (preItemExpandBtn != null) {
                                preItemExpandBtn.setBackgroundResource(R.drawable.rss_edit_no_bg);
                            }
                            if (preWholeItemLayout != null) {
                                preWholeItemLayout.setFocusable(false);
                                preWholeItemLayout.setEnabled(false);
                            }
                            // 执行扩展
                            expandePosition = position;
                            mIsExpand++;
                            holder.expandLayout.setVisibility(View.VISIBLE);
                            holder.wholeItemLayout.setFocusable(true);
                            holder.wholeItemLayout.setEnabled(true);
                            // The disabled branch greys out the icon and the label; the enabled
                            // branch only enables the button.
                            if (isCanCard == 1) {
                                holder.expandRefreshBtn.setEnabled(true);
                            } else {
                                holder.expandRefreshBtn.setEnabled(false);
                                holder.mExpandRefreshImageView.setBackgroundDrawable(GJApplication.getContext()
                                        .getResources().getDrawable(
                                                R.drawable.ic_expand_menu_refresh_noclickable));
                                holder.refreshText.setTextColor(GJApplication.getContext().getResources().getColorStateList(R.color.refresh_gray));
                            }
                            if (isCanEdit == 1) {
                                holder.expandModifyBtn.setEnabled(true);
                            } else {
                                holder.expandModifyBtn.setEnabled(false);
                                holder.mExpandeChangeImageView.setBackgroundDrawable(GJApplication.getContext()
                                        .getResources().getDrawable(
                                                R.drawable.ic_expand_menu_edit_noclickable));
                                holder.changeText.setTextColor(GJApplication.getContext().getResources().getColorStateList(R.color.refresh_gray));
                            }
                            if (isCanDelete == 1) {
                                holder.expandDelBtn.setEnabled(true);
                            } else {
                                holder.expandDelBtn.setEnabled(false);
                                holder.mExpandeDeleteImageView.setBackgroundDrawable(GJApplication.getContext()
                                        .getResources().getDrawable(
                                                R.drawable.ic_expand_menu_delete_noclickable));
                                holder.deleteText.setTextColor(GJApplication.getContext().getResources().getColorStateList(R.color.refresh_gray));
                            }
                            holder.itemExpandBtn.setBackgroundResource(R.drawable.rss_edit_yes_bg);
                            break;
                        default:
                            // Opens this row without closing any other, since no row is open in
                            // this mode.
                            expandePosition = position;
                            holder.expandLayout.setVisibility(View.VISIBLE);
                            holder.wholeItemLayout.setFocusable(true);
                            holder.wholeItemLayout.setEnabled(true);
                            if (isCanCard == 1) {
                                holder.expandRefreshBtn.setEnabled(true);
                            } else {
                                holder.expandRefreshBtn.setEnabled(false);
                                holder.mExpandRefreshImageView.setBackgroundDrawable(GJApplication.getContext()
                                        .getResources().getDrawable(
                                                R.drawable.ic_expand_menu_refresh_noclickable));
                                holder.refreshText.setTextColor(GJApplication.getContext().getResources().getColorStateList(R.color.refresh_gray));
                            }
                            if (isCanEdit == 1) {
                                holder.expandModifyBtn.setEnabled(true);
                            } else {
                                holder.expandModifyBtn.setEnabled(false);
                                holder.mExpandeChangeImageView.setBackgroundDrawable(GJApplication.getContext()
                                        .getResources().getDrawable(
                                                R.drawable.ic_expand_menu_edit_noclickable));
                                holder.changeText.setTextColor(GJApplication.getContext().getResources().getColorStateList(R.color.refresh_gray));
                            }
                            if (isCanDelete == 1) {
                                holder.expandDelBtn.setEnabled(true);
                            } else {
                                holder.expandDelBtn.setEnabled(false);
                                holder.mExpandeDeleteImageView.setBackgroundDrawable(GJApplication.getContext()
                                        .getResources().getDrawable(
                                                R.drawable.ic_expand_menu_delete_noclickable));
                                holder.deleteText.setTextColor(GJApplication.getContext().getResources().getColorStateList(R.color.refresh_gray));
                            }
                            holder.itemExpandBtn.setBackgroundResource(R.drawable.rss_edit_yes_bg);
                            break;
                    }
                    // Runs after both branches, so the mode is always 0 or 1 when it is sent to
                    // the handler together with the position.
                    mIsExpand = (mIsExpand + 1) % 2;
                    changeExpandValue(mIsExpand, expandePosition);
                    // Remembered after every tap, including a tap that closed the row, so the next
                    // tap on another row can close it.
                    preLayout = holder.expandLayout;
                    preItemExpandBtn = holder.itemExpandBtn;
                    preWholeItemLayout = holder.wholeItemLayout;
                }
            });

            mViewHolder.expandRefreshBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // curIndex and position hold the same value, so all three buttons report the
                    // row in the same way.
                    refreshShopPost(curIndex);
                }
            });

            mViewHolder.expandModifyBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    editShopPost(position);
                }
            });

            mViewHolder.expandDelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteShopPost(position);
                }
            });
        }
        return convertView;
    }

    private void changeExpandValue(int isExpand, int position) {
        // Sends message code 257 with the new mode in arg1 and the affected position in arg2.
        Message msg = mServiceShopHandler.obtainMessage(257, isExpand, position, null);
        mServiceShopHandler.sendMessage(msg);
    }

    private void refreshShopPost(int index) {
        // Sends code 258 with the row index in arg1, then records a tracking event through the
        // user tracer.
        Message msg = mServiceShopHandler.obtainMessage(258, index, 0, null);
        mServiceShopHandler.sendMessage(msg);
        // 打点：我的本地服务号 - 打卡
        ClientApplication.getUserTracer().add(797);
    }

    private void editShopPost(int index) {
        // Same pattern as refreshShopPost, using message code 259 and its own tracking code.
        Message msg = mServiceShopHandler.obtainMessage(259, index, 0, null);
        mServiceShopHandler.sendMessage(msg);
        // 打点：服务号 - 编辑
        ClientApplication.getUserTracer().add(798);

    }

    private void deleteShopPost(int index) {
        // Same pattern, using message code 260; the row is not removed here, since removeItem is a
        // separate public call.
        Message msg = mServiceShopHandler.obtainMessage(260, index, 0, null);
        mServiceShopHandler.sendMessage(msg);
        // 打点：服务号 - 删除
        ClientApplication.getUserTracer().add(799);

    }

    /**
     * Holds the views looked up once per inflation and stored as the row's tag, so rebinding a
     * recycled row skips the findViewById calls.
     */
    private final class ViewHolder {
        TextView title, operationRange, operationStatus,
                topText,
                changeText, deleteText, refreshText;
        LinearLayout itemExpandBtnLayout, itemExpandBtn, wholeItemLayout,
                expandRefreshBtn, expandModifyBtn, expandDelBtn,
                groupButtonLayout;
        LinearLayout expandLayout;

        ImageView mExpandeChangeImageView,
                mExpandeTopImageView,
                mExpandeDeleteImageView, mExpandRefreshImageView;
    }
}
