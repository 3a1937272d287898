/*
 * Two parallel lists are kept: actions holds ActionEntity or ActionItem objects, and images holds
 * each one's image URL at the same index. setContent and showActions refill both and call show.
 * show hides the view and its container when nothing is left; otherwise it resets the position and
 * calls run. run advances current modulo the list size and loads that image, and with more than
 * one action it reposts itself on the view's handler every LOOP_TIME ms until removeCallbacks in
 * show or release stops the loop. onClick hands the action at current to the listener matching its
 * type.
 */
package com.oblalor.android.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Banner of operation actions: shows the image of one action at a time, turning to the next every
 * 3 s, and hands a click to its listener. Clicks, and shown banners while logging is on, are logged
 * under the given codes.
 */
public class ActionView extends FrameLayout implements View.OnClickListener, Runnable {
    private static final long LOOP_TIME = 3000;

    private final ImageView imageView;
    /**
     * Holds ActionEntity or ActionItem objects, with no type check. images holds the URL at the
     * same index, so the two lists are always cleared and filled together.
     */
    private final List<Object> actions = new ArrayList<Object>();
    private final List<String> images = new ArrayList<String>();
    /**
     * Index of the action on screen. It is -1 before the first run, so that run shows index 0.
     */
    private int current;
    private OnActionClickListener entityListener;
    private FilterSelectListener itemListener;
    private String showLog;
    private String clickLog;
    private View defaultView;
    private View loadFailView;
    /**
     * Whether run logs showLog for each image shown. show sets it from its argument, and
     * startAddLog and cancelAddLog change it later.
     */
    private boolean logging;

    public ActionView(Context context) {
        this(context, null);
    }

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(this);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** For the banners of the old action reply (ActionEntity). */
    public void setOnActionClickListener(OnActionClickListener listener, String showLog, String clickLog,
                                         int pageSite, int categoryId, int majorCategoryId, String position) {
        this.entityListener = listener;
        this.showLog = showLog;
        this.clickLog = clickLog;
    }

    /** For the operation items (ActionItem). */
    public void setup(FilterSelectListener listener, String showLog, String clickLog,
                      int pageSite, int categoryId, int majorCategoryId, String position) {
        this.itemListener = listener;
        this.showLog = showLog;
        this.clickLog = clickLog;
    }

    public void setDefaultView(View view) {
        defaultView = view;
    }

    public void setLoadFailView(View view) {
        loadFailView = view;
    }

    public void setContent(ViewGroup container, Vector<ActionEntity> entities, boolean log) {
        actions.clear();
        images.clear();
        if (entities != null) {
            for (ActionEntity entity : entities) {
                if (entity != null) {
                    actions.add(entity);
                    images.add(entity.imgUrl);
                }
            }
        }
        show(container, log);
    }

    public void showActions(ViewGroup container, List<ActionItem> items, boolean log) {
        actions.clear();
        images.clear();
        if (items != null) {
            for (ActionItem item : items) {
                if (item != null) {
                    actions.add(item);
                    images.add(item.imageUrl);
                }
            }
        }
        show(container, log);
    }

    private void show(ViewGroup container, boolean log) {
        // Drops a pending turn from an earlier list first, so two loops never run at once and the
        // index is never advanced twice per period.
        removeCallbacks(this);
        boolean empty = actions.isEmpty();
        if (container != null) {
            container.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            return;
        }
        if (defaultView != null) {
            defaultView.setVisibility(View.GONE);
        }
        if (loadFailView != null) {
            loadFailView.setVisibility(View.GONE);
        }
        logging = log;
        // Starting at -1 makes this run show index 0. With 3 actions, successive runs show 0, 1,
        // 2, 0 and so on.
        current = -1;
        run();
    }

    /** Shows the next action's image. */
    @Override
    public void run() {
        if (actions.isEmpty()) {
            return;
        }
        current = (current + 1) % actions.size();
        String url = images.get(current);
        // An empty URL loads nothing, so the previous image stays visible for this action.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(url, imageView, 0, 0, 1, false, null);
        }
        if (logging && showLog != null) {
            DensityUtil2.onEvent(showLog);
        }
        // With exactly one action, its image is shown once and run is not reposted.
        if (actions.size() > 1) {
            postDelayed(this, LOOP_TIME);
        }
    }

    /** Logs each banner shown from now on. */
    public void startAddLog() {
        logging = true;
    }

    public void cancelAddLog() {
        logging = false;
    }

    /** Stops turning the images. */
    public void release() {
        removeCallbacks(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks before the first run (current is -1), or after an emptied list left
        // current past the end.
        if (current < 0 || current >= actions.size()) {
            return;
        }
        if (clickLog != null) {
            DensityUtil2.onEvent(clickLog);
        }
        Object action = actions.get(current);
        // An action whose matching listener was never set has its click logged but not handled.
        if (action instanceof ActionEntity && entityListener != null) {
            entityListener.onClick((ActionEntity) action);
        } else if (action instanceof ActionItem && itemListener != null) {
            itemListener.onActionClick((ActionItem) action);
        }
    }
}
