/*
 * Response wrapper whose Data is a single String instead of a model object; the class does not
 * parse or check that value.
 */
package com.alnoren.model;

import java.io.Serializable;

public class RechargeOrderNo extends ResponseResult implements Serializable{

	private static final long serialVersionUID = 800536411266755374L;
	private String Data;

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

}
