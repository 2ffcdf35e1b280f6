/*
 * Builds web-service request URLs from three parts: a static base address set by setUrl, a
 * function path, and query parameters. Query parameters come from reflection over a request
 * object's declared fields, walking from its class up through each superclass and URL-encoding
 * every value. GetMapParam returns the same pairs as a map. Every query URL ends with a shared
 * part holding MARKET_CODE, plus SALER_CODE when User.isL() is true. isFindAll carries a result
 * from GetParam into the next getShareStr call.
 */
package com.alvavo.tapmc.common;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WSUrlHelper {
    public static  String marketName="";
    private static String url;

    /**
     * Only GetParam sets this, when SALER_CODE is "*", and each GetParam call starts it afresh.
     */
    private boolean isFindAll =false;

    private static String MARKET_CODE = "";
    private static String apiKey;
    /**
     * Example: MARKET_CODE "A1", User.isL() true and user number "07" give
     * "MARKET_CODE=A1&SALER_CODE=07". After a GetParam call that saw SALER_CODE "*", they give
     * "MARKET_CODE=A1&SALER_CODE=" with an empty value.
     */
    private String getShareStr(){
        String shareStr =  "MARKET_CODE=" + MARKET_CODE;

        if(User.isL()) shareStr += "&SALER_CODE=" + (isFindAll ? "" : User.getUserNo());
        return shareStr;
    }

    /**
     * url must be set through setUrl first, otherwise String.format writes "null" as the base.
     */
    public String getUrl(String apiFunctionPath){
        return  String.format("%s/%s",url,apiFunctionPath);
    }

    /**
     * urlPara must not be null, or isEmpty throws. When it is empty, the shared part follows the
     * "?" directly.
     */
    public String getUrl(String apiFunctionPath,String urlPara){
        if(urlPara.isEmpty())
            return String.format("%s/%s?%s",url, apiFunctionPath,getShareStr());
        return  String.format("%s/%s?%s&%s",url, apiFunctionPath,urlPara,getShareStr());
    }
    /**
     * GetParam has to run before getShareStr, because it resets and sets the isFindAll value that
     * getShareStr reads.
     */
    public String getUrl(String apiFunctionPath, Object request) {
        String urlParamStr=GetParam(request);

        return  String.format("%s/%s?%s&%s",url, apiFunctionPath,urlParamStr,getShareStr());
    }

    public Map<String, String> GetMapParam(Object request){
        Class c = request.getClass();
        Map<String,String> map = new HashMap<String, String>();
        while (!c.getSimpleName().equals("Object")) {

            Field[] fields = c.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();       //取出欄位名稱
                String fieldValue = "";         //取出欄位值

                try {
                    // URLEncoder encodes a space as "+", and the replace turns it into %20. A
                    // literal "+" was already encoded as %2B, so the replace leaves it alone.
                    if(field.get(request)!=null)
                        fieldValue = URLEncoder.encode(field.get(request).toString(), "UTF-8").replace("+","%20");
                } catch (UnsupportedEncodingException e) {
                    // A failed read or encoding only prints the stack trace, and fieldValue stays
                    // empty.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Unlike GetParam, this leaves null, unreadable and empty values out of the map.
                if(!fieldValue.isEmpty())
                    map.put(fieldName,fieldValue);

            }
            c = c.getSuperclass();
        }
        return map;
    }

    public String GetParam(Object request) {
        String urlParamStr = "";
        isFindAll = false;
        Class c = request.getClass();
        while (!c.getSimpleName().equals("Object")) {

            Field[] fields = c.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();       //取出欄位名稱
                String fieldValue = "";         //取出欄位值

                try {
                    if(field.get(request)!=null)
                        fieldValue = URLEncoder.encode(field.get(request).toString(), "UTF-8").replace("+","%20");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }


                if(fieldName.equals("SALER_CODE"))
                {
                    // An empty SALER_CODE is dropped, while other empty fields are still added as
                    // "name=".
                    if(fieldValue.isEmpty())
                    {
                        continue;
                    }
                }

                if(fieldName.equals("SALER_CODE"))
                {
                    // URLEncoder leaves "*" unchanged, so the encoded value can be compared
                    // directly. The star itself is not sent, and it empties SALER_CODE in the
                    // shared part instead.
                    if(fieldValue.equals("*"))
                    {
                        isFindAll =true;
                        continue;
                    }
                }


                // Only the first pair has no leading "&". For example, fields a="x y" and b="2"
                // give "a=x%20y&b=2".
                if (urlParamStr.isEmpty()) {
                    urlParamStr = String.format("%s=%s", fieldName, fieldValue);
                    continue;
                }
                urlParamStr += String.format("&%s=%s", fieldName, fieldValue);
            }

            c = c.getSuperclass();
        }
        new WSUrlHelper();
        return urlParamStr;
    }

    public static String getAuthCode(){
        return apiKey;
    }
    /**
     * Writes the static apiKey, so getAuthCode and every instance see the value.
     */
    public void setAuthCode(String apiKey){
        this.apiKey = apiKey;
    }

    public static String getUrl() {
        return url;
    }

    public static void setUrl(String url) {
        WSUrlHelper.url = url;
    }

    public static void setMARKET_CODE(String MarketCode) {
        MARKET_CODE = MarketCode;
    }
    public static String getMARKET_CODE(){return MARKET_CODE;}

}
