/*
 * Builds and sends the order request when the submit button is pressed. puid, type, days, price
 * and user_id go into the params, plus the login token when it is non-empty. Mode 3 adds the
 * comma-joined selected service ids as tagId and cityName as city. Other modes add major, minor
 * and the city, district and street ids. Each branch sends only when its required fields are
 * non-null, and shows dialog 100 first.
 */
package com.oblalor.android.publish.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.login.LoginManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * 确认提交按钮监听器
 */
final class SubmitClickListener implements View.OnClickListener {

    final TopConditionActivity activity;

    SubmitClickListener(TopConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The event is tracked before validation, so rejected clicks are counted too.
        ClientApplication.getEventManager().trackEvent(732);

        // 价格不能为负数和0
        if (activity.price.contains("-") || activity.price.equals("0.0")) {
            // Only a price containing "-" or exactly equal to "0.0" stops here, e.g. "-5" and
            // "0.0" return while "0.5" goes on.
            return;
        }

        String cates = "";
        HashMap params = new HashMap();
        params.put("puid", activity.puid);
        params.put("type", activity.type);
        params.put("days", activity.days);
        params.put("price", activity.price);
        params.put("user_id", activity.userId);

        final String token = LoginManager.getToken(activity.mContext);
        // token存在时才传入
        if (token != null && token.length() > 0) {
            params.put("token", token);
        }
        if (activity.mode == 3) {
            // 获取所选服务列表
            if (activity.selectedMap != null && !activity.tagLayout.isShown()) {
                // Ids are gathered only while the tag layout is hidden, and they come in HashMap
                // key order.
                final Set set = activity.selectedMap.keySet();
                final Vector list = new Vector();
                for (final Iterator i = set.iterator(); i.hasNext(); ) {
                    final String key = (String) i.next();
                    list.add(key);
                }

                if (!list.isEmpty()) {
                    StringBuffer sb = new StringBuffer();
                    // A single id is added alone; several are comma-joined, e.g. keys a, b and c
                    // give "a,b,c".
                    if (list.size() == 1) {
                        sb.append((String) list.get(0));
                    } else {
                        for (int j = 0; j < list.size(); ++j) {
                            if (j != list.size() - 1) {
                                sb.append((String) list.get(j)).append(",");
                            } else {
                                sb.append((String) list.get(j));
                            }
                        }
                    }
                    cates = sb.toString();
                    params.put("tagId", cates);
                }
            }

            params.put("city", activity.cityName);
            // A null token stops the submit, while an empty one only leaves token out of the
            // params.
            if (activity.puid == null || cates == null || activity.cityName == null || activity.userId == null ||
                    token == null) {
                return;
            }
            activity.showDialog(100);
            activity.sendSubmit(params);
        } else {
            // Sends only when categoryList and microCategoryList are each null or non-empty. An
            // empty list makes the click do nothing.
            if ((activity.categoryList == null || activity.categoryList.size() != 0) &&
                    (activity.microCategoryList == null || activity.microCategoryList.size() != 0)) {
                params.put("major", activity.major);
                params.put("minor", activity.minor);
                params.put("city", activity.cityId);
                params.put("district", activity.districtId);
                params.put("street", activity.streetId);
                if (activity.puid == null || activity.major == null || activity.userId == null || token == null) {
                    return;
                }
                activity.showDialog(100);
                activity.sendSubmit(params);
            }
        }
    }
}
