/*
 * Carries the values for inserting one sales record: saler, citation, series, goods, supplier and
 * buyer codes, quantity, weights, price, kind codes, stock table and an auth key. Each field is a
 * public string that starts empty, with a plain getter and setter.
 */
package com.alvavo.tapmc.dataClass;

public class CSetInsertSalesToday {
    public String SALER_CODE   = "";
    public String CITATION     = "";
    public String SERIES       = "";
    public String GOODS_CODE   = "";
    public String SUPPLY_CODE  = "";
    /**
     * Quantities, weights and price are text, so any formatting or parsing happens outside this
     * class.
     */
    public String SALE_NUM     = "";
    public String SALE_WEIGHT  = "";
    /**
     * CLASSKIND, SPECKIND and SALEKIND are free strings; this class does not restrict their
     * values.
     */
    public String CLASSKIND    = "";
    public String SALEPRICE    = "";
    public String BUYER_CODE   = "";
    public String SPECKIND     = "";
    public String SALEKIND     = "";
    public String NETWEIGHT    = "";
    public String CAHOOT       = "";
    /**
     * STOCKTABLE is passed along like the other fields, with no checks.
     */
    public String STOCKTABLE   = "";
    /**
     * authKey travels in the same object as the record data, set through setAuthkey.
     */
    public String authKey="";

    /**
     * Setter names are mixed case, such as setSaler_code for SALER_CODE and setNetweight for
     * NETWEIGHT.
     */
    public void setSaler_code(String p){
        SALER_CODE=p;
    }
    public String getSaler_code(){
        return SALER_CODE;
    }
    public void setCitation(String p){
        CITATION=p;
    }
    public String getCitation(){
        return CITATION;
    }

    public void setSeries(String p){
        SERIES=p;
    }
    public String getSeries(){
        return SERIES;
    }

    public void setGoods_code(String p){
        GOODS_CODE=p;
    }
    public String getGoods_code(){
        return GOODS_CODE;
    }

    public void setSupply_code(String p){
        SUPPLY_CODE=p;
    }

    public String getSupply_code(){
        return SUPPLY_CODE;
    }

    public void setSale_num(String p){
        SALE_NUM=p;
    }
    public String getSale_num(){
        return SALE_NUM;
    }

    public void setSale_weight(String p){
        SALE_WEIGHT=p;
    }
    public String getSale_weight(){
        return SALE_WEIGHT;
    }
    public void setClasskind(String p){
        CLASSKIND=p;
    }
    public String getClasskind(){
        return CLASSKIND;
    }
    public void setSaleprice(String p){
        SALEPRICE=p;
    }
    public String getSaleprice(){
        return SALEPRICE;
    }
    public void setBuyer_code(String p){
        BUYER_CODE=p;
    }
    public String getBuyer_code(){
        return BUYER_CODE;
    }
    public void setSpeckind(String p){
        SPECKIND=p;
    }
    public String getSpeckind(){
        return SPECKIND;
    }
    public void setSalekind(String p){
        SALEKIND=p;
    }
    public String getSalekind(){
        return SALEKIND;
    }
    /**
     * NETWEIGHT is kept apart from SALE_WEIGHT; both are stored unchanged.
     */
    public void setNetweight(String p){
        NETWEIGHT=p;
    }
    public String getNetweight(){
        return NETWEIGHT;
    }
    public void setCahoot(String p){
        CAHOOT=p;
    }
    public String getCahoot(){
        return CAHOOT;
    }
    public void setStocktable(String p){
        STOCKTABLE=p;
    }
    public String getStocktable(){
        return STOCKTABLE;
    }

    public void setAuthkey(String p){
        authKey=p;
    }
    public String getAuthkey(){
        return authKey;
    }

}
