/*
 * List adapter for recommended jobs. Each row shows the title, a province-city location line and
 * the time, with the logo hidden. Rows are recycled, so every view is set again on each getView
 * call.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.jobs.data.JobsRecommend;

import java.util.ArrayList;

public final class RecommendJobsAdapter extends BaseAdapter {
    final RecommendJobsActivity activity;
    private Context context;
    /**
     * Items are cast to JobsRecommend when a row is bound.
     */
    private ArrayList items;

    public RecommendJobsAdapter(RecommendJobsActivity activity, Context context, ArrayList items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are simply the positions.
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The row is inflated without a parent, so layout params from the row layout's root
            // are not applied.
            view = LayoutInflater.from(this.context).inflate(LayoutIds.recommendJobItem, null);
        }
        ImageView mLogoImageView = (ImageView) view.findViewById(IdRes.logoImage);
        TextView mTitleImage = (TextView) view.findViewById(IdRes.titleText);
        TextView mAddress = (TextView) view.findViewById(IdRes.addressText);
        TextView mTimeTextView = (TextView) view.findViewById(IdRes.timeText);
        mTimeTextView.setPadding(0, 0, 0, 0);
        mTitleImage.setText(((JobsRecommend) this.items.get(position)).getTitle());
        String provinceName = ((JobsRecommend) this.items.get(position)).getProvince();
        String cityName = ((JobsRecommend) this.items.get(position)).getCity();
        // Location text: a province and a city give "Guangdong-Shenzhen", only a province gives
        // just the province, only a city gives just the city, and neither gives an empty string.
        StringBuilder cityNameSb = new StringBuilder();
        if (!TextUtils.isEmpty(provinceName)) {
            cityNameSb.append(provinceName);
            if (!TextUtils.isEmpty(cityName)) {
                cityNameSb.append("-").append(cityName);
            }
        } else if (!TextUtils.isEmpty(cityName)) {
            cityNameSb.append(cityName);
        }
        mAddress.setText(cityNameSb.toString());
        mTimeTextView.setText(((JobsRecommend) this.items.get(position)).getTime());
        // The logo view is hidden on every row, so no image is ever shown here.
        mLogoImageView.setVisibility(View.GONE);
        return view;
    }
}
