/*
 * Resets a forgotten password using a verification code. The constructor stores the phone, the
 * code and the new password. getJsonString packs them into a JSON body with three keys. The method
 * value starts at 1 and setMethod can change it.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

// 忘记密码-通过验证码修改密码

public class UpdatePasswordRequest extends BaseRequest {

    private transient final String phone;

    private transient final String textCode;

    private transient final String password;
    // POST method
    protected transient int method = 1;

    /**
     * 忘记密码-通过验证码修改密码
     *
     * @param phone    手机号
     * @param textCode 验证码
     * @param password 密码
     */
    public UpdatePasswordRequest(String phone, String textCode, String password) {
        super("/api/user/userInfo/updatePasswordByCodeCheck");
        this.phone = phone;
        this.textCode = textCode;
        this.password = password;
    }

    @Override
    public String getJsonString() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Null values are written as the string "null", so all three keys are still present.
            jsonObj.put("phone", String.valueOf(phone));
            jsonObj.put("textCode", String.valueOf(textCode));
            jsonObj.put("password", String.valueOf(password));
        } catch (JSONException e) {
            // On failure the trace is printed, and whatever was already put is still returned.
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
