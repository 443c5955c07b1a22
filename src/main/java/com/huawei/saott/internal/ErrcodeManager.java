package com.huawei.saott.internal;

import com.huawei.saott.common.AccConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Error codes that the config lists (upErrorCodeConfig) are reported periodically rather than
 * each time: a rule counts the occurrences since its last report.
 */
public class ErrcodeManager {
    private static final Map<Integer, ErrcodeRule> rules = new HashMap<>();

    public static synchronized void setConfig(List<AccConfig.UpErrorCodeConfig> configs) {
        Map<Integer, ErrcodeRule> old = new HashMap<>(rules);
        rules.clear();
        if (configs == null) {
            return;
        }
        for (AccConfig.UpErrorCodeConfig config : configs) {
            ErrcodeRule rule = old.containsKey(config.periodReportErrorCode) ? old.get(config.periodReportErrorCode) : new ErrcodeRule();
            rule.intervalSeconds = config.periodReportTime;
            rules.put(config.periodReportErrorCode, rule);
        }
    }

    public static synchronized boolean isListed(int errcode) {
        return rules.containsKey(errcode);
    }

    /**
     * Counts one occurrence of errcode and returns its rule; null when the code is not listed.
     */
    public static synchronized ErrcodeRule getRule(int errcode) {
        ErrcodeRule rule = rules.get(errcode);
        if (rule != null) {
            rule.occurTimes++;
        }
        return rule;
    }

    /**
     * Called after a report: the count starts again from now.
     */
    public static synchronized void resetRule(int errcode) {
        ErrcodeRule rule = rules.get(errcode);
        if (rule != null) {
            rule.occurTimes = 0;
            rule.lastTime = System.currentTimeMillis();
        }
    }

    public static class ErrcodeRule {
        private int intervalSeconds;
        private int occurTimes;
        private long lastTime;

        /**
         * True while the code has never been reported, so its first occurrence goes out at once.
         */
        public boolean isExceeded() {
            return lastTime == 0;
        }

        public long getLastTime() {
            return lastTime;
        }

        public int getIntervalSeconds() {
            return intervalSeconds;
        }

        public int getOccurTimes() {
            return occurTimes;
        }
    }
}
