/*
 * Sends an AddDriverBean to the personal certification endpoint as a JSON body made by the shared
 * Gson instance. The method code starts at 1, and setMethod can change it.
 */
package com.talrarex.monitor.request;

import com.talrarex.monitor.obj.AddDriverBean;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.request.BaseRequest;

public class PersonalCertificationRequest extends BaseRequest {


    /**
     * Transient, so Java serialization and Gson's default settings skip it and it never lands in a
     * serialized request.
     */
    private transient int method = 1;

    private final transient AddDriverBean addDriver;

    public PersonalCertificationRequest(AddDriverBean addDriver) {
        super("/api/user/userInfo/personalCertification");
        this.addDriver = addDriver;

    }


    @Override
    public String getJsonString() {

        // Uses the same bean type as adding a driver; only the endpoint differs.
        return GsonHelper.getInstance().getGson().toJson(addDriver);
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
