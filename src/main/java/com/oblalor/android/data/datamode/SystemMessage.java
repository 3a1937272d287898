/*
 * Models one stored operation message and manages the list of them, kept as a JSON array in the
 * file OperateMsg in the app-private "common" directory. The constructor copies fields from one
 * array element and builds a short display time. loadMessages and saveMessages read and write the
 * whole array, and markAllRead rewrites every element with unread set to false. Errors are
 * swallowed: loading falls back to an empty array, and a failed save or mark reports nothing to
 * the caller.
 */
package com.oblalor.android.data.datamode;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SystemMessage {
    /**
     * The full JSON text of the element this message was built from.
     */
    public String rawJson;
    public int id; // ID
    public int type; // 类型
    public String timeText; // 消息发布时间
    public String title; // 标题
    public String content; // 详细内容
    public boolean unread = true; // 是否未读消息

    public SystemMessage(JSONObject msg) {
        try {
            rawJson = msg.toString();
            id = msg.optInt("id");
            type = msg.optInt("type");
            title = msg.optString("title");
            content = msg.optString("content");
            // A missing receiveTime becomes 0, the epoch, which is never today and so gets the
            // MM-dd form.
            long receiveTime = msg.optLong("receiveTime");
            // A missing unread key counts as unread.
            unread = msg.optBoolean("unread", true);
            Calendar today = Calendar.getInstance();
            // Cloning keeps the same time zone, so both calendars compare their fields in the
            // device's local time.
            Calendar receiveDate = (Calendar) today.clone();
            receiveDate.setTimeInMillis(receiveTime);
            // A message from the same calendar day as now shows hour and minute, such as 09:05; a
            // message from any other day shows month and day.
            if (receiveDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && receiveDate.get(Calendar.MONTH) == today
                    .get(Calendar.MONTH)
                    && receiveDate.get(Calendar.DATE) == today
                    .get(Calendar.DATE)) {
                timeText = new SimpleDateFormat("HH:mm")
                        .format(new Date(receiveTime));
            } else {
                timeText = new SimpleDateFormat("MM-dd")
                        .format(new Date(receiveTime));
            }
        } catch (Exception e) {
        }
    }

    public static JSONArray loadMessages() {
        JSONArray array;
        try {
            File file = new File(GJApplication.getInstance()
                    .getDir("common", Context.MODE_PRIVATE), "OperateMsg");
            String json = StreamUtils.readString(new FileInputStream(file));
            array = new JSONArray(json);
        } catch (Exception e) {
            // Used when the file is missing or its contents are not a JSON array, so callers
            // always get a non-null array.
            array = new JSONArray();
        }
        return array;
    }

    public static void markAllRead() {
        try {
            JSONArray array = loadMessages();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                o.put("unread", false);
            }
            // The whole array is written back in one call, so all messages are marked together.
            saveMessages(array);
        } catch (Exception e) {
        }
    }

    public static void saveMessages(JSONArray array) {
        try {
            File file = new File(GJApplication.getInstance().getDir("common",
                    Context.MODE_PRIVATE), "OperateMsg");
            StreamUtils.writeToFile(array.toString(), file.getAbsolutePath());
        } catch (Exception e) {
        }
    }
}
