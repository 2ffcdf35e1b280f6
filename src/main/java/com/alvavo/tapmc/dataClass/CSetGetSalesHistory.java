/*
 * Collects the criteria of a sales-history query: saler, date span, goods, supplier, buyer and
 * value ranges, a sort column with direction, and an auth key. All fields are public strings
 * starting empty, and each has a setter and getter that only assign or return it.
 */
package com.alvavo.tapmc.dataClass;

public class CSetGetSalesHistory {
    public String SALER_CODE      ="";
    /**
     * StartDate and EndDate are kept as the text given; no format or order between them is
     * enforced.
     */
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
    /**
     * Quantity and price bounds are text as well, with no check that the minimum is under the
     * maximum.
     */
    public String SALE_NUM_MIN  = "";
    public String SALE_NUM_MAX  = "";
    public String SALEPRICE_MIN = "";
    public String SALEPRICE_MAX = "";
    public String GOODS_Species = "";

    /**
     * authKey is a plain field here, read with getAuthkey and written with setAuthkey.
     */
    public String authKey="";
    public String SortColumn = "";
    /**
     * IsDesc holds the sort direction as any string; this class does not limit its values.
     */
    public String IsDesc ="";


    public void setIsDesc(String p){
        IsDesc=p;
    }
    public String getIsDesc(){ return IsDesc; }

    public void setSortColumn(String p){
        SortColumn=p;
    }

    public String getSortColumn() {
        return SortColumn;
    }

    /**
     * Setter and getter names use mixed case, such as setSaler_code for SALER_CODE; match them
     * exactly when calling.
     */
    public void setSaler_code(String p){
        SALER_CODE=p;
    }

    public String getSaler_code(){
        return SALER_CODE;
    }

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

    public void setCitation(String p){
        CITATION=p;
    }

    public String getCitation(){
        return CITATION;
    }

    public void setBuyer_code(String p){
        BUYER_CODE=p;
    }

    public String getBuyer_code(){
        return BUYER_CODE;
    }

    public void setSeries(String p){
        SERIES=p;
    }
    public String getSeries() { return SERIES; }

    public void setSalekind(String p){
        SALEKIND=p;
    }

    public String getSalekind() { return SALEKIND; }

    /**
     * setMachinecode and getMachinecode access the field MachineCode.
     */
    public void setMachinecode(String p){
        MachineCode=p;
    }

    public String getMachinecode() { return MachineCode; }

    public void setCahoot(String p){
        CAHOOT=p;

    }

    public String getCahoot() { return CAHOOT;  }

    public void setSale_num_min(String p){
        SALE_NUM_MIN=p;

    }

    public String getSale_num_min() { return SALE_NUM_MIN; }

    public void setSale_num_max(String p){
        SALE_NUM_MAX=p;

    }

    public String getSale_num_max() { return SALE_NUM_MAX; }
    public void setSaleprice_min(String p){
        SALEPRICE_MIN=p;

    }
    public String getSaleprice_min() { return SALEPRICE_MIN; }

    public void setSaleprice_max(String p){
        SALEPRICE_MAX=p;

    }
    public String getSaleprice_max(){return SALEPRICE_MAX; }

    /**
     * setGoods_species writes GOODS_Species, whose name mixes case unlike the other fields.
     */
    public void setGoods_species(String p){
        GOODS_Species=p;

    }
    public String getGoods_species(){return GOODS_Species; }

    public void setAuthkey(String p){
        authKey=p;
    }
    public String getAuthkey(){
        return authKey;
    }

}
