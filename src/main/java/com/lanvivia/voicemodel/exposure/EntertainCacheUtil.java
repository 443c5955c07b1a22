package com.lanvivia.voicemodel.exposure;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Exposure state of one list (a page key and the height of the bar over it): which items were
 * already reported, and whether its one-time tip was shown. Bound to a RecyclerView, it tells its
 * listener of each item that comes into view (between the top offset and, when set, the exposure
 * offset below it) once per reset, each time the list comes to rest or a check is asked for.
 */
public class EntertainCacheUtil {

    private final String key;
    private int topOffset;
    private int exposureOffset;
    private boolean shown;
    private boolean enabled = true;
    private boolean visible = true;
    private final Set<Integer> exposed = new HashSet<>();
    private List<Integer> ignorePositions = new ArrayList<>();
    private RecyclerView recyclerView;
    private ExposureListener listener;
    /** The scroll listener each list got from the last entry bound to it. */
    private static final Map<RecyclerView, WeakReference<RecyclerView.OnScrollListener>> BOUND = new WeakHashMap<>();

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

    /**
     * Watches the list: each time it comes to rest, and once after it is laid out, the items newly
     * in view are told to the listener. An entry bound to the list before stops watching it.
     */
    public void bind(RecyclerView recyclerView, ExposureListener listener) {
        if (recyclerView == null || listener == null) return;
        this.recyclerView = recyclerView;
        this.listener = listener;
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkVisible(false, false);
                }
            }
        };
        WeakReference<RecyclerView.OnScrollListener> previousRef = BOUND.put(recyclerView, new WeakReference<>(scrollListener));
        RecyclerView.OnScrollListener previous = previousRef == null ? null : previousRef.get();
        if (previous != null) {
            recyclerView.removeOnScrollListener(previous);
        }
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.post(() -> checkVisible(false, false));
    }

    public void track(RecyclerView recyclerView, ExposureListener listener) {
        bind(recyclerView, listener);
    }

    public void attach(RecyclerView recyclerView, ExposureListener listener) {
        bind(recyclerView, listener);
    }

    public void bindRecyclerView(RecyclerView recyclerView, ExposureListener listener) {
        bind(recyclerView, listener);
    }

    public void checkVisible(boolean reset) {
        checkVisible(reset, false);
    }

    /**
     * Checks the bound list now. With reset, items reported before count again; changed is handed
     * to the listener (the list's data or view changed, not a scroll).
     */
    public void checkVisible(boolean reset, boolean changed) {
        if (reset) {
            reset();
        }
        if (!enabled || !visible || recyclerView == null || listener == null) return;
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        if (first < 0 || last < first) return;
        boolean isFirst = true;
        for (int i = first; i <= last; i++) {
            int type = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemViewType(i);
            // a list's footer or load-more row holds no item to report
            if (type == BaseQuickAdapter2.FOOTER_VIEW || type == BaseQuickAdapter2.LOADING_VIEW) continue;
            if (ignorePositions.contains(i) || !isInView(manager.findViewByPosition(i))) continue;
            if (markExposed(i)) {
                listener.onItemViewVisible(i, key, changed, isFirst);
                isFirst = false;
            }
        }
    }

    public void refresh(boolean reset) {
        checkVisible(reset, false);
    }

    public void refresh(boolean reset, boolean changed) {
        checkVisible(reset, changed);
    }

    private boolean isInView(View child) {
        if (!ExposureHelper.isViewVisible(child, topOffset)) return false;
        if (exposureOffset <= 0) return true;
        Rect rect = new Rect();
        child.getGlobalVisibleRect(rect);
        return rect.top < exposureOffset;
    }

    /**
     * Items whose top is at or below this screen offset do not count as seen (0: no limit).
     */
    public void setExposureOffset(int exposureOffset) {
        this.exposureOffset = exposureOffset;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * A disabled list reports nothing; enabling it checks the items in view at once.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            checkVisible(false, false);
        }
    }

    /**
     * Whether the list shows to the user; a hidden list reports nothing. Shown again, it checks
     * the items in view, counting all of them again with reset.
     */
    public void setVisible(boolean visible, boolean reset) {
        this.visible = visible;
        if (visible) {
            checkVisible(reset, false);
        }
    }

    /**
     * Positions never reported (section headers, the footer).
     */
    public void setIgnorePositions(List<Integer> positions) {
        ignorePositions = positions == null ? new ArrayList<>() : new ArrayList<>(positions);
    }

    public List<Integer> getHeaderPositions() {
        return ignorePositions;
    }

    public void setHeaderPositions(List<Integer> headerPositions) {
        setIgnorePositions(headerPositions);
    }
}
