/*
 * Runs on the UI thread with the located and current cities, and when they differ shows a
 * non-cancelable confirmation dialog whose confirm action is CitySwitchConfirmListener.
 */
package com.oblalor.android.garield;

import android.app.Dialog;

import com.oblalor.android.data.city.City;

final class CitySwitchPromptTask implements Runnable {
    final City currentCity;
    final CityLocationCallback parentCallback;
    final City locatedCity;

    CitySwitchPromptTask(CityLocationCallback parentCallback, City locatedCity, City currentCity) {
        this.parentCallback = parentCallback;
        this.locatedCity = locatedCity;
        this.currentCity = currentCity;
    }

    @Override
    public final void run() {
        // Offer a switch only when the located city differs from the current one
        if (!(this.locatedCity == null || this.currentCity == null || this.locatedCity.cityCode == null || this.locatedCity.cityCode.equals(this.currentCity.cityCode))) {
            // Nothing is shown if either city is null, if the located code is null, or if both
            // codes are equal. A null current code with a non-null located code counts as
            // different.
            String promptMessage = "当前定位城市是" + this.locatedCity.cityName + ",是否切换城市?";
            Dialog prompt = this.parentCallback.parentTask.mainActivity.showConfirmDialog(promptMessage, new CitySwitchConfirmListener(this));
            // The right button is relabeled only if mRightBtn exists, and setCancelable applies
            // only when showConfirmDialog returned a dialog.
            if (this.parentCallback.parentTask.mainActivity.mRightBtn != null) {
                this.parentCallback.parentTask.mainActivity.mRightBtn.setText("切换");
            }
            if (prompt != null) {
                prompt.setCancelable(false);
            }
        }
    }
}
