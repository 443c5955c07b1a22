/*
 * Builds a draggable floating panel for the live stream from one layout holding an unfolded view,
 * a folded view and a relay message strip. setIsUnfold, setLocked and setLongMoving push fold,
 * lock and drag state to all three children. The unfold flag, the alpha degree and the last
 * position are stored in SPController. Control and fold callbacks created in initListeners turn
 * user actions into local broadcasts, DlLiveChat calls and tracking events. A drag starts only
 * after a press held still for 200 ms, and each new position is clamped to the screen.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 * 直播悬浮窗
 */
public class LiveFloatWindow extends RelativeLayout {

    private BroadFloatWindow unfoldView;           //展开浮窗的根布局
    private ClosedBroadFloatWindow foldView;       //闭合浮窗的根布局
    private DlLiveRelayMsgView relayView;

    /**
     * Filled from the default display in initSizes and used as the drag bounds.
     */
    private Point screenSize = new Point();
    /**
     * Taken from ConstantData and used only when unfolding pushes the window back up.
     */
    private int screenHeight;  //屏幕高度
    private int floatWidth;    //直播浮窗的宽度
    private float posX,posY;   //浮窗拖拽后的新位置
    private float downX,downY;      //手指按下时的位置
    /**
     * Set on press to the view position minus the raw touch position, so during a drag posX =
     * offsetX + rawX keeps the grabbed point under the finger.
     */
    private float offsetX,offsetY;  //浮窗与手指垂直方向和水平方向的距离，防止跳跃

    /**
     * moved and released are read by the 200 ms check posted on press; if either is true, the
     * press does not count as long.
     */
    private boolean moved = false;  //是否触发了移动的判定阈值
    private boolean released = false;//手指是否发生松开事件
    /**
     * True only while a drag may run; handleTouch returns it.
     */
    private boolean longPressed = false;
    private boolean locked = false;          //是否锁定
    private boolean longMoving = false;      //是否正在拖拽

    private OnControlListener controlListener;
    private OnFoldStateListener foldListener;
    private SettingMenuListener settingMenuListener;

    private Context context;

    public LiveFloatWindow(Context context) {
        this(context,null);
    }

    public void setIsUnfold(boolean unfold) {
        unfoldView.setIsUnfold(unfold);
        foldView.setIsUnfold(unfold);
        relayView.setUnfold(unfold);
        // Persisted so the fold state carries over to a new window.
        SPController.getInstance().setBooleanValue("key_live_float_menu_unfold",unfold);

    }

    private void setAlphaDegree(int alphaDegree) {
        // Degrees 0 to 3 map to alpha 0.8, 0.6, 0.4 and 1; any other value leaves the current
        // alpha unchanged, and the relay strip is never dimmed here.
        if (alphaDegree == 0) {
            // 主界面默认透明度
            unfoldView.setAlpha(0.8f);
            foldView.setAlpha(0.8f);

        } else if (alphaDegree == 1) {
            // 主界面透明度60%
            unfoldView.setAlpha(0.6f);
            foldView.setAlpha(0.6f);

        } else if (alphaDegree == 2) {
            unfoldView.setAlpha(0.4f);
            foldView.setAlpha(0.4f);

        }else if(alphaDegree == 3){
            unfoldView.setAlpha(1f);
            foldView.setAlpha(1f);
        }
    }

    public void setLocked(boolean isLock) {
        // The relay strip's touch listener also reads this flag.
        this.locked = isLock;
        unfoldView.setIsLocked(isLock);
        foldView.setIsLocked(isLock);
        relayView.setLocked(isLock);

        //锁定时隐藏消息条
        relayView.setVisibility(isLock ? View.INVISIBLE : View.VISIBLE);
    }

    public void setLongMoving(boolean longMoving) {
        this.longMoving = longMoving;
        unfoldView.setIsLongMoving(longMoving);
        foldView.setIsLongMoving(longMoving);
        relayView.setLongMoving(longMoving);
    }

    /**
     * 获取当前锁定状态
     */
    public boolean isLocked(){
        return locked;
    }

    /**
     * 设置菜单的监听
     */
    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
    }

    public LiveFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before initSizes, which passes this field to the dp conversion.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dl_view_live_float_window, this, true);

        // Both init calls must run before the findViewById calls below, because the child views
        // are handed controlListener and foldListener, which would otherwise still be null.
        initSizes();
        initListeners();

        unfoldView = layout.findViewById(R.id.unfold_view);
        unfoldView.setListeners(controlListener,foldListener);

        foldView = layout.findViewById(R.id.fold_view);
        foldView.setOnAddNewViewListener(foldListener);

        relayView = layout.findViewById(R.id.relay_view);
        // Seeds the strip with the relay messages DlLiveChat already holds.
        relayView.setNewData(DlLiveChat.getInstance().getInitRelayMsgs());
        relayView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true marks the touch as consumed by this listener, so the strip's own
                // onTouchEvent is skipped; the touch goes through to it only when the window is
                // locked and not being dragged.
                return !locked || longMoving;
            }
        });
        // Restores the saved degree, falling back to 0 (alpha 0.8) when none is stored.
        setAlphaDegree(SPController.getInstance().getIntValue("key_live_float_alpha_degree",0));
    }

    private void initSizes() {
        screenHeight = ConstantData.DL_SCREEN_HEIGHT;
        floatWidth = CommonUtils.dip2px(context,196);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(screenSize);
    }

    private void initListeners() {
        controlListener = new OnControlListener() {
            @Override
            public void onLiveChanged(boolean isLive) {
                // Maps the toggle onto DlLiveChat's continue or pause state.
                DlLiveChat.getInstance().notityVoice(getContext(), isLive ? DlLiveChat.STATE_LIVE_CONTINUE : DlLiveChat.STATE_LIVE_PAUSE);
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                        getResources().getString(isLive ? R.string.dl_menu_open_live_button : R.string.dl_menu_pause_live_button), "124");
            }

            @Override
            public void onReturnRoom(boolean isReturn) {

                if (settingMenuListener!=null){
                    settingMenuListener.onQuit();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                        getResources().getString(R.string.dl_menu_return_room_button), "124");
            }

            @Override
            public void onLockChanged(boolean isLock) {
                setLocked(isLock);
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                        getResources().getString(isLock ? R.string.dl_menu_lock_button : R.string.dl_menu_unlock_button), "124");
            }

            @Override
            public void onMuteChanged(boolean isMute) {
                // The mute flag is sent as a boolean "data" extra on a local broadcast instead of
                // being applied here.
                Intent i = new Intent("com.voice.model.mute");
                i.putExtra("data", isMute);
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);

                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                        getResources().getString(isMute ? R.string.dl_menu_open_mute_button : R.string.dl_menu_close_mute_button), "124");
            }

            @Override
            public void onAlphaChanged(int alphaDegree) {
                // Saved before it is applied, so the constructor restores the same degree next
                // time.
                SPController.getInstance().setIntValue("key_live_float_alpha_degree",alphaDegree);
                setAlphaDegree(alphaDegree);
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                        getResources().getString(R.string.dl_menu_alpha_button), "124");
            }

        };

        foldListener = new OnFoldStateListener() {

            @Override
            public void onUnfold() {
                setIsUnfold(true);
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                        getResources().getString(R.string.dl_menu_fold_button), "124");

                // 展开后若超出屏幕底部，则将浮窗上移到屏幕内
                if (getY() + getUnFoldHeight() > screenHeight) {
                    invalidate();
                    setX(getX());
                    setY(screenHeight - getUnFoldHeight());
                    requestLayout();
                }
            }

            @Override
            public void onFold() {
                setIsUnfold(false);
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                        getResources().getString(R.string.dl_menu_unfold_button), "124");
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every event before the children see it; its result is ignored and super still
        // dispatches, so taps on child views keep working.
        handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 处理touch事件，用于浮窗拖拽
     * @return 是否处于拖拽状态
     */
    private boolean handleTouch( MotionEvent event){
        // When the unfolded view reports that dragging is disabled, no drag state is touched.
        if(unfoldView.isDragDisabled())
            return false;

        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                moved = released = longPressed = false;

                downX = event.getX();
                downY = event.getY();
                offsetX = getX() - event.getRawX();
                offsetY = getY() - event.getRawY();
                // After 200 ms the press counts as long only if the finger has neither passed the
                // move threshold nor lifted.
                postDelayed(new Runnable() {
                    @Override public void run() {
                        longPressed = moved || released;
                        longPressed = !longPressed;
                    }
                }, 200);
                break;
            case MotionEvent.ACTION_MOVE:
                //触发了移动阈值，但未必触发了拖拽
                boolean trigger = Math.abs(event.getX() - downX)>10 || Math.abs(event.getY() - downY)>10;
                // The threshold is 10 px on either axis from the press point, in view coordinates;
                // once passed, moved stays true until the next press.
                if(trigger)    moved = true;
                else           break;  //未触发，跳出
                // Movement before the 200 ms check fires sets moved, so that press never starts a
                // drag.
                if(!longPressed)       break;  //触发了，但未形成拖拽，跳出

                // 执行拖拽
                setLongMoving(true);
                posX = offsetX + event.getRawX();
                posY = offsetY + event.getRawY();
                // Example: with a screen width of 1080 and floatWidth 588, a posX of 600 is
                // clamped to 492 so the right edge stays on screen.
                if (posX <= 0) posX = 0;
                if (posX + floatWidth > screenSize.x) posX = screenSize.x - floatWidth;
                // The bottom limit depends on which form is showing: the folded height is 30 dp
                // plus the strip, the unfolded one 234 dp plus the strip.
                if (unfoldView.getVisibility() == View.VISIBLE) {
                    if ((posY + getUnFoldHeight()) >= screenSize.y) {
                        posY = screenSize.y - getUnFoldHeight();
                    }
                } else {
                    if ((posY + getFoldHeight()>= screenSize.y)) {
                        posY = screenSize.y - getFoldHeight();
                    }
                }
                // The top clamp runs last, so it wins if the window is taller than the screen.
                if (posY <= 0) posY = 0;
                // 重绘视图
                invalidate();
                setX(posX);
                setY(posY);
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Setting released makes a still-pending 200 ms check leave longPressed false.
                released = true;
                moved = longPressed = false;
                setLongMoving(false);
                break;
        }
        return longPressed;
    }

    /**
     * 这个函数只在获取展开浮窗的高度
     */
    public int getUnFoldHeight() {
        // The height grows with the strip's list height, so it is read again on each move rather
        // than cached.
        return CommonUtils.dip2px(getContext(),234) + relayView.getRvHeight(); //响应式
    }

    public int getFoldHeight() {
        return CommonUtils.dip2px(getContext(), 30) + relayView.getRvHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The position is saved only while the window is visible, under separate keys for x and y.
        if (getVisibility() == View.VISIBLE) {
            SPController.getInstance().setFloatVaule("key_live_float_positon_x", getX());
            SPController.getInstance().setFloatVaule("key_live_float_positon_y", getY());
        }
    }
}
