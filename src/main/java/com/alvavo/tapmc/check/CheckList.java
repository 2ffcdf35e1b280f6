/*
 * Downloads records from the SaleToday/GetCheckError service and shows them as a list. initView
 * sets header visibility from User state and then calls setListData. That method's Volley listener
 * runs reformingData on the returned items and then hands the same list to
 * CheckErrorSalesTodayAdapter. Each row's modify button stores that row's system number and
 * subseries in CurrentData and opens CheckDetail with request code 123. When that code returns,
 * the list is fetched again.
 */
package com.alvavo.tapmc.check;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.DataRule;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.ErrorHandler;
import com.alvavo.tapmc.common.GsonRequest;
import com.alvavo.tapmc.common.User;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CGetCheckErrorSalesToday;
import com.alvavo.tapmc.dataClass.CGetCheckErrorSalesToday.getGetCheckErrorSalesTodayResult;
import com.alvavo.tapmc.dataClass.CSetGetOneSalesToday;

import java.util.List;

/**
 * <p>交易檢核錯誤</p>
 */
public class CheckList extends Fragment {
	private Request<CGetCheckErrorSalesToday> dataQuery;
	private ListView lvCheckList;
	/**
	 * Shows the loading indicator and is handed to ErrorHandler. It is kept apart from dialog,
	 * which shows the server's failure message.
	 */
	private DialogHelper dialogHelper;
	private DialogHelper dialog;
	private TextView tvModify;
	private WebService webservice;
	/**
	 * Items from the latest successful response; reformingData edits them in place and the adapter
	 * keeps this same list.
	 */
	private List<getGetCheckErrorSalesTodayResult> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, container);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 123, the one the row button uses, triggers a reload. The result code
		// is not checked, so the list is fetched again even when the detail screen closes without
		// saving.
		super.onActivityResult(requestCode, resultCode, data);

		// 編輯修正後回來，重新查檢核錯誤
		if (requestCode == 123) {
			setListData(getActivity());
		}
	}

	/**
	 * 設定畫面元件、參數
	 * 
	 * @param inflater
	 * @param container
	 * @return
	 */
	private View initView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(
				R.layout.activity_check_list, container, false);

		try {
			lvCheckList = rootView.findViewById(R.id.lvCheckList);
			dialogHelper = new DialogHelper(rootView.getContext());
			dialog = new DialogHelper(rootView.getContext());

			// The application object must be a WebService; otherwise the cast throws and the catch
			// below shows the exception in an alert.
			webservice = (WebService) getActivity().getApplicationContext();
			tvModify = rootView.findViewById(R.id.tvModify);
			// Same rule as each row's modify button: hidden while the account is closed or when
			// User.isL() is false.
			if (User.getCloseAccount() || !User.isL()) {
				tvModify.setVisibility(View.GONE);
			} else {
				tvModify.setVisibility(View.VISIBLE);
			}
			// Non-L users also see the sale-code column, matching the tvSaleCode cell that getView
			// shows for them.
			if (!User.isL()) {
				rootView.findViewById(R.id.tvColumnSaleCode).setVisibility(
						View.VISIBLE);
			}
			// 下載交易檢核錯誤
			setListData(rootView.getContext());

			getActivity().getActionBar().setTitle(R.string.left_check);
		} catch (Exception e) {
			showAlertDialog("initView error e = " + e);
		}

		return rootView;
	}

	/**
	 * 查詢交易確認錯誤
	 * 
	 * @param context
	 */
	private void setListData(final Context context) {
		try {
			// Opens the loading indicator; the success listener dismisses it, and on a network
			// error the same helper goes to ErrorHandler.
			dialogHelper.create();

			String parameters = "";
			WSUrlHelper helper = new WSUrlHelper();
			String url = helper.getUrl("SaleToday/GetCheckError",
					parameters);
			dataQuery = new GsonRequest<CGetCheckErrorSalesToday>(
					url,
					CGetCheckErrorSalesToday.class,
					new Response.Listener<CGetCheckErrorSalesToday>() {
						@Override
						public void onResponse(CGetCheckErrorSalesToday response) {
							dialogHelper.dismissLoading();

							// Comparing from the literal keeps a null status from throwing. Any
							// value but Y shows the server message and leaves the previous adapter
							// in place.
							if ("Y".equals(response.getIsSuccess())) {
								// reformingData cleans the items before the adapter is built, so
								// rows never render the raw values.
								list = response.getResult().getList();
								reformingData(context, list);
								lvCheckList.setAdapter(new CheckErrorSalesTodayAdapter(
										context, list));
							} else {
								dialog.create(response.getMessage());
							}
						}
					}, new ErrorHandler(dialogHelper));

			webservice.getRequestQueue().add(dataQuery);
		} catch (Exception e) {
			showAlertDialog("setListData error e = " + e);
		}
	}

	/**
	 * 前置處理
	 * 
	 * @param context
	 * @param list
	 */
	private void reformingData(Context context,
			List<getGetCheckErrorSalesTodayResult> list) {
		try {
			// An exception on one item stops the loop, so later items keep raw values and no
			// remark; the adapter is still set afterwards.
			for (int i = 0; i < list.size(); i++) {
				getGetCheckErrorSalesTodayResult resultItem = list.get(i);

				// Every ".0" in the text is removed, so "12.0" becomes "12". Null fields become
				// empty strings, which getView depends on when it calls trim on CHKMSG.
				resultItem
						.setCitationrow(resultItem.getCitationrow() != null ? resultItem
								.getCitationrow().replace(".0", "") : "");
				resultItem.setNum(resultItem.getNum() != null ? resultItem
						.getNum().replace(".0", "") : "");
				resultItem
						.setSalenum(resultItem.getSalenum() != null ? resultItem
								.getSalenum().replace(".0", "") : "");
				resultItem
						.setSale_num(resultItem.getSale_num() != null ? resultItem
								.getSale_num().replace(".0", "") : "");
				resultItem
						.setSubseries(resultItem.getSubseries() != null ? resultItem
								.getSubseries().replace(".0", "") : "");
				resultItem
						.setCHKMSG(resultItem.getCHKMSG() != null ? resultItem
								.getCHKMSG().replace(".0", "") : "");

				// The remark is computed only after the fields above are cleaned, so
				// DataRule.CheckDataRule sees the normalised values.
				resultItem.setReMark(DataRule.CheckDataRule(context, resultItem));
			}
		} catch (Exception e) {
			showAlertDialog("reformingData error e = " + e);
		}
	}

	/**
	 * 顯示Alert
	 * 
	 * @param message
	 */
	private void showAlertDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).setCancelable(false);
		builder.create().show();
	}

	/**
	 * 交易檢核錯誤列表Adapter
	 * 
	 */
	private class CheckErrorSalesTodayAdapter<T extends Item> extends
			BaseAdapter {
		private LayoutInflater mInflater;
		private List<getGetCheckErrorSalesTodayResult> datas;

		public CheckErrorSalesTodayAdapter(Context cox,
				List<getGetCheckErrorSalesTodayResult> datas) {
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
			try {
				// A fresh holder is made on each call but is replaced by the tagged one when a
				// view is recycled.
				ViewHolder holder = new ViewHolder();

				// 若沒產生列項目View，則產生View
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.item_checklist, null);
					holder.tvCitation = convertView
							.findViewById(R.id.tvCitation);
					holder.tvSeries = convertView
							.findViewById(R.id.tvSeries);
					holder.tvGoodsNo = convertView
							.findViewById(R.id.tvGoodsNo);
					holder.tvBuyerCode = convertView
							.findViewById(R.id.tvBuyerCode);
					holder.tvSalePrice = convertView
							.findViewById(R.id.tvSalePrice);
					holder.tvSupply_no = convertView
							.findViewById(R.id.tvSupply_no);
					holder.tvRemark = convertView
							.findViewById(R.id.tvRemark);
					holder.tvSaleCode = convertView
							.findViewById(R.id.tvSaleCode);
					holder.ibtnModify = convertView
							.findViewById(R.id.ibtnModify);
					// Set once per inflated row, so it reads the row index from the button's tag
					// at click time. getView rewrites that tag on every bind, which keeps recycled
					// rows pointing at the right item.
					holder.ibtnModify.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int index = (Integer) v.getTag();
							Intent intent = new Intent(getActivity(),
									CheckDetail.class);
							Bundle bundle = new Bundle();
							bundle.putString("from", "C");
							// 記錄本次編輯，以得知是從哪邊修改
							CSetGetOneSalesToday currentQuery = new CSetGetOneSalesToday();
							currentQuery.setSystemno(datas.get(index).getSystemno());
							currentQuery.setSubseries(datas.get(index).getSubseries());
							CurrentData.setCurrentQueryOneSalesToday(currentQuery);
							intent.putExtras(bundle);
							// Request code 123 matches the check in onActivityResult, which
							// reloads the list on return.
							startActivityForResult(intent, 123);
						}
					});

					// 關帳狀態，修改按紐隱藏
					if (User.getCloseAccount()) {
						holder.ibtnModify.setVisibility(View.GONE);
					} else {
						holder.ibtnModify.setVisibility(View.VISIBLE);
					}

					// 非L狀態，修改按紐隱藏，市場代號顯示
					if (!User.isL()) {
						holder.ibtnModify.setVisibility(View.GONE);
						holder.tvSaleCode.setVisibility(View.VISIBLE);
					}
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// 記錄目前列位置，供修改按鈕使用
				holder.ibtnModify.setTag(position);
				holder.tvCitation.setText(datas.get(position).getCitation());
				holder.tvSeries.setText(datas.get(position).getSeries());
				holder.tvGoodsNo.setText(datas.get(position).getGoods_code());
				holder.tvBuyerCode
						.setText(datas.get(position).getBuyer_code());
				holder.tvSalePrice.setText(datas.get(position).getSaleprice());
				holder.tvSupply_no.setText(datas.get(position).getSupply_code());
				// Any non-blank CHKMSG is appended after the computed remark. This trim relies on
				// reformingData having replaced null with an empty string.
				if (datas.get(position).getCHKMSG().trim().length() > 0) {
					holder.tvRemark.setText(datas.get(position).getReMark()
							+ datas.get(position).getCHKMSG());
				} else {
					holder.tvRemark.setText(datas.get(position).getReMark());
				}
				holder.tvSaleCode.setText(datas.get(position).getSaleCode());
			} catch (Exception e) {
				// A failure while filling one row shows an alert, and the row is returned as far
				// as it got.
				showAlertDialog("CheckErrorSalesTodayAdapter error e = " + e);
			}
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

		abstract int getType();

		public String getText() {
			return text;
		}
	}

	/**
	 * ViewHolder
	 */
	public final class ViewHolder {
		TextView tvCitation;
		TextView tvSeries;
		TextView tvSaleCode;
		TextView tvGoodsNo;
		TextView tvBuyerCode;
		TextView tvSalePrice;
		TextView tvSupply_no;
		TextView tvRemark;
		ImageButton ibtnModify;
	}
}
