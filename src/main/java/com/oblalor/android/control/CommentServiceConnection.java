/*
 * Binds the activity to a service whose binder is cast to PhoneStateBinder. On connection that
 * binder becomes the activity's callTracker, receives the activity's handler and is registered.
 * Disconnection does nothing, so callTracker keeps its last binder.
 */
package com.oblalor.android.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.comment.PhoneStateBinder;

final class CommentServiceConnection
  implements ServiceConnection
{
  final BaseDetailActivity activity;

  CommentServiceConnection(BaseDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service)
  {
    this.activity.callTracker = ((PhoneStateBinder)service);
    this.activity.callTracker.setHandler(this.activity.handler);
    this.activity.callTracker.register();
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
  }
}
