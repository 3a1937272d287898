package com.oblalor.android.data.datamodel;

/**
 * Weather of one day for the current city: label, temperatures, description, icon and air quality.
 */
public class WeatherInfo {
    /** 今天、明天、后天等 */
    public String label;
    public String lowTemp, highTemp;
    /** 天气描述，用来选图标 */
    public String iconIndex;
    public int iconRes;
    public String desc;
    public long lastUpTime;
    /** 空气质量：数值、描述、指数 */
    public String pmNum, pmDesc, aqi;
}
