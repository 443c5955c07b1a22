/*
 * A single shared entry point that passes analytics events on unchanged: counted events go to
 * Umeng's MobclickAgent, and tracked events, with or without a parameter map, go to ObtarenAgent.
 */
package com.lornelia.games.analysis;

import android.content.Context;

import com.obtaren.ObtarenAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * The stream's analytics: counted events go to Umeng, tracked events to the Obtaren agent.
 */
public class DLAnalysisAgent {
    /**
     * Created eagerly when the class loads; it holds no state, so every caller shares it.
     */
    private static final DLAnalysisAgent INSTANCE = new DLAnalysisAgent();

    private DLAnalysisAgent() {
    }

    public static DLAnalysisAgent getInstance() {
        return INSTANCE;
    }

    public void UMMobclickAgentOnEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public void ObtarenTrack(Context context, String eventId) {
        ObtarenAgent.track(context, eventId);
    }

    public void ObtarenTrack(Context context, String eventId, Map<String, Object> param) {
        ObtarenAgent.track(context, eventId, param);
    }
}
