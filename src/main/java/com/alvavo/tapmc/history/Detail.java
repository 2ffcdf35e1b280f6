/*
 * Shows one sale record read-only. onCreate inflates the layout, initView binds the text views and
 * hides the recovery button, and setData then fills the views from the record held in CurrentData.
 * That record must be stored before this activity starts; List stores it in its detail-button
 * handler just before calling startActivity. Every field is shown as returned except two: the sale
 * date is reformatted, and the total price is computed from sale weight and sale price.
 */
package com.alvavo.tapmc.history;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.DataRule;
import com.alvavo.tapmc.common.TransType;
import com.alvavo.tapmc.dataClass.CGetSalesToday;

public class Detail extends Activity {

	
		/**
		 * Only used to hide the button; no click handler is ever attached to it.
		 */
		private Button btnRecovery;
		private TextView tvSaleDate;
		private TextView tvCitation;
		private TextView tvSeries;
		private TextView tvGoodsNo;
		private TextView tvGoodsName;
		private TextView tvSupplyNo;
		private TextView tvSupplyName;
		private TextView tvSaleNum;
		private TextView tvSaleWeight;
		private TextView tvClassKind;
		private TextView tvSalePrice;
		private TextView tvBuyerCode;
		private TextView tvBuyerName;
		private TextView tvSpecKind;
		private TextView tvSaleKind;
		private TextView tvNetWeight;
		private TextView tvCahoot;
		private TextView tvStockTable;
		private TextView tvTotalPrice;
		private TextView tvSalerCode;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_history_details);
	        
	        // initView must run before setData, because setData writes to the view fields that
	        // initView assigns; in the other order those fields would still be null.
	        initView();
            setData();
		}
		
        private void initView() {
	    	setActionBar();
        	
	    	tvSaleDate=findViewById(R.id.tvSaleDate);
	    	tvCitation=findViewById(R.id.tvCitation);
	    	tvSeries=findViewById(R.id.tvSeries);
	    	tvGoodsNo=findViewById(R.id.tvGoodsNo);
	    	tvGoodsName=findViewById(R.id.tvGoodsName);
	    	tvSupplyNo=findViewById(R.id.tvSupplyNo);
	    	tvSupplyName=findViewById(R.id.tvSupplyName);
	    	tvSaleNum=findViewById(R.id.tvSaleNum);
	    	tvSaleWeight=findViewById(R.id.tvSaleWeight);
	    	tvClassKind=findViewById(R.id.tvClassKind);
	    	tvSalePrice=findViewById(R.id.tvSalePrice);
	    	tvBuyerCode=findViewById(R.id.tvBuyerCode);
	    	tvBuyerName=findViewById(R.id.tvBuyerName);
	    	tvSpecKind=findViewById(R.id.tvSpecKind);
	    	tvSaleKind=findViewById(R.id.tvSaleKind);
	    	tvNetWeight=findViewById(R.id.tvNetWeight);
	    	tvCahoot=findViewById(R.id.tvCahoot);
	    	tvStockTable=findViewById(R.id.tvStockTable);
	    	tvTotalPrice=findViewById(R.id.tvTotalPrice);
	    	tvSalerCode=findViewById(R.id.tvSalerCode);		
	    	
	    	//無法回復
	    	btnRecovery=findViewById(R.id.btnRecovery);
	    	// The check lets the screen work with a layout that has no btnRecovery view.
	    	if (btnRecovery!=null){
	    		btnRecovery.setVisibility(View.GONE);
	    	}
		}
        
	    private void setActionBar(){
	    	setTitle(R.string.title_activity_overtheyears_details);
	    	// Shows the up arrow; nothing in this class handles the up action itself.
	    	getActionBar().setDisplayHomeAsUpEnabled(true); 
	    }
	    
        private void setData(){
        	CGetSalesToday.getSalesTodayResult data = CurrentData.getCurrentSaleToday();
	
			// An empty sale date skips formatting and leaves whatever text the layout gives the
			// view.
			if (!data.getSaleDate().isEmpty()){
				tvSaleDate.setText(TransType.formatDateString(data.getSaleDate()));
			}
				
			tvCitation.setText(data.getCitation());
			tvSeries.setText(data.getSeries());
			tvGoodsNo.setText(data.getGoodsCode());
			tvGoodsName.setText(data.getGoodsName());
			tvSupplyNo.setText(data.getSupplyCode());
			tvSupplyName.setText(data.getSupplyName());
			tvSaleNum.setText(data.getSaleNum());
			tvSaleWeight.setText(data.getSaleWeight());
			tvClassKind.setText(data.getClassKind());
			tvSalePrice.setText(data.getSalePrice());
			tvBuyerCode.setText(data.getBuyerCode());
			tvBuyerName.setText(data.getBuyerName());
			tvSpecKind.setText(data.getSpecKind());
			tvSaleKind.setText(data.getSaleKind());
			
			tvNetWeight.setText(data.getNetWeight());
			tvCahoot.setText(data.getCahoot());
			tvStockTable.setText(data.getStockTable());
			tvSalerCode.setText(data.getSalerCode());
			// The total is derived by DataRule.getTotal from the same sale weight and sale price
			// strings shown above, rather than read from the record.
			Double totalPrice= DataRule.getTotal(data.getSaleWeight(), data.getSalePrice());

			// Double.toString gives Java's default form, such as 12.5 or 1200.0, with no rounding
			// or digit grouping.
			tvTotalPrice.setText(totalPrice.toString());
    	}
	
}
