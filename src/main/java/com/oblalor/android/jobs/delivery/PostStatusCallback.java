/*
 * Reports the result of a post status request to the owner's publishHandler as message 51 carrying
 * the post. arg1 is 0 when the reply's JSON Code is 0. It is 1 when the HTTP result code or Code
 * is nonzero. A body that is missing, not an InputStream, or fails to read or parse sends no
 * message.
 */
package com.oblalor.android.jobs.delivery;

import com.oblalor.android.data.post.GJMessagePost;

final class PostStatusCallback implements com.oblalor.android.lib.http.HttpCompleteListener {

    final DeliveredResumeFragment owner;

    final GJMessagePost post;

    PostStatusCallback(DeliveredResumeFragment owner, GJMessagePost post) {
        this.owner = owner;
        this.post = post;
    }

    @Override
    public final void onHttpComplete(com.oblalor.android.lib.http.HttpTask task) {
        if (task.resultCode != 0) {
            owner.publishHandler.obtainMessage(51, 1, 0, post).sendToTarget();
            return;
        }
        if (task.body != null && task.body instanceof java.io.InputStream) {
            java.io.InputStream input = (java.io.InputStream) task.body;
            try {
                String resultStr = com.oblalor.android.lib.util.StreamUtils.readString(input);
                org.json.JSONObject jObject = new org.json.JSONObject(resultStr);
                // getInt throws when Code is missing or not numeric. That lands in the catch, and
                // no message is sent.
                Integer Code = Integer.valueOf(jObject.getInt("Code"));
                if (Code.intValue() == 0) {
                    owner.publishHandler.obtainMessage(51, 0, 0, post).sendToTarget();
                } else {
                    owner.publishHandler.obtainMessage(51, 1, 0, post).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
