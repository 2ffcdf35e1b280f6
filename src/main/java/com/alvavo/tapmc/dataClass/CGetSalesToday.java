/*
 * Models today's sales reply read with Gson. Besides the text success flag, the message and a
 * ResultList of "dataList" entries, it carries a close-account flag whose getter turns a missing
 * value into an empty string. Each entry is a getSalesTodayResult that extends RequestClass and
 * holds the received columns. It also holds subtotal, position and sub-source fields, which are
 * filled only by JSON keys of the same names or through their setters. Many columns have an
 * upper-case getter and a camel-case getter that read the same field, but getIsModified,
 * getIsMark, getSaleWeight and getNetWeight default or parse the value instead of passing it
 * through. Most camel-case setters write the same field as their upper-case twin; setSupplyCode is
 * the exception and writes the separate supplyCode field.
 */
package com.alvavo.tapmc.dataClass;

import com.google.gson.annotations.SerializedName;
import com.alvavo.tapmc.request.RequestClass;

import java.util.ArrayList;

/**
 * Outer reply object; a reply without a resultList or isCloseAccount key leaves that field null.
 */
public class CGetSalesToday
{
    /**
     * Text, not boolean, so callers compare the string the server sent.
     */
    private String isSuccess;
    private String message;
    private ResultList resultList;
    private String isCloseAccount;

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

    /**
     * Maps a missing flag to "", so callers can call equals or isEmpty on the result without a
     * null check; any other value is returned as received.
     */
    public String getIsCloseAccount() {
        if(isCloseAccount == null)
            return "";
        else
            return isCloseAccount;
    }

    public class ResultList
    {
        /**
         * Filled from the JSON key "dataList" rather than from one named after the field.
         */
        @SerializedName("dataList")
        private ArrayList<getSalesTodayResult> list = new ArrayList<>();

        /**
         * Returns the held list itself, so edits through it change this reply's entries.
         */
        public ArrayList<getSalesTodayResult> getList()
        {
            return list;
        }

    }

    /**
     * One sale row of today's list; because it is static nested, rows can be created with new
     * without an enclosing CGetSalesToday instance.
     */
    public static class getSalesTodayResult extends RequestClass
    {
        // 總價
        public String TOTAL;
        // 筆數編號
        public String AA;
        // 是否已修改
        public String ISMODIFIED;
        // 是否已標記
        public String ISMARK;

        /**
         * The upper-case fields take their values from JSON keys spelled exactly the same. Most
         * are public, so they can be read or written directly as well as through the accessors.
         */
        public String CAHOOT;
        public String BUYER_CODE;
        /**
         * Private, unlike most of its neighbours, so outside code reaches it only through
         * getSUPPLY_NAME, getSupplyName and setSUPPLY_NAME.
         */
        private String SUPPLY_NAME;
        public String SUBSERIES;
        public String SERIES;
        public String UPDATE_DATE;
        public String PRICEDATE;
        public String STOCKTABLE;
        public String SUPPLY_CODE;
        public String SALE_NUM;
        public String REMARK;
        public String CLASSKIND;
        public String BINKIND;
        public String SALEPRICE;
        public String CITATION;
        public String OPEN_FLAG;
        public String PRINT_NUM;
        public String GOODS_CODE;
        public String MARKET_CODE;
        public String PRICE_CODE;
        public String SYSTEMNO;
        public String SALER_CODE;
        public String DELETE_FLAG;
        public String CARD_NO;
        public String SALE_WEIGHT;
        public String BUYER_NAME;
        public String SPECKIND;
        /**
         * Also private, so outside code reads it through getGOODS_NAME or getGoodsName and writes
         * it only through setGOODS_NAME.
         */
        private String GOODS_NAME;
        public String SALEKIND;
        public String NETWEIGHT;
        public String SALE_DATE;
        public String PRINT_FLAG;
        // 是否是保麗龍
        public String IS_PLASTIC;
        public String DPRICE;
        public String STOCK_DATE;
        // 流水號
        public String SYSNO;

        // 統計類別
        public String subtotalClass1;
        /**
         * Like the other subtotal and supply-total fields, this is filled only by a JSON key of
         * the same lower-case name or by its setter; nothing in this class computes it.
         */
        public String subtotalClass2;
        public String subtotalClass3;
        public String subtotalClass4;
        public String subtotalSaleNum;
        public String subtotalSaleWeight;
        /**
         * Shared by two spellings of accessor: getSbutotalType, setSbutotalType, getSubtotalType
         * and setSubtotalType all use this one field.
         */
        public String sbutotalType;
        public String supplyTotalSaleNum;
        public String supplyTotalSaleWeight;
        /**
         * Separate from SUPPLY_CODE. setSupplyCode and setSupplyTitleCode write this field and
         * getSupplyTitleCode reads it, while getSupplyCode returns SUPPLY_CODE.
         */
        public String supplyCode;

        /**
         * Filled from JSON only by a key named exactly "pos"; otherwise it stays null until setPos
         * is called.
         */
        public String pos;

        /**
         * Also returned by getKind, which reads this same field.
         */
        public String SUB_SPECKIND;

        /**
         * Also returned by getSpec, which reads this same field.
         */
        public String SUB_SPECKIND2;

        // 商品來源別
        public String SUB_CITATION;
        public String SUB_SUPPLY_CODE;
        public String SUB_STOCKTABLE;
        // 商品來源別2
        public String SUB_CITATION2;
        public String SUB_SUPPLY_CODE2;
        public String SUB_STOCKTABLE2;

        /**
         * Returns the raw field, possibly null; getTotal reads the same field.
         */
        public String getTOTAL() {
            return TOTAL;
        }

        public void setTOTAL(String TOTAL) {
            this.TOTAL = TOTAL;
        }

        public String getAA() {
            return AA;
        }

        public void setAA(String AA) {
            this.AA = AA;
        }

        /**
         * Raw value, null when absent; getIsModified returns "" in that case instead.
         */
        public String getISMODIFIED() {
            return ISMODIFIED;
        }

        public void setISMODIFIED(String ISMODIFIED) {
            this.ISMODIFIED = ISMODIFIED;
        }

        /**
         * Raw value, null when absent; getIsMark returns "" in that case instead.
         */
        public String getISMARK() {
            return ISMARK;
        }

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

        public String getSUBSERIES() {
            return SUBSERIES;
        }

        public void setSUBSERIES(String SUBSERIES) {
            this.SUBSERIES = SUBSERIES;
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

        public String getSALER_CODE() {
            return SALER_CODE;
        }

        public void setSALER_CODE(String SALER_CODE) {
            this.SALER_CODE = SALER_CODE;
        }

        public String getCITATION() {
            return CITATION;
        }

        public void setCITATION(String CITATION) {
            this.CITATION = CITATION;
        }

        public String getBUYER_CODE() {
            return BUYER_CODE;
        }

        public void setBUYER_CODE(String BUYER_CODE) {
            this.BUYER_CODE = BUYER_CODE;
        }

        public String getBUYER_NAME() {
            return BUYER_NAME;
        }

        public void setBUYER_NAME(String BUYER_NAME) {
            this.BUYER_NAME = BUYER_NAME;
        }

        public String getSALEPRICE() {
            return SALEPRICE;
        }

        public void setSALEPRICE(String SALEPRICE) {
            this.SALEPRICE = SALEPRICE;
        }

        public String getSALE_NUM() {
            return SALE_NUM;
        }

        public void setSALE_NUM(String SALE_NUM) {
            this.SALE_NUM = SALE_NUM;
        }

        /**
         * Returns the text unchanged, unlike getSaleWeight, which reparses it.
         */
        public String getSALE_WEIGHT() {
            return SALE_WEIGHT;
        }

        public void setSALE_WEIGHT(String SALE_WEIGHT) {
            this.SALE_WEIGHT = SALE_WEIGHT;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getSALE_DATE() {
            return SALE_DATE;
        }

        public void setSALE_DATE(String SALE_DATE) {
            this.SALE_DATE = SALE_DATE;
        }

        public String getOPEN_FLAG() {
            return OPEN_FLAG;
        }

        public void setOPEN_FLAG(String OPEN_FLAG) {
            this.OPEN_FLAG = OPEN_FLAG;
        }

        public String getPRINT_FLAG() {
            return PRINT_FLAG;
        }

        public void setPRINT_FLAG(String PRINT_FLAG) {
            this.PRINT_FLAG = PRINT_FLAG;
        }

        public String getPRINT_NUM() {
            return PRINT_NUM;
        }

        public void setPRINT_NUM(String PRINT_NUM) {
            this.PRINT_NUM = PRINT_NUM;
        }

        public String getDELETE_FLAG() {
            return DELETE_FLAG;
        }

        public void setDELETE_FLAG(String DELETE_FLAG) {
            this.DELETE_FLAG = DELETE_FLAG;
        }

        public String getUPDATE_DATE() {
            return UPDATE_DATE;
        }

        public void setUPDATE_DATE(String UPDATE_DATE) {
            this.UPDATE_DATE = UPDATE_DATE;
        }

        public String getCARD_NO() {
            return CARD_NO;
        }

        public void setCARD_NO(String CARD_NO) {
            this.CARD_NO = CARD_NO;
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

        /**
         * Returns the text unchanged, unlike getNetWeight, which cuts it to a whole number.
         */
        public String getNETWEIGHT() {
            return NETWEIGHT;
        }

        public void setNETWEIGHT(String NETWEIGHT) {
            this.NETWEIGHT = NETWEIGHT;
        }

        public String getCLASSKIND() {
            return CLASSKIND;
        }

        public void setCLASSKIND(String CLASSKIND) {
            this.CLASSKIND = CLASSKIND;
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

        public String getDPRICE() {
            return DPRICE;
        }

        public void setDPRICE(String DPRICE) {
            this.DPRICE = DPRICE;
        }

        public String getSTOCK_DATE() {
            return STOCK_DATE;
        }

        public void setSTOCK_DATE(String STOCK_DATE) {
            this.STOCK_DATE = STOCK_DATE;
        }

        public String getSYSNO() {
            return SYSNO;
        }

        public void setSYSNO(String SYSNO) {
            this.SYSNO = SYSNO;
        }

        public String getPos() {
            return this.pos;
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

        /**
         * The SUB_ citation, supply-code and stock-table setters only store the value; their
         * getters sit further down and return it unchanged.
         */
        public void setSUB_CITATION(String SUB_CITATION) {
            this.SUB_CITATION = SUB_CITATION;
        }

        public void setSUB_CITATION2(String SUB_CITATION2) {
            this.SUB_CITATION2 = SUB_CITATION2;
        }

        public void setSUB_SUPPLY_CODE(String SUB_SUPPLY_CODE) {
            this.SUB_SUPPLY_CODE = SUB_SUPPLY_CODE;
        }

        public void setSUB_SUPPLY_CODE2(String SUB_SUPPLY_CODE2) {
            this.SUB_SUPPLY_CODE2 = SUB_SUPPLY_CODE2;
        }

        public void setSUB_STOCKTABLE(String SUB_STOCKTABLE) {
            this.SUB_STOCKTABLE = SUB_STOCKTABLE;
        }

        public void setSUB_STOCKTABLE2(String SUB_STOCKTABLE2) {
            this.SUB_STOCKTABLE2 = SUB_STOCKTABLE2;
        }

        /**
         * Null when the JSON lacks an IS_PLASTIC key; unlike the modified and mark flags, this
         * field has no getter that turns null into "".
         */
        public String getIS_PLASTIC() {
            return IS_PLASTIC;
        }

        public void setIS_PLASTIC(String IS_PLASTIC) {
            this.IS_PLASTIC = IS_PLASTIC;
        }

        public String getSbutotalType() {
            return sbutotalType;
        }

        public void setSbutotalType(String sbutotalType) {
            this.sbutotalType = sbutotalType;
        }

        /**
         * Writes the lower-case supplyCode, not SUPPLY_CODE, so getSupplyCode will not return this
         * value but getSupplyTitleCode will.
         */
        public void setSupplyCode(String supplyCode) {
            this.supplyCode = supplyCode;
        }

        /**
         * Returns the same value as getSUB_SPECKIND.
         */
        public String getKind() {
            return SUB_SPECKIND;
        }

        /**
         * Returns the same value as getSUB_SPECKIND2.
         */
        public String getSpec() {
            return SUB_SPECKIND2;
        }


        public String getSUB_CITATION() {
            return SUB_CITATION;
        }

        public String getSUB_CITATION2() {
            return SUB_CITATION2;
        }

        public String getSUB_SUPPLY_CODE() {
            return SUB_SUPPLY_CODE;
        }

        public String getSUB_SUPPLY_CODE2() {
            return SUB_SUPPLY_CODE2;
        }

        public String getSUB_STOCKTABLE() {
            return SUB_STOCKTABLE;
        }

        public String getSUB_STOCKTABLE2() {
            return SUB_STOCKTABLE2;
        }

        /**
         * Stores the raw value; setting null makes getIsMark return "" again.
         */
        public void setISMARK(String ISMARK) {
            this.ISMARK = ISMARK;
        }


        /**
         * The camel-case setters from here through setCitation write the same upper-case fields as
         * the upper-case-named setters above, so either style can be used.
         */
        public void setGoodsCode(String goods_code) { this.GOODS_CODE = goods_code; }

        public void setSpecKind(String specKind) { this.SPECKIND = specKind; }

        public void setClassKind(String classKind) { this.CLASSKIND = classKind; }

        public void setSaleNum(String sale_num) { this.SALE_NUM = sale_num; }

        public void setSaleWeight(String sale_weight) { this.SALE_WEIGHT = sale_weight; }

        public void setSalePrice(String price) { this.SALEPRICE = price; }

        public void setCahoot(String cahoot) { this.CAHOOT = cahoot; }

        public void setBuyerCode(String buyer_code) { this.BUYER_CODE = buyer_code; }

        public void setSaleKind(String saleKind) { this.SALEKIND = saleKind; }

        public void setCitation(String citation) { this.CITATION=citation; }


        /**
         * The camel-case getters from here read the same fields as the upper-case getters above.
         * Of these, only getIsModified, getIsMark, getSaleWeight and getNetWeight alter the value
         * they return.
         */
        public String getTotal() {
            return TOTAL;
        }

        public String getAa() {
            return AA;
        }

        /**
         * Turns a missing flag into "" so callers can compare it without a null check; any other
         * value passes through.
         */
        public String getIsModified() {
            if(ISMODIFIED == null)
                return "";
            else
                return ISMODIFIED;
        }


        /**
         * Same null-to-"" mapping as getIsModified, applied to ISMARK.
         */
        public String getIsMark() {
            if(ISMARK == null)
                return "";
            else
                return ISMARK;
        }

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

        /**
         * Parses the text as a double and prints it back, so "12" becomes "12.0", "12.50" becomes
         * "12.5" and "12345678" becomes "1.2345678E7". A null value throws NullPointerException
         * and non-numeric text throws NumberFormatException.
         */
        public String getSaleWeight() {
            return String.valueOf(new Double(SALE_WEIGHT));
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

        /**
         * Returns SUPPLY_CODE, not the supplyCode field that setSupplyCode writes.
         */
        public String getSupplyCode() {
            return SUPPLY_CODE;
        }

        public String getSupplyName() {
            return SUPPLY_NAME;
        }

        /**
         * Parses the text as a double and casts it to int, which drops the fraction toward zero:
         * "12.9" gives "12" and "-3.7" gives "-3". Values beyond the int range clamp to its
         * limits. Null throws NullPointerException and non-numeric text throws
         * NumberFormatException.
         */
        public String getNetWeight() {
            return String.format("%d", (int)Double.parseDouble(NETWEIGHT));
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

        /**
         * The subtotal getters return their fields as stored, which is null until a setter or a
         * matching JSON key supplies a value.
         */
        public String getSubtotalClass1() {
            return this.subtotalClass1;
        }

        public String getSubtotalClass2() {
            return this.subtotalClass2;
        }

        public String getSubtotalClass3() {
            return this.subtotalClass3;
        }

        public String getSubtotalClass4() {
            return this.subtotalClass4;
        }

        public String getSubtotalSaleNum() {
            return this.subtotalSaleNum;
        }

        public String getSubtotalSaleWeight() {
            return this.subtotalSaleWeight;
        }

        /**
         * Reads sbutotalType, the same field getSbutotalType reads.
         */
        public String getSubtotalType() { return this.sbutotalType; }

        public String getSupplyTotalSaleNum() { return this.supplyTotalSaleNum; }

        public String getSupplyTotalSaleWeight() { return this.supplyTotalSaleWeight; }

        /**
         * Reads supplyCode, which setSupplyCode or setSupplyTitleCode writes.
         */
        public String getSupplyTitleCode() { return supplyCode; }

        public void setSubtotalClass1(String aClass) {
            this.subtotalClass1 = aClass;
        }

        public void setSubtotalClass2(String aClass) {
            this.subtotalClass2 = aClass;
        }

        public void setSubtotalClass3(String aClass) {
            this.subtotalClass3 = aClass;
        }

        public void setSubtotalClass4(String aClass) {
            this.subtotalClass4 = aClass;
        }

        public void setSubtotalSaleNum(String subtotalSaleNum) {
            this.subtotalSaleNum = subtotalSaleNum;
        }

        public void setSubtotalSaleWeight(String subtotalSaleWeight) {
            this.subtotalSaleWeight = subtotalSaleWeight;
        }

        /**
         * Writes sbutotalType, the same field setSbutotalType writes.
         */
        public void setSubtotalType(String type) { this.sbutotalType = type; }

        public void setSupplyTotalSaleNum(String supplyTotalSaleNum) { this.supplyTotalSaleNum = supplyTotalSaleNum; }

        public void setSupplyTotalSaleWeight(String supplyTotalSaleWeight) { this.supplyTotalSaleWeight = supplyTotalSaleWeight; }

        /**
         * Same effect as setSupplyCode: both store into supplyCode.
         */
        public void setSupplyTitleCode(String supplyCode) { this.supplyCode = supplyCode; }
    }
}
