/*
 * Response wrapper whose Data payload is a single int, which stays 0 until set.
 */
package com.alnoren.model;

import java.io.Serializable;

public class UserAmount extends ResponseResult implements Serializable {

	private static final long serialVersionUID = 3399586570962116756L;
	private int Data;

	public int getData() {
		return Data;
	}

	public void setData(int data) {
		Data = data;
	}
}
