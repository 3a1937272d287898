/*
 * Static clipboard helpers. They use `android.content.ClipboardManager` on Honeycomb and later and
 * the older `android.text` one below it. Copied text is trimmed only on the newer path, while
 * pasted text is trimmed on both.
 */
package com.oblalor.im.util;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class CopyPastContent {

    /**
     * 复制文本
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copy(String content, Context context) {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    		cmb.setText(content.trim());
    	} else {
    		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    		clipboard.setText(content);
    	}
    }

    /**
     * 粘贴文本
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static String paste(Context context) {
    	String temp = "";
    	CharSequence text;
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    		text = cmb.getText();
    	} else {
    		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    		text = clipboard.getText();
    	}
    	// A null clipboard text yields an empty string, so callers never receive null.
    	if (text != null) {
    		temp = text.toString().trim();
    	}
    	return temp;
    }

}
