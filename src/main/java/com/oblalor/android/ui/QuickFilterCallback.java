/*
 * Result callback that moves any result onto the main thread by posting a QuickFilterUpdate, which
 * then updates the quick filter view's popup.
 */
package com.oblalor.android.ui;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.ResultCallback;

final class QuickFilterCallback
    implements ResultCallback
{
    final CarBrandQuickFilterView filterView;

    QuickFilterCallback(CarBrandQuickFilterView carbrandquickfilterview)
    {
        filterView = carbrandquickfilterview;
    }

    @Override
    public final void onResult(Object obj)
    {
        GJApplication.getInstance().postToMainThread(new QuickFilterUpdate(this, obj));
    }
}
