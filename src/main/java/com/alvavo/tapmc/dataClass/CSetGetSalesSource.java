/*
 * Names one sales source by market code, system number, sub-series, series and saler code, with an
 * auth key; each is a public string starting empty with a plain getter and setter.
 */
package com.alvavo.tapmc.dataClass;

public class CSetGetSalesSource {
    public String MARKET_CODE="";
    public String SYSTEMNO   ="";
    public String SUBSERIES  ="";
    public String SERIES     ="";
    public String SALER_CODE ="";
    public String authKey="";

    /**
     * Assigns through this.authKey because the parameter shares the field's name.
     */
    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setMarket_code(String p){
        MARKET_CODE=p;
    }
    public String getMarket_code(){
        return MARKET_CODE;
    }
    public void setSystemno(String p){
        SYSTEMNO=p;
    }
    public String getSystemno(){
        return SYSTEMNO;
    }
    public void setSubseries(String p){
        SUBSERIES=p;
    }
    public String getSubseries(){
        return SUBSERIES;
    }
    public void setSeries(String p){
        SERIES=p;
    }
    public String getSeries(){
        return SERIES;
    }
    public void setSaler_code(String p){
        SALER_CODE=p;
    }
    public String getSaler_code(){
        return SALER_CODE;
    }
}
