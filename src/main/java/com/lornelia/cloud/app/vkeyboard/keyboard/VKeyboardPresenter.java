/*
 * Backs the keyboard list screen with network calls made through KeyboardApi. start creates the
 * API and three callback objects, so it must run before any request method. Each request stores
 * its Call so onDestroy can cancel them all, dismiss the loading dialog and drop the view. Each
 * callback checks through the weak reference that the view is still attached, hides the loading
 * dialog, then forwards results to the view. The chosen background is saved in AppCache, where
 * both activities read it.
 */
package com.lornelia.cloud.app.vkeyboard.keyboard;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.mvp.base.BaseView;
import com.lornelia.cloud.net.api.KeyboardApi;
import com.lornelia.cloud.callback.VkeyboardBgCallback;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class VKeyboardPresenter implements VKeyboardContract.KeyboardPresenter {
    private VKeyboardContract.KeyboardView view;
    private WeakReference<VKeyboardContract.KeyboardView> viewRef;
    private KeyboardApi api;
    private LoadingDialog loadingDialog;
    /**
     * Each Call started here is added so onDestroy can cancel any still in flight.
     */
    private List<Call> calls = new ArrayList<>();
    private OnMyKeyboardListListener keyboardListListener;
    private OnGetKeysInfoListener keysInfoListener;
    private VkeyboardBgCallback bgCallback;
    /**
     * Created lazily on the first background list and reused afterwards, with its selection
     * listener set only once.
     */
    private VkeyboardBgPopup bgDialog;

    public VKeyboardPresenter(VKeyboardContract.KeyboardView view) {
        this.view = view;
        viewRef = new WeakReference<>(view);
        this.view.setPresenter(this);
    }

    private void initCallbacks() {
        bgCallback = new VkeyboardBgCallback() {
            @Override
            public void onFail(boolean otherRespond, String message) {
                if (!isViewAttached()) {
                    return;
                }
                hideLoading();
            }

            @Override
            public void onVkeyboardBgList(ApiResponse<List<VkeyboardBgBean>> getVkeyboardBgList) {
                if (!isViewAttached()) {
                    return;
                }
                hideLoading();
                // A successful response with data opens the picker; any other response shows the
                // server's message as a toast.
                if (getVkeyboardBgList.isSuccess() && getVkeyboardBgList.getData() != null) {
                    showBgDialog(getVkeyboardBgList.getData());
                } else {
                    viewRef.get().showToast(getVkeyboardBgList.getMsg());
                }
            }
        };
        keyboardListListener = new OnMyKeyboardListListener() {
            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> keyboardInfoList) {
                if (!isViewAttached()) {
                    return;
                }
                hideLoading();
                viewRef.get().showKeyboards(keyboardInfoList);
            }

            @Override
            public void onKeyboardListFaile(String message) {
                if (!isViewAttached()) {
                    return;
                }
                hideLoading();
                // Any list failure is reported as a load-more failure, whatever page was asked
                // for.
                viewRef.get().showLoadMoreFailed();
            }
        };
        keysInfoListener = new OnGetKeysInfoListener() {
            @Override
            public void onSuccess(KeysInfo keysInfo, KeyboardInfo keyboardInfo, int keysSum, String message) {
                if (!isViewAttached()) {
                    return;
                }
                hideLoading();
                // Copies the keyboard's type into the keys so the editor gets it along with them.
                if (keyboardInfo != null && keysInfo != null) {
                    keysInfo.setKeyboard_type(keyboardInfo.getKeyboard_type());
                }
                viewRef.get().openEditor(keyboardInfo, keysInfo);
            }

            @Override
            public void onFail(boolean otherRespond, String message, int requestCode) {
                if (!isViewAttached()) {
                    return;
                }
                hideLoading();
                // A toast is shown only when otherRespond is true; otherwise the failure just
                // closes the loading dialog.
                if (otherRespond) {
                    viewRef.get().showToast(message);
                }
            }
        };
    }

    /**
     * The dialog is built once with the view's context, so the view must be attached on the first
     * call; later calls reuse it and skip showing it again if it is already visible.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(viewRef.get().getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void start() {
        api = new KeyboardApi();
        initCallbacks();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * After the view reference is cleared, isViewAttached returns false, so any callback that
     * still arrives returns at once.
     */
    @Override
    public void onDestroy() {
        for (Call call : calls) {
            call.cancel();
        }
        hideLoading();
        view = null;
        viewRef.clear();
    }

    @Override
    public BaseView getView() {
        return viewRef.get();
    }

    @Override
    public void loadKeyboardPage(int index, boolean first) {
        // Only the first page shows the blocking dialog; later pages rely on the list's own
        // load-more footer.
        if (first) {
            showLoading();
        }
        Call call = api.getMyKeyboardList(SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""), index + "", keyboardListListener);
        calls.add(call);
    }

    @Override
    public void loadBackgrounds() {
        showLoading();
        Call call = api.getVkeyboardBgList(bgCallback);
        calls.add(call);
    }

    private void showBgDialog(List<VkeyboardBgBean> bgBeanList) {
        if (!isViewAttached()) {
            return;
        }
        if (bgDialog == null) {
            bgDialog = new VkeyboardBgPopup(viewRef.get().getContext());
            bgDialog.setOnBgSelectListener(new VkeyboardBgPopup.OnBgSelectListener() {
                @Override
                public void onBgSelected(VkeyboardBgBean bgBean) {
                    viewRef.get().showBgName(bgBean.getName());
                    AppCache.saveVkeyboardBg(bgBean);
                }
            });
        }
        // The default entry has an empty URL, which VKeyboardEditActivity treats as no image
        // (hiding its background view) and VKeyboardActivity shows under the default label.
        // Choosing it saves that empty-URL entry to AppCache.
        VkeyboardBgBean defaultBgBean = new VkeyboardBgBean(viewRef.get().getContext().getString(R.string.vkeyboard_keyboard_default_blackbg), "");
        if (bgBeanList == null) {
            bgBeanList = new ArrayList<>();
        }
        // Changes the passed list in place so the default entry is always first.
        bgBeanList.add(0, defaultBgBean);
        bgDialog.show();
        bgDialog.setBgList(bgBeanList);
    }

    @Override
    public void requestKeysInfo(KeyboardInfo info) {
        // Blocks the screen until the keys arrive; keysInfoListener then hides the dialog and
        // opens the editor.
        showLoading();
        Call call = api.getKeysInfo(SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""),
                info, 3, keysInfoListener);
        calls.add(call);
    }

    @Override
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}
