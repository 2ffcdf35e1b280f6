/*
 * One menu entry: it draws its name into the entry layout and gives MainActivity the Fragment
 * class to create when the row is tapped.
 */
package com.alvavo.tapmc.menu;

import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvavo.tapmc.R;

/**
 * Entry row in the menu list: its name, and the screen it opens.
 */
public class ListItem implements IMenuItem {
	private String name;
	private Class<? extends Fragment> fragment;

	public ListItem(String name, Class<? extends Fragment> fragment) {
		this.name = name;
		this.fragment = fragment;
	}

	public Class<? extends Fragment> getFragment() {
		return fragment;
	}

	@Override
	public int getViewType() {
		// The view type is the enum's ordinal, so this row is recycled only with other entry rows.
		return MenuListAdapter.RowType.LIST_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		View view;
		// A recycled view comes only from a row of the same type, so it already has itemText; only
		// the text needs setting.
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_menu_list_item, null);
		} else {
			view = convertView;
		}

		TextView text = view.findViewById(R.id.itemText);
		text.setText(name);

		return view;
	}

	@Override
	public boolean isClickable() {
		return true;
	}
}
