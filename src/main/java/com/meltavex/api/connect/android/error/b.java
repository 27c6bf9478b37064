package com.meltavex.api.connect.android.error;

/**
 * Error whose code stays 0 and response null when built from a message only.
 */
public final class b extends RuntimeException{
	
	private int a; 
	private String b; 
	
	public b(String errorMessage) {
		super(errorMessage);
	}
	
	public b(int errorCode, String errorMessage, String orgResponse){
		super(errorMessage);
		this.a = errorCode;
		this.b = orgResponse;
	}
	
	@Override
	public final String toString() {
		// Prints code, message and original response on separate lines.
		return "errorCode:" + a + "\nerrorMessage:" + super.getMessage() + "\norgResponse:" + b;
	}
	
}
