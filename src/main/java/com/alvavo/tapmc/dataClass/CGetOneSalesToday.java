/*
 * Holds the parsed reply of a single sales-today query: a success flag and a message as strings,
 * plus a ResultList whose dataList array becomes a list of getSalesTodayResult rows. Gson fills
 * the fields by reflection and matches upper-case field names such as MARKET_CODE to JSON keys
 * with the same spelling, while the getters expose them under camel-case names. Each row also has
 * subtotal fields with setters, so calling code can write them after parsing; these are the only
 * setters in the class.
 */
package com.alvavo.tapmc.dataClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Top-level object for the reply. isSuccess is kept as text, so callers compare a string rather
 * than test a boolean.
 */
public class CGetOneSalesToday {
    private String isSuccess;
    private String message;
    private ResultList resultList;

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the resultList field. The accessor name differs from the field name, but Gson binds
     * by field name, so the JSON key has to be resultList.
     */
    public ResultList getResult() {
        return resultList;
    }


    /**
     * Non-static inner class, so each instance belongs to a CGetOneSalesToday. The rows come from
     * the JSON key dataList, not from a key named list.
     */
    public class ResultList {
        @SerializedName("dataList")
        private ArrayList<getSalesTodayResult> list = new ArrayList<>();

        public ArrayList<getSalesTodayResult> getList() {
            return list;
        }
    }

    /**
     * One sales row. Its upper-case field names are the exact JSON keys Gson binds to, so renaming
     * a field leaves it null after parsing. Every value, including prices, counts and weights,
     * stays a String and the caller must parse it.
     */
    public static class getSalesTodayResult {
        private String MARKET_CODE;
        private String SYSTEMNO;
        private String SUBSERIES;
        private String PRICEDATE;
        private String PRICE_CODE;
        private String SERIES;
        private String SALER_CODE;
        private String CITATION;
        private String BUYER_CODE;
        private String BUYER_NAME;
        private String SALEPRICE;
        private String SALE_NUM;
        private String SALE_WEIGHT;
        private String REMARK;
        private String SALE_DATE;
        private String OPEN_FLAG;
        private String PRINT_FLAG;
        private String PRINT_NUM;
        private String DELETE_FLAG;
        private String UPDATE_DATE;
        private String CARD_NO;
        private String GOODS_CODE;
        private String GOODS_NAME;
        private String SUPPLY_CODE;
        private String SUPPLY_NAME;
        private String NETWEIGHT;
        private String CLASSKIND;
        private String STOCKTABLE;
        private String SPECKIND;
        private String CAHOOT;
        private String SALEKIND;
        private String BINKIND;
        private String DPRICE;
        private String STOCK_DATE;
        private String SYSNO;

        //subtotal
        private String subtotalClass1;
        private String subtotalClass2;
        private String subtotalClass3;
        private String subtotalClass4;
        private String subtotalSaleNum;
        /**
         * The field is spelled subtotalNetWieight. getSubtotalNetWeight and setSubtotalNetWeight
         * read and write it, and a JSON key would need the field's own spelling to reach it.
         */
        private String subtotalNetWieight;
        /**
         * Read and written through getSubtotalType and setSubtotalType, despite the field's
         * spelling.
         */
        private String sbutotalType;


        /**
         * Each getter below returns its raw field, so a column missing from the JSON comes back as
         * null.
         */
        public String getMarketCode() {
            return MARKET_CODE;
        }

        public String getSystemNo() {
            return SYSTEMNO;
        }

        public String getSubSeries() {
            return SUBSERIES;
        }

        public String getPriceDate() {
            return PRICEDATE;
        }

        public String getPriceCode() {
            return PRICE_CODE;
        }

        public String getSeries() {
            return SERIES;
        }

        public String getSalerCode() {
            return SALER_CODE;
        }

        public String getCitation() {
            return CITATION;
        }

        public String getBuyerCode() {
            return BUYER_CODE;
        }

        public String getBuyerName() {
            return BUYER_NAME;
        }

        public String getSalePrice() {
            return SALEPRICE;
        }

        public String getSaleNum() {
            return SALE_NUM;
        }

        public String getSaleWeight() {
            return SALE_WEIGHT;
        }

        public String getRemark() {
            return REMARK;
        }

        public String getSaleDate() {
            return SALE_DATE;
        }

        public String getOpenFlag() {
            return OPEN_FLAG;
        }

        public String getPrintFlag() {
            return PRINT_FLAG;
        }

        public String getPrintNum() {
            return PRINT_NUM;
        }

        public String getDeleteFlag() {
            return DELETE_FLAG;
        }

        public String getUpdateDate() {
            return UPDATE_DATE;
        }

        public String getCardNo() {
            return CARD_NO;
        }

        public String getGoodsCode() {
            return GOODS_CODE;
        }

        public String getGoodsName() {
            return GOODS_NAME;
        }

        public String getSupplyCode() {
            return SUPPLY_CODE;
        }

        public String getSupplyName() {
            return SUPPLY_NAME;
        }

        public String getNetWeight() {
            return NETWEIGHT;
        }

        public String getClassKind() {
            return CLASSKIND;
        }

        public String getStockTable() {
            return STOCKTABLE;
        }

        public String getSpecKind() {
            return SPECKIND;
        }

        public String getCahoot() {
            return CAHOOT;
        }

        public String getSaleKind() {
            return SALEKIND;
        }

        public String getBinKind() {
            return BINKIND;
        }

        public String getDPrice() {
            return DPRICE;
        }

        public String getStockDate() {
            return STOCK_DATE;
        }

        public String getSysNo() {
            return SYSNO;
        }

        public String getSubtotalClass1() {
            return subtotalClass1;
        }

        public String getSubtotalClass2() {
            return subtotalClass2;
        }

        public String getSubtotalClass3() {
            return subtotalClass3;
        }

        public String getSubtotalClass4() {
            return subtotalClass4;
        }

        public String getSubtotalSaleNum() {
            return subtotalSaleNum;
        }

        public String getSubtotalNetWeight() {
            return subtotalNetWieight;
        }

        public String getSubtotalType() {
            return sbutotalType;
        }

        /**
         * The setters change only the subtotal fields; the parsed sales columns above can't be
         * changed after parsing.
         */
        public void setSubtotalClass1(String subtotalClass1) {
            this.subtotalClass1 = subtotalClass1;
        }

        public void setSubtotalClass2(String subtotalClass2) {
            this.subtotalClass2 = subtotalClass2;
        }

        public void setSubtotalClass3(String subtotalClass3) {
            this.subtotalClass3 = subtotalClass3;
        }

        public void setSubtotalClass4(String subtotalClass4) {
            this.subtotalClass4 = subtotalClass4;
        }

        public void setSubtotalSaleNum(String subtotalSaleNum) {
            this.subtotalSaleNum = subtotalSaleNum;
        }

        public void setSubtotalNetWeight(String subtotalNetWeight) {
            this.subtotalNetWieight = subtotalNetWeight;
        }

        public void setSubtotalType(String sbutotalType) {
            this.sbutotalType = sbutotalType;
        }
    }
}
