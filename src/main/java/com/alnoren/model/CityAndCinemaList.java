/*
 * Response wrapper whose Data is an array of CityAndCinema objects; the array reference is stored
 * and returned unchanged, with no copy.
 */
package com.alnoren.model;

import java.io.Serializable;

public class CityAndCinemaList extends ResponseResult implements Serializable {

    private static final long serialVersionUID = -4763787493379454417L;

    private CityAndCinema[] Data;

    public CityAndCinema[] getData() {
        return Data;
    }

    public void setData(CityAndCinema[] data) {
        Data = data;
    }

}
