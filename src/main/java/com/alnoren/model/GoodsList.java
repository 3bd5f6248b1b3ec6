/*
 * Response wrapper whose Data is an array of Goods items; getData returns the stored array itself,
 * not a copy.
 */
package com.alnoren.model;

import java.io.Serializable;

public class GoodsList extends ResponseResult implements Serializable {

	private static final long serialVersionUID = 1976664423063895045L;

	private Goods[] Data;

	public Goods[] getData() {
		return Data;
	}

	public void setData(Goods[] data) {
		Data = data;
	}

}
