/*
 * Binds CommentImageItem entries into grid cells, each holding an image used as a check button and
 * a text label. Items that are not CommentImageItem, or that have a null label, are not bound.
 * Only the item at position 0 is marked selected while binding.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.jobs.control.CommentImageItem;
import com.oblalor.android.lib.ui.AbsAdapter;

/**
 * 描述：评价公司页面多选框GridViewAdapter <br>
 */
public class JobsCompanyCommentGridViewAdapter extends AbsAdapter {
    /**
     * Stored from the two-argument constructor; the shown binding code does not read it.
     */
    private Handler mCompanyCommentHandler;

    public JobsCompanyCommentGridViewAdapter(Context context, Handler handler) {
        super(context);
        mCompanyCommentHandler = handler;
    }

    public JobsCompanyCommentGridViewAdapter(Context context) {
        super(context);
    }

    /**
     * Cached in the cell's tag so a reused cell skips the findViewById lookups.
     */
    private final class ViewHolder {

        ImageView mCheckButton;

        TextView mItemCommentContent;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only CommentImageItem items with non-null text are bound. Any other item
        // returns convertView as it was passed in.
        CommentImageItem commentReasonData = null;
        if (mContent != null) {
            Object obj = mContent.elementAt(position);
            if (obj != null
                    && obj instanceof CommentImageItem) {
                commentReasonData = (CommentImageItem) obj;
            }
        }

        if (commentReasonData != null && commentReasonData.label != null) {

            // A passed-in view is reused only when its own id equals
            // R.id.company_comment_checkbox. Otherwise a new cell is inflated and a fresh holder
            // is stored in its tag.
            if (convertView == null || convertView.getId() != R.id.company_comment_checkbox) {
                convertView = mInflater.inflate(
                        R.layout.jobs_item_company_comment_content, null);

                ViewHolder vh = new ViewHolder();

                vh.mCheckButton = (ImageView) convertView
                        .findViewById(R.id.company_comment_checkbox);

                vh.mItemCommentContent = (TextView) convertView
                        .findViewById(R.id.company_comment_content);

                convertView.setTag(vh);
            }

            ViewHolder mViewHolder = (ViewHolder) convertView.getTag();

            // Only the first item is marked selected here. Other positions leave the button's
            // selected state as it already was.
            if (position == 0) {
                mViewHolder.mCheckButton.setSelected(true);
            }
            mViewHolder.mItemCommentContent.setText(commentReasonData.label);
        }

        return convertView;
    }
}
