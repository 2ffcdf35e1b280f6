/*
 * Holds a response's success flag, message and error code as strings; they are read through
 * getters and nothing in the class assigns them.
 */
package com.alvavo.tapmc.dataClass;

public class CCheckDataAndMark {

    public String getIsSuccess() {
        return isSuccess;
    }


    public String getMessage() {
        return message;
    }

    public String getErrorCode() { return errorCode;}

    /*
    *  isSuccess代表Response是否取值成功
    *  true代表取值成功
    *  false代表取值失敗
    *
    * */
    private String isSuccess ;
    private String message ;
    private String errorCode ;
}
