/*
 * Runs each test on a fresh thread and uses that thread's identity as the run's token. A newer
 * startTest replaces worker, so an older thread sees itself as cancelled at its next check and
 * exits without reporting. State and progress are volatile so the getters see the worker's latest
 * values from any thread. cancel and the final commit both synchronize on the task, so a cancel
 * lands either before the results are saved or after the state is finished, never in between.
 * Results are stored through AppCache, and NetworkDelayTester.measure does the timing.
 */
package com.lornelia.cloud.app.testserver.speedtest;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalong.matisse.util.NetworkUtil2;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.app.testserver.helper.NetworkDelayTester;
import com.lornelia.cloud.util.AppCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Tests every idc of the servers' delay data in turn and reports on the main thread: state 2 with
 * the progress and the idc just measured, 3 when all are done (the reachable idcs are saved for the
 * upload), 4 without network and 1 after a cancel.
 */
public class SpeedTestTask {

    public static final int STATE_IDLE = 1;
    public static final int STATE_TESTING = 2;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_NO_NETWORK = 4;

    public interface SpeedTestListener {
        void onStateChanged(int state, int progress, TestServerInfoNew.IdcListBean idcBean, List<UseableIdc> useableIdcs);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpeedTestListener listener;
    private volatile int state = STATE_IDLE;
    private volatile int progress;
    private volatile boolean cancelled;
    /**
     * The thread of the current run; any thread that no longer matches it treats itself as
     * cancelled.
     */
    private volatile Thread worker;

    public void setListener(SpeedTestListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * With silent only the end (or the lost network) is reported, not each idc.
     */
    public void startTest(final TestServerDelayData data, final boolean silent) {
        // A running test is stopped first, which reports STATE_IDLE before the new run begins.
        cancel();
        // Cleared before the network check so that a superseded worker stops even when no new
        // thread is started; the cancelled flag is reset just below.
        worker = null;
        cancelled = false;
        progress = 0;
        if (!NetworkUtil2.isConnected(AppInfo.getContext())) {
            state = STATE_NO_NETWORK;
            notifyState(STATE_NO_NETWORK, 0, null, null);
            return;
        }
        // Set before the thread starts so that isIdle and cancel see the test as running at once.
        state = STATE_TESTING;
        worker = new Thread(() -> runTest(data, silent), "speed-test");
        worker.start();
    }

    public void cancel() {
        synchronized (this) {
            if (state == STATE_TESTING) {
                cancelled = true;
                state = STATE_IDLE;
                notifyState(STATE_IDLE, progress, null, null);
            }
        }
    }

    /**
     * True after a cancel, or once a newer startTest has replaced this thread as worker.
     */
    private boolean isCancelled() {
        return cancelled || worker != Thread.currentThread();
    }

    private void runTest(TestServerDelayData data, boolean silent) {
        List<TestServerInfoNew.IdcListBean> all = new ArrayList<>();
        if (data != null && data.getData() != null) {
            for (TestServerInfoNew server : data.getData()) {
                if (server.getIdc_list() == null) {
                    continue;
                }
                for (TestServerInfoNew.IdcListBean idc : server.getIdc_list()) {
                    // Each idc is stamped with its server's resid, which the grouping below and
                    // TestServerVPAdapter.updateIdc use to tell equal ids on different servers
                    // apart.
                    idc.setResid(server.getResid());
                    all.add(idc);
                }
            }
        }
        List<UseableIdc> useableIdcs = new ArrayList<>();
        UseableIdc current = null;
        String currentResid = null;
        for (int i = 0; i < all.size(); i++) {
            if (isCancelled()) {
                return;
            }
            TestServerInfoNew.IdcListBean idc = all.get(i);
            // A missing or non-numeric port stays 0, so measure returns null without connecting.
            int port = 0;
            try {
                port = Integer.parseInt(idc.getPort());
            } catch (Exception ignored) {
            }
            double[] result = NetworkDelayTester.measure(idc.getIp(), port);
            if (result != null) {
                idc.setDelay(String.valueOf(Math.round(result[0])));
                idc.setNetFluctuate(String.valueOf(result[1]));
                // Opens a new group when the resid differs from that of the last usable idc; idcs
                // were collected server by server, so reachable resids A, A, B give two groups.
                if (current == null || !TextUtils.equals(currentResid, idc.getResid())) {
                    current = new UseableIdc();
                    current.setIdc_list(new ArrayList<>());
                    currentResid = idc.getResid();
                    useableIdcs.add(current);
                }
                UseableIdc.IdcListBean usable = new UseableIdc.IdcListBean();
                usable.setId(idc.getId());
                usable.setDelay(idc.getDelay());
                current.getIdc_list().add(usable);
            } else {
                // An empty delay is shown as untested on the line screen.
                idc.setDelay("");
            }
            // Updated even when silent so getProgress stays current; the 2nd of 8 idcs gives 25.
            progress = (i + 1) * 100 / all.size();
            if (!silent && !isCancelled()) {
                notifyState(STATE_TESTING, progress, idc, null);
            }
        }
        // Shares the lock with cancel, so no cancel can slip in between this check and the saves.
        synchronized (this) {
            if (isCancelled()) {
                return;
            }
            progress = 100;
            // The usable list is saved even when it is empty.
            AppCache.saveTestServerUseableIdcs(useableIdcs);
            if (data != null) {
                AppCache.saveTestServerDelayData(data);
            }
            state = STATE_FINISHED;
            notifyState(STATE_FINISHED, 100, null, useableIdcs);
        }
    }

    private void notifyState(int state, int progress, TestServerInfoNew.IdcListBean idc, List<UseableIdc> useableIdcs) {
        // The listener is read when the message runs, so clearing it before delivery drops pending
        // reports.
        handler.post(() -> {
            if (listener != null) {
                listener.onStateChanged(state, progress, idc, useableIdcs);
            }
        });
    }
}
