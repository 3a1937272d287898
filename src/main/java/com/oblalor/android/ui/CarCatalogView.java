/*
 * List view for a car catalog, taken from the app-wide cache when present or else requested from a
 * shared loader whose result arrives through CarCatalogCallback.
 */
package com.oblalor.android.ui;

import android.content.Context;

import com.oblalor.android.data.SingletonWorker;
import com.oblalor.android.data.datamodel.CarCatalog;
import com.oblalor.android.data.datamodel.CarCatalogLoader;
import com.oblalor.android.lib.util.AppCache;

public final class CarCatalogView extends BaseListView {

    public CarCatalogView(Context context) {
        super(context);
    }

    @Override
    protected final void configureList() {
        super.configureList();
        this.listView.setDividerHeight(0);
    }

    @Override
    protected final void loadCatalog() {
        CarCatalog catalog = (CarCatalog) AppCache.getInstance()
                .get("KEY_CAR_CATALOG");
        // On a cache miss the view goes to state 1 and waits for the loader; on a hit it goes to
        // state 2 and fills the list at once.
        if (catalog == null) {
            setViewState(1);
            SingletonWorker.getInstance(CarCatalogLoader.class)
                    .addCallback(new CarCatalogCallback(this));
        } else {
            setViewState(2);
            // root is assigned before the base load runs, and createAdapter hands this same root
            // to ItemListAdapter.
            this.root = catalog.root;
            super.loadCatalog();
        }
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new ItemListAdapter(this, this.context, this.root);
    }
}
