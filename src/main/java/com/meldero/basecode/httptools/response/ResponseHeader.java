/*
 * Holds the code and reason text from a response's status object; code is -1 and reason null until
 * set, and the two-argument constructor turns a null reason into an empty string.
 */
package com.meldero.basecode.httptools.response;

public class ResponseHeader {

	private int code = -1;
	private String reasonPhrase;
	
	public ResponseHeader(){
		
	}

	public ResponseHeader(int code, String reasonPhrase){
		this.code = code;
		this.reasonPhrase = reasonPhrase == null ? "" : reasonPhrase;
		
	}

	public String getReasonPhrase() {
		return reasonPhrase;
	}

	public void setReasonPhrase(String reasonPhrase) {
		this.reasonPhrase = reasonPhrase;
	}

	public int getCode() {
		return code;
	}

}
