/*
 * Shows a two-pane game catalogue: a left list of categories and a right list of the selected
 * category's products, fed by a presenter and kept in step by a selection listener. Loaded
 * categories arrive in onCategoriesLoaded, which selects the first one, fills the right list and
 * posts a home refresh event. A tap on a product either opens its service info page or starts a
 * connection, and each is followed by a tracking event. Visible products are reported through an
 * exposure tracker bound to the right list. The tracker is refreshed on resume, on a category
 * change and on every HomeRefreshEvent from the event bus.
 */
package com.lornelia.cloud.app.home.gametab.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.game.adapter.GameCategoryLeftAdapter;
import com.lornelia.cloud.app.home.game.adapter.GameCategoryRightAdapter;
import com.lornelia.cloud.app.home.category.contract.GameCategoryContract;
import com.lornelia.cloud.app.home.category.presenter.GameCategoryPresenter;
import com.lornelia.cloud.app.home.event.HomeRefreshEvent;
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.lornelia.cloud.bean.GameCategoryBean;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.core.base.RootFragment;
import com.lornelia.cloud.model.TabSelectEvent;
import com.lornelia.cloud.util.ClickUtil;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.ResourceUtils;
import com.lanvivia.voicemodel.exposure.EntertainCacheUtil;
import com.lanvivia.voicemodel.exposure.ExposureListener;
import com.lanvivia.voicemodel.exposure.StatManager;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class GameCategoryFragment extends RootFragment<GameCategoryPresenter> implements GameCategoryContract.GameCategoryView {

    @BindView(R.id.rv_game)
    RecyclerView mRvGame;

    private GameCategoryLeftAdapter categoryAdapter;
    private GameCategoryRightAdapter gameAdapter; //右侧游戏列表
    /**
     * Tab index read from the "index" argument. A TabSelectEvent that carries the same index
     * re-runs the presenter's initial request.
     */
    private int categoryIndex;
    /**
     * Tag of the category whose products are shown. It is sent with the click tracking and with
     * every exposure record, so it must be updated whenever the right list is replaced.
     */
    private String categoryTag;

    private EntertainCacheUtil exposureTracker;//代表曝光跟踪处理
    private int tabHeight;

    /**
     * 创建列表底部的“没有更多数据”提示
     */
    private View createEmptyFooter() {
        // The padding is converted from dp, so the 8dp top and 18dp bottom spacing keeps the same
        // size on screens of any density.
        TextView tv = new TextView(context);
        tv.setText(getResources().getString(R.string.no_more_data));
        tv.setTextSize(12);
        tv.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(18));
        return tv;
    }

    /**
     * The index is stored in the arguments bundle so that it survives fragment recreation;
     * initViewAndData reads it back.
     */
    public static GameCategoryFragment newInstance(int index) {
        GameCategoryFragment fragment = new GameCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        categoryAdapter = new GameCategoryLeftAdapter(null);
        // The adapter starts with no data; the category list is filled later by
        // onCategoriesLoaded.
        categoryAdapter.bindToRecyclerView(recyclerView);

        mRvGame.setLayoutManager(new LinearLayoutManager(context));
        mRvGame.setNestedScrollingEnabled(false);
        gameAdapter = new GameCategoryRightAdapter(null);
        gameAdapter.bindToRecyclerView(mRvGame);
        gameAdapter.setFooterView(createEmptyFooter());

        // Selecting a category scrolls the right list back to the top before that category's
        // products are swapped in, so a new list never opens at the old scroll offset. The tag is
        // then updated and the tracker refreshed, so later exposures belong to the new category.
        // This listener reads exposureTracker only when a category is clicked, after it has been
        // assigned further down in this method.
        categoryAdapter.setCategoryListener(position -> {
            if (gameAdapter != null) {
                mRvGame.scrollToPosition(0);
                gameAdapter.setNewData(categoryAdapter.getData().get(position).getProduct());
                categoryTag = categoryAdapter.getData().get(position).getTag();

                exposureTracker.refresh(true);
            }
        });

        gameAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GameCategoryBean.GameInfo gameCategoryBean = gameAdapter.getItem(position);
            if (gameCategoryBean == null) return;

            // Taps that ClickUtil.isFastClick reports as too quick are ignored.
            if (ClickUtil.isFastClick()) return;

            switch (view.getId()) {
                // Tapping the row opens the product's service info page, then reports a "tab_page"
                // event with the current category tag, the product name and the product code.
                case R.id.ll_root:
                    ServiceInfoActivityNew.start(context, gameCategoryBean.getProduct_code());

                    Map<String, Object> params = new HashMap<>();
                    params.put("service_mode", categoryTag);
                    params.put("title", gameCategoryBean.getProduct_info_name());
                    params.put("game_cate", ResourceUtils.getString(R.string.category));
                    params.put("trigger_number", "76");
                    params.put("productcode", gameCategoryBean.getProduct_code());
                    ObtarenAgent.track(AppInfo.getContext(), "tab_page", params);
                    break;
                case R.id.tv_play:
                    // The icon URL is stored under "KEY_FLOATING_IMG_URL" before connecting. The
                    // cast needs the host to be an AppCompatActivity, or it throws
                    // ClassCastException.
                    SharedPrefs.putValue("KEY_FLOATING_IMG_URL", gameCategoryBean.getProduct_info_icon());
                    ServiceHelper.getInstance().connect((AppCompatActivity) context, gameCategoryBean.getProduct_code());

                    Map<String, Object> params3 = new HashMap<>();
                    params3.put("$pagename", gameCategoryBean.getProduct_info_name());
                    params3.put("connect_event_type", "1");
                    params3.put("title_type", ResourceUtils.getString(R.string.icon));
                    params3.put("productcode", gameCategoryBean.getProduct_code());
                    ObtarenAgent.track(AppInfo.getContext(), "connect", params3);
                    break;
            }
        });

        //加载分类
        presenter.loadCategories();

        //曝光跟踪
        exposureTracker = new EntertainCacheUtil("游戏分类"
                , SharedPrefs.getValue("GAME_TAB_HEIGHT", 0));
        // The tracker is built with the saved "GAME_TAB_HEIGHT" value, or 0 if none was stored.
        // Each visible position is looked up in the right adapter's current data, serialised to
        // JSON with Gson and recorded together with categoryTag.
        exposureTracker.bind(mRvGame, new ExposureListener() {
            @Override
            public void onItemViewVisible(int position, String id, boolean isVisibleTime, boolean isFirst) {
                StatManager.getInstance().track(12
                        , GsonHelper.getGson().toJson(gameAdapter.getData().get(position)), "游戏库-分类",
                        categoryTag);
            }
        });
    }

    @Override
    public void initRequest() {
        presenter.initRequest();
        presenter.addRxBusSubscribe(TabSelectEvent.class, tabSelectEvent -> {
            if (categoryIndex == tabSelectEvent.getIndex()) {
                presenter.initRequest();
            }
        });
    }

    @Override
    protected void initViewAndData() {
        // This registration is paired with the unregister call in onDestroy. Until then,
        // onRefreshEvent receives every HomeRefreshEvent that is posted.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            categoryIndex = getArguments().getInt("index");
        }
        // The lists are set up (initRecyclerView): the categories load now.
        initRequest();
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_game_category;
    }

    @Override
    public void onCategoriesLoaded(List<GameCategoryBean> list) {
        // The selection is reset to 0 before the new data is set, so the highlighted category
        // matches the products placed on the right.
        categoryAdapter.setSelectedPosition(0);
        categoryAdapter.setNewData(list);
        // For a null or empty list, the right list and categoryTag keep their earlier values and
        // no refresh event is posted.
        if (list != null && list.size() > 0) {
            gameAdapter.setNewData(list.get(0).getProduct());
            categoryTag = list.get(0).getTag();

            // While this fragment is registered, the posted event also reaches its own
            // onRefreshEvent, which refreshes the tracker for the new products.
            EventBus.getDefault().post(new HomeRefreshEvent(55));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the refresh when the list view has not been bound.
        if (mRvGame != null) {
            exposureTracker.refresh(true);
        }
    }

    /**
     * 刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(HomeRefreshEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, so the tracker works with the
        // list on the UI thread. The event's code is never checked. Every HomeRefreshEvent
        // therefore triggers a refresh, including codes 50 to 52 from GameRankFragment.
        if (mRvGame != null) {
            exposureTracker.refresh(true);
        }
    }
}
