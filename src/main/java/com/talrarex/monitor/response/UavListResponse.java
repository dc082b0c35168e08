/*
 * Reads one page of drones from a reply. Six integer paging fields come from the "data" object,
 * then an optional "list" array is turned into UavBean objects. Before parsing, or when "data" is
 * absent, the ints read 0 and the list is null.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.UavBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无人机列表
 */
public class UavListResponse extends BaseResponse {

    private int pageNo;
    private int pageSize;
    private int count;
    private int last;
    private int firstResult;
    private int maxResults;
    /**
     * Null when "data" or its "list" key is missing. An empty JSON array gives an empty list.
     */
    private List<UavBean> resultList;

    @Override
    protected void paraseJsonData(JSONObject object) throws JSONException {
        if (object.has("data")) {
            JSONObject jsonObject = object.getJSONObject("data");
            // All six paging keys are required once "data" exists. A missing or non-numeric one
            // throws JSONException, so the fields after it and the list stay unset.
            pageNo = jsonObject.getInt("pageNo");
            pageSize = jsonObject.getInt("pageSize");
            count = jsonObject.getInt("count");
            last = jsonObject.getInt("last");
            firstResult = jsonObject.getInt("firstResult");
            maxResults = jsonObject.getInt("maxResults");
            if (jsonObject.has("list")) {
                JSONArray jsonDataArr = jsonObject.getJSONArray("list");
                Gson gson = GsonHelper.getInstance().getGson();
                // The anonymous TypeToken subclass keeps the generic type ArrayList<UavBean>, so
                // Gson builds UavBean elements. For example, "list":[{...},{...}] gives a
                // resultList of two beans.
                resultList = gson.fromJson(jsonDataArr.toString(), new TypeToken<ArrayList<UavBean>>() {
                }.getType());
            }
        }
    }

    public int getLast() {
        return last;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCount() {
        return count;
    }

    public int getFirstResult() {
        return firstResult;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public List<UavBean> getResultList() {
        return resultList;
    }
}
