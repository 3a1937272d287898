/*
 * Register button of the anonymous-post prompt: it opens GJLifeRegisterActivity, passing the
 * anonymous user id as the string extra "userid".
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;

final class RegisterPromptListener implements
        DialogInterface.OnClickListener {

    final AnonymousPostPrompt prompt;

    RegisterPromptListener(AnonymousPostPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(prompt.versionCheck.activity,
                GJLifeRegisterActivity.class);
        // Concatenation with an empty string turns the id into text, so id 42 is sent as "42".
        i.putExtra("userid", "" + prompt.info.getAnonymousUserId());
        prompt.versionCheck.activity.startActivity(i);
    }
}
