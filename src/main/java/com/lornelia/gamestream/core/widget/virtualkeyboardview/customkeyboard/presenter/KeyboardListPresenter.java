/*
 * Links the keyboard list screen to KeyboardApi. onCreate builds three listeners, and the load,
 * save and upload methods hand them to the API. onDestroy cancels any requests they still have
 * pending. Each listener hides the matching loading indicator and then passes the result to
 * KeyboardListView. A successful save, upload or delete also posts a KeyboardChangedEvent on the
 * default EventBus, and a delete also prunes the cached recent list and records an analytics
 * event. onCreate must run before any request method, because the listener fields stay null until
 * then.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter;

import android.content.Context;

import com.lornelia.base.components.AppInfo;
import org.greenrobot.eventbus.EventBus;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.widget.vkeyboard.event.KeyboardChangedEvent;
import com.lornelia.gamestream.core.widget.keyboardapi.KeyboardApi;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardPart;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardListView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardPresenter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ClassifyListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardApiCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyboardListPresenter implements KeyboardPresenter {
    private KeyboardListView view;
    /**
     * Each listener is built once in onCreate and reused for every request of its kind. Its
     * toString() also serves as the cancel key in onDestroy.
     */
    private OnMyKeyboardListListener keyboardListListener;
    private KeyboardApiCallback apiCallback;
    private ClassifyListener classifyListener;
    public KeyboardListPresenter(Context context, KeyboardListView view) {
        this.view = view;
    }

    @Override
    public void onCreate() {
        // A failed list load shows the empty view instead of a message. Both outcomes first hide
        // the loading view that the list screen shows.
        keyboardListListener = new OnMyKeyboardListListener() {
            @Override
            public void onKeyboardListFaile(String msg) {
                view.hideLoadingView();
                view.showEmptyView();
            }

            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> datas) {
                view.hideLoadingView();
                view.showKeyboardList(datas);
            }
        };

        classifyListener = new ClassifyListener() {
            @Override
            public void onSuccess(List<ClassifyData> classifies) {
                // A null category list leaves what is already shown untouched.
                if (classifies != null)
                    view.showClassifyList(classifies);
            }

            @Override
            public void onFail(String msg) {

            }
        };

        // Shared by saveKeyboard and uploadKeyboard. The loading dialog they open is hidden first
        // on every outcome.
        apiCallback = new KeyboardApiCallback() {
            @Override
            public void onFail(String error) {
                view.hideLoadingDialog();
                view.showToast(error);
            }

            @Override
            public void onSuccess(ApiResponse response, String keyName, String filter) {
                view.hideLoadingDialog();
                if (response.isSuccess()) {
                    view.onSaveSuccess(response.getMsg(), keyName, filter);
                    if (filter == "del") {
                        // This runs after onSaveSuccess, so the view must still report the deleted
                        // keyboard as selected. If the selection is null, the cache update is
                        // skipped.
                        removeRecentKeyboard(view.getSelectedKeyboard());
                        EventBus.getDefault().post(new KeyboardChangedEvent(view.getCurrentKeyId(), 1));

                        Map<String, Object> map = new HashMap<>();
                        //3:键位列表
                        map.put("keyboard_del_position", "3");
                        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_list_del", map);

                    } else {
                        // Any filter other than "del" takes this branch and posts the one-argument
                        // event with 2.
                        EventBus.getDefault().post(new KeyboardChangedEvent(2));
                    }
                } else {
                    // 状态码10005时携带KeyboardPart数据
                    if (response.getStatus() == 10005) {
                        // For status 10005 the cast expects getData() to hold a KeyboardPart. If
                        // it holds no data, the plain message is shown as a toast instead.
                        KeyboardPart data = (KeyboardPart) response.getData();
                        if (data != null) {
                            view.showKeyConflict(response.getMsg(), data.getKey_id());
                        } else {
                            view.showToast(response.getMsg());
                        }
                    } else {
                        view.showToast(response.getMsg());
                    }
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // The null checks let onDestroy run before onCreate, when no listener exists yet.
        if (view != null)
            view.hideLoadingView();

        if (classifyListener != null)
            KeyboardApi.getInstance().cancelRequest(classifyListener.toString());

        if (keyboardListListener != null)
            KeyboardApi.getInstance().cancelRequest(keyboardListListener.toString());

        if (apiCallback != null)
            KeyboardApi.getInstance().cancelRequest(apiCallback.toString());
    }

    /** 新建/修改 键盘 */
    public void saveKeyboard(KeyboardInfo kb, String bindMap, int subWidth, int subHeight) {
        // The early return for a null keyboard comes before showLoadingDialog, so no dialog is
        // left open with no request to close it.
        if (kb == null) return;
        view.showLoadingDialog();
        // Only metadata, the keyboard id and bindMap carry values here, and a null author name is
        // sent as "". The key info, line info and the next field go as empty strings, and the id
        // goes in the slot that uploadKeyboard fills with step.
        KeyboardApi.getInstance().saveKeyboard(kb == null ? 0 : kb.getKeyboard_type(),
                StreamSettings.lastServerAddress,
                kb.getAuthorname() == null ? "" : kb.getAuthorname(),
                kb.getCate_name(),
                subWidth,
                subHeight,
                kb.getKey_name(),
                "",
                "",
                "",
                kb.getKey_id() + "",
                bindMap,
                apiCallback);
    }

    /** 获取键盘分类 */
    public void loadClassifies() {
        // The result arrives through classifyListener, which calls showClassifyList.
        KeyboardApi.getInstance().getClassifies(StreamSettings.lastServerAddress, classifyListener);
    }

    /** 获取键盘列表数据 */
    public void loadKeyboardList(int page) {
        // The page number is sent as a string, so page 2 becomes "2". The result arrives through
        // keyboardListListener.
        KeyboardApi.getInstance().getKeyboardList(StreamSettings.lastServerAddress, page + "", keyboardListListener);
    }

    /**
     * 上传
     */
    public void uploadKeyboard(KeyboardInfo kb, KeysInfo keysInfo, int step, int like, String bindMap, int subWidth, int subHeight) {
        if (kb == null) return;
        view.showLoadingDialog();
        // Unlike saveKeyboard, the author name is passed as it is, and the key and line info come
        // from keysInfo. like and step become strings, so like 3 is sent as "3".
        KeyboardApi.getInstance().saveKeyboard(kb.getKeyboard_type(),
                StreamSettings.lastServerAddress,
                kb.getAuthorname(),
                kb.getCate_name(),
                subWidth,
                subHeight,
                kb.getKey_name(),
                keysInfo == null ? "" : keysInfo.getKey_info(),
                keysInfo == null ? "" : keysInfo.getLine_info(),     // Line_info内容改为""，而非null
                like + "",
                step + "",
                bindMap,
                apiCallback);
    }

    private void removeRecentKeyboard(KeyboardInfo deleteInfo) {
        if (deleteInfo == null) return;
        // The cache can be empty or null, and both cases leave nothing to remove.
        List<KeyboardInfo> keyboards = GSCache.getRecentKeyboardList();
        if (keyboards == null || keyboards.size() == 0) return;
        for (KeyboardInfo info : keyboards) {
            // Entries are matched by key id, not by object identity. The first match is removed
            // and the shortened list is written back to the cache. The break stops the for-each
            // right after the removal, so the loop never goes on over a modified list, and any
            // later entry with the same id stays.
            if (info.getKey_id() == deleteInfo.getKey_id()) {
                keyboards.remove(info);
                GSCache.putRecentKeyboardList(keyboards);
                break;
            }
        }
    }
}
