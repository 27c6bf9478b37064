package com.meltavex.api.connect.android.error;

/**
 * Error carrying a code, message and raw response; the response is stored but has no getter.
 */
public final class a extends RuntimeException{
	
	private String a; 
	private String b; 
	private String c;
	
	public a(String errorCode, String errorMessage, String response){
		super(errorMessage);
		this.a = errorCode;
		this.b = errorMessage;
		this.c = response;
	}

	public final String a() {
		return a;
	}

	public final String b() {
		return b;
	}

}
