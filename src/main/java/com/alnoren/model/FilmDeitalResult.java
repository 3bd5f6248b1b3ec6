/*
 * Response wrapper that holds one Film in Data; Data stays null until setData stores a film.
 */
package com.alnoren.model;

import java.io.Serializable;

public class FilmDeitalResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 3528551959592768572L;
    private Film Data;

    public Film getData() {
        return Data;
    }

    public void setData(Film data) {
        Data = data;
    }

}
