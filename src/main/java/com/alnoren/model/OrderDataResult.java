/*
 * Response wrapper that holds one OrderData in Data; Data stays null until setData is called.
 */
package com.alnoren.model;

import java.io.Serializable;

public class OrderDataResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 8777824638631706394L;
    private OrderData Data;

    public OrderData getData() {
        return Data;
    }

    public void setData(OrderData data) {
        Data = data;
    }

}
