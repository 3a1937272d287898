/*
 * Renders CommentRecordActivity's comment records, one GJCommentPost per row of
 * item_list_comment_record. mCommentType decides the type label for every row and whether the
 * service comment button can appear. commentGrade drives both the grade text and its color. A
 * button click hands the record and its position to the activity's gotoCommentActivity; the
 * activity can then call the fragment's refreshList to hide that button again.
 */
package com.oblalor.android.comment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.lib.ui.AbsAdapter;

import java.util.Vector;

public class CommentRecordAdapter extends AbsAdapter {

	private CommentRecordActivity mActivity;

	/**
	 * 2 marks the list as call comments; any other value labels rows as service comments and never
	 * shows the button.
	 */
	private int mCommentType = 2;

	public void setCommentType(int commentType) {
		mCommentType = commentType;
	}

	public CommentRecordAdapter(Context context) {
		super(context);
		// Both constructors cast the context, so any context other than CommentRecordActivity
		// throws ClassCastException.
		mActivity = (CommentRecordActivity) context;
	}

	public CommentRecordAdapter(Context context, Vector<?> content, int commentType) {
		super(context, content);
		mActivity = (CommentRecordActivity) context;
		mCommentType = commentType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_comment_record, parent, false);
			holder = new ViewHolder();
			holder.commentType = (TextView) convertView.findViewById(R.id.commentType);
			holder.commentGrade = (TextView) convertView.findViewById(R.id.commentGrade);
			holder.serveCommentBtn = (Button) convertView.findViewById(R.id.serveCommentBtn);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
			holder.contactName = (TextView) convertView.findViewById(R.id.contactName);
			holder.time = (TextView) convertView.findViewById(R.id.time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GJCommentPost commentPost = (GJCommentPost) mContent.get(position);

		// 通话评价/服务评价
		String commentType;
		if (mCommentType == 2) {
			commentType = "通话评价";
		} else {
			commentType = "服务评价";
		}
		holder.commentType.setText(commentType);

		// 好评/中评/差评
		String commentGrade;
		// Grade 3 is bad, 2 is medium, and any other value, such as 0 or 1, is shown as good.
		if (commentPost.commentGrade == 3) {
			commentGrade = "差评";
		} else if (commentPost.commentGrade == 2) {
			commentGrade = "中评";
		} else {
			commentGrade = "好评";
		}
		holder.commentGrade.setText(commentGrade);

		// 评价颜色
		ColorStateList commentGradeColor;
		if (commentPost.commentGrade == 3) {
			// Colors are read from the application context rather than the adapter's context, and
			// they follow the same grade mapping as the text.
			commentGradeColor = GJApplication.getContext().getResources().getColorStateList(R.color.comment_bad_orange);
		} else if (commentPost.commentGrade == 2) {
			commentGradeColor = GJApplication.getContext().getResources()
			        .getColorStateList(R.color.comment_medium_yellow);
		} else {
			commentGradeColor = GJApplication.getContext().getResources()
			        .getColorStateList(R.color.comment_good_green);
		}
		holder.commentGrade.setTextColor(commentGradeColor);

		// 服务评价按钮只在通话评价且尚未服务评价时显示。
		boolean isCallComment = mCommentType == 2 ? true : false;
		// The button shows only for call comments whose serveCommentFlag is 1; for example, a flag
		// of 0 after refreshList hides it.
		if (!isCallComment) {
			holder.serveCommentBtn.setVisibility(View.GONE);
		} else if (commentPost.serveCommentFlag != 1) {
			holder.serveCommentBtn.setVisibility(View.GONE);
		} else {
			holder.serveCommentBtn.setVisibility(View.VISIBLE);
			// The listener is set again on every bind because recycled views carry the previous
			// row's listener; it captures this row's record and position.
			holder.serveCommentBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.gotoCommentActivity(commentPost, position);
				}
			});
		}

		// 201 类型的帖子以公司名作标题，不单独显示公司名。
		if (commentPost.ownerType == 201) {
			holder.companyName.setVisibility(View.GONE);
			holder.title.setText(commentPost.companyName);
		} else {
			holder.companyName.setVisibility(View.VISIBLE);
			holder.title.setText(commentPost.title);
			holder.companyName.setText(commentPost.companyName);
		}

		holder.contactName.setText(commentPost.userName);
		holder.time.setText(commentPost.commentAt);
		return convertView;
	}

	private final class ViewHolder {
		TextView commentType;
		TextView commentGrade;
		TextView title;
		Button serveCommentBtn;
		TextView companyName;
		TextView contactName;
		TextView time;
	}
}
