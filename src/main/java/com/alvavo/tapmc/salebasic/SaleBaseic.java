/*
 * Fragment that loads the seller's sales summary from SaleToday/GetSalerSaleBasicData when its
 * view is created. It fills a ListView with one row per item through SalesHistoryAdapter and fills
 * the summary TextViews. Views are looked up by resource names built from the data field names, so
 * a layout id must match each field name. In portrait, total price and weight views are hidden.
 * The pending request is kept so onDestroyView can cancel it, and an orientation change reloads
 * the data.
 */
package com.alvavo.tapmc.salebasic;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.ErrorHandler;
import com.alvavo.tapmc.common.GsonRequest;
import com.alvavo.tapmc.common.TransType;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CGetSalesBaseic;
import com.alvavo.tapmc.dataClass.CGetSalesBaseic.getSalesBaseicResult;

import java.util.HashMap;
import java.util.List;

/*
 *  銷售基本資料
 *
 */
public class SaleBaseic extends Fragment {
    /**
     * dialogHelper shows loading and is passed to ErrorHandler; dialog shows the server's failure
     * message.
     */
    private DialogHelper dialogHelper, dialog;
    private WebService webservice;
    private View totalView;
    private ListView lvHistory;
    public List<getSalesBaseicResult> list;

    /**
     * Caches summary views by id name: "tv" plus a totalName entry, or a hideName entry as it
     * stands.
     */
    HashMap<String, TextView> totalTextList = new HashMap<String, TextView>();
    /**
     * Each name is the key passed to getTotal and, with "tv" prefixed, the view id; for example,
     * "SaleWeight" maps to tvSaleWeight.
     */
    private String[] totalName = {"SaleDate", "UsePagerNumber", "ValidPagerNumber", "InvalidPagerNumber", "SurplusNum", "SurplusWeight", "SaleNum", "SaleWeight", "TotalNum", "TotalWeight", "MaxPrice", "MinPrice", "AvgPrice", "TotalPrice"};
    /**
     * View ids shown only when the screen is wider than it is tall.
     */
    private String[] hideName = {"column_totalprice_detail", "column_totalprice", "column_totalweight", "tvTotalPrice", "tvTotalWeight"};

    private Request<CGetSalesBaseic> dataQuery;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    /**
     * A reply that arrives after the screen is left has no screen to fill: the pending request is
     * cancelled with its loading dialog, and a new view loads again.
     */
    @Override
    public void onDestroyView() {
        if (dataQuery != null)
            dataQuery.cancel();
        dialogHelper.dismissLoading();
        super.onDestroyView();
    }

    private View initView (LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_salersalebasicdata, container, false);
        lvHistory = view.findViewById(R.id.lvDatas_details);
        dialogHelper = new DialogHelper(view.getContext());
        dialog = new DialogHelper(view.getContext());

        // Assumes the application object is a WebService, which owns the shared request queue.
        webservice = ((WebService) getActivity().getApplicationContext());
        totalView = view;
        setListData(view.getContext());
        return view;
    }

    /**
     * Reloads only when the orientation differs from the last one recorded; oldOrientation starts
     * at -1, so the first call always reloads.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (oldOrientation != newConfig.orientation) {
            setListData(getActivity());
            oldOrientation = newConfig.orientation;
        }
    }

    private void setTotalView(CGetSalesBaseic data){
        if (data == null) return;
        int specId;
        int size = totalName.length;
        for (int i = 0; i < size; i++) {
            String resourceIdString = "tv" + totalName[i];
            specId = getResources().getIdentifier(resourceIdString, "id", getActivity().getPackageName());
            totalTextList.put(resourceIdString, (TextView) totalView.findViewById(specId));
            totalTextList.get(resourceIdString).setText(data.getTotal(totalName[i]));
        }
        // The date is first set as raw text, then read back and reformatted in place.
        totalTextList.get("tvSaleDate").setText(TransType.formatDateString(totalTextList.get("tvSaleDate").getText().toString() ));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        size = hideName.length;
        for (int i = 0; i < size; i++) {
            String resourceIdString = hideName[i];
            specId = getResources().getIdentifier(resourceIdString, "id", getActivity().getPackageName());
            totalTextList.put(resourceIdString, (TextView) totalView.findViewById(specId));
            // Portrait means height > width.
            if (height > width)
                totalTextList.get(resourceIdString).setVisibility(View.GONE);
            else
                totalTextList.get(resourceIdString).setVisibility(View.VISIBLE);
        }
    }

    private void setActionBar(){
        getActivity().getActionBar().setTitle(R.string.title_salebaseic);
    }

    int oldOrientation = -1;
    /**
     * Shows loading, then requests the module with an empty parameter. On "Y" it fills the list
     * and totals; otherwise it clears the list and shows the server message. Network errors go to
     * ErrorHandler.
     */
    private void setListData(final Context context){
        dialogHelper.create();
        WSUrlHelper urlHelper = new WSUrlHelper();
        String moduleApi = "SaleToday/GetSalerSaleBasicData";
        String parameter = "";
        String urlString = urlHelper.getUrl(moduleApi, parameter);
        dataQuery = new GsonRequest<CGetSalesBaseic>(urlString, CGetSalesBaseic.class, new Response.Listener<CGetSalesBaseic>() {
                @Override
                public void onResponse(CGetSalesBaseic response) {
                    dialogHelper.dismissLoading();
                    // Comparing from the literal side also treats a null isSuccess as failure.
                    if ("Y".equals(response.getIsSuccess())) {
                        list =  response.getResult().getList();
                        lvHistory.setAdapter(new SalesHistoryAdapter(context, list));
                        setTotalView(response);
                    } else {
                        lvHistory.setAdapter(null);
                        dialog.create(response.getMessage());
                    }
                }
        }, new ErrorHandler(dialogHelper));
        webservice.getRequestQueue().add(dataQuery);
    }

    /**
     * Holds a text and leaves its type to subclasses; it is the bound of SalesHistoryAdapter's
     * type parameter.
     */
    abstract class Item {
        private String text;

        public Item(String text) {
            this.text = text;
        }

        abstract int getType();

        public String getText() { 
            return text;
        }
    }

    /**
     * Shows one getSalesBaseicResult per row, reading each value by the same name as the row's
     * view id.
     */
    public class SalesHistoryAdapter<T extends Item> extends BaseAdapter{
        private LayoutInflater mInflater;
        private List<getSalesBaseicResult> datas;
        HashMap<String, TextView> tvTextList = new HashMap<String, TextView>();
        private String[] tvName = {"GoodsCode", "GoodsName", "MaxPrice", "AvgPrice", "MinPrice", "SaleNum", "SaleWeight", "CitationPagerNumber", "SurplusNum", "SurplusWeight", "TotalNum", "TotalWeight"};

        public SalesHistoryAdapter(Context context, List<getSalesBaseicResult> list) {
            mInflater = LayoutInflater.from(context);
            datas = list;
        }

        @Override
        public int getCount() { return datas.size(); }

        @Override
        public Object getItem(int position) { return datas.get(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int specId = 0;
            // A newly inflated row fills this map; a recycled row replaces it with the map stored
            // in its tag.
            tvTextList = new HashMap<String, TextView>();
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_salebasicdata_details, null);
                for (int i = 0; i < tvName.length; i++) {
                    String resourceIdString = tvName[i];
                    specId = getResources().getIdentifier(resourceIdString, "id", getActivity().getPackageName());
                    tvTextList.put(resourceIdString, (TextView) convertView.findViewById(specId));
                    tvTextList.get(resourceIdString).setSelectAllOnFocus(true);
                }
                // Storing the map in the tag lets recycled rows skip the id lookups.
                convertView.setTag(tvTextList);
            } else
                tvTextList = (HashMap<String, TextView>) convertView.getTag();

            for (int i = 0; i < tvName.length; i++)
                tvTextList.get(tvName[i]).setText(datas.get(position).getP(tvName[i]));
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // Hides each row's TotalWeight in portrait, matching the hidden total columns in the
            // summary.
            if (height > width)
                tvTextList.get("TotalWeight").setVisibility(View.GONE);
            else
                tvTextList.get("TotalWeight").setVisibility(View.VISIBLE);
            return convertView;
        }
    }
}
