package com.lornelia.cloud.app.home.category.contract;

import com.lornelia.cloud.bean.GameCategoryBean;
import com.lornelia.cloud.mvp.view.BaseView;

import java.util.List;

/**
 * The game categories of the game library with their games.
 */
public interface GameCategoryContract {
    interface GameCategoryPresenter {
        /** The categories kept from the last answer, shown before the request returns. */
        void loadCategories();

        /** The categories from the server. */
        void initRequest();
    }

    interface GameCategoryView extends BaseView {
        void onCategoriesLoaded(List<GameCategoryBean> list);
    }
}
