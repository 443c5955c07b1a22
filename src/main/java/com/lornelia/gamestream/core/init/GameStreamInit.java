/*
 * Initializes the SDK in a fixed order: app info, both SPController classes with their game
 * config, the OkHttp client when none exists, IdentityManager, file logging, any optional share,
 * live chat and interactive-app hooks, and finally the video player options. The shorter init
 * overloads delegate with null for the hooks they omit, so those hooks are skipped.
 */
package com.lornelia.gamestream.core.init;

import android.content.Context;

import com.lornelia.base.communication.http.okhttp.OkHttpManager;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.computers.IdentityManager;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.task.DLUMshare;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.task.IInteractiveApp;
import com.lornelia.gamestream.core.task.ILiveChat;
import com.lornelia.gamestream.core.task.IUMShare;
import com.lornelia.gamestream.core.utils.LogToFile;
import com.shuyu.gsyvideoplayer.d_2;
import com.shuyu.gsyvideoplayer.i.c_2;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.exo2.b_2;

public class GameStreamInit {
    
    /**
     * 初始化SDK（简化版本）
     * @param context 应用上下文
     */
    public static void init(Context context) {
        // Same as passing null for every optional hook.
        init(context, null);
    }
    
    /**
     * 初始化视频播放器内核设置
     */
    private static void initVideoPlayer() {
        c_2.a(b_2.class);
        // Each option is built from an int, a key name and a value, and all of them are collected
        // into one list that is handed over in the single call at the end.
        com.shuyu.gsyvideoplayer.h.c_2 rtspOption = new com.shuyu.gsyvideoplayer.h.c_2(1, "rtsp_transport", "tcp");
        List<com.shuyu.gsyvideoplayer.h.c_2> options = new ArrayList<>();
        options.add(rtspOption);
        options.add(new com.shuyu.gsyvideoplayer.h.c_2(1, "rtsp_flags", "prefer_tcp"));
        options.add(new com.shuyu.gsyvideoplayer.h.c_2(1, "allowed_media_types", "video"));
        options.add(new com.shuyu.gsyvideoplayer.h.c_2(4, "framedrop", 1));
        
        // 优化网络流相关参数
        options.add(new com.shuyu.gsyvideoplayer.h.c_2(1, "timeout", 20000));
        options.add(new com.shuyu.gsyvideoplayer.h.c_2(1, "buffer_size", 1316)); // 设置接收缓冲区大小
        options.add(new com.shuyu.gsyvideoplayer.h.c_2(1, "infbuf", 1)); // 设置缓冲区无限制

        options.add(new com.shuyu.gsyvideoplayer.h.c_2(1, "analyzemaxduration", 100)); // 限制分析时长
        options.add(new com.shuyu.gsyvideoplayer.h.c_2(1, "probesize", 10240));
        options.add(new com.shuyu.gsyvideoplayer.h.c_2(1, "flush_packets", 1)); // 立即刷新数据包
        // 开启mediacodec
        options.add(new com.shuyu.gsyvideoplayer.h.c_2(4, "mediacodec", 1));
        options.add(new com.shuyu.gsyvideoplayer.h.c_2(4, "mediacodec_mpeg4", 1));
        options.add(new com.shuyu.gsyvideoplayer.h.c_2(4, "packet-buffering", 0));
        d_2.v().a(options);
    }

    /**
     * 初始化SDK
     * @param context 应用上下文
     * @param iUMShare 友盟分享接口实现
     */
    public static void init(Context context, IUMShare iUMShare) {
        init(context, iUMShare, null, null);
    }

    /**
     * 初始化SDK
     * @param context 应用上下文
     * @param iUMShare 友盟分享接口实现
     * @param iLiveChat 直播聊天接口实现
     * @param iInteractiveApp 互动应用接口实现
     */
    public static void init(Context context, IUMShare iUMShare, ILiveChat iLiveChat, IInteractiveApp iInteractiveApp) {
        
        //初始化app信息
        AppInfo.obtainAppInfo(context);
        //初始化SP工具类
        SPController.getInstance().init(context);
        // The two SPController classes come from different packages, and each gets the context
        // before its game config is loaded.
        SPController.getInstance().loadGameConfig();
        com.lornelia.base.io.data.SPController.getInstance().init(context);
        com.lornelia.base.io.data.SPController.getInstance().loadGameConfig();
        //初始化okhttp管理器
        if (OkHttpManager.getInstance().getOkHttpClient() == null) {
            // Skipped when a client already exists, so a repeated init does not re-run the
            // manager's init.
            OkHttpManager.getInstance().init(context);
        }
        // 初始化IdentityManager
        IdentityManager.init(context);

        //初始化日志
        LogToFile.initLog(context);
        
        //初始化友盟
        if (iUMShare != null) {
            // Each optional hook is registered only when non-null, so passing null leaves that
            // component untouched by this call.
            DLUMshare.getInstance().init(iUMShare);
        }
        
        //初始化直播聊天
        if (iLiveChat != null) {
            DlLiveChat.getInstance().init(iLiveChat);
        }
        
        //初始化互动应用
        if (iInteractiveApp != null) {
            DLInteractiveApp.getInstance().init(iInteractiveApp);
        }

        //初始化视频播放器
        initVideoPlayer();

    }

}
