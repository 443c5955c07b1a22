/*
 * Shows "user entered the room" banners one at a time inside a RelativeLayout, queuing users who
 * arrive while a banner is on screen. enqueue adds a user and, if nothing is showing, calls
 * next(), which polls the queue and has addView inflate, style and place a banner, then slide it
 * in. When the slide-in ends, start() posts handler message 0 after DEFAULT_SHOW_TIME; that runs
 * showOutAnim, whose fade end posts message 1, and removeView then calls next() again until the
 * queue is empty. setViewGroup and attach must be called before enqueue, because addView reads
 * viewGroup, view and mContext. release() makes every step return early and drops the singleton,
 * queue and handler.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.UserBean;

import com.orhanobut.logger.Logger;

import java.util.ArrayDeque;

/**
 * @describe 入场动画开始，结束
 */
public class FansAnimManager {

    public static int DEFAULT_SHOW_IN_ANIM_LEVEL = 5;

    /**
     * Returned by INSTANCE(), setViewGroup and attach; release() nulls it so the next INSTANCE()
     * call builds a fresh manager.
     */
    private static FansAnimManager manager;
    /**
     * FIFO of waiting users: enqueue appends and next polls the head. The 1000 is only an initial
     * capacity, since ArrayDeque grows, and it rejects null elements with a NullPointerException.
     * release() sets it to null.
     */
    private ArrayDeque<UserBean> queues = new ArrayDeque<>(1000);
    /**
     * Milliseconds a banner rests in place after sliding in, before the fade-out message fires.
     */
    private long DEFAULT_SHOW_TIME = 2000;
    /**
     * Handler(Callback) binds to the Looper of the thread running the constructor and throws if
     * that thread has none, so the first INSTANCE() call must happen on a Looper thread.
     */
    private Handler handler;
    private RelativeLayout viewGroup;
    private View mShowView;
    private Context mContext;
    /**
     * True from the enqueue that starts a chain until next finds the queue empty; it stops a
     * second chain from starting while banners are cycling.
     */
    private boolean isShowing;
    private boolean isRelease = false;
    private VoiceContract.View view;
    private String fansName = "\u7c89\u4e1d\u56e2";

    private LinearLayout mLlSpecial;
    private ImageView ivSpecial;
    private int width ;

    /**
     * Chosen by (level - 1) / 5, clamped to 3: levels 1-5 give 0, 6-10 give 1, 11-15 give 2, 16
     * and up give 3; level 0 gives (-1)/5 = 0 under Java's truncating division.
     */
    private int[] lvBacks = {
        R.mipmap.room_icon_background_green,
        R.mipmap.room_icon_background_blue,
        R.mipmap.room_icon_background_orange,
        R.mipmap.room_icon_background_violet
    };

    /**
     * Backgrounds for special type 2 with a positive level, bucketed exactly like lvBacks.
     */
    private int[] signBacks = {
        R.mipmap.room_bg_sign2,
        R.mipmap.room_bg_sign3,
        R.mipmap.room_bg_sign4,
        R.mipmap.room_bg_sign5
    };

    private static final String TAG = "FansAnimManager";

    public FansAnimManager() {
        if (queues == null) {
            queues = new ArrayDeque<>();
            isRelease  = false;
        }
        // Message 0 starts the fade-out and message 1 removes the banner and advances the queue;
        // returning false lets Handler.handleMessage run as well.
        handler = new Handler(message -> {
            switch (message.what) {
                case 0:
                    showOutAnim();
                    break;
                case 1:
                    removeView();
                    break;
            }
            return false;
        });
    }



    public static FansAnimManager INSTANCE() {
        if (manager == null) {
            manager = new FansAnimManager();
        }
        return manager;
    }

    /**
     * Returns the static manager rather than this, which is the same object when the caller
     * obtained it from INSTANCE().
     */
    public FansAnimManager setViewGroup(RelativeLayout viewGroup) {
        this.viewGroup = viewGroup;
        return manager;
    }

    /**
     * The view is cast to Context, so it must be one (for example an Activity) or a
     * ClassCastException follows; its getRoomType later decides where banners are anchored.
     */
    public FansAnimManager attach(VoiceContract.View view) {
        this.view = view;
        Logger.d("FansAnimManager："+view.getRoomType());
        this.mContext = (Context) view;
        return manager;
    }


    /**
     * After release, users are dropped. Only an enqueue made while idle starts the chain; later
     * users wait until removeView calls next().
     */
    public void enqueue(UserBean t) {
        //进行入场动画显示
        if (isRelease ){
            return;
        }
        if (queues != null) {
            queues.add(t);
            if (!isShowing) {
                isShowing = true;
                next();
            }
        }
    }

    private void next() {
        if (isRelease ){
            return;
        }
        // When the queue is empty, isShowing is cleared first, so the showOutAnim call below
        // returns without animating.
        UserBean userBean = queues.pollFirst();
        if (userBean != null) {
            addView(userBean);
        }else{
            isShowing = false;
            showOutAnim();
        }
    }

    public static int[] lvSIcons = {
            R.mipmap.lv_new1,
            R.mipmap.lv_new2,
            R.mipmap.lv_new3,
            R.mipmap.lv_new4,
            R.mipmap.lv_new5,
            R.mipmap.lv_new6,
            R.mipmap.lv_new7,
            R.mipmap.lv_new8,
            R.mipmap.lv_new9,
            R.mipmap.lv_new10,
            R.mipmap.lv_new11,
            R.mipmap.lv_new12,
            R.mipmap.lv_new13,
            R.mipmap.lv_new14,
            R.mipmap.lv_new15,
            R.mipmap.lv_new16,
            R.mipmap.lv_new17,
            R.mipmap.lv_new18,
            R.mipmap.lv_new19,
            R.mipmap.lv_new20
    };

    /**
     * Maps a level to lvSIcons: 0 or less gives index 0, level 7 gives index 6, and level 25 is
     * clamped to index 19.
     */
    public static int getLevelIcon(int userLevel){
        int level = userLevel<=0 ? 0 : Math.min(userLevel - 1, lvSIcons.length - 1);
        return lvSIcons[level];
    }

    private void addView(UserBean userBean) {

        if (isRelease ){
            return;
        }
        if (mContext == null) {
            return;
        }

        // Inflated with a null parent, so the layout params set below decide its size and position
        // in viewGroup.
        mShowView = LayoutInflater.from(mContext).inflate(R.layout.item_voice_anim, null, false);

        RelativeLayout llBack = mShowView.findViewById(R.id.ll_back);
        ImageView ivLv = mShowView.findViewById(R.id.iv_lv);
        ivSpecial = mShowView.findViewById(R.id.iv_special);
        TextView tvFanName = mShowView.findViewById(R.id.tv_fan_name);
        TextView tvAnimName = mShowView.findViewById(R.id.tv_anim_name);

        String userName = userBean.getRealName();
        // Names longer than six characters keep their first six plus "..", so an eight-character
        // name becomes 6 + 2 characters.
        if (userName.length()>6){
            userName = userName.substring(0,6)+"..";
        }
        String msgT = userName+"\u8fdb\u5165\u623f\u95f4";

        // Measures the message with the TextView's own text size and fixes the view to exactly
        // that width.
        Paint testPaint = new Paint();
        testPaint.setTextSize(tvAnimName.getTextSize());
        width = (int) ScreenUtil.getTextWidth(testPaint, msgT);
        tvAnimName.setText(msgT);
        tvAnimName.setWidth(width);
        tvFanName.setText(fansName);
         // 240dp wide. Room type 1 aligns its bottom with rc_voice_view and other types sit below
         // ll_owner_container; those ids must belong to siblings in viewGroup for the rules to
         // take effect.
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(240),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (view.getRoomType()==1) {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rc_voice_view);
        }else{
            params.addRule(RelativeLayout.BELOW, R.id.ll_owner_container);
        }
        // Type 0 is the regular banner, with a large lvBIcons icon indexed level-1 and clamped to
        // 19. Level 0 or less hides the icon and fan name.
        if (userBean.getSpecialType() == 0) {
            if (userBean.getLevel() > 0) {
                ivLv.setImageResource(lvBIcons[Math.min(userBean.getLevel() - 1, lvBIcons.length - 1)]);
            }else{
                ivLv.setVisibility(View.GONE);
                tvFanName.setVisibility(View.GONE);
            }
            llBack.setBackgroundResource(lvBacks[Math.min((userBean.getLevel() - 1) / 5, lvBacks.length - 1)]);
        } else {
            // Type 2 widens the banner to 336dp and uses signBacks, or room_bg_sign1 when the
            // level is not positive.
            if (userBean.getSpecialType()==2) {
                 params.width =ScreenUtil.dp2px(336);
                 params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (userBean.getLevel() > 0) {
                    ivLv.setImageResource(lvBIcons[Math.min(userBean.getLevel() - 1, lvBIcons.length - 1)]);
                    // Clamped by lvBacks.length; both arrays have four entries, so the bound is
                    // the same.
                    llBack.setBackgroundResource(signBacks[Math.min((userBean.getLevel() - 1) / 5, lvBacks.length - 1)]);
                }else{
                    ivLv.setVisibility(View.GONE);
                    tvFanName.setVisibility(View.GONE);
                    llBack.setBackgroundResource(R.mipmap.room_bg_sign1);
                }
            }else {
                //清空
                llBack.setBackgroundResource(0);
                // Any other type clears the background and shows a network image. ll_special stays
                // hidden until the image loads, and then txtAlpha fades it in.
                if (userBean.getLevel() > 0) {
                    ivLv.setImageResource(lvSIcons[Math.min(userBean.getLevel() - 1, lvSIcons.length - 1)]);
                }else{
                    ivLv.setVisibility(View.GONE);
                    tvFanName.setVisibility(View.GONE);
                }
                mLlSpecial = mShowView.findViewById(R.id.ll_special);
                mLlSpecial.setVisibility(View.GONE);
                mLlSpecial.setPadding(ScreenUtil.dp2px(28),0,0,0);
                ivSpecial.setVisibility(View.VISIBLE);
                // The case-sensitive suffix check accepts only ".gif" or ".GIF"; every other URL
                // is decoded as a still bitmap.
                if (userBean.getImgUrl().endsWith(".gif") || userBean.getImgUrl().endsWith(".GIF")) {
                    loadNetGif(userBean.getImgUrl(), ivSpecial, true);

                } else {
                    loadNetGif(userBean.getImgUrl(), ivSpecial, false);
                }
                // Special banners get a smaller 8sp fan-name label with its own margins.
                tvFanName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvFanName.getLayoutParams();
                layoutParams.setMargins(ScreenUtil.dp2px(14), 0, 0, ScreenUtil.dp2px(5));
                tvFanName.setLayoutParams(layoutParams);


            }

        }

        // Integer division runs first, so on a 1080px screen X = 1080/3*2 = 720. setX stores this
        // as translationX, and the slide-in then animates translationX to 12dp.
        mShowView.setX(ScreenUtil.getScreenW() / 3 * 2);

        viewGroup.addView(mShowView,params);


        // Types 0 and 2 slide in at once. Other types wait for the Glide listener, which slides in
        // with a text fade on success or a plain slide on failure.
        if (userBean.getSpecialType() == 0 || userBean.getSpecialType() == 2) {
            showInAnim();
        }




    }

    /**
     * Both paths decode at 240x56dp and skip the memory and disk caches, so each banner fetches
     * its image again. Returning false from the listeners leaves Glide to deliver the result to
     * the ImageView as usual.
     */
    private void loadNetGif(Object url, ImageView ivSpecial, boolean isGif) {

        RequestOptions mRequestOptions = new RequestOptions()
               .override(ScreenUtil.dp2px(240), ScreenUtil.dp2px(56))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        if (isGif) {
            Glide.with(mContext).asGif()
                    .load(url)
                    .apply(mRequestOptions)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            showInAnim();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            showAlpha();
                            return false;
                        }
                    })
                    .into(ivSpecial);
        }else {
            Glide.with(mContext)
                    .asBitmap()
                    .load(url)
                    .apply(mRequestOptions)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            showInAnim();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            showAlpha();
                            return false;
                        }
                    })
                    .into(ivSpecial);
        }
    }
    //自定义入场
    private void showAlpha() {
        // Success path for special banners: a 500ms slide, then the display timer and the
        // ll_special fade-in.
        if (isRelease ){
            return;
        }
        if (mShowView != null) {
            mShowView.animate().translationX(0 + ScreenUtil.dp2px(12)).setDuration(500).withEndAction(() -> {
                start();
                txtAlpha();
            }).start();
        }
    }

    //普通
    private void showInAnim() {
        // Plain slide-in: 500ms to 12dp, then the display timer.
        if (isRelease ){
            return;
        }
        if (mShowView != null) {
            mShowView.animate().translationX(0 + ScreenUtil.dp2px(12)).setDuration(500).withEndAction(() -> {
                    start();
            }).start();
        }
    }

    /**
     * mLlSpecial is assigned only in addView's special branch, which is the only branch that loads
     * through loadNetGif and can reach this method.
     */
    private void txtAlpha() {
        mLlSpecial.setAlpha(0);
        mLlSpecial.setVisibility(View.VISIBLE);
        mLlSpecial.animate().alpha(1).setDuration(300).start();
    }

    private void showOutAnim() {
        // Runs from handler message 0. It hides ll_special immediately and fades the whole banner
        // over 500ms, then posts message 1 so removal and the next banner happen in a later
        // handler pass.
        if (isRelease ){
            return;
        }
        if (isShowing) {
            if (mLlSpecial!=null){
                mLlSpecial.setVisibility(View.GONE);
            }
            mShowView.animate().alpha(0).setDuration(500).withEndAction(() -> {
                //用一个message来发送移除
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    private void start() {
        // Posts message 0 after 2000ms, so a banner lasts about 500ms in, 2000ms shown and 500ms
        // out.
        if (isRelease ){
            return;
        }
        if (handler!=null) {
           handler.sendEmptyMessageDelayed(0, DEFAULT_SHOW_TIME);
        }
    }

    public String getFansName() {
        return fansName;
    }

    /**
     * addView reads fansName when it builds each banner, so a new name applies only to banners
     * created after this call.
     */
    public void setFanName(String fansName) {
        this.fansName = fansName;
    }

    private void removeView() {
       // The view is removed only when indexOfChild reports a position above 0, but next() runs
       // either way, so the queue keeps advancing.
       if (isRelease ){
           return;
        }
        if (viewGroup.indexOfChild(mShowView) > 0) {
            viewGroup.removeView(mShowView);

        }
        next();
    }


    /**
     * Removing all callbacks and messages drops any pending 0 or 1 message. Animations already
     * running still end, but their actions return early because isRelease is set.
     */
    public void release() {
        if (queues != null) {
            queues = null;
        }
        if (manager != null) {
            manager = null;
        }
        isRelease = true;
        isShowing = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    /**
     * Large level icons for type 0 and type 2 banners, twenty entries indexed level-1.
     */
    private int[] lvBIcons = {
            R.mipmap.b_lv_new1,
            R.mipmap.b_lv_new2,
            R.mipmap.b_lv_new3,
            R.mipmap.b_lv_new4,
            R.mipmap.b_lv_new5,
            R.mipmap.b_lv_new6,
            R.mipmap.b_lv_new7,
            R.mipmap.b_lv_new8,
            R.mipmap.b_lv_new9,
            R.mipmap.b_lv_new10,
            R.mipmap.b_lv_new11,
            R.mipmap.b_lv_new12,
            R.mipmap.b_lv_new13,
            R.mipmap.b_lv_new14,
            R.mipmap.b_lv_new15,
            R.mipmap.b_lv_new16,
            R.mipmap.b_lv_new17,
            R.mipmap.b_lv_new18,
            R.mipmap.b_lv_new19,
            R.mipmap.b_lv_new20};

    /**
     * Ten icons starting at ic_rich0, while bgRich and bgAnchor hold seven entries starting at 1,
     * so an index valid for one table can be out of range for another.
     */
    public static int[] richLevel = {
            R.mipmap.ic_rich0,
            R.mipmap.ic_rich1,
            R.mipmap.ic_rich2,
            R.mipmap.ic_rich3,
            R.mipmap.ic_rich4,
            R.mipmap.ic_rich5,
            R.mipmap.ic_rich6,
            R.mipmap.ic_rich7,
            R.mipmap.ic_rich8,
            R.mipmap.ic_rich9,

    };

    public static int[] bgRich = {
            R.mipmap.ic_bg_rich1,
            R.mipmap.ic_bg_rich2,
            R.mipmap.ic_bg_rich3,
            R.mipmap.ic_bg_rich4,
            R.mipmap.ic_bg_rich5,
            R.mipmap.ic_bg_rich6,
            R.mipmap.ic_bg_rich7,
    };
    public static int[] bgAnchor = {
            R.mipmap.ic_bg_anchor1,
            R.mipmap.ic_bg_anchor2,
            R.mipmap.ic_bg_anchor3,
            R.mipmap.ic_bg_anchor4,
            R.mipmap.ic_bg_anchor5,
            R.mipmap.ic_bg_anchor6,
            R.mipmap.ic_bg_anchor7,
    };


}
