/*
 * Loads three-day weather that arrives inside the CommonCategoryInfo response for the current
 * city's category 0 and fans it out to registered listeners. fetchWeather registers a listener and
 * queues a request; the weather part is pulled out by parseCategoryInfo through saveWeather, which
 * keeps the list and writes the JSON to a per-city file, followed by notifyListeners.
 * UpdateReceiver lets a broadcast start the same fetch. Registration outlasts one fetch: each
 * later category parse notifies every listener still in the list.
 */
package com.oblalor.android.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.ApiKeys;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.datamodel.CategoryInfo;
import com.oblalor.android.data.datamodel.WeatherInfo;
import com.oblalor.android.lib.util.DateFormatUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeatherMgr {
    /**
     * Last non-empty parsed list, replaced by each successful saveWeather.
     */
    private static ArrayList cachedWeather;

    /**
     * Adds and removes lock on this list; notification works on a copy.
     */
    private static ArrayList listeners = new ArrayList();

    /**
     * Built from ApiKeys.packageName plus a fixed suffix; UpdateReceiver answers only this action.
     */
    public static final String UPDATE_WEATHER_ACTION = ApiKeys.packageName + ".action.UPDATE_WEATHER";

    /**
     * Starts a fetch with no listener, so results reach only listeners already registered.
     */
    public static class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("common", "UpdateReceiver onReceive");
            if (WeatherMgr.UPDATE_WEATHER_ACTION.equals(intent.getAction())) {
                WeatherMgr.fetchWeather(null);
            }
        }
    }

    /**
     * A listener may be told synchronously: on a memory miss loadCategoryInfo can parse the cached
     * file, which runs saveWeather and notifyListeners on this thread.
     */
    public static void fetchWeather(WeatherListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }

        CategoryKey key = new CategoryKey();
        City city = DataUtils.getCurrentCity(GJApplication.getInstance());
        // Uses city id 12 when there is no current city, and passes 12 to parseInt as the fallback
        // as well.
        key.cityId = city != null ? StringUtils.parseInt(city.cityId, 12) : 12;
        key.categoryId = 0;
        // Read only for its cached version; on a memory miss this call queues its own
        // CommonCategoryInfo request too, so one fetch can send two.
        CategoryInfo entries = CategoryInfoCache.loadCategoryInfo(key, null);
        ParamTask task = new ParamTask();
        task.apiPath = "CommonCategoryInfo";
        task.putParam("cityId", String.valueOf(key.cityId));
        task.putParam("categoryId", String.valueOf(key.categoryId));
        task.putParam("version", entries != null && !TextUtils.isEmpty(entries.title) ? entries.title : "");
        task.listener = new WeatherHttpListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    /**
     * Removes one occurrence; a listener added by two fetches needs two removals.
     */
    public static void removeListener(WeatherListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns the parsed list even when null or empty; only a non-empty list replaces the cache
     * and is written to disk.
     */
    static ArrayList saveWeather(String json) {
        final ArrayList result = parseWeather(json);
        if (result != null && result.size() > 0) {
            cachedWeather = result;

            try {
                File dir = GJApplication.getInstance().getDir("weather", Context.MODE_PRIVATE);
                if ((dir != null) && (!dir.exists())) {
                    dir.mkdirs();
                }
                City city = DataUtils.getCurrentCity(GJApplication.getInstance());
                // The whole response JSON, not just the weather part, goes to a file named by the
                // city id, or -1 without a city; write failures are only logged.
                StreamUtils.writeToFile(json, new File(dir, city != null ? city.cityId : "-1").getAbsolutePath());
            } catch (FileNotFoundException e) {
                Logger.error("common", e);
            } catch (IOException e) {
                Logger.error("common", e);
            }
            Logger.info("common", "weather load from network");
        }

        return result;
    }

    /**
     * A snapshot lets a listener remove itself while being called; listeners are called from last
     * added to first, and result may be null.
     */
    static void notifyListeners(final ArrayList result) {
        ArrayList listenerCopy = new ArrayList(listeners);
        for (int i = listenerCopy.size() - 1; i >= 0; i--) {
            ((WeatherListener) listenerCopy.get(i)).onWeatherLoaded(result);
        }
    }

    /**
     * Needs data.weather.info with lastUpTime and a weather array of at least three objects;
     * anything missing throws, and the result becomes null rather than a partial list.
     */
    static ArrayList parseWeather(final String json) {
        ArrayList result = new ArrayList();
        try {
            JSONObject root = new JSONObject(json).getJSONObject(
                    "data").getJSONObject("weather").getJSONObject("info");
            long lastUpTime = root.getLong("lastUpTime");
            JSONArray array = root.getJSONArray("weather");
            // Only the first three days are read; further entries are ignored.
            for (int i = 0; i < 3; i++) {
                JSONObject item = array.getJSONObject(i);
                WeatherInfo info = new WeatherInfo();
                // date arrives in seconds and is scaled to milliseconds to compare with todayMs.
                long date = item.getLong("date") * 1000;
                // Local midnight of the current day, got by formatting now as a date and parsing
                // it back.
                long todayMs = DateFormatUtils.parseDate(DateFormatUtils.formatDate(System
                        .currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
                // A date 30 hours after midnight gives 108000000 ms, between one and two days, so
                // it gets the second label. A date exactly at midnight gives 0 and falls in the
                // first bucket. One hour before
                // midnight gives 0 + 1 = 1 in the negative branch.
                long offset = date - todayMs;
                // An offset of 2.5 days (216000000) gets the third label; 4 days (345600000)
                // reaches the last branch as 4 days after; 50 hours before midnight gives
                // 180000000 / 86400000 + 1 = 3 days ago.
                if (offset >= 0 && offset < 86400000) {
                    info.label = "今天";
                } else if (offset > 0 && offset < 172800000) {
                    info.label = "明天";
                } else if (offset > 0 && offset < 259200000) {
                    info.label = "后天";
                } else if (offset < 0) {
                    info.label = (-offset / 86400000 + 1) + "天前";
                } else {
                    info.label = (offset / 86400000) + "天后";
                }
                info.lowTemp = String.valueOf(item.getInt("lowTemp"));
                info.highTemp = String.valueOf(item.getInt("highTemp"));
                info.iconIndex = item.getString("iconIndex");
                info.desc = item.getString("desc");
                info.lastUpTime = lastUpTime;
                // Air quality is attached only to today's entry and only when pm exists; a pm
                // without num, desc or aqi throws and fails the whole list.
                if (info.label.equals("今天")) {
                    JSONObject pm = root.optJSONObject("pm");
                    if (pm != null) {
                        info.pmNum = String.valueOf(pm.getInt("num"));
                        info.pmDesc = pm.getString("desc");
                        info.aqi = pm.getString("aqi");
                    }
                }
                // Several condition texts share one icon, and any text not listed falls back to
                // the sunny icon.
                if (info.iconIndex.equals("暴雪")) {
                    info.iconRes = DrawableIds.ICON_BLIZZARD;
                } else if (info.iconIndex.equals("大到暴雪")) {
                    info.iconRes = DrawableIds.ICON_BLIZZARD;
                } else if (info.iconIndex.equals("暴雨")) {
                    info.iconRes = DrawableIds.ICON_STORM_RAIN;
                } else if (info.iconIndex.equals("大到暴雨")) {
                    info.iconRes = DrawableIds.ICON_STORM_RAIN;
                } else if (info.iconIndex.equals("大暴雨")) {
                    info.iconRes = DrawableIds.ICON_HEAVY_STORM;
                } else if (info.iconIndex.equals("大雪")) {
                    info.iconRes = DrawableIds.ICON_HEAVY_SNOW;
                } else if (info.iconIndex.equals("中到大雪")) {
                    info.iconRes = DrawableIds.ICON_HEAVY_SNOW;
                } else if (info.iconIndex.equals("大雨")) {
                    info.iconRes = DrawableIds.ICON_HEAVY_RAIN;
                } else if (info.iconIndex.equals("中到大雨")) {
                    info.iconRes = DrawableIds.ICON_HEAVY_RAIN;
                } else if (info.iconIndex.equals("冻雨")) {
                    info.iconRes = DrawableIds.ICON_FREEZING_RAIN;
                } else if (info.iconIndex.equals("多云")) {
                    info.iconRes = DrawableIds.ICON_CLOUDY;
                } else if (info.iconIndex.equals("浮尘")) {
                    info.iconRes = DrawableIds.ICON_FLOATING_DUST;
                } else if (info.iconIndex.equals("雷阵雨")) {
                    info.iconRes = DrawableIds.ICON_THUNDERSHOWER;
                } else if (info.iconIndex.equals("雷阵雨伴有冰雹")) {
                    info.iconRes = DrawableIds.ICON_THUNDER_HAIL;
                } else if (info.iconIndex.equals("强沙尘暴")) {
                    info.iconRes = DrawableIds.ICON_STRONG_SANDSTORM;
                } else if (info.iconIndex.equals("晴")) {
                    info.iconRes = DrawableIds.ICON_SUNNY;
                } else if (info.iconIndex.equals("沙尘暴")) {
                    info.iconRes = DrawableIds.ICON_SANDSTORM;
                } else if (info.iconIndex.equals("特大暴雨")) {
                    info.iconRes = DrawableIds.ICON_HEAVY_RAIN;
                } else if (info.iconIndex.equals("雾")) {
                    info.iconRes = DrawableIds.ICON_FOG;
                } else if (info.iconIndex.equals("小雪")) {
                    info.iconRes = DrawableIds.ICON_LIGHT_SNOW;
                } else if (info.iconIndex.equals("小雨")) {
                    info.iconRes = DrawableIds.ICON_LIGHT_RAIN;
                } else if (info.iconIndex.equals("扬沙")) {
                    info.iconRes = DrawableIds.ICON_DUST;
                } else if (info.iconIndex.equals("阴")) {
                    info.iconRes = DrawableIds.ICON_OVERCAST;
                } else if (info.iconIndex.equals("雨夹雪")) {
                    info.iconRes = DrawableIds.ICON_SLEET;
                } else if (info.iconIndex.equals("阵雪")) {
                    info.iconRes = DrawableIds.ICON_SNOW_SHOWER;
                } else if (info.iconIndex.equals("阵雨")) {
                    info.iconRes = DrawableIds.ICON_RAIN_SHOWER;
                } else if (info.iconIndex.equals("小到中雪")) {
                    info.iconRes = DrawableIds.ICON_MODERATE_SNOW;
                } else if (info.iconIndex.equals("中雪")) {
                    info.iconRes = DrawableIds.ICON_MODERATE_SNOW;
                } else if (info.iconIndex.equals("小到中雨")) {
                    info.iconRes = DrawableIds.ICON_MODERATE_RAIN;
                } else if (info.iconIndex.equals("中雨")) {
                    info.iconRes = DrawableIds.ICON_MODERATE_RAIN;
                } else if (info.iconIndex.equals("霾")) {
                    info.iconRes = DrawableIds.ICON_HAZE;
                } else {
                    info.iconRes = DrawableIds.ICON_SUNNY;
                }

                result.add(info);
            }
        } catch (Exception e) {
            result = null;
            Logger.error("common", e);
        }

        return result;
    }
}
