/*
 * Submits enterprise certification data as a JSON body built by hand from five strings captured in
 * the constructor. The method code starts at 1, and setMethod can change it.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseCertificationRequest extends BaseRequest {


    /**
     * Protected, so subclasses can read or set it directly. Transient keeps it out of Java
     * serialization and Gson's defaults.
     */
    protected transient int method = 1;

    private final transient  String enterpriseName;
    private final transient  String creditCode;
    private final transient  String areaId;
    private final transient  String address;
    private final transient  String businessLicense;

    public EnterpriseCertificationRequest(String enterpriseName,
                                          String creditCode,
                                          String areaId,
                                          String address,
                                          String businessLicense)
    {
        super("/api/user/userInfo/enterpriseCertification");

        this.enterpriseName = enterpriseName;
        this.creditCode = creditCode;
        this.areaId = areaId;
        this.address = address;
        this.businessLicense = businessLicense;
    }

    @Override
    public String getJsonString()
    {
        // With org.json, putting a null value removes the key, so a null field is left out of the
        // body rather than sent as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enterpriseName",enterpriseName);
            jsonObject.put("creditCode",creditCode);
            jsonObject.put("areaId",areaId);
            jsonObject.put("address",address);
            jsonObject.put("businessLicense",businessLicense);
        } catch (JSONException e) {
            // The failure is only printed, and the body is still returned with whatever keys were
            // added before it.
            e.printStackTrace();
        }

        return jsonObject.toString();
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
