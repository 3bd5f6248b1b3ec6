/*
 * Serializable type with no fields beyond its serialization version.
 */
package com.alnoren.model;

import java.io.Serializable;

public class City implements Serializable {

	private static final long serialVersionUID = 2061599827532475490L;
}
