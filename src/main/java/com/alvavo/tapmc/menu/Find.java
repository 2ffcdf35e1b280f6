package com.alvavo.tapmc.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.User;
import com.alvavo.tapmc.dataClass.CSetGetFindData;
import com.alvavo.tapmc.request.RequestClass;

import java.util.HashMap;

/**
 * Base search form. A subclass sets editName, then setContentView, then calls setEvent. Each name
 * N is read from the TextView whose id is "ed" + N.
 */
public class Find extends Activity implements View.OnClickListener, TextView.OnEditorActionListener{

    private Button btnSearch;
    protected String[] editName;
    protected HashMap<String, TextView> editList = new HashMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setEvent(){
        btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);

        // Every entry in editName needs a view id "ed" + name in the current layout. Otherwise
        // getIdentifier returns 0, findViewById gives null, and setting the listener throws.
        for (int i = 0; i < editName.length; i++) {
            String id = "ed" + editName[i];
            int resid = getResources().getIdentifier(id, "id", getPackageName());
            editList.put(id, findViewById(resid));
            editList.get(id).setOnEditorActionListener(this);
        }

        User.isL();
    }

    // 返回鍵
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // event for clicking the button, invokes method searchMaintainData()
    // and setResult() and finish()
    // after pressing it.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // The query is stored in CurrentData before finish(), so the caller can read it
                // when it handles the result.
                searchMaintainData();

                Intent intent = new Intent();
                // The caller gets a success result with an empty intent.
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }


    // event for hitting the return key on keyboard, calls
    // btnSearch's onClick(View) method.
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Runs for any editor action from any registered field, so pressing the keyboard action
        // key on any field submits and closes the form.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // active btnSearch to find
        btnSearch.callOnClick();

        return false;
    }

    // set value to the current query part
    // by using setDatas(RequestClass) method.
    protected void searchMaintainData(){
        CurrentData.setCSetGetFindData((CSetGetFindData) setDatas(new CSetGetFindData()));
    }


    /**
     * Copies each field into cls, trimmed and upper-cased. For example, " ab12 " becomes "AB12".
     * Blank fields are not set, so they keep whatever value cls started with.
     */
    protected RequestClass setDatas(RequestClass cls){
        for (int i = 0; i < editName.length; i++) {
            // each id in the search page
            String id = "ed" + editName[i];

            // getting value of the element on the search page using
            // id
            // then put the value to the RequestClass
            String value = editList.get(id).getText().toString().trim().toUpperCase();
            if (!value.isEmpty()) {
                cls.setP(editName[i], value);
            } else if(editName[i] == "SALER_CODE"){ // if SALER_CODE is not entered, set "*" to it
                cls.setP(editName[i], "*");
            }
        }

        return cls;
    }
}
