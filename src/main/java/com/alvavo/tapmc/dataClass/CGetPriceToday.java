/*
 * Holds the parsed reply of a price-today query: a success flag, a message, a close-account flag
 * and a ResultList whose dataList array becomes getPriceTodayResult rows. Each row carries many
 * columns twice, once in lower case (series, goods_code, sale_num) and once in upper case (SERIES,
 * GOODS_CODE, SALE_NUM). Gson binds each spelling to its own JSON key, so the two sets are
 * independent, and a caller must use the getter that matches the key the server sent. Most fields
 * have both a getter and a setter, and the public fields can also be written directly. A few
 * getters change the value: the upper-case weight getters truncate to whole numbers, getSALER_CODE
 * trims, and getISMODIFIED turns null into an empty string.
 */
package com.alvavo.tapmc.dataClass;

import com.google.gson.annotations.SerializedName;
import com.alvavo.tapmc.request.RequestClass;

import java.util.ArrayList;

/**
 * isCloseAccount has a setter as well as a getter, so code can change it after parsing; isSuccess
 * and message can only be read.
 */
public class CGetPriceToday {

    private String isSuccess;
    private String message;
    private ResultList resultList;
    private String isCloseAccount;


    public String getIsCloseAccount() {
        return isCloseAccount;
    }

    public void setIsCloseAccount(String isCloseAccount) {
        this.isCloseAccount = isCloseAccount;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns resultList, so the JSON key must be resultList even though the accessor is named
     * getResult.
     */
    public ResultList getResult() {
        return resultList;
    }

    /**
     * The rows are read from the JSON key dataList.
     */
    public class ResultList {
        @SerializedName("dataList")
        private ArrayList<getPriceTodayResult> list = new ArrayList<>();

        public ArrayList<getPriceTodayResult> getList() {
            return list;
        }
    }


    /**
     * One price row. It extends RequestClass, so it can be passed wherever a RequestClass is
     * expected. Public fields can be assigned without their setters; private ones change only
     * through setters or parsing.
     */
    public static class getPriceTodayResult extends RequestClass {
        public String pos;
        public String SUB_SPECKIND;
        public String SUB_SPECKIND2;
        public String SUB_CITATION;
        public String SUB_CITATION2;
        public String SUB_SUPPLY_CODE;
        public String SUB_SUPPLY_CODE2;
        public String SUB_STOCKTABLE;
        public String SUB_STOCKTABLE2;
        public String IS_PLASTIC;

        /**
         * sale_num and sale_weight are separate from SALE_NUM and SALE_WEIGHT below. getSale_num
         * reads this field, while getSaleNum and getSALE_NUM both read SALE_NUM.
         */
        public String sale_num;
        public String sale_weight;

        public String systemno;
        /**
         * goods_name, num, tcount and totalweight are private and reached through their own
         * getters and setters. num is a separate field from NUM, and totalweight from TOTALWEIGHT.
         */
        private String goods_name;
        private String num;

        private String tcount;
        private String totalweight;

        public String series;
        public String citation;

        public String goods_code;
        public String supply_code;
        public String netweight;
        public String classkind;
        public String cahoot;
        public String speckind;
        public String buyer_code;

        public String saleprice;
        public String saler_code;



        /**
         * Upper-case columns, bound to JSON keys with the same spelling. Their accessors use the
         * upper-case form such as getSERIES, while getSeries reads the lower-case series field
         * instead.
         */
        public String MARKET_CODE;
        public String SYSTEMNO;
        private String PRICEDATE;
        public String PRICE_CODE;
        public String SERIES;
        public String SALER_CODE;

        public String GOODS_CODE;
        private String GOODS_NAME;
        public String SUPPLY_CODE;
        private String SUPPLY_NAME;
        public String NUM;
        public String NETWEIGHT;
        /**
         * SALEWEIGHT is a separate field from SALE_WEIGHT. getSALEWEIGHT truncates it to an
         * integer, while getSALE_WEIGHT returns SALE_WEIGHT unchanged.
         */
        public String SALEWEIGHT;
        public String CLASSKIND;
        public String DPRICE;
        public String STOCKTABLE;
        public String SPECKIND;
        public String CAHOOT;
        public String SALEKIND;
        private String BINKIND;
        private String SPRICE;
        private String SALENUM;
        public String TOTALWEIGHT;
        private String REF_SYSTEMNO;
        private String REMARK;
        private String DELETE_FLAG;
        private String STOCK_DATE;
        private String LOCK_FLAG;

        /**
         * Written by both setSALE_NUM and setSaleNum and read by both getSALE_NUM and getSaleNum,
         * so the two pairs work on one value.
         */
        private String SALE_NUM;
        private String SALE_WEIGHT;

        /**
         * Per-class counts with plain getters and setters, held apart from the subtotalClass
         * fields below.
         */
        private String CLASS_KIND1_NUM;
        private String CLASS_KIND2_NUM;
        private String CLASS_KIND3_NUM;
        private String CLASS_KIND4_NUM;

        private String subtotalClass1;
        private String subtotalClass2;
        private String subtotalClass3;
        private String subtotalClass4;


        private String subtotalSaleNum;

        private String subtotalSaleWeight;

        /**
         * Supply totals, filled through their setters or a JSON key with the same spelling.
         */
        private String supplyTotalSaleNum;

        private String supplyTotalSaleWeight;

        /**
         * getSubtotalType, setSubtotalType, getSbutotalType and setSbutotalType all read or write
         * this field, so either naming reaches the same value.
         */
        private String sbutotalType;

        private String subtotalType;

        private String ISMODIFIED;

        private String SORT_TYPE;

        public String getSbutotalType() {
            return sbutotalType;
        }

        public void setSbutotalType(String sbutotalType) {
            this.sbutotalType = sbutotalType;
        }

        /**
         * Returns the upper-case SALE_NUM, not the lower-case sale_num.
         */
        public String getSALE_NUM() {
            return SALE_NUM;
        }

        public void setSALE_NUM(String SALE_NUM) {
            this.SALE_NUM = SALE_NUM;
        }

        public String getSALE_WEIGHT() {
            return SALE_WEIGHT;
        }

        public void setSALE_WEIGHT(String SALE_WEIGHT) {
            this.SALE_WEIGHT = SALE_WEIGHT;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public String getSUB_SPECKIND() {
            return SUB_SPECKIND;
        }

        public void setSUB_SPECKIND(String SUB_SPECKIND) {
            this.SUB_SPECKIND = SUB_SPECKIND;
        }

        public String getSUB_SPECKIND2() {
            return SUB_SPECKIND2;
        }

        public void setSUB_SPECKIND2(String SUB_SPECKIND2) {
            this.SUB_SPECKIND2 = SUB_SPECKIND2;
        }

        public String getSUB_CITATION() {
            return SUB_CITATION;
        }

        public void setSUB_CITATION(String SUB_CITATION) {
            this.SUB_CITATION = SUB_CITATION;
        }

        public String getSUB_CITATION2() {
            return SUB_CITATION2;
        }

        public void setSUB_CITATION2(String SUB_CITATION2) {
            this.SUB_CITATION2 = SUB_CITATION2;
        }

        public void setSUB_SUPPLY_CODE(String SUB_SUPPLY_CODE) {
            this.SUB_SUPPLY_CODE = SUB_SUPPLY_CODE;
        }

        public String getSUB_SUPPLY_CODE2() {
            return SUB_SUPPLY_CODE2;
        }

        public void setSUB_SUPPLY_CODE2(String SUB_SUPPLY_CODE2) {
            this.SUB_SUPPLY_CODE2 = SUB_SUPPLY_CODE2;
        }

        public String getSUB_STOCKTABLE() {
            return SUB_STOCKTABLE;
        }

        public void setSUB_STOCKTABLE(String SUB_STOCKTABLE) {
            this.SUB_STOCKTABLE = SUB_STOCKTABLE;
        }

        public String getSUB_STOCKTABLE2() {
            return SUB_STOCKTABLE2;
        }

        public void setSUB_STOCKTABLE2(String SUB_STOCKTABLE2) {
            this.SUB_STOCKTABLE2 = SUB_STOCKTABLE2;
        }

        public String getIS_PLASTIC() {
            return IS_PLASTIC;
        }

        public void setIS_PLASTIC(String IS_PLASTIC) {
            this.IS_PLASTIC = IS_PLASTIC;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getTcount() {
            return tcount;
        }

        public void setTcount(String tcount) {
            this.tcount = tcount;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getTotalweight() {
            return totalweight;
        }

        public void setTotalweight(String totalweight) {
            this.totalweight = totalweight;
        }

        public String getSeries() {
            return series;
        }

        public void setSeries(String series) {
            this.series = series;
        }

        public String getCitation() {
            return citation;
        }

        public void setCitation(String citation) {
            this.citation = citation;
        }

        public String getGoods_code() {
            return goods_code;
        }

        public void setGoods_code(String goods_code) {
            this.goods_code = goods_code;
        }

        public String getSupply_code() {
            return supply_code;
        }

        public void setSupply_code(String supply_code) {
            this.supply_code = supply_code;
        }

        public String getNetweight() {
            return netweight;
        }

        public void setNetweight(String netweight) {
            this.netweight = netweight;
        }

        public String getClasskind() {
            return classkind;
        }

        public void setClasskind(String classkind) {
            this.classkind = classkind;
        }

        public String getCahoot() {
            return cahoot;
        }

        public void setCahoot(String cahoot) {
            this.cahoot = cahoot;
        }

        public String getSpeckind() {
            return speckind;
        }

        public void setSpeckind(String speckind) {
            this.speckind = speckind;
        }

        public String getBuyer_code() {
            return buyer_code;
        }

        public void setBuyer_code(String buyer_code) {
            this.buyer_code = buyer_code;
        }

        /**
         * Reads the lower-case sale_num, which Gson fills from the key sale_num and which is
         * separate from SALE_NUM.
         */
        public String getSale_num() {
            return sale_num;
        }

        public void setSale_num(String sale_num) {
            this.sale_num = sale_num;
        }

        public String getSaleprice() {
            return saleprice;
        }

        public void setSaleprice(String saleprice) {
            this.saleprice = saleprice;
        }

        public String getSale_weight() {
            return sale_weight;
        }

        public void setSale_weight(String sale_weight) {
            this.sale_weight = sale_weight;
        }

        public String getSystemno() {
            return systemno;
        }

        public void setSystemno(String systemno) {
            this.systemno = systemno;
        }

        public String getSaler_code() {
            return saler_code;
        }

        public void setSaler_code(String saler_code) {
            this.saler_code = saler_code;
        }

        /**
         * Reads SALE_NUM, the same field that getSALE_NUM returns.
         */
        public String getSaleNum() {
            return SALE_NUM;
        }

        public String getSaleWeight() {
            return SALE_WEIGHT;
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

        public String getSubtotalSaleWeight() {
            return subtotalSaleWeight;
        }

        public String getSupplyTotalSaleNum() {
            return supplyTotalSaleNum;
        }

        public String getSupplyTotalSaleWeight() {
            return supplyTotalSaleWeight;
        }


        /**
         * Writes the same SALE_NUM field as setSALE_NUM, so a later call to either one overwrites
         * the other.
         */
        public void setSaleNum(String saleNum) {
            SALE_NUM = saleNum;
        }

        public void setSaleWeight(String saleWeight) {
            SALE_WEIGHT = saleWeight;
        }

        public void setSupplyTotalSaleNum(String supplyTotalSaleNum) {
            this.supplyTotalSaleNum = supplyTotalSaleNum;
        }

        public void setSupplyTotalSaleWeight(String supplyTotalSaleWeight) {
            this.supplyTotalSaleWeight = supplyTotalSaleWeight;
        }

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

        public void setSubtotalSaleWeight(String subtotalSaleWeight) {
            this.subtotalSaleWeight = subtotalSaleWeight;
        }

        /**
         * Writes sbutotalType, the same field setSbutotalType writes; getSubtotalType reads it
         * back.
         */
        public void setSubtotalType(String sbutotalType) {
            this.sbutotalType = sbutotalType;
        }

        public String getSubtotalType() {
            return sbutotalType;
        }

        public String getSORT_TYPE() {
            return SORT_TYPE;
        }

        public void setSORT_TYPE(String SORT_TYPE) {
            this.SORT_TYPE = SORT_TYPE;
        }

        public String getCLASS_KIND1_NUM() {
            return CLASS_KIND1_NUM;
        }

        public void setCLASS_KIND1_NUM(String CLASS_KIND1_NUM) {
            this.CLASS_KIND1_NUM = CLASS_KIND1_NUM;
        }

        public String getCLASS_KIND2_NUM() {
            return CLASS_KIND2_NUM;
        }

        public void setCLASS_KIND2_NUM(String CLASS_KIND2_NUM) {
            this.CLASS_KIND2_NUM = CLASS_KIND2_NUM;
        }

        public String getCLASS_KIND3_NUM() {
            return CLASS_KIND3_NUM;
        }

        public void setCLASS_KIND3_NUM(String CLASS_KIND3_NUM) {
            this.CLASS_KIND3_NUM = CLASS_KIND3_NUM;
        }

        public String getCLASS_KIND4_NUM() {
            return CLASS_KIND4_NUM;
        }

        public void setCLASS_KIND4_NUM(String CLASS_KIND4_NUM) {
            this.CLASS_KIND4_NUM = CLASS_KIND4_NUM;
        }

        /**
         * Returns an empty string instead of null, so callers can call equals on the result
         * without a null check. Any other value, including an empty string from the JSON, is
         * returned as it is.
         */
        public String getISMODIFIED() {
            String s;
            if (ISMODIFIED == null) s = "";
            else s = ISMODIFIED;

            return s;
        }

        public void setISMODIFIED(String ISMODIFIED) {
            this.ISMODIFIED = ISMODIFIED;
        }

        public String getSUB_SUPPLY_CODE() {
            return SUB_SUPPLY_CODE;
        }

        /**
         * From here on the accessors use the upper-case field names and map one to one onto the
         * upper-case columns.
         */
        public String getMARKET_CODE() {
            return MARKET_CODE;
        }

        public void setMARKET_CODE(String MARKET_CODE) {
            this.MARKET_CODE = MARKET_CODE;
        }

        public String getSYSTEMNO() {
            return SYSTEMNO;
        }

        public void setSYSTEMNO(String SYSTEMNO) {
            this.SYSTEMNO = SYSTEMNO;
        }

        public String getPRICEDATE() {
            return PRICEDATE;
        }

        public void setPRICEDATE(String PRICEDATE) {
            this.PRICEDATE = PRICEDATE;
        }

        public String getPRICE_CODE() {
            return PRICE_CODE;
        }

        public void setPRICE_CODE(String PRICE_CODE) {
            this.PRICE_CODE = PRICE_CODE;
        }

        public String getSERIES() {
            return SERIES;
        }

        public void setSERIES(String SERIES) {
            this.SERIES = SERIES;
        }

        /**
         * Trims surrounding whitespace, so a stored "A01  " comes back as "A01". trim is called on
         * the field directly, so a null SALER_CODE raises NullPointerException.
         */
        public String getSALER_CODE() {
            return SALER_CODE.trim();
        }

        public void setSALER_CODE(String SALER_CODE) {
            this.SALER_CODE = SALER_CODE;
        }

        public String getGOODS_CODE() {
            return GOODS_CODE;
        }

        public void setGOODS_CODE(String GOODS_CODE) {
            this.GOODS_CODE = GOODS_CODE;
        }

        public String getGOODS_NAME() {
            return GOODS_NAME;
        }

        public void setGOODS_NAME(String GOODS_NAME) {
            this.GOODS_NAME = GOODS_NAME;
        }

        public String getSUPPLY_CODE() {
            return SUPPLY_CODE;
        }

        public void setSUPPLY_CODE(String SUPPLY_CODE) {
            this.SUPPLY_CODE = SUPPLY_CODE;
        }

        public String getSUPPLY_NAME() {
            return SUPPLY_NAME;
        }

        public void setSUPPLY_NAME(String SUPPLY_NAME) {
            this.SUPPLY_NAME = SUPPLY_NAME;
        }

        public String getNUM() {
            return NUM;
        }

        public void setNUM(String NUM) {
            this.NUM = NUM;
        }

        /**
         * Parses the stored text as a double and casts it to int, which drops the fraction toward
         * zero: "12.7" gives "12" and "-3.9" gives "-3". A null field makes parseDouble throw
         * NullPointerException, and non-numeric text throws NumberFormatException. Values beyond
         * the int range become Integer.MAX_VALUE or Integer.MIN_VALUE, and NaN becomes 0.
         */
        public String getNETWEIGHT() {
            return String.valueOf((int) Double.parseDouble(NETWEIGHT));
        }

        /**
         * Stores the text unchanged; the truncation happens only when getNETWEIGHT reads it.
         */
        public void setNETWEIGHT(String netweight) {
            this.NETWEIGHT = netweight;
        }

        /**
         * Same truncation as getNETWEIGHT, so "250.9" comes back as "250"; null or non-numeric
         * text throws.
         */
        public String getSALEWEIGHT() {
            return String.valueOf((int) Double.parseDouble(SALEWEIGHT));
        }

        public void setSALEWEIGHT(String SALEWEIGHT) {
            this.SALEWEIGHT = SALEWEIGHT;
        }

        public String getCLASSKIND() {
            return CLASSKIND;
        }

        public void setCLASSKIND(String CLASSKIND) {
            this.CLASSKIND = CLASSKIND;
        }

        public String getDPRICE() {
            return DPRICE;
        }

        public void setDPRICE(String DPRICE) {
            this.DPRICE = DPRICE;
        }

        public String getSTOCKTABLE() {
            return STOCKTABLE;
        }

        public void setSTOCKTABLE(String STOCKTABLE) {
            this.STOCKTABLE = STOCKTABLE;
        }

        public String getSPECKIND() {
            return SPECKIND;
        }

        public void setSPECKIND(String SPECKIND) {
            this.SPECKIND = SPECKIND;
        }

        public String getCAHOOT() {
            return CAHOOT;
        }

        public void setCAHOOT(String CAHOOT) {
            this.CAHOOT = CAHOOT;
        }

        public String getSALEKIND() {
            return SALEKIND;
        }

        public void setSALEKIND(String SALEKIND) {
            this.SALEKIND = SALEKIND;
        }

        public String getBINKIND() {
            return BINKIND;
        }

        public void setBINKIND(String BINKIND) {
            this.BINKIND = BINKIND;
        }

        public String getSPRICE() {
            return SPRICE;
        }

        public void setSPRICE(String SPRICE) {
            this.SPRICE = SPRICE;
        }

        public String getSALENUM() {
            return SALENUM;
        }

        public void setSALENUM(String SALENUM) {
            this.SALENUM = SALENUM;
        }

        /**
         * Same truncation as getNETWEIGHT, so "1000.5" becomes "1000". The lower-case totalweight
         * field read by getTotalweight is returned untouched.
         */
        public String getTOTALWEIGHT() {
            return String.valueOf((int) Double.parseDouble(TOTALWEIGHT));
        }

        /**
         * Stores the raw text. getTOTALWEIGHT parses it on every read, so bad text fails when the
         * value is read, not when it is set.
         */
        public void setTOTALWEIGHT(String totalweight) {
            this.TOTALWEIGHT = totalweight;
        }

        public String getREF_SYSTEMNO() {
            return REF_SYSTEMNO;
        }

        public void setREF_SYSTEMNO(String REF_SYSTEMNO) {
            this.REF_SYSTEMNO = REF_SYSTEMNO;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getDELETE_FLAG() {
            return DELETE_FLAG;
        }

        public void setDELETE_FLAG(String DELETE_FLAG) {
            this.DELETE_FLAG = DELETE_FLAG;
        }

        public String getSTOCK_DATE() {
            return STOCK_DATE;
        }

        public void setSTOCK_DATE(String STOCK_DATE) {
            this.STOCK_DATE = STOCK_DATE;
        }

        public String getLOCK_FLAG() {
            return LOCK_FLAG;
        }

        public void setLOCK_FLAG(String LOCK_FLAG) {
            this.LOCK_FLAG = LOCK_FLAG;
        }
    }
}
