/*
 * Search screen for sales records: onCreate names the query field keys and wires the inherited
 * events. A search fills a CSetGetSalesToday from those fields through the inherited setDatas and
 * stores it in CurrentData.
 */
package com.alvavo.tapmc.maintain;

import android.os.Bundle;

import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.dataClass.CSetGetSalesToday;
import com.alvavo.tapmc.menu.Find;

public class MaintainFind extends Find {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_find);
        setTitle(R.string.title_activity_maintain_find);
        // Field keys read by the inherited Find code; assigned before setEvent() is called.
        editName = new String[]{ "GOODS_CODE", "SUPPLY_CODE","CITATION","BUYER_CODE","SERIES","SALEKIND","MachineCode","CAHOOT","SALE_NUM_MIN","SALE_NUM_MAX","SALEPRICE_MIN", "SALEPRICE_MAX", "SALER_CODE"};
        setEvent();
    }

    @Override
    protected void searchMaintainData() {
        CSetGetSalesToday myClass = new CSetGetSalesToday();
        myClass = (CSetGetSalesToday)setDatas(myClass);
        // The filled query is published through CurrentData rather than returned.
        CurrentData.setCurrentQueryToday(myClass);
    }
}
