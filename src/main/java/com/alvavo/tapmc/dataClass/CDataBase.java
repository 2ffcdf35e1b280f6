/*
 * Response wrapper holding a success flag, a message and a ResultList whose list Gson fills from
 * the "dataList" key. The elements are getDataBaseResult objects, and that class declares no
 * fields, so the entries carry no data.
 */
package com.alvavo.tapmc.dataClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CDataBase {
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

    public class getDataBaseResult {

    }
    public class ResultList{
        @SerializedName("dataList")
        private ArrayList<getDataBaseResult> list =new ArrayList<getDataBaseResult>();

        public  ArrayList<getDataBaseResult> getList (){return  list;}
    }

    private ResultList resultList;
}
