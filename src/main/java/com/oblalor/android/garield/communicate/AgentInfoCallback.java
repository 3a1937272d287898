package com.oblalor.android.garield.communicate;

import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.data.datamodel.DataCallback;

final class AgentInfoCallback implements DataCallback {
	final MyinfoActivity activity;

	AgentInfoCallback(MyinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDataLoaded(BrokerInfo result) {
		if (!activity.isFinishing()) {
			activity.agentInfo = result.baseInfo;
			if (result.premierPrivilege != null) {
				activity.ershouCount = result.premierPrivilege.postNumType5;
				activity.hezuCount = result.premierPrivilege.postNumType3;
				activity.rentCount = result.premierPrivilege.postNumType1;
			}
			if (activity.agentInfo != null) {
				activity.name = activity.agentInfo.name;
				activity.phone = result.phone;
				activity.agentTitle = activity.agentInfo.companyName;
				activity.districtName = activity.agentInfo.districtName;
				activity.streetName = activity.agentInfo.streetName;
				activity.postCount = activity.agentInfo.agentContactNum;
				activity.identityVerified = activity.agentInfo.hasIcImage;
				activity.licenseVerified = activity.agentInfo.hasBusinessCardImage;
				activity.creditScore = activity.agentInfo.creditScore;
				activity.refreshView();
			}
		}
	}

	@Override
	public final void onDataChanged() {
		if (!activity.isFinishing()) {
			activity.dismissLoadingDialog(671);
		}
	}
}
