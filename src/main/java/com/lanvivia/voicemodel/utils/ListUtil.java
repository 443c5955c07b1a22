/*
 * Treats null the same as an empty collection.
 */
package com.lanvivia.voicemodel.utils;

import java.util.Collection;

public class ListUtil {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
