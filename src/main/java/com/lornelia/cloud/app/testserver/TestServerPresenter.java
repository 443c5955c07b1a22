/*
 * Loads server delay data for the view, merges it with delays cached in AppCache, and uploads
 * usable idcs after a speed test. start must run after construction, because it creates the
 * repository, both callbacks and the loading dialog before requesting delay data. The delay reply
 * copies cached delays onto matching idcs, shows the data and caches it. The upload reply marks
 * default idcs in the view's server list and reapplies cached delays before refreshing the view.
 * View access goes through a weak reference, and once onDestroy detaches the view, the callbacks
 * return early.
 */
package com.lornelia.cloud.app.testserver;

import android.text.TextUtils;

import com.dalong.matisse.util.LogUtil;
import com.dalong.matisse.util.NetworkUtil2;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.mvp.base.BaseView;
import com.lornelia.cloud.callback.SelectedIdcCallback;
import com.lornelia.cloud.callback.TestServerDelayCallback;
import com.lornelia.cloud.net.service.TestServerRepository;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class TestServerPresenter implements TestServerContract.Presenter {

    private TestServerRepository repository;

    private WeakReference<TestServerContract.View2> viewRef;
    /**
     * Strong reference kept alongside viewRef until onDestroy; the other methods reach the view
     * through viewRef.
     */
    private TestServerContract.View2 view;
    // 用于取消请求
    private List<Call> calls = new ArrayList<>();

    private TestServerDelayCallback delayCallback;
    private SelectedIdcCallback selectedIdcCallback;

    private LoadingDialog loadingDialog;

    /**
     * Registers itself with the view at once, so the view holds the presenter before start sends
     * any request.
     */
    public TestServerPresenter(TestServerContract.View2 view) {
        this.view = view;
        viewRef = new WeakReference<>(view);
        this.view.setPresenter(this);
    }

    @Override
    public BaseView getView() {
        return viewRef.get();
    }

    @Override
    public void onDestroy() {
        // Every delay request recorded by fetchDelayData is cancelled. Afterwards isViewAttached
        // is false, so replies that still arrive return early.
        if (calls.size() > 0) {
            for (Call call : calls) {
                if (call != null) {
                    call.cancel();
                }
            }
        }
        view = null;
        viewRef.clear();
    }

    /**
     * The callbacks and the dialog must exist before fetchDelayData, which hands delayCallback to
     * the repository and shows the dialog when asked.
     */
    @Override
    public void start() {
        repository = new TestServerRepository();
        initCallbacks();
        loadingDialog = new LoadingDialog(viewRef.get().getContext());
        fetchDelayData(true);
    }

    private void initCallbacks() {
        // 测速回调实现
        delayCallback = new TestServerDelayCallback() {
            @Override
            public void onTestServerDelay(TestServerDelayData delayData, boolean noServer) {
                if (delayData == null) {
                    return;
                }
                if (isViewAttached()){
                    dismissLoading();
                    mergeCachedDelays(delayData);
                }
            }


            // showDialog only decides whether the message is toasted; the dialog is dismissed
            // either way.
            @Override
            public void onFail(boolean showDialog, String message) {
                if (!isViewAttached()) {
                    return;
                }
                dismissLoading();
                if (showDialog) {
                    viewRef.get().showToast(message);
                }
            }

            // For each new server with a resid and idcs, finds cached servers with the same resid
            // and copies delay and fluctuation onto idcs with equal ids. For example, new idc 7
            // under resid A takes delay 42 from cached idc 7 under A, while idcs without a match
            // keep the values from the response.
            private void mergeCachedDelays(final TestServerDelayData delayData) {
                if (delayData == null || delayData.getData() == null) {
                    return;
                }

                TestServerDelayData cachedData = AppCache.getTestServerDelayInfo();
                if (cachedData != null && cachedData.getData() != null) {
                    latestData : for (TestServerInfoNew newServer : delayData.getData()) {
                        if (newServer == null || TextUtils.isEmpty(newServer.getResid()) ||
                                newServer.getIdc_list() == null || newServer.getIdc_list().size() == 0) {
                            continue latestData;
                        }
                        cachedData : for (TestServerInfoNew oldServer : cachedData.getData()) {
                            if (oldServer == null || TextUtils.isEmpty(oldServer.getResid()) ||
                                    oldServer.getIdc_list() == null || oldServer.getIdc_list().size() == 0 ||
                                    !newServer.getResid().equals(oldServer.getResid()))
                            {
                                continue cachedData;
                            }
                            latestIdc : for (
                                    TestServerInfoNew.IdcListBean newIdc : newServer.getIdc_list()) {
                                if (newIdc == null || TextUtils.isEmpty(newIdc.getId())) {
                                    continue latestIdc;
                                }
                                cachedIdc : for (
                                        TestServerInfoNew.IdcListBean oldIdc : oldServer.getIdc_list())
                                {
                                    if (oldIdc == null || TextUtils.isEmpty(oldIdc.getId())) {
                                        continue cachedIdc;
                                    }
                                    if (newIdc.getId().equals(oldIdc.getId())) {
                                        newIdc.setDelay(oldIdc.getDelay());
                                        newIdc.setNetFluctuate(oldIdc.getNetFluctuate());
                                    }
                                }
                            }
                        }
                    }
                }

                // The merged data goes to the view first and is then cached; thresholds are stored
                // only when the extra is present.
                viewRef.get().showDelayData(delayData);
                AppCache.saveTestServerDelayData2(delayData);
                if (delayData.getExtra() != null) {
                    AppCache.saveDelayThreshold(delayData.getExtra());
                }
            }

        };
        // 默认机房回调实现
        selectedIdcCallback = new SelectedIdcCallback() {
            @Override
            public void onSelectedIdcList(ApiResponse<List<SelectedIdcData>> response, String errCode
                    , boolean hasNetwork, boolean isCanceledBySelf) {
                if (!isViewAttached()) {
                    return;
                }
                // Default marks are applied first, and a fresh delay request without a dialog
                // follows only when isCanceledBySelf is set.
                if (response.isSuccess() && response.getData() != null) {
                    markDefaultIdcs(response.getData());
                    if (isCanceledBySelf) {
                        fetchDelayData(false);
                    }
                } else {
                    // A failed response, or one without data, still refreshes the view from cached
                    // delays.
                    applyCachedDelays();
                }
            }

            @Override
            public void onFail(boolean isCanceledBySelf, String message) {
                if (!isViewAttached()) {
                    return;
                }
                applyCachedDelays();
            }

            // For each selected entry, marks the first idc whose id equals select_idc under each
            // server with the same resid. When the view has no server list yet, the reply ends
            // without refreshing the view.
            private void markDefaultIdcs(List<SelectedIdcData> selectedIdcList) {
                if (selectedIdcList == null || selectedIdcList.size() == 0) {
                    applyCachedDelays();
                    return;
                }
                List<TestServerInfoNew> serverList = viewRef.get().getServerList();
                if (serverList == null) {
                    return;
                }
                for (SelectedIdcData selectedIdcData : selectedIdcList) {
                    servers : for (TestServerInfoNew combinedServer : serverList) {
                        if (selectedIdcData.getResid().equals(combinedServer.getResid()) &&
                                combinedServer.getIdc_list() != null) {
                            idc : for (TestServerInfoNew.IdcListBean combinedIdc : combinedServer.getIdc_list
                                    ()) {
                                if (combinedIdc.getId().equals(selectedIdcData.getSelect_idc())) {
                                    combinedIdc.setIs_default(true);
                                    break idc;
                                }
                            }
                        }
                    }
                }
                applyCachedDelays();
            }
        };
    }

    /**
     * 通过本地存储的idc信息，填充“当前服务器”及“各idc延迟”信息
     */
    private void applyCachedDelays() {
        // Returns without refreshing when the view is gone, the cache is empty or the view has no
        // list yet.
        if (!isViewAttached()) {
            return;
        }
        TestServerDelayData cachedData = AppCache.getTestServerDelayInfo();
        if (cachedData == null || cachedData.getData() == null || cachedData.getData().size() == 0) {
            return;
        }

        List<TestServerInfoNew> curServerList = viewRef.get().getServerList();
        if (curServerList == null) {
            return;
        }

        for (TestServerInfoNew curServer : curServerList) {
            for (TestServerInfoNew.IdcListBean idc : curServer.getIdc_list()) {
                // Walks the cache from the end; cached entries are read but never removed.
                for (int i = cachedData.getData().size() - 1; i >= 0; i--) {
                    // Each match overwrites the previous one, so among duplicate cached entries
                    // for one resid the one nearest index 0 wins. For example, if entries 1 and 3
                    // both match, the values from entry 1 are applied last.
                    TestServerInfoNew cachedServer = cachedData.getData().get(i);
                    if (cachedServer.getIdc_list() == null || cachedServer.getIdc_list().size() == 0) {
                        continue;
                    }
                    if (cachedServer.getResid() != null && cachedServer.getResid()
                            .equals(curServer.getResid())) {
                        for (
                                int j = 0, size = cachedServer.getIdc_list().size(); j <= size - 1; j++)
                        {
                            TestServerInfoNew.IdcListBean cachedIdc = cachedServer.getIdc_list().get(j);
                            if (cachedIdc != null && cachedIdc.getId().equals(idc.getId())) {
                                // apply delay values
                                idc.setDelay(cachedIdc.getDelay());
                                idc.setNetFluctuate(cachedIdc.getNetFluctuate());
                                // The idc also takes the resid of the server it sits under.
                                idc.setResid(curServer.getResid());
                            }
                        }
                    }
                }
            }
        }
        // The view gets the same list object back, now patched, so the pager redraws it.
        viewRef.get().showServerList(curServerList);
    }

    /**
     * Splits each server's idcs into four groups, which are delay up to excellentDelayPos, up to
     * mediumDelayPos, above that, and empty. It sorts each group in the bean's natural order and
     * joins the groups in that order. A delay equal to a limit falls in the lower group, so 50
     * with limits 50 and 100 goes first. Null entries are dropped, and a delay that is not an
     * integer makes Integer.parseInt throw. Servers are edited in place and the same list
     * returned.
     */
    @Override
    public List<TestServerInfoNew> sortServersByDelay(List<TestServerInfoNew> idcList, int excellentDelayPos,
                                                      int mediumDelayPos) {
        if (idcList == null || idcList.size() == 0) {
            return new ArrayList<>();
        }
        // A zero limit returns the list with every idc list in its original order.
        if (excellentDelayPos == 0 || mediumDelayPos == 0) {
            return idcList;
        }

        for (int i = 0; i < idcList.size(); i++) {
            TestServerInfoNew serverInfo = idcList.get(i);
            List<TestServerInfoNew.IdcListBean> results = new ArrayList<>();
            List<TestServerInfoNew.IdcListBean> greatestDelayIdc = new ArrayList<>();
            List<TestServerInfoNew.IdcListBean> mediumDelayIdc = new ArrayList<>();
            List<TestServerInfoNew.IdcListBean> maximumDelayIdc = new ArrayList<>();
            List<TestServerInfoNew.IdcListBean> exceptionDelayIdc = new ArrayList<>();

            for (TestServerInfoNew.IdcListBean idcListBean : serverInfo.getIdc_list()) {
                if (idcListBean == null) {
                    continue;
                }
                String delayStr = idcListBean.getDelay();
                if (TextUtils.isEmpty(delayStr)) {
                    exceptionDelayIdc.add(idcListBean);
                } else {
                    int delayInt = Integer.parseInt(delayStr);
                    if (delayInt <= excellentDelayPos) {
                        greatestDelayIdc.add(idcListBean);
                    } else if (delayInt <= mediumDelayPos) {
                        mediumDelayIdc.add(idcListBean);
                    } else {
                        maximumDelayIdc.add(idcListBean);
                    }
                }
            }

            if (greatestDelayIdc.size() > 0) {
                Collections.sort(greatestDelayIdc);
                results.addAll(greatestDelayIdc);
            }
            if (mediumDelayIdc.size() > 0) {
                Collections.sort(mediumDelayIdc);
                results.addAll(mediumDelayIdc);
            }
            if (maximumDelayIdc.size() > 0) {
                Collections.sort(maximumDelayIdc);
                results.addAll(maximumDelayIdc);
            }
            if (exceptionDelayIdc.size() > 0) {
                Collections.sort(exceptionDelayIdc);
                results.addAll(exceptionDelayIdc);
            }
            serverInfo.setIdc_list(results);
        }
        return idcList;
    }

    /**
     * 获取测速列表
     */
    @Override
    public void fetchDelayData(boolean needDialog) {
        // Without a connection the view gets a toast, and no request or dialog is started.
        if (!NetworkUtil2.isNetworkConnected(viewRef.get().getContext())) {
            String des = getStringIfAttached(R.string.net_err);
            viewRef.get().showToast(des);
            return;
        }
        if (needDialog) {
            loadingDialog.show();
        }
        Call call = repository.fetchTestServerDelay("", false, delayCallback);
        // The call is recorded so that onDestroy can cancel it.
        calls.add(call);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 上传idc测速结果
     *
     * @param hasNetwork 有无网络
     */
    @Override
    public void uploadUseableIdc(boolean hasNetwork, boolean isCanceledBySelf) {
        // With no cached usable idcs nothing is sent, so the reply path that marks defaults does
        // not run.
        List<UseableIdc> usableIdcList = AppCache.getTestServerUseableIdcs();
        if (usableIdcList == null || usableIdcList.size() == 0) {
            return;
        }
        LogUtil.log("BY000", "TestServerPresenter - upload");
        repository.uploadUseableIdc("", usableIdcList, hasNetwork, isCanceledBySelf, selectedIdcCallback);
    }

    /**
     * Returns an empty string once the view is detached.
     */
    private String getStringIfAttached(int stringId) {
        if (isViewAttached()) {
            return viewRef.get().getContext().getString(stringId);
        }
        return "";
    }

    /**
     * True only while the weak reference still holds the view, which onDestroy clears.
     */
    @Override
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

}
