/*
 * Shows a fixed toast saying that fetching detailed data failed, each time it is run.
 */
package com.oblalor.android.garield;

import com.oblalor.im.util.ToastUtil;

final class UiUpdateRunnable implements Runnable {
    final AgentHousePostListActivity agentActivity;

    UiUpdateRunnable(AgentHousePostListActivity agentActivity) {
        this.agentActivity = agentActivity;
    }

    @Override
    public final void run() {
        ToastUtil.showToast("获取详细数据失败");
    }
}
