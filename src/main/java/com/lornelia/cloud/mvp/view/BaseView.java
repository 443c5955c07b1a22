package com.lornelia.cloud.mvp.view;

import android.content.Context;
import android.view.View;

import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * A screen that a presenter drives through a request: its loading, content, empty and error
 * states, the prompt and loading dialogs, and toasts.
 */
public interface BaseView {
    void showloading(String text);

    void hideloading();

    void showError(String text, View.OnClickListener listener);

    void showNetError(String text, View.OnClickListener listener);

    void showEmptyState();

    void showContent();

    void hidePromptDialog();

    void showPromptDialog(String msg);

    PromptDialog getLoadingDialog();

    void showLoadingDialog(String msg);

    void hideLoadingDialog();

    boolean isEmptyState();

    int getShowState();

    void showToast(String msg);

    Context getContext();

    int getPage();

    void initRequest();

    void finishLoading();
}
