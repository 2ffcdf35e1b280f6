/*
 * Holds the parsed reply of a basic sales query: a success flag, a message, and a ResultList with
 * summary figures (totals, pager counts, price range) plus a SaleDataList array of per-goods rows.
 * getTotal lets callers read any summary figure by its field name, so adding a figure needs no new
 * getter.
 */
package com.alvavo.tapmc.dataClass;

import com.google.gson.annotations.SerializedName;
import com.alvavo.tapmc.request.RequestClass;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CGetSalesBaseic {

    private String isSuccess;
    private String message;
    private ResultList resultList;


    public String getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public ResultList getResult() {
        return resultList;
    }

    /**
     * Looks up a declared field of ResultList by its exact, case-sensitive name and returns the
     * value as text. For example, getTotal("TotalWeight") returns resultList.TotalWeight. An
     * unknown name such as "totalWeight" prints a stack trace and returns an empty string, and a
     * null field also gives an empty string. A null resultList is not caught and throws.
     */
    public String getTotal(String field) {
        String value = "";
        try {
            Field f = resultList.getClass().getDeclaredField(field);
            Object obj = f.get(resultList);
            if (obj != null) {
                value = obj.toString();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return value;
    }

    public class ResultList {
        public String SaleNum;
        public String SaleWeight;
        public String AvgPrice;
        public String SaleDate;
        public String Saler;
        public String TotalNum;
        public String TotalWeight;
        public String UsePagerNumber;
        public String ValidPagerNumber;
        public String InvalidPagerNumber;
        public String TotalPrice;
        public String SurplusWeight;
        public String SurplusNum;
        public String MinPrice;
        public String MaxPrice;

        @SerializedName("SaleDataList")
        private ArrayList<getSalesBaseicResult> list = new ArrayList<>();

        public ArrayList<getSalesBaseicResult> getList() {
            return list;
        }
    }

    public static class getSalesBaseicResult extends RequestClass {

        /**
         * Every column starts as an empty string, so an object created with new holds "" rather
         * than null until values are assigned.
         */
        public String GoodsCode = "";
        public String GoodsName = "";
        public String MaxPrice = ""; // 最高價
        public String AvgPrice = ""; // 平均價
        public String MinPrice = "";// 最低價
        public String SaleNum = "";// 銷售件數
        public String SaleWeight = "";// 銷售重量
        public String CitationPagerNumber = "";//出貨單號
        public String SurplusNum = ""; // 剩餘件數
        public String SurplusWeight = ""; // 剩餘重量
        public String TotalNum = "";//總件數
        public String TotalWeight = "";//總重量
    }

}
