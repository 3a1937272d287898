/*
 * Turns the HTTP response for the agent house filter into a list of PageInfo options. The body is
 * parsed as JSON, converted by readBiotopes, given a leading entry with pageIndex 0, cached, and
 * then put back into task.body. onTaskResult treats an ArrayList body as the filter list to apply
 * and shows a toast for anything else.
 */
package com.oblalor.android.garield;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.AppCache;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

final class AgentHouseFilterHttpListener extends RequestHandler {
    final AgentHousePostListActivity agentActivity;

    AgentHouseFilterHttpListener(AgentHousePostListActivity agentActivity) {
        this.agentActivity = agentActivity;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        // Only resultCode 0 with a stream body is parsed. Any other result, an errCode other than
        // 0 (a missing one reads as -1), a null list or an exception while parsing leaves
        // task.body unchanged.
        if (task.resultCode == 0 && (task.body instanceof InputStream)) {
            try {
                JSONObject jObj = new JSONObject(StreamUtils.readString((InputStream) task.body));
                if (jObj.optInt("errCode", -1) == 0) {
                    ArrayList jList = AgentHousePostListActivity.readBiotopes(this.agentActivity, jObj);
                    if (jList != null) {
                        // Prepend the "no limit" option and cache the list for three minutes
                        PageInfo allItem = new PageInfo();
                        allItem.pageIndex = 0;
                        allItem.pageTitle = "不限";
                        jList.add(0, allItem);
                        AppCache.getInstance().put("house_agent_xiaoqu", jList, 180000L);
                        task.body = jList;
                    }
                }
            } catch (Exception e) {
            }
        }
        super.onHttpComplete(task);
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (task.body instanceof ArrayList) {
            AgentHousePostListActivity.applyXiaoquList(this.agentActivity, (ArrayList) task.body);
        } else {
            this.agentActivity.toast("无法获取筛选条件");
        }
    }
}
