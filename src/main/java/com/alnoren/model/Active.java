/*
 * Serializable activity entry; Gson's default mapping uses these capitalized field names as JSON
 * keys, and only the name has a setter.
 */
package com.alnoren.model;

import java.io.Serializable;

public class Active implements Serializable {

	private static final long serialVersionUID = -2603197982032316543L;

	private int ACId;
	private String Name;
	private String StartTime;
	private String EndTime;
	private String PicUrl;
	private String DESC;
	private String Cineams;

	public int getACId() {
		return ACId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public String getDESC() {
		return DESC;
	}

	public String getCineams() {
		return Cineams;
	}
}
