/*
 * Activity that edits one sales row. A table of layout-id names and property names drives both
 * filling the form and writing it back. The row is fetched with a GetOne request when the "from"
 * extra is "C", and read from CurrentData otherwise. Once it is shown, a second request loads the
 * source record into the "old" labels. Modify checks the required fields and then sends a PUT. On
 * success it sets RESULT_OK and echoes "from". The total of weight times price is recomputed
 * whenever either field loses focus or finishes with Done/Next.
 */
package com.alvavo.tapmc.maintain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.ErrorHandler;
import com.alvavo.tapmc.common.GsonRequest;
import com.alvavo.tapmc.common.User;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CDataBase;
import com.alvavo.tapmc.dataClass.CGetSalesSource;
import com.alvavo.tapmc.dataClass.CGetSalesToday;
import com.alvavo.tapmc.dataClass.CSetGetOneSalesToday;
import com.alvavo.tapmc.dataClass.CSetGetSalesSource;
import com.alvavo.tapmc.dataClass.CSetGetSalesToday;
import com.alvavo.tapmc.dataClass.CSetUpdateSalesToday;
import com.alvavo.tapmc.request.ObjectEditClass;
import com.alvavo.tapmc.valid.InputChecker;
import com.alvavo.tapmc.valid.InputVtype;
import com.alvavo.tapmc.valid.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaintainDetail extends Activity implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {

	/**
	 * Maps each id name from editTextMap to its EditText. It is filled in initView and read by
	 * setData, saveMaintainData and checkDataRule.
	 */
	HashMap<String, EditText> editTextList = new HashMap<String, EditText>();
	/**
	 * Each entry holds a layout id name, the property name passed to getP/setP, and whether the
	 * field is required (used only by checkDataRule).
	 */
	private List<ObjectEditClass> editTextMap;

	private TextView tvOldCitation;
	private TextView tvOldSeries;
	private TextView tvOldGoodsNo;
	private TextView tvOldSupplyNo;
	private TextView tvOldSaleNum;
	private TextView tvOldSaleWeight;
	private TextView tvOldClassKind;
	private TextView tvOldSalePrice;
	private TextView tvOldBuyerCode;
	private TextView tvOldSpecKind;
	private TextView tvOldSaleKind;
	private TextView tvOldNetWeight;
	private TextView tvOldCahoot;
	private TextView tvOldIsplastic;
	private TextView tvOldStockTable;
	private TextView tvOldTotalPrice;
	private Button btnModify;

	/**
	 * The row being edited. It is null until getMData finishes, and on the "C" path that happens
	 * only after the GetOne response.
	 */
	private CGetSalesToday.getSalesTodayResult mData;
	private CGetSalesSource.getGetSalesSourceResult orgData;
	private List<CGetSalesSource.getGetSalesSourceResult> list;
	/**
	 * dialogHelper shows and dismisses the loading indicator around each request, and dialog shows
	 * result and error messages.
	 */
	private DialogHelper dialogHelper;
	private DialogHelper dialog;
	private WebService webservice;
	private TextView tvSeries;
	private Request<CDataBase> modQuery;
	private Request<CGetSalesToday> checkQuery;
	private Request<CGetSalesSource> dataQuery;
	/**
	 * Never null after onCreate: it is "" when the extra is absent, so the equals("C") check in
	 * getMData cannot throw.
	 */
	private String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_detail);
		// Must run before initView, which walks editTextMap to find the views.
		setEditTextList();
		from = getIntent().getStringExtra("from") == null ? "" : getIntent().getStringExtra("from");
		dialogHelper = new DialogHelper(this);
		dialog = new DialogHelper(this);
		// The application object owns the Volley request queue used by all three requests.
		webservice = (WebService) getApplicationContext();
		initView();
	}

	/**
	 * The id names also form the string resource names "please_input_" + idName that checkDataRule
	 * uses for its messages.
	 */
	private void setEditTextList() {
		editTextMap = new ArrayList<ObjectEditClass>();
		editTextMap.add(new ObjectEditClass("edCitationStart", "SUB_CITATION", true));
		editTextMap.add(new ObjectEditClass("edCitationEnd", "SUB_CITATION2", true));
		editTextMap.add(new ObjectEditClass("edSupplyNoStart", "SUB_SUPPLY_CODE", true));
		editTextMap.add(new ObjectEditClass("edSupplyNoEnd", "SUB_SUPPLY_CODE2", false));
		editTextMap.add(new ObjectEditClass("edSaleNum", "SALE_NUM", true));
		editTextMap.add(new ObjectEditClass("edClassKind", "CLASSKIND", true));
		editTextMap.add(new ObjectEditClass("edSalePrice", "SALEPRICE", true));
		editTextMap.add(new ObjectEditClass("edBuyerCode", "BUYER_CODE", true));
		editTextMap.add(new ObjectEditClass("edSpec", "SUB_SPECKIND", false));
		editTextMap.add(new ObjectEditClass("edSpecKind", "SUB_SPECKIND2", false));
		editTextMap.add(new ObjectEditClass("edSaleKind", "SALEKIND", true));
		editTextMap.add(new ObjectEditClass("edNetWeight", "NETWEIGHT", true));
		editTextMap.add(new ObjectEditClass("edCahoot", "CAHOOT", false));
		editTextMap.add(new ObjectEditClass("edIsplastic", "IS_PLASTIC", true));
		editTextMap.add(new ObjectEditClass("edStockTableStart", "SUB_STOCKTABLE", false));
		editTextMap.add(new ObjectEditClass("edStockTableEnd", "SUB_STOCKTABLE2", false));
		editTextMap.add(new ObjectEditClass("edGoodsNo", "GOODS_CODE", true));
		editTextMap.add(new ObjectEditClass("edSaleWeight", "SALE_WEIGHT", true));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			hideSoftKeyboard(this);
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * When nothing has focus, getCurrentFocus returns null. The resulting exception is caught and
	 * only logged, so closing or pressing Modify still goes on.
	 */
	private void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			Log.i("Error", "e = " + e);
		}
	}

	private void initView() {
		setActionBar();
		for (int i = 0; i < editTextMap.size(); i++) {
			String idName = editTextMap.get(i).getIdName();
			// The view id is resolved by name at runtime, so every id name in editTextMap must
			// exist as a view id in activity_maintain_detail.
			int id = this.getResources().getIdentifier(idName, "id", getPackageName());
			editTextList.put(idName, findViewById(id));
		}
		btnModify = findViewById(R.id.btnModify);
		tvSeries = findViewById(R.id.tvSeries);
		tvOldCitation = findViewById(R.id.tvOldCitation);
		tvOldSeries = findViewById(R.id.tvOldSeries);
		tvOldGoodsNo = findViewById(R.id.tvOldGoodsNo);
		tvOldSupplyNo = findViewById(R.id.tvOldSupplyNo);
		tvOldSaleNum = findViewById(R.id.tvOldSaleNum);
		tvOldSaleWeight = findViewById(R.id.tvOldSaleWeight);
		tvOldClassKind = findViewById(R.id.tvOldClassKind);
		tvOldSalePrice = findViewById(R.id.tvOldSalePrice);
		tvOldBuyerCode = findViewById(R.id.tvOldBuyerCode);
		tvOldSpecKind = findViewById(R.id.tvOldSpecKind);
		tvOldSaleKind = findViewById(R.id.tvOldSaleKind);
		tvOldNetWeight = findViewById(R.id.tvOldNetWeight);
		tvOldCahoot = findViewById(R.id.tvOldCahoot);
		tvOldIsplastic = findViewById(R.id.tvOldIsplastic);
		tvOldStockTable = findViewById(R.id.tvOldStockTable);
		tvOldTotalPrice = findViewById(R.id.tvOldTotalPrice);
		// Called last because its callbacks write into the views found above.
		getMData();

	}

	/**
	 * Uses the one-row query stored in CurrentData. Only the first returned row is used. An empty
	 * list or a failure shows the server message and never calls setData, so Modify stays without
	 * a click listener.
	 */
	private void getCheckData() {
		dialogHelper.create();
		WSUrlHelper urlHelper = new WSUrlHelper();
		CSetGetOneSalesToday setGetSalesToday = CurrentData.getCurrentQueryOneSalesToday();
		String url = urlHelper.getUrl("SaleToday/GetOne", setGetSalesToday);

		checkQuery = new GsonRequest<CGetSalesToday>(url, CGetSalesToday.class, new Response.Listener<CGetSalesToday>() {
			@Override
			public void onResponse(CGetSalesToday result) {
				dialogHelper.dismissLoading();
				if ("Y".equals(result.getIsSuccess())) {
					if (result.getResult().getList().size() > 0) {
						mData = result.getResult().getList().get(0);
						setData();
						getOldData();
					} else {
						dialog.create(result.getMessage());
					}
				} else {
					dialog.create(result.getMessage());
				}
			}
		}, new ErrorHandler(dialogHelper));
		webservice.getRequestQueue().add(checkQuery);
	}

	private void getMData() {
		if (from.equals("C")) {
			getCheckData();
		} else {
			mData = CurrentData.getCurrentSaleToday();
			setData();
			getOldData();
		}

	}

	/**
	 * Attaches the Modify listener and assigns edSaleWeight/edSalePrice. Until this runs, the
	 * button does nothing and setTotalPrice would have no fields to read.
	 */
	private void setData() {
		for (int i = 0; i < editTextMap.size(); i++) {
			String idName = editTextMap.get(i).getIdName();
			// getP takes the property name from the table, so a field's value follows the table
			// entry rather than a dedicated getter.
			editTextList.get(idName).setText(mData.getP(editTextMap.get(i).getName()));
			editTextList.get(idName).setOnEditorActionListener(this);
			editTextList.get(idName).selectAll();
		}
		btnModify.setOnClickListener(this);
		tvSeries.setText(mData.getSeries());
		edSaleWeight = editTextList.get("edSaleWeight");
		edSalePrice = editTextList.get("edSalePrice");
		// Only weight and price get focus listeners, because they are the only inputs of the
		// total.
		edSaleWeight.setOnFocusChangeListener(this);
		edSalePrice.setOnFocusChangeListener(this);
		setTotalPrice();
		// setFilters replaces the field's filter array, so price ends up with only the decimal
		// filter.
		edSalePrice.setFilters(new InputFilter[] { new InputVtype().numberDecimalFilter });
	}

	EditText edSaleWeight;
	EditText edSalePrice;

	/**
	 * A null or blank input counts as 0. Non-numeric text makes Double.parseDouble throw
	 * NumberFormatException, which is not caught here. For example, "12.5" and "40" give 500.0,
	 * shown as "500.0".
	 */
	private Double getTotal(String v_saleWeight, String v_salePrice) {
		Double saleWeight = 0d;
		Double salePrice = 0d;
		if (v_saleWeight == null || v_saleWeight.trim().equals("")) {
			saleWeight = 0d;
		} else {
			saleWeight = Double.parseDouble(v_saleWeight);
		}

		if (v_salePrice == null || v_salePrice.trim().equals("")) {
			salePrice = 0d;
		} else {
			salePrice = Double.parseDouble(v_salePrice);
		}

		return saleWeight * salePrice;
	}

	protected void setActionBar() {
		this.setTitle(R.string.title_activity_maintain_details);
	}

	/**
	 * The key and owner values (system no, sub series, saler code, series, market code) come from
	 * mData. The edited values come from the form, trimmed and upper-cased, so "ab1 " is sent as
	 * "AB1".
	 */
	private void saveMaintainData() {
		dialogHelper.create();
		WSUrlHelper urlHelper = new WSUrlHelper();
		CSetUpdateSalesToday setUpdateSalesToday = new CSetUpdateSalesToday();
		setUpdateSalesToday.setSystemno(mData.getSystemNo());
		setUpdateSalesToday.setSubseries(mData.getSubSeries());

		setUpdateSalesToday.setSaler_code(mData.getSalerCode());
		setUpdateSalesToday.setSeries(mData.getSeries());
		setUpdateSalesToday.setMarket_code(mData.getMarketCode());

		setUpdateSalesToday.setIS_PLASTIC(mData.getIS_PLASTIC());

		for (int i = 0; i < editTextMap.size(); i++) {
			String idName = editTextMap.get(i).getIdName();
			setUpdateSalesToday.setP(editTextMap.get(i).getName(), editTextList.get(idName).getText().toString().trim().toUpperCase());
		}

		// The body shape is {"dataList":[{...}]} with exactly one element. If a JSONException
		// occurs, it is logged and the request is still sent with whatever was built.
		JSONArray array = new JSONArray();// 外層
		JSONObject jOb = new JSONObject();
		Map<String, String> params = urlHelper.GetMapParam(setUpdateSalesToday);
		try {
			JSONObject valueMap = new JSONObject();// 要傳到伺服器的值
			for (Map.Entry<String, String> entry : params.entrySet()) {
				valueMap.put(entry.getKey(), entry.getValue());
			}
			array.put(valueMap);
			jOb.put("dataList", array);
		} catch (JSONException e) {
			Log.i("Error", "e = " + e);
			e.printStackTrace();
		}
		String url = WSUrlHelper.getUrl() + "/SaleToday";
		// The headers are built by hand so the JSON content type and the ApiKey auth code go with
		// the PUT.
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.PUT, url, jOb, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject result) {
				dialogHelper.dismissLoading();
				String isSuccess = "";
				String message = "";
				// A missing "isSuccess" leaves it "", so the failure branch runs. If only
				// "message" is missing, a "Y" still succeeds with an empty message.
				try {
					isSuccess = result.get("isSuccess").toString();
					message = result.get("message").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (isSuccess.equals("Y")) {
					Intent intent = new Intent();
					intent.putExtra("from", from);
					// The result is set before the dialog so the caller gets RESULT_OK and the
					// same "from" value however this activity closes.
					setResult(RESULT_OK, intent);
					dialog.create(getResources().getString(R.string.update_success) + "\n" + message, true);
				} else {
					dialog.create(message);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialogHelper.dismissLoading();
				dialog.create(error.getMessage());
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				String auth = WSUrlHelper.getAuthCode();
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("ApiKey", auth);
				return headers;
			}

		};
		webservice.getRequestQueue().add(jsonObjRequest);
	}

	/**
	 * Here the saler code comes from the logged-in user, while the update uses mData's saler code.
	 */
	private void getOldData() {
		dialogHelper.create();
		WSUrlHelper urlHelper = new WSUrlHelper();

		CSetGetSalesSource setGetSalesSource = new CSetGetSalesSource();
		setGetSalesSource.setAuthKey(WSUrlHelper.getAuthCode());
		setGetSalesSource.setSystemno(mData.getSystemNo());
		setGetSalesSource.setSubseries(mData.getSubSeries());
		setGetSalesSource.setMarket_code(mData.getMarketCode());
		setGetSalesSource.setSaler_code(User.getUserNo());

		String url = urlHelper.getUrl("SaleSource", setGetSalesSource);

		dataQuery = new GsonRequest<CGetSalesSource>(url, CGetSalesSource.class, new Response.Listener<CGetSalesSource>() {
			@Override
			public void onResponse(CGetSalesSource result) {
				dialogHelper.dismissLoading();
				if ("Y".equals(result.getIsSuccess())) {
					list = result.getResult().getList();
					// Only the first source record is used. An empty list leaves the old labels
					// blank and shows no message.
					if (list.size() > 0) {
						orgData = list.get(0);
						setChangeData();
					}
				} else {
					dialog.create(getString(R.string.change_data) + result.getMessage());
				}
			}

		}, new ErrorHandler(dialogHelper));
		webservice.getRequestQueue().add(dataQuery);
	}

	/**
	 * tvOldTotalPrice is not filled here, because it holds the live total written by setTotalPrice
	 * and onEditorAction.
	 */
	private void setChangeData() {
		tvOldCitation.setText(orgData.getCitation());
		tvOldSeries.setText(orgData.getSeries());
		tvOldGoodsNo.setText(orgData.getGoods_code());
		tvOldSupplyNo.setText(orgData.getSupply_code());
		tvOldSaleNum.setText(orgData.getSale_num());
		tvOldSaleWeight.setText(orgData.getSale_weight());
		tvOldClassKind.setText(orgData.getClasskind());
		tvOldSalePrice.setText(orgData.getSaleprice());
		tvOldBuyerCode.setText(orgData.getBuyer_code());
		tvOldSpecKind.setText(orgData.getSpeckind());
		tvOldSaleKind.setText(orgData.getSalekind());
		tvOldNetWeight.setText(orgData.getNetweight());
		tvOldCahoot.setText(orgData.getCahoot());
		tvOldIsplastic.setText(orgData.getIs_Plastic());
		tvOldStockTable.setText(orgData.getStocktable());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnModify: {
			hideSoftKeyboard(this);
			checkDataRule();
			break;
		}
		}
	}

	private void checkDataRule() {
		// 1.判斷規則
		InputChecker inputChecker = new InputChecker(this);
		// Only entries flagged as required get a NotNull rule. Each rule's message is looked up by
		// the "please_input_" + idName resource name.
		for (int i = 0; i < editTextMap.size(); i++) {
			boolean isCheckRule = editTextMap.get(i).getRequest();
			String idName = editTextMap.get(i).getIdName();
			if (isCheckRule) {
				int id = this.getResources().getIdentifier("please_input_" + idName, "string", getPackageName());
				inputChecker.addRule(new NotNull(editTextList.get(idName).getText().toString().trim(), id));
			}
		}
		// 2.符合規則才儲存
		// Nothing is sent unless every required field is non-blank after trimming.
		if (inputChecker.conformRule()) {
			saveMaintainData();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any field's editor action closes the keyboard. Only price and weight also recompute the
		// total.
		if (v.getId() == R.id.edSalePrice || v.getId() == R.id.edSaleWeight) {
			// The total refreshes only when the user leaves the price or weight field this way.
			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
				tvOldTotalPrice.setText(getTotal(editTextList.get("edSaleWeight").getText().toString(), editTextList.get("edSalePrice").getText()
						.toString()).toString());
			}
		}
		hideSoftKeyboard(this);
		// Returning false lets the system still carry out its default handling of the action, such
		// as moving to the next field.
		return false;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Registered only on the weight and price fields, so leaving either one refreshes the
		// total.
		if (hasFocus == false) {
			setTotalPrice();
		}
	}

	/**
	 * Depends on edSaleWeight and edSalePrice, which setData assigns, so this is only called once
	 * setData has run.
	 */
	public void setTotalPrice() {
		tvOldTotalPrice.setText(getTotal(edSaleWeight.getText().toString(), edSalePrice.getText().toString()).toString());
	}

}
