package com.lornelia.cloud.mvp.base;

import android.content.Context;

/**
 * A screen that its presenter attaches itself to.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);

    Context getContext();
}
