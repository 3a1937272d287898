/*
 * Turns the city lookup reply for a fix into a LocationInfo and hands it to its LocatingTask. The
 * body is read as a string and parsed as JSON; city fields fall back to 0 or null, while the
 * coordinates come from the latlng field. A parse failure, an empty body or a non-stream body
 * yields finish(null), and a stopped task gets nothing at all.
 */
package com.oblalor.android.lib.location;

import android.location.Location;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class LocationResponseHandler implements HttpCompleteListener
{
    final LocatingTask task;
    /**
     * The fix that was sent; only its provider name is reused in the result.
     */
    final Location     location;

    LocationResponseHandler(final LocatingTask task, final Location location)
    {
        this.task = task;
        this.location = location;
    }

    @Override
    public void onHttpComplete(HttpTask request)
    {
        // Once the task is stopped by a timeout or a new request, a reply that arrives later
        // reaches no listener.
        if (!task.stopped)
        {

            LocationInfo position = null;
            if (request.body instanceof InputStream)
            {
                final InputStream is = (InputStream) request.body;
                String response = StreamUtils.readToString(is);
                Logger.info("LocManager","provider "+ location.getProvider() +
                        " received: " + response);
                if (response != null && response.length() > 0)
                {
                    try
                    {
                        JSONObject result = new JSONObject(response);

                        final int cityScriptIndex = result.optInt("cityScriptIndex", 0);
                        final int cityCode = result.optInt("cityCode", 0);
                        final String cityName = result.optString("cityName",null);
                        final String addr = result.optString("currentLocation",null);

                        position = new LocationInfo(cityScriptIndex, cityName, addr);
                        position.cityCode = cityCode;
                        position.provider = location.getProvider();
                        // latlng lists longitude first, so "116.4,39.9" gives longitude 116.4 and
                        // latitude 39.9. A missing field throws JSONException and a value without
                        // a comma throws as well, and both leave position null.
                        String latlng = result.getString("latlng");
                        String[] lngAttr = latlng.split(",");
                        position.setLongitude(Double.parseDouble(lngAttr[0]));
                        position.setLatitude(Double.parseDouble(lngAttr[1]));
                    }
                    catch (JSONException e)
                    {
                        String msg = e.getMessage();
                        Logger.error("LocatingTask", msg, e);
                        position = null;
                    }
                    catch (Exception e)
                    {
                        String msg = e.getMessage();
                        Logger.error("LocatingTask", msg, e);
                        position = null;
                    }
                }
            }
            task.finish(position);
        }
    }
}
