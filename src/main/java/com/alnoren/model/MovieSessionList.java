/*
 * Response wrapper whose Data is an array of MovieSession objects; getData returns the stored
 * array itself.
 */
package com.alnoren.model;

import java.io.Serializable;

public class MovieSessionList extends ResponseResult implements Serializable {
	private static final long serialVersionUID = -7054634065126753757L;

	private MovieSession[] Data;

	public MovieSession[] getData() {
		return Data;
	}

	public void setData(MovieSession[] data) {
		Data = data;
	}

}
