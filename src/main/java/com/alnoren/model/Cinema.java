/*
 * Serializable cinema record whose capitalized fields are read straight from JSON keys by Gson's
 * default field-name mapping.
 */
package com.alnoren.model;

import java.io.Serializable;

/**
 * AboutAdapter shows its name and address; LocationCinema extends it.
 */
public class Cinema implements Serializable {

	private static final long serialVersionUID = -35550627698729218L;

	private String VistaId;
	private String CinemaName;
	private String CityId;
	private String CityName;
	private String Address;
	private String Tel;
	/**
	 * Fields without setters can still be filled by Gson, which writes fields directly.
	 */
	private int SeatNumber;
	private String PicUrl;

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

	public String getCityName() {
		return CityName;
	}

	public String getAddress() {
		return Address;
	}

	public String getTel() {
		return Tel;
	}

	public int getSeatNumber() {
		return SeatNumber;
	}

	public String getPicUrl() {
		return PicUrl;
	}
}
