/*
 * Adapter for LifeFragment's category list. Each LifeInfoPost row shows the category name, the
 * title of its first child entry, a call button and a "more" area. Taps go to
 * LifeItemCallListener, LifeItemMoreListener and ActionClickListener. Each gets this adapter plus
 * the row and its first child, and reads the adapter's fragment, host, source fields and context.
 * The host fragment's type decides which cached city is used. Rows are recycled through
 * ViewHolder, so every bind sets the text, enabled state and background again.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.city.City;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.Vector;

public final class LifeListAdapter extends ContentAdapter {
    RequestTag thirdpartTag;

    RequestTag commentTag;

    HttpCompleteListener detailListener;

    HttpCompleteListener thirdpartListener;

    RequestHandler commentHandler;

    RequestTag detailTag;

    GJLifeActivity activity;

    LifeFragment fragment;

    Fragment host;

    int sourceType;
    String sourceName;

    City cityInfo;

    public LifeListAdapter(Context context, Vector items, LifeFragment fragment, Fragment host, int sourcetype,String sourcename) {
        super(context, items);
        // The response listeners are built once per adapter and each is given this adapter.
        detailListener = new DetailResponseListener(this);
        thirdpartListener = new OwnerInfoResponseListener(this);
        commentHandler = new CommentInfoResponseListener(this);
        // The context must be a GJLifeActivity or this cast throws; openCommentDetail starts
        // activities from it.
        activity = (GJLifeActivity)context;
        this.fragment = fragment;
        this.host = host;
        this.sourceType = sourcetype;
        this.sourceName = sourcename;
        this.mIsEditable = true;

        // Any other host type leaves cityInfo null. The city is read once here, so a later city
        // change does not reach this field.
        if (this.host instanceof LifeServiceFragment) {
            cityInfo = AppDataCache.getCurrentCity();
        }
        else if ((this.host instanceof NeighborhoodFragment)) {
            cityInfo = AppDataCache.getLocalCity(mContext);
        }
    }

    /**
     * Pixel size of 67 dp, computed once when the class loads.
     */
    public static final int iconSize = DensityUtil2.dipToPx(67.0F);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(com.oblalor.android.LayoutIds.item_life_category, parent, false);

            viewHolder = new ViewHolder(this);
            viewHolder.root = convertView.findViewById(com.oblalor.android.IdRes.item_root);
            viewHolder.titleView = (TextView)convertView.findViewById(com.oblalor.android.IdRes.category_title);
            viewHolder.priceView = (TextView)convertView.findViewById(com.oblalor.android.IdRes.item_subtitle);
            viewHolder.imageView = (ImageView)convertView.findViewById(com.oblalor.android.IdRes.call_button);
            // When getSafeResources returns null, the button keeps the drawable from the layout.
            if (fragment.getSafeResources() != null)
                viewHolder.imageView.setImageDrawable(fragment.getSafeResources().getDrawable(com.oblalor.android.DrawableIds.ic_call));
            viewHolder.contentView = convertView.findViewById(com.oblalor.android.IdRes.item_more);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        LifeInfoPost item = (LifeInfoPost) this.mContent.get(position);
        viewHolder.titleView.setText(item.categoryName);
        // Only the first entry of lifeInfos is shown and wired. A null or empty list blanks the
        // subtitle, disables both buttons and clears the row's click handler.
        if ((item.lifeInfos != null) && (item.lifeInfos.size() > 0)) {
            LifeInfoPost firstInfo = (LifeInfoPost) item.lifeInfos.get(0);
            viewHolder.priceView.setText(firstInfo.title);
            // The last row gets the bottom background and the others the normal one; with 5 rows,
            // position 4 gets list_item_bottom_bg.
            if (position == this.mContent.size() - 1) {
                viewHolder.root.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(com.oblalor.android.DrawableIds.list_item_bottom_bg));
            } else {
                viewHolder.root.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(com.oblalor.android.DrawableIds.list_item_bg));
            }
            // The call button is enabled only when the first child has a phone, because
            // LifeItemCallListener splits it without a null check.
            if (!TextUtils.isEmpty(firstInfo.phone)) {
                viewHolder.imageView.setEnabled(true);
                viewHolder.imageView.setOnClickListener(new LifeItemCallListener(this,
                    item, firstInfo));
            } else {
                viewHolder.imageView.setEnabled(false);
            }
            viewHolder.contentView.setEnabled(true);
            viewHolder.contentView.setOnClickListener(new LifeItemMoreListener(this,
                item, firstInfo));
            // ActionClickListener takes the child before the row, the reverse of the other two
            // listeners.
            viewHolder.root.setOnClickListener(new ActionClickListener(this,
                firstInfo, item));
        } else {
            viewHolder.priceView.setText("");
            viewHolder.imageView.setEnabled(false);
            viewHolder.contentView.setEnabled(false);
            // Clearing the handler keeps a recycled view from acting on the row it showed before.
            viewHolder.root.setOnClickListener(null);
            viewHolder.root.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(position == this.mContent.size() - 1 ? com.oblalor.android.DrawableIds.list_item_bottom_bg : com.oblalor.android.DrawableIds.list_item_bg));
        }

        return convertView;
    }

    /**
     * Stores the post in AppDataCache under a fresh key and starts CommentDetailActivity with that
     * key as the "key" extra. A null post opens nothing.
     */
    protected final void openCommentDetail(CommentPost commentPost) {
        if (commentPost != null) {
            String key = AppDataCache.creatKey();
            AppDataCache.putCache(key, commentPost);
            Intent intent = new Intent(activity, CommentDetailActivity.class);
            intent.putExtra("key", key);
            activity.startActivity(intent);
        }
    }
}
