/*
 * Sends an app icon badge broadcast to every receiver that can resolve a given intent, one
 * explicit copy per receiving package. sendBadge picks the intent form by platform level and falls
 * back to the caller's intent, while sendToReceivers finds receivers through queryReceivers and
 * throws BadgeException when nothing matches.
 */
package com.lornelia.cloud.components.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.lornelia.cloud.components.badge.BadgeException;

import java.util.Collections;
import java.util.List;

public class BadgeBroadcaster {

    public static List<ResolveInfo> queryReceivers(Context context, Intent intent)
    {
        List<ResolveInfo> mInfo = null;

        PackageManager pm = context.getPackageManager();
        mInfo = pm.queryBroadcastReceivers(intent, 0);


        // A null result becomes an empty list, so callers can check the size without a null test.
        return mInfo == null ? Collections.<ResolveInfo>emptyList() : mInfo;
    }

    public static void sendBadge(Context context, Intent intent) throws BadgeException
    {
        Boolean isSend = false;
        int sdkVersion = Build.VERSION.SDK_INT;
        // On API 26 and later, a copy with its action replaced is tried first. The caller's intent
        // is left unchanged so it can be used for the fallback below.
        if(sdkVersion >= 26){
            Intent oreoIntent = new Intent(intent);
            oreoIntent.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
            try{
                sendToReceivers(context, oreoIntent);
                isSend = true;
            }catch(BadgeException ex){
                // 失败时改用原始 intent 发送
            }
        }
        if(!isSend){
            sendToReceivers(context, intent);
        }
    }

    public static void sendToReceivers(Context context, Intent intent) throws BadgeException
    {
        List<ResolveInfo> mInfo = queryReceivers(context, intent);
        if (mInfo.size() == 0)
            throw new BadgeException("unable to resolve intent: " + intent.toString());
        for (ResolveInfo info : mInfo) {
            Intent launchIntent = new Intent(intent);
            if (info != null) {
                // Setting the package makes each broadcast explicit to the one package that
                // declared the matching receiver.
                launchIntent.setPackage(info.activityInfo.packageName);
                context.sendBroadcast(launchIntent);
            }
        }
    }
}
