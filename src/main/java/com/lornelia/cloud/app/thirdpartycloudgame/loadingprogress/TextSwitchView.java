/*
 * Shows a rotating series of loading tips, sliding each new line in from the bottom and the old
 * one out the top. setLoadingText fills the tip list and starts a runnable on a shared Handler.
 * The runnable shows the next tip and, while the view is running, reposts itself every three
 * seconds. Detaching from the window stops the loop and removes that runnable. Each tip is drawn
 * in a centred 12sp white TextView supplied by makeView.
 */
package com.lornelia.cloud.app.thirdpartycloudgame.loadingprogress;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lornelia.cloud.R;
import com.lornelia.gamestream.core.bean.LoadingTips;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context context;
    /**
     * Starts at -1 so the first updateText call advances it to 0 and shows the first tip.
     */
    private int index = -1;
    private boolean mIsRunning;
    private List<String> mTexts = new ArrayList<>();
    /**
     * The handler is static and shared by every instance; each instance keeps its own runnable
     * and removes only that one when it is detached.
     */
    private static Handler mHandler;
    private Runnable runnable;

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setFactory(this);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.dl_anim_bottom_in_300));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.dl_anim_top_out_300));
    }

    // 循环滚动 定时器
    private void updateTexts() {
        // Created lazily on the first start; new Handler() binds to the looper of the calling
        // thread, so this first call needs a thread with a looper, normally the UI thread.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                updateText();
                // Checked after each update, so once onDetachedFromWindow clears the flag, a run
                // already in progress does not repost itself.
                if (mIsRunning) {
                    mHandler.postDelayed(this,
                            3000L);// 开启循环监听，每修改一次，延迟三秒再次修改ui
                }
            }
        };
        mHandler.post(runnable);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        t.setTextColor(getResources().getColor(R.color.dl_white));
        return t;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsRunning = false;
        if (mHandler != null) {
            //销毁视图时删除本实例的回调
            mHandler.removeCallbacks(runnable);
        }
    }

    public void setLoadingText(List<LoadingTips> texts) {
        // Both branches append to mTexts without clearing it, and after either one the list holds
        // at least one entry, which updateText relies on.
        if (CommonUtils.isListEmpty(texts)) { // 默认文本，若获取文本列表无数据
            mTexts.add(getContext().getString(R.string.dl_default_loading_tips));
        } else {
            // 解析 数据
            for (LoadingTips s : texts) {
                mTexts.add(s.getContent());
            }
        }
        mIsRunning = true;
        updateTexts();
    }

    public void updateText() {
        // Wraps to the start: with three tips the index runs 0, 1, 2, 0. It requires mTexts to be
        // non-empty, which setLoadingText ensures.
        index++;
        if (index == mTexts.size()) {
            index = 0;
        }
        setText(mTexts.get(index));
    }
}
