package com.oblalor.android.control;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.R;

/** The look of the layout styles for screens built in code: title row, buttons, tabs and text. */
public final class BuiltLook {
    private BuiltLook() {
    }

    private static int dp(TextView view, int value) {
        return (int) (value * view.getResources().getDisplayMetrics().density);
    }

    /** Adds the blue 48dp title row showing text to the top of root. */
    public static TextView addTitle(LinearLayout root, CharSequence text) {
        TextView view = new TextView(root.getContext());
        root.addView(titleRow(view, text), 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(view, 48)));
        return view;
    }

    /** Puts the title row above the content view set last, which moves down below it. */
    public static TextView addTitle(Activity activity, String title) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        TextView view = new TextView(activity);
        int height = dp(view, 48);
        ((ViewGroup.MarginLayoutParams) content.getChildAt(0).getLayoutParams()).topMargin = height;
        content.addView(titleRow(view, title), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        return view;
    }

    /** The title text, centred, with the gone back_icon that GJLifeActivity shows and wires on resume. */
    private static FrameLayout titleRow(TextView view, CharSequence text) {
        FrameLayout row = new FrameLayout(view.getContext());
        row.setBackgroundColor(0xff3a7bd5);
        view.setText(text);
        view.setTextSize(18);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        row.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ImageView back = new ImageView(view.getContext());
        back.setId(R.id.back_icon);
        back.setContentDescription("返回");
        back.setVisibility(View.GONE);
        row.addView(back, new FrameLayout.LayoutParams(dp(view, 52), dp(view, 40), Gravity.CENTER_VERTICAL));
        return row;
    }

    /** A full-width green button. */
    public static <T extends TextView> T button(T view) {
        return look(view, R.drawable.sel_button, R.color.sel_button_text);
    }

    /** A clickable row with its label at the left. */
    public static <T extends TextView> T row(T view) {
        look(view, R.drawable.sel_row, R.color.sel_row_text);
        int pad = dp(view, 12);
        view.setPadding(pad, 0, pad, 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    /** A choice control that shows when it is selected. */
    public static <T extends TextView> T tab(T view) {
        return look(view, R.drawable.sel_tab, R.color.sel_tab_text);
    }

    /** Plain readable text (or input) with room around it. */
    public static <T extends TextView> T text(T view) {
        int pad = dp(view, 8);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(16);
        view.setTextColor(0xff333333);
        return view;
    }

    private static <T extends TextView> T look(T view, int background, int colors) {
        view.setBackgroundResource(background);
        view.setTextColor(view.getResources().getColorStateList(colors));
        view.setMinHeight(dp(view, 44));
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
