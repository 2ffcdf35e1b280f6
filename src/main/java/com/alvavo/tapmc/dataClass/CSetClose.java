/*
 * Models a close reply with a success flag, a message and a list of getSetCloseResult entries,
 * each carrying a saler code.
 */
package com.alvavo.tapmc.dataClass;

import java.util.ArrayList;

public class CSetClose {
    /**
     * Starts with an empty list so getResultList returns a list, not null, until setResultList
     * replaces it.
     */
    public CSetClose(){
        resultList=new ArrayList<>();
    }
    private String isSuccess;
    private String message;
    private ArrayList<getSetCloseResult> resultList;


    public String getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<getSetCloseResult> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList<getSetCloseResult> resultList) {
        this.resultList = resultList;
    }


    public class ResultList{

        private ArrayList<getSetCloseResult> list = new ArrayList<>();

        public ArrayList<getSetCloseResult> getList() {
            return list;
        }


    }

    /**
     * Static, so entries can be created without an enclosing CSetClose.
     */
    public static class getSetCloseResult {

        private String SALER_CODE;

        public String getSaler_code() {
            return SALER_CODE;
        }



        private boolean isCheck;

    }
}
