/*
 * A process-wide singleton that drives the queue flow. startQueue checks queue info once and, if
 * the user is in the queue, starts a 10-second poll. Each response updates either a QueueDialog
 * shown over an activity or the floating overlay, through numbered FloatingService actions.
 * beginQueue fetches totals and then showDialog builds or reuses the dialog for the top activity
 * and registers a lifecycle callback that moves the display between dialog and overlay. The flags
 * polling, requestPending and stopRequested, plus the stored label, VIP hint and queue flag, are
 * shared by all paths. finishQueue(true) is the single teardown that clears them.
 */
package com.lornelia.cloud.app.queuefloating;

import android.app.Activity;

import com.lornelia.cloud.R;
import com.lornelia.cloud.api.connection.BcApi;
import com.lornelia.cloud.api.connection.ConnectionHelper;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.dialog.QueueDialog;
import com.dalong.matisse.util.AppManager;
import com.lornelia.cloud.core.lifecycle.activity.ActivityStackHolder;
import com.lornelia.cloud.core.lifecycle.activity.callback.ActivityCallback;
import com.lornelia.cloud.data.io.connection.DurationAndBeanRes;
import com.lornelia.cloud.data.io.connection.QueueInfoRes;
import com.lornelia.cloud.model.RefreshEvent;
import com.lornelia.cloud.log.LogUtils2;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.api.exception.ApiException;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.RxUtil2;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.dlbaselib.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import retrofit2.HttpException;

public class QueueManager {

    private static volatile QueueManager instance;

    int totalDuration;
    int totalBean;

    private QueueDialog queueDialog;

    /**
     * Set by stopQueue so the forced teardown skips FloatingService.hide. It is reset at the end
     * of that teardown.
     */
    private boolean stopRequested;

    private boolean showVipHint;

    /**
     * Latest queue label, reused when the dialog or overlay is re-shown.
     */
    private String queueLabel = "";

    /**
     * toString of the activity the dialog was built on; isSameActivity compares against it.
     */
    private String activityName;

    /**
     * True once the overlay has been asked to appear (action 102) or sendActionIfIdle has fired.
     * Later label updates then go out as action 104. finishQueue clears it.
     */
    private boolean requestPending;

    /**
     * True while the interval poll runs. It stops a second poll from starting and gates overlay
     * updates and dialog button handling.
     */
    private boolean polling;

    private boolean shouldResume;

    private ActivityCallback activityCallback;

    DurationAndBeanRes statistics;

    boolean queueFlag = false;

    private BcApi bcApi;

    /**
     * Holds the poll and retry subscriptions. clear() disposes them but keeps the container usable
     * for the next queue.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private QueueManager() {
    }


    /**
     * Finishes the flow 10 seconds later. Because the timer is in disposables, a forced finish
     * before then cancels it.
     */
    private void scheduleRetry() {
        LogUtils2.log("", "");
        disposables.add(
            Observable.timer(10, TimeUnit.SECONDS)
                .compose(RxUtil2.applySchedulers())
                .subscribe(timer -> finishQueueFlow())
        );
    }

    /**
     * Double-checked locking. The volatile field makes the constructed instance visible to other
     * threads.
     */
    public static QueueManager getInstance() {
        if (instance == null) {
            synchronized (QueueManager.class) {
                if (instance == null) {
                    instance = new QueueManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the dialog only when totals arrive. A response with null data shows nothing.
     */
    private void fetchStatistics() {
        RxUtil2.subscribe(ApiManager.getBcApi().getStatisticalTotal(), new BaseRequestObserver<Response<DurationAndBeanRes>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(@NonNull Response<DurationAndBeanRes> resDLApiResponse) {
                if (resDLApiResponse.getData() != null) {
                    statistics = resDLApiResponse.getData();
                    showDialog(statistics);
                }
            }
        });
    }

    private boolean isDialogShowing() {
        return queueDialog != null && queueDialog.isShowing();
    }

    /**
     * First tick after 10 s, then every 10 s. flatMap issues one queue-info request per tick. An
     * error ends the stream, so onError finishes the flow. A response saying the user is not in
     * the queue schedules the finish 10 s later instead of ending it at once.
     */
    private void startPolling() {
        LogUtils2.log("", "");
        if (polling) {
            return;
        }
        polling = true;
        disposables.add(
            RxUtil2.subscribe(
                Observable.interval(10, 10, TimeUnit.SECONDS)
                    .flatMap(tick -> requestQueueInfo()),
                new BaseRequestObserver<Response<QueueInfoRes>>() {

                    @Override
                    public void onError(Throwable e) {
                        finishQueueFlow();
                        StatisticsUtils.trackEvent(ResourceUtils.getString(R.string.wait_in_line, new Object[0]), "", e.getMessage());
                    }

                    @Override
                    public void onNext(@NotNull Response<QueueInfoRes> res) {
                        if (!res.isError() && res.getData() != null && res.getData().getIn_queue()) {
                            handleQueueInfo(res.getData().getQueue_info());
                        } else {
                            LogUtils2.log("", "");
                            scheduleRetry();
                        }
                    }
                }
            )
        );
    }

    private void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Action 105 is sent only if a poll was running. The forced finish that follows keeps the
     * overlay, because stopRequested is set.
     */
    public void stopQueue() {
        LogUtils2.log("", "");
        stopRequested = true;
        if (polling) {
            sendAction(105);
        }
        finishQueueFlow();
    }

    /**
     * The API object is fetched on first use and reused for both the single check and each poll
     * tick.
     */
    public Observable<Response<QueueInfoRes>> requestQueueInfo() {
        if (bcApi == null) {
            bcApi = ApiManager.getBcApi();
        }
        return bcApi.queueInfo(PartnerUtil.getPartnerId());
    }

    public Products getSavedProducts() {
        return JsonUtils.fromJson(SharedPrefs.getValue("", ""), Products.class);
    }

    /**
     * Refreshes the totals and pushes them into the dialog only if it is visible.
     */
    public void updateStatistics() {
        RxUtil2.subscribe(ApiManager.getBcApi().getStatisticalTotal(), new BaseRequestObserver<Response<DurationAndBeanRes>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(@NonNull Response<DurationAndBeanRes> resDLApiResponse) {
                if (resDLApiResponse.getData() != null) {
                    statistics = resDLApiResponse.getData();
                    totalDuration = statistics.getTotal_duration();
                    totalBean = statistics.getTotal_bean();
                    updateDuration(totalDuration);
                    updateBean(totalBean);
                }
            }
        });
    }

    public void refreshDialog() {
        showQueueLabel(queueLabel);
        if (isDialogShowing()) {
            queueDialog.refresh();
        }
    }

    /**
     * Only while polling, replays beginQueue with the stored label, VIP hint and flag, which
     * refetches totals and re-shows the dialog.
     */
    public void resendQueueInfo() {
        if (polling) {
            beginQueue(queueLabel, showVipHint, queueFlag);
        }
    }

    public void resumeIfNeeded() {
        if (shouldResume) {
            resendQueueInfo();
        }
    }

    private void updateDuration(int duration) {
        if (isDialogShowing()) {
            queueDialog.setDuration(duration);
        }
    }

    /**
     * Does nothing when no product is saved. Otherwise it posts a RefreshEvent with the updated
     * flag, and on leaving the queue it also clears the saved product.
     */
    private void setInQueue(boolean inQueue) {
        Products products = getSavedProducts();
        if (products == null) return;

        products.setInQueue(inQueue);

        RxBus.getInstance().post(new RefreshEvent(products));

        if (!inQueue) {
            saveProduct(null, false);
        }
    }

    private void showQueueLabel(String label) {
        updateQueueDisplay(label, null, false);
    }

    public void setShouldResume(boolean shouldResume) {
        this.shouldResume = shouldResume;
    }

    private void updateBean(int bean) {
        if (isDialogShowing()) {
            queueDialog.setBean(bean);
        }
    }

    /**
     * Removes any earlier callback first so only one is registered. Starting an activity while the
     * dialog shows hands off to the overlay; stopping one pushes the label to the overlay.
     */
    private void registerLifecycle(Activity activity) {
        if (activityCallback != null) {
            ActivityStackHolder.INSTANCE.removeCallback(activityCallback);
        }

        activityCallback = new ActivityCallback(activity) {
            @Override
            public void onActivityStart(Activity activity) {
                if (isDialogShowing()) finishQueue(false);
            }

            @Override
            public void onActivityStop(Activity activity) {
                updateQueueDisplay(queueLabel, null, true);
            }
        };

        ActivityStackHolder.INSTANCE.addCallback(activityCallback);
    }

    public void dismissDialog() {
        if (isDialogShowing() && queueDialog != null) {
            queueDialog.dismiss();
        }
    }

    /**
     * A single check. If the user is in the queue, polling starts and the first response is
     * applied; otherwise the product is marked out of the queue and the flow is torn down.
     */
    public void startQueue() {
        disposables.add(
            RxUtil2.subscribe(requestQueueInfo(), new BaseRequestObserver<Response<QueueInfoRes>>() {

                @Override
                protected void handleApiException(ApiException e) {
                    super.handleApiException(e);
                    LogUtils2.log("", "" + e.getMessage());
                }

                @Override
                protected void handleHttpException(HttpException e) {
                    super.handleHttpException(e);
                    LogUtils2.log("", "" + e.getMessage());
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    StatisticsUtils.trackEvent(ResourceUtils.getString(R.string.wait_in_line, new Object[0]), "", e.getMessage());
                }

                @Override
                public void onNext(@NotNull Response<QueueInfoRes> res) {
                    if (!res.isError() && res.getData() != null && res.getData().getIn_queue()) {
                        startPolling();
                        handleQueueInfo(res.getData().getQueue_info());
                    } else {
                        LogUtils2.log("", "");
                        setInQueue(false);
                        finishQueueFlow();
                    }
                }
            })
        );
    }

    public void finishQueueFlow() {
        finishQueue(true);
    }

    /**
     * Null queue info is ignored. The overlay gets the index and VIP value unless the dialog is
     * visible on the current activity. A visible dialog gets the label, and the VIP hint when
     * queue_assist is 1.
     */
    private void handleQueueInfo(QueueInfoRes.QueueInfoResponse response) {
        if (response == null) {
            return;
        }
        LogUtils2.log("", "" + response.getIndex());
        setInQueue(true);
        if (!isDialogShowing() || !isSameActivity(ActivityStackHolder.INSTANCE.getCurrentActivity())) {
            updateQueueDisplay("" + response.getIndex(), "" + response.getVip(), true);
        }
        if (isDialogShowing()) {
            setQueueLabel("" + response.getIndex());
            setVipFlag(response.getQueue_assist() == 1);
        }
    }

    public void hideDialog() {
        if (isDialogShowing()) {
            queueDialog.dismiss();
        }
    }

    private boolean isSameActivity(Activity activity) {
        return StringUtils.isEqual(activity.toString(), activityName);
    }

    private void sendAction(int action) {
        sendFloatingAction(action, null);
    }

    private void sendFloatingAction(int action, String content) {
        notifyFloatingService(action, content, null);
    }

    /**
     * Sends the action at most once until finishQueue clears requestPending.
     */
    public void sendActionIfIdle(int action) {
        if (!requestPending) {
            requestPending = true;
            sendAction(action);
        }
    }

    private void updateQueueDisplay(String title, String description, boolean isFloatingNotify) {
        // Ignored when not polling, and also while the dialog is visible unless the call is an
        // overlay notification. So refreshDialog's label update does nothing while the dialog
        // shows.
        if (!polling || (isDialogShowing() && !isFloatingNotify)) return;
        queueLabel = title;
        // If the overlay was already requested, only the label is updated (104). Otherwise it is
        // shown (102) with title and description, but only when overlay permission exists. Without
        // permission nothing is sent, though the label is still stored.
        if (requestPending) {
            sendFloatingAction(104, queueLabel);
        } else if (ConnectionHelper.Companion.hasFloatingPermission(DalongApplication.getInstance())) {
            LogUtils2.log("", "");
            requestPending = true;
            notifyFloatingService(102, title, description);
        }
    }

    private void setQueueLabel(String title) {
        queueLabel = title;
        // When the dialog is hidden, the label goes to the overlay through refreshDialog.
        if (!isDialogShowing()) {
            refreshDialog();
        } else {
            queueDialog.setQueueLabel(queueLabel);
        }
    }

    public void setVipFlag(boolean show) {
        showVipHint = show;
        if (isDialogShowing()) {
            queueDialog.setVipHint(showVipHint);
        }
    }

    /**
     * Three cases. When not polling, the overlay is hidden and the saved product cleared. With
     * force, a full teardown. When polling without force, only action 103 is sent and polling
     * continues. requestPending is cleared in every case so the next display update sends 102
     * again.
     */
    private void finishQueue(boolean force) {
        requestPending = false;
        if (!polling) {
            LogUtils2.log("", "");
            FloatingService.hide();
            saveProduct(null, false);
        } else if (force) {
            LogUtils2.log("", "");
            setInQueue(false);
            polling = false;
            clearDisposables();
            dismissDialog();
            if (!stopRequested) {
                FloatingService.hide();
            }
            queueDialog = null;
            ActivityStackHolder.INSTANCE.removeCallback(activityCallback);
            activityCallback = null;
            stopRequested = false;
        } else {
            sendAction(103);
        }
    }


    /**
     * Needs a top activity, otherwise nothing happens. The dialog is rebuilt when the activity
     * differs or no dialog exists. Polling starts if it is not already running. After the stored
     * values are applied, finishQueue(false) runs with polling true, so it only sends 103 rather
     * than tearing down.
     */
    private void showDialog(DurationAndBeanRes value) {
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity == null) return;

        shouldResume = false;
        if (!isSameActivity(activity) || queueDialog == null) {
            activityName = activity.toString();
            createDialog(activity);
        }
        registerLifecycle(activity);

        if (!polling) {
            setInQueue(true);
            startPolling();
        }
        queueDialog.show();
        if (value != null) {
            totalBean = value.getTotal_bean();
            totalDuration = value.getTotal_duration();
            setQueueLabel(queueLabel);
            setVipFlag(showVipHint);
            updateDuration(totalDuration);
            updateBean(totalBean);
            if (isDialogShowing()) {
                queueDialog.updateLayout();
                queueDialog.refresh();
                queueDialog.setQueueFlag(queueFlag);
            }
            finishQueue(false);
        }
    }

    /**
     * The old dialog is dismissed and its listener detached before it is replaced. Clicks are
     * ignored once polling stops. Button 1 checks overlay permission and refreshes; any other
     * button opens the cancel-queue dialog.
     */
    private void createDialog(Activity activity) {
        if (isDialogShowing()) {
            queueDialog.dismiss();
            queueDialog.setListener(null);
        }
        queueDialog = new QueueDialog(activity);
        queueDialog.setListener(new QueueDialog.Listener() {
            @Override
            public void onClick(int btn) {
                if (!polling) return;

                if (btn != 1) {
                    ConnectionHelper.getInstance().showCancelQueueDialog(activity);
                } else {
                    ConnectionHelper.checkFloatingPermission(activity);
                    refreshDialog();
                }
            }
        });
    }

    /**
     * Passing null clears the stored product. An already saved product is kept and never
     * overwritten. The product code falls back to the product id, so an empty code with id 42 is
     * stored as "42". The product is stored as JSON.
     */
    public void saveProduct(ServiceInfo serviceInfo, boolean isShowOvernight) {
        if (serviceInfo == null) {
            SharedPrefs.putValue("", "");
            return;
        }
        Products old = getSavedProducts();
        if (old != null) {
            return;
        }

        Products products = new Products();
        products.setShowOvernight(isShowOvernight);
        products.setProductcode(StringUtils.isEmpty(serviceInfo.getProductcode()) ? "" + serviceInfo.getProductId() : serviceInfo.getProductcode());
        products.setName(serviceInfo.getName());
        products.setInQueue(true);
        if (serviceInfo.getExtra_configure() != null) {
            products.setExtra_configure(new Products.ExtraConfigureBean(serviceInfo.getExtra_configure().getTitle_color()));
        }
        products.setPic_service_main(serviceInfo.getPic_service_main());
        SharedPrefs.putValue("", JsonUtils.toJson(products));

        LogUtils2.log("", "" + JsonUtils.toJson(products));
    }

    /**
     * Stores the display state used by the dialog; showDialog applies it once the totals arrive.
     */
    public void beginQueue(String queueDesc, boolean showVipHint, boolean flag) {
        this.showVipHint = showVipHint;
        queueLabel = queueDesc;
        queueFlag = flag;
        fetchStatistics();
    }

    private void notifyFloatingService(int action, String content, String content2) {
        FloatingService.sendAction(action, content, content2);
    }
}
