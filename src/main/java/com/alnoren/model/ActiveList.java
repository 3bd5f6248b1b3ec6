/*
 * Response wrapper whose Data is an array of Active records; getData returns the stored array
 * itself, not a copy.
 */
package com.alnoren.model;

import java.io.Serializable;

public class ActiveList extends ResponseResult implements Serializable {

	private static final long serialVersionUID = 2500081659758250617L;

	private Active[] Data;

	public Active[] getData() {
		return Data;
	}

	public void setData(Active[] data) {
		Data = data;
	}

}
