/*
 * Response wrapper whose Data is an array of City objects; getData returns the same array that
 * setData stored.
 */
package com.alnoren.model;

import java.io.Serializable;

public class CityList extends ResponseResult implements Serializable {
    private static final long serialVersionUID = -6660942884479959882L;

    private City[] Data;

    public City[] getData() {
        return Data;
    }

    public void setData(City[] data) {
        Data = data;
    }

}
