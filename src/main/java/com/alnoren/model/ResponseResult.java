/*
 * Minimal reply of a numeric code and a message; callers treat code 0 as success.
 */
package com.alnoren.model;

import java.io.Serializable;

public class ResponseResult implements Serializable {

	private static final long serialVersionUID = 4319552231260091552L;

	private int Code;
	private String Message;

	public int getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
}
