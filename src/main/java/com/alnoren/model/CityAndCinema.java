package com.alnoren.model;

import java.io.Serializable;

public class CityAndCinema implements Serializable {

	private static final long serialVersionUID = 3675497656732803968L;

	private String CityId;
	private String CityName;
	private Cinema[] Cinemas;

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

	public Cinema[] getCinemas() {
		return Cinemas;
	}

	public void setCinemas(Cinema[] cinemas) {
		Cinemas = cinemas;
	}
}
