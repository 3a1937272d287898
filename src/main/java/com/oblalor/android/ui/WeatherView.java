/*
 * Shows air quality, an update time and a three-slot forecast built from a list of WeatherInfo.
 * onFinishInflate binds the child views and the two click handlers, so it must run before
 * updateWeather. updateWeather hides everything when there are fewer than three entries. Otherwise
 * it shows either the air-quality header or a forecast header with retry, tints the backgrounds
 * for day or night and for the AQI band, and fills the three slots. Refresh and retry both switch
 * on the loading indicators and call WeatherMgr.fetchWeather with a WeatherCallback wrapping this
 * view.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.data.WeatherMgr;
import com.oblalor.android.data.datamodel.WeatherInfo;
import com.oblalor.android.lib.util.DateFormatUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class WeatherView extends LinearLayout implements View.OnClickListener {

    private View headerView;

    private TextView titleView;

    private TextView subtitleView;

    private TextView updateTimeView;

    View refreshButton;

    View refreshingView;

    private View forecastHeader;

    private TextView forecastTitle;

    View retryButton;

    View loadingView;

    private View forecastView;

    private ImageView forecastIcon1;

    private TextView forecastDesc1;

    private TextView forecastTemp1;

    private ImageView forecastIcon2;

    private TextView forecastDesc2;

    private TextView forecastTemp2;

    private ImageView forecastIcon3;

    private TextView forecastDesc3;

    private TextView forecastTemp3;

    private ArrayList weatherList;

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewById(IdRes.weather_header);
        titleView = (TextView)headerView.findViewById(IdRes.weather_title);
        subtitleView = (TextView)headerView.findViewById(IdRes.weather_subtitle);
        updateTimeView = (TextView)headerView.findViewById(IdRes.weather_update_time);
        refreshButton = headerView.findViewById(IdRes.weather_refresh);
        refreshingView = headerView.findViewById(IdRes.weather_refreshing);

        forecastHeader = findViewById(IdRes.forecast_header);
        forecastTitle = (TextView)forecastHeader.findViewById(IdRes.forecast_title);
        retryButton = forecastHeader.findViewById(IdRes.forecast_retry);
        loadingView = forecastHeader.findViewById(IdRes.forecast_loading);

        refreshButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        forecastView = findViewById(IdRes.forecast_panel);
        forecastIcon1 = (ImageView)forecastView.findViewById(IdRes.forecast_icon1);
        forecastDesc1 = (TextView)forecastView.findViewById(IdRes.forecast_desc1);
        forecastTemp1 = (TextView)forecastView.findViewById(IdRes.forecast_temp1);

        forecastIcon2 = (ImageView)forecastView.findViewById(IdRes.forecast_icon2);
        forecastDesc2 = (TextView)forecastView.findViewById(IdRes.forecast_desc2);
        forecastTemp2 = (TextView)forecastView.findViewById(IdRes.forecast_temp2);

        forecastIcon3 = (ImageView)forecastView.findViewById(IdRes.forecast_icon3);
        forecastDesc3 = (TextView)forecastView.findViewById(IdRes.forecast_desc3);
        forecastTemp3 = (TextView)forecastView.findViewById(IdRes.forecast_temp3);
    }

    public final void updateWeather(ArrayList l) {
        Logger.debug("common", "update weather...");
        this.weatherList = l;
        // Null or fewer than three entries hide all three sections; entries past the third are
        // ignored.
        if (weatherList == null || weatherList.size() < 3) {
            headerView.setVisibility(GONE);
            forecastHeader.setVisibility(GONE);
            forecastView.setVisibility(GONE);
            return;
        }
        WeatherInfo todayWeather = (WeatherInfo)weatherList.get(0);
        // If the first entry lacks any of pmNum, pmDesc or aqi, the air-quality header is replaced
        // by the forecast header with a retry button.
        if (TextUtils.isEmpty(todayWeather.pmNum)
                || TextUtils.isEmpty(todayWeather.pmDesc)
                || TextUtils.isEmpty(todayWeather.aqi)) {
            headerView.setVisibility(GONE);
            forecastHeader.setVisibility(VISIBLE);
            // The time shown is the client's current time when this method runs, not a time taken
            // from the data.
            forecastTitle.setText("更新于 "
                    + DateFormatUtils.format(ClientApplication.currentTimeMillis(), "MM-dd HH:mm"));
            retryButton.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
        } else {
            headerView.setVisibility(VISIBLE);
            forecastHeader.setVisibility(GONE);
            titleView.setText(todayWeather.pmNum);
            subtitleView.setText(todayWeather.pmDesc);
            updateTimeView.setText("更新于"
                    + DateFormatUtils.format(ClientApplication.currentTimeMillis(), "MM-dd HH:mm"));
            refreshButton.setVisibility(VISIBLE);
            refreshingView.setVisibility(GONE);
        }

        forecastView.setVisibility(VISIBLE);
        // This is always true right after the line above.
        if (forecastView.getVisibility() == VISIBLE) {
            // update background color for title and background

            // update time
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            boolean nightTime = false;
            // Night runs from 19:00 through 05:59. For example, hour 18 is day and hour 19 is
            // night.
            if (hour < 6 || hour >= 19) {
                // night time
                nightTime = true;
            }

            // update header background color
            if (nightTime) {
                headerView.setBackgroundResource(DrawableIds.weather_header_night_bg);
                forecastHeader.setBackgroundResource(DrawableIds.weather_header_night_bg);
                forecastView.setBackgroundResource(DrawableIds.forecast_night_bg);
            } else {
                headerView.setBackgroundResource(DrawableIds.weather_header_day_bg);
                forecastHeader.setBackgroundResource(DrawableIds.weather_header_day_bg);
                forecastView.setBackgroundResource(DrawableIds.forecast_day_bg);
            }

            // air quality background color
            int backRes = DrawableIds.aqi_low_bg; // 0-100
            if (weatherList != null && weatherList.size() > 0) {
                WeatherInfo info = (WeatherInfo)weatherList.get(0);
                if (!TextUtils.isEmpty(info.pmNum)
                        && !TextUtils.isEmpty(info.pmDesc)
                        && !TextUtils.isEmpty(info.aqi)) {
                    // For example, aqi "150" picks the medium background, "201" the high one, and
                    // "200" stays medium because the test is strictly greater than 200.
                    int aqi = StringUtils.parseInt(info.aqi, -1);
                    if (aqi > 200) {
                        // over 200
                        if (nightTime) {
                            backRes = DrawableIds.aqi_high_night_bg;
                        } else {
                            backRes = DrawableIds.aqi_high_day_bg;
                        }
                    } else if (aqi > 100) {
                        // over 100
                        if (nightTime) {
                            backRes = DrawableIds.aqi_medium_night_bg;
                        } else {
                            backRes = DrawableIds.aqi_medium_day_bg;
                        }
                    }
                }
            }
            // Applied even when the header holding subtitleView is hidden, so the colour is ready
            // if it shows later.
            subtitleView.setBackgroundResource(backRes);
        }

        // Slot i shows entry i, with icon, description and temperature range going to the matching
        // numbered views.
        for (int i = 0; i < 3; i++) {
            WeatherInfo info = (WeatherInfo)weatherList.get(i);
            ImageView weatherIcon = null;
            if(i == 0){
                weatherIcon = forecastIcon1;
            }else if(i == 1){
                weatherIcon = forecastIcon2;
            }else{
                weatherIcon = forecastIcon3;
            }
            weatherIcon.setImageResource(info.iconRes);

            TextView weatherNameView = null;
            if(i == 0){
                weatherNameView = forecastDesc1;
            }else if(i == 1){
                weatherNameView = forecastDesc2;
            }else{
                weatherNameView = forecastDesc3;
            }
            weatherNameView.setText(info.desc);

            TextView weatherTempView = null;
            if(i == 0){
                weatherTempView = forecastTemp1;
            }else if(i == 1){
                weatherTempView = forecastTemp2;
            }else{
                weatherTempView = forecastTemp3;
            }
            // For example, a low of 3 and a high of 12 show as "3°~12°".
            weatherTempView.setText(info.lowTemp + "°~" + info.highTemp
                    + "°");
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons toggle both header's indicators, whichever header is showing.
        if (v == refreshButton || v == retryButton) {
            // INVISIBLE rather than GONE keeps the refresh button's space, so the header layout
            // does not shift while refreshing.
            refreshButton.setVisibility(INVISIBLE);
            refreshingView.setVisibility(VISIBLE);

            retryButton.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);

            WeatherMgr.fetchWeather(new WeatherCallback(this));
        }
    }
}
