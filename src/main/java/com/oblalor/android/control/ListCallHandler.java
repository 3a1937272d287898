/*
 * Handles call-report messages for the category post list and ignores every message once the
 * activity is finishing. A report carries the post in obj and the duration in arg1. It logs a
 * comma-joined event through the event manager, resolves the parent and child category names from
 * the loaded category tree, and sends a list analytics event with those names. When the duration
 * is positive, a second event with the duration appended and a timed analytics event follow. Any
 * other message code reaches the default branch and is dropped.
 */
package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;
import java.util.Map;

final class ListCallHandler extends Handler {

    final CategoryPostListActivity activity;

    ListCallHandler(CategoryPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }

        switch (msg.what) {
            case 33554433: {
                int duration = msg.arg1;
                // A null post skips all logging, even when arg1 holds a duration.
                final GJMessagePost post = (GJMessagePost) msg.obj;

                if (post != null) {
                    final String bizPostType = post.getValueByName("biz_post_type");

                    int parentCategoryId = post.getCategoryId();
                    int categoryId = post.getSubCategoryId();
                    String puid = post.getPuid();
                    String uuid = DataUtils.getUUID(activity.mContext);

                    GJApplication.getEventManager().addEvent(879, uuid + "," + puid + "," + parentCategoryId + "," + categoryId + "," + bizPostType);
                    String parentCategoryName;
                    String categoryName;
                    final Map map = new HashMap();
                    // Both names fall back to empty strings: with no parent there is no child
                    // lookup, and an unknown child id under a known parent blanks only the child
                    // name.
                    final CategoryNode parentNode = AppDataCache.findCategory(AppDataCache.loadCategories(), parentCategoryId);
                    final CategoryNode categoryNode;
                    if (parentNode == null) {
                        parentCategoryName = "";
                        categoryNode = null;
                    } else {
                        parentCategoryName = parentNode.getName();
                        categoryNode = parentNode.findChildById(categoryId);
                    }
                    if (categoryNode == null) {
                        categoryName = "";
                    } else {
                        categoryName = categoryNode.getName();
                    }
                    map.put("大类名称", parentCategoryName);
                    map.put("小类名称", categoryName);
                    DensityUtil2.onEvent(activity, "bn_classify_list_tel_jt", map);

                    // Event 880 reuses the payload of event 879 and adds the duration as a sixth
                    // field, so a duration of 30 ends the payload with ",30".
                    if (duration > 0) {
                        GJApplication.getEventManager().addEvent(880, uuid + "," + puid + ","
                                + parentCategoryId + "," + categoryId + "," + bizPostType + ","
                                + duration);
                        map.put("通话时长", duration + "");

                        // The timed analytics event gets its own map, holding both names and the
                        // duration as text.
                        final Map timeMap = new HashMap();
                        timeMap.put("大类名称", parentCategoryName);
                        timeMap.put("小类名称", categoryName);
                        timeMap.put("通话时长", duration + "");

                        DensityUtil2.onEvent(activity, "bn_classify_list_tel_time", timeMap);
                    }
                }
                break;
            }

            default:
                break;
        }

    }

}
