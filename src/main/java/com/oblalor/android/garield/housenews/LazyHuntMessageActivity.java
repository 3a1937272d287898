/*
 * Opens the screen a tapped push notification points to, then finishes without UI of its own. The
 * message type from the intent picks the target: 3 opens a web page from the url in the JSON data,
 * 8 the news list, 4 the main screen, and 12 the intent history marked as coming from push; any
 * other type opens nothing.
 */
package com.oblalor.android.garield.housenews;

import android.content.Intent;
import android.os.Bundle;

import com.oblalor.android.exwebim.ImConnection;
import com.oblalor.android.garield.MainActivity;
import com.oblalor.android.garield.searchroom.IntentHistoryActivity;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.activity.BaseActivity;
import com.oblalor.im.activity.CacheWebViewActivity;

import org.json.JSONObject;

public class LazyHuntMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil2.onEvent("pushmessage_notIM_click");
        Intent intent = getIntent();
        // After an unexpected app stop, keeps a copy of a view-message intent in
        // ImConnection.serviceIntent and returns before finish().
        if (mApplicationStopedUnexpectedly) {
            if (ImConnection.viewMessageAction.equals(intent.getAction())) {
                ImConnection.serviceIntent = (Intent) intent.clone();
            }
            return;
        }
        // -1 marks a missing type and matches no branch.
        int type = intent.getIntExtra("extra_msg_type", -1);
        String data = intent.getStringExtra("extra_data");
        // A malformed JSON payload for type 3 throws; the empty catch swallows it so the activity
        // still finishes.
        try {
            Intent viewInentent = new Intent();
            viewInentent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (type == 3) {
                viewInentent.setClass(this, CacheWebViewActivity.class);
                JSONObject object = new JSONObject(data);
                viewInentent.putExtra("URL", object.optString("url"));
                startActivity(viewInentent);
            } else if (type == 8) {
                viewInentent.setClass(this, HouseNewsActivity.class);
                startActivity(viewInentent);
            } else if (type == 4) {
                viewInentent.setClass(this, MainActivity.class);
                startActivity(viewInentent);
            } else if (type == 12) {
                viewInentent.setClass(this, IntentHistoryActivity.class);
                viewInentent.putExtra("extra_from", "extra_from_push");
                startActivity(viewInentent);
            }
        } catch (Exception e) {
        }
        finish();
    }
}
