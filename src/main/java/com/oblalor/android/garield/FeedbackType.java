/*
 * One feedback category: a code plus the label that FeedbackTypeAdapter shows and returns from
 * getItem.
 */
package com.oblalor.android.garield;

public final class FeedbackType {
    public String code;
    public String label;

    final FeedbackActivity activity;
    public FeedbackType(FeedbackActivity activity)  {
        this.activity = activity;
    }
}
