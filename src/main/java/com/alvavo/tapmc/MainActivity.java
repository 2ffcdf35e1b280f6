/*
 * Builds a side menu of section headers and entries, each entry tied to a Fragment class, and
 * shows the chosen screen in the container. A tap on an entry copies the row's text into the
 * action bar title, then loads that class by name through showFragment, which replaces the
 * container's screen and hides the menu. At start, a screen named in the "fragment" extra opens at
 * once; without it, a non-empty "list" kept in the "updateDatas" preferences reopens the screen
 * whose simple name matches the stored "type". Each resume checks the sign-in time and sends the
 * user to Login when it fails, and the home button shows or hides the menu.
 */
package com.alvavo.tapmc;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavo.tapmc.change.Change;
import com.alvavo.tapmc.check.CheckList;
import com.alvavo.tapmc.close.CloseList;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.dataClass.SharedPreferencesData;
import com.alvavo.tapmc.deal.DealList;
import com.alvavo.tapmc.history.HistoryFind;
import com.alvavo.tapmc.history.List;
import com.alvavo.tapmc.maintain.MaintainCitation;
import com.alvavo.tapmc.maintain.MaintainGoods;
import com.alvavo.tapmc.maintain.MaintainSuppy;
import com.alvavo.tapmc.menu.HeaderItem;
import com.alvavo.tapmc.menu.IMenuItem;
import com.alvavo.tapmc.menu.ListItem;
import com.alvavo.tapmc.menu.MenuListAdapter;
import com.alvavo.tapmc.price.PriceCitation;
import com.alvavo.tapmc.price.PriceSummonsMenu;
import com.alvavo.tapmc.price.PriceSuppy;
import com.alvavo.tapmc.price.ProductName_price;
import com.alvavo.tapmc.recovery.RecoveryList;
import com.alvavo.tapmc.salebasic.SaleBaseic;

import java.util.ArrayList;

/**
 * Hosts every screen: the side menu opens them in the container, the home button shows and hides
 * the menu.
 */
public class MainActivity extends Activity {

	public DialogHelper dialogHelper;
	private ListView lvMenu;
	/**
	 * The adapter and the click handler share this list, so an item's index here is its row
	 * position in lvMenu.
	 */
	private java.util.List<IMenuItem> menuItems = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		dialogHelper = new DialogHelper(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// The order of these calls is the order of the rows. Headers take positions too, but
		// MenuListAdapter.isEnabled turns them off, so only entry positions reach onItemClick.
		addHeader(R.string.menu_header_sale);
		addEntry(R.string.left_maintain, MaintainSuppy.class);
		addEntry(R.string.left_citation, MaintainCitation.class);
		addEntry(R.string.left_maintain_goods, MaintainGoods.class);
		addHeader(R.string.menu_header_price);
		addEntry(R.string.left_sup_price, PriceSuppy.class);
		addEntry(R.string.left_ser_price, PriceCitation.class);
		addEntry(R.string.left_ProductName_price, ProductName_price.class);
		addEntry(R.string.title_activity_HandWrittenSubpoena, PriceSummonsMenu.class);
		addHeader(R.string.menu_header_query);
		addEntry(R.string.left_change, Change.class);
		addEntry(R.string.left_check, CheckList.class);
		addEntry(R.string.left_close, CloseList.class);
		addEntry(R.string.left_deal, DealList.class);
		addEntry(R.string.title_recovery, RecoveryList.class);
		addEntry(R.string.title_activity_overtheyears, HistoryFind.class);
		addEntry(R.string.title_salebaseic, SaleBaseic.class);

		lvMenu = findViewById(R.id.lvMenu);
		lvMenu.setAdapter(new MenuListAdapter(this, menuItems));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The title is the text ListItem.getView wrote into itemText, which is the entry's
				// name.
				getActionBar().setTitle(((TextView) view.findViewById(R.id.itemText)).getText());
				// getName gives the fully qualified class name that showFragment loads; the cast
				// holds because header rows cannot be tapped.
				showFragment(((ListItem) menuItems.get(position)).getFragment().getName());
			}
		});

		// a refresh names the screen to reopen; a batch kept offline reopens the screen it came from
		String fragment = getIntent().getStringExtra("fragment");
		// A non-empty "list" value here marks a batch that is waiting to be sent.
		SharedPreferences updateDatas = getSharedPreferences("updateDatas", MODE_PRIVATE);
		if (fragment == null && !updateDatas.getString("list", "").isEmpty()) {
			String type = updateDatas.getString("type", "");
			dialogHelper.create();
			// history.List is not on the menu, so it is matched apart from the entries. For any
			// other type, fragment stays null until the loop finds an entry. For example, a type
			// of "CheckList" gives "com.alvavo.tapmc.check.CheckList", and a type that matches
			// nothing leaves null, so no screen opens.
			fragment = type.equals(List.class.getSimpleName()) ? List.class.getName() : null;
			for (IMenuItem item : menuItems) {
				if (item instanceof ListItem && ((ListItem) item).getFragment().getSimpleName().equals(type))
					fragment = ((ListItem) item).getFragment().getName();
			}
		}
		// With no screen to open, the menu stays visible as the first view.
		if (fragment != null)
			showFragment(fragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the sign-in holds for the day it was made
		if (!new SharedPreferencesData().CompareTimeData(this)) {
			// finish removes this activity, so Back from Login does not come back here.
			startActivity(new Intent(this, Login.class));
			finish();
		}
	}

	private void addHeader(int title) {
		menuItems.add(new HeaderItem(getString(title)));
	}

	private void addEntry(int title, Class<? extends Fragment> fragment) {
		menuItems.add(new ListItem(getString(title), fragment));
	}

	private void showFragment(String className) {
		try {
			// newInstance needs a public no-argument constructor. A missing class, a class that is
			// not a Fragment, or a failing constructor lands in the catch, and then the current
			// screen and the menu stay as they are.
			Fragment fragment = (Fragment) Class.forName(className).newInstance();
			// replace drops the previous screen, and nothing is added to the back stack, so Back
			// does not return to it.
			getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
			// The menu is hidden only once the transaction is committed; on failure it stays open.
			lvMenu.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// A tap flips the menu: VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
			lvMenu.setVisibility(lvMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
