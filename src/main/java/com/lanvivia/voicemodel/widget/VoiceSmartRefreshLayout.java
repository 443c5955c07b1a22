/*
 * Subclasses SmartRefreshLayout without adding anything: each of the three constructors passes its
 * arguments straight to the matching super constructor, so all behaviour comes from the library
 * and the layout attributes.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The module's refresh layout: SmartRefreshLayout with pull-down refresh and load-more on.
 */
public class VoiceSmartRefreshLayout extends SmartRefreshLayout {

    public VoiceSmartRefreshLayout(Context context) {
        super(context);
    }

    public VoiceSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
