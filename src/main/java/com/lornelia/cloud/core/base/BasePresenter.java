/*
 * Base presenter that holds a view, lazily built network API clients and one CompositeDisposable
 * that tracks every Rx subscription it starts. attachView stores the view, derives the host
 * activity and subscribes to network-state events. detachView drops both references and clears the
 * subscriptions, so work started while attached is disposed on detach. Each request helper first
 * prepares the view and observer through resetHttpSet, then adds the scheduled chain to the
 * composite. resetHttpSet and the network handler call methods on mView, so those paths need an
 * attached view.
 */
package com.lornelia.cloud.core.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.lornelia.cloud.api.connection.BcApi;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.model.NetStateEvent;
import com.lornelia.cloud.log.LogUtils2;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.common.ui.callback.ActionCallback;
import com.lornelia.cloud.mvp.common.callback.CountdownObserver;
import com.lornelia.dlbaselib.callback.PermissionCallback;
import com.lornelia.cloud.mvp.view.BaseView;
import com.lornelia.cloud.net.api.BaseApi;
import com.lornelia.cloud.net.api.BusinessCenterApi;
import com.lornelia.cloud.net.api.ErrApi;
import com.lornelia.cloud.net.api.EssApi;
import com.lornelia.cloud.net.api.GatewayApi;
import com.lornelia.cloud.net.api.LogApi;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.util.EventBus;
import com.lornelia.cloud.util.RxUtil2;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BasePresenter<T extends BaseView> implements Presenter<T> {

    /**
     * Null before attachView and after detachView.
     */
    public T mView;
    protected CompositeDisposable mCompositeDisposable;
    private BaseApi mBaseApi;
    private BcApi mBcApi;
    /**
     * resetHttpSet reads this to decide on the full-page loading state and copies it into the
     * observer; RootFragment.initRequest sets it true only around its loadData call.
     */
    protected boolean mIsInitRequest;
    /**
     * Starts true, is cleared by setNeedShowLoadingPage(false), and is set back to true by the
     * network-state handler.
     */
    protected boolean mNeedShowLoadingPage = true;
    private BusinessCenterApi mBusinessCenterApi;
    private YunApi mYunApi;
    private GatewayApi mGatewayApi;
    private EssApi mEssApi;
    /**
     * The view itself when it is an Activity, or the fragment's host when it is a Fragment;
     * requestPermission depends on it.
     */
    protected Activity mActivity;

    @Override
    public void attachView(T t) {
        mView = t;
        if (t instanceof Activity) {
            mActivity = (Activity) t;
        } else if (t instanceof Fragment) {
            // getActivity() returns null while the fragment is not attached to a host, which
            // leaves mActivity null.
            mActivity = ((Fragment) t).getActivity();
        }
        // Each attach adds one network-state subscription to the composite; detachView clears it
        // along with the rest.
        registerNetState();
    }

    @Override
    public void detachView() {
        mView = null;
        mActivity = null;
        // clear() disposes the tracked subscriptions but keeps the composite usable, so a later
        // attachView can add to it again.
        unSubscribe();
    }

    @Override
    public void setNeedInitRequest(boolean needInitRequest) {
        mIsInitRequest = needInitRequest;
    }

    @Override
    public void setNeedShowLoadingPage(boolean needShowLoadingPage) {
        mNeedShowLoadingPage = needShowLoadingPage;
    }

    /**
     * Clients from these getters are created on first use and cached per presenter instance.
     */
    protected BaseApi getBaseApi() {
        if (mBaseApi == null) {
            mBaseApi = ApiFactory.create(BaseApi.baseUrl, BaseApi.class);
        }
        return mBaseApi;
    }

    protected BcApi getBcApi() {
        if (mBcApi == null) {
            mBcApi = ApiFactory.create(BcApi.bcUrl, BcApi.class);
        }
        return mBcApi;
    }

    protected BusinessCenterApi getBusinessCenterApi() {
        if (mBusinessCenterApi == null) {
            mBusinessCenterApi = ApiFactory.create(BusinessCenterApi.businessCenterUrl, BusinessCenterApi.class);
        }
        return mBusinessCenterApi;
    }

    /**
     * Unlike the cached getters, this builds a new client on every call, as getLogApi does.
     */
    protected ErrApi getErrApi() {
        return ApiFactory.create(ErrApi.errUrl, ErrApi.class);
    }

    protected LogApi getLogApi() {
        return ApiFactory.create(LogApi.logUrl, LogApi.class);
    }

    protected YunApi getYunApi() {
        if (mYunApi == null) {
            mYunApi = ApiFactory.create(YunApi.yunUrl, YunApi.class);
        }
        return mYunApi;
    }

    protected GatewayApi getGatewayApi() {
        if (mGatewayApi == null) {
            mGatewayApi = ApiFactory.create(GatewayApi.baseUrl, GatewayApi.class);
        }
        return mGatewayApi;
    }

    protected EssApi getEssApi() {
        if (mEssApi == null) {
            mEssApi = ApiFactory.create(EssApi.essUrl, EssApi.class);
        }
        return mEssApi;
    }

    protected <T> void addCommonSubscribe(Observable<T> observable, BaseRequestObserver<T> observer) {
        addCommonSubscribe(observable, observer, false);
    }

    /**
     * resetHttpSet must run first because it creates the composite on first use; calling add
     * before it could hit a null mCompositeDisposable.
     */
    protected <T> void addCommonSubscribe(Observable<T> observable, BaseRequestObserver<T> observer, boolean showDialog) {
        resetHttpSet(showDialog, observer);
        mCompositeDisposable.add(observable
                .compose(RxUtil2.applySchedulers())
                .subscribeWith(observer));
    }

    protected <T> void addHttpSubscribe(Observable<Response<T>> observable, BaseRequestObserver<ApiResponse2<T>> observer) {
        addHttpSubscribe(observable, observer, false);
    }

    /**
     * handleResult, which also receives the observer, turns the Response<T> stream into the
     * ApiResponse2<T> items the observer consumes.
     */
    protected <T> void addHttpSubscribe(Observable<Response<T>> observable, BaseRequestObserver<ApiResponse2<T>> observer, boolean showDialog) {
        resetHttpSet(showDialog, observer);
        mCompositeDisposable.add(observable
                .compose(RxUtil2.applySchedulers())
                .compose(RxUtil2.handleResult(observer))
                .subscribeWith(observer));
    }

    /**
     * Runs consumer as a side effect of one emitted value, 1, so local work goes through the same
     * scheduling, loading and observer callbacks as a request; an exception thrown by consumer
     * reaches the observer's onError.
     */
    protected void simpleOb(final Consumer<Integer> consumer, final BaseRequestObserver<Integer> observer, boolean showDialog) {
        final Observable<Integer> observable = Observable.just(1)
                .doOnNext(consumer);
        addCommonSubscribe(observable, observer, showDialog);
    }

    protected void simpleOb(final Consumer<Integer> consumer, final BaseRequestObserver<Integer> observer) {
        simpleOb(consumer, observer, false);
    }

    protected <T> void addHttpSubscribe(Observable<BaseEncryptData> observable, BaseRequestObserver<ApiResponse2<T>> observer, String url) {
        addHttpSubscribe(observable, observer, url, false);
    }

    /**
     * Encrypted variant: url and observer go to handleEncryptResult, which turns BaseEncryptData
     * emissions into the ApiResponse2<T> items the observer takes.
     */
    protected <T> void addHttpSubscribe(Observable<BaseEncryptData> observable, BaseRequestObserver<ApiResponse2<T>> observer, String url, boolean showDialog) {
        resetHttpSet(showDialog, observer);
        mCompositeDisposable.add(observable
                .compose(RxUtil2.applySchedulers())
                .compose(RxUtil2.handleEncryptResult(url, observer))
                .subscribeWith(observer));
    }

    /**
     * Shows the full-page loading only for an initial request with page loading enabled, and the
     * prompt dialog only when showDialog is set; then hands the view and both flags to the
     * observer.
     */
    private void resetHttpSet(boolean showDialog, BaseRequestObserver observer) {
        //页面首次加载  且页面需要显示加载loading
        if (mIsInitRequest && mNeedShowLoadingPage) {
            mView.showloading("");
        }
        //显示网络请求dialog
        if (showDialog) {
            mView.showPromptDialog("");
        }
        initCompositeDisposable();
        observer.setBaseView(mView);
        observer.setIsInitRequest(mIsInitRequest);
        observer.setShowLoading(showDialog);
    }

    /**
     * Does nothing if nothing was ever subscribed, since the composite is created lazily.
     */
    protected void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Tracks a subscription made elsewhere so that detachView disposes it too.
     */
    public void addDisposable(Disposable subscription) {
        initCompositeDisposable();
        mCompositeDisposable.add(subscription);
    }

    private void initCompositeDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    public <U> void addRxBusSubscribe(Class<U> eventType, Consumer<U> next) {
        addRxBusSubscribe(eventType, next, false);
    }

    /**
     * sticky picks subscribeSticky over subscribe on EventBus; in both cases the subscription
     * lasts until detachView.
     */
    public <U> void addRxBusSubscribe(Class<U> eventType, Consumer<U> next, boolean sticky) {
        initCompositeDisposable();
        if (sticky) {
            mCompositeDisposable.add(EventBus.getInstance().subscribeSticky(eventType, next));
        } else {
            mCompositeDisposable.add(EventBus.getInstance().subscribe(eventType, next));
        }
    }

    /**
     * Emits count values, 0 to count-1, the first at once and then one every millis: with millis
     * 1000 and count 3, next gets 0, 1 and 2 at 0, 1000 and 2000 ms, then completed runs. A count
     * of 0 completes without any next. The returned handle can cancel early and is also tracked
     * for detach.
     */
    public Disposable interval(long millis, int count, CountdownObserver countdownObserver) {
        Disposable subscription = Observable.interval(0, millis, TimeUnit.MILLISECONDS)
                .take(count)
                .compose(RxUtil2.applySchedulers())
                .subscribeWith(new BaseRequestObserver<Long>() {
                    @Override
                    public void onNext(Long value) {
                        countdownObserver.next(value);
                    }

                    @Override
                    public void onComplete() {
                        countdownObserver.completed();
                    }
                });
        addDisposable(subscription);
        return subscription;
    }

    /**
     * Calls callback once after millis; disposing the returned handle, or detaching, before then
     * cancels it.
     */
    public Disposable timer(long millis, ActionCallback callback) {
        Disposable subscription = Observable.timer(millis, TimeUnit.MILLISECONDS)
                .compose(RxUtil2.applySchedulers())
                .subscribeWith(new BaseRequestObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        callback.callback();
                    }
                });
        addDisposable(subscription);
        return subscription;
    }

    public void registerNetState() {
        addRxBusSubscribe(NetStateEvent.class, netStateEvent -> {
            //网络变化，无页面时,重启需要页面loading
            if (netStateEvent.isConnected() && mView.getShowState() == 4) {
                mNeedShowLoadingPage = true;
                mView.initRequest();
            }
        });
    }

    /**
     * Without an activity this logs and returns, so callback is never called; a null callback is
     * skipped when the result arrives.
     */
    public void requestPermission(final PermissionCallback callback, String... permission) {
        if (mActivity == null) {
            LogUtils2.log("权限请求时activity为空");
            return;
        }
        addDisposable(new com.tbruyelle.rxpermissions2.RxPermissions(mActivity)
                .c(permission)
                .subscribeWith(new BaseRequestObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean granted) {
                        if (callback != null) {
                            callback.callBack(granted);
                        }
                    }
                }));
    }
}
