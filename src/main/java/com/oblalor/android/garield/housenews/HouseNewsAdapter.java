/*
 * List adapter for HouseNews rows, each with image, title and brief. Rows are inflated once and
 * reused through a HouseNewsViewHolder kept as the view tag, and images go through the shared
 * ImageLoader.
 */
package com.oblalor.android.garield.housenews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.garield.R;
import com.oblalor.common.ImageLoader;

import java.util.ArrayList;

public final class HouseNewsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; setNewsList swaps it in without copying.
	 */
	private ArrayList newsList;

	public HouseNewsAdapter(Context context) {
		this.context = context;
		this.newsList = new ArrayList();
	}

	/**
	 * Expects a non-null list, since getCount calls size() on it directly.
	 */
	public final void setNewsList(ArrayList list) {
		this.newsList = list;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.newsList.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.newsList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions double as ids, so ids change when the list is replaced.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HouseNews item = (HouseNews) getItem(position);
		HouseNewsViewHolder holder;
		// Only a freshly inflated row gets a new holder; a recycled row takes its holder from the
		// tag, so the tag must be set before the row is returned.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.adapter_house_news_item, parent, false);
			holder = new HouseNewsViewHolder();
			holder.image = ((ImageView) convertView
					.findViewById(R.id.house_news_image));
			holder.title = ((TextView) convertView
					.findViewById(R.id.house_news_title));
			holder.brief = ((TextView) convertView
					.findViewById(R.id.house_news_brief));
			convertView.setTag(holder);
		} else {
			holder = (HouseNewsViewHolder) convertView.getTag();
		}

		holder.title.setText(item.title);
		holder.brief.setText(item.brief);

		// noPhoto is true for an empty image string or one fixed base address, and is passed to
		// loadImage with the url.
		boolean noPhoto = (("".equals(item.image))
				|| ("http://image.cdn.example/".equals(item.image)));

		ImageLoader.getInstance().loadImage(item.image, holder.image, -1, -1,
				2, noPhoto, "garield_postimage");
		return convertView;
	}
}
