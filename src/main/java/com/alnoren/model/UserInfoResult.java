/*
 * Response wrapper adding a UserInfo payload in Data to ResponseResult's fields; Data is null
 * until set.
 */
package com.alnoren.model;

import java.io.Serializable;

public class UserInfoResult extends ResponseResult implements Serializable {

	private static final long serialVersionUID = 5446066414646124724L;
	private UserInfo Data;

	public UserInfo getData() {
		return Data;
	}

	public void setData(UserInfo data) {
		Data = data;
	}
}
