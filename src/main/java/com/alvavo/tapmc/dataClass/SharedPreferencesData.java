/*
 * Records today's day of month in the private "Systemdate" preferences under "day", and later
 * checks whether the current day matches it; month and year are not stored.
 */
package com.alvavo.tapmc.dataClass;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class SharedPreferencesData {

  String Systemdate = "Systemdate";
  String DayField = "day";

  SharedPreferences settings;

  public Boolean CompareTimeData(Context context) {

    Calendar rightNow = Calendar.getInstance();
    // Before any save the read yields 0, which no day of month equals, so this returns false.
    if (rightNow.get(Calendar.DAY_OF_MONTH) == (readTimeData(context)))
      return true;
    else
      return false;
  }

  public void saveTimeData(Context context) {

    Calendar rightNow = Calendar.getInstance();
    int d = (rightNow.get(Calendar.DAY_OF_MONTH));

    settings = context.getSharedPreferences(Systemdate, Context.MODE_PRIVATE);
    settings.edit().putInt(DayField, d).commit();
  }

  public int readTimeData(Context context) {

    settings = context.getSharedPreferences(Systemdate, Context.MODE_PRIVATE);
    return settings.getInt(DayField, 0);
  }
}
