/*
 * Maps the numeric error codes of the streaming connection to localized message text. A static
 * table from code to string resource id is filled once at class load by looking each resource up
 * by name, and getExceptionMsg turns a code into that resource's text.
 */
package com.lornelia.games.communication.dlstream;

import android.util.SparseIntArray;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.bean.INoProguard;

public class NvExceptionMsgHelper implements INoProguard {

    /**
     * Filled only in the static block and read only by getExceptionMsg; a resource id of 0 marks
     * an unknown code.
     */
    private static final SparseIntArray mExceptionCodes = new SparseIntArray();

    static {

        // Runs when the class first loads, so AppInfo.getContext() must already be usable then;
        // some codes share a resource, such as 101 and 801, and 701 and 702.
        mExceptionCodes.put(101, app.common.util.res.ResourceHelper.getStringId(AppInfo.getContext(),
                "nv_conn_exception_unable_create_enet_client"));
        mExceptionCodes.put(102, app.common.util.res.ResourceHelper.getStringId(AppInfo.getContext(),
                "nv_conn_exception_unable_to_connection_udp_port"));
        mExceptionCodes.put(103, app.common.util.res.ResourceHelper.getStringId(AppInfo.getContext(),
                "nv_conn_exception_enet_connection_failed"));
        mExceptionCodes.put(104, app.common.util.res.ResourceHelper.getStringId(AppInfo.getContext(),
                "nv_conn_exception_receive_enet_packet_too_large"));
        mExceptionCodes.put(105, app.common.util.res.ResourceHelper.getStringId(AppInfo.getContext(),
                "nv_conn_exception_failed_to_recieve_enet_packet"));
        mExceptionCodes.put(106, app.common.util.res.ResourceHelper.getStringId(AppInfo.getContext(),
                "nv_conn_exception_failed_to_send_enet_packet"));

        mExceptionCodes.put(201, app.common.util.res.ResourceHelper.getStringId(AppInfo.getContext(),
                "nv_conn_exception_verification_failed"));

        mExceptionCodes.put(301, app.common.util.res.ResourceHelper.getStringId(AppInfo.getContext(),
                "nv_conn_exception_video_decoder_failed_to_initialize_tip"));

        mExceptionCodes.put(401, app.common.util.res.ResourceHelper.getStringId(AppInfo.getContext(),
                "nv_conn_exception_audio_recive_failed"));

        mExceptionCodes.put(701, app.common.util.res.ResourceHelper.getStringId(AppInfo.getContext(),
                "nv_conn_exception_video_recive_failed"));
        mExceptionCodes.put(702, app.common.util.res.ResourceHelper.getStringId(AppInfo.getContext(),
                "nv_conn_exception_video_recive_failed"));
        mExceptionCodes.put(703, app.common.util.res.ResourceHelper.getStringId(AppInfo.getContext(),
                "nv_conn_exception_video_recive_timeout"));

        mExceptionCodes.put(801, app.common.util.res.ResourceHelper.getStringId(AppInfo.getContext(),
                "nv_conn_exception_unable_create_enet_client"));
    }

    public static String getExceptionMsg(int code) {
        // SparseIntArray.get returns 0 for a code that is not in the table, so 999 gives 0 and the
        // method returns an empty string, as it also does when no context is available.
        int stringRes = mExceptionCodes.get(code);
        return AppInfo.getContext() == null || stringRes == 0 ? "" : AppInfo.getContext().getResources().getString(stringRes);
    }
}
