/*
 * Fragment base that turns a row of TextViews into sortable column headers. Subclasses return that
 * row from getSortColumnsLinearLayout and redraw their list in bindDetails(Context). A header
 * click records the header's text, id and direction in the shared fields, moves the ▲/▼ marker,
 * then calls bindDetails, which reads getSortTextViewText and isAsc to decide how to sort. The
 * other helpers compare numeric columns, set or clear markers, and adjust visibility, colour,
 * margins and dp sizes for subclasses.
 */
package com.alvavo.tapmc.menu;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.util.List;

/**
 * 設定新表格排序標頭 : <br>
 * 點擊標頭 TextView 切換升冪/降冪 (▲/▼) 並重新渲染詳細頁畫面 (bindDetails).<br>
 * 子類別需覆寫 getSortColumnsLinearLayout() 與 bindDetails(Context).
 */
public class SortHeaderColumns extends Fragment {

    /**
     * Direction of the last clicked header: true for ascending (▲), false for descending (▼). It
     * starts false and is only changed by the two click listeners.
     */
    private boolean isAsc;
    private String sortTextViewText = "";
    /**
     * Stays -1 until a header is clicked; after that it holds the clicked TextView's id.
     */
    public int sortTextViewID = -1;

    protected boolean isAsc() {
        return isAsc;
    }

    /**
     * Compares two values of a number column in the clicked header's direction, by their value.
     * An empty or non-numeric value counts as 0.
     */
    protected int compareNumbers(String first, String second) {
        // Compares the values as BigDecimal rather than as text, so "9" sorts before "10". A plain
        // string compare would put "10" first because '1' < '9'. Descending order just negates the
        // result.
        int order = toNumber(first).compareTo(toNumber(second));
        return isAsc() ? order : -order;
    }

    /**
     * A null value throws on trim, and non-numeric text throws NumberFormatException. Both are
     * RuntimeExceptions, so both fall back to 0.
     */
    private static BigDecimal toNumber(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    //Getters
    public String getSortTextViewText() {
        // Strips a trailing marker from the stored field itself, so later calls and subclass
        // comparisons see the bare header text, e.g. "Price▲" becomes "Price".
        if(sortTextViewText != null)
        {
            if(sortTextViewText.endsWith("▼") ||      // 是否尾字
                    sortTextViewText.endsWith("▲"))
                sortTextViewText = sortTextViewText.substring(0, sortTextViewText.length()-1);
        }
        return sortTextViewText;
    }

    // header row holding the sortable columns, supplied by subclasses
    protected LinearLayout getSortColumnsLinearLayout() {
        // A null row makes initTextViewClickListener and setGroupTextViewClickListener attach
        // nothing. The sort click handler, however, uses the row without checking it.
        return null;
    }


    protected void bindDetails(Context context){

    }

    private android.view.View.OnClickListener handler = new android.view.View.OnClickListener(){
        @Override
        public void onClick(View view) {
            TextView textView = (TextView)view;
            sortTextViewText = textView.getText().toString();
            sortTextViewID = textView.getId();
            String strText = sortTextViewText;

            // The new direction is read from the marker the header shows before the click. "▼"
            // switches it to ascending, while "▲" or no marker gives descending. Repeated clicks
            // therefore go descending, ascending, descending.
            if (strText.endsWith("▼")) //由TextView 名稱判斷是否SetAsc變數
                isAsc = true;
            else
                isAsc = false;


            if(strText.endsWith("▼") ||      // 是否尾字
                    strText.endsWith("▲"))
                strText = strText.substring(0, strText.length()-1);

            if (isAsc)
                strText += "▲";
            else
                strText += "▼";

            // Removes the marker from every column first, so only the clicked header ends up with
            // ▲ or ▼.
            LinearLayout llayout = getSortColumnsLinearLayout();
            int totalColumns = llayout.getChildCount();
            for(int i = 0; i < totalColumns; i++)
            {
                TextView tvColumn = (TextView)getSortColumnsLinearLayout().getChildAt(i);
                String currText = tvColumn.getText().toString();
                if(currText.endsWith("▼") ||      // 是否尾字
                        currText.endsWith("▲"))
                    currText = currText.substring(0, currText.length()-1);
                tvColumn.setText(currText);
            }

            // The text is set only after the loop has cleared the markers, otherwise the loop
            // would strip the new marker from the clicked header as well.
            textView.setText(strText);
            bindDetails(getActivity());
        }
    };

    protected void initTextViewClickListener(List<String> currentHeader){

        if(getSortColumnsLinearLayout() != null)
        {
            int totalColumns = getSortColumnsLinearLayout().getChildCount();
            for(int i = 0 ; i < totalColumns; i++)
            {
                TextView textView = (TextView)getSortColumnsLinearLayout().getChildAt(i);

                // Only columns whose current text is not in currentHeader get the listener. An
                // empty list attaches it to every column, and a null list attaches it to none.
                if(currentHeader != null &&
                        !currentHeader.contains(textView.getText().toString()))
                    textView.setOnClickListener(handler);
            }
        }
    }

    /**
     * Records the clicked header and reads its direction in the same way as handler, but leaves
     * every header's text and marker unchanged.
     */
    private android.view.View.OnClickListener grouphandler = new android.view.View.OnClickListener(){
        @Override
        public void onClick(View view) {
            TextView textView = (TextView)view;
            sortTextViewText = textView.getText().toString();
            sortTextViewID = textView.getId();

            if (sortTextViewText.endsWith("▼")) //由TextView 名稱判斷是否SetAsc變數
                isAsc = true;
            else
                isAsc =  false;

            bindDetails(getActivity());
        }
    };

    protected void setGroupTextViewClickListener(){
        if(getSortColumnsLinearLayout() != null)
        {
            int childCount = getSortColumnsLinearLayout().getChildCount();
            for(int j = 0; j < childCount; j++)
            {
                TextView child = (TextView) getSortColumnsLinearLayout().getChildAt(j);
                child.setOnClickListener(grouphandler);
            }
        }
    }

    /**
     * Replaces any existing marker on tv with the one for the given direction, without touching
     * the stored sort state.
     */
    public void setSortIcon(boolean isAsc,TextView tv) {
        String strText = tv.getText().toString();

        if(strText.endsWith("▼") ||      // 是否尾字
                strText.endsWith("▲"))
            strText = strText.substring(0, strText.length()-1);

        if(isAsc)
            strText += "▲";
        else
            strText += "▼";
        tv.setText(strText);

    }

    public void clearSortIcon(TextView tv){
        String strText = tv.getText().toString();

        if(strText.endsWith("▼") ||      // 是否尾字
                strText.endsWith("▲"))
            strText = strText.substring(0, strText.length()-1);

        tv.setText(strText);
    }

    //Set the visibility of the given columns
    protected void setTextViewsVisibility(TextView textViews[], int visibilityStatus){
        for(TextView eachTextView : textViews)
        {
            eachTextView.setVisibility(visibilityStatus);
        }
    }

    /**
     * Converts dp to whole pixels with the screen density. At density 2.0, 16 dp gives 32 px, and
     * any fraction is truncated by the int cast.
     */
    protected int getUnitPixelsFromDp(int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected void setMarginStart(ViewGroup.LayoutParams lp, int marginStart){
        // Layout params without margins are left unchanged.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMarginStart(marginStart);
        }
    }

    protected void setTextViewsColor(TextView textViews[], int color) {
        for(TextView eachTextView : textViews)
        {
            if(eachTextView != null)
                eachTextView.setTextColor(color);
        }
    }

    protected int getColor(int colorID) {
        return ContextCompat.getColor(getActivity(), colorID);
    }

    /**
     * Stores this fragment's class name in the activity's launch intent as "fragment", finishes
     * the activity, then starts it again with that same intent.
     */
    public void refresh() {
        final Intent intent = getActivity().getIntent();
        intent.putExtra("fragment", getClass().getName());
        getActivity().finish();
        startActivity(intent);
    }
}
