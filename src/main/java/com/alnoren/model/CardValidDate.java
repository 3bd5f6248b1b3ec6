/*
 * Response wrapper whose Data is a single String rather than a model object; the class does not
 * parse that value.
 */
package com.alnoren.model;

import java.io.Serializable;

public class CardValidDate extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 4907956916644541738L;
	private String Data;

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}
}
