/*
 * Login screen for choosing a market, checking the client version and signing the user in. A
 * button tap sets the market code, points the service URL at the chosen market and asks the server
 * for the current client version. If the server reports a newer version, the auto-updater runs;
 * otherwise the trimmed, upper-cased user name and the password are sent to the login endpoint. A
 * successful login stores the user fields and market index, sets the auth code and opens
 * MainActivity. All requests go through the application's shared Volley request queue.
 */
package com.alvavo.tapmc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.alvavo.tapmc.base.BaseActivity;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.ErrorHandler;
import com.alvavo.tapmc.common.GsonRequest;
import com.alvavo.tapmc.common.User;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CClientVersion;
import com.alvavo.tapmc.dataClass.CLogin;
import com.alvavo.tapmc.dataClass.SharedPreferencesData;
import com.alvavo.tapmc.tool.AutoUpdater;

import java.util.Collections;

public class Login extends BaseActivity implements View.OnClickListener{

	private EditText edUserName,edPassword;
	/**
	 * dialogHelper shows and dismisses the loading state and backs each ErrorHandler; dialog only
	 * shows messages that come back from the server.
	 */
	private DialogHelper dialogHelper,dialog;
	private WebService webservice;
	private Button submitButton;
	private AutoUpdater autoUpdater;
	private SharedPreferencesData sharedPreferencesData;
	private Spinner spinMarketNo;
	private String[] comboxList;
	/**
	 * getUrl and setAuthCode are called on this instance, while setUrl and setMARKET_CODE are
	 * static, so the market and base URL set here are shared state rather than per-activity.
	 */
	WSUrlHelper urlHelper = new WSUrlHelper();

	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		try
		{
			dialogHelper= new DialogHelper(this);
			dialog=new DialogHelper(this);
			
			autoUpdater = new AutoUpdater(this);
			// The cast needs the application class to be WebService. Any failure in this block is
			// only logged, which can leave later fields null.
			webservice = (WebService) this.getApplicationContext();
			submitButton = findViewById(R.id.btnLogin);
			submitButton.setOnClickListener(this);
			edUserName=findViewById(R.id.edUserName);
			edPassword=findViewById(R.id.edPassword);
			TextView tvVersion=findViewById(R.id.tvVersion);
			TextView tvMarketName=findViewById(R.id.tvMarkName);
			spinMarketNo = findViewById(R.id.spinMarketNo);
			
			sharedPreferencesData = new SharedPreferencesData();
			
	        comboxList = getResources().getStringArray(R.array.market_name);
	        
	        BindSpinner(spinMarketNo, comboxList);
	        tvVersion.setText(get_version());
	        
			spinMarketNo.setSelection(0);
	        spinMarketNo.setEnabled(true);
					
			// When the flag is not "1", the spinner keeps its layout visibility and the label
			// shows the name at getSelectedMarketIndex.
			if (getString(R.string.isLoginMarketVisible).equals("1")) {
				spinMarketNo.setVisibility(View.VISIBLE);
				tvMarketName.setVisibility(View.GONE);
			} else {
				tvMarketName.setText(getMarketNames()[getMarketIndex()]);		
			}			
						
		}
		catch(Exception e)
		{
			
			Log.i("Error","e = "+e);
		}			
	}
	
	/**
	 * The returned index is used across comboxList, the service URL array and the saved
	 * preference, so these must line up position by position.
	 */
	private int getMarketIndex() {
		if (getString(R.string.isLoginMarketVisible).equals("1")) {
			return spinMarketNo.getSelectedItemPosition();			
		}
		else {
			return getSelectedMarketIndex();
		}
		
	}
	
	private String getMarketCode() {
		// market names containing the "two" marker belong to market code 2
		if (comboxList[getMarketIndex()].indexOf(getString(R.string.two))>=0) {
			return "2";
		}
		else {
			return "1";
		}
	}
	
	@Override
	public void onClick(View v) {
			
		// The market code is set before the version check so that both the URL helper and the
		// updater use the newly chosen market.
		WSUrlHelper.setMARKET_CODE(getMarketCode());
		checkVersion();		
	}
	
	private void checkVersion() {
		
		try {			
			// The base URL must be set before getUrl builds the "Version" address.
			WSUrlHelper.setUrl(getMarketServiceUrls()[getMarketIndex()]);
			dialogHelper.create();
			String url = urlHelper.getUrl("Version");
			
			GsonRequest<CClientVersion> myReq = new GsonRequest<CClientVersion>(url,CClientVersion.class,
				new Response.Listener<CClientVersion>(){
					@Override
					public void onResponse(CClientVersion response) {	
						try {
							dialogHelper.dismissLoading();
							// Versions are compared as integers. For example, a local "12" against
							// a server "13" starts an update, while "12" against "12" goes on to
							// login. A non-numeric value throws and is only logged, after loading
							// has already been dismissed.
							if("Y".equals(response.getIsSuccess())){
								// update first when the server reports a newer client version
								if(Integer.valueOf(get_version())<Integer.valueOf(response.getClientVersion())){
									autoUpdater.checkUpdateInfo(getMarketCode());
								}
								else {
									login();										
								}						
							}
							else{
								dialog.create(response.getMessage());
							}
						}catch(Exception e) {
							Log.i("Error","E = " + e);
						}				
					}
				},new ErrorHandler(dialogHelper));		
			webservice.getRequestQueue().add(myReq);	
		}catch(Exception e) {
			Log.i("Error","E = " + e);
		}		
	}
	
	private void login(){
		// The name is trimmed and upper-cased, URL-encoded into the query string and later cut to
		// its first character for the status. substring(0, 1) needs at least one character.
		final String userName=edUserName.getText().toString().trim().toUpperCase();
		String password=edPassword.getText().toString().trim();	
		String url = urlHelper.getUrl("Usr/Login",String.format("user=%s",Uri.encode(userName)));
		
		// The password travels as an encoded request parameter, not in the URL.
		GsonRequest<CLogin> myReq = new GsonRequest<>(url,Collections.singletonMap("password",Uri.encode(password)),CLogin.class,
				new Response.Listener<CLogin>(){
					@Override
					public void onResponse(CLogin response) {	
						dialogHelper.dismissLoading();
						if("Y".equals(response.getIsSuccess())){
							sharedPreferencesData.saveTimeData(Login.this);		
							User.setUserNo(userName);
							User.setUserName(response.getUserName());
							User.setStatus(userName.substring(0, 1));
							SharedPreferences SP = getSharedPreferences("userData", MODE_PRIVATE);
							// commit() writes synchronously, so the index is stored before
							// MainActivity starts.
							SP.edit().putInt("SelectIndex", getMarketIndex()).commit();
							WSUrlHelper.marketName = comboxList[getMarketIndex()];
							urlHelper.setAuthCode(response.getApiKey());
							
							Intent in=new Intent (Login.this, MainActivity.class);
							startActivity(in);
						}
						else{
							dialog.create(response.getMessage());	
						}						
					}					
				},new ErrorHandler(dialogHelper));		
		webservice.getRequestQueue().add(myReq);	
	}
		
	/**
	 * Returns the package versionCode as a string, or "1" if the package lookup fails.
	 * checkVersion parses this value as a number.
	 */
	public String get_version() {
		
		String version="1";
		try {
			PackageInfo info=getPackageManager().getPackageInfo(getPackageName(), 0);
			version=String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}        
        return version;    
    } 
}
