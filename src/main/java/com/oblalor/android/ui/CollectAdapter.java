/*
 * List adapter for saved posts. Each row shows a post's title and up to three further text fields,
 * a marker icon for one premier status, and a remove control that is visible only in edit mode.
 * Tapping the remove control sends the row's position, stored as a string tag, to the owning
 * activity's ask2DelMsg. setContentsToList replaces the content wholesale and addContentsToList
 * extends it. getAllMessages and isEmpty ignore entries that are not GJMessagePost.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.control.CollectActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListItem;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.StringUtil;

import java.util.Vector;

public class CollectAdapter extends AbsAdapter implements View.OnClickListener {
    /**
     * Receives delete requests from onClick; only the activity constructor sets it.
     */
    private CollectActivity mCollectActivity = null;

    public CollectAdapter(Context context) {
        super(context);
    }

    public CollectAdapter(CollectActivity collectActivity) {
        super(collectActivity);
        mCollectActivity = collectActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View currentView = convertView;
        LayoutInflater inflater = mInflater;
        // A recycled view is reused only if its root id shows it came from this row layout; any
        // other view is replaced by a fresh inflation.
        if (currentView == null || currentView.getId() != R.id.item_list_collect_post) {
            currentView = inflater.inflate(R.layout.item_list_collect_post, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.thumbImage = (ImageView) currentView.findViewById(R.id.thumb);
            holder.titleIcon = (ImageView) currentView.findViewById(R.id.title_icon);
            // Slots map out of order: 0 is TextView01, 1 is TextView011, 2 is TextView02 and 3 is
            // TextView03. Slot i is then filled from listData[i].
            holder.textViews[0] = (TextView) currentView.findViewById(R.id.TextView01);
            holder.textViews[2] = (TextView) currentView.findViewById(R.id.TextView02);
            holder.textViews[3] = (TextView) currentView.findViewById(R.id.TextView03);
            holder.textViews[1] = (TextView) currentView.findViewById(R.id.TextView011);
            // Keeps the layout's own title colors so a reused row that showed the gray style can
            // get them back.
            holder.titleColors = holder.textViews[0].getTextColors();
            holder.removeLayout = (LinearLayout) currentView.findViewById(R.id.RemoveLinearLayout);
            holder.divider = currentView.findViewById(R.id.divider);
            currentView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) currentView.getTag();

        if (mContent.get(position) instanceof GJMessagePost) {
            GJMessagePost gjmp = (GJMessagePost) mContent.elementAt(position);
            if (gjmp != null) {
                PostListItem[] listData = gjmp.getShowListData(false);
                try {
                    // Favorite status 1 shows the title in the gray style with a fixed notice in
                    // slot 2, and blanks slots 1 and 3.
                    if (gjmp.getFavoriteStatus() == 1) {
                        String title = gjmp.getValueByName("title");
                        if (holder.textViews != null) {
                            ColorStateList color = mContext.getResources().
                                    getColorStateList(R.color.text_color_gray_turn_white);
                            holder.textViews[0].setText(title);
                            holder.textViews[0].setTextColor(color);
                            holder.textViews[2].setText("该帖子已过期");
                            if (holder.textViews[1] != null) {
                                holder.textViews[1].setText("");
                            }
                            if (holder.textViews[3] != null) {
                                holder.textViews[3].setText("");
                            }
                        }

                    } else {
                        holder.textViews[0].setTextColor(holder.titleColors);

                        // Slot i shows listData[i], except slot 2, which shows the post's
                        // PostAtText value instead. A slot is left as it was when either its view
                        // or its list entry is null.
                        for (int i = 0; i < 4; i++) {
                            if (holder.textViews[i] != null && listData[i] != null) {
                                if (i == 2) {
                                    String date = gjmp.getValueByName("PostAtText");
                                    holder.textViews[i].setText(date);
                                    continue;
                                }
                                holder.textViews[i].setText(listData[i].value);
                            }
                        }

                        // A colorType of 1 on the fourth entry turns slot 3 orange.
                        if (listData[3] != null && listData[3].colorType == 1) {
                            holder.textViews[3].setTextColor(mContext.getResources().getColor(R.color.g_orange));
                        }
                    }

                    holder.removeLayout.setOnClickListener(this);
                    // The position travels as a string tag, and onClick parses it back with
                    // StringUtil.parseInt.
                    holder.removeLayout.setTag("" + position);
                } catch (Exception e) {
                }

                if (mIsEditable) {
                    holder.removeLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.removeLayout.setVisibility(View.GONE);
                }
                // Status 102 shows the protected icon beside the title; any other value hides it.
                if (gjmp.getValueByName("premier_status").equals("102")) {
                    holder.titleIcon.setImageResource(R.drawable.ic_protected);
                    holder.titleIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.titleIcon.setVisibility(View.GONE);
                }
                // The thumbnail is hidden for every bound post.
                holder.thumbImage.setVisibility(View.GONE);
            } else {
                holder.textViews[0].setText("");
            }
        }

        return currentView;
    }

    private final class ViewHolder {
        ImageView thumbImage;

        ImageView titleIcon;
        TextView[] textViews = new TextView[4];
        ColorStateList titleColors;
        LinearLayout removeLayout;
        View divider;
    }

    @Override
    public boolean isEditable() {
        return mIsEditable;
    }

    @Override
    public void onClick(View v) {
        // Recovers the row position that getView wrote into the remove control's tag.
        int position = StringUtil.parseInt((String) v.getTag(), 0);
        mCollectActivity.ask2DelMsg(position);
    }

    @Override
    public void setEditable(boolean isEditable) {
        // Refreshing makes every visible row rerun getView, which shows or hides its remove
        // control.
        mIsEditable = isEditable;
        notifyDataSetChanged();
    }

    public void setContentsToList(Vector<GJMessagePost> msgs) {
        // A null or empty argument leaves the current content untouched. Otherwise the old vector
        // is cleared and replaced by a new one holding the given posts in order.
        if (msgs != null && !msgs.isEmpty()) {
            if (mContent != null) {
                mContent.clear();
                mContent = null;
            }
            mContent = new Vector<Object>(0);
            for (GJMessagePost gjmp : msgs) {
                mContent.add(gjmp);
            }
            notifyDataSetChanged();
        }
    }

    public void addContentsToList(Vector<GJMessagePost> msgs) {
        if (msgs != null && !msgs.isEmpty()) {
            // Creates the backing vector on first use, then appends in order. Null or empty input
            // changes nothing and skips the refresh.
            if (mContent == null) {
                mContent = new Vector<Object>(0);
            }
            for (GJMessagePost gjmp : msgs) {
                mContent.add(gjmp);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns a new vector holding only the GJMessagePost entries; it is empty when there is no
     * content.
     */
    public Vector<GJMessagePost> getAllMessages() {
        Vector<GJMessagePost> vctRet = new Vector<GJMessagePost>(0);
        if (mContent != null) {
            GJMessagePost gjmp = null;
            for (Object obj : mContent) {
                if (obj != null && obj instanceof GJMessagePost) {
                    gjmp = (GJMessagePost) obj;
                    vctRet.add(gjmp);
                }
            }
        }
        return vctRet;
    }

    /**
     * A list whose single entry is not a GJMessagePost counts as empty. For example, one other
     * object gives true, one post gives false, and two entries of any kind give false.
     */
    @Override
    public boolean isEmpty() {
        int count = getCount();
        if (count == 0) {
            return true;
        } else if (count == 1) {
            Object obj = mContent.get(0);
            if (!(obj instanceof GJMessagePost)) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

}
