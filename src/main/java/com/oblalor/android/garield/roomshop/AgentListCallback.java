/*
 * Handles the broker list response for the shop selected on the map. It returns early if the
 * activity is null or finishing. Otherwise it clears the re-center flag and hides the empty view
 * and progress dialog. On failure it shows a toast. When the total is zero it shows the empty
 * message. Otherwise it appends this page of brokers to the activity's list and updates the
 * activity's paging fields.
 */
package com.oblalor.android.garield.roomshop;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.garield.R;
import com.oblalor.android.garield.response.BrokerListTask;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.im.util.ToastUtil;

final class AgentListCallback extends RequestHandler {
    final HouseShopMapActivity activity;

    AgentListCallback(final HouseShopMapActivity activityRef, final Class clazz) {
        super(clazz);
        activity = activityRef;
    }

    @Override
    public final void onProcessed(final ApiResponse response) {
        BrokerListTask res = (BrokerListTask) response;
        //如果异常状态则不响应
        if ((activity == null)
                || (activity.isFinishing())) {
            return;
        }

        HouseShopMapActivity.clearRecenterOnLoad(activity, false);
        activity.noAgentView.setVisibility(View.GONE);

        activity.dismissProgressDialog();
        if (null != res && res.success) {
            activity.countView = (TextView) activity.headerView
                    .findViewById(R.id.agentNum);
            activity.countView.setText("(共" + res.total + "人）");
            // A zero total hides the list and the count text and shows the no-agent message
            // instead.
            if (res.total == 0) {
                activity.agentListView.setVisibility(View.GONE);
                activity.countView.setText("");
                activity.noAgentView.setText("该门店暂无房产经纪人信息");
                activity.noAgentView.setVisibility(View.VISIBLE);
            } else {
                activity.agentListView.setVisibility(View.VISIBLE);
                activity.noAgentView.setVisibility(View.GONE);
                // Paging values are copied from the response, and listOffset becomes total /
                // pageSize + 1 using integer division. For example, a total of 25 with a page size
                // of 10 gives 3. A page size of 0 gives 0.
                activity.overlayCount = res.pageSize;
                activity.agentTotalCount = res.page;
                activity.selectedIndex = res.total;
                activity.offsetHeight = res.count;
                activity.listOffset = activity.overlayCount != 0 ? activity.selectedIndex
                        / activity.overlayCount + 1 : 0;
                if (res.count < activity.overlayCount
                        && activity.agentTotalCount == 1) {
                    activity.agentListView.setVisibility(View.VISIBLE);
                    // Brokers are appended, not swapped in, so the shared list grows page by page;
                    // both branches append and rebind the same way.
                    activity.agentList.addAll(res.brokers);
                    activity.agentAdapter
                            .setItems(activity.agentList);
                } else {
                    activity.agentListView.setVisibility(View.VISIBLE);
                    activity.agentList.addAll(res.brokers);
                    System.out.println("---------"
                            + activity.agentList.size());
                    activity.agentAdapter
                            .setItems(activity.agentList);
                }
                // The footer is removed once the current page is at or past listOffset. For
                // example, page 3 with listOffset 3 removes it, while page 2 keeps it.
                if (activity.agentTotalCount >= activity.listOffset) {
                    activity.agentListView
                            .removeFooterView(activity.footerView);
                }
            }
        } else {
            ToastUtil.showToast("请求数据失败!");
        }
    }
}
