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

	public void setACId(int aCId) {
		ACId = aCId;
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

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getDESC() {
		return DESC;
	}

	public void setDESC(String dESC) {
		DESC = dESC;
	}

	public String getCineams() {
		return Cineams;
	}

	public void setCineams(String cineams) {
		Cineams = cineams;
	}
}
