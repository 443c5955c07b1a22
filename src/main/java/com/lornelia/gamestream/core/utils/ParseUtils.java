/*
 * Converts between a list of strings and one comma-joined string.
 */
package com.lornelia.gamestream.core.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表与逗号分隔文字的转换
 */
public class ParseUtils {

    public static String listToString(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            // A null item is written as "null", and an item that contains a comma comes back as
            // two items.
            builder.append(list.get(i));
        }
        return builder.toString();
    }

    public static List<String> stringToList(String text) {
        List<String> list = new ArrayList<>();
        // Always returns a new list, never null; the list is empty for null or empty input.
        if (text == null || text.isEmpty()) {
            return list;
        }
        for (String item : text.split(",")) {
            // Empty pieces are dropped, so "a,,b" gives [a, b], and a list with empty items does
            // not survive a round trip.
            if (!item.isEmpty()) {
                list.add(item);
            }
        }
        return list;
    }
}
