/*
 * Shows price records grouped by goods in a list view that can be sorted by column. onCreateView
 * binds the header views and a PostRequest for PRICE_CODE. It then loads data from JSON cached in
 * the "updateDatas" shared preferences or, when that cache is empty, from the
 * PriceToday/GetPriceGroupByGoods web service. Network results go through ReformingData, which
 * only marks each row with SubtotalType "7", before bindDetails places them in a new adapter. A
 * change of screen orientation reloads the data through the same path.
 */
package com.alvavo.tapmc.price;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.alvavo.tapmc.MainActivity;
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.ErrorHandler;
import com.alvavo.tapmc.common.GsonRequest;
import com.alvavo.tapmc.common.User;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CGetPriceToday;
import com.alvavo.tapmc.dataClass.CGetPriceToday.getPriceTodayResult;
import com.alvavo.tapmc.dataClass.CSetGetPriceToday;
import com.alvavo.tapmc.menu.Price;
import com.alvavo.tapmc.request.PostRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 依商品編號查詢功能的詢價
 */
public class ProductName_price extends Price {

    TextView tvSeries;
    /**
     * Shows the saler code of the current query; getQueryDataURL sets it.
     */
    TextView tvSalerCode;
    TextView tvCitation;
    /** 商品編碼群組Text */
    TextView tvGoods_code;
    /** 商品名稱群組Text */
    TextView tvGoods_name;
    /** 報價筆數群組Text */
    TextView tvTcount;
    /** 數量群組Text */
    TextView tvNum;
    TextView tvTotalweight;

    /**
     * Holds the rows as received or restored. bindDetails(Context) sorts this list in place.
     */
    protected List<CGetPriceToday.getPriceTodayResult> list;
    /**
     * Holds the rows after ReformingData. It is cleared together with list at the start of each
     * fetch.
     */
    private List<CGetPriceToday.getPriceTodayResult> reformList;

    /**
     * Holds the rows read from the "change" entry of the cached preferences. It is cleared and
     * refilled, not appended to, on each restore.
     */
    protected List<getPriceTodayResult> ChangeList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Gives the fragment an options menu. getData later calls invalidateOptionsMenu to refresh
        // it once data has arrived.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.activity_productnameprice,
                container, false);
        lvPriceToday = view.findViewById(R.id.lvPriceToday);

        // There are two helpers: dialogHelper drives the loading indicator, and dialog shows the
        // message from a failed response.
        dialogHelper = new DialogHelper(view.getContext());
        dialog = new DialogHelper(view.getContext());
        // 取得全域WebService
        webservice = (WebService) getActivity().getApplicationContext();
        tvRecordCount = view.findViewById(R.id.tvRecordCount);
        tvSeries = view.findViewById(R.id.tvSeries);
        tvSalerCode = view.findViewById(R.id.tvSalerCode);
        tvCitation = view.findViewById(R.id.tvCitation);
        tvGoods_code = view.findViewById(R.id.tvGoods_code);
        tvGoods_name = view.findViewById(R.id.tvGoods_name);
        tvTcount = view.findViewById(R.id.tvTcount);
        tvNum = view.findViewById(R.id.tvNum);
        tvTotalweight = view.findViewById(R.id.tvTotalweight);
        MaintainPriceColumns = view
                .findViewById(R.id.MaintainSeqPriceColumns);

        setActionBar();
        initTextViewClickListener(new ArrayList<String>());
        List<String> fields = new ArrayList<String>();
        fields.add("PRICE_CODE");

        // Sends the PRICE_CODE field. getData uses the same name in place of SALER_CODE in the
        // query URL.
        postRe = new PostRequest(fields.toArray(new String[fields.size()]),
                view.getContext(), getActivity(), webservice, this);

        setListData(getActivity());

        return view;
    }

    /**
     * _context must be set here, before setUpData runs, because setUpData reads the preferences
     * through it.
     */
    private void setListData(Context context) {

        _context = context;

        if(!setUpData())
            getData(context);
    }

    private boolean setUpData() {


        // In the cache, "list" and "change" each hold a JSON object with a "dataList" array; Gson
        // turns each element of that array into a row.
        SharedPreferences prefs = _context.getSharedPreferences("updateDatas", Context.MODE_PRIVATE);
        String JsonStr = prefs.getString("list", "");
        List<CGetPriceToday.getPriceTodayResult> list = new ArrayList<CGetPriceToday.getPriceTodayResult>();

        // When no list is cached, returning false makes setListData fetch from the network through
        // getData.
        if(JsonStr.equals(""))
            return false;

        try{
            JSONObject reader = new JSONObject(JsonStr);
            JSONArray arr = reader.getJSONArray("dataList");
            for (int i = 0; i < arr.length(); i++) {
                String jsondata = arr.get(i).toString();
                CGetPriceToday.getPriceTodayResult Item = new Gson().fromJson(jsondata, CGetPriceToday.getPriceTodayResult.class);
                list.add(Item);
            }

            JSONObject changeReader = new JSONObject(prefs.getString("change", ""));
            JSONArray changeArr = changeReader.getJSONArray("dataList");
            ChangeList.clear();
            for (int i = 0; i < changeArr.length(); i++) {
                String jsondata = changeArr.get(i).toString();
                CGetPriceToday.getPriceTodayResult Item = new Gson().fromJson(jsondata, CGetPriceToday.getPriceTodayResult.class);
                ChangeList.add(Item);
            }


        }catch (JSONException e) {
            // A parse failure is logged, not rethrown. Rows parsed before the failure stay and are
            // shown, and true is still returned, so no fetch follows.
            e.printStackTrace();
        }

        //設定頁面筆數
        tvRecordCount.setText(String.valueOf(list.size()));
        this.list = list;
        _showIcon = false;
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(_showIcon);
        // Cached rows are bound as they are, without ReformingData, so their SubtotalType comes
        // from the cache.
        bindDetails(_context,this.list);

        ((MainActivity) getActivity()).dialogHelper.dismissLoading();
        return  true;
    }

    @Override
    protected void setActionBar() {
        // 設定Toolbar上顯示的title
        getActivity().setTitle(R.string.left_ProductName_price);
    }

    @Override
    protected String getQueryDataURL() {

        // 設定透傳參數
        WSUrlHelper wsUrlHelper = new WSUrlHelper();
        // When entered from "M", the request uses this blank object; otherwise it uses the current
        // query's parameters.
        CSetGetPriceToday getPriceTodayJSON = new CSetGetPriceToday();
        //非從M進入時才取得透傳參數
        if (!from.equals("M")){
            getPriceTodayJSON = CurrentData.getCurrentQueryPriceToday();
        }

        // 報價總表一定要有SALER_CODE
        if(User.isL() && (getPriceTodayJSON.getSALER_CODE().isEmpty() || getPriceTodayJSON.getSALER_CODE().equals("*"))){
            // For User.isL(), an empty or "*" saler code shows the user's number instead. Only the
            // label changes; the URL still carries the query's value.
            tvSalerCode.setText(User.getUserNo());
        } else {
            tvSalerCode.setText(getPriceTodayJSON.getSALER_CODE());
        }

        return wsUrlHelper.getUrl("PriceToday/GetPriceGroupByGoods", getPriceTodayJSON);
    }

    /**
     * Sorts list in place by the column whose title matches the sort text, then rebinds it. It
     * binds the raw list, not reformList, and skips sorting when the list is empty or no sort text
     * is set.
     */
    @Override
    protected void bindDetails(Context context) {

        // sort set
        if(list.size() > 0 && !getSortTextViewText().isEmpty()){//排序開始
            // Codes and names compare as text, counts and weights by value. When the sort text matches no column both keys are "", and Collections.sort, being
            // stable, keeps the current order.
            Collections.sort(list, new Comparator<getPriceTodayResult>() {
                @Override
                public int compare(getPriceTodayResult o1, getPriceTodayResult o2) {
                    String i = "";
                    String j = "";
                    if (getSortTextViewText().equals(getString(R.string.text_goods_code_1))) {
                        i = o1.getGoods_code();
                        j = o2.getGoods_code();
                    } else if(getSortTextViewText().equals(getString(R.string.text_goods_name_1))){
                        i = o1.getGoods_name();
                        j = o2.getGoods_name();
                    } else if(getSortTextViewText().equals(getString(R.string.text_tcount))) {
                        return compareNumbers(o1.getTcount(), o2.getTcount());
                    } else if(getSortTextViewText().equals(getString(R.string.text_num))){
                        return compareNumbers(o1.getNum(), o2.getNum());
                    } else if(getSortTextViewText().equals(getString(R.string.text_totalweight))){
                        return compareNumbers(o1.getTotalweight(), o2.getTotalweight());
                    }

                    // Text keys follow isAsc(): ascending compares i to j, and descending swaps
                    // them. The numeric columns return early through compareNumbers.
                    return isAsc() ? i.compareTo(j) : j.compareTo(i);

                }
            });
        }//排序結束

        bindDetails(context, list);
    }

    @Override
    public void getData(final Context context) {

        try {
            // Both lists are emptied and the adapter is notified first, so the old rows disappear
            // before a new request, even when the next check returns early.
            if (list != null) {
                list.clear();
            }

            if (reformList != null) {
                reformList.clear();
            }

            if (todayAdapter != null) todayAdapter.notifyDataSetChanged();

            // Unless User.isL(), arriving from "M" leaves an empty list and sends no request.
            if (!User.isL() && from.equals("M"))
                return;

            dialogHelper.create();

            // String.replace swaps every occurrence of the text SALER_CODE in the URL for
            // PRICE_CODE.
            String url = getQueryDataURL().replace("SALER_CODE", "PRICE_CODE");


            GsonRequest<CGetPriceToday> request = new GsonRequest<CGetPriceToday>(
                    url, CGetPriceToday.class,
                    new Response.Listener<CGetPriceToday>() {
                        @Override
                        public void onResponse(CGetPriceToday response) {
                            //筆數資料
                            tvRecordCount.setText(String.valueOf(response.getResult().getList().size()));
                            // Only an IsSuccess of "Y" replaces list. Any other value dismisses
                            // the loading indicator, shows the response message and removes the
                            // list view's adapter.
                            if ("Y".equals(response.getIsSuccess())) {

                                list = response.getResult().getList();

                                // Redraws the options menu now that data is present.
                                getActivity().invalidateOptionsMenu();

                                reformList = ReformingData(list);

                                //把重組後的List 帶入Adapter
                                bindDetails(context,reformList);

                                //預設位置
                                lvPriceToday.setSelection(lv_position);

                                dialogHelper.dismissLoading();

                            } else {
                                dialogHelper.dismissLoading();
                                dialog.create(response.getMessage());
                                lvPriceToday.setAdapter(null);
                            }
                        }
                    }, new ErrorHandler(dialogHelper));

            // Tagging the request with the fragment lets Volley cancel all of this screen's
            // requests by that tag.
            request.setTag(this);
            webservice.getRequestQueue().add(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks each row with SubtotalType "7" in input order and adds no header or total rows. The
     * returned list holds the same objects, so rows in the input list change too.
     */
    @Override
    protected List<getPriceTodayResult> ReformingData(
            List<getPriceTodayResult> list) {

        List<getPriceTodayResult> Tempdata = new ArrayList<getPriceTodayResult>();

        for (int i = 0; i < list.size(); i++) {
            getPriceTodayResult Item = list.get(i);

            //原始資料
            Item.setSubtotalType("7");

            Tempdata.add(Item);
        }

        return Tempdata;
    }

    /**
     * Builds a new adapter on every call, passing the shared editTextMap. setItemsCanFocus lets
     * views inside the rows take focus.
     */
    @Override
    public void bindDetails(Context context, List<getPriceTodayResult> list) {

        lvPriceToday.setItemsCanFocus(true);
        // 設定 adapter
        todayAdapter = new priceTodayAdapter(
                context, list,
                editTextMap);

        lvPriceToday.setAdapter(todayAdapter);
    }

    private Context _context;
    /**
     * Starts at -1, so the first configuration change reloads the data whatever the orientation
     * is.
     */
    int oldOrientation = -1;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //方向改變時重新載入資料
        int currentOrientation = newConfig.orientation;
        // A configuration change that keeps the same orientation leaves the data alone.
        if (oldOrientation != currentOrientation) {
            oldOrientation = currentOrientation;
            setListData(getActivity());
        }
    }
}
