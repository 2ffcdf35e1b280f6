/*
 * Edits one price record for the current day. The record held in CurrentData fills a set of input
 * fields, and a PriceSource query keyed by SYSTEMNO, SALER_CODE and market code fetches a row
 * whose values appear beside the inputs as read-only labels. editTextMap pairs each input's view
 * id name with a record field name and a required flag. initView, setDataToControls, checkDataRule
 * and saveMaintainData all walk that one list, so an entry added there is found, filled, checked
 * and sent with no other change. The modify button runs validation, then posts the edited record
 * as JSON and returns RESULT_OK with the "from" extra on success. Sale weight is recomputed as
 * quantity times net weight when either field loses focus or fires a keyboard action.
 */
package com.alvavo.tapmc.price;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CGetPriceToday;
import com.alvavo.tapmc.request.ObjectEditClass;
import com.alvavo.tapmc.valid.InputChecker;
import com.alvavo.tapmc.valid.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for btnModify and the editor-action listener for edNum
 * and edNetWeight, so both callbacks switch on the view id.
 */
public class PriceDetail extends Activity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Used only to show and dismiss the loading dialog around each request; result and error
     * messages go through the separate dialog field instead.
     */
    private DialogHelper dialogHelper;
    /**
     * The record being edited; its key fields (market, system number, series, saler code) are
     * copied into every save and also build the query for the old values.
     */
    private CGetPriceToday.getPriceTodayResult mData;
    private Button btnModify;
    private TextView tvSeries, tvOldSeries, tvOldSpecKind, tvOldGoodsNo, tvOldSupplyNo, tvOldNum, tvOldSaleWeight, tvOldClassKind,
            tvOldDPrice, tvOldStockTable, tvOldCahoot, tvOldIsplastic, tvOldSaleKind, tvOldNetWeight;
    /**
     * First row of the PriceSource reply. It stays null until that reply arrives and only feeds
     * the old-value labels.
     */
    private CGetPriceToday.getPriceTodayResult oldData;

    private WebService webservice;
    private DialogHelper dialog;
    private List<ObjectEditClass> editTextMap;
    /**
     * Read from the launching intent and handed back unchanged in the result intent after a
     * successful save.
     */
    private String from = null;
    /**
     * Keyed by the id name string, so literal lookups such as "edNum" must match an idName in
     * editTextMap exactly.
     */
    HashMap<String, EditText> editTextList = new HashMap<String, EditText>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_detail);
        dialogHelper = new DialogHelper(this);
        dialog = new DialogHelper(this);
        // The application object must be a WebService, since its request queue carries every
        // network call here; any other application class makes this cast throw.
        webservice = (WebService) getApplicationContext();
        from = getIntent().getStringExtra("from");
        // Must run before initView, which iterates editTextMap to look up each input view.
        setEditTextList();
        initView();
    }

    /**
     * 建立輸入欄位與資料欄位的對應
     */
    private void setEditTextList() {
        editTextMap = new ArrayList<ObjectEditClass>();
        // Each idName must match a view id in the layout, because views are resolved by name at
        // runtime; required entries also need a string resource named "please_input_" plus the
        // idName for the validation message.
        editTextMap.add(new ObjectEditClass("edGoodsNo", "GOODS_CODE", true)); //商品代號
        editTextMap.add(new ObjectEditClass("edSupplyNoStart", "SUB_SUPPLY_CODE", true)); //供應商代號1
        editTextMap.add(new ObjectEditClass("edSupplyNoEnd", "SUB_SUPPLY_CODE2", false)); //供應商代號2
        editTextMap.add(new ObjectEditClass("edNum", "NUM", true)); //進貨數量
        editTextMap.add(new ObjectEditClass("edNetWeight", "NETWEIGHT", true)); //淨重
        editTextMap.add(new ObjectEditClass("edTotalWeight", "TOTALWEIGHT", true)); //銷售重量
        editTextMap.add(new ObjectEditClass("edClassKind", "CLASSKIND", true)); //等級
        editTextMap.add(new ObjectEditClass("edDPrice", "DPRICE", true)); //售價
        editTextMap.add(new ObjectEditClass("edStockTableStart", "SUB_STOCKTABLE", false)); //標售表1
        editTextMap.add(new ObjectEditClass("edStockTableEnd", "SUB_STOCKTABLE2", false)); //標售表2
        editTextMap.add(new ObjectEditClass("edSpecKind", "SUB_SPECKIND2", false)); //規(桶)別2
        editTextMap.add(new ObjectEditClass("edSpec", "SUB_SPECKIND", false)); //桶號(規)
        editTextMap.add(new ObjectEditClass("edCahoot", "CAHOOT", false)); //柑仔店代號
        editTextMap.add(new ObjectEditClass("edIsplastic", "IS_PLASTIC", true)); //塑膠盤
        editTextMap.add(new ObjectEditClass("edSaleKind", "SALEKIND", true)); //賣場分類
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button hides the keyboard and finishes without calling setResult, so the caller
        // sees the default cancelled result.
        switch (item.getItemId()) {
            case android.R.id.home:
                hideSoftKeyboard(this);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the hide request is skipped
        // rather than dereferencing null.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    private void initView() {
        setActionBar();
        btnModify = findViewById(R.id.btnModify);
        tvSeries = findViewById(R.id.tvSeries);
        String ID;
        int resID;
        for (int i = 0; i < editTextMap.size(); i++) {
            ObjectEditClass editObj = editTextMap.get(i);
            ID = editObj.getIdName();
            // getIdentifier returns 0 when the layout has no id of that name, which leaves no
            // usable view under the key and makes later setText calls fail.
            resID = getResources().getIdentifier(ID, "id", getPackageName());
            editTextList.put(ID, findViewById(resID));
        }
        // Only quantity and net weight feed the sale weight; each gets both listeners so the total
        // updates on a keyboard action or when focus leaves the field.
        editTextList.get("edNum").setOnEditorActionListener(this);
        editTextList.get("edNum").setOnFocusChangeListener(new EditTextOnFocusChangeListener(this));
        editTextList.get("edNetWeight").setOnEditorActionListener(this);
        editTextList.get("edNetWeight").setOnFocusChangeListener(new EditTextOnFocusChangeListener(this));
        //修改前資料欄位
        tvOldSeries = findViewById(R.id.tvOldSeries);
        tvOldGoodsNo = findViewById(R.id.tvOldGoodsNo);
        tvOldSupplyNo = findViewById(R.id.tvOldSupplyNo);
        tvOldNum = findViewById(R.id.tvOldNum);
        tvOldSaleWeight = findViewById(R.id.tvOldSaleWeight);
        tvOldClassKind = findViewById(R.id.tvOldClassKind);
        tvOldDPrice = findViewById(R.id.tvOldDPrice);
        tvOldSpecKind = findViewById(R.id.tvOldSpecKind);
        tvOldSaleKind = findViewById(R.id.tvOldSaleKind);
        tvOldNetWeight = findViewById(R.id.tvOldNetWeight);
        tvOldCahoot = findViewById(R.id.tvOldCahoot);
        tvOldIsplastic = findViewById(R.id.tvOldIsplastic);
        tvOldStockTable = findViewById(R.id.tvOldStockTable);
        // Runs last because filling the inputs and labels needs every view found above.
        getMData();

    }

    private String getQueryPriceSourceTodayUrl() {
        WSUrlHelper wsUrlHelper = new WSUrlHelper();
        // SALER_CODE is trimmed before insertion and SYSTEMNO is not; the market code comes from
        // WSUrlHelper rather than from the record.
        String urlApi = String.format("SYSTEMNO=%s&SALER_CODE=%s&MARKET_CODE=%s",
                mData.getSYSTEMNO(),
                mData.getSALER_CODE().trim(),
                wsUrlHelper.getMARKET_CODE());
        return wsUrlHelper.getUrl("PriceSource", urlApi);
    }

    /**
     * 取得目前資料並載入原資料
     */
    private void getMData() {
        // CurrentData must already hold a record when this activity starts, since
        // setDataToControls and the query URL dereference it straight away.
        mData = CurrentData.getCurrentPriceToday();
        setDataToControls();
        // Inputs are filled synchronously from mData; the old values arrive later through the
        // asynchronous query started here.
        getOldData();
    }

    private void setDataToControls() {
        tvSeries.setText(mData.getSERIES());
        String ID;
        for (int i = 0; i < editTextMap.size(); i++) {
            ID = editTextMap.get(i).getIdName();
            // getP reads a field by its name string, the same names setP writes in
            // saveMaintainData, so load and save stay symmetric.
            editTextList.get(ID).setText(mData.getP(editTextMap.get(i).getName()));
        }
        // The click listener is attached only after the inputs hold data, so a save cannot run on
        // empty fields left over from the layout.
        btnModify.setOnClickListener(this);
    }

    private void setActionBar() {
        setTitle(R.string.title_activity_maintain_price_details);
    }

    /**
     * 修改
     */
    private void saveMaintainData() {
        try {
            dialogHelper.create();
            WSUrlHelper urlHelper = new WSUrlHelper();

            // A fresh record is built rather than editing mData, so only the five copied key
            // fields and the mapped inputs are set on it.
            CGetPriceToday.getPriceTodayResult modData = new CGetPriceToday.getPriceTodayResult();
            modData.setMARKET_CODE(mData.getMARKET_CODE());
            modData.setSYSTEMNO(mData.getSYSTEMNO());
            modData.setSERIES(mData.getSERIES());
            modData.setSALER_CODE(mData.getSALER_CODE());
            // IS_PLASTIC is copied here, but edIsplastic maps to the same field, so the loop below
            // overwrites it with whatever the input holds.
            modData.setIS_PLASTIC(mData.getIS_PLASTIC());
            String ID;

            for (int i = 0; i < editTextMap.size(); i++) {
                ID = editTextMap.get(i).getIdName();
                // Values are trimmed and upper-cased before sending, so " ab12" is posted as
                // "AB12"; no numeric checking happens here.
                modData.setP(editTextMap.get(i).getName(), editTextList.get(ID).getText().toString().trim().toUpperCase());
            }

            String postUrl = "/PriceToday";
            JSONArray jsonMainArr = new JSONArray();
            JSONObject jsonBody = new JSONObject();

            // Each entry of the string map becomes one key of a single JSON object, giving a body
            // of the form {"dataList":[{...}]} with exactly one element.
            Map<String, String> paramMap = urlHelper.GetMapParam(modData);
            try {
                JSONObject jsonObj = new JSONObject();
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    jsonObj.put(entry.getKey(), entry.getValue());
                }
                jsonMainArr.put(jsonObj);
                jsonBody.put("dataList", jsonMainArr);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // The POST goes to the base URL plus "/PriceToday", while the old-value query goes
            // through the "PriceSource" form of getUrl.
            String url = urlHelper.getUrl() + postUrl;

            //jsonObjectRequest
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // 回應
                            String isSuccess = "";
                            String errorMes = "";
                            // The "isSuccess" key is read first. If it is missing, isSuccess stays "" and
                            // the failure branch runs. If only message is missing, errorMes stays "".
                            try {
                                isSuccess = response.get("isSuccess").toString();
                                errorMes = response.get("message").toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Success requires the exact string "Y". The result intent is set
                            // before the message dialog appears, so closing the activity
                            // afterwards reports RESULT_OK to the caller.
                            if (isSuccess.equals("Y")) {
                                Intent MaintainIntent = new Intent();
                                MaintainIntent.putExtra("from", from);
                                setResult(RESULT_OK, MaintainIntent);
                                dialogHelper.dismissLoading();//close waiting dialog
                                dialog.create(getResources().getString(R.string.update_success), true);
                            } else {
                                dialogHelper.dismissLoading();//close waiting dialog
                                // errorMes is empty if the reply lacked a message key, and then
                                // the dialog shows no text.
                                dialog.create(errorMes);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialogHelper.dismissLoading();//close waiting dialog
                            // Covers transport and HTTP failures, which never reach onResponse, so
                            // the loading dialog must be dismissed here as well.
                            dialog.create(error.getMessage());
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    params.put("ApiKey", WSUrlHelper.getAuthCode());
                    return params;
                }
            };
            //將 request 加入 Volley
            webservice.getRequestQueue().add(jsonObjectRequest);

        } catch (Exception e) {
            Log.i("Error", "e = " + e);

        }
    }

    private void getOldData() {
        dialogHelper.create();
        String url = getQueryPriceSourceTodayUrl();
        // GsonRequest parses the reply into CGetPriceToday; network failures go to ErrorHandler,
        // which receives dialogHelper so it can close the loading dialog.
        Request<CGetPriceToday> dataQuery = new GsonRequest<CGetPriceToday>(url,
                CGetPriceToday.class,
                new Response.Listener<CGetPriceToday>() {
                    @Override
                    public void onResponse(CGetPriceToday datas) {
                        dialogHelper.dismissLoading();
                        if ("Y".equals(datas.getIsSuccess())) {
                            List<CGetPriceToday.getPriceTodayResult> list = datas.getResult().getList();
                            // An empty list leaves the old-value labels as they are, with the
                            // loading dialog already dismissed and no message shown.
                            if (list.size() > 0) {
                                oldData = list.get(0);  //取出第一筆
                                setOldDataToControls();
                            }
                        } else {
                            // The message is the change_data string with the server's message
                            // appended directly after it.
                            dialog.create(getString(R.string.change_data) + datas.getMessage());
                        }
                    }
                }, new ErrorHandler(dialogHelper));
        webservice.getRequestQueue().add(dataQuery);
    }

    /**
     * 顯示原資料
     */
    private void setOldDataToControls() {
        // The labels read SUPPLY_CODE, STOCKTABLE and SPECKIND, while the inputs edit the SUB_
        // variants, so the two columns are not filled from identical fields.
        tvOldSeries.setText(oldData.getSERIES());
        tvOldGoodsNo.setText(oldData.getGOODS_CODE());
        tvOldSupplyNo.setText(oldData.getSUPPLY_CODE());
        tvOldNum.setText(oldData.getNUM());
        tvOldNetWeight.setText(oldData.getNETWEIGHT());
        tvOldSaleWeight.setText(oldData.getTOTALWEIGHT());
        tvOldClassKind.setText(oldData.getCLASSKIND());
        tvOldDPrice.setText(oldData.getDPRICE());
        tvOldStockTable.setText(oldData.getSTOCKTABLE());
        tvOldSpecKind.setText(oldData.getSPECKIND());
        tvOldCahoot.setText(oldData.getCAHOOT());
        tvOldIsplastic.setText(oldData.getIS_PLASTIC());
        tvOldSaleKind.setText(oldData.getSALEKIND());


    }

    @Override
    public void onClick(View view) {
        // Only btnModify registers this listener, so other ids fall through without action.
        switch (view.getId()) {
            case R.id.btnModify:
                hideSoftKeyboard(this);
                checkDataRule();
                break;
        }
    }

    /**
     * Only entries flagged as required get a NotNull rule on their trimmed text; for example, a
     * blank edGoodsNo uses the please_input_edGoodsNo string as its message.
     */
    private void checkDataRule() {
        InputChecker inputChecker = new InputChecker(this);
        for (int i = 0; i < editTextMap.size(); i++) {
            boolean req = editTextMap.get(i).getRequest();
            String id = editTextMap.get(i).getIdName();
            if (req) {
                int strId = getResources().getIdentifier("please_input_" + id, "string", getPackageName());
                inputChecker.addRule(new NotNull(editTextList.get(id).getText().toString().trim(), strId));
            }
        }
        // The save runs only when every rule passes; otherwise nothing is sent.
        if (inputChecker.conformRule()) {
            saveMaintainData();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {

            case R.id.edNum:
            case R.id.edNetWeight:
                // Both NEXT and DONE recompute, since either action ends entry in the field.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE)
                    calcSaleWeight();
                break;
            default:
                break;
        }
        // The keyboard is hidden for every action on every field. Returning false lets the system
        // still perform its default handling, such as moving focus.
        hideSoftKeyboard(this);
        return false;
    }

    //計算銷售重量
    public void calcSaleWeight() {
        // Text is passed untrimmed, so a stray space makes a parse fail and the total becomes 0.
        editTextList.get("edTotalWeight").setText(
                getSaleWeight(editTextList.get("edNum").getText().toString(), editTextList.get("edNetWeight").getText().toString()));
    }

    /**
     * Empty, null or non-numeric inputs count as 0, and so does a quantity that is not a whole
     * number, such as "2.5". The product is cut toward zero, not rounded: num 3 and net weight
     * 12.5 give 37.5, shown as "37".
     */
    private String getSaleWeight(String _num, String _netWeight) {
        Integer num = 0;
        Double netWeight = 0.0;

        try {
            if (_num != null && !_num.isEmpty()) {
                num = Integer.parseInt(_num);
            }

            if (_netWeight != null && !_netWeight.isEmpty()) {
                netWeight = Double.parseDouble(_netWeight);
            }
        } catch (NumberFormatException e) {
            // Resetting net weight forces the product to 0 whichever parse failed. For input "abc"
            // num stays 0, and for "3" with net weight "x" num is 3 but net weight is now 0.
            netWeight = 0.0; // 非數字時銷售重量為0
        }

        // Products beyond int range saturate under Java's cast rules: num 100000 with net weight
        // 100000 gives 1e10, shown as 2147483647.
        return String.valueOf((int) (num * netWeight));
    }

    /**
     * One instance per field; it recalculates only when the field loses focus, not while the user
     * is typing.
     */
    private class EditTextOnFocusChangeListener implements View.OnFocusChangeListener {

        private PriceDetail activity;

        private EditTextOnFocusChangeListener(PriceDetail activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                activity.calcSaleWeight();
            }
        }

    }
}
