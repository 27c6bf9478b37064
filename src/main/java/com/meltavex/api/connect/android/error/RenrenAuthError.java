package com.meltavex.api.connect.android.error;

/**
 * Error carrying a code, message and raw response; the response is stored but has no getter.
 */
public final class RenrenAuthError extends RuntimeException{
	
	private String errorCode; 
	private String errorMessage; 
	private String response;
	
	public RenrenAuthError(String errorCode, String errorMessage, String response){
		// The message also goes to the superclass, so getMessage and getErrorMessage return the
		// same text.
		super(errorMessage);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.response = response;
	}

	public final String getErrorCode() {
		return errorCode;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

}
