package com.tencent.tcgsdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SdpUtil {
    private static final Pattern H264_RTPMAP = Pattern.compile("a=rtpmap:(\\d+) H264/90000");

    private SdpUtil() {
    }

    /**
     * The first H.264 payload of the SDP: {"payloadType":102,"profile":"42e01f"} (the fmtp line's
     * profile-level-id). Keys that are not found are left out.
     */
    public static JSONObject getH264Info(String sdp) {
        JSONObject info = new JSONObject();
        Matcher rtpmap = H264_RTPMAP.matcher(sdp);
        if (!rtpmap.find()) {
            return info;
        }
        String payloadType = rtpmap.group(1);
        try {
            info.put("payloadType", Integer.parseInt(payloadType));
            Matcher profile = Pattern.compile("a=fmtp:" + payloadType + " [^\\r\\n]*profile-level-id=([0-9a-fA-F]+)").matcher(sdp);
            if (profile.find()) {
                info.put("profile", profile.group(1));
            }
        } catch (JSONException e) {
            // only string keys and plain values are put
        }
        return info;
    }
}
