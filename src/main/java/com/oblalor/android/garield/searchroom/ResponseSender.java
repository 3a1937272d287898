/*
 * Single shared sender that publishes a user's request: start stores the activity, record and
 * request, and submit shows an upload dialog and either uploads the record's district value as
 * audio/amr first or sends the request straight away. A successful upload writes the returned URL
 * into the request's voiceUrl and then sends it; a failed upload closes the dialog, offers a retry
 * dialog and notifies the DoneListener. Because the instance is static, its fields outlive any one
 * screen until reset clears them.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.garield.request.SendUserRequestRequest;
import com.oblalor.android.garield.response.PostRequestTask;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.im.activity.BaseActivity;
import com.oblalor.im.net.ImageUploader;
import com.oblalor.im.util.ToastUtil;

public final class ResponseSender {

    /**
     * Screen used for dialogs and, through the upload callback, for runOnUiThread; setActivity can
     * replace it.
     */
    BaseActivity activity;
    HistoryRequest voiceRecord;
    SendUserRequestRequest request;
    private static ResponseSender instance = new ResponseSender();
    DoneListener listener;

    /**
     * 打开应答页面
     */
    final void openResponse(String id, String extra) {
        ((RoomIntentBuilder) ((RoomIntentBuilder) new RoomIntentBuilder().setRequestCode(1)).setFromSource(1)).setAgentKey(extra).startResponse(activity, id);
    }

    /**
     * 发布失败时提示重新发布
     */
    final void showRetryDialog(boolean validate) {
        // The confirm listener receives the validate flag along with this sender.
        activity.showConfirmDialog("重新发布", "发布失败，请重新发布", new ConfirmClickListener(this, validate), new CancelClickListener(this));
    }

    public final void setListener(DoneListener listener) {
        this.listener = listener;
    }

    private ResponseSender() {
    }

    public static ResponseSender getInstance() {
        return instance;
    }

    final void start(BaseActivity activity, HistoryRequest voiceRecord, SendUserRequestRequest request) {
        this.activity = activity;
        this.voiceRecord = voiceRecord;
        this.request = request;
    }

    final void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    final void setValidateInfo(String validateCode, String phone) {
        // Ignored when no request has been stored yet.
        if (request != null) {
            request.params.validateCode = validateCode;
            request.params.phone = phone;
        }
    }

    /**
     * Requires start to have stored a record, since voiceRecord is read without a null check.
     */
    final void submit(boolean validate) {
        if (request != null) {
            request.withValidation = validate;
        }
        showUploadProgress();
        if (voiceRecord.district != null) {
            uploadAudio();
        } else {
            sendRequest();
        }
    }

    /**
     * 显示上传进度框
     */
    final void showUploadProgress() {
        if (activity != null) {
            activity.showProgressDialog("正在上传中", false, null);
        }
    }

    final void dismissProgress() {
        if (activity != null) {
            activity.dismissProgressDialog();
        }
    }

    /**
     * 上传音频
     */
    final void uploadAudio() {

        if (voiceRecord.district != null) {
            ImageUploader.upload(voiceRecord.district, new VoiceUploadCallback(this), "audio/amr");
        } else {
            dismissProgress();
            ToastUtil.showToast("请录制声音");
        }
    }

    /**
     * 发送求租请求
     */
    final void sendRequest() {
        // Each send attaches a fresh RoomSearchCallback bound to this sender.
        request.listener = new RoomSearchCallback(this, PostRequestTask.class);
        RequestQueue.getInstance().enqueue(request);
    }

    final void reset() {
        // Dismissed first, while activity still names the screen showing the dialog.
        dismissProgress();
        activity = null;
        voiceRecord = null;
        request = null;
    }

}
