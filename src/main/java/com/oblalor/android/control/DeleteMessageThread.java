/*
 * Background thread that rewrites the stored message list without the deleted message. It loads
 * the JSON array, keeps every entry whose id differs, and saves the filtered array in place of the
 * old one.
 */
package com.oblalor.android.control;

import java.util.ArrayList;

import com.oblalor.android.data.datamode.SystemMessage;

import org.json.JSONArray;
import org.json.JSONObject;

final class DeleteMessageThread extends Thread
{
  final DeleteConfirmListener listener;
  final SystemMessage item;

  DeleteMessageThread(DeleteConfirmListener listener, SystemMessage item)
  {
    this.listener = listener;
    this.item = item;
  }

  @Override
  public final void run()
  {
    int i = this.item.id;
    // Any exception while loading, filtering or saving ends the thread silently, with nothing
    // reported.
    try
    {
      ArrayList localArrayList = new ArrayList();
      JSONArray localJSONArray = SystemMessage.loadMessages();
      // Every entry with a matching id is dropped, so duplicates are removed as well; for id 5 and
      // stored ids 3, 5, 5, only 3 stays.
      for (int j = 0; j < localJSONArray.length(); j++)
      {
        JSONObject localJSONObject = localJSONArray.optJSONObject(j);
        if (localJSONObject.optInt("id") != i)
          localArrayList.add(localJSONObject);
      }
      SystemMessage.saveMessages(new JSONArray(localArrayList));
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
