/*
 * Holds one resolved position: city index, code and name, address, provider, coordinates, and the
 * elapsedRealtime value at which it was built.
 */
package com.oblalor.android.lib.location;

import android.os.SystemClock;

import java.io.Serializable;

public final class LocationInfo implements Serializable
{
    /**
     * Both stay 0.0 until they are set, as for a LocationInfo built without coordinates.
     */
    private double longitude, latitude;

    public String provider;
    public int cityScriptIndex;
    private String cityName;
    private String address;
    public int cityCode;
    public long timestamp;
    
    public LocationInfo(final int cityScriptIndex, final String cityName,
            final String address)
    {
    	// Measured from boot by SystemClock, so ages must be compared against elapsedRealtime, not
    	// wall-clock time.
    	this.timestamp = SystemClock.elapsedRealtime();
        this.cityScriptIndex = cityScriptIndex;
        this.cityName = cityName;
        this.address = address;
    }

    /**
     * 设置获取到的位置信息的纬度
     * 
     * @param latitude
     *            获取到的纬度信息
     */
    public void setLatitude(final double latitude)
    {
        this.latitude = latitude;
    }

    /**
     * 获取位置信息，如果无法获取位置，返回0
     * 
     * @return 纬度
     */
    public double getLatitude()
    {
        return latitude;
    }

    /**
     * 设置获取到的位置信息的经度
     * 
     * @param longitude
     *            经度信息
     */
    public void setLongitude(final double longitude)
    {
        this.longitude = longitude;
    }

    /**
     * 获取位置信息，如果无法获取位置，返回0
     * 
     * @return 位置信息
     */
    public double getLongitude()
    {
        return longitude;
    }

    public String getAddress()
    {
        return address;
    }

    /**
     * Returns the same address string as getAddress.
     */
    public String getLocation()
    {
        return address;
    }

    /**
     * The city id is the cityScriptIndex passed to the constructor.
     */
    public int getCityID()
    {
        return cityScriptIndex;
    }
}
