/*
 * Runs gift effects one after another. addGift either starts an effect at once, when nothing is
 * showing, or stores copies in a linked queue, with expensive gifts placed ahead of ordinary ones.
 * A cache keyed by uid plus effect merges sends from one user made within 5000 ms, so the number
 * of plays follows the running total at one play per three gifts. Webp effects load through Glide
 * and files ending in .zz load through the SVGA player. Either path ends in animationEnd, which
 * clears the view and posts a shared callback that polls the next queued entry. After release,
 * resetState must run before gifts are accepted again.
 */
package com.lanvivia.voicemodel.utils;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.Animatable2Compat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.lanvivia.voicemodel.model.GiftAnimModel;
import com.lanvivia.voicemodel.model.GiftInfo;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 礼物顺序执行：
 * 所有礼物先进入队列，由队列逐个执行（仅针对动画播放）。
 * 5 秒内同一用户的同一礼物合并计数。
 */
public class GiftQueue {

    private static final String TAG = "GiftQueue";
    /**
     * True from the moment an effect starts loading until the finish callback runs; addGift uses
     * it to choose between queueing and playing at once.
     */
    private boolean showGift;
    /**
     * Set by release; while true, addGift drops every gift until resetState clears it.
     */
    private boolean destroy;
    /**
     * Entries waiting to play, where each entry is one play, so a gift owed three plays appears
     * three times. Created lazily and set to null by release.
     */
    private LinkedList<GiftInfo> linkedGift;  // 礼物动画队列
    private GiftInfo mShowGift;  //当前面播放礼物
    /**
     * Built on the first immediate play and reused after that; animationEnd posts it to advance
     * the queue.
     */
    private Runnable finishCallBack;  // 礼物动画播放完成回调
    /**
     * Effect path of the gift now showing, reset to an empty string when the queue runs dry or on
     * release.
     */
    private String mShowEffectUrl;
    // 缓存礼物信息 礼物在5秒内的礼物合并进队列一条
    private HashMap<String, GiftInfo> mExpireGiftCache;

    // 单例模式
    private static class GiftQueueHolder {
        /**
         * Created the first time getInstance loads the holder class, so the instance exists only
         * once it is asked for.
         */
        private static final GiftQueue Instance = new GiftQueue();
    }

    public static GiftQueue getInstance() {
        return GiftQueueHolder.Instance;
    }

    private GiftQueue() {
        showGift = false;
        mShowEffectUrl = "";
    }

    /**
     * Entry point for an incoming gift. point is passed through to the SVGA finish handler,
     * isForeEnough picks the scale type for webp effects, and count is the number of gifts in this
     * send.
     */
    void addGift(String path, boolean isForeEnough, boolean expensive, int point, int count, String uid, String giftName, String icon, String userName) {
        if (destroy) {
            return;
        }
        // Something is already playing, so this send only updates the merge cache and adds entries
        // to the queue.
        if (showGift) {
            LogUtil.d1(TAG, "---------------------分割线------------2");

            initShowGiftLink();
            // 计算间隔
            long nowMilliS = SystemClock.uptimeMillis();
            // Holds the same monitor that the finish callback takes before polling, so cache reads
            // and queue changes do not interleave with it.
            synchronized (this) {
                // The key is the uid followed by the path, or by a fixed suffix for the gift named
                // 骰子, so all such sends from one user share one cache entry whatever their path.
                GiftInfo giftInfo = getCacheGiftInfo(uid + getCacheGiftEffect(giftName, path));
                LogUtil.d1(TAG, "加入队列3 cache info = " + giftInfo + " key = " + (uid + getCacheGiftEffect(giftName, path)));

                // When a cache entry exists, this also updates its count and time in place; see
                // getNeedAddSize.
                int needAdd = getNeedAddSize(count, nowMilliS, giftInfo, 0);

                // 初始化缓存礼物信息
                if (giftInfo == null) {
                    // First send from this user with this effect: it seeds the cache entry, and
                    // needAdd has already been computed from the fresh count.
                    giftInfo = new GiftInfo(path, isForeEnough, expensive, point)
                            .setCount(count)
                            .setSendTime(nowMilliS)
                            .setGiftName(giftName)
                            .setUserName(userName)
                            .setIcon(icon)
                            .setUid(uid);
                    initExpireGiftCache();
                    mExpireGiftCache.put(uid + getCacheGiftEffect(giftInfo.getGiftName(), giftInfo.getEffect()), giftInfo);

                    notifyGiftCount(giftInfo);
                }
                // Expensive gifts bypass merging, so a send of 4 yields 4 plays even where the
                // three-per-play rule would give fewer.
                if (expensive) {  // 如果是贵礼物，当前接收多少个就播放多少次
                    needAdd = count;
                }
                // Ordinary sends that do not cross a multiple of three add nothing. For example, a
                // cached total of 4 plus 1 gives ceil(5/3) - ceil(4/3) = 2 - 2 = 0.
                if (needAdd == 0) {
                    return;
                }
                if (expensive) { // 如果是贵礼物，要插入到队列的最前方，在所有普通礼物之前
                    // Counts the leading expensive entries; index ends at the first ordinary
                    // entry, or at the queue size when there is none.
                    int index = 0;
                    boolean isInsert = false;
                    Iterator<GiftInfo> iterator = linkedGift.iterator();
                    //判断要插入地方
                    while (iterator.hasNext()) {
                        if (!iterator.next().isExpensive()) {
                            // Inserts before that first ordinary entry, so earlier expensive gifts
                            // keep their turn and this one plays before any ordinary gift.
                            addExpensiveToQueue(path, isForeEnough, expensive, point, count, uid, needAdd, index, giftName, icon, userName, nowMilliS);

                            isInsert = true;
                            break;
                        }
                        index++;
                    }
                    if (!isInsert) {
                        // 没有普通礼物，插入贵礼物，放队尾
                        addExpensiveToQueue(path, isForeEnough, expensive, point, count, uid, needAdd, index, giftName, icon, userName, nowMilliS);
                    }
                    LogUtil.d1(TAG, "贵礼物add1 --- enter %d", needAdd);
                } else { // 普通礼物在入队 插到队尾
                    addGiftToQueue(path, isForeEnough, expensive, point, count, uid, needAdd, giftName, icon, userName, nowMilliS);
                    LogUtil.d1(TAG, "不是贵礼物add1 -- enter = %d", needAdd);
                }

            }
        } else {
            // Nothing is playing, so this send starts an effect right away and queues any extra
            // plays it is owed.
            LogUtil.d1(TAG, "---------------------分割线------------1");
            showGift = true;
            initShowGiftLink();
            // 计算间隔
            long nowMilliS = SystemClock.uptimeMillis();
            GiftInfo giftInfo = getCacheGiftInfo(uid + getCacheGiftEffect(giftName, path));
            int needAdd = getNeedAddSize(count, nowMilliS, giftInfo, 0);
            // The entry is only seeded here when the computed count is zero; otherwise
            // cacheShowGift below records the gift being shown.
            if (giftInfo == null && needAdd == 0) {
                giftInfo = new GiftInfo(path, isForeEnough, expensive, point)
                        .setCount(count)
                        .setSendTime(nowMilliS)
                        .setGiftName(giftName)
                        .setUserName(userName)
                        .setIcon(icon)
                        .setUid(uid);
                initExpireGiftCache();
                mExpireGiftCache.put(uid + getCacheGiftEffect(giftName, path), giftInfo);

                notifyGiftCount(giftInfo);
            }

            if (expensive) {  // 如果是贵礼物，当前接收多少个就播放多少次
                needAdd = count;
            }

            LogUtil.d1(TAG, "礼物不在展示 needAdd = %d", needAdd);
            // Clearing the flag again lets the next send take this branch, since nothing was
            // started.
            if (needAdd == 0) {
                showGift = false;
                return;
            } else if (needAdd > 0) {
                mShowGift = new GiftInfo(path, isForeEnough, expensive, point)
                        .setCount(count)
                        .setSendTime(nowMilliS)
                        .setGiftName(giftName)
                        .setUserName(userName)
                        .setIcon(icon)
                        .setUid(uid);

                // Merges the gift being shown into the cache, or adds it when no entry exists.
                cacheShowGift();
            }

            // The first play is the effect started below. The remaining needAdd - 1 copies go to
            // the tail, after anything already queued, even for expensive gifts.
            if (needAdd > 1) {
                for (int i = 0; i < needAdd - 1; i++) {
                    GiftInfo otherSameGiftInfo = new GiftInfo(path, isForeEnough, expensive, point)
                            .setCount(count)
                            .setGiftName(giftName)
                            .setSendTime(nowMilliS)
                            .setUid(uid);
                    synchronized (this) {
                        linkedGift.add(otherSameGiftInfo);
                    }

                }
            }

            mShowEffectUrl = mShowGift.getEffect();

            // Created only once. It clears showGift, then takes the next queued entry and plays
            // it, or marks the queue idle when the queue is empty or the entry has no effect path.
            // Inside the lambda, this is the GiftQueue, so it locks the same monitor as addGift.
            if (finishCallBack == null) {
                finishCallBack = () -> { // 动画播放完成回调
                    showGift = false;
                    LogUtil.d1("ligen", "--finishCallBack enter");
                    if (linkedGift != null) {
                        synchronized (this) {
                            GiftInfo nextGift = linkedGift.poll();
                            if (nextGift == null || TextUtils.isEmpty(nextGift.getEffect())) {
                                mShowGift = null;
                                mShowEffectUrl = "";
                            } else {
                                LogUtil.d1("ligen", "prepare next");
                                showGiftEffect(nextGift);
                            }
                        }
                    }
                };
            }
            LogUtil.d1(TAG, "加载特效---%b", expensive);
            // The extension picks the player. Any other path ends at once, so the finish callback
            // still runs and the queue keeps moving.
            if (path.endsWith(".webp")) {
                loadWeb(path, isForeEnough);
            } else if (path.endsWith(".zz")) {
                loadSvga(path, point);
            } else {
                animationEnd();
            }
        }
    }


    /**
     * Appends needAdd identical entries, each standing for one play of the same send.
     */
    private void addGiftToQueue(String path, boolean isForeEnough, boolean expensive, int point, int count, String uid, int needAdd, String giftName, String icon, String userName, long nowMilliS) {
        for (int i = 0; i < needAdd; i++) {
            GiftInfo otherSameGiftInfo = new GiftInfo(path, isForeEnough, expensive, point);
            otherSameGiftInfo.setCount(count);
            otherSameGiftInfo.setUid(uid);
            otherSameGiftInfo.setSendTime(nowMilliS);
            otherSameGiftInfo.setGiftName(giftName).setUserName(userName).setIcon(icon);
            synchronized (this) {
                linkedGift.add(otherSameGiftInfo);
            }
        }
    }


    /**
     * Inserting every copy at the same index keeps them together ahead of the first ordinary gift;
     * when index equals the queue size they are appended.
     */
    private void addExpensiveToQueue(String path, boolean isForeEnough, boolean expensive, int point, int count, String uid, int needAdd, int index, String giftName, String icon, String userName, long nowMilliS) {
        for (int i = 0; i < needAdd; i++) {
            GiftInfo otherSameGiftInfo = new GiftInfo(path, isForeEnough, expensive, point);
            otherSameGiftInfo.setCount(count);
            otherSameGiftInfo.setUid(uid);
            otherSameGiftInfo.setSendTime(nowMilliS);
            otherSameGiftInfo.setGiftName(giftName).setUserName(userName).setIcon(icon);
            synchronized (this) {
                linkedGift.add(index, otherSameGiftInfo);
            }
        }
    }

    /**
     * Returns how many plays this send adds, and updates the cache entry. Without an entry the
     * result is ceil(newCount / 3). Within 5000 ms of the entry's time, the total grows and the
     * result is the increase in plays: cached 2 plus new 2 gives ceil(4/3) - ceil(2/3) = 2 - 1 =
     * 1. Beyond 5000 ms the entry restarts at newCount. The count argument is replaced by the
     * cached count.
     */
    private int getNeedAddSize(int newCount, long timeMillis, GiftInfo giftInfo, int count) {
        int needCount = 0;
        if (giftInfo == null) { // 没有缓存，直接计算新的数量
            needCount = getEffectCount(newCount);
        } else {
            count = giftInfo.getCount();
            long old = giftInfo.getSendTime();

            long diff = timeMillis - old;

            LogUtil.d1(TAG, "时间差 = %d ,oldCount = %d ,count = %d", diff, count, newCount);

            int newGiftCount = newCount;
            // Only a send inside the window adds to the stored total; a later send restarts it at
            // the new count.
            if (diff <= 5000) {
                newGiftCount += count;
            }

            // 5秒内按累计数量的差值计算，否则根据新数量计算
            if (diff <= 5000) {
                needCount = getEffectCount(newGiftCount) - getEffectCount(count);
            } else {
                needCount = getEffectCount(newCount);
            }
            // Keeps the later of the two times, so the window is measured from the latest send.
            long maxTime = Math.max(old, timeMillis);
            giftInfo.setSendTime(maxTime);
            giftInfo.setCount(newGiftCount);

            notifyGiftCount(giftInfo);

            // The 骰子 gift plays once per unit sent regardless of the three-per-play rule, though
            // its cached total still grows.
            if (TextUtils.equals(giftInfo.getGiftName(), "骰子")) {
                needCount = newCount;
            }
            LogUtil.d1(TAG, "旧count = %d,此次累计送礼 = %d", count, newGiftCount);
        }
        return needCount;
    }

    private String getCacheGiftEffect(String giftName, String path) {
        if (TextUtils.equals(giftName, "骰子")) {
            // A fixed key suffix, so every send of this gift from one user shares one cache entry.
            return String.valueOf(115);
        }
        return path;
    }

    /**
     * 重置状态位
     */
    public void resetState() {
        // Clears the flags only; queued entries and cache entries remain.
        showGift = false;
        destroy = false;
    }

    private GiftInfo getCacheGiftInfo(String key) { // key 由 uid 和礼物特效拼接而成
        if (mExpireGiftCache != null) {
            return mExpireGiftCache.get(key);
        }
        return null;
    }

    /**
     * 组合有效期内的礼物数量
     */
    private void cacheShowGift() {
        // Called before a gift starts so the cache reflects it; compares the gift's send time with
        // the cached entry's time.
        initExpireGiftCache();
        if (mShowGift != null) {
            String uid = mShowGift.getUid();
            GiftInfo giftInfo = mExpireGiftCache.get(uid + getCacheGiftEffect(mShowGift.getGiftName(), mShowGift.getEffect()));
            LogUtil.d1(TAG, "新存入 key = %s", uid + mShowGift.getEffect());
            if (giftInfo == null) {
                LogUtil.d1(TAG, "cacheShowGift3 新的");
                mExpireGiftCache.put(uid + getCacheGiftEffect(mShowGift.getGiftName(), mShowGift.getEffect()), mShowGift);
                notifyGiftCount(mShowGift);
            } else {
                int max = mShowGift.getCount();
                long maxTime = mShowGift.getSendTime();
                long time = mShowGift.getSendTime() - giftInfo.getSendTime();

                // A gift queued from the same send carries the same or an earlier time than the
                // entry, so time <= 0 keeps the cached total instead of adding it twice. For
                // example, with a cached total of 4 at time 1000, a shown gift with count 2 at
                // 3000 gives 6, while one at 1000 leaves 4. Beyond 5000 ms the total becomes the
                // shown gift's own count.
                if (time <= 5000) {
                    if (time <= 0) max = 0;
                    max += giftInfo.getCount();
                }

                LogUtil.d1(TAG, "cacheShowGift1 旧的间隔 = %d, 最后count = %d, giftCount = %d", time, max, giftInfo.getCount());
                giftInfo.setCount(max)
                        .setSendTime(Math.max(maxTime, giftInfo.getSendTime()));
            }
        }
    }


    /**
     * 礼物计数
     *
     * @param giftInfo
     */
    private void notifyGiftCount(GiftInfo giftInfo) {


        // Entries without a gift name are not reported.
        String giftName = giftInfo.getGiftName();
        if (TextUtils.isEmpty(giftName)) {
            return;
        }

        GiftAnimModel giftAnimModel = new GiftAnimModel(giftName,
                giftInfo.getEffect(),
                giftInfo.getUid(),
                giftInfo.getUserName(),
                giftInfo.getIcon(),
                giftInfo.getCount(),
                giftInfo.isExpensive());

        LogUtil.d1(TAG, "notifyGiftCount 礼物数量入队 %d", giftAnimModel.getCount());
        // Reports the current total to GiftAnimManager whenever a cache entry is created or
        // updated by getNeedAddSize, not once per play.
        GiftAnimManager.INSTANCE().enqueue(giftAnimModel);

    }

    /**
     * 播放队列中的下一个礼物特效
     *
     * @param giftInfo
     */
    private synchronized void showGiftEffect(GiftInfo giftInfo) {
        // Runs inside the finish callback, which already holds this monitor. It marks the queue as
        // playing before the load, so concurrent addGift calls queue instead of starting.
        showGift = true;
        mShowGift = giftInfo;

        cacheShowGift();
        mShowEffectUrl = mShowGift.getEffect();

        if (mShowEffectUrl.endsWith(".webp")) {
            // Queued entries take their scale choice from isFull, whereas the immediate path
            // passes isForeEnough directly.
            loadWeb(mShowEffectUrl, giftInfo.isFull());
        } else if (mShowEffectUrl.endsWith(".zz")) {
            loadSvga(mShowEffectUrl, giftInfo.getPoint());
        } else {
            animationEnd();
        }

    }

    /**
     * 初始化礼物队列
     */
    private void initShowGiftLink() {
        if (linkedGift == null) {
            linkedGift = new LinkedList<>();
        }
    }

    /**
     * 初始化礼物信息缓存
     */
    private void initExpireGiftCache() {
        if (mExpireGiftCache == null) {
            mExpireGiftCache = new HashMap<>();
        }
    }

    /**
     * 每达到3个礼物，播放一次动画
     *
     * @param count
     * @return
     */
    private int getEffectCount(int count) {
        // Rounds up: 1 to 3 gifts give 1 play, 4 to 6 give 2, 7 gives 3, and zero gives 0.
        int playCount = count / 3;
        int yu = count % 3;
        if (yu > 0) {
            playCount++;
        }
        return playCount;
    }


    private void loadSvga(String fileUrl, int point) {

        // Without a view nothing plays and no finish callback is posted. showGift is reset, and
        // queued entries wait until a later addGift starts an effect whose end polls them.
        ImageView view = GiftManger.getInstance().getGiftEffectView();
        if (view == null) {
            showGift = false;
            return;
        }
        SvgaKit.getInstance().loadAnimation(fileUrl, (SVGAImageView) view, new SVGACallback() {
            @Override
            public void onFinished() {
                animationEnd();
                // Only point values from 1 to 6 trigger the message, which is sent after the
                // effect has finished.
                if (point > 0 && point <= 6) {
                    ImKit.getInstance().sendSifterMsg(point);
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });

    }

    private void loadWeb(String fileUrl, boolean isForeEnough) {
        LogUtil.d1("ligen", "--glide load enter");
        ImageView view = GiftManger.getInstance().getGiftEffectView();
        if (view == null) {
            showGift = false;
            return;
        }
        // FIT_XY stretches the effect over the view; CENTER shows it unscaled in the middle.
        view.setScaleType(isForeEnough ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);

        LogUtil.d1("ligen", "礼物显示 = %b", isForeEnough);
        // Clears the previous frame before the new load.
        view.setImageDrawable(null);
        GlideUtil.loadWebp(fileUrl,
                view,
                new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        animationEnd();
                        // Returning false lets Glide continue its normal failure handling;
                        // animationEnd has already moved the queue on.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtil.d1("ligen", "--onResourceReady" + resource);

                        try {
                            // Only a WebpDrawable reports when its animation ends. Other drawables
                            // end through a post, so the queue still advances.
                            if (resource instanceof WebpDrawable) {
                                ((WebpDrawable) resource).a(1);
                                view.setImageDrawable(resource);

                                if (view.getVisibility() != View.VISIBLE) {
                                    view.setVisibility(View.VISIBLE);
                                }
                                if (!resource.isVisible()) {
                                    resource.setVisible(true, false);
                                }
                                ((WebpDrawable) resource).start();

                                LogUtil.d1("ligen", "drawable 是否显示 - %b", resource.isVisible());
                                ((WebpDrawable) resource).a(new Animatable2Compat.AnimationCallback() {
                                    // The callback unregisters itself before ending, so it fires
                                    // once for this gift.
                                    @Override
                                    public void onAnimationEnd(Drawable drawable) {
                                        super.onAnimationEnd(drawable);
                                        LogUtil.d1("ligen", "-- gift animation end");
                                        ((WebpDrawable) resource).b(this);
                                        animationEnd();
                                    }

                                    @Override
                                    public void onAnimationStart(Drawable drawable) {
                                        super.onAnimationStart(drawable);
                                    }
                                });

                                LogUtil.d1("ligen", "-- register callback");
                            } else {
                                view.post(() -> animationEnd());
                            }

                            // When showGift is already false, the drawable is still started and
                            // shown.
                            if (showGift) {
                                LogUtil.d1("ligen", "--gift is show");
                            } else {
                                if (resource instanceof WebpDrawable) {
                                    ((WebpDrawable) resource).a(1);
                                    ((WebpDrawable) resource).start();
                                }
                                view.setImageDrawable(resource);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.d1("ligen", "onResourceReady error ");
                        }
                        // Returning false lets Glide also deliver the drawable to its target.
                        return false;
                    }
                }, true, 0, 0);
    }

    /**
     * Drops the current gift before ending, so mShowGift is null until the callback polls the next
     * entry.
     */
    private void continueAnimationEnd() {
        mShowGift = null;
        animationEnd();
    }

    private void animationEnd() {
        try {
            ImageView giftEffectView = GiftManger.getInstance().getGiftEffectView();
            if (giftEffectView != null) {
                Drawable drawable = giftEffectView.getDrawable();
                if (drawable instanceof WebpDrawable) {
                    ((WebpDrawable) drawable).a();
                    ((WebpDrawable) drawable).stop();
                    LogUtil.d1(TAG, "animationEnd webp");
                } else if (drawable instanceof SVGADrawable) {
                    ((SVGAImageView) giftEffectView).b();
                    ((SVGAImageView) giftEffectView).setCallback(null);
                    LogUtil.d1(TAG, "animationEnd svga");
                }
                // Clearing the drawable before the post leaves the view blank for the 500 ms gap
                // between effects.
                giftEffectView.setImageDrawable(null);
                giftEffectView.postDelayed(finishCallBack, 500L);
                LogUtil.d1("ligen", "animationEnd post runnable");
            } else {
                LogUtil.d1("ligen", "animationEnd with view = null ");
                // With no view, the next entry starts at once, without the 500 ms gap.
                if (finishCallBack != null) {
                    finishCallBack.run();
                    LogUtil.d1("ligen", "animationEnd end view = null run");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseCache() {

    }


    void release() {
        // Stops addGift from taking any gift until resetState runs, and clears the playing flag.
        destroy = true;
        showGift = false;
        mShowEffectUrl = "";
        if (linkedGift != null) {
            linkedGift.clear();
            // Set to null so the finish callback sees no queue and stops.
            linkedGift = null;
        }

        // The cache is emptied, but the map is kept for reuse.
        if (mExpireGiftCache != null) {
            mExpireGiftCache.clear();
        }
        ImageView giftEffectView = GiftManger.getInstance().getGiftEffectView();
        if (giftEffectView != null) {
            if (finishCallBack != null) {
                // Cancels a pending advance, so no queued effect starts after release.
                giftEffectView.removeCallbacks(finishCallBack);
            }
            if (giftEffectView.getDrawable() instanceof WebpDrawable) {
                ((WebpDrawable) giftEffectView.getDrawable()).stop();
                giftEffectView.setImageDrawable(null);
            }
        }
    }
}
