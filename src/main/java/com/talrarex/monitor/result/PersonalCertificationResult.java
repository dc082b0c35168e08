/*
 * Binds the personal certification request to its response type and adds no members beyond what
 * BaseResult provides.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.request.PersonalCertificationRequest;
import com.talrarex.monitor.response.PersonalCertificationResponse;
import com.meldero.basecode.httptools.result.BaseResult;

public class PersonalCertificationResult extends BaseResult<PersonalCertificationRequest, PersonalCertificationResponse> {
}
