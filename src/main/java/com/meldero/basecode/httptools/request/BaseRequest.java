/*
 * Base for HTTP request descriptions: holds a method code from Method, a URL built from a sub-path
 * and parameters, a force-update flag and a header map. Every constructor fills the common
 * headers, and subclasses supply a body through getJsonString, getStringBody or getFormParams,
 * which by default return null, an empty string and null.
 */
package com.meldero.basecode.httptools.request;

import com.talrarex.monitor.utils.ConstantsUtil;
import com.meldero.basecode.httptools.RequestURL;
import com.meldero.basecode.utils.Util;

import java.util.HashMap;
import java.util.Vector;

public abstract class BaseRequest {

	/**
	 * 请求方法
	 */
	public interface Method {
		int GET = 0;

		int POST = 1;

		int PUT = 2;

		int DELETE = 3;

		int HEAD = 4;

		int OPTIONS = 5;

		int TRACE = 6;

		int PATCH = 7;
	}

	/**
	 * transient keeps these fields out of Java serialization and out of serializers that skip
	 * transient fields.
	 */
	protected transient int method = Method.GET;
	protected transient String mUrl;
	protected transient boolean mForceUpdate = false;
	protected transient HashMap<String, String> mHashHeaders;

	public BaseRequest() {
		mHashHeaders = new HashMap<String, String>();
		initCommonHeaders();
	}

	public BaseRequest(String subUrl) {
		// The cast makes the null argument resolve to the overload taking a Vector.
		mUrl = RequestURL.createEncodeUrl(subUrl, (Vector<String>) null);
		mHashHeaders = new HashMap<String, String>();
		initCommonHeaders();
	}

	public BaseRequest(String subUrl, String paramStr) {
		mUrl = RequestURL.createUrl(subUrl, paramStr);
		mHashHeaders = new HashMap<String, String>();
		initCommonHeaders();
	}
	
	public BaseRequest(String subUrl, Vector<String> params) {
		// createUrl is overridable and runs during construction, before a subclass's own field
		// initializers.
		mUrl = createUrl(subUrl, params);
		mHashHeaders = new HashMap<String, String>();
		initCommonHeaders();
	}
	
	/**
	 * 初始化头部共同属性
	 */
	protected void initCommonHeaders() {
		// Runs from every constructor, so an override executes before subclass fields are
		// initialized. The Cookie header is added only when the stored cookie string is non-empty.
		mHashHeaders.put("Accept", "application/json");
		mHashHeaders.put("User-Agent", ConstantsUtil.USER_AGENT);
		mHashHeaders.put("clientType", "app");
		mHashHeaders.put("deviceId", ConstantsUtil.DEVICE_ID);
		String cookies = Util.getStringShareData(ConstantsUtil.COOKIES, "");
		if (cookies != null && !cookies.equalsIgnoreCase("")) {
			mHashHeaders.put("Cookie", cookies);
		}
	}

	public String getTag() {
		// All instances of one subclass share the same tag.
		return this.getClass().getSimpleName();
	}

	public String getJsonString() {
		return null;
	}
	
	public String getStringBody() {
		return "";
	}
	
	/**
	 * 生成参数经过编码的URL
	 * 
	 * @param subUrl
	 * @param params
	 * @return
	 */
	protected String createUrl(String subUrl, Vector<String> params) {
		return RequestURL.createEncodeUrl(subUrl, params);
	}

	public boolean ismForceUpdate() {
		return mForceUpdate;
	}

	public void setmForceUpdate(boolean mForceUpdate) {
		this.mForceUpdate = mForceUpdate;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public HashMap<String, String> getmHashHeaders() {
		// The live map is returned, so callers can add or replace headers.
		return mHashHeaders;
	}
	
	public HashMap<String, String> getFormParams() {
		return null;
	}

	public String getCustomException() {
		return null;
	}
}
