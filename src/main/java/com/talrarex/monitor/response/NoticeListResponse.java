/*
 * Parses one page of notices from a JSON reply. The "data" object gives six integer paging values,
 * copied from keys of the same name, and an optional "list" array turned into PoliciesBean items.
 * Callers read everything back through plain getters.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.PoliciesBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListResponse extends BaseResponse {
    private  int last;
    private  int pageNo;
    private  int pageSize;
    private  int count;
    private  int firstResult;
    private  int maxResults;
    private List<PoliciesBean> resultList;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        // If "data" is absent, nothing changes: on a fresh object the int getters return 0 and
        // getResultList returns null.
        if(data.has("data")){
            JSONObject  jsonObject = data.getJSONObject("data");
            // Every getInt requires its key. A missing one throws JSONException, so fields read
            // earlier keep their new values while later ones and resultList do not change.
            this.pageNo = jsonObject.getInt("pageNo");
            this.pageSize = jsonObject.getInt("pageSize");
            this.count = jsonObject.getInt("count");
            this.last = jsonObject.getInt("last");
            this.firstResult = jsonObject.getInt("firstResult");
            this.maxResults = jsonObject.getInt("maxResults");
            // Without "list" the paging values are set but resultList stays null.
            if(jsonObject.has("list")){
                JSONArray jsonDataArr = jsonObject.getJSONArray("list");
                Gson gson = GsonHelper.getInstance().getGson();
                // TypeToken keeps the PoliciesBean element type through Gson parsing; an empty
                // array gives an empty list.
                resultList = gson.fromJson(jsonDataArr.toString(),new TypeToken<ArrayList<PoliciesBean>>(){}.getType());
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

    public List<PoliciesBean> getResultList() {
        return resultList;
    }
}
