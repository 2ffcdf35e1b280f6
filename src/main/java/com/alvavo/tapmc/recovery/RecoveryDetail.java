/*
 * Shows one sales-history record, picked earlier and held in CurrentData, in read-only text views
 * and lets the user send it to the SaleToday/RecoveryDeleted service. onCreate finds the views in
 * initView and then fills them in setData. A button click leads to changeData, which reads the
 * same shared record again, builds a request from its subseries and system number, and queues it
 * on the application's Volley queue. The result appears in a dialog: a fixed success string when
 * IsSuccess is "Y", otherwise the server's message.
 */
package com.alvavo.tapmc.recovery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
import com.alvavo.tapmc.dataClass.CDataBase;
import com.alvavo.tapmc.dataClass.CGetSalesHistory;
import com.alvavo.tapmc.dataClass.CSetDeleteSalesToday;

import java.util.Map;

public class RecoveryDetail extends Activity implements View.OnClickListener {

    /**
     * Used for the loading indicator and handed to ErrorHandler, while the separate dialog below
     * shows the final result message.
     */
    private DialogHelper dialogHelper;
    private DialogHelper dialog;
    private WebService webservice;
    /**
     * Kept in a field after being queued; the response is handled only by the listener built in
     * changeData.
     */
    private Request<CDataBase> modQuery;

    private TextView tvSaleDate;
    private TextView tvCitation;
    private TextView tvSeries;
    private TextView tvGoodsNo;
    private TextView tvGoodsName;
    private TextView tvSupplyNo;
    private TextView tvSupplyName;
    private TextView tvSaleNum;
    private TextView tvSaleWeight;
    private TextView tvClassKind;
    private TextView tvSalePrice;
    private TextView tvBuyerCode;
    private TextView tvBuyerName;
    private TextView tvNetWeight;
    private TextView tvStockTable;
    private TextView tvSpecKind;
    private TextView tvSaleKind;
    private TextView tvCahoot;
    private TextView tvTotalPrice;

    private Button btnRecovery;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_details);
        dialogHelper = new DialogHelper(RecoveryDetail.this);
        dialog = new DialogHelper(RecoveryDetail.this);
        // The cast works only if the application object is a WebService; otherwise it throws
        // ClassCastException at startup.
        webservice = (WebService) getApplicationContext();

        // initView must run first because setData writes into the TextView fields that initView
        // assigns.
        initView();
        setData();
    }

    private void initView()
    {
        setActionBar();

        tvSaleDate = findViewById(R.id.tvSaleDate);
        tvCitation = findViewById(R.id.tvCitation);
        tvSeries = findViewById(R.id.tvSeries);
        tvGoodsNo = findViewById(R.id.tvGoodsNo);
        tvGoodsName = findViewById(R.id.tvGoodsName);
        tvSupplyNo = findViewById(R.id.tvSupplyNo);
        tvSupplyName = findViewById(R.id.tvSupplyName);
        tvSaleNum = findViewById(R.id.tvSaleNum);
        tvSaleWeight = findViewById(R.id.tvSaleWeight);
        tvClassKind = findViewById(R.id.tvClassKind);
        tvSalePrice = findViewById(R.id.tvSalePrice);
        tvBuyerCode = findViewById(R.id.tvBuyerCode);
        tvBuyerName = findViewById(R.id.tvBuyerName);
        tvSpecKind = findViewById(R.id.tvSpecKind);
        tvSaleKind = findViewById(R.id.tvSaleKind);
        tvNetWeight = findViewById(R.id.tvNetWeight);
        tvCahoot = findViewById(R.id.tvCahoot);
        tvStockTable = findViewById(R.id.tvStockTable);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);

        btnRecovery = findViewById(R.id.btnRecovery);

        // If the layout has no btnRecovery view, no listener is set and changeData can never be
        // reached from this screen.
        if(btnRecovery!=null)
        {
            // When User.getCloseAccount() is true the button is hidden. A GONE view gets no
            // clicks, so the listener attached below has no effect in that case.
            if(User.getCloseAccount())
            {
                btnRecovery.setVisibility(View.GONE);
            }
            else
            {
                btnRecovery.setVisibility(View.VISIBLE);
            }
            btnRecovery.setOnClickListener(this);

        }
    }

    private void setActionBar()
    {
        setTitle(R.string.title_recovery_detail);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setData() {
        // RecoveryList sets this record just before it starts this activity, so it is the row the
        // user tapped.
        CGetSalesHistory.getSalesHistoryResult data= CurrentData.getCurrentSalesHistory();

        // An empty sale date is not formatted, so the view keeps whatever text the layout gives
        // it.
        if(!data.getSale_date().isEmpty())
        {
            tvSaleDate.setText(TransType.formatDateString(data.getSale_date()));
        }
        tvCitation.setText(data.getCitation());
        tvSeries.setText(data.getSeries());
        tvGoodsNo.setText(data.getGoods_code());
        tvGoodsName.setText(data.getGoods_name());
        tvSupplyNo.setText(data.getSupply_code());
        tvSupplyName.setText(data.getSupply_name());
        tvSaleNum.setText(data.getSale_num());
        tvSaleWeight.setText(data.getSale_weight());
        tvClassKind.setText(data.getClasskind());
        tvSalePrice.setText(data.getSaleprice());
        tvBuyerCode.setText(data.getBuyer_code());
        tvBuyerName.setText(data.getBuyer_name());
        tvSpecKind.setText(data.getSpeckind());
        tvSaleKind.setText(data.getSalekind());
        tvNetWeight.setText(data.getNetweight());
        tvCahoot.setText(data.getCahoot());
        tvStockTable.setText(data.getStocktable());
        // The total is not read from the record; it is worked out by DataRule.getTotal from the
        // sale weight and sale price strings, and the result's toString is shown.
        tvTotalPrice.setText(DataRule.getTotal(data.getSale_weight(),data.getSaleprice()).toString());
    }

    @Override
    public void onClick(View view) {
        // Only the recovery button is handled, and other views are ignored.
        switch (view.getId()){
            case R.id.btnRecovery:
                changeData();
                break;
        }
    }

    private void changeData() {
        // Shows the loading dialog before the request goes out. onResponse dismisses it, and on a
        // network failure ErrorHandler gets the same helper.
        dialogHelper.create();
        WSUrlHelper urlHelper=new WSUrlHelper();
        CSetDeleteSalesToday Data=new CSetDeleteSalesToday();
        CGetSalesHistory.getSalesHistoryResult currentSaleData=CurrentData.getCurrentSalesHistory();
        // Only the subseries and the system number are sent, so these two values are what identify
        // the record on the server.
        Data.setSubSeries(currentSaleData.getSubseries());
        Data.setSystemno(currentSaleData.getSystemno());
        String url=urlHelper.getUrl("SaleToday/RecoveryDeleted");
        // The request body is a parameter map built from the fields set on Data.
        Map param=urlHelper.GetMapParam(Data);

        modQuery=new GsonRequest<CDataBase>(url,param,CDataBase.class,new Response.Listener<CDataBase>()
        {
            @Override
            public void onResponse(CDataBase data) {
                dialogHelper.dismissLoading();
                // The comparison is written as "Y".equals(...), so a null IsSuccess takes the
                // failure branch instead of throwing.
                if("Y".equals(data.getIsSuccess()))
                {
                    dialog.create(getResources().getString(R.string.recover_success), true);
                }else
                {
                    dialog.create(data.getMessage());
                }
            }
        }, new ErrorHandler(dialogHelper));
        // Volley runs the request in the background and delivers onResponse on the main thread, so
        // the dialogs can be touched directly there.
        webservice.getRequestQueue().add(modQuery);
    }
}
