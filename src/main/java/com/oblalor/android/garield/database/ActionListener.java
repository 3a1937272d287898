/*
 * Hands each processed response to its own process() method after casting it to ContactResult.
 * ImDataHandler.sendAgentRequest attaches this listener to the agent contact request.
 */
package com.oblalor.android.garield.database;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.ContactResult;

final class ActionListener extends RequestHandler {

    ActionListener(Class controller) {
        super(controller);
    }

    @Override
    public final void onProcessed(ApiResponse response) {
        ContactResult result = (ContactResult) response;
        result.process();
    }
}
