/*
 * Adapts the mixed header and entry rows for the side menu by handing each row's drawing, view
 * type and enabled state to the IMenuItem itself.
 */
package com.alvavo.tapmc.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Side menu adapter: each row draws itself, and only entries can be chosen.
 */
public class MenuListAdapter extends ArrayAdapter<IMenuItem> {
	private LayoutInflater inflater;

	/**
	 * The ordinals are the view-type ids. getViewTypeCount returns values().length, so every
	 * ordinal stays below the count, as ListView requires.
	 */
	public enum RowType {
		LIST_ITEM, HEAD_ITEM
	}

	public MenuListAdapter(Context context, List<IMenuItem> items) {
		// The resource id 0 is never inflated, because getView is overridden.
		super(context, 0, items);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItem(position).getView(inflater, convertView);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes ListView ask isEnabled per row, so header rows cannot be tapped or
		// selected.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItem(position).isClickable();
	}
}
