/*
 * Loads today's price rows from the PriceToday web service into a ListView and lets the user edit
 * their own rows in place. onCreateView builds the editable-field map, a PostRequest over those
 * field names, and then calls setListData, which either restores edits cached in the "updateDatas"
 * SharedPreferences or fetches fresh rows through getData. The inner priceTodayAdapter picks a row
 * layout from each row's subtotal type. Text watchers on editable fields write edits straight into
 * the shared _datas rows and collect those rows in ChangeList, which the save action passes to
 * PostRequest. The _showIcon flag switches between browse and edit mode, and drives both the
 * option menu and which rows accept input.
 */
package com.alvavo.tapmc.menu;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.alvavo.tapmc.dataClass.CGetPriceToday;
import com.alvavo.tapmc.dataClass.CSetDeletePriceToday;
import com.alvavo.tapmc.dataClass.CSetGetPriceToday;
import com.alvavo.tapmc.price.PriceDetail;
import com.alvavo.tapmc.price.PriceFind;
import com.alvavo.tapmc.request.ObjectEditClass;
import com.alvavo.tapmc.request.PostRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen fragment built on SortHeaderColumns, which gets its header row from
 * getSortColumnsLinearLayout; most state below is shared between the fragment and its inner
 * adapter.
 */
public class Price extends SortHeaderColumns {
    /**
     * The list the current adapter reads. The adapter constructor points it at whatever list
     * bindDetails was given, so it is the same object as list or reformList, and edits made
     * through setP change those rows directly.
     */
    protected List<CGetPriceToday.getPriceTodayResult> _datas;
    public ListView lvPriceToday;
    protected DialogHelper dialogHelper;
    /**
     * dialogHelper shows and dismisses the loading indicator around requests, while dialog shows
     * server messages when a response is not successful.
     */
    protected DialogHelper dialog;

    protected WebService webservice;
    protected LinearLayout MaintainPriceColumns;
    protected TextView tvRecordCount;
    protected TextView tvSalerCode;
    TextView tvSpecKindColumn;
    TextView tvSaleKindColumn;
    TextView tvClassKindColumn;
    TextView tvCahootColumn;
    TextView tvIsPlastic;
    /**
     * Rewritten from the display metrics each time a title or content row is bound; portrait is
     * taken to mean height greater than width.
     */
    int ScreenWidth;
    int ScreenHeight;
    private Context _context;
    /**
     * Result of ReformingData(list); since ReformingData here returns its argument, this is the
     * same list object as list.
     */
    private List<CGetPriceToday.getPriceTodayResult> reformList;

    protected MenuItem findItem = null;
    protected MenuItem saveItem = null;
    protected MenuItem cancelItem = null;
    protected MenuItem editItem = null;
    /**
     * onActivityResult does not compare these codes: any returned Intent with data triggers a
     * reload, whichever screen it came from.
     */
    protected int maintainPriceDetailRequestCode = 901;
    protected int maintainDetailRequestCode = 902;
    protected int findRequestCode = 903;
    protected int addRequestCode = 904;

    private DownloadManagerAgent DMA;

    /**
     * Also forced to false by setUpData when cached edits are restored, so the screen reopens in
     * edit mode.
     */
    protected boolean _showIcon = true; //false時為編輯模式
    /**
     * Holds the very row objects from _datas, not copies, so a later edit to a row already listed
     * is carried along without a second entry; each row is added once, stamped with its "pos".
     */
    protected List<CGetPriceToday.getPriceTodayResult> ChangeList = new ArrayList<>(); //行情單修改過地清單
    protected PostRequest postRe;
    protected priceTodayAdapter todayAdapter = null;
    protected EditText focusEditText = null;
    /**
     * Each entry pairs an EditText id name in item_seq_price with the row field it edits;
     * loadContentRow resolves the id names at runtime and stores the resulting ids back into the
     * entries.
     */
    protected List<ObjectEditClass> editTextMap = new ArrayList<>();
    protected List<CGetPriceToday.getPriceTodayResult> list;
    /**
     * getQueryDataURL sends a fresh query while this is "M" and the query stored in CurrentData
     * otherwise; getData sends nothing for non-isL users while it is "M", and the value is passed
     * on to PriceDetail.
     */
    public String from = "M"; //來源,預設為M,查詢回傳後為F
    /**
     * Set when a row's modify button is clicked, then used to scroll back to that row after the
     * next successful load.
     */
    protected int lv_position = 0;  //listView捲軸位置

    private DownloadManager downloadManager;
    boolean isCloseAccount;
    /**
     * Starts at -1 so the first configuration change always counts as a new orientation.
     */
    int oldOrientation = -1; //取螢幕方向-使方向不同時重整畫面
    protected String focusStr = "";

    /**
     * Supplies the header row that SortHeaderColumns works with.
     */
    @Override
    protected LinearLayout getSortColumnsLinearLayout() {
        return MaintainPriceColumns;
    }

    /**
     * Order matters here: setEditClass must run before the PostRequest is built, and setListData
     * must come last, because the cache-restore path binds rows at once and binding reads postRe
     * and the header views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this the fragment never receives onCreateOptionsMenu or onOptionsItemSelected.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_seq_price, container, false);
        lvPriceToday = view.findViewById(R.id.lvPriceToday);
        dialogHelper = new DialogHelper(view.getContext());
        dialog = new DialogHelper(view.getContext());
        // The application object is cast to WebService, so the app must run with that Application
        // class; it provides the Volley request queue used for every request here.
        webservice = (WebService) getActivity().getApplicationContext();
        tvRecordCount = view.findViewById(R.id.tvRecordCount);
        tvSalerCode = view.findViewById(R.id.tvSalerCode);
        //關於會員/盤商佈局差異作法
        tvClassKindColumn = view.findViewById(R.id.tvHeaderClassKind);
        tvSpecKindColumn = view.findViewById(R.id.tvHeaderSpeckind);
        tvSaleKindColumn = view.findViewById(R.id.tvHeaderSaleKind);
        tvCahootColumn = view.findViewById(R.id.tvHeaderCahoot);
        tvIsPlastic = view.findViewById(R.id.tvHeaderIsPlastic);
        MaintainPriceColumns = view.findViewById(R.id.MaintainSeqPriceColumns);
        //讀取代號佈局 非盤商調為供應者
        TextView tvHeaderModify = view.findViewById(R.id.tvHeaderModify);
        if (!User.isL()) tvHeaderModify.setText(R.string.text_salerCode2);
        setActionBar();
        initTextViewClickListener(Arrays.asList(getString(R.string.text_mark), getString(R.string.text_modify)));

        // Example: a 1080x2340 screen has height above width, so the four optional header columns
        // are hidden; rotated to 2340x1080 they are shown.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ScreenWidth = dm.widthPixels;
        ScreenHeight = dm.heightPixels;
        //隱藏行情欄位
        if (ScreenHeight > ScreenWidth)
            setColumnsVisibility(View.GONE);
        else
            setColumnsVisibility(View.VISIBLE);

        setEditClass();
        //預先宣告事件資料-為即時更新
        List<String> mapItemNames = new ArrayList<>();
        // Six fixed keys come first, then the 15 field names from editTextMap, giving 21 names in
        // all, with IS_PLASTIC appearing twice.
        mapItemNames.add("MARKET_CODE");
        mapItemNames.add("SYSTEMNO");
        mapItemNames.add("SUBSERIES");
        mapItemNames.add("SALER_CODE");
        mapItemNames.add("SERIES");
        mapItemNames.add("IS_PLASTIC");
        for (int i = 0; i < editTextMap.size(); i++)
            mapItemNames.add(editTextMap.get(i).getName());
        // PostRequest receives the field names, contexts, queue and this fragment; on save its
        // getRequestQueue is called, and its errorPos and errorIdName are read while rows are
        // bound.
        postRe = new PostRequest(mapItemNames.toArray(new String[0]), view.getContext(), getActivity(), webservice, this);
        setListData(getActivity());
        return view;
    }

    /**
     * A reply that arrives after the screen is left has no screen to fill: it is cancelled with
     * its loading dialog, and a new view loads again. The price screens below share this.
     */
    @Override
    public void onDestroyView() {
        webservice.getRequestQueue().cancelAll(this);
        dialogHelper.dismissLoading();
        super.onDestroyView();
    }

    //自訂資料類別
    protected void setEditClass() {
        // A new list is built on every call. Each id name must exist as an id in item_seq_price,
        // because loadContentRow looks it up with getIdentifier, and each field name is the key
        // handed to getP and setP. Note that edSpecKind maps to SUB_SPECKIND2 and edSpec to
        // SUB_SPECKIND.
        editTextMap = new ArrayList<>();
        editTextMap.add(new ObjectEditClass("edGoodsNo", "GOODS_CODE", true));
        editTextMap.add(new ObjectEditClass("edSupplyNoStart", "SUB_SUPPLY_CODE", true));
        editTextMap.add(new ObjectEditClass("edSupplyNoEnd", "SUB_SUPPLY_CODE2", false));
        editTextMap.add(new ObjectEditClass("edNum", "NUM", true));
        editTextMap.add(new ObjectEditClass("edNetWeight", "NETWEIGHT", true));
        editTextMap.add(new ObjectEditClass("edTotalWeight", "TOTALWEIGHT", true));
        editTextMap.add(new ObjectEditClass("edClassKind", "CLASSKIND", true));
        editTextMap.add(new ObjectEditClass("edDPrice", "DPRICE", true));
        editTextMap.add(new ObjectEditClass("edStockTableStart", "SUB_STOCKTABLE", false));
        editTextMap.add(new ObjectEditClass("edStockTableEnd", "SUB_STOCKTABLE2", false));
        editTextMap.add(new ObjectEditClass("edSpecKind", "SUB_SPECKIND2", false));
        editTextMap.add(new ObjectEditClass("edSpec", "SUB_SPECKIND", false));
        editTextMap.add(new ObjectEditClass("edCahoot", "CAHOOT", false));
        editTextMap.add(new ObjectEditClass("edSaleKind", "SALEKIND", true));
        editTextMap.add(new ObjectEditClass("edIsPlastic", "IS_PLASTIC", true));
    }

    /**
     * Items are looked up rather than inflated here, so any of them may be null and each is
     * checked before use. This runs again whenever getData calls invalidateOptionsMenu after a
     * load.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        findItem = menu.findItem(R.id.action_find);
        saveItem = menu.findItem(R.id.action_save);
        cancelItem = menu.findItem(R.id.action_cancel);
        editItem = menu.findItem(R.id.action_modify);
        if (findItem != null) findItem.setVisible(_showIcon);
        // Non-isL users only get the find item toggled; save, cancel and modify keep whatever
        // visibility the menu resource gives them.
        if (!User.isL()) return;
        if (saveItem != null) saveItem.setVisible(!_showIcon);
        if (cancelItem != null) cancelItem.setVisible(!_showIcon);
        // Modify is shown only in browse mode, with an open account and at least one loaded row;
        // for example an empty result of 0 rows hides it.
        if (editItem != null)
            editItem.setVisible(!(User.getCloseAccount() || list == null || list.size() == 0 || !_showIcon));
    }

    /**
     * Every branch except find falls through to the super call, so the handled items are also
     * passed on to the parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_find:
                // PriceFind's result comes back through onActivityResult, which switches the
                // source to "F" and reloads.
                Intent intent = new Intent(getActivity(), PriceFind.class);
                this.startActivityForResult(intent, findRequestCode);
                return true;
            case R.id.action_modify: //進入編輯模式
                // Entering edit mode sets the shared flag, swaps the menu items and rebinds all
                // rows so the user's own rows get enabled fields; if setIcon meets a missing menu
                // item the exception is only logged.
                try {
                    _showIcon = false;
                    todayAdapter.Change_showIcon(false);
                    setIcon();
                    todayAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.i("Error", "e = " + e);
                }
                break;
            case R.id.action_save:
                try {
                    // Sends the collected changes for the "/PriceToday" path together with the
                    // field map and all rows; errorPos is read right after the call returns, and
                    // only a value above 0 scrolls the list, so row 0 is never scrolled to.
                    postRe.getRequestQueue(ChangeList, "/PriceToday", editTextMap, _datas);
                    todayAdapter.notifyDataSetChanged();
                    //顯示錯誤畫面
                    if (postRe.errorPos > 0) lvPriceToday.setSelection(postRe.errorPos);
                } catch (Exception e) {
                    Log.i("Error", "e = " + e);
                }
                break;
            case R.id.action_cancel:
                // Clearing the "updateDatas" store drops the cached list and changes, so a later
                // setListData fetches from the server instead of restoring edits.
                SharedPreferences settings = _context.getSharedPreferences("updateDatas", Context.MODE_PRIVATE);
                settings.edit().clear().commit();
                refresh();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike onCreateOptionsMenu this does not check for null, so all four menu items must have
     * been found; a missing one throws NullPointerException.
     */
    protected void setIcon() {
        findItem.setVisible(_showIcon);
        editItem.setVisible(_showIcon);
        saveItem.setVisible(!_showIcon);
        cancelItem.setVisible(!_showIcon);
        // The Up arrow is hidden while editing, so the user leaves edit mode through save or
        // cancel.
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(_showIcon); //返回圖示
    }

    /**
     * Empty hook called from onCreateView; a subclass can override it to set up its own action
     * bar.
     */
    protected void setActionBar() {
    }


    /**
     * Only these four header columns follow the orientation; tvIsPlastic is not part of the set.
     */
    public void setColumnsVisibility(int vis) {
        setTextViewsVisibility(new TextView[]{tvClassKindColumn, tvSpecKindColumn, tvSaleKindColumn, tvCahootColumn}, vis);
    }

    /**
     * Android calls this only when the hosting activity handles the configuration change itself
     * instead of being recreated. The header columns are toggled and the data rebound only when
     * the orientation differs from the last one seen: the first call, with oldOrientation -1,
     * always proceeds, and a second call with the same orientation does nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (oldOrientation != newConfig.orientation) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                setColumnsVisibility(View.VISIBLE);
            else
                setColumnsVisibility(View.GONE);
            oldOrientation = newConfig.orientation;
            setListData(getActivity());
        }
    }

    /**
     * Stores the context that setUpData and the cancel action use for SharedPreferences; the
     * server is asked only when no cached list exists.
     */
    private void setListData(Context context) {
        _context = context;
        if (!setUpData())
            getData(context);
    }

    //讀取暫存的編輯資料,無暫存時回傳false
    private boolean setUpData() {
        // Both the "list" and the "change" entries are JSON objects holding a "dataList" array,
        // with each element parsed by Gson into a row. An empty "list" means nothing is cached and
        // returns false. If parsing fails, the exception is only printed, and the rows parsed so
        // far are still shown and true is returned.
        SharedPreferences settings = _context.getSharedPreferences("updateDatas", Context.MODE_PRIVATE);
        String json = settings.getString("list", "");
        List<CGetPriceToday.getPriceTodayResult> list = new ArrayList<>();
        if (json.equals(""))
            return false;
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray array = jsonObj.getJSONArray("dataList");
            for (int i = 0; i < array.length(); i++) {
                json = array.get(i).toString();
                list.add(new Gson().fromJson(json, CGetPriceToday.getPriceTodayResult.class));
            }
            //編輯清單
            jsonObj = new JSONObject(settings.getString("change", ""));
            // The change rows are parsed as separate objects, so they are distinct from the rows
            // in list even where they describe the same record.
            array = jsonObj.getJSONArray("dataList");
            ChangeList.clear();
            for (int i = 0; i < array.length(); i++) {
                json = array.get(i).toString();
                CGetPriceToday.getPriceTodayResult result = new Gson().fromJson(json, CGetPriceToday.getPriceTodayResult.class);
                ChangeList.add(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The cached rows are bound as they are, without going through ReformingData, and the
        // record count shows their number.
        tvRecordCount.setText(String.valueOf(list.size()));
        this.list = list;
        // Restored data means unsaved edits exist, so the screen returns to edit mode.
        _showIcon = false;
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(_showIcon); //返回圖示
        bindDetails(_context, this.list);
        ((MainActivity) getActivity()).dialogHelper.dismissLoading();
        return true;
    }

    /**
     * Also sets the saler-code label. For an isL user whose query code is empty or "*", the label
     * shows the user's own number; for example, a query with SALER_CODE "*" displays
     * User.getUserNo(). getSALER_CODE must not return null, since isEmpty is called on it.
     */
    protected String getQueryDataURL() {
        WSUrlHelper wsUrlHelper = new WSUrlHelper();
        // While the source is "M" a default query object is used; after a returned search the one
        // saved in CurrentData is used instead.
        CSetGetPriceToday csSetGetPriceToday = new CSetGetPriceToday();
        if (!from.equals("M"))
            csSetGetPriceToday = CurrentData.getCurrentQueryPriceToday();
        if (User.isL() && (csSetGetPriceToday.getSALER_CODE().isEmpty() || csSetGetPriceToday.getSALER_CODE().equals("*"))) {
            tvSalerCode.setText(User.getUserNo());
        } else {
            tvSalerCode.setText(csSetGetPriceToday.getSALER_CODE());
        }
        return wsUrlHelper.getUrl("PriceToday", csSetGetPriceToday);
    }

    /**
     * Reloads the list from the PriceToday service. Clearing list and reformList in place also
     * empties the bound adapter, because _datas is one of them, so the adapter is told at once.
     * Users who are not User.isL() get no request until a query has been returned ("F"), so their
     * list stays empty.
     */
    public void getData(final Context context) {
        // These clears happen before any request, so even for non-isL users who return early the
        // list is left empty.
        if (list != null) list.clear();
        if (reformList != null) reformList.clear();
        if (todayAdapter != null) todayAdapter.notifyDataSetChanged();
        if (!User.isL() && from.equals("M")) //前後端差異
            return;
        // The loading indicator opens before the request; both response branches close it, and the
        // error path passes the same helper to ErrorHandler.
        dialogHelper.create();
        GsonRequest<CGetPriceToday> GR = new GsonRequest<>(getQueryDataURL(), CGetPriceToday.class, new Response.Listener<CGetPriceToday>() {
            @Override
            public void onResponse(CGetPriceToday response) {
                // The count is taken before the success flag is checked, so the response must
                // carry a non-null result and list even when it reports failure.
                tvRecordCount.setText(String.valueOf(response.getResult().getList().size()));
                if ("Y".equals(response.getIsSuccess())) {
                    // The old list object, already cleared above, is replaced by the response's
                    // list rather than refilled.
                    list = response.getResult().getList();
                    // The close-account flag stored on User hides the modify item and the per-row
                    // modify and delete buttons; invalidateOptionsMenu makes onCreateOptionsMenu
                    // run again with the new state.
                    User.setCloseAccount("Y".equals(response.getIsCloseAccount()));
                    getActivity().invalidateOptionsMenu(); //使得OptionItem的Menu更新
                    reformList = ReformingData(list); //進行資料重組
                    bindDetails(context, reformList);
                    // Restores the scroll position to the row last opened for modification, or to
                    // 0 on a first load.
                    lvPriceToday.setSelection(lv_position);
                    dialogHelper.dismissLoading();
                } else {
                    dialogHelper.dismissLoading();
                    dialog.create(response.getMessage());
                    // On failure the ListView loses its adapter, while todayAdapter still refers
                    // to the previous one.
                    lvPriceToday.setAdapter(null);
                }
            }
        }, new ErrorHandler(dialogHelper)
        );
        // The tag is what lets onDestroyView cancel this request with cancelAll(this).
        GR.setTag(this);
        webservice.getRequestQueue().add(GR);
    }

    /**
     * Any returned Intent with data, whatever the request or result code, switches the source to
     * "F" and reloads; cached edits in "updateDatas", if present, still take priority over the new
     * query.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) { //當藉由回傳查詢數據,再次刷新
            from = "F"; //查價單
            setListData(getActivity());
        }
    }

    /**
     * Lets the EditTexts inside rows take focus, then builds a new adapter around data, which also
     * repoints _datas and editTextMap.
     */
    public void bindDetails(Context context, List<CGetPriceToday.getPriceTodayResult> data) {
        lvPriceToday.setItemsCanFocus(true);
        todayAdapter = new priceTodayAdapter(context, data, editTextMap);
        lvPriceToday.setAdapter(todayAdapter);
    }

    /**
     * Hook that returns its input unchanged, so reformList ends up as the same object as list; a
     * subclass can return a regrouped list instead.
     */
    protected List<CGetPriceToday.getPriceTodayResult> ReformingData(List<CGetPriceToday.getPriceTodayResult> data) {
        return data;
    }

    /**
     * Binds _datas and chooses each row's layout from the string getSubtotalType returns, "1" to
     * "7"; content rows of type "2" are the only editable ones.
     */
    public class priceTodayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        private DialogHelper delDialogHelper;

        public priceTodayAdapter(Context context, List<CGetPriceToday.getPriceTodayResult> datas, List<ObjectEditClass> editTextMap) {
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
            // The adapter keeps no list of its own: it reads the outer _datas, so anything that
            // replaces or changes that list changes what is shown.
            _datas = datas;
            delDialogHelper = new DialogHelper(this.context);
            Price.this.editTextMap = editTextMap;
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

        /**
         * getItemViewType is not overridden, so every row counts as the same type and any recycled
         * view can be handed to any loader; each loader therefore checks the recycled view's tag
         * or a child id before reusing it.
         */
        @Override
        public int getViewTypeCount() {
            return 5; // 在這裡返回我們有多少種不同的 View 類型
        }

        /**
         * Removes the row from the shared list itself, so list or reformList shrinks too.
         */
        public void deleteItem(int position) {
            _datas.remove(position);
            notifyDataSetChanged();
        }

        /**
         * Parses the type string; a non-numeric value throws NumberFormatException. The Enter
         * handler uses this to find the next type-2 row.
         */
        public int getSubtotalType(int position) {
            return Integer.parseInt(_datas.get(position).getSubtotalType());
        }

        /**
         * A type outside "1" to "7" gets the recycled view back exactly as it was passed in.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            CGetPriceToday.getPriceTodayResult data = _datas.get(position);
            switch (data.getSubtotalType()) {
                case "1":
                    v = loadSupplyCodeTitleRow(v, parent, data);
                    break;
                case "2":
                    v = loadContentRow(v, parent, position, data);
                    break;
                case "3":
                    v = loadGoodsCodeTotalRow(v, parent, data);
                    break;
                case "4":
                    v = loadSupplyCodeTotalRow(v, parent, data);
                    break;
                case "5":
                    v = loadFinalTotalRow(v, parent, data);
                    break;
                case "6":
                    v = loadPriceSummonsContentRow(v, parent, data);
                    break;
                case "7":
                    v = loadProductNamePriceContentRow(v, parent, data);
                    break;
            }

            return v;
        }

        /**
         * 供貨編號標題
         * subtype:1
         */
        private View loadSupplyCodeTitleRow(View v, ViewGroup parent, CGetPriceToday.getPriceTodayResult data) {
            // A recycled view is reused only if it contains tvSupply_no; otherwise
            // activity_sub_seq_price is inflated. That layout holds both a nested list and the
            // supply-code title, and this row shows only the title.
            View view = v;
            if (view == null || view.findViewById(R.id.tvSupply_no) == null) {
                view = mInflater.inflate(R.layout.activity_sub_seq_price, parent, false);
            }
            SupplyTitleHolder supplyTitleHolder;
            // A view reused through the child-id check but lacking this holder as its tag still
            // gets a new holder built and stored.
            if (view.getTag() != null && view.getTag() instanceof SupplyTitleHolder) {
                supplyTitleHolder = (SupplyTitleHolder) view.getTag();
            } else {
                supplyTitleHolder = new SupplyTitleHolder();
                //行情單子項目 表格內容 Colume
                supplyTitleHolder.lvPriceToday = view.findViewById(R.id.lvPriceToday);
                supplyTitleHolder.tvSupply_no = view.findViewById(R.id.tvSupply_no);
                //供貨單位編號標題
                supplyTitleHolder.itemSupplyCode = view.findViewById(R.id.itemSupplyCode);
                //行情單 標題連動區 Colume
                supplyTitleHolder.tvClassKindColumn = view.findViewById(R.id.tvHeaderClassKind);
                supplyTitleHolder.tvSpeckindColumn = view.findViewById(R.id.tvHeaderSpeckind);
                supplyTitleHolder.tvSaleKindColumn = view.findViewById(R.id.tvHeaderSaleKind);
                supplyTitleHolder.tvCahootColumn = view.findViewById(R.id.tvHeaderCahoot);
                //讀取代號佈局
                supplyTitleHolder.tvHeaderModify = view.findViewById(R.id.tvHeaderModify);
                if (!User.isL()) supplyTitleHolder.tvHeaderModify.setText(R.string.text_salerCode2);
                view.setTag(supplyTitleHolder);
            }
            //隱藏 表格內容 Colume
            supplyTitleHolder.lvPriceToday.setVisibility(View.GONE);
            //顯示 供貨單位編號標題
            supplyTitleHolder.itemSupplyCode.setVisibility(View.VISIBLE);
            //Supply_no
            supplyTitleHolder.tvSupply_no.setText(data.getSUPPLY_CODE());
            //標題連動
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Binding this row updates the outer ScreenWidth and ScreenHeight as a side effect,
            // then sizes the title columns the same way the fragment header is sized.
            ScreenWidth = dm.widthPixels;
            ScreenHeight = dm.heightPixels;
            //隱藏行情欄位
            if (ScreenHeight > ScreenWidth)
                setSupplyTitleHolderColumnsVisibility(supplyTitleHolder, View.GONE);
            else
                setSupplyTitleHolderColumnsVisibility(supplyTitleHolder, View.VISIBLE);
            return view;
        }

        /**
         * 行情查詢內容
         * subtype:2
         * 主資料-行情內容明細
         */
        public View loadContentRow(View v, ViewGroup parent, final int position, CGetPriceToday.getPriceTodayResult data) {
            // The whole bind runs inside one try, so any exception is printed and whatever part of
            // the view was bound is returned.
            View view = v;
            try {
                ViewHolder holder;
                //行情單資訊EditText List
                HashMap<String, EditText> et = new HashMap<>();
                //活動單資訊TextView List
                HashMap<String, TextView> tv = new HashMap<>();
                //行情單資訊TextView ID List
                String[] textViewIdNames = new String[]{"edSeries", "tvSplit", "tvSplit2", "tvSplit3", "tvSaleCode"};
                // Only a view that contains tvSeries is reused as a content row; any other
                // recycled view is replaced by a fresh item_seq_price. A reused view keeps its
                // holder's maps, otherwise new ones are filled below.
                if (view == null || view.findViewById(R.id.tvSeries) == null)
                    view = mInflater.inflate(R.layout.item_seq_price, parent, false);
                //********************
                //如果View是新的View，登錄id後存入holder
                if (view.getTag() != null && view.getTag() instanceof ViewHolder) {
                    holder = (ViewHolder) view.getTag();
                    et = holder.editTextList;
                    tv = holder.TextViewList;
                } else {
                    //生成ViewHolder，并将定位控件的id存入ViewHolder
                    holder = new priceTodayAdapter.ViewHolder();
                    //行情單資訊EditText 透過id尋找控件
                    for (int i = 0; i < editTextMap.size(); i++) {
                        // Each id name is resolved at runtime, and the id is stored in the shared
                        // ObjectEditClass so getEditNameById can later map an EditText back to its
                        // field. One MyTextWatcher is attached per EditText, only when its holder
                        // is built.
                        String idName = editTextMap.get(i).getIdName();
                        int resourceId = context.getResources().getIdentifier(idName, "id", context.getPackageName());

                        editTextMap.get(i).setId(resourceId);
                        et.put(idName, view.findViewById(resourceId));
                        et.get(idName).addTextChangedListener(new MyTextWatcher(et.get(idName)));
                    }
                    //活動單資訊TextView透過id尋找控件
                    for (int i = 0; i < textViewIdNames.length; i++) {
                        // These five TextViews are found by name the same way and feed the text
                        // colour and orientation toggles.
                        String idName = textViewIdNames[i];
                        int resourceId = context.getResources().getIdentifier(idName, "id", context.getPackageName());
                        tv.put(idName, view.findViewById(resourceId));
                    }
                    holder.ibtnModify = view.findViewById(R.id.ibtnModify);
                    holder.ibtnDel = view.findViewById(R.id.ibtnDel);
                    //存入et到holder中
                    holder.editTextList = et;
                    holder.TextViewList = tv;
                    view.setTag(holder);
                }
                // The saler-code visibility set here for status "M" is overridden at the end of
                // binding, which shows the code only on other users' rows; only the text set here
                // carries over.
                tv.get("edSeries").setText(data.getSERIES());
                if (User.getStatus().equals("M")) { //盤商端
                    tv.get("tvSaleCode").setVisibility(View.VISIBLE);
                    tv.get("tvSaleCode").setText(data.getSALER_CODE());
                }

                //********************
                for (int i = 0; i < editTextMap.size(); i++) {
                    // Each field gets this row's position as its tag before its text is set,
                    // because the watcher fired by setText reads the tag to know which row to
                    // update.
                    String idName = editTextMap.get(i).getIdName();
                    EditText editText = et.get(idName);
                    //塞入原始位置
                    editText.setTag(position);
                    // The watcher, attached once when the holder was built, fires on setText
                    // further down, so binding a row also fires changeEvent. A change is only
                    // recorded when the new text differs from the row's stored value after
                    // trimming, so rebinding unchanged data adds nothing to ChangeList.

                    //編輯模式且為本人資料才可編輯
                    if (!_showIcon &&
                            _datas.get(position).getSALER_CODE().equals(User.getUserNo())) {
                        // A field is editable only in edit mode and only on rows whose SALER_CODE
                        // equals the user's number; for example user "A01" can edit an "A01" row
                        // but not an "A02" row, even in edit mode. The touch and Enter listeners
                        // are set again on each bind, replacing the previous ones.
                        editText.setEnabled(true);
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.setSelectAllOnFocus(true);
                        setEventByEditText(editText, view);
                    } else {
                        editText.setEnabled(false);
                        editText.setFocusable(false);
                        editText.setFocusableInTouchMode(false);
                        editText.setSelectAllOnFocus(false);
                    }
                    //錯誤項目-主動給EditText focus
                    if (postRe != null && postRe.errorPos == position && postRe.errorIdName == idName)
                        editText.requestFocus();
                    //配置內容
                    if (editTextMap.get(i).getName().equals("IS_PLASTIC")) //不一樣結構的特例
                        editText.setText(data.getIS_PLASTIC());
                    else
                        editText.setText(data.getP(editTextMap.get(i).getName()));
                }
                //********************
                //連動
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // After a failed save, the field PostRequest reported for this row takes focus.
                // IS_PLASTIC is read through its own getter and every other field through getP
                // with its field name, then the row's colour follows its ISMODIFIED flag.
                ScreenWidth = dm.widthPixels;
                ScreenHeight = dm.heightPixels;
                //是否有資料修改過色塊
                if (data.getISMODIFIED().equals("Y"))
                    holder.setAllTextColor(R.color.maintain_mark_text);
                else
                    holder.setAllTextColor(R.color.black);
                //標題是否顯示
                holder.ToggleTextViewByScreenOrientation(ScreenWidth, ScreenHeight);
                //********************
                //是否有ibtnModify按鈕
                if (_showIcon && User.isL() && !User.getCloseAccount()) {
                    // Modify and delete buttons appear only in browse mode, for isL users whose
                    // account is open. The check right after then hides them again on rows that
                    // belong to another saler, which show the saler code instead.
                    holder.ibtnModify.setVisibility(View.VISIBLE);
                    holder.ibtnDel.setVisibility(View.VISIBLE);
                } else {
                    holder.ibtnModify.setVisibility(View.GONE);
                    holder.ibtnDel.setVisibility(View.GONE);
                }
                //非本人資料顯示盤商代號並隱藏按鈕
                if (!_datas.get(position).getSALER_CODE().equals(User.getUserNo())) {
                    tv.get("tvSaleCode").setVisibility(View.VISIBLE);
                    holder.ibtnDel.setVisibility(View.GONE);
                    holder.ibtnModify.setVisibility(View.GONE);
                } else
                    tv.get("tvSaleCode").setVisibility(View.GONE);

                // The click listener captures this bind's position. It stores the row in
                // CurrentData, remembers the position for the scroll after reload, and opens
                // PriceDetail, whose result returns through onActivityResult.
                holder.ibtnModify.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PriceDetail.class);
                        intent.putExtra("from", from);
                        CurrentData.setCurrentPriceToday(_datas.get(position));
                        lv_position = position;
                        startActivityForResult(intent, maintainPriceDetailRequestCode);
                    }
                });

                holder.ibtnDel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Delete asks for confirmation first; only the confirm button calls
                        // deleteData, and both buttons close the dialog.
                        String dialogMsg = context.getResources().getString(R.string.del_price_notice) + context.getResources().getString(R.string.question);
                        delDialogHelper.create(dialogMsg, new View.OnClickListener() { //確認刪除
                            @Override
                            public void onClick(View v) {
                                deleteData(context, position);
                                delDialogHelper.dismiss();
                            }
                        }, R.string.sure, new View.OnClickListener() { //取消刪除
                            @Override
                            public void onClick(View v) {
                                delDialogHelper.dismiss();
                            }
                        }, R.string.cancel);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        //塞入項目listener-改變
        private void setEventByEditText(EditText editText, View convertView) {
            //滑鼠click處理
            editText.setOnTouchListener(new View.OnTouchListener() {
                // On finger-up, 20 ms later, the field takes focus, its row is scrolled to the row
                // view's current top offset and its text is selected. Returning false lets the
                // EditText handle the touch normally. The row root must be a LinearLayout, or the
                // cast throws and the error is only logged.
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            final EditText ev = (EditText) v;
                            ev.postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        //原本地position
                                        if (ev.isInTouchMode()) {
                                            ev.requestFocusFromTouch();
                                            int top = convertView == null ? 0 : ((LinearLayout) convertView).getTop();
                                            lvPriceToday.setSelectionFromTop((int) ev.getTag(), top);
                                        } else {
                                            ev.requestFocus();
                                        }

                                        ev.selectAll();
                                    } catch (Exception e) {
                                        Log.i("Error", "e = " + e);
                                    }
                                }
                            }, 20);
                        }
                    } catch (Exception e) {
                        Log.i("Error", "e = " + e);
                    }


                    return false;
                }
            });

            //Enter動作/next主動捲軸控制
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                // Handles Enter or Next by scanning forward from the field's row to the next
                // type-2 row. Example: from row 4, with rows 5 and 6 of types 3 and 4 and row 7 of
                // type 2, it moves to row 7. If no later content row exists, position ends at
                // getCount(); getViewByPosition then fails inside its try and returns null, so no
                // field is focused.
                public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                    final EditText ev = (EditText) v;
                    int position = (Integer) v.getTag();
                    boolean bNext = true;
                    while (bNext) { //下個活動單位置
                        position++;
                        if (position >= lvPriceToday.getCount()) {
                            bNext = false;
                            break;
                        }
                        if (getSubtotalType(position) == 2) {
                            bNext = false;
                            break;
                        }
                    }
                    //原本地position
                    int top = convertView == null ? 0 : ((LinearLayout) convertView).getTop();
                    lvPriceToday.setSelectionFromTop(position, top);
                    View nextRow = getViewByPosition(position);
                    if (nextRow != null) {
                        // The field with the same id in the target row receives focus, so the
                        // cursor stays in the same column. Returning true consumes the action so
                        // the keyboard's default handling does not run.
                        EditText nextField = nextRow.findViewById(ev.getId());
                        if (nextField != null) {
                            nextField.requestFocusFromTouch();
                            nextField.selectAll();
                        }
                    }
                    return true;
                }
            });
        }

        /**
         * Visible rows come from the ListView's children, offset by the first visible position.
         * Example: with first visible 10 and eight children, positions 10 to 17 are on screen and
         * position 12 is child 2. Rows off screen get a new unattached view from getView, and an
         * index outside the list yields null after the exception is printed.
         */
        public View getViewByPosition(int position) {
            try {
                final int firstListItemPosition = lvPriceToday.getFirstVisiblePosition();
                final int lastListItemPosition = firstListItemPosition + lvPriceToday.getChildCount() - 1;

                if (position < firstListItemPosition || position > lastListItemPosition) {
                    return lvPriceToday.getAdapter().getView(position, null, lvPriceToday);
                } else {
                    final int childIndex = position - firstListItemPosition;
                    return lvPriceToday.getChildAt(childIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 品項小計
         * subtype:3
         */
        private View loadGoodsCodeTotalRow(View v, ViewGroup parent, CGetPriceToday.getPriceTodayResult data) {
            // A holder is created up front and discarded if the recycled view already carries one.
            // Widths and margins are set in dp on every bind: label 55, class-kind block 215,
            // weight margin 80.
            View view = v;
            GoodsCodeTotalHolder goodsCodeTotalHolder = new priceTodayAdapter.GoodsCodeTotalHolder();//品項小計
            if (view != null && (view.getTag() instanceof GoodsCodeTotalHolder)) {
                goodsCodeTotalHolder = (GoodsCodeTotalHolder) view.getTag();
            } else {
                view = mInflater.inflate(R.layout.item_supplier_subtotal, parent, false);
                goodsCodeTotalHolder.tvClassKind1 = view.findViewById(R.id.tvClassKind1);
                goodsCodeTotalHolder.tvClassKind2 = view.findViewById(R.id.tvClassKind2);
                goodsCodeTotalHolder.tvClassKind3 = view.findViewById(R.id.tvClassKind3);
                goodsCodeTotalHolder.tvClassKind4 = view.findViewById(R.id.tvClassKind4);
                goodsCodeTotalHolder.tvTotalNum = view.findViewById(R.id.tvTotalNum);
                goodsCodeTotalHolder.tvSumTotalWeight = view.findViewById(R.id.tvSumTotalWeight);
                goodsCodeTotalHolder.tvSubTotalText = view.findViewById(R.id.tvSubTotalText);
                goodsCodeTotalHolder.classKind = view.findViewById(R.id.classKind);
                view.setTag(goodsCodeTotalHolder);
            }
            goodsCodeTotalHolder.tvClassKind1.setText(data.getSubtotalClass1());
            goodsCodeTotalHolder.tvClassKind2.setText(data.getSubtotalClass2());
            goodsCodeTotalHolder.tvClassKind3.setText(data.getSubtotalClass3());
            goodsCodeTotalHolder.tvClassKind4.setText(data.getSubtotalClass4());
            goodsCodeTotalHolder.tvTotalNum.setText(data.getSubtotalSaleNum());
            goodsCodeTotalHolder.tvSumTotalWeight.setText(data.getSubtotalSaleWeight());
            {
                goodsCodeTotalHolder.tvSubTotalText.setWidth(getUnitPixelsFromDp(55));
                setMarginStart(goodsCodeTotalHolder.tvSubTotalText.getLayoutParams(), 0);

                goodsCodeTotalHolder.classKind.getLayoutParams().width = getUnitPixelsFromDp(215);

                setMarginStart(goodsCodeTotalHolder.tvSumTotalWeight.getLayoutParams(), getUnitPixelsFromDp(80));
            }
            return view;
        }

        /**
         * 供貨編號小計
         * subtype:4
         */
        private View loadSupplyCodeTotalRow(View v, ViewGroup parent, CGetPriceToday.getPriceTodayResult data) {
            View view = v;
            SupplyCodeTotalHolder supplyCodeTotalHolder = new priceTodayAdapter.SupplyCodeTotalHolder();//供貨編號小計
            // The count and weight views are checked for null before use, so this row still binds
            // if item_supplier_supply_total lacks either of them; the label is set 250 dp wide
            // with no start margin.
            if (view != null && (view.getTag() instanceof SupplyCodeTotalHolder)) {
                supplyCodeTotalHolder = (SupplyCodeTotalHolder) view.getTag();
            } else {
                view = mInflater.inflate(R.layout.item_supplier_supply_total, parent, false);
                supplyCodeTotalHolder.tvFinalTotalText = view.findViewById(R.id.tvFinalTotalText);
                supplyCodeTotalHolder.tvTotalNum = view.findViewById(R.id.tvTotalNum);
                supplyCodeTotalHolder.tvSumTotalWeight = view.findViewById(R.id.tvSumTotalWeight);
                view.setTag(supplyCodeTotalHolder);
            }
            if (supplyCodeTotalHolder.tvSumTotalWeight != null)
                supplyCodeTotalHolder.tvSumTotalWeight.setText(data.getSupplyTotalSaleWeight());
            if (supplyCodeTotalHolder.tvTotalNum != null)
                supplyCodeTotalHolder.tvTotalNum.setText(data.getSupplyTotalSaleNum());

            {
                supplyCodeTotalHolder.tvFinalTotalText.setWidth(getUnitPixelsFromDp(250));
                setMarginStart(supplyCodeTotalHolder.tvFinalTotalText.getLayoutParams(), 0);
            }
            return view;
        }

        /**
         * 總計
         * subtype:5
         */
        private View loadFinalTotalRow(View v, ViewGroup parent, CGetPriceToday.getPriceTodayResult data) {
            View view = v;
            FinalTotalHolder finalTotalHolder;   //最後一筆
            // The totals come from getSaleNum and getSaleWeight through String.valueOf, so a null
            // value shows as the text "null". The class-kind and weight spacing matches the item
            // subtotal row, so the columns line up.
            if (view != null && (view.getTag() instanceof FinalTotalHolder)) {
                finalTotalHolder = (FinalTotalHolder) view.getTag();
            } else {
                view = mInflater.inflate(R.layout.item_supplier_citation_footer, parent, false);
                finalTotalHolder = new priceTodayAdapter.FinalTotalHolder();
                finalTotalHolder.tvFinalTotalText = view.findViewById(R.id.tvFinalTotalText);
                finalTotalHolder.tvClassKind1 = view.findViewById(R.id.tvClassKind1);
                finalTotalHolder.tvClassKind2 = view.findViewById(R.id.tvClassKind2);
                finalTotalHolder.tvClassKind3 = view.findViewById(R.id.tvClassKind3);
                finalTotalHolder.tvClassKind4 = view.findViewById(R.id.tvClassKind4);
                finalTotalHolder.tvTotalNum = view.findViewById(R.id.tvTotalSalenum);
                finalTotalHolder.tvSumTotalWeight = view.findViewById(R.id.tvTotalSaleWeight);
                finalTotalHolder.classKind = view.findViewById(R.id.classKind);
                view.setTag(finalTotalHolder);
            }
            finalTotalHolder.tvClassKind1.setText(data.getSubtotalClass1());
            finalTotalHolder.tvClassKind2.setText(data.getSubtotalClass2());
            finalTotalHolder.tvClassKind3.setText(data.getSubtotalClass3());
            finalTotalHolder.tvClassKind4.setText(data.getSubtotalClass4());
            finalTotalHolder.tvTotalNum.setText(String.valueOf(data.getSaleNum()));
            finalTotalHolder.tvSumTotalWeight.setText(String.valueOf(data.getSaleWeight()));
            {
                setMarginStart(finalTotalHolder.tvFinalTotalText.getLayoutParams(), 0);
                finalTotalHolder.tvFinalTotalText.setWidth(getUnitPixelsFromDp(55));
                finalTotalHolder.classKind.getLayoutParams().width = getUnitPixelsFromDp(215);
                setMarginStart(finalTotalHolder.tvSumTotalWeight.getLayoutParams(), getUnitPixelsFromDp(80));
            }
            return view;
        }

        /**
         * 品項價格單
         * subtype:6
         */
        private View loadPriceSummonsContentRow(View v, ViewGroup parent, CGetPriceToday.getPriceTodayResult data) {
            View view = v;
            PriceSummonsMenuHolder priceSummonsMenuHolder = null;   //品項價格單
            // Copies twelve fields from the row into the header-styled item layout; no width
            // adjustment is applied to this row type.
            if (view != null && (view.getTag() instanceof PriceSummonsMenuHolder)) {
                priceSummonsMenuHolder = (PriceSummonsMenuHolder) view.getTag();
            } else {
                view = mInflater.inflate(R.layout.item_pricesummonsmenu_header, parent, false);
                priceSummonsMenuHolder = new PriceSummonsMenuHolder();
                priceSummonsMenuHolder.tvHeaderSeries = view.findViewById(R.id.tvSeries);
                priceSummonsMenuHolder.tvHeaderCitation = view.findViewById(R.id.tvCitation);
                priceSummonsMenuHolder.tvHeaderGoodsCode = view.findViewById(R.id.tvGoodsCode);
                priceSummonsMenuHolder.tvHeaderSupplyCode = view.findViewById(R.id.tvSupplyCode);
                priceSummonsMenuHolder.tvHeaderNetweight = view.findViewById(R.id.tvNetWeight);
                priceSummonsMenuHolder.tvHeaderClassKind = view.findViewById(R.id.tvClasskind);
                priceSummonsMenuHolder.tvHeaderCahoot = view.findViewById(R.id.tvCahoot);
                priceSummonsMenuHolder.tvHeaderSpeckind = view.findViewById(R.id.tvSpeckind);
                priceSummonsMenuHolder.tvHeaderBuyerCode = view.findViewById(R.id.tvBuyerCode);
                priceSummonsMenuHolder.tvHeaderSaleNum = view.findViewById(R.id.tvSaleNum);
                priceSummonsMenuHolder.tvHeaderSalePrice = view.findViewById(R.id.tvSalePrice);
                priceSummonsMenuHolder.tvHeaderSaleWeight = view.findViewById(R.id.tvSaleWeight);
                priceSummonsMenuHolder.MaintainCiationColumns = view.findViewById(R.id.MaintainCiationColumns);
                view.setTag(priceSummonsMenuHolder);
            }
            priceSummonsMenuHolder.tvHeaderSeries.setText(data.getSeries());
            priceSummonsMenuHolder.tvHeaderCitation.setText(data.getCitation());
            priceSummonsMenuHolder.tvHeaderGoodsCode.setText(data.getGoods_code());
            priceSummonsMenuHolder.tvHeaderSupplyCode.setText(data.getSupply_code());
            priceSummonsMenuHolder.tvHeaderNetweight.setText(data.getNetweight());
            priceSummonsMenuHolder.tvHeaderClassKind.setText(data.getClasskind());
            priceSummonsMenuHolder.tvHeaderCahoot.setText(data.getCahoot());
            priceSummonsMenuHolder.tvHeaderSpeckind.setText(data.getSpeckind());
            priceSummonsMenuHolder.tvHeaderBuyerCode.setText(data.getBuyer_code());
            priceSummonsMenuHolder.tvHeaderSaleNum.setText(data.getSale_num());
            priceSummonsMenuHolder.tvHeaderSalePrice.setText(data.getSaleprice());
            priceSummonsMenuHolder.tvHeaderSaleWeight.setText(data.getSale_weight());
            return view;
        }

        /**
         * 品名價格單
         * subtype:7
         */
        private View loadProductNamePriceContentRow(View v, ViewGroup parent, CGetPriceToday.getPriceTodayResult data) {
            View view = v;
            ProductNamePrice productNamePrice = null;   //品名價格單
            // Copies five fields into the product-name layout; like type 6, this row has no
            // editing and no width adjustment.
            if (view != null && (view.getTag() instanceof ProductNamePrice)) {
                productNamePrice = (ProductNamePrice) view.getTag();
            } else {
                view = mInflater.inflate(R.layout.item_productnameprice_header, parent, false);
                productNamePrice = new ProductNamePrice();
                productNamePrice.tvGoods_code = view.findViewById(R.id.tvGoods_code);
                productNamePrice.tvGoods_name = view.findViewById(R.id.tvGoods_name);
                productNamePrice.tvTcount = view.findViewById(R.id.tvTcount);
                productNamePrice.tvNum = view.findViewById(R.id.tvNum);
                productNamePrice.tvTotalweight = view.findViewById(R.id.tvTotalweight);
                productNamePrice.MaintainCiationColumns = view.findViewById(R.id.MaintainCiationColumns);
                view.setTag(productNamePrice);
            }
            productNamePrice.tvGoods_code.setText(data.getGoods_code());
            productNamePrice.tvGoods_name.setText(data.getGoods_name());
            productNamePrice.tvTcount.setText(data.getTcount());
            productNamePrice.tvNum.setText(data.getNum());
            productNamePrice.tvTotalweight.setText(data.getTotalweight());
            return view;
        }

        /**
         * Holds a content row's views: EditTexts keyed by the id names from editTextMap and
         * TextViews keyed by the fixed id names in loadContentRow.
         */
        public class ViewHolder {
            //在這裡宣告所有要操作的 View 物件
            HashMap<String, EditText> editTextList = new HashMap<>();
            HashMap<String, TextView> TextViewList = new HashMap<>();
            ImageButton ibtnModify;
            ImageButton ibtnDel;

            //Activity變更文字色塊
            public void setAllTextColor(int colorId) {
                // Null entries are skipped because a name that getIdentifier could not resolve
                // leaves null in the map. context.getColor needs API level 23 or higher.
                for (TextView item : TextViewList.values()) {
                    if (item != null)
                        item.setTextColor(context.getColor(colorId));
                }
                for (EditText item : editTextList.values()) {
                    if (item != null)
                        item.setTextColor(context.getColor(colorId));
                }
            }


            /**
             * 切換螢幕的方向「橫/直」時，稍微改變版面
             *
             * @param width  螢幕寬
             * @param height 螢幕高
             */
            public void ToggleTextViewByScreenOrientation(int width, int height) {
                // These six cells are hidden in portrait and shown otherwise. There is no null
                // check, so every one of these names must resolve in item_seq_price, or binding
                // throws and loadContentRow's catch stops the bind.
                TextView[] viewArray = new TextView[]{
                        //行情單資訊TextView
                        editTextList.get("edClassKind"),
                        editTextList.get("edSpecKind"),
                        editTextList.get("edSpec"),
                        TextViewList.get("tvSplit"),
                        editTextList.get("edSaleKind"),
                        editTextList.get("edCahoot"),
                };
                //直式
                int status = View.VISIBLE;
                if (height > width) status = View.GONE;
                for (int i = 0; i < viewArray.length; i++)
                    viewArray[i].setVisibility(status);
            }
        }

        //供貨者編號
        protected class SupplyTitleHolder {
            /**
             * Views of a supply-code title row, looked up once and kept as the view's tag.
             */
            public TextView tvSupply_no;
            //行情單 表格內容 Colume
            public ListView lvPriceToday;
            //行情單 供貨單位編號標題
            public LinearLayout itemSupplyCode;
            //行情單 標題連動區 Colume
            public TextView tvClassKindColumn;
            public TextView tvSpeckindColumn;
            public TextView tvSaleKindColumn;
            public TextView tvCahootColumn;
            public TextView tvHeaderModify;
        }

        //品項
        protected class GoodsCodeTotalHolder {
            public TextView tvClassKind1;
            public TextView tvClassKind2;
            public TextView tvClassKind3;
            public TextView tvClassKind4;
            public TextView tvTotalNum;   //合計件數
            public TextView tvSumTotalWeight;   //合計公斤
            public TextView tvSubTotalText; //資料合計 TextView
            public LinearLayout classKind;  //classKind View
        }

        //供貨編號小計
        protected class SupplyCodeTotalHolder {
            public TextView tvFinalTotalText;   //資料合計
            public TextView tvTotalNum;   //合計件數
            public TextView tvSumTotalWeight;   //合計公斤
        }

        //最後一筆
        protected class FinalTotalHolder {
            public TextView tvFinalTotalText;
            public TextView tvClassKind1;
            public TextView tvClassKind2;
            public TextView tvClassKind3;
            public TextView tvClassKind4;
            public TextView tvTotalNum;
            public TextView tvSumTotalWeight;
            public LinearLayout classKind;  //classKind View
        }

        //品項價格單
        protected class PriceSummonsMenuHolder {
            /**
             * Views of a type-6 row, one per displayed field.
             */
            public TextView tvHeaderSeries;    //系列
            public TextView tvHeaderCitation;  //引註
            public TextView tvHeaderGoodsCode; //品項
            public TextView tvHeaderSupplyCode; //供貨編號
            public TextView tvHeaderNetweight; //淨重
            public TextView tvHeaderClassKind; //等級
            public TextView tvHeaderCahoot;    //貨主
            public TextView tvHeaderSpeckind;  //特級
            public TextView tvHeaderBuyerCode; //買方
            public TextView tvHeaderSaleNum;   //銷售數量
            public TextView tvHeaderSalePrice; //銷售單價
            public TextView tvHeaderSaleWeight;    //銷售重量
            public LinearLayout MaintainCiationColumns; //行情單欄位 LinearLayout
        }

        //品名價格單
        protected class ProductNamePrice {
            public TextView tvGoods_code; //品項代號
            public TextView tvGoods_name;  //品名
            public TextView tvTcount;   //行情
            public TextView tvNum;     //件數
            public TextView tvTotalweight;  //公斤
            public LinearLayout MaintainCiationColumns; //行情單欄位 LinearLayout
        }

        public void changeEvent(View v) {
            // Runs from the watcher on every text change, including the programmatic setText
            // during binding. Example: row 3 stores NUM "10". Typing " 10 " matches after trimming
            // and changes nothing. Typing "12" stores "12" and adds the row to ChangeList once,
            // with "pos" set to "3". A later edit on the same row updates the same object without
            // adding it again.
            EditText editText = (EditText) v;
            int pos = (int) editText.getTag();
            String newStr = editText.getText().toString();
            // An id that matches no entry gives an empty key, and the change is ignored.
            String key = getEditNameById(editText.getId());
            if (key.equals("")) return;
            if (!_datas.get(pos).getP(key).trim().equals(newStr.trim())) {
                _datas.get(pos).setP(key, newStr);
                if (!ChangeList.contains(_datas.get(pos))) {  //沒找到
                    ChangeList.add(_datas.get(pos));
                    ChangeList.get(ChangeList.size() - 1).setP("pos", String.valueOf(pos));
                }
            }
        }

        /**
         * Linear search over the ids that loadContentRow stored into editTextMap; it returns an
         * empty string when nothing matches.
         */
        protected String getEditNameById(int id) {
            String key = "";
            for (int i = 0; i < editTextMap.size(); i++) {
                ObjectEditClass ob = editTextMap.get(i);
                if (id == ob.getId()) {
                    key = ob.getName();
                    break;
                }
            }
            return key;
        }

        public void setSupplyTitleHolderColumnsVisibility(SupplyTitleHolder holder, int vis) {
            // Applies to a title row's copies of the four columns the fragment header toggles.
            setTextViewsVisibility(new TextView[]{holder.tvClassKindColumn, holder.tvSpeckindColumn, holder.tvSaleKindColumn, holder.tvCahootColumn}, vis);
        }

        protected void setTextViewsVisibility(TextView[] views, int vis) {
            // No null check: every view passed in must exist.
            for (TextView view : views) {
                view.setVisibility(vis);
            }
        }

        /**
         * 刪除行情資料
         *
         * @param context
         * @param pos
         */
        private void deleteData(Context context, int pos) {
            // Replaces the outer webservice and dialogHelper with ones built on this context. It
            // sends only the row's SYSTEMNO as map parameters to PriceToday/DeletePriceToday, and
            // the position used is the one captured when the row was bound. Success reloads
            // everything through getData; failure shows the server message.
            try {
                webservice = (WebService) context.getApplicationContext();
                dialogHelper = new DialogHelper(context);
                dialogHelper.create();
                WSUrlHelper wsUrlHelper = new WSUrlHelper();
                CSetDeletePriceToday csSetDeletePriceToday = new CSetDeletePriceToday();
                csSetDeletePriceToday.setSystemno(_datas.get(pos).getSYSTEMNO());
                String url = wsUrlHelper.getUrl("PriceToday/DeletePriceToday");
                Map paramMap = wsUrlHelper.GetMapParam(csSetDeletePriceToday);

                GsonRequest<CDataBase> GR = new GsonRequest<>(url, paramMap, CDataBase.class, new Response.Listener<CDataBase>() {
                    @Override
                    public void onResponse(CDataBase response) {
                        if ("Y".equals(response.getIsSuccess())) {
                            dialogHelper.dismissLoading();
                            getData(context);//刪除成功-更新資料
                        } else {
                            dialogHelper.dismissLoading();
                            dialog.create(response.getMessage());
                        }
                    }
                }, new ErrorHandler(dialogHelper));
                // Tagged with the fragment, so onDestroyView cancels a delete that is still
                // pending.
                GR.setTag(Price.this);
                webservice.getRequestQueue().add(GR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 依螢幕解析度轉換dp對應px
         *
         * @param dp 轉換數字
         * @return 回傳對應px
         */
        protected int getUnitPixelsFromDp(int dp) {
            // Converts dp to pixels with the screen density and truncates by the int cast; for
            // example 80 dp at density 2.625 is 210.0 px, giving 210.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }

        protected void setMarginStart(ViewGroup.LayoutParams layoutParams, int start) {
            // Only MarginLayoutParams carry a start margin; any other params are left untouched.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams)
                ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(start);
        }

        public void Change_showIcon(Boolean showIcon) {
            // Only sets the flag; the caller must call notifyDataSetChanged so rows rebind in the
            // new mode.
            _showIcon = showIcon;
        }

        protected List<CGetPriceToday.getPriceTodayResult> ReformingData(List<CGetPriceToday.getPriceTodayResult> data) {
            return data;
        }

        /**
         * One watcher per EditText, created when the holder is built. Because row views are
         * recycled, it serves whichever row the field currently shows, and changeEvent finds that
         * row through the field's tag.
         */
        private class MyTextWatcher implements TextWatcher {

            /**
             * 記錄目前正在轉換文字
             */
            private EditText thisEditText;

            public MyTextWatcher(EditText editText) {
                thisEditText = editText;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // Fires for both typed and programmatic changes, so every setText while binding
                // also passes through changeEvent.
                changeEvent(thisEditText);
            }
        }
    }
}
