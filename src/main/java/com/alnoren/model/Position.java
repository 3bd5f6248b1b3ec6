/*
 * Row and column index of a seat; the seat screen sizes its grid as the largest index plus one.
 */
package com.alnoren.model;

import java.io.Serializable;

public class Position implements Serializable {

	private static final long serialVersionUID = -3448409203123465110L;

	private int RowIndex;
	private int ColumnIndex;

	public int getRowIndex() {
		return RowIndex;
	}

	public int getColumnIndex() {
		return ColumnIndex;
	}
}
