/*
 * Non-clickable header row of the menu list. It reports the HEAD_ITEM row type so the adapter can
 * recycle rows by type, inflates item_menu_header_item only when no recycled view is passed in,
 * and writes the stored name into headerText.
 */
package com.alvavo.tapmc.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvavo.tapmc.R;

public class HeaderItem implements IMenuItem {
	private String name;
	
	public HeaderItem(String name)
	{
		this.name = name;
	}

	@Override
	public int getViewType() {
		return MenuListAdapter.RowType.HEAD_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {

		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_menu_header_item, null);
		} else {
			view = convertView;
		}

		TextView text = view.findViewById(R.id.headerText);
		text.setText(name);

		return view;
	}

	@Override
	public boolean isClickable() {
		return false;
	}

}
