/*
 * Runs a background query that posts a hashed device fingerprint to the activity's theftQueryUrl
 * and reports the outcome to DonkeyGalleryActivity. The fingerprint is the upper-cased MD5 of the
 * device id joined to the saved serial, or to the Wi-Fi MAC address when the serial is invalid.
 * With no Wi-Fi it only sends message 4. The hash and the authKey are each encrypted with the
 * authKey and posted as form fields m and a. Answered queries go back as message 2 and failures as
 * message 3, each with the HTTP status as arg1 and a string resource as the text.
 */
package com.oblalor.android.control;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.oblalor.android.StringRes;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.PhoneDecoder;
import com.oblalor.android.lib.util.StringUtils;

final class DonkeyCheckRunnable implements Runnable {

    DonkeyCheckRunnable(DonkeyGalleryActivity donkeygalleryactivity) {
        activity = donkeygalleryactivity;
    }

    @Override
    public final void run() {
        // Declared outside the parse so the error branch can reuse the object when the body parsed
        // but had no usable status.
        JSONObject jsonobject = null;
        String deviceId = DeviceUtil.getDeviceId(activity.mContext);
        String savedId = activity.getSerial();
        String source;
        if (activity.isInvalidSerial(savedId)) {
            // without a usable id the Wi-Fi MAC address is used instead
            if (!NetworkUtils.isWifiConnected(activity.mContext)) {
                // Message 4 is sent only when a handler exists. Either way the run ends before any
                // network request.
                if (activity.handler != null)
                    activity.handler.sendEmptyMessage(4);
                return;
            }
            // Each step down to the MAC address is guarded against null. A null MAC is joined as
            // the text "null", so the hash is still computed.
            WifiManager wifimanager = (WifiManager) activity.mContext.getSystemService("wifi");
            WifiInfo wifiinfo;
            String macAddress;
            if (wifimanager != null)
                wifiinfo = wifimanager.getConnectionInfo();
            else
                wifiinfo = null;
            if (wifiinfo != null) {
                macAddress = wifiinfo.getMacAddress();
            } else {
                macAddress = null;
            }
            source = deviceId + macAddress;
        } else {
            source = deviceId + savedId;
        }

        // The device id is always the first part of the hashed source, whichever second part was
        // chosen.
        String hash = StringUtils.MD5(source).toUpperCase();

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(activity.theftQueryUrl);
        List list = new ArrayList();
        try {
            String encryptedHash = PhoneDecoder.encrypt(hash.getBytes("utf-8"), activity.authKey);
            String encryptedKey = PhoneDecoder.encrypt(activity.authKey.getBytes("utf-8"), activity.authKey);
            list.add(new BasicNameValuePair("a", encryptedKey));
            list.add(new BasicNameValuePair("m", encryptedHash));
        } catch (Exception exception) {
            activity.sendHandlerMessage(3, -1, 0,
                    activity.mContext.getString(StringRes.queryFailed));
            exception.printStackTrace();
        }
        // The status starts at -1, so a failure before any response is read reports -1.
        int i = -1;
        HttpResponse httpresponse;
        try {
            httppost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
            httpresponse = httpclient.execute(httppost);

            if (httpresponse != null) {
                i = httpresponse.getStatusLine().getStatusCode();
            } else {
                i = -1;
            }
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            unsupportedencodingexception.printStackTrace();
            activity.sendHandlerMessage(3, i, 0,
                    activity.mContext.getString(StringRes.networkError));
            return;
        } catch (ClientProtocolException clientprotocolexception) {
            clientprotocolexception.printStackTrace();
            activity.sendHandlerMessage(3, i, 0,
                    activity.mContext.getString(StringRes.networkError));
            return;
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            activity.sendHandlerMessage(3, i, 0,
                    activity.mContext.getString(StringRes.networkError));
            return;
        }
        try {
            // Only HTTP 200 goes on to read the body. Any other code is reported with that code as
            // arg1.
            if (i != 200) {
                activity.sendHandlerMessage(3, i, 0,
                        activity.mContext.getString(StringRes.networkError));
                return;
            }

            String body = EntityUtils.toString(httpresponse.getEntity());
            try {
                jsonobject = new JSONObject(body);
                // getInt throws JSONException when status is missing or not a number, which sends
                // the flow to the errno branch.
                int status = jsonobject.getInt("status");
                // Status 0 maps to queryResultClear and 1 to queryResultReported, both as message
                // 2. Any other value is reported as queryFailed with message 3.
                if (status == 0)
                    activity.sendHandlerMessage(2, i, 0,
                            activity.mContext.getString(StringRes.queryResultClear));
                else if (status == 1)
                    activity.sendHandlerMessage(2, i, 0,
                            activity.mContext.getString(StringRes.queryResultReported));
                else
                    activity.sendHandlerMessage(3, i, 0,
                            activity.mContext.getString(StringRes.queryFailed));
            } catch (JSONException jsonexception) {
                // no status field: the server answered with an error object
                try {
                    // The object is still null when the body itself failed to parse. Parsing it
                    // again then throws the same way and ends in networkError.
                    if (null == jsonobject)
                        jsonobject = new JSONObject(body);
                    int errno = jsonobject.getInt("errno");
                    String errmsg = jsonobject.getString("errmsg");
                    Log.v("DonkeyGalleryActivity", (new StringBuilder("errno :")).append(errno).append(" rusltMsg : ").append(errmsg).toString());
                    // Either errno 2032 or that phrase in errmsg selects the limit-exceeded text.
                    // Every other error object is reported as queryFailed.
                    if (errno == 2032 || errmsg.contains("query exceeds limit"))
                        activity.sendHandlerMessage(3, i, 0,
                                activity.mContext.getString(StringRes.queryLimitExceeded));
                    else
                        activity.sendHandlerMessage(3, i, 0,
                                activity.mContext.getString(StringRes.queryFailed));
                } catch (JSONException jsonexception1) {
                    // When neither status nor errno and errmsg can be read, the reply is reported
                    // as a network error.
                    activity.sendHandlerMessage(3, i, 0,
                            activity.mContext.getString(StringRes.networkError));
                    jsonexception1.printStackTrace();
                }
                jsonexception.printStackTrace();
            }
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            unsupportedencodingexception.printStackTrace();
            activity.sendHandlerMessage(3, i, 0,
                    activity.mContext.getString(StringRes.networkError));
        } catch (ClientProtocolException clientprotocolexception) {
            clientprotocolexception.printStackTrace();
            activity.sendHandlerMessage(3, i, 0,
                    activity.mContext.getString(StringRes.networkError));
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            activity.sendHandlerMessage(3, i, 0,
                    activity.mContext.getString(StringRes.networkError));
        }
    }

    /**
     * Supplies the context, handler, serial, URL and authKey, and receives every result message.
     */
    final DonkeyGalleryActivity activity;
}
