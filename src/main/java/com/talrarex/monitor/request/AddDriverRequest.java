/*
 * Sends an AddDriverBean to the company add-driver endpoint as a JSON body made by the shared Gson
 * instance. The request method code starts at 1, and setMethod can change it.
 */
package com.talrarex.monitor.request;

import com.talrarex.monitor.obj.AddDriverBean;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.request.BaseRequest;

public class AddDriverRequest extends BaseRequest {


    /**
     * Transient, so Java serialization and Gson's default settings skip it and it never lands in a
     * serialized request.
     */
    private transient int method = 1;

    private final transient AddDriverBean addDriver;

    public AddDriverRequest(AddDriverBean addDriver) {
        super("/api/user/userInfo/companyAddDriver");
        this.addDriver = addDriver;

    }


    @Override
    public String getJsonString() {

        // The body is rebuilt from the bean on every call, so changes made to the bean before
        // sending are included.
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
