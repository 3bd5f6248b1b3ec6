/*
 * Response wrapper whose Data is an array of OrderLog rows; the array is stored and returned
 * without copying.
 */
package com.alnoren.model;

import java.io.Serializable;

public class OrderLogList extends ResponseResult implements Serializable {

	private static final long serialVersionUID = 3031627114991553321L;

	private OrderLog[] Data;

	public OrderLog[] getData() {
		return Data;
	}

	public void setData(OrderLog[] data) {
		Data = data;
	}

}
