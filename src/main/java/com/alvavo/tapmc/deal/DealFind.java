/*
 * Search screen for the deal list that reuses Find's behaviour while supplying its own layout,
 * title and the keys of the search fields.
 */
package com.alvavo.tapmc.deal;

import android.os.Bundle;

import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.dataClass.CSetGetFindData;
import com.alvavo.tapmc.menu.Find;

public class DealFind extends Find {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_deal_find);

    setTitle(R.string.left_deal);

    editName = new String[] { "GOODS_CODE", "SUPPLY_CODE", "CITATION",
            "SERIES", "SALE_NUM_MIN", "SALE_NUM_MAX", "SALEPRICE_MIN",
            "SALEPRICE_MAX", "CLASSKIND" ,"SALER_CODE"};

    setEvent();
  }

  @Override
  protected void searchMaintainData() {

    // 將畫面輸入資料存至全域變數(每個CClass)
    CSetGetFindData data = (CSetGetFindData) setDatas(new CSetGetFindData());
    // Stored in CurrentData so that DealList can build its next query from these criteria.
    CurrentData.setCSetGetFindData(data);
  }
}
