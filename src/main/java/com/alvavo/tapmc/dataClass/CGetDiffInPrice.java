/*
 * Response model read through Gson: a success flag, a message and a ResultList whose "dataList"
 * array fills getDiffInPriceResult rows. Each row holds the columns listed in the block comment as
 * private String fields with getters only. Nothing in the class assigns them, so a value is null
 * when its key is absent. Gson matches keys to the upper-case field names, not to the mixed-case
 * getter names.
 */
package com.alvavo.tapmc.dataClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CGetDiffInPrice {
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


    /*
    * 	MARKET_CODE	市場代號	C1
        SYSTEMNO	單號	N10
        SUBSERIES	單據明細序	N4
        PRICEDATE	拍賣日期	C7
        PRICE_CODE	價錢簽號	N4
        SERIES	 	序號
        SALER_CODE	拍賣員	C4
        CITATION	貨單號碼	N10
        BUYER_CODE	買受人代號	C4
        BUYER_NAME	買受人姓名	C12
        SALEPRICE	單位價格	N12
        SALE_NUM	交易量	N8
        SALE_WEIGHT	交易公斤數	N8
        BINKIND	 	級別
        REMARK	 	備註
        SALE_DATE	 	插檔日期
        OPEN_FLAG	 	是否公開
        PRINT_FLAG	 	是否已列印
        PRINT_NUM	 	已列印次數
        DELETE_FLAG	 	是否刪除
        UPDATE_DATE	 	修改日期
        CARD_NO	 	條碼
        GOODS_CODE	 	貨品代號
        GOODS_NAME	 	貨品名稱
        SUPPLY_CODE	 	出貨代號
        SUPPLY_NAME	 	出貨名稱
        NETWEIGHT	 	單件重量
        CLASSKIND	 	等級
        STOCKTABLE	 	是否為庫存
        SPECKIND	 	箱盤網
        CAHOOT	 	包裝
        SALEKIND	 	S表門市 Y表批發
    * */

    public static class getDiffInPriceResult{

        /**
         * Each getter returns one field unchanged, renamed (MARKET_CODE becomes getMarket_code).
         * None converts types or replaces null.
         */
        public String getMarket_code() { return MARKET_CODE;}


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


        /**
         * SALEPRICE, SALE_NUM and SALE_WEIGHT arrive as text. Callers must check for null and
         * parse them before doing any price or quantity arithmetic.
         */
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
         * Returns the raw SALEKIND, which may be null. Unlike getSalekind in
         * CGetCheckErrorSalesToday's row class, this getter has no "" fallback.
         */
        public String getSalekind() {
            return SALEKIND;
        }


        /**
         * BINKIND sits in the middle of the block comment but last among the getters and fields;
         * declaration order does not affect Gson's mapping.
         */
        public String getBinkind() {
            return BINKIND;
        }
        private String MARKET_CODE;
        private String SYSTEMNO;
        private String SUBSERIES;
        private String PRICEDATE;
        private String PRICE_CODE;
        private String SERIES;
        private String SALER_CODE	;
        private String	CITATION;
        private String	BUYER_CODE;
        private String	BUYER_NAME	;
        private String	SALEPRICE;
        private String	SALE_NUM;
        private String	SALE_WEIGHT;
        private String	REMARK ;
        private String	SALE_DATE;
        private String	OPEN_FLAG;
        private String	PRINT_FLAG;
        private String	PRINT_NUM;
        private String	DELETE_FLAG;
        private String	UPDATE_DATE	;
        private String	CARD_NO;
        private String	GOODS_CODE;
        private String	GOODS_NAME;
        private String	SUPPLY_CODE;
        private String	SUPPLY_NAME;
        private String	NETWEIGHT ;
        private String	CLASSKIND;
        private String	STOCKTABLE ;
        private String	SPECKIND;
        private String	CAHOOT;
        private String	SALEKIND;
        private String	BINKIND;
    }


    /**
     * Inner class whose list Gson fills from the "dataList" array. getList returns that list
     * itself, not a copy.
     */
    public class ResultList{
        @SerializedName("dataList")
        private ArrayList<getDiffInPriceResult> list =new ArrayList<getDiffInPriceResult>();

        public  ArrayList<getDiffInPriceResult> getList (){return  list;}
    }
    /**
     * No initialiser, so getResult() returns null unless deserialization fills this field.
     */
    private ResultList resultList;
}
