/*
 * Paging controller for FullImageActivity. Before each move, canSelect first syncs the panel with
 * the activity's panelVisible and panelPending flags. It then blocks -1 at index 0 and 1 at the
 * last index of imageList. onPositionSelected then calls setPanelVisible with false for -1 and
 * true for 1.
 */
package com.oblalor.android.publish.control;

import android.view.View;

import com.oblalor.android.lib.ui.PositionController;

final class PageChangeListener implements PositionController {

    final FullImageActivity activity;

    PageChangeListener(FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean canSelect(int position) {
        boolean result = true;
        if (activity.panelVisible) {
            activity.panel.setVisibility(View.VISIBLE);
            activity.updatePanelState(false);
        } else if (activity.panelPending) {
            activity.updatePendingState(false);
        } else {
            activity.panel.setVisibility(View.GONE);
        }
        // A null or empty list blocks every move, but only after the panel has been updated.
        if (activity.imageList == null || activity.imageList.isEmpty()) {
            return false;
        }

        // Any position other than -1 and 1 is allowed.
        if (position == -1) {
            if (activity.currentIndex == 0) {
                result = false;
            }
        } else if (position == 1) {
            if (activity.currentIndex == activity.imageList.size() - 1) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final void onPositionSelected(int position) {
        switch (position) {
            case -1:
                activity.setPanelVisible(false);
                break;
            case 1:
                activity.setPanelVisible(true);
                break;
        }
    }
}
