package com.alnoren.model;

import java.io.Serializable;

public class Position implements Serializable {

	private static final long serialVersionUID = -3448409203123465110L;

	private int RowIndex;
	private int ColumnIndex;
	private int AreaNumber;

	public int getRowIndex() {
		return RowIndex;
	}

	public void setRowIndex(int rowIndex) {
		RowIndex = rowIndex;
	}

	public int getColumnIndex() {
		return ColumnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		ColumnIndex = columnIndex;
	}

	public int getAreaNumber() {
		return AreaNumber;
	}

	public void setAreaNumber(int areaNumber) {
		AreaNumber = areaNumber;
	}
}
