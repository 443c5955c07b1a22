/*
 * Contract between the account add/edit screen and its presenter. The Presenter checks for
 * duplicates, maps picker results to config beans and opens the game and three region pickers. The
 * View takes the results back, one level at a time, and exposes the region names captured before a
 * picker opens.
 */
package com.lornelia.cloud.app.accountassistant.GameAccountAdd;

import android.content.Context;

import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.mvp.base.BasePresenter;
import com.lornelia.cloud.mvp.base.BaseView;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.util.List;

public interface GameAccountAddContract {

    /**
     * Each find method resolves a picker result within the level above it: region within a game,
     * large area within a region, small area within a large area.
     */
    interface Presenter extends BasePresenter {
        boolean isReady();

        boolean isDuplicateAccount(GameAccountInfo accountInfo);

        GameConfigAccount findGameConfig(GameAccountInfo accountInfo, List<GameConfigAccount> items);

        GameConfigAccount.RegionBean findRegion(GameConfigAccount.RegionBaseBean regionResult, GameConfigAccount game);

        GameConfigAccount.RegionBean.LargeAreaBean findLargeArea(GameConfigAccount.RegionBaseBean regionResult, GameConfigAccount.RegionBean region);

        GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean findSmallArea(GameConfigAccount.RegionBaseBean regionResult, GameConfigAccount.RegionBean.LargeAreaBean largeArea);

        String getTitleForType(int type);

        void openGameSelect(Context context, boolean active);

        void openLargeAreaList(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean> largeAreas);

        void openRegionList(Context context, List<GameConfigAccount.RegionBean> regions);

        void openSmallAreaList(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean> smallAreas);

        /**
         * Used for a game preselected by code, separate from openGameSelect.
         */
        void openGameList(Context context,int gameCode);
    }

    /**
     * showRegionFirst, Second and Third each expect the level above to have been chosen already.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 自动选择游戏
         */
        void selectGameFromList(List<GameConfigAccount> items);

        /**
         * 显示游戏配置信息
         */
        void showGameConfig(GameConfigAccount config);

        /**
         * 显示第一区服信息
         */
        void showRegionFirst(GameConfigAccount.RegionBaseBean regionResult);

        /**
         * 显示第二区服信息
         */
        void showRegionSecond(GameConfigAccount.RegionBaseBean regionResult);

        /**
         * 显示第三区服信息
         */
        void showRegionThird(GameConfigAccount.RegionBaseBean regionResult);

        /**
         * These return the text captured when the first or second region view was clicked, or null
         * before any click.
         */
        String getFirstRegionName();

        String getSecondRegionName();
    }
}
