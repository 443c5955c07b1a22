/*
 * Lists the user's virtual keyboards page by page. From here the user can create one through an
 * option dialog, edit one after a confirm dialog, pick a background and toggle the full-screen
 * preference. Each onResume resets paging and asks the presenter for page 1. Answers come back
 * through showKeyboards, which replaces or appends items and advances pageIndex, and the adapter's
 * load-more listener asks for the following pages. Editing goes item click, showEditDialog,
 * presenter.requestKeysInfo, openEditor, then VKeyboardEditActivity.start4.
 */
package com.lornelia.cloud.app.vkeyboard.keyboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.vkeyboard.VKeyboardEditActivity;
import com.lornelia.cloud.app.vkeyboard.adapter.KeyboardAdapter;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.OptionDialog;
import com.lornelia.cloud.wiget.view.SimpleItemView;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.util.AppLogger;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardLoadMoreView;

import java.util.List;

public class VKeyboardActivity extends BaseAcitivity implements VKeyboardContract.KeyboardView {
    @BindView(R.id.vkeyboardAct_id_keyboard_bg)
    SimpleItemView mKeyboardBg;
    @BindView(R.id.vkeyboardAct_id_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.vkeyboardAct_id_full_screen_check)
    CheckBox mFullScreenChecked;
    private KeyboardAdapter adapter;
    private VKeyboardContract.KeyboardPresenter presenter;
    /**
     * Mirrors the preference that VKeyboardEditActivity reads to decide whether to fit its
     * background to 16:9.
     */
    private boolean fullScreen = false;
    private String bgImageUrl = "";

    /**
     * A page with at least this many items means more may follow; the same size is also given to
     * the adapter's load-more setup.
     */
    private final int pageSize = 8;
    /**
     * Number of the next page to request; showKeyboards increments it after each result.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vkeyboard;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onNetChangeListener(int netState) {

    }

    private void onLoadMore() {
        requestPage(true);
    }

    /**
     * Both options open an empty editor and differ only in the style passed: 0 for the first
     * option, 3 for the second.
     */
    private void showAddDialog() {
        OptionDialog optionDialog = new OptionDialog(this);
        optionDialog.setOptionListener(new OptionDialog.OptionListener() {
            @Override
            public void onFirstOptionClicked() {
                optionDialog.dismiss();
                VKeyboardEditActivity.start4(VKeyboardActivity.this, null, null, 0);
            }

            @Override
            public void onSecondOptionClicked() {
                optionDialog.dismiss();
                VKeyboardEditActivity.start4(VKeyboardActivity.this, null, null, 3);
            }
        });
        optionDialog.show();
    }

    /**
     * Trace: onResume sets pageIndex to 0, which this method overwrites with 1. Page 1 is then
     * requested with the first-page flag, so the presenter shows its loading dialog. The result
     * sets pageIndex to 2, and a load-more call then requests page 2 without the dialog.
     */
    private void requestPage(boolean loadmore) {
        if (!loadmore) {
            pageIndex = 1;
        }
        presenter.loadKeyboardPage(pageIndex, pageIndex == 1);
    }

    @OnClick(R.id.vkeyboardAct_id_add)
    public void addKeyboardCliked() {
        showAddDialog();
    }

    @Override
    public void showLoadMoreFailed() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showBgName(String bgName) {
        mKeyboardBg.setTip(bgName);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // start creates the API and the listeners every request uses, so it must run before any
        // page is loaded.
        new VKeyboardPresenter(this).start();
        fullScreen = SharedPrefs.getValue(this, "key_diy_vkeyboard_full_screen", false);
        mFullScreenChecked.setChecked(fullScreen);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new KeyboardAdapter();
        //默认页数加载
        adapter.setLoadMoreView(new KeyboardLoadMoreView(), pageSize);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter2.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                KeyboardInfo keyboard = (KeyboardInfo) adapter.getItem(position);
                AppLogger.log("BY000", "vkeyboard keyboard = " + JsonUtils.toJson(keyboard));
                showEditDialog(keyboard);
            }
        });
        mRecyclerView.setAdapter(adapter);
        //设置背景名称
        VkeyboardBgBean vkeyboardBg = AppCache.getVkeyboardBg();
        // Shows the cached background's name only if it has an image URL; otherwise it shows the
        // default black-background label.
        if (vkeyboardBg != null && !TextUtils.isEmpty(vkeyboardBg.getImg_url())) {
            bgImageUrl = vkeyboardBg.getImg_url();
            showBgName(vkeyboardBg.getName());
        } else {
            showBgName(getResources().getString(R.string.vkeyboard_keyboard_default_blackbg));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void setPresenter(VKeyboardContract.KeyboardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showKeyboards(List<KeyboardInfo> keyboardInfoList) {
        AppLogger.log("BY000", "keyboard list.size = " + keyboardInfoList.size());
        // Page 1 replaces the list and turns off load-more when the list does not fill the screen.
        // Later pages append: 8 or more items keeps load-more going, while fewer (say 5) marks the
        // end.
        if (pageIndex == 1) {
            adapter.setNewData(keyboardInfoList);
            adapter.disableLoadMoreIfNotFullPage();
        } else {
            adapter.addData(keyboardInfoList);
            if (keyboardInfoList != null && keyboardInfoList.size() >= pageSize) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
        pageIndex++;
    }

    @Override
    public void openEditor(KeyboardInfo keyboardInfo, KeysInfo keysInfo) {
        // keyboardInfo is dereferenced here, and its keyboard type becomes the editor's style.
        VKeyboardEditActivity.start4(this, keyboardInfo, keysInfo, keyboardInfo.getKeyboard_type());
    }

    @OnClick(R.id.vkeyboardAct_id_full_screen_check)
    public void onFullScreenCheckClicked() {
        fullScreen = mFullScreenChecked.isChecked();
        SharedPrefs.putValue(this, "key_diy_vkeyboard_full_screen", fullScreen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageIndex = 0;
        requestPage(false);
    }

    @OnClick(R.id.vkeyboardAct_id_keyboard_bg)
    public void onVkeyboardBgClicked() {
        presenter.loadBackgrounds();
    }

    private void showEditDialog(final KeyboardInfo keyboardInfo) {
        HintDialog dialog = new HintDialog(this);
        dialog.setListener(new HintDialog.HintListener() {
            @Override
            public void onHintBtnClicked(int i) {
                // Only button index 2 starts loading the keys; any other button does nothing here.
                if (i == 2) {
                    presenter.requestKeysInfo(keyboardInfo);
                }
            }
        });
        // The keyboard name is appended when there is one, and an empty string is appended when
        // keyboardInfo is null.
        dialog.setContent(getString(R.string.vkeyboard_is_eidt_keyboard) + (keyboardInfo == null ? "" : keyboardInfo.getKey_name()));
        dialog.show();
    }
}
