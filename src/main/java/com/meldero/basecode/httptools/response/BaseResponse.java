/*
 * Parses a JSON reply whose "status" object carries a code and an optional reasonPhrase into a
 * ResponseHeader, then hands the whole object to paraseJsonData only when the code equals the
 * success code. Subclasses override that hook; getErrorCode and getErrorString fall back to the
 * unknown-error code and a default message when no header exists.
 */
package com.meldero.basecode.httptools.response;

import android.util.Log;

import com.meldero.basecode.httptools.result.RESULT_CODE;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {

	private static final String TAG = "BaseResponse";
	
	protected ResponseHeader responseHeader;

	public void paraseJson(JSONObject pJson) throws JSONException {

		Log.i(TAG, "result=" + pJson);
		
		if(pJson == null || pJson.has("status") == false){
			return;
		}
		
		// A JSONException from the status fields or from paraseJsonData is caught and clears the
		// header, so isNetActionSuccess returns false even when the code was success.
		try {
			JSONObject statusObj = pJson.getJSONObject("status");
			int code = statusObj.getInt("code");
			String reasonPhrase = "";
			if(statusObj.has("reasonPhrase")){
				reasonPhrase = statusObj.getString("reasonPhrase");
			}
			responseHeader = new ResponseHeader(code, reasonPhrase);

			if (isNetActionSuccess()) {
				paraseJsonData(pJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			responseHeader = null;
		}

	}

	protected void paraseJsonData(JSONObject dataObj) throws JSONException {
	}

	public boolean isNetActionSuccess() {
		return responseHeader != null
				&& responseHeader.getCode() == RESULT_CODE.SUCCESS.getCode();
	}

	public void paraseJsonArr(JSONArray jsonResult) {

	}

	public int getErrorCode() {
		int code = RESULT_CODE.UNKNOWN_ERR.getCode();
		if (responseHeader != null) {
			code = responseHeader.getCode();
		}
		return code;
	}

	public String getErrorString() {
		String res = "未知错误";
		if (responseHeader != null) {
			res = responseHeader.getReasonPhrase();
		}
		return res;
	}

}
