/*
 * Holds a parsed service response made of a string success flag, a message and a ResultList whose
 * JSON "dataList" array becomes a list of getSummonsMenuTodayResult rows. Gson fills the fields by
 * name, so each field name, or its SerializedName, must match the JSON key exactly. Every row
 * value is kept as a String, the numeric-looking ones too, leaving any parsing or arithmetic to
 * the caller.
 */
package com.alvavo.tapmc.dataClass;

import com.google.gson.annotations.SerializedName;
import com.alvavo.tapmc.request.RequestClass;

import java.util.ArrayList;

/**
 * 下單本日資料的class
 */
public class CSummonsMenuToday extends RequestClass {

    /**
     * Kept as text rather than a boolean, so callers decide which string counts as success.
     */
    private String isSuccess;
    private String message;
    /**
     * Wraps the row list one level down, matching the nesting of the JSON.
     */
    private ResultList resultList; //RequestData傳回的物件

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultList getResultList() { return resultList; }

    public void setResultList(ResultList resultList) { this.resultList = resultList; }

 //----------class ResultList-----------
    public class ResultList {

        /**
         * SerializedName makes the JSON key "dataList" fill this field; changing either name alone
         * stops the rows from being read.
         */
        @SerializedName("dataList") private ArrayList<getSummonsMenuTodayResult> list;

        /**
         * Starts empty, so an instance built through this constructor returns a non-null list from
         * getList.
         */
        public ResultList() { list = new ArrayList<getSummonsMenuTodayResult>(); }
        /**
         * Returns the list held by this object rather than a copy, so changes made by one caller
         * are seen by every holder of this ResultList.
         */
        public ArrayList<getSummonsMenuTodayResult> getList() { return this.list; }
    }

    //----------class getSummonsMenuTodayResult-----------
    public static class getSummonsMenuTodayResult extends RequestClass {  //內層物件

        /**
         * The fields are public and also have accessors, so rows can be read or written either
         * way; Gson maps each one by its exact name, underscores included.
         */
        public String  series;
        public String  citation;
        public String  goods_code;        //產品代號
        public String  supply_code;       //供貨商代號
        public String  netweight;         //淨重
        public String  classkind;         //大分類
        public String  cahoot;
        public String  speckind;
        public String  buyer_code;
        public String  sale_num;
        public String  saleprice;
        public String  sale_weight;
        public String  systemno;
        public String  saler_code;
        /**
         * This is the only private field; per its comment it marks a subtotal row, and its value
         * is whatever the JSON or setSubtotalType puts in.
         */
        private String  subtotalType;     //是否為小計

        public String getSeries() { return series; }
        public void setSeries(String series) { this.series = series; }

        public String getCitation() { return citation; }
        public void setCitation(String citation) { this.citation = citation; }

        public String getGoods_code() { return goods_code; }
        public void setGoods_code(String goods_code) { this.goods_code = goods_code; }

        public String getSupply_code() { return supply_code; }
        public void setSupply_code(String supply_code) { this.supply_code = supply_code; }

        public String getNetweight() { return netweight; }
        public void setNetweight(String netweight) { this.netweight = netweight; }

        public String getClasskind() { return classkind; }
        public void setClasskind(String classkind) { this.classkind = classkind; }

        public String getCahoot() { return cahoot; }
        public void setCahoot(String cahoot) { this.cahoot = cahoot; }

        public String getSpeckind() { return speckind; }
        public void setSpeckind(String speckind) { this.speckind = speckind; }

        public String getBuyer_code() { return buyer_code; }
        public void setBuyer_code(String buyer_code) { this.buyer_code = buyer_code; }

        public String getSale_num() { return sale_num; }
        public void setSale_num(String sale_num) { this.sale_num = sale_num; }

        public String getSaleprice() { return saleprice; }
        public void setSaleprice(String saleprice) { this.saleprice = saleprice; }

        public String getSale_weight() { return sale_weight; }
        public void setSale_weight(String sale_weight) { this.sale_weight = sale_weight; }

        public String getSystemno() { return systemno; }
        public void setSystemno(String systemno) { this.systemno = systemno; }

        public String getSaler_code() { return saler_code; }
        public void setSaler_code(String saler_code) { this.saler_code = saler_code; }

        public void setSubtotalType(String value) { this.subtotalType = value; }
        public String getSubtotalType() { return subtotalType; }
    }
}
