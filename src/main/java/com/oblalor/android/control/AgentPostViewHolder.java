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
	 * Private constructor: only code inside this class can create holders.
	 */
	private AgentPostViewHolder(HouseAgentPostListActivity activity) {
		this.activity = activity;
	}
}
