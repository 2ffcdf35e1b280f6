/*
 * Identifies one sales record by system number, sub-series and saler code; all three are public
 * strings defaulting to empty, and the setters and getters only write and read them.
 */
package com.alvavo.tapmc.dataClass;

public class CSetGetOneSalesToday {
    public String SYSTEMNO= "";
    public String SUBSERIES= "";
    public String SALER_CODE= "";

    public void setSubseries(String p){
        SUBSERIES=p;
    }
    public String getSubseries(){
        return SUBSERIES;
    }
    public void setSystemno(String p){
        SYSTEMNO=p;
    }
    public String getSystemno(){
        return SYSTEMNO;
    }
    public void setSaler_code(String p){
        SALER_CODE=p;
    }
    public String getSaler_code(){
        return SALER_CODE;
    }
}
