/*
 * Response wrapper whose Data is an array of Film objects; the array is stored and returned
 * without copying.
 */
package com.alnoren.model;

import java.io.Serializable;

public class FilmList extends ResponseResult implements Serializable {

	private static final long serialVersionUID = 8936361843029426909L;

	private Film[] Data;

	public Film[] getData() {
		return Data;
	}

	public void setData(Film[] data) {
		Data = data;
	}
}
