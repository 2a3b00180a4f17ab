/*
 * Event object carrying a single int error code, set in the constructor.
 */
package com.dalviza.leyou.generic.eventbus;

public class MyErrorCode {
    public int errorCode;
    public MyErrorCode(int errorCode){
        this.errorCode = errorCode;
    }
}
