/*
 * Binds a flat list of price-today records to a ListView, picking one of seven row layouts from
 * each record's subtotal-type string: a supplier title, an editable detail row, goods and supplier
 * subtotals, a grand total, and two header-style content rows. Detail rows pair layout EditText id
 * names with record field names through editTextMap, and a TextWatcher writes each edit back into
 * its record and queues that record in ChangeList. The row index travels in each EditText's tag,
 * so the watcher, the touch handler and the editor-action handler all find their record through
 * it. Editing is enabled only on the user's own rows when _showIcon is false. Otherwise modify and
 * delete buttons may show, opening PriceDetail for a result or sending a Volley delete that
 * removes the row once the server reports success.
 */
package com.alvavo.tapmc.price;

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
import com.alvavo.tapmc.request.ObjectEditClass;
import com.alvavo.tapmc.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class priceTodayAdapter extends BaseAdapter {

    /**
     * Used for inflation, resources, colours and dialogs; the modify button casts it to Activity,
     * so that path needs an Activity context.
     */
    private Context context;
    private List<CGetPriceToday.getPriceTodayResult> reformList;
    /**
     * Backing list, held without copying; deleteItem and changeEvent mutate it, so the caller's
     * list changes with it.
     */
    protected List<CGetPriceToday.getPriceTodayResult> _datas;
    private LayoutInflater mInflater;
    /**
     * Refreshed from the display metrics on every title or detail bind; portrait is taken to mean
     * height greater than width.
     */
    int ScreenWidth;
    int ScreenHeight;
    /**
     * Sent to PriceDetail as the "from" extra.
     */
    private String from = "M";
    protected WebService webservice;
    protected DialogHelper dialogHelper;
    protected DialogHelper dialog;
    protected ListView lvPriceToday;
    /**
     * Rebuilt by setEditClass each time a new detail-row holder is created; loadContentRow stores
     * the resolved view id into each entry, and getEditNameById searches those ids.
     */
    protected List<ObjectEditClass> editTextMap = new ArrayList<ObjectEditClass>();
    /**
     * When set, its errorPos and errorIdName pick the field that gets focus on rebind.
     */
    protected PostRequest postRe;
    /**
     * When true, the modify and delete buttons can show and all fields are locked; when false, the
     * user's own rows become editable.
     */
    protected boolean _showIcon = true;
    /**
     * Not read or written in the code shown here.
     */
    protected List<CGetPriceToday.getPriceTodayResult> list;
    /**
     * Index of the row last sent to PriceDetail, kept so the result can be matched to it.
     */
    protected int lv_position = 0;
    /**
     * Records changed through the edit fields, each added once, with its list index stored under
     * the "pos" field.
     */
    protected List<CGetPriceToday.getPriceTodayResult> ChangeList = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult when PriceDetail is opened.
     */
    protected int maintainPriceDetailRequestCode = 901;
    protected BaseAdapter todayAdapter = null;
    /**
     * A separate helper for the delete confirmation, so it does not interfere with the error
     * dialog held in dialog.
     */
    private DialogHelper delDialogHelper;


    /**
     * Both dialog helpers are built here from the same context, before any row is bound.
     */
    public priceTodayAdapter(Context context, List<CGetPriceToday.getPriceTodayResult> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this._datas = data;
        delDialogHelper = new DialogHelper(this.context);
        dialog = new DialogHelper(this.context);
    }


    public int getCount() {
        return _datas.size();
    }

    public Object getItem(int position) {
        return _datas.get(position);
    }

    /**
     * Later rows shift down by one index, so positions captured by earlier binds refer to
     * different records until the list redraws.
     */
    public void deleteItem(int p) {
        _datas.remove(p);
        notifyDataSetChanged();
    }

    /**
     * Parses the record's type string; a non-numeric value throws NumberFormatException. Used by
     * the editor-action handler to skip non-detail rows.
     */
    public int getSubtotalType(int p) {
        return Integer.parseInt(_datas.get(p).getSubtotalType());
    }


    /**
     * Ids are plain positions, so they do not stay stable across deletes.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each loader checks the recycled view's tag or a known child id, and re-inflates when
        // they do not match, so a view recycled from another layout is never bound to the wrong
        // holder.
        CGetPriceToday.getPriceTodayResult d = _datas.get(position);

        // Dispatches on the string value; for any other value the convertView passed in is
        // returned unchanged.
        switch (d.getSubtotalType()) {
            case "1":
                convertView = loadSupplyCodeTitleRow(convertView, parent, d);
                break;
            case "2":
                convertView = loadContentRow(convertView, parent, position, d);
                break;
            case "3":
                convertView = loadGoodsCodeTotalRow(convertView, parent, d);
                break;
            case "4":
                convertView = loadSupplyCodeTotalRow(convertView, parent, d);
                break;
            case "5":
                convertView = loadFinalTotalRow(convertView, parent, d);
                break;
            case "6":
                convertView = loadPriceSummonsContentRow(convertView, parent, d);
                break;
            case "7":
                convertView = loadProductNamePriceContentRow(convertView, parent, d);
                break;
        }

        return convertView;
    }

    /**
     * Holds the views of the supplier title row, including the four column headers that are hidden
     * in portrait.
     */
    protected class SupplyTitleHolder {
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
     * Holds the goods-code subtotal row: four class-kind counts, the total count and the total
     * weight.
     */
    protected class GoodsCodeTotalHolder {
        public TextView tvClassKind1;
        public TextView tvClassKind2;
        public TextView tvClassKind3;
        public TextView tvClassKind4;
        public TextView tvSubTotalText;
        public TextView tvTotalNum;
        public TextView tvSumTotalWeight;
        public LinearLayout classKind;
    }

    /**
     * Holds the supplier total row; its count and weight views may be absent from the layout, so
     * they are checked for null before use.
     */
    protected class SupplyCodeTotalHolder {
        public TextView tvFinalTotalText;
        public TextView tvTotalNum;
        public TextView tvSumTotalWeight;
    }

    /**
     * Holds the grand-total footer, bound by id names that differ from the subtotal layout's.
     */
    protected class FinalTotalHolder {
        public TextView tvFinalTotalText;
        public TextView tvClassKind1;
        public TextView tvClassKind2;
        public TextView tvClassKind3;
        public TextView tvClassKind4;
        public TextView tvTotalNum;
        public TextView tvSumTotalWeight;
        public LinearLayout classKind;

    }

    /**
     * Holds the twelve column values of the type "6" row.
     */
    protected class PriceSummonsMenuHolder {
        public LinearLayout MaintainCiationColumns;
        public TextView tvHeaderSeries, tvHeaderCitation, tvHeaderGoodsCode, tvHeaderSupplyCode, tvHeaderNetweight, tvHeaderClassKind, tvHeaderCahoot, tvHeaderSpeckind, tvHeaderBuyerCode, tvHeaderSaleNum, tvHeaderSalePrice, tvHeaderSaleWeight;
    }

    /**
     * Holds the five columns of the type "7" row.
     */
    protected class ProductNamePrice {
        public LinearLayout MaintainCiationColumns;
        public TextView tvGoods_code, tvGoods_name, tvTcount, tvNum, tvTotalweight;
    }

    /**
     * Reuses convertView only when it has a tvSupply_no child, then reuses the tagged holder only
     * when it is a SupplyTitleHolder. It then fills in the supply code and shows or hides the
     * column headers by orientation.
     */
    private View loadSupplyCodeTitleRow(View convertView, ViewGroup parent, CGetPriceToday.getPriceTodayResult d) {
        SupplyTitleHolder viewHolder;

        if (convertView == null || convertView.findViewById(R.id.tvSupply_no) == null) {
            convertView = mInflater.inflate(R.layout.activity_sub_seq_price, parent, false);
        }

        if (convertView.getTag() != null && convertView.getTag() instanceof SupplyTitleHolder) {
            viewHolder = (SupplyTitleHolder) convertView.getTag();

        } else {

            viewHolder = new SupplyTitleHolder();

            viewHolder.lvPriceToday = convertView.findViewById(R.id.lvPriceToday);
            viewHolder.tvSupply_no = convertView.findViewById(R.id.tvSupply_no);
            viewHolder.itemSupplyCode = convertView.findViewById(R.id.itemSupplyCode);

            viewHolder.tvClassKindColumn = convertView.findViewById(R.id.tvHeaderClassKind);
            viewHolder.tvSpeckindColumn = convertView.findViewById(R.id.tvHeaderSpeckind);
            viewHolder.tvSaleKindColumn = convertView.findViewById(R.id.tvHeaderSaleKind);
            viewHolder.tvCahootColumn = convertView.findViewById(R.id.tvHeaderCahoot);
            viewHolder.tvHeaderModify = convertView.findViewById(R.id.tvHeaderModify);

            // The header text is set once, when the holder is created; a recycled view keeps it
            // because the login type does not change between binds.
            if (!User.isL())
            {
                viewHolder.tvHeaderModify.setText(R.string.text_salerCode2);
            }

            convertView.setTag(viewHolder);
        }

        // The nested list in this layout is always hidden; only the supply-code header part is
        // shown.
        viewHolder.lvPriceToday.setVisibility(View.GONE);
        viewHolder.tvSupply_no.setText(d.getSUPPLY_CODE());
        viewHolder.itemSupplyCode.setVisibility(View.VISIBLE);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ScreenWidth = dm.widthPixels;
        ScreenHeight = dm.heightPixels;

        // For example, 1080 by 1920 counts as portrait, so the four column headers are hidden;
        // 1920 by 1080 shows them.
        if (ScreenHeight > ScreenWidth) {
            setSupplyTitleHolderColumnsVisibility(viewHolder, View.GONE);
        } else {
            setSupplyTitleHolderColumnsVisibility(viewHolder, View.VISIBLE);
        }


        return convertView;
    }

    /**
     * Per-row holder that maps layout id names to their EditText and TextView widgets, so fields
     * can be reached by name.
     */
    public class ViewHolder {

        ImageButton ibtnModify;
        ImageButton ibtnDel;
        HashMap<String, EditText> editTextList = new HashMap<>();
        HashMap<String, TextView> TextViewList = new HashMap<>();

        /**
         * color is a colour resource id, resolved through context.getColor. Null entries are
         * skipped because findViewById returns null for ids missing from the layout.
         */
        public void setAllTextColor(int color)
        {
            for (TextView t : TextViewList.values())
            {
                if (t!=null) {
                    t.setTextColor(context.getColor(color));
                }
            }


            for (EditText e : editTextList.values())
            {
                if (e!=null){
                    e.setTextColor(context.getColor(color));
                }
            }
        }

        /**
         * Hides five edit fields and the tvSplit separator when the screen is taller than wide,
         * and shows them otherwise. Unlike setAllTextColor it does not check for null, so all six
         * views must exist in the layout.
         */
        public void ToggleTextViewByScreenOrientation(int scrWidth,int scrHeight){

               // The EditText entries fit in a TextView array because EditText extends TextView.
               TextView[] t = new TextView[]{
                        editTextList.get("edClassKind"),
                        editTextList.get("edSpecKind"),
                        editTextList.get("edSpec"),
                        TextViewList.get("tvSplit"),
                        editTextList.get("edSaleKind"),
                        editTextList.get("edCahoot")
                };

                int itemVisibility=scrHeight>scrWidth?View.GONE:View.VISIBLE;

                for (int i=0;i<t.length;i++){
                    t[i].setVisibility(itemVisibility);
                };
        }

    }

    /**
     * Reuses or builds the detail row, then on every bind rewrites the tags, enabled state, text,
     * colours, button visibility and click listeners. Listeners capture the position of this bind,
     * so re-setting them each time keeps them pointing at the current row.
     */
    public View loadContentRow(View convertView, ViewGroup parent, final int position, final CGetPriceToday.getPriceTodayResult d) {
        try {
            ViewHolder viewHolder;
            HashMap<String, EditText> editTexts = new HashMap<>();
            HashMap<String, TextView> textViews = new HashMap<>();
            // These are looked up as plain TextViews, including "edSeries", and are never given a
            // watcher.
            String[] textviewName = new String[]{"edSeries", "tvSplit", "tvSplit2", "tvSplit3","tvSaleCode"};

            // A recycled view is kept only if it has the tvSeries child, which marks the detail
            // layout.
            if (convertView == null || convertView.findViewById(R.id.tvSeries) == null) {
                convertView = mInflater.inflate(R.layout.item_seq_price, parent, false);
            }


                if (convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
                    viewHolder = (ViewHolder) convertView.getTag();
                    editTexts = viewHolder.editTextList;
                    textViews = viewHolder.TextViewList;
                } else {
                    viewHolder = new ViewHolder();
                    // Rebuilds editTextMap before its ids are resolved below. Every detail row
                    // inflates the same layout, so the ids stored here match the fields of any
                    // row, and that lets getEditNameById work for all of them.
                    setEditClass();

                    viewHolder.ibtnModify = convertView.findViewById(R.id.ibtnModify);
                    viewHolder.ibtnDel = convertView.findViewById(R.id.ibtnDel);

                    int id = 0;
                    for (int i = 0; i < editTextMap.size(); i++) {
                        String idName = editTextMap.get(i).getIdName();
                        // getIdentifier resolves the numeric view id from its name at runtime, and
                        // the id is stored back into the map entry for later lookups.
                        id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
                        editTextMap.get(i).setId(id);
                        editTexts.put(idName, convertView.findViewById(id));
                        // The watcher is attached once, when the holder is created. It reads the
                        // row from the field's tag, so when a recycled view is rebound its edits
                        // go to the new position.
                        editTexts.get(idName).addTextChangedListener(new MyTextWatcher(editTexts.get(idName)));
                    }

                    for (int i = 0; i < textviewName.length; i++) {
                        String tvIdName = textviewName[i];
                        id = context.getResources().getIdentifier(tvIdName, "id", context.getPackageName());
                        textViews.put(tvIdName, convertView.findViewById(id));
                    }

                    viewHolder.editTextList = editTexts;
                    viewHolder.TextViewList = textViews;
                    convertView.setTag(viewHolder);
                }


                //By Series
                textViews.get("edSeries").setText(d.getSERIES());

                // This visibility for "M" users is not final: the saler-code check below decides
                // it again for every row.
                if (User.getStatus().equals("M"))
                {
                    textViews.get("tvSaleCode").setVisibility(View.VISIBLE);
                    textViews.get("tvSaleCode").setText(d.getSALER_CODE());
                }


                for (int i = 0; i < editTextMap.size(); i++) {
                    String idName = editTextMap.get(i).getIdName();
                    EditText et = editTexts.get(idName);
                    // The tag has to be set before setText below, because setText fires the
                    // watcher, and the watcher must compare against this row's record. Since the
                    // text equals the record's own value, nothing is queued in ChangeList.
                    et.setTag(position);
                    // Editable only when icons are hidden and the row's saler code equals the
                    // logged-in user's number; every other row is disabled and cannot take focus.
                    if (!_showIcon && _datas.get(position).getSALER_CODE().equals(User.getUserNo())) {
                        et.setEnabled(true);
                        et.setFocusable(true);
                        et.setFocusableInTouchMode(true);
                        et.setSelectAllOnFocus(true);
                        // Set again on each bind; the set*Listener calls replace the earlier
                        // listeners, so the captured convertView stays current.
                        setEventByEditText(et,convertView);
                    } else {
                        et.setEnabled(false);
                        et.setFocusable(false);
                        et.setFocusableInTouchMode(false);
                        et.setSelectAllOnFocus(false);
                    }

                    // Puts the cursor back on the field named by the last request error, when that
                    // error belongs to this row.
                    if (postRe != null && postRe.errorPos == position && postRe.errorIdName == idName) {
                        et.requestFocus();
                    }
                    et.setText(d.getP(editTextMap.get(i).getName()));
                }

                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                ScreenWidth = dm.widthPixels;
                ScreenHeight = dm.heightPixels;

                // Rows flagged "Y" as modified use the marked colour for every text and edit
                // field; all other rows go back to black, which resets recycled views.
                if (d.getISMODIFIED().equals("Y")) {
                    viewHolder.setAllTextColor(R.color.maintain_mark_text);
                }
                else{
                    viewHolder.setAllTextColor(R.color.black);
                }

                // Uses the metrics refreshed just above, so an orientation change takes effect on
                // the next bind.
                viewHolder.ToggleTextViewByScreenOrientation(ScreenWidth, ScreenHeight);

                // Buttons show only with icons on and an L user; the saler-code check below can
                // still hide them for rows owned by someone else.
                if (_showIcon && User.isL()) {
                    viewHolder.ibtnModify.setVisibility(View.VISIBLE);
                    viewHolder.ibtnDel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ibtnModify.setVisibility(View.GONE);
                    viewHolder.ibtnDel.setVisibility(View.GONE);
                }

                textViews.get("tvSaleCode").setText(_datas.get(position).getSALER_CODE());
                // Rows owned by another user show that user's saler code and never show modify or
                // delete.
                if (!_datas.get(position).getSALER_CODE().equals(User.getUserNo())) {
                    textViews.get("tvSaleCode").setVisibility(View.VISIBLE);
                    viewHolder.ibtnDel.setVisibility(View.GONE);
                    viewHolder.ibtnModify.setVisibility(View.GONE);
                } else {
                    textViews.get("tvSaleCode").setVisibility(View.GONE);
                }

                viewHolder.ibtnModify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the record to PriceDetail through CurrentData rather than the
                        // intent, and records the position so the activity result can be matched
                        // to the row.
                        Intent intent = new Intent(context, PriceDetail.class);
                        intent.putExtra("from", from);
                        CurrentData.setCurrentPriceToday(_datas.get(position));
                        lv_position = position;
                        ((Activity) context).startActivityForResult(intent, maintainPriceDetailRequestCode);
                    }
                });

                viewHolder.ibtnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation text is the delete notice followed by the question
                        // string.
                        String msg = context.getResources().getString(R.string.del_price_notice)
                                + context.getResources().getString(R.string.question);

                        delDialogHelper.create(msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the delete request; the row stays in place until the
                                // server answers.
                                deleteData(context,position);
                                delDialogHelper.dismiss();
                            }
                        }, R.string.sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delDialogHelper.dismiss();
                            }
                        }, R.string.cancel);
                    }
                });


            } catch(Exception e){
                // Any failure during binding is printed, and the view is returned as far as it was
                // bound.
                e.printStackTrace();
            }


            return convertView;
    }

    /**
     * Adds the touch and keyboard-next behaviour to an editable field. Both handlers depend on
     * lvPriceToday pointing at the hosting list, and on the row root being a LinearLayout.
     */
    private void setEventByEditText(final EditText updateEt, final View convertView) {

        updateEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up, focusing is delayed by 20 ms so the EditText finishes its own
                // touch handling first. Returning false leaves the normal touch processing in
                // place.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    EditText tt = (EditText) v;
                    tt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tt.isInTouchMode()) {
                                tt.requestFocusFromTouch();

                                // The row's current top offset is kept, so the list scrolls the
                                // touched row back to the same place while the keyboard opens.
                                LinearLayout item=((LinearLayout) convertView);
                                int top=item==null?0:item.getTop();
                                int row_index=(int)tt.getTag();
                                lvPriceToday.setSelectionFromTop(row_index,top);
                            } else {
                                tt.requestFocus();
                            }
                            tt.selectAll();
                        }
                    }, 20);
                    return false;
                }
                return false;
            }
        });

        // Handles the keyboard's action key by jumping to the same field of the next detail row.
        // Returning true consumes the action so the default focus move does not also happen.
        updateEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                int pos = (int) v.getTag();
                EditText etInner = (EditText) v;
                pos++; //+1是因為下一個可以選取的index

                // Skips every row whose type is not 2. For example, when editing row 4 with rows 5
                // and 6 as subtotals and row 7 a detail row, pos ends at 7. If no detail row
                // follows, pos stops at the list count.
                while ((pos < lvPriceToday.getCount()) &&
                        (getSubtotalType(pos) != 2)) {
                    pos++;
                }

                int top=((LinearLayout) convertView)==null?0:((LinearLayout) convertView).getTop();
                lvPriceToday.setSelectionFromTop(pos,top);
                // Finds the next row's view and looks up the field by the same id, which works
                // because every detail row shares the layout.
                View rowView = getViewByPosition(pos);
                if (rowView != null) {
                    EditText nextEditText = rowView.findViewById(etInner.getId());
                    if (nextEditText != null) {
                        nextEditText.requestFocusFromTouch();
                        nextEditText.selectAll();
                    }
                }

                return true;
            }
        });
    }

    /**
     * Returns the on-screen child for a visible position, or a newly built view for an off-screen
     * one. Any exception is printed and null is returned.
     */
    public View getViewByPosition(int pos) {

        try {
            final int firstListItemPosition = lvPriceToday.getFirstVisiblePosition();
            // For example, with first visible position 10 and 8 children, the last visible is 17;
            // position 12 maps to child index 2, and position 20 goes through the adapter's
            // getView with no convertView.
            final int lastListItemPosition = firstListItemPosition + lvPriceToday.getChildCount() - 1;

            if (pos < firstListItemPosition || pos > lastListItemPosition) {
                return lvPriceToday.getAdapter().getView(pos, null, lvPriceToday);
            } else {
                final int childIndex = pos - firstListItemPosition;
                return lvPriceToday.getChildAt(childIndex);
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Forwards every completed edit of one field to changeEvent; the other two callbacks do
     * nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        /**
         * The watched field, whose tag and id tell changeEvent which record and which field name
         * to update.
         */
        private EditText thisEditText;

        public MyTextWatcher(EditText etText) {
            thisEditText = etText;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            changeEvent(thisEditText);
        }
    }

    /**
     * The holder is created up front and replaced when a matching tagged view is recycled;
     * otherwise the subtotal layout is inflated and its views looked up.
     */
    private View loadGoodsCodeTotalRow(View convertView, ViewGroup parent, CGetPriceToday.getPriceTodayResult d) {
        GoodsCodeTotalHolder viewHolder = new GoodsCodeTotalHolder();

        if (convertView != null && convertView.getTag() instanceof GoodsCodeTotalHolder) {
            viewHolder = (GoodsCodeTotalHolder) convertView.getTag();
        }
        else {
            convertView = mInflater.inflate(R.layout.item_supplier_subtotal, parent, false);
            viewHolder.tvClassKind1 = convertView.findViewById(R.id.tvClassKind1);
            viewHolder.tvClassKind2 = convertView.findViewById(R.id.tvClassKind2);
            viewHolder.tvClassKind3 = convertView.findViewById(R.id.tvClassKind3);
            viewHolder.tvClassKind4 = convertView.findViewById(R.id.tvClassKind4);
            viewHolder.tvTotalNum = convertView.findViewById(R.id.tvTotalNum);
            viewHolder.tvSumTotalWeight = convertView.findViewById(R.id.tvSumTotalWeight);
            viewHolder.tvSubTotalText = convertView.findViewById(R.id.tvSubTotalText);
            viewHolder.classKind = convertView.findViewById(R.id.classKind);

            convertView.setTag(viewHolder);
        }

        viewHolder.tvClassKind1.setText(d.getSubtotalClass1());
        viewHolder.tvClassKind2.setText(d.getSubtotalClass2());
        viewHolder.tvClassKind3.setText(d.getSubtotalClass3());
        viewHolder.tvClassKind4.setText(d.getSubtotalClass4());
        viewHolder.tvTotalNum.setText(d.getSubtotalSaleNum());
        viewHolder.tvSumTotalWeight.setText(d.getSubtotalSaleWeight());
        // Layout sizes are applied on every bind, not only at inflation: a 55 dp label, a 215 dp
        // class-kind block and an 80 dp start margin before the weight.
        viewHolder.tvSubTotalText.setWidth(getUnitPixelsFromDp(55));
        setMarginStart(viewHolder.tvSubTotalText.getLayoutParams(), 0);
        viewHolder.classKind.getLayoutParams().width = getUnitPixelsFromDp(215);
        setMarginStart(viewHolder.tvSumTotalWeight.getLayoutParams(), getUnitPixelsFromDp(80));

        return convertView;
    }

    /**
     * Converts dp to pixels with the screen density, truncating the fraction; for example, 55 dp
     * at density 2.0 gives 110 px.
     */
    protected int getUnitPixelsFromDp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Does nothing unless the params support margins.
     */
    protected void setMarginStart(ViewGroup.LayoutParams layoutParams, int margin) {
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(margin);
        }
    }

    /**
     * Binds the supplier total from the supply-level sums rather than the subtotal fields.
     */
    private View loadSupplyCodeTotalRow(View convertView, ViewGroup parent, CGetPriceToday.getPriceTodayResult d) {
        SupplyCodeTotalHolder viewHolder = new SupplyCodeTotalHolder();

        if (convertView != null && convertView.getTag() instanceof SupplyCodeTotalHolder) {
            viewHolder = (SupplyCodeTotalHolder) convertView.getTag();
        }
        else{
            convertView = mInflater.inflate(R.layout.item_supplier_supply_total, parent, false);

            viewHolder.tvFinalTotalText = convertView.findViewById(R.id.tvFinalTotalText);
            viewHolder.tvTotalNum = convertView.findViewById(R.id.tvTotalNum);
            viewHolder.tvSumTotalWeight = convertView.findViewById(R.id.tvSumTotalWeight);

            convertView.setTag(viewHolder);
        }

        if (viewHolder.tvSumTotalWeight != null) {
            viewHolder.tvSumTotalWeight.setText(d.getSupplyTotalSaleWeight());
        }

        if (viewHolder.tvTotalNum != null) {
            viewHolder.tvTotalNum.setText(d.getSupplyTotalSaleNum());
        }

        // The total label is widened to 250 dp with no start margin on each bind.
        viewHolder.tvFinalTotalText.setWidth(getUnitPixelsFromDp(250));
        setMarginStart(viewHolder.tvFinalTotalText.getLayoutParams(), 0);
        return convertView;
    }

    /**
     * Binds the grand-total footer; the count and weight come from getSaleNum and getSaleWeight
     * through String.valueOf, not from the subtotal getters.
     */
    private View loadFinalTotalRow(View convertView, ViewGroup parent, CGetPriceToday.getPriceTodayResult d) {
        FinalTotalHolder viewHolder;
        if (convertView != null && convertView.getTag() instanceof FinalTotalHolder) {
            viewHolder = (FinalTotalHolder) convertView.getTag();
        }
        else{
            convertView = mInflater.inflate(R.layout.item_supplier_citation_footer, parent, false);
            viewHolder = new FinalTotalHolder();

            viewHolder.tvFinalTotalText = convertView.findViewById(R.id.tvFinalTotalText);
            viewHolder.tvClassKind1 = convertView.findViewById(R.id.tvClassKind1);
            viewHolder.tvClassKind2 = convertView.findViewById(R.id.tvClassKind2);
            viewHolder.tvClassKind3 = convertView.findViewById(R.id.tvClassKind3);
            viewHolder.tvClassKind4 = convertView.findViewById(R.id.tvClassKind4);
            viewHolder.tvTotalNum = convertView.findViewById(R.id.tvTotalSalenum);
            viewHolder.tvSumTotalWeight = convertView.findViewById(R.id.tvTotalSaleWeight);
            viewHolder.classKind = convertView.findViewById(R.id.classKind);

            convertView.setTag(viewHolder);
        }

        viewHolder.tvClassKind1.setText(d.getSubtotalClass1());
        viewHolder.tvClassKind2.setText(d.getSubtotalClass2());
        viewHolder.tvClassKind3.setText(d.getSubtotalClass3());
        viewHolder.tvClassKind4.setText(d.getSubtotalClass4());
        viewHolder.tvTotalNum.setText(String.valueOf(d.getSaleNum()));
        viewHolder.tvSumTotalWeight.setText(String.valueOf(d.getSaleWeight()));
        // Same sizing as the goods subtotal row, so the footer columns line up with it.
        setMarginStart(viewHolder.tvFinalTotalText.getLayoutParams(), 0);
        viewHolder.tvFinalTotalText.setWidth(getUnitPixelsFromDp(55));
        viewHolder.classKind.getLayoutParams().width = getUnitPixelsFromDp(215);
        setMarginStart(viewHolder.tvSumTotalWeight.getLayoutParams(), getUnitPixelsFromDp(80));

        return convertView;
    }

    /**
     * Binds the type "6" row by copying twelve record fields into its column views.
     */
    private View loadPriceSummonsContentRow(View convertView, ViewGroup parent, CGetPriceToday.getPriceTodayResult d) {
        PriceSummonsMenuHolder viewHolder;
        if (convertView != null && convertView.getTag() instanceof PriceSummonsMenuHolder) {
            viewHolder = (PriceSummonsMenuHolder) convertView.getTag();
        } else {

            convertView = mInflater.inflate(R.layout.item_pricesummonsmenu_header, parent, false);
            viewHolder = new PriceSummonsMenuHolder();

            viewHolder.tvHeaderSeries = convertView.findViewById(R.id.tvSeries);
            viewHolder.tvHeaderCitation = convertView.findViewById(R.id.tvCitation);
            viewHolder.tvHeaderGoodsCode = convertView.findViewById(R.id.tvGoodsCode);
            viewHolder.tvHeaderSupplyCode = convertView.findViewById(R.id.tvSupplyCode);
            viewHolder.tvHeaderNetweight = convertView.findViewById(R.id.tvNetWeight);
            viewHolder.tvHeaderClassKind = convertView.findViewById(R.id.tvClasskind);
            viewHolder.tvHeaderCahoot = convertView.findViewById(R.id.tvCahoot);
            viewHolder.tvHeaderSpeckind = convertView.findViewById(R.id.tvSpeckind);
            viewHolder.tvHeaderBuyerCode = convertView.findViewById(R.id.tvBuyerCode);
            viewHolder.tvHeaderSaleNum = convertView.findViewById(R.id.tvSaleNum);
            viewHolder.tvHeaderSalePrice = convertView.findViewById(R.id.tvSalePrice);
            viewHolder.tvHeaderSaleWeight = convertView.findViewById(R.id.tvSaleWeight);
            viewHolder.MaintainCiationColumns = convertView.findViewById(R.id.MaintainCiationColumns);

            convertView.setTag(viewHolder);
        }

        viewHolder.tvHeaderSeries.setText(d.getSeries());
        viewHolder.tvHeaderCitation.setText(d.getCitation());
        viewHolder.tvHeaderGoodsCode.setText(d.getGoods_code());
        viewHolder.tvHeaderSupplyCode.setText(d.getSupply_code());
        viewHolder.tvHeaderNetweight.setText(d.getNetweight());
        viewHolder.tvHeaderClassKind.setText(d.getClasskind());
        viewHolder.tvHeaderCahoot.setText(d.getCahoot());
        viewHolder.tvHeaderSpeckind.setText(d.getSpeckind());
        viewHolder.tvHeaderBuyerCode.setText(d.getBuyer_code());
        viewHolder.tvHeaderSaleNum.setText(d.getSale_num());
        viewHolder.tvHeaderSalePrice.setText(d.getSaleprice());
        viewHolder.tvHeaderSaleWeight.setText(d.getSale_weight());

        return convertView;
    }

    /**
     * Binds the type "7" row with goods code, name, count, number and total weight.
     */
    private View loadProductNamePriceContentRow(View convertView, ViewGroup parent, CGetPriceToday.getPriceTodayResult d) {
        ProductNamePrice viewHolder;
        if (convertView != null && convertView.getTag() instanceof ProductNamePrice) {
            viewHolder = (ProductNamePrice) convertView.getTag();
        } else {

            convertView = mInflater.inflate(R.layout.item_productnameprice_header, parent, false);
            viewHolder = new ProductNamePrice();

            viewHolder.tvGoods_code = convertView.findViewById(R.id.tvGoods_code);
            viewHolder.tvGoods_name = convertView.findViewById(R.id.tvGoods_name);
            viewHolder.tvTcount = convertView.findViewById(R.id.tvTcount);
            viewHolder.tvNum = convertView.findViewById(R.id.tvNum);
            viewHolder.tvTotalweight = convertView.findViewById(R.id.tvTotalweight);
            viewHolder.MaintainCiationColumns = convertView.findViewById(R.id.MaintainCiationColumns);

            convertView.setTag(viewHolder);
        }

        viewHolder.tvGoods_code.setText(d.getGoods_code());
        viewHolder.tvGoods_name.setText(d.getGoods_name());
        viewHolder.tvTcount.setText(d.getTcount());
        viewHolder.tvNum.setText(d.getNum());
        viewHolder.tvTotalweight.setText(d.getTotalweight());

        return convertView;
    }

    /**
     * Writes an edit back into its record. The field's tag gives the row index, and its view id
     * gives the record field name.
     */
    public void changeEvent(View v) {

        EditText etInner = (EditText) v;

        int position = (int) etInner.getTag();
        String editTextStr = etInner.getText().toString();
        String editName = getEditNameById(etInner.getId());

        // A field id not found in editTextMap yields "", and the edit is ignored.
        if (editName.equals("")) {
            return;
        }

        // Compares trimmed values, but stores the text untrimmed. For example, with NUM "10",
        // typing "10 " changes nothing, while "12" updates the record and queues it.
        if (!_datas.get(position).getP(editName).trim().equals(editTextStr.trim())) {
            _datas.get(position).setP(editName, editTextStr);
            // The record itself goes into ChangeList, so later edits to the same record show there
            // too. The contains check keeps each record from being added twice, and "pos" is
            // written only when it is first added.
            if (!ChangeList.contains(_datas.get(position))) {
                ChangeList.add(_datas.get(position));
                ChangeList.get(ChangeList.size() - 1).setP("pos", String.valueOf(position));
            }
        }
    }


    /**
     * Linear search over the ids resolved in loadContentRow; the first match wins.
     */
    protected String getEditNameById(int id) {
        for (int i = 0; i < editTextMap.size(); i++) {
            ObjectEditClass o = editTextMap.get(i);
            if (id == o.getId()) {
                return o.getName();
            }
        }
        return "";
    }

    /**
     * Applies one visibility to the four title-row column headers.
     */
    public void setSupplyTitleHolderColumnsVisibility(final SupplyTitleHolder viewHolder,int visibility){
        TextView[] t = new TextView[]{
                viewHolder.tvClassKindColumn,
                viewHolder.tvSpeckindColumn,
                viewHolder.tvSaleKindColumn,
                viewHolder.tvCahootColumn
        };

        setTextViewsVisibility(t,visibility);
    }

    /**
     * Every entry must be non-null, since each one gets setVisibility directly.
     */
    protected void setTextViewsVisibility(TextView[] textViews,int visibility){
        for (TextView tv:textViews) {
            tv.setVisibility(visibility);
        }
    }

    /**
     * Deletes the row at position on the server by its system number. The row is removed locally
     * only when the response's success flag is "Y".
     */
    private void deleteData(final Context context,final int position)
    {
        // Any exception while building or queueing the request is printed, and no request is sent.
        try {

            // The application object serves as the WebService that owns the Volley request queue.
            webservice = ((WebService)context.getApplicationContext());
           dialogHelper = new DialogHelper(context);
         // Shows the loading dialog; it is dismissed in both response branches and passed to
         // ErrorHandler for network errors.
         dialogHelper.create();
            WSUrlHelper wsUrlHelper=new WSUrlHelper();

            final CSetDeletePriceToday deletePriceToday=new CSetDeletePriceToday();
            // The server identifies the row only by its system number.
            deletePriceToday.setSystemno(_datas.get(position).getSYSTEMNO());

            // The URL is built from the service path, and the request's parameters come from the
            // delete object's fields.
            String url = wsUrlHelper.getUrl("PriceToday/DeletePriceToday");
            Map params = wsUrlHelper.GetMapParam(deletePriceToday);
            GsonRequest<CDataBase> request = new GsonRequest<CDataBase>(url,params, CDataBase.class,
                    new Response.Listener<CDataBase>() {
                        @Override
                        public void onResponse(CDataBase result) {
                            if ("Y".equals( result.getIsSuccess()))
                            {
                                dialogHelper.dismissLoading();
                                // position is the index captured when the row was bound. The local
                                // removal uses that same index.
                                deleteItem(position);
                            }
                            else
                            {

                                dialogHelper.dismissLoading();
                                // On a reported failure the server's message is shown and the row
                                // stays in the list.
                                dialog.create(result.getMessage());
                            }

                        }
                    },  new ErrorHandler(dialogHelper));

            // Queued asynchronously; deleteData returns at once, and the outcome arrives through
            // the listener or the ErrorHandler.
            webservice.getRequestQueue().add(request);
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Pairs each layout id name with the record field it edits. List order sets the order of
     * binding and id lookup, and the boolean is passed on to ObjectEditClass as given.
     */
    protected void setEditClass() {
        editTextMap = new ArrayList<ObjectEditClass>();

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
        editTextMap.add(new ObjectEditClass("edSaleKind","SALEKIND",true));

    }

    /**
     * Returns the list unchanged; subclasses can override it to reshape the data.
     */
    protected List<CGetPriceToday.getPriceTodayResult> ReformingData(List<CGetPriceToday.getPriceTodayResult> data) {
        return data;
    }
}
