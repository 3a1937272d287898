/*
 * Reports the device's network state and prepares HTTP connections, mainly through the active
 * NetworkInfo from ConnectivityManager. getNetworkConnectType sorts the connection into Wi-Fi,
 * mobile or none. getNetworkType refines mobile into 2g, 3g or 4g through TelephonyManager.
 * isConnectionFast is built on those two, and most other methods are second names for them, using
 * the application context when none is given. Proxy set-up reads the JVM's http.proxyHost and
 * http.proxyPort properties and applies them only to Apache HttpClient instances. openConnection
 * does not apply them.
 */
package com.oblalor.android.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.oblalor.android.GJApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

/** Network state (connected, Wi-Fi or mobile, how fast, carrier, address) and proxy set-up of HTTP clients. */
public class NetworkUtils {

    /** Kind of the active connection. */
    public enum NetworkConnectType {
        WIFI, MOBILE, NONE
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated as having no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static NetworkConnectType getNetworkConnectType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkConnectType.NONE;
        }
        // Every connected type other than Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkConnectType.WIFI : NetworkConnectType.MOBILE;
    }

    public static boolean isWifi(Context context) {
        return getNetworkConnectType(context) == NetworkConnectType.WIFI;
    }

    public static boolean isWifi() {
        return isWifi(GJApplication.getInstance());
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    public static boolean isUsingMobileNetwork() {
        return getNetworkConnectType(GJApplication.getInstance()) == NetworkConnectType.MOBILE;
    }

    /** "wifi", "2g", "3g", "4g" or "none". */
    public static String getNetworkType(Context context) {
        NetworkConnectType type = getNetworkConnectType(context);
        if (type != NetworkConnectType.MOBILE) {
            return type == NetworkConnectType.WIFI ? "wifi" : "none";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no TelephonyManager the value is 0, NETWORK_TYPE_UNKNOWN, which falls to the
        // default case.
        switch (tm == null ? 0 : tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // These are the older 2G radio types.
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                // Everything else, including UMTS, HSPA, EVDO and unknown types, is reported as
                // 3g.
                return "3g";
        }
    }

    public static String getNetworkType() {
        return getNetworkType(GJApplication.getInstance());
    }

    public static String getNetworkType2() {
        return getNetworkType();
    }

    public static String getNetworkKey() {
        return getNetworkType();
    }

    public static String getNetworkInfo() {
        return getNetworkType();
    }

    public static String getConnectionInfo() {
        return getNetworkType();
    }

    /** Wi-Fi, or a mobile network faster than 2G. */
    public static boolean isConnectionFast(Context context, NetworkConnectType type, int mobileType) {
        if (type == NetworkConnectType.WIFI) {
            return true;
        }
        // The mobileType argument is not used, and the radio type is looked up again. For example,
        // a mobile connection on EDGE gives "2g", so the result is false.
        return type == NetworkConnectType.MOBILE && !"2g".equals(getNetworkType(context));
    }

    public static boolean isFastNetwork(Context context) {
        return isConnectionFast(context, getNetworkConnectType(context), 0);
    }

    public static boolean isFastNetwork() {
        return isFastNetwork(GJApplication.getInstance());
    }

    public static boolean isConnectionFast() {
        return isFastNetwork();
    }

    /** The carrier's name; "" when there is none. */
    public static String getNetworkCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a SIM or a registered network, the operator name may be empty.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getNetworkName(Context context) {
        return getNetworkCarrier(context);
    }

    public static String getNetworkOperator(Context context) {
        return getNetworkCarrier(context);
    }

    /** This device's first non-loopback IPv4 address; "" when there is none. */
    public static String getIPAddress(Context context) {
        try {
            // NetworkInterface.getNetworkInterfaces can return null, and Collections.list then
            // throws. The catch turns that into "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4, so IPv6 addresses are skipped. The first match, in
                    // the order the interfaces are listed, wins.
                    if (!a.isLoopbackAddress() && a.getAddress().length == 4) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        return "";
    }

    private static HttpHost proxy() {
        String host = System.getProperty("http.proxyHost");
        // An unset or empty host means no proxy.
        if (host == null || host.length() == 0) {
            return null;
        }
        // The port defaults to 80 when http.proxyPort is missing, passed as the second argument of
        // StringUtils.parseInt.
        return new HttpHost(host, StringUtils.parseInt(System.getProperty("http.proxyPort"), 80));
    }

    /** Routes the client through the system's HTTP proxy when one is set. */
    public static void configureClient(Context context, HttpClient client) {
        HttpHost proxy = proxy();
        if (proxy != null) {
            // When there is no proxy, an earlier DEFAULT_PROXY on the client is left in place.
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }

    public static void setupNetwork(Context context, HttpClient client) {
        configureClient(context, client);
    }

    public static HttpURLConnection openConnection(Context context, URL url) throws IOException {
        // No proxy is applied here, and the context is not used. A URL whose connection is not
        // HTTP, such as file:, fails the cast with ClassCastException.
        return (HttpURLConnection) url.openConnection();
    }

    public static HttpURLConnection setupNetwork(Context context, URL url) throws IOException {
        return openConnection(context, url);
    }
}
