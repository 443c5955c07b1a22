/*
 * Static helpers for a voice-room app, most of them building scrolling notice banners (gift, PK,
 * red envelope, chest, mystery box and scratch card) over an activity's content view. Each banner
 * method inflates a strip holding two copies of one item and adds a touch handler that jumps to
 * the announced room. It then waits for the first layout to learn widths and chains three
 * animators: a one-second slide in, a two-second pause and a long horizontal scroll. Those
 * animators are registered with SocialBridge through queueNotifyAnimation, and removeWindodView
 * clears that list; early failure returns, tap-through and scroll end all call envelopeFinish. The
 * remaining helpers convert counts, levels, names, IM messages and resources, handle photo pick
 * and upload, and share one click-throttle timestamp, miss.
 */
package com.lanvivia.voicemodel.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dalong.matisse.Matisse;
import com.dalong.matisse.MimeType;
import com.lornelia.dlbaselib.permission.PermissionHelper;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.ProgressHelper;
import com.lanvivia.voicemodel.api.ApiManager;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatRoomModel;
import com.lanvivia.voicemodel.model.PushEnvelopeModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.ServiceChatRoomModel;
import com.lanvivia.voicemodel.model.ShaveMallTabModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;
import com.google.gson.JsonElement;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /** 防止快速点击 **/
    private static long miss = 0L;
    private static final String TAG = "VoiceModelUtils";

    public static final String TEST_HEAD_WEAR1 = "https://res.example/live_reso/test/business/2020-12/1201608803485.png";
    

    /**
     * True only when the bean exists and carries a non-empty user id, so a null bean or a seat
     * with an empty id gives false.
     */
    public static boolean seatInvalid(SeatBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.getUserId());
    }

    /**
     * Hands each animator to SocialBridge's notify-animation list; a null varargs array is
     * ignored. removeWindodView later calls clearNotifyAnimation on that same list.
     */
    private static void queueNotifyAnimation(ValueAnimator... valueAnimators) {
        if (valueAnimators != null) {
            for (ValueAnimator valueAnimator : valueAnimators) {
                SocialBridge.getInstance().addNotifyAnimation(valueAnimator);
            }
        }
    }

    /**
     * true starts the shared ProgressHelper loading indicator and false stops it.
     */
    public static void operateProgress(boolean isShow) {
        if (isShow) {
            ProgressHelper.instance().startLoad();
        } else {
            ProgressHelper.instance().stopLoad();
        }
    }

    /**
     * Behaves exactly like operateProgress: true calls startLoad and false calls stopLoad on the
     * same ProgressHelper instance.
     */
    public static void notifyProgressState(boolean isShow) {
        if (isShow) {
            ProgressHelper.instance().startLoad();
        } else {
            ProgressHelper.instance().stopLoad();
        }
    }

    /**
     * Shows a gift push banner offSet pixels below the content top and returns it, or null when
     * the activity, an attached content view or the window service is missing. The callback runs
     * on each null return, on a tap that leaves for another room and when the scroll ends; a tap
     * on the current room does nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static View addSendGiftGuide(Activity context, int offSet, String imUrl, String userName,
                                        String roomName, int serialNumber, int currentSerialNumber ,
                                        int roomId, String giftName, int giftCount , boolean isCustomPush,SimpleCallback simpleCallback){
        // A null activity still fires the callback, so whatever waits on simpleCallback is
        // released even though nothing is shown.
        if (context == null) {
            envelopeFinish(simpleCallback);
            return null;
        }
        final View decorView = context.findViewById(android.R.id.content);
        //获取已经存在的ContentView
        final View contentView = ((FrameLayout) decorView).getChildAt(0);
        // A missing window token means the content view is not attached to a window yet, so the
        // banner is not added and the callback fires at once.
        if (contentView != null && contentView.getWindowToken() != null) {
            final Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
            if (systemService instanceof WindowManager) {
                // Inflated with a null parent; its FrameLayout params are supplied later by
                // addContentView, with offSet as the top margin.
                final View guideView = LayoutInflater.from(App.get()).inflate(R.layout.layout_dice_guide, null);
                LinearLayout linearLayout = guideView.findViewById(R.id.ll_child);
                ImageView ivEnvelope = guideView.findViewById(R.id.iv_envelope);
                ViewUtil.setGone(true, ivEnvelope);
                final HorizontalScrollView scrollView = guideView.findViewById(R.id.sc_container);
                ImageView imageView = guideView.findViewById(R.id.iv_bg);
                imageView.setBackgroundResource(isCustomPush ? R.drawable.bg_push_dice_limit : R.drawable.bg_push_dice);

                // Two identical items sit side by side in the strip, so while the strip scrolls
                // left the second copy follows the first through the banner.
                final View addRank = LayoutInflater.from(App.get()).inflate(R.layout.layout_dice_push, null);
                final View addRank1 = LayoutInflater.from(App.get()).inflate(R.layout.layout_dice_push, null);
                initSendGiftView(addRank, context, imUrl, userName, roomName, giftName, giftCount);
                initSendGiftView(addRank1, context, imUrl, userName, roomName, giftName, giftCount);
                // measure(0, 0) passes UNSPECIFIED specs, giving the item's natural width before
                // it is attached. The strip is set to two items plus a 12 dp gap: a 400 px item
                // with dp2px(12) at 36 px gives 836 px, which also becomes realWidth, the scroll
                // distance.
                addRank.measure(0, 0);
                ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                params.width = addRank.getMeasuredWidth() * 2 + ScreenUtil.dp2px(12);
                linearLayout.setLayoutParams(params);
                final int realWidth = params.width;

                linearLayout.addView(addRank);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentParams.leftMargin = ScreenUtil.dp2px(12);
                addRank1.setLayoutParams(contentParams);
                linearLayout.addView(addRank1);

                /* 点击事件 */
                scrollView.setOnTouchListener((v, event) -> {
                    // Only the finger-up event acts; returning true for every event consumes the
                    // touch so nothing under the banner receives it.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A banner for the room the user is already in ignores taps: no
                        // navigation, no removal and no callback.
                        if(currentSerialNumber == serialNumber){
                            return true;
                        }
                        // Reports the tap through OnLayUtils with 21 as the kind argument before
                        // leaving, then removes the banner, enters the target room and fires the
                        // callback.
                        OnLayUtils.onLayRoomList("",0,serialNumber,roomName,21, roomId);
                        removeWindodView((WindowManager) systemService, guideView);
                        RoomUtil.enterRoomWithScheme(serialNumber, context);
                        envelopeFinish(simpleCallback);
                    }
                    return true;
                });

                // Created outside the layout listener so that valueAnimator1's end listener, built
                // inside it, can start it.
                final ValueAnimator valueAnimator2 = ValueAnimator.ofInt(1, 100);
                // The slide-in distance needs the scroll view's laid-out width, so all animation
                // setup waits for the first global layout pass.
                scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = scrollView.getWidth();
                        LogUtil.d1(TAG, "addOnGlobalLayoutListener width = %d", width);
                        // Shifts the banner right by the scroll view's width so it starts beyond
                        // the visible area before sliding in.
                        guideView.setTranslationX(width);
                        // Removed immediately so later layout passes do not build and start a
                        // second chain of animators.
                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
                        valueAnimator.setDuration(1000);
                        final ValueAnimator valueAnimator1 = ValueAnimator.ofInt(1, 100);
                        // Slide-in: translation falls from width to zero as temp rises from 1 to
                        // 100; with width 1000, temp 25 gives 750 px and temp 100 gives 0. The
                        // final frame, where temp is exactly 100, starts the pause animator.
                        valueAnimator.addUpdateListener(animation -> {
                            int temp = (int) animation.getAnimatedValue();
                            guideView.setTranslationX(width - width * temp / 100f);
                            if (temp == 100) {
                                valueAnimator1.start();
                            }

                        });
                        valueAnimator.start();

                        valueAnimator1.setDuration(2000);
                        // The pause animator has no update listener and only delays for two
                        // seconds; its end starts the scroll and drops any update listeners.
                        valueAnimator1.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                valueAnimator2.start();
                                valueAnimator1.removeAllUpdateListeners();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });

                        valueAnimator2.setDuration(6500);
                        // Scroll phase over 6.5 s: offset is realWidth × temp / 100, so realWidth
                        // 836 at temp 50 scrolls to 418 px, and HorizontalScrollView clamps
                        // offsets beyond its content. On the final frame the listener removes
                        // itself, takes the banner off the screen and fires the callback.
                        valueAnimator2.addUpdateListener(animation -> {
                            int temp = (int) animation.getAnimatedValue();
                            int scrollAmount = (int) (realWidth * temp / 100f);
                            scrollView.scrollTo(scrollAmount, 0);
                            if (temp == 100) {
                                valueAnimator2.removeAllUpdateListeners();
                                removeWindodView((WindowManager) systemService, guideView);
                                envelopeFinish(simpleCallback);
                            }
                        });
                        // All three are registered only after they are built, so SocialBridge
                        // holds the slide, pause and scroll animators together until
                        // clearNotifyAnimation is called.
                        queueNotifyAnimation(valueAnimator, valueAnimator1, valueAnimator2);
                    }
                });

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The margin is applied inside the content FrameLayout, pushing the banner down
                // from the content's top edge.
                layoutParams.topMargin = offSet;
                context.addContentView(guideView, layoutParams);
                return guideView;
            } else {
                // Reached when the window service is not a WindowManager; the callback still fires
                // so the caller is not left waiting.
                envelopeFinish(simpleCallback);
                return null;
            }
        } else {
            envelopeFinish(simpleCallback);
            return null;
        }
    }

    /**
     * 添加PK礼物通知
     */
    @SuppressLint("ClickableViewAccessibility")
    public static View addPkGiftGuide(Activity context, int offSet, String roomName, int serialNumber, SimpleCallback simpleCallback) {
        // PK variant with a single text line, the room name. Unlike the gift banner, a tap always
        // navigates, even to the current room, and makes no OnLayUtils report; a null activity
        // still runs the callback.
        if (context == null) {
            envelopeFinish(simpleCallback);
            return null;
        }
        final View decorView = context.findViewById(android.R.id.content);
        //获取已经存在的ContentView
        final View contentView = ((FrameLayout) decorView).getChildAt(0);
        if (contentView != null && contentView.getWindowToken() != null) {
            final Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
            if (systemService instanceof WindowManager) {
                final View guideView = LayoutInflater.from(App.get()).inflate(R.layout.layout_room_pk_des, null);
                LinearLayout linearLayout = guideView.findViewById(R.id.ll_child);
                final HorizontalScrollView scrollView = guideView.findViewById(R.id.sc_container);
                ImageView imageView = guideView.findViewById(R.id.iv_bg);
                imageView.setBackgroundResource(R.drawable.shape_bg_pk);



                final View addRank = LayoutInflater.from(App.get()).inflate(R.layout.layout_room_pk_push, null);
                final View addRank1 = LayoutInflater.from(App.get()).inflate(R.layout.layout_room_pk_push, null);
                initRoomPkView(addRank, roomName);
                initRoomPkView(addRank1, roomName);
                addRank.measure(0, 0);
                ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                // Adds 160 px beyond the two items and the gap, so both the strip width and the
                // scroll distance grow by that amount; a 400 px item with a 36 px gap gives 996
                // px.
                params.width = addRank.getMeasuredWidth() * 2 + ScreenUtil.dp2px(12) + 160;
                linearLayout.setLayoutParams(params);
                final int realWidth = params.width;

                linearLayout.addView(addRank);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentParams.leftMargin = ScreenUtil.dp2px(12);
                addRank1.setLayoutParams(contentParams);
                linearLayout.addView(addRank1);

                /* 点击事件 */
                scrollView.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        removeWindodView((WindowManager) systemService, guideView);
                        RoomUtil.enterRoomWithScheme(serialNumber, context);
                        envelopeFinish(simpleCallback);
                    }
                    return true;
                });

                final ValueAnimator valueAnimator2 = ValueAnimator.ofInt(1, 100);
                scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = scrollView.getWidth();
                        LogUtil.d1(TAG, "addOnGlobalLayoutListener width = %d", width);
                        guideView.setTranslationX(width);
                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
                        valueAnimator.setDuration(1000);
                        final ValueAnimator valueAnimator1 = ValueAnimator.ofInt(1, 100);
                        valueAnimator.addUpdateListener(animation -> {
                            int temp = (int) animation.getAnimatedValue();
                            guideView.setTranslationX(width - width * temp / 100f);
                            if (temp == 100) {
                                valueAnimator1.start();
                            }

                        });
                        valueAnimator.start();

                        valueAnimator1.setDuration(2000);
                        valueAnimator1.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                valueAnimator2.start();
                                valueAnimator1.removeAllUpdateListeners();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });

                        valueAnimator2.setDuration(6500);
                        valueAnimator2.addUpdateListener(animation -> {
                            int temp = (int) animation.getAnimatedValue();
                            int scrollAmount = (int) (realWidth * temp / 100f);
                            scrollView.scrollTo(scrollAmount, 0);
                            if (temp == 100) {
                                valueAnimator2.removeAllUpdateListeners();
                                removeWindodView((WindowManager) systemService, guideView);
                                envelopeFinish(simpleCallback);
                            }
                        });
                        queueNotifyAnimation(valueAnimator, valueAnimator1, valueAnimator2);
                    }
                });

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = offSet;
                context.addContentView(guideView, layoutParams);
                return guideView;
            } else {
                envelopeFinish(simpleCallback);
                return null;
            }
        } else {
            envelopeFinish(simpleCallback);
            return null;
        }
    }

    /**
     * 添加红包通知
     */
    @SuppressLint("ClickableViewAccessibility")
    public static View addRedEnvelopeGuide(Activity context, int offSet, String imUrl, String userName,
                                           String roomName, int serialNumber, boolean isSuperRedEnvelope,
                                           int currentSerialNumber  , int roomId , SimpleCallback simpleCallback) {
        // Red-envelope variant. Its item is never measured, so the strip keeps its layout width,
        // and the scroll distance comes from the scroll view's width rather than realWidth.
        if (context == null) {
            envelopeFinish(simpleCallback);
            return null;
        }
        final View decorView = context.findViewById(android.R.id.content);
        //获取已经存在的ContentView
        final View contentView = ((FrameLayout) decorView).getChildAt(0);
        if (contentView != null && contentView.getWindowToken() != null) {
            final Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
            if (systemService instanceof WindowManager) {
                final View guideView = LayoutInflater.from(App.get()).inflate(R.layout.layout_red_envelope_guide, null);
                LinearLayout linearLayout = guideView.findViewById(R.id.ll_child);
                final HorizontalScrollView scrollView = guideView.findViewById(R.id.sc_container);

                final View addRank = LayoutInflater.from(App.get()).inflate(R.layout.layout_envelope_push, null);
                final View addRank1 = LayoutInflater.from(App.get()).inflate(R.layout.layout_envelope_push, null);
                initEnvelopeView(addRank, context, imUrl, userName, roomName, isSuperRedEnvelope);
                initEnvelopeView(addRank1, context, imUrl, userName, roomName, isSuperRedEnvelope);

                linearLayout.addView(addRank);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentParams.leftMargin = ScreenUtil.dp2px(12);
                addRank1.setLayoutParams(contentParams);
                linearLayout.addView(addRank1);

                /* 点击事件 */
                scrollView.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A banner for the current room ignores taps, keeping the banner on screen
                        // and the callback pending until the scroll ends.
                        if(currentSerialNumber == serialNumber){
                            return true;
                        }
                        removeWindodView((WindowManager) systemService, guideView);
                        RoomUtil.enterRoomWithScheme(serialNumber, context);
                        envelopeFinish(simpleCallback);

                        // Reported after navigation, with 15 as the kind argument, whereas the
                        // gift and chest banners report before leaving.
                        OnLayUtils.onLayRoomList("",0,serialNumber,roomName,15,roomId);
                        
                        
                    }
                    return true;
                });

                final ValueAnimator valueAnimator2 = ValueAnimator.ofInt(1, 100);
                scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = scrollView.getWidth();
                        guideView.setTranslationX(width);
                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
                        valueAnimator.setDuration(1000);
                        final ValueAnimator valueAnimator1 = ValueAnimator.ofInt(1, 100);
                        valueAnimator.addUpdateListener(animation -> {
                            int temp = (int) animation.getAnimatedValue();
                            guideView.setTranslationX(width - width * temp / 100f);
                            if (temp == 100) {
                                valueAnimator1.start();
                            }

                        });
                        valueAnimator.start();

                        // Queued right after the slide-in starts; the list holds these same
                        // objects, so the duration and listeners set below still apply to them.
                        queueNotifyAnimation(valueAnimator, valueAnimator1, valueAnimator2);
                        valueAnimator1.setDuration(2000);
                        valueAnimator1.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                valueAnimator2.start();
                                valueAnimator1.removeAllUpdateListeners();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });

                        valueAnimator2.setDuration(6500);
                        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int temp = (int) animation.getAnimatedValue();
                                // Scroll distance is the scroll view's width × temp / 100; a width
                                // of 1000 px at temp 40 scrolls 400 px.
                                float translateX = width * temp / 100f;
                                scrollView.scrollTo((int) translateX, 0);
                                if (temp == 100) {
                                    valueAnimator2.removeAllUpdateListeners();
                                    removeWindodView((WindowManager) systemService, guideView);
                                    envelopeFinish(simpleCallback);
                                }
                            }
                        });
                    }
                });
                ImageView imageView = guideView.findViewById(R.id.iv_envelope);
                // The guide image depends on isSuperRedEnvelope, which initEnvelopeView receives
                // as well.
                imageView.setImageResource(isSuperRedEnvelope ? R.mipmap.room_img_hongbao_super_guide : R.mipmap.room_img_hongbao_gua);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = offSet;


                context.addContentView(guideView, layoutParams);
                return guideView;
            } else {
                envelopeFinish(simpleCallback);
                return null;
            }
        } else {
            envelopeFinish(simpleCallback);
            return null;
        }
    }

    /**
     * Chest variant: reuses the dice guide layout and push item, fills the content line with the
     * chest's prize list, picks the background from isCustomPush, adds 160 px to the strip, and
     * reports taps with 20 as the kind argument.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static View addChestGuide(Activity context, int offSet, String imUrl, String userName,
                                     String roomName, int serialNumber, int currentSerialNumber,int roomId
                                     , List<PushEnvelopeModel.ChestPushInfo> chestPushInfos ,boolean isCustomPush ,SimpleCallback simpleCallback) {
        if (context == null) {
            envelopeFinish(simpleCallback);
            return null;
        }
        final View decorView = context.findViewById(android.R.id.content);
        //获取已经存在的ContentView
        final View contentView = ((FrameLayout) decorView).getChildAt(0);
        if (contentView != null && contentView.getWindowToken() != null) {
            final Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
            if (systemService instanceof WindowManager) {
                final View guideView = LayoutInflater.from(App.get()).inflate(R.layout.layout_dice_guide, null);
                LinearLayout linearLayout = guideView.findViewById(R.id.ll_child);
                final HorizontalScrollView scrollView = guideView.findViewById(R.id.sc_container);
                ImageView imageView = guideView.findViewById(R.id.iv_bg);
                imageView.setBackgroundResource(isCustomPush ? R.drawable.bg_push_dice_limit : R.drawable.bg_push_dice);

                final View addRank = LayoutInflater.from(App.get()).inflate(R.layout.layout_dice_push, null);
                final View addRank1 = LayoutInflater.from(App.get()).inflate(R.layout.layout_dice_push, null);
                initChestView(addRank, context, imUrl, userName, roomName, chestPushInfos);
                initChestView(addRank1, context, imUrl, userName, roomName, chestPushInfos);
                addRank.measure(0, 0);
                // The three logs record the measured item width, the layout's width before the
                // change and the final strip width.
                LogUtil.d1(TAG, "宝箱长度 = %d", addRank.getMeasuredWidth());
                ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                LogUtil.d1(TAG, "原来的长度 = %d", params.width);
                params.width = addRank.getMeasuredWidth() * 2 + ScreenUtil.dp2px(12) + 160;
                linearLayout.setLayoutParams(params);
                LogUtil.d1(TAG, "setLayoutParams之后 长度 = %d", params.width);
                final int realWidth = params.width;

                linearLayout.addView(addRank);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentParams.leftMargin = ScreenUtil.dp2px(12);
                addRank1.setLayoutParams(contentParams);
                linearLayout.addView(addRank1);

                /* 点击事件 */
                scrollView.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if(currentSerialNumber == serialNumber){
                            return true;
                        }
                        OnLayUtils.onLayRoomList("",0,serialNumber,roomName,20, roomId);
                        removeWindodView((WindowManager) systemService, guideView);
                        RoomUtil.enterRoomWithScheme(serialNumber, context);
                        envelopeFinish(simpleCallback);

                    }
                    return true;
                });

                final ValueAnimator valueAnimator2 = ValueAnimator.ofInt(1, 100);
                scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = scrollView.getWidth();
                        LogUtil.d1(TAG, "addOnGlobalLayoutListener width = %d", width);
                        guideView.setTranslationX(width);
                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
                        valueAnimator.setDuration(1000);
                        final ValueAnimator valueAnimator1 = ValueAnimator.ofInt(1, 100);
                        valueAnimator.addUpdateListener(animation -> {
                            int temp = (int) animation.getAnimatedValue();
                            guideView.setTranslationX(width - width * temp / 100f);
                            if (temp == 100) {
                                valueAnimator1.start();
                            }

                        });
                        valueAnimator.start();

                        valueAnimator1.setDuration(2000);
                        valueAnimator1.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                valueAnimator2.start();
                                valueAnimator1.removeAllUpdateListeners();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });

                        valueAnimator2.setDuration(6500);
                        valueAnimator2.addUpdateListener(animation -> {
                            int temp = (int) animation.getAnimatedValue();
                            int scrollTo = (int) (realWidth * temp / 100f);
                            scrollView.scrollTo(scrollTo, 0);
                            if (temp == 100) {
                                valueAnimator2.removeAllUpdateListeners();
                                removeWindodView((WindowManager) systemService, guideView);
                                envelopeFinish(simpleCallback);
                            }
                        });

                        queueNotifyAnimation(valueAnimator, valueAnimator1, valueAnimator2);
                    }
                });

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = offSet;
                context.addContentView(guideView, layoutParams);
                return guideView;
            } else {
                envelopeFinish(simpleCallback);
                return null;
            }
        } else {
            envelopeFinish(simpleCallback);
            return null;
        }
    }

    /**
     * 添加惊喜(盲盒)通知
     */
    @SuppressLint("ClickableViewAccessibility")
    public static View addMysteryView(Activity context, int offSet, String userName, String nickName,
                                      String chestName, String giftName, int serialNumber,
                                      int currentSerialNumber, int level, SimpleCallback simpleCallback) {
        // Mystery-box variant. It checks attachment through DialogUtils.getWindowToken rather than
        // the content view, picks art from the chest name's tier and makes the scroll longer for
        // higher levels.
        if (context == null) {
            envelopeFinish(simpleCallback);
            return null;
        }

        if (DialogUtils.getWindowToken(context) == null) {
            envelopeFinish(simpleCallback);
            return null;
        }

        final View guideView = LayoutInflater.from(App.get()).inflate(R.layout.layout_dice_guide, null);
        LinearLayout linearLayout = guideView.findViewById(R.id.ll_child);
        final HorizontalScrollView scrollView = guideView.findViewById(R.id.sc_container);
        ImageView imageView = guideView.findViewById(R.id.iv_bg);
        int bgRes;
        int envelopeRes;
        // Tiers 1 and 2 share the common art, while 3 and 4 each have their own; any other value
        // leaves both resources 0, which setBackgroundResource and setImageResource treat as no
        // resource.
        switch (getMysteryLevel(chestName)) {
            case 1:
            case 2:
                bgRes = R.mipmap.img_mystery_bg_common;
                envelopeRes = R.mipmap.img_mystery_common;
                break;
            case 3:
                bgRes = R.mipmap.img_mystery_bg_height;
                envelopeRes = R.mipmap.img_mystery_height;
                break;
            case 4:
                bgRes = R.mipmap.img_mystery_bg_huali;
                envelopeRes = R.mipmap.img_mystery_huali;
                break;
            default:
                bgRes = 0;
                envelopeRes = 0;
                break;
        }
        imageView.setBackgroundResource(bgRes);
        ImageView ivEnvelope = guideView.findViewById(R.id.iv_envelope);
        ivEnvelope.setImageResource(envelopeRes);

        final View addRank = LayoutInflater.from(App.get()).inflate(R.layout.layout_mystery_push, null);
        final View addRank1 = LayoutInflater.from(App.get()).inflate(R.layout.layout_mystery_push, null);
        // The description text is chosen from the chest name's tier inside initMysteryView; the
        // level argument only sets the scroll duration further down.
        initMysteryView(addRank, level, userName, nickName, chestName, giftName);
        initMysteryView(addRank1, level, userName, nickName, chestName, giftName);
        addRank.measure(0, 0);
        LogUtil.d1(TAG, "宝箱长度 = %d", addRank.getMeasuredWidth());
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        LogUtil.d1(TAG, "原来的长度 = %d", params.width);
        params.width = addRank.getMeasuredWidth() * 2 + ScreenUtil.dp2px(12) + 160;
        linearLayout.setLayoutParams(params);
        LogUtil.d1(TAG, "setLayoutParams之后 长度 = %d", params.width);
        final int realWidth = params.width;

        linearLayout.addView(addRank);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.leftMargin = ScreenUtil.dp2px(12);
        addRank1.setLayoutParams(contentParams);
        linearLayout.addView(addRank1);

        /* 点击事件 */
        scrollView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if(currentSerialNumber == serialNumber){
                    return true;
                }
                // Reports with kind 22, an empty room name and room id 0. A null window manager is
                // passed because removeWindodView detaches through the view's parent.
                OnLayUtils.onLayRoomList("",0,serialNumber,"",22, 0);
                removeWindodView(null, guideView);
                RoomUtil.enterRoomWithScheme(serialNumber, context);
                envelopeFinish(simpleCallback);
            }
            return true;
        });

        final ValueAnimator valueAnimator2 = ValueAnimator.ofInt(1, 100);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = scrollView.getWidth();
                LogUtil.d1(TAG, "addOnGlobalLayoutListener width = %d", width);
                guideView.setTranslationX(width);
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
                valueAnimator.setDuration(1000);
                final ValueAnimator valueAnimator1 = ValueAnimator.ofInt(1, 100);
                valueAnimator.addUpdateListener(animation -> {
                    int temp = (int) animation.getAnimatedValue();
                    guideView.setTranslationX(width - width * temp / 100f);
                    if (temp == 100) {
                        valueAnimator1.start();
                    }

                });
                valueAnimator.start();

                valueAnimator1.setDuration(2000);
                valueAnimator1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        valueAnimator2.start();
                        valueAnimator1.removeAllUpdateListeners();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                // 等级越高滚动时间越长
                valueAnimator2.setDuration((level - 1) * 1000 + 6500);
                // Duration from the formula above: level 1 gives 6500 ms, level 3 gives 8500 ms
                // and level 4 gives 9500 ms, while the slide and pause stay at 1 s and 2 s.
                valueAnimator2.addUpdateListener(animation -> {
                    int temp = (int) animation.getAnimatedValue();
                    int scrollAmount = (int) (realWidth * temp / 100f);
                    scrollView.scrollTo(scrollAmount, 0);
                    if (temp == 100) {
                        valueAnimator2.removeAllUpdateListeners();
                        removeWindodView(null, guideView);
                        envelopeFinish(simpleCallback);
                    }
                });
                queueNotifyAnimation(valueAnimator, valueAnimator1, valueAnimator2);
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = offSet;
        context.addContentView(guideView, layoutParams);
        return guideView;
    }


    /**
     * Fills one red-envelope item with the sender's avatar loaded through GlideUtil, the user name
     * and the room name.
     */
    private static void initEnvelopeView(View addRank, Context context, String imUrl, String userName, String roomName, boolean isSuperRedEnvelope) {
        ImageView imageView = addRank.findViewById(R.id.iv_head);
        GlideUtil.loadImage(context, imUrl, imageView,null,
                ScreenUtil.dp2px(24));
        TextView tvName = addRank.findViewById(R.id.tv_name);
        tvName.setText(userName);

        TextView tvRoomName = addRank.findViewById(R.id.tv_room_name);
        tvRoomName.setText(roomName);
    }


    /**
     * Fills one gift item: avatar, user name, room name, a fixed verb phrase and the gift line
     * built as name, "X", count, so a count of 3 ends in "X3".
     */
    @SuppressLint("SetTextI18n")
    private static void initSendGiftView(View addRank, Context context, String imUrl, String userName, String roomName, String giftName, int giftCount) {
        ImageView imageView = addRank.findViewById(R.id.iv_head);
        GlideUtil.loadImage(context, imUrl, imageView,null,
                ScreenUtil.dp2px(24));
        TextView tvName = addRank.findViewById(R.id.tv_name);
        tvName.setText(userName);

        TextView tvRoomName = addRank.findViewById(R.id.tv_room_name);
        tvRoomName.setText(roomName);

        TextView tvEnter = addRank.findViewById(R.id.tv_desc);
        tvEnter.setText("中送出了");

        TextView chetContent = addRank.findViewById(R.id.tv_chest_content);
        chetContent.setText(giftName + "X" + giftCount);
    }

    /**
     * Fills one chest item and joins every prize as name, "X", quantity, separated by "、", so two
     * entries with quantities 2 and 1 read "AX2、BX1".
     */
    private static void initChestView(View addRank, Context context, String imUrl, String userName, String roomName, List<PushEnvelopeModel.ChestPushInfo> chestPushInfos) {
        ImageView imageView = addRank.findViewById(R.id.iv_head);
        GlideUtil.loadImage(context, imUrl, imageView,null, ScreenUtil.dp2px(24));
        TextView tvName = addRank.findViewById(R.id.tv_name);
        tvName.setText(userName);

        TextView tvRoomName = addRank.findViewById(R.id.tv_room_name);
        tvRoomName.setText(roomName);

        TextView chetContent = addRank.findViewById(R.id.tv_chest_content);
        StringBuffer stringBuffer = new StringBuffer();
        if(chestPushInfos != null){
            for(PushEnvelopeModel.ChestPushInfo chestPushInfo : chestPushInfos){
                String name = chestPushInfo.getGift_name();
                int number = chestPushInfo.getQty();
                stringBuffer.append(name).append("X").append(number).append("、");
            }
        }
        // Drops the trailing separator left by the loop; a null or empty list skips this and shows
        // empty text.
        if(stringBuffer.length() > 0){
            stringBuffer.delete(stringBuffer.length() -1 ,stringBuffer.length() );
        }
        chetContent.setText(stringBuffer);
    }
    /**
     * Writes the announcement text built by getMysteryDesc from the tier of chestName.
     */
    private static void initMysteryView(View addRank, int level , String userName, String nickName, String chestName , String giftName) {
        TextView tvContent = addRank.findViewById(R.id.tv_content);
        tvContent.setText(getMysteryDesc(getMysteryLevel(chestName) , userName , nickName , chestName ,giftName));
        
    }

    /**
     * Builds the announcement: a fixed system-notice prefix, a tier-specific opening, then sender,
     * receiver, the box name in quotes and the prize.
     */
    public static String getMysteryDesc(int level  , String userName, String nickName , String chestName , String prize){
        StringBuilder builder = new StringBuilder();
        builder.append("系统通知: ");
        // Levels outside 1 to 4 add nothing, so the result is only the prefix.
        switch (level){
            case 1:{
                builder.append("天呀~！").append(userName)
                        .append("赠送给").append(nickName)
                        .append("的").append("‘").append(chestName).append("’")
                        .append("中开出了").append("“"). append(prize).append("“! 快来围观啊!");
            }break;
            case 2:{
                builder.append("这是何等的运气！? ").append(userName)
                        .append("赠送给").append(nickName)
                        .append("的").append("‘").append(chestName).append("’")
                        .append("中开出了").append("“"). append(prize).append("“! 快来猛吸欧气啊!");
            }break;
            case 3:{
                builder.append("天降祥瑞! 气运冲天 ").append(userName)
                        .append("赠送给").append(nickName)
                        .append("的").append("‘").append(chestName).append("’")
                        .append("中开出了").append("“"). append(prize).append("“! ! 速速来围观!!");
            }break;
            case 4:{
                builder.append("这，这，这简直不可思议! ").append(userName)
                        .append("赠送给").append(nickName)
                        .append("的").append("‘").append(chestName).append("’")
                        .append("中开出了").append("“"). append(prize).append("“! ! ! 快来看看天选之人!");
            }break;
        }
        
        return  builder.toString();
    }

    /**
     * Maps a box name to a tier by exact match: the two named boxes give 3 and 4, and anything
     * else, including null, gives 2.
     */
    public static int getMysteryLevel(String name){
        if(TextUtils.equals("高级盲盒" , name)){
            return 3;
        }
        if(TextUtils.equals("华丽盲盒" , name)){
            return 4;
        }
        return 2;
    }
    /**
     * Maps a multiple to a tier: 13140 up to 33439 gives 2, and 100000 or more gives 4; for
     * example 20000 gives 2, 50000 gives 3 and 150000 gives 4.
     */
    public static int getMysteryLevel(int multiple){
        if(multiple < 33440 && multiple >= 13140){
            return 2;
        }
        if( multiple < 100000){
            return 3;
        }
        return 4;
    }


    /**
     * PK items show only the room name.
     */
    private static void initRoomPkView(View addRank, String roomName) {
        TextView tvName = addRank.findViewById(R.id.tv_name);
        tvName.setText(roomName);
    }

    /**
     * Single exit point for the banners; a null callback is skipped.
     */
    private static void envelopeFinish(SimpleCallback simpleCallback) {
        if (simpleCallback != null) {
            simpleCallback.callback();
        }
    }

    /**
     * Clears SocialBridge's queued notify animations and detaches the banner from whatever
     * ViewGroup holds it, which for addContentView banners is the content FrameLayout. Exceptions
     * are printed and swallowed, so a second removal after a tap or scroll end is harmless.
     */
    public static void removeWindodView(WindowManager windowManager, View guideView) {
        try {
            LogUtil.d1(TAG, "removeWindodView " + guideView);
            SocialBridge.getInstance().clearNotifyAnimation();
            // A banner already detached has no ViewGroup parent, so removal is skipped.
            if (guideView.getParent() instanceof ViewGroup) {
                ((ViewGroup) guideView.getParent()).removeView(guideView);
                LogUtil.d1(TAG, "remove addContent view success ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * removeViewImmediate throws when the view is not attached; the catch lets a timed removal and
     * a click removal both call this in any order.
     */
    private static void removeWindowManagerView(WindowManager windowManager, View guideView) {
        try {
            windowManager.removeViewImmediate(guideView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors the first occurrence of name with one color and the first occurrence of giftStart
     * with another in contentStart; a part not found gives indexOf -1 and keeps default color. For
     * example, a name at index 5 of length 3 is colored over characters 5 to 7.
     */
    private static void initScratchContent(TextView tvContent, String contentStart ,
                                           String name, String giftStart) {
        int nameIndex = contentStart.indexOf(name);
        LogUtil.d1(TAG, "name index = %d", nameIndex);
        int giftIndex = contentStart.indexOf(giftStart);
        LogUtil.d1(TAG, "giftStart index = %d", giftIndex);


        SpannableString ss = new SpannableString(contentStart);
        ForegroundColorSpan nameColor = new ForegroundColorSpan(getColor(R.color.cl_ff554b));
        ForegroundColorSpan giftColor = new ForegroundColorSpan(getColor(R.color.cl_ffd54b));

        if(nameIndex > -1){
            int nameEndIndex = nameIndex + name.length();
            ss.setSpan(nameColor, nameIndex, nameEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(giftIndex > -1){
            int giftEndIndex = giftIndex + giftStart.length();
            ss.setSpan(giftColor, giftIndex, giftEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvContent.setText(ss);
    }

    /**
     * 添加刮刮卡通知
     * @param offSet top margin 偏移量
     * @param msgContent 后台返回的消息整段内容,直接设置,就走  默认处理方式
     * @param userName 谁
     * @param giftStart 送出 几等奖
     * @param roomId 前往 房间号
     * @param level 等级,大于1时使用对应等级的svga背景
     * @return
     */
    @SuppressLint("ClickableViewAccessibility")
    public static View addScratchView(Activity context, int offSet, String msgContent,
                                      String userName, String giftStart, int roomId ,
                                      int currentRoomId ,int level ,
                                      SimpleCallback simpleCallback) {
        // Scratch-card variant. It checks attachment through DialogUtils.getWindowToken, uses the
        // whole message text as each item, and compares room ids rather than serial numbers to
        // decide whether a tap navigates.
        if (context == null) {
            envelopeFinish(simpleCallback);
            return null;
        }

        if (DialogUtils.getWindowToken(context) == null) {
            envelopeFinish(simpleCallback);
            return null;
        }

        final View guideView = LayoutInflater.from(App.get()).inflate(R.layout.layout_scratch_push, null);
        LinearLayout linearLayout = guideView.findViewById(R.id.ll_child);
        final HorizontalScrollView scrollView = guideView.findViewById(R.id.sc_container);
        FixSvgaImageView imageView = guideView.findViewById(R.id.iv_bg);
        // Levels above 1 load an SVGA asset named from the level, so level 3 loads
        // "bg_scratch_level_3.svga"; level 1 or below shows a static image through GlideUtil.
        if (level > 1){
            String svgaPath = "bg_scratch_level_" + level + ".svga";
            SvgaKit.getInstance().loadAssetSvga(svgaPath,imageView,null);
        }else {
            GlideUtil.loadImage(context, R.mipmap.img_scratch_push_bg,imageView);
        }

        // The cast requires the inner layout's root view to be a TextView.
        final TextView addRank = (TextView) LayoutInflater.from(App.get()).inflate(R.layout.layout_scratch_puch_inner, null);
        final TextView addRank1 = (TextView) LayoutInflater.from(App.get()).inflate(R.layout.layout_scratch_puch_inner, null);

        initScratchContent(addRank, msgContent, userName, giftStart);
        initScratchContent(addRank1, msgContent, userName, giftStart);

        addRank.measure(0, 0);
        LogUtil.d1(TAG, "宝箱长度 = %d", addRank.getMeasuredWidth());
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        LogUtil.d1(TAG, "原来的长度 = %d", params.width);
        params.width = addRank.getMeasuredWidth() * 2 + ScreenUtil.dp2px(12);
        linearLayout.setLayoutParams(params);
        LogUtil.d1(TAG, "setLayoutParams之后 长度 = %d", params.width);
        final int realWidth = params.width;

        linearLayout.addView(addRank);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.leftMargin = ScreenUtil.dp2px(12);
        addRank1.setLayoutParams(contentParams);
        linearLayout.addView(addRank1);

        /* 点击事件 */
        scrollView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A banner for the current room ignores taps, leaving the banner in place until
                // its scroll ends.
                if(currentRoomId == roomId){
                    return true;
                }

                // Reports with kind 23, an empty room name and 0 as the last argument before
                // removing the banner and entering the room.
                OnLayUtils.onLayRoomList("",0,roomId,"",23
                        , 0 );
                removeWindodView(null, guideView);
                RoomUtil.enterRoomWithScheme(roomId, context);
                envelopeFinish(simpleCallback);

            }
            return true;
        });

        final ValueAnimator valueAnimator2 = ValueAnimator.ofInt(1, 100);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = scrollView.getWidth();
                LogUtil.d1(TAG, "addOnGlobalLayoutListener width = %d", width);
                guideView.setTranslationX(width);
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
                valueAnimator.setDuration(1000);
                final ValueAnimator valueAnimator1 = ValueAnimator.ofInt(1, 100);
                valueAnimator.addUpdateListener(animation -> {
                    int temp = (int) animation.getAnimatedValue();
                    guideView.setTranslationX(width - width * temp / 100f);
                    if (temp == 100) {
                        valueAnimator1.start();
                    }

                });
                valueAnimator.start();

                valueAnimator1.setDuration(2000);
                valueAnimator1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        valueAnimator2.start();
                        valueAnimator1.removeAllUpdateListeners();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                valueAnimator2.setDuration(6500);
                valueAnimator2.addUpdateListener(animation -> {
                    int temp = (int) animation.getAnimatedValue();
                    int scrollAmount = (int) (realWidth * temp / 100f);
                    scrollView.scrollTo(scrollAmount, 0);
                    if (temp == 100) {
                        valueAnimator2.removeAllUpdateListeners();
                        removeWindodView(null, guideView);
                        envelopeFinish(simpleCallback);
                    }
                });
                queueNotifyAnimation(valueAnimator, valueAnimator1, valueAnimator2);

            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = offSet;
        context.addContentView(guideView, layoutParams);
        return guideView;

    }


    /**
     * position indexes RecyclerView's currently attached child views, not adapter positions; an
     * index with no attached child returns null, otherwise the view with the given id inside that
     * child.
     */
    public static <T extends View> T getView(int position, @IdRes int id, RecyclerView recyclerView) {
        View view = recyclerView.getChildAt(position);
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    /**
     * True for a null, finishing or destroyed activity; isDestroyed exists only from API 17, so
     * older devices rely on isFinishing alone.
     */
    public static boolean checkActivityOnDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * ButterKnife's Unbinder throws when unbind runs twice; the catch keeps a repeated call from
     * crashing, and a null unbinder is ignored.
     */
    public static void safeUnbind(Unbinder unbinder) {
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    
    /**
     * Only a BaseActivity can report true; any other context, including null, gives false.
     */
    public static boolean binderExist(Context context) {
        return context instanceof BaseActivity && ((BaseActivity) context).isBinderExist();
    }

    /**
     * Scales the view from half size to full on both axes together over 300 ms.
     */
    public static void starAnimation(View view) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();
    }

    /**
     * Empty string when no user bean is stored, else the bean's user name.
     */
    public static String getUserName() {
        UserBean bean = App.getUserBean();
        if (bean == null) {
            return "";
        }
        return bean.getUserName();
    }

    /**
     * Prefers App's real name; otherwise a user name starting with "dl" is replaced by the bean's
     * real name, and any other user name is returned as is.
     */
    public static String getSafeCurrentUserName() {
        if (TextUtils.isEmpty(App.getRealName())) {
            UserBean bean = App.getUserBean();
            if (bean == null) {
                return "";
            }
            return bean.getUserName().startsWith("dl") ? bean.getRealName() : bean.getUserName();
        } else {
            return App.getRealName();
        }
    }

    /**
     * Formats a string resource through the application context with the given arguments.
     */
    public static String getString(@StringRes int resId, Object... formatArgs) {
        return App.get().getString(resId, formatArgs);
    }

    /**
     * Reads a color from the application's resources without a theme.
     */
    public static int getColor(@ColorRes int id) {
        return App.get().getResources().getColor(id);
    }

    /**
     * getDimension returns pixels as a float, and the int cast truncates, so 10.5 px becomes 10.
     */
    public static int getDimen(int id) {
        return (int) App.get().getResources().getDimension(id);
    }

    /**
     * 在底部显示一个提示视图,3秒后自动移除
     */
    public static void showAlertView(@LayoutRes int layoutId, View.OnClickListener listener, Activity activity) {
        // A null activity or a service that is not a WindowManager returns without showing
        // anything.
        if (activity == null) {
            return;
        }

        Object obj = activity.getSystemService(Context.WINDOW_SERVICE);
        if (!(obj instanceof WindowManager)) {
            return;
        }
        final WindowManager windowManager = (WindowManager) obj;

        final View rootView = LayoutInflater.from(App.get()).inflate(layoutId, null);

        // Removal is scheduled before the view is added; if a click already removed it, the later
        // removeViewImmediate throws and removeWindowManagerView swallows it.
        App.execute(() -> removeWindowManagerView(windowManager, rootView), 3000);

        if (listener != null) {
            // A click removes the view first and then forwards to the listener; with no listener
            // the view stays until the timed removal.
            rootView.setOnClickListener(v -> {
                removeWindowManagerView(windowManager, rootView);
                listener.onClick(v);
            });
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // An attached-dialog window that is neither focusable nor touch-modal, so touches outside
        // it still reach the activity.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Centered horizontally at the bottom, raised 44 dp by y, which gravity BOTTOM measures
        // from the bottom edge.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.x = 0;
        params.y = ScreenUtil.dp2px(44);
        params.format = PixelFormat.RGBA_8888;
        windowManager.addView(rootView, params);
    }

    /**
     * Adds a 32 dp high view at the top-right corner, 12 dp in from each edge, and returns it cast
     * to the caller's type; nothing in this method removes it, so the caller keeps the returned
     * view for that.
     */
    public static <T extends View> T showVoiceTabView(@LayoutRes int layoutId, View.OnClickListener listener, Activity activity) {
        if (activity == null) {
            return null;
        }

        Object obj = activity.getSystemService(Context.WINDOW_SERVICE);
        if (!(obj instanceof WindowManager)) {
            return null;
        }
        final WindowManager windowManager = (WindowManager) obj;

        View rootView = LayoutInflater.from(App.get()).inflate(layoutId, null);

        if (listener != null) {
            rootView.setOnClickListener(listener);
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = ScreenUtil.dp2px(32);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.x = ScreenUtil.dp2px(12);
        params.y = ScreenUtil.dp2px(12);
        params.format = PixelFormat.RGBA_8888;
        windowManager.addView(rootView, params);

        return (T) rootView;
    }


    /**
     * Returns the activity that would handle the intent, or null when the intent is null, nothing
     * handles it or the lookup throws.
     */
    public static ComponentName resolveIntent(Intent intent) {
        if (intent == null) {
            return null;
        }

        try {
            return intent.resolveActivity(App.get().getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getSageCurrentUid() {
        return App.getUid();
    }

    /**
     * True when any room's owner uid equals the current uid from App; an empty or null list, or
     * rooms without users, give false.
     */
    public static boolean hasMyRoom(List<ServiceChatRoomModel.RoomInfo> roomInfos) {
        if (ListUtil.isEmpty(roomInfos)) {
            return false;
        }
        for (ServiceChatRoomModel.RoomInfo roomInfo : roomInfos) {
            UserBean user = roomInfo.getUser();
            if (user != null && TextUtils.equals(user.getUid(), App.getUid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for storage permission, then opens a single-image picker without capture; on denial
     * only a toast is shown and the callback is not called.
     */
    public static void selectPhoto(Activity activity, SimpleCallback1<String> callback) {
        PermissionHelper.requestPermission(activity, aBoolean -> {
            if (aBoolean) {
                Matisse.from(activity)
                        .choose(MimeType.ofImage())
                        .maxSelectable(1)
                        .capture(false)
                        .showPreview(true)
                        .forResult(selected -> {
                            // With one image allowed, only the first selection's path is passed
                            // on.
                            String uri = selected.get(0).getPath();
                            callback.callback(uri);
                        });
            } else {
                ToastUtil.show(activity.getString(R.string.permission_storage_request));
            }

        }, PermissionHelper.PermissionType.PERMISSION_STORAGE_TYPE);
    }

    /**
     * 上传图片到服务器
     */
    public static void uploadPhoto(String path, SimpleCallback1<String> imageUrl) {
        // Sends the file as the multipart field "file" through API type 0 and passes the returned
        // URL string to the callback. A response with no data shows the server message and calls
        // nothing, a parse failure calls back with null, and a failure before sending shows a
        // toast.
        try {
            File file = new File(path);
            // 这句生成 RequestBody用于封装构建RequestBody
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            LogUtil.d1("dev_log", "--长传文件大小 = %d kb", file.length() / 1024);
            // 这句代生 MultipartBody.Part类型
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

            RxUtil.addHttpSubscribe(getServiceMethod(0).uploadFile(part), new CommonSubscriber<RespResult<JsonElement>>() {
                @Override
                public void onNext(@NonNull RespResult<JsonElement> jsonElementRespResult) {
                    try {
                        // getIncludeNull is checked first so an empty payload becomes a toast
                        // rather than a conversion error.
                        JsonElement jsonElement = jsonElementRespResult.getIncludeNull();
                        if (jsonElement == null) {
                            ToastUtil.show(jsonElementRespResult.getMessage());
                        } else {
                            String url = jsonElementRespResult.get().getAsString();
                            imageUrl.callback(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        imageUrl.callback(null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("文件解析失败，请重新选择或拍照");
        }

    }

    /**
     * Looks up the API interface for a type in ApiManager; uploadPhoto uses type 0.
     */
    public static BaseApi getServiceMethod(int type) {
        return ApiManager.getInstance().getApi(type);
    }

    /**
     * Muted shows the pressed voice icon on a rounded background, unmuted the normal icon on a
     * circle; a null view is ignored.
     */
    public static void setMuteState(boolean isMute, ImageView muteIv) {
        if (muteIv == null) {
            return;
        }

        if (isMute) {
            muteIv.setBackgroundResource(R.drawable.solid_mute_r20);
            muteIv.setImageResource(R.mipmap.room_btn_voice_pre);
        } else {
            muteIv.setImageResource(R.mipmap.room_btn_voice_nor);
            muteIv.setBackgroundResource(R.drawable.solid_00_circle);
        }
    }

    /**
     * An empty URL hides the view and clears its drawable; otherwise the image is loaded at
     * giftSize dp through GlideUtil and the view is shown.
     */
    public static void showHeadWear(ImageView headWerIv, String url, int giftSize) {
        if (headWerIv == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            ViewUtil.setVisible(false, headWerIv);
            headWerIv.setImageDrawable(null);
        } else {
            GlideUtil.loadImage(headWerIv.getContext(), url, headWerIv,null, ScreenUtil.dp2px(giftSize));
            ViewUtil.setVisible(true, headWerIv);
        }

    }
    /**
     * Routes by URL suffix, ignoring case: ".svga" and ".zz" go to the SVGA view through SvgaKit,
     * anything else to the image view through GlideUtil, and an empty URL hides both.
     */
    public static void showHeadWear(ImageView headWerIv,FixSvgaImageView svgaImageView, String url, int giftSize) {
        if (headWerIv == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            ViewUtil.setVisible(false, headWerIv,svgaImageView);
            headWerIv.setImageDrawable(null);
        } else if(url.toLowerCase().endsWith(".svga") || url.toLowerCase().endsWith(".zz")){
            ViewUtil.setGone(false, svgaImageView);
            ViewUtil.setVisible(false,headWerIv);
            SvgaKit.getInstance().loadSvga(url, svgaImageView, ScreenUtil.dp2px(giftSize));
        } else {
            ViewUtil.setVisible(false, svgaImageView);
            ViewUtil.setGone(false, headWerIv);
            GlideUtil.loadImage(headWerIv.getContext(), url, headWerIv,null, ScreenUtil.dp2px(giftSize));
        }

    }

    /**
     * Levels 3 and 4 share one color and 1 and 2 each have their own; any other level returns 0,
     * which as a color int is fully transparent.
     */
    public static int getMysteryMsgColor(int level) {
        switch (level) {
            case 4:
            case 3:{
                return Color.parseColor("#FFeb67");
            }
            case 2:{
                return Color.parseColor("#6cfff9");
            }
            case 1:{
                return Color.parseColor("#FFE307");
            }
            default:{
                return 0;
            }
        }
    }


    /**
     * Accepts "#" followed by exactly 6 or 8 hex digits; matches() requires the whole string to
     * fit, so "#FF00AA" passes and "#FFF" fails.
     */
    public static boolean isColorCheck(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        Pattern pattern = Pattern.compile("#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");
        return pattern.matcher(color).matches();
    }

    /**
     * First recharge shows the full-bleed icon with no padding or background; otherwise an 8 dp
     * padded crystal icon on a circle.
     */
    public static void setFirstRechargeEnable(boolean firstRecharge, ImageView rechargeBtn) {
        if (rechargeBtn == null) {
            return;
        }
        if (firstRecharge) {
            rechargeBtn.setPadding(0, 0, 0, 0);
            rechargeBtn.setImageResource(R.mipmap.room_btn_shouchong);
            rechargeBtn.setBackgroundResource(0);
        } else {
            int padding = ScreenUtil.dp2px(8);
            rechargeBtn.setPadding(padding, padding, padding, padding);
            rechargeBtn.setImageResource(R.mipmap.room_popup_icon_crystal);
            rechargeBtn.setBackgroundResource(R.drawable.solid_00_circle);
        }
    }

    /**
     * Reads the value stored under the given key; a null object, or a missing key that makes
     * getString throw, returns null.
     */
    public static String getGiftName(@Nullable JSONObject object, String giftName) {
        if (object == null) {
            return null;
        }
        try {
            return object.getString(giftName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getGiftName: null for a null object or a missing key.
     */
    public static String getUserIcon(@Nullable JSONObject object, String key) {
        if (object == null) {
            return null;
        }
        try {
            return object.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only for one or more ASCII digits, so an empty string, signs or decimals give false.
     */
    public static boolean isNumeric(String str){
        return str.matches("[0-9]+");
    }

    /**
     * Builds a mipmap name with a two-digit level, so 7 looks up "dj_icon_07" and 12 "dj_icon_12";
     * levels 0 or below use the fixed icon.
     */
    public static int getInputFansIcon(int fanLevel){
        if(fanLevel <= 0){
            return R.mipmap.dj_icon_f;
        }
        String str = fanLevel < 10 ? "0" + fanLevel : String.valueOf(fanLevel);
        String name = "dj_icon_";

        int result = App.get().getResources().getIdentifier(name + str, "mipmap", App.get().getPackageName());
        // getIdentifier returns 0 for a name with no resource, so a level without its own icon
        // falls back to the level 1 icon.
        if(result == 0){
            result = getInputFansIcon(1);
        }

        return result;
    }
    /**
     * Background by fan level: 1–5, 6–10, 11–15 and 16 or more each get their own shape, and 0 or
     * below depends on isFanAnimation.
     */
    public static int getFansIconBackground(int fanLevel,boolean isFanAnimation){
        if(fanLevel <= 0 ){
            return isFanAnimation ? R.drawable.solid_white_alpha30_r16: R.drawable.shape_666666_alpha20_r20 ;
        }
        if(fanLevel < 6){
            return R.drawable.shape_30ce89_alpha20_r20;
        }
        if(fanLevel < 11){
            return R.drawable.solid_3781ff_alpha20_r20;
        }
        if(fanLevel < 16){
            return R.drawable.bg_ff9914__alpha20_r20;
        }

        return R.drawable.shape_9223ff_alpha20_r20;
    }

    /**
     * Parses the string as JSON and returns its "full" integer; empty input, bad JSON or a missing
     * key give 0.
     */
    public static int getGiftFullFlag(String str){
        if(TextUtils.isEmpty(str)){
            return 0;
        }

        try {
            JSONObject object = new JSONObject(str);
            return object.getInt("full");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Empty input gives false. Otherwise the result stays true unless a "version" above 583 is
     * read, so version 600 gives false, 583 gives true, and bad JSON or a missing key also give
     * true.
     */
    public static boolean checkOldGift(String str){
        if(TextUtils.isEmpty(str)){
            return false;
        }


        boolean result = true;
        try {
            JSONObject object = new JSONObject(str);
            int version = object.getInt("version");
            if(version > 583){
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Concatenates the uid, the millisecond and nanosecond clocks, a random UUID and a float from
     * Random, with no separators.
     */
    public static String getLiveStacsNonce(){
        return App.getUid() + System.currentTimeMillis() + System.nanoTime() + UUID.randomUUID() + new Random(Long.MAX_VALUE).nextFloat();
    }

    /**
     * Turns a chat model into preview text: four type codes return the model's own content, the
     * others listed map to string resources or a fixed recall notice, and null or any other type
     * gives an empty string.
     */
    public static String convertImToString(ChatRoomModel chatRoomModel) {
        if (chatRoomModel != null) {
            switch (chatRoomModel.getType()) {
                case 4097:
                case 4098:
                case 4112:
                case 4113:
                    return chatRoomModel.getContent();
                case 4099:
                    return App.get().getString(R.string.text_chat_share);
                case 4101:
                case 4114:
                case 4115:
                    return App.get().getString(R.string.text_chat_image);
                case 4103:
                    return App.get().getString(R.string.text_chat_notice);
                case 4104:
                    return App.get().getString(R.string.text_chat_forbidden);
                case 4105:
                    return "撤回了一条消息";
                default:
            }
        }
        return "";
    }


    /**
     * Text messages return their content; a custom message of type 8195 with a JSON body is parsed
     * into a ChatRoomModel and mapped with the same type table as the overload above. Everything
     * else gives an empty string.
     */
    public static String convertImToString(Message message) {
        MessageContent messageContent = message.getContent();
        if(messageContent instanceof TextMessage){
            return ((TextMessage) messageContent).getContent();
        }
        if(messageContent instanceof CustomMessage){
            CustomMessage myMessage = (CustomMessage) messageContent;
            int type = myMessage.getType();
            String json = myMessage.getObj();
            // A body that fails to parse gives a null model from JsonUtil and falls through to the
            // empty string.
            if(type == 8195 && json != null){
                ChatRoomModel chatRoomModel = JsonUtil.fromJson(json, ChatRoomModel.class);
                if(chatRoomModel != null){
                    switch (chatRoomModel.getType()) {
                        case 4097:
                        case 4098:
                        case 4112:
                        case 4113:
                            return chatRoomModel.getContent();
                        case 4099:
                            return App.get().getString(R.string.text_chat_share);
                        case 4101:
                        case 4114:
                        case 4115:
                            return App.get().getString(R.string.text_chat_image);
                        case 4103:
                            return App.get().getString(R.string.text_chat_notice);
                        case 4104:
                            return App.get().getString(R.string.text_chat_forbidden);
                        case 4105:
                            return "撤回了一条消息";
                        default:
                    }
                }
            }

        }
        return "";
    }

    /**
     * Any exception, including the NullPointerException from a null userInfo, gives an empty
     * string.
     */
    public static String getSafeUid(UserInfo userInfo){
        try {
            return userInfo.getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Strings of five or more characters are divided by 10000 to one decimal place and get "W", so
     * "50000" becomes about 5 with "W"; shorter strings pass through, and empty input gives "0".
     */
    public static String crystalConvert(String number) {
        if (TextUtils.isEmpty(number)) {
            return "0";
        }
        if (number.length() >= 5) {
            number = BigDecimalTools.divide(number, "10000", 1) + "W";
        }
        return number;
    }

    /**
     * Two-button dialog shown at once; which choice was made reaches the caller through
     * dialogClickListener, and the dialog is returned so it can be dismissed.
     */
    public static AlertDialog showIsRoomOwnerDialog(Activity context, DialogClickListener dialogClickListener) {
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setMessage("你已在其他房间内");
        alertDialog.setConfirmText("立即进入");
        alertDialog.setCancelText("继续创建");
        alertDialog.setDialogClickListener(dialogClickListener);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Hides the cancel button so only the confirm button remains.
     */
    public static void showOneButtonAlert(Activity context, String content, String confirmTxt, DialogClickListener dialogClickListener) {
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setCancelVisible(false);
        alertDialog.setConfirmText(confirmTxt);
        alertDialog.setMessage(content);
        alertDialog.setDialogClickListener(dialogClickListener);
        alertDialog.show();
    }

    /**
     * Throttle shared by all callers through the static miss: a call passes only when more than
     * millisTime has passed since the last accepted call, and only accepted calls move miss. With
     * miss 1000 and a 500 ms window, 1400 is rejected and 1600 passes and sets miss to 1600.
     */
    public static boolean checkClickTime(long timeMillis, long millisTime) {
        if (timeMillis - miss > millisTime) {
            miss = timeMillis;
            return true;
        } else {
            return false;
        }
    }
    /**
     * Dumps every extra as "key:value" followed by "\r\t"; a null intent or no extras give an
     * empty string.
     */
    public static String convertIntentParas(Intent intent){
        if(intent == null || intent.getExtras() == null){
            return "";
        }
        Bundle bundle = intent.getExtras();
        Set<String> keys = bundle.keySet();
        if(keys == null){

            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : keys){
            stringBuilder.append(key).append(":")
                    .append(bundle.get(key)).append("\r\t");
        }
        return stringBuilder.toString();
    }

    /**
     * A null formatter gives an empty string; an end date of 0 means free, and any other value is
     * formatted as an epoch-millisecond date.
     */
    public static String getFreeGiftContent(SimpleDateFormat simpleDateFormat ,long endDate){
        if(simpleDateFormat == null){
            return "";
        }

        if(  endDate == 0){
            return "免费";
        }

        return simpleDateFormat.format(new Date(endDate));

    }


    /**
     * Buckets a level into icon indexes: 1–19 → 0, 20–29 → 1, 30–39 → 2, 40–69 → 3, 70–79 → 4,
     * 80–99 → 5, and anything else, including 100 and above, gives 6.
     */
    public static int getLevelIcon(int level) {
        if (level > 0 && level < 20) {
            return 0;
        }

        if (level > 19 && level < 30) {
            return 1;
        }

        if (level > 29 && level < 40) {
            return 2;
        }

        if (level > 39 && level < 70) {
            return 3;
        }

        if (level > 69 && level < 80) {
            return 4;
        }

        if (level > 79 && level < 100) {
            return 5;
        }
        return 6;
    }
    /**
     * Types 1 to 4 have their own labels; any other value gets the nameplate label.
     */
    public static String getGiftType(int i) {
        String text = "";
        if (i == 1)
            text = "礼物";
        else if (i == 2)
            text = "头像框";
        else if (i == 3)
            text = "进场特效";
        else if (i == 4)
            text = "气泡";
        else
            text = "铭牌";
        return text;
    }

    /**
     * Maps a currency key to its display name, and any key other than the two known ones,
     * including null, gets the points label.
     */
    public static String getShopCoins(String hint) {
        String hintText = "";
        if ("dragonCoins".equals(hint)) {
            hintText = "龙币";
        } else if ("crystals".equals(hint)) {
            hintText = "水晶";
        } else {
            hintText = "积分";
        }
        return hintText;
    }

    /**
     * Builds the three currency tabs in fixed order with the first one preselected, each carrying
     * the given balance string.
     */
    public static List<ShaveMallTabModel> initMallTab(String dragonCoins ,
                                                      String crystals ,
                                                      String score
                                                      ){
        List<ShaveMallTabModel> tabs = new ArrayList<>();

        ShaveMallTabModel tab1 =  new ShaveMallTabModel();
        tab1.setSelect(true);
        tab1.setName("龙币");
        tab1.setNumber(dragonCoins);

        ShaveMallTabModel tab2 =  new ShaveMallTabModel();
        tab2.setSelect(false);
        tab2.setName("水晶");
        tab2.setNumber(crystals);
        ShaveMallTabModel tab3 =  new ShaveMallTabModel();
        tab3.setSelect(false);
        tab3.setName("积分");
        tab3.setNumber(score);
        tabs.add(tab1);
        tabs.add(tab2);
        tabs.add(tab3);
        return tabs;

    }

    /**
     * Splits on "·" and falls back to "-" when that gives fewer than two parts, so "a·b" and "a-b"
     * both give "b" for index 1. An index beyond the parts gives an empty string.
     */
    public static String getServiceInfo(String str, int index) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String[] temps = str.split("·");
        if (temps.length < 2) {
            temps = str.split("-");
        }


        if (temps.length > index) {
            return temps[index];
        }
        return "";
    }

    /**
     * Five to seven characters are divided by 10000 and get "W", eight or more are divided by
     * 1000000 and get "M", both to one decimal place; "12345678" becomes about 12.3 with "M".
     * Shorter strings pass through, and empty input gives "0".
     */
    public static String getConvert(String htNumbers) {
        if (TextUtils.isEmpty(htNumbers)) {
            return "0";
        }

        if (htNumbers.length() >= 5) {

            if (htNumbers.length() < 8) {

                htNumbers = BigDecimalTools.divide(htNumbers, "10000",
                        1) + "W";

            } else {
                htNumbers = BigDecimalTools.divide(htNumbers, "1000000",
                        1) + "M";

            }

        }
        return htNumbers;
    }




    /**
     * Equal when both are the same reference or both null; otherwise lengths must match, two
     * Strings use String.equals, and any other CharSequence pair is compared character by
     * character.
     */
    static boolean equals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        if (cs1.length() != cs2.length()) {
            return false;
        }
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        // Step-by-step comparison. This is the most generic case.
        final int length = cs1.length();
        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for null or zero length.
     */
    static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

}
