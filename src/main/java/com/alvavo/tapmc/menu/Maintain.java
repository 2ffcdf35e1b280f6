/*
 * Shows today's sales records as a grouped list of header, detail, subtotal and total rows, and
 * lets the user sort, mark, delete, edit in place and download PDF reports. Data comes either from
 * a draft saved in the "updateDatas" preferences, which opens the screen in edit mode, or from the
 * SaleToday web service using the current query. Both paths end in bindDetails, which builds a new
 * saleTodayStatAdapter whose constructor points _datas at the bound list. The _showIcon flag
 * switches the menu and the rows between browse mode and edit mode; in edit mode only rows whose
 * saler code matches the user number can be edited. Each edit is written into its row object, and
 * that row is added once to ChangeList, which the save action hands to PostRequest.
 */
package com.alvavo.tapmc.menu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.alvavo.tapmc.MainActivity;
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.DownloadManagerAgent;
import com.alvavo.tapmc.common.ErrorHandler;
import com.alvavo.tapmc.common.GsonRequest;
import com.alvavo.tapmc.common.User;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CDataBase;
import com.alvavo.tapmc.dataClass.CGetSalesToday;
import com.alvavo.tapmc.dataClass.CSetDeleteSalesToday;
import com.alvavo.tapmc.dataClass.CSetGetSalesToday;
import com.alvavo.tapmc.dataClass.CSetSaleMark;
import com.alvavo.tapmc.maintain.MaintainDetail;
import com.alvavo.tapmc.maintain.MaintainFind;
import com.alvavo.tapmc.maintain.MaintainInsert;
import com.alvavo.tapmc.request.ObjectEditClass;
import com.alvavo.tapmc.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Maintain extends SortHeaderColumns {
    /**
     * Set from the view's context in initView. Code that reads it, such as setUpData, the draft
     * cancel and the report downloads, depends on the view already being created.
     */
    Context _context;
    /**
     * Holds whichever delete or mark request was built last. deleteData and markData both assign
     * it.
     */
    private  Request<CDataBase> dataDel;
    /**
     * Built in initView from the column name list. After a save, its errorPos and errorId pick the
     * row to scroll to and the field to focus.
     */
    protected PostRequest postRe;
    protected TextView tvSalerCode;
    /**
     * Assigned by the saleTodayStatAdapter constructor to the list it displays. Every
     * position-based lookup in the adapter, the listeners, deleteData and the text watcher indexes
     * into it.
     */
    protected List<CGetSalesToday.getSalesTodayResult> _datas;
    /**
     * These six menu items stay null until onCreateOptionsMenu finds them. setIcon uses them
     * without null checks.
     */
    protected MenuItem findItem  = null;
    protected MenuItem addItem  = null;
    protected MenuItem reportItem  = null;
    protected MenuItem saveItem  = null;
    protected MenuItem cancelItem  = null;
    protected MenuItem editItem  = null;
    protected int maintainPriceDetailRequestCode=901;
    protected int maintainDetailRequestCode=902;
    /**
     * onActivityResult ignores the request code, so any of these requests, or the row-modify
     * request 999, triggers the same reload.
     */
    protected int findRequestCode=903;
    protected int addRequestCode=904;
    /**
     * When true, the screen is in browse mode: find, add, report and edit are visible, row fields
     * are read-only, and the modify and delete buttons show. When false, it is in edit mode: save
     * and cancel are visible and the user's own rows are editable. It is set false by the modify
     * action and by restoring a draft.
     */
    protected boolean _showIcon=true;
    /**
     * Rows changed in edit mode, each added once and tagged with a "pos" property holding its list
     * index. The list is restored from the draft's "change" entry and passed to PostRequest on
     * save.
     */
    protected List<CGetSalesToday.getSalesTodayResult> ChangeList=new ArrayList<>();
    /**
     * Replaced with a new adapter on every bindDetails(Context, List) call.
     */
    protected BaseAdapter todayAdapter=null;
    protected EditText focusEditText=null;
    /**
     * Describes the editable fields. Each entry pairs a layout id name with a data property name.
     * The resource id is filled in by loadContentRow, and getEditNameById reads it back.
     */
    protected List<ObjectEditClass> editTextMap=new ArrayList<>();
    /**
     * The row the list scrolls to after the next successful load. It is set when a row is opened
     * for modification or deleted.
     */
    protected int lv_position=0;
    /**
     * "M" builds a fresh query and stores it in CurrentData. Any other value reuses the query
     * stored in CurrentData. onActivityResult switches this to "F" whenever a result carries data.
     * For non-L users, "M" also suppresses loading and hides the report item.
     */
    protected String from="M";
    protected String focusStr="";
    protected ListView lvMaintain_details;
    protected List<CGetSalesToday.getSalesTodayResult> list;
    private List<CGetSalesToday.getSalesTodayResult> reformList;
    protected TextView tvRecordCount;
    protected DialogHelper dialogHelper;
    /**
     * Starts at -1, which matches no orientation value, so the first onConfigurationChanged call
     * always applies the column visibility and reloads.
     */
    int oldOrientation=-1;
    private DownloadManager downloadManager;
    private DownloadManagerAgent DMA;
    private DialogHelper dialog;
    private WebService webservice;
    /**
     * Maps a sort column name to the id of its header TextView. getColumnsName searches this map
     * by value, and getColumnsId searches it by key.
     */
    private HashMap columnsName= new HashMap();
    protected String sortColumnName="";
    protected boolean sortAsc = false;
    /**
     * Id of the header currently sorted on, or -1 before any sort. loadSupplyCodeTitleRow compares
     * each header's id with it to place the sort icon.
     */
    protected int sortId = -1;
    /**
     * isCloseAccount comes from the last successful load and hides row buttons and editing
     * actions. isCitation selects the item_citation row layout and extra portrait hiding; it is
     * false here.
     */
    protected boolean isCloseAccount, isCitation=false;
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Request code that onRequestPermissionsResult matches to recognize the storage permission
     * answer.
     */
    final int REQUEST_STORAGE_PERMISSIONS = 123556;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The download service is fetched once here and handed to the download agent before each
        // report download.
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DMA=new DownloadManagerAgent();

        // The answer arrives in onRequestPermissionsResult under REQUEST_STORAGE_PERMISSIONS.
        if(!hasPermissions()){
            requestPermissions(PERMISSIONS, REQUEST_STORAGE_PERMISSIONS);
        }
    }

    /**
     * Checks the storage permissions in order and returns false at the first one not granted. It
     * returns true only if every entry is granted, and also when the array is empty.
     */
    public boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            int res = ActivityCompat.checkSelfPermission(getActivity(), permission);
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch(requestCode)
        {
            case REQUEST_STORAGE_PERMISSIONS:
                // Only the first grant result decides. Granting does nothing further; a refusal,
                // or an empty result array, shows the permissions message in a dialog.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                else {
                    DialogHelper dialog = new DialogHelper(_context);
                    dialog.create(_context.getString(R.string.permissions),true);
                }
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent makes the next query reuse the search stored in CurrentData. A
        // result with no data leaves the current mode unchanged. Both cases reload.
        if (data != null){
            from="F";
        }
        setListData(getActivity());
    }
    /**
     * Runs the action bar hook first. It then prefers a saved draft and falls back to a network
     * load only when setUpData finds no draft.
     */
    protected void setListData(Context context){

        setActionBar();
        if(!setUpData()){
            getData(context);
        }
    }
    /**
     * Returns false only when no "list" entry is stored. Otherwise it parses each element of the
     * "dataList" array into a row with Gson, then rebuilds ChangeList from the "change" entry the
     * same way. A JSONException is logged, and whatever was parsed before it is kept. Because of
     * this, a missing "change" entry still returns true with the full list. After parsing, the
     * screen enters edit mode, binds the rows and closes the host's loading dialog.
     */
    private boolean setUpData(){
        SharedPreferences sp = _context.getSharedPreferences("updateDatas", Activity.MODE_PRIVATE);
        String dataJson= sp.getString("list", "");
        List<CGetSalesToday.getSalesTodayResult> getSalesTodayResultList=new ArrayList<>();
        if(dataJson.equals("")){
            return false;
        }
        try {
            JSONObject json= new JSONObject(dataJson);
            // The stored JSON is expected to be an object whose "dataList" array holds one
            // serialized row per element.
            JSONArray jsonArray = json.getJSONArray("dataList");
            int i;
            for (i = 0; i < jsonArray.length(); i++) {
                dataJson=jsonArray.get(i).toString();
                getSalesTodayResultList.add(new Gson().fromJson(dataJson,CGetSalesToday.getSalesTodayResult.class));
            }
            // ChangeList is emptied first, so a draft restored again holds each change once.
            ChangeList.clear();
            String changeJson= sp.getString("change", "");
            // An empty "change" string makes this constructor throw a JSONException. The catch
            // below absorbs it, and the restored list is kept.
            json= new JSONObject(changeJson);
            jsonArray = json.getJSONArray("dataList");
            for (i = 0; i < jsonArray.length(); i++) {
                changeJson=jsonArray.get(i).toString();
                CGetSalesToday.getSalesTodayResult item= new Gson().fromJson(changeJson,CGetSalesToday.getSalesTodayResult.class);
                ChangeList.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

        // The count is taken from the rows actually parsed. For example, a draft with 12 rows,
        // where parsing fails at the ninth, shows 8.
        tvRecordCount.setText(String.valueOf(getSalesTodayResultList.size()));
        list=getSalesTodayResultList;
        // A stored draft means there are unsaved edits, so the restored screen opens in edit mode
        // with the back arrow hidden.
        _showIcon=false;
        getActivity().
                getActionBar().
                setDisplayHomeAsUpEnabled(_showIcon);
        bindDetails(_context,list);  // 呼叫自定義的ListAdapter
        ((MainActivity) getActivity()).dialogHelper.dismissLoading();
        return true;
    }
    /**
     * Empty hook that setListData calls before each load or draft restore.
     */
    protected void setActionBar(){}
    /**
     * Looks up the six items, and skips any the menu resource does not contain. For non-L users it
     * stops after the find and report items, which leaves add, save, cancel and modify as the menu
     * resource sets them.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        findItem  = menu.findItem(R.id.action_find);
        addItem  = menu.findItem(R.id.action_add);
        reportItem  = menu.findItem(R.id.action_report);
        saveItem  = menu.findItem(R.id.action_save);
        cancelItem  = menu.findItem(R.id.action_cancel);
        editItem  = menu.findItem(R.id.action_modify);

        if (findItem!=null) {
            findItem.setVisible(_showIcon);

        }
        if (reportItem!=null) {
            reportItem.setVisible(_showIcon);
            // Non-L users lose the report item while no search has been run, because "M" means the
            // default query.
            if (!User.isL()) {
                if (from.equals("M"))
                    reportItem.setVisible(false);
            }
        }
        if (!User.isL())
            return;
        if (addItem!=null) {
            addItem.setVisible(!User.getCloseAccount()&&_showIcon&&User.isL());

        }
        if (saveItem!=null) {
            saveItem.setVisible(!_showIcon);

        }
        if (cancelItem!=null) {
            cancelItem.setVisible(!_showIcon);

        }
        if (editItem!=null) {
            // Editing is offered only when the account is open, the list has at least one row and
            // the screen is in browse mode. After each load, getData invalidates the menu so this
            // check runs again.
            editItem.setVisible(!User.getCloseAccount()&&(list != null && list.size()!=0)&&_showIcon);

        }

    }
    /**
     * The dialog view and the query are prepared on every call but are used only by the three
     * report cases. queryData is read from CurrentData now, so a report uses the query that was
     * current when the menu item was chosen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        WSUrlHelper wsUrlHelper=new WSUrlHelper();
        Date nowDate = new Date();
        // SimpleDateFormat时间格式类
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date, as in 2024-03-05 style yyyy-MM-dd, is the default prefix of the report
        // file name.
        final String  today=sdf.format(nowDate);
        final Dialog customDialog = new Dialog(getActivity(),R.style.MyDialog);//獲取dialog的布局文件
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog,null);
        LinearLayout Context_ll=   view.findViewById(R.id.Context_ll);

        final Button btnCancel=   view.findViewById(R.id.btnCancel);
        final Button btnSure=   view.findViewById(R.id.btnSure);
        final TextView tvMsg=view.findViewById(R.id.tvMsg);
        final CSetGetSalesToday queryData= CurrentData.getCurrentQueryToday();

        final int id=item.getItemId();
        switch (id){
            case R.id.action_find:

                // The search screen returns through onActivityResult. Returned data switches from
                // to "F", and the list reloads with that search.
                startActivityForResult(new Intent(getActivity(), MaintainFind.class), findRequestCode);
                return true;

            case R.id.action_add:
                getActivity().getActionBar().setTitle(R.string.title_maintain_insert);
                startActivityForResult(new Intent(getActivity(), MaintainInsert.class), addRequestCode);
                return true;
            case R.id.action_modify:
                // Entering edit mode hides the browse items, shows save and cancel, and rebinds
                // every row. The rebind enables the EditTexts on the user's own rows and hides the
                // modify and delete buttons.
                _showIcon=false;
                setIcon();
                todayAdapter.notifyDataSetChanged();

                break;
            case R.id.action_save:
                // Sends the collected changes to the SaleToday endpoint with the field map and the
                // displayed rows. The adapter is then refreshed so changed rows redraw.
                postRe.getRequestQueue(ChangeList,"/SaleToday",editTextMap,_datas);
                todayAdapter.notifyDataSetChanged();
                // errorPos is read as soon as the call returns. Only a value above zero scrolls
                // the list, and the row at that position focuses its errorId field when rebound.
                if (postRe.errorPos>0){
                    lvMaintain_details.setSelection(postRe.errorPos);
                }
                break;
            case R.id.action_cancel:
                // Wipes every key in the draft preferences, "list" and "change" alike, so the next
                // setListData finds no draft and loads from the network.
                SharedPreferences sp = _context.getSharedPreferences("updateDatas", Activity.MODE_PRIVATE);
                sp.edit().clear().commit();
                refresh();
                break;
            case R.id.itReportProduct://品名報表
                customDialog.setTitle(R.string.report_download);
                // The file name starts as today's date plus the report label. The user may edit
                // it, and ".pdf" is appended on confirm.
                final EditText et = new EditText(view.getContext());
                et.setText(today + "品名代號報表");
                et.setTextSize(20);
                et.setWidth(600);
                Context_ll.addView(et);
                customDialog.setContentView(view);
                //點擊視窗外圍不會 dismiss 表單
                customDialog.setCanceledOnTouchOutside(false);
                tvMsg.setText(R.string.report_download);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        String fileName=et.getText().toString();
                        // Uses the Report/GoodsReport endpoint with the captured query. The
                        // agent's fields must all be set before StartDownload runs.
                        DMA.urlStr=wsUrlHelper.getUrl("Report/GoodsReport",queryData);
                        DMA.UseActivity=getActivity();
                        DMA.fileName=fileName+".pdf";
                        DMA.downloadManager=downloadManager;
                        DMA.StartDownload(_context);

                        // A receiver is registered for each confirmed download. It hears every
                        // download completion in the system until its own one, then unregisters.
                        getActivity().registerReceiver(DMA, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                    }
                });

                customDialog.show();//表單

                break;
            case R.id.itReportSupply://供應代號報表
                customDialog.setTitle(R.string.report_download);
                final EditText et2 = new EditText(view.getContext());
                et2.setText(today + "供應代號報表");
                et2.setTextSize(20);
                et2.setWidth(600);
                Context_ll.addView(et2);
                customDialog.setContentView(view);
                //點擊視窗外圍不會 dismiss 表單
                customDialog.setCanceledOnTouchOutside(false);
                tvMsg.setText(R.string.report_download);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        String fileName=et2.getText().toString();
                        // Same flow as the product report, with the Report/ProductReport endpoint
                        // and this item's default name.
                        DMA.urlStr=wsUrlHelper.getUrl("Report/ProductReport",queryData);
                        DMA.UseActivity=getActivity();
                        DMA.fileName=fileName+".pdf";
                        DMA.downloadManager=downloadManager;
                        DMA.StartDownload(_context);

                        // As in the product report, a completion receiver is registered for each
                        // confirmed download.
                        getActivity().registerReceiver(DMA, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }
                });

                customDialog.show();//表單

                break;
            case R.id.itReportStatistics://拍賣員交易金額統計表
                customDialog.setTitle(R.string.report_download);
                // Same flow again, with the Report/SalerAmountReport endpoint and the saler amount
                // label as the default name.
                final EditText et3 = new EditText(view.getContext());
                et3.setText(today + "拍賣員交易金額統計表");
                et3.setTextSize(20);
                et3.setWidth(600);
                Context_ll.addView(et3);
                customDialog.setContentView(view);
                //點擊視窗外圍不會 dismiss 表單
                customDialog.setCanceledOnTouchOutside(false);
                tvMsg.setText(R.string.report_download);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        String fileName=et3.getText().toString();
                        DMA.urlStr=wsUrlHelper.getUrl("Report/SalerAmountReport",queryData);
                        DMA.UseActivity=getActivity();
                        DMA.fileName=fileName+".pdf";
                        DMA.downloadManager=downloadManager;
                        DMA.StartDownload(_context);

                        getActivity().registerReceiver(DMA, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }
                });

                customDialog.show();//表單

                break;
            default:
                break;

        }

        // Cases that break out, including modify, save, cancel and the reports, fall through to
        // the superclass and return its result.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Unlike onCreateOptionsMenu, this applies no role or null checks. It requires all six items
     * to have been found in the menu.
     */
    protected void setIcon(){
        findItem.setVisible(_showIcon);
        addItem.setVisible(_showIcon);
        reportItem.setVisible(_showIcon);
        editItem.setVisible(_showIcon);
        saveItem.setVisible(!_showIcon);
        cancelItem.setVisible(!_showIcon);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(_showIcon);
    }
    /**
     * initView is protected, so the view setup can be replaced without overriding this method.
     */
    public View onCreateView(LayoutInflater inflater , ViewGroup container ,Bundle savedInstanceState) {

        return initView(inflater,container);
    }
    /**
     * A reply that arrives after the screen is left has no screen to fill: it is cancelled with
     * its loading dialog, and a new view loads again.
     */
    @Override
    public void onDestroyView() {
        // getData, deleteData and markData tag their requests with this object, which is what
        // cancelAll(this) matches.
        webservice.getRequestQueue().cancelAll(this);
        dialogHelper.dismissLoading();
        super.onDestroyView();
    }

    protected LinearLayout MaintainCiationColumns;
    /**
     * Returns the column layout captured the last time a title row was inflated. It is null until
     * the first type "1" row is built.
     */
    protected  LinearLayout getSortColumnsLinearLayout() {
        return MaintainCiationColumns;
    }
    /**
     * Acts only when the orientation really changes. Landscape passes VISIBLE to showColumn and
     * portrait passes GONE. The data is then reloaded, from the draft if one exists, so rows
     * rebind with the new widths.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (oldOrientation!=newConfig.orientation) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showColumn(View.VISIBLE);
            } else {
                showColumn(View.GONE);
            }
            oldOrientation = newConfig.orientation;
            setListData(getActivity());
        }
    }
    /**
     * Empty hook that receives the visibility chosen by onConfigurationChanged.
     */
    public void showColumn(int v){}

    /**
     * The order matters. Views and helpers are found first, webservice comes from the application
     * object, which must be a WebService, and _context is set before anything that uses it.
     * setEditClass must run before the column list is built, because the field names are appended
     * to it. The first load runs last, after the column map exists.
     */
    protected View initView(LayoutInflater inflater , ViewGroup container ) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_maintain, container, false);
        tvRecordCount = view.findViewById(R.id.tvRecordCount);
        tvSalerCode=view.findViewById(R.id.tvSalerCode);
        lvMaintain_details = view.findViewById(R.id.lvMaintain_details);
        LinearLayout ll=view.findViewById(R.id.MaintainCiationColumns);
        dialogHelper = new DialogHelper(view.getContext());
        dialog = new DialogHelper(view.getContext());
        webservice = (WebService) getActivity().getApplicationContext();
        _context=view.getContext();
        ll.setVisibility(View.GONE);
        setEditClass();
        // A local list, separate from the columnsName field map. It names every property
        // PostRequest may send: 10 fixed names followed by the 14 field names from editTextMap, 24
        // entries in all.
        List<String> columnsName=new ArrayList<>();
        columnsName.add("MARKET_CODE");
        columnsName.add("SYSTEMNO");
        columnsName.add("SUBSERIES");
        columnsName.add("SALER_CODE");
        columnsName.add("SERIES");
        columnsName.add("NETWEIGHT");
        columnsName.add("SALEPRICE");
        columnsName.add("SUB_STOCKTABLE");
        columnsName.add("SUB_STOCKTABLE2");
        columnsName.add("IS_PLASTIC");
        for (int i=0;i<editTextMap.size();i++) {
            columnsName.add(editTextMap.get(i).getName());
        }

        // Converts the list to an array in the order built above, fixed names first.
        postRe=new PostRequest( columnsName.toArray(new String[0]), _context,getActivity(),webservice,this);
        setColumnsName();
        setListData(getActivity());
        return view;
    }
    /**
     * Rebuilds the list from scratch, so calling it again does not duplicate entries. The entry
     * order sets the order of the appended column names and of the per-row field loops.
     */
    protected  void setEditClass(){
        editTextMap=new ArrayList<>();
        editTextMap.add(new ObjectEditClass("edCitationStart","SUB_CITATION",true));
        editTextMap.add(new ObjectEditClass("edCitationEnd","SUB_CITATION2",true));
        editTextMap.add(new ObjectEditClass("edGoodsNo","GOODS_CODE",true));
        editTextMap.add(new ObjectEditClass("edSaleNum","SALE_NUM",true));
        editTextMap.add(new ObjectEditClass("edClassKind","CLASSKIND",true));

        editTextMap.add(new ObjectEditClass("edBuyerCode","BUYER_CODE",true));
        editTextMap.add(new ObjectEditClass("edSpecKind","SUB_SPECKIND2",false));
        editTextMap.add(new ObjectEditClass("edSpec","SUB_SPECKIND",false));
        editTextMap.add(new ObjectEditClass("edSaleKind","SALEKIND",true));
        editTextMap.add(new ObjectEditClass("edSaleWeight","SALE_WEIGHT",true));
        editTextMap.add(new ObjectEditClass("edCahoot","CAHOOT",false));
        editTextMap.add(new ObjectEditClass("edSupplyNoStart","SUB_SUPPLY_CODE",true));
        editTextMap.add(new ObjectEditClass("edSupplyNoEnd","SUB_SUPPLY_CODE2",false));
        editTextMap.add(new ObjectEditClass("edIsPlastic","IS_PLASTIC",false));
    }
    /**
     * Sort keys paired with the header view ids found in the title row layout.
     * getColumnsName(R.id.tvHeaderPrice), for example, returns "SALEPRICE".
     */
    private void setColumnsName( ){
        columnsName.put("CITATION",R.id.tvHeaderCitation);
        columnsName.put("SERIES",R.id.tvHeaderSeries);
        columnsName.put("GOODS_CODE",R.id.tvHeaderGoodsNo);
        columnsName.put("SALE_NUM",R.id.tvHeaderSaleNum);
        columnsName.put("SALEPRICE",R.id.tvHeaderPrice);
        columnsName.put("SALE_WEIGHT",R.id.tvHeaderNetWeight);
        columnsName.put("CLASSKIND",R.id.tvHeaderClassKind);
        columnsName.put("BUYER_CODE",R.id.tvHeaderBuyerCode);
        columnsName.put("SPECKIND",R.id.tvHeaderSpeckind);
        columnsName.put("SALEKIND",R.id.tvHeaderSaleKind);
        columnsName.put("CAHOOT",R.id.tvHeaderCahoot);
        columnsName.put("SUPPLY_CODE",R.id.tvHeaderSupplySubNo);
        columnsName.put("IsPlastic",R.id.tvHeaderIsPlastic);
        columnsName.put("Stocktable",R.id.tvHeaderStocktable);
    }
    /**
     * Searches the map linearly for the value equal to the given id. It returns "" when none
     * matches, as for the initial sortId of -1.
     */
    protected String getColumnsName(int id){
        for (Object key:columnsName.keySet()) {
            if (columnsName.get(key).equals(id)){
                return  key.toString();
            }
        }
        return "";
    }
    /**
     * Returns the header id stored under the given key, or -1 when the key is absent.
     */
    private int getColumnsId(String str){
        for (Object key:columnsName.keySet()) {
            if (key.equals(str)){
                return  Integer.parseInt(columnsName.get(key).toString());
            }
        }
        return -1;
    }
    /**
     * Reads the sort direction and tapped header id from the superclass, converts the id to a
     * column name, and reloads. Without a draft, the reload sends a new query carrying IsDesc.
     */
    @Override
    protected void bindDetails(Context context) {
        sortAsc=isAsc();
        sortId=sortTextViewID;
        sortColumnName=getColumnsName(sortId);
        setListData(context);
    }

    /**
     * Identity hook applied to the query just before the URL is built.
     */
    protected CSetGetSalesToday getChildSort(CSetGetSalesToday csg){
        return csg;
    }
    /**
     * In "M" mode a fresh query object is created and stored in CurrentData, so the report
     * downloads see the same query. Otherwise the stored search is reused. The dates are then
     * pinned to today at both ends, and the URL is built for SaleToday.
     */
    protected String getQueryDataURL(){

        CSetGetSalesToday csg=new CSetGetSalesToday();
        if(!from.equals("M")){
            csg=CurrentData.getCurrentQueryToday();
        }else{
            CurrentData.setCurrentQueryToday(csg);
        }

        // An L user with no saler code in the query, or the search's "*", sees their own user
        // number in the label.
        if(User.isL()&&(csg.getSALER_CODE().isEmpty()||csg.getSALER_CODE().equals("*"))){
            tvSalerCode.setText(User.getUserNo());
        }else{
            tvSalerCode.setText(csg.getSALER_CODE());
        }

        Date nowDate = new Date();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String  today=sdf.format(nowDate);
        csg.setEnddate(today);
        csg.setStartdate(today);
        // sortAsc true is sent as IsDesc "Y", false as "N".
        csg.setIsDesc(sortAsc?"Y":"N");
        csg.setIsToday("Y");
        csg=getChildSort(csg);
        return new WSUrlHelper().getUrl("SaleToday",csg);
    }
    /**
     * Identity hook applied to each loaded list before binding; the getData response binds
     * whatever this returns.
     */
    protected List<CGetSalesToday.getSalesTodayResult> ReformingData (List<CGetSalesToday.getSalesTodayResult> list){
        return list;
    }
    public void getData(final Context context) {
        // Both lists are emptied in place. The bound adapter reads the same list through _datas,
        // so it is told, and shows no rows until the response arrives.
        if(list!=null){
            list.clear();
        }
        if(reformList!=null){
            reformList.clear();
        }
        if(todayAdapter!=null){
            todayAdapter.notifyDataSetChanged();
        }
        // Rebuilds the menu now, while the list is empty, so the modify item hides during the
        // load.
        getActivity().invalidateOptionsMenu();

        // Non-L users get no data in "M" mode, and the list stays empty until a search switches
        // from.
        if(!User.isL()&&this.from.equals("M")){
            return;
        }
        String url = getQueryDataURL();

        // A loading dialog opens here. Every branch of the response listener closes it, and
        // ErrorHandler receives the same helper for failures.
        dialogHelper.create();
        GsonRequest<CGetSalesToday> request = new GsonRequest<CGetSalesToday>(url, CGetSalesToday.class,
                new Response.Listener<CGetSalesToday>() {
                    @Override
                    public void onResponse(CGetSalesToday response) {
                        // On success, the row count, the closed-account flag, both in this object
                        // and in User, and the list are updated. The menu is then rebuilt and the
                        // rows bound, and the list scrolls back to lv_position.
                        if ("Y".equals(response.getIsSuccess())) {
                            tvRecordCount.setText(String.valueOf(response.getResult().getList().size()));
                            isCloseAccount=response.getIsCloseAccount().equals("Y");
                            User.setCloseAccount(isCloseAccount);
                            list = response.getResult().getList();
                            getActivity().invalidateOptionsMenu();
                            reformList=ReformingData(list);
                            bindDetails(context,reformList);  // 呼叫自定義的ListAdapter
                            lvMaintain_details.setSelection(lv_position);
                            dialogHelper.dismissLoading();
                        } else {

                            // On failure, the server's message is shown, the adapter is removed
                            // and the count reads 0.
                            dialogHelper.dismissLoading();
                            dialog.create(response.getMessage());
                            lvMaintain_details.setAdapter(null);
                            tvRecordCount.setText("0");
                        }




                    }
                }, new ErrorHandler(dialogHelper));
        // The tag lets onDestroyView cancel this request if the view goes away first.
        request.setTag(this);
        webservice.getRequestQueue().add(request);
    }
    /**
     * Returns the index of the first '-' when it sits after position 0, or the string's length
     * otherwise. "12-3" gives 2, "123" gives 3, and "-5" gives 2, because a dash at index 0 does
     * not count.
     */
    protected int CheckSepa(String str){
       return str.indexOf('-')>0?str.indexOf('-'):str.length();
    }
    /**
     * Identifies the row by its SubSeries and SystemNo, taken from _datas at the adapter position,
     * and posts them as form parameters. On success it remembers the position and reloads, so the
     * list scrolls back near the deleted row.
     */
    private void deleteData(final Context context,final int dataPosition) {
        dialogHelper.create();
        WSUrlHelper wsUrlHelper=new WSUrlHelper();
        CSetDeleteSalesToday ct=new CSetDeleteSalesToday();

        ct.setSubSeries(_datas.get(dataPosition).getSubSeries());
        ct.setSystemno(_datas.get(dataPosition).getSystemNo());

        String url = wsUrlHelper.getUrl("SaleToday/DeleteSalesToday");
        Map<String, String> params= wsUrlHelper.GetMapParam(ct);
        dataDel  = new GsonRequest<CDataBase>(url, params, CDataBase.class,
                new Response.Listener<CDataBase>() {
                    @Override
                    public void onResponse(CDataBase response) {
                        if ("Y".equals(response.getIsSuccess())) {
                            dialogHelper.dismissLoading();

                            lv_position=dataPosition;
                            getData(context);



                        } else {

                            dialogHelper.dismissLoading();

                            dialog.create(response.getMessage());
                        }
                    }
                }, new ErrorHandler(dialogHelper));
        dataDel.setTag(this);
        webservice.getRequestQueue().add(dataDel);

    }

    /**
     * setItemsCanFocus lets the EditTexts inside rows take focus. Otherwise the ListView keeps
     * focus on whole rows.
     */
    public void bindDetails(Context context, List<CGetSalesToday.getSalesTodayResult> list) {

        lvMaintain_details.setItemsCanFocus(true);

        todayAdapter = new saleTodayStatAdapter(context, list);
        lvMaintain_details.setAdapter(todayAdapter);

    }
    /**
     * Maps a view id back to its data property name. Ids exist only after loadContentRow has
     * resolved them, and an unknown id gives "", which the text watcher ignores.
     */
    protected String getEditNameById(int id){
        for (int i=0;i<editTextMap.size();i++){
            ObjectEditClass oec=editTextMap.get(i);
            if (id==oec.getId()){
                return oec.getName();
            }
        }
        return "";
    }
    /**
     * The color argument is a color value, not a resource id, since it goes straight to
     * setTextColor.
     */
    protected void setEditTextsColor(EditText[] editTexts, int color){
        for (EditText ed : editTexts) {
            ed.setTextColor(color);
        }
    }
    /**
     * Each row's view type comes from its SubtotalType string. "1" is a supply title, "2" an
     * editable sale line, "3" a class-kind subtotal, "4" a supply-code subtotal and "5" the final
     * total.
     */
    public class saleTodayStatAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflater;
        private DialogHelper delDialogHelper;

        public saleTodayStatAdapter(Context context, List<CGetSalesToday.getSalesTodayResult> list) {
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
            // This sets the fragment's _datas, not an adapter field, so every method that indexes
            // _datas sees the list this adapter shows.
            _datas = list;
            // Separate dialog helper used only for the delete confirmation.
            delDialogHelper = new DialogHelper(this.context);

        }

        @Override
        public int getCount() {
            return _datas.size();
        }

        @Override
        public Object getItem(int position) {
            return _datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        public int getViewTypeCount() {
            //6 unique id rows
            return 6;
        }
        /**
         * The value is parsed from SubtotalType. It must be a whole number from 0 to 5 to fit the
         * six view types declared above; a non-numeric string throws NumberFormatException.
         */
        public int getItemViewType(int position) {
            // return unique int from 0 to getViewTypeCount()-1 for each possible row type
            return Integer.parseInt(_datas.get(position).getSubtotalType());
        }
        /**
         * ListView passes back only a view of the same type as the row, so each case can trust the
         * holder class stored in the recycled view's tag. A SubtotalType outside "1" to "5"
         * returns convertView as it came in.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int px_x = metrics.widthPixels;
            int px_y = metrics.heightPixels;

            totalHolder classKindHolder = null;
            supplyTotalHolder supplySubtotalHolder = null;
            FinalTotalHolder fsth=null;
            CGetSalesToday.getSalesTodayResult data =_datas.get(position);
            switch (data.getSubtotalType()){
                case "1":

                    convertView = loadSupplyCodeTitleRow(convertView,parent,data);
                    break;
                case "2":
                    convertView = loadContentRow( convertView,  parent, position,data);
                    break;
                case "3"://Classkind sum
                    classKindHolder = new totalHolder();
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.item_supplier_subtotal, parent, false);
                        View classKind =  convertView.findViewById(R.id.classKind);
                        classKindHolder.tvClassKind1 = classKind.findViewById(R.id.tvClassKind1);
                        classKindHolder.tvClassKind2 = classKind.findViewById(R.id.tvClassKind2);
                        classKindHolder.tvClassKind3 = classKind.findViewById(R.id.tvClassKind3);
                        classKindHolder.tvClassKind4 = classKind.findViewById(R.id.tvClassKind4);
                        classKindHolder.tvTotalNum = convertView.findViewById(R.id.tvTotalNum);
                        classKindHolder.tvSumTotalWeight = convertView.findViewById(R.id.tvSumTotalWeight);
                        convertView.setTag(classKindHolder);
                    } else {
                        classKindHolder = (totalHolder) convertView.getTag();
                    }
                    classKindHolder.tvClassKind1.setText(data.getSubtotalClass1());
                    classKindHolder.tvClassKind2.setText(data.getSubtotalClass2());
                    classKindHolder.tvClassKind3.setText(data.getSubtotalClass3());
                    classKindHolder.tvClassKind4.setText(data.getSubtotalClass4());
                    classKindHolder.tvTotalNum.setText(data.getSubtotalSaleNum());
                    classKindHolder.tvSumTotalWeight.setText(data.getSubtotalSaleWeight());
                    // Comparing screen width with height picks the orientation. In landscape, the
                    // total count gets a start margin of 35, and in portrait the margin is 0.
                    if (px_x > px_y) {
                        setMarginStart(classKindHolder.tvTotalNum.getLayoutParams(), 35);
                    } else {
                        setMarginStart(classKindHolder.tvTotalNum.getLayoutParams(), 0);
                    }
                    break;
                case "4"://supplyCode sum
                    supplySubtotalHolder = new supplyTotalHolder();
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.item_supplier_supply_total, parent, false);
                        supplySubtotalHolder.tvSumTotalWeight = convertView.findViewById(R.id.tvSumTotalWeight);
                        supplySubtotalHolder.tvTotalNum = convertView.findViewById(R.id.tvTotalNum);
                        supplySubtotalHolder.tvClassKind1 = convertView.findViewById(R.id.tvClassKind1);
                        supplySubtotalHolder.tvClassKind2 = convertView.findViewById(R.id.tvClassKind2);
                        supplySubtotalHolder.tvClassKind3 = convertView.findViewById(R.id.tvClassKind3);
                        supplySubtotalHolder.tvClassKind4 = convertView.findViewById(R.id.tvClassKind4);
                        convertView.setTag(supplySubtotalHolder);
                    } else {
                        supplySubtotalHolder = (supplyTotalHolder) convertView.getTag();
                    }
                    supplySubtotalHolder.tvClassKind1.setText(data.getSubtotalClass1());
                    supplySubtotalHolder.tvClassKind2.setText(data.getSubtotalClass2());
                    supplySubtotalHolder.tvClassKind3.setText(data.getSubtotalClass3());
                    supplySubtotalHolder.tvClassKind4.setText(data.getSubtotalClass4());
                    supplySubtotalHolder.tvSumTotalWeight.setText(data.getSupplyTotalSaleWeight());
                    supplySubtotalHolder.tvTotalNum.setText(data.getSupplyTotalSaleNum());
                    if (px_x > px_y) {
                        setMarginStart(supplySubtotalHolder.tvTotalNum.getLayoutParams(), 35);
                    } else {
                        setMarginStart(supplySubtotalHolder.tvTotalNum.getLayoutParams(), 0);
                    }
                    break;
                case "5"://final sum
                    fsth=new FinalTotalHolder();
                    if (convertView == null) {
                        convertView= mInflater.inflate(R.layout.item_supplier_citation_footer, parent, false);
                        fsth.tvTotalSalenum = convertView.findViewById(R.id.tvTotalSalenum);
                        fsth.tvTotalSaleWeight = convertView.findViewById(R.id.tvTotalSaleWeight);

                        fsth.tvClassKind1 = convertView.findViewById(R.id.tvClassKind1);
                        fsth.tvClassKind2 = convertView.findViewById(R.id.tvClassKind2);
                        fsth.tvClassKind3 = convertView.findViewById(R.id.tvClassKind3);
                        fsth.tvClassKind4 = convertView.findViewById(R.id.tvClassKind4);
                        convertView .setTag( fsth);
                    }else{
                        fsth = (FinalTotalHolder) convertView.getTag();
                    }
                    fsth.tvClassKind1.setText(data.getSubtotalClass1());
                    fsth.tvClassKind2.setText(data.getSubtotalClass2());
                    fsth.tvClassKind3.setText(data.getSubtotalClass3());
                    fsth.tvClassKind4.setText(data.getSubtotalClass4());
                    // The final total reads the row's own SaleNum and SaleWeight fields, while the
                    // subtotal rows use the dedicated subtotal getters.
                    fsth.tvTotalSalenum.setText(String.valueOf(data.getSaleNum()));
                    fsth.tvTotalSaleWeight.setText(String.valueOf(data.getSaleWeight()));
                    break;
            }
            return convertView;
        }
        /**
         * Each supply group header is inflated once per recycled view. Creating it also stores its
         * column layout in MaintainCiationColumns, so that field follows the most recently
         * inflated header. For non-L users the modify column header is relabelled as saler code.
         */
        public View loadSupplyCodeTitleRow(View convertView, ViewGroup parent, CGetSalesToday.getSalesTodayResult data) {
            supplyTitleHolder sth=new supplyTitleHolder();
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_supplier_citation_title, parent, false);
                sth.tvSupply_no = convertView.findViewById(R.id.tvSupply_no);
                sth.tvBuyerCode = convertView.findViewById(R.id.tvHeaderBuyerCode);
                sth.tvSaleKind = convertView.findViewById(R.id.tvHeaderSaleKind);
                sth.tvCahoot = convertView.findViewById(R.id.tvHeaderCahoot);
                sth.tvSpecKind = convertView.findViewById(R.id.tvHeaderSpeckind);
                sth.tvClassKind = convertView.findViewById(R.id.tvHeaderClassKind);
                sth.tvHeaderSupplySubNo = convertView.findViewById(R.id.tvHeaderSupplySubNo);
                sth.tvHeaderGoodsNo = convertView.findViewById(R.id.tvHeaderGoodsNo);
                sth.tvheaderSaleNum = convertView.findViewById(R.id.tvHeaderSaleNum);
                sth.tvheaderNetWeight = convertView.findViewById(R.id.tvHeaderNetWeight);
                sth.tvheaderPrice = convertView.findViewById(R.id.tvHeaderPrice);
                sth.tvHeaderSeries = convertView.findViewById(R.id.tvHeaderSeries);
                sth.tvHeaderCitation = convertView.findViewById(R.id.tvHeaderCitation);
                sth.tvHeaderIsPlastic = convertView.findViewById(R.id.tvHeaderIsPlastic);
                sth.tvHeaderStocktable = convertView.findViewById(R.id.tvHeaderStocktable);
                MaintainCiationColumns = convertView.findViewById(R.id.MaintainCiationColumns);
                sth.tvHeaderModify = convertView.findViewById(R.id.tvHeaderModify);
                if (!User.isL()) {
                    sth.tvHeaderModify.setText(R.string.text_salerCode2);
                }
                convertView.setTag(sth);
            } else {
                sth = (supplyTitleHolder) convertView.getTag();
            }
            // Header tap listeners are set up again on every bind, because a recycled header may
            // belong to a different group.
            setGroupTextViewClickListener();
            TextView[] headers={sth.tvBuyerCode,sth.tvSaleKind,sth.tvCahoot,sth.tvSpecKind,
                    sth.tvClassKind,sth.tvHeaderSupplySubNo,sth.tvHeaderGoodsNo,sth.tvheaderSaleNum,
                    sth.tvheaderNetWeight,sth.tvheaderPrice,sth.tvHeaderSeries,sth.tvHeaderCitation,
                    sth.tvHeaderIsPlastic,sth.tvHeaderStocktable};
            for (int i=0;i<headers.length;i++) {
                TextView header=headers[i];
                // Header view ids equal the values in columnsName, so comparing with sortId finds
                // the sorted column. Every other header has its icon cleared, since recycled
                // headers may still carry an old icon.
                if (header.getId()==sortId) {
                    setSortIcon(sortAsc,header);
                } else {
                    clearSortIcon(header);
                }
            }
            sth.tvSupply_no.setText(data.getSupplyTitleCode());
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int px_x = metrics.widthPixels;
            // In portrait (height greater than width) the buyer, spec and cahoot headers hide.
            // This matches ToggleTextViewByScreenOrientation in the detail rows.
            if (metrics.heightPixels > px_x) {
                sth.tvBuyerCode.setVisibility(View.GONE);
                sth.tvSpecKind.setVisibility(View.GONE);
                sth.tvCahoot.setVisibility(View.GONE);
            } else {
                sth.tvBuyerCode.setVisibility(View.VISIBLE);
                sth.tvSpecKind.setVisibility(View.VISIBLE);
                sth.tvCahoot.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        /**
         * For a new view, each field id is resolved by name with getIdentifier and stored back
         * into the shared editTextMap entry, which lets getEditNameById work. The seven fixed text
         * views are found the same way. A recycled view reuses the maps kept in its holder.
         */
        public View loadContentRow(View convertView, ViewGroup parent,final int position, final  CGetSalesToday.getSalesTodayResult data) {

            ViewHolder holder=new ViewHolder();
            HashMap<String,EditText> editTextList=  new HashMap<>();
            HashMap<String,TextView> TextViewList=  new HashMap<>();
            String[] TextViewNames={"edSeries","tvSplit","tvSplit2","tvSplit3","tvSaleCode","edSalePrice","edStocktable"};
            if (convertView == null) {
                if (isCitation){
                    convertView = mInflater.inflate(R.layout.item_citation, parent, false);
                }else
                convertView = mInflater.inflate(R.layout.item_maintain, parent, false);
                for (int i=0;i<editTextMap.size();i++) {
                    String idName="";
                    // getIdentifier returns 0 for a name the layout package lacks. findViewById(0)
                    // then stores null, and the null check in the binding loop skips that field.
                    int id = getResources().getIdentifier(editTextMap.get(i).getIdName(), "id", getActivity().getPackageName());
                    editTextMap.get(i).setId(id);
                    idName = editTextMap.get(i).getIdName();
                    editTextList.put(idName, convertView.findViewById(id));
                }
                // The loop bound of 7 matches the length of TextViewNames.
                for (int i=0;i<7;i++) {
                    String idName="";
                    idName= TextViewNames[i];
                    int id = getResources().getIdentifier(idName, "id", getActivity().getPackageName());
                    TextViewList.put(idName,convertView.findViewById(id));
                }
                holder.chkMark = convertView.findViewById(R.id.mark);
                holder.ibtnModify = convertView.findViewById(R.id.ibtnModify);
                holder.ibtnDel = convertView.findViewById(R.id.ibtnDel);
                holder.editTextList=editTextList;
                holder.TextViewList=TextViewList;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                editTextList=holder.editTextList;
                TextViewList=holder.TextViewList;
            }
            TextViewList.get("edSeries").setText(data.getSeries());
            TextViewList.get("edSalePrice").setText(data.getSalePrice());
            TextViewList.get("edStocktable").setText(data.getSTOCKTABLE());
            // This visibility is overwritten by the ownership check at the end of the method,
            // which hides the code on the user's own rows and shows it on others.
            if (User.getStatus().equals("M")) {
                TextViewList.get("tvSaleCode").setVisibility(View.VISIBLE);
            }
            TextViewList.get("tvSaleCode").setText(data.getSalerCode());
            for (int i=0;i<editTextMap.size();i++) {
                final EditText item_ed=editTextList.get(editTextMap.get(i).getIdName());
                if (item_ed!=null) {
                    // The tag is set before setText below, so watchers already attached to a
                    // recycled field compare against the new row. Because the text set then equals
                    // the row's own value, binding adds nothing to ChangeList.
                    item_ed.setTag(position);
                    // A watcher is attached on every bind. Each one reads the current tag and id,
                    // so it always writes to the row the field now shows.
                    item_ed.addTextChangedListener(new MyTextWatcher(item_ed));
                    // Fields are editable only in edit mode and only on rows whose saler code
                    // equals the user number. Every other case disables focus and select-all.
                    if (_showIcon==false) {

                        if (_datas.get(position).getSalerCode().equals(User.getUserNo())) {
                            item_ed.setEnabled(true);//類似isenable
                            item_ed.setFocusable(true);
                            item_ed.setFocusableInTouchMode(true);
                            item_ed.setSelectAllOnFocus(true);
                            setEventByEditText(item_ed,convertView);
                        }else{
                            item_ed.setEnabled(false);//類似isenable
                            item_ed.setFocusable(false);
                            item_ed.setFocusableInTouchMode(false);
                            item_ed.setSelectAllOnFocus(false);

                        }
                    }else{
                        item_ed.setEnabled(false);//類似isenable
                        item_ed.setFocusable(false);
                        item_ed.setFocusableInTouchMode(false);
                        item_ed.setSelectAllOnFocus(false);
                    }
                    if (postRe !=null) {
                        // After a failed save, the field whose id matches errorId on row errorPos
                        // takes focus when that row is bound.
                        if (postRe.errorPos == position && postRe.errorId == item_ed.getId()) {
                            item_ed.requestFocus();
                        }
                    }

                    String edName=editTextMap.get(i).getName();
                    // SALE_WEIGHT comes from its own getter; every other field is read by property
                    // name through getP.
                    if (edName.equals("SALE_WEIGHT")) {
                            item_ed.setText(data.getSaleWeight());
                    }
                    else{
                        item_ed.setText(data.getP(edName));
                    }
                }
            }

            holder.chkMark.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click fires after the CheckBox has toggled, so isChecked is the new
                    // state sent to the server.
                    CheckBox cb = (CheckBox) v;
                    boolean isChecked = cb.isChecked();
                    markData(_datas.get(position), isChecked,position);//Call the markData function.

                }
            });
            // Marked rows get the highlight background, and unmarked rows the bottom border.
            // ChangeColor applies the same pair to visible rows after a mark request succeeds.
            if (data.getIsMark().equals("Y")){
                holder.chkMark.setChecked(true);
                convertView.setBackgroundColor(getColor(R.color.maintain_background));
            }else{
                holder.chkMark.setChecked(false);
                convertView.setBackgroundResource(R.drawable.border_bottom);
            }
            // A row flagged as modified shows all its text in the mark color; the value passed is
            // a color resource id.
            if (data.getIsModified().equals("Y"))
                holder.setAllTextColor(R.color.maintain_mark_text);
            else
                holder.setAllTextColor(R.color.black);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int px_x = metrics.widthPixels;
            int px_y = metrics.heightPixels;
            // Passes the current screen size so portrait hides the wide columns of this row.
            holder.ToggleTextViewByScreenOrientation(px_x,px_y);

            // Click listeners are attached only while the account is open. The visibility rules
            // below hide the buttons in the other cases.
            if (!isCloseAccount){
                holder.ibtnModify.setOnClickListener(new View.OnClickListener() {//修改按鈕
                    @Override
                    public void onClick(View view) {
                        // The chosen row is passed through CurrentData, and lv_position keeps the
                        // scroll spot. The result returns through onActivityResult, which reloads.
                        Intent intent = new Intent(getActivity(), MaintainDetail.class);
                        intent.putExtra("from", from);
                        CurrentData.setCurrentSaleToday(_datas.get(position));
                        lv_position=position;
                        startActivityForResult(intent,999);
                    }
                });
                holder.ibtnDel.setOnClickListener(new View.OnClickListener() {//刪除按鈕
                    @Override
                    public void onClick(View view) {
                        String citationNo=_datas.get(position).getCitation();
                        // The confirmation message wraps the row's citation number between two
                        // string resources. Confirming calls deleteData for this position.
                        String msg=getResources().getString(R.string.del_notice)+citationNo+getResources().getString(R.string.question);
                        delDialogHelper.create(msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteData(context,position);
                                delDialogHelper.dismiss();
                            }
                        }, R.string.sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                delDialogHelper.dismiss();
                            }
                        }, R.string.cancel);
                    }
                });
            }

            // Edit mode or a closed account hides both row buttons.
            if (!_showIcon||isCloseAccount){
                holder.ibtnModify.setVisibility(View.GONE);
                holder.ibtnDel.setVisibility(View.GONE);

            }else{
                holder.ibtnModify.setVisibility(View.VISIBLE);
                holder.ibtnDel.setVisibility(View.VISIBLE);
            }


            // Runs last, so it overrides earlier visibility. Rows owned by other users show their
            // saler code, disable marking and hide both buttons. The user's own rows hide the code
            // and allow marking.
            if (!_datas.get(position).getSalerCode().equals(User.getUserNo()) ){
                TextViewList.get("tvSaleCode").setVisibility(View.VISIBLE);
                holder.chkMark.setEnabled(false);
                holder.ibtnDel.setVisibility(View.GONE);
                holder.ibtnModify.setVisibility(View.GONE);
            }else{
                TextViewList.get("tvSaleCode").setVisibility(View.GONE);
                holder.chkMark.setEnabled(true);
            }


            return convertView;
        }

        /**
         * Sets up touch and IME handling for an editable field. rowView is the row the field
         * belongs to, and the list uses its top offset when scrolling.
         */
        private void setEventByEditText(final EditText ed,final View rowView){


            ed.setOnTouchListener(new View.OnTouchListener() {//這個才不會點不到
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the finger lift is handled. Returning false in both branches lets the
                    // EditText's own touch handling, such as the cursor and keyboard, run as well.
                    if (   event.getAction() !=MotionEvent.ACTION_UP) {
                        return false;
                    }else {
                        final EditText ed = (EditText) v;
                        // The 20 ms delay lets the default touch handling finish first. Then the
                        // field takes focus, the list keeps the row at its current top offset, and
                        // all text is selected.
                        ed.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ed.isInTouchMode()) {
                                    ed.requestFocusFromTouch();

                                    LinearLayout element = (LinearLayout) (rowView);
                                    int y = element==null? 0:element.getTop();
                                    int selectPos = (int) ed.getTag();

                                    lvMaintain_details.setSelectionFromTop(selectPos, y);
                                } else {
                                    ed.requestFocus();
                                }
                                ed.selectAll();
                            }
                        }, 20);
                        return false;
                    }

                    }
            });
            // The IME action moves to the next sale line, keeping the same field. Starting at the
            // next position, it skips any row whose view type is not 2. With types 1,2,2,3,4,1,2
            // at positions 0 to 6, leaving position 2 steps over 3, 4 and 5 and lands on 6.
            ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    final EditText ed = (EditText) v;
                    int selectPos = (int) v.getTag();
                    selectPos++;
                    while(selectPos<lvMaintain_details.getCount()){
                        if(getItemViewType(selectPos)==2)
                            break;
                        selectPos++;
                    }
                    LinearLayout element = (LinearLayout) (rowView);
                    int y = element==null? 0:element.getTop();
                    // If no later sale line exists, selectPos equals the item count.
                    // getViewByPosition then returns null, and the action ends here.
                    lvMaintain_details.setSelectionFromTop(selectPos, y);
                    View row = getViewByPosition(selectPos);
                    if (row == null) {
                        return true;
                    }
                    final EditText nextField = row.findViewById(ed.getId());
                        nextField.requestFocusFromTouch();
                        nextField.selectAll();
                    // Returning true consumes the action, so the IME's default next-field or done
                    // behavior does not also run.
                    return true;
                }
            });
        }
        /**
         * Rows on screen are taken from the ListView's children, offset by the first visible
         * position. Other positions get a freshly built view from the adapter. Any exception, such
         * as an index past the end of _datas, is logged and gives null.
         */
        public View getViewByPosition(int pos) {
            try {
                final int firstListItemPosition = lvMaintain_details.getFirstVisiblePosition();
                final int lastListItemPosition = firstListItemPosition + lvMaintain_details.getChildCount() - 1;

                if (pos < firstListItemPosition || pos > lastListItemPosition) {
                    return lvMaintain_details.getAdapter().getView(pos, null, lvMaintain_details);
                } else {
                    final int childIndex = pos - firstListItemPosition;
                    return lvMaintain_details.getChildAt(childIndex);
                }
            }catch (Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        /**
         * Records in-place edits. It is attached to a row field in loadContentRow, and it finds
         * the row position through the field's tag and the property name through the field's id.
         */
        private class MyTextWatcher implements TextWatcher {
            private EditText thisEditText;
            public MyTextWatcher(EditText e) {

                thisEditText = e;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {



                int pos=(int)thisEditText.getTag();

                String valueStr=thisEditText.getText().toString();
                String editName=getEditNameById(thisEditText.getId());
                // Fields whose id is unknown to editTextMap are ignored.
                if (editName.equals("")){
                    return;
                }
                // Values are compared after trimming, so "10" changed to " 10 " is not a change. A
                // real change is stored in the row object, which is added to ChangeList if not
                // already there, with its index saved as "pos".
                if(!_datas.get(pos).getP(editName).trim().equals( valueStr.trim())) {
                    _datas.get(pos).setP(editName, valueStr);
                    // The row object itself is what is listed, so later edits to a row already in
                    // ChangeList are carried by that entry.
                    if (!ChangeList.contains(_datas.get(pos))) {
                        ChangeList.add(_datas.get(pos));
                        ChangeList.get(ChangeList.size()-1).setP("pos",String.valueOf(pos));
                    }
                }

            }
        }
    }

    /**
     * Holder for sale line rows, keyed by layout id name. Entries can be null when a name has no
     * view in the inflated layout.
     */
    public  final class ViewHolder {
        CheckBox chkMark;
        HashMap<String,EditText> editTextList=  new HashMap<>();
        HashMap<String,TextView> TextViewList=  new HashMap<>();
        ImageButton ibtnModify, ibtnDel;
        /**
         * The color argument is a resource id, resolved through getColor. Null views are skipped.
         */
        public void setAllTextColor(int color){
            for(TextView tv:TextViewList.values()){
                if(tv!=null)
                    tv.setTextColor(getColor(color) );
            }
            for(TextView tv:editTextList.values()){
                if(tv!=null)
                    tv.setTextColor(getColor(color) );
            }
        }
        /**
         * In portrait (height greater than width) the buyer, cahoot, spec fields and the first
         * split label hide. For example, 1080 by 1920 hides them, and 1920 by 1080 shows them. The
         * citation layout also hides class kind and sale kind.
         */
        public void ToggleTextViewByScreenOrientation(int px_x,int px_y){
            TextView[] views= {editTextList.get("edBuyerCode"),editTextList.get("edCahoot"),editTextList.get("edSpecKind"),editTextList.get("edSpec"),TextViewList.get("tvSplit")};
                int visibility=px_y>px_x?View.GONE:View.VISIBLE;
                for (int i=0;i<views.length;i++)
                    views[i].setVisibility(visibility);
                if(isCitation){
                    editTextList.get("edClassKind").setVisibility(visibility);
                    editTextList.get("edSaleKind").setVisibility(visibility);
                }


        }
    }
    /**
     * Holder for the final total row, type "5".
     */
    private  final class FinalTotalHolder {
        TextView tvTotalSalenum;

        TextView tvTotalSaleWeight;

        TextView tvClassKind1;
        TextView tvClassKind2;
        TextView tvClassKind3;
        TextView tvClassKind4;
    }
    /**
     * Holder for the supply title row, type "1", covering every sortable header plus the group
     * code and the modify column label.
     */
    public  final class supplyTitleHolder {
        TextView tvClassKind;
        TextView tvSpecKind;
        TextView tvBuyerCode;
        TextView tvSaleKind;
        TextView tvCahoot;

        TextView tvSupply_no;
        TextView tvHeaderSupplySubNo;

        TextView tvheaderPrice;
        TextView tvHeaderCitation;
        TextView tvHeaderIsPlastic;
        TextView tvHeaderGoodsNo;
        TextView tvheaderNetWeight;
        TextView tvheaderSaleNum;
        TextView tvHeaderModify;
        TextView tvHeaderSeries;
        TextView tvHeaderStocktable;
    }
    /**
     * Holder for the class-kind subtotal row, type "3".
     */
    public  final class totalHolder {
        TextView tvClassKind1;
        TextView tvClassKind2;
        TextView tvClassKind3;
        TextView tvClassKind4;
        TextView tvTotalNum;
        TextView tvSumTotalWeight;
    }
    /**
     * Holder for the supply-code subtotal row, type "4". It is bound from the supply total
     * getters.
     */
    public  final class supplyTotalHolder {
        TextView tvClassKind1;
        TextView tvClassKind2;
        TextView tvClassKind3;
        TextView tvClassKind4;
        TextView tvTotalNum;
        TextView tvSumTotalWeight;
    }



    /**
     * Posts the row's SubSeries, SystemNo, the user number and "Y" or "N" to SaleToday/SaleMark.
     * No loading dialog is shown. On success the row's data and background change through
     * ChangeColor; on failure only the server message is shown.
     */
    private void markData(final CGetSalesToday.getSalesTodayResult item, final boolean isCheck, final int _position) {
        String isMarkStr="N";
        if (isCheck){isMarkStr="Y";}

        WSUrlHelper wsUrlHelper=new WSUrlHelper();
        CSetSaleMark ct=new CSetSaleMark();
        ct.setSubseries(item.getSubSeries());
        ct.setSystemno(item.getSystemNo());
        ct.setUsrcode(User.getUserNo());
        ct.setIsmark(isMarkStr);
        String url = wsUrlHelper.getUrl("SaleToday/SaleMark");
        Map<String, String> params=  wsUrlHelper.GetMapParam(ct);
        dataDel  = new GsonRequest<CDataBase>(url, params, CDataBase.class,
                new Response.Listener<CDataBase>() {
                    @Override
                    public void onResponse(CDataBase response) {
                        if ("Y".equals(response.getIsSuccess())) {

                            ChangeColor(_position,isCheck);

                        } else {

                            dialog.create(response.getMessage());
                        }
                    }
                }, new ErrorHandler(dialogHelper));
        // Tagged like the other requests, so it is cancelled when the view is destroyed.
        dataDel.setTag(this);
        webservice.getRequestQueue().add(dataDel);



    }


    /**
     * Converts the adapter position to a child index. With the first visible row at 10, position
     * 13 maps to child 3. The data's ISMARK is updated before the view check, so the next bind of
     * an off-screen row shows the right background.
     */
    private void ChangeColor(int pos,boolean check) {

        int firstVisible=lvMaintain_details.getFirstVisiblePosition();
        View thisView = lvMaintain_details.getChildAt(pos-firstVisible);

        ((CGetSalesToday.getSalesTodayResult)lvMaintain_details.getItemAtPosition(pos)).setISMARK(String.valueOf(check?"Y":"N"));
        // A row scrolled off screen has no view; its next bind reads ISMARK.
        if (thisView == null)
            return;
        if (check)
            thisView.setBackgroundColor(getColor(R.color.maintain_background));
        else{
            thisView.setBackgroundResource(R.drawable.border_bottom);
        }
    }
}
