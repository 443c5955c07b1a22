package com.lornelia.cloud.util;

import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.model.GameLiveBean;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.bean.FangkuaiCheckBean;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.net.response.ApiResponse2;

/**
 * Keeps the last answer of the games' live flags (rooms and viewers per product code; empty until
 * the first answer) and asks the block platform's check for the page a product has to open.
 */
public final class GameLiveUtils {

    private static final GameLiveUtils INSTANCE = new GameLiveUtils();

    private GameLiveBean gameLive;

    private GameLiveUtils() {
    }

    public static GameLiveUtils INSTANCE() {
        return INSTANCE;
    }

    public static GameLiveUtils getInstance() {
        return INSTANCE;
    }

    public GameLiveBean getGameLive() {
        GameLiveBean live = gameLive;
        if (live == null || live.getGameRoomNum() == null || live.getGameUserNum() == null) {
            live = GsonHelper.getGson().fromJson("{\"gameRoomNum\":{},\"gameUserNum\":{}}", GameLiveBean.class);
        }
        return live;
    }

    public void setGameLive(GameLiveBean gameLive) {
        this.gameLive = gameLive;
    }

    /** Hands the page of the product's block platform check to the callback, when it names one. */
    public void requestWebUrl(SimpleCallback1<String> callback, String productNo) {
        RxUtil2.subscribe(ApiManager.INSTANCE.getBusinessCenterApi().fangKuaiGameCheck(productNo),
                new BaseRequestObserver<ApiResponse2<FangkuaiCheckBean>>() {
                    @Override
                    public void onNext(ApiResponse2<FangkuaiCheckBean> response) {
                        FangkuaiCheckBean check = response.getData();
                        if (check != null && !StringUtils.isEmpty(check.getUrl()) && callback != null) {
                            callback.callback(check.getUrl());
                        }
                    }
                });
    }
}
