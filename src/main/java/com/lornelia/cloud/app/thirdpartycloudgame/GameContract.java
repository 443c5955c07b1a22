/*
 * Defines the contract between a cloud-game screen and its presenter. The Presenter takes the
 * screen's requests: server use and exit, usage info, APK download, payment conversion and
 * heartbeat. The View receives results, notification and upload-progress updates as callbacks.
 */
package com.lornelia.cloud.app.thirdpartycloudgame;

import com.lornelia.cloud.app.thirdpartycloudgame.bean.PayMentConvertRes;
import com.lornelia.cloud.bean.AppInfo;
import com.lornelia.cloud.mvp.view.BaseView;
import com.lornelia.cloud.data.io.connection.GameUseInfoRes;
import com.lornelia.cloud.data.io.connection.TcgUseServerResponse;

import java.util.HashMap;

public interface GameContract {
    /**
     * Callbacks through which a presenter pushes results and progress back to the screen, on top
     * of what BaseView already declares.
     */
    interface View extends BaseView{
        void queryUseSeverSuccess(TcgUseServerResponse tcgUseServerResponse);
        void setGameUseInfo(GameUseInfoRes result);
        void exitServerSuccess(String time, String coin);
        void createUpNotification(String title);
        /**
         * Reports progress for one item, which is identified by the int id passed alongside the
         * value.
         */
        void setUpLoadProgress(int precent, int id);
        void submitHeartSuccess(boolean result);
        void paymentConvertCallBack(PayMentConvertRes payMentConvertRes);
    }

    /**
     * Actions the screen asks for; each request's outcome comes back through the View callbacks.
     */
    interface Presenter {
        /**
         * Request parameters travel as a HashMap of string keys to string values built by the
         * caller.
         */
        void useServerRequest(HashMap<String, String> requestMap );
        void getGameUseInfo(String appId);
        void exitServerRequest(HashMap<String, String> requestMap );
        void downloadGameApk(AppInfo appInfo);
        void paymentConverRequest(String md5Str);
        void submitHeartRequest();
    }
}
