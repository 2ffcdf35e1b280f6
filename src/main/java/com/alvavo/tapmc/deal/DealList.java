/*
 * Fragment listing goods returned by the SaleToday/GetDiffInPrice service. The list loads when the
 * view is created, again when the screen orientation changes, and again after DealFind returns
 * with data. The from flag decides whether the query carries empty criteria or the criteria
 * DealFind stored in CurrentData. Each load sends a GsonRequest through the application's Volley
 * queue and shows a loading dialog until the reply arrives. It then either fills the ListView
 * through DiffInPriceAdapter or shows the service message and clears the list.
 */
package com.alvavo.tapmc.deal;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.ErrorHandler;
import com.alvavo.tapmc.common.GsonRequest;
import com.alvavo.tapmc.common.WSUrlHelper;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CGetDiffInPrice;
import com.alvavo.tapmc.dataClass.CSetGetFindData;

import java.util.List;

/**
 * @描述 價格差異商品列表
 */
public class DealList extends Fragment {

  private ListView lvDeal;
  private WebService webservice;
  private DialogHelper dialog;
  TextView tvHeaderClassKind, tvHeaderSaleCode;
  private List<CGetDiffInPrice.getDiffInPriceResult> list;
  private Request<CGetDiffInPrice> dataQuery;
	private DialogHelper dialogHelper;
	/**
	 * Starts as "M", meaning no search yet; it is set to "F" once a search returns and never
	 * reset, so every later reload reuses the stored criteria.
	 */
	private String from = "M";
	/**
	 * -1 matches no orientation constant, so the first reported configuration change always
	 * reloads.
	 */
	int oldOrientation = -1;

	@Override
  public void onCreate(Bundle savedInstanceState) {
    // Without this flag onCreateOptionsMenu is not called and the find button never appears.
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

		// Reloads only when the orientation itself changed; other configuration changes keep the
		// current rows.
		if (oldOrientation != newConfig.orientation) {
			setListData(getActivity());
			oldOrientation = newConfig.orientation;
		}

	}

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    MenuItem menuItem = menu.add(Menu.NONE, R.id.action_find, Menu.NONE,
            R.string.button_find);

    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    menuItem.setIcon(R.drawable.find);

    setActionBar();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_find:
        // Opens DealFind; onActivityResult checks neither this 903 code nor the result code, only
        // whether an Intent came back.
        startActivityForResult(new Intent(getActivity(),
                        DealFind.class),
                903);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data != null){	// 若有查詢條件, 改查詢條件為真
			from = "F";
			// The criteria are read from CurrentData inside setListData, not from the returned
			// Intent.
			setListData(getActivity());
		}
  }

  private void setActionBar() {
    getActivity().getActionBar().setTitle(R.string.left_deal);
  }

  private View initView(LayoutInflater inflater, ViewGroup container) {
    View view = inflater.inflate(R.layout.activity_deal, container, false);
    
    lvDeal = view.findViewById(R.id.lvDeal);
    
    // dialogHelper shows and dismisses the loading indicator and is handed to ErrorHandler; dialog
    // shows the service's failure message.
    dialogHelper = new DialogHelper(view.getContext());
    dialog = new DialogHelper(view.getContext());
    // The application object must be a WebService or this cast fails; it supplies the shared
    // request queue.
    webservice = (WebService) getActivity().getApplicationContext();
    tvHeaderClassKind = view.findViewById(R.id.tvHeaderClassKind);
    tvHeaderSaleCode = view.findViewById(R.id.tvHeaderSaleCode);

    setListData(view.getContext());
    return view;
  }

	private void setListData(final Context context) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int w = metrics.widthPixels;
		int h = metrics.heightPixels;
		
		dialogHelper.create();// 顯示Loading
    WSUrlHelper urlHelper = new WSUrlHelper();
		CSetGetFindData cFindData = new CSetGetFindData();
    // For example, before any search from is "M", so an empty CSetGetFindData is turned into the
    // URL; after a search the object saved by DealFind is used instead.
    String strUrl = urlHelper.getUrl("SaleToday/GetDiffInPrice", from == "F"?CurrentData.getCSetGetFindData():cFindData);

    dataQuery = new GsonRequest<>(strUrl, CGetDiffInPrice.class,
            new Response.Listener<CGetDiffInPrice>() {
              @Override public void onResponse(
                      CGetDiffInPrice response) {
                // Dismissed first so that neither the success nor the failure branch leaves a
                // loading indicator; transport errors are handled by ErrorHandler with the same
                // helper.
                dialogHelper.dismissLoading();

                // Only "Y" counts as success; any other value, null included, goes to the failure
                // branch.
                if ("Y".equals(response.getIsSuccess())) {
                  list = response.getResult().getList();
									lvDeal.setAdapter(new DiffInPriceAdapter(context, list));
                } else {
                  dialog.create(response.getMessage());
									// Clearing the adapter stops rows of an earlier load from
									// staying on screen after a failed one.
									lvDeal.setAdapter(null);
								}
              }
            }, new ErrorHandler(dialogHelper));

    // The request runs asynchronously, so the list is filled only in the listener above.
    webservice.getRequestQueue().add(dataQuery);
  }

  // ListView使用的Adapter
  private class DiffInPriceAdapter<T extends DealList.Item> extends BaseAdapter {
    // Mapping到Json的資料結構|自訂需要的欄位參數
    private List<CGetDiffInPrice.getDiffInPriceResult> datas;

    public DiffInPriceAdapter(Context context,
                              List<CGetDiffInPrice.getDiffInPriceResult> datas) {
      this.mInflater = LayoutInflater.from(context);
      this.datas = datas;
    }

    @Override
    public int getCount() {
      return this.datas.size();
    }

    @Override
    public Object getItem(int position) {
      return this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    private LayoutInflater mInflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Replaced by the cached holder when a recycled row is passed in.
      ViewHolder holder = new ViewHolder();

      // Views are looked up once per inflated row and cached on it through setTag, so recycled
      // rows skip findViewById.
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.item_deal,
                null);

        holder.tvCitation = convertView.findViewById(R.id.tvCitation);
        holder.tvSeries = convertView.findViewById(R.id.tvSeries);
        holder.tvGoodsNo = convertView.findViewById(R.id.tvGoodsNo);
        holder.tvSalePrice = convertView.findViewById(R.id.tvSalePrice);
        holder.tvSupply_no = convertView.findViewById(R.id.tvSupply_no);
        holder.tvSaleWeight = convertView.findViewById(R.id.tvSaleWeight);
        holder.tvSaleNum = convertView.findViewById(R.id.tvSaleNum);
        holder.tvClassKind = convertView.findViewById(R.id.tvClassKind);
        holder.tvSaleCode = convertView.findViewById(R.id.tvSaleCode);

        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      //資料來源
      holder.tvCitation.setText(datas.get(position).getCitation());
      holder.tvSeries.setText(datas.get(position).getSeries());
      holder.tvGoodsNo.setText(datas.get(position).getGoods_code());
      holder.tvSalePrice.setText(datas.get(position).getSaleprice());
      holder.tvSupply_no.setText(datas.get(position).getSupply_code());
      holder.tvSaleWeight.setText(datas.get(position).getSale_weight());
      holder.tvSaleNum.setText(datas.get(position).getSale_num());
      holder.tvClassKind.setText(datas.get(position).getClasskind());
      holder.tvSaleCode.setText(datas.get(position).getSaler_code());
      getResources().getDisplayMetrics();

      return convertView;
    }   
  }

  /**
   * Caches one row's TextViews between getView calls.
   */
  public final class ViewHolder {

    TextView tvCitation;
    TextView tvSeries;
    TextView tvGoodsNo;
    TextView tvSalePrice;
    TextView tvSupply_no;
    TextView tvSaleWeight;
    TextView tvSaleNum;
    TextView tvClassKind;
    TextView tvSaleCode;
    TextView tvSubseries;
  }

  // 在列表中需要顯示的每一項內容
  abstract class Item {

    /**
     * Stores the text that getText returns; subclasses supply getType.
     */
    public Item(String text) {
      this.text = text;
    }

    public String getText() {
      return this.text;
    }

    private String text;

    abstract int getType();
  }
}
