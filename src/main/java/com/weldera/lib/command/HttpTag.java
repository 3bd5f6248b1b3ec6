/*
 * Mutable integer tag handed back through HttpDataResponse callbacks; it is 0 until set.
 */
package com.weldera.lib.command;

public class HttpTag {
    private int reqTag;
    
    public int getReqTag() {
        return reqTag;
    }
    
    public void setReqTag(int reqTag) {
        this.reqTag = reqTag;
    }
}
