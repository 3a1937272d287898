/*
 * Handles the reply to the request that checks the upload code and decides whether photo picking
 * may start. A missing task, response or body, an unparsable reply or an empty reply goes to
 * message 66, or to message 68 when resultCode is 2, which PhoneUploadHandler shows as retry
 * dialogs. A rejected code goes to message 64 as an alert. On success the count from "remain_nums"
 * limits the adapter and is passed to CameraPicker, started with request code 1.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.camera.CameraPicker;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

import java.io.InputStream;
import java.util.HashMap;

final class PhoneUploadHttpListener implements HttpCompleteListener
{
    PhoneUploadHttpListener(PhoneUploadPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask httpTask) {
        if ((null == httpTask) || (null == httpTask.response)) {
            // The early returns dismiss dialog 57 themselves, because they skip the dismiss at the
            // end.
            this.activity.preDismissDialog(57);
            this.activity.handler.obtainMessage(66).sendToTarget();
            return;
        }
        if (null == httpTask.body) {
            this.activity.preDismissDialog(57);
        	if (httpTask.resultCode == 2) {
                this.activity.handler.obtainMessage(68).sendToTarget();
            }else{
            	this.activity.handler.obtainMessage(66).sendToTarget();
            }
            
            return;
        }
        String responseStr = StreamUtils.readString((InputStream)httpTask.body);
        if(!TextUtils.isEmpty(responseStr)){
        	HashMap map = this.activity.uploader.parseResponse(responseStr);
            if (map != null) {
                if (this.activity.parseIntSafe((String)map.get("status")) == 0){
                	// The photo list is emptied on any status 0 reply before remain_nums is
                	// checked, so a zero limit still leaves it empty.
                	if (this.activity.photos != null) {
                        this.activity.photos.clear();
                    }
                    this.activity.photoLimit = this.activity.parseIntSafe((String)map.get("remain_nums"));
                    // A limit of 0 is reported like a rejected code, through message 64, and the
                    // picker is not opened.
                    if (this.activity.photoLimit == 0) {
                        this.activity.handler.obtainMessage(64, "验证码错误或失效，请重新输入!").sendToTarget();
                    }else{
                    	this.activity.photoAdapter.setMaxCount(this.activity.photoLimit);
                        Intent localIntent = new Intent(this.activity, CameraPicker.class);
                        localIntent.putExtra("photoRemain", this.activity.photoLimit);
                        this.activity.startActivityForResult(localIntent, 1);
                    }
                }else{
                	this.activity.handler.obtainMessage(64, "验证码错误或失效，请重新输入！").sendToTarget();
                }
            }else{
            	this.activity.handler.obtainMessage(66).sendToTarget();
            }                
        }else{
        	if (httpTask.resultCode == 2) {
                this.activity.handler.obtainMessage(68).sendToTarget();
            }else{
            	this.activity.handler.obtainMessage(66).sendToTarget();
            }
        }
        
        this.activity.preDismissDialog(57);
        
    }

    final PhoneUploadPhotoActivity activity;
}
