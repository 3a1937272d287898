package com.oblalor.android.garield.communicate;

import com.oblalor.android.data.datamodel.BrokerInfo;

final class LoadSuccessRunnable implements Runnable {

	final AgentInfoLoadCallback loader;
	final BrokerInfo agentResponse;

	LoadSuccessRunnable(AgentInfoLoadCallback loader, BrokerInfo data) {
		this.loader = loader;
		this.agentResponse = data;
	}

	@Override
	public final void run() {
		loader.callback.onDataLoaded(agentResponse);
	}
}
