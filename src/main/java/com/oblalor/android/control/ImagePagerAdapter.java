/*
 * Builds one pager page per image URL. instantiateItem inflates the page layout, stores an
 * ImagePageHolder as the view's tag, starts the page in its loading state, binds the URL through
 * the activity and wires the tap listeners. destroyItem removes the page again. The page view
 * itself is the key object, so isViewFromObject compares by identity.
 */
package com.oblalor.android.control;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * ViewPager适配器，每页显示一张图片。
 */
final class ImagePagerAdapter extends android.support.v4.view.PagerAdapter
{

    /**
     * Despite the name, the entries are image URL strings. The constructor replaces this list with
     * the given vector.
     */
    private List views = new ArrayList();

    final DisplayContentImageActivity activity;

    public ImagePagerAdapter(DisplayContentImageActivity activity, Vector views)
    {
        super();
        this.activity = activity;
        this.views = views;
    }

    @Override
    public final int getCount()
    {
        return this.views.size();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        View view = LayoutInflater.from(container.getContext())
                .inflate(LayoutIds.imagePagerItem, null);
        ImagePageHolder holder = new ImagePageHolder();
        holder.thumbnail = (ImageView) view.findViewById(IdRes.thumbnailImage);
        holder.photoView = (PhotoView) view.findViewById(IdRes.photoView);
        holder.loadingView = view.findViewById(IdRes.loadingView);
        view.setTag(holder);

        // Both images start hidden with the loading view shown, before bindImageView receives the
        // page.
        holder.photoView.setVisibility(View.GONE);
        holder.thumbnail.setVisibility(View.GONE);
        holder.loadingView.setVisibility(View.VISIBLE);
        holder.url = (String) views.get(position);
        DisplayContentImageActivity.bindImageView(activity, view, holder.url);
        // The page fills the container in both directions.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.photoView.setOnViewTapListener(activity.viewTapListener);
        holder.loadingView.setOnClickListener(activity.imageClickListener);
        holder.thumbnail.setOnClickListener(activity.imageClickListener);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
