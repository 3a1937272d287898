/*
 * Click handler for one person row. It stops sound playback first. When the network is available
 * it opens MyinfoActivity with the person's user id, head image path and company, plus the current
 * request's id and key if a request exists. Offline it only shows the net_bad toast.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.R;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.im.data.PersonMessage;
import com.oblalor.im.util.ToastUtil;

final class PersonClickListener
  implements View.OnClickListener
{
  final PersonListRenderer renderer;
  final PersonMessage message;

  PersonClickListener(PersonListRenderer renderer, PersonMessage message)
  {
    this.renderer = renderer;
    this.message = message;
  }

  @Override
  public final void onClick(View view)
  {
    // Playback stops even when no screen is opened.
    this.renderer.activity.soundManager.stopPlayback();
    Intent intent = new Intent();
    if (this.renderer.activity.request != null)
    {
      // The request object goes into MsgUtils' temporary store under a millisecond-time key, and
      // only the key is put in the Intent. This happens before the network check, so the object is
      // stored even when offline.
      String key = System.currentTimeMillis() + "";
      MsgUtils.putTempObject(key, this.renderer.activity.request);
      intent.putExtra("recv_webim_result", key);
    }
    if (NetworkUtils.isNetworkAvailable(this.renderer.activity))
    {
      // The target activity is named by a string, so the compiler does not check that the class
      // exists.
      intent.setClassName(this.renderer.activity, "com.oblalor.android.garield.communicate.MyinfoActivity");
      intent.putExtra("userId", this.message.mUcUserid);
      if (this.renderer.activity.request != null)
        intent.putExtra("post_key", this.renderer.activity.request.requestId);
      intent.putExtra("image_key", this.message.mHeadFilePath);
      intent.putExtra("company_key", this.message.mCompanyName);
      this.renderer.activity.startActivity(intent);
      DensityUtil2.onEvent("bn_agent");
    }
    else
    {
      ToastUtil.showToast(this.renderer.activity.getResources().getString(R.string.net_bad));
    }
  }
}
