package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * SVGAImageView for views that lists recycle: a movie that was running when the view left the
 * window runs again when the view comes back.
 */
public class FixSvgaImageView extends SVGAImageView {

    private boolean resumeOnAttach;

    public FixSvgaImageView(Context context) {
        super(context);
    }

    public FixSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixSvgaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach && getDrawable() != null) {
            startAnimation();
        }
        resumeOnAttach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        resumeOnAttach = isAnimating();
        super.onDetachedFromWindow();
    }
}
