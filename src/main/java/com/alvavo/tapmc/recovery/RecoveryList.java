/*
 * Lists records from the SaleToday/GetDeleted service and opens RecoveryDetail for one of them.
 * onCreateView inflates the layout, creates the dialogs, takes the shared WebService, and calls
 * setListData. setListData queues a request whose response either fills lvHistory through
 * SalesHistoryAdapter or clears it and shows the server message. Each row's button stores that
 * row's record in CurrentData and starts RecoveryDetail with request code 123. When a result with
 * that code comes back, the list is fetched again so it matches the server's current state.
 */
package com.alvavo.tapmc.recovery;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.ErrorHandler;
import com.alvavo.tapmc.common.GsonRequest;
import com.alvavo.tapmc.common.TransType;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CGetSalesHistory;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class RecoveryList extends Fragment{

    /**
     * Used for the loading indicator and passed to ErrorHandler, while dialog shows failure
     * messages from the server.
     */
    private DialogHelper dialogHelper;
    private DialogHelper dialog;
    private WebService webservice;
    private Request<CGetSalesHistory> dataQuery;
    /**
     * Replaced on each successful load and handed straight to a new adapter.
     */
    public List<CGetSalesHistory.getSalesHistoryResult> list;
    private ListView lvHistory;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is already attached to its activity by onCreate, so getActivity() is
        // available for setting the title.
        setActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // 123 is the request code used when a row opens RecoveryDetail. resultCode is not checked,
        // so leaving the detail screen in any way reloads the list.
        if(requestCode==123)
        {
            setListData(getActivity());
        }
    }

    private View initView(LayoutInflater inflater, ViewGroup container)
    {
        View view=inflater.inflate(R.layout.activity_history, container, false);
        lvHistory = view.findViewById(R.id.lvHistory);
        dialogHelper = new DialogHelper(view.getContext());
        dialog = new DialogHelper(view.getContext());
        // Requires the application object to be a WebService, the same as RecoveryDetail does.
        webservice = (WebService) getActivity().getApplicationContext();

        // A fresh request is made every time the view is created, not only the first time.
        setListData(view.getContext());

        return view;
    }

    private void setActionBar()
    {
         getActivity().getActionBar().setTitle(R.string.title_recovery);
    }

    private void setListData(final Context context) {
        dialogHelper.create();
        WSUrlHelper urlHelper=new WSUrlHelper();
        // Unlike the request in RecoveryDetail, this one is built without a parameter map.
        String url=urlHelper.getUrl("SaleToday/GetDeleted","");
        dataQuery=new GsonRequest<CGetSalesHistory>(url,CGetSalesHistory.class,new Response.Listener<CGetSalesHistory>() {
            @Override
            public void onResponse(CGetSalesHistory data) {
                dialogHelper.dismissLoading();
                if("Y".equals(data.getIsSuccess()))
                {
                    list = data.getResult().getList();
                    // A new adapter is made on each load, so rows always show the latest list.
                    lvHistory.setAdapter(new SalesHistoryAdapter(context, list));
                }else
                {
                    // Clearing the adapter stops rows from an earlier load from staying on screen
                    // next to the error message.
                    lvHistory.setAdapter(null);
                    dialog.create(data.getMessage());
                }
            }
        }, new ErrorHandler(dialogHelper));
        webservice.getRequestQueue().add(dataQuery);
    }

    /**
     * 存放控制項
     */
    public final class ViewHolder{
        /**
         * Filled once when a row layout is inflated and stored as that row's tag, so a recycled
         * row skips the findViewById calls.
         */
        TextView tvSaleDate;
        TextView tvGoodsNo;
        TextView tvSaleNum;
        TextView tvSaleWeight;
        TextView tvSpecKind;
        TextView tvSupplyNo;
        TextView tvSalePrice;
        TextView tvSalerCode;
        ImageButton ibtnModify;
    }

    abstract class Item {
        private String text;
        public Item(String text){
            this.text=text;
        }
        public String getText() {
            return text;
        }
        abstract int getType();
    }
    /**
     * Wraps the given list without copying it, so the row count, the items and the click targets
     * all come from that same list.
     */
    public class SalesHistoryAdapter<T extends Item>  extends BaseAdapter{
        private List<CGetSalesHistory.getSalesHistoryResult> datas;
        private LayoutInflater mInflater;

        public SalesHistoryAdapter(Context context,List<CGetSalesHistory.getSalesHistoryResult> datas){
            this.mInflater = LayoutInflater.from(context);
            this.datas = datas;
        }
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder=new ViewHolder();
            // Reuse the recycled row view and its holder when available
            if(convertView==null)
            {
                convertView=mInflater.inflate(R.layout.item_history, null);
                holder.tvSaleDate=convertView.findViewById(R.id.tvSaleDate);
                holder.tvGoodsNo=convertView.findViewById(R.id.tvGoodsNo);
                holder.tvSaleNum=convertView.findViewById(R.id.tvSaleNum);
                holder.tvSaleWeight=convertView.findViewById(R.id.tvSaleWeight);
                holder.tvSpecKind=convertView.findViewById(R.id.tvSpecKind);
                holder.tvSupplyNo=convertView.findViewById(R.id.tvSupplyNo);
                holder.tvSalePrice=convertView.findViewById(R.id.tvSalePrice);
                holder.tvSalerCode=convertView.findViewById(R.id.tvSalerCode);
                holder.ibtnModify=convertView.findViewById(R.id.ibtnModify);
                // Storing the holder on the view lets a later getView call with the same recycled
                // view get it back through getTag.
                convertView.setTag(holder);
            }
            else {
                holder=(ViewHolder)convertView.getTag();
            }
            // The listener is set again on every bind, because a recycled row may have served
            // another position. The final position it captures picks which record opens.
            holder.ibtnModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(),RecoveryDetail.class);
                    // Must come before the activity starts, because RecoveryDetail reads
                    // CurrentData in onCreate and again when its button is pressed.
                    CurrentData.setCurrentSalesHistory(datas.get(position));
                    startActivityForResult(intent,123);
                }
            });

            // The empty case clears the date on purpose, since a recycled row could still show the
            // previous row's date.
            if(!datas.get(position).getSale_date().isEmpty())
            {
                holder.tvSaleDate.setText(TransType.formatDateString(datas.get(position).getSale_date()));
            }
            else
            {
                holder.tvSaleDate.setText("");
            }
            holder.tvGoodsNo.setText(datas.get(position).getGoods_code());
            holder.tvSaleNum.setText(datas.get(position).getSale_num());
            holder.tvSaleWeight.setText(datas.get(position).getSale_weight());
            holder.tvSpecKind.setText(datas.get(position).getSpeckind());
            holder.tvSalePrice.setText(datas.get(position).getSaleprice());
            holder.tvSupplyNo.setText(datas.get(position).getSupply_code());
            // Only these eight fields are shown in the row; RecoveryDetail shows the full record.
            holder.tvSalerCode.setText(datas.get(position).getSaler_code());
            return convertView;

        }

    }
}
