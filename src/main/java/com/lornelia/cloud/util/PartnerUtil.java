package com.lornelia.cloud.util;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.bean.PartnerData;
import com.meituan.android.walle.WalleChannelReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The partner (distributor) this build is for, named by the manifest's meta-data PARTNER_ID,
 * PARTNER_APPKEY and PARTNER_CHANNEL_ID; a build without them belongs to no partner and uses its
 * own channel (Walle's, else ChannelUtil's).
 */
public final class PartnerUtil {

    private PartnerUtil() {
    }

    private static String meta(String name) {
        String value = ChannelUtil.readMetaData(AppInfo.getContext(), name);
        return value == null ? "" : value;
    }

    public static String getPartnerId() {
        return meta("PARTNER_ID");
    }

    public static String getAppKey() {
        return meta("PARTNER_APPKEY");
    }

    public static String getChannelId() {
        String channel = meta("PARTNER_CHANNEL_ID");
        return channel.isEmpty() ? ChannelUtil.getChannel(AppInfo.getContext()) : channel;
    }

    /** The Walle channel the APK carries, or "" when it has none. */
    public static String getSubChannel() {
        String channel = WalleChannelReader.getChannel(AppInfo.getContext());
        return channel == null ? "" : channel;
    }

    /** The partner's data, or null when this build belongs to no partner. */
    public static PartnerData getPartnerData(Context context) {
        String partnerId = getPartnerId();
        if (TextUtils.isEmpty(partnerId)) {
            return null;
        }
        PartnerData data = new PartnerData();
        data.setPartnalId(partnerId);
        data.setAppKey(getAppKey());
        data.setChannelId(getChannelId());
        return data;
    }

    /** The public parameters (param_pub) sent with the business-centre requests, as JSON. */
    public static String getPartnerParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("partner_id", getPartnerId());
        params.put("channel_id", getChannelId());
        params.put("sub_channel", getSubChannel());
        params.put("version", AppInfo.getVersionName());
        params.put("platform", "android");
        return GsonHelper.getGson().toJson(params);
    }
}
