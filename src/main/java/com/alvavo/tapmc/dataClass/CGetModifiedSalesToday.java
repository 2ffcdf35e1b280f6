/*
 * Response model read through Gson: a success flag, a message and a ResultList whose "dataList"
 * array fills getModifiedSalesTodayResult rows. Each row holds five SOURCE_ columns next to
 * current columns of the same kind, plus TOTAL and SUB_SUPPLY_CODE. It also carries the same sale
 * columns as CGetDiffInPrice. All values are Strings. The SOURCE_ fields are the only ones with
 * setters, and nothing in the class assigns the rest.
 */
package com.alvavo.tapmc.dataClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CGetModifiedSalesToday {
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

    private String message;

    public static class getModifiedSalesTodayResult{

        /**
         * In this class, each field comment sits below the field it describes, not above it.
         */
        private String SOURCE_GOODS_CODE;
        // 原貨品代號
        private String SOURCE_SALE_NUM;
        // 原交易量
        private String SOURCE_SALE_WEIGHT;
        // 原交易公斤數
        private String SOURCE_BUYER_CODE;
        // 原買受人代號
        private String SOURCE_CITATION;
        // 原貨單號碼

        private String TOTAL;
        // 合計金額
        private String SUB_SUPPLY_CODE;
        // 子出貨代號
        private String MARKET_CODE;
        // 市場代號
        private String SYSTEMNO;
        // 單號
        private String SUBSERIES;
        // 單據明細序
        private String PRICEDATE;
        // 拍賣日期
        private String PRICE_CODE;
        // 價錢簽號
        private String SERIES;
        // 序號
        private String SALER_CODE;
        // 拍賣員
        private String CITATION;
        // 貨單號碼
        private String BUYER_CODE;
        // 買受人代號
        private String BUYER_NAME;
        // 買受人姓名
        private String SALEPRICE;
        // 單位價格
        private String SALE_NUM;
        // 交易量
        private String SALE_WEIGHT;
        // 交易公斤數
        private String REMARK ;
        /**
         * From SALE_DATE on the fields have no trailing comments. They have the same names and
         * order as the column list in CGetDiffInPrice.
         */
        private String SALE_DATE;
        private String OPEN_FLAG;
        private String PRINT_FLAG;
        private String PRINT_NUM;
        private String DELETE_FLAG;
        private String UPDATE_DATE	;
        private String CARD_NO;
        private String GOODS_CODE;
        private String GOODS_NAME;
        private String SUPPLY_CODE;
        private String SUPPLY_NAME;
        private String NETWEIGHT ;
        private String CLASSKIND;
        private String STOCKTABLE ;
        private String SPECKIND;
        private String CAHOOT;
        private String SALEKIND;
        private String BINKIND;
        /**
         * Each SOURCE_ field pairs with the current field of the same suffix. For example,
         * SOURCE_SALE_NUM "10" and SALE_NUM "8" give a change of 2 once both are parsed with
         * Integer.parseInt.
         */
        public String getSOURCE_GOODS_CODE() {
            return SOURCE_GOODS_CODE;
        }
        public void setSOURCE_GOODS_CODE(String value) {
            this.SOURCE_GOODS_CODE = value;
        }
        public String getSOURCE_SALE_NUM() {
            return SOURCE_SALE_NUM;
        }
        public void setSOURCE_SALE_NUM(String value) {
            this.SOURCE_SALE_NUM = value;
        }
        public String getSOURCE_SALE_WEIGHT() {
            return SOURCE_SALE_WEIGHT;
        }
        public void setSOURCE_SALE_WEIGHT(String value) {
            this.SOURCE_SALE_WEIGHT = value;
        }
        public String getSOURCE_BUYER_CODE() {
            return SOURCE_BUYER_CODE;
        }
        public void setSOURCE_BUYER_CODE(String value) {
            this.SOURCE_BUYER_CODE = value;
        }
        public String getSOURCE_CITATION() {
            return SOURCE_CITATION;
        }
        public void setSOURCE_CITATION(String value) {
            this.SOURCE_CITATION = value;
        }
        /**
         * TOTAL is returned as sent in the response; nothing here recomputes it from SALEPRICE and
         * SALE_NUM.
         */
        public String getTotal() {
            return TOTAL;
        }
        /**
         * From here on, the getters use mixed-case names and only return their field, with no null
         * fallback.
         */
        public String getSub_supply_code() {
            return SUB_SUPPLY_CODE;
        }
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
         * Returns the raw SALEKIND, which may be null; there is no "" fallback.
         */
        public String getSalekind() {
            return SALEKIND;
        }
        public String getBinkind() {
            return BINKIND;
        }
    }

    /**
     * Gson fills list from the "dataList" array. getList returns that list itself, so changes to
     * it show in this response.
     */
    public class ResultList{
        @SerializedName("dataList")
        private ArrayList<getModifiedSalesTodayResult> list =new ArrayList<getModifiedSalesTodayResult>();

        public  ArrayList<getModifiedSalesTodayResult> getList (){return  list;}
    }
    /**
     * No initialiser, so getResult() returns null when deserialization does not fill this field.
     */
    private ResultList resultList;
}
