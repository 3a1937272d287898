/*
 * Adapter for a four-column app grid backed by a Vector of TreasureChestAppInfo entries. Each row
 * view is inflated once and its child views are cached in a ViewHolder stored as the view's tag,
 * then refilled for every position. On each bind the name is set, the badge is hidden, and the
 * bottom image is shown except on the last grid row. The logo is then requested from ImageLoader,
 * and its callback posts the bitmap back through the stored activity.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.datamodel.TreasureChestAppInfo;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.Vector;

public final class BrandListAdapter extends BaseAdapter
{

    protected Context context;
    protected Vector items;
    Activity activity;

    public BrandListAdapter(Context context1, Vector vector, Activity activity1)
    {
        context = context1;
        items = vector;
        activity = activity1;
    }

    public final int getCount()
    {
        // A null vector counts as empty; getItem has no such check and reads the vector directly.
        if(items != null)
            return items.size();
        else
            return 0;
    }

    public final Object getItem(int i)
    {
        return items.get(i);
    }

    public final long getItemId(int i)
    {
        // Every position reports id 0.
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewHolder viewholder;
        if(view == null)
        {
            view = LayoutInflater.from(context).inflate(LayoutIds.grid_app_item, null);
            viewholder = new ViewHolder(this);
            viewholder.textView = (TextView)view.findViewById(IdRes.app_name);
            viewholder.imageView = (ImageView)view.findViewById(IdRes.app_icon);
            viewholder.secondImageView = (ImageView)view.findViewById(IdRes.bottom_divider);
            viewholder.thirdImageView = (ImageView)view.findViewById(IdRes.app_badge);
            view.setTag(viewholder);
        } else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        // The badge is hidden on every bind, including recycled views.
        viewholder.thirdImageView.setVisibility(View.GONE);
        // For the row check below: with 10 items the grid rounds up to 12 cells, so i + 5 > 12
        // holds only for i 8 and 9, the last row; with 8 items it holds for 4 through 7.
        viewholder.textView.setText(((TreasureChestAppInfo)items.get(i)).getName());
        // Items in the last row of the four-column grid get no bottom image
        if(i + 5 > ((items.size() + 3) / 4) * 4)
            viewholder.secondImageView.setVisibility(View.GONE);
        else
            viewholder.secondImageView.setVisibility(View.VISIBLE);
        ImageView imageview = viewholder.imageView;
        // The logo is requested at 80dp square converted to pixels; the callback captures this
        // row's ImageView and sets the bitmap on the UI thread when loading succeeds.
        ImageRequest imagerequest = new ImageRequest();
        imagerequest.width = DensityUtil2.dipToPx(80F);
        imagerequest.height = DensityUtil2.dipToPx(80F);
        imagerequest.url = ((TreasureChestAppInfo)items.get(i)).getLogoUrl();
        imagerequest.type = "postImage";
        imagerequest.callback = new ImageLoadCallback(this, imageview);
        ImageLoader.getInstance().loadImage(imagerequest);
        return view;
    }
}
