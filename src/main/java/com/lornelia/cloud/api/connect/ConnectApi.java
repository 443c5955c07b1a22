package com.lornelia.cloud.api.connect;

import com.lornelia.cloud.callback.SuccessCallback;
import com.lornelia.cloud.callback.TextCallback;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.util.ApiManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Queue requests of the connection flow: leaving the queue and moving to the machine room that
 * the push offered. Answers arrive on the main thread.
 */
public class ConnectApi {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Leaves the queue of the product (null: the one the user waits for). A queue for a rented
     * account is left through the assist resource.
     */
    public void cancelQueue(String productCode, boolean isRentNumber, TextCallback callback) {
        ParamsBuilder params = ParamsBuilder.create().addCommonParams();
        if (productCode != null) {
            params.put("productcode", productCode);
        }
        Observable<Response<Object>> request = isRentNumber
                ? ApiFactory.getApi().cancelQueueAssistResource(params.build())
                : ApiFactory.getApi().cancelQue(params.build());
        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getMsg());
                    } else {
                        callback.onFail(false, response.getMsg());
                    }
                }, error -> callback.onFail(true, error.getMessage())));
    }

    /** Connects through the machine room idcId offered for the resource resid; success only on a success answer. */
    public void switchIdc(String resid, String idcId, SuccessCallback callback) {
        disposables.add(ApiManager.INSTANCE.getGatewayApi().connectServiceByPush(ParamsBuilder.create("resid", resid, "idc_id", idcId)
                        .addCommonParams().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        callback.success();
                    }
                }, error -> {
                }));
    }

    public void cancel() {
        disposables.clear();
    }
}
