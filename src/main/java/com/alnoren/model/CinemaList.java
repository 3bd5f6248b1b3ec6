/*
 * Response wrapper whose Data is an array of Cinema objects; getData returns the stored array
 * itself, not a copy.
 */
package com.alnoren.model;

import java.io.Serializable;

public class CinemaList extends ResponseResult implements Serializable {
    private static final long serialVersionUID = -4785374519733732759L;

    private Cinema[] Data;

    public Cinema[] getData() {
        return Data;
    }

    public void setData(Cinema[] data) {
        Data = data;
    }

}
