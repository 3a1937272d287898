/*
 * Callback for a chosen job category, given its name and id plus two optional extra values.
 */
package com.oblalor.android.jobs.control;

public interface OnJobSelectedListener {
    void onSelected(String name, String id, String extraName, String extraId);
}
