/*
 * Fetches search suggestions for one keyword. onHttpComplete turns a successful JSON array reply
 * into a list of strings in task.body before passing the task to the base class. onTaskResult then
 * shows that list only while the activity is not finishing.
 */
package com.oblalor.android.control;

import android.os.Looper;

import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class PincheSuggestionHttpHandler extends RequestHandler
{
  PincheSuggestionHttpHandler(PincheSuggestionActivity activity, Looper looper, String keyword)
  {
    super(looper);
    this.activity = activity;
    this.keyword = keyword;
  }

  @Override
  public final void onHttpComplete(HttpTask task)
  {
    // Example: a body of [{"text":"a"},{"text":"b"}] becomes the list ["a","b"]; if parsing fails
    // the error is logged and body stays the stream, so onTaskResult shows nothing.
    if ((task.resultCode == 0) && ((task.body instanceof InputStream)))
    {
      ArrayList localArrayList = new ArrayList();
      String str = StreamUtils.readString((InputStream)task.body);
      try
      {
        JSONArray localJSONArray = new JSONArray(str);
        int i = localJSONArray.length();
        for (int j = 0; j < i; j++)
          localArrayList.add(localJSONArray.getJSONObject(j).getString("text"));
        task.body = localArrayList;
      } catch(Exception e) {
      	Logger.log("parse", e);
      }
    }
    super.onHttpComplete(task);
  }

  @Override
  public final void onTaskResult(HttpTask task)
  {
    if ((!this.activity.isFinishing()) && ((task.body instanceof List)))
      this.activity.showSuggestions(this.keyword, (List)task.body);
  }

  private final PincheSuggestionActivity activity;
  private final String keyword;
}
