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

  PersonClickListener(PersonListRenderer paramPersonListRenderer, PersonMessage paramPersonMessage)
  {
    this.renderer = paramPersonListRenderer;
    this.message = paramPersonMessage;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Any playing audio stops before leaving the screen.
    this.renderer.activity.soundManager.stopPlayback();
    Intent localIntent = new Intent();
    // The request is handed over through a temp object keyed by the current time in milliseconds.
    if (this.renderer.activity.request != null)
    {
      String str = System.currentTimeMillis() + "";
      MsgUtils.putTempObject(str, this.renderer.activity.request);
      localIntent.putExtra("recv_webim_result", str);
    }
    // Without a network nothing is launched and only a toast is shown.
    if (NetworkUtils.isNetworkAvailable(this.renderer.activity))
    {
      localIntent.setClassName(this.renderer.activity, "com.oblalor.android.garield.communicate.MyinfoActivity");
      localIntent.putExtra("userId", this.message.mUcUserid);
      if (this.renderer.activity.request != null)
        localIntent.putExtra("post_key", this.renderer.activity.request.requestId);
      localIntent.putExtra("image_key", this.message.mHeadFilePath);
      localIntent.putExtra("company_key", this.message.mCompanyName);
      this.renderer.activity.startActivity(localIntent);
      // The event is tracked only when the profile screen actually starts.
      DensityUtil2.onEvent("bn_agent");
    }
    else
    {
      ToastUtil.showToast(this.renderer.activity.getResources().getString(R.string.net_bad));
    }
  }
}
