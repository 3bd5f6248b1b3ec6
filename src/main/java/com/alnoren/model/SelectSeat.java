/*
 * A seat picked on the seat view: a display label, the seat number sent when locking seats, Left
 * and Top offsets, grid indices and a check flag. The seat screen joins the labels with spaces for
 * display and the numbers with semicolons for the order request.
 */
package com.alnoren.model;

import java.io.Serializable;

public class SelectSeat implements Serializable {

	private static final long serialVersionUID = -2654398011506634227L;

	private String SeatSelect;
	private String SetNo;
	private float Left;
	private float Top;
	private int RowIdx;
	private int ColumnIdx;
	private boolean Check;

	public String getSeatSelect() {
		return SeatSelect;
	}

	public void setSeatSelect(String seatSelect) {
		SeatSelect = seatSelect;
	}

	public String getSetNo() {
		return SetNo;
	}

	public void setSetNo(String setNo) {
		SetNo = setNo;
	}

	public float getLeft() {
		return Left;
	}

	public void setLeft(float left) {
		Left = left;
	}

	public float getTop() {
		return Top;
	}

	public void setTop(float top) {
		Top = top;
	}

	public int getRowIdx() {
		return RowIdx;
	}

	public void setRowIdx(int rowIdx) {
		RowIdx = rowIdx;
	}

	public int getColumnIdx() {
		return ColumnIdx;
	}

	public void setColumnIdx(int columnIdx) {
		ColumnIdx = columnIdx;
	}

	public void setCheck(boolean check) {
		Check = check;
	}
}
