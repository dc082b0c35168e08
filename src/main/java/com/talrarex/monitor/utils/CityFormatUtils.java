/*
 * Reads the province and city lists for pickers from the private file city.txt. Each public method
 * calls areas(), which reads and parses the whole file again, so the two results match only if the
 * file does not change between the calls. A missing or malformed file gives an empty array and an
 * empty map.
 */
package com.talrarex.monitor.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meldero.basecode.httptools.GsonHelper;
import com.talrarex.monitor.obj.AreaBean;
import com.talrarex.monitor.obj.CityBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Province and city names from the area tree the enterprise certification keeps in city.txt.
 */
class CityFormatUtils {

    private static List<AreaBean> areas(Context context) {
        try {
            // A missing file comes back as "", which JSONObject rejects with a JSONException, so
            // it lands in the catch below.
            String data = new JSONObject(FileUtils.readFileData(context, "city.txt")).getJSONArray("data").toString();
            // The anonymous TypeToken subclass keeps the generic type ArrayList<AreaBean>, which
            // Gson needs to build AreaBean elements.
            return GsonHelper.getInstance().getGson().fromJson(data, new TypeToken<ArrayList<AreaBean>>() {
            }.getType());
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    static String[] getmProvinceDatas(Context context) {
        List<AreaBean> areas = areas(context);
        // Province names are kept in the file's order, so index i matches area i.
        String[] provinces = new String[areas.size()];
        for (int i = 0; i < provinces.length; i++) {
            provinces[i] = areas.get(i).getName();
        }
        return provinces;
    }

    /** Each province's city names, by province name. */
    static Map<String, String[]> getmCitisDatasMap(Context context) {
        Map<String, String[]> cities = new HashMap<>();
        for (AreaBean area : areas(context)) {
            // A province with no city list still gets an entry, an empty array, so lookups by
            // province name find a key.
            List<CityBean> list = area.getCity() == null ? new ArrayList<CityBean>() : area.getCity();
            String[] names = new String[list.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = list.get(i).getName();
            }
            // If two areas share a name, the later one's cities replace the earlier one's.
            cities.put(area.getName(), names);
        }
        return cities;
    }
}
