/*
 * Checks edited rows for empty required columns, then POSTs the changed columns as JSON through
 * the shared Volley queue and reports the reply in dialogs. getRequestQueue is the entry point. An
 * empty list only refreshes the screen, and a failed checkEdit stops before any network call. On
 * success the user confirms and the screen refreshes. On a network error the user can either save
 * every row plus the posted change to the "updateDatas" preferences and return to Login, or close
 * the dialog and keep editing. Any server reply clears that saved data.
 */
package com.alvavo.tapmc.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alvavo.tapmc.Login;
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.menu.SortHeaderColumns;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostRequest
{
	protected Context _context;
	private Activity _activity;
	private SortHeaderColumns _screen;
	private WebService _webservice;

	/**
	 * dialogHelper shows the loading spinner, dialog shows the missing-field prompt, and
	 * replyDialog shows the server or network outcome.
	 */
	private DialogHelper dialogHelper;
	private DialogHelper dialog ;
	private DialogHelper replyDialog ;

	private String[] columns ;

	/**
	 * Set by checkEdit to the first missing field found; -1 and "" mean no field is missing, and
	 * every checkEdit call resets them.
	 */
	public int errorId = -1;
	public String errorIdName = "";
	public int errorPos = -1;

	public PostRequest(String[] columnNames, Context context, Activity activity, WebService web, SortHeaderColumns sort)
	{
		columns = columnNames;
		_context = context;
		dialogHelper = new DialogHelper(context);
		dialog = new DialogHelper(context);
		replyDialog = new DialogHelper(context);
		_activity = activity;
		_webservice = web;
		_screen = sort;
	}

	/**
	 * Scans rows in list order and, within each row, columns in classArray order. It returns false
	 * at the first required column whose value is "", after showing the prompt and recording where
	 * the error is. For example, idName "price" looks up the string resource "please_input_price".
	 * IS_PLASTIC is never checked.
	 */
	private boolean checkEdit(List<RequestClass> array, List<ObjectEditClass> classArray)
	{
		errorId = -1;
		errorPos = -1;
		errorIdName = "";
		for(int i = 0; i < array.size(); i++)
		{
			RequestClass request = array.get(i);
			for(int j = 0; j < classArray.size(); j++)
			{
				ObjectEditClass classObj = classArray.get(j);
				
				// 塑膠袋欄位不檢查
				if(classObj.getName().equals("IS_PLASTIC")) 
				{
				
				}
				else 
				{
					String value = request.getP(classObj.getName());
					if(classObj._request && value.equals(""))
					{
						String promptName = "please_input_" + classObj.getIdName();
						int id = _context.getResources().getIdentifier(promptName, "string", _context.getPackageName());
						dialog.create(id);
						
						// Each row must carry a numeric "pos" value, or parseInt throws.
						errorPos = Integer.parseInt(request.getP("pos"));
						errorId = classObj.getId();
						errorIdName = classObj.getIdName();
						return false;
					}
				}
				
			}
		}
		
		return true;
	}

	/**
	 * Builds {"dataList":[...]} with one object per row, holding only the names in columns, and
	 * each value uppercased and trimmed; " abc " becomes "ABC". A JSONException is only printed,
	 * so a partly built object can be returned.
	 */
	private JSONObject getJson(List<RequestClass> array)
	{
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			for(int i = 0; i < array.size(); i++)
			{
				JSONObject row = new JSONObject();
				for(int j = 0; j < columns.length; j++)
				{
					row.put(columns[j], array.get(i).getP(columns[j]).toUpperCase().trim());
				}
				
				jsonArray.put(row);
			}
			
			jsonObject.put("dataList", jsonArray);
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
				
		
		return jsonObject;
	}

	/**
	 * Unlike getJson, serializes every field of each row with Gson, so the saved copy keeps the
	 * whole row rather than only the posted columns.
	 */
	private JSONObject getJsonAll(List<RequestClass> array)
	{
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			for(int i = 0; i < array.size(); i++)
			{
				Gson gson = new Gson();
				JSONObject row = new JSONObject(gson.toJson(array.get(i)));
				
				jsonArray.put(row);
			}
			
			jsonObject.put("dataList", jsonArray);
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
				
		
		return jsonObject;
	}

	/**
	 * Casts list to RequestClass rows. allList is only read on the network-error path, where it is
	 * saved in full.
	 */
	public void getRequestQueue(List<?> list, String functionName, List<ObjectEditClass> classArray, final List<?> allList)
	{
		try
		{
			if(list.size() == 0)
			{
				refresh();
				return;
			}

			if(!checkEdit((List<RequestClass>)list, classArray))
				return;
				
			// The loading dialog stays up until a reply arrives or the user picks a button in the
			// network-error dialog.
			dialogHelper.create();
	
			WSUrlHelper url = new WSUrlHelper();
			final JSONObject jsonObject = getJson((List<RequestClass>)list);

			String requestUrl = WSUrlHelper.getUrl() + functionName;

			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, requestUrl, jsonObject, new Response.Listener<JSONObject>()
			{
				@Override
				public void onResponse(JSONObject response)
				{
					String isSuccess = "";
					String Message = "";
					try{
					// Offline data saved by an earlier failed send is dropped as soon as the
					// server answers, before isSuccess is read.
					_context.getSharedPreferences("updateDatas", Context.MODE_PRIVATE).edit().clear().commit();
					dialogHelper.dismissLoading();
					try
					{
						isSuccess = response.get("isSuccess").toString();
						Message = response.get("message").toString();

					} catch (JSONException e) {
						e.printStackTrace();
						Log.i("Error", "JSONException e = " + e);
					}
	
					// If the reply has no isSuccess key, the value stays "" and the failure branch
					// shows the message, which may itself be "".
					if (isSuccess.equals("Y"))
					{
						replyDialog.create(R.string.ok_password, new OnClickListener() {
	
							@Override
							public void onClick(View arg0) {
								replyDialog.dismissLoading();
								refresh();
							}

						});
					}
					else
					{
						replyDialog.create(Message, new OnClickListener() {
	
							@Override
							public void onClick(View arg0) {
								replyDialog.dismissLoading();
								replyDialog.dismiss();
							}

						});
					}
					}catch(Exception e)
					{
						Log.i("Error", "onResponse e = " + e);
					}

				}
			}, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error){
					// The first listener saves all rows and the posted change and leaves for
					// Login. The second only closes the loading and reply dialogs, leaving the
					// user on the screen with the edits intact.
					replyDialog.create(R.string.disconnection, new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							replyDialog.dismiss();
							writeFile(jsonObject, allList);
						}
					}, R.string.disconnection_save, new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialogHelper.dismissLoading();
							replyDialog.dismiss();
						}
					}, R.string.disconnection_edit);
					
				}
			}){
				// Every send carries the ApiKey header from WSUrlHelper.
				@Override
				public Map<String, String> getHeaders()
				{
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("ApiKey", WSUrlHelper.getAuthCode());
					return headers;
				}
			};
			_webservice.getRequestQueue().add(jsObjRequest);
		}
		catch(Exception e)
		{
			Log.i("Error", "getRequestQueue e = " + e);
		}
	}
	
	/**
	 * Stores three keys under "updateDatas": "list" holds all rows, "change" holds the JSON that
	 * failed to post, and "type" holds the screen's simple class name. It then opens Login,
	 * clearing any activities above it in the stack.
	 */
	private void writeFile(JSONObject jsonObject, List<?> list)
	{
		JSONObject jsonObjectAll = getJsonAll((List<RequestClass>)list);
		
		SharedPreferences prefs = _context.getSharedPreferences("updateDatas", Context.MODE_PRIVATE);
	    prefs.edit().putString("list", jsonObjectAll.toString()).commit();
	    prefs.edit().putString("change", jsonObject.toString()).commit();
	    prefs.edit().putString("type", _screen.getClass().getSimpleName()).commit();
		Intent intent = new Intent(_context.getApplicationContext(), Login.class);
		
		intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when _context is not an Activity.
		intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
		dialogHelper.dismiss();
		_context.startActivity(intent);
	    
	}
	
	private void refresh()
	{
		_screen.refresh();
	}
}
