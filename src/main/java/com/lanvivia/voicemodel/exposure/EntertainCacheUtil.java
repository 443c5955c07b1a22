package com.lanvivia.voicemodel.exposure;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Exposure state of one list (a page key and the height of the bar over it): which items were
 * already reported, and whether its one-time tip was shown.
 */
public class EntertainCacheUtil {

    private final String key;
    private int topOffset;
    private boolean shown;
    private final Set<Integer> exposed = new HashSet<>();

    public EntertainCacheUtil(String key, int topOffset) {
        this.key = key;
        this.topOffset = topOffset;
    }

    public static EntertainCacheUtil create(String key, int topOffset) {
        return new EntertainCacheUtil(key, topOffset);
    }

    /**
     * Puts an empty entry for key into the map unless one is there.
     */
    public static void init(Map<String, EntertainCacheUtil> cacheMap, String key) {
        if (!cacheMap.containsKey(key)) {
            cacheMap.put(key, new EntertainCacheUtil(key, 0));
        }
    }

    /**
     * The entry for key, made when missing.
     */
    public static EntertainCacheUtil obtain(Map<String, EntertainCacheUtil> cacheMap, String key) {
        init(cacheMap, key);
        return cacheMap.get(key);
    }

    public String getKey() {
        return key;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * True the first time a position is seen since the last reset.
     */
    public boolean markExposed(int position) {
        return exposed.add(position);
    }

    public void reset() {
        exposed.clear();
    }
}
