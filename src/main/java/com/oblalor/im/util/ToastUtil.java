/*
 * Shows a long toast using the application context from `GJApplication`.
 */
package com.oblalor.im.util;

import android.content.Context;
import android.widget.Toast;

import com.oblalor.android.GJApplication;

public class ToastUtil {
    public static Context sContext;

    public static void showToast(String msg) {
        Toast.makeText(GJApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
