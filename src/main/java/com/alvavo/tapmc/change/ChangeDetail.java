/*
 * Shows one modified sales record, taken from CurrentData, beside the values of its source record.
 * onCreate builds the helpers, then initView finds the views, setData fills the current values
 * from mData, and getOldData requests "SaleSource" for that record. When the reply succeeds, its
 * first entry becomes orgData and setChangeData fills the "old" fields. setData must run before
 * getOldData, because the request is keyed by fields of mData.
 */
package com.alvavo.tapmc.change;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.DataRule;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.ErrorHandler;
import com.alvavo.tapmc.common.GsonRequest;
import com.alvavo.tapmc.common.TransType;
import com.alvavo.tapmc.common.User;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CGetModifiedSalesToday;
import com.alvavo.tapmc.dataClass.CGetSalesSource;
import com.alvavo.tapmc.dataClass.CSetGetSalesSource;

import java.util.List;

public class ChangeDetail extends Activity {
	/**
	 * The pending request for the source record; it is not tagged, so no tag-based cancel can find
	 * it.
	 */
	private Request<CGetSalesSource> dataQuery;
	private DialogHelper dialogHelper;
	private WebService webservice;
	private DialogHelper dialog;
	/**
	 * Only the first entry of this reply is ever used.
	 */
	private List<CGetSalesSource.getGetSalesSourceResult> list;
	private TextView tvChangeDate, tvCitation, tvSeries, tvGoodsNoName,
			tvSupplyNo, tvSupplyName, tvSaleNum, tvSaleWeight, tvClassKind,
			tvSalePrice, tvBuyerCode, tvSpecKind, tvSaleKind, tvNetWeight,
			tvCahoot, tvStockTable, tvTotalPrice;
	private TextView tvOldCitation, tvOldSeries, tvOldGoodsNoName,
			tvOldSupplyNo, tvOldSupplyName, tvOldSaleNum, tvOldSaleWeight,
			tvOldClassKind, tvOldSalePrice, tvOldSpecKind, tvOldSaleKind,
			tvOldNetWeight, tvOldCahoot, tvOldStockTable;
	private Button btnModify;
	/**
	 * Set by Change's row button just before this activity starts.
	 */
	private CGetModifiedSalesToday.getModifiedSalesTodayResult mData;
	/**
	 * Stays null unless the reply holds at least one entry; setChangeData runs only after it is
	 * set.
	 */
	private CGetSalesSource.getGetSalesSourceResult orgData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_details);
		dialogHelper = new DialogHelper(this);
		dialog = new DialogHelper(this);
		webservice = (WebService) getApplicationContext();
		initView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home arrow enabled in setActionBar closes this screen and returns to the list.
		case android.R.id.home:
			finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initView() {
		setActionBar();

		tvChangeDate = findViewById(R.id.tvChangeDate);
		tvCitation = findViewById(R.id.tvCitation);
		tvSeries = findViewById(R.id.tvSeries);
		tvGoodsNoName = findViewById(R.id.tvGoodsNoName);
		tvSupplyNo = findViewById(R.id.tvSupplyNo);
		tvSupplyName = findViewById(R.id.tvSupplyName);
		tvSaleNum = findViewById(R.id.tvSaleNum);
		tvSaleWeight = findViewById(R.id.tvSaleWeight);
		tvClassKind = findViewById(R.id.tvClassKind);
		tvSalePrice = findViewById(R.id.tvSalePrice);
		tvBuyerCode = findViewById(R.id.tvBuyerCode);
		tvSpecKind = findViewById(R.id.tvSpecKind);
		tvSaleKind = findViewById(R.id.tvSaleKind);
		tvNetWeight = findViewById(R.id.tvNetWeight);
		tvCahoot = findViewById(R.id.tvCahoot);
		tvStockTable = findViewById(R.id.tvStockTable);
		tvTotalPrice = findViewById(R.id.tvTotalPrice);

		tvOldCitation = findViewById(R.id.tvOldCitation);
		tvOldSeries = findViewById(R.id.tvOldSeries);
		tvOldGoodsNoName = findViewById(R.id.tvOldGoodsNoName);
		tvOldSupplyNo = findViewById(R.id.tvOldSupplyNo);
		tvOldSupplyName = findViewById(R.id.tvOldSupplyName);
		tvOldSaleNum = findViewById(R.id.tvOldSaleNum);
		tvOldSaleWeight = findViewById(R.id.tvOldSaleWeight);
		tvOldClassKind = findViewById(R.id.tvOldClassKind);
		tvOldSalePrice = findViewById(R.id.tvOldSalePrice);
		tvOldSpecKind = findViewById(R.id.tvOldSpecKind);
		tvOldSaleKind = findViewById(R.id.tvOldSaleKind);
		tvOldNetWeight = findViewById(R.id.tvOldNetWeight);
		tvOldCahoot = findViewById(R.id.tvOldCahoot);
		tvOldStockTable = findViewById(R.id.tvOldStockTable);
		// getOldData reads mData, which is null until setData loads it, so swapping these two
		// calls throws NullPointerException.
		setData();
		getOldData();
	}

	private void getOldData() {
		String url;
		dialogHelper.create();

		WSUrlHelper wsUrlMaintain = new WSUrlHelper();
		CSetGetSalesSource gfd = new CSetGetSalesSource();
		// The request carries the auth code from WSUrlHelper together with the record's systemno,
		// subseries and market code.
		gfd.setAuthKey(WSUrlHelper.getAuthCode());
		gfd.setSystemno(mData.getSystemno());
		gfd.setSubseries(mData.getSubseries());
		gfd.setMarket_code(mData.getMarket_code());
		// The saler code sent is the logged-in user's number, not the saler code stored on the
		// record.
		gfd.setSaler_code(User.getUserNo());

		url = wsUrlMaintain.getUrl("SaleSource", gfd);

		dataQuery = new GsonRequest<CGetSalesSource>(url,
				CGetSalesSource.class,
				new Response.Listener<CGetSalesSource>() {

					@Override
					public void onResponse(CGetSalesSource data) {
						dialogHelper.dismissLoading();
						if ("Y".equals(data.getIsSuccess())) {
							list = data.getResult().getList();
							// If the reply is empty, the old fields keep whatever text the layout
							// gave them.
							if (list.size() > 0) {
								orgData = list.get(0);
								setChangeData();								
							}
						} else {

							dialog.create(data.getMessage());
						}
					}

				}, new ErrorHandler(dialogHelper));
		webservice.getRequestQueue().add(dataQuery);

	}

	private void setData() {
		mData = CurrentData.getCurrentModifiedSalesToday();
		// The date is formatted only when present; null or empty values leave the layout's text in
		// place.
		if (mData.getUpdate_date() != null) {
			if (mData.getUpdate_date().isEmpty() == false) {
				tvChangeDate.setText(TransType.formatDateString(mData
						.getUpdate_date()));
			}
		}

		tvCitation.setText(ReplaceNull(mData.getCitation())); // 引證單號
		tvSeries.setText(ReplaceNull(mData.getSeries())); // 型號
		String goodsName = DataRule
				.getNoAndName(ReplaceNull(mData.getGoods_code()),
						ReplaceNull(mData.getGoods_name())); // 品號, 品名
		tvGoodsNoName.setText(goodsName);
		goodsName = DataRule.getNoAndName(ReplaceNull(mData.getSupply_code()),
				ReplaceNull(mData.getSupply_name())); // 產地代碼, 產地
		tvSupplyNo.setText(mData.getSupply_code());
		tvSupplyName.setText(mData.getSupply_name());
		tvSaleNum.setText(ReplaceNull(mData.getSale_num()));// 銷售車數
		tvSaleWeight
				.setText(ReplaceNull(mData.getSale_weight()));// 銷售重量

		tvClassKind.setText(ReplaceNull(mData.getClasskind())); // 等級
		tvSalePrice.setText(ReplaceNull(mData.getSaleprice())); // 單價
		tvBuyerCode.setText(ReplaceNull(mData.getBuyer_code()));
		// Speckind is trimmed only when it is not null; otherwise the view keeps the layout's
		// text.
		if (mData.getSpeckind() != null) {
			tvSpecKind
					.setText(ReplaceNull(mData.getSpeckind()).trim());
		}
		tvSaleKind.setText(ReplaceNull(mData.getSalekind()));
		tvNetWeight.setText(ReplaceNull(mData.getNetweight())); // 淨重
		tvCahoot.setText(ReplaceNull(mData.getCahoot())); // 貨主
		tvStockTable.setText(ReplaceNull(mData.getStocktable())); // 盤別
		// Weight and price go to DataRule.getTotal as strings, after null cleanup; Double.toString
		// then writes a whole result as, for example, "150.0".
		Double dTotal = DataRule.getTotal(
				ReplaceNull(mData.getSale_weight()),
				ReplaceNull(mData.getSaleprice()));
		tvTotalPrice.setText(dTotal.toString());

	}

	private void setChangeData() {
		// Each old field gets whatever DataRule.checkChangeReturnOrgData returns for the source
		// value, the current value and this placeholder.
		String emptyText = getResources().getString(R.string.data_empty);
		
		tvOldCitation.setText(DataRule.checkChangeReturnOrgData(
				orgData.getCitation(), mData.getCitation(), emptyText));
		tvOldSeries.setText(DataRule.checkChangeReturnOrgData(
				orgData.getSeries(), mData.getSeries(), emptyText));
		// Goods are compared as combined code-and-name strings, so a change in either part counts.
		tvOldGoodsNoName.setText(DataRule.checkChangeReturnOrgData(
				DataRule.getNoAndName(orgData.getGoods_code(),
						orgData.getGoods_name()),
				DataRule.getNoAndName(mData.getGoods_code(),
						mData.getGoods_name()), emptyText));
		tvOldSupplyNo.setText(DataRule.checkChangeReturnOrgData(
				orgData.getSupply_code(), mData.getSupply_code(), emptyText));
		tvOldSupplyName.setText(DataRule.checkChangeReturnOrgData(
				orgData.getSupply_name(), mData.getSupply_name(), emptyText));
		tvOldSaleNum.setText(DataRule.checkChangeReturnOrgData(
				orgData.getSale_num(), mData.getSale_num(), emptyText));
		tvOldSaleWeight.setText(DataRule.checkChangeReturnOrgData(
				orgData.getSale_weight(), mData.getSale_weight(), emptyText));
		tvOldClassKind.setText(DataRule.checkChangeReturnOrgData(
				orgData.getClasskind(), mData.getClasskind(), emptyText));
		tvOldSalePrice.setText(DataRule.checkChangeReturnOrgData(
				orgData.getSaleprice(), mData.getSaleprice(), emptyText));
		tvOldSpecKind.setText(DataRule.checkChangeReturnOrgData(
				orgData.getSpeckind(), mData.getSpeckind(), emptyText));
		tvOldSaleKind.setText(DataRule.checkChangeReturnOrgData(
				orgData.getSalekind(), mData.getSalekind(), emptyText));
		tvOldNetWeight.setText(DataRule.checkChangeReturnOrgData(
				orgData.getNetweight(), mData.getNetweight(), emptyText));
		tvOldCahoot.setText(DataRule.checkChangeReturnOrgData(
				orgData.getCahoot(), mData.getCahoot(), emptyText));
		tvOldStockTable.setText(DataRule.checkChangeReturnOrgData(
				orgData.getStocktable(), mData.getStocktable(), emptyText));
		
		
	}
	private void setActionBar() {
		setTitle(R.string.title_activity_maintain_change_details);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Returns "" for null and deletes every "null" substring, for example "null" becomes "",
	 * "12null" becomes "12", and "nullify" becomes "ify".
	 */
	private String ReplaceNull(String strData) {
		String strRe = strData;
		if (strData == null) {
			strRe = "";
		} else {
			if (strData.indexOf("null") > -1) {
				strRe = strData.replace("null", "");
			}
		}
		return strRe;
	}

	private void saveMaintainData() {
		finish();
	}
}
