/*
 * Binds message posts held in the inherited content vector to reusable member post rows in a list.
 * getView inflates a row only when no suitable recycled view is given, caches its child views in a
 * PostViewHolder stored as the view tag, then fills the four text fields from the post's show-list
 * data and shows or hides the edit layout by the inherited editable flag. appendPosts adds more
 * posts to the same vector and notifies the list, so rows are bound as they are requested.
 */
package com.oblalor.android.myinfo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListItem;
import com.oblalor.android.lib.ui.ContentAdapter;

import java.util.Iterator;
import java.util.Vector;

public final class PostListAdapter extends ContentAdapter {
    public PostListAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = mInflater;

        View convertViewToUse;
        PostViewHolder holder;

        // A recycled view is reused only when its id equals the layout id; a null view or one with
        // another id gets a freshly inflated row and a new holder, so the tag cast in the else
        // branch always finds a PostViewHolder.
        if (convertView == null || convertView.getId() != LayoutIds.member_post_item) {
            convertViewToUse = layoutInflater.inflate(
                    LayoutIds.member_post_item, parent, false);
            // Holder slots 0 to 3 match post_text_0 to post_text_3; the order matters because the
            // loop below indexes titleViews and the show-list array in parallel.
            holder = new PostViewHolder(this, (byte) 0);
            holder.thumbView = (ImageView) convertViewToUse.findViewById(IdRes.post_thumb);
            holder.titleViews[0] = (TextView) convertViewToUse.findViewById(IdRes.post_text_0);
            holder.titleViews[2] = (TextView) convertViewToUse.findViewById(IdRes.post_text_2);
            holder.titleViews[3] = (TextView) convertViewToUse.findViewById(IdRes.post_text_3);
            holder.titleViews[1] = (TextView) convertViewToUse.findViewById(IdRes.post_text_1);
            holder.tagLayout = (LinearLayout) convertViewToUse.findViewById(IdRes.post_edit_layout);
            // The holder is kept as the row's tag so a recycled row skips these findViewById
            // lookups.
            convertViewToUse.setTag(holder);
        } else {
            convertViewToUse = convertView;
            holder = (PostViewHolder) convertView.getTag();
        }

        // Rows whose element is not a GJMessagePost are returned without binding, keeping whatever
        // a recycled view showed.
        if (mContent.get(index) instanceof GJMessagePost) {
            GJMessagePost tempInfo = (GJMessagePost) mContent.elementAt(index);

            if (tempInfo != null) {
                // Entries 0 to 3 of this array feed the title views, entry 3 also decides the
                // highlight color, and entry 5 drives the thumbnail branch.
                PostListItem[] postList = tempInfo.getShowListData(false);
                // Any exception here, such as a show-list array shorter than four entries, is
                // swallowed so the row still renders; the position tag is then not written.
                try {
                    for (int i = 0; i < 4; ++i) {
                        if (holder.titleViews[i] != null) {
                            if (null != postList[i]) {
                                holder.titleViews[i].setText(postList[i].value);
                            }

                        }
                    }

                    // colorType 1 applies the highlight color state list to the fourth text view;
                    // other values leave its color unchanged.
                    if (null != postList[3] && postList[3].colorType == 1) {
                        ColorStateList colorStateList = mContext.getResources().getColorStateList(
                                ColorRes.post_highlight_text);
                        holder.titleViews[3].setTextColor(colorStateList);
                    }

                    // The row position is stored as a string tag on the edit layout, for example
                    // index 7 becomes "7".
                    holder.tagLayout.setTag(index + "");
                } catch (Exception ex) {
                }

                // Visibility follows the adapter-wide mIsEditable flag on each bind, so rows
                // already on screen change only when they are bound again.
                if (mIsEditable) {
                    holder.tagLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.tagLayout.setVisibility(View.GONE);
                }

                // Entry 5 carries the image URL; when it is visible but empty, the thumbnail's tag
                // is cleared.
                if (postList[5].visible) {
                    // 为有图逻辑
                    holder.thumbView.setVisibility(View.GONE);
                    String tempString = postList[5].value;

                    if (!TextUtils.isEmpty(tempString)) {
                        ImageRequest imageInfo = new ImageRequest();
                        imageInfo.url = tempString;
                        imageInfo.imageType = "postImage";
                    } else {
                        holder.thumbView.setTag(null);
                    }
                } else {
                    holder.thumbView.setVisibility(View.GONE);

                    String tempString = tempInfo.getValueByName("ThumbImageUrls");
                    if (tempString != null) {
                        tempString.length();
                    }

                }

                tempInfo.isImageLogo();
            } else {
                // A null element clears only the first text view; the other three keep their
                // previous text.
                holder.titleViews[0].setText("");
            }
        }

        return convertViewToUse;
    }

    /**
     * Adds each element of the given vector to the content in order, creating the content vector
     * on first use; a null or empty input returns without notifying. Every element must be a
     * GJMessagePost, or the cast throws after earlier elements have already been added.
     */
    public final void appendPosts(Vector vector) {
        if (vector != null && !vector.isEmpty()) {
            if (mContent == null) {
                mContent = new Vector(0);
            }

            Iterator iterator = vector.iterator();
            while (iterator.hasNext()) {
                GJMessagePost post = (GJMessagePost) iterator.next();
                mContent.add(post);
            }

            // A single notification after the whole batch, so the list rebinds once.
            notifyDataSetChanged();
        }
    }
}
