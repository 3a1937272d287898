/*
 * Receives Baidu location fixes for a LocatingTask. A fix of an accepted type with positive
 * coordinates is sent as a form-encoded coordinate query in the SearchCityByLocation request, and
 * the reply goes to LocationResponseHandler. Any other non-null fix ends the task with a null
 * result. After its first non-null fix the receiver unregisters itself.
 */
package com.oblalor.android.lib.location;

import android.location.Location;
import java.nio.charset.UnsupportedCharsetException;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.Logger;

import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

final class LocationReceiver implements BDLocationListener
{
    final LocatingTask task;

    LocationReceiver(final LocatingTask task)
    {
        this.task = task;
    }

    @Override
    public void onReceivePoi(BDLocation arg0)
    {
    }

    @Override
    public void onReceiveLocation(BDLocation location)
    {
        // A null fix is ignored and the receiver stays registered, so a later fix or, for
        // LocationHelper, its timeout decides the outcome.
        if (location != null)
        {
            // Only these type codes with both coordinates above zero are used; a fix with a
            // latitude or longitude at or below zero goes to finish(null).
            int locType = location.getLocType();
            // 可用的百度定位结果类型
            if ((locType == 61
                    || locType == 65
                    || locType == 66
                    || locType == 68 || locType == 161)
                    && (location.getLatitude() > 0.0 && location
                            .getLongitude() > 0.0))
            {
                // The provider name "baidu" travels with the fix and is later copied into
                // LocationInfo.provider.
                Location loc = new Location("baidu");
                loc.setLatitude(location.getLatitude());
                loc.setLongitude(location.getLongitude());
                final HttpPost request = (HttpPost) ApiRequests
                        .createMapRequest(GJApplication.getInstance(),
                                ApiRequests.datashareUrl, new HashMap(), "json",
                                "SearchCityByLocation", true);
                request.addHeader("GjData-Version", "1.0");
                final StringBuilder str = new StringBuilder();
                if (loc.getLatitude() > Double.MIN_VALUE
                        && loc.getLongitude() > Double.MIN_VALUE)
                {
                    str.append("&coordinate=").append(loc.getLatitude())
                            .append(",").append(loc.getLongitude());
                }
                try
                {
                    // The leading '&' is removed, so the body becomes, for example,
                    // "coordinate=39.9,116.4".
                    if (str.length() > 0 && str.charAt(0) == '&')
                        str.deleteCharAt(0);
                    String content = str.toString();
                    if (Logger.enabled)
                    {
                    }
                    // If UTF-8 were unsupported, the exception is swallowed and the request goes
                    // out without this body.
                    final StringEntity sentity = new StringEntity(content,
                            HTTP.UTF_8);
                    sentity.setContentType(URLEncodedUtils.CONTENT_TYPE);
                    request.setEntity(sentity);
                }
                catch (final UnsupportedCharsetException e)
                {
                }
                final HttpTask httpTask = new HttpTask(0,
                        request);
                httpTask.setListener(new LocationResponseHandler(task, loc));
                RequestQueue.getInstance().enqueue(httpTask);
            }
            else
            {
                task.finish(null);
            }
            // Unregistering after one fix keeps the 100 ms scan span from producing more requests
            // for this task.
            task.client.unRegisterLocationListener(this);
        }
    }
}
