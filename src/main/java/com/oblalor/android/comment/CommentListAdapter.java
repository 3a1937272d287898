/*
 * Binds each CommentPost in the content vector to a comment_list_item row, showing user name, type
 * text, content, time and a colored grade label. Rows are built once and keep their views in a
 * CommentViewHolder stored as the view tag, so later calls only rebind text.
 */
package com.oblalor.android.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.ContentAdapter;

import java.util.Vector;

public final class CommentListAdapter extends ContentAdapter {
    private int mode;

    public CommentListAdapter(Context c, Vector con, int mode) {
        super(c, con);
        this.mode = mode;
    }

    public View getView(int position, View rowView, ViewGroup parent) {

        // A null rowView means there is no recycled row, so the layout is inflated and its five
        // text views are looked up once and kept in the holder.
        if (rowView == null) {
            rowView = mInflater.inflate(LayoutIds.comment_list_item, parent, false);

            CommentViewHolder viewHolder = new CommentViewHolder(this);

            viewHolder.userNameView = (TextView) rowView.findViewById(IdRes.comment_name);
            viewHolder.typeView = (TextView) rowView.findViewById(IdRes.comment_type);
            viewHolder.contentView = (TextView) rowView.findViewById(IdRes.comment_content);
            viewHolder.timeView = (TextView) rowView.findViewById(IdRes.comment_time);
            viewHolder.gradeView = (TextView) rowView.findViewById(IdRes.comment_grade);

            rowView.setTag(viewHolder);
        }
        // Reached for new and recycled rows alike; every field is set again here, so a reused row
        // never keeps the previous item's text or grade.
        CommentViewHolder holder = (CommentViewHolder) rowView.getTag();
        CommentPost info = (CommentPost) mContent.get(position);
        holder.userNameView.setText(info.userName);
        holder.typeView.setText(info.commentTypeText);
        holder.contentView.setText(info.content);
        holder.timeView.setText(info.commentAt);
        // Grade 2 gets the neutral label and color, 3 the bad ones, and any other value falls to
        // the good label; for example grade 3 shows its label in comment_grade_bad.
        switch (info.commentGrade) {
            case 2:
                holder.gradeView.setText("中评");
                holder.gradeView.setTextColor(GJApplication.getInstance().getResources().getColor(ColorRes.comment_grade_neutral));
                break;
            case 3:
                holder.gradeView.setText("差评");
                holder.gradeView.setTextColor(GJApplication.getInstance().getResources().getColor(ColorRes.comment_grade_bad));
                break;
            default:
                holder.gradeView.setText("好评");
                holder.gradeView.setTextColor(GJApplication.getInstance().getResources().getColor(ColorRes.comment_grade_good));
                break;
        }
        return rowView;
    }

}
