/*
 * Response wrapper that holds one Active object in Data, next to whatever ResponseResult holds;
 * Data stays null until setData is called.
 */
package com.alnoren.model;

import java.io.Serializable;

public class ActiveDetail extends ResponseResult implements Serializable {
    private static final long serialVersionUID = 4688743392804654352L;

    private Active Data;

    public Active getData() {
        return Data;
    }

    public void setData(Active data) {
        Data = data;
    }
}
