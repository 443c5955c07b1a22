package com.obtaren.easdk;

import android.content.Context;

import com.obtaren.easdk.util.CommonUtils;
import com.squareup.picasso.Picasso;

/**
 * Shared by the managers that talk to the server: the count of failed requests that decides
 * retries, the activity time window and picture caching.
 */
public class BaseManager {
    private int tryCount = 0;

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    /**
     * True when now lies between startTime and endTime (milliseconds since 1970, as text); an
     * empty bound is open, a bound that is not a number closes the window.
     */
    protected boolean checkActivityTime(String startTime, String endTime) {
        long now = System.currentTimeMillis();
        try {
            if (CommonUtils.checkStrInvalid(startTime) && now < Long.parseLong(startTime.trim())) {
                return false;
            }
            return !CommonUtils.checkStrInvalid(endTime) || now <= Long.parseLong(endTime.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Downloads a picture link into Picasso's cache ahead of its use. */
    protected void downloadPicture(String url) {
        Context context = ContextManager.getContext();
        if (context == null || !CommonUtils.checkStrInvalid(url) || !url.startsWith("http")) {
            return;
        }
        Picasso.with(context).load(url).fetch();
    }
}
