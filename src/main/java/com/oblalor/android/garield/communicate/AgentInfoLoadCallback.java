package com.oblalor.android.garield.communicate;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.AppDataCache;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.data.datamodel.DataCallback;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.File;
import java.io.InputStream;

final class AgentInfoLoadCallback extends RequestHandler {
	final MyinfoActivity agentActivity;
	final GJActivity activity;
	final DataCallback callback;

	AgentInfoLoadCallback(MyinfoActivity agentActivity, GJActivity activity, DataCallback callback) {
		this.agentActivity = agentActivity;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onTaskResult(HttpTask task) {
		if (activity != null) {
			activity.dismissProgressDialog();
		}
		BrokerInfo data = null;
		if (task.resultCode == 0) {
			String jsonStr = StreamUtils.readString((InputStream) task.body);
			if (!TextUtils.isEmpty(jsonStr)) {
				data = new BrokerInfo(jsonStr);
			}
		}
		if (data != null) {
			AppDataCache.putCache("house_agent_authority", data);

			String path = GJApplication.getInstance().getDir("broker_info", Context.MODE_APPEND)
					.getAbsolutePath();
			DensityUtil2.saveObject(data, new File(path + File.separator + "broker_post_info")
					.getAbsolutePath());

			GJApplication.getInstance().postToMainThread(new LoadSuccessRunnable(this, data));
		} else {
			GJApplication.getInstance().postToMainThread(new LoadFailureRunnable(this));
		}
	}
}
