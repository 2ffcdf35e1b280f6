/*
 * Supplier-grouped view of sales rows: getChildSort picks the sort order sent with the query, and
 * ReformingData turns the returned rows into a display list by inserting marker rows around them.
 * Rows are grouped by the part of the supply code cut at the index CheckSepa returns. Each output
 * row carries a subtotal type that tells the list how to show it: 1 header, 2 data, 3 group
 * subtotal, 5 grand total.
 */
package com.alvavo.tapmc.maintain;

import com.alvavo.tapmc.R;
import com.alvavo.tapmc.dataClass.CGetSalesToday;
import com.alvavo.tapmc.dataClass.CSetGetSalesToday;
import com.alvavo.tapmc.menu.Maintain;

import java.util.ArrayList;
import java.util.List;

public class MaintainGoods extends Maintain{

    @Override
    protected void setActionBar() {
        getActivity().getActionBar().setTitle(R.string.left_maintain_goods);
    }

    @Override
    protected CSetGetSalesToday getChildSort(CSetGetSalesToday myClass) {

        if (sortColumnName.isEmpty()) {
            myClass.setSortColumn("ISMARK,SUPPLY_CODE,SALEKIND,SERIES");
            myClass.setIsDesc("Y,N,N,N");
        } else {
            myClass.setSortColumn("ISMARK,SUB_SUPPLY_CODE," + sortColumnName);
            myClass.setIsDesc("Y,N," + (sortAsc ? "N" : "Y"));
        }
        return  myClass;
    }

    //依照需求去重整久後的resut顯示久後的結果。
    @Override
    protected List<CGetSalesToday.getSalesTodayResult> ReformingData(List<CGetSalesToday.getSalesTodayResult> results) {

        // Per-class quantity buckets for classKind 1 to 4 within the current group; reset after
        // each subtotal row.
        int[] subtotalItems = new int[4];
        int totalSaleNum = 0;
        int subtotalSaleNum = 0;
        int subtotalSaleWeight = 0;
        int totalSaleWeight = 0;
        CGetSalesToday.getSalesTodayResult reformResult = null;
        List<CGetSalesToday.getSalesTodayResult> reformResults = new ArrayList<>();
        // Same buckets over the whole list, never reset; they feed the type 5 row.
        int[] totalSubtotalItems = new int[4];
        for(int i =0;i< results.size();i++){

            reformResult = results.get(i);
            // Integer part of the sale number, fraction dropped without rounding: "12.9" gives 12;
            // null or empty counts as 0.
            int queryNum = results.get(i).getSaleNum() == null || results.get(i).getSaleNum().isEmpty() ? 0 : Integer.parseInt(results.get(i).getSaleNum().split("\\.")[0]);

            // A null classKind becomes "0", which maps to index -1 and is skipped by the range
            // check.
            String classKind = "0";
            if (results.get(i).getClassKind() != null){
                classKind = results.get(i).getClassKind();
            }
            //計算每一件的分類總數
            try{

                // classKind 1 to 4 maps to bucket 0 to 3; other values, or text that fails to
                // parse, add nothing to the buckets, but the row still counts in the sale number
                // and weight sums.
                int itemNo = Integer.parseInt(classKind)-1;
                if ((itemNo >= 0)&&(itemNo <=3)){
                    subtotalItems[itemNo] += queryNum;
                    //計算總分類數量
                    totalSubtotalItems[itemNo] += queryNum;
                }

            }catch(Exception e) {
                //classKind轉int錯誤
            }

            //計算每一件的sal_num,sal_weight
            if ((results.get(i).getSaleNum() != null) && (!results.get(i).getSaleNum().equalsIgnoreCase(""))){
                // Sale number sums use the same truncation as queryNum: "5.75" adds 5.
                if (results.get(i).getSaleNum().contains(".")){
                    totalSaleNum += Integer.parseInt(results.get(i).getSaleNum().substring(0, results.get(i).getSaleNum().indexOf(".")));
                    subtotalSaleNum += Integer.parseInt(results.get(i).getSaleNum().substring(0, results.get(i).getSaleNum().indexOf(".")));
                }else{
                    totalSaleNum += Integer.parseInt(results.get(i).getSaleNum());
                    subtotalSaleNum += Integer.parseInt(results.get(i).getSaleNum());
                }
            }

            // Each weight is rounded half up on its own before summing: 1.4 and 1.4 add 1 + 1 = 2,
            // whereas the raw sum 2.8 would round to 3.
            if ((results.get(i).getSaleWeight() != null) && (!results.get(i).getSaleWeight().equalsIgnoreCase(""))){
                //@@四捨五入總銷售重
                totalSaleWeight += (int)(Double.parseDouble(results.get(i).getSaleWeight()) +0.5);
                //@@四捨五入單一廠商的銷售重
                subtotalSaleWeight += (int)(Double.parseDouble(results.get(i).getSaleWeight()) +0.5);
            }

            //第一列廠商標頭上色
            if (i==0){
                reformResult = new CGetSalesToday.getSalesTodayResult();
                // Header row holds only the supplier prefix and is added before the group's first
                // data row.
                reformResult.setSupplyTitleCode(results.get(i).getSupplyCode().substring(0, CheckSepa(results.get(i).getSupplyCode())));
                reformResult.setSubtotalType("1");
                reformResults.add(reformResult);
            }
            //比較supply_code，如果跟前一個row的不同，加上廠商標頭。
            else if (!results.get(i).getSupplyCode().substring(0, CheckSepa(results.get(i).getSupplyCode())).equals(results.get(i-1).getSupplyCode().substring(0, CheckSepa(results.get(i-1).getSupplyCode())))){
                // Prefix differs from the previous row, so a new group starts here.
                reformResult = new CGetSalesToday.getSalesTodayResult();
                reformResult.setSupplyTitleCode(results.get(i).getSupplyCode().substring(0, CheckSepa(results.get(i).getSupplyCode())));
                reformResult.setSubtotalType("1");
                reformResults.add(reformResult);
            }

            // Marks the input row object itself, so the caller's list items are changed too.
            results.get(i).setSubtotalType("2");
            reformResults.add(results.get(i));

            //當比完所有的data後加上小計。
            if(i == results.size()-1){
                // The last row always closes its group, since there is no next row to compare.
                reformResult = new CGetSalesToday.getSalesTodayResult();
                reformResult.setSubtotalClass1(String.valueOf(subtotalItems[0]));
                reformResult.setSubtotalClass2(String.valueOf(subtotalItems[1]));
                reformResult.setSubtotalClass3(String.valueOf(subtotalItems[2]));
                reformResult.setSubtotalClass4(String.valueOf(subtotalItems[3]));
                reformResult.setSubtotalSaleNum(String.valueOf(subtotalSaleNum));
                reformResult.setSubtotalSaleWeight(String.valueOf(subtotalSaleWeight));
                reformResult.setSubtotalType("3");
                // Group counters reset after the subtotal is written; the whole-list totals are
                // left untouched.
                subtotalItems[0] = 0 ;
                subtotalItems[1] = 0;
                subtotalItems[2] = 0;
                subtotalItems[3] = 0;
                reformResults.add(reformResult);
                subtotalSaleNum = 0;
                subtotalSaleWeight = 0;

            //比較supply_code，如果跟後一個row的不同，加上小計。
            }else if ((i < results.size()-1)&&(!results.get(i).getSupplyCode().substring(0, CheckSepa(results.get(i).getSupplyCode())).equals(results.get(i + 1).getSupplyCode().substring(0, CheckSepa(results.get(i + 1).getSupplyCode()))))) {
                reformResult = new CGetSalesToday.getSalesTodayResult();
                reformResult.setSubtotalClass1(String.valueOf(subtotalItems[0]));
                reformResult.setSubtotalClass2(String.valueOf(subtotalItems[1]));
                reformResult.setSubtotalClass3(String.valueOf(subtotalItems[2]));
                reformResult.setSubtotalClass4(String.valueOf(subtotalItems[3]));
                reformResult.setSubtotalSaleNum(String.valueOf(subtotalSaleNum));
                reformResult.setSubtotalSaleWeight(String.valueOf(subtotalSaleWeight));
                reformResult.setSubtotalType("3");
                subtotalItems[0] = 0;
                subtotalItems[1] = 0;
                subtotalItems[2] = 0;
                subtotalItems[3] = 0;
                reformResults.add(reformResult);
                subtotalSaleNum = 0;
                subtotalSaleWeight = 0;
            }
        }

        //加上總分類和總當日出售數量和總重量的欄位
        reformResult = new CGetSalesToday.getSalesTodayResult();
        // Grand total uses setSaleNum and setSaleWeight rather than the subtotal setters; its
        // weight is the sum of per-row rounded values.
        reformResult.setSubtotalType("5");
        reformResult.setSubtotalClass1(String.valueOf(totalSubtotalItems[0]));
        reformResult.setSubtotalClass2(String.valueOf(totalSubtotalItems[1]));
        reformResult.setSubtotalClass3(String.valueOf(totalSubtotalItems[2]));
        reformResult.setSubtotalClass4(String.valueOf(totalSubtotalItems[3]));
        reformResult.setSaleWeight(String.valueOf(totalSaleWeight));
        reformResult.setSaleNum(String.valueOf(totalSaleNum));

        reformResults.add(reformResult);

        return reformResults;

    }
}
