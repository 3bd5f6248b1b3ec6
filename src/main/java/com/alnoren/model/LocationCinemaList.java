/*
 * Response wrapper whose Data is an array of LocationCinema objects; the array reference is stored
 * and returned without copying.
 */
package com.alnoren.model;

import java.io.Serializable;

public class LocationCinemaList extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 4739660894816281332L;

    private LocationCinema[] Data;

    public LocationCinema[] getData() {
        return Data;
    }

    public void setData(LocationCinema[] data) {
        Data = data;
    }

}
