/*
 * Search screen for the change list. After the Find base class is created, it sets this layout and
 * title, lists the criteria keys in editName, and wires events. searchMaintainData fills new
 * criteria through setDatas and stores them in CurrentData, where Change reads them on return.
 */
package com.alvavo.tapmc.change;

import android.os.Bundle;

import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.dataClass.CSetGetFindData;
import com.alvavo.tapmc.menu.Find;

public class ChangeFind extends Find {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_find);		
		setTitle(R.string.left_change);
		
		// A SALER_CODE left empty or set to "*" lets Change show the user's own number in its
		// footer.
		editName = new String[] {			
				"GOODS_CODE", "SUPPLY_CODE", "CITATION", "BUYER_CODE",
				"SERIES", "SALEKIND",  "MachineCode",
				"CAHOOT", "SALE_NUM_MIN", "SALE_NUM_MAX", "SALEPRICE_MIN","SALEPRICE_MAX",
				"SALER_CODE"
		};
		setEvent();		
	}

	@Override
	protected void searchMaintainData() {
		CSetGetFindData gfd = new CSetGetFindData();
		gfd = (CSetGetFindData)setDatas(gfd);
		CurrentData.setCSetGetFindData(gfd);
	}
}
