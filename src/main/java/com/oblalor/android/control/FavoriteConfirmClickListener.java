/*
 * Confirm-button handler for a dialog: any click, whatever the button index, asks the favorites
 * activity to delete its selected favorites.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FavoriteConfirmClickListener implements DialogInterface.OnClickListener {

    FavoriteConfirmClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.deleteSelectedFavorites();
    }

    final FavoriteActivity activity;

}
