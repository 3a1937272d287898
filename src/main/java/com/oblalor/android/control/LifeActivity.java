/*
 * Shows a single fixed layout, skipped when the base class reports an unexpected restart.
 */
package com.oblalor.android.control;

import android.os.Bundle;

import com.oblalor.android.LayoutIds;

public class LifeActivity extends GJLifeActivity {

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        if (!mApplicationStopedUnexpectedly) {
            setContentView(LayoutIds.em);
        }
    }
}
