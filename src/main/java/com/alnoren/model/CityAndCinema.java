/*
 * Serializable type with no fields beyond its serialization version.
 */
package com.alnoren.model;

import java.io.Serializable;

public class CityAndCinema implements Serializable {

	private static final long serialVersionUID = 3675497656732803968L;
}
