/*
 * Specializes the shared Maintain list screen for maintenance grouped by citation. It sets
 * isCitation before the parent builds the view and shows five extra header columns only in
 * landscape. It sorts the inherited list locally before passing it to the parent's
 * bindDetails(context, list). The server query is asked for a matching default order, and every
 * row it returns is tagged with subtotal type "2".
 */
package com.alvavo.tapmc.maintain;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvavo.tapmc.R;
import com.alvavo.tapmc.dataClass.CGetSalesToday;
import com.alvavo.tapmc.dataClass.CSetGetSalesToday;
import com.alvavo.tapmc.menu.Maintain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MaintainCitation extends Maintain {

	TextView tvClassKindColumn;
	TextView tvBuyerCodeColumn;
	TextView tvSpeckindColumn;
	TextView tvSaleKindColumn;
	TextView tvCahootColumn;
	int oldOrientation = -1;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before super.onCreateView so the flag is already true while the parent builds the
		// view.
		isCitation = true;
		View view = super.onCreateView(inflater, container, savedInstanceState);

		MaintainCiationColumns = view.findViewById(R.id.MaintainCiationColumns);
		MaintainCiationColumns.setVisibility(LinearLayout.VISIBLE);
		tvClassKindColumn = view.findViewById(R.id.tvHeaderClassKind);
		tvBuyerCodeColumn = view.findViewById(R.id.tvHeaderBuyerCode);
		tvSpeckindColumn = view.findViewById(R.id.tvHeaderSpeckind);
		tvSaleKindColumn = view.findViewById(R.id.tvHeaderSaleKind);
		tvCahootColumn = view.findViewById(R.id.tvHeaderCahoot);
		// The mark and modify header labels are passed to the parent's header-click setup along
		// with the columns it already handles.
		List<String> viewList = Arrays.asList(getString(R.string.text_mark), getString(R.string.text_modify));
		initTextViewClickListener(viewList);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int w = metrics.widthPixels;
		int h = metrics.heightPixels;
		// Portrait means strictly taller than wide. For example, 1080x1920 hides the extra
		// columns, while 1920x1080 or a square screen shows them.
		if (h > w) {// 直向
			showColumn(View.GONE);
		} else {
			showColumn(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Takes View.GONE or View.VISIBLE and applies it to all five citation-only header columns
	 * together.
	 */
	public void showColumn(int showOrHide) {
		tvClassKindColumn.setVisibility(showOrHide);
		tvBuyerCodeColumn.setVisibility(showOrHide);
		tvSpeckindColumn.setVisibility(showOrHide);
		tvSaleKindColumn.setVisibility(showOrHide);
		tvCahootColumn.setVisibility(showOrHide);
	}

	protected void setActionBar() {
		getActivity().getActionBar().setTitle(R.string.left_citation);
	}

	protected void bindDetails(Context context) {

		// With an empty list or no active sort header, the rows stay in the order the server
		// returned them.
		if (list.size() > 0 && !getSortTextViewText().isEmpty()) {
			Collections.sort(list, new Comparator<CGetSalesToday.getSalesTodayResult>() {
				@Override
				public int compare(CGetSalesToday.getSalesTodayResult lhs, CGetSalesToday.getSalesTodayResult rhs) {
					String lhsMark = lhs.getIsMark();
					String rhsMark = rhs.getIsMark();
					// The mark value is compared before any column and in reverse string order
					// whatever isAsc says. For example, lhs "Y" against rhs "N" gives
					// "N".compareTo("Y") < 0, so the "Y" row sorts first.
					if (!lhsMark.equals(rhsMark)) {
						return rhsMark.compareTo(lhsMark);
					}
					// If the header text matches no branch, both strings stay "" and compare
					// equal. Collections.sort is stable, so rows then keep their order within each
					// mark group.
					String lhsStr = "", rhsStr = "";
					if (getSortTextViewText().equals(getString(R.string.text_citation))) {
						lhsStr = lhs.getCitation();
						rhsStr = rhs.getCitation();
					} else if (getSortTextViewText().equals(getString(R.string.text_series))) {
						lhsStr = lhs.getSeries();
						rhsStr = rhs.getSeries();
					} else if (getSortTextViewText().equals(getString(R.string.text_goods_no))) {
						lhsStr = lhs.getGoodsCode();
						rhsStr = rhs.getGoodsCode();
					} else if (getSortTextViewText().equals(getString(R.string.text_supply_no))) {
						lhsStr = lhs.getSupplyCode();
						rhsStr = rhs.getSupplyCode();
					} else if (getSortTextViewText().equals(getString(R.string.text_salenum))) {
						// The numeric columns return here, before the isAsc check below, so this
						// method applies no direction to them.
						return compareNumbers(lhs.getSaleNum(), rhs.getSaleNum());
					} else if (getSortTextViewText().equals(getString(R.string.text_saleprice3))) {
						return compareNumbers(lhs.getSalePrice(), rhs.getSalePrice());
					} else if (getSortTextViewText().equals(getString(R.string.text_saleweight))) {
						return compareNumbers(lhs.getSaleWeight(), rhs.getSaleWeight());
					} else if (getSortTextViewText().equals(getString(R.string.text_classkind))) {
						lhsStr = lhs.getClassKind();
						rhsStr = rhs.getClassKind();
					} else if (getSortTextViewText().equals(getString(R.string.text_buyer_code))) {
						lhsStr = lhs.getBuyerCode();
						rhsStr = rhs.getBuyerCode();
					} else if (getSortTextViewText().equals(getString(R.string.text_speckind))) {
						lhsStr = lhs.getSpecKind();
						rhsStr = rhs.getSpecKind();
					} else if (getSortTextViewText().equals(getString(R.string.text_kind))) {
						lhsStr = lhs.getSaleKind();
						rhsStr = rhs.getSaleKind();
					} else if (getSortTextViewText().equals(getString(R.string.text_cahoot))) {
						lhsStr = lhs.getCahoot();
						rhsStr = rhs.getCahoot();
					} else if (getSortTextViewText().equals(getString(R.string.text_salerCode2))) {
						lhsStr = lhs.getSalerCode();
						rhsStr = rhs.getSalerCode();
					}
					// Nulls compare as "". In ascending order they sort before any non-empty value.
					if (lhsStr == null)
						lhsStr = "";
					if (rhsStr == null)
						rhsStr = "";
					if (isAsc())
						return lhsStr.compareTo(rhsStr);
					else
						return rhsStr.compareTo(lhsStr);
				}
			});
		}
		bindDetails(context, list);
	}

	@Override
	protected CSetGetSalesToday getChildSort(CSetGetSalesToday query) {// 覆寫排序欄位
		// The columns and flags pair up by position: ISMARK descending ("Y"), then CITATION
		// ascending ("N").
		query.setSortColumn("ISMARK,CITATION");
		query.setIsDesc("Y,N");
		return query;
	}

	// 小計分類 2=引用單位
	@Override
	protected List<CGetSalesToday.getSalesTodayResult> ReformingData(List<CGetSalesToday.getSalesTodayResult> list) {
		// The same row objects are modified in place and also collected into a new list, so the
		// caller's list holds the tagged rows too.
		List<CGetSalesToday.getSalesTodayResult> AnewList = new ArrayList<CGetSalesToday.getSalesTodayResult>();
		for (int i = 0; i < list.size(); i++) {
			CGetSalesToday.getSalesTodayResult data = list.get(i);
			data.setSubtotalType("2");
			AnewList.add(data);
		}
		return AnewList;
	}
}
