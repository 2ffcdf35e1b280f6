/*
 * Holds query results and the record being edited as process-wide static state, so one screen can
 * store an object with a setter and another can read it back with the matching getter. Every field
 * starts as a freshly constructed empty object, so a getter returns null only if null was passed
 * to its setter. Setters keep the given reference itself, so later changes a caller makes to that
 * object are seen by every reader. Two pairs of accessors are aliases: getCurrentModified and
 * getCurrentModifiedSalesToday read one field, and getModifiedSalesToday and getCSetGetFindData
 * read another.
 */
package com.alvavo.tapmc.common;

import com.alvavo.tapmc.dataClass.CGetModifiedSalesToday;
import com.alvavo.tapmc.dataClass.CGetPriceToday;
import com.alvavo.tapmc.dataClass.CGetSalesHistory;
import com.alvavo.tapmc.dataClass.CGetSalesToday;
import com.alvavo.tapmc.dataClass.CSetGetFindData;
import com.alvavo.tapmc.dataClass.CSetGetOneSalesToday;
import com.alvavo.tapmc.dataClass.CSetGetPriceToday;
import com.alvavo.tapmc.dataClass.CSetGetSalesHistory;
import com.alvavo.tapmc.dataClass.CSetGetSalesToday;

/**
 * All members are static and no instance is needed; each stored object stays referenced until
 * another set call replaces it.
 */
public class CurrentData {

    private static CSetGetSalesToday currentQueryToday = new CSetGetSalesToday();//查詢當日銷貨檔結果
    private static CSetGetPriceToday currentQueryPriceToday = new CSetGetPriceToday();//查詢當日合約價結果

    private static CGetSalesToday.getSalesTodayResult currentSaleToday = new CGetSalesToday.getSalesTodayResult();//修改時查詢當日銷貨檔結果
    private static CGetPriceToday.getPriceTodayResult currentPriceToday = new CGetPriceToday.getPriceTodayResult();//修改時當日合約價結果
    private static CGetSalesHistory.getSalesHistoryResult currentSalesHistory = new CGetSalesHistory.getSalesHistoryResult();//修改時查詢歷史銷貨檔結果
    /**
     * Result of the modified-sales-today lookup, written by both setCurrentModified and
     * setCurrentModifiedSalesToday, so either setter changes what both getters return.
     */
    private static CGetModifiedSalesToday.getModifiedSalesTodayResult currentModified = new CGetModifiedSalesToday.getModifiedSalesTodayResult();
    /**
     * Shared by the getModifiedSalesToday/setModifiedSalesToday and
     * getCSetGetFindData/setCSetGetFindData pairs; the setters use the class-qualified name
     * because their parameter has the same spelling as this field.
     */
    private static CSetGetFindData ModifiedSalesToday = new CSetGetFindData();
    private static CSetGetSalesHistory currentQueryHistory = new CSetGetSalesHistory();//查詢歷史銷貨檔結果
    private static CSetGetOneSalesToday currentQueryOneSalesToday = new CSetGetOneSalesToday();//修改的當日銷貨檔單筆資料
    public static CGetModifiedSalesToday.getModifiedSalesTodayResult getCurrentModified() {
        return currentModified;
    }
    public static void setCurrentModified(CGetModifiedSalesToday.getModifiedSalesTodayResult currentModified) {
        CurrentData.currentModified = currentModified;
    }
    public static CSetGetFindData getModifiedSalesToday() {
        return ModifiedSalesToday;
    }

    public static void setModifiedSalesToday(CSetGetFindData ModifiedSalesToday) {
        CurrentData.ModifiedSalesToday = ModifiedSalesToday;
    }

    public static CGetPriceToday.getPriceTodayResult getCurrentPriceToday() {
        return currentPriceToday;
    }

    public static void setCurrentPriceToday(CGetPriceToday.getPriceTodayResult currentPriceToday) {
        CurrentData.currentPriceToday = currentPriceToday;
    }

    public static CSetGetPriceToday getCurrentQueryPriceToday() {
        return currentQueryPriceToday;
    }

    public static void setCurrentQueryPriceToday(CSetGetPriceToday currentQueryPriceToday) {
        CurrentData.currentQueryPriceToday = currentQueryPriceToday;
    }

    public static void setCurrentSaleToday(CGetSalesToday.getSalesTodayResult currentSaleToday) {
        CurrentData.currentSaleToday = currentSaleToday;
    }

    public static CGetSalesToday.getSalesTodayResult getCurrentSaleToday() {
        return currentSaleToday;
    }

    public static void setCurrentSalesHistory(CGetSalesHistory.getSalesHistoryResult currentSalesHistory) {
        CurrentData.currentSalesHistory = currentSalesHistory;
    }

    public static CGetSalesHistory.getSalesHistoryResult getCurrentSalesHistory() {
        return currentSalesHistory;
    }

    /**
     * Writes the same field as setCurrentModified, so a value stored through either name is
     * visible through both getters.
     */
    public static void setCurrentModifiedSalesToday(CGetModifiedSalesToday.getModifiedSalesTodayResult currentModified) {
        CurrentData.currentModified = currentModified;
    }

    public static CGetModifiedSalesToday.getModifiedSalesTodayResult getCurrentModifiedSalesToday() {
        return currentModified;
    }

    public static void setCurrentQueryToday(CSetGetSalesToday currentQueryToday) {
        CurrentData.currentQueryToday = currentQueryToday;
    }

    public static CSetGetSalesToday getCurrentQueryToday() {
        return currentQueryToday;
    }

    /**
     * Writes the same field as setModifiedSalesToday.
     */
    public static void setCSetGetFindData(CSetGetFindData ModifiedSalesToday) {
        CurrentData.ModifiedSalesToday = ModifiedSalesToday;
    }

    public static CSetGetFindData getCSetGetFindData() {
        return ModifiedSalesToday;
    }

    public static void setCurrentQueryHistory(CSetGetSalesHistory currentQueryHistory) {
        CurrentData.currentQueryHistory = currentQueryHistory;
    }

    public static CSetGetSalesHistory getCurrentQueryHistory() {
        return currentQueryHistory;
    }

    public static void setCurrentQueryOneSalesToday(CSetGetOneSalesToday currentQueryOneSalesToday) {
        CurrentData.currentQueryOneSalesToday = currentQueryOneSalesToday;
    }

    public static CSetGetOneSalesToday getCurrentQueryOneSalesToday() {
        return currentQueryOneSalesToday;
    }
}
