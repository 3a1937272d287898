/*
 * Plain holder for one feedback category, with its display name, id and value plus the owning
 * activity.
 */
package com.oblalor.android.control;

public final class FeedbackType {

    public FeedbackType(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    public String typeName;
    public String typeId;
    public String typeValue;
    final FeedbackNewActivity activity;

}
