/*
 * Turns a flat list of today's price rows into a display list with header and total rows placed
 * between them, for the supplier variant of the price screen. ReformingData walks the rows once
 * and keeps running sums at three levels: per SUPPLY_CODE group, reset at each group break; per
 * SUB_SUPPLY_CODE supplier, reset at each supplier break; and over the whole list. Each added row
 * is a new getPriceTodayResult whose SubtotalType gives its role: "1" supplier header, "2"
 * original row, "3" group subtotal, "4" supplier total and "5" grand total. Rows with equal codes
 * must already be next to each other, because breaks are found only by comparing neighbouring
 * rows.
 */
package com.alvavo.tapmc.price;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvavo.tapmc.R;
import com.alvavo.tapmc.dataClass.CGetPriceToday.getPriceTodayResult;
import com.alvavo.tapmc.menu.Price;

import java.util.ArrayList;
import java.util.List;

/**
 * 有依當日供應廠商查詢功能的詢價
 */
public class PriceSuppy extends Price {
	/**
	 * Hides the maintain-series columns after super.onCreateView has built the view they belong
	 * to, then returns that same view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		//隱藏維護序列帶出現成價及數量功能
		MaintainPriceColumns.setVisibility(View.GONE);
		return view;
	}
	
	@Override
	protected void setActionBar() {
		getActivity().setTitle(R.string.left_sup_price);
	}
	
	@Override
	protected List<getPriceTodayResult> ReformingData(List<getPriceTodayResult> list) {
		//每個主分類小計及總計
		int[] SaleTotal = new int[4];
		// SaleTotal is cleared at every group subtotal, but SaleTotal_All never is, so
		// SaleTotal_All feeds the grand total row. Index k holds the sum for CLASSKIND k+1.
		int[] SaleTotal_All = new int[4];
		//合計數量及總重
		int NumTotal = 0, WeightTotal = 0;
		//銷售總計數量及總重
		int Subtotal_SaleNum = 0 ,Subtotal_SaleWeight = 0;
		//供應廠商總計數量及總重
		int SupplyTotal_SaleNum = 0 ,SupplyTotal_SaleWeight = 0;
		
		List<getPriceTodayResult> Tempdata = new ArrayList<getPriceTodayResult>();
		
		for(int i=0; i< list.size(); i++){
			getPriceTodayResult Item = list.get(i);
		
			// Only the whole part of the quantity counts: "12.7" gives 12. A null or empty NUM
			// counts as 0.
			int itemNum = Item.getNUM() == null || Item.getNUM().equals("") ? 0 : Integer.parseInt(Item.getNUM().split("\\.")[0]);
			
			// CLASSKIND "1" to "4" maps to index 0 to 3. A null value becomes "0" and so -1, and a
			// non-numeric value keeps -1. Either way the row stays out of the class sums but still
			// counts toward the quantity and weight totals below.
			String iClassKind = list.get(i).getCLASSKIND() == null ? "0" : list.get(i).getCLASSKIND();
			int kind = -1;
			try {
				kind = Integer.parseInt(iClassKind) - 1;
			} catch (Exception e) {
				//不處理Exception
			}

			if(kind >= 0 && kind <= 3){
				SaleTotal[kind] += itemNum;
				SaleTotal_All[kind] += itemNum;
			}
			
			//計算 數量總計
			if(list.get(i).getNUM() == null || list.get(i).getNUM().equalsIgnoreCase("") )
    		{
				
    		}
    		else
    		{
    			// The quantity totals do not check CLASSKIND, so rows of any class, including
    			// unknown ones, are added here.
    			if(list.get(i).getNUM().contains(".")) //如果數量有小數點則以小數點前的值來加總
    			{
    				NumTotal  += Integer.parseInt(list.get(i).getNUM().substring(0,list.get(i).getNUM().indexOf(".")));
    				Subtotal_SaleNum += Integer.parseInt(list.get(i).getNUM().substring(0,list.get(i).getNUM().indexOf(".")));
    				SupplyTotal_SaleNum += Integer.parseInt(list.get(i).getNUM().substring(0,list.get(i).getNUM().indexOf(".")));
    			}
    			else
    			{
    				NumTotal  += Integer.parseInt(list.get(i).getNUM());
    				Subtotal_SaleNum += Integer.parseInt(list.get(i).getNUM());
    				SupplyTotal_SaleNum += Integer.parseInt(list.get(i).getNUM());
    			}
    		}
			
			if(list.get(i).getTOTALWEIGHT() == null || list.get(i).getTOTALWEIGHT().equalsIgnoreCase(""))
    		{
				
    		}
    		else
    		{
    			// Each row's weight is rounded half up before it is added: 12.4 adds 12 and 12.5
    			// adds 13. Because of this, a total can differ from the rounded sum of the raw
    			// weights.
    			WeightTotal  += (int) (Double.parseDouble(list.get(i).getTOTALWEIGHT()) + 0.5);
    			Subtotal_SaleWeight  += (int) (Double.parseDouble(list.get(i).getTOTALWEIGHT()) + 0.5);
    			SupplyTotal_SaleWeight  += (int) (Double.parseDouble(list.get(i).getTOTALWEIGHT()) + 0.5);
    		}
			//供應廠商刷新 Check
			if(i == 0)
			{
				getPriceTodayResult PriceObj = new getPriceTodayResult();
				PriceObj.setSUPPLY_CODE(list.get(i).getSUB_SUPPLY_CODE());//供應廠商
				PriceObj.setSubtotalType("1");
				Tempdata.add(PriceObj);
			}
			else {

				// A header row is added whenever SUB_SUPPLY_CODE differs from the previous row's.
				// The header stores that supplier code in its SUPPLY_CODE field.
				if (!list.get(i).getSUB_SUPPLY_CODE().equals(list.get(i - 1).getSUB_SUPPLY_CODE()))
				{
					getPriceTodayResult PriceObj = new getPriceTodayResult();
					PriceObj.setSUPPLY_CODE(list.get(i).getSUB_SUPPLY_CODE());//供應廠商
					PriceObj.setSubtotalType("1");
					Tempdata.add(PriceObj);
				}
			}
			
			//原始資料
			Item.setSubtotalType("2");
			// The input item is changed and reused rather than copied, so the caller's objects
			// carry SubtotalType "2" afterwards.
			Tempdata.add(Item);
			
			//刷新主分類
			if(i == list.size() - 1)//最後一筆
			{
				// The group subtotal is always closed on the last row; on other rows it closes
				// when the next row's SUPPLY_CODE differs. Example: with SUPPLY_CODE values A, A,
				// B, a "3" row follows the second item and another follows the third.
				getPriceTodayResult PriceTodayObj = new getPriceTodayResult();
				PriceTodayObj.setSubtotalClass1(String.valueOf(SaleTotal[0]));
				PriceTodayObj.setSubtotalClass2(String.valueOf(SaleTotal[1]));
				PriceTodayObj.setSubtotalClass3(String.valueOf(SaleTotal[2]));
				PriceTodayObj.setSubtotalClass4(String.valueOf(SaleTotal[3]));
				PriceTodayObj.setSubtotalSaleNum(String.valueOf(Subtotal_SaleNum)); //數量總計
				PriceTodayObj.setSubtotalSaleWeight(String.valueOf(Subtotal_SaleWeight));//總重數
				PriceTodayObj.setSubtotalType("3");
				
				//刷新所有值
				for(int j = 0; j < SaleTotal.length; j++){
					SaleTotal[j] = 0;
				}
				Subtotal_SaleNum = 0;
				Subtotal_SaleWeight = 0;
				
				Tempdata.add(PriceTodayObj);
			}
			else
			{
				//分類不同則 加入新的分類
				if(!list.get(i).getSUPPLY_CODE().equals(list.get(i + 1).getSUPPLY_CODE()) )
				{
					getPriceTodayResult PriceTodayObj = new getPriceTodayResult();
					PriceTodayObj.setSubtotalClass1(String.valueOf(SaleTotal[0]));
					PriceTodayObj.setSubtotalClass2(String.valueOf(SaleTotal[1]));
					PriceTodayObj.setSubtotalClass3(String.valueOf(SaleTotal[2]));
					PriceTodayObj.setSubtotalClass4(String.valueOf(SaleTotal[3]));
					PriceTodayObj.setSubtotalSaleNum(String.valueOf(Subtotal_SaleNum)); //數量總計
					PriceTodayObj.setSubtotalSaleWeight(String.valueOf(Subtotal_SaleWeight));//總重數
					PriceTodayObj.setSubtotalType("3");
					
					//刷新所有值
					for(int j = 0; j < SaleTotal.length; j++){
						SaleTotal[j] = 0;
					}
					Subtotal_SaleNum = 0;
					Subtotal_SaleWeight = 0;
					
					//加入新的分類總計
					Tempdata.add(PriceTodayObj);
				}
			}
			//供應廠商總計
			if(i == list.size() - 1)//最後一筆
			{
				// For the same row, the supplier total comes after the group subtotal, so a shared
				// break gives "3" then "4". It closes on the last row or when the next
				// SUB_SUPPLY_CODE differs, whatever the group breaks are.
				getPriceTodayResult PriceTodayObj = new getPriceTodayResult();
				PriceTodayObj.setSubtotalType("4");
				
				PriceTodayObj.setSupplyTotalSaleWeight(String.valueOf(SupplyTotal_SaleWeight));
				PriceTodayObj.setSupplyTotalSaleNum(String.valueOf(SupplyTotal_SaleNum));
				//重設變數
				SupplyTotal_SaleNum = 0 ;
				SupplyTotal_SaleWeight = 0;
				
				//加入供應廠商總計
				Tempdata.add(PriceTodayObj);
				
			}
			else
			{
				//供應廠商不同則 加入供應廠商總計
				if(!list.get(i).getSUB_SUPPLY_CODE().equals(list.get(i + 1).getSUB_SUPPLY_CODE()) )
				{
					getPriceTodayResult PriceTodayObj = new getPriceTodayResult();
					PriceTodayObj.setSubtotalType("4");
					
					PriceTodayObj.setSupplyTotalSaleWeight(String.valueOf(SupplyTotal_SaleWeight));
					PriceTodayObj.setSupplyTotalSaleNum(String.valueOf(SupplyTotal_SaleNum));
					//重設變數
					SupplyTotal_SaleNum = 0 ;
					SupplyTotal_SaleWeight = 0;
					
					//加入供應廠商總計
					Tempdata.add(PriceTodayObj);
				}
			}
		}
		// This row is added even for an empty list; it is then the only row and every total is 0.
		// It fills SaleNum and SaleWeight, not the subtotal fields used above.
		getPriceTodayResult PriceTodayTotalObj = new getPriceTodayResult();
		PriceTodayTotalObj.setSubtotalType("5");
		PriceTodayTotalObj.setSubtotalClass1(String.valueOf(SaleTotal_All[0]));
		PriceTodayTotalObj.setSubtotalClass2(String.valueOf(SaleTotal_All[1]));
		PriceTodayTotalObj.setSubtotalClass3(String.valueOf(SaleTotal_All[2]));
		PriceTodayTotalObj.setSubtotalClass4(String.valueOf(SaleTotal_All[3]));
		PriceTodayTotalObj.setSaleWeight(String.valueOf(WeightTotal)); //合計總重
		PriceTodayTotalObj.setSaleNum(String.valueOf(NumTotal)); //合計數量
		//加入總計
		Tempdata.add(PriceTodayTotalObj);
		
		return Tempdata;
	}
}
