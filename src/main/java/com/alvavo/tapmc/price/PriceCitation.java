/*
 * Shows the price rows of the current query in a RecyclerView and lets the user edit fields on
 * their own rows, delete rows or open a row in a detail screen. Rows come either from a network
 * query, built by getQueryDataURL and loaded by getData, or from edits saved in the "updateDatas"
 * preferences, which setUpData restores instead of fetching. Every load ends in bindDetails, which
 * builds a fresh PriceCitationAdapter over the rows. The shared _showIcon flag picks the mode:
 * true is browsing and false is editing. It drives both the menu icons in setIcon and which row
 * fields the adapter enables. The adapter's text watchers collect edited rows in ChangeList, which
 * the PostRequest receives on save.
 */
package com.alvavo.tapmc.price;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.alvavo.tapmc.dataClass.CDataBase;
import com.alvavo.tapmc.dataClass.CGetPriceToday;
import com.alvavo.tapmc.dataClass.CSetDeletePriceToday;
import com.alvavo.tapmc.dataClass.CSetGetPriceToday;
import com.alvavo.tapmc.menu.Price;
import com.alvavo.tapmc.request.ObjectEditClass;
import com.alvavo.tapmc.request.PostRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceCitation extends Price {
    /**
     * Replaced by a new instance on every bindDetails call; the save and edit menu handlers reach
     * the shown rows through it.
     */
    protected PriceCitationAdapter todayAdapter = null;
    /**
     * Also recreated in bindDetails; the adapter's touch handler and getViewByPosition use it to
     * scroll and to find the first visible row.
     */
    LinearLayoutManager layoutManager;

    /**
     * Screen size in pixels, read in onCreateView and again on each row bind; height greater than
     * width counts as portrait, where the detail columns are hidden.
     */
    int ScreenHeight;
    int ScreenWidth;
    /**
     * The first four are the header columns hidden in portrait by setColumnsVisibility;
     * tvIsPlastic is looked up but not part of that set.
     */
    TextView tvClassKindColumn, tvSpecKindColumn, tvSaleKindColumn, tvCahootColumn, tvIsPlastic;

    RecyclerView lvPriceToday;
    Context _context;
    /**
     * Row to scroll back to after the next successful load; set before opening a row's detail
     * screen and after a delete, starting at 0.
     */
    int lv_position = 0;
    /**
     * Result of ReformingData on the last load; it holds the same row objects as list, not copies,
     * so clearing or editing one affects what the other shows.
     */
    private List<CGetPriceToday.getPriceTodayResult> reformList;

    @Override
    protected void setActionBar() {
        getActivity().setTitle(R.string.left_ser_price);
    }

    @Override
    protected String getQueryDataURL() {
        WSUrlHelper wsUrlHelper = new WSUrlHelper();
        CSetGetPriceToday item = new CSetGetPriceToday();
        // Coming from "M", a blank CSetGetPriceToday is sent; otherwise the query kept in
        // CurrentData is used.
        if (!from.equals("M")) {
            item = CurrentData.getCurrentQueryPriceToday();
        }
        // Only the label changes here. An L user with an empty saler code, or the search's "*",
        // sees their own user number, but the query object sent in the URL is left as it is.
        if (User.isL() && (item.getSALER_CODE().isEmpty() || item.getSALER_CODE().equals("*")))
            tvSalerCode.setText(User.getUserNo());
        else
            tvSalerCode.setText(item.getSALER_CODE());
        // The server is always asked to sort by series; any other order is applied on the client
        // by bindDetails(Context).
        return wsUrlHelper.getUrl("PriceToday", item) + "&SortColumn=SERIES";

    }

    @Override
    protected void bindDetails(Context context) {
        // Sorts the loaded list in place by the column whose title is in the sort header text,
        // then binds it. With an empty list or no sort text, the order is left as received.
        if (list.size() > 0 && !getSortTextViewText().isEmpty()){
            Collections.sort(list, new Comparator<CGetPriceToday.getPriceTodayResult>() {
                @Override
                public int compare(CGetPriceToday.getPriceTodayResult t1, CGetPriceToday.getPriceTodayResult t2) {
                    String first = "";
                    String second = "";
                    // The header text is matched against localized column titles from getString,
                    // so the branch taken depends on the displayed string, not on a column key.
                    if (getSortTextViewText().equals(getString(R.string.text_series))) {
                        first = t1.getSERIES();
                        second = t2.getSERIES();
                    } else if (getSortTextViewText().equals(getString(R.string.text_goods_no))) {
                        first = t1.getGOODS_CODE();
                        second = t2.getGOODS_CODE();
                    } else if (getSortTextViewText().equals(getString(R.string.text_supply_no))) {
                        first = t1.getSUPPLY_CODE();
                        second = t2.getSUPPLY_CODE();
                    } else if (getSortTextViewText().equals(getString(R.string.text_salenum))) {
                        // Numeric columns return the result of compareNumbers directly, and isAsc
                        // is not consulted in this method for them.
                        return compareNumbers(t1.getNUM(), t2.getNUM());
                    } else if (getSortTextViewText().equals(getString(R.string.text_netweight))) {
                        return compareNumbers(t1.getNETWEIGHT(), t2.getNETWEIGHT());
                    } else if (getSortTextViewText().equals(getString(R.string.text_saleweight))) {
                        return compareNumbers(t1.getTOTALWEIGHT(), t2.getTOTALWEIGHT());
                    } else if (getSortTextViewText().equals(getString(R.string.text_classkind))) {
                        first = t1.getCLASSKIND();
                        second = t2.getCLASSKIND();
                    } else if (getSortTextViewText().equals(getString(R.string.text_dprice))) {
                        return compareNumbers(t1.getDPRICE(), t2.getDPRICE());
                    } else if (getSortTextViewText().equals(getString(R.string.text_stocktable))) {
                        first = t1.getSTOCKTABLE();
                        second = t2.getSTOCKTABLE();
                    } else if (getSortTextViewText().equals(getString(R.string.text_speckind))) {
                        first = t1.getSPECKIND();
                        second = t2.getSPECKIND();
                    } else if (getSortTextViewText().equals(getString(R.string.text_cahoot))) {
                        first = t1.getCAHOOT();
                        second = t2.getCAHOOT();
                    } else if (getSortTextViewText().equals(getString(R.string.text_kind))) {
                        first = t1.getSALEKIND();
                        second = t2.getSALEKIND();
                    }else if(getSortTextViewText().equals(getString(R.string.text_salerCode2))){
                        first = t1.getSALER_CODE();
                        second = t2.getSALER_CODE();
                    }

                    // A null field is treated as "", so it sorts first ascending and last descending.
                    if (first == null) first = "";
                    if (second == null) second = "";
                    // When no branch matches, both values stay "" and every pair compares equal,
                    // so the stable Collections.sort keeps the order. Example: SERIES "A10"
                    // against "A9" puts "A10" first ascending, because the text compare goes
                    // character by character and '1' is less than '9'.
                    if (isAsc())
                        return first.compareTo(second);
                    else
                        return second.compareTo(first);
                }
            });
        }
        // Binds list rather than reformList; both hold the same row objects that ReformingData
        // marked.
        bindDetails(context, list);
    }

    @Override
    protected List<CGetPriceToday.getPriceTodayResult> ReformingData(List<CGetPriceToday.getPriceTodayResult> list) {
        // Marks every row with subtotal type "2", the only type the adapter fills in and the only
        // type the Enter key moves between. The rows are changed in place; only the containing
        // list is new.
        List<CGetPriceToday.getPriceTodayResult> _newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CGetPriceToday.getPriceTodayResult currentData = list.get(i);
            currentData.setSubtotalType("2");
            _newList.add(currentData);
        }
        return _newList;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.pricecitation, container, false);
        try {
            lvPriceToday = v.findViewById(R.id.lvPriceToday);

            // dialogHelper shows and dismisses the loading indicator, while dialog shows server
            // messages.
            dialogHelper = new DialogHelper(v.getContext());
            dialog = new DialogHelper(v.getContext());
            webservice = (WebService) getActivity().getApplicationContext();
            tvRecordCount = v.findViewById(R.id.tvRecordCount);
            tvSalerCode = v.findViewById(R.id.tvSalerCode);
            tvClassKindColumn = v.findViewById(R.id.tvHeaderClassKind);
            tvSpecKindColumn = v.findViewById(R.id.tvHeaderSpeckind);
            tvSaleKindColumn = v.findViewById(R.id.tvHeaderSaleKind);
            tvCahootColumn = v.findViewById(R.id.tvHeaderCahoot);

            tvIsPlastic = v.findViewById(R.id.tvHeaderIsPlastic);

            MaintainPriceColumns = v.findViewById(R.id.MaintainSeqPriceColumns);

            // For users who are not User.isL(), the last header column shows the saler code title
            // instead of the modify title.
            TextView tvHeaderModify = v.findViewById(R.id.tvHeaderModify);
            if (!User.isL()) {
                tvHeaderModify.setText(R.string.text_salerCode2);
            }

            setActionBar();
            ArrayList<String> arr = new ArrayList<>();
            arr.add(getString(R.string.text_mark));
            arr.add(getString(R.string.text_modify));
            initTextViewClickListener(arr);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            ScreenWidth = dm.widthPixels;
            ScreenHeight = dm.heightPixels;

            // Portrait hides the four detail header columns; rows apply the same rule in
            // ToggleTextViewByScreenOrientation, so headers and cells line up.
            if (ScreenHeight > ScreenWidth) {
                setColumnsVisibility(View.GONE);
            } else {
                setColumnsVisibility(View.VISIBLE);
            }

            // setEditClass has to run before the loop below, which reads editTextMap to name every
            // editable field.
            setEditClass();

            // Field names handed to PostRequest: six fixed key fields, then the name of each
            // editable field in editTextMap order.
            List<String> totalList = new ArrayList<>();
            totalList.add("MARKET_CODE");
            totalList.add("SYSTEMNO");
            totalList.add("SUBSERIES");
            totalList.add("SALER_CODE");
            totalList.add("SERIES");
            totalList.add("IS_PLASTIC");
            for (int i = 0; i < editTextMap.size(); i++)
                totalList.add(editTextMap.get(i).getName());
            postRe = new PostRequest(totalList.toArray(new String[0]), v.getContext(), getActivity(), webservice, this);
            // Loading comes last, after the views and postRe are set, because setUpData may bind
            // rows at once and onBindViewHolder reads postRe.
            setListData(this.getActivity());
        } catch (Exception e) {
            Log.i("Error", "e = " + e);
        }

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_find:
                Intent intent = new Intent(getActivity(), PriceFind.class);
                startActivityForResult(intent, findRequestCode);
                return true;
            case R.id.action_modify:
                // Switches to edit mode: the flag is cleared, the icons swap, and the rows are
                // rebound through a new adapter so each row re-evaluates which fields it enables.
                try {
                    _showIcon = false;
                    todayAdapter.Change_showIcon(false);
                    setIcon();
                    bindDetails(_context, list);
                } catch (Exception e) {
                    Log.i("Error", "e = " + e);
                }
                break;
            case R.id.action_save:
                try {
                    // Sends ChangeList with the field list and current rows. Afterwards postRe
                    // exposes errorPos and errorIdName, which onBindViewHolder uses to focus the
                    // failing field once notifyDataSetChanged rebinds the rows.
                    postRe.getRequestQueue(ChangeList, "/PriceToday", editTextMap, todayAdapter._datas);
                    todayAdapter.notifyDataSetChanged();
                    if (postRe.errorPos > 0) {
                        lvPriceToday.getLayoutManager().scrollToPosition(postRe.errorPos);
                    }
                } catch (Exception e) {
                    Log.i("Error", "e = " + e);
                }
                break;
            case R.id.action_cancel:
                // Cancel removes the saved edits from "updateDatas" before refreshing, so a later
                // setUpData finds no saved list.
                SharedPreferences shared = _context.getSharedPreferences("updateDatas", Context.MODE_PRIVATE);
                shared.edit().clear().commit();
                refresh();
                break;
        }
        // Every case except find reaches this return, so they all report false.
        return false;
    }

    @Override
    protected void setIcon() {
        // Browsing (_showIcon true) shows find, edit and the up arrow; editing shows only save and
        // cancel.
        findItem.setVisible(_showIcon);
        editItem.setVisible(_showIcon);
        saveItem.setVisible(!_showIcon);
        cancelItem.setVisible(!_showIcon);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(_showIcon);
    }

    @Override
    public void setColumnsVisibility(int visibility) {
        // tvIsPlastic is not passed here, so orientation never changes its visibility.
        setTextViewsVisibility(new TextView[]{tvClassKindColumn, tvSpecKindColumn, tvSaleKindColumn, tvCahootColumn}, visibility);
    }

    private void setListData(Context context) {
        // Stores the context that setUpData and the menu handlers use later; when saved edits
        // exist in preferences, they are used instead of a network fetch.
        _context = context;
        if (!this.setUpData()) {
            this.getData(context);
        }
    }

    @Override
    public void getData(final Context context) {
        // Empties the shown data while the request runs; the adapter's list is one of these two
        // objects, so it is told to redraw.
        if (list != null)
            list.clear();
        if (reformList != null)
            reformList.clear();
        if (todayAdapter != null)
            todayAdapter.notifyDataSetChanged();

        // A user who is not User.isL() and arrives from "M" gets no request and keeps the empty
        // list.
        if (!User.isL() && from.equals("M"))
            return;

        dialogHelper.create();
        String url = getQueryDataURL();
        GsonRequest<CGetPriceToday> serverRequest = new GsonRequest<CGetPriceToday>(
                url,
                CGetPriceToday.class,
                new Response.Listener<CGetPriceToday>() {
                    @Override
                    public void onResponse(CGetPriceToday response) {
                        // The count is shown before the success check, using the list the response
                        // carries.
                        tvRecordCount.setText(String.valueOf(response.getResult().getList().size()));
                        if ("Y".equals(response.getIsSuccess())) {
                            list = response.getResult().getList();
                            // The close-account flag is refreshed first because it decides whether
                            // row modify and delete buttons appear; the options menu is rebuilt as
                            // well.
                            User.setCloseAccount("Y".equals(response.getIsCloseAccount()));
                            getActivity().invalidateOptionsMenu();
                            reformList = ReformingData(list);
                            bindDetails(context, reformList);

                            // Restores the row remembered in lv_position, such as the row just
                            // opened in detail or just deleted.
                            lvPriceToday.scrollToPosition(lv_position);

                            dialogHelper.dismissLoading();
                        } else {
                            dialogHelper.dismissLoading();
                            dialog.create(response.getMessage());
                            // On failure the adapter is detached so no stale rows remain on
                            // screen.
                            lvPriceToday.setAdapter(null);
                        }
                    }
                }, new ErrorHandler(dialogHelper));

        // Tagging the request with this fragment lets the Volley queue cancel it by that tag.
        serverRequest.setTag(this);
        webservice.getRequestQueue().add(serverRequest);
    }

    /**
     * Restores edits saved under "updateDatas". Key "list" holds the rows and key "change" holds
     * the pending changes, each as a JSON object with a "dataList" array of rows. The method
     * returns false only when "list" is missing or empty.
     */
    private boolean setUpData() {
        SharedPreferences shared = _context.getSharedPreferences("updateDatas", Context.MODE_PRIVATE);
        String dataStr = shared.getString("list", "");
        List<CGetPriceToday.getPriceTodayResult> listUpdate = new ArrayList<>();
        if (dataStr.equals(""))
            return false;
        try {
            JSONObject json = new JSONObject(dataStr);
            JSONArray dataList = json.getJSONArray("dataList");
            for (int i = 0; i < dataList.length(); i++) {
                String jstemp = dataList.get(i).toString();
                listUpdate.add(new Gson().fromJson(jstemp, CGetPriceToday.getPriceTodayResult.class));
            }

            // A missing "change" key yields "", which makes the JSONObject constructor throw. The
            // catch keeps the rows already parsed and the method still returns true.
            dataStr = shared.getString("change", "");
            json = new JSONObject(dataStr);
            dataList = json.getJSONArray("dataList");
            for (int i = 0; i < dataList.length(); i++) {
                String jstemp = dataList.get(i).toString();
                CGetPriceToday.getPriceTodayResult item = new Gson().fromJson(jstemp, CGetPriceToday.getPriceTodayResult.class);
                // Restored changes are appended to ChangeList; they do not replace it.
                ChangeList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The restored rows open in edit mode with no up arrow, and the MainActivity loading
        // indicator is dismissed. These rows skip ReformingData, so their subtotal type is
        // whatever was stored.
        tvRecordCount.setText(String.valueOf(listUpdate.size()));
        list = listUpdate;
        _showIcon = false;
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(_showIcon);
        bindDetails(_context, list);
        ((MainActivity)getActivity()).dialogHelper.dismissLoading();
        return true;
    }

    @Override
    public void bindDetails(Context context, List<CGetPriceToday.getPriceTodayResult> _datas) {
        // Builds a new adapter and layout manager on each call, so the list starts at the top
        // unless a caller scrolls afterwards, as getData does with lv_position.
        this.todayAdapter = new PriceCitationAdapter(context, _datas, editTextMap);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvPriceToday.setLayoutManager(layoutManager);
        lvPriceToday.setAdapter(todayAdapter);
    }

    /**
     * Binds rows of subtotal type "2", enables their fields according to mode and ownership, and
     * routes field edits, Enter-key navigation, detail and delete buttons back to the fragment.
     */
    public class PriceCitationAdapter extends RecyclerView.Adapter<PriceCitationAdapter.ViewHolder> {
        private LayoutInflater mInflater;
        private Context context;

        protected DialogHelper dialogHelper;
        protected List<CGetPriceToday.getPriceTodayResult> _datas;
        /**
         * The constructor also points the fragment's editTextMap at the given list, which the
         * holders and watchers below read.
         */
        public PriceCitationAdapter(Context context, List<CGetPriceToday.getPriceTodayResult> _datas, List<ObjectEditClass> _editTextmap) {
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
            this._datas = _datas;
            this.dialogHelper = new DialogHelper(this.context);
            editTextMap = _editTextmap;
        }

        /**
         * Parses the row's subtotal type as an int, so a non-numeric value throws
         * NumberFormatException; used by the Enter-key navigation.
         */
        public int getSubtotalType(int position) {
            return Integer.parseInt(_datas.get(position).getSubtotalType());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seq_price, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                // Rows whose subtotal type is not "2" are not filled in at all.
                final String SubtotalType = _datas.get(position).getSubtotalType();
                if (SubtotalType.equals("2")) {
                    holder.TextViewList.get("edSeries").setText(_datas.get(position).getSERIES());
                    // For status "M" the saler code is shown, though the ownership check further
                    // down can hide it again.
                    if (User.getStatus().equals("M")) {
                        holder.TextViewList.get("tvSaleCode").setVisibility(View.VISIBLE);
                        holder.TextViewList.get("tvSaleCode").setText(_datas.get(position).getSALER_CODE());
                    }
                    for (int idx = 0; idx < editTextMap.size(); idx++) {
                        String idName = editTextMap.get(idx).getIdName();
                        // The tag has to be set before setText below. setText fires MyTextWatcher,
                        // whose changeEvent reads the tag to find the row, so a recycled view
                        // would otherwise compare the new text against its previous row.
                        holder.editTextList.get(idName).setTag(position);
                        // Fields are editable only in edit mode and only on rows whose saler code
                        // equals the current user's number.
                        if(!_showIcon && _datas.get(position).getSALER_CODE().equals(User.getUserNo()))
                        {
                            holder.editTextList.get(idName).setEnabled(true);
                            holder.editTextList.get(idName).setFocusable(true);
                            holder.editTextList.get(idName).setFocusableInTouchMode(true);
                            holder.editTextList.get(idName).setSelectAllOnFocus(true);
                            setEventByEditText(holder.editTextList.get(idName), holder.itemView);
                        } else {
                            holder.editTextList.get(idName).setEnabled(false);
                            holder.editTextList.get(idName).setFocusable(false);
                            holder.editTextList.get(idName).setFocusableInTouchMode(false);
                            holder.editTextList.get(idName).setSelectAllOnFocus(false);
                        }

                        // Puts focus on the field that failed the last save once save's
                        // notifyDataSetChanged rebinds the rows.
                        if (postRe != null && postRe.errorPos == position && postRe.errorIdName == idName) {
                            holder.editTextList.get(idName).requestFocus();
                        }

                        // IS_PLASTIC has its own getter, and other fields are read by name through
                        // getP. Because changeEvent compares trimmed values, setting unchanged
                        // text here does not add the row to ChangeList.
                        if (editTextMap.get(idx).getName().equals("IS_PLASTIC")) {
                            holder.editTextList.get(idName).setText(_datas.get(position).getIS_PLASTIC());
                        } else {
                            holder.editTextList.get(idName).setText(_datas.get(position).getP(editTextMap.get(idx).getName()));
                        }
                    }

                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    ScreenWidth = dm.widthPixels;
                    ScreenHeight = dm.heightPixels;

                    // Rows flagged as modified are drawn in the mark color, and all others in
                    // black.
                    if (_datas.get(position).getISMODIFIED().equals("Y"))
                        holder.setAllTextColor(R.color.maintain_mark_text);
                    else
                        holder.setAllTextColor(R.color.black);

                    holder.ToggleTextViewByScreenOrientation(ScreenWidth, ScreenHeight);

                    // Modify and delete buttons appear only while browsing, for User.isL() users,
                    // and while the account is not closed; the ownership check below can still
                    // hide them.
                    if (_showIcon && User.isL() && !User.getCloseAccount()) {
                        holder.ibtnModify.setVisibility(View.VISIBLE);
                        holder.ibtnDel.setVisibility(View.VISIBLE);
                    } else {
                        holder.ibtnModify.setVisibility(View.GONE);
                        holder.ibtnDel.setVisibility(View.GONE);
                    }

                    // Rows of another saler get their saler code shown and both buttons hidden;
                    // own rows hide the code, which overrides the status "M" branch above.
                    if (!_datas.get(position).getSALER_CODE().equals(User.getUserNo())){
                        holder.TextViewList.get("tvSaleCode").setVisibility(View.VISIBLE);
                        holder.ibtnDel.setVisibility(View.GONE);
                        holder.ibtnModify.setVisibility(View.GONE);
                    } else {
                        holder.TextViewList.get("tvSaleCode").setVisibility(View.GONE);
                    }

                    // Both click listeners capture the position of this bind.
                    holder.ibtnModify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the detail screen with request code 902 and remembers the row
                            // so the next load scrolls back to it.
                            Intent intent = new Intent(getActivity(), PriceDetail.class);
                            intent.putExtra("from", "M");
                            CurrentData.setCurrentPriceToday(_datas.get(position));
                            lv_position = position;
                            startActivityForResult(intent, 902);
                        }
                    });

                    holder.ibtnDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String content = context.getResources().getString(R.string.del_price_notice) + context.getResources().getString(R.string.question);
                            // The delete request is sent only after the user confirms; cancel just
                            // closes the dialog.
                            dialogHelper.create(content, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            deleteData(context, position);
                                            dialogHelper.dismiss();
                                        }
                                    }, R.string.sure, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogHelper.dismiss();
                                        }
                                    }, R.string.cancel
                            );
                        }
                    });

                }
            } catch (Exception e) {
                Log.i("Error", "e = " + e);
            }
        }

        @Override
        public int getItemCount() {
            return _datas.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Fixed text views, looked up by resource name; a name with no matching view leaves a
             * null entry, which setAllTextColor skips.
             */
            String[] TextViewNames = new String[]{"edSeries", "tvSplit", "tvSplit2", "tvSplit3","tvSaleCode"};
            HashMap<String, EditText> editTextList = new HashMap<String, EditText>();
            HashMap<String, TextView> TextViewList = new HashMap<String, TextView>();
            public ImageButton ibtnModify, ibtnDel;

            public ViewHolder(View itemView) {
                super(itemView);
                ibtnModify = itemView.findViewById(R.id.ibtnModify);
                ibtnDel = itemView.findViewById(R.id.ibtnDel);

                // These replace the adapter's dialogHelper and the fragment's dialog with helpers
                // for this row's context each time a holder is created.
                dialogHelper = new DialogHelper(itemView.getContext());
                dialog = new DialogHelper(itemView.getContext());

                // Each editable field's view is found by its id name, and the resolved id is
                // written back into editTextMap so getEditNameById can map a view id to a field
                // name. One watcher per field sends every text change to changeEvent.
                for (int idx = 0; idx < editTextMap.size(); idx++) {
                    String idName = editTextMap.get(idx).getIdName();
                    int resId = context.getResources().getIdentifier(idName, "id", context.getPackageName());
                    editTextMap.get(idx).setId(resId);
                    editTextList.put(idName, itemView.findViewById(resId));
                    editTextList.get(idName).addTextChangedListener(new MyTextWatcher(editTextList.get(idName)));
                }

                for (int i = 0; i < TextViewNames.length; i++) {
                    String TextViewName = TextViewNames[i];
                    int resId = context.getResources().getIdentifier(TextViewName, "id", context.getPackageName());
                    TextViewList.put(TextViewName, itemView.findViewById(resId));
                }
            }


            public void setAllTextColor(int colorId) {
                for (TextView v : TextViewList.values()) {
                    if (v != null)
                        v.setTextColor(context.getColor(colorId));
                }
                for (EditText et : editTextList.values()) {
                    if (et != null)
                        et.setTextColor(context.getColor(colorId));
                }
            }

            public void ToggleTextViewByScreenOrientation(int sw, int sh) {
                // Six detail cells that are hidden in portrait, matching the header columns hidden
                // by setColumnsVisibility; a square screen counts as landscape.
                TextView[] arr1 = new TextView[]{editTextList.get("edClassKind"), editTextList.get("edSpecKind"),
                        editTextList.get("edSpec"), TextViewList.get("tvSplit")
                        , editTextList.get("edSaleKind"), editTextList.get("edCahoot")};
                int vis;
                if (sh > sw) {
                    vis = View.GONE;
                } else {
                    vis = View.VISIBLE;
                }
                for (int i = 0; i < arr1.length; i++) {
                    arr1[i].setVisibility(vis);
                }
            }
        }

        /**
         * Linear search returning "" for an unknown id, which changeEvent treats as a view that is
         * not an editable field.
         */
        protected String getEditNameById(int id) {
            for (int idx = 0; idx < editTextMap.size(); idx++) {
                ObjectEditClass oec = editTextMap.get(idx);
                if (id == oec.getId())
                    return oec.getName();
            }
            return "";
        }

        private class MyTextWatcher implements TextWatcher {
            private EditText thisEditText;

            public MyTextWatcher(EditText editText) {
                thisEditText = editText;
            }

            public void afterTextChanged(Editable s) {
                changeEvent(thisEditText);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        }

        /**
         * Copies an edited value into its row and adds the row to ChangeList unless contains
         * already finds it there. Example: a field holding "12" edited to "12 " trims equal and is
         * ignored. Edited to "15", the value is stored, and a row new to ChangeList also gets its
         * adapter position under "pos".
         */
        public void changeEvent(View view) {
            EditText editText = (EditText) view;
            int position = (int) editText.getTag();
            String s = editText.getText().toString();
            String fieldName = getEditNameById(editText.getId());

            if (fieldName.equals("")) return;

            if (!_datas.get(position).getP(fieldName).trim().equals(s.trim())) {
                _datas.get(position).setP(fieldName, s);
                if (!ChangeList.contains(_datas.get(position))) {
                    ChangeList.add(_datas.get(position));
                    // The last entry is the row just added, so "pos" is written onto that row
                    // object itself.
                    ChangeList.get(ChangeList.size() - 1).setP("pos", String.valueOf(position));
                }
            }
        }

        private void setEventByEditText(EditText editText, final View rowView) {
            // On finger up this waits 20 ms, focuses the field, scrolls its row to the top offset
            // it already had, and selects all text. Returning false lets the EditText handle the
            // touch as usual.
            editText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            final EditText et = (EditText) v;
                            et.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (et.isInTouchMode()) {
                                            et.requestFocusFromTouch();
                                            // rowView is cast to LinearLayout, so the row's root
                                            // view has to be one; otherwise the cast throws and is
                                            // only logged.
                                            LinearLayout rowLayout = (LinearLayout) rowView;
                                            int row_top = 0;
                                            if (rowLayout != null) {
                                                row_top = rowLayout.getTop();
                                            }
                                            layoutManager.scrollToPositionWithOffset((int) et.getTag(), row_top);
                                        } else {
                                            et.requestFocus();
                                        }
                                        et.selectAll();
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

            // Enter moves focus to the same field in the next row of subtotal type "2"; returning
            // true consumes the action.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    EditText et = (EditText) v;
                    int nextPosition = (int) v.getTag() + 1;

                    // Example: from row 3, if row 4 is not type "2" and row 5 is, focus goes to
                    // row 5. Past the last such row, nextPosition equals the item count, no view
                    // is found, and focus stays put.
                    while (nextPosition < lvPriceToday.getAdapter().getItemCount() && getSubtotalType(nextPosition) != 2)
                        nextPosition++;

                    // The scroll takes effect on the next layout pass, so a target row that was
                    // off screen may not be found by the lookup below.
                    lvPriceToday.getLayoutManager().scrollToPosition(nextPosition);

                    View rowView = getViewByPosition(nextPosition);
                    if (rowView != null) {
                        int target_id = et.getId();
                        // The same view id is searched for in the target row, which relies on
                        // every row inflating the same layout.
                        EditText result = rowView.findViewById(target_id);
                        if (result != null) {
                            result.requestFocusFromTouch();
                            result.selectAll();
                        }
                    }
                    return true;
                }
            });
        }

        /**
         * Example: first visible position 5 with 8 children gives a last visible of 12, so pos 7
         * maps to child index 2. Outside that range the holder lookup is used, and a null holder
         * ends in the caught exception and a null result.
         */
        public View getViewByPosition(int pos) {
            try {
                int firstListItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastListItemPosition = firstListItemPosition + lvPriceToday.getChildCount() - 1;
                if (pos < firstListItemPosition || pos > lastListItemPosition) {
                    return lvPriceToday.findViewHolderForAdapterPosition(pos).itemView;
                } else {
                    final int childIndex = pos - firstListItemPosition;
                    return lvPriceToday.getChildAt(childIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Sets the fragment's shared mode flag; rows only see the new value when they are next
         * bound.
         */
        public void Change_showIcon(Boolean values) {
            _showIcon = values;
        }

        /**
         * Deletes one row on the server and reloads the list on success, with a loading indicator
         * while the request runs.
         */
        private void deleteData(final Context context, final int position) {
            try {
                dialogHelper.create();

                WSUrlHelper helper = new WSUrlHelper();
                CSetDeletePriceToday send_Object = new CSetDeletePriceToday();
                // Only the row's SYSTEMNO is sent to identify the record to delete.
                send_Object.setSystemno(_datas.get(position).getSYSTEMNO());
                String URL = helper.getUrl("PriceToday/DeletePriceToday");
                Map<String, String> param = helper.GetMapParam(send_Object);

                GsonRequest<CDataBase> serverRequest = new GsonRequest<CDataBase>(
                        URL,
                        param,
                        CDataBase.class,
                        new Response.Listener<CDataBase>() {
                            @Override
                            public void onResponse(CDataBase response) {
                                if ("Y".equals(response.getIsSuccess())) {
                                    dialogHelper.dismissLoading();
                                    // After a successful delete, the whole list is fetched again
                                    // and scrolled back to the deleted row's position.
                                    lv_position = position;
                                    getData(context);
                                } else {
                                    dialogHelper.dismissLoading();
                                    dialog.create(response.getMessage());
                                }
                            }
                        }, new ErrorHandler(dialogHelper));
                serverRequest.setTag(PriceCitation.this);
                webservice.getRequestQueue().add(serverRequest);
            } catch (Exception e) {
                Log.i("Error", "e = " + e);
            }
        }
    }
}
