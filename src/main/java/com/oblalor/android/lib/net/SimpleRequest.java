/*
 * Describes one call to the service interface by name, base URL, parameters and extra headers, and
 * assembles its HttpUriRequest when build runs. ServiceClient.issueRequestEntry calls build before
 * queuing, so parameters and headers must be set before the request is issued.
 */
package com.oblalor.android.lib.net;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ServiceProtocolBasic;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

/**
 *
 * 简单的请求
 */
public class SimpleRequest extends RequestEntry
{
    /**
     * 接口名
     */
    public String interfaceName;
    /**
     * 接口前缀
     */
    public String interfaceUrl = ServiceProtocolBasic.NEW_BASE_URL;
    /**
     * POST by default; passed to ServiceProtocolBasic when the request is built.
     */
    public boolean isPost = true;
    private HashMap<String, String> mParams = new HashMap<String, String>();
    private HashMap<String, String> mHeaders = new HashMap<String, String>();

    public void addParam(String name, String value)
    {
        // Stored in a HashMap, so a repeated name replaces the earlier value.
        mParams.put(name, value);

    }

    public void addHeader(String name, String value)
    {
        mHeaders.put(name, value);
    }

    /**
     * Final, so subclasses change the request through onCreateHttpUriRequest instead.
     */
    public final void build()
    {
        request =  onCreateHttpUriRequest();
    }

    protected HttpUriRequest onCreateHttpUriRequest()
    {
        HttpUriRequest reqrest = ServiceProtocolBasic.getHttpRequestWithHeader(GJApplication.getContext(), interfaceUrl, mParams, "json2", interfaceName, isPost);
        addExtraHeaders(reqrest);

        return reqrest;
    }

    protected void addExtraHeaders(HttpUriRequest reqrest)
    {
        if (mHeaders != null)
        {
            for (Map.Entry<String, String> entry : mHeaders.entrySet())
            {
                // addHeader appends, so a name the protocol helper already set ends up with two
                // values; HashMap gives no fixed order among extra headers.
                reqrest.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }
}
