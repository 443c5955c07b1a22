/*
 * Fills the category view from two sources. loadCategories shows the list stored in NetCacheUtils
 * right away. initRequest fetches the categories for the current channel from the gateway, stores
 * the answer in that cache and then shows it. Calling loadCategories first gives an immediate
 * screen that the network answer later replaces.
 */
package com.lornelia.cloud.app.home.category.presenter;

import com.lornelia.cloud.app.home.category.contract.GameCategoryContract;
import com.lornelia.cloud.bean.GameCategoryBean;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.util.NetCacheUtils;
import com.lornelia.cloud.util.PartnerUtil;

import java.util.List;

/**
 * Loads the game categories; each answer is kept so that the next start shows it at once.
 */
public class GameCategoryPresenter extends BasePresenter<GameCategoryContract.GameCategoryView>
        implements GameCategoryContract.GameCategoryPresenter {

    @Override
    public void loadCategories() {
        List<GameCategoryBean> cached = NetCacheUtils.INSTANCE.getGameCategory();
        // With no stored list or no attached view, nothing is shown.
        if (cached != null && mView != null) {
            mView.onCategoriesLoaded(cached);
        }
    }

    @Override
    public void initRequest() {
        addHttpSubscribe(getGatewayApi().getGameCategory(PartnerUtil.getChannelId()),
                new BaseRequestObserver<ApiResponse2<List<GameCategoryBean>>>() {
                    @Override
                    public void onNext(ApiResponse2<List<GameCategoryBean>> response) {
                        // The answer is stored even when its data is null; only the display below
                        // skips null data.
                        NetCacheUtils.INSTANCE.saveGameCategory(response.getData());
                        // mView is null once the view has detached, so a late answer only updates
                        // the cache.
                        if (mView != null && response.getData() != null) {
                            mView.onCategoriesLoaded(response.getData());
                        }
                    }
                });
    }
}
