/*
 * Turns the delivered-list response into a handler message for the owning fragment, and drops it
 * if the fragment is already destroyed. A non-zero result also raises an alert on the activity,
 * unless the activity is finishing. A JSON body with a non-null Code is a refusal, and its Message
 * is toasted.
 */
package com.oblalor.android.jobs.delivery;

/**
 * Handles the delivered-list response for page index. It reports to the owner's handler as
 * message 32 (failure) or 33 (success, stream in obj).
 */
final class FindJobListCallback extends com.oblalor.android.lib.http.RequestHandler {

    final DeliveredResumeFragment owner;

    final int index;

    FindJobListCallback(DeliveredResumeFragment owner, int index) {
        super();
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onTaskResult(com.oblalor.android.lib.http.HttpTask task) {
        if (owner.destroyed) {
            return;
        }
        if ((task == null) || (task.resultCode != 0)) {
            // Codes -2 and -3 get one alert. A null task or any other non-zero code falls to the
            // other alert.
            if ((task != null) && (task.resultCode == -2 || task.resultCode == -3)) {
                if (!owner.wantedJobActivity.isFinishing()) {
                    android.os.Message msg = owner.publishHandler.obtainMessage(32, 0, 0, null);
                    owner.publishHandler.sendMessage(msg);
                    owner.wantedJobActivity.showAlertDialog("\u62b1\u6b49\uff0c\u60a8\u7684\u7f51\u7edc\u65e0\u6cd5\u8fde\u901a\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u540e\u91cd\u8bd5\uff01");
                }
            } else if (!owner.wantedJobActivity.isFinishing()) {
                android.os.Message msg = owner.publishHandler.obtainMessage(32, 0, 0, null);
                owner.publishHandler.sendMessage(msg);
                owner.wantedJobActivity.showAlertDialog("\u62b1\u6b49\uff0c\u670d\u52a1\u5668\u6b63\u5728\u7ef4\u62a4\uff0c\u8bf7\u60a8\u7a0d\u540e\u91cd\u8bd5\u3002");
            }
            return;
        }
        java.io.InputStream isResult = (java.io.InputStream) task.body;
        // Reading the string consumes the stream, which is why it is rewound before being handed
        // on.
        String jsonData = com.oblalor.android.lib.util.StreamUtils.readString(isResult);
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(jsonData);
            if (jsonObject.isNull("Code")) {
                // This rewinds the stream so the handler reads the body from the start. If the
                // stream cannot be reset, the IOException goes to the catch and message 32 is
                // sent.
                isResult.reset();
                // Here arg1 is always 0, since non-zero results returned earlier, and arg2 carries
                // the page index.
                owner.publishHandler.obtainMessage(33, task.resultCode, index, isResult).sendToTarget();
            } else {
                String message = jsonObject.getString("Message");
                owner.wantedJobActivity.toast(message);
                android.os.Message msg = owner.publishHandler.obtainMessage(32, 0, 0, null);
                owner.publishHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A body that is not JSON also lands here, so every path past the early return still
            // sends exactly one message.
            owner.publishHandler.obtainMessage(32, 0, 0, null).sendToTarget();
        }
    }

}
