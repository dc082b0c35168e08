/*
 * Logs in with a phone number and password sent as form parameters rather than a JSON body. The
 * method code starts at 1, and setMethod can change it.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.HashMap;

public class LoginRequest extends BaseRequest {

    protected transient int method = 1;

    private final transient String phone;
    private final transient String password;
    private final transient String macId;

    public LoginRequest(String phone,String password,String macId)
    {
        super("/a/login");

        this.phone = phone;
        this.password = password;
        this.macId = macId;
    }



    @Override
    public HashMap<String, String> getFormParams()
    {
        // Each call builds a new map. clientType, loginType and rememberMe are fixed, and the
        // caller's phone, password and device id are sent under the keys username, password and
        // deviceId. A HashMap keeps no key order.
        HashMap<String, String> result = new HashMap<>();
        result.put("clientType", "app");
        result.put("loginType","password");
        result.put("username", phone);
        result.put("password", password);
        result.put("deviceId", macId);
        result.put("rememberMe","1");
        return result;
    }



    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public void setMethod(int method) {

        this.method = method;
    }

}
