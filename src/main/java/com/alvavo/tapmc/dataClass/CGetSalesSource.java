/*
 * Models a sales-source reply read with Gson, shaped like the history reply: a text success flag
 * and message, plus a ResultList whose entries come from the JSON "dataList" array. Each entry is
 * a getGetSalesSourceResult whose fields are matched to JSON keys by name. Every getter returns
 * its field unchanged, net weight included. Each entry also carries an Is_Plastic value that the
 * history record lacks.
 */
package com.alvavo.tapmc.dataClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Outer reply object; a reply without a resultList key leaves getResult returning null.
 */
public class CGetSalesSource
{
    /**
     * Held as text, not boolean, so callers compare the exact string received.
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
         * Filled from the JSON key "dataList" rather than from a key named after the field.
         */
        @SerializedName("dataList")
        private ArrayList<getGetSalesSourceResult> list = new ArrayList<>();

        /**
         * Hands out the held list itself, so changes made through it alter this reply.
         */
        public ArrayList<getGetSalesSourceResult> getList()
        {
            return list;
        }
    }

    /**
     * Unlike the history record this is an inner class, so creating one with new in code needs an
     * enclosing CGetSalesSource instance.
     */
    public class getGetSalesSourceResult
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
        /**
         * Mixed case unlike its neighbours, so it only picks up a JSON key spelled exactly
         * Is_Plastic.
         */
        private String Is_Plastic;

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
         * Returns the net weight text as received, without the rounding the history record
         * applies.
         */
        public String getNetweight() {
            return NETWEIGHT;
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

        /**
         * Null when the reply has no Is_Plastic key, since the getter passes the field straight
         * through.
         */
        public String getIs_Plastic() {
            return Is_Plastic;
        }

        public String getSalekind() {
            return SALEKIND;
        }

        public String getBinkind() {
            return BINKIND;
        }


    }
}
