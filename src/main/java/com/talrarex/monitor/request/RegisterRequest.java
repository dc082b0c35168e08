/*
 * Carries a registration submission. The constructor fixes the path and stores type, phone, code
 * and password. getJsonString then packs these four values into a JSON body. The method value
 * starts at 1 and setMethod can replace it.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

// 注册

public class RegisterRequest extends BaseRequest {

    private transient final String type;

    private transient final String phone;

    private transient final String textCode;

    private transient final String password;
    // POST method
    protected transient int method = 1;

    /**
     * 注册
     *
     * @param type     类型
     * @param phone    手机号
     * @param textCode 验证码
     * @param password 密码
     */
    public RegisterRequest(String type, String phone, String textCode, String password) {
        super("/api/user/userInfo/registration");
        this.type = type;
        this.phone = phone;
        this.textCode = textCode;
        this.password = password;
    }

    @Override
    public String getJsonString() {
        JSONObject jsonObj = new JSONObject();

        try {
            // String.valueOf turns a null field into the text "null", so a missing value still
            // produces its key.
            jsonObj.put("type", String.valueOf(type));
            jsonObj.put("phone", String.valueOf(phone));
            jsonObj.put("textCode", String.valueOf(textCode));
            jsonObj.put("password", String.valueOf(password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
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
