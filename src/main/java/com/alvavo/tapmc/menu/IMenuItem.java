package com.alvavo.tapmc.menu;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A row of the side menu: a section header or an entry that opens a screen.
 */
public interface IMenuItem {
	int getViewType();

	View getView(LayoutInflater inflater, View convertView);

	boolean isClickable();
}
