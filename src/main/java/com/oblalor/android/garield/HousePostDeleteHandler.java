/*
 * Handles the reply to deleting one house post from the agent list. When the transport succeeds,
 * it parses the JSON body. On a zero code it removes the post from the adapter and copies the
 * returned live and premiered counts into the cached BrokerInfo. Non-zero codes and transport
 * failures are shown as toasts, while parse errors are only logged.
 */
package com.oblalor.android.garield;

import android.os.SystemClock;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class HousePostDeleteHandler extends RequestHandler {
    final GJMessagePost post;
    final AgentHousePostListActivity activity;

    HousePostDeleteHandler(AgentHousePostListActivity activity, GJMessagePost post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        // The dialog is closed first so it goes away on every outcome, including exceptions.
        activity.dismissProgressDialog();
        if (task.resultCode == 0) {
            try {
                String result = StreamUtils.readString((InputStream) task.body);
                JSONObject object = new JSONObject(result);
                int code;
                // errCode takes priority when present; otherwise Code is read. A missing key gives
                // -1, which counts as failure, so for example {"Code":0} yields 0 and succeeds.
                if (object.has("errCode")) {
                    code = object.optInt("errCode", -1);
                } else {
                    code = object.optInt("Code", -1);
                }
                if (code == 0) {// 成功 
                    String msg = object.optString("msg", "操作成功");
                    activity.toast(msg);
                    activity.postAdapter.getContents().remove(post);
                    // When the removed post was the last one shown, the adapter is empty, so the
                    // list is requested again instead of just redrawn.
                    if (activity.postAdapter.getCount() == 0) {
                        activity.requestPostList();
                    } else {
                        activity.postAdapter.notifyDataSetChanged();
                    }
                    JSONObject currentInfo = object.optJSONObject("currentInfo");
                    if (currentInfo != null) {
                        // optInt gives 0 when a count key is absent.
                        int liveCount = currentInfo.optInt("liveCount");
                        int premieredCount = currentInfo.optInt("premieredCount");
                        // The cache is updated only when an entry exists and has a
                        // premierPrivilege. loadTime is refreshed along with the counts.
                        Object cacheObj = AppDataCache.get("house_agent_authority", false);
                        if (cacheObj != null) {
                            BrokerInfo info = (BrokerInfo) cacheObj;
                            if (info.premierPrivilege != null) {
                                info.premierPrivilege.liveCount = liveCount;
                                info.premierPrivilege.premieredCount = premieredCount;
                                info.loadTime = SystemClock.elapsedRealtime();
                            }
                        }
                    }
                } else {
                    activity.toast(object.optString("msg", "操作失败，请稍后重试"));
                }
            } catch (Exception e) {
                // Any parse or cast failure is logged without a toast.
                Logger.error("HouseAgentPostListActivity", e);
            }
        } else {
            activity.toast(task.message);
        }
    }
}
