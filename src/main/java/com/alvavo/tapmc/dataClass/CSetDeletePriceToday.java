/*
 * Carries the values for deleting a price record: system number, market code, saler code and API
 * key, each a public string.
 */
package com.alvavo.tapmc.dataClass;

public class CSetDeletePriceToday {
    /**
     * Every field defaults to an empty string, so getters return "" rather than null until set.
     */
    public String SYSTEMNO            = "";
    public String MARKET_CODE         = "";
    public String ApiKey              = "";
    public String SALER_CODE          = "";


    /**
     * setAuthKey and getAuthKey write and read the field ApiKey.
     */
    public void setAuthKey(String p){
        ApiKey=p;

    }
    public String getAuthKey(){
        return ApiKey;
    }

    public void setSystemno(String p){
        SYSTEMNO=p;
    }

    public String getSystemno() { return SYSTEMNO;  }

    public void setMarketCode(String p){
        MARKET_CODE=p;
    }

    public String getMarketCode() {
        return MARKET_CODE;
    }

    public String getSALER_CODE() {
        return SALER_CODE;
    }

    public void setSALER_CODE(String SALER_CODE) {
        this.SALER_CODE = SALER_CODE;
    }
}
