/*
 * Builds a paged flight plan task list URL whose path and filter depend on the plan type.
 */
package com.talrarex.monitor.request;

import com.talrarex.monitor.custom.FlightPlantType;
import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class FlightPlanRequest extends BaseRequest {


    public FlightPlanRequest(FlightPlantType type,int page,int pageSize){
        Vector<String> params = new Vector<>();
        params.addElement("pageNo="+page);
        params.addElement("pageSize="+pageSize);

        // ALL and HISTORY send no approvalStatus. Any other type adds its getType() value after
        // pageNo and pageSize.
        if(type != FlightPlantType.ALL && type != FlightPlantType.HISTORY)
        {
            params.addElement("approvalStatus="+type.getType());
        }

        // Only HISTORY uses the hislist path; every other type, ALL included, uses list.
        if(type != FlightPlantType.HISTORY)
            mUrl = createUrl("/api/flightplantask/list",params);
        else
            mUrl = createUrl("/api/flightplantask/hislist",params);

    }

}
