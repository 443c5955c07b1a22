/*
 * Plays animated gift effects one at a time in this image view and queues gifts that arrive while
 * one is still playing. showGift either starts a gift at once or queues it: expensive gifts go in
 * front of the first queued non-expensive gift, and other gifts go to the tail. Effects ending in
 * ".webp" load through Glide, ".zz" effects play through SvgaKit, and any other effect ends at
 * once. Every ending runs onGiftAnimationEnd, which clears the drawable and posts finishRunnable
 * 1500 ms later; that runnable polls the queue and hands the next gift to playNextGift. The
 * playing flag, currentGift, currentEffect and giftQueue are shared by these paths, and queue
 * additions and polls run inside blocks synchronized on this view.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.Animatable2Compat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.GiftInfo;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.Utils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;

import java.util.LinkedList;

/**
 * 显示特效礼物
 */
public class GiftEffectView extends FixSvgaImageView {

  private static final String TAG = "GiftEffectView";
  /**
   * 特效视图的固定宽高
   */
  public static final int FULL_SIZE = 600;
  /**
   * 待播放的礼物队列
   */
  private LinkedList<GiftInfo> giftQueue;

  /**
   * 是否正在播放特效
   */
  private boolean playing = false;
  /**
   * 当前礼物信息
   */
  private GiftInfo currentGift;
  /**
   * 当前播放特效
   */
  private String currentEffect = "";
  /**
   * 当前动画播放完成后 的回调
   */
  private Runnable finishRunnable;

  private final boolean pendingSkip;

  public GiftEffectView(@NonNull Context context) {
    super(context);
    pendingSkip = false;
  }

  /**
   * 显示礼物，正在播放时加入队列，否则立即播放
   *
   * @param effect
   *     效果地址
   * @param full
   *     是否全屏
   * @param expensive
   *     是否是贵重特效礼物
   * @param point
   *     特效结束后发送的消息类型，1~6 时有效
   * @param count
   *     连击数量
   * @param giftName
   *     礼物名字
   * @param userName
   *     用户名字
   */
  public void showGift(String effect, boolean full, boolean expensive, int point, int count, String uid,
                       String giftName, String giftImg, String userName) {
    // Queue branch. An expensive combo is queued count times, but a non-expensive gift becomes a
    // single entry whatever its count, because count is only stored on that entry.
    if (playing) {
      int startIndex = 0;
      ensureGiftQueue();
      boolean added = false;
      // Walks the queue to the first non-expensive entry and inserts there. For a queue [E, E, N],
      // startIndex reaches 2, so the new copies land before N.
      if (expensive) {
        for (GiftInfo giftInfo : giftQueue) {
          if (!giftInfo.isExpensive()) {
            enqueueGifts(effect, full, expensive, point, count, uid, 0, startIndex,
                giftName, giftImg, userName,0);
            added = true;
            break;
          }
          startIndex++;
        }
        // No non-expensive entry was found, so startIndex equals the queue size and the copies go
        // to the tail.
        if (!added) {
          enqueueGifts(effect, full, expensive, point, count, uid, 0, startIndex,
              giftName, giftImg, userName,0);
        }
      } else {
        // Just add it to tail to avoid iterator.
        enqueueGift(effect, full, expensive, point, count, uid, 0, giftName, giftImg, userName,0);
      }


    } else {
      playing = true;
      ensureGiftQueue();
      currentGift = new GiftInfo(effect, full, expensive, point)
          .setCount(count)
          .setGiftName(giftName)
          .setUserName(userName)
          .setIcon(giftImg)
          .setUid(uid);
      // The current gift plays once and count-1 copies are queued, so an expensive combo of 3
      // plays three times in a row. A non-expensive combo plays once.
      if (expensive && count > 1) {
        synchronized (this) {
          for (int i = 0; i < count - 1; i++) {
            GiftInfo gift = new GiftInfo(effect, full, expensive, point)
                .setCount(count).setGiftName(giftName).setUserName(userName)
                .setIcon(giftImg).setUid(uid);
            giftQueue.add(gift);
          }
        }
      }
      currentEffect = currentGift.getEffect();
      // Built once and reused for every later gift. It reads the queue and not a captured gift, so
      // it stays valid across plays.
      if(finishRunnable == null){
        finishRunnable = ()-> {
          // Cleared before the poll. If another gift exists, playNextGift sets the flag back to
          // true inside the same synchronized block.
          playing = false;
          LogUtil.d1("ligen", "--finishCallBack enter");
          if (giftQueue != null) {
            synchronized (GiftEffectView.this) {
              // poll returns null on an empty queue. A polled gift with an empty effect is
              // dropped, and the current state is reset instead.
              GiftInfo gift = giftQueue.poll();
              // 队列中还有礼物且特效不为空时加载下一个礼物
              if (gift != null && !TextUtils.isEmpty(gift.getEffect())) {
                LogUtil.d1("ligen", "prepare next");
                playNextGift(gift);
              } else {
                currentGift = null;
                currentEffect = "";
              }
            }
          }
        };
      }
      LogUtil.d1(TAG, "加载特效---%b", expensive);
      // Picks the player by file extension. A gift whose name equals voice_gift_yuanliang is
      // forced to the fixed square and full-screen scaling. Any other extension ends at once, and
      // that ending still posts finishRunnable so the queue keeps moving.
      if (effect.endsWith(".webp")) {
        setViewSize(getLayoutParams(),-1);
        showWebpGift(effect, full);
      } else if (effect.endsWith(".zz")) {
        if (TextUtils.equals(Utils.getString(R.string.voice_gift_yuanliang), giftName)) {
          setViewSize(getLayoutParams(),FULL_SIZE);
          full = true;
        } else {
          setViewSize(getLayoutParams(),-1);
        }
        playSvgaGift(effect, point, full);
      } else {
        onGiftAnimationEnd();
      }
    }
  }

  /**
   * 设置大小
   */
  public void setViewSize(ViewGroup.LayoutParams layoutParams, int size){
    // Only rewrites the params when the width changes, which avoids extra layout passes. Height
    // always follows width. The view must already have layout params, or the width read throws.
    if(layoutParams.width != size){
      layoutParams.width = size;
      layoutParams.height = size;
      setLayoutParams(layoutParams);
    }
  }

  /**
   * 加载下一个礼物，在上一个礼物动画结束后执行
   *
   * @param gift 下一个待加载礼物
   */
  private synchronized void playNextGift(GiftInfo gift) {
    playing = true;
    currentGift = gift;
    currentEffect = currentGift.getEffect();
    if (currentEffect.endsWith(".webp")) {
      setViewSize(getLayoutParams(),-1);
      showWebpGift(currentEffect, gift.isFull());
    } else if (currentEffect.endsWith(".zz")) {
      boolean full = gift.isFull();
      if (TextUtils.equals(Utils.getString(R.string.voice_gift_yuanliang), gift.getGiftName())) {
        setViewSize(getLayoutParams(),FULL_SIZE);
        full = true;
      } else {
        setViewSize(getLayoutParams(),-1);
      }
      playSvgaGift(currentEffect, gift.getPoint(), full);
    } else {
      onGiftAnimationEnd();
    }
  }

  /**
   * 确保礼物队列已初始化
   */
  private void ensureGiftQueue() {
    if (giftQueue == null) {
      giftQueue = new LinkedList<>();
    }
  }

  /**
   * 将礼物转化成队列对象，插入到礼物队列的指定位置
   *
   * @param effect
   *     礼物效果
   * @param full
   *     是否全屏
   * @param expensive
   *     是否是贵重特效礼物
   * @param point
   *     点播区域
   * @param giftCount
   *     连击数量
   * @param startIndex
   *     礼物在队列中的位置
   * @param gap
   *     未使用
   * @param giftName
   *     礼物名字
   * @param userName
   *     用户名字
   */
  private void enqueueGifts(String effect, boolean full, boolean expensive, int point,
                            int giftCount, String uid, int gap, int startIndex,
                            String giftName, String icon, String userName,long sendTime) {
    // Each copy is inserted at the same startIndex, so later copies push earlier ones back; the
    // copies are identical, so their order does not matter. A giftCount of 0 queues nothing.
    for (int i = 0; i < giftCount; i++) {
      GiftInfo gift = new GiftInfo(effect, full, expensive, point);
      gift.setCount(giftCount);
      gift.setUid(uid);
      gift.setSendTime(sendTime);
      gift.setGiftName(giftName).setUserName(userName).setIcon(icon);
      synchronized (this) {
        giftQueue.add(startIndex, gift);
      }
    }
  }

  /**
   * 将礼物转化成队列对象放入礼物队列
   *
   * @param effect
   *     礼物效果
   * @param full
   *     是否全屏
   * @param expensive
   *     是否是贵重特效礼物
   * @param point
   *     点播区域
   * @param giftCount
   *     连击数量
   * @param giftName
   *     礼物名字
   * @param userName
   *     用户名字
   */
  private void enqueueGift(String effect, boolean full, boolean expensive, int point,
                           int giftCount, String uid,
                           int gap, String giftName, String icon, String userName,long sendTime) {
    // Runs exactly once. giftCount is recorded on the entry but does not multiply it.
    for (int i = 0; i < 1; i++) {
      GiftInfo gift = new GiftInfo(effect, full, expensive, point);
      gift.setCount(giftCount);
      gift.setUid(uid);
      gift.setSendTime(sendTime);
      gift.setGiftName(giftName).setUserName(userName).setIcon(icon);
      synchronized (this) {
        giftQueue.add(gift);
      }
    }
  }

  /**
   * 当动画结束时调用，释放当前动画后延迟执行 {@link #finishRunnable} 加载下一个礼物
   */
  private void onGiftAnimationEnd() {
    try {
      // The drawable is captured before setImageDrawable(null), so the type checks below still see
      // the finished animation.
      Drawable drawable = getDrawable();
      if (drawable instanceof SVGADrawable) {
        b();
        // Detaching the SVGA callback keeps a stale onFinished from ending the next gift.
        setCallback(null);
        LogUtil.d1(TAG, "animationEnd svga");
      }
      setImageDrawable(null);
      if (drawable instanceof WebpDrawable) {
        ((WebpDrawable) drawable).l();
        LogUtil.d1(TAG, "animationEnd webp recycler");
      }
      // The 1500 ms delay leaves a visible gap between consecutive effects before finishRunnable
      // picks the next gift.
      postDelayed(finishRunnable, 1500);
      LogUtil.d1("ligen", "animationEnd post runnable");
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * 清除当前礼物，并加载下一个礼物
   */
  private void clearCurrentGift() {
    // Drops the gift reference, then takes the normal end path, so the queue advances after the
    // usual delay.
    currentGift = null;
    onGiftAnimationEnd();
  }

  /**
   * 显示webp动画
   *
   * @param url
   *     地址
   * @param full
   *     是否全屏
   */
  private void showWebpGift(String url, boolean full) {
    LogUtil.d1("ligen", "--glide load enter 100 *100 ");
    // FIT_XY stretches the animation to the view bounds. CENTER draws it unscaled in the middle.
    setScaleType(full ? ScaleType.FIT_XY : ScaleType.CENTER);
    LogUtil.d1("ligen", "礼物显示 = %b", full);
    setImageDrawable(null);
    loadWebpInto(url, this);
  }

  /**
   * 使用glide加载webp到目标View中
   *
   * @param url
   *     地址
   * @param target
   *     目标
   */
  private void loadWebpInto(String url, ImageView target) {

    // Both callbacks return false, so Glide still finishes its normal handling of the target after
    // this listener runs.
    GlideUtil.loadWebp(url, target, new RequestListener<Drawable>() {
      @Override
      public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                  Target<Drawable> target, boolean isFirstResource) {
        LogUtil.d1(TAG, "load webp error 1");
        if (e != null) {
          e.logRootCauses(TAG);
        }
        // A failed load still ends the gift, so the queue does not stall on a bad URL.
        onGiftAnimationEnd();
        return false;
      }

      @Override
      public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> glideTarget,
                                     DataSource dataSource, boolean isFirstResource) {
        LogUtil.d1("ligen", "--onResourceReady" + resource);
        try {
          if (resource instanceof WebpDrawable) {
            ((WebpDrawable) resource).a(1);
            target.setImageDrawable(resource);
            ((WebpDrawable) resource).start();
            LogUtil.d1("ligen", "drawable 是否显示 - %b", resource.isVisible());
            ((WebpDrawable) resource).a(new Animatable2Compat.AnimationCallback() {
              @Override
              public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                LogUtil.d1("ligen", "-- gift animation end");
                ((WebpDrawable) resource).a();
                ((WebpDrawable) resource).stop();
                // 清空资源释放内存
                Glide.with(target.getContext()).load(R.drawable.dl_transparent_bg).into(target);
                onGiftAnimationEnd();
              }

              @Override
              public void onAnimationStart(Drawable drawable) {
                super.onAnimationStart(drawable);
              }
            });
            LogUtil.d1("ligen", "-- register callback");
          }
          // In the normal flow playing is still true here. A resource that is not a WebpDrawable
          // was never set by this code, so the target is still empty and the gift is ended by
          // hand.
          if (playing) {
            LogUtil.d1("ligen", "--gift is show");
            //如果没有显示任何图片，手动触发一次结束
            if (target.getDrawable() == null) {
              onGiftAnimationEnd();
            }
          } else {
            // Reached only when finishRunnable has already cleared playing; the resource is then
            // just shown without the end callback.
            if (resource instanceof WebpDrawable) {
              ((WebpDrawable) resource).a(1);
              ((WebpDrawable) resource).start();
            }
            target.setImageDrawable(resource);
          }
        } catch (Exception e) {
          e.printStackTrace();
          LogUtil.d1("ligen", "onResourceReady error ");
          // Any error while starting playback ends the gift, so finishRunnable still runs.
          onGiftAnimationEnd();
        }
        return false;
      }
    }, true, 150, 150);
  }

  /**
   * 播放svga礼物
   *
   * @param url
   *     地址
   * @param sifterType
   *     播放结束后发送的消息类型，1~6 时有效
   * @param full
   *     是否是全屏
   */
  private void playSvgaGift(String url, int sifterType, boolean full) {
    setScaleType(full ? ScaleType.FIT_XY : ScaleType.CENTER);
    SvgaKit.getInstance().loadAnimation(url, this, new SVGACallback() {
      @Override
      public void onPause() {

      }

      @Override
      public void onFinished() {
        // The end is posted with a delay, so the message below goes out before the next gift
        // starts.
        onGiftAnimationEnd();
        // Only sifter types 1 through 6 send a message; 0, negative values and values above 6 send
        // nothing.
        if (sifterType > 0 && sifterType <= 6) {
          ImKit.getInstance().sendSifterMsg(sifterType);
        }
      }

      @Override
      public void onRepeat() {

      }

      @Override
      public void onStep(int i, double v) {

      }


    });
  }


}
