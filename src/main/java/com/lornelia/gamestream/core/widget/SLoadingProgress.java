/*
 * Covers the screen with a loading bar that creeps forward one point per tick on a main-thread
 * handler, stopping at the ceiling of the current stage. Stages reported through updateProgress
 * push the bar forward. setGameInfo must run first: it builds the tip list from the account,
 * splits 100 by the tip count, and starts the tick plus a two-minute timeout. Each accepted stage
 * restarts the timeout. close is reached by status 101 or by the timeout; it stops both runnables,
 * sets the bar to 100 and calls onHide, leaving hiding to the listener.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次进入时的全屏加载：按阶段（准备、连接、存档、启动游戏、助手登录、完成）显示提示和进度。
 * 进度自己缓慢前进，但不超过当前阶段的上限；云电脑上报的阶段（updateProgress）把它推到下一阶段。
 * 状态 101 或 2 分钟没有新阶段时关闭。
 */
public class SLoadingProgress extends FrameLayout {

    public static final int STATUS_CONNECTED = 1001;
    public static final int STATUS_FILE = 31;
    public static final int STATUS_GAME = 32;
    public static final int STATUS_ASSISTANT = 33;
    public static final int STATUS_END = 34;
    public static final int STATUS_END_2 = 35;
    public static final int STATUS_CLOSE = 101;

    /**
     * 120,000 ms.
     */
    static final long TIMEOUT_MILLIS = 2 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ProgressBar progressBar;
    private final TextView tipView;
    private final TextView progressText;
    /**
     * One tip per stage; a tip's index in this list is the stage index that updateProgress
     * targets.
     */
    private final List<String> tips = new ArrayList<>();
    private boolean hasFile;
    private boolean hasGame;
    private boolean hasAssistant;
    /**
     * Highest stage accepted so far; ceiling(stageIndex) caps how far the tick may advance.
     */
    private int stageIndex;
    private int progress;
    private int perStage;
    /**
     * Copied from the stony flag of the last accepted stage; when true, the tick may run past the
     * stage ceiling up to 99.
     */
    private boolean anyStage;
    private boolean closed;
    private OnSloadingListener listener;

    private final Runnable autoStep = new Runnable() {
        @Override
        public void run() {
            if (closed) {
                return;
            }
            // With 5 tips (perStage 20), stage 1 has a ceiling of 40, so ticking stops at 40 until
            // a later stage arrives. If anyStage is set, ticking continues to 99.
            if (progress < ceiling(stageIndex) || (anyStage && progress < 99)) {
                setProgressValue(progress + 1);
            }
            // The delay grows with the tip count at 20 ms per tip, with a minimum of 20 ms. With 6
            // tips a tick comes every 120 ms, so a 16-point stage fills in about 1.9 s.
            handler.postDelayed(this, Math.max(20, tips.size() * 20));
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public SLoadingProgress(Context context) {
        this(context, null);
    }

    public SLoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dl_view_screen_loading_progress, this, true);
        progressBar = findViewById(R.id.pb_loading_progress);
        tipView = findViewById(R.id.tv_loading_tip);
        progressText = findViewById(R.id.tv_loading_percent);
    }

    /**
     * Builds the stages from the game account: saves (is_archives 1) add the file stage, an
     * account the game stage, an account with password the assistant stage.
     */
    public void setGameInfo(GStreamApp app) {
        // A null app or a missing account clears all three flags and leaves only the pre-start,
        // start and end tips.
        GameAccountInfo account = app == null ? null : app.getGameAccountInfo();
        hasFile = account != null && account.getIs_archives() == 1;
        hasGame = account != null;
        hasAssistant = account != null && !TextUtils.isEmpty(account.getGaccount()) && !TextUtils.isEmpty(account.getGpasswd());
        tips.clear();
        tips.add(getResources().getString(R.string.dl_loading_pre_start_tip));
        tips.add(getResources().getString(R.string.dl_loading_start_tip));
        if (hasFile) {
            tips.add(getResources().getString(R.string.dl_loading_file_tip));
        }
        if (hasGame) {
            tips.add(getResources().getString(R.string.dl_loading_game_tip));
        }
        if (hasAssistant) {
            tips.add(getResources().getString(R.string.dl_loading_assistant_tip));
        }
        tips.add(getResources().getString(R.string.dl_loading_end_tip));
        // Integer division. With 6 tips this gives 16, so the ceilings are 16, 32 and so on up to
        // 96. The last stage then ticks only to 96, and close sets 100. The list always holds at
        // least three tips, so the divisor is never zero.
        perStage = 100 / tips.size();
        stageIndex = 0;
        closed = false;
        anyStage = false;
        setProgressValue(0);
        // Removing before posting stops a repeated setGameInfo from running two tick loops or two
        // timeouts at once.
        handler.removeCallbacks(autoStep);
        handler.removeCallbacks(timeout);
        handler.post(autoStep);
        handler.postDelayed(timeout, TIMEOUT_MILLIS);
    }

    private int ceiling(int index) {
        return Math.min(100, perStage * (index + 1));
    }

    private void setProgressValue(int value) {
        progress = Math.min(100, value);
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
        // perStage is 0 until setGameInfo runs. The tip shown is the larger of the accepted stage
        // and the stage implied by progress, clamped to the last tip. With perStage 20 and
        // progress 45, index 2 is shown even when stageIndex is 1. Progress 100 with 5 tips gives
        // 5, which clamps to 4.
        int index = perStage == 0 ? 0 : Math.min(tips.size() - 1, progress / perStage);
        if (!tips.isEmpty()) {
            tipView.setText(tips.get(Math.max(stageIndex, index)));
        }
    }

    /**
     * A stage reported by the cloud PC. A stage that the bar has already passed is ignored
     * unless stony (the assistant reports out of order) is set.
     */
    public void updateProgress(final int status, final boolean stony) {
        // Posting to the main looper lets callers on any thread report a stage, while every state
        // change happens on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reports are dropped after close or while the view is not visible.
                if (closed || getVisibility() != VISIBLE) {
                    return;
                }
                int target;
                switch (status) {
                    case STATUS_CLOSE:
                        close();
                        return;
                    case STATUS_CONNECTED:
                        // Targets follow the tip order built in setGameInfo. With no saves but an
                        // account with a password, the game stage is 2 and the assistant stage is
                        // 3.
                        target = 1;
                        break;
                    case STATUS_FILE:
                        if (!hasFile) {
                            return;
                        }
                        target = 2;
                        break;
                    case STATUS_GAME:
                        if (!hasGame) {
                            return;
                        }
                        target = hasFile ? 3 : 2;
                        break;
                    case STATUS_ASSISTANT:
                        if (!hasAssistant) {
                            return;
                        }
                        target = hasFile ? 4 : 3;
                        break;
                    case STATUS_END:
                    case STATUS_END_2:
                        // The end statuses always target the last tip, whichever optional stages
                        // exist.
                        target = tips.size() - 1;
                        break;
                    default:
                        return;
                }
                // For example, with stageIndex 3 a late STATUS_GAME targeting 2 is dropped unless
                // stony is set.
                if (target <= stageIndex && !stony) {
                    return;
                }
                // A stony report cannot lower stageIndex because of the max below, but it lets the
                // tick run on to 99.
                anyStage = stony;
                stageIndex = Math.max(stageIndex, target);
                // Jumps to the start of the target stage unless the bar is already further along;
                // with perStage 20 and target 2 it moves to 40.
                setProgressValue(Math.max(progress, perStage * target));
                handler.removeCallbacks(timeout);
                // Restarting the timeout makes the two minutes count from the last accepted stage.
                handler.postDelayed(timeout, TIMEOUT_MILLIS);
            }
        });
    }

    private void close() {
        // Guards against the timeout and status 101 both running close and calling onHide twice.
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(autoStep);
        handler.removeCallbacks(timeout);
        setProgressValue(100);
        if (listener != null) {
            listener.onHide();
        }
    }

    public int getStageIndex() {
        return stageIndex;
    }

    public void setOnSloadingListener(OnSloadingListener listener) {
        this.listener = listener;
    }

    /**
     * 加载时挡住下面的触摸。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending ticks, the timeout and any queued updateProgress runnables, so none of
        // them run after the view is detached.
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnSloadingListener {
        void onHide();
    }
}
