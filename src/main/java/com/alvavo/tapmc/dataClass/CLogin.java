/*
 * Models a login reply: API key, success flag, message and user name as strings, plus a ResultList
 * holding the result rows. Fields have getters only, so their values arrive by reflection, as Gson
 * deserialization does.
 */
package com.alvavo.tapmc.dataClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CLogin {

    private String ApiKey;
    private String isSuccess;
    private String message;

    private String USRNAME;

    private ResultList resultList;

    public String getApiKey() { return ApiKey;}

    public String getIsSuccess() { return isSuccess; }

    public String getMessage()    { return message; }

    public String getUserName(){  return USRNAME; }

    public ResultList getResult() {
        return resultList;
    }

    public class ResultList{

        /**
         * Gson maps the JSON key dataList onto this field.
         */
        @SerializedName("dataList")
        private ArrayList<getDataBaseResult> list = new ArrayList<>();

        public ArrayList<getDataBaseResult> getList() {
            return list;
        }
    }

    public class getDataBaseResult {
    }
}
