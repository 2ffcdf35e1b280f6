/*
 * Form screen that posts one new sales record to the SaleToday web service. Tapping add hides the
 * keyboard and runs checkDataRule; only when every required field is filled does addMaintainData
 * build the request, show a loading dialog and queue it on the application's Volley queue. The
 * response callback closes the loading dialog, then either clears the form and reports success or
 * shows the server's message.
 */
package com.alvavo.tapmc.maintain;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.ErrorHandler;
import com.alvavo.tapmc.common.GsonRequest;
import com.alvavo.tapmc.common.User;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CDataBase;
import com.alvavo.tapmc.dataClass.CGetModifiedSalesToday;
import com.alvavo.tapmc.dataClass.CSetInsertSalesToday;
import com.alvavo.tapmc.valid.InputChecker;
import com.alvavo.tapmc.valid.InputVtype;
import com.alvavo.tapmc.valid.NotNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MaintainInsert extends Activity implements View.OnClickListener {

	/**
	 * Input fields; they are read when the request is built and cleared by reSetEdView after a
	 * successful insert.
	 */
	private EditText edCitation, edGoodsNo, edSupplyCode, edSaleNum,
			edSaleWeight, edClassKind, edSalePrice, edBuyerCode, edSpecKind,
			edSaleKind, edNetWeight, edCahoot, edStockTable,edSpec,edSeries;

	/**
	 * Label views; only tvSaleDate is written in this class, by setData.
	 */
	private TextView tvSaleDate, tvGoodsName, tvSupplyName, tvBuyerName;
	private Button btnAdd;

	/**
	 * Holds the last request queued; replaced on each add.
	 */
	private Request<CDataBase> dataQuery;
	/**
	 * Shows the loading indicator and is handed to ErrorHandler for request errors.
	 */
	private DialogHelper dialogHelper; 
	/**
	 * Shows the outcome message once a response arrives.
	 */
	private DialogHelper dialog;

	private WebService webservice;
	private List<CGetModifiedSalesToday.getModifiedSalesTodayResult> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_insert);
		dialogHelper = new DialogHelper(MaintainInsert.this);
		dialog = new DialogHelper(MaintainInsert.this);
		// The Application object is cast to WebService to reach its shared request queue; the cast
		// throws if the app's application class is not a WebService.
		webservice = (WebService) getApplicationContext();
		initView();
	}

	private void initView() {
		btnAdd = findViewById(R.id.btnAdd);

		edCitation = findViewById(R.id.edCitation);
		edSeries = findViewById(R.id.edSeries);
		edGoodsNo = findViewById(R.id.edGoodsNo);
		edSupplyCode = findViewById(R.id.edSupplyCode);
		edSaleNum = findViewById(R.id.edSaleNum);
		edSaleWeight = findViewById(R.id.edSaleWeight);
		edClassKind = findViewById(R.id.edClassKind);
		edSalePrice = findViewById(R.id.edSalePrice);
		edBuyerCode = findViewById(R.id.edBuyerCode);
		edSpecKind = findViewById(R.id.edSpecKind);
		edSpec = findViewById(R.id.edSpec);
		edSaleKind = findViewById(R.id.edSaleKind);
		edNetWeight = findViewById(R.id.edNetWeight);
		edCahoot = findViewById(R.id.edCahoot);
		edStockTable = findViewById(R.id.edStockTable);

		tvSaleDate = findViewById(R.id.tvSaleDate);
		tvGoodsName = findViewById(R.id.tvGoodsName);
		tvSupplyName = findViewById(R.id.tvSupplyName);
		tvBuyerName = findViewById(R.id.tvBuyerName);

		// Sale price accepts only what numberDecimalFilter lets through; no other field gets an
		// input filter here.
		edSalePrice.setFilters(new InputFilter[] { new InputVtype().
				numberDecimalFilter });
		btnAdd.setOnClickListener(this);

		// Action bar setup and the date are applied after all views are bound.
		setActionBar();
		setData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void setData() {
		// Device's current date as yyyy-MM-dd, for display only; addMaintainData does not read
		// tvSaleDate.
		SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = todayFormat.format(new Date());
		tvSaleDate.setText(date);
	}

	private void setActionBar() {
		getActionBar().setTitle(R.string.title_maintain_insert);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void addMaintainData() {
		// Loading dialog opens before the request is built and is dismissed in the response
		// listener.
		dialogHelper.create();

		WSUrlHelper wsUrlHelper = new WSUrlHelper();

		CSetInsertSalesToday myClass = new CSetInsertSalesToday();

		// Auth key and the logged-in user's number come from shared helpers, not from the form.
		myClass.setAuthkey(WSUrlHelper.getAuthCode());
		myClass.setSaler_code(User.getUserNo());
		myClass.setCitation(edCitation.getText().toString().trim());
		myClass.setSeries(edSeries.getText().toString().trim());
		// Codes are upper-cased before sending: "ab12" becomes "AB12".
		myClass.setGoods_code(edGoodsNo.getText().toString().trim()
				.toUpperCase());
		myClass.setSupply_code(edSupplyCode.getText().toString().trim()
				.toUpperCase());
		myClass.setSale_num(edSaleNum.getText().toString().trim());
		myClass.setSale_weight(edSaleWeight.getText().toString().trim());
		myClass.setClasskind(edClassKind.getText().toString().trim());
		myClass.setSaleprice(edSalePrice.getText().toString().trim());
		myClass.setBuyer_code(edBuyerCode.getText().toString().trim());
		// Spec and spec kind are joined untrimmed with a hyphen: "A" and "3" give "A-3", and two
		// empty fields still give "-".
		myClass.setSpeckind(edSpec.getText().toString() + "-" + edSpecKind.getText().toString());
		myClass.setSalekind(edSaleKind.getText().toString().trim()
				.toUpperCase());
		myClass.setNetweight(edNetWeight.getText().toString().trim());
		myClass.setCahoot(edCahoot.getText().toString().trim());
		myClass.setStocktable(edStockTable.getText().toString().trim()
				.toUpperCase());

		final String url = wsUrlHelper.getUrl("SaleToday");
		// WSUrlHelper turns the request object into the parameter map sent with the SaleToday URL.
		final Map params = wsUrlHelper.GetMapParam(myClass);
		dataQuery = new GsonRequest<>(url, params, CDataBase.class,
				new Response.Listener<CDataBase>() {
					@Override
					public void onResponse(CDataBase response) {
						dialogHelper.dismissLoading();
						// Only the exact string Y counts as success; a null flag falls to the
						// failure branch and shows the server message.
						if ("Y".equals(response.getIsSuccess())) {
							// The form clears only on success, so a rejected insert keeps the
							// input for correction.
							reSetEdView();
							dialog.create(getResources().getString(
									R.string.insert_success));
						} else {
							dialog.create(response.getMessage());
						}
					}
				}, new ErrorHandler(dialogHelper));

		// Adds the request to the RequestQueue.
		webservice.getRequestQueue().add(dataQuery);
	}

	private void reSetEdView() {
		edCitation.setText("");
		edSeries.setText("");
		edGoodsNo.setText("");
		edSupplyCode.setText("");
		edSaleNum.setText("");
		edSaleWeight.setText("");
		edClassKind.setText("");
		edSalePrice.setText("");
		edBuyerCode.setText("");
		edSpecKind.setText("");
		edSpec.setText("");
		edSaleKind.setText("");
		edNetWeight.setText("");
		edCahoot.setText("");
		edStockTable.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAdd:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Keyboard is hidden before validation runs.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			checkDataRule();
			break;
		default:
			break;
		}
	}

	private void checkDataRule() {
		// Seven required fields: citation, supply code, sale number, buyer code, series, sale
		// weight and sale price; goods number and the rest are not checked. Values are trimmed
		// before checking.
		InputChecker input = new InputChecker(this);
		input.addRule(
				new NotNull(edCitation.getText().toString().trim(),
						R.string.please_input_citation))
				.addRule(new NotNull(edSupplyCode.getText().toString().trim(),
						R.string.please_input_supply_code))
				.addRule(new NotNull(edSaleNum.getText().toString().trim(),
						R.string.please_input_sale_num))
				.addRule(new NotNull(edBuyerCode.getText().toString().trim(),
						R.string.please_input_buyer_code))
				.addRule(new NotNull(edSeries.getText().toString().trim(),
						R.string.please_input_series))
				.addRule(new NotNull(edSaleWeight.getText().toString().trim(),
						R.string.please_input_sale_weight))
				.addRule(new NotNull(edSalePrice.getText().toString().trim(),
						R.string.please_input_sale_price));

		// The request is sent only when conformRule reports the rules met; otherwise nothing is
		// posted.
		if (input.conformRule()) {
			addMaintainData();
		}
	}

}
