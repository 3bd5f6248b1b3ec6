package com.alnoren.model;

import java.io.Serializable;

public class City implements Serializable {

	private static final long serialVersionUID = 2061599827532475490L;

	private String CityId;
	private String CityName;

	public String getCityId() {
		return CityId;
	}

	public void setCityId(String cityId) {
		CityId = cityId;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}
}
