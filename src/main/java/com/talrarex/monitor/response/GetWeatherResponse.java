/*
 * Binds the "data" object of a JSON reply to a WeatherDetailBean, exposed by getWeatherDetailBean.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.WeatherDetailBean;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWeatherResponse extends BaseResponse{
    private WeatherDetailBean weatherDetailBean;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {

        // No "data" key leaves weatherDetailBean null, and a value that is not an object throws
        // JSONException out of this method.
        if(data.has("data")){
            JSONObject jsonObject = data.getJSONObject("data");
            Gson gson = GsonHelper.getInstance().getGson();
            // Gson binds the object's text form to WeatherDetailBean.
            weatherDetailBean = gson.fromJson(jsonObject.toString(), WeatherDetailBean.class);
        }
    }

    public WeatherDetailBean getWeatherDetailBean() {
        return weatherDetailBean;
    }
}
