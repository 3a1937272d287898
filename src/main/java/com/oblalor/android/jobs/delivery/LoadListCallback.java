/*
 * Handles the reply to the job list request sent by MyWantedJobFragment.loadData. A successful
 * body with no Code field is parsed into a ResumeQuota and posted as message 19. Every other
 * outcome posts message 16 directly, which redraws the list and hides the spinner. A server error
 * is toasted, a network or server failure raises an alert, and a parse exception gets no message.
 */
package com.oblalor.android.jobs.delivery;

final class LoadListCallback extends com.oblalor.android.lib.http.RequestHandler {

    final MyWantedJobFragment fragment;

    LoadListCallback(MyWantedJobFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onTaskResult(com.oblalor.android.lib.http.HttpTask task) {
        if (fragment.activity.isFinishing()) {
            return;
        }
        fragment.activity.dismissProgressDialog();
        if ((task != null) && (task.resultCode == 0)) {
            java.io.InputStream isResult = (java.io.InputStream) task.body;
            String jsonData = com.oblalor.android.lib.util.StreamUtils.readString(isResult);
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonData);
                // A missing or null Code marks a normal payload. A present Code means the server
                // reported an error, and its Message text is toasted.
                if (jsonObject.isNull("Code")) {
                    // readString has already consumed the stream, so it is rewound for the parser
                    // to read the same bytes. If the reset throws, the catch below still posts
                    // message 16.
                    isResult.reset();
                    com.oblalor.android.jobs.data.ResumeQuota user = com.oblalor.android.api.ApiResponseParser.parseUserFromStream(isResult);
                    // resultCode is always 0 at this point and rides along in arg1. The handler's
                    // case 19 reads only obj.
                    android.os.Message msg = fragment.handler.obtainMessage(19, task.resultCode, 0, user);
                    fragment.handler.sendMessage(msg);
                } else {
                    String message = jsonObject.getString("Message");
                    fragment.activity.toast(message);
                    android.os.Message msg = fragment.handler.obtainMessage(16, 0, 0, null);
                    fragment.handler.sendMessage(msg);
                }
            } catch (Exception e) {
                android.os.Message msg = fragment.handler.obtainMessage(16, 0, 0, null);
                fragment.handler.sendMessage(msg);
            }
        } else if ((task != null) && (task.resultCode == -2 || task.resultCode == -3)) {
            if (!fragment.activity.isFinishing()) {
                android.os.Message msg = fragment.handler.obtainMessage(16, 0, 0, null);
                fragment.handler.sendMessage(msg);
                fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
            }
        } else if (!fragment.activity.isFinishing()) {
            android.os.Message msg = fragment.handler.obtainMessage(16, 0, 0, null);
            fragment.handler.sendMessage(msg);
            fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
        }
    }

}
