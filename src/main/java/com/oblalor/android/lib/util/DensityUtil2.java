/*
 * Static helpers with no shared design: pixel conversion, analytics events, saving Java objects to
 * files, reading integer flags from a post's name/value map, and applying notification settings.
 * The analytics overloads all lead to one onEvent, which falls back to the application context and
 * sends through MobclickAgent. The addUmengEvent methods send only when the matching GJApplication
 * client flag is set. saveObject and readObject go through serialize and deserialize. Failures
 * here are mostly turned into null, false or 0 rather than thrown. The marks map is the only
 * state, and nothing guards it against use from several threads.
 */
package com.oblalor.android.lib.util;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamode.GJNotificationSetting;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Shared helpers: dp/px and screen width, analytics events (MobclickAgent), object files, post flags, notifications. */
public class DensityUtil2 {
    /**
     * Holds the last uptime mark for each name passed to mark().
     */
    private static final HashMap<String, Long> marks = new HashMap<String, Long>();

    // ---- dp / px ----

    public static int dipToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5. The density comes from the system resources, not from a Context.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }




    public static int pxToDp(float px) {
        // Rounds in the same way: 5 px at density 1.5 gives 3.33 + 0.5, which casts to 3.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }


    /** A width in pixels given in dp. */

    public static int getScreenWidth(Context context) {
        // The width follows the current configuration, so it changes when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }



    // ---- analytics events ----

    /** Sends the event; a null context means the application's. */
    public static void onEvent(Context context, String id, Map map) {
        Context c = context != null ? context : GJApplication.getInstance();
        if (map == null) {
            // Picks MobclickAgent's map-less call when no attributes are given.
            MobclickAgent.onEvent(c, id);
        } else {
            MobclickAgent.onEvent(c, id, map);
        }
    }

    public static void onEvent(Context context, String id, String key, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Sends the event with one attribute pair.
        map.put(key, value);
        onEvent(context, id, map);
    }

    public static void onEvent(Context context, String id) {
        onEvent(context, id, (Map) null);
    }

    public static void onEvent(String id, Map map) {
        onEvent(null, id, map);
    }

    public static void onEvent(String id, String key, String value) {
        onEvent(null, id, key, value);
    }

    public static void onEvent(String id) {
        // The cast picks onEvent(Context, String, Map). Without it, onEvent(null, id, null) would
        // also match onEvent(String, String, String), and the call would not compile.
        onEvent(null, id, (Map) null);
    }




































    /** Events of the main client only. */
    public static void addUmengEventForGanji(Context c, String id) {
        // Checked on every call, so nothing is sent from any other client build.
        if (GJApplication.isGanjiClient) {
            onEvent(c, id);
        }
    }

    public static void addUmengEventForGanji(Context c, String id, Map map) {
        if (GJApplication.isGanjiClient) {
            onEvent(c, id, map);
        }
    }

    public static void addUmengEventForGanji(Context c, String id, String key, String value) {
        if (GJApplication.isGanjiClient) {
            onEvent(c, id, key, value);
        }
    }

    /** Events of the jobs client only. */
    public static void addUmengEventForJobs(Context c, String id, Map map) {
        if (GJApplication.isJobsClient) {
            onEvent(c, id, map);
        }
    }

    /** Events of the house-finder client only. */
    public static void addUmengEventForLazyHouse(String id) {
        if (GJApplication.isLazyHouseClient) {
            onEvent(id);
        }
    }

    public static void addUmengEventForLazyHouse(String id, String key, String value) {
        if (GJApplication.isLazyHouseClient) {
            onEvent(id, key, value);
        }
    }

    /** Events of the house-broker client only. */
    public static void addUmengEventForHouseBroker(String id) {
        if (GJApplication.isHouseBrokerClient) {
            onEvent(id);
        }
    }

    public static void addUmengEventForHouseBroker(String id, String key, String value) {
        if (GJApplication.isHouseBrokerClient) {
            onEvent(id, key, value);
        }
    }

    public static void logWarning(String msg) {
        Logger.w("DensityUtil2", msg);
    }

    /** Logs the time since the previous mark of the same name. */
    public static void mark(String name) {
        long now = SystemClock.uptimeMillis();
        // put returns the previous mark. On the first call for a name it returns null and only the
        // name is logged.
        Long last = marks.put(name, now);
        // For example, marks at uptime 100 and 350 log "name: 250 ms". Logger.debug writes this
        // even when the Logger flags are false.
        Logger.debug("mark", name + (last == null ? "" : ": " + (now - last) + " ms"));
    }

    // ---- object files ----

    public static byte[] serialize(Object obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // ObjectOutputStream buffers its data, so it is closed before toByteArray. Otherwise
            // the returned bytes could be incomplete.
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(obj);
            out.close();
            return bos.toByteArray();
        } catch (Exception e) {
            // Covers NotSerializableException, for example, and the caller then receives null.
            Logger.e("DensityUtil2", e);
            return null;
        }
    }



    public static Object deserialize(byte[] data) {
        try {
            // A null array throws inside the ByteArrayInputStream constructor. The catch below
            // turns that into null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Corrupt data, an unknown class and null input all return null, with nothing logged.
            return null;
        }
    }



    public static Object deserializeObject(byte[] data) {
        return deserialize(data);
    }

    /** Writes the object to the file at path; false when that fails. */
    public static boolean saveObject(Object obj, String path) {
        byte[] data = serialize(obj);
        // serialize has already logged the failure.
        if (data == null) {
            return false;
        }
        return StreamUtils.writeToFile(data, path);
    }





    /** The object saved in the file at path; null when there is none. */
    public static Object readObject(String path) {
        File file = new File(path);
        // A missing file returns null without attempting to open it.
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                return deserialize(StreamUtils.readBytes(in));
            } finally {
                // The finally block closes the stream even when reading or deserializing fails.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }


    public static Object deserializeObject(String path) {
        return readObject(path);
    }

    // ---- post flags (name/values of a post) ----

    private static int flag(HashMap values, String key) {
        // Reads a null map, a missing key and a null value all as flag 0.
        Object v = values == null ? null : values.get(key);
        // The value is turned into text first, so Integer 1 and "1" both give 1. Parsing is left
        // to StringUtils.parseInt, with 0 as its second argument.
        return v == null ? 0 : StringUtils.parseInt(String.valueOf(v), 0);
    }

    public static int getYan(HashMap values) {
        return flag(values, "yan");
    }

    public static int getZhiJie(HashMap values) {
        return flag(values, "zhijie");
    }

    public static int getDing(HashMap values) {
        return flag(values, "ding");
    }

    public static int getMarkFlag(HashMap values) {
        return flag(values, "mark");
    }

    public static int getSecondMarkFlag(HashMap values) {
        return flag(values, "second_mark");
    }

    public static int getCompanyMarkFlag(HashMap values) {
        return flag(values, "company_mark");
    }



    public static int getFlagA(HashMap values) {
        return flag(values, "flag_a");
    }

    public static int getFlagB(HashMap values) {
        return flag(values, "flag_b");
    }



    /** The name/values are read as they stand; nothing to prepare. */
    public static void prepareNameValues(HashMap values) {
    }

    /** The value under key as a JSON object (a JSON text is parsed); null when there is none. */
    public static JSONObject getJsonObject(HashMap values, String key) {
        Object v = values == null ? null : values.get(key);
        // Returns a stored JSONObject as it stands, without copying it.
        if (v instanceof JSONObject) {
            return (JSONObject) v;
        }
        try {
            // Any other value is parsed from its text, so the String "{\"a\":1}" becomes an
            // object. Invalid text throws, and the catch returns null.
            return v == null ? null : new JSONObject(String.valueOf(v));
        } catch (Exception e) {
            return null;
        }
    }


    public static boolean containsSpace(String s) {
        // A null string counts as having no space. Only the plain space character is looked for,
        // not tabs.
        return s != null && s.indexOf(' ') >= 0;
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into false.
            return GJApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }


    // ---- notifications ----

    /**
     * Applies the user's settings to a notification of the given type (1 chat, 2 message, 3 post
     * news): null when that type is switched off; silent outside the hours set.
     */
    public static Notification applyNotificationSetting(int type, Notification n, GJNotificationSetting s) {
        if (s == null || n == null) {
            // With no settings or no notification, the notification is returned unchanged.
            return n;
        }
        // Any type other than 1 or 2 uses the post setting.
        int on = type == 1 ? s.receiveImState : type == 2 ? s.receiveMsgState : s.receivePostState;
        if (on != GJNotificationSetting.ON) {
            return null;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Cleared first, so outside the set hours the notification makes no sound or vibration
        // even if it had defaults before.
        n.defaults = 0;
        // The range covers hours from startTime up to, but not including, endTime. With startTime
        // 8 and endTime 22, 21:30 (hour 21) can sound, while 22:00 is silent.
        if (hour >= s.startTime && hour < s.endTime) {
            if (s.setSound == GJNotificationSetting.ON) {
                n.defaults |= Notification.DEFAULT_SOUND;
            }
            if (s.setShake == GJNotificationSetting.ON) {
                n.defaults |= Notification.DEFAULT_VIBRATE;
            }
        }
        return n;
    }


}
