/*
 * Delivers a car catalog load result to the owning screen. A CarCatalog becomes the new root and
 * the catalog is loaded, while any other result sets view state 3.
 */
package com.oblalor.android.ui;

import com.oblalor.android.data.datamodel.CarCatalog;

/**
 * Applies a car catalog result on the thread that runs it.
 */
final class ResultHandlerRunnable implements Runnable {
    final CarCatalogCallback target;
    final Object result;

    ResultHandlerRunnable(final CarCatalogCallback target, final Object result) {
        this.target = target;
        this.result = result;
    }

    @Override
    public final void run() {
        if (this.result instanceof CarCatalog) {
            final CarCatalog carCatalog = (CarCatalog)this.result;
            // The root is assigned before the view state changes and before loadCatalog runs.
            this.target.owner.root = carCatalog.root;
            this.target.owner.setViewState(2);
            this.target.owner.loadCatalog();
            return;
        }
        // Reached for every result that is not a CarCatalog, including null, since instanceof is
        // false for null.
        this.target.owner.setViewState(3);
    }
}
