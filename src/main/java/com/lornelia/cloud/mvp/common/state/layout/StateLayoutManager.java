package com.lornelia.cloud.mvp.common.state.layout;

import android.view.View;

import com.lornelia.cloud.module.helper.widget.vary.DLVaryViewHelper;

/**
 * The loading, empty and error states of a fragment's content view; getState() gives the
 * DLVaryViewHelper state shown (STATE_NETWORK_ERROR after a network error).
 */
public class StateLayoutManager extends DLVaryViewHelper {

    public StateLayoutManager(View contentView) {
        super(contentView);
    }

    public void showNetError(String msg, View.OnClickListener onClickListener) {
        showNetworkError(msg, onClickListener);
    }

    public int getState() {
        return getCurrentState();
    }
}
