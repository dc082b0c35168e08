/*
 * Wraps the weather request and its response, returning the WeatherDetailBean held by the response
 * through a getter that reads the inherited response field.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.WeatherDetailBean;
import com.talrarex.monitor.request.GetWeatherRequest;
import com.talrarex.monitor.response.GetWeatherResponse;
import com.meldero.basecode.httptools.result.BaseResult;

//获取天气数据
public class GetWeatherResult extends BaseResult<GetWeatherRequest, GetWeatherResponse> {
    public WeatherDetailBean getWeatherDetailBean() {
        return response.getWeatherDetailBean();
    }
}
