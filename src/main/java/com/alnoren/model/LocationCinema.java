/*
 * Cinema subtype that adds no fields, only its own serialization version.
 */
package com.alnoren.model;

public class LocationCinema extends Cinema {

	private static final long serialVersionUID = -1895764326318515870L;
}
