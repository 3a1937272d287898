/*
 * Runs on the main thread to show either a loaded catalog or the error state in the quick filter
 * popup.
 */
package com.oblalor.android.ui;

import com.oblalor.android.data.datamodel.CarCatalog;

final class QuickFilterUpdate
    implements Runnable
{
    final QuickFilterCallback callback;
    final Object data;

    QuickFilterUpdate(QuickFilterCallback quickfiltercallback, Object obj)
    {
        callback = quickfiltercallback;
        data = obj;
    }

    public final void run()
    {
        // Only a CarCatalog counts as success; null or any other object shows the error state. The
        // content is made visible before the catalog is applied to the view.
        if(data instanceof CarCatalog)
        {
            CarCatalog carcatalog = (CarCatalog)data;
            callback.filterView.popup.showContent();
            callback.filterView.applyCatalog(carcatalog);
            return;
        } else
        {
            callback.filterView.popup.showError();
            return;
        }
    }
}
