/*
 * Takes a data-layer result for a CarCatalogView and posts it to the main thread, wrapped in a
 * ResultHandlerRunnable together with this callback.
 */
package com.oblalor.android.ui;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.ResultCallback;

final class CarCatalogCallback implements ResultCallback {
    final CarCatalogView owner;

    CarCatalogCallback(CarCatalogView owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object result) {
        GJApplication.getInstance().postToMainThread(new ResultHandlerRunnable(this, result));
    }
}
