/*
 * Two-level grouped view of sales rows: getChildSort chooses the server sort, and ReformingData
 * rebuilds the returned list with marker rows typed by subtotal type. The outer group is
 * SUB_SUPPLY_CODE, which gets a type 1 header and a type 4 subtotal. The inner group is the full
 * SUPPLY_CODE, closed by a type 3 subtotal, and one type 5 grand total ends the list. Group breaks
 * come from comparing adjacent rows, so the input order decides the grouping.
 */
package com.alvavo.tapmc.maintain;

import com.alvavo.tapmc.R;
import com.alvavo.tapmc.dataClass.CGetSalesToday;
import com.alvavo.tapmc.dataClass.CSetGetSalesToday;
import com.alvavo.tapmc.menu.Maintain;

import java.util.ArrayList;
import java.util.List;

public class MaintainSuppy extends Maintain{

    @Override
    protected void setActionBar() {
        getActivity().getActionBar().setTitle(R.string.left_maintain);
    }

    @Override
    protected CSetGetSalesToday getChildSort(CSetGetSalesToday myClass) {

        if (sortColumnName.isEmpty()) {
            myClass.setSortColumn("ISMARK,SUPPLY_CODE,SALEKIND,SERIES");
            myClass.setIsDesc("Y,N,N,N");
        } else {
            if (sortColumnName.equals("SUPPLY_CODE")){
                myClass.setSortColumn("ISMARK,SUB_SUPPLY_CODE,SUPPLY_CODE");
                myClass.setIsDesc("Y,N," + (sortAsc ? "N" : "Y"));
            }else {
                myClass.setSortColumn("ISMARK,SUPPLY_CODE," + sortColumnName);
                myClass.setIsDesc("Y,N," + (sortAsc ? "N" : "Y"));
            }
        }
        return  myClass;
    }

    //依照需求去重整しd後的resut顯示しd後的結果。
    @Override
    protected List<CGetSalesToday.getSalesTodayResult> ReformingData(List<CGetSalesToday.getSalesTodayResult> results) {

        // Class buckets for the inner SUPPLY_CODE group, written into type 3 rows.
        int[] subtotalItems = new int[4];
        int totalSaleNum = 0;
        // subtotalSaleNum and subtotalSaleWeight sum the outer SUB_SUPPLY_CODE group and feed type
        // 4 rows.
        int subtotalSaleNum = 0;
        // subsubtotalSaleNum and subsubtotalSaleWeight sum the inner SUPPLY_CODE group and feed
        // type 3 rows.
        int subsubtotalSaleNum = 0;
        int subtotalSaleWeight = 0;
        int totalSaleWeight = 0;
        int subsubtotalSaleWeight = 0;
        CGetSalesToday.getSalesTodayResult reformResult = null;
        List<CGetSalesToday.getSalesTodayResult> reformResults = new ArrayList<>();
        // Whole-list class buckets, never reset; used by the type 5 row.
        int[] totalSubtotalItems = new int[4];
        // Class buckets for the outer SUB_SUPPLY_CODE group, written into type 4 rows.
        int[] supplySubtotalItems = new int[4];
        for(int i =0;i< results.size();i++){

            reformResult = results.get(i);
            // Integer part of the sale number, fraction dropped: "7.6" counts 7; null or empty
            // counts 0.
            int queryNum = results.get(i).getSaleNum() == null || results.get(i).getSaleNum().isEmpty() ? 0 : Integer.parseInt(results.get(i).getSaleNum().split("\\.")[0]);

            String classKind = "0";
            if (results.get(i).getClassKind() != null){
                classKind = results.get(i).getClassKind();
            }
            //計算每一件的分類總數
            try{

                // classKind 1 to 4 fills index 0 to 3 in all three bucket arrays at once; null,
                // out-of-range or unparsable values add nothing to the buckets but still count in
                // the number and weight sums.
                int itemNo = Integer.parseInt(classKind)-1;
                if ((itemNo >= 0)&&(itemNo <=3)){
                    subtotalItems[itemNo] += queryNum;
                    //計算總分類數量
                    totalSubtotalItems[itemNo] += queryNum;
                    supplySubtotalItems[itemNo] += queryNum;
                }

            }catch(Exception e) {
                //classKind轉int錯誤
            }

            //計算每一件的sal_num,sal_weight
            if ((results.get(i).getSaleNum() != null) && (!results.get(i).getSaleNum().equalsIgnoreCase(""))){
                // Same truncation as queryNum, added to the grand, outer and inner sums.
                if (results.get(i).getSaleNum().contains(".")){
                    totalSaleNum += Integer.parseInt(results.get(i).getSaleNum().substring(0, results.get(i).getSaleNum().indexOf(".")));
                    subtotalSaleNum += Integer.parseInt(results.get(i).getSaleNum().substring(0, results.get(i).getSaleNum().indexOf(".")));
                    subsubtotalSaleNum += Integer.parseInt(results.get(i).getSaleNum().substring(0, results.get(i).getSaleNum().indexOf(".")));
                }else{
                    totalSaleNum += Integer.parseInt(results.get(i).getSaleNum());
                    subtotalSaleNum += Integer.parseInt(results.get(i).getSaleNum());
                    subsubtotalSaleNum += Integer.parseInt(results.get(i).getSaleNum());
                }
            }

            // Each weight is rounded half up before it is added: 1.4 and 1.4 add 2, whereas the
            // raw sum 2.8 would round to 3. The grand total and both group sums get the same
            // rounded value.
            if ((results.get(i).getSaleWeight() != null) && (!results.get(i).getSaleWeight().equalsIgnoreCase(""))){
                //@@四捨五入總銷售重
                totalSaleWeight += (int)(Double.parseDouble(results.get(i).getSaleWeight()) +0.5);
                //@@四捨五入單一廠商的銷售重
                subtotalSaleWeight += (int)(Double.parseDouble(results.get(i).getSaleWeight()) +0.5);
                subsubtotalSaleWeight += (int)(Double.parseDouble(results.get(i).getSaleWeight()) +0.5);
            }

            //第一列次廠商標頭上色
            if (i==0){
                reformResult = new CGetSalesToday.getSalesTodayResult();
                // Header carries the full SUB_SUPPLY_CODE, with no prefix cut.
                reformResult.setSupplyTitleCode(results.get(i).getSUB_SUPPLY_CODE());
                reformResult.setSubtotalType("1");
                reformResults.add(reformResult);
            }
            //比較sub_supply_code，如果跟前一個row的不同，加上次廠商標頭。
            else if (!results.get(i).getSUB_SUPPLY_CODE().equals(results.get(i - 1).getSUB_SUPPLY_CODE())){
                // Outer code differs from the previous row, so a new outer group begins.
                reformResult = new CGetSalesToday.getSalesTodayResult();
                reformResult.setSupplyTitleCode(results.get(i).getSUB_SUPPLY_CODE());
                reformResult.setSubtotalType("1");
                reformResults.add(reformResult);
            }

            // The caller's row object is marked as data in place and reused in the output.
            results.get(i).setSubtotalType("2");
            reformResults.add(results.get(i));

            //寫廠商的小計
            if (i==results.size()-1){//最後一筆加小計
                // The last row closes its inner group; the inner counters reset after the type 3
                // row is written.
                reformResult = new CGetSalesToday.getSalesTodayResult();
                reformResult.setSubtotalClass1(String.valueOf(subtotalItems[0]));
                reformResult.setSubtotalClass2(String.valueOf(subtotalItems[1]));
                reformResult.setSubtotalClass3(String.valueOf(subtotalItems[2]));
                reformResult.setSubtotalClass4(String.valueOf(subtotalItems[3]));
                reformResult.setSubtotalSaleNum(String.valueOf(subsubtotalSaleNum));
                reformResult.setSubtotalSaleWeight(String.valueOf(subsubtotalSaleWeight));
                reformResult.setSubtotalType("3");
                subtotalItems[0] = 0 ;
                subtotalItems[1] = 0;
                subtotalItems[2] = 0;
                subtotalItems[3] = 0;
                reformResults.add(reformResult);
                subsubtotalSaleNum = 0;
                subsubtotalSaleWeight = 0;
            }else  if ((i < results.size()-1)&&(!results.get(i).getSupplyCode().equals(results.get(i + 1).getSupplyCode()))) {//如果兩個一樣就不加小計
                reformResult = new CGetSalesToday.getSalesTodayResult();
                reformResult.setSubtotalClass1(String.valueOf(subtotalItems[0]));
                reformResult.setSubtotalClass2(String.valueOf(subtotalItems[1]));
                reformResult.setSubtotalClass3(String.valueOf(subtotalItems[2]));
                reformResult.setSubtotalClass4(String.valueOf(subtotalItems[3]));
                reformResult.setSubtotalSaleNum(String.valueOf(subsubtotalSaleNum));
                reformResult.setSubtotalSaleWeight(String.valueOf(subsubtotalSaleWeight));
                reformResult.setSubtotalType("3");
                subtotalItems[0] = 0 ;
                subtotalItems[1] = 0;
                subtotalItems[2] = 0;
                subtotalItems[3] = 0;
                reformResults.add(reformResult);
                subsubtotalSaleNum = 0;
                subsubtotalSaleWeight = 0;
            }

            //寫次廠商的小計
            if (i==results.size()-1){//最後一筆加小計
                // The outer check runs after the inner one, so at a shared break type 3 precedes
                // type 4; the last row always closes the outer group.
                reformResult = new CGetSalesToday.getSalesTodayResult();
                reformResult.setSubtotalType("4");
                // Outer sums go into the SupplyTotal fields, not the Subtotal ones used by type 3
                // rows; class counts still use SubtotalClass1 to 4.
                reformResult.setSupplyTotalSaleWeight(String.valueOf(subtotalSaleWeight));
                reformResult.setSupplyTotalSaleNum(String.valueOf(subtotalSaleNum));
                reformResult.setSubtotalClass1(String.valueOf(supplySubtotalItems[0]));
                reformResult.setSubtotalClass2(String.valueOf(supplySubtotalItems[1]));
                reformResult.setSubtotalClass3(String.valueOf(supplySubtotalItems[2]));
                reformResult.setSubtotalClass4(String.valueOf(supplySubtotalItems[3]));
                supplySubtotalItems[0] = 0 ;
                supplySubtotalItems[1] = 0;
                supplySubtotalItems[2] = 0;
                supplySubtotalItems[3] = 0;
                reformResults.add(reformResult);
                subtotalSaleNum = 0;
                subtotalSaleWeight = 0;
            }else  if ((i < results.size()-1)&&(!results.get(i).getSUB_SUPPLY_CODE().equals(results.get(i + 1).getSUB_SUPPLY_CODE()))) {//如果兩個一樣就不加小計
                // Next row's SUB_SUPPLY_CODE differs, so the outer group closes here and its
                // counters reset after the row is added.
                reformResult = new CGetSalesToday.getSalesTodayResult();
                reformResult.setSubtotalType("4");
                reformResult.setSupplyTotalSaleWeight(String.valueOf(subtotalSaleWeight));
                reformResult.setSupplyTotalSaleNum(String.valueOf(subtotalSaleNum));
                reformResult.setSubtotalClass1(String.valueOf(supplySubtotalItems[0]));
                reformResult.setSubtotalClass2(String.valueOf(supplySubtotalItems[1]));
                reformResult.setSubtotalClass3(String.valueOf(supplySubtotalItems[2]));
                reformResult.setSubtotalClass4(String.valueOf(supplySubtotalItems[3]));
                supplySubtotalItems[0] = 0 ;
                supplySubtotalItems[1] = 0;
                supplySubtotalItems[2] = 0;
                supplySubtotalItems[3] = 0;
                reformResults.add(reformResult);
                subtotalSaleNum = 0;
                subtotalSaleWeight = 0;
            }

        }

        //加上總分類和總當日出售數量和總重量的欄位
        reformResult = new CGetSalesToday.getSalesTodayResult();
        // Grand total row uses setSaleNum and setSaleWeight, holding the sum of truncated numbers
        // and of per-row rounded weights.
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
