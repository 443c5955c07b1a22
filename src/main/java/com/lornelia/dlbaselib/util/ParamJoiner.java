package com.lornelia.dlbaselib.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Joins request parameters as key=value pairs with '&', in ascending key order; a null value is
 * joined as an empty string. {"b": "2", "a": "1"} gives "a=1&b=2".
 */
public final class ParamJoiner {

    private ParamJoiner() {
    }

    public static String join(Map<String, ?> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=');
            if (entry.getValue() != null) {
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
