/*
 * Holds the filters for today's sales query, extending RequestClass: saler, goods, supplier,
 * buyer, series and kind codes, date span, quantity and price bounds, sort column and direction, a
 * today flag and an auth key. Fields are public strings, and the accessors only assign or return
 * them.
 */
package com.alvavo.tapmc.dataClass;

import com.alvavo.tapmc.request.RequestClass;

public class CSetGetSalesToday extends RequestClass {
    /**
     * USER_CODE has no initializer, so it stays null until setUserCode is called, unlike the other
     * fields, which start as empty strings; it has no getter.
     */
    public String USER_CODE;
    public String SALER_CODE      ="";
    public String StartDate= "";
    public String EndDate  = "";
    public String GOODS_CODE   = "";

    public String SUPPLY_CODE   = "";
    public String CITATION      = "";
    public String BUYER_CODE    = "";
    public String SERIES        = "";
    public String SALEKIND      = "";
    public String MachineCode   = "";

    public String CAHOOT        = "";
    public String SALE_NUM_MIN  = "";
    public String SALE_NUM_MAX  = "";
    public String SALEPRICE_MIN = "";
    public String SALEPRICE_MAX = "";
    public String GOODS_Species = "";

    /**
     * authKey has no accessor here, so callers write the public field directly.
     */
    public String authKey="";
    public String SortColumn = "";
    public String IsDesc ="";
    /**
     * IsToday can only be set through setIsToday or the field; no getter reads it.
     */
    public String IsToday ="";


    /**
     * Accessors come in two naming styles, upper case such as getSALEKIND and mixed such as
     * getStartdate; both just return the field.
     */
    public String getSALEKIND() {
        return SALEKIND;
    }

    public void setSALEKIND(String SALEKIND) {
        this.SALEKIND = SALEKIND;
    }
    public String getCAHOOT() {
        return CAHOOT;
    }

    public void setCAHOOT(String CAHOOT) {
        this.CAHOOT = CAHOOT;
    }
    public String getSALER_CODE() {
        return SALER_CODE;
    }
    public void setUserCode(String USER_CODE) {
        this.USER_CODE = USER_CODE;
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

    public String getSERIES() {
        return SERIES;
    }

    public void setSERIES(String SERIES) {
        this.SERIES = SERIES;
    }

    public String getSUPPLY_CODE() {
        return SUPPLY_CODE;
    }

    public void setSUPPLY_CODE(String SUPPLY_CODE) {
        this.SUPPLY_CODE = SUPPLY_CODE;
    }
    /**
     * setGoods_species writes GOODS_Species, the one field with mixed case in its name.
     */
    public void setGoods_species(String p){
        GOODS_Species=p;

    }
    public String getGoods_species(){return GOODS_Species; }

    public void setStartdate(String p){
        StartDate=p;
    }

    public String getStartdate() { return StartDate; }

    public void setEnddate(String p){
        EndDate=p;
    }

    public String getEnddate() {
        return EndDate;
    }


    /**
     * IsDesc and IsToday accept any string; nothing here maps them to booleans.
     */
    public void setIsDesc(String p){
        IsDesc=p;
    }
    public void setIsToday(String p){
        IsToday=p;
    }

    public String getIsDesc(){ return IsDesc; }

    public void setSortColumn(String p){
        SortColumn=p;
    }

    public String getSortColumn() {
        return SortColumn;
    }

    public String getMachineCode() {
        return MachineCode;
    }

    public void setMachineCode(String MachineCode) {
        this.MachineCode = MachineCode;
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

    /**
     * Quantity and price bounds are stored as text with no check that the minimum is below the
     * maximum or that values are numeric.
     */
    public String getSALE_NUM_MIN() {
        return SALE_NUM_MIN;
    }

    public void setSALE_NUM_MIN(String SALE_NUM_MIN) {
        this.SALE_NUM_MIN = SALE_NUM_MIN;
    }

    public String getSALE_NUM_MAX() {
        return SALE_NUM_MAX;
    }

    public void setSALE_NUM_MAX(String SALE_NUM_MAX) {
        this.SALE_NUM_MAX = SALE_NUM_MAX;
    }

    public String getSALEPRICE_MIN() {
        return SALEPRICE_MIN;
    }

    public void setSALEPRICE_MIN(String SALEPRICE_MIN) {
        this.SALEPRICE_MIN = SALEPRICE_MIN;
    }

    public String getSALEPRICE_MAX() {
        return SALEPRICE_MAX;
    }

    public void setSALEPRICE_MAX(String SALEPRICE_MAX) {
        this.SALEPRICE_MAX = SALEPRICE_MAX;
    }

}
