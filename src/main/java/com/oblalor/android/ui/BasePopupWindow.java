/*
 * A popup that fills its window with one inflated layout. The layout holds a status panel and a
 * content container, and the popup switches between three states: loading, error and content. The
 * constructor builds all views, so the show methods work any time after construction. Tapping the
 * root layout dismisses the popup. Because the popup registers itself as its own dismiss listener,
 * each dismissal goes through onDismiss, which records the time and forwards to an optional
 * callback.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;

public class BasePopupWindow extends PopupWindow
    implements android.widget.PopupWindow.OnDismissListener
{

    protected Context context;
    protected long dismissTime;
    private android.widget.PopupWindow.OnDismissListener dismissCallback;
    protected ViewGroup listContainer;
    protected ItemSelectListener listener;
    protected View panel;
    private View progressIcon;
    private TextView statusText;
    private View anchor;

    public BasePopupWindow(Context context1)
    {
        super(context1);
        context = context1;
        // initViews runs from the constructor, so a subclass override runs before that subclass's
        // own field initializers have run.
        initViews();
    }

    protected void initViews()
    {
        // Minus one is MATCH_PARENT, so the window matches its parent in both width and height.
        setWindowLayoutMode(-1, -1);
        setOutsideTouchable(true);
        // Transparent background, color 0; the full-size root layout below is what catches taps
        // and closes the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(StyleIds.popup_animation);
        LinearLayout linearlayout = (LinearLayout)LayoutInflater.from(context).inflate(LayoutIds.popup_list_window, null);
        // The root spans the whole window, so a click the root receives, rather than a clickable
        // child, dismisses the popup.
        linearlayout.setOnClickListener(new PopupDismissClickListener(this));
        panel = linearlayout.findViewById(IdRes.loading_panel);
        progressIcon = panel.findViewById(IdRes.loading_progress);
        statusText = (TextView)panel.findViewById(IdRes.loading_text);
        listContainer = (ViewGroup)linearlayout.findViewById(IdRes.content_container);
        setContentView(linearlayout);
        // Registering itself means dismissals from any source reach onDismiss below.
        setOnDismissListener(this);
    }

    public final void setDismissCallback(android.widget.PopupWindow.OnDismissListener ondismisslistener)
    {
        dismissCallback = ondismisslistener;
    }

    public final void setItemListener(ItemSelectListener itemselectlistener)
    {
        listener = itemselectlistener;
    }

    public void onDismiss()
    {
        // Milliseconds of elapsedRealtime; this stays 0 until the first dismissal, which lets
        // callers tell how recently the popup closed.
        dismissTime = SystemClock.elapsedRealtime();
        if(dismissCallback != null)
            dismissCallback.onDismiss();
    }

    public final void showLoading()
    {
        // Hides the list and shows the panel with its progress view and a fixed status string.
        panel.setVisibility(View.VISIBLE);
        progressIcon.setVisibility(View.VISIBLE);
        statusText.setText("\u6B63\u5728\u52A0\u8F7D...");
        listContainer.setVisibility(View.GONE);
    }

    public final void showError()
    {
        // Same panel as showLoading, but with the progress view gone and a different fixed string.
        panel.setVisibility(View.VISIBLE);
        progressIcon.setVisibility(View.GONE);
        statusText.setText("\u52A0\u8F7D\u5931\u8D25");
        listContainer.setVisibility(View.GONE);
    }

    public final void showContent()
    {
        panel.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
    }

    public void showAt(View view)
    {
        // Shows only when not already visible, so a second call does not move the popup; the
        // anchor is still recorded on every call.
        if(!isShowing())
            showAsDropDown(view);
        anchor = view;
    }

    public final View getAnchorView()
    {
        return anchor;
    }

    public final long getDismissTime()
    {
        return dismissTime;
    }
}
