/*
 * Adds SUBSERIES to the price-delete fields; getSeries returns SUBSERIES, which defaults to an
 * empty string.
 */
package com.alvavo.tapmc.dataClass;

public class CSetDeleteSalesToday extends CSetDeletePriceToday{
    public String SUBSERIES= "";

    public void setSubSeries(String p){
        SUBSERIES=p;
    }

    public String getSeries() {
        return SUBSERIES;
    }
}
