/*
 * Fetches one ranking's games from the gateway for the current channel, shows them and stores them
 * in NetCacheUtils under a key for that rank. If the request fails, the list stored for that rank
 * is shown instead, if one exists. A rank that loaded once can therefore still be shown after a
 * later failure.
 */
package com.lornelia.cloud.app.home.game.presenter;

import com.lornelia.cloud.app.home.rank.contract.GameRankContract;
import com.lornelia.cloud.bean.GameRankBean;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.util.NetCacheUtils;
import com.lornelia.cloud.util.PartnerUtil;

import java.util.List;

/**
 * Loads a ranking's games and keeps the last list, which is shown when the request fails.
 */
public class GameRankPresenter extends BasePresenter<GameRankContract.View> implements GameRankContract.Presenter {

    @Override
    public void requestRankList(String rankId) {
        // One cache entry per rank, so ranks never overwrite each other. For example, rankId "3"
        // is stored under net_game_rank_3.
        final String cacheKey = "net_game_rank_" + rankId;
        addHttpSubscribe(getGatewayApi().getGameRank(rankId, PartnerUtil.getChannelId()),
                new BaseRequestObserver<ApiResponse2<GameRankBean>>() {
                    @Override
                    public void onNext(ApiResponse2<GameRankBean> response) {
                        // A response without data becomes a null list, which is both stored and
                        // passed to the view.
                        List<GameRankBean.GameInfo> list = response.getData() == null ? null : response.getData().getList();
                        NetCacheUtils.INSTANCE.saveGameRankList(cacheKey, list);
                        if (mView != null) {
                            mView.showGameList(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first; the fallback to the stored
                        // list runs after it.
                        super.onError(e);
                        List<GameRankBean.GameInfo> cached = NetCacheUtils.INSTANCE.getGameRankList(cacheKey);
                        // If this rank never loaded successfully, or the view is gone, nothing is
                        // shown.
                        if (cached != null && mView != null) {
                            mView.showGameList(cached);
                        }
                    }
                });
    }
}
