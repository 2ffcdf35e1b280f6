/*
 * Holds a mark flag for one sale, given by system number, sub-series and market code, with a user
 * code and an auth key; all fields are public strings starting empty with plain accessors.
 */
package com.alvavo.tapmc.dataClass;

public class CSetSaleMark {
    public String SYSTEMNO  = "";
    public String SUBSERIES = "";
    public String MARKET_CODE = "";
    public String USRCODE    = "";
    /**
     * ISMARK holds the mark state as text; any string is accepted here.
     */
    public String ISMARK  = "";
    public String authKey="";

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

    public void setMarket_code(String p){
        MARKET_CODE=p;
    }
    public String getMarket_code(){
        return MARKET_CODE;
    }

    public void setUsrcode(String p){
        USRCODE=p;
    }
    public String getUsrcode(){
        return USRCODE;
    }

    public void setIsmark(String p){
        ISMARK=p;
    }
    public String getIsmark(){
        return ISMARK;
    }

    public void setAuthkey(String p){
        authKey=p;
    }
    public String getAuthkey(){
        return authKey;
    }

}
