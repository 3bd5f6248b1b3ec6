/*
 * Response wrapper that holds one OrderDetail in Data; Data stays null until setData is called.
 */
package com.alnoren.model;

import java.io.Serializable;

public class OrderDetailResult extends ResponseResult implements Serializable {
    private static final long serialVersionUID = 2466268869368029138L;

    private OrderDetail Data;

    public OrderDetail getData() {
        return Data;
    }

    public void setData(OrderDetail data) {
        Data = data;
    }
}
