/*
 * Lists the sales records modified today, fetched from "SaleToday/GetModified" through the shared
 * Volley queue, with a footer that shows the record count and a saler code. The first load runs
 * while the view is built and uses empty criteria. The find menu item opens ChangeFind; when it
 * returns an intent, the load runs again using the criteria stored in CurrentData. In each row, a
 * field whose current value differs from its SOURCE_ value turns red, and tapping it shows the
 * source value. The row's modify button hands the record to ChangeDetail through CurrentData.
 */
package com.alvavo.tapmc.change;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.ErrorHandler;
import com.alvavo.tapmc.common.GsonRequest;
import com.alvavo.tapmc.common.TransType;
import com.alvavo.tapmc.common.User;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CGetModifiedSalesToday;
import com.alvavo.tapmc.dataClass.CSetGetFindData;

import java.util.List;

public class Change extends Fragment {

	int ChangeCount = 0;
	
	/**
	 * Inflated once per view and reused; setFooterData detaches it before adding it again, so the
	 * list never holds two copies.
	 */
	View footerView;
	private ListView lvMaintainChange;
	private DialogHelper dialogHelper;
	private WebService webservice;
	/**
	 * Replaced on each successful reply; setFooterData counts it and the adapter is built on it.
	 */
	private List<CGetModifiedSalesToday.getModifiedSalesTodayResult> list;
	/**
	 * The loading indicator and ErrorHandler use dialogHelper, while this second helper shows
	 * message text (server errors and tapped source values).
	 */
	private DialogHelper dialog;
	
	/**
	 * Written by setListData before each request and read only by setFooterData, so it affects the
	 * footer text and never the query.
	 */
	private String strSalerCode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this, onCreateOptionsMenu is not called and the find item never appears.
		setHasOptionsMenu(true);
		return initView(inflater, container);
	}

	/**
	 * A reply that arrives after the screen is left has no screen to fill: it is cancelled with
	 * its loading dialog, and a new view loads again.
	 */
	@Override
	public void onDestroyView() {
		webservice.getRequestQueue().cancelAll(this);
		dialogHelper.dismissLoading();
		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// The item id matches the case in onOptionsItemSelected that opens ChangeFind.
		MenuItem mnuFind = menu.add(Menu.NONE, R.id.action_find, 0,
				R.string.button_find);
		mnuFind.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		mnuFind.setIcon(R.drawable.find);
		

		setActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_find:
			Intent intSearch = new Intent();
			intSearch.setClass(getActivity(), ChangeFind.class);
			// onActivityResult does not check this code; any returned intent with data triggers a
			// reload.
			startActivityForResult(intSearch, 903);
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An intent returned without data leaves the current list as it is; with data, the reload
		// reads the criteria that ChangeFind stored in CurrentData.
		if (data != null) {
			// Nothing in this class sets from back to "M", so every later load by this instance,
			// including one for a rebuilt view, keeps using the stored criteria.
			from = "F";
			setListData(getActivity());
		}
	}

	private void setActionBar() {
		ActionBar bar = getActivity().getActionBar();
		bar.setTitle(R.string.left_change);
	}

	private View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.activity_change, container, false);
		lvMaintainChange = view.findViewById(R.id.lvMaintainChange);
		footerView = inflater.inflate(
				R.layout.item_maintain_record_count, null);
		dialogHelper = new DialogHelper(view.getContext());
		dialog = new DialogHelper(view.getContext());
		// The application object holds the request queue shared by every screen; requests are
		// added to it and cancelled from it by tag.
		webservice = (WebService) getActivity().getApplicationContext();
		// from still holds "M" here, so the first load sends an empty CSetGetFindData.
		setListData(view.getContext());
		return view;
	}

	/**
	 * "M" makes setListData start from new empty criteria; "F" makes it use those kept in
	 * CurrentData.
	 */
	private String from = "M";

	private void setListData(final Context context) {
		// The loading dialog stays up until onResponse dismisses it; ErrorHandler gets the same
		// helper for the failure path.
		dialogHelper.create();
		String url;
		WSUrlHelper wsUrlMaintain = new WSUrlHelper();
		CSetGetFindData gfd;
		if (from == "F") {
			gfd = CurrentData.getCSetGetFindData();
		} else {
			gfd = new CSetGetFindData();

		}
		// Example: with User.isL() true and SALER_CODE "" or "*", the footer shows
		// User.getUserNo(); with SALER_CODE "A12" it shows "A12". In both cases the URL is built
		// from gfd unchanged.
		if((User.isL() == true )&& (gfd.getP("SALER_CODE").isEmpty() || gfd.getP("SALER_CODE").equals("*"))){
			strSalerCode = User.getUserNo();
		}else{
			strSalerCode = gfd.getP("SALER_CODE");
		}
		
		url = wsUrlMaintain.getUrl("SaleToday/GetModified", gfd);
				
		GsonRequest<CGetModifiedSalesToday> dataQuery = new GsonRequest<CGetModifiedSalesToday>(
				url,
				CGetModifiedSalesToday.class,
				new Response.Listener<CGetModifiedSalesToday>() {

					@Override
					public void onResponse(CGetModifiedSalesToday data) {
						dialogHelper.dismissLoading();
						// Any value other than "Y" counts as failure: the server message is shown,
						// and rows and footer left by an earlier query are cleared.
						if ("Y".equals(data.getIsSuccess())) {
							list = data.getResult().getList();
							// The footer is added before setAdapter because older ListView
							// versions only show footers added before the adapter is set.
							setFooterData();
							lvMaintainChange.setAdapter(new ModifiedSaleTodayAdapter(
									context, list));
						} else {
							dialog.create(data.getMessage());
	
							lvMaintainChange.setAdapter(null);
							lvMaintainChange.removeFooterView(footerView);
						}

						

					}

				}, new ErrorHandler(dialogHelper));
		// This tag is what onDestroyView's cancelAll(this) matches.
		dataQuery.setTag(this);
		webservice.getRequestQueue().add(dataQuery);

	}

	private void setFooterData() {
		// The footer is removed first so that repeated loads do not stack footers.
		if (lvMaintainChange.getFooterViewsCount() > 0) {
			lvMaintainChange.removeFooterView(footerView);
		}
		TextView tvCount = footerView
				.findViewById(R.id.tvRecordCount);
		// Example: a reply with 12 records shows "12"; an empty list shows "0" and still adds the
		// footer.
		tvCount.setText(String.valueOf(list.size()));

		TextView tv = footerView
				.findViewById(R.id.tvRecordCountText);
		tv.setText(getString(R.string.foot_check_count));

		lvMaintainChange.addFooterView(footerView);
		
		TextView tvSalerCodeCount = footerView
				.findViewById(R.id.tvSalerCode);
		// The footer is the same view object that was already added, so setting this text after
		// addFooterView still shows on screen.
		tvSalerCodeCount.setText(strSalerCode);
	}

	/**
	 * Builds one row per record and compares each of five fields with its SOURCE_ counterpart to
	 * mark what was changed.
	 */
	private class ModifiedSaleTodayAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<CGetModifiedSalesToday.getModifiedSalesTodayResult> datas;

		public ModifiedSaleTodayAdapter(Context context,
				List<CGetModifiedSalesToday.getModifiedSalesTodayResult> datas) {
			this.mInflater = LayoutInflater.from(context);
			this.datas = datas;
		}

		public int getCount() {
			return datas.size();
		}

		public Object getItem(int position) {
			return datas.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the id because records carry no numeric key here.
			return position;
		}
		
		/**
		 * Marks a field as changed: red text, plus a click that reveals the original value.
		 */
		private void setModifyTextColorAndHandler(TextView tv, View.OnClickListener listener){
			tv.setTextColor(
					getResources().getColor(R.color.red));
			tv.setOnClickListener(listener);
		}
		
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A listener is built per getView call so that it captures this row's position; it
			// maps the tapped view's id to the matching SOURCE_ getter.
			View.OnClickListener listener = new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					TextView tv = (TextView)v;
					CGetModifiedSalesToday.getModifiedSalesTodayResult data = 
							datas.get(position);
					String strData = null;
					if(tv.getId() == R.id.tvGoodsNo){
						strData = data.getSOURCE_GOODS_CODE();
					}else if(tv.getId() == R.id.tvSaleNum){
						strData = data.getSOURCE_SALE_NUM();
					}else if(tv.getId() == R.id.tvSaleWeigh){
						strData = data.getSOURCE_SALE_WEIGHT();						
					}else if(tv.getId() == R.id.tvBuyerCode){
						strData = data.getSOURCE_BUYER_CODE();						
					}else if(tv.getId() == R.id.tvCitation){
						strData = data.getSOURCE_CITATION();						
					}
					// Example: if the goods code went from X to Y, tapping the red code shows the
					// change_data text followed by ":X".
					dialog.create(getString(R.string.change_data)
							+ ":" + strData);
				}
			};

			ViewHolder holder = null;
			CGetModifiedSalesToday.getModifiedSalesTodayResult modifiedSalesToday = datas
					.get(position);
			// The inner views are found once per inflated row and kept in its tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_maintain_change, parent, false);
				holder = new ViewHolder();

				holder.tvUpdateDate = convertView
						.findViewById(R.id.tvUpdateDate);
				holder.tvGoodsNo = convertView
						.findViewById(R.id.tvGoodsNo);
				holder.tvSaleNum = convertView
						.findViewById(R.id.tvSaleNum);
				holder.tvSaleWeigh = convertView
						.findViewById(R.id.tvSaleWeigh);
				holder.tvBuyerCode = convertView
						.findViewById(R.id.tvBuyerCode);
				holder.tvCitation = convertView
						.findViewById(R.id.tvCitation);
				holder.tvSeries = convertView
						.findViewById(R.id.tvSeries);
				holder.btnModify = convertView
						.findViewById(R.id.btnModify);
				holder.tvSaleCode = convertView
					.findViewById(R.id.tvSaleCode);



				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The date is formatted only when present; null and empty values leave it blank.
			holder.tvUpdateDate.setText("");
			if(modifiedSalesToday.getUpdate_date()!=null){
				if(modifiedSalesToday.getUpdate_date().isEmpty() == false){
					holder.tvUpdateDate.setText(TransType
							.formatDateString(modifiedSalesToday.getUpdate_date()));												
				}
			}

			// A recycled row may still be red and hold another row's listener: reset both first.
			for (TextView tv : new TextView[] { holder.tvGoodsNo, holder.tvSaleNum,
					holder.tvSaleWeigh, holder.tvBuyerCode, holder.tvCitation }) {
				tv.setTextColor(getResources().getColor(R.color.black));
				tv.setOnClickListener(null);
			}
			// equals is called on the current value, so that value must not be null; a null
			// SOURCE_ value compares as changed.
			holder.tvGoodsNo.setText(modifiedSalesToday.getGoods_code());
			if(!modifiedSalesToday.getGoods_code().equals(
					modifiedSalesToday.getSOURCE_GOODS_CODE())){
				setModifyTextColorAndHandler(holder.tvGoodsNo, listener);
			}
			
			holder.tvSaleNum.setText(modifiedSalesToday.getSale_num());
			// Example: sale_num "3" against SOURCE_SALE_NUM "2" turns the field red and makes it
			// clickable; "3" against "3" leaves it black with no listener.
			if(!modifiedSalesToday.getSale_num().equals(
					modifiedSalesToday.getSOURCE_SALE_NUM())){
				setModifyTextColorAndHandler(holder.tvSaleNum, listener);
			}
			
			
			holder.tvSaleWeigh.setText(modifiedSalesToday.getSale_weight());
			if(!modifiedSalesToday.getSale_weight().equals(
					modifiedSalesToday.getSOURCE_SALE_WEIGHT())){
				setModifyTextColorAndHandler(holder.tvSaleWeigh, listener);
			}
			
			
			holder.tvBuyerCode.setText(modifiedSalesToday.getBuyer_code());
			if(!modifiedSalesToday.getBuyer_code().equals(
					modifiedSalesToday.getSOURCE_BUYER_CODE())){
				setModifyTextColorAndHandler(holder.tvBuyerCode, listener);
			}

			holder.tvCitation.setText(modifiedSalesToday.getCitation());
			if(!modifiedSalesToday.getCitation().equals(
					modifiedSalesToday.getSOURCE_CITATION())){
				setModifyTextColorAndHandler(holder.tvCitation, listener);
			}
			
			// Series is shown without any comparison, so it never turns red.
			holder.tvSeries.setText(modifiedSalesToday.getSeries());

			// ChangeDetail reads the record back from CurrentData in its setData, so it must be
			// stored before startActivity.
			holder.btnModify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ChangeDetail.class);
					CurrentData
							.setCurrentModifiedSalesToday(datas.get(position));
					startActivity(intent);
				}
			});
			
			holder.tvSaleCode.setText(modifiedSalesToday.getSaler_code());

			return convertView;
		}
	}

	/**
	 * Kept in each row's tag to hold the row's inner views between getView calls.
	 */
	public final class ViewHolder {
		TextView tvUpdateDate;
		TextView tvGoodsNo;
		TextView tvSaleNum;
		TextView tvSaleWeigh;
		TextView tvBuyerCode;
		TextView tvCitation;
		TextView tvSeries;
		ImageButton btnModify;
		TextView tvSaleCode;
	}
}
