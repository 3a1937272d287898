/*
 * Keeps the list display mode in shared preferences and combines it with the requested style and
 * connection speed to decide whether list items show images and which list style to use.
 */
package com.oblalor.android.data;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.NetworkUtils;

public class PostDisplaySettings {

    // 三种显示模式
    public static final int MODE_SMART = 0;
    public static final int MODE_TEXT_ONLY = 1;
    public static final int MODE_IMAGE_ENABLED = 2;

    // 三种列表风格
    public static final int STYLE_LISTVIEW = 0;
    public static final int STYLE_WATERFALL = 1;
    public static final int STYLE_GRIDVIEW = 2;

    private static final String PREF_FILENAME = "GJSetInfoList";
    private static final String PREF_KEY_MODE = "infoListDisplayModel";

    public static int getDisplayMode() {
        Context context = GJApplication.getContext();
        // Defaults to MODE_IMAGE_ENABLED when nothing is stored; a stored 0 (MODE_SMART) is
        // rewritten to MODE_IMAGE_ENABLED and saved, so this method never returns MODE_SMART.
        int mode = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE)
                .getInt(PREF_KEY_MODE, MODE_IMAGE_ENABLED);
        if (mode == 0) {
            mode = MODE_IMAGE_ENABLED;
            saveDisplayMode(mode);
        }
        return mode;
    }

    public static void saveDisplayMode(int mode) {
        Context context = GJApplication.getContext();
        // commit writes synchronously, blocking the calling thread until the preference file is
        // written.
        context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE)
                .edit().putInt(PREF_KEY_MODE, mode).commit();
    }

    public static boolean canDisplayImage(int style) {
        // 瀑布流和格子布局默认情况下显示图片
        if (style != STYLE_LISTVIEW) {
            return true;
        }
        // Only the list style depends on the mode; an unknown stored value is treated like
        // MODE_IMAGE_ENABLED.
        switch (getDisplayMode()) {
            case MODE_SMART:
                return NetworkUtils.isConnectionFast();
            case MODE_TEXT_ONLY:
                return false;
            case MODE_IMAGE_ENABLED:
                return true;
            default:
                return true;
        }
    }

    public static int getDefaultDisplayStyle(int preferStyle) {
        int style = STYLE_LISTVIEW;
        int displayMode = getDisplayMode();
        // In smart mode a slow connection turns waterfall or grid into a plain list. Text-only
        // always gives a list, and image-enabled or any other mode keeps the preferred style.
        if (displayMode == MODE_SMART) {
            boolean isConnionFast = NetworkUtils.isConnectionFast();
            switch (preferStyle) {
                case STYLE_WATERFALL:
                    style = isConnionFast ? STYLE_WATERFALL : STYLE_LISTVIEW;
                    break;
                case STYLE_GRIDVIEW:
                    style = isConnionFast ? STYLE_GRIDVIEW : STYLE_LISTVIEW;
                    break;
                case STYLE_LISTVIEW:
                    style = preferStyle;
                    break;
                default:
                    style = preferStyle;
                    break;
            }
        } else if (displayMode == MODE_TEXT_ONLY) {
            style = STYLE_LISTVIEW;
        } else {
            style = preferStyle;
        }
        return style;
    }

}
