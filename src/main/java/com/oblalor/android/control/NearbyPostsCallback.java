/*
 * Turns the nearby-posts response into location entries for the map fragment. onHttpComplete runs
 * first: it parses the body stream into a Vector of LocationInfo, puts it back in task.body and
 * passes the task to the base handler. onTaskResult then reads that Vector, hides the loading view
 * and hands the markers to the fragment.
 */
package com.oblalor.android.control;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.data.datamodel.LocationInfo;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

final class NearbyPostsCallback extends RequestHandler
{
  final XiaoquMapFragment owner;

  NearbyPostsCallback(XiaoquMapFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onHttpComplete(HttpTask task)
  {
    // task.body must be an InputStream on entry; when this method ends it holds the parsed Vector
    // or null.
    String str = StreamUtils.readString((InputStream)task.body);
    Vector localVector;
    try
    {
      JSONArray localJSONArray = new JSONObject(str).getJSONArray("posts");
      localVector = new Vector();
      for (int i = 0; i < localJSONArray.length(); i++)
      {
        JSONObject localJSONObject = localJSONArray.getJSONObject(i);
        String latlng = localJSONObject.optString("latlng");
        // Entries without a latlng string are skipped entirely rather than added with default
        // coordinates.
        if (TextUtils.isEmpty(latlng))
          continue;
        LocationInfo localLocationInfo = new LocationInfo();
        // drop the leading "b" marker before splitting "lat,lng"
        if (latlng.startsWith("b"))
          latlng = latlng.substring(1);
        String[] parts = latlng.split(",");
        // A value that does not split into exactly two parts keeps the default coordinates but is
        // still added. For example, "b39.9,116.4" gives latitude 39.9 and longitude 116.4.
        if (parts.length == 2)
        {
          // A non-numeric part throws, which throws away the whole list, not just this entry.
          double lat = Double.parseDouble(parts[0]);
          double lng = Double.parseDouble(parts[1]);
          localLocationInfo.longitude = lng;
          localLocationInfo.latitude = lat;
        }
        // house_count becomes sortOrder, which MarkerOverlay uses as the marker label.
        localLocationInfo.sortOrder = localJSONObject.optInt("house_count");
        localLocationInfo.id = localJSONObject.optInt("xiaoqu_id");
        localLocationInfo.name = localJSONObject.optString("title");
        localVector.add(localLocationInfo);
      }
    }
    catch (Exception localException)
    {
      // Any parse failure gives null, which onTaskResult treats the same as an empty result.
      localVector = null;
    }
    task.body = localVector;
    // The base handler gets the rewritten body, and onTaskResult below reads it as a Vector.
    super.onHttpComplete(task);
  }

  @Override
  public final void onTaskResult(HttpTask task)
  {
    // Skips all view work once the fragment is detached or its activity is closing.
    if ((this.owner.getActivity() == null) || (this.owner.getActivity().isFinishing()))
      return;
    this.owner.loadingView.setVisibility(View.GONE);
    Vector localVector = (Vector)task.body;
    if ((localVector != null) && (localVector.size() > 0))
    {
      this.owner.showXiaoquMarkers(localVector);
      return;
    }
    // Null and empty results both end here, so showXiaoquMarkers always gets a non-null Vector.
    this.owner.showXiaoquMarkers(new Vector());
  }
}
