/*
 * Builds GET request URLs from a base URL and a parameter map, URL-encoding each value as UTF-8.
 * newUrl either re-encodes the query already in the URL when no parameters are given, or appends
 * the query string built by format. stripNulls drops null-valued entries before use.
 */
package com.zalbelix.app.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VolleyUtils {
    final private static String TAG = "VolleyUtils";
    /**
     * Returns a new map of the non-null entries; map must be non-null, and its key set must
     * support removal.
     */
    public static Map<String, String> stripNulls(Map<String, String> map){
        Map<String, String> newMap = new HashMap<String, String>();
        Iterator<String> it = map.keySet().iterator();
        while(it.hasNext()){
            String key = it.next();
            String value = map.get(key);
            if(value == null){
                // Removing through the iterator also deletes the entry from the caller's map, so
                // the argument is changed as well as copied.
                it.remove();
                continue;
            }
            newMap.put(key, value);
        }
        return newMap;
    }

    public static String newUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            // With no params, each value in the existing query is re-encoded; for example,
            // "h/x?q=a b&n=1" becomes "h/x?q=a+b&n=1". Keys are copied unencoded.
            if(url.contains("?")){
                String paramstr = url.substring(url.indexOf("?") + 1);
                StringBuffer newUrl = new StringBuffer(url.substring(0, url.indexOf("?")));
                StringBuffer encodeParams = new StringBuffer();
                // Group 1 takes everything up to '=', group 2 takes everything up to the next '&',
                // and a trailing '&' is consumed so the next find starts at the next key.
                Pattern cookiePattern = Pattern.compile("([^=]+)=([^\\&]*)&?");
                Matcher matcher = cookiePattern.matcher(paramstr);
                while(matcher.find()){
                    String key = matcher.group(1);
                    String value = matcher.group(2);
                    if(encodeParams.length() == 0){
                        encodeParams.append("?");
                    }else{
                        encodeParams.append("&");
                    }
                    encodeParams.append(key);
                    encodeParams.append("=");
                    try {
                        String param = URLEncoder.encode(value, "utf-8");
                        encodeParams.append(param);
                    } catch (UnsupportedEncodingException e) {
                        encodeParams.append(""+value);
                    }
                }
                url = newUrl.append(encodeParams).toString();
            }
            return url;
        }
        url += format(params);

        return url;
    }

    /**
     * Returns "" for a null or empty map, or when every value is null. Otherwise pairs follow the
     * map's iteration order; for example, {"id":"7","q":"a&b"} gives "?id=7&q=a%26b", with keys
     * left unencoded.
     */
    public static String format(Map<String, String> parameters) {
        StringBuilder result = new StringBuilder();

        if (parameters != null && !parameters.isEmpty()) {
            for (String key : parameters.keySet()) {
                String value = parameters.get(key);
                if (value != null) {
                    // The '?' goes before the first non-null value, not before the first key, so
                    // skipped nulls never leave a stray '&'.
                    if (result.length() == 0) {
                        result.append("?");
                    } else {
                        result.append("&");
                    }
                    result.append(key);
                    result.append("=");
                    try {
                        result.append(URLEncoder.encode(value, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        result.append(value);
                    }

                }
            }
        }

        return result.toString();
    }
}
