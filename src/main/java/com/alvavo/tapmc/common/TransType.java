package com.alvavo.tapmc.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns the service's date texts ("yyyy-MM-dd HH:mm:ss") into the form the screens show: the date,
 * and the time when there is one. Text it does not know comes back unchanged.
 */
public class TransType {

    public static String formatDateString(String dateString) {
        if (dateString == null)
            return "";
        String text = dateString.trim().replace('/', '-').replace('T', ' ');
        try {
            if (text.length() > 10) {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
                String time = new SimpleDateFormat("HH:mm").format(date);
                return new SimpleDateFormat("yyyy-MM-dd").format(date) + (time.equals("00:00") ? "" : " " + time);
            }
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd").parse(text));
        } catch (ParseException e) {
            return dateString;
        }
    }
}
