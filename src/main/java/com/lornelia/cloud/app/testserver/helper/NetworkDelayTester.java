/*
 * Runs the connect-time measurement on one background thread, marks each idc with delay,
 * fluctuation and level, and hands every result back through a main-thread handler. setData must
 * come before startTest, because startTest takes its own reference to the data for the worker.
 * cancel sets a volatile flag that both the worker loop and each posted callback read, so after a
 * cancel, queued callbacks other than status 4 are dropped. The finished region list sits in a
 * static field shared by all instances, and the usable idcs can be cached as JSON under a fixed
 * key.
 */
package com.lornelia.cloud.app.testserver.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalong.matisse.util.NetworkUtil2;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.data.io.connection.SpeedListRes;
import com.lornelia.cloud.util.AppCache;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Measures the delay to each idc of a speed list: a few TCP connects to the idc's ip and port,
 * whose mean is the delay and whose spread is the fluctuation. Results reach the listener on the
 * main thread: 1 started, 2 one idc done (progress in percent), 3 all done with the reachable
 * idcs, 4 no network.
 */
public class NetworkDelayTester {

    /**
     * ServerTestBase reads the cached usable idcs back under this same key.
     */
    public static final String KEY_USABLE_IDC_LIST = "key_usable_idc_list";

    /**
     * Each idc gets at most three connect attempts of up to one second each, so an unreachable idc
     * can hold the worker for about three seconds.
     */
    private static final int ROUNDS = 3;
    private static final int CONNECT_TIMEOUT_MS = 1000;

    /**
     * Static, so it outlives the tester and is replaced by each run that finishes without a
     * cancel.
     */
    private static ArrayList<SpeedListRes.ListResponse> testedList;

    public interface OnTestListener {
        void onTestResult(int status, int progress, SpeedListRes.IdcListResponse response,
                          ArrayList<SpeedListRes.IdcListResponse> list);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Tests queued by repeated startTest calls run one after another on this single thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private SpeedListRes data;
    private boolean cacheResult;
    private OnTestListener listener;
    /**
     * Volatile because the worker thread reads it while the main thread sets it.
     */
    private volatile boolean cancelled;

    public void setData(SpeedListRes data, boolean cacheResult) {
        this.data = data;
        this.cacheResult = cacheResult;
    }

    public void setOnTestListener(OnTestListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * The regions of the last finished test, their idcs carrying the measured delays.
     */
    public static ArrayList<SpeedListRes.ListResponse> getTestedList() {
        return testedList;
    }

    public void startTest() {
        // Clears an earlier cancel first; otherwise the filter in post would swallow the started
        // report below.
        cancelled = false;
        if (!NetworkUtil2.isConnected(AppInfo.getContext())) {
            post(4, 0, null, null);
            return;
        }
        // Copied into a local so that a later setData does not change which data this run tests.
        final SpeedListRes res = data;
        post(1, 0, null, null);
        executor.execute(() -> runTest(res));
    }

    private void runTest(SpeedListRes res) {
        // Flattens all regions into one list, skipping null idc lists; a null response leaves the
        // list empty and the test ends at once.
        List<SpeedListRes.IdcListResponse> all = new ArrayList<>();
        if (res != null && res.getList() != null) {
            for (SpeedListRes.ListResponse region : res.getList()) {
                if (region.getIdc_list() != null) {
                    all.addAll(region.getIdc_list());
                }
            }
        }
        ArrayList<SpeedListRes.IdcListResponse> usable = new ArrayList<>();
        // Progress is the integer percentage of idcs done; with 3 idcs the posts carry 33, 66 and
        // 100.
        for (int i = 0; i < all.size(); i++) {
            if (cancelled) {
                return;
            }
            SpeedListRes.IdcListResponse idc = all.get(i);
            measure(idc, res.getExtra());
            // An idc counts as usable only when measure left a non-empty delay, that is, when at
            // least one connect succeeded.
            if (!TextUtils.isEmpty(idc.getDelay())) {
                usable.add(idc);
            }
            post(2, (i + 1) * 100 / all.size(), idc, null);
        }
        // A cancel during the last measurement returns here, before the static list and the cache
        // change.
        if (cancelled) {
            return;
        }
        testedList = res != null ? res.getList() : null;
        if (cacheResult) {
            AppCache.putCache(KEY_USABLE_IDC_LIST, GsonHelper.getGson().toJson(usable));
        }
        post(3, 100, null, usable);
    }

    private void measure(SpeedListRes.IdcListResponse idc, SpeedListRes.ExtraResponse extra) {
        // A null port is passed as 0, which the static measure treats as unreachable without
        // trying to connect.
        double[] result = measure(idc.getIp(), idc.getPort() == null ? 0 : idc.getPort());
        if (result == null) {
            // The empty delay is what runTest uses to leave this idc out of the usable list.
            idc.setDelay("");
            idc.setLevel(0);
            return;
        }
        // The mean is rounded to whole milliseconds; 42.6 becomes 43.
        int delay = (int) Math.round(result[0]);
        idc.setDelay(String.valueOf(delay));
        idc.setNetFluctuate(result[1]);
        idc.setLevel(levelOf(delay, extra));
    }

    /**
     * Mean connect time in ms and its standard deviation, or null when no connect succeeded.
     */
    public static double[] measure(String ip, int port) {
        // Only successful connects are timed; failures and timeouts are ignored, so the mean
        // covers one to three samples.
        List<Long> times = new ArrayList<>();
        if (!TextUtils.isEmpty(ip) && port > 0) {
            for (int round = 0; round < ROUNDS; round++) {
                long start = System.nanoTime();
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
                    // Elapsed nanoseconds are truncated to whole milliseconds, so a 0.9 ms connect
                    // is recorded as 0.
                    times.add((System.nanoTime() - start) / 1_000_000L);
                } catch (Exception ignored) {
                }
            }
        }
        if (times.isEmpty()) {
            return null;
        }
        double sum = 0;
        for (long t : times) {
            sum += t;
        }
        double mean = sum / times.size();
        double variance = 0;
        for (long t : times) {
            variance += (t - mean) * (t - mean);
        }
        // Population standard deviation: samples 10, 20 and 30 give a mean of 20 and sqrt(200/3),
        // about 8.2.
        return new double[]{mean, Math.sqrt(variance / times.size())};
    }

    /**
     * Each threshold comes from delay_param first and falls back to the top-level extra value when
     * it is missing or not positive; a threshold of 0 is skipped. With grand 30 and good 80, a
     * delay of 25 is excellent, 50 is good and 120 is normal.
     */
    private static int levelOf(int delay, SpeedListRes.ExtraResponse extra) {
        int grand = 0;
        int good = 0;
        if (extra != null) {
            if (extra.getDelay_param() != null) {
                grand = value(extra.getDelay_param().getGrand());
                good = value(extra.getDelay_param().getGood());
            }
            if (grand <= 0) {
                grand = value(extra.getGrand());
            }
            if (good <= 0) {
                good = value(extra.getGood());
            }
        }
        if (grand > 0 && delay <= grand) {
            return SpeedListRes.IdcListResponse.Companion.getLEVEL_EXCELLENT();
        }
        if (good > 0 && delay <= good) {
            return SpeedListRes.IdcListResponse.Companion.getLEVEL_GOOD();
        }
        return SpeedListRes.IdcListResponse.Companion.getLEVEL_NORMAL();
    }

    private static int value(Integer i) {
        return i == null ? 0 : i;
    }

    private void post(int status, int progress, SpeedListRes.IdcListResponse idc,
                      ArrayList<SpeedListRes.IdcListResponse> list) {
        handler.post(() -> {
            // Checked on the main thread when the message runs, so a cancel made after posting
            // still suppresses queued results; only status 4 gets through a cancel.
            if (listener != null && !(cancelled && status != 4)) {
                listener.onTestResult(status, progress, idc, list);
            }
        });
    }
}
