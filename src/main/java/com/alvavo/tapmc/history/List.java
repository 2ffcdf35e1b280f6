/*
 * Shows the sales history results for the query that HistoryFind stored in CurrentData, reusing
 * MaintainSuppy's list screen. getQueryDataURL reads that query, shows the saler code, sets the
 * sort order and asks WSUrlHelper for a "SaleHistory" URL. bindDetails fills the list through
 * Maintain.saleTodayStatAdapter, with the editing controls hidden and a detail button that opens
 * Detail. The find menu item swaps back to a fresh HistoryFind form.
 */
package com.alvavo.tapmc.history;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.User;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CGetSalesHistory;
import com.alvavo.tapmc.dataClass.CGetSalesToday;
import com.alvavo.tapmc.dataClass.CSetGetSalesToday;
import com.alvavo.tapmc.maintain.MaintainSuppy;
import com.alvavo.tapmc.menu.Maintain;

public class List extends MaintainSuppy {

	private ListView lvHistory;
	private WebService webservice;
	Maintain.saleTodayStatAdapter todayAdapter;
	private java.util.List<CGetSalesHistory.getSalesHistoryResult> list;
	private Request<CGetSalesHistory> dataQuery;
	/**
	 * Id of the find item added in onCreateOptionsMenu; onOptionsItemSelected matches against it.
	 */
	public static final int action_find=Menu.FIRST;
	private DialogHelper dialogHelper;
    private DialogHelper dialog;
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // reportItem comes from the superclass; it is only made visible when the inflated menu
        // contains action_report.
        reportItem= menu.findItem(R.id.action_report);
        if (reportItem!=null){
        	reportItem.setVisible(true);
		}
       
		MenuItem find=menu.add(Menu.NONE, action_find,Menu.NONE, R.string.button_find);		
		find.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		find.setIcon(R.drawable.find);
	  }
	  
	  @Override
  	public boolean onOptionsItemSelected(MenuItem item){
	    	int item_id=item.getItemId();
	    	
	    	if (item_id==action_find){
	    		FragmentManager fragmentManager = getFragmentManager();
	    		HistoryFind detailFragment=new HistoryFind();
	    		fragmentManager.beginTransaction()
	    		.replace(R.id.container, detailFragment)
	    		.commit();
	    		
	    		return true;	    		
	    	}
	    	return super.onOptionsItemSelected(item);
	}
	  
	
	  @Override
	  protected void setActionBar(){
		  getActivity().getActionBar().setTitle(R.string.title_activity_overtheyears);
	  }

	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		  // Assigned before super.onCreate so the value is already in place while the superclass's
		  // onCreate runs.
		  from = "F";
		  super.onCreate(savedInstanceState);
	  }
	 
	  
	@Override
	  protected String getQueryDataURL() {
		  WSUrlHelper wsHelper = new WSUrlHelper();//取得連線網址
		  CSetGetSalesToday query=CurrentData.getCurrentQueryToday();
		  
		  //設定為業者時，顯示自己的帳號
		  if (User.isL() && (query.getSALER_CODE().isEmpty() || query.getSALER_CODE().equals("*"))){
			tvSalerCode.setText(User.getUserNo());  
		  }
		  else{
			  tvSalerCode.setText(query.getSALER_CODE());
		  }
		  
		  //排序
		  if (sortColumnName.isEmpty()){
			  query.setSortColumn("SUPPLY_CODE,SERIES");
			  query.setIsDesc("N,N");
		  }	else {
			    if (sortColumnName.equals("SUPPLY_CODE")){
			    	// Sorting by supply code orders by SUB_SUPPLY_CODE first, always ascending,
			    	// and then by SUPPLY_CODE in the chosen direction.
			    	query.setSortColumn("SUB_SUPPLY_CODE,SUPPLY_CODE");
			    	query.setIsDesc("N,"+ (sortAsc? "N" : "Y"));	    		
			    }
			    else{
			    query.setSortColumn("SUPPLY_CODE,"+sortColumnName);
			    query.setIsDesc("N,"+ (sortAsc? "N" : "Y"));
			  }  
		  }
		  
		  // The sort fields are written into the query object taken from CurrentData before the
		  // URL is built from it.
		  return wsHelper.getUrl("SaleHistory", query);
	  }

	  
	@Override
     public void bindDetails(Context context,
               java.util.List<CGetSalesToday.getSalesTodayResult> list) {
          
		 // Reuses the today-statistics adapter and only changes how its rows look, so history rows
		 // share its layout.
		 todayAdapter = new Maintain.saleTodayStatAdapter(context, list){
			 @Override
				public View loadContentRow(View row,
						ViewGroup parent, int position,
						CGetSalesToday.getSalesTodayResult data) {
					 
					row = super.loadContentRow(row, parent, position, data);
					
					//隱藏修改按鈕
					ImageButton btnModify=row.findViewById(R.id.ibtnModify);
					// Hiding modify, delete and the check box leaves history rows read-only in
					// this list.
					btnModify.setVisibility(View.GONE);
					//隱藏刪除按鈕
					ImageButton ibtnDel=row.findViewById(R.id.ibtnDel);
					ibtnDel.setVisibility(View.GONE);
					//隱藏勾選框
					CheckBox cb=row.findViewById(R.id.mark);
					cb.setVisibility(View.GONE);
					
					ImageButton ibtnDetail=row.findViewById(R.id.ibtnDetail);
					ibtnDetail.setVisibility(View.VISIBLE);

					ibtnDetail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							//新畫面顯示 detail 的資料
							Intent intent=new Intent(List.this.getActivity(),Detail.class);
							// Stores the tapped row before startActivity, because Detail.setData
							// reads it from CurrentData during onCreate.
							CurrentData.setCurrentSaleToday(data);
							List.this.startActivity(intent);
						}
						
					});				
					return row;
				}
			 
			 @Override
			public View loadSupplyCodeTitleRow(View row,
						ViewGroup parent,CGetSalesToday.getSalesTodayResult shItem) {
				 
			  		row =super.loadSupplyCodeTitleRow(row, parent, shItem);
			  		
					TextView col=row.findViewById(R.id.column_mark);
					// Hides the mark column in supply title rows to match the hidden check boxes
					// in the content rows.
					col.setVisibility(View.GONE);
					
					return row;
			}
			 
        } ;
        lvMaintain_details.setAdapter(todayAdapter);
}  
  
}
