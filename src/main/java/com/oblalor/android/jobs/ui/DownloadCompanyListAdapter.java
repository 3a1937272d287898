/*
 * Holds a vector that mixes GJMessagePost entries with possible String placeholders. Each post is
 * rendered as a row with a company name, two badges, a credibility rating and a download time.
 * setPosts swaps in a whole vector, appendPosts adds to the current one and drops placeholders
 * when the first real data arrives, and getPosts extracts only the posts.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostData;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StringUtils;

import java.util.Vector;

/**
 * List adapter for the companies that downloaded the resume. The content vector can also hold
 * String entries, which appendPosts replaces with the first real batch.
 */
public final class DownloadCompanyListAdapter extends ContentAdapter implements View.OnClickListener {
    /**
     * Constructor.
     */
    public DownloadCompanyListAdapter(Context context) {
        super(context);
    }

    /**
     * @return Vector<GJMessagePost>
     */
    public final Vector getPosts() {
        // Returns null rather than an empty vector when there is no content. Entries that are not
        // a GJMessagePost (null, the String hint row) are skipped.
        if (mContent == null || mContent.isEmpty()) {
            return null;
        }
        // The loop is bounded by the inherited getCount rather than by the vector's own size.
        int count = getCount();
        Vector posts = new Vector(count);
        for (int i = 0; i < count; i++) {
            Object post = mContent.elementAt(i);
            if (!(post instanceof GJMessagePost)) {
                continue;
            }
            posts.add((GJMessagePost) post);
        }
        // Shrinks capacity to the number of posts actually kept; for example, 10 entries with one
        // String hint yield a vector of 9.
        posts.trimToSize();
        return posts;
    }

    /**
     * @param posts Vector
     */
    public final void setPosts(Vector posts) {
        // A null or empty vector is ignored, so the previous content stays on screen.
        if (posts == null || posts.size() <= 0) {
            return;
        }
        // The caller's vector becomes the content itself, so later appendPosts calls add to that
        // same vector.
        mContent = posts;
        notifyDataSetChanged();
    }

    /**
     * @param posts Vector
     */
    public final void appendPosts(Vector posts) {
        if (posts == null || posts.size() <= 0) {
            return;
        }
        if (mContent == null) {
            mContent = new Vector();
        } else if (mContent.size() > 0 && (mContent.get(0) instanceof String)) {
            mContent.removeAllElements();
        }
        for (int i = 0; i < posts.size(); i++) {
            mContent.add(posts.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Render a item view.
     *
     * @param position    Position of the item.
     * @param convertView Old view to reuse.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Entries that are not a GJMessagePost skip binding and get convertView back as given.
        Object item = mContent.get(position);
        if (item instanceof GJMessagePost) {
            PostItemHolder holder;
            // Only a view whose root id is postItemRoot is treated as carrying a PostItemHolder
            // tag; any other view is replaced by a fresh inflate.
            if (convertView == null
                    || convertView.getId() != IdRes.postItemRoot) {
                convertView = mInflater.inflate(LayoutIds.jobsPostItem, parent, false);
                holder = new PostItemHolder(this);
                holder.companyView = (TextView) convertView.findViewById(IdRes.companyName);
                holder.badgeOneView = (ImageView) convertView.findViewById(IdRes.badgeOne);
                holder.badgeTwoView = (ImageView) convertView.findViewById(IdRes.badgeTwo);
                holder.ratingBar = (RatingBar) convertView.findViewById(IdRes.credibilityRating);
                holder.timeView = (TextView) convertView.findViewById(IdRes.downloadTime);
                convertView.setTag(holder);
            }
            GJMessagePost post = (GJMessagePost) item;
            holder = (PostItemHolder) convertView.getTag();
            "QZ".concat(post.getValueByName("company_id"));
            String companyValue = post.getValueByName("CompanyNameText");
            // An empty value or the literal text "null" sets a blank name, so a recycled row never
            // keeps its old company name.
            if (companyValue != null && companyValue.length() > 0 && !companyValue.equals("null")) {
                holder.companyView.setText(companyValue);
            } else {
                holder.companyView.setText("");
            }
            // Each badge is shown only when its flag, computed from the post's name-values, equals
            // 1. Both branches set visibility, so recycled rows are reset either way.
            if(DensityUtil2.getMarkFlag(post.getNameValues()) == 1) {
                holder.badgeOneView.setVisibility(View.VISIBLE);
            }else {
                holder.badgeOneView.setVisibility(View.GONE);
            }

            if(DensityUtil2.getSecondMarkFlag(post.getNameValues()) == 1) {
                holder.badgeTwoView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeTwoView.setVisibility(View.GONE);
            }

            // The credibility value sets both the star count and the rating, so "3" draws three
            // full stars; a value that does not parse falls back to 0.
            int stars = StringUtils.parseInt(post.getValueByName("credibility"),0);
            holder.ratingBar.setNumStars(stars);
            holder.ratingBar.setRating(stars);
            PostData pt = new PostData();
            // The download time is read through the post's special-type formatting, using data
            // type 8 on the key downloadTime.
            pt.key = "downloadTime";
            pt.dataType = 8;
            String timeStamp = post.getStringForSpecialType(pt);
            // The time line is hidden when that text is empty or the literal "null".
            if (timeStamp != null && timeStamp.length() > 0 && !timeStamp.equals("null")) {
                holder.timeView.setText(timeStamp);
                holder.timeView.setVisibility(View.VISIBLE);
            } else {
                holder.timeView.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    /**
     * Handle click event.
     *
     * @param v View clicked.
     */
    public final void onClick(View v) {

    }
}
