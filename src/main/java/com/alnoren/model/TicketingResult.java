package com.alnoren.model;

import java.io.Serializable;

/**
 * 出票
 * 
 * @cn=\u4e0b\u5355\u8fd4\u56de
 * @en=TicketingResult
 * @src=TicketingResult.java
 */
public class TicketingResult extends ResponseResult implements Serializable {

}
