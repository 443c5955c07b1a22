/*
 * Drives the cloud-game screen's network and download work: each method starts one request or
 * download and reports the outcome to the view held by BasePresenter. Requests go through
 * addHttpSubscribe with an anonymous BaseRequestObserver. Its onNext passes response data to the
 * view, and its error hooks show a toast, call the view with a failure value, or both. Every view
 * call goes through mView?., so results that arrive once the view is gone are skipped. The APK
 * flow instead reacts to ApkDownloader state callbacks and ends in installing or deleting the
 * downloaded file.
 */
package com.lornelia.cloud.app.thirdpartycloudgame

import com.dalong.matisse.utils.FileUtils
import com.lornelia.cloud.R
import com.lornelia.cloud.app.thirdpartycloudgame.bean.GameResolutionInfoRes
import com.lornelia.cloud.app.thirdpartycloudgame.bean.PayMentConvertRes
import com.lornelia.cloud.bean.AppInfo
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.data.io.CommonErrRes
import com.lornelia.cloud.data.io.connection.GameUseInfoRes
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes
import com.lornelia.cloud.data.io.connection.TcgUseServerResponse
import com.lornelia.cloud.api.exception.ApiException2
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.cloud.util.ApiManager
import com.lornelia.cloud.util.ApkDownloader
import com.lornelia.cloud.util.ApkInstallUtil
import com.lornelia.dlbaselib.util.Toast2

/**
 * Implements the contract presenter; apart from the view reached through mView, none of these
 * methods keeps state between calls.
 */
class GamePresenter : GameContract.Presenter, BasePresenter<GameContract.View>() {
    /**
     * app下载
     */
    override fun downloadGameApk(appInfo: AppInfo) {
        // Starts the download and branches on the numeric state from the listener; any state not
        // listed in the when is ignored.
        ApkDownloader.getInstance().download(appInfo,object :ApkDownloader.DownloadListener2{
            override fun downloadState(info: AppInfo?, progress: Int, state: Byte) {
                when(state.toInt()){
                    3->{//下载进度
                        // A first argument of 0 marks the download phase; the install branch below
                        // makes the same call with 1.
                        mView?.setUpLoadProgress(0, progress)
                    }
                    -3->{//下载完成
                        // The file location is derived again from the download URL, so it must
                        // match the url used for the download; info is assumed non-null for this
                        // state.
                        val path = ApkDownloader.getApkPath(info!!.url)
                        // Falls back to the application context when the view is gone, so
                        // installation can still start after the screen has closed.
                        val context = mView?.getContext() ?: com.lornelia.base.components.AppInfo.getContext()
                        // Any install result other than the string "0" goes on to install; "0"
                        // deletes the downloaded file and shows the install error toast instead.
                        if ("0" != ApkInstallUtil.getInstallResult(context,
                                path
                            )
                        ) {
                            com.lornelia.base.components.AppInfo.getContext().resources.getString(R.string.install_loading)
                            mView?.setUpLoadProgress(1, progress)
                            ApkInstallUtil.install(context,path)
                        } else {
                            FileUtils.delete(path)
                            Toast2.show(com.lornelia.base.components.AppInfo.getContext().resources.getString(R.string.install_err))
                        }
                    }
                    -1->{//下载失败
                        Toast2.show(com.lornelia.base.components.AppInfo.getContext().resources.getString(R.string.download_err))
                    }
                    1->{//创建下载通知
                        com.lornelia.base.components.AppInfo.getContext().resources.getString(R.string.download_app)
                        // Creates the notification titled with the app's title; info must be
                        // non-null for this state.
                        mView?.
                        createUpNotification(info!!.title)
                    }
                }
            }
        })
    }

    override fun exitServerRequest(params: HashMap<String, String>) {
        // The prompt dialog opened here is hidden again in onNext and in both error handlers
        // below.
        mView?.showPromptDialog("")
        addHttpSubscribe(ApiManager.getBcApi().tcgExitServer(params), object :BaseRequestObserver<ApiResponse2<LogoutServiceRes>>(){
            override fun handHttpExceptionResponse(exception: ApiException2) {
                super.handHttpExceptionResponse(exception)
                Toast2.show(exception.message)
                mView?.hidePromptDialog()
            }

            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes)
                mView?.hidePromptDialog()
                Toast2.show("code==${commonErrRes.code}msg==${commonErrRes.msg}")
            }

            override fun onNext(response: ApiResponse2<LogoutServiceRes>) {
                mView?.hidePromptDialog()
                // Passes back the "type" entry of the request params, which is null if the caller
                // left it out, together with the server message.
                mView?.exitServerSuccess(params["type"],response.msg)
            }

        })

    }

    /**
     * 获取默认分辨率清晰度数据
     */
    fun getDefaultGameResolutionInfos() : MutableList<GameResolutionInfoRes>{
        // Builds a new list on each call, so callers can change it without affecting later calls.
        // The first and last entries share id "4" and resolution; they differ in name and in the
        // seventh argument, which is "1" only for the first.
        val list = mutableListOf<GameResolutionInfoRes>()
        list.add(GameResolutionInfoRes("4", "自动", "1920x1080", "1200", "12000000", 60, "1", "0", 1, 8))
        list.add(GameResolutionInfoRes("2", "标清", "960x540", "500", "4000000", 60, "0", "0", 2, 4))
        list.add(GameResolutionInfoRes("3", "高清", "1280x720", "800", "6400000", 60, "0", "0", 4, 6))
        list.add(GameResolutionInfoRes("4", "超清", "1920x1080", "1200", "12000000", 60, "0", "0", 6, 8))
        return list
    }

    override fun getGameUseInfo(productCode: String) {
        // On success the use info goes to the view; an ApiException only shows a toast and the
        // view is not told.
        addHttpSubscribe(ApiManager.getBcApi().tcgUseInfo(productCode), object:BaseRequestObserver<ApiResponse2<GameUseInfoRes>>(){
            override fun handHttpExceptionResponse(exception: ApiException2) {
                Toast2.show(exception.message)
            }

            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes)
                mView?.submitHeartSuccess(false);
                "code==${commonErrRes.code}msg==${commonErrRes.msg}"
            }

            override fun onNext(response: ApiResponse2<GameUseInfoRes>) {
                mView?.setGameUseInfo(response.data)
            }

        })
    }

    override fun paymentConverRequest(product_code: String) {
        // The product code is sent as the only entry, under the key product_code, of the request
        // map.
        addHttpSubscribe(ApiManager.getBcApi().paymentConvert(HashMap<String,String>().apply {
            put("product_code",product_code)
        }),object :BaseRequestObserver<ApiResponse2<PayMentConvertRes>>(){
            override fun handHttpExceptionResponse(exception: ApiException2) {
                super.handHttpExceptionResponse(exception)
                mView?.paymentConvertCallBack(null)
            }

            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes)
                mView?.paymentConvertCallBack(null)
            }

            // Together with the two handlers above, this makes the view receive null on each
            // failure route shown here, so paymentConvertCallBack must treat null as failure.
            override fun onError(e: Throwable) {
                mView?.paymentConvertCallBack(null)
            }

            override fun onNext(response: ApiResponse2<PayMentConvertRes>) {
                mView?.paymentConvertCallBack(response.data)
            }

        })
    }

    override fun submitHeartRequest() {
        // The heartbeat result reaches the view as a boolean: true on any successful response and
        // false on a CommonErrRes, while an ApiException only shows its message.
        addHttpSubscribe(ApiManager.getBcApi().tcgSubmitHeart(), object:BaseRequestObserver<ApiResponse2<Any>>(){
            override fun handHttpExceptionResponse(exception: ApiException2?) {
                Toast2.show(exception?.message)
            }

            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes?) {
                super.handleHttpExceptionResponse(commonErrRes)
                mView?.submitHeartSuccess(false);
                "code==${commonErrRes?.code}msg==${commonErrRes?.msg}"
            }

            override fun onNext(response: ApiResponse2<Any>) {
                mView?.submitHeartSuccess(true);
            }
        })
    }

    override fun useServerRequest(params: HashMap<String, String>) {
        // Only a successful response reaches the view; both error routes just show a toast, so the
        // view gets no failure callback.
        addHttpSubscribe(ApiManager.getBcApi().tcgUseServer(params), object :BaseRequestObserver<ApiResponse2<TcgUseServerResponse>>(){
            override fun handHttpExceptionResponse(exception: ApiException2) {
                super.handHttpExceptionResponse(exception)
                Toast2.show(exception.message)
            }

            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes)
                Toast2.show("code==${commonErrRes.code}msg==${commonErrRes.msg}")
            }

            override fun onNext(response: ApiResponse2<TcgUseServerResponse>) {
                mView?.queryUseSeverSuccess(response.data);
            }

        })
    }
}
