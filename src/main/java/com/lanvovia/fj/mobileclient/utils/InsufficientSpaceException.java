/*
 * Checked exception whose getMessage returns the text given to its constructor rather than a
 * superclass message.
 */
package com.lanvovia.fj.mobileclient.utils;

public class InsufficientSpaceException extends Exception {
	private String message = null;
	
	public InsufficientSpaceException(String message) {
		super();
		this.message = message;
	}
	
	public String getMessage() {
		return this.message;
	}

}
