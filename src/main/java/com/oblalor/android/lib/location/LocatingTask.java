/*
 * Runs one Baidu location request for a LocationHelper or a LocManager and routes the outcome to
 * whichever started it. run configures and starts the client with a LocationReceiver, which ends
 * the task through finish, either directly or after a city lookup in LocationResponseHandler.
 */
package com.oblalor.android.lib.location;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.oblalor.android.ApiKeys;
import com.oblalor.android.GJApplication;

/**
 * 定位任务，可用于停止正在进行的定位请求
 */

public final class LocatingTask implements Runnable
{
    LocationClient client;
    LocationHelper helper;
    LocManager manager;
    /**
     * Set by stop and read by LocationResponseHandler, so a reply that arrives after a stop or
     * timeout is dropped.
     */
    boolean        stopped;

    public LocatingTask(LocationHelper helper)
    {
        this.helper = helper;
        client = new LocationClient(GJApplication.getInstance());
        client.setAK(ApiKeys.apiKey);
    }

    public LocatingTask(LocManager manager)
    {
        // The cast selects the helper constructor, because a bare null would match both overloads;
        // helper stays null, so finish reports to the manager.
        this((LocationHelper) null);
        this.manager = manager;
    }

    /** Hands the result (null: none) to the helper or manager that started this task. */
    final void finish(LocationInfo result)
    {
        if (helper != null)
        {
            helper.finishLocating(result);
        }
        else
        {
            manager.onLocatingTaskComplete(result);
        }
    }

    @Override
    public void run()
    {
        client.start();
        LocationClientOption option = new LocationClientOption();
        option.disableCache(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setProdName(ApiKeys.packageName);
        option.setScanSpan(100);
        option.setPriority(LocationClientOption.NetWorkFirst);
        option.setPoiNumber(0);
        client.setLocOption(option);
        client.registerLocationListener(new LocationReceiver(this));

        client.requestLocation();
    }

    protected void stop()
    {
        client.stop();
        stopped = true;
    }

}
