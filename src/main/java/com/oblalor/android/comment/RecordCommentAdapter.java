/*
 * Binds CommentPost items to comment_list_item rows for CommentRecordActivity, with the mode
 * choosing between two treatments of the same row. Mode 2 shows the call-review label and may
 * offer a reply button; other modes show the service-review label and hide it. Views are cached in
 * a RecordViewHolder kept as the row tag.
 */
package com.oblalor.android.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.ContentAdapter;

import java.util.Vector;

public final class RecordCommentAdapter extends ContentAdapter {
    // 2 显示“通话评价”，其他显示“服务评价”
    private int mode = 2;

    /**
     * Package-visible so ReplyClickListener can reach showReplyDialog.
     */
    CommentRecordActivity activity;

    public RecordCommentAdapter(Context c, Vector con, int mode) {
        super(c, con);
        // The context must be a CommentRecordActivity, or this cast throws ClassCastException.
        this.activity = (CommentRecordActivity)c;
        this.mode = mode;

    }

    public View getView(int position, View rowView, ViewGroup parent) {

        if (rowView == null) {
            rowView = mInflater.inflate(LayoutIds.comment_list_item, parent, false);

            RecordViewHolder viewHolder = new RecordViewHolder(this);

            viewHolder.typeView = (TextView) rowView.findViewById(IdRes.comment_type);
            viewHolder.ratingView = (TextView) rowView.findViewById(IdRes.comment_grade);
            viewHolder.replyButton = (Button) rowView.findViewById(IdRes.comment_reply);
            viewHolder.nameView = (TextView) rowView.findViewById(IdRes.comment_name);
            viewHolder.contentView = (TextView) rowView.findViewById(IdRes.comment_content);
            // Set once at inflation; the single ellipsized line stays with the row when it is
            // recycled.
            viewHolder.contentView.setSingleLine(true);
            viewHolder.contentView.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.titleView = (TextView) rowView.findViewById(IdRes.comment_title);
            viewHolder.timeView = (TextView) rowView.findViewById(IdRes.comment_time);

            rowView.setTag(viewHolder);
        }
        RecordViewHolder holder = (RecordViewHolder) rowView.getTag();
        CommentPost info = (CommentPost) mContent.get(position);

        String commentTypeLabel = "";
        if (mode == 2) {

            commentTypeLabel = "通话评价";
        } else {
            commentTypeLabel = "服务评价";
        }

        holder.typeView.setText(commentTypeLabel);

        // Same mapping as the comment list: 2 neutral, 3 bad, anything else good.
        switch (info.commentGrade) {
            case 2:
                holder.ratingView.setText("中评");
                holder.ratingView.setTextColor(GJApplication.getInstance().getResources().getColor(ColorRes.comment_grade_neutral));
                break;
            case 3:
                holder.ratingView.setText("差评");
                holder.ratingView.setTextColor(GJApplication.getInstance().getResources().getColor(ColorRes.comment_grade_bad));
                break;
            default:
                holder.ratingView.setText("好评");
                holder.ratingView.setTextColor(GJApplication.getInstance().getResources().getColor(ColorRes.comment_grade_good));
                break;
        }

        boolean isCallComment = mode == 2;

        if (!isCallComment) {
            holder.replyButton.setVisibility(View.GONE);
        } else {
            // In mode 2, serveCommentFlag 1 hides the button and any other value shows it; for
            // example a row with flag 0 gets a visible button.
            if (info.serveCommentFlag == 1) {
                holder.replyButton.setVisibility(View.GONE);
            } else {
                holder.replyButton.setVisibility(View.VISIBLE);

                // A new listener is attached on each bind, so a click carries the item and
                // position currently shown, not those the recycled row first held.
                holder.replyButton.setOnClickListener(new ReplyClickListener(this, info, position));
            }
        }

        // Owner type 201 shows companyName as the name and hides the content line; other rows show
        // the title as name and companyName as content. Visibility is set both ways so a recycled
        // row drops the other case's state.
        if (info.ownerType == 201) {

            holder.contentView.setVisibility(View.GONE);
            holder.nameView.setText(info.companyName);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.nameView.setText(info.title);
            holder.contentView.setText(info.companyName);

        }

        holder.titleView.setText(info.userName);
        holder.timeView.setText(info.commentAt);

        return rowView;
    }

}
