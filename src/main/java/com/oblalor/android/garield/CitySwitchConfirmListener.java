/*
 * Handles the confirm click of the city switch prompt by opening CityActivity from MainActivity,
 * which it reaches through the prompt task, its callback and the check task.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;
import android.content.Intent;

final class CitySwitchConfirmListener implements DialogInterface.OnClickListener {
    final CitySwitchPromptTask promptTask;

    CitySwitchConfirmListener(CitySwitchPromptTask promptTask) {
        this.promptTask = promptTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intentCityActivity = new Intent(this.promptTask.parentCallback.parentTask.mainActivity, CityActivity.class);
        // Passes from_where 1 and the push-up-in animation resource id as extras on the intent.
        intentCityActivity.putExtra("from_where", 1);
        intentCityActivity.putExtra("extra_open_anim_in", R.anim.activity_push_up_in);
        this.promptTask.parentCallback.parentTask.mainActivity.startActivity(intentCityActivity);
    }
}
