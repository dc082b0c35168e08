/*
 * Read-only holder for one weather reading: date, two icon URLs, and temperature, conditions, wind
 * and wind force, all kept as text.
 */
package com.talrarex.monitor.obj;

/**
 * Weather at a place; date is epoch milliseconds.
 */
public class WeatherDetailBean {
    /**
     * Kept as a long because an int holds only 2^31 milliseconds, which is under 25 days after the
     * epoch.
     */
    private long date;
    private String imgUrl2;
    private String imgUrl4;
    private String temperature;
    private String weather;
    private String wind;
    private String windPower;

    public long getDate() {
        return date;
    }

    public String getImgUrl2() {
        return imgUrl2;
    }

    public String getImgUrl4() {
        return imgUrl4;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }

    public String getWind() {
        return wind;
    }

    public String getWindPower() {
        return windPower;
    }
}
