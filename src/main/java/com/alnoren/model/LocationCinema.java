package com.alnoren.model;

import java.io.Serializable;

public class LocationCinema implements Serializable {

	private static final long serialVersionUID = -1895764326318515870L;

	private String VistaId;
	private String CinemaName;
	private String CityId;

	public String getVistaId() {
		return VistaId;
	}

	public void setVistaId(String vistaId) {
		VistaId = vistaId;
	}

	public String getCinemaName() {
		return CinemaName;
	}

	public void setCinemaName(String cinemaName) {
		CinemaName = cinemaName;
	}

	public String getCityId() {
		return CityId;
	}

	public void setCityId(String cityId) {
		CityId = cityId;
	}
}
