/*
 * Fragment listing today's price records under sortable column headers. On view creation it looks
 * up the header views, attaches sort listeners to every column, and loads rows. Rows come from
 * JSON cached in the "updateDatas" preferences, or from the SaleToday/GetA13102DATA web service
 * when that cache is empty. Loaded rows live in list, and in reformList after a fetch. Clicking a
 * header sorts list and binds a fresh adapter, and an orientation change reruns the same loading
 * path.
 */
package com.alvavo.tapmc.price;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import com.alvavo.tapmc.dataClass.CSetGetPriceToday;
import com.alvavo.tapmc.menu.Price;
import com.alvavo.tapmc.request.PostRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceSummonsMenu extends Price {

    /**
     * Set by setListData before setUpData runs, because setUpData reads the preferences through
     * it.
     */
    private Context _context;
    ListView lvPriceToday;

    TextView tvRecordCount;
    TextView tvSeries, tvCitation, tvGoodsCode,tvSupplyCode, tvNetWeight, tvClasskind,
            tvCahoot, tvSpeckind, tvBuyerCode, tvSaleNum,tvSalePrice, tvSaleWeight, tvSystemno, tvSalerCode;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_pricesummonsmenu, container, false);
        lvPriceToday = view.findViewById(R.id.lvPriceToday);
        // Two separate helpers: getData uses dialogHelper for the loading dialog and the error
        // handler, and uses dialog to show a failure message.
        dialogHelper = new DialogHelper(view.getContext());
        dialog = new DialogHelper(view.getContext());

        // Relies on the application object being a WebService, since its request queue sends the
        // fetch.
        webservice = (WebService) getActivity().getApplicationContext();

        tvRecordCount = view.findViewById(R.id.tvRecordCount);
        tvSeries = view.findViewById(R.id.tvSeries);
        tvSalerCode = view.findViewById(R.id.tvSalerCode);
        tvCitation = view.findViewById(R.id.tvCitation);
        tvGoodsCode = view.findViewById(R.id.tvGoodsCode);
        tvSupplyCode = view.findViewById(R.id.tvSupplyCode);
        tvNetWeight = view.findViewById(R.id.tvNetWeight);
        tvClasskind = view.findViewById(R.id.tvClasskind);
        tvCahoot = view.findViewById(R.id.tvCahoot);
        tvSpeckind = view.findViewById(R.id.tvSpeckind);
        tvBuyerCode = view.findViewById(R.id.tvBuyerCode);
        tvSaleNum = view.findViewById(R.id.tvSaleNum);
        tvSalePrice = view.findViewById(R.id.tvSalePrice);
        tvSaleWeight = view.findViewById(R.id.tvSaleWeight);

        MaintainPriceColumns = view.findViewById(R.id.MaintainSeqPriceColumns);

        setActionBar();
        // Passing an empty list leaves no column excluded, so every header child gets the sorting
        // click listener.
        initTextViewClickListener(new ArrayList<String>());

        List<String> editNames = new ArrayList<String>();
        editNames.add("MARKET_CODE");
        editNames.add("SALER_CODE");

        postRe = new PostRequest(editNames.toArray(new String[0]),view.getContext(),getActivity(),webservice,this);

        setListData(getActivity());

        return view;
    }



    private void setListData(Context context) {
        _context = context;

        // The cache takes priority. The network is queried only when setUpData finds no cached
        // list.
        if(!setUpData()) {
            getData(context);
        }
    }

    private boolean setUpData()
    {
        // Two keys are read: "list" holds the rows to show and "change" holds rows for ChangeList.
        // Each is an object with a "dataList" array.
        SharedPreferences sp = _context.getSharedPreferences("updateDatas", Context.MODE_PRIVATE);
        String jsonStr = sp.getString("list", "");
        List<CGetPriceToday.getPriceTodayResult> setList = new ArrayList<>();

        // An empty string is the default for a missing key, which means "no cache" and sends the
        // caller to getData.
        if (jsonStr.equals("")) return false;
        try {

            JSONObject jsonObj = new JSONObject(jsonStr);

            JSONArray dataList = jsonObj.getJSONArray("dataList");

            for (int i = 0; i < dataList.length(); i++)
            {
                String jsonData = dataList.get(i).toString();

                CGetPriceToday.getPriceTodayResult item = new Gson().fromJson(jsonData, CGetPriceToday.getPriceTodayResult.class);
                setList.add(item);

            }

            String ChangeJsonStr = sp.getString("change","");
            JSONObject ChangeObj = new JSONObject(ChangeJsonStr);
            JSONArray ChangeDataList = ChangeObj.getJSONArray("dataList");
            // ChangeList is cleared before it is refilled, so repeated loads do not add the same
            // rows twice.
            ChangeList.clear();
            for (int i = 0; i < ChangeDataList.length(); i++)
            {
                String jsonData = ChangeDataList.get(i).toString();

                CGetPriceToday.getPriceTodayResult item = new Gson().fromJson(jsonData, CGetPriceToday.getPriceTodayResult.class);

                ChangeList.add(item);

            }
        } catch (JSONException e) {
            // A parse failure is only logged. Rows parsed before the failure are kept, and the
            // method still goes on to show them and return true.
            e.printStackTrace();
        }

        tvRecordCount.setText(String.valueOf(setList.size()));

        list = setList;

        // Hides the action bar's up arrow whenever cached data is shown.
        _showIcon = false;
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(_showIcon);


        // The cached rows are bound as stored, without the reform step and without sorting.
        bindDetails(_context,list);
        ((MainActivity) getActivity()).dialogHelper.dismissLoading();


        return true;
    }

    @Override
    protected void setActionBar() {
        getActivity().setTitle(R.string.title_activity_HandWrittenSubpoena);
    }
    protected List<CGetPriceToday.getPriceTodayResult> list;
    private List<CGetPriceToday.getPriceTodayResult> reformList;


    @Override
    protected String getQueryDataURL() {
        WSUrlHelper wsUrlHelper = new WSUrlHelper();

        CSetGetPriceToday data = new CSetGetPriceToday();

        // Opened from "M", the request uses a fresh empty query object. Otherwise it uses the
        // criteria saved by PriceFind.
        if (!from.equals("M")) {
            data = CurrentData.getCurrentQueryPriceToday();
        }

        // When the query has no saler code, or the "*" that Find writes for a blank SALER_CODE,
        // and User.isL() is true, the header shows the user's own number instead.
        if(User.isL() && (data.getSALER_CODE().isEmpty() || data.getSALER_CODE().equals("*"))){
            //由使用者帶入
            tvSalerCode.setText(User.getUserNo());
        }else{
            //由查詢帶入
            tvSalerCode.setText(data.getSALER_CODE());
        }


        return wsUrlHelper.getUrl("SaleToday/GetA13102DATA", data);
    }

    @Override
    protected void bindDetails(Context context) {

        // 排序
        if(list.size() > 0 && !getSortTextViewText().isEmpty())
        {
            // The sort key is chosen by matching the header's bare text against string resources.
            // A header with no match leaves both keys "" and compares them as equal.
            Collections.sort(list, new Comparator<CGetPriceToday.getPriceTodayResult>() {
                @Override
                public int compare(CGetPriceToday.getPriceTodayResult lhs,  CGetPriceToday.getPriceTodayResult rhs) {
                    String lhsStr = ""; String rhsStr = "";

                    if (getSortTextViewText().equals(getString(R.string.text_series))) {
                        lhsStr = lhs.getSeries();
                        rhsStr = rhs.getSeries();
                    } else if (getSortTextViewText().equals(getString(R.string.text_citation))) {
                        lhsStr = lhs.getCitation();
                        rhsStr = rhs.getCitation();
                    } else if (getSortTextViewText().equals(getString(R.string.text_goods_code))) {
                        lhsStr = lhs.getGoods_code();
                        rhsStr = rhs.getGoods_code();
                    } else if (getSortTextViewText().equals(getString(R.string.text_supply_code))) {
                        lhsStr = lhs.getSupply_code();
                        rhsStr = rhs.getSupply_code();
                    } else if (getSortTextViewText().equals(getString(R.string.text_netweight))) {
                        // Numeric columns return straight from compareNumbers, which already
                        // applies the direction, so they skip the string compare below.
                        return compareNumbers(lhs.getNetweight(), rhs.getNetweight());
                    } else if (getSortTextViewText().equals(getString(R.string.text_classkind))) {
                        // Pads codes to ten characters so that a string compare orders them by
                        // number: "9" becomes "0000000009" and sorts before "0000000012". Codes
                        // longer than ten characters are left as they are.
                        lhsStr = StringUtils.leftPad(lhs.getClasskind(), 10,"0");
                        rhsStr = StringUtils.leftPad(rhs.getClasskind(), 10,"0");
                    } else if (getSortTextViewText().equals(getString(R.string.text_cahoot))) {
                        lhsStr = StringUtils.leftPad(lhs.getCahoot(), 10,"0");
                        rhsStr = StringUtils.leftPad(rhs.getCahoot(), 10,"0");
                    } else if (getSortTextViewText().equals(getString(R.string.text_speckind))) {
                        lhsStr = lhs.getSpeckind();
                        rhsStr = rhs.getSpeckind();
                    } else if (getSortTextViewText().equals(getString(R.string.text_buyer_code))) {
                        lhsStr = StringUtils.leftPad(lhs.getBuyer_code(), 10,"0");
                        rhsStr = StringUtils.leftPad(rhs.getBuyer_code(), 10,"0");
                    } else if (getSortTextViewText().equals(getString(R.string.text_sale_num))) {
                        return compareNumbers(lhs.getSale_num(), rhs.getSale_num());
                    } else if (getSortTextViewText().equals(getString(R.string.text_saleprice))) {
                        return compareNumbers(lhs.getSaleprice(), rhs.getSaleprice());
                    } else if (getSortTextViewText().equals(getString(R.string.text_sale_weight))) {
                        return compareNumbers(lhs.getSale_weight(), rhs.getSale_weight());
                    } else if (getSortTextViewText().equals(getString(R.string.text_systemno))) {
                        lhsStr = lhs.getSystemno();
                        rhsStr = rhs.getSystemno();
                    } else if (getSortTextViewText().equals(getString(R.string.text_saler_code))) {
                        lhsStr = lhs.getSaler_code();
                        rhsStr = rhs.getSaler_code();
                    }

                    if (isAsc())
                        return lhsStr.compareTo(rhsStr);
                    else
                        return rhsStr.compareTo(lhsStr);
                }
            });
        }

        // Binds list, the sorted copy, not reformList. After a fetch both hold the same row
        // objects, because the reform step reuses them.
        bindDetails(context,list);

    }

    @Override
    public void getData(final Context context){
        try{
            // Clears the old rows and refreshes any adapter before the request, so the screen is
            // empty while it loads.
            if(list!=null)
            {
                list.clear();
            }
            if(reformList != null) reformList.clear();
            if(todayAdapter != null) todayAdapter.notifyDataSetChanged();

            // Opened from "M", a user for whom User.isL() is false gets no request and keeps the
            // empty list.
            if (!User.isL() && from.equals("M")) {
                return;
            }

            dialogHelper.create();

            String url = getQueryDataURL();

            final GsonRequest<CGetPriceToday> request = new GsonRequest<CGetPriceToday>(
                    url, CGetPriceToday.class, new Response.Listener<CGetPriceToday>() {
                @Override
                public void onResponse(CGetPriceToday response) {

                // The record count is set from the response before isSuccess is checked.
                tvRecordCount.setText(String.valueOf(response.getResult().getList().size()));


                    if ("Y".equals(response.getIsSuccess())) {

                        list = response.getResult().getList();

                        getActivity().invalidateOptionsMenu();

                            // Every row's subtotal type is set to "6" on the row objects
                            // themselves, so the rows in list change as well.
                            reformList = ReformingData_SummonsMenu(list);

                        bindDetails(context, reformList);
                        // Scrolls back to lv_position after the new adapter is set, so the list
                        // keeps its place after a reload.
                        lvPriceToday.setSelection(lv_position);
                        dialogHelper.dismissLoading();
                    } else {

                        dialogHelper.dismissLoading();
                        dialog.create(response.getMessage());
                        // On a failed response the list is emptied by removing its adapter.
                        lvPriceToday.setAdapter(null);
                    }
                }
            }, new ErrorHandler(dialogHelper));

            // Tagging the request with this fragment lets the Volley queue cancel it by tag.
            request.setTag(this);
            webservice.getRequestQueue().add(request);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    protected List<CGetPriceToday.getPriceTodayResult> ReformingData_SummonsMenu(List<CGetPriceToday.getPriceTodayResult> orgList) {

        List<CGetPriceToday.getPriceTodayResult> tempResult = new ArrayList<>();
            for(int i=0; i<orgList.size() ; i++)
            {
                //對list內所有元素設定型態為6
                CGetPriceToday.getPriceTodayResult currentForm = orgList.get(i);

                {
                    currentForm.setSubtotalType("6");
                    tempResult.add(currentForm);
                }

            }

            return tempResult;
    }



    @Override
    public void bindDetails(Context context, List<CGetPriceToday.getPriceTodayResult> _list) {
        lvPriceToday.setItemsCanFocus(true);
        // A new adapter is made on every bind and shares editTextMap, so entries in that map
        // survive rebinding.
        todayAdapter = new priceTodayAdapter(context, _list,editTextMap);
        lvPriceToday.setAdapter(todayAdapter);
    }


    /**
     * -1 matches no real orientation, so the first configuration change always reloads.
     */
    int oldOrientation = -1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reloads only when the orientation actually changes. The reload goes through setListData,
        // so cached data is used before the network.
        if(oldOrientation != newConfig.orientation)
        {
            oldOrientation = newConfig.orientation;

            setListData(getActivity());

        }

    }
}
