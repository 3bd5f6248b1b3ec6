/*
 * Response wrapper that holds exactly one Cinema in Data; Data stays null until setData is called.
 */
package com.alnoren.model;

import java.io.Serializable;

public class CinemaResult extends ResponseResult implements Serializable {

	private static final long serialVersionUID = -8460201943192107724L;

	private Cinema Data;

	public Cinema getData() {
		return Data;
	}

	public void setData(Cinema data) {
		Data = data;
	}

}
