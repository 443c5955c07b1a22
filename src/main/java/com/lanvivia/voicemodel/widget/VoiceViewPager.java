package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the tab pages that holds pages with their own horizontal scrollers (banners,
 * pagers): a multi-touch event whose pointer the pager lost ("pointerIndex out of range") is
 * dropped instead of crashing.
 */
public class VoiceViewPager extends ViewPager {

    public VoiceViewPager(Context context) {
        super(context);
    }

    public VoiceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
