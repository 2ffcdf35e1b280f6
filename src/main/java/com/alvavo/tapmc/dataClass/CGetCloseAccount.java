/*
 * Response holding a success flag, a message and an isCloseAccount value, all strings read through
 * getters; nothing in the class assigns them.
 */
package com.alvavo.tapmc.dataClass;

public class CGetCloseAccount {
    /*
     *  isSuccess代表Response是否取值成功
     *  true代表取值成功
     *  false代表取值失敗
     *
     * */
    private String isSuccess ;

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public String getIsCloseAccount() {
        return isCloseAccount;
    }

    private String message;
    /*
     *  isCloseAccount代表使用者是否計價完成，且帳務關帳
     *  Y代表計價完成，且帳務已關帳
     *  N代表計價尚未完成，帳務也尚未關帳
     *
     * */
    private String isCloseAccount ;
}
