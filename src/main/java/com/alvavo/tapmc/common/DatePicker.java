/*
 * Shows a modal date dialog preset to a given day. When OK is tapped, it writes the chosen date
 * into an EditText as zero-padded year-month-day text; Cancel only closes the dialog.
 */
package com.alvavo.tapmc.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alvavo.tapmc.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class DatePicker {

    private Context context;

    public DatePicker(Context context) {
        this.context = context;
    }

    /**
     * Target of the OK button. Each showDateDialogWithDefaultDate call replaces it, and the OK
     * listener reads this field rather than the parameter, so the text goes to the EditText of the
     * most recent call.
     */
    private EditText edDate;

    public void showDateDialogWithDefaultDate(final EditText edSetDate, String yearFrom, String monthFrom, String dayFrom){
        edDate  = edSetDate;
        // 創建對話框
        final Dialog dialogDate = new Dialog(context);
        // 加載佈局
        dialogDate.setContentView(R.layout.layout_common_date);

        // 不可以點其它地方取消
        dialogDate.setCanceledOnTouchOutside(false);

        // 日期控件
        final android.widget.DatePicker dp = dialogDate.findViewById(R.id.datePicker);
        // The month argument is 1-based text but the widget month is 0-based, hence the -1 here
        // and the +1 when the value is read back. Non-numeric strings throw NumberFormatException
        // before the dialog is shown, and the empty change listener means the value is read only
        // when OK is tapped.
        dp.init(Integer.parseInt(yearFrom), Integer.parseInt(monthFrom) - 1, Integer.parseInt(dayFrom),
                new android.widget.DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(android.widget.DatePicker view, int year,
                                              int month, int dayOfMonth) {
                    }

                });

        // 彈出對話框
        dialogDate.show();
        // 確定修改日期
        Button buttonOk = dialogDate.findViewById(R.id.setDateOK);
        // 不修改日期
        Button buttonCancel = dialogDate.findViewById(R.id.cancel_date);
        // 確定更改日期
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecimalFormat format=new DecimalFormat("00");
                DecimalFormat format4d=new DecimalFormat("0000");
                // The year is padded to four digits and month and day to two. For example, widget
                // month index 0 with day 5 produces "-01-05" after the year.
                String date  = format4d.format(dp.getYear()) + "-" + format.format((dp.getMonth() + 1)) + "-" + format.format(dp.getDayOfMonth());
                Calendar calendar = Calendar.getInstance();
                edDate.setText(date);
                dialogDate.dismiss();
            }
        });

        // 取消更改日期
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDate.dismiss();
            }
        });
    }

}
