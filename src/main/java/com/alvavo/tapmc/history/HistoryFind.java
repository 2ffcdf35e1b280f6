/*
 * Collects history search filters from a form, turns them into a CSetGetSalesToday query and swaps
 * in the List fragment to show the results. onCreateView builds the form through initView, which
 * also pre-fills both sale dates with yesterday and wires up date pickers; the radio group keeps
 * goodsSpecies up to date. Pressing search, or an editor action in most fields, hides the
 * keyboard, writes the query into CurrentData through setListParam and then replaces the container
 * with List, which reads that query back. The query must be stored before List is shown, so the
 * order of steps in onClick matters.
 */
package com.alvavo.tapmc.history;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.DatePicker;
import com.alvavo.tapmc.common.User;
import com.alvavo.tapmc.dataClass.CSetGetSalesToday;
import com.alvavo.tapmc.valid.InputVtype;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HistoryFind extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener{
	
	private EditText edSaleDateStart, edSaleDateEnd, edGoodsNo, edSupplyCode, edBuyerCode,edCitation, edSeries,  edSaleKind, edMachineCode, edCahoot, edSaleNumStart,edSaleNumEnd,edSalePriceStart,edSalePriceEnd,edSalerCode;
	private DatePicker dp; 
	private Button btnSearch;
	private RadioButton rbVegetable;
	private RadioButton rbFruit;
	private RadioButton rbAll;
	private RadioGroup rbGroup;
	/**
	 * Vegetable/fruit filter sent with the query: "V", "F", or empty for all; rbGListener keeps it
	 * in step with rbGroup.
	 */
	private String goodsSpecies;

	private View initView(LayoutInflater inflater, ViewGroup container) {
		View view= inflater.inflate(R.layout.activity_history_find, container,false);
	    
		btnSearch=view.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		
		edSaleDateStart=view.findViewById(R.id.edSaleDateStart);
		edSaleDateEnd=view.findViewById(R.id.edSaleDateEnd);
		edGoodsNo=view.findViewById(R.id.edGoodsNo);
		edSupplyCode=view.findViewById(R.id.edSupplyCode);
		edCitation=view.findViewById(R.id.edCitation);
		edBuyerCode=view.findViewById(R.id.edBuyerCode);
		edSeries=view.findViewById(R.id.edSeries);
		edSaleKind=view.findViewById(R.id.edSaleKind);
		edMachineCode=view.findViewById(R.id.edMachineCode);
		edCahoot=view.findViewById(R.id.edCahoot);
		edSaleNumStart=view.findViewById(R.id.edSaleNumStart);
		edSaleNumEnd=view.findViewById(R.id.edSaleNumEnd);
		edSalePriceStart=view.findViewById(R.id.edSalePriceStart);
		edSalePriceEnd=view.findViewById(R.id.edSalePriceEnd);
		edSalerCode=view.findViewById(R.id.edSalerCode);
		
		rbVegetable=view.findViewById(R.id.rbGoodsCodeVegetable);
		rbFruit=view.findViewById(R.id.rbGoodsCodeFruit);
		rbAll=view.findViewById(R.id.rbGoodsCodeAll);
		rbGroup=view.findViewById(R.id.rbGroup);
		// rbGListener is a field initializer, so it is already set when initView runs from
		// onCreateView.
		rbGroup.setOnCheckedChangeListener(rbGListener);	
		// Reset to the all-species value each time the view is rebuilt; after that only the
		// listener changes it.
		goodsSpecies="";
			
		// setData fills edSaleDateStart and edSaleDateEnd, so it has to come after their lookups
		// above.
		setData();
		
		//設定Enter執行btnSearch click事件
		edSaleDateEnd.setOnEditorActionListener(this);
		// The start date, sale number minimum and price minimum fields are not wired here, so an
		// editor action in them does not start a search.
		edGoodsNo.setOnEditorActionListener(this);
		edSupplyCode.setOnEditorActionListener(this);
		edCitation.setOnEditorActionListener(this);
		edBuyerCode.setOnEditorActionListener(this);
		edSeries.setOnEditorActionListener(this);
		edSaleKind.setOnEditorActionListener(this);
		edMachineCode.setOnEditorActionListener(this);
		edCahoot.setOnEditorActionListener(this);
		edSaleNumEnd.setOnEditorActionListener(this);
		edSalePriceEnd.setOnEditorActionListener(this);
		edSalerCode.setOnEditorActionListener(this);
		
		//設定只能輸入數字與小數點
		edSalePriceStart.setFilters(new InputFilter[] {new InputVtype().numberDecimalFilter});
		// Only the price range is filtered; the sale number fields accept whatever their layout
		// input type allows.
		edSalePriceEnd.setFilters(new InputFilter[] {new InputVtype().numberDecimalFilter});
		
		User.isL();
		return view;
	} 
	
	// 傳遞篩選值
	 private void setListParam() {
		 CSetGetSalesToday CSalesToday=new CSetGetSalesToday();
		 
		//業者帳號
		 if (edSalerCode.getText().toString().isEmpty()){
			 // Emptiness is tested on the untrimmed text, so a field holding only spaces fails
			 // this test, is trimmed and is sent as an empty string.
			 CSalesToday.setSALER_CODE("*");//query all sale goods
		 }
		 else{
			 CSalesToday.setSALER_CODE(edSalerCode.getText().toString().trim().toUpperCase());
			 
		 }
		 
		 //售出日期 yyyy/mm/dd
		 CSalesToday.setStartdate(edSaleDateStart.getText().toString().trim());
		 // setData fills these as yyyy-MM-dd; nothing here checks the format before it goes into
		 // the query.
		 CSalesToday.setEnddate(edSaleDateEnd.getText().toString().trim());

		 //品名代號
		 CSalesToday.setGOODS_CODE(edGoodsNo.getText().toString().trim().toUpperCase());
		 
		 //貨號 (進貨廠商)
		 CSalesToday.setSUPPLY_CODE(edSupplyCode.getText().toString().trim().toUpperCase());
		 
		 //產地
		 CSalesToday.setCITATION(edCitation.getText().toString().trim());

		 //買受人帳號
		 CSalesToday.setBUYER_CODE(edBuyerCode.getText().toString().trim().toUpperCase());
		 
		 //系列
		 CSalesToday.setSERIES(edSeries.getText().toString().trim());
		 
		 //出售別
		 CSalesToday.setSALEKIND(edSaleKind.getText().toString().trim());
		 
		 //電子秤號碼
		 CSalesToday.setMachineCode(edMachineCode.getText().toString().trim());
		 
		 //貨櫃號碼
		 CSalesToday.setCAHOOT(edCahoot.getText().toString().trim());
		 
		 //售出件數 Min-Max
		 CSalesToday.setSALE_NUM_MIN(edSaleNumStart.getText().toString().trim());
		 // Range bounds are passed as raw strings and are empty when left blank, so the receiving
		 // side decides what an empty bound means.
		 CSalesToday.setSALE_NUM_MAX(edSaleNumEnd.getText().toString().trim());
		 
		 //售價 Min-Max
		 CSalesToday.setSALEPRICE_MIN(edSalePriceStart.getText().toString().trim());
		 CSalesToday.setSALEPRICE_MAX(edSalePriceEnd.getText().toString().trim());
		 
		//蔬果別
		 CSalesToday.setGoods_species(goodsSpecies);
		 
		 CSalesToday.setIsToday("N");
		 
		 // List.getQueryDataURL reads this query back, so it has to be stored before List is
		 // shown.
		 CurrentData.setCurrentQueryToday(CSalesToday);
	 }

	 @Override
	public boolean onOptionsItemSelected(MenuItem item){
	    	int item_id=item.getItemId();
	    	
	    	if (item_id==R.id.action_find){
	    		FragmentManager fragmentManager = getFragmentManager();
	    		// Replacing with a new HistoryFind rebuilds the form, so all entered filters go
	    		// back to their defaults.
	    		HistoryFind detailFragment=new HistoryFind();
	    		fragmentManager.beginTransaction()
	    		.replace(R.id.container, detailFragment)
	    		.commit();
	    		return true;
	    	}
	    	
	    	return super.onOptionsItemSelected(item);
	  }
	
   @Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	  } 
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
           Bundle savedInstanceState) {
	  
	   return initView(inflater,container);
   }
   
   //設定日期類  
   private void setData(){
	//選取日期
		Date dt = new Date();
		// yyyy-MM-dd gives a fixed ten-character string, which the substring indices below rely
		// on.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.format(dt);
		
		//前一天的日期
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// Calendar.add carries across month and year, so on the first of a month this gives the
		// last day of the previous month.
		cal.add(Calendar.DATE,-1);
		String yesterday=sdf.format(cal.getTime());
		
		//選取日期  預設值
		final String yyyy=yesterday.substring(0,4);
		// For yyyy-MM-dd, indices 0 to 4 take the four year digits, 5 to 7 the two month digits
		// after the first dash, and 8 to 10 the two day digits; smm repeats mm.
		final String mm=yesterday.substring(5,7);
		final String dd=yesterday.substring(8,10);
		final String smm=yesterday.substring(5,7);

		//售出日期
		edSaleDateStart.setText(yesterday);
		edSaleDateEnd.setText(yesterday);
		dp=new DatePicker(getActivity());
		
		//開始日期
		edSaleDateStart.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					if(event.getAction() == MotionEvent.ACTION_DOWN)  // 判斷使用者是否按下螢幕
					{		
				    	// Passes yesterday's parts, not the field's current text, as the dialog's
				    	// default date.
				    	dp.showDateDialogWithDefaultDate(edSaleDateStart,yyyy,smm,dd);
					}
					// Returning false leaves the touch unconsumed, so the EditText still handles
					// it as usual, for example by taking focus.
					return false;
				}
			});
			//結束日期
		edSaleDateEnd.setOnTouchListener(new View.OnTouchListener() {
			
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					//判斷使用者是否按下螢幕
					if(event.getAction() == MotionEvent.ACTION_DOWN)  
					{		
				    	dp.showDateDialogWithDefaultDate(edSaleDateEnd,yyyy,mm,dd);
					}
					return false;
				}
		});
   }	
   
   
   private RadioGroup.OnCheckedChangeListener rbGListener = new RadioGroup.OnCheckedChangeListener() {
	    @Override
	    public void onCheckedChanged(RadioGroup group, int checkedId) {
	        // checkedId is the RadioButton selected
	    
	    	switch (checkedId) {
	        // Any other id matches no case and leaves goodsSpecies as it was.
	        case R.id.rbGoodsCodeVegetable:
	        	goodsSpecies="V";
	            break;
	        case R.id.rbGoodsCodeFruit:
	        	goodsSpecies="F";
	            break;
	        case R.id.rbGoodsCodeAll:
	        	goodsSpecies="";
	            break;
	        }
	    }  
   }; 


   @Override
   public void onClick(View v) {

	   if (v.getId()==R.id.btnSearch){
		   // Hides the keyboard before leaving the form so it does not stay over the results list.
		   InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		   imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		   
		   setListParam(); // 要查詢的資料
		   FragmentManager fm=getFragmentManager();
		   List list = new List();
		   // No back-stack entry is added for this swap.
		   fm.beginTransaction().replace(R.id.container, list).commit();
	   }
	}
   
   @Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {		
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// callOnClick passes btnSearch, so the id check in onClick matches and the search runs for
		// any action id, including Enter.
		btnSearch.callOnClick();
		return false;
	}

	
}
