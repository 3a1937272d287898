package com.oblalor.android.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblalor.android.R;

/** Gives the screens built in code the look of the layout screens. */
public final class ScreenStyle {

    private ScreenStyle() {
    }

    static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /** Puts a blue title row above the content view set last, which moves down below it. */
    public static TextView addTitle(Activity activity, String title) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int height = dp(activity, 48);
        ((ViewGroup.MarginLayoutParams) content.getChildAt(0).getLayoutParams()).topMargin = height;
        TextView view = new TextView(activity);
        view.setText(title);
        view.setTextSize(18);
        view.setTextColor(0xffffffff);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xff3a7bd5);
        content.addView(view, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
        return view;
    }

    /** A green button, at least 44dp high. */
    public static <T extends TextView> T button(T view) {
        view.setBackgroundResource(R.drawable.sel_button);
        view.setTextColor(view.getResources().getColorStateList(R.color.sel_button_text));
        view.setMinHeight(dp(view.getContext(), 44));
        return view;
    }

    /** Plain readable text. */
    public static <T extends TextView> T text(T view) {
        int pad = dp(view.getContext(), 8);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(16);
        view.setTextColor(0xff333333);
        return view;
    }
}
