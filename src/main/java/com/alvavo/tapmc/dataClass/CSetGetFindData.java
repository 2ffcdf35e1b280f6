/*
 * Holds search filters for sales lookups as public strings, all empty by default, and lets callers
 * read or write any of them by field name through the getP and setP overrides.
 */
package com.alvavo.tapmc.dataClass;

import com.alvavo.tapmc.request.RequestClass;

public class CSetGetFindData extends RequestClass {
    public String CITATION      = "";
    public String MachineCode   = "";
    public String BUYER_CODE    = "";
    public String SALE_NUM_MIN  = "";
    public String SALE_NUM_MAX  = "";
    public String SALEPRICE_MIN = "";
    public String SALEPRICE_MAX = "";
    public String SALER_CODE    = "";
    public String GOODS_CODE   = "";
    public String SERIES        = "";
    public String SUPPLY_CODE   = "";
    public String SALEKIND      = "";
    public String CAHOOT        = "";

    public String CLASSKIND ="";


    // Reads a field of this object by its name via reflection
    @Override
    public String getP(String Name){
        String p="";

        try {
            // Looks the field up on the runtime class only, so a name not declared there, such as
            // "NOPE", prints a stack trace and leaves p as ""; a null value also yields "".
            if(getClass().getDeclaredField(Name).get(this)!=null){
                p=getClass().getDeclaredField(Name).get(this).toString();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return p;
    }

    // Writes a field of this object by its name via reflection
    @Override
    public void setP(String Name,String p){
        try {
            // Stores p as given; a wrong name prints a stack trace and changes nothing.
            getClass().getDeclaredField(Name).set(this,p);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
    public void setSALER_CODE(String SALER_CODE) {
        this.SALER_CODE = SALER_CODE;
    }
}
