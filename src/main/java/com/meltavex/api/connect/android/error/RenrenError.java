package com.meltavex.api.connect.android.error;

/**
 * Error whose code stays 0 and response null when built from a message only.
 */
public final class RenrenError extends RuntimeException{
	
	private int errorCode; 
	private String orgResponse; 
	
	public RenrenError(String errorMessage) {
		super(errorMessage);
	}
	
	public RenrenError(int errorCode, String errorMessage, String orgResponse){
		super(errorMessage);
		this.errorCode = errorCode;
		this.orgResponse = orgResponse;
	}
	
	/**
	 * A RenrenError built from "x" alone prints errorCode:0, errorMessage:x and orgResponse:null.
	 */
	@Override
	public final String toString() {
		// Prints code, message and original response on separate lines.
		return "errorCode:" + errorCode + "\nerrorMessage:" + super.getMessage() + "\norgResponse:" + orgResponse;
	}
	
}
