/*
 * Carries the values for updating one sales record, extending RequestClass: market code, system
 * number and sub-series, the same record fields an insert carries, and IS_PLASTIC. Most fields
 * start as empty strings with plain accessors; the SUB_ fields at the end have neither an
 * initializer nor accessors.
 */
package com.alvavo.tapmc.dataClass;

import com.alvavo.tapmc.request.RequestClass;

public class CSetUpdateSalesToday extends RequestClass {
    /**
     * MARKET_CODE, SYSTEMNO and SUBSERIES have no counterpart in CSetInsertSalesToday; the other
     * record fields match it name for name.
     */
    public String MARKET_CODE = "";
    public String SYSTEMNO = "";
    public String SUBSERIES = "";
    public String SALER_CODE = "";
    public String CITATION = "";
    public String SERIES = "";
    public String GOODS_CODE = "";
    public String SUPPLY_CODE = "";
    /**
     * Quantity, weight and price values stay as text; nothing here parses or checks them.
     */
    public String SALE_NUM = "";
    public String SALE_WEIGHT = "";
    public String CLASSKIND = "";
    public String SALEPRICE = "";
    public String BUYER_CODE = "";
    public String SPECKIND = "";
    public String SALEKIND = "";
    public String NETWEIGHT = "";
    public String CAHOOT = "";
    /**
     * IS_PLASTIC is any string; its accessors are the only ones in upper case.
     */
    public String IS_PLASTIC = "";
    public String STOCKTABLE = "";
    /**
     * authKey is a field like the rest, written with setAuthkey.
     */
    public String authKey = "";

    /**
     * Setters and getters only assign or return the field; no value is trimmed or validated.
     */
    public void setMarket_code(String p) {
        MARKET_CODE = p;
    }

    public String getMarket_code() {
        return MARKET_CODE;
    }

    public void setSystemno(String p) {
        SYSTEMNO = p;
    }

    public String getSystemno() {
        return SYSTEMNO;
    }

    public void setSubseries(String p) {
        SUBSERIES = p;
    }

    public String getSubseries() {
        return SUBSERIES;
    }

    public void setSaler_code(String p) {
        SALER_CODE = p;
    }

    public String getSaler_code() {
        return SALER_CODE;
    }

    public void setCitation(String p) {
        CITATION = p;
    }

    public String getCitation() {
        return CITATION;
    }

    public void setSeries(String p) {
        SERIES = p;
    }

    public String getSeries() {
        return SERIES;
    }

    public void setGoods_code(String p) {
        GOODS_CODE = p;
    }

    public String getGoods_code() {
        return GOODS_CODE;
    }

    public void setSupply_code(String p) {
        SUPPLY_CODE = p;
    }

    public String getSupply_code() {
        return SUPPLY_CODE;
    }

    public void setSale_num(String p) {
        SALE_NUM = p;
    }

    public String getSale_num() {
        return SALE_NUM;
    }

    public void setSale_weight(String p) {
        SALE_WEIGHT = p;
    }

    public String getSale_weight() {
        return SALE_WEIGHT;
    }

    public void setClasskind(String p) {
        CLASSKIND = p;
    }

    public String getClasskind() {
        return CLASSKIND;
    }

    public void setSaleprice(String p) {
        SALEPRICE = p;
    }

    public String getSaleprice() {
        return SALEPRICE;
    }

    public void setBuyer_code(String p) {
        BUYER_CODE = p;
    }

    public String getBuyer_code() {
        return BUYER_CODE;
    }

    public void setSpeckind(String p) {
        SPECKIND = p;
    }

    public String getSpeckind() {
        return SPECKIND;
    }

    public void setSalekind(String p) {
        SALEKIND = p;
    }

    public String getSalekind() {
        return SALEKIND;
    }

    public void setNetweight(String p) {
        NETWEIGHT = p;
    }

    public String getNetweight() {
        return NETWEIGHT;
    }

    public void setCahoot(String p) {
        CAHOOT = p;
    }

    public String getCahoot() {
        return CAHOOT;
    }

    public void setStocktable(String p) {
        STOCKTABLE = p;
    }

    public String getStocktable() {
        return STOCKTABLE;
    }

    public void setAuthkey(String p) {
        authKey = p;
    }

    public String getAuthkey() {
        return authKey;
    }

    public String getIS_PLASTIC() {
        return IS_PLASTIC;
    }

    public void setIS_PLASTIC(String p) {
        IS_PLASTIC = p;
    }


    /**
     * These four SUB_ fields have no initializer, so they are null until set through the public
     * field, unlike the fields above.
     */
    public String SUB_SUPPLY_CODE;
    public String SUB_CITATION;
    public String SUB_STOCKTABLE;
    public String SUB_SPECKIND;

    /**
     * A second group with the same four names suffixed 2, also null by default and set only
     * directly.
     */
    public String SUB_SUPPLY_CODE2;
    public String SUB_CITATION2;
    public String SUB_STOCKTABLE2;
    public String SUB_SPECKIND2;
}
