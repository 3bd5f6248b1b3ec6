/*
 * Serializable holder for a theatre's array of areas, passed in and out by reference.
 */
package com.alnoren.model;

import java.io.Serializable;

public class Theatre implements Serializable {

	private static final long serialVersionUID = -8263019832360263276L;
	private Area[] Areas;

	public Area[] getAreas() {
		return Areas;
	}

	public void setAreas(Area[] areas) {
		Areas = areas;
	}
}
