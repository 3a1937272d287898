/*
 * Handles the order submission reply for TopConditionActivity and does nothing once the activity
 * is finishing. After closing dialog 100 it sorts out failures. Codes 3 and 1 show the network
 * error dialog with the original params, other failures show the request failed dialog, and a
 * missing body or order_id shows the submit error dialog. On success it stores orderId and
 * noticeUrl on the activity. It then starts OrderContentActivity with request code 10, passing the
 * order, the chosen names as tc_cate, tcType, a dash-joined address and the day count.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

final class OrderCallback extends RequestHandler {

    final TopConditionActivity activity;

    final HashMap params;

    OrderCallback(TopConditionActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void onTaskResult(HttpTask result) {
        if (!activity.isFinishing()) {
            try {
                // Wrapped in try because Android's dismissDialog throws when dialog 100 was never
                // shown.
                activity.dismissDialog(100);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result == null || result.resultCode != 0) {
                if (result != null && (result.resultCode == 3 ||
                        result.resultCode == 1)) {
                    activity.showNetworkErrorDialog(params);
                } else {
                    activity.showRequestFailedDialog();
                }
                return;
            }

            InputStream input = (InputStream) result.body;
            if (input == null) {
                activity.showSubmitErrorDialog(params);
                return;
            }

            String json = StreamUtils.readText(input);
            try {
                final JSONObject obj = new JSONObject(json);
                // A null or absent data field returns quietly, with no dialog.
                if (obj.isNull("data")) {
                    return;
                }
                final JSONObject data = obj.getJSONObject("data");
                if (data == null || data.isNull("order_id")) {
                    activity.showSubmitErrorDialog(params);
                    return;
                }
                activity.orderId = data.getString("order_id");
                activity.noticeUrl = data.getString("notice_url");

                if (activity.orderId == null || activity.noticeUrl == null) {
                    activity.showSubmitErrorDialog(params);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(activity.mContext, OrderContentActivity.class);
                intent.putExtra("order_id", activity.orderId);
                intent.putExtra("notice_url", activity.noticeUrl);
                StringBuilder tcCate = new StringBuilder();
                // In mode 3 the names come from the selectedNames map in HashMap iteration order;
                // other modes use selectedNameList in list order. Either way they are
                // comma-joined, e.g. names A and B give "A,B".
                if (activity.mode == 3) {
                    if (activity.selectedNames != null) {
                        int i = 0;
                        for (Iterator iter = activity.selectedNames.keySet().iterator(); iter.hasNext(); ) {
                            String name = (String) iter.next();
                            if (i == 0) {
                                tcCate.append((String) activity.selectedNames.get(name));
                            } else {
                                tcCate.append("," + (String) activity.selectedNames.get(name));
                            }
                            i++;
                        }
                    }
                } else {
                    if (activity.selectedNameList != null) {
                        int size = activity.selectedNameList.size();
                        for (int i = 0; i < size; i++) {
                            if (i == 0) {
                                tcCate.append((String) activity.selectedNameList.get(i));
                            } else {
                                tcCate.append("," + (String) activity.selectedNameList.get(i));
                            }
                        }
                    }
                }
                intent.putExtra("tc_cate", tcCate.toString());

                intent.putExtra("tc_type", activity.tcType);

                // Keys 0, 1 and 2 hold the province, city and district labels, and only the labels
                // that are non-null are added.
                final HashMap addressMap = new HashMap();
                if (activity.provinceLabel != null) {
                    addressMap.put(0, activity.provinceLabel);
                }
                if (activity.cityLabel != null) {
                    addressMap.put(1, activity.cityLabel);
                }
                if (activity.districtLabel != null) {
                    addressMap.put(2, activity.districtLabel);
                }
                StringBuilder tcAddress = new StringBuilder();
                // A single label is used as it is.
                if (addressMap.size() == 1) {
                    for (Iterator iter = addressMap.keySet().iterator(); iter.hasNext(); ) {
                        Integer key = (Integer) iter.next();
                        tcAddress.append((String) addressMap.get(key));
                    }
                } else {
                    // Labels go in province, city, district order, and a label after index 0 gets
                    // a dash when an earlier level was added. So province and district give "P-D",
                    // city and district give "C-D", and all three give "P-C-D". With no labels the
                    // address is empty.
                    for (int i = 0; i < 3; i++) {
                        if (addressMap.containsKey(i) == true) {
                            if (i == 0) {
                                tcAddress.append((String) addressMap.get(i));
                            } else if (addressMap.containsKey(i - 1) == true || addressMap.containsKey(0) == true) {
                                tcAddress.append("-" + (String) addressMap.get(i));
                            } else {
                                tcAddress.append((String) addressMap.get(i));
                            }
                        }
                    }
                }
                intent.putExtra("tc_address", tcAddress.toString());
                // The day count is sent with the suffix 天, e.g. days 7 becomes "7天".
                intent.putExtra("tc_time", activity.days + "天");
                activity.startActivityForResult(intent, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
