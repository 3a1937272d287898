/*
 * Feeds a list view with one row per LastTalkMessage, showing the sender's name, a shortened
 * company name and a head image, and opening a chat when a row is tapped. getView reuses a
 * recycled row when its tag holds a ViewHolder; otherwise it inflates adapter_agent_item and
 * stores the three child views in a new holder set as the row's tag. Text goes through
 * BrokerHeadListActivity.setTextOrDefault so that missing values fall back to a default. The list
 * reference passed to the constructor is read on every call.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.garield.R;
import com.oblalor.common.ImageLoader;
import com.oblalor.im.data.LastTalkMessage;

import java.util.ArrayList;

final class BrokerHeadAdapter extends BaseAdapter {
	final BrokerHeadListActivity owner;
	Context context;
	private ArrayList<LastTalkMessage> items;

	/**
	 * Throws a RuntimeException on a null context, because getView inflates rows from it; a null
	 * data list is allowed and counts as empty.
	 */
	public BrokerHeadAdapter(BrokerHeadListActivity owner, Context context,
			ArrayList<LastTalkMessage> data) {
		this.owner = owner;
		if (context == null) {
			throw new RuntimeException(
					"BrokerHeadAdapter constructor param<context> is null");
		} else {
			this.context = context;
			this.items = data;
		}
	}

	@Override
	public final int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	/**
	 * Returns null when the list is null or the position is outside 0..size-1, e.g. position 3 of
	 * a three-item list gives null.
	 */
	private LastTalkMessage getMessage(int position) {
		LastTalkMessage msg = null;
		if (items != null && position >= 0 && position <= items.size() - 1) {
			msg = items.get(position);
		}
		return msg;
	}

	@Override
	public final Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		LastTalkMessage m = getMessage(position);
		if ((m != null) && (m.mPersonMsg != null)) {
			ViewHolder holder = new ViewHolder(this);
			// A recycled row is reused only if its tag is a ViewHolder; otherwise a fresh row is
			// inflated and its child views are recorded.
			if ((convertView != null) && (convertView.getTag() instanceof ViewHolder)) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(this.context).inflate(
                        R.layout.adapter_agent_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.name);
				holder.companyView = (TextView) convertView
						.findViewById(R.id.company);
				holder.headView = (ImageView) convertView
						.findViewById(R.id.head);
				convertView.setTag(holder);
			}
			String name = m.mPersonMsg.mName;
            BrokerHeadListActivity.setTextOrDefault(holder.nameView, name, "匿名用户");

            String company = m.mPersonMsg.mCompanyName;
            if (company != null) {
                // Keeps at most the first four characters, e.g. a seven-character name shows its
                // first four and a three-character name is unchanged.
                company = company.length() <= 4 ? company :
                        company.substring(0, 4)
                        + ("" == null ? "..." : "");
            }
            BrokerHeadListActivity.setTextOrDefault(holder.companyView, company, "");

			ImageLoader.getInstance().loadResIds(holder.headView,
					m.mPersonMsg.mHeadFilePath, true, R.drawable.ic_default_headphoto_square, R.drawable.ic_default_headphoto_square,
					R.drawable.ic_default_headphoto_square);

			// The listener is replaced on every bind, so a recycled row opens the chat of the
			// message it now shows.
			convertView.setOnClickListener(new OpenChatClickListener(this, m));
		} else {
			convertView = null;
		}
		return convertView;
	}
}
