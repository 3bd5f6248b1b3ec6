/*
 * Serializable holder of a Name, an integer RsId and a State string; RsId has a getter but no
 * setter.
 */
package com.alnoren.model;

import java.io.Serializable;

public class ShareItem implements Serializable {

	private static final long serialVersionUID = 2480022140879559225L;

	private String Name;
	private int RsId;
	private String State;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getRsId() {
		return RsId;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}
}
