/*
 * Price search screen. It sets the layout and title, then lists the ten search fields whose
 * "ed"-prefixed view ids Find.setEvent looks up, so editName must be filled before setEvent is
 * called.
 */
package com.alvavo.tapmc.price;

import android.os.Bundle;

import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.dataClass.CSetGetPriceToday;
import com.alvavo.tapmc.menu.Find;

/**
 * 價格查詢功能
 */
public class PriceFind extends Find {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_price_find);
		setTitle(R.string.title_activity_maintain_price_find);

		// Initialize the editText elements on search bar
        editName = new String[]{
                "GOODS_CODE", "SUPPLY_CODE", "SERIES", "SALEKIND",
                "CAHOOT", "NUM_MIN", "NUM_MAX",
                "DPRICE_MIN", "DPRICE_MAX", "SALER_CODE"
        };

		setEvent();
	}

    @Override
    protected void searchMaintainData() {
        // Stores the entered criteria as the current price query, which
        // PriceSummonsMenu.getQueryDataURL reads when it was not opened from "M".
        CurrentData.setCurrentQueryPriceToday((CSetGetPriceToday) setDatas(new CSetGetPriceToday()));
    }
}
