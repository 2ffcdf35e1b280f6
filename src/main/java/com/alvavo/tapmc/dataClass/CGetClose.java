/*
 * Response model read through Gson: a success flag, a message and a ResultList whose "dataList"
 * array fills getCloseResult rows. Each row exposes USRCODE and USRNAME through getSaler_code and
 * getName. It also adds a local isCheck flag, which starts false and changes only through
 * setCheck.
 */
package com.alvavo.tapmc.dataClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CGetClose {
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

    public ResultList getResult() {
        return resultList;
    }

    private String message ;

    public class ResultList{
        @SerializedName("dataList")
        private ArrayList<getCloseResult> list =new ArrayList<getCloseResult>();

        public  ArrayList<getCloseResult> getList (){return  list;}
    }

    private ResultList resultList;

    public static class getCloseResult {
        private String USRCODE ;
        private String USRNAME ;


        public String getSaler_code(){return  USRCODE;}

        public String getName(){return  USRNAME;}





        public void setCheck(boolean isCheck)
        {
            this.isCheck=isCheck;
        }



        public boolean getCheck(){return  isCheck;}

        private boolean isCheck;

    }


}
