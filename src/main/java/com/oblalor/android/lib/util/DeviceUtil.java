/*
 * Reads device and request identifiers and build facts for the rest of the app. The values come
 * from Settings.Secure, GJApplication's stored deviceId, GJDataHelper's UUID, java.util.UUID and
 * android.os.Build. Each method is independent, and none keeps state of its own.
 */
package com.oblalor.android.lib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.GJDataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/** Device values: its id, the app's uuid, request sequence ids, make, model and OS version. */
public class DeviceUtil {

    public static String getDeviceId(Context context) {
        // ANDROID_ID can be null, and "" is returned in that case.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        // Returns whatever GJApplication.deviceId holds, without reading Settings.
        return GJApplication.deviceId;
    }

    public static String getUUID() {
        return GJDataHelper.getUUID(GJApplication.getInstance());
    }

    /** A new id for one request. */
    public static String getSeqId() {
        // A random UUID without its dashes is 32 hex characters, and each call gives a new value.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getCurrentTime() {
        // A new SimpleDateFormat is made on each call, in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String getManufacturerInfo() {
        return Build.MANUFACTURER;
    }

    public static String getUA(Context context) {
        // Returns the device model, and the context is not used.
        return Build.MODEL;
    }

    public static String getOSVersion(Context context) {
        return Build.VERSION.RELEASE;
    }
}
