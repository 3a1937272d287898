/*
 * Fills a hot-category grid from one vector that can mix two entry kinds. JobsTopCategoryItem
 * entries become an icon cell with a name of at most five characters. JobsThreeCategoryItem
 * entries become a text-only cell. setContent swaps in the vector. getView chooses the cell layout
 * by entry type, reuses a recycled view only when its id matches that layout, and keeps child
 * views in a ViewHolder stored as the view's tag.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.jobs.data.JobsThreeCategoryItem;
import com.oblalor.android.jobs.data.JobsTopCategoryItem;
import com.oblalor.android.lib.ui.AbsAdapter;

import java.util.Vector;

public class JobsHotCategoryGridViewAdapter extends AbsAdapter {

    /**
     * Kept to reach resources when loading each top-category icon.
     */
    private Context mContext;

    public JobsHotCategoryGridViewAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Only null is ignored; an empty vector is accepted and empties the grid.
     */
    public void setContent(Vector data) {
        if (data != null) {
            mContent = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = convertView;

        if (mContent.elementAt(position) instanceof JobsTopCategoryItem) {
            if (currentView == null || currentView.getId() != R.id.jobs_item_imageview) {
                // Inflated with no parent, so the layout root's own layout params are not applied.
                currentView = mInflater.inflate(R.layout.jobs_item_imageview, null);

                ViewHolder vh = new ViewHolder();
                vh.imageView = (ImageView) currentView.findViewById(R.id.jobs_item_imageView_imageview);
                vh.textView = (TextView) currentView.findViewById(R.id.jobs_item_imageview_textview);
                currentView.setTag(vh);
            }

            ViewHolder vh = (ViewHolder) currentView.getTag();
            JobsTopCategoryItem mJobsTopCategoryItem = (JobsTopCategoryItem) mContent.elementAt(position);
            if (mJobsTopCategoryItem != null) {
                Drawable drawable = mContext.getResources().getDrawable(mJobsTopCategoryItem.getResImage());
                // Only a BitmapDrawable's bitmap is set on the image view; any other drawable kind
                // leaves the image as it was.
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap loadingBitmap = bitmapDrawable.getBitmap();
                    vh.imageView.setImageBitmap(loadingBitmap);
                }
                vh.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Names longer than five characters are cut to their first five, so "ABCDEFGH"
                // shows as "ABCDE"; shorter or null names are set as they are.
                if (null != mJobsTopCategoryItem.getName() && mJobsTopCategoryItem.getName().length() > 5) {
                    String name = mJobsTopCategoryItem.getName().substring(0, 5);
                    vh.textView.setText(name);
                } else {
                    vh.textView.setText(mJobsTopCategoryItem.getName());
                }
            }
        } else if (mContent.elementAt(position) instanceof JobsThreeCategoryItem) {
            if (currentView == null || currentView.getId() != R.id.jobs_item_imageview_text) {
                currentView = mInflater.inflate(R.layout.jobs_item_imageview_text, null);

                // The text cell's holder fills only textView, and imageView stays null for this
                // cell type.
                ViewHolder holder = new ViewHolder();
                holder.textView = (TextView) currentView.findViewById(R.id.jobs_item_imageview_text_textview);
                currentView.setTag(holder);
            }

            ViewHolder mHolder = (ViewHolder) currentView.getTag();
            JobsThreeCategoryItem item = (JobsThreeCategoryItem) mContent.elementAt(position);
            if (item != null) {
                mHolder.textView.setText(item.getTagName());
            } else {
                currentView.setVisibility(View.GONE);
            }
        }
        // An entry of neither type returns convertView unchanged.
        return currentView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
