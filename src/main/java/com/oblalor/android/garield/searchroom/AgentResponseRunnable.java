/*
 * Reacts to an incoming IM message whose post id matches the current request, provided no response
 * has been handled yet. It marks the activity as responded, stores the request under a time-based
 * temporary key and opens the response detail screen with that key. It then finishes this screen;
 * the responded flag stops repeated messages from opening the detail screen twice.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;

import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;

final class AgentResponseRunnable
  implements Runnable
{
  final ResponseActivity activity;
  final IMData data;

  AgentResponseRunnable(ResponseActivity activity, IMData data)
  {
    this.activity = activity;
    this.data = data;
  }

  @Override
  public final void run()
  {
    if ((this.activity.request != null ? this.data.post.postId.equals(this.activity.request.requestId) : false) && (!this.activity.responded))
    {
      this.activity.responded = true;
      Intent intent = new Intent(this.activity, ResponseDetailActivity.class);
      String key = System.currentTimeMillis() + "b";
      MsgUtils.putTempObject(key, this.activity.request);
      intent.putExtra("request_key", key);
      this.activity.startActivity(intent);
      this.activity.finish();
    }
  }
}
