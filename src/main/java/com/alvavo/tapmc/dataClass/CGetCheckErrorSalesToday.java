/*
 * Response model read through Gson, holding a success flag, a message, a close-account flag and a
 * ResultList whose "dataList" array fills the rows. Each row keeps every column as a String. Most
 * columns have two sets of accessors: mixed-case getters, and upper-case getter/setter pairs on
 * the same field. A value set through one set is therefore seen through the other. Rows can be
 * edited after loading, including reMark and CHKMSG, which come with the response columns.
 */
package com.alvavo.tapmc.dataClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CGetCheckErrorSalesToday {

    public String getIsSuccess() {
        return isSuccess;
    }

    /*
     *  isSuccess代表Response是否取值成功
     *  true代表取值成功
     *  false代表取值失敗
     *
     * */
    private String isSuccess ;

    public String getMessage() {
        return message;
    }

    private String message ;

    /*
     *  isCloseAccount代表使用者是否計價完成，且帳務關帳
     *  Y代表計價完成，且帳務已關帳
     *  N代表計價尚未完成，帳務也尚未關帳
     *
     * */
    private String isCloseAccount ;

    /**
     * This class is static nested, so Gson can create rows through the implicit no-arg
     * constructor, and that constructor runs the "" initialisers below.
     */
    public static class getGetCheckErrorSalesTodayResult {

        /**
         * Returns the same field as getSALER_CODE, which holds "" unless the response or
         * setSALER_CODE supplied a code.
         */
        public String getSaleCode(){return  SALER_CODE;}
        /**
         * setCitationrow, setNum, setSale_num, setSalenum and setSubseries write the same fields
         * as their upper-case counterparts further down.
         */
        public void setCitationrow(String sCitationrow)
        {
            CITATIONROW=sCitationrow;
        }
        public void setNum(String sNum)
        {
            NUM=sNum;
        }
        public void setSale_num(String sSaleNum)
        {
            SALE_NUM=sSaleNum;
        }
        public void setSalenum(String sSalenum)
        {
            SALENUM=sSalenum;
        }
        public void setSubseries(String sSubseries)
        {
            SUBSERIES=sSubseries;
        }

        /**
         * Every column is a String, so callers must parse numeric values such as SALEPRICE, NUM or
         * SALE_WEIGHT. A field with no initialiser stays null when the response lacks its key.
         */
        private String CITATION ;
        private String SERIES ;
        private String SUBSERIES ;
        private String BUYER_CODE ;
        private String SALE_NUM ;
        private String SALEPRICE ;
        private String NUM ;
        private String GOODS_CODE ;
        private String SALE_WEIGHT ;
        private String SALENUM ;
        private String SUPPLY_CODE ;
        private String SALEKIND ;
        private String GOODS_NO ;
        private String GOODS_NAMES ;
        private String CONSIGN_NO ;
        private String CONSIGN_NAME ;
        private String SUPPLY_NO ;
        private String SUPPLY_NAMES ;
        private String FLAG ;
        private String STATUS ;
        private String CITATIONROW ;
        /**
         * Starts as "", unlike the fields above, so getSystemno and getSYSTEMNO return "" rather
         * than null for a row whose response has no SYSTEMNO key.
         */
        private String SYSTEMNO ="" ;

        /**
         * No upper-case pair exists for this field; within the class, only setReMark writes it.
         */
        private String reMark;

        public String getCitation() {
            return CITATION;

        }

        public String getSeries()
        {
            return  SERIES;
        }
        public String getSubseries()
        {
            return  SUBSERIES;
        }
        public String getBuyer_code()
        {
            return  BUYER_CODE;
        }
        public  String getSale_num()
        {
            return  SALE_NUM;
        }

        public  String getSaleprice()
        {
            return  SALEPRICE;
        }
        public  String getNum()
        {
            return  NUM;
        }
        public  String getGoods_code()
        {
            return  GOODS_CODE;
        }
        public  String getSale_weight()
        {
            return  SALE_WEIGHT;
        }
        public  String getSalenum()
        {
            return  SALENUM;
        }
        public  String getSupply_code()
        {
            return  SUPPLY_CODE;
        }
        public  String getSalekind()
        {
            // Only SALEKIND has a null-to-"" fallback, and only in this getter. getSALEKIND
            // returns the raw value, so a missing kind reads as "" here and as null there.
            return SALEKIND==null ? "":SALEKIND;
        }
        public  String getGoods_no()
        {
            return  GOODS_NO;
        }
        public  String getGoods_names()
        {
            return  GOODS_NAMES;
        }
        public  String getConsign_no()
        {
            return CONSIGN_NO;
        }
        public  String getConsign_name()
        {
            return CONSIGN_NAME;
        }
        public  String getSupply_no()
        {
            return SUPPLY_NO;
        }
        public  String getSupply_names()
        {
            return SUPPLY_NAMES;
        }
        public  String getFlag()
        {
            return FLAG;
        }
        public  String getStatus()
        {
            return STATUS;
        }
        public  String getCitationrow()
        {
            return CITATIONROW;
        }
        public  String getSystemno()
        {
            return SYSTEMNO;
        }
        public String getReMark(){
            return reMark;
        }
        public void setReMark(String  remark){
            reMark =remark ;
        }

        /**
         * The upper-case accessors start here. Each one reads or writes the same field as a
         * mixed-case getter or setter above.
         */
        public String getCITATION() { return CITATION; }

        public void setCITATION(String value) { this.CITATION = value; }

        public String getSERIES() { return SERIES; }

        public void setSERIES(String value) { this.SERIES = value; }

        public String getSUBSERIES() { return SUBSERIES; }

        public void setSUBSERIES(String value) { this.SUBSERIES = value; }

        public String getBUYER_CODE() { return BUYER_CODE; }

        public void setBUYER_CODE(String value) { this.BUYER_CODE = value; }

        public String getSALE_NUM() { return SALE_NUM; }

        public void setSALE_NUM(String value) { this.SALE_NUM = value; }

        public String getSALEPRICE() { return SALEPRICE; }

        public  void setSALEPRICE(String value){this.SALEPRICE = value;}

        public  String getNUM() {return  NUM;}

        public void setNUM(String value){this.NUM = value;}

        public String getGOODS_CODE() { return GOODS_CODE;}

        public void setGOODS_CODE(String value) { this.GOODS_CODE = value; }

        public String getSALE_WEIGHT() { return SALE_WEIGHT; }

        public void setSALE_WEIGHT(String value) { this.SALE_WEIGHT = value; }

        public String getSALENUM() { return SALENUM;}

        public void setSALENUM(String value){this.SALENUM = value;}

        public String getSUPPLY_CODE() { return SUPPLY_CODE;}

        public  void setSUPPLY_CODE(String value){this.SUPPLY_CODE = value;}

        public String getSALEKIND() { return SALEKIND;}

        public void setSALEKIND(String value){this.SALEKIND = value;}

        public String getGOODS_NO() { return GOODS_NO;}

        public void setGOODS_NO(String value){this.GOODS_NO = value;}

        public String getGOODS_NAMES() { return  GOODS_NAMES;}

        public void setGOODS_NAMES(String value){this.GOODS_NAMES = value;}

        public String getCONSIGN_NO() { return CONSIGN_NO;}

        public void setCONSIGN_NO(String value){this.CONSIGN_NO = value;}

        public String getCONSIGN_NAME() { return CONSIGN_NAME;}

        public void setCONSIGN_NAME(String value){this.CONSIGN_NAME = value;}

        public String getSUPPLY_NO() { return SUPPLY_NO;}

        public void setSUPPLY_NO(String value){this.SUPPLY_NO = value;}

        public String getSUPPLY_NAMES() { return SUPPLY_NAMES;}

        public void setSUPPLY_NAMES(String value){this.SUPPLY_NAMES = value;}

        public String getFLAG() { return  FLAG;}

        public void setFLAG(String value){this.FLAG = value;}

        public String getSTATUS() { return STATUS;}

        public void setSTATUS(String value){this.STATUS = value;}

        public String getCITATIONROW() { return CITATIONROW;}

        public void setCITATIONROW(String value){this.CITATIONROW = value;}

        public String getSYSTEMNO() { return SYSTEMNO;}

        public void setSYSTEMNO(String value){this.SYSTEMNO = value;}

        public String getSALER_CODE() { return  SALER_CODE;}

        public void setSALER_CODE(String value){this.SALER_CODE = value;}
        /**
         * This field is public and starts as "", so it can be read or assigned directly as well as
         * through getSALER_CODE, getSaleCode or setSALER_CODE.
         */
        public String SALER_CODE ="";

        public  String getCHKMSG(){return  CHKMSG;}
        public void setCHKMSG(String value){this.CHKMSG = value;}
        /**
         * Public with a "" default like SALER_CODE, but reachable only through the upper-case pair
         * or directly.
         */
        public String CHKMSG ="";


    }
    /**
     * Inner class; Gson maps the "dataList" array onto list. getList returns the list itself, so
     * changes made to it show in this response object.
     */
    public class ResultList{
        @SerializedName("dataList")
        private ArrayList<getGetCheckErrorSalesTodayResult> list =new ArrayList<getGetCheckErrorSalesTodayResult>();

        public  ArrayList<getGetCheckErrorSalesTodayResult> getList (){return  list;}
    }

    /**
     * No initialiser, so getResult() returns null unless deserialization fills this field.
     */
    private ResultList resultList;

    public ResultList getResult() {
        return resultList;
    }
}
