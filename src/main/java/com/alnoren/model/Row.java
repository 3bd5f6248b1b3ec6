/*
 * Serializable bean pairing a row's physical name with its array of seats; the accessors store and
 * return the array reference itself.
 */
package com.alnoren.model;

import java.io.Serializable;

public class Row implements Serializable {

	private static final long serialVersionUID = -3645860251984392297L;
	private String PhysicalName;
	private Seat[] Seats;

	public String getPhysicalName() {
		return PhysicalName;
	}

	public void setPhysicalName(String physicalName) {
		PhysicalName = physicalName;
	}

	public Seat[] getSeats() {
		return Seats;
	}

	public void setSeats(Seat[] seats) {
		Seats = seats;
	}
}
