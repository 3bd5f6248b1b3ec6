/*
 * Response wrapper that adds a TheatreDetail payload, held in Data, to whatever ResponseResult
 * already carries.
 */
package com.alnoren.model;

import java.io.Serializable;

public class TheatreResult extends ResponseResult implements Serializable {

	private static final long serialVersionUID = 9030370483790198785L;
	private TheatreDetail Data;

	public TheatreDetail getData() {
		return Data;
	}

	public void setData(TheatreDetail data) {
		Data = data;
	}
}
