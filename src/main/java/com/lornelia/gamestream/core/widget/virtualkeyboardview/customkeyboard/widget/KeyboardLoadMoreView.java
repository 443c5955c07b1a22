package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import com.lornelia.dlbaselib.adapter.loadmore.LoadMoreView;
import com.lornelia.gamestream.core.R;

/**
 * The last row of a keyboard list while more pages load, after a failed load and at the end.
 */
public class KeyboardLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.dl_view_keyboard_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.llt_keyboard_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_keyboard_load_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_keyboard_load_end;
    }
}
