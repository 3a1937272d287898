/*
 * Binds GJCommentPost entries from the vector passed to AbsAdapter into item_list_comment_detail
 * rows, showing user name, type text, content and time, and choosing a grade icon from
 * commentGrade. The flag passed to the constructor is only stored and read back through getFlag.
 */
package com.oblalor.android.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.lib.ui.AbsAdapter;

import java.util.Vector;

public class CommentDetailListAdapter extends AbsAdapter {
	/**
	 * Stored for callers; getView does not read it.
	 */
	private int mFlag;

	public int getFlag() {
		return mFlag;
	}

	public CommentDetailListAdapter(Context context, Vector<?> content, int flag) {
		super(context, content);
		mFlag = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is built only when a row is inflated; recycled views reuse the holder kept in
		// their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_comment_detail, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.commentType = (TextView) convertView.findViewById(R.id.commentType);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.commentAt = (TextView) convertView.findViewById(R.id.commentAt);
			holder.commentGrade = (ImageView) convertView.findViewById(R.id.commentGrade);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		GJCommentPost commentPost = (GJCommentPost) mContent.get(position);
		holder.userName.setText(commentPost.userName);
		holder.commentType.setText(commentPost.commentTypeText);
		holder.content.setText(commentPost.content);
		holder.commentAt.setText(commentPost.commentAt);

		// Grades 1, 2 and 3 select the good, medium and bad icons; any other value, including 0,
		// falls back to the good icon.
		switch (commentPost.commentGrade) {
		case 1:
			holder.commentGrade.setImageResource(R.drawable.icon_called_comment_good_default);
			break;
		case 2:
			holder.commentGrade.setImageResource(R.drawable.icon_called_comment_medium_default);
			break;
		case 3:
			holder.commentGrade.setImageResource(R.drawable.icon_called_comment_bad_default);
			break;
		default:
			holder.commentGrade.setImageResource(R.drawable.icon_called_comment_good_default);
			break;
		}

		return convertView;
	}

	class ViewHolder {
		TextView userName;
		TextView commentType;
		TextView content;
		TextView commentAt;
		ImageView commentGrade;
	}
}
