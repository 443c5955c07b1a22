package com.lornelia.gamestream.core.widget.streamview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.stream.session.InputState;

/**
 * The surface the stream is drawn on. It keeps the stream's aspect ratio (centred) unless the
 * full-screen display stretches it, and hands touches and captured mouse input to the session's
 * input.
 */
public class StreamView extends SurfaceView {

    private IGamesListener gamesListener;
    private InputState inputHelper;
    private boolean stretch;
    private boolean centered = true;

    public StreamView(Context context) {
        this(context, null);
    }

    public StreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stretch = SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setIGamesListener(IGamesListener gamesListener) {
        this.gamesListener = gamesListener;
    }

    public void setInputHelper(InputState inputHelper) {
        this.inputHelper = inputHelper;
    }

    public void setStretch(boolean stretch) {
        if (this.stretch != stretch) {
            this.stretch = stretch;
            requestLayout();
        }
    }

    /**
     * True when the view fills its parent, so that view and screen coordinates agree.
     */
    public boolean isCentered() {
        return centered;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int streamWidth = Math.max(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT);
        int streamHeight = Math.min(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT);
        if (!stretch && width > 0 && height > 0 && streamWidth > 0 && streamHeight > 0) {
            if ((long) width * streamHeight > (long) height * streamWidth) {
                width = (int) ((long) height * streamWidth / streamHeight);
            } else {
                height = (int) ((long) width * streamHeight / streamWidth);
            }
        }
        centered = width == MeasureSpec.getSize(widthMeasureSpec) && height == MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Passes a touch to the session's input; fromOverlay marks touches forwarded by views above
     * the stream.
     */
    public boolean handleMotionEvent(MotionEvent event, boolean fromOverlay) {
        if (inputHelper == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && gamesListener != null) {
            gamesListener.showMouseEffect(!ConstantData.IS_TOUCH_MODE);
        }
        return inputHelper.handleTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleMotionEvent(event, false) || super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return handleMotionEvent(event, false) || super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onCapturedPointerEvent(MotionEvent event) {
        return inputHelper != null ? inputHelper.handleCapturedPointer(event) : super.onCapturedPointerEvent(event);
    }

    /**
     * Captures the mouse in the mouse mode (Android 8 and later) and lets it go in touch mode;
     * posted so that a mode change made right after takes part.
     */
    public void requestCapture() {
        post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return;
                }
                if (ConstantData.IS_TOUCH_MODE) {
                    releasePointerCapture();
                } else if (hasWindowFocus()) {
                    requestPointerCapture();
                }
            }
        });
    }

    public void releaseCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            releasePointerCapture();
        }
    }
}
