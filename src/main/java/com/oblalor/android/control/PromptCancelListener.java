/*
 * Cancel button of the anonymous-post registration prompt: it cancels the dialog, then sends event
 * 577. No registration screen is opened on this path.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class PromptCancelListener implements DialogInterface.OnClickListener {
    final AnonymousPostPrompt prompt;

    PromptCancelListener(AnonymousPostPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        ClientApplication.getEventManager().sendEvent(577);
    }
}
