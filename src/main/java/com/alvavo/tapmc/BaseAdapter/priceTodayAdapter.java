/*
 * Adapter that renders one ListView from a mixed list of price rows, picking one of seven layouts
 * by each row's subtotal-type string and binding it through a per-layout holder kept in the view
 * tag. Data rows (type "2") bind their editable fields through editTextMap; a MyTextWatcher on
 * each field calls changeEvent, which writes the new text back into the row and adds the row once
 * to ChangeList. The modify button hands the row to PriceDetail through CurrentData. The delete
 * button confirms, calls the delete web service and removes the row on success. The editor and
 * touch handlers and getViewByPosition use lvPriceToday, so it must hold the hosting ListView
 * before editable rows are touched.
 */
package com.alvavo.tapmc.BaseAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.ErrorHandler;
import com.alvavo.tapmc.common.GsonRequest;
import com.alvavo.tapmc.common.User;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CDataBase;
import com.alvavo.tapmc.dataClass.CGetPriceToday;
import com.alvavo.tapmc.dataClass.CSetDeletePriceToday;
import com.alvavo.tapmc.price.PriceDetail;
import com.alvavo.tapmc.request.ObjectEditClass;
import com.alvavo.tapmc.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a reference to the caller's list and mutates it: changeEvent edits row properties and
 * deleteItem removes rows from that same list object.
 */
public class priceTodayAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Also cast to Activity when the modify button starts PriceDetail for a result, so the adapter
     * must be built with an Activity context for that click to work.
     */
    private Context context;

    //節省內存引用
    public class ViewHolder {


        /**
         * Keyed by the resource id names from editTextMap (for example "edGoodsNo"), so lookups
         * must use those names and not the data field names.
         */
        HashMap<String, EditText> editTextList = new HashMap<String, EditText>();
        /**
         * Keyed by the names in loadContentRow's specialIdNames, plus nothing else; a lookup of
         * any other key returns null.
         */
        HashMap<String, TextView> TextViewList = new HashMap<String, TextView>();
        ImageButton ibtnModify;
        ImageButton ibtnDel;

        /**
         * Skips null entries because lookups that found no view store null in the maps;
         * context.getColor resolves the resource id into a color int before it is applied.
         */
        public void setAllTextColor(int colorID)
        {
            for (TextView tv : TextViewList.values())
            {
                if (tv != null)
                {
                    tv.setTextColor(context.getColor(colorID));
                }
            }

            for (EditText ed : editTextList.values())
            {
                if (ed != null)
                {
                    ed.setTextColor(context.getColor(colorID));
                }
            }
        }

        /**
         * In portrait (height greater than width, e.g. 1080x1920) the six secondary columns become
         * GONE; in landscape they are VISIBLE. Every one of these six views must exist in the
         * layout, because a null entry would throw in the loop.
         */
        public void ToggleTextViewByScreenOrientation(int screenWidth,int screenHeight)
        {
            TextView[] views = {editTextList.get("edClassKind"),editTextList.get("edSpecKind"),editTextList.get("edSpec"),
                    TextViewList.get("tvSplit"),editTextList.get("edSaleKind"),editTextList.get("edCahoot")};
            int showType = View.VISIBLE;
            if (screenHeight > screenWidth)
            {
                showType =View.GONE;
            }

            for(TextView tv : views)
            {
                tv.setVisibility(showType);
            }



        }
    }

    /**
     * Caches the views of the supplier title row (type "1"), including the four column headers
     * that loadSupplyCodeTitleRow hides in portrait.
     */
    protected class SupplyTitleHolder
    {
        public ListView lvPriceToday;
        public TextView tvSupply_no;
        public LinearLayout itemSupplyCode;
        public TextView tvClassKindColumn;
        public TextView tvSpeckindColumn;
        public TextView tvSaleKindColumn;
        public TextView tvCahootColumn;

        public TextView tvHeaderModify;
    }




    /**
     * Caches the views of the supplier-plus-goods subtotal row (type "3"), whose widths and
     * margins are reset on every bind.
     */
    protected class GoodsCodeTotalHolder
    {
        public TextView tvTotalNum;
        public TextView tvSumTotalWeight;
        public TextView tvSubTotalText;
        public TextView tvClassKind1;
        public TextView tvClassKind2;
        public TextView tvClassKind3;
        public TextView tvClassKind4;
        public  LinearLayout classKind;

    }

    /**
     * Caches the views of the supplier total row (type "4"); its two number fields may be absent,
     * so the bind checks them for null.
     */
    protected class SupplyCodeTotalHolder
    {
        public TextView tvTotalNum;
        public TextView tvSumTotalWeight;
        public TextView tvFinalTotalText;
    }

    /**
     * Caches the views of the grand total row (type "5"), laid out with the same fixed widths as
     * the subtotal row.
     */
    protected class FinalTotalHolder
    {
        public TextView tvTotalNum;
        public TextView tvSumTotalWeight;
        public TextView tvFinalTotalText;
        public TextView tvClassKind1;
        public TextView tvClassKind2;
        public TextView tvClassKind3;
        public TextView tvClassKind4;
        public LinearLayout classKind;
    }

    /**
     * Caches the read-only columns of a type "6" row.
     */
    protected class PriceSummonsMenuHolder
    {
        public TextView tvHeaderSeries;
        public TextView tvHeaderCitation;
        public TextView tvHeaderSupplyCode;

        public TextView tvHeaderNetweight;
        public TextView tvHeaderClassKind;
        public TextView tvHeaderSpeckind;
        public TextView tvHeaderCahoot;
        public TextView tvHeaderBuyerCode;

        public TextView tvHeaderSaleNum; // 銷售數量
        public TextView tvHeaderSalePrice;

        public TextView tvHeaderSaleWeight;

        public TextView tvHeaderGoodsCode;

        public LinearLayout MaintainCiationColumns;
    }


    /**
     * Caches the read-only columns of a type "7" row.
     */
    protected class ProductNamePrice
    {
        public TextView tvGoods_name;
        public TextView tvGoods_code;
        public TextView tvNum;
        public TextView tvTcount;
        public TextView tvTotalweight;

        public LinearLayout MaintainCiationColumns;
    }

    /**
     * Pairs each EditText resource name with the row field it edits. The resource ids are filled
     * in by loadContentRow when a new holder is built, and changeEvent searches this list by id to
     * find the field name.
     */
    protected List<ObjectEditClass> editTextMap = new ArrayList<ObjectEditClass>();
    /**
     * The rows shown by the list; position in this list is the position passed to getView and
     * stored in each EditText's tag.
     */
    protected  List<CGetPriceToday.getPriceTodayResult> _datas;
    protected List<CGetPriceToday.getPriceTodayResult> list;

    /**
     * True shows the modify and delete icons and keeps every field disabled; false hides the icons
     * and lets the signed-in user edit their own rows in place.
     */
    protected boolean _showIcon = true;

    /**
     * Sent to PriceDetail as the "from" extra when the modify button is pressed.
     */
    private String from = "M"; // 預設為市場人員

    /**
     * Runs after every text change of a bound field, including the setText done while binding. The
     * field's tag gives the row position and its view id gives the field name. Values are compared
     * after trimming, so changing " 12" to "12" records nothing. The row is added to ChangeList
     * only once, however many of its fields change.
     */
    public void changeEvent(View v)
    {
        EditText editText = (EditText)v;
        int pos = (int)editText.getTag();

        String newValue = editText.getText().toString();
        String oldValue ="";

        int editTextId = editText.getId();
        String idName = getEditNameById(editTextId);

        // An id that is not in editTextMap maps to "", so text changes in unknown fields are
        // ignored.
        if(idName.equals("")){
            return;
        }

        // Reads the value currently stored in the row, which is the value the field was bound
        // from, so only a real edit differs from it.
        oldValue=this._datas.get(pos).getP(idName);


        if (oldValue.trim().equals(newValue.trim())) {
            //不作任何的動作
        } else {
            //如果有更動某一個column值，將該筆資料儲存起來
            this._datas.get(pos).setP(idName,newValue);
            // The row object in ChangeList is the same object as in _datas, so later edits to
            // other fields are already reflected in it; the "pos" property saves its index in
            // _datas.
            if (!ChangeList.contains(this._datas.get(pos))) {
                ChangeList.add(this._datas.get(pos));
                ChangeList.get(ChangeList.size()-1).setP("pos",String.valueOf(pos));
            }

        }
    }

    /**
     * Linear search over editTextMap; returns "" when no entry has this id, which changeEvent
     * treats as "not a tracked field".
     */
    protected String getEditNameById(int id)
    {
        for(int i = 0; i<editTextMap.size();i++)
        {
            ObjectEditClass OEC = editTextMap.get(i);
            if (id==OEC.getId())
            {
                return OEC.getName();
            }
        }
        return "";
    }

    /**
     * Replaces editTextMap with fresh entries whose ids are not yet resolved; loadContentRow calls
     * it only when building a new holder and then resolves every id right away. The order here is
     * the order in which fields are bound.
     */
    protected void setEditClass()
    {
        editTextMap = new ArrayList<ObjectEditClass>();
        editTextMap.add(new ObjectEditClass("edGoodsNo","GOODS_CODE",true));//商品編號
        editTextMap.add(new ObjectEditClass("edSupplyNoStart","SUB_SUPPLY_CODE",true));//供應商編號起
        editTextMap.add(new ObjectEditClass("edSupplyNoEnd","SUB_SUPPLY_CODE2",false));//供應商編號迄
        editTextMap.add(new ObjectEditClass("edNum","NUM",true));//售價件數
        editTextMap.add(new ObjectEditClass("edNetWeight","NETWEIGHT",true));//售價淨重
        editTextMap.add(new ObjectEditClass("edTotalWeight","TOTALWEIGHT",true));//售價總重
        editTextMap.add(new ObjectEditClass("edClassKind","CLASSKIND",true));//等级
        editTextMap.add(new ObjectEditClass("edDPrice","DPRICE",true));//售價
        editTextMap.add(new ObjectEditClass("edStockTableStart","SUB_STOCKTABLE",false));//場次起
        editTextMap.add(new ObjectEditClass("edStockTableEnd","SUB_STOCKTABLE2",false));//場次迄
        editTextMap.add(new ObjectEditClass("edSpecKind","SUB_SPECKIND2",false));//特级
        editTextMap.add(new ObjectEditClass("edSpec","SUB_SPECKIND",false));//規格
        editTextMap.add(new ObjectEditClass("edCahoot","CAHOOT",false));//字号
        editTextMap.add(new ObjectEditClass("edSaleKind","SALEKIND",true));//級距
        editTextMap.add(new ObjectEditClass("edIsPlastic","IS_PLASTIC",false));//塑膠籃
    }

    protected ListView lvPriceToday;

    /**
     * Taken from the application context in deleteData to reach the shared request queue.
     */
    protected WebService webservice;
    protected DialogHelper dialogHelper;

    /**
     * Shows the server's message when a delete is rejected; delDialogHelper is a separate helper
     * used only for the delete confirmation.
     */
    protected DialogHelper dialog;
    /**
     * When set, its errorPos and errorIdName mark the row and field that take focus during
     * binding.
     */
    protected PostRequest postRe; // 參考用資料

    /**
     * Set to the row position when the modify button starts PriceDetail.
     */
    protected int lv_position = 0; // 目前listview 的位置

    /**
     * Rows changed by in-place edits, each recorded once with its list index in the "pos"
     * property.
     */
    protected  List<CGetPriceToday.getPriceTodayResult> ChangeList = new ArrayList<CGetPriceToday.getPriceTodayResult>();

    /**
     * Request code passed to startActivityForResult when the modify button opens PriceDetail.
     */
    protected int maintainPriceDetailRequestCode = 901;

    protected BaseAdapter todayAdapter=null;

    /**
     * Refreshed from the display metrics on each title-row and content-row bind, then used to pick
     * portrait or landscape column visibility.
     */
    int ScreenWidth;
    int ScreenHeight;

    private DialogHelper delDialogHelper;

    /**
     * Builds both dialog helpers up front so the delete confirmation and the failure message can
     * be shown from click callbacks.
     */
    public priceTodayAdapter(Context context, List<CGetPriceToday.getPriceTodayResult> _datas){
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this._datas = _datas;
        delDialogHelper = new DialogHelper(this.context);
        dialog = new DialogHelper(this.context);
    }

    @Override
    public int getCount() {
        return _datas.size();
    }

    @Override
    public Object getItem(int i) {
        return _datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids change when a row is deleted.
        return i;
    }


    /**
     * Removing shifts every later row down by one index, and notifyDataSetChanged rebinds the
     * visible rows so their tags and click listeners receive the new positions.
     */
    public void deleteItem(int i){
        _datas.remove(i);
        notifyDataSetChanged();
    }

    /**
     * Each load method checks the class of the holder in the recycled view's tag, or the presence
     * of a key view, and inflates its own layout when the check fails, so a recycled view from
     * another row type is never bound with the wrong holder.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Parses the row's type string as an int, so a non-numeric type throws NumberFormatException
     * here.
     */
    public int getSubtotalType( int position ){
        return Integer.parseInt( _datas.get( position ).getSubtotalType() );
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final CGetPriceToday.getPriceTodayResult row = _datas.get( (position ) );
        // Types are compared as strings; any type other than "1" to "7" falls to default, and the
        // recycled view is returned as given, which may be null.
        switch ( row.getSubtotalType() ){
            // 1 : SUPPLY CODE row type。 2 : 一般的每頁資料 row type。 3 : (SUPPLY CODE+GOODS CODE) row type。4:SUPPLY CODE TYPE。5:TOTAL TYPE。6:PRICE SUMMONS CONTENT。7:PRODUCT NAME PRICE
            case "1" : convertView = loadSupplyCodeTitleRow(convertView, viewGroup, row );break;
            case "2" : convertView = loadContentRow(convertView, viewGroup, position, row);break;
            case "3" : convertView = loadGoodsCodeTotalRow(convertView, viewGroup, row );break;
            case "4" : convertView = loadSupplyCodeTotalRow( convertView, viewGroup, row );break;
            case "5" : convertView = loadFinalTotalRow( convertView, viewGroup, row );break;
            case "6" : convertView = loadPriceSummonsContentRow( convertView, viewGroup, row );break;
            case "7" : convertView = loadProductNamePriceContentRow( convertView, viewGroup, row );break;
            default: break;

        }



        return  convertView;
    }

    /**
     * Reuses the recycled view only if it contains tvSupply_no. Otherwise it inflates the supplier
     * title layout, so a recycled view of another layout is never bound with this holder.
     */
    private View loadSupplyCodeTitleRow( View convertView, ViewGroup viewGroup, CGetPriceToday.getPriceTodayResult row ){

        SupplyTitleHolder holder = null;
        if(convertView == null || convertView.findViewById(R.id.tvSupply_no) == null) {
            //讓Java根據Layout產得View物件
            convertView = mInflater.inflate(R.layout.activity_sub_seq_price, viewGroup, false);



        }


        // A view inflated here has no tag yet, so the holder is built once per inflated view and
        // then reused on every later bind.
        if (convertView.getTag() != null && convertView.getTag() instanceof  SupplyTitleHolder)
        {
            holder = (SupplyTitleHolder)convertView.getTag(); //節省內存引用
        }
        else
        {
            holder = new SupplyTitleHolder();

            holder.lvPriceToday    = convertView.findViewById(R.id.lvPriceToday);
            holder.tvSupply_no = convertView.findViewById(R.id.tvSupply_no);
            holder.itemSupplyCode = convertView.findViewById(R.id.itemSupplyCode);
            holder.tvClassKindColumn = convertView.findViewById(R.id.tvHeaderClassKind);
            holder.tvSpeckindColumn = convertView.findViewById(R.id.tvHeaderSpeckind);
            holder.tvSaleKindColumn = convertView.findViewById(R.id.tvHeaderSaleKind);
            holder.tvCahootColumn = convertView.findViewById(R.id.tvHeaderCahoot);
            holder.tvHeaderModify = convertView.findViewById(R.id.tvHeaderModify);

            // The last header text is replaced only once, when the holder is created, because the
            // reuse path never reaches this branch.
            if (!User.isL())
            {
                holder.tvHeaderModify.setText(R.string.text_salerCode2);
            }



            convertView.setTag(holder);
        }


        // The layout contains a nested list and a supplier strip; this row type always shows only
        // the strip with the supplier code.
        holder.lvPriceToday.setVisibility(View.GONE);
        holder.itemSupplyCode.setVisibility(View.VISIBLE);
        holder.tvSupply_no.setText( row.getSUPPLY_CODE() );



        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ScreenWidth = dm.widthPixels;
        ScreenHeight = dm.heightPixels;

        // Portrait hides the four kind columns of the header so it matches the data rows, which
        // hide the same columns in ToggleTextViewByScreenOrientation.
        if (ScreenHeight> ScreenWidth)
        {
            setSupplyTitleHolderColumnsVisibility(holder, View.GONE);
        }
        else
        {
            setSupplyTitleHolderColumnsVisibility(holder, View.VISIBLE);
        }




        return convertView;
    }




    // 詳細內容
    public View loadContentRow(View convertView, ViewGroup viewGroup, final int position, CGetPriceToday.getPriceTodayResult row ){

        // These fresh maps are used only when a new holder is built; on reuse they are replaced by
        // the holder's own maps.
        HashMap<String, EditText> editTextList = new HashMap<String, EditText>();
        HashMap<String, TextView> TextViewList = new HashMap<String, TextView>();
        // Resolved by name through getIdentifier like the editable fields, but no text watcher is
        // attached, so they never trigger changeEvent.
        String[]  specialIdNames = {"edSeries","tvSplit","tvSplit2","tvSplit3","tvSaleCode"};


        // Any exception during binding is printed and the view is returned as far as it was bound,
        // so a bad row shows partly filled instead of failing the list.
        try {

            ViewHolder holder = null;
            // Recycled views without tvSeries come from another layout and are replaced by a
            // freshly inflated data-row layout.
            if(convertView == null || convertView.findViewById(R.id.tvSeries) == null) {
                //讓Java根據Layout產得View物件
                convertView = mInflater.inflate(R.layout.item_seq_price, viewGroup, false);



            }


            if (convertView.getTag() != null && convertView.getTag() instanceof ViewHolder)
            {
                holder = (ViewHolder) convertView.getTag(); //節省內存引用
                editTextList = holder.editTextList;
                TextViewList = holder.TextViewList;
            }
            else
            {

                holder = new ViewHolder();




                // Resource ids are looked up by name at run time. Each new holder gets its own
                // watcher per field, and that watcher stays attached for the life of the view.
                setEditClass();

                holder.ibtnModify = convertView.findViewById(R.id.ibtnModify) ;
                holder.ibtnDel = convertView.findViewById(R.id.ibtnDel) ;

                for (int i = 0; i < editTextMap.size(); i++) {
                    String idName =editTextMap.get(i).getIdName();
                    int resourceId = context.getResources().getIdentifier(idName, "id", context.getPackageName());
                    editTextMap.get(i).setId(resourceId);
                    editTextList.put(idName, convertView.findViewById(resourceId));
                    // The watcher is attached only here, so reusing a view never adds a second
                    // watcher to the same field.
                    editTextList.get(idName).addTextChangedListener(new MyTextWatcher(editTextList.get(idName))); //設定值改變事件
                }

                for (int i=0; i<specialIdNames.length; i++)
                {
                    String idName =specialIdNames[i];
                    int resourceId = context.getResources().getIdentifier(idName, "id", context.getPackageName());
                    TextViewList.put(idName, convertView.findViewById(resourceId));
                }

                holder.editTextList = editTextList;
                holder.TextViewList = TextViewList;



                convertView.setTag(holder);



            }

            // The series field is read-only and sits in TextViewList rather than editTextMap, so
            // its text changes are not tracked.
            TextViewList.get("edSeries").setText(row.getSERIES()); //供貨序號

            //市場人員才需顯示負責交易人員編碼
            if( User.getStatus().equals("M") ){
                TextViewList.get("tvSaleCode").setVisibility(View.VISIBLE);
                TextViewList.get("tvSaleCode").setText(row.getSALER_CODE());
            }

            for (int i = 0; i < editTextMap.size(); i++)
            {
                final String idName = editTextMap.get(i).getIdName();
                EditText editTemp = editTextList.get(idName);
                // The tag must hold the position before setText below, because the watcher that
                // setText fires reads this tag in changeEvent.
                editTemp.setTag(position);
                // Setting the text below also fires the watcher added when the holder was built.
                // For every field except IS_PLASTIC the text comes from the same getP value that
                // changeEvent compares against, so binding alone records no change.
                // A row can be edited only when icons are hidden and its SALER_CODE equals the
                // signed-in user number. Every other row gets all fields disabled and unfocusable,
                // so the touch and editor handlers are attached only to editable rows.
                if (!_showIcon&&_datas.get(position).getSALER_CODE().equals(User.getUserNo()) )//如果該筆資料為本人
                {

                    editTemp.setEnabled(true);
                    editTemp.setFocusable(true);
                    editTemp.setFocusableInTouchMode(true);
                    editTemp.setSelectAllOnFocus(true);

                    setEventByEditText(editTemp,convertView); // 設定事件

                }else {
                    editTemp.setEnabled(false);
                    editTemp.setFocusable(false);
                    editTemp.setFocusableInTouchMode(false);
                    editTemp.setSelectAllOnFocus(false);

                }

                // 驗證錯誤的欄位取得焦點
                if (postRe != null) {
                    if (postRe.errorPos == position) {
                        if (postRe.errorIdName == idName) {
                            editTemp.requestFocus();
                        }
                    }
                }


                if (editTextMap.get(i).getName().equals("IS_PLASTIC")){
                    editTemp.setText(row.getIS_PLASTIC());
                }else {
                    editTemp.setText(row.getP(editTextMap.get(i).getName()));
                }



            }

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            ScreenWidth = dm.widthPixels;
            ScreenHeight = dm.heightPixels;


            // Rows marked "Y" as modified use the maintenance color for every field; all other
            // rows are reset to black so a recycled view does not keep the previous row's color.
            if (row.getISMODIFIED().equals("Y")) //如果是被維護過的話，則變色
            {
                holder.setAllTextColor(R.color.maintain_mark_text);

            }else {
                holder.setAllTextColor(R.color.black);
            }


            holder.ToggleTextViewByScreenOrientation(ScreenWidth,ScreenHeight);

            // Icons show only when _showIcon is on and the user passes User.isL; the ownership
            // check below can still hide them.
            if(_showIcon && User.isL()){
                holder.ibtnModify.setVisibility(View.VISIBLE);
                holder.ibtnDel.setVisibility(View.VISIBLE);
            }else {
                holder.ibtnModify.setVisibility(View.GONE);
                holder.ibtnDel.setVisibility(View.GONE);
            }

            TextViewList.get("tvSaleCode").setText(_datas.get(position).getSALER_CODE());

            // Rows owned by another user always show the saler code and never show modify or
            // delete, whatever the earlier branches chose.
            if(!_datas.get(position).getSALER_CODE().equals(User.getUserNo())){
                TextViewList.get("tvSaleCode").setVisibility(View.VISIBLE);
                holder.ibtnDel.setVisibility(View.GONE);
                holder.ibtnModify.setVisibility(View.GONE);
            }else{
                TextViewList.get("tvSaleCode").setVisibility(View.GONE);
            }

            //修改
            holder.ibtnModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(context,PriceDetail.class);
                    it.putExtra("from",from);
                    // PriceDetail receives the row through CurrentData rather than through the
                    // intent, and lv_position remembers which row was opened.
                    CurrentData.setCurrentPriceToday( _datas.get(position) );
                    lv_position = position;
                    ((Activity)context).startActivityForResult(it,maintainPriceDetailRequestCode);
                }
            });


            holder.ibtnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The confirmation text is built from two string resources; only the positive
                    // button runs the delete, and both buttons dismiss the dialog.
                    String alertMsg = context.getResources().getString(R.string.del_price_notice) + context.getResources().getString(R.string.question);

                    delDialogHelper.create(alertMsg,new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            deleteData(context,position);
                            delDialogHelper.dismiss();

                        }
                    },R.string.sure, new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            delDialogHelper.dismiss();
                        }
                    }, R.string.cancel);

                }
            });

        }catch (Exception ex){
            ex.printStackTrace();
        }



        return convertView;
    }

    /**
     * Only rows that passed the edit check in loadContentRow get these handlers. Both handlers
     * cast the row view to LinearLayout, so the data-row layout's root must be a LinearLayout.
     */
    private void setEventByEditText(EditText editTemp,View convertView)
    {
        editTemp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Returning false below lets the EditText handle the touch normally. The work is
                // posted with a 20 ms delay so it runs after the current touch event is delivered,
                // then focuses the field, scrolls its row to the row view's top offset and selects
                // all text.
                if(event.getAction()== MotionEvent.ACTION_UP)
                {
                    final EditText editText = (EditText)view;

                    editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(editText.isInTouchMode())
                            {
                                editText.requestFocusFromTouch();
                                LinearLayout ll = (LinearLayout)convertView;
                                int top = (ll==null)? 0:ll.getTop();
                                lvPriceToday.setSelectionFromTop((Integer)editText.getTag(),top);
                            }else {

                                editText.requestFocus();
                            }
                            editText.selectAll();
                        }
                    },20);
                }


                return false;
            }
        });
        editTemp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                EditText ev = (EditText)textView;
                // Finds the next data row by skipping non-type-2 rows. For example, from position
                // 4 with rows 5 and 6 of types "3" and "4" and row 7 of type "2", it stops at 7.
                // With no later data row it ends at getCount.
                int nextposition = (int)textView.getTag()+1;

                while (nextposition < lvPriceToday.getCount() && getSubtotalType(nextposition)!=2)
                {
                    nextposition++;
                }
                LinearLayout ll = (LinearLayout)convertView;
                int top = (ll==null)? 0:ll.getTop();
                // The scroll keeps the row view's current top offset, so the next row takes the
                // place of the one being left.
                lvPriceToday.setSelectionFromTop(nextposition,top);

                View updateView = getViewByPosition(nextposition);
                if (updateView !=null)
                {
                    // The same view id is looked up in the next row, so focus moves down the same
                    // column rather than to the next field of this row.
                    EditText editNext = updateView.findViewById(ev.getId());

                    if (editNext !=null)
                    {
                        editNext.requestFocusFromTouch();
                        editNext.selectAll();
                    }

                }



                // Returning true consumes the editor action, so the keyboard's default next or
                // done behaviour does not also move focus.
                return true;




            }
        });
    }
    /**
     * Returns the on-screen child for visible positions; other positions get a view built through
     * the adapter with no recycled view. Any exception, such as a position past the end of the
     * data, returns null.
     */
    public View getViewByPosition(int pos) {



        try {
            final int firstListItemPosition = lvPriceToday.getFirstVisiblePosition();
            final int lastListItemPosition = firstListItemPosition + lvPriceToday.getChildCount() - 1;

            // Visible range example: first visible 10 and 6 children give positions 10 to 15, so
            // position 12 maps to child index 2.
            if (pos < firstListItemPosition || pos > lastListItemPosition ) {

                //不在可見範圍內時以getView產生view
                return lvPriceToday.getAdapter().getView(pos,null,lvPriceToday);

            } else {
                final int childIndex = pos - firstListItemPosition;
                return lvPriceToday.getChildAt(childIndex);
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }


    }

    /**
     * The new holder built here is discarded when the recycled view already carries one of this
     * type.
     */
    private View loadGoodsCodeTotalRow( View convertView, ViewGroup viewGroup, CGetPriceToday.getPriceTodayResult row ){

        GoodsCodeTotalHolder holder = new GoodsCodeTotalHolder();
        if(convertView != null && convertView.getTag() instanceof  GoodsCodeTotalHolder)
        {
            holder = (GoodsCodeTotalHolder)convertView.getTag();
        }
        else
        {
            convertView = mInflater.inflate(R.layout.item_supplier_subtotal, viewGroup, false);

            holder.tvClassKind1   = convertView.findViewById(R.id.tvClassKind1);
            holder.tvClassKind2   = convertView.findViewById(R.id.tvClassKind2);
            holder.tvClassKind3   = convertView.findViewById(R.id.tvClassKind3);
            holder.tvClassKind4   = convertView.findViewById(R.id.tvClassKind4);
            holder.tvTotalNum  = convertView.findViewById(R.id.tvTotalNum);
            holder.tvSumTotalWeight     = convertView.findViewById(R.id.tvSumTotalWeight);
            holder.tvSubTotalText     = convertView.findViewById(R.id.tvSubTotalText);
            holder.classKind = convertView.findViewById(R.id.classKind);

            convertView.setTag(holder);
        }



        holder.tvClassKind1.setText(row.getSubtotalClass1());
        holder.tvClassKind2.setText(row.getSubtotalClass2());
        holder.tvClassKind3.setText(row.getSubtotalClass3());
        holder.tvClassKind4.setText(row.getSubtotalClass4());
        holder.tvTotalNum.setText(row.getSubtotalSaleNum());
        holder.tvSumTotalWeight.setText(row.getSubtotalSaleWeight());


        // The label width, the class-kind block width and the weight start margin are set in dp on
        // every bind, so the subtotal columns line up with the grand total row, which uses the
        // same 55, 215 and 80 dp values.
        holder.tvSubTotalText.setWidth(getUnitPixelsFromDp(55));
        setMarginStart(holder.tvSubTotalText.getLayoutParams(),0);

        holder.classKind.getLayoutParams().width = getUnitPixelsFromDp(215);
        setMarginStart(holder.tvSumTotalWeight.getLayoutParams(),getUnitPixelsFromDp(80));



        return convertView;
    }


    private View loadSupplyCodeTotalRow( View convertView, ViewGroup viewGroup, CGetPriceToday.getPriceTodayResult row ){

        SupplyCodeTotalHolder holder = new SupplyCodeTotalHolder();
        if(convertView != null && convertView.getTag() instanceof  SupplyCodeTotalHolder)
        {
            holder = (SupplyCodeTotalHolder) convertView.getTag();
        }
        else
        {
            convertView = mInflater.inflate(R.layout.item_supplier_supply_total, viewGroup, false);


            holder.tvFinalTotalText = convertView.findViewById(R.id.tvFinalTotalText);
            holder.tvTotalNum = convertView.findViewById(R.id.tvTotalNum);
            holder.tvSumTotalWeight = convertView.findViewById(R.id.tvSumTotalWeight);
            convertView.setTag(holder);

        }

        // These two fields are filled only when the inflated layout contains them; the label below
        // is used without a check.
        if(holder.tvSumTotalWeight != null){
            holder.tvSumTotalWeight.setText(row.getSupplyTotalSaleWeight());
        }

        if(holder.tvTotalNum != null){
            holder.tvTotalNum.setText(row.getSupplyTotalSaleNum());
        }


        // The label width is set to 250 dp with no start margin.
        holder.tvFinalTotalText.setWidth(getUnitPixelsFromDp(250));
        setMarginStart(holder.tvFinalTotalText.getLayoutParams(),0);





        return convertView;
    }

    private View loadFinalTotalRow( View convertView, ViewGroup viewGroup, CGetPriceToday.getPriceTodayResult row ){

        FinalTotalHolder holder = null;

        if(convertView != null && convertView.getTag() instanceof  FinalTotalHolder)
        {
            holder = (FinalTotalHolder) convertView.getTag();
        }
        else
        {
            convertView = mInflater.inflate(R.layout.item_supplier_citation_footer, viewGroup, false);
            holder = new FinalTotalHolder();

            holder.tvFinalTotalText = convertView.findViewById(R.id.tvFinalTotalText);

            holder.tvClassKind1 = convertView.findViewById(R.id.tvClassKind1);
            holder.tvClassKind2 = convertView.findViewById(R.id.tvClassKind2);
            holder.tvClassKind3 = convertView.findViewById(R.id.tvClassKind3);
            holder.tvClassKind4 = convertView.findViewById(R.id.tvClassKind4);

            holder.tvTotalNum = convertView.findViewById(R.id.tvTotalSalenum);
            holder.tvSumTotalWeight = convertView.findViewById(R.id.tvTotalSaleWeight);
            holder.classKind = convertView.findViewById(R.id.classKind);




            convertView.setTag(holder);
        }


        holder.tvClassKind1.setText(row.getSubtotalClass1());
        holder.tvClassKind2.setText(row.getSubtotalClass2());
        holder.tvClassKind3.setText(row.getSubtotalClass3());
        holder.tvClassKind4.setText(row.getSubtotalClass4());
        // Sale number and weight go through String.valueOf, unlike the subtotal rows whose getters
        // are passed straight to setText.
        holder.tvTotalNum.setText(String.valueOf(row.getSaleNum()));
        holder.tvSumTotalWeight.setText(String.valueOf(row.getSaleWeight()));




        setMarginStart(holder.tvFinalTotalText.getLayoutParams(),0);
        holder.tvFinalTotalText.setWidth(getUnitPixelsFromDp(55));
        holder.classKind.getLayoutParams().width = getUnitPixelsFromDp(215);
        setMarginStart(holder.tvSumTotalWeight.getLayoutParams(),getUnitPixelsFromDp(80));


        return convertView;
    }

    /**
     * Plain binding of twelve read-only columns; nothing here feeds changeEvent.
     */
    private View loadPriceSummonsContentRow( View convertView, ViewGroup viewGroup, CGetPriceToday.getPriceTodayResult row ){

        PriceSummonsMenuHolder holder = null;

        if(convertView != null && convertView.getTag() instanceof  PriceSummonsMenuHolder)
        {
            holder = (PriceSummonsMenuHolder) convertView.getTag();
        }
        else
        {
            convertView = mInflater.inflate(R.layout.item_pricesummonsmenu_header, viewGroup, false);
            holder = new PriceSummonsMenuHolder();


            holder.tvHeaderSeries = convertView.findViewById(R.id.tvSeries);
            holder.tvHeaderCitation = convertView.findViewById(R.id.tvCitation);
            holder.tvHeaderGoodsCode = convertView.findViewById(R.id.tvGoodsCode);
            holder.tvHeaderSupplyCode = convertView.findViewById(R.id.tvSupplyCode);
            holder.tvHeaderNetweight = convertView.findViewById(R.id.tvNetWeight);
            holder.tvHeaderClassKind = convertView.findViewById(R.id.tvClasskind);
            holder.tvHeaderCahoot = convertView.findViewById(R.id.tvCahoot);
            holder.tvHeaderSpeckind = convertView.findViewById(R.id.tvSpeckind);
            holder.tvHeaderBuyerCode = convertView.findViewById(R.id.tvBuyerCode);
            holder.tvHeaderSaleNum = convertView.findViewById(R.id.tvSaleNum);
            holder.tvHeaderSalePrice = convertView.findViewById(R.id.tvSalePrice);
            holder.tvHeaderSaleWeight = convertView.findViewById(R.id.tvSaleWeight);
            holder.MaintainCiationColumns = convertView.findViewById(R.id.MaintainCiationColumns);



            convertView.setTag(holder);
        }




        holder.tvHeaderSeries.setText(row.getSeries());
        holder.tvHeaderCitation.setText(row.getCitation());
        holder.tvHeaderGoodsCode.setText(row.getGoods_code());
        holder.tvHeaderSupplyCode.setText(row.getSupply_code());
        holder.tvHeaderNetweight.setText(row.getNetweight());
        holder.tvHeaderClassKind.setText(row.getClasskind());
        holder.tvHeaderCahoot.setText(row.getCahoot());
        holder.tvHeaderSpeckind.setText(row.getSpeckind());
        holder.tvHeaderBuyerCode.setText(row.getBuyer_code());
        holder.tvHeaderSaleNum.setText(row.getSale_num());
        holder.tvHeaderSalePrice.setText(row.getSaleprice());
        holder.tvHeaderSaleWeight.setText(row.getSale_weight());


        return convertView;
    }

    /**
     * Plain binding of five read-only columns for the product row.
     */
    private View loadProductNamePriceContentRow( View convertView, ViewGroup viewGroup, CGetPriceToday.getPriceTodayResult row ){

        ProductNamePrice holder = null;

        if(convertView != null && convertView.getTag() instanceof  ProductNamePrice)
        {
            holder = (ProductNamePrice)convertView.getTag();
        }
        else
        {
            convertView = mInflater.inflate(R.layout.item_productnameprice_header, viewGroup, false);
            holder = new ProductNamePrice();


            holder.tvGoods_code = convertView.findViewById(R.id.tvGoods_code);
            holder.tvGoods_name= convertView.findViewById(R.id.tvGoods_name);
            holder.tvTcount = convertView.findViewById(R.id.tvTcount);
            holder.tvNum = convertView.findViewById(R.id.tvNum);
            holder.tvTotalweight = convertView.findViewById(R.id.tvTotalweight);
            holder.MaintainCiationColumns = convertView.findViewById(R.id.MaintainCiationColumns);


            convertView.setTag(holder);
        }




        holder.tvGoods_code.setText(row.getGoods_code());
        holder.tvGoods_name.setText(row.getGoods_name());
        holder.tvTcount.setText(row.getTcount());
        holder.tvNum.setText(row.getNum());
        holder.tvTotalweight.setText(row.getTotalweight());


        return convertView;
    }

    /**
     * Applies one visibility to the four kind columns of the title row; every holder field must be
     * non-null.
     */
    public void setSupplyTitleHolderColumnsVisibility( SupplyTitleHolder oHolder, int nVisibility )
    {
        TextView kindColumns[] = { oHolder.tvClassKindColumn,oHolder.tvSpeckindColumn,oHolder.tvSaleKindColumn,
                oHolder.tvCahootColumn
        };

        setTextViewsVisibility(kindColumns,nVisibility);
    }

    /**
     * A null entry in the array throws NullPointerException.
     */
    protected void setTextViewsVisibility(TextView[] Views,int nVisibility)
    {
        for (TextView tv:Views)
        {
            tv.setVisibility(nVisibility);
        }
    }


    /**
     * Only afterTextChanged acts. It fires for user typing and for the setText calls made while
     * binding, and in both cases it passes the field to changeEvent.
     */
    private class MyTextWatcher implements TextWatcher {
        private EditText thisEditText;
        public MyTextWatcher(EditText t) {
            thisEditText = t;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {

            changeEvent(thisEditText);
        }
    }


    /**
     * Shows a loading dialog and sends the row's SYSTEMNO to the delete endpoint through the
     * application's Volley queue. The row is removed locally only when the response's IsSuccess is
     * "Y". Exceptions while building the request are printed, and no request is sent.
     */
    private  void deleteData(Context context,int position){
       try {
            // The application object must be a WebService for the request queue to be reached; a
            // failed cast lands in the catch below.
            webservice = (WebService)context.getApplicationContext();

            dialogHelper = new DialogHelper( context );
            dialogHelper.create();

            // The index is fixed when the user confirms and is used later, when the response
            // arrives.
            final int dataPosition = position;

            WSUrlHelper wsUrlHelper = new WSUrlHelper();

            CSetDeletePriceToday csetDeletePriceToday = new CSetDeletePriceToday();

            csetDeletePriceToday.setSystemno(_datas.get(dataPosition).getSYSTEMNO());

            String Url = wsUrlHelper.getUrl("PriceToday/DeletePriceToday");

            Map params = wsUrlHelper.GetMapParam(csetDeletePriceToday);


             GsonRequest<CDataBase> myReq = new GsonRequest<CDataBase>(
                     Url,
                     params,
                     CDataBase.class,
                     new Response.Listener<CDataBase>() {

                         @Override
                         public void onResponse(CDataBase _result) {

                             // Comparing as "Y".equals keeps a null IsSuccess from throwing; null
                             // or any other value shows the server message.
                             if ("Y".equals(_result.getIsSuccess())) {
                                 dialogHelper.dismissLoading();

                                 deleteItem(dataPosition);
                             } else {
                                 dialogHelper.dismissLoading();

                                 dialog.create(_result.getMessage());
                             }


                         }
                     }, new ErrorHandler(dialogHelper));

             webservice.getRequestQueue().add(myReq);
         } catch (Exception e) {
             e.printStackTrace();
         }

    }

    //dp轉像素pixel
    protected int getUnitPixelsFromDp(int dp) {
        // Converts dp to pixels with the screen density and truncates. At density 2.0, 55 dp gives
        // 110 px; at density 2.625, 55 dp gives 144.375 and returns 144.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Layout params that are not margin params are left unchanged, so the call does nothing for
     * them.
     */
    protected void setMarginStart( ViewGroup.LayoutParams params, int startMargin )
    {
        if (params instanceof ViewGroup.MarginLayoutParams)
        {
            ((ViewGroup.MarginLayoutParams) params).setMarginStart(startMargin );
        }
    }

    /**
     * Returns the same list object it receives, with no change.
     */
    protected List<CGetPriceToday.getPriceTodayResult> ReformingData( List<CGetPriceToday.getPriceTodayResult> _datas )
    {
        return _datas;
    }

    private List<CGetPriceToday.getPriceTodayResult> reformList;
}
