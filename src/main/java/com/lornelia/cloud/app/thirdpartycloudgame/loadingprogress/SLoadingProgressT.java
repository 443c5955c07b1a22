/*
 * Shows a full-screen loading overlay that blocks touches and displays a background, rotating
 * tips, a percentage, a progress bar with stage icons and animated dots while a stream session
 * starts. One of the initData overloads sets which optional stages apply, and initProgressAndTips
 * then builds the tip list and starts three worker threads: a dot ticker, a progress creeper and
 * an inactivity timeout. The creeper raises mProgress toward a cap tied to the current stage
 * index. updateProgress moves the index forward as status codes arrive. All threads share volatile
 * state and stop when mIsRunning clears or mGeneration changes, and closeLoading or a 120-second
 * silence hides the view through SloadingListener.
 */
package com.lornelia.cloud.app.thirdpartycloudgame.loadingprogress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.widget.RoundCornerImageView;
import com.lornelia.cloud.R;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.LoadingBean;
import com.lornelia.gamestream.core.bean.LoadingImgs;
import com.lornelia.gamestream.core.bean.LoadingTips;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.cloud.app.thirdpartycloudgame.loadingprogress.TextSwitchView;

import java.util.ArrayList;
import java.util.List;

public class SLoadingProgressT extends FrameLayout {

    private ViewFlipper mViewFlipper;
    private ImageView mImgBackground;
    private FrameLayout mProgressBg;
    private RoundCornerImageView mImgProgress;

    private ImageView mImgDance;
    private ImageView mImgStart;
    private ImageView mImgEnd;
    private ImageView mImgAssistant;
    private ImageView mImgGame;
    private ImageView mImgFile;
    private View mSpaceFile;
    private View mSpaceGame;
    private View mSpaceAssistant;

    private TextView mTvTip;
    private TextView mTvProgressNum;
    private TextView mTvDance;

    private View contentView;

    private TextSwitchView mTextSwitchView;

    /**
     * Full bar width in pixels, read once from mProgressBg in onMeasure; it stays 0 until the
     * first measure, so updates before layout draw a zero-width bar.
     */
    private int mProgressMaxWidth;
    /**
     * Written on the main thread and read by the three worker loops, hence volatile; clearing it
     * stops the dot and creeper loops.
     */
    private volatile boolean mIsRunning = true;

    /**
     * 阶段（提示）总数
     */
    private int mDataSize = 0;
    /**
     * 当前阶段的Index
     */
    private volatile int mIndex = 0;
    /**
     * sleep的毫秒时间
     */
    private float mSleepTime = 0;
    /**
     * 每个阶段的百分比
     */
    private int mPerProgress;
    /**
     * 当前累积的进度
     */
    private volatile int mProgress;
    /**
     * 跳动点点数
     */
    private int mDanceCount = 0;
    /**
     * 超时计数，超过240*500ms=2min,则关闭加载
     */
    private volatile int mTimeOutCount = 0;
    /**
     * 每次初始化递增，旧的工作线程据此退出
     */
    private volatile int mGeneration = 0;

    /**
     * Ticks of 500 ms each. closeLoading and onDetachedFromWindow set the count to 340, which is
     * TIMEOUT_MAX_COUNT + 100, so the timeout thread leaves its loop without closing a second
     * time.
     */
    private final int TIMEOUT_MAX_COUNT = 240;

    private Thread mProgressThread;
    private List<LoadingTipsBean> mTips;

    /**
     * Set by updateProgress from its second argument; while true, the creeper ignores the stage
     * caps and setProgress skips its isInvalid guard.
     */
    private boolean mIsHaopei = false;
    private boolean mIsFile;
    private boolean mIsStartGame;

    private boolean mIsAssistant;

    private final int MSG_TEXT_DANCE = 4097;
    private Context mContext;
    /**
     * Bound to the main looper, so the worker threads can hand UI changes to it through messages
     * and posts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TEXT_DANCE) {
                // mDanceCount runs 1..300, so the remainders cycle 1, 2, 0 and the text shows two,
                // three, then one dot.
                if (mDanceCount % 3 == 0) {
                    mTvDance.setText(" .");
                } else if (mDanceCount % 3 == 1) {
                    mTvDance.setText(" . .");
                } else if (mDanceCount % 3 == 2) {
                    mTvDance.setText(" . . .");
                }
            }
        }
    };

    public SLoadingProgressT(Context context) {
        this(context, null);
    }

    public SLoadingProgressT(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SLoadingProgressT(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as root attaches the inflated layout as this view's child, and every
        // findViewById below depends on ids in that layout.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dl_view_screen_loading, this);
        mViewFlipper = contentView.findViewById(R.id.view_flipper);
        mImgBackground = contentView.findViewById(R.id.img_progress_bg);
        mProgressBg = contentView.findViewById(R.id.flt_progress);
        mImgProgress = contentView.findViewById(R.id.img_progress);
        mImgDance = contentView.findViewById(R.id.img_dance);
        mImgStart = contentView.findViewById(R.id.img_start);
        mImgFile = contentView.findViewById(R.id.img_file);
        mImgGame = contentView.findViewById(R.id.img_game);
        mImgAssistant = contentView.findViewById(R.id.img_assistant);
        mImgEnd = contentView.findViewById(R.id.img_end);
        mSpaceFile = contentView.findViewById(R.id.space_file);
        mSpaceGame = contentView.findViewById(R.id.space_game);
        mSpaceAssistant = contentView.findViewById(R.id.space_assistant);
        mTvTip = contentView.findViewById(R.id.tv_progress_tips);
        mTvDance = contentView.findViewById(R.id.tv_dot_dance);
        mTvProgressNum = contentView.findViewById(R.id.tv_progress_num);
        mTextSwitchView = contentView.findViewById(R.id.text_switch_view);
    }

    //  加载过程中拦截所有触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return true;
    }

    /**
     * Derives the optional stages from the account info. A null account turns all three off. Then
     * it picks a GIF, an image list or the default background, and starts the progress machinery.
     */
    @SuppressLint ({"ResourceAsColor", "ResourceType"})
    public void initData(GStreamApp info) {

        GameAccountInfo model = info.getGameAccountInfo();
        // Archive stage only when is_archives equals 1; the game stage needs just a non-null
        // account; the assistant stage needs both account and password non-empty.
        mIsFile = model != null && model.getIs_archives() == 1;
        mIsStartGame = model != null;
        mIsAssistant = model != null && !TextUtils.isEmpty(model.getGaccount()) && !TextUtils.isEmpty(model.getGpasswd());
        LoadingBean loadingBean = info.getLoadingBean();
        if (loadingBean == null) {
            setDefaultImg();

        } else {

            List<String> mImageUrls = new ArrayList<>();

            // A non-empty GIF wins over the image list. If neither is present, the background is
            // left untouched.
            if (loadingBean.getLoadingGif() != null && !TextUtils.isEmpty(loadingBean.getLoadingGif().getContent())) {
                DLImageLoader.getInstance().displayImage(mImgBackground, loadingBean.getLoadingGif().getContent());

            } else if (loadingBean.getLoadingImgs() != null) {

                for (int i = 0; i < loadingBean.getLoadingImgs().size(); i++) {
                    mImageUrls.add(((LoadingImgs) loadingBean.getLoadingImgs().get(i)).getContent());
                }

                setImageList(mImageUrls);
            }

            mTextSwitchView.setLoadingText(loadingBean.getLoadingTips());
        }

        initProgressAndTips();
    }

    /**
     * Overload for callers that already know the stage flags; it always uses the default
     * background.
     */
    public void initData(boolean isFile, boolean isStartGame, boolean isAssistant, List<LoadingTips> loadingTips) {
        GSLog.info("file file initData = " + isFile + " , " + isStartGame + " , " + isAssistant);
        mIsFile = isFile;
        mIsStartGame = isStartGame;
        mIsAssistant = isAssistant;

        setDefaultImg();

        mTextSwitchView.setLoadingText(loadingTips);
        initProgressAndTips();
    }

    /**
     * Adds one CENTER_CROP ImageView per URL to the flipper; an empty or null list falls back to
     * the default image.
     */
    @SuppressLint ({"ResourceAsColor", "ResourceType"})
    private void setImageList(List<String> mImageUrls) {
        if (mImageUrls == null || mImageUrls.size() == 0) {
            setDefaultImg();
            return;
        }

        for (int i = 0; i < mImageUrls.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewFlipper.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            DLImageLoader.getInstance().displayImage(imageView, mImageUrls.get(i));
            mViewFlipper.addView(imageView);
        }

        mViewFlipper.setBackgroundColor(getResources().getColor(R.color.dl_black));

        // Cross-fading and 3-second auto flipping are set only with two or more images; a single
        // image just stays.
        if (mImageUrls.size() > 1) {
            Animation rInAnim = AnimationUtils.loadAnimation(mContext, R.anim.dl_gradually_out);
            Animation rOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.dl_gradually_in);
            mViewFlipper.setOutAnimation(rInAnim);
            mViewFlipper.setInAnimation(rOutAnim);
            mViewFlipper.setFlipInterval(3000);
            mViewFlipper.setAutoStart(true);
        }
    }

    @SuppressLint ({"ResourceAsColor", "ResourceType"})
    private void setDefaultImg() {
        mViewFlipper.setBackgroundColor(getResources().getColor(R.color.dl_black));
        DLImageLoader.getInstance().displayImage(mImgBackground, R.mipmap.dl_sloading);
    }

    @SuppressLint ("ResourceType")
    private void initProgressAndTips() {

        mImgProgress.setRadiusDp(2);
        // With ConstantData.IS_ZSWK the _zswk asset set is used and the moving icon is a still
        // image; otherwise it is a GIF.
        if (ConstantData.IS_ZSWK) {
            DLImageLoader.getInstance().displayImage(mImgProgress, R.drawable.dl_loading_gradient_zswk);
            DLImageLoader.getInstance().displayImage(mImgDance, R.mipmap.dl_loading_rocket_zswk);
            DLImageLoader.getInstance().displayImage(mImgStart, R.mipmap.dl_loading_connect_unpassed_zswk);
            DLImageLoader.getInstance().displayImage(mImgFile, R.mipmap.dl_loading_file_unpassed_zswk);
            DLImageLoader.getInstance().displayImage(mImgGame, R.mipmap.dl_loading_game_unpassed_zswk);
            DLImageLoader.getInstance().displayImage(mImgAssistant, R.mipmap.dl_loading_assistant_unpassed_zswk);
            DLImageLoader.getInstance().displayImage(mImgEnd, R.mipmap.dl_loading_end_unpassed_zswk);

        } else {
            DLImageLoader.getInstance().displayImage(mImgProgress, R.drawable.dl_loding_gradient);
            DLImageLoader.getInstance().displayGif(mImgDance, R.drawable.dl_loading_dragon);
            DLImageLoader.getInstance().displayImage(mImgStart, R.mipmap.dl_loading_connect_unpassed);
            DLImageLoader.getInstance().displayImage(mImgFile, R.mipmap.dl_loading_file_unpassed);
            DLImageLoader.getInstance().displayImage(mImgGame, R.mipmap.dl_loading_game_unpassed);
            DLImageLoader.getInstance().displayImage(mImgAssistant, R.mipmap.dl_loading_assistant_unpassed);
            DLImageLoader.getInstance().displayImage(mImgEnd, R.mipmap.dl_loading_end_unpassed);
        }

        // Incrementing before starting threads makes every thread from an earlier call see a
        // mismatch and exit after its current sleep.
        final int generation = ++mGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ticks every 500 ms until progress reaches 100, the view stops, or a newer
                // initialization replaces it.
                while (mIsRunning && mProgress < 100 && generation == mGeneration) {
                    try {
                        Thread.sleep(500);
                        // Wraps the counter back to 1 so it stays bounded while keeping the mod-3
                        // cycle.
                        if (mDanceCount == 300)
                            mDanceCount = 0;

                        mDanceCount++;

                        mHandler.sendEmptyMessage(MSG_TEXT_DANCE);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        if (mTips == null)
            mTips = new ArrayList<>();
        else
            mTips.clear();

        // Tip index equals stage index: 0 is pre-start, 1 is connect, then file, game and
        // assistant when enabled, and the last is the end tip. Three tips are always added, so
        // mDataSize is 3 to 6.
        mTips.add(new LoadingTipsBean(getResources().getString(R.string.dl_loading_pre_start_tip)));
        mTips.add(new LoadingTipsBean(getResources().getString(R.string.dl_loading_start_tip)));
        if (mIsFile)
            mTips.add(new LoadingTipsBean(getResources().getString(R.string.dl_loading_file_tip)));
        if (mIsStartGame)
            mTips.add(new LoadingTipsBean(getResources().getString(R.string.dl_loading_game_tip)));
        if (mIsAssistant)
            mTips.add(new LoadingTipsBean(getResources().getString(R.string.dl_loading_assistant_tip)));
        mTips.add(new LoadingTipsBean(getResources().getString(R.string.dl_loading_end_tip)));

        // Hidden stages use GONE, along with their spacer, so the remaining icons close the gap.
        mImgFile.setVisibility(mIsFile ? VISIBLE : GONE);
        mSpaceFile.setVisibility(mIsFile ? VISIBLE : GONE);
        mImgGame.setVisibility(mIsStartGame ? VISIBLE : GONE);
        mSpaceGame.setVisibility(mIsStartGame ? VISIBLE : GONE);
        mImgAssistant.setVisibility(mIsAssistant ? VISIBLE : GONE);
        mSpaceAssistant.setVisibility(mIsAssistant ? VISIBLE : GONE);

        mDataSize = mTips.size();

        GSLog.info("file file dataSize = " + mDataSize + " , " + (mImgGame.getVisibility() == VISIBLE));

        mIndex = 0;
        mProgress = 0;
        mTimeOutCount = 0;
        mIsRunning = true;

        // Integer division: 3 stages give 33, 4 give 25, 5 give 20, 6 give 16. mDataSize is at
        // least 3, so this never divides by zero.
        mPerProgress = 100 / mDataSize;

        GSLog.info("file file mPerProgress = " + mPerProgress);
        // The counters are reset above before the creeper and timeout threads start, so the new
        // threads begin from zero.
        autoUpdateProgress();
        startTimeOutThread();
    }

    private void autoUpdateProgress() {

        // More stages mean a slower creep, for example 4 stages give an 80 ms step, so 25 points
        // take about 2 seconds.
        mSleepTime = mDataSize * 20;
        GSLog.info("file file sleeptime = " + mSleepTime);
        final int generation = mGeneration;
        mProgressThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (mIsRunning && mProgress <= 100 && generation == mGeneration) {
                    // Adds one point per step only while below the current stage's cap. Without a
                    // stage event the bar stalls at the cap until the timeout fires.
                    if (isSetValid(mIndex) || mIsHaopei) {
                        mProgress++;
                        setProgress(mProgress);
                    }

                    try {
                        Thread.sleep((long) mSleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mProgressThread.start();
    }

    /**
     * 校验设置是否无效
     *
     * @param index 传入的index
     * @return 是否无效
     */
    private boolean isInvalid(int index) {

        // Allows a small overshoot above the stage target (1 point for 4 or 5 stages, 2 for 3, 5
        // for 6) before an update for the current index is refused.
        if ((mProgress > mPerProgress * (index + 1) + 1) && (mDataSize == 4 || mDataSize == 5))
            return true;
        if (mProgress > mPerProgress * (index + 1) + 2 && mDataSize == 3)
            return true;
        if (mProgress > mPerProgress * (index + 1) + 5 && mDataSize == 6)
            return true;
        return mProgress > 100;
    }

    /**
     * Cap for stage index i is mPerProgress*(i+1) plus 2 for 3 stages or 5 for 6. For the last
     * stage this gives 100 or 101 (33*3+2, 16*6+5), so creeping alone can reach 100 and trigger
     * closing.
     */
    private boolean isSetValid(int index) {

        if ((mProgress < mPerProgress * (index + 1) && (mDataSize == 4 || mDataSize == 5))
                || (mProgress < mPerProgress * (index + 1) + 2 && mDataSize == 3)
                || (mProgress < mPerProgress * (index + 1) + 5 && mDataSize == 6)) {
            // Even below the cap, no step is allowed once progress has hit 100.
            return mProgress < 100;
        } else {
            return false;
        }
    }

    private void setProgress(int progress) {
        setProgress(progress, mIndex);
    }

    /**
     * Shared by the creeper thread and stage events: it updates the index and value, then hands
     * the text and bar changes to the main thread.
     */
    private void setProgress(int progress, int index) {
        // Reaching 100 closes the loading only when a listener is registered; closeLoading passes
        // 99 here, so it does not re-enter.
        if (progress >= 100 && mListener != null) {
            closeLoading();
        }
        GSLog.info("file file progress = " + progress + ", index = " + index + " , " + (mPerProgress * (index + 1)));
        // Refuses only updates for the index already current; a stage event carrying a new index
        // always goes through.
        if (!mIsHaopei && (index == mIndex && isInvalid(index)))
            return;

        mProgress = progress;
        mIndex = index;

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // Reads mIndex and mProgress when the runnable runs, not when it was posted, so a
                // later update may already be shown.
                if (mIndex <= mDataSize) {
                    mTvTip.setText(mTips.get(mIndex).getTip());
                }

                // Shows at most 100% even if the counter ran past it.
                mTvProgressNum.setText((mProgress < 100 ? mProgress : 100) + "%");
                updatePercent();
            }
        });
    }

    /**
     * 动态改变进度条宽度
     */
    private void updatePercent() {

        float tempPrecentWidth = mProgress / (float) 100;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImgProgress.getLayoutParams();
        // Equals the fraction of the full width, truncated: with 400 px and 25%, 400 - (int)300 =
        // 100 px.
        layoutParams.width = mProgressMaxWidth - (int) (mProgressMaxWidth * (1 - tempPrecentWidth));
        mImgProgress.setLayoutParams(layoutParams);
        mImgProgress.postInvalidate();

        RelativeLayout.LayoutParams paramsDance = (RelativeLayout.LayoutParams) mImgDance.getLayoutParams();

        // Keeps the moving icon 35 dp right of the bar's filled end.
        paramsDance.leftMargin = SLoadingProgressT.dp2px(mContext, 35) + layoutParams.width;

        mImgDance.setLayoutParams(paramsDance);
    }


    /**
     * Converts dp to pixels with the display density, truncating the fraction.
     */
    public static int dp2px(Context context, int dp) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Maps a status code to a stage; the flag is stored at once, while the stage jump itself runs
     * on the main thread.
     */
    public void updateProgress(final int status, boolean stony) {

        mIsHaopei = stony;
        mHandler.post(new Runnable() {
            @SuppressLint ("ResourceType")
            @Override
            public void run() {

                // Events that arrive while the overlay is hidden are dropped.
                if (getVisibility() != View.VISIBLE)
                    return;

                // 1001 goes to stage 1, 31 to stage 2, and 32 and 33 shift down one index when
                // there is no file stage. 34 and 35 go to the last stage, and 101 closes.
                switch (status) {
                    case 1001:
                        // A stage event is ignored when progress is already past its target plus
                        // 5, unless mIsHaopei is set. Late or repeated
                        // events therefore cannot pull the bar back.
                        if (mProgress > mPerProgress + 5 && !mIsHaopei)
                            return;

                        // Each accepted stage event restarts the 2-minute inactivity window.
                        mTimeOutCount = 0;
                        setProgress(mPerProgress, 1);
                        DLImageLoader.getInstance().displayImage(mImgStart, R.mipmap.dl_loading_connect_passed);
                        break;
                    case 31:
                        if (!mIsFile)
                            return;

                        if (mProgress > mPerProgress * 2 + 5 && !mIsHaopei)
                            return;

                        mTimeOutCount = 0;
                        setProgress(mPerProgress * 2, 2);
                        DLImageLoader.getInstance().displayImage(mImgFile, R.mipmap.dl_loading_file_passed);
                        break;
                    case 32:
                        if (!mIsStartGame)
                            return;

                        // The game stage is stage 3 after a file stage and stage 2 without one;
                        // for example, with per=25 and a file stage it jumps to 75.
                        if (mIsFile) {
                            if (mProgress > mPerProgress * 3 + 5 && !mIsHaopei)
                                return;

                            mTimeOutCount = 0;
                            setProgress(mPerProgress * 3, 3);
                        } else {
                            if (mProgress > mPerProgress * 2 + 5 && !mIsHaopei)
                                return;

                            mTimeOutCount = 0;
                            setProgress(mPerProgress * 2, 2);
                        }

                        DLImageLoader.getInstance().displayImage(mImgGame, R.mipmap.dl_loading_game_passed);
                        break;
                    case 33:
                        if (!mIsAssistant)
                            return;

                        if (mIsFile) {
                            if (mProgress > mPerProgress * 4 + 5 && !mIsHaopei)
                                return;

                            mTimeOutCount = 0;
                            setProgress(mPerProgress * 4, 4);
                        } else {
                            if (mProgress > mPerProgress * 3 + 5 && !mIsHaopei)
                                return;

                            mTimeOutCount = 0;
                            setProgress(mPerProgress * 3, 3);
                        }

                        DLImageLoader.getInstance().displayImage(mImgAssistant, R.mipmap.dl_loading_assistant_passed);
                        break;
                    case 34:
                    case 35:

                        // Same past-target-plus-5 rule, applied to the final stage index
                        // mDataSize-1.
                        if (mProgress > mPerProgress * (mDataSize - 1) + 5 && !mIsHaopei)
                            return;

                        mTimeOutCount = 0;
                        setProgress(mPerProgress * (mDataSize - 1), (mDataSize - 1));
                        DLImageLoader.getInstance().displayImage(mImgEnd, R.mipmap.dl_loading_end_passed);
                        break;

                    case 101:
                        closeLoading();
                        break;
                }
            }
        });
    }

    /**
     * Stops the loops, parks the timeout count outside its close window, shows 99% on the end tip,
     * and calls onHide on the main thread.
     */
    private void closeLoading() {

        mIsRunning = false;
        mTimeOutCount = 340;
        // Uses 99 rather than 100, so setProgress does not call closeLoading again.
        setProgress(99, mDataSize - 1);
        if (mListener != null) {
            // Called directly when already on the main thread, for example from a status event,
            // and posted when coming from a worker thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mListener.onHide();
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onHide();
                        }
                    }
                });
            }
        }
    }

    /**
     * Counts 500 ms ticks; stage events reset the count, so it measures silence since the last
     * accepted event.
     */
    private void startTimeOutThread() {
        final int generation = mGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mTimeOutCount < TIMEOUT_MAX_COUNT && generation == mGeneration) {
                        Thread.sleep(500);
                        mTimeOutCount += 1;
                    }

                    // A count of 340 or more, set by close or detach, means loading already ended;
                    // an exit caused by a generation change leaves the count below 240, so neither
                    // case closes again.
                    if (mTimeOutCount >= TIMEOUT_MAX_COUNT && mTimeOutCount < TIMEOUT_MAX_COUNT + 100)
                        closeLoading();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Without a listener, reaching 100 never calls closeLoading from setProgress, and hiding is
     * left to the caller.
     */
    public void setOnSloadingListener(SloadingListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Records the width once; later measures with a different width do not update it.
        if (mProgressMaxWidth <= 0) {
            mProgressMaxWidth = mProgressBg.getMeasuredWidth();

        }
    }

    /**
     * Current stage index in the tip list, from 0 to mDataSize-1.
     */
    public int getIndex() {
        return mIndex;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending dot and UI updates, then stops the loops. The 340 count also ends the
        // timeout thread without calling closeLoading.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mIsRunning = false;
        mTimeOutCount = 340;
    }

    /**
     * Receives the single hide signal on the main thread when loading completes or times out.
     */
    public interface SloadingListener {
        void onHide();
    }

    private SloadingListener mListener;

}
