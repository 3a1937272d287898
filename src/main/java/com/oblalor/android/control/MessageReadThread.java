/*
 * Background thread that marks one stored message as read: it finds the first stored entry with
 * the same id, sets its unread flag to false and saves the whole array.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.datamode.SystemMessage;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageReadThread extends Thread
{
  final MessageActivity activity;
  final JSONObject message;

  MessageReadThread(MessageActivity activity, JSONObject message)
  {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public final void run()
  {
    int i = this.message.optInt("id");
    // Exceptions while loading or saving end the thread without notice.
    try
    {
      JSONArray localJSONArray = SystemMessage.loadMessages();
      for (int j = 0; j < localJSONArray.length(); j++)
      {
        JSONObject localJSONObject = localJSONArray.optJSONObject(j);
        // Only the first match is changed and saved; if no id matches, nothing is written.
        if (localJSONObject.optInt("id") == i)
        {
          localJSONObject.put("unread", false);
          SystemMessage.saveMessages(localJSONArray);
          return;
        }
      }
    }
    catch (Exception localException)
    {
    }
  }
}
