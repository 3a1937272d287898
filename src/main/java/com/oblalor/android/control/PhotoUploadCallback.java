/*
 * Turns the result of a photo upload request into messages for the upload screen's handler. It
 * always asks to dismiss dialog 57 first. It then posts 65 for HTTP 200, or 51 with a failure text
 * for any other status or when there is no response.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class PhotoUploadCallback
  implements HttpCompleteListener
{
  final PhoneUploadPhotoActivity activity;

  PhotoUploadCallback(PhoneUploadPhotoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onHttpComplete(HttpTask task)
  {
    if ((task != null) && (task.response != null))
    {
      this.activity.preDismissDialog(57);
      // Any status other than exactly 200, such as 201 or 204, takes the failure message.
      if (task.response.getStatusLine().getStatusCode() == 200)
      {
        this.activity.handler.obtainMessage(65).sendToTarget();
        return;
      }
      this.activity.handler.obtainMessage(51, "提交失败").sendToTarget();
      return;
    }
    this.activity.preDismissDialog(57);
    this.activity.handler.obtainMessage(51, "网络错误").sendToTarget();
  }
}
