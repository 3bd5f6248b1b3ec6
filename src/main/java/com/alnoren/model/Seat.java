/*
 * One seat in a row: an id, a numeric status and a grid Position, which may be absent and is then
 * skipped when sizing the map.
 */
package com.alnoren.model;

import java.io.Serializable;

public class Seat implements Serializable {

	private static final long serialVersionUID = -3534574403562527563L;

	private String Id;
	private int Status;
	private Position Position;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public int getStatus() {
		return Status;
	}

	public Position getPosition() {
		return Position;
	}
}
