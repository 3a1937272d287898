package com.oblalor.android.control;

import android.widget.Button;
import android.widget.TextView;

final class AgentPostViewHolder {
	TextView areaView;
	TextView priceView;
	TextView titleView;
	Button actionButton;
	final HouseAgentPostListActivity activity;

	/**
	 * Created by the list activity for each row.
	 */
	AgentPostViewHolder(HouseAgentPostListActivity activity) {
		this.activity = activity;
	}
}
