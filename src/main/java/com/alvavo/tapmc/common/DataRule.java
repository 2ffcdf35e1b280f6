/*
 * Validates one sales-today record against fixed rules and builds the error text shown to the
 * user, and also offers small helpers for line totals, change detection and number/name labels.
 * CheckDataRule picks messages by index 0 through 12 from the check_error_msg string array, so
 * that array must hold at least 13 entries in the order the checks use them.
 */
package com.alvavo.tapmc.common;

import android.content.Context;

import com.alvavo.tapmc.R;
import com.alvavo.tapmc.dataClass.CGetCheckErrorSalesToday;

import java.util.ArrayList;
import java.util.List;

public class DataRule {
    /**
     * 檢查當日銷貨客戶
     */
    public static String CheckDataRule(Context _context ,CGetCheckErrorSalesToday.getGetCheckErrorSalesTodayResult data){
        String []checkRule =_context.getResources().getStringArray(R.array.check_error_msg);
        List<String> checkErrMsg = new ArrayList<String>();

        //當日銷貨業者不得為空白
        if (data.getGoods_no() == null || data.getGoods_no().trim().isEmpty())
            checkErrMsg.add(checkRule[0]);
        //當日銷貨日不得為空白
        if (data.getConsign_no() == null || data.getConsign_no().trim().isEmpty())
            checkErrMsg.add(checkRule[1]);
        //當日買受人編號不得為空白
        if (data.getSupply_no() == null || data.getSupply_no().trim().isEmpty())
            checkErrMsg.add(checkRule[2]);
        //supply_code含-時，-前須為6碼
        if (data.getSupply_code().indexOf("-") >= 0){
            // Split with limit -1 keeps trailing empty pieces, and only the part before the first
            // dash is checked. For example, "123456-01" gives "123456" and passes, while
            // "12345-01" gives "12345" and adds checkRule[3]. A code without a dash skips this
            // rule.
            String code = data.getSupply_code().split("-", -1)[0];
            if (code.length() != 6)
                checkErrMsg.add(checkRule[3]);
        }
        //當日實銷重量不得為0
        if (data.getSale_weight().equals("0") || data.getSale_weight().equals("0.0"))
            checkErrMsg.add(checkRule[4]);
        //當日送貨單留單狀況為1
        if (data.getFlag()!=null && data.getFlag().equals("1"))
            checkErrMsg.add(checkRule[5]);
        //當日送貨單留單狀況為2
        if (data.getFlag()!=null && data.getFlag().equals("2"))
            checkErrMsg.add(checkRule[6]);
        //當日送貨資料狀況為0
        if (data.getStatus()!=null && data.getStatus().equals("0"))
            checkErrMsg.add(checkRule[7]);
        //當日銷貨國內外銷售不為5的時候，銷售單價不得為0
        if (!data.getSalekind().equals("5") && (data.getSaleprice().equals("0.0") || data.getSaleprice().equals("0")))
            checkErrMsg.add(checkRule[8]);
        //當日銷貨內外銷售為5的時候，業者編號必須為9999且銷售單價必須為0
        if (data.getSalekind().equals("5"))
            if (!data.getBuyer_code().equals("9999") || (!data.getSaleprice().equals("0") && !data.getSaleprice().equals("0.0")))
                checkErrMsg.add(checkRule[9]);
        //citation 長度至少需要9個字
        if (data.getCitation() == null || data.getCitation().length() < 9 )
            checkErrMsg.add(checkRule[10]);
        //檢查citation第3個字是否為-
        if (data.getCitation() == null || data.getCitation().length() < 3 || !data.getCitation().substring(2,3).equals("-"))
            checkErrMsg.add(checkRule[11]);
        //送貨單序號不得大於1
        if (data.getCitationrow() != null && Integer.parseInt(data.getCitationrow()) > 1)
            checkErrMsg.add(checkRule[12]);
        // Joins the collected messages in rule order with newlines, so two failures give
        // "msgA\nmsgB". With no failures the loop never runs and the result is an empty string,
        // which means every rule passed.
        String tmp = "";
        for (int i = 0; i < checkErrMsg.size();i++){
            if (i==0){
                tmp = checkErrMsg.get(i);
            }else{
                tmp += String.format("\n%s",checkErrMsg.get(i));
            }

        }
        return tmp;
    }

    /**
     * Multiplies quantity by unit price and treats a null or empty string as 0. For example, "2"
     * and "3.5" give 7.0, and "" with "3.5" gives 0.0. Non-numeric text makes Double.valueOf throw
     * NumberFormatException.
     */
    public static Double getTotal(String edNum,String edUnitPrice){
        Double num = 0.0000;
        Double unitPrice = 0.000;
        if (edNum!=null && !edNum.isEmpty()){
            num = Double.valueOf(edNum);
        }
        if (edUnitPrice!=null && !edUnitPrice.isEmpty()){
            unitPrice = Double.valueOf(edUnitPrice);
        }
        return num *unitPrice;
    }

    /**
     * 新舊值比對.不同回傳原始值
     */
    public static String checkChangeReturnOrgData(String Orgdata,String NewData,String mDefault){
        // A null on either side is replaced by mDefault before the comparison. So (null, "A", "A")
        // counts as unchanged and returns "", while ("B", "A", "0") returns "B".
        if (Orgdata == null){
            Orgdata = mDefault;
        }
        if (NewData == null){
            NewData = mDefault;
        }
        if (Orgdata.equals(NewData)){
            return "";
        }else {
            return Orgdata;
        }
    }
    /**
     * Joins number and name with a slash, so "12" and "Apple" give "12/Apple"; String.format
     * prints a null argument as "null".
     */
    public static String getNoAndName(String No,String name){
       return String.format("%s/%s",No,name);
    }
}
