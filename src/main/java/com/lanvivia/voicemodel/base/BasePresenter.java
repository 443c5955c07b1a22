package com.lanvivia.voicemodel.base;

import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the attached view and the requests started for it; detaching drops the view and disposes
 * every request still running.
 */
public class BasePresenter<V extends BaseView> {

    protected V view;
    protected V mView;
    protected final BaseApi service = Utils.getServiceMethod(0);
    protected final BaseApi mApi = service;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
        this.mView = view;
    }

    public void detachView() {
        view = null;
        mView = null;
        disposables.clear();
    }

    public V getView() {
        return view;
    }

    /**
     * Runs the request on the io thread, unwraps its response and delivers it to the subscriber,
     * which reports progress and errors to the attached view.
     */
    protected <T> void subscribe(Observable<DLApiResponse<T>> observable, CommonSubscriber<RespResult<T>> subscriber) {
        subscriber.setBaseView(view);
        disposables.add(RxUtil.addHttpSubscribe(observable, subscriber));
    }
}
