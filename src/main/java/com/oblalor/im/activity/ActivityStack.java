/*
 * Keeps one shared list of live activities, most recently shown first, so that every open screen
 * can be finished together. BaseActivity pushes itself in onCreate and onNewIntent and removes
 * itself in onDestroy.
 */
package com.oblalor.im.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理类
 * 
 */
public final class ActivityStack {

    public static ActivityStack INSTANCE = new ActivityStack();

    private List activities = new ArrayList();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * Removing an existing entry first keeps each activity listed once, so pushing it again moves
     * it to index 0.
     */
    public final void push(BaseActivity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }

        activities.add(0, activity);
    }

    public final void remove(BaseActivity activity) {
        activities.remove(activity);
    }

    public final void finishAll() {
        for (int i = 0; i < activities.size(); i++) {
            BaseActivity activity = (BaseActivity) activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
