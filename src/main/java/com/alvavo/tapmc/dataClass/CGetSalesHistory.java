/*
 * Models a sales-history reply read with Gson. The outer object holds a success flag and a message
 * as text, plus a ResultList whose entries come from the reply's "dataList" array. Each entry is a
 * getSalesHistoryResult whose upper-case fields are matched to JSON keys by name. Its getters
 * return the text as received, except net weight, which is parsed and rounded to a whole number
 * before it is returned as text.
 */
package com.alvavo.tapmc.dataClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Outer reply object; a field stays null when its key is missing from the JSON, so getResult can
 * return null.
 */
public class CGetSalesHistory
{
    /**
     * Held as text rather than boolean, so callers compare the string the server sent.
     */
    private String isSuccess;
    private String message;
    private ResultList resultList;

    public String getIsSuccess()
    {
        return isSuccess;
    }

    public String getMessage()
    {
        return message;
    }

    public ResultList getResult()
    {
        return resultList;
    }

    public class ResultList
    {
        /**
         * Read from the JSON key "dataList" rather than from the field's own name.
         */
        @SerializedName("dataList")
        private ArrayList<getSalesHistoryResult> list = new ArrayList<>();

        /**
         * Returns the held list itself, so adding or removing entries through it changes this
         * reply.
         */
        public ArrayList<getSalesHistoryResult> getList()
        {
            return list;
        }

    }

    /**
     * One sale record; because it is static nested, it can be created without an enclosing
     * CGetSalesHistory instance.
     */
    public static class getSalesHistoryResult
    {
        private String CAHOOT;
        private String BUYER_CODE;
        private String SUPPLY_NAME;
        private String SUBSERIES;
        private String SERIES;
        private String UPDATE_DATE;
        private String PRICEDATE;
        private String STOCKTABLE;
        private String SUPPLY_CODE;
        private String SALE_NUM;
        private String REMARK;
        private String CLASSKIND;
        private String BINKIND;
        private String SALEPRICE;
        private String CITATION;
        private String OPEN_FLAG;
        private String PRINT_NUM;
        private String GOODS_CODE;
        private String MARKET_CODE;
        private String PRICE_CODE;
        private String SYSTEMNO;
        private String SALER_CODE;
        private String DELETE_FLAG;
        private String CARD_NO;
        private String SALE_WEIGHT;
        private String BUYER_NAME;
        private String SPECKIND;
        private String GOODS_NAME;
        private String SALEKIND;
        private String NETWEIGHT;
        private String SALE_DATE;
        private String PRINT_FLAG;

        public String getMarket_code() {
            return MARKET_CODE;
        }

        public String getSystemno() {
            return SYSTEMNO;
        }

        public String getSubseries() {
            return SUBSERIES;
        }

        public String getPricedate() {
            return PRICEDATE;
        }

        public String getPrice_code() {
            return PRICE_CODE;
        }

        public String getSeries() {
            return SERIES;
        }

        public String getSaler_code() {
            return SALER_CODE;
        }

        public String getCitation() {
            return CITATION;
        }

        public String getBuyer_code() {
            return BUYER_CODE;
        }

        public String getBuyer_name() {
            return BUYER_NAME;
        }

        public String getSaleprice() {
            return SALEPRICE;
        }

        public String getSale_num() {
            return SALE_NUM;
        }

        public String getSale_weight() {
            return SALE_WEIGHT;
        }

        public String getRemark() {
            return REMARK;
        }

        public String getSale_date() {
            return SALE_DATE;
        }

        public String getOpen_flag() {
            return OPEN_FLAG;
        }

        public String getPrint_flag() {
            return PRINT_FLAG;
        }

        public String getPrint_num() {
            return PRINT_NUM;
        }

        public String getDelete_flag() {
            return DELETE_FLAG;
        }

        public String getUpdate_date() {
            return UPDATE_DATE;
        }

        public String getCard_no() {
            return CARD_NO;
        }

        public String getGoods_code() {
            return GOODS_CODE;
        }

        public String getGoods_name() {
            return GOODS_NAME;
        }

        public String getSupply_code() {
            return SUPPLY_CODE;
        }

        public String getSupply_name() {
            return SUPPLY_NAME;
        }

        /**
         * Parses the stored text as a float and rounds half up to an int, so "12.5" gives "13",
         * "12.4" gives "12" and "-2.5" gives "-2". A null value throws NullPointerException and
         * non-numeric text throws NumberFormatException.
         */
        public String getNetweight() {
            return String.valueOf(Math.round(Float.valueOf(NETWEIGHT)));
        }

        public String getClasskind() {
            return CLASSKIND;
        }

        public String getStocktable() {
            return STOCKTABLE;
        }

        public String getSpeckind() {
            return SPECKIND;
        }

        public String getCahoot() {
            return CAHOOT;
        }

        public String getSalekind() {
            return SALEKIND;
        }

        public String getBinkind() {
            return BINKIND;
        }
    }
}
