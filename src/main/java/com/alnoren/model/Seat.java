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

	public void setStatus(int status) {
		Status = status;
	}

	public Position getPosition() {
		return Position;
	}

	public void setPosition(Position position) {
		Position = position;
	}
}
