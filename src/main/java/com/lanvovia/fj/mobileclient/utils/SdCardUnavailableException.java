package com.lanvovia.fj.mobileclient.utils;

public class SdCardUnavailableException extends Exception {
	/**
	 * Same pattern: the message lives in this field, not in Throwable.
	 */
	private String message = null;
	
	public SdCardUnavailableException(String message) {
		super();
		this.message = message;
	}
	
	public String getMessage() {
		return this.message;
	}
}
