/*
 * Provides the app's message dialog with one or two buttons, plus a separate loading
 * ProgressDialog. Each create overload stores its text and listeners before calling show();
 * onCreate inflates the layout once and onStart then applies the stored values, so the fields must
 * be set before show(). The loading spinner is a distinct ProgressDialog that create() opens and
 * dismissLoading closes.
 */
package com.alvavo.tapmc.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvavo.tapmc.R;

/**
 * Message dialog built on layout_dialog. The create overloads store the message and listeners and
 * then call show(). onStart wires the buttons from those fields each time the dialog is shown.
 */
public class DialogHelper extends Dialog {
    Context context;
    Button btnSure;
    Button btnCancel;
    String msg;
    TextView tvMsg;
    /**
     * textNo and textYes are string resource ids, applied to the buttons only when a cancel
     * listener is present.
     */
    int textNo;
    int textYes;
    private View.OnClickListener cliLsterNo;
    private View.OnClickListener cliLsterYes;
    /**
     * When true, the default OK handler also finishes the hosting Activity, and context must then
     * be an Activity for the cast in onStart. Only create(String, boolean) sets this field.
     */
    private boolean closeView;
    private ProgressDialog progressDialog;
    int layoutRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog);
        setCanceledOnTouchOutside(false);
        tvMsg = findViewById(R.id.tvMsg);
        btnSure = findViewById(R.id.btnSure);
        btnCancel = findViewById(R.id.btnCancel);
        setTitle(R.string.dialog_title);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Defaults are applied first: the message, the OK label and a hidden cancel button. The
        // stored listeners then decide the layout. With a cancel listener, both buttons show the
        // given labels. With only an OK listener, the OK button keeps the default label. With
        // neither, OK dismisses the dialog and may finish the Activity.
        tvMsg.setText(msg);
        btnSure.setText(R.string.sure);
        btnCancel.setVisibility(View.GONE);
        if (cliLsterNo != null) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(textNo);
            btnSure.setText(textYes);
            btnCancel.setOnClickListener(cliLsterNo);
            btnSure.setOnClickListener(cliLsterYes);
        } else {
            if (cliLsterYes != null)
                btnSure.setOnClickListener(cliLsterYes);
            else {
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        if (closeView) {
                            Activity activity = (Activity) context;
                            activity.finish();
                        }
                    }
                });
            }
        }
    }

    public DialogHelper(Context context) {
        // Applies the MyDialog style. The context is kept for resource lookups, the Activity cast
        // in onStart and the ProgressDialog.
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public void create(String msg, View.OnClickListener cliLsterYes, int textYes, View.OnClickListener cliLsterNo, int textNo) {
        this.msg = msg;
        this.textYes = textYes;
        this.textNo = textNo;
        this.cliLsterYes = cliLsterYes;
        this.cliLsterNo = cliLsterNo;
        show();
    }

    public void create(int msgResId, View.OnClickListener cliLsterYes, int textYes, View.OnClickListener cliLsterNo, int textNo) {
        this.msg = context.getResources().getString(msgResId);
        this.textYes = textYes;
        this.textNo = textNo;
        this.cliLsterYes = cliLsterYes;
        this.cliLsterNo = cliLsterNo;
        show();
    }

    /**
     * Clears both listeners so that onStart installs the default dismiss handler.
     */
    public void create(String msg, boolean closeView) {
        this.msg = msg;
        this.closeView = closeView;
        this.cliLsterYes = null;
        this.cliLsterNo = null;
        show();
    }

    /**
     * Besides showing the message, this calls the overridden create(), so a loading ProgressDialog
     * opens as well and stays open until dismissLoading is called.
     */
    public void create(int msgResId, View.OnClickListener cliLsterYes) {
        this.msg = context.getResources().getString(msgResId);
        this.cliLsterYes = cliLsterYes;
        this.cliLsterNo = null;
        create();
        show();
    }

    public void create(String msg, View.OnClickListener cliLsterYes) {
        this.msg = msg;
        this.cliLsterYes = cliLsterYes;
        this.cliLsterNo = null;
        create();
        show();
    }

    public void create(int resId) {
        create(context.getResources().getString(resId), false);
    }
    public void create(String msg) {
        create(msg, false);
    }

    public void createProgressWithString(int resId){
        // Opens an indeterminate progress dialog with an empty title and keeps the reference so
        // that dismissLoading can close it.
        progressDialog = ProgressDialog.show(context,"",context.getResources().getString(resId),true);
    }
    /**
     * Overrides Dialog.create() so that it opens the loading spinner instead of building this
     * dialog; this dialog's own onCreate still runs when show() is called.
     */
    @Override
    public void create() {

        createProgressWithString(R.string.loading);
    }
    //ProgressDialog
    public void dismissLoading() {
        // Does nothing when no spinner was opened or when it is already closed.
        if (progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
