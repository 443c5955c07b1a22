/*
 * A SmartRefreshLayout header built as a centred LinearLayout holding one TextView. onStateChanged
 * swaps the text as the user pulls, passes the release point and refreshes. onFinish shows the
 * outcome and holds it briefly.
 */
package com.lornelia.cloud.app.messagenew.refresheader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The app's pull-down header: a line of text that follows the refresh state.
 */
public class DLRefreshHeader extends LinearLayout implements RefreshHeader {

    private final TextView mTvState;

    public DLRefreshHeader(Context context) {
        this(context, null);
    }

    public DLRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Converts 12 dp of vertical padding to pixels; at a density of 3 this is 36 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mTvState = new TextView(context);
        mTvState.setTextSize(13);
        mTvState.setTextColor(0xFF666666);
        mTvState.setText(R.string.refresh_header_pulling);
        addView(mTvState);
    }

    @NonNull
    @Override
    public View getView() {
        // The header is its own view, so the layout adds this LinearLayout directly.
        return this;
    }

    /**
     * Left empty because the text depends only on the state, not on the drag distance.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // None shares the pulling text, so the header is reset for the next pull once it
            // returns to idle.
            case None:
            case PullDownToRefresh:
                mTvState.setText(R.string.refresh_header_pulling);
                break;
            case ReleaseToRefresh:
                mTvState.setText(R.string.refresh_header_release);
                break;
            case Refreshing:
                mTvState.setText(R.string.refresh_header_refreshing);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mTvState.setText(success ? R.string.refresh_header_finish : R.string.refresh_header_failed);
        // The refresh layout treats the return value as the delay in milliseconds before it closes
        // the header, so the finished or failed text stays visible for 300 ms.
        return 300;
    }
}
