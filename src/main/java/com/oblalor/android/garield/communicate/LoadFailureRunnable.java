package com.oblalor.android.garield.communicate;

final class LoadFailureRunnable implements Runnable {

	final AgentInfoLoadCallback loader;

    LoadFailureRunnable(AgentInfoLoadCallback loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		if (loader.activity != null) {
			loader.activity.showAlertDialog(null, "加载用户信息失败，请稍后重试",
					new FailureDialogListener(this));
		}

		loader.callback.onDataChanged();
	}

}
