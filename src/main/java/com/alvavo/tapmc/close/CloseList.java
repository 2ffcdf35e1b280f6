/*
 * Lists salers fetched from Usr/AllSaler with IsClosed=N, each with a checkbox, and sends the
 * checked ones to CloseAccount/MultiSaler in one POST. The selection lives on the getCloseResult
 * items themselves: row checkboxes and the select-all box call setCheck, and MultiSaler reads
 * getCheck, so every path shares the list field. After a successful close, tapping the
 * confirmation calls refresh, which restarts the activity instead of updating rows. A change of
 * screen orientation calls setListData, which replaces the list and so drops any ticks.
 */
package com.alvavo.tapmc.close;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.ErrorHandler;
import com.alvavo.tapmc.common.GsonRequest;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CGetClose;
import com.alvavo.tapmc.dataClass.CGetClose.getCloseResult;
import com.alvavo.tapmc.dataClass.CSetClose;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 歇業轉入待檢核
 */
public class CloseList extends Fragment {
	private Request<CGetClose> dataQuery;
	private ListView lvDeal;
	private DialogHelper dialogHelper;
	private DialogHelper dialog;
	private CheckBox allClose;
	private WebService webservice;
	/**
	 * ap and list are null until the first successful load and are reset to null after a failed
	 * one. The select-all box and MultiSaler both check for that.
	 */
	private DiffInPriceAdapter<Item> ap;
	private List<getCloseResult> list;
	/**
	 * Starts at -1, which matches no orientation, so the first configuration change seen always
	 * reloads.
	 */
	int oldOrientation = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Needed for onCreateOptionsMenu to be called and the close action to appear.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, container);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 切換螢幕時，重新載入資料
		if (oldOrientation != newConfig.orientation) {
			setListData(getActivity());
			oldOrientation = newConfig.orientation;
		}
	}

	/**
	 * A compile-time constant, which lets it serve as the case label in onOptionsItemSelected.
	 */
	final int action_close = 1111;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem close = menu.add(0, action_close, 0, R.string.left_close);
		close.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		close.setIcon(R.drawable.close);

		// 設定ActionBar
		setActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case action_close:
			MultiSaler();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * 重新啟動Activity以刷新List
	 */
	public void refresh() {
		// Reuses the intent that started the activity and adds this fragment's class name under
		// "fragment". It then finishes the activity and starts it again.
		Intent refreshIntent = getActivity().getIntent();
		refreshIntent.putExtra("fragment", this.getClass().getName());
		getActivity().finish();
		startActivity(refreshIntent);
	}

	/**
	 * 多攤商歇業
	 */
	private void MultiSaler() {
		// Nothing is sent before a list has loaded or after a failed load.
		if (list == null)
			return;

		JSONArray jSALER_CODEList = new JSONArray(); // 攤商編號
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCheck()) {
				jSALER_CODEList.put(list.get(i).getSaler_code());
			}
		}
		// With no checked salers, returns before the loading indicator is shown or any request is
		// made.
		if (jSALER_CODEList.length() == 0)
			return;

		dialogHelper.create();

		WSUrlHelper helper = new WSUrlHelper();
		String url = helper.getUrl("CloseAccount/MultiSaler");
		JSONObject params = new JSONObject();
		// A JSONException is only printed; the request is still sent with whatever was put so far.
		try {
			params.put("SALER_CODEList", jSALER_CODEList);
			params.put("MARKET_CODE", WSUrlHelper.getMARKET_CODE());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GsonRequest<CSetClose> modifyCheckRequest = new GsonRequest<CSetClose>(
				Request.Method.POST, url, params, CSetClose.class,
				new Response.Listener<CSetClose>() {
					@Override
					public void onResponse(CSetClose response) {
						dialogHelper.dismissLoading();

						// On success the rows are not updated here; tapping the confirmation calls
						// refresh to reload the whole screen.
						if (response.getIsSuccess().equals("Y")) {
							dialog.create(R.string.close_account_ok,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											refresh();
										}
									});
						} else {
							dialog.create(response.getMessage());
						}
					}
				}, new ErrorHandler(dialogHelper));
		webservice.getRequestQueue().add(modifyCheckRequest);
	}

	/**
	 * 設定ACTIONBAR
	 */
	private void setActionBar() {
		getActivity().getActionBar().setTitle(R.string.left_close);
	}

	private View initView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.activity_close,
				container, false);

		lvDeal = rootView.findViewById(R.id.lvDeal);

		dialogHelper = new DialogHelper(rootView.getContext());
		dialog = new DialogHelper(rootView.getContext());

		webservice = (WebService) getActivity().getApplicationContext();

		// 查詢歇業
		setListData(rootView.getContext());

		allClose = rootView.findViewById(R.id.allClose);
		allClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox allClose = (CheckBox) v;

				// ap is null until a list loads. Once it exists, every item takes the box's state
				// and notifyDataSetChanged redraws the rows from getCheck.
				if (ap != null) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setCheck(allClose.isChecked());
					}

					ap.notifyDataSetChanged();
				}
			}
		});

		return rootView;
	}

	/**
	 * 從WebService撈歇業資料
	 * 
	 * @param context
	 */
	private void setListData(final Context context) {
		dialogHelper.create();

		String parameters = "IsClosed=N";
		WSUrlHelper helper = new WSUrlHelper();
		String url = helper.getUrl("Usr/AllSaler", parameters);

		dataQuery = new GsonRequest<CGetClose>(url,
				CGetClose.class, new Response.Listener<CGetClose>() {
					@Override
					public void onResponse(CGetClose response) {

						dialogHelper.dismissLoading();
						if ("Y".equals(response.getIsSuccess())) {
							list = response.getResult().getList();
							// Adapter and list field share one list object, so the setCheck calls
							// from rows are what MultiSaler reads.
							ap = new DiffInPriceAdapter<Item>(context, list);
							lvDeal.setAdapter(ap);
						} else {
							dialog.create(response.getMessage());
							// Clears the rows on screen and drops ap and list, so select-all and
							// the close action no longer act on the old list.
							lvDeal.setAdapter(null);
							ap = null;
							list = null;
						}
					}
				}, new ErrorHandler(dialogHelper));

		webservice.getRequestQueue().add(dataQuery);
	}

	/**
	 * 歇業攤商列表Adapter
	 * 
	 * @param <T>
	 */
	private class DiffInPriceAdapter<T extends Item> extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<getCloseResult> datas;

		public DiffInPriceAdapter(Context cox, List<getCloseResult> datas) {
			mInflater = LayoutInflater.from(cox);
			this.datas = datas;
		}

		// 傳回List中有幾筆資料
		@Override
		public int getCount() {
			return datas.size();
		}

		// 傳回此物件
		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		// 傳回項目ID
		@Override
		public long getItemId(int position) {
			return position;
		}

		// 產生View
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = new ViewHolder();
			// 若沒產生列項目View，則產生View
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_close, null);
				holder.tvSaleCode = convertView
						.findViewById(R.id.tvSaleCode);
				holder.tvSaleName = convertView
						.findViewById(R.id.tvSaleName);
				holder.cbClose = convertView
						.findViewById(R.id.cbClose);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvSaleCode.setText(datas.get(position).getSaler_code());
			holder.tvSaleName.setText(datas.get(position).getName());
			// Set on every bind so the listener captures the current position of a recycled row. A
			// click listener does not fire on the setChecked call below, so restoring state does
			// not write back.
			holder.cbClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					datas.get(position).setCheck(cb.isChecked());
				}
			});
			// Each bind restores the tick from the item, so a recycled row never shows another
			// row's state.
			holder.cbClose.setChecked(datas.get(position).getCheck());

			return convertView;
		}
	}

	/**
	 * 抽象類別
	 * 
	 */
	abstract class Item {
		private String text;

		public Item(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}

	/**
	 * ViewHolder
	 */
	public final class ViewHolder {
		TextView tvSaleCode;
		TextView tvSaleName;
		CheckBox cbClose;
	}
}
