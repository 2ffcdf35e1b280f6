/*
 * Supplies subclasses with the market names and service URLs read from string-array resources, and
 * the selected market index parsed from a string resource. It also fills a spinner so that the
 * closed spinner and its drop-down rows share one layout.
 */
package com.alvavo.tapmc.base;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.alvavo.tapmc.R;

public class BaseActivity extends Activity {
    protected String[] getMarketNames() {
        return getResources().getStringArray(R.array.market_name);
    }
    
    protected String[] getMarketServiceUrls() {
        return getResources().getStringArray(R.array.market_service_url);
    }
    
    protected int getSelectedMarketIndex() {        
        // Integer.parseInt throws NumberFormatException if the resource text is not a plain
        // integer.
        return Integer.parseInt(getString(R.string.selectedMarketIndex));        
    }
    protected void BindSpinner(Spinner spinner, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.layout_spinner, items);
        adapter
                .setDropDownViewResource(R.layout.layout_spinner);
        spinner.setAdapter(adapter);
    }
}
