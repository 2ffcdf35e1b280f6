/*
 * Holds filters for a price query as public strings that start empty, so a filter left unset reads
 * as "" rather than null. Each field has a plain getter and setter; none parse or check values.
 */
package com.alvavo.tapmc.dataClass;

import com.alvavo.tapmc.request.RequestClass;

public class CSetGetPriceToday extends RequestClass {
    /**
     * Because the fields are public, code may set them directly and skip the setters with the same
     * effect.
     */
    public String SALER_CODE        ="";
    public String GOODS_CODE        ="";
    public String SERIES            ="";
    public String SUPPLY_CODE       ="";
    /**
     * NUM_MIN and NUM_MAX bound a quantity range as text; nothing checks that the minimum is below
     * the maximum or that either is numeric.
     */
    public String NUM_MIN           ="";
    public String NUM_MAX           ="";
    /**
     * DPRICE_MIN and DPRICE_MAX bound the price the same way, as unchecked strings.
     */
    public String DPRICE_MIN        ="";
    public String DPRICE_MAX        ="";
    public String SALEKIND          ="";
    public String CLASSKIND         ="";
    public String CAHOOT         ="";

    public String getCLASSKIND() {
        return CLASSKIND;
    }

    public void setCLASSKIND(String CLASSKIND) {
        this.CLASSKIND = CLASSKIND;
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

    public String getNUM_MIN() {
        return NUM_MIN;
    }

    public void setNUM_MIN(String NUM_MIN) {
        this.NUM_MIN = NUM_MIN;
    }

    public String getNUM_MAX() {
        return NUM_MAX;
    }

    public void setNUM_MAX(String NUM_MAX) {
        this.NUM_MAX = NUM_MAX;
    }

    public String getDPRICE_MIN() {
        return DPRICE_MIN;
    }

    public void setDPRICE_MIN(String DPRICE_MIN) {
        this.DPRICE_MIN = DPRICE_MIN;
    }

    public String getDPRICE_MAX() {
        return DPRICE_MAX;
    }

    public void setDPRICE_MAX(String DPRICE_MAX) {
        this.DPRICE_MAX = DPRICE_MAX;
    }

    public String getSALEKIND() {
        return SALEKIND;
    }

    public void setSALEKIND(String SALEKIND) {
        this.SALEKIND = SALEKIND;
    }

}
