/*
 * Adds nothing to BaseResponse; all parsing and state come from that parent.
 */
package com.talrarex.monitor.response;

import com.meldero.basecode.httptools.response.BaseResponse;

public class EnterpriseCertificationResponse extends BaseResponse {
}
