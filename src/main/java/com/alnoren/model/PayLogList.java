/*
 * Response wrapper whose Data is an array of PayLog entries; getData returns the stored array
 * itself, not a copy.
 */
package com.alnoren.model;

import java.io.Serializable;

public class PayLogList extends ResponseResult implements Serializable {

	private static final long serialVersionUID = -5879350441680057424L;
	private PayLog[] Data;

	public PayLog[] getData() {
		return Data;
	}

	public void setData(PayLog[] data) {
		Data = data;
	}

}
